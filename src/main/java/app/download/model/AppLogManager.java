/*
 * Collects device and app identity into one shared JSON header and moves queued analytics actions
 * through two background stages. The constructor registers the instance as an id/config observer
 * and starts a handler thread. On that thread, message 1 feeds ActionEvents into actionQueue and
 * message 2 registers an event listener with a short retry loop. Once an ActionReaper runs, it
 * fills params through populateInfo and adds telephony, udid, ROM, signature and MAC values. It
 * then starts a LogReaper on a copy of params and drains actionQueue through dispatchEvent, which
 * moves qualifying entries onto logQueue for that LogReaper. Id callbacks later push new device
 * and install ids into params, the LogReaper and any udid listener.
 */
package app.download.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTGameAdapter;

import app.log.LogUtils;
import app.core.AppCallbacks;
import app.applog.observer.AppEventListener;
import app.applog.observer.AppStateListener;
import common.util.SdkUtils;
import app.task.reflect.ReflectException;
import app.task.reflect.ReflectHelper;
import device.network.BuildConfigValue;
import device.network.HexEncoder;
import device.network.NetworkUtils;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.nio.channels.FileLock;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class AppLogManager implements AppStateListener, Handler.Callback {

    /**
     * Used for shared preferences, package info, resources and system services on every thread
     * that touches this manager.
     */
    public final Context context;
    /**
     * Unbounded hand-off queue: handler message 1 puts into it and the ActionReaper loop blocks on
     * take() to drain it.
     */
    public final BlockingQueue<ActionEvent> actionQueue = new LinkedBlockingQueue<ActionEvent>();
    /**
     * The same queue object is handed to each LogReaper at construction, so dispatchEvent's puts
     * reach whichever reaper is current.
     */
    public final BlockingQueue<BaseEntry> logQueue = new LinkedBlockingQueue<BaseEntry>();
    /**
     * Shared header built in stages: populateInfo and ActionReaper add device and app fields, and
     * updateIds adds ids. The LogReaper receives a separate copy, not this object.
     */
    public final JSONObject params;
    /**
     * Stays 1 until populateInfo reads the real version code from package info.
     */
    public int versionCode = 1;
    /**
     * Filled by populateInfo from NetworkUtils, or adopted from preferences by loadMacAddress when
     * still empty.
     */
    public String macAddr = null;
    public String openUdid = "";
    /**
     * Last device id from the id callbacks; updateIds passes this field, not its parameter, to the
     * direct setDid call.
     */
    public String did = "";
    /**
     * While this is empty, the constructor posts message 2 and that message keeps rescheduling
     * itself until retryCount runs out.
     */
    public String pendingUdid = "";
    public ActionReaper reaper;
    public LogReaper logReaper;
    public Handler handler;
    @SuppressLint("SimpleDateFormat")
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Written on the ActionReaper thread from populateInfo's result and read by dispatchEvent.
     * Volatile so other threads see the update.
     */
    public volatile boolean initialized = false;
    public volatile boolean enabled = false;
    /**
     * Static, so setting it silences dispatchEvent for every manager instance at once.
     */
    public static volatile boolean stopped = false;
    public NetworkUtils.NetworkType networkType = null;
    /**
     * Consulted only for EVENT entries that are not complete: 2 allows any available network, 0
     * requires wifi, and any other value blocks sending.
     */
    public int netMode = 0;
    /**
     * Remaining delayed re-posts of message 2; starting from 3, case 2 runs at most four times,
     * 500 ms apart.
     */
    public int retryCount = 3;
    /**
     * Process-wide cache: loadMacAddress seeds it from preferences only when null, and UA_UPDATE
     * replaces and persists it.
     */
    public static String userAgent = null;
    /**
     * Held weakly so registering a listener does not keep it alive; updateIds notifies it only
     * while it still exists.
     */
    public static WeakReference<UdidListener> udidListener = null;
    /**
     * Created and registered once by message 2; later retries see it non-null and skip
     * registration.
     */
    public AppEventListener eventListener = null;

    public interface UdidListener {
        void onUdidReady(String udid);
    }

    /**
     * Field initializers run before this body, so pendingUdid is still "" here and message 2 is
     * always posted. The handler exists before that post because it is assigned first.
     */
    public AppLogManager(Context context) {
        new AtomicBoolean();
        this.context = context;
        this.params = new JSONObject();
        AppCallbacks.dispatcher.addObserver(this);

        // A dedicated looper thread runs handleMessage, keeping queue puts and retries off the
        // caller's thread.
        HandlerThread handlerThread = new HandlerThread("msg_dispatcher");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper(), this);
        if (TextUtils.isEmpty(pendingUdid)) {
            handler.sendEmptyMessage(2);
        }
    }

    @Override
    public void onIdsLoaded(String deviceId, String installId, String name) {
        if (!TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(installId)) {
            did = deviceId;
            updateIds(deviceId, installId);
        }
    }

    @Override
    public void onIdsChanged(boolean changed, String oldDeviceId, String deviceId, String oldInstallId, String installId, String oldExtra, String newExtra) {
        did = deviceId;
        updateIds(deviceId, installId);
    }

    /**
     * Pushes the device id to the ad adapter first, then records both ids in params, forwards them
     * to the running LogReaper and notifies the udid listener. Both callers set did to deviceId
     * beforehand, so the direct and reflective paths send the same value. A ReflectException
     * thrown from the fallback leaves this method early and skips the later steps.
     */
    public final void updateIds(String deviceId, String installId) {
        try {
            TTGameAdapter.setDid(did);
        } catch (Exception e) {
            e.printStackTrace();
            // Fall back to invoking setDid reflectively
            Class<?> adapterClass;
            try {
                adapterClass = Class.forName("com.bytedance.sdk.openadsdk.TTGameAdapter");
            } catch (Exception ex) {
                throw new ReflectException(ex);
            }
            ReflectHelper reflect = new ReflectHelper(adapterClass);
            Object[] args = new Object[]{deviceId};
            // Parameter types come from each argument's runtime class; a null argument maps to the
            // NullType marker so lookup still has a type to match.
            Class<?>[] types = new Class[args.length];
            for (int i = 0; i < args.length; i++) {
                Object arg = args[i];
                types[i] = arg == null ? ReflectHelper.NullType.class : arg.getClass();
            }
            try {
                Class<?> type = reflect.type;
                Method method;
                // getMethod finds public methods, including inherited ones. The fallback walks
                // getDeclaredMethod up the superclass chain to reach non-public ones, and running
                // past the top of the hierarchy ends the search with NoSuchMethodException.
                try {
                    method = type.getMethod("setDid", types);
                } catch (NoSuchMethodException ex) {
                    while (true) {
                        try {
                            method = type.getDeclaredMethod("setDid", types);
                            break;
                        } catch (NoSuchMethodException notDeclared) {
                            type = type.getSuperclass();
                            if (type == null) {
                                throw new NoSuchMethodException();
                            }
                        }
                    }
                }
                ReflectHelper.invoke(method, reflect.object, args);
            } catch (NoSuchMethodException ex) {
                try {
                    // Final attempt through findSimilarMethod; if that also fails, the unchecked
                    // ReflectException propagates out of updateIds.
                    ReflectHelper.invoke(reflect.findSimilarMethod("setDid", types), reflect.object, args);
                } catch (NoSuchMethodException notFound) {
                    throw new ReflectException(notFound);
                }
            }
        }
        // JSON errors and failures inside the LogReaper are swallowed, so the listener is still
        // notified.
        try {
            params.put("install_id", installId);
            params.put("device_id", deviceId);
            params.hashCode();
            if (logReaper != null) {
                logReaper.setIds(deviceId, installId);
            }
        } catch (Exception ignored) {
        }
        // The listener receives only the device id, not the install id.
        WeakReference<UdidListener> listenerRef = udidListener;
        if (listenerRef != null && listenerRef.get() != null) {
            udidListener.get().onUdidReady(deviceId);
        }
    }

    /**
     * Reconciles the stored MAC address with the field. Stored empty and field set: the field is
     * written. Stored set and field empty: the stored value is adopted and added to params as
     * "mc". Both set but different: the field wins and overwrites the preference. Both empty or
     * equal: nothing changes. Example: stored "aa" and field "bb" gives a stored "bb". It then
     * seeds the static user agent from preferences only if none is cached yet. Every exception is
     * swallowed.
     */
    public final void loadMacAddress() {
        try {
            SharedPreferences metaData = context.getSharedPreferences("game_applog_stats", Context.MODE_PRIVATE);
            String macAddress = metaData.getString("mac_addr", null);
            boolean changed = false;
            if (SdkUtils.isEmpty(macAddress)) {
                if (!SdkUtils.isEmpty(this.macAddr)) {
                    changed = true;
                }
            } else if (SdkUtils.isEmpty(this.macAddr)) {
                this.macAddr = macAddress;
                this.params.put("mc", this.macAddr);
            } else if (!macAddress.equals(this.macAddr)) {
                changed = true;
            }

            if (changed) {
                SharedPreferences.Editor editor = metaData.edit();
                editor.putString("mac_addr", this.macAddr);
                editor.apply();
            }

            String ua = metaData.getString("user_agent", null);
            if (!SdkUtils.isEmpty(ua)) {
                if (userAgent == null) {
                    userAgent = ua;
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Accepts 13 to 128 characters made only of hex digits (either case) or '-'. A random UUID
     * string of 36 characters passes, a 12-character hex string fails on length, and any 'g' fails
     * on the character check.
     */
    public static boolean isValidUdid(String udid) {
        if (udid == null) {
            return false;
        } else {
            int len = udid.length();
            if (len >= 13 && len <= 128) {
                for (int i = 0; i < len; ++i) {
                    char ch = udid.charAt(i);
                    if ((ch < '0' || ch > '9') && (ch < 'a' || ch > 'f') && (ch < 'A' || ch > 'F') && ch != '-') {
                        return false;
                    }
                }

                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Keeps one id per file name in a shared external-storage directory and returns the file's
     * value when it is valid. Otherwise it overwrites the file with defaultValue and returns that.
     * defaultValue is also returned when storage is not mounted, the directory cannot be created,
     * or any exception occurs. defaultValue must be non-null because its bytes are written.
     */
    public static String readOrWriteUdidFile(String fileName, String defaultValue) {
        if (!"mounted".equals(Environment.getExternalStorageState())) {
            return defaultValue;
        } else {
            String dirPath = Environment.getExternalStorageDirectory().getPath() + '/' + "Android" + "/data/com.snssdk.api" + "/cache";
            String localFilePath = LogUtils.concat(dirPath, "/", fileName);
            RandomAccessFile localFile = null;
            FileLock localLock = null;

            String s;
            try {
                File dir = new File(dirPath);
                if (dir.exists() || dir.mkdirs()) {
                    File file = new File(localFilePath);
                    // "rwd" mode writes file content to storage synchronously on each write.
                    localFile = new RandomAccessFile(file, "rwd");
                    // An exclusive lock on the channel covers both the read and the overwrite, so
                    // another process using the same file cannot interleave between them. The
                    // finally block releases it.
                    localLock = localFile.getChannel().lock();
                    if (file.isFile()) {
                        // Reading up to 129 bytes and accepting only 1 to 128 means a file holding
                        // 129 or more bytes is treated as invalid and rewritten, matching
                        // isValidUdid's upper bound.
                        byte[] obtainBuf = new byte[129];
                        int readNumber = localFile.read(obtainBuf, 0, 129);
                        if (readNumber > 0 && readNumber < 129) {
                            s = new String(obtainBuf, 0, readNumber, "UTF-8");
                            if (isValidUdid(s)) {
                                return s;
                            }
                        }
                    }
                    byte[] contentBuf = defaultValue.getBytes("UTF-8");
                    // Truncating first keeps an older, longer value from leaving trailing bytes
                    // after the new one.
                    localFile.setLength(0L);
                    localFile.write(contentBuf);
                    return defaultValue;
                }
                return defaultValue;
            } catch (Exception e) {
                String message = "load openudid exception " + e;
            } finally {
                if (localLock != null) {
                    try {
                        localLock.release();
                    } catch (Exception ignored) {
                    }
                }

                if (localFile != null) {
                    try {
                        localFile.close();
                    } catch (Exception ignored) {
                    }
                }
            }

            return defaultValue;
        }
    }

    @SuppressLint("TrulyRandom")
    public static synchronized String getOpenUdid(Context context) {
        String androidId = null;

        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
        } catch (Exception e) {
            String message = "exception when getting ANDROID_ID: " + e;
        }

        try {
            boolean needOpenUdid;
            if (androidId == null || androidId.equals("9774d56d682e549c") || androidId.length() < 13) {
                needOpenUdid = true;
            } else {
                needOpenUdid = false;
            }

            if (needOpenUdid) {
                SharedPreferences openUdidMeta = context.getSharedPreferences("game_snssdk_openudid", Context.MODE_PRIVATE);
                String openUdid = openUdidMeta.getString("openudid", null);
                if (!isValidUdid(openUdid)) {
                    SecureRandom random = new SecureRandom();
                    // A 64-bit random value gives at most 16 hex digits, fewer when it has leading
                    // zeros.
                    openUdid = (new BigInteger(64, random)).toString(16);
                    if (openUdid.charAt(0) == '-') {
                        openUdid = openUdid.substring(1);
                    }

                    // Left-pads with 'F' up to 13 characters so the result passes isValidUdid. For
                    // example, "3a9f" becomes nine 'F's followed by "3a9f".
                    int needAppend = 13 - openUdid.length();
                    if (needAppend > 0) {
                        StringBuilder padding = new StringBuilder();

                        while (needAppend > 0) {
                            padding.append('F');
                            --needAppend;
                        }

                        openUdid = padding.append(openUdid).toString();
                    }

                    // A valid id already in the shared file wins over the freshly generated one,
                    // so the same value is reused across preference resets. The chosen id is then
                    // saved back to preferences.
                    String stored = readOrWriteUdidFile("game_openudid.dat", openUdid);
                    if (isValidUdid(stored)) {
                        openUdid = stored;
                    }

                    SharedPreferences.Editor editor = openUdidMeta.edit();
                    editor.putString("openudid", openUdid);
                    editor.apply();
                }
                androidId = openUdid;
            }
        } catch (Exception e) {
            String message = "exception when making openudid: " + e;
        }

        return androidId;
    }

    /**
     * Same persistence scheme as getOpenUdid: a random UUID string, which is always valid at 36
     * characters, is created only when preferences hold no valid "clientudid". A valid value in
     * the shared file still takes precedence. Returns "" on any exception.
     */
    public static synchronized String getClientUdid(Context context) {
        String clientUdid = "";

        try {
            SharedPreferences clientUdidMeta = context.getSharedPreferences("game_snssdk_openudid", Context.MODE_PRIVATE);
            clientUdid = clientUdidMeta.getString("clientudid", null);
            if (!isValidUdid(clientUdid)) {
                clientUdid = UUID.randomUUID().toString();
                String stored = readOrWriteUdidFile("game_clientudid.dat", clientUdid);
                if (isValidUdid(stored)) {
                    clientUdid = stored;
                }

                SharedPreferences.Editor editor = clientUdidMeta.edit();
                editor.putString("clientudid", clientUdid);
                editor.apply();
            }
        } catch (Exception e) {
            String message = "exception when making client_udid: " + e;
            return "";
        }

        return clientUdid;
    }

    /**
     * Returns false if package info cannot be read or if any of the five required values is empty.
     * Otherwise it fills header with app, OS, display, locale, MAC, timezone and network fields
     * and returns true, even if those optional blocks fail. "local_app_id" is read back from
     * header itself, so the caller must put it there first or the method returns false.
     */
    public boolean populateInfo(JSONObject header, Context ctx) {
        String[] keys = new String[]{"package", "app_version", "os", "os_version", "local_app_id"};
        HashMap<String, String> values = new HashMap<String, String>(5);

        String versionName;
        boolean failed;
        try {
            String pkgName = ctx.getPackageName();
            values.put(keys[0], pkgName);
            values.put(keys[2], "Android");
            values.put(keys[3], Build.VERSION.RELEASE);

            PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(pkgName, 0);
            versionName = packageInfo.versionName;
            this.versionCode = packageInfo.versionCode;

            values.put("local_app_id", header.optString("local_app_id"));
            values.put("app_version", versionName);

            header.put("version_code", this.versionCode);

            if (packageInfo.applicationInfo != null) {
                int labelRes = packageInfo.applicationInfo.labelRes;
                // The display name is resolved only when the app declares a label resource; a
                // label given as a literal string is skipped.
                if (labelRes > 0) {
                    String displayName = ctx.getString(labelRes);
                    header.put("display_name", displayName);
                }
            }

            failed = false;
        } catch (Exception ex) {
            LogUtils.error("init exception: ", ex);
            failed = true;
        }
        if (failed) {
            return false;
        }

        try {
            // Keys are written in array order until the first empty value, so a false result can
            // leave header partly filled.
            for (String key : keys) {
                String value = values.get(key);
                if (SdkUtils.isEmpty(value)) {
                    return false;
                }
                header.put(key, value);
            }

            header.put("version_code", this.versionCode);
            header.put("os_api", Build.VERSION.SDK_INT);
            header.put("device_model", Build.MODEL);
        } catch (Exception ignored) {
        }

        try {
            DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
            int dpi = dm.densityDpi;
            String density;
            // Only four density buckets are named; every other dpi, including 480, is reported as
            // "mdpi" while the raw value still goes into density_dpi.
            switch (dpi) {
                case DisplayMetrics.DENSITY_LOW:
                    density = "ldpi";
                    break;
                case DisplayMetrics.DENSITY_MEDIUM:
                    density = "mdpi";
                    break;
                case DisplayMetrics.DENSITY_HIGH:
                    density = "hdpi";
                    break;
                case DisplayMetrics.DENSITY_XHIGH:
                    density = "xhdpi";
                    break;
                default:
                    density = "mdpi";
            }

            header.put("display_density", density);
            header.put("density_dpi", dpi);

            int screenHeight = dm.heightPixels;
            int screenWidth = dm.widthPixels;
            // Height comes first: a portrait 1080-wide, 1920-tall screen gives "1920x1080".
            header.put("resolution", "" + screenHeight + "x" + screenWidth);

            header.put("device_brand", Build.BRAND.toLowerCase());
            header.put("build_serial", Build.SERIAL);
        } catch (Exception ex) {
        }

        try {
            Locale locale = ctx.getResources().getConfiguration().locale;
            String language = locale.getLanguage();
            if (!SdkUtils.isEmpty(language)) {
                header.put("language", language);
            }

            // Overwrites macAddr, which loadMacAddress later reconciles with the stored copy.
            String macAddress = NetworkUtils.getMacAddress(ctx);
            if (!SdkUtils.isEmpty(macAddress)) {
                header.put("mc", macAddress);
                this.macAddr = macAddress;
            }

            // Raw offset in milliseconds divided by 3,600,000 gives whole hours truncated toward
            // zero, ignoring daylight saving. For example, +5:30 (19,800,000 ms) becomes 5 and
            // -3:30 becomes -3. The result is then clamped to -12..12.
            int timeZoneOffset = TimeZone.getDefault().getRawOffset() / 3600000;
            if (timeZoneOffset < -12) {
                timeZoneOffset = -12;
            }

            if (timeZoneOffset > 12) {
                timeZoneOffset = 12;
            }

            header.put("timezone", timeZoneOffset);
            String networkName = NetworkUtils.getNetworkName(ctx);
            header.put("access", networkName);
        } catch (Exception ex) {
        }

        return true;
    }

    /**
     * Names passed when copying params for the LogReaper; overridable, and it returns null here.
     */
    public String[] getExtraKeys() {
        return null;
    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case 1: {
                try {
                    ActionEvent event = (ActionEvent) msg.obj;
                    this.actionQueue.put(event);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                break;
            }

            case 2: {
                // Registered on the first run only; the retries add none
                if (eventListener == null) {
                    eventListener = new AppEventListener() {
                    };
                    AppCallbacks.addEventListener(eventListener);
                }
                // Retry a few times while no udid is available yet
                if (TextUtils.isEmpty(pendingUdid)) {
                    if (retryCount > 0) {
                        retryCount--;
                        // With retryCount at 3, case 2 runs at roughly 0, 500, 1000 and 1500 ms
                        // before falling through.
                        handler.sendEmptyMessageDelayed(2, 500);
                        break;
                    }
                }
                // Clears any copies of message 2 still queued once retries stop or a udid is
                // present.
                handler.removeMessages(2);
                break;
            }
        }
        return true;
    }

    /**
     * dispatchEvent reads data by runtime type: LogEvent for EVENT, JsonData for DEBUG_EVENT and
     * String for UA_UPDATE. Any other payload is silently ignored.
     */
    public static class ActionEvent {
        public final ActionType type;
        public Object data;

        public ActionEvent(ActionType type) {
            this.type = type;
        }
    }

    /**
     * dispatchEvent branches on these constants.
     */
    public enum ActionType {
        EVENT(2), DEBUG_EVENT(3),
        UA_UPDATE(6),
        SAVE_ANR_TAG(7),
        SAVE_DNS_REPORT(8),
        SAVE_MISC_LOG(9);

        ActionType(int code) {
        }
    }

    /**
     * Consumer thread: it initializes params and starts a LogReaper, then feeds actionQueue into
     * dispatchEvent until told to exit. If populateInfo or the LogReaper start fails, run()
     * returns at once and this thread never drains the queue.
     */
    public class ActionReaper extends Thread {
        /**
         * Checked only after take() is interrupted, so stopping needs both this flag and
         * interrupt(); an interrupt alone just resumes waiting.
         */
        public volatile boolean exitRequested = false;

        public ActionReaper() {
            super("ActionReaper");
        }

        @Override
        public void run() {
            initialized = populateInfo(params, context);

            Thread.currentThread().getName();

            boolean logReaperStarted = false;

            if (initialized) {

                String deviceId = null;
                String carrier = null;
                try {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    assert tm != null;

                    // These calls require phone-state permission; any failure is swallowed and
                    // leaves both values null, so their keys are omitted.
                    deviceId = tm.getDeviceId();
                    carrier = tm.getNetworkOperatorName();
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }

                StringBuilder rom = new StringBuilder();

                try {
                    boolean isMiui = false;

                    // The presence of that vendor build class adds a tag prefix before the
                    // incremental build string; without it, rom is the build string alone.
                    try {
                        Class.forName("miui.os.Build");
                        isMiui = true;
                    } catch (Exception ignored) {
                    }

                    if (isMiui) {
                        rom.append("MIUI-");
                    }

                    rom.append(Build.VERSION.INCREMENTAL);
                } catch (Throwable ignored) {
                }

                // Both calls may read and write preferences and external storage, so they run here
                // on the reaper thread.
                String openUdid = AppLogManager.getOpenUdid(context);
                String clientUdid = AppLogManager.getClientUdid(context);

                try {
                    if (!SdkUtils.isEmpty(deviceId)) {
                        params.put("udid", deviceId);
                    }

                    if (!SdkUtils.isEmpty(carrier)) {
                        params.put("carrier", carrier);
                    }

                    if (!SdkUtils.isEmpty(clientUdid)) {
                        params.put("clientudid", clientUdid);
                    }

                    if (!SdkUtils.isEmpty(openUdid)) {
                        // The qualified name is needed because the local variable shadows the
                        // field.
                        AppLogManager.this.openUdid = openUdid;
                        params.put("openudid", openUdid);
                    }

                    if (!SdkUtils.isEmpty(Build.BRAND)) {
                        params.put("brand", Build.BRAND);
                    }

                    if (rom.length() > 0) {
                        params.put("rom", rom.toString());
                    }
                } catch (JSONException e) {
                    String message = "prepareUDID exception: " + e;
                }

                String sigHash = null;
                boolean isDebug = false;
                // Throws before any LogReaper starts, ending this thread, when BuildConfigValue
                // has no context.
                if (BuildConfigValue.context == null) {
                    throw new IllegalArgumentException("BuildConfigValue is not init");
                }
                Object fieldObj = null;
                try {
                    fieldObj = Class.forName(BuildConfigValue.packageName + ".BuildConfig").getField("DEBUG").get(null);
                } catch (Exception ignored) {
                }
                // A missing class or field, or a non-Boolean value, counts as debug. sig_hash is
                // therefore added only when DEBUG reads as false.
                if (fieldObj instanceof Boolean) {
                    isDebug = (Boolean) fieldObj;
                } else {
                    isDebug = true;
                }
                if (!isDebug) {
                    try {
                        // Only the first signature is hashed, as hex MD5.
                        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                        if (packageInfo != null && packageInfo.signatures != null && packageInfo.signatures.length >= 1) {
                            Signature signature = packageInfo.signatures[0];
                            if (signature != null) {
                                byte[] bytes = signature.toByteArray();
                                if (bytes != null && bytes.length != 0) {
                                    try {
                                        MessageDigest md5MD = MessageDigest.getInstance("MD5");
                                        if (md5MD != null) {
                                            md5MD.update(bytes);
                                            byte[] md5 = md5MD.digest();
                                            if (md5 != null && md5.length >= 1) {
                                                sigHash = HexEncoder.encode(md5, 0, md5.length);
                                            }
                                        }
                                    } catch (Exception ignored) {
                                    }
                                }
                            }

                            if (sigHash != null) {
                                params.put("sig_hash", sigHash);
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.error("failed to get package sianature: ", e);
                    }
                }

                try {
                    loadMacAddress();

                    // The LogReaper works on this separate object, which is why updateIds forwards
                    // later id changes through setIds instead of relying on params.
                    JSONObject copied = new JSONObject(params, getExtraKeys());
                    if (logReaper != null) {
                        // Any earlier reaper is told to exit and interrupted before its
                        // replacement starts; both were given the same logQueue.
                        logReaper.exitRequested = true;
                        logReaper.interrupt();
                    }

                    AppLogManager.this.logReaper = new LogReaper(context, copied, logQueue);
                    AppLogManager.this.logReaper.start();
                    logReaperStarted = true;
                } catch (Exception e) {
                    LogUtils.error("failed to start LogReaper: ", e);
                    logReaperStarted = false;
                }
            }

            while (logReaperStarted) {
                try {
                    ActionEvent event = actionQueue.take();
                    dispatchEvent(AppLogManager.this, event);
                } catch (InterruptedException e) {
                    if (exitRequested) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Drops every event until the manager is initialized, and any event while stopped is set. A
     * filtered-out event is discarded, not requeued. For an EVENT whose entry is not complete, on
     * cellular with netMode 0 and a positive period, the wifi check fails and nothing is queued. A
     * complete entry needs only an available network and is wrapped in a CancellableEntry.
     * DEBUG_EVENT data needs a network and is wrapped in a DataEntry.
     */
    public static void dispatchEvent(AppLogManager manager, ActionEvent event) {
        if (!manager.initialized) {
            return;
        }

        if (stopped) {
            return;
        }

        switch (event.type) {
            case EVENT:
                if (event.data instanceof LogEvent) {
                    LogEvent entry = (LogEvent) event.data;
                    boolean canSendEvent;
                    if (entry.complete) {
                        canSendEvent = NetworkUtils.isNetworkAvailable(manager.context);
                    } else {
                        canSendEvent = false;
                        // The period comes from getStatsConfig; a zero or negative period blocks
                        // sending regardless of network.
                        long eventsPeriod = manager.getStatsConfig(manager.context).getEventPeriod(entry);
                        if (eventsPeriod > 0 && NetworkUtils.isNetworkAvailable(manager.context)) {
                            int mode = manager.netMode;
                            if (mode == 2) {
                                canSendEvent = true;
                            } else if (mode == 0) {
                                // Only send over an available wifi connection
                                boolean wifi;
                                try {
                                    NetworkInfo activeNetworkInfo = ((ConnectivityManager) manager.context.getSystemService(Context.CONNECTIVITY_SERVICE))
                                            .getActiveNetworkInfo();
                                    wifi = activeNetworkInfo != null && activeNetworkInfo.isAvailable()
                                            && ConnectivityManager.TYPE_WIFI == activeNetworkInfo.getType();
                                } catch (Exception e) {
                                    wifi = false;
                                }
                                canSendEvent = wifi;
                            }
                        }
                    }

                    if (canSendEvent) {
                        CancellableEntry cancellableEntry = new CancellableEntry();
                        cancellableEntry.data = entry;

                        try {
                            manager.logQueue.put(cancellableEntry);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                return;
            case DEBUG_EVENT:
                if (event.data instanceof JsonData) {
                    JsonData data = (JsonData) event.data;
                    boolean canSendEvent = NetworkUtils.isNetworkAvailable(manager.context);
                    if (canSendEvent) {
                        DataEntry dataEntry = new DataEntry();
                        dataEntry.data = data;

                        try {
                            manager.logQueue.put(dataEntry);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            // These three action types are accepted and ignored.
            case SAVE_ANR_TAG:
                break;
            case SAVE_DNS_REPORT:
                break;
            case SAVE_MISC_LOG:
                break;
            case UA_UPDATE:
                // Persists the user agent only when it is non-empty and differs from the cached
                // one, which avoids a preference write for repeated values.
                if (event.data instanceof String) {
                    String cachedUa = (String) event.data;
                    if (!SdkUtils.isEmpty(cachedUa)) {
                        if (!cachedUa.equals(userAgent)) {
                            userAgent = cachedUa;
                            SharedPreferences metaData = manager.context.getSharedPreferences("game_applog_stats", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = metaData.edit();
                            editor.putString("user_agent", userAgent);
                            editor.apply();
                        }
                    }
                }

                return;
        }
    }

    /**
     * Supplies the per-entry event period used for EVENT entries that are not complete;
     * overridable.
     */
    public GameSdkStore getStatsConfig(Context context) {
        return null;
    }

    @Override
    public void onConfigChanged(boolean changed, JSONObject config) {
    }

    @Override
    public void onExtraConfigChanged(boolean changed, JSONObject config) {
    }
}
