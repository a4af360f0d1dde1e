package com.zalleren.tiktok.callback;

/** The game-server login that follows a LuckyCat login: the game account name on success. */
public interface IMYLoginCallback {
    void onSuccess(String userName);

    void onLoginFail(int code, String message);
}
