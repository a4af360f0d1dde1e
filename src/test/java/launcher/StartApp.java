package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Fragment;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Binder;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcelable;
import android.os.Process;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.Serializable;
import java.lang.invoke.MethodType;
import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import localstub.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the app as Android would, under Robolectric, and plays the user actions of a file (-Dactions=FILE), one a
 * line. The host's part only: it starts the local stand-in servers, boots the Application and the launcher activity,
 * starts the activities and services the app asks for, hands activity results back, gives a shown TextureView its
 * surface, plays media that is there as a 10 s video (a missing file or an unanswered URL fails as on a phone),
 * records the screen into the recorder's file, gives a video file's frame, and after each action prints what the
 * user gets and writes a screenshot under target/start/. Actions:
 * <pre>
 * tap ID                      click the view with that id (the top dialog first, then the top activity)
 * touch ID                    touch the screen where that view is: the view on top there gets the tap
 * type ID TEXT                type text into the view with that id
 * back                        press the back key
 * js METHOD JSON              call a FoyoJS method with its JSON argument, as the game page does
 * dialog positive|negative|neutral|TEXT   press a button, or the list item with that text, of the dialog on top
 * call CLASS METHOD ARGS...   call a static method, or one on the class's instance (getInstance() or its static
 *                             field instance), as the app's own code does; CLASS#field#... goes on to those fields
 *                             ARGS: @activity, @context, @listener, @activityRef, @result (what the last call
 *                             returned), @consent (the user's screen-capture consent data), @new:CLASS{JSON} (a new
 *                             object with those public fields), null, true/false, numbers, JSON, text
 * set CLASS FIELD VALUE       set a field (static or on the instance), VALUE as for call
 * start CLASS KEY=VALUE...    start one of the app's activities or services with those extras, as its code does
 * startForResult CODE CLASS KEY=VALUE...   the activity on top starts CLASS for a result, which is printed
 * stop CLASS                  stop a started service
 * wait MS                     let MS milliseconds pass, on the app's clock and in real time
 * network wifi|mobile|none    the device's network changes to that
 * grant PERMISSION            the user allows a permission
 * background / foreground     the user leaves the app / comes back to it
 * navigate URL                the page on top goes to URL (its WebViewClient is asked first)
 * loaded                      the page on top has finished loading
 * sslerror                    the page on top meets a certificate it can't trust; the handler's answer is printed
 * install PACKAGE             another app (e.g. com.tencent.mm) is installed on the device
 * broadcast ACTION KEY=VALUE...   another app sends a broadcast with those extras (VALUE as for start)
 * # ...                       a comment
 * </pre>
 * call and set lines on the stand-ins (localstub.*), and grant lines, before the file's first other action run
 * before the app boots. Started activities honour FLAG_ACTIVITY_CLEAR_TOP and FLAG_ACTIVITY_SINGLE_TOP, and the
 * clipboard's text is shown after an action that changed it.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {StartApp.RecordingWebView.class, StartApp.DevicePlayer.class, StartApp.DeviceRecorder.class,
        StartApp.DeviceFrames.class})
public class StartApp {

    /** Records every page load and script that the app gives a WebView. */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        static final List<String> events = new ArrayList<>();

        @Implementation
        @Override
        protected void loadUrl(String url) {
            events.add("url: " + url);
            super.loadUrl(url);
        }

        @Implementation
        @Override
        protected void loadUrl(String url, Map<String, String> headers) {
            events.add("url: " + url + " " + headers);
            super.loadUrl(url, headers);
        }

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            events.add("js: " + script);
            super.evaluateJavascript(script, callback);
        }
    }

    /**
     * The device's media player: a file that is not there fails setDataSource with an IOException, and a URL that
     * does not answer ends its preparing in onError, as on a phone; a source that is there plays.
     */
    @Implements(MediaPlayer.class)
    public static class DevicePlayer extends ShadowMediaPlayer {
        @Override
        public void setDataSource(DataSource source) throws IOException {
            if (isMissingFile(nameOf(source))) {
                throw new FileNotFoundException(nameOf(source));
            }
            super.setDataSource(source);
        }

        @Implementation
        @Override
        protected void prepareAsync() {
            String name = nameOf(getDataSource());
            boolean fails = name.matches("https?://.*") && !answers(name);
            if (fails) {
                getMediaInfo().setPreparationDelay(-1);
            }
            super.prepareAsync();
            if (fails) {
                getHandler().post(() -> invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO));
            }
        }

        /** Whether the URL answers with its file when the player fetches it. */
        private static boolean answers(String url) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(2000);
                connection.setReadTimeout(5000);
                try {
                    return connection.getResponseCode() < 400;
                } finally {
                    connection.disconnect();
                }
            } catch (IOException e) {
                return false;
            }
        }
    }

    /**
     * The device's media recorder: its output file is there once it is prepared, and holds the video (bytes of its
     * own, at the set bit rate for the time recorded on the app's clock) once it is stopped.
     */
    @Implements(MediaRecorder.class)
    public static class DeviceRecorder extends ShadowMediaRecorder {
        private long started;

        @Implementation
        @Override
        protected void prepare() {
            super.prepare();
            write(new byte[0]);
        }

        @Implementation
        @Override
        protected void start() {
            super.start();
            started = SystemClock.uptimeMillis();
        }

        @Implementation
        @Override
        protected void stop() {
            super.stop();
            byte[] video = new byte[(int) ((SystemClock.uptimeMillis() - started) * getVideoEncodingBitRate() / 8000)];
            Arrays.fill(video, (byte) 0xA5);
            write(video);
        }

        private void write(byte[] bytes) {
            try {
                Files.write(new File(getOutputPath()).toPath(), bytes);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /** The device's frame reader: a video file that is there gives a frame (a plain one), any other source none. */
    @Implements(MediaMetadataRetriever.class)
    public static class DeviceFrames extends ShadowMediaMetadataRetriever {
        private boolean there;

        @Override
        public void setDataSource(DataSource source) {
            if (isMissingFile(nameOf(source))) {
                throw new IllegalArgumentException("no such file: " + nameOf(source));
            }
            super.setDataSource(source);
            there = true;
        }

        @Implementation
        @Override
        protected Bitmap getFrameAtTime(long timeUs, int option) {
            if (!there) {
                return null;
            }
            Bitmap frame = Bitmap.createBitmap(180, 320, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.GRAY);
            return frame;
        }
    }

    private static String nameOf(DataSource source) {
        return ReflectionHelpers.getField(source, "dataSource");
    }

    /** A file source (a path, or a file: URI) whose file is not on the device. */
    private static boolean isMissingFile(String name) {
        Uri uri = Uri.parse(name);
        return (uri.getScheme() == null || uri.getScheme().equals("file")) && !new File(uri.getPath()).isFile();
    }

    private static final class Entry {
        final ActivityController<? extends Activity> controller;
        final Activity caller;
        final int requestCode;
        boolean printResult;

        Entry(ActivityController<? extends Activity> controller, Activity caller, int requestCode) {
            this.controller = controller;
            this.caller = caller;
            this.requestCode = requestCode;
        }
    }

    private final Deque<Entry> stack = new ArrayDeque<>();
    private final List<ServiceController<? extends Service>> services = new ArrayList<>();
    /** The listeners made for the actions, held so that weak references to them stay. */
    private final List<Object> held = new ArrayList<>();
    private Application app;
    private StubServer server;
    private int toastsSeen;
    private int step;
    private File shots;
    private Object result;
    private int askedFor = -1;
    /** The device's media players the app made. */
    private final List<MediaPlayer> players = new ArrayList<>();
    private boolean clipChanged;

    @Test
    public void run() throws Exception {
        String file = System.getProperty("actions");
        List<String> actions = file == null || file.isEmpty()
                ? new ArrayList<>() : Files.readAllLines(new File(file).toPath(), StandardCharsets.UTF_8);
        shots = new File(System.getProperty("shots", "target/start"));
        shots.mkdirs();

        server = StubServer.start();
        System.out.println("stand-in servers at " + server.base());
        // A device's shared storage is there, as on a phone.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The device's media player plays a source that is there as a video of 10 s whose first frame shows 40 ms in.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo video = new ShadowMediaPlayer.MediaInfo(10000, 0);
            video.scheduleInfoAtOffset(40, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            return video;
        });
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // What the stand-ins hold, and what the user has allowed, when the app boots.
        int first = 0;
        for (; first < actions.size(); first++) {
            String line = actions.get(first).trim();
            String[] words = line.split("\\s+", 3);
            if (!line.isEmpty() && !line.startsWith("#") && !words[0].equals("grant")
                    && !(words.length > 1 && words[1].startsWith("localstub.") && words[0].matches("call|set"))) {
                break;
            }
            play(line);
        }
        app = RuntimeEnvironment.getApplication();
        app.getSystemService(ClipboardManager.class).addPrimaryClipChangedListener(() -> clipChanged = true);
        System.out.println("> start: " + app.getClass().getName());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        push(Class.forName(launch.getComponent().getClassName()), launch, null, -1);
        settle(10000);
        report();

        for (String line : actions.subList(first, actions.size())) {
            if (play(line.trim())) {
                settle(10000);
                report();
            }
        }
    }

    private boolean play(String line) {
        if (line.isEmpty() || line.startsWith("#")) {
            return false;
        }
        System.out.println("> " + line);
        try {
            perform(line);
        } catch (Throwable t) {
            Throwable cause = t instanceof java.lang.reflect.InvocationTargetException ? t.getCause() : t;
            System.out.println("  error: " + cause);
        }
        return true;
    }

    // ---- actions ----

    private void perform(String line) throws Exception {
        String[] words = line.split("\\s+", 3);
        String verb = words[0];
        switch (verb) {
            case "tap":
                find(words[1]).performClick();
                break;
            case "touch": {
                // A finger where the view is on the screen: whatever is on top there gets it.
                View view = find(words[1]);
                int[] at = new int[2];
                view.getLocationInWindow(at);
                long now = SystemClock.uptimeMillis();
                for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                    view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                            at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
                }
                break;
            }
            case "type": {
                View view = find(words[1]);
                String text = words.length > 2 ? words[2] : "";
                ((TextView) view).setText(text.equals("@result") ? String.valueOf(result) : text);
                break;
            }
            case "back": {
                Dialog dialog = topDialog();
                if (dialog != null) {
                    dialog.onBackPressed();
                } else {
                    // An activity that handles the key itself gets it; otherwise the back press goes as Android sends it.
                    Activity top = top();
                    if (handlesKeys(top.getClass())) {
                        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                    } else {
                        top.onBackPressed();
                    }
                }
                break;
            }
            case "js":
                callJs(words[1], words.length > 2 ? words[2] : "{}");
                break;
            case "dialog":
                pressDialog(line.substring(7).trim());
                break;
            case "call": {
                String[] parts = tokens(line);
                result = call(parts[1], parts[2], Arrays.copyOfRange(parts, 3, parts.length));
                System.out.println("  returned: " + result);
                break;
            }
            case "set": {
                String[] parts = line.split("\\s+", 4);
                setField(parts[1], parts[2], parts[3]);
                break;
            }
            case "start":
            case "startForResult": {
                String[] parts = tokens(line);
                int at = verb.equals("start") ? 1 : 2;
                Intent intent = withExtras(new Intent(top(), Class.forName(parts[at])), parts, at + 1);
                if (at == 2) {
                    askedFor = Integer.parseInt(parts[1]);
                    top().startActivityForResult(intent, askedFor);
                } else if (Service.class.isAssignableFrom(Class.forName(parts[1]))) {
                    top().startService(intent);
                } else {
                    top().startActivity(intent);
                }
                break;
            }
            case "stop":
                for (Iterator<ServiceController<? extends Service>> it = services.iterator(); it.hasNext(); ) {
                    ServiceController<? extends Service> service = it.next();
                    if (service.get().getClass().getName().equals(words[1])) {
                        service.destroy();
                        it.remove();
                        System.out.println("  service stopped: " + service.get().getClass().getSimpleName());
                    }
                }
                break;
            case "wait": {
                long millis = Long.parseLong(words[1]);
                for (long passed = 0; passed < millis; passed += 100) {
                    long step = Math.min(100, millis - passed);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
                    hostWork();
                    Thread.sleep(step);
                }
                break;
            }
            case "network":
                network(words[1]);
                break;
            case "grant": {
                // The system's grant for the app, which holds before the app runs too.
                Method grant = ShadowInstrumentation.class.getDeclaredMethod("grantPermissions", String[].class);
                grant.setAccessible(true);
                grant.invoke(Shadow.extract(ShadowInstrumentation.getInstrumentation()), (Object) new String[] {words[1]});
                break;
            }
            case "background":
                importance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
                stack.peek().controller.pause().stop();
                break;
            case "foreground":
                importance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
                stack.peek().controller.restart().resume();
                break;
            case "navigate":
                navigate(words[1]);
                break;
            case "loaded": {
                WebView web = page();
                shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
                break;
            }
            case "sslerror": {
                // As a WebView does: its client (or, with none, the default one) decides through the handler.
                WebView web = page();
                WebViewClient client = shadowOf(web).getWebViewClient();
                SslErrorHandler handler = new SslErrorHandler() {
                    @Override
                    public void proceed() {
                        System.out.println("  ssl error handler: proceed");
                    }

                    @Override
                    public void cancel() {
                        System.out.println("  ssl error handler: cancel");
                    }
                };
                String host = Uri.parse(String.valueOf(web.getUrl())).getHost();
                SslError error = new SslError(SslError.SSL_UNTRUSTED,
                        new SslCertificate(host, "untrusted issuer", (Date) null, (Date) null), web.getUrl());
                (client != null ? client : new WebViewClient()).onReceivedSslError(web, handler, error);
                break;
            }
            case "install": {
                // Another app on the device, as the package installer puts it there.
                PackageInfo info = new PackageInfo();
                info.packageName = words[1];
                info.applicationInfo = new ApplicationInfo();
                info.applicationInfo.packageName = words[1];
                shadowOf(app.getPackageManager()).installPackage(info);
                break;
            }
            case "broadcast": {
                String[] parts = tokens(line);
                Intent intent = withExtras(new Intent(parts[1]), parts, 2);
                for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(intent)) {
                    System.out.println("  received by " + receiver.getClass().getSimpleName());
                }
                app.sendBroadcast(intent);
                break;
            }
            default:
                throw new IllegalArgumentException("unknown action " + verb);
        }
    }

    /** The words of a line; JSON ({..} or [..]) and quoted text stay one word. */
    private static String[] tokens(String line) {
        List<String> words = new ArrayList<>();
        StringBuilder word = new StringBuilder();
        int depth = 0;
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (Character.isWhitespace(c) && depth == 0 && !quoted) {
                if (word.length() > 0) {
                    words.add(unquoted(word.toString()));
                    word.setLength(0);
                }
                continue;
            }
            if (c == '"' && (i == 0 || line.charAt(i - 1) != '\\')) {
                quoted = !quoted;
            } else if (!quoted && (c == '{' || c == '[')) {
                depth++;
            } else if (!quoted && (c == '}' || c == ']')) {
                depth--;
            }
            word.append(c);
        }
        if (word.length() > 0) {
            words.add(unquoted(word.toString()));
        }
        return words.toArray(new String[0]);
    }

    private static String unquoted(String word) {
        return word.length() > 1 && word.startsWith("\"") && word.endsWith("\"") ? word.substring(1, word.length() - 1) : word;
    }

    /** The intent with the extras KEY=VALUE of parts from index from on (numbers as int, true/false, else as for call). */
    private Intent withExtras(Intent intent, String[] parts, int from) throws Exception {
        for (int i = from; i < parts.length; i++) {
            String[] pair = parts[i].split("=", 2);
            if (pair[1].matches("-?\\d+")) {
                intent.putExtra(pair[0], Integer.parseInt(pair[1]));
            } else if (pair[1].equals("true") || pair[1].equals("false")) {
                intent.putExtra(pair[0], Boolean.parseBoolean(pair[1]));
            } else {
                Object value = value(Object.class, Object.class, pair[1]);
                if (value instanceof Parcelable) {
                    intent.putExtra(pair[0], (Parcelable) value);
                } else if (value instanceof Serializable && !(value instanceof String)) {
                    intent.putExtra(pair[0], (Serializable) value);
                } else {
                    intent.putExtra(pair[0], String.valueOf(value));
                }
            }
        }
        return intent;
    }

    /** The device's network becomes wifi, mobile data or none, and the system says so. */
    private void network(String kind) {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        boolean none = kind.equals("none");
        int type = kind.equals("wifi") ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE;
        shadowOf(cm).setActiveNetworkInfo(none ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        if (!none) {
            NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
            shadowOf(capabilities).addTransportType(type == ConnectivityManager.TYPE_WIFI
                    ? NetworkCapabilities.TRANSPORT_WIFI : NetworkCapabilities.TRANSPORT_CELLULAR);
            shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), capabilities);
        }
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** The app's process as the system ranks it: in the foreground, or cached in the background. */
    private void importance(int importance) {
        ActivityManager.RunningAppProcessInfo process =
                new ActivityManager.RunningAppProcessInfo(app.getApplicationInfo().processName, Process.myPid(), null);
        process.importance = importance;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(List.of(process));
    }

    /** The WebView the user sees: on the dialog on top, else on the activity on top. */
    private WebView page() {
        Dialog dialog = topDialog();
        WebView web = dialog == null ? null : findWebView(dialog.getWindow().getDecorView(), true);
        web = web != null ? web : findWebView(top().getWindow().getDecorView(), true);
        if (web == null) {
            throw new IllegalStateException("no page on screen");
        }
        return web;
    }

    /** The page goes to a URL: as Android does, its WebViewClient may take it over, else the WebView loads it. */
    private void navigate(String url) {
        WebView web = page();
        WebViewClient client = shadowOf(web).getWebViewClient();
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return true;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
        if (client == null || !client.shouldOverrideUrlLoading(web, request)) {
            web.loadUrl(url);
        }
    }

    private static boolean handlesKeys(Class<?> type) {
        for (Class<?> c = type; c != Activity.class && c != null; c = c.getSuperclass()) {
            try {
                c.getDeclaredMethod("onKeyDown", int.class, KeyEvent.class);
                return true;
            } catch (NoSuchMethodException e) {
                // look further up
            }
        }
        return false;
    }

    private View find(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        if (id == 0) {
            id = app.getResources().getIdentifier(idName, "id", "android");
        }
        Dialog dialog = topDialog();
        View view = null;
        if (dialog != null && id != 0) {
            view = dialog.getWindow().getDecorView().findViewById(id);
        }
        if (view == null && id != 0) {
            view = top().getWindow().getDecorView().findViewById(id);
        }
        if (view == null) {
            throw new IllegalArgumentException("no view with id " + idName + " on screen");
        }
        return view;
    }

    private void callJs(String method, String json) throws Exception {
        WebView web = findWebView(top().getWindow().getDecorView(), false);
        Object bridge = shadowOf(web).getJavascriptInterface("FoyoJS");
        if (bridge == null) {
            throw new IllegalStateException("no FoyoJS on the page");
        }
        Method m = bridge.getClass().getMethod(method, String.class);
        // The page's calls arrive on the WebView's bridge thread, not on the main thread.
        Throwable[] failure = new Throwable[1];
        Thread thread = new Thread(() -> {
            try {
                m.invoke(bridge, json);
            } catch (Throwable t) {
                failure[0] = t;
            }
        }, "JavaBridge");
        thread.start();
        long end = System.currentTimeMillis() + 5000;
        while (thread.isAlive() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            thread.join(20);
        }
        if (failure[0] != null) {
            throw new Exception(failure[0] instanceof java.lang.reflect.InvocationTargetException
                    ? failure[0].getCause() : failure[0]);
        }
    }

    /** The first WebView under view; with shown, the first that is on screen (not hidden, nor in a hidden group). */
    private static WebView findWebView(View view, boolean shown) {
        if (shown && view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i), shown);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void pressDialog(String which) {
        Dialog dialog = topDialog();
        if (dialog == null) {
            throw new IllegalStateException("no dialog showing");
        }
        if (dialog instanceof AlertDialog) {
            int button = which.equals("positive") ? AlertDialog.BUTTON_POSITIVE
                    : which.equals("negative") ? AlertDialog.BUTTON_NEGATIVE
                    : which.equals("neutral") ? AlertDialog.BUTTON_NEUTRAL : 0;
            if (button != 0) {
                ((AlertDialog) dialog).getButton(button).performClick();
                return;
            }
        }
        View view = findByText(dialog.getWindow().getDecorView(), which);
        if (view == null) {
            throw new IllegalArgumentException("no button " + which + " on the dialog");
        }
        for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        view.performClick();
    }

    private static View findByText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The app's single instance of a class: getInstance(), or its static field instance / INSTANCE. */
    private static Object singleton(Class<?> type) throws Exception {
        try {
            return type.getMethod("getInstance").invoke(null);
        } catch (NoSuchMethodException e) {
            for (String name : new String[] {"instance", "INSTANCE"}) {
                try {
                    return type.getField(name).get(null);
                } catch (NoSuchFieldException ignored) {
                    // try the next name
                }
            }
            return null;
        }
    }

    /** CLASS, or CLASS#field#field...: the class's instance, then the named fields in turn. */
    private static Object[] target(String path) throws Exception {
        String[] parts = path.split("#");
        Class<?> type = Class.forName(parts[0]);
        Object object = null;
        for (int i = 1; i < parts.length; i++) {
            Field field = type.getField(parts[i]);
            object = field.get(Modifier.isStatic(field.getModifiers()) ? null : object != null ? object : singleton(type));
            type = field.getType();
        }
        return new Object[] {type, object};
    }

    private Object call(String path, String methodName, String[] args) throws Exception {
        Object[] resolved = target(path);
        Class<?> type = resolved[1] != null ? resolved[1].getClass() : (Class<?>) resolved[0];
        for (boolean onStatic : new boolean[] {true, false}) {
            for (Method m : type.getMethods()) {
                if (!m.getName().equals(methodName) || m.getParameterCount() != args.length
                        || Modifier.isStatic(m.getModifiers()) != onStatic) {
                    continue;
                }
                Object[] values = convert(m.getParameterTypes(), m.getGenericParameterTypes(), args);
                if (values == null) {
                    continue;
                }
                Object target = onStatic ? null : resolved[1] != null ? resolved[1] : singleton(type);
                return m.invoke(target, values);
            }
        }
        throw new NoSuchMethodException(path + "." + methodName + " with " + args.length + " arguments");
    }

    private void setField(String path, String fieldName, String value) throws Exception {
        Object[] resolved = target(path);
        Class<?> type = resolved[1] != null ? resolved[1].getClass() : (Class<?>) resolved[0];
        Field field = type.getField(fieldName);
        Object target = Modifier.isStatic(field.getModifiers()) ? null : resolved[1] != null ? resolved[1] : singleton(type);
        Object[] values = convert(new Class<?>[] {field.getType()}, new Type[] {field.getGenericType()}, new String[] {value});
        if (values == null) {
            throw new IllegalArgumentException(value + " does not fit " + field.getType().getName());
        }
        field.set(target, values[0]);
    }

    private static final Object NO_FIT = new Object();

    private Object[] convert(Class<?>[] types, Type[] generics, String[] args) throws Exception {
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            values[i] = value(types[i], generics[i], args[i]);
            if (values[i] == NO_FIT) {
                return null;
            }
        }
        return values;
    }

    /** An argument as a value of type t (generic: its full type), or NO_FIT. */
    private Object value(Class<?> t, Type generic, String a) throws Exception {
        try {
            if (a.equals("@result")) {
                Class<?> boxed = t.isPrimitive() ? MethodType.methodType(t).wrap().returnType() : t;
                if (result == null ? !t.isPrimitive() : boxed.isInstance(result)) {
                    return result;
                }
                a = String.valueOf(result);
            }
            if (a.equals("null") && !t.isPrimitive()) {
                return null;
            } else if (a.equals("@activity") && t.isInstance(top())) {
                return top();
            } else if (a.equals("@context") && t.isInstance(app)) {
                return app;
            } else if (a.equals("@consent") && t.isAssignableFrom(Intent.class)) {
                // The data of the user's yes to the system's screen-capture dialog.
                return new Intent().putExtra("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", new Binder());
            } else if (a.startsWith("@new:")) {
                Object made = create(a.substring(5));
                return t.isInstance(made) ? made : NO_FIT;
            } else if (a.equals("@activityRef") && t.isAssignableFrom(WeakReference.class)) {
                return new WeakReference<>(top());
            } else if (a.startsWith("@") && t == WeakReference.class) {
                Type inner = generic instanceof ParameterizedType
                        ? ((ParameterizedType) generic).getActualTypeArguments()[0] : Object.class;
                Object referent = value(inner instanceof Class ? (Class<?>) inner : Object.class, inner, a);
                return referent == NO_FIT ? NO_FIT : new WeakReference<>(referent);
            } else if (a.equals("@listener") && t.isInterface()) {
                Object listener = Proxy.newProxyInstance(t.getClassLoader(), new Class<?>[] {t}, (proxy, method, margs) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.getName().equals("equals") ? proxy == margs[0]
                                : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : t.getName();
                    }
                    List<String> shown = new ArrayList<>();
                    for (Object arg : margs == null ? new Object[0] : margs) {
                        shown.add(describe(arg));
                    }
                    System.out.println("  " + t.getSimpleName() + "." + method.getName() + shown);
                    return null;
                });
                held.add(listener);
                return listener;
            } else if (t == int.class || t == Integer.class) {
                return Integer.parseInt(a);
            } else if (t == long.class || t == Long.class) {
                return Long.parseLong(a);
            } else if (t == boolean.class || t == Boolean.class) {
                return a.equals("true") || a.equals("false") ? Boolean.parseBoolean(a) : NO_FIT;
            } else if (t == byte[].class) {
                return a.getBytes(StandardCharsets.UTF_8);
            } else if (t.isEnum()) {
                for (Object constant : t.getEnumConstants()) {
                    if (((Enum<?>) constant).name().equals(a)) {
                        return constant;
                    }
                }
                return NO_FIT;
            } else if (a.startsWith("{") && t.isAssignableFrom(JSONObject.class)) {
                return new JSONObject(a);
            } else if (a.startsWith("[") && t.isAssignableFrom(JSONArray.class)) {
                return new JSONArray(a);
            } else if (t == String.class || t == CharSequence.class || t == Object.class) {
                return a;
            }
            return NO_FIT;
        } catch (NumberFormatException | org.json.JSONException e) {
            return NO_FIT;
        }
    }

    /** A value as the user reads it: its own text, else its class and public fields. */
    private static String describe(Object value) throws Exception {
        if (value == null || value.getClass().isArray()) {
            return Arrays.deepToString(new Object[] {value}).replaceAll("^\\[|\\]$", "");
        }
        if (value.getClass().getMethod("toString").getDeclaringClass() != Object.class) {
            return value.toString();
        }
        List<String> fields = new ArrayList<>();
        for (Field field : value.getClass().getFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                fields.add(field.getName() + "=" + field.get(value));
            }
        }
        return value.getClass().getSimpleName() + fields;
    }

    /** CLASS{JSON}: a new object of the class, with the public fields that the JSON gives. */
    private Object create(String spec) throws Exception {
        int brace = spec.indexOf('{');
        Class<?> type = Class.forName(brace < 0 ? spec : spec.substring(0, brace));
        Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object made = constructor.newInstance();
        JSONObject fields = new JSONObject(brace < 0 ? "{}" : spec.substring(brace));
        for (Iterator<String> names = fields.keys(); names.hasNext(); ) {
            String name = names.next();
            Field field = type.getField(name);
            Object value = value(field.getType(), field.getGenericType(), String.valueOf(fields.get(name)));
            if (value == NO_FIT) {
                throw new IllegalArgumentException(fields.get(name) + " does not fit " + name);
            }
            field.set(made, value);
        }
        return made;
    }

    // ---- the host's part ----

    private void push(Class<?> type, Intent intent, Activity caller, int requestCode) {
        @SuppressWarnings("unchecked")
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity((Class<? extends Activity>) type, intent);
        Entry below = stack.peek();
        stack.push(new Entry(controller, caller, requestCode));
        controller.setup();
        if (below != null && !below.controller.get().isFinishing()) {
            below.controller.pause().stop();
        }
    }

    private Activity top() {
        return stack.isEmpty() ? null : stack.peek().controller.get();
    }

    /**
     * Runs the main looper and does what Android does for the app's requests until things are quiet: no request
     * is being answered and nothing new has come for a while.
     */
    private void settle(long maxMillis) throws Exception {
        long end = System.currentTimeMillis() + maxMillis;
        int quiet = 0;
        while (System.currentTimeMillis() < end && quiet < 6) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = hostWork() | news();
            quiet = changed || server.open() > 0 ? 0 : quiet + 1;
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int seen;

    /** Whether a request, a page event or a toast has come since the last look. */
    private boolean news() {
        int now = server.started() + RecordingWebView.events.size() + shadowOf(app).getShownToasts().size();
        boolean changed = now != seen;
        seen = now;
        return changed;
    }

    private boolean hostWork() throws Exception {
        boolean changed = false;
        Activity top = top();
        // Robolectric records a start both in the started list and, from an activity, in its for-result list.
        Intent started = shadowOf(app).getNextStartedActivity();
        if (started != null) {
            ShadowActivity.IntentForResult forResult = top == null ? null : shadowOf(top).getNextStartedActivityForResult();
            int requestCode = forResult != null && forResult.intent.filterEquals(started) ? forResult.requestCode : -1;
            if (started.getComponent() != null && !toRunning(started)) {
                push(Class.forName(started.getComponent().getClassName()), started, top, requestCode);
                if (requestCode >= 0 && requestCode == askedFor) {
                    stack.peek().printResult = true;
                    askedFor = -1;
                }
            } else if (started.getComponent() == null) {
                System.out.println("  intent for another app: " + started);
            }
            changed = true;
        }
        Intent service = shadowOf(app).getNextStartedService();
        if (service != null && service.getComponent() != null) {
            @SuppressWarnings("unchecked")
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(service.getComponent().getClassName());
            services.add(Robolectric.buildService(type, service).create().startCommand(0, services.size() + 1));
            System.out.println("  service started: " + type.getSimpleName());
            changed = true;
        }
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews()) {
            changed |= giveSurfaces(window);
        }
        while (!stack.isEmpty() && stack.peek().controller.get().isFinishing()) {
            Entry done = stack.pop();
            Activity finished = done.controller.get();
            done.controller.pause().stop().destroy();
            if (done.caller != null && done.requestCode >= 0) {
                Intent data = shadowOf(finished).getResultIntent();
                if (done.printResult) {
                    System.out.println("  result of " + finished.getClass().getSimpleName() + ": code "
                            + shadowOf(finished).getResultCode() + ", data " + (data == null ? null : data.getExtras()));
                }
                shadowOf(done.caller).receiveResult(new Intent(finished, finished.getClass()),
                        shadowOf(finished).getResultCode(), data);
            }
            if (!stack.isEmpty() && !stack.peek().controller.get().isFinishing()) {
                stack.peek().controller.restart().resume();
            }
            changed = true;
        }
        return changed;
    }

    /** As the system's renderer does, a shown TextureView gets its surface once laid out, and its listener hears of it. */
    private static boolean giveSurfaces(View view) {
        boolean given = false;
        if (view instanceof TextureView && view.isShown() && view.getWidth() > 0
                && ((TextureView) view).getSurfaceTexture() == null) {
            TextureView texture = (TextureView) view;
            SurfaceTexture surface = new SurfaceTexture(false);
            texture.setSurfaceTexture(surface);
            if (texture.getSurfaceTextureListener() != null) {
                texture.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, view.getWidth(), view.getHeight());
            }
            given = true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            given |= giveSurfaces(((ViewGroup) view).getChildAt(i));
        }
        return given;
    }

    /**
     * A start that Android hands to a running activity of the class: with FLAG_ACTIVITY_SINGLE_TOP the one on top,
     * with FLAG_ACTIVITY_CLEAR_TOP as well the newest one anywhere, whose activities above are closed. It gets the
     * intent (onNewIntent) instead of a new activity being made.
     */
    private boolean toRunning(Intent intent) {
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) == 0) {
            return false;
        }
        boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
        List<Entry> above = new ArrayList<>();
        for (Entry entry : stack) {
            Activity activity = entry.controller.get();
            if (activity.isFinishing()) {
                continue;
            }
            if (activity.getClass().getName().equals(intent.getComponent().getClassName())) {
                above.forEach(closed -> closed.controller.get().finish());
                entry.controller.newIntent(intent);
                System.out.println("  new intent for " + activity.getClass().getSimpleName());
                return true;
            }
            if (!clearTop) {
                return false;
            }
            above.add(entry);
        }
        return false;
    }

    private static Dialog topDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    // ---- what the user gets ----

    private void report() throws Exception {
        for (String event : RecordingWebView.events) {
            System.out.println("  " + event);
        }
        RecordingWebView.events.clear();
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (int i = toastsSeen; i < toasts.size(); i++) {
            System.out.println("  toast: " + textOf(toasts.get(i)));
        }
        toastsSeen = toasts.size();
        if (clipChanged) {
            ClipData clip = app.getSystemService(ClipboardManager.class).getPrimaryClip();
            System.out.println("  clipboard: " + (clip == null || clip.getItemCount() == 0 ? "" : clip.getItemAt(0).coerceToText(app)));
            clipChanged = false;
        }
        for (String request : server.takeReceived()) {
            System.out.println("  server got: " + request);
        }
        for (MediaPlayer player : players) {
            ShadowMediaPlayer shadow = shadowOf(player);
            if (shadow.getState() != ShadowMediaPlayer.State.END) {
                // A player given no source, or whose source failed, has no length: it shows by its state.
                System.out.println("  media player: " + shadow.getState() + (shadow.getMediaInfo() == null
                        || shadow.getState() == ShadowMediaPlayer.State.ERROR ? ""
                        : " at " + shadow.getCurrentPositionRaw() + " of " + shadow.getDurationRaw() + " ms")
                        + ", " + shadow.getSourceUri());
            }
        }
        Activity top = top();
        if (top == null) {
            System.out.println("  screen: the app has closed");
            return;
        }
        StringBuilder screen = new StringBuilder(top.getClass().getSimpleName());
        List<Fragment> fragments = top.getFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment.isVisible()) {
                screen.append(" / ").append(fragment.getClass().getSimpleName());
            }
        }
        System.out.println("  screen: " + screen);
        List<String> texts = new ArrayList<>();
        collectTexts(top.getWindow().getDecorView(), texts);
        System.out.println("  texts: " + texts);
        // The app's own windows over the screen (a floating tip, a popup): neither an activity's nor a dialog's.
        List<View> known = new ArrayList<>();
        stack.forEach(entry -> known.add(entry.controller.get().getWindow().getDecorView()));
        ShadowDialog.getShownDialogs().forEach(shown -> known.add(shown.getWindow().getDecorView()));
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews()) {
            if (!known.contains(window)) {
                List<String> windowTexts = new ArrayList<>();
                collectTexts(window, windowTexts);
                System.out.println("  window: " + windowTexts);
            }
        }
        Dialog dialog = topDialog();
        if (dialog != null) {
            List<String> dialogTexts = new ArrayList<>();
            collectTexts(dialog.getWindow().getDecorView(), dialogTexts);
            System.out.println("  dialog: " + dialog.getClass().getSimpleName() + " " + dialogTexts);
        }
        screenshot(top, dialog);
    }

    private static String textOf(Toast toast) {
        View view = toast.getView();
        if (view != null) {
            List<String> texts = new ArrayList<>();
            collectTexts(view, texts);
            return String.join(" ", texts);
        }
        return String.valueOf((Object) org.robolectric.util.ReflectionHelpers.getField(shadowOf(toast), "text"));
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    private void screenshot(Activity top, Dialog dialog) throws Exception {
        View root = top.getWindow().getDecorView();
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        if (dialog != null) {
            View dialogView = dialog.getWindow().getDecorView();
            canvas.drawARGB(120, 0, 0, 0);
            canvas.save();
            canvas.translate((width - dialogView.getWidth()) / 2f, (height - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
            canvas.restore();
        }
        File out = new File(shots, String.format("%02d.png", step++));
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("  screenshot: " + out.getPath());
    }
}
