package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Fragment;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.Map;

import localstub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/**
 * Starts the app as Android would, under Robolectric, and plays the user actions of a file (-Dactions=FILE), one a
 * line. The host's part only: it starts the local stand-in servers, boots the Application and the launcher activity,
 * starts the activities and services the app asks for, hands activity results back, and after each action prints
 * what the user gets and writes a screenshot under target/start/. Actions:
 * <pre>
 * tap ID                      click the view with that id (the top dialog first, then the top activity)
 * type ID TEXT                type text into the view with that id
 * back                        press the back key
 * js METHOD JSON              call a FoyoJS method with its JSON argument, as the game page does
 * dialog positive|negative|neutral|TEXT   press a button of the dialog on top
 * call CLASS METHOD ARGS...   call a static method, or one on the class's instance (getInstance() or its static
 *                             field instance), as the app's own code does; CLASS#field#... goes on to those fields
 *                             ARGS: @activity, @context, @listener, @activityRef, null, true/false, numbers, text
 * set CLASS FIELD VALUE       set a field (static or on the instance), VALUE as for call
 * start CLASS KEY=VALUE...    start one of the app's activities or services with those extras, as its code does
 * wait MS                     let the app run for MS milliseconds
 * # ...                       a comment
 * </pre>
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = StartApp.RecordingWebView.class)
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

    private static final class Entry {
        final ActivityController<? extends Activity> controller;
        final Activity caller;
        final int requestCode;

        Entry(ActivityController<? extends Activity> controller, Activity caller, int requestCode) {
            this.controller = controller;
            this.caller = caller;
            this.requestCode = requestCode;
        }
    }

    private final Deque<Entry> stack = new ArrayDeque<>();
    private final List<Service> services = new ArrayList<>();
    private Application app;
    private StubServer server;
    private int toastsSeen;
    private int step;
    private File shots;

    @Test
    public void run() throws Exception {
        String file = System.getProperty("actions");
        List<String> actions = file == null || file.isEmpty()
                ? new ArrayList<>() : Files.readAllLines(new File(file).toPath(), StandardCharsets.UTF_8);
        shots = new File(System.getProperty("shots", "target/start"));
        shots.mkdirs();

        server = StubServer.start();
        System.out.println("stand-in servers at " + server.base());
        app = RuntimeEnvironment.getApplication();
        System.out.println("> start: " + app.getClass().getName());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        push(Class.forName(launch.getComponent().getClassName()), launch, null, -1);
        settle(3000);
        report();

        for (String line : actions) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            try {
                perform(line);
            } catch (Throwable t) {
                Throwable cause = t instanceof java.lang.reflect.InvocationTargetException ? t.getCause() : t;
                System.out.println("  error: " + cause);
            }
            settle(2500);
            report();
        }
    }

    // ---- actions ----

    private void perform(String line) throws Exception {
        String[] words = line.split("\\s+", 3);
        String verb = words[0];
        switch (verb) {
            case "tap":
                find(words[1]).performClick();
                break;
            case "type": {
                View view = find(words[1]);
                ((TextView) view).setText(words.length > 2 ? words[2] : "");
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
                String[] parts = line.split("\\s+");
                Object result = call(parts[1], parts[2], Arrays.copyOfRange(parts, 3, parts.length));
                System.out.println("  returned: " + result);
                break;
            }
            case "set": {
                String[] parts = line.split("\\s+", 4);
                setField(parts[1], parts[2], parts[3]);
                break;
            }
            case "start": {
                String[] parts = line.split("\\s+");
                Intent intent = new Intent(top(), Class.forName(parts[1]));
                for (int i = 2; i < parts.length; i++) {
                    String[] pair = parts[i].split("=", 2);
                    if (pair[1].matches("-?\\d+")) {
                        intent.putExtra(pair[0], Integer.parseInt(pair[1]));
                    } else if (pair[1].equals("true") || pair[1].equals("false")) {
                        intent.putExtra(pair[0], Boolean.parseBoolean(pair[1]));
                    } else {
                        intent.putExtra(pair[0], pair[1]);
                    }
                }
                if (Service.class.isAssignableFrom(Class.forName(parts[1]))) {
                    top().startService(intent);
                } else {
                    top().startActivity(intent);
                }
                break;
            }
            case "wait":
                settle(Long.parseLong(words[1]));
                break;
            default:
                throw new IllegalArgumentException("unknown action " + verb);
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
        WebView web = findWebView(top().getWindow().getDecorView());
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

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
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
                Object[] values = convert(m.getParameterTypes(), args);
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
        Object[] values = convert(new Class<?>[] {field.getType()}, new String[] {value});
        if (values == null) {
            throw new IllegalArgumentException(value + " does not fit " + field.getType().getName());
        }
        field.set(target, values[0]);
    }

    private Object[] convert(Class<?>[] types, String[] args) {
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            Class<?> t = types[i];
            String a = args[i];
            try {
                if (a.equals("null") && !t.isPrimitive()) {
                    values[i] = null;
                } else if (a.equals("@activity") && t.isInstance(top())) {
                    values[i] = top();
                } else if (a.equals("@context") && t.isInstance(app)) {
                    values[i] = app;
                } else if (a.equals("@activityRef") && t.isAssignableFrom(WeakReference.class)) {
                    values[i] = new WeakReference<>(top());
                } else if (a.equals("@listener") && t.isInterface()) {
                    values[i] = Proxy.newProxyInstance(t.getClassLoader(), new Class<?>[] {t}, (proxy, method, margs) -> {
                        if (method.getDeclaringClass() == Object.class) {
                            return method.getName().equals("equals") ? proxy == margs[0]
                                    : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : t.getName();
                        }
                        System.out.println("  " + t.getSimpleName() + "." + method.getName()
                                + (margs == null ? "()" : Arrays.deepToString(margs)));
                        return null;
                    });
                } else if (t == int.class || t == Integer.class) {
                    values[i] = Integer.parseInt(a);
                } else if (t == long.class || t == Long.class) {
                    values[i] = Long.parseLong(a);
                } else if (t == boolean.class || t == Boolean.class) {
                    if (!a.equals("true") && !a.equals("false")) {
                        return null;
                    }
                    values[i] = Boolean.parseBoolean(a);
                } else if (t == String.class || t == CharSequence.class || t == Object.class) {
                    values[i] = a;
                } else {
                    return null;
                }
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return values;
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

    /** Runs the main looper and does what Android does for the app's requests until things are quiet. */
    private void settle(long maxMillis) throws Exception {
        long end = System.currentTimeMillis() + maxMillis;
        int quiet = 0;
        while (System.currentTimeMillis() < end && quiet < 6) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = hostWork();
            quiet = changed ? 0 : quiet + 1;
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean hostWork() throws Exception {
        boolean changed = false;
        Activity top = top();
        // Robolectric records a start both in the started list and, from an activity, in its for-result list.
        Intent started = shadowOf(app).getNextStartedActivity();
        if (started != null) {
            ShadowActivity.IntentForResult forResult = top == null ? null : shadowOf(top).getNextStartedActivityForResult();
            int requestCode = forResult != null && forResult.intent.filterEquals(started) ? forResult.requestCode : -1;
            if (started.getComponent() != null) {
                push(Class.forName(started.getComponent().getClassName()), started, top, requestCode);
            } else {
                System.out.println("  intent for another app: " + started);
            }
            changed = true;
        }
        Intent service = shadowOf(app).getNextStartedService();
        if (service != null && service.getComponent() != null) {
            @SuppressWarnings("unchecked")
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(service.getComponent().getClassName());
            services.add(Robolectric.buildService(type, service).create().startCommand(0, services.size() + 1).get());
            System.out.println("  service started: " + type.getSimpleName());
            changed = true;
        }
        while (!stack.isEmpty() && stack.peek().controller.get().isFinishing()) {
            Entry done = stack.pop();
            Activity finished = done.controller.get();
            done.controller.pause().stop().destroy();
            if (done.caller != null && done.requestCode >= 0) {
                shadowOf(done.caller).receiveResult(new Intent(finished, finished.getClass()),
                        shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
            }
            if (!stack.isEmpty() && !stack.peek().controller.get().isFinishing()) {
                stack.peek().controller.restart().resume();
            }
            changed = true;
        }
        return changed;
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
        for (String request : server.takeReceived()) {
            System.out.println("  server got: " + request);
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
