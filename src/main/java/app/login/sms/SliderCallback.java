/*
 * Receives the outcome of a slider verification that was started for a given scene. onStage logs a
 * fail event with the error code and the scene. onFailure logs a success event with code 0 and the
 * scene, then resumes login through the owner's outer helper, using the ticket carried in the
 * stored response's data.
 */
package app.login.sms;

import app.feedback.StageListener;
import app.login.share.EventLogger;
import account.api.response.ApiErrorResponse;
import account.api.response.ApiSuccessResponse;
import app.log.LogUtils;

//-----------------------------------------------------------------------------------------------
/**
 * 说明: 滑动验证 监听器
 */

public class SliderCallback implements StageListener {

    public final int scene;
    public final ApiErrorResponse slider;
    public final AccountHelper.SliderVerification owner;

    public SliderCallback(AccountHelper.SliderVerification owner, int scene, ApiErrorResponse slider) {
        this.owner = owner;
        this.scene = scene;
        this.slider = slider;
    }

    @Override
    public void onStage(int error) {
        EventLogger.logEvent("Light_GAME",
            "slide_verification_code_result",
            "slide_verification_code_fail", error, this.scene);

        String msg = "showSliderVerification() dialogOnError error:" + error;
        String tag = "fun_account 账号";
        LogUtils.d(tag, msg);
    }

    @Override
    public void onFailure(int resultCode, String message, String token) {
        String msg = "showSliderVerification() dialogOnResult suc:" + resultCode + ",mobile:" + token;
        String tag = "fun_account 账号";
        LogUtils.d(tag, msg);

        EventLogger.logEvent("Light_GAME",
            "slide_verification_code_result",
            "slide_verification_code_success", 0, this.scene);

        // The cast assumes that slider.data holds an ApiSuccessResponse; any other type throws
        // ClassCastException here.
        owner.outer.continueLogin(null, ((ApiSuccessResponse) this.slider.data).ticket);
    }
}
