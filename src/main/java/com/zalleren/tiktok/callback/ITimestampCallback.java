package com.zalleren.tiktok.callback;

/** The game server's answer to a time request: code 1 with its time in seconds, else its code and message. */
public interface ITimestampCallback {
    void onResult(int code, String message, String timestamp);
}
