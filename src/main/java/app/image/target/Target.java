/*
 * Callbacks that a loading request drives on whatever receives its result: load start, failure,
 * clearing, and the ready resource with its transition, plus the asynchronous size lookup and the
 * request it holds.
 */
package app.image.target;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.request.Request;

import app.image.transition.Transition;

public interface Target<R> extends LifecycleListener {

    void onLoadStarted(Drawable placeholder);

    void onLoadFailed(Drawable errorDrawable);

    void onLoadCleared(Drawable placeholder);

    void onResourceReady(R resource, Transition<? super R> transition);

    void getSize(SizeReadyCallback cb);

    void removeSizeCallback(SizeReadyCallback cb);

    Request getRequest();

    void setRequest(Request request);
}
