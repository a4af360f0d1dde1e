/*
 * Holds the user's login state and persists it in the LG_USER_INFO preferences. The constructor
 * reads LAST_OPEN_ID and restores that user's JSON record. updateLoginInfo merges a new UserInfo
 * and saves only when a tracked field differs. saveLoginInfo writes the record, the last open ID
 * and mobile entries, then mirrors guest accounts to an encrypted file on external storage.
 * readVisitorAccount and writeVisitorAccount share one file path. When the UDID is ready, every
 * registered LoginListener is told through onOpenIdChanged.
 */
package app.ad.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import app.ad.base.AppBase;
import common.util.SdkUtils;
import app.download.model.AppLogManager;
import app.login.model.LocalAccount;
import app.login.model.UserInfo;
import app.login.constants.LoginConstants;
import app.log.LogUtils;

import zenvario.timer.ZenvaRioManager;
import device.network.WeakListenerSet;
import device.network.FileUtils;

import java.io.File;
import java.io.FileInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginAppData implements AppLogManager.UdidListener {

    public final AppBase parent;

    public UserInfo loginInfo;

    public String loginType, token, mobile;

    /**
     * Receivers of onOpenIdChanged; onUdidReady skips null entries while iterating.
     */
    public final WeakListenerSet<LoginListener> listeners = new WeakListenerSet<LoginListener>();

    public int loginMode;
    public boolean loggedIn, initialized, identifyValidated, adult, showErrorToast, flagE;
    /** Dark theme of the SDK screens. */
    public boolean darkMode;

    public String openId;

    public final Context context;

    public interface LoginListener {

        void onOpenIdChanged(String udid);
    }

    /**
     * Casts appBase to AdAppBase to get its application context, so any other AppBase throws
     * ClassCastException. Defaults are set before loadLastLogin, which replaces them only when a
     * stored record parses.
     */
    public LoginAppData(AppBase appBase, int loginMode) {

        initialized = flagE = false;
        loginType = "";
        identifyValidated = true;
        adult = false;
        this.parent = appBase;
        this.context = ((AdAppBase)appBase).appContext;
        this.loginMode = loginMode;

        // An empty LAST_OPEN_ID, as when nothing has been saved yet, makes loadLastLogin mark the
        // user logged out without reading further.
        openId = getPrefs().getString("LAST_OPEN_ID", "");

        loadLastLogin(openId);
    }

    public static LoginAppData sInstance;

    /**
     * Throws IllegalStateException until sInstance is assigned; nothing in this class assigns it.
     */
    public static LoginAppData getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("LGAppData not init");
        }
        return sInstance;
    }

    /**
     * A loginMode of -1 marks a guest.
     */
    public boolean isGuest() {
        return loginMode == -1;
    }

    /**
     * Records are keyed by open ID in this file, alongside LAST_OPEN_ID, LAST_MOBILE and
     * mobile-keyed entries.
     */
    public SharedPreferences getPrefs() {
        return context.getSharedPreferences("LG_USER_INFO", Context.MODE_PRIVATE);
    }


    @Override
    public void onUdidReady(String udid) {

        for (LoginListener listener : listeners) {
            if (listener != null) {
                listener.onOpenIdChanged(udid);
            }
        }

    }


    /**
     * The login type is read from userName and the token from accountId. A missing record reads as
     * an empty string, which the JSONObject constructor rejects with JSONException. That error is
     * printed and the earlier field values remain.
     */
    public void loadLastLogin(String openId) {
        if (TextUtils.isEmpty(openId)) {
            loggedIn = false;
            return;
        }
        SharedPreferences sharedPreferences = getPrefs();
        String loginInfoStr = sharedPreferences.getString(openId, "");
        try {
            JSONObject restoredObject = new JSONObject(loginInfoStr);
            loginInfo = UserInfo.fromJson(restoredObject);
            loggedIn = restoredObject.optBoolean("is_login", false);
            loginType = loginInfo.userName;
            token = loginInfo.accountId;
            mobile = loginInfo.mobile;
            identifyValidated = loginInfo.enabled;
            adult = loginInfo.adult;

            // An empty mobile falls back to LAST_MOBILE and is written into loginInfo too, so
            // later saves keep it.
            if (SdkUtils.isEmpty(mobile)) {
                mobile = sharedPreferences.getString("LAST_MOBILE", "");
                loginInfo.mobile = mobile;
            }

            // Being logged in needs both a login type and a token, whatever is_login says. For
            // example, is_login true with an empty userName gives false; the result is copied onto
            // loginInfo.
            if (SdkUtils.isEmpty(loginType) || TextUtils.isEmpty(token))
                loggedIn = false;
            loginInfo.loggedIn = loggedIn;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null unless storage is mounted, read permission is granted, and the file exists with
     * content. The content must also decrypt to JSON and pass isValidAccount; any exception also
     * yields null.
     */
    public LocalAccount readVisitorAccount(Context ctx) {
        if ((Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
                && SdkUtils.hasPermission(ctx, "android.permission.READ_EXTERNAL_STORAGE")) {
            try {
                LocalAccount account = null;
                String filePath = getVisitorFilePath(ctx);
                String jsonStr = null;
                File file = new File(filePath);
                if (file.exists()) {
                    FileInputStream fis = new FileInputStream(file);
                    // File bytes are turned into a string in the platform default charset before
                    // decryption.
                    byte buffer[] = new byte[fis.available()];
                    fis.read(buffer);
                    jsonStr = new String(buffer);
                    fis.close();
                }
                if (TextUtils.isEmpty(jsonStr)) {
                    return null;
                }
                String content = SdkUtils.decrypt(jsonStr, "REPLACE_WITH_VISITOR_ACCOUNT_KEY");
                if (!TextUtils.isEmpty(content)) {
                    JSONObject json = new JSONObject(content);
                    account = new LocalAccount(UserInfo.fromJson(json), json.optBoolean("token_valid"));
                    if (isValidAccount(account)) {
                        return account;
                    }
                }
            } catch (Exception exp) {
                Log.getStackTraceString(exp);
            }
        }
        return null;
    }

    /**
     * Built from the external storage root, a .light_game folder and a file name hashed from the
     * package name plus a fixed suffix.
     */
    public static String getVisitorFilePath(Context ctx) {
        String packageName = ctx.getPackageName();

        String key = SdkUtils.hash(packageName + "_visitor_account_info");

        return LogUtils.join(new StringBuilder()
                .append(Environment.getExternalStorageDirectory().getAbsolutePath())
                .append(File.separator)
                .append(".light_game"), File.separator, key);
    }

    /**
     * Stores the record under the current openId, so updateLoginInfo assigns openId before calling
     * this. A null info stores an empty record and blanks the entry keyed by the current mobile.
     * The later visitor write then fails isValidAccount and writes nothing.
     */
    public final void saveLoginInfo(UserInfo info) {
        final Context ctx = this.context;
        if (ctx == null) {
            return;
        }
        SharedPreferences sharedPreferences = getPrefs();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String json;
        if (info == null) {
            json = "";
        } else {
            json = info.toJson().toString();
        }
        editor.putString(openId, json);
        editor.putString("LAST_OPEN_ID", openId);
        if (info != null && !SdkUtils.isEmpty(info.mobile)) {
            editor.putString("LAST_MOBILE", info.mobile);
            // Only the cloud-phone login type gets an entry mapping the mobile to this open ID.
            if (info.userName.equals(LoginConstants.LoginType.LOGIN_TYPE_CLOUD_PHONE.value)) {
                editor.putString(info.mobile, openId);
            }
        } else if (info == null && !SdkUtils.isEmpty(mobile)) {
            editor.putString(mobile, "");
        }
        editor.apply();

        LocalAccount account = new LocalAccount(info, true);
        writeVisitorAccount(ctx, account);
    }

    /**
     * Marks a change when a field differs from current state: an empty token, login type or open
     * ID always counts as changed, while an empty mobile never does. For example, the same token,
     * type and open ID with adult going from false to true triggers one save.
     */
    public void updateLoginInfo(UserInfo info, boolean login) {
        if (info == null) {
            return;
        }
        int userInfoChanged = 0;
        String token = info.accountId;
        if (!SdkUtils.isEmpty(token) && token.equals(this.token)) {

        } else {
            this.token = token;
            userInfoChanged = 1;
        }

        String loginType = info.userName;
        if (SdkUtils.isEmpty(loginType) || !loginType.equals(this.loginType)) {
            this.loginType = loginType;
            userInfoChanged = 1;
        }

        String openId = info.openId;
        if (SdkUtils.isEmpty(openId) || !openId.equals(this.openId)) {
            this.openId = openId;
            userInfoChanged = 1;
        }

        String mobile = info.mobile;
        if (!SdkUtils.isEmpty(mobile) && !mobile.equals(this.mobile)) {
            this.mobile = mobile;
            userInfoChanged = 1;
        }

        boolean identifyValidated = info.enabled;
        if (this.identifyValidated != identifyValidated) {
            this.identifyValidated = identifyValidated;
            userInfoChanged = 1;
        }

        boolean adult = info.adult;
        if (this.adult != adult) {
            this.adult = adult;
            userInfoChanged = 1;
        }

        // Set regardless of the login argument, which goes only onto info.
        loggedIn = true;
        info.loggedIn = login;

        // loginInfo is replaced only when something changed; otherwise the earlier object stays.
        if (userInfoChanged != 0) {
            loginInfo = info;
            saveLoginInfo(info);
        }

        ZenvaRioManager.getInstance().reportHeader();
    }

    /**
     * Writes only guest accounts that pass isValidAccount, and only with storage mounted and write
     * permission granted. A failure adding token_valid still writes the user JSON; other failures
     * are logged.
     */
    public void writeVisitorAccount(Context ctx, LocalAccount account) {
        if (!isValidAccount(account)) {
            return;
        }
        final String storageState = Environment.getExternalStorageState();
        if ( !storageState.equals(Environment.MEDIA_MOUNTED) || !SdkUtils.hasPermission(ctx, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            return;
        }

        if (LoginConstants.LoginType.LOGIN_TYPE_GUEST.value.equals(account.user.userName)) {

            try {

                String filePath = getVisitorFilePath(ctx);

                JSONObject json = new JSONObject();
                try {
                    if (account.user != null) {
                        json = account.user.toJson();
                    }
                    json.put("token_valid", account.tokenValid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String cipherText = SdkUtils.encrypt(json.toString(), "REPLACE_WITH_VISITOR_ACCOUNT_KEY");
                FileUtils.writeFile(cipherText, filePath);

            } catch (Exception exp) {
                LogUtils.error("Exception:", exp);
            }


        }
    }

    /**
     * Requires a non-null account and user with non-empty accountId and openId; the read and write
     * paths both use it.
     */
    public static boolean isValidAccount(LocalAccount account) {
        return account != null && account.user != null && !TextUtils.isEmpty(account.user.accountId) && !TextUtils.isEmpty(account.user.openId);
    }
}
