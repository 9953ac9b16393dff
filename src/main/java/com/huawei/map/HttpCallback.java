/*
 * Receives the outcome of a request: body and status on success, or a status code on failure.
 */
package com.huawei.map;

/**
 * 回调
 *
 */
interface HttpCallback
{
    void onSuccess(byte[] data, int responseCode);
    void onError(int responseCode);
}
