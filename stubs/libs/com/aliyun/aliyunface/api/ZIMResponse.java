// Stand-in for Aliyun face verification (com.aliyun.aliyunface.api): the verification result; 1000 means passed.
package com.aliyun.aliyunface.api;

public class ZIMResponse {
    public int code;
}
