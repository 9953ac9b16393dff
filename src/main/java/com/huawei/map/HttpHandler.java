/*
 * Performs a blocking HTTP GET and hands the outcome to an HttpCallback. sendRequest opens the
 * connection and reads the whole body through readStream only on status 200. It releases the
 * stream and the connection in a finally block.
 */
package com.huawei.map;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 主要负责网络请求
 *
 */
final class HttpHandler {
    
    /**
     * Returns false only for a null url and true on every other path. Success or failure is
     * reported only through the callback, on the calling thread.
     */
    static boolean sendRequest(String url, HttpCallback callback) {
        if (url == null) {
            Log.e("HttpHandler", "onRequest: 入参为空");
            return false;
        }
        InputStream in = null;
        HttpURLConnection conn = null;
        int responseCode;
        try {
            URL serverUrl = new URL(url);
            conn = (HttpURLConnection) serverUrl.openConnection();
            // 设置连接超时为2秒
            conn.setConnectTimeout(2000);
            // 设置读取远程返回的数据时间：10秒
            conn.setReadTimeout(10000);
            //建立与远程URL远程连接
            responseCode = conn.getResponseCode();
            // Any status other than 200, other 2xx codes included, goes to onError with that code,
            // and no body is read.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                //获取远程连接的输入流
                in = new BufferedInputStream(conn.getInputStream());
                //回调
                byte[] data = readStream(in);
                callback.onSuccess(data, responseCode);
            } else {
                new IOException();
                callback.onError(responseCode);
            }
        } catch (IOException exp) {
            // Malformed URLs, connect or read timeouts and stream errors all end up here and are
            // reported as onError(0), so 0 means no usable response.
            Log.e("HttpHandler", "onRequest: " + exp.getMessage());
            // 回调error
            callback.onError(0);
            return true;
        } finally {
            // 释放资源
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException ex) {
                Log.e("HttpHandler", "finally onRequest: " + ex.getMessage());
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return true;
    }
    
    /**
     * Copies the stream into memory in 1024-byte chunks until read returns -1, so the whole body
     * is held in one array.
     */
    private static byte[] readStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        return bos.toByteArray();
    }
}
