package com.zalleren.tiktok.callback;

/** The game server's answer to a save: code 1 is success, else the server's code and message. */
public interface ISaveGameDataCallback {
    void onResult(int code, String message, String data);
}
