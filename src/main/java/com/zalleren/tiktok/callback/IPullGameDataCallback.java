package com.zalleren.tiktok.callback;

/** The game server's answer to a read: code 1 with the stored game data, else the server's code and message. */
public interface IPullGameDataCallback {
    void onResult(int code, String message, String gameData);
}
