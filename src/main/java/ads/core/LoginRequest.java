/*
 * Builds passport login requests for third-party auth and turns the server's JSON reply into a
 * LoginResponse. The factory methods assemble the parameters and the endpoint URL. The base
 * request then calls onSuccess or onError, which fill the shared result field, and parseResponse
 * copies that result into the response. Because parseResponse only reads result, it reflects a
 * reply only if one of those callbacks ran before it. deliverResult reports a click event when the
 * response carries a redirect URL.
 */
package ads.core;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class LoginRequest extends BaseRequest<LoginResponse> {
  /**
   * Per-request accumulator written by onSuccess and onError and read by parseResponse. It starts
   * empty, so a response built before either callback has default fields.
   */
  public LoginResult result = new LoginResult();

  public LoginRequest(Context context, Request request, RequestListener callback) {
    super(context, request, callback);
  }

  /**
   * Login by authorization code. The code fills the code slot of buildLoginParams and the token
   * slot stays null. enableMultiLogin then adds multi_login=1, and build sets the method to get.
   */
  public static LoginRequest createLogin(Context context, String platformAppId, String platform, String code, String expiresIn, RequestListener<LoginResponse> callback) {
    Request.RequestBuilder builder = CommonUtils.buildLoginParams(platform, null, expiresIn, code, null, platformAppId, null);
    builder.url = CommonUtils.buildApiUrl("/passport/auth/login/");
    Request request = builder.enableMultiLogin().build();
    return new LoginRequest(context, request, callback);
  }

  /**
   * Works like createOAuthLogin, but adds access_token_secret when tokenSecret is non-empty; a
   * null or empty secret is left out.
   */
  public static LoginRequest createLoginWithToken(Context context, String platformAppId, String platform, String accessToken, String tokenSecret, String expiresIn, RequestListener<LoginResponse> callback) {
    Request.RequestBuilder builder = CommonUtils.buildLoginParams(platform, accessToken, expiresIn, null, null, platformAppId, null);
    if (!TextUtils.isEmpty(tokenSecret)) {
      builder.addParam("access_token_secret", tokenSecret);
    }
    builder.url = CommonUtils.buildApiUrl("/passport/auth/login/");
    Request request = builder.enableMultiLogin().build();
    return new LoginRequest(context, request, callback);
  }

  /**
   * Token login: the access token is passed where createLogin passes the code, and the code slot
   * is null here.
   */
  public static LoginRequest createOAuthLogin(Context context, String platformAppId, String platform, String accessToken, String expiresIn, RequestListener<LoginResponse> callback) {
    Request.RequestBuilder builder = CommonUtils.buildLoginParams(platform, accessToken, expiresIn, null, null, platformAppId, null);
    builder.url = CommonUtils.buildApiUrl("/passport/auth/login/");
    Request request = builder.enableMultiLogin().build();
    return new LoginRequest(context, request, callback);
  }

  /**
   * Builds the bind-with-mobile request directly as a post, without buildLoginParams or
   * multi_login. A null or empty app id, platform or code is left out of the map.
   */
  public static LoginRequest createBindWithMobile(Context context, String clientId, String platformCode, String authCode, boolean needMobile, boolean changeBind, RequestListener<LoginResponse> callback) {
    String url = CommonUtils.buildApiUrl("/passport/auth/bind_with_mobile_login/");
    HashMap<String, String> params = new HashMap<>();
    if (!TextUtils.isEmpty(clientId)) {
      params.put("platform_app_id", clientId);
    }
    if (!TextUtils.isEmpty(platformCode)) {
      params.put("platform", platformCode);
    }
    if (!TextUtils.isEmpty(authCode)) {
      params.put("code", authCode);
    }
    if (!TextUtils.isEmpty(null)) {
      params.put("profile_key", null);
    }
    // The two flags always go out as "1" or "0". For example, needMobile true and changeBind false
    // give need_mobile=1 and change_bind=0.
    params.put("need_mobile", needMobile ? "1" : "0");
    params.put("change_bind", !changeBind ? "0" : "1");
    Request request = new Request(url, "post", params);
    return new LoginRequest(context, request, callback);
  }

  @Override
  public final void deliverResult(LoginResponse response) {
    // No event is reported when redirectUrl is null or empty.
    if (!TextUtils.isEmpty(response.redirectUrl)) {
      // The event is the bind-with-mobile click only when the redirect contains the full
      // bind-with-mobile API URL; any other redirect counts as an OAuth login click.
      String event = response.redirectUrl.contains(CommonUtils.buildApiUrl("/passport/auth/bind_with_mobile_login/")) ? "passport_auth_bind_with_mobile_login_click" : "passport_oauth_login_click";
      Map<String, String> params = request.params;
      String auth = null;
      if (params != null) {
        // auth stays null when the request has no params map.
        auth = params.get("platform");
      }
      CommonUtils.reportAuthResult(event, auth, "login", response);
    }
  }

  @Override
  public final LoginResponse parseResponse(boolean success, RequestContext ctx) {
    // Success copies only userInfo, and failure copies errorCode, description and the account,
    // cancel and profile details onError stored. rawJson is copied in both cases.
    LoginResponse response = new LoginResponse(success, 1);
    if (success) {
      response.userInfo = result.userInfo;
    } else {
      response.errorCode = result.errorCode;
      response.errorDescription = result.description;
      response.accountInfo = result.accountInfo;
      response.applyTime = result.applyTime;
      response.avatarUrl = result.avatarUrl;
      response.nickName = result.nickName;
      response.token = result.token;
      response.cancelTime = result.cancelTime;
      response.profileKey = result.profileKey;
      response.sharkTicket = result.sharkTicket;
    }
    response.rawJson = result.rawJson;
    return response;
  }

  @Override
  public final void onSuccess(JSONObject json, JSONObject extra) {
    // Wraps the whole success JSON in an ApiResult; the extra object is not used.
    result.userInfo = new ApiResult(json);
    result.rawJson = json;
  }

  @Override
  public final void onError(JSONObject error, JSONObject raw) {
    ResultBase base = this.result;
    JSONObject data = error;
    if (data != null) {
      // error_code takes precedence over code when both are present. If neither key exists, or the
      // value is not an int, errorCode keeps its previous value.
      if (data.has("error_code")) {
        base.errorCode = data.optInt("error_code", base.errorCode);
      } else if (data.has("code")) {
        base.errorCode = data.optInt("code", base.errorCode);
      }

      // description becomes "" when the key is missing, because optString defaults to an empty
      // string.
      base.description = data.optString("description");
      String action = data.optString("name");
      if ("connect_switch".equals(action) || "connect_exist".equals(action)) {
        String description = data.optString("description");
        String buttons = data.optString("dialog_tips");
        String identity = data.optString("auth_token");
      }

      // Only error 1075 fills the apply and cancel times, avatar, nick name and token. A missing
      // long becomes 0 and a missing string becomes "".
      if (base.errorCode == 1075) {
        base.applyTime = data.optLong("apply_time");
        base.avatarUrl = data.optString("avatar_url");
        base.nickName = data.optString("nick_name");
        base.token = data.optString("token");
        base.cancelTime = data.optLong("cancel_time");
      }

      // For error code 1041, the result gets a new AccountInfo with the conflicting account.
      if (base.errorCode == 1041) {
        base.accountInfo = new AccountInfo();
        base.accountInfo.name = data.optString("screen_name");
        base.accountInfo.avatar = data.optString("avatar_url");
        base.accountInfo.lastLoginTime = data.optString("last_login_time");
        base.accountInfo.mobile = data.optString("mobile");
        base.accountInfo.newNickname = data.optString("platform_screen_name_current");
        base.accountInfo.oldNickname = data.optString("platform_screen_name_conflict");
      }
    }

    // rawJson is replaced even when error is null, so the raw object is still recorded.
    this.result.rawJson = raw;
    // profileKey and sharkTicket are read for every non-null error, whatever its code.
    if (data != null) {
      this.result.profileKey = data.optString("profile_key");
      this.result.sharkTicket = data.optString("shark_ticket");
    }
  }

  /**
   * Adds the raw reply JSON to BaseResult so that parseResponse can pass it on after both success
   * and failure.
   */
  public static final class LoginResult extends BaseResult {
    public JSONObject rawJson;
  }
}
