/*
 * Forwards each Aria download callback for a DownloadTask to the DownloadService passed to
 * setListener; onTaskRunning goes to running, and onTaskFail drops the exception.
 */
package com.zentenex.gowoli.utils;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

/**
 * Aria的下载监听辅助类，把下载回调转发给DownloadService。
 */
public final class DownloadService$$DownloadListenerProxy extends AptNormalTaskListener<DownloadTask> {
  private DownloadService obj;

  @Override
  public void onTaskRunning(DownloadTask task) {
    obj.running(task);
  }

  @Override
  public void onTaskComplete(DownloadTask task) {
    obj.onTaskComplete(task);
  }

  @Override
  public void onTaskStop(DownloadTask task) {
    obj.onTaskStop(task);
  }

  @Override
  public void onNoSupportBreakPoint(DownloadTask task) {
    obj.onNoSupportBreakPoint(task);
  }

  @Override
  public void onTaskCancel(DownloadTask task) {
    obj.onTaskCancel(task);
  }

  @Override
  public void onTaskStart(DownloadTask task) {
    obj.onTaskStart(task);
  }

  @Override
  public void onTaskFail(DownloadTask task, Exception e) {
    obj.onTaskFail(task);
  }

  /**
   * Casts the target, so it must be a DownloadService, and must run before any callback, since
   * each callback forwards to obj.
   */
  @Override
  public void setListener(Object target) {
    obj = (DownloadService) target;
  }
}
