/*
 * Base for third-party platform logins. A static registry maps platform keys to factories. Each
 * instance keeps the app id, the platform key and a LoginRequester built on the application
 * context. LoginCallback carries the login request's reply back to onLoginSuccess or onLoginError.
 */
package ads.core;

import android.content.Context;

import app.passport.sdk.internal.core.LoginData;

import java.util.HashMap;
import java.util.Map;

public abstract class PlatformLogin implements PlatformService {
   /**
    * The static initializer fills this once with eleven keys. It is public and mutable, so callers
    * can add or replace entries, and a put with an existing key replaces its factory.
    */
   public static Map<String, Platform.Factory> platformFactories;
   public LoginRequester requester;
   public String appId;
   public String platform;

   static {
      platformFactories = new HashMap<>();
      platformFactories.put("weixin", new WeixinPlatform.Factory());
      platformFactories.put("qzone_sns", new QzonePlatform.Factory());
      platformFactories.put("sina_weibo", new WeiboPlatform.Factory());
      platformFactories.put("google", new GooglePlatform.Factory());
      platformFactories.put("facebook", new FacebookPlatform.Factory());
      platformFactories.put("twitter", new TwitterPlatform.Factory());
      platformFactories.put("line", new LinePlatform.Factory());
      platformFactories.put("kakaotalk", new KakaoTalkPlatform.Factory());
      platformFactories.put("aweme", new AwemePlatform.Factory());
      platformFactories.put("toutiao", new ToutiaoPlatform.Factory());
      platformFactories.put("vk", new VkPlatform.Factory());
   }

   public PlatformLogin(Context context, String appId, String platform) {
      // Only the application context reaches LoginRequester, so no Activity is held by the login.
      context = context.getApplicationContext();
      this.requester = new LoginRequester(context);
      this.appId = appId;
      this.platform = platform;
   }

   /**
    * Gets the passport login's reply and hands the user to onLoginSuccess, or the server's error to onLoginError.
    * cancel() calls the request off, so a reply still to come reaches no one.
    */
   public final class LoginCallback extends RequestListener<LoginResponse> {
      public void cancel() {
         if (owner != null) {
            owner.cancel();
         }
      }

      @Override
      public void onResponse(LoginResponse response) {
         if (response.success) {
            // Assumes userInfo is present on success; a success reply without it throws
            // NullPointerException.
            onLoginSuccess(new LoginData(response.userInfo.data));
         } else {
            onLoginError(new PlatformRef(new WebHandler(response.errorCode, response.errorMessage)));
         }
      }
   }

   /**
    * Error holder for onLoginError. Each constructor sets exactly one of the two fields and leaves
    * the other null, so a receiver can test which kind of error arrived.
    */
   public static final class PlatformRef {
      public final Result nativeHandler;
      public final WebHandler webHandler;

      public PlatformRef(Result nativeHandler) {
         this.nativeHandler = nativeHandler;
         this.webHandler = null;
      }

      public PlatformRef(WebHandler webHandler) {
         this.webHandler = webHandler;
         this.nativeHandler = null;
      }
   }
}
