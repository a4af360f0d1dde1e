/*
 * Shows a banner near the top of the activity's window that takes no touches and no focus, and
 * removes it after 3 seconds. The constructor inflates the layout, loads the GIF and builds the
 * window params. It then adds the view through the activity's WindowManager and queues message 1
 * with a 3000 ms delay. handleMessage removes the view and then calls release, which nulls the
 * shared fields. release also runs on any failure, so a message that arrives after it finds
 * nothing to remove.
 */
package verifycode.ui;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import pl.droidsonroids.gif.GifDrawable;
import common.util.SdkUtils;
import device.network.ResourceIds;
import app.log.LogUtils;

import pl.droidsonroids.gif.GifImageView;

/**
 * 启动时候的tips
 */
public class SplashToast implements Handler.Callback{
    private static final String TAG = "fun_account 账号";

    //控制页面显示控制器
    public WindowManager windowManager;
    //ToastView
    public View toastView;
    //控制view
    public WindowManager.LayoutParams layoutParams;
    //延时关闭用的Handler
    public Handler handler;

    /**
     * Constructing the object is enough to show the banner, because there is no separate show
     * call. Any exception during setup is logged and the fields are released.
     */
    public SplashToast(Activity activity){
        try {
            windowManager = activity.getWindowManager();
            //1. 规定XML布局
            toastView = LayoutInflater.from(activity).inflate(ResourceIds.getInstance().getIdentifier("layout","lg_splash_toast"), null);
            LinearLayout ll = (LinearLayout) toastView.findViewById(ResourceIds.getInstance().getIdentifier("id","lg_ll_toast"));
            GifImageView gifImageView = (GifImageView)toastView.findViewById(ResourceIds.getInstance().getIdentifier("id","gif_view"));
            // Loading the resource as a GIF can throw an IOException, which is handled by the
            // catch below.
            GifDrawable drawable = new GifDrawable(
                    activity.getResources(), ResourceIds.getInstance().getIdentifier("drawable","lg_splash"));
            gifImageView.setImageDrawable(drawable);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(SdkUtils.dp2px(activity, 294), SdkUtils.dp2px(activity, 48));
            ll.setLayoutParams(layoutParams);
            // Must run before addView, which uses the window params in this.layoutParams rather
            // than the local RelativeLayout params of the same name.
            initLayoutParams(activity);
            // The Handler binds to the constructing thread's Looper, so the object must be built
            // on a thread that has one; the close message is handled on that thread.
            handler = new Handler(this);
            LogUtils.d(TAG,"addView-- mWdm ="+windowManager+" mToastView="+toastView);
            windowManager.addView(toastView,this.layoutParams);
            // Message 1 is the only message that handleMessage acts on, and 3000 ms is how long
            // the banner stays on screen.
            handler.sendEmptyMessageDelayed(1,3000);
            LogUtils.d(TAG,"send delay message");
        }catch (Exception e){
            LogUtils.d(TAG,"splash occur problem--"+ Log.getStackTraceString(e));
            release();
        }
    }

    /**
     * Clears the references only and does not remove the view, so it is called after removal or
     * after setup failed.
     */
    public final void release(){
        windowManager = null;
        toastView = null;
        layoutParams = null;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if(msg.what==1){
            try {
                // Covers the case where release has already run, for example after a failed setup.
                if(windowManager==null||toastView==null){
                    LogUtils.d(TAG,"mWdm is null or mToastView is null");
                    return true;
                }
                LogUtils.d(TAG,"receive close message--"+msg.what+" mWdm ="+windowManager+" mToastView="+toastView);
                // The view is detached right away, before this call returns, and then the fields
                // are cleared.
                windowManager.removeViewImmediate(toastView);
                release();
            }catch (Exception e){
                LogUtils.d(TAG,"remove exception--"+Log.getStackTraceString(e));
                release();
            }

        }
        // Every message is reported as handled, including codes other than 1.
        return true;
    }

    /**
     * The window type stays at the default application type, and the window is added through the
     * activity's own WindowManager.
     */
    public final void initLayoutParams(Activity activity) {
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;	//宽高
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.format = PixelFormat.TRANSLUCENT ;//图片之外其他地方透明
        layoutParams.windowAnimations = ResourceIds.getInstance().getIdentifier("style","SplashToast");

        // Together these flags let touches and key input reach the activity beneath the banner.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON// 保持屏幕常亮
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE// 不接收触摸事件
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;// 不获取焦点

        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;

        // With TOP gravity, y is an offset down from the top edge, here 48 dp.
        layoutParams.y = SdkUtils.dp2px(activity, 48);
    }
}
