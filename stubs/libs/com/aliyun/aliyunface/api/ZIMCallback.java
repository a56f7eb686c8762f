// Stand-in for Aliyun face verification (com.aliyun.aliyunface.api), a host service not rebuilt here.
package com.aliyun.aliyunface.api;

public interface ZIMCallback {
    boolean response(ZIMResponse response);
}
