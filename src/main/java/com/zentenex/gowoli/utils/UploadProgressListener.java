/*
 * Callbacks for a ready total and for progress, given as total, current amount and a done flag.
 */
package com.zentenex.gowoli.utils;

interface UploadProgressListener {
    void onResponseProgressReady(long total);

    void onResponseProgress(long total, long current, boolean done);
}
