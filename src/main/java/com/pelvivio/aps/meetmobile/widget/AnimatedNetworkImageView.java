/*
 * Image view that loads a bitmap for url through a BitmapLoader and shows it. A bitmap that
 * arrives from the network, rather than from the cache, is faded and scaled in. Each layout pass
 * calls loadImage, which sizes the request from the view, keeps an in-flight request for the same
 * URL and cancels one for a different URL. The current request stays in imageContainer until it is
 * replaced, cleared or the view is detached. imageLoader must be set before a non-empty url is
 * laid out, and loads must run on the main thread.
 */
package com.pelvivio.aps.meetmobile.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.VolleyError;

import lib.net.http.toolbox.BitmapLoader;

public class AnimatedNetworkImageView extends ImageView {
    /**
     * The URL of the network image to load.
     */
    public String url;
    /**
     * Resource shown when a response carries no bitmap yet; 0 leaves the view unchanged.
     */
    public int defaultImageResId;
    /**
     * Resource shown when loading fails; 0 disables it.
     */
    public int errorImageResId;
    public BitmapLoader imageLoader;
    /**
     * The request this view currently owns; it is replaced, cancelled or nulled only in loadImage
     * and onDetachedFromWindow.
     */
    public BitmapLoader.BitmapContainer imageContainer;

    public AnimatedNetworkImageView(Context context) {
        this(context, null);
    }
    
    public void setErrorImageResId(int resid) {
        this.errorImageResId = resid;
    }
    
    public void setDefaultImageResId(int resid) {
        this.defaultImageResId = resid;
    }

    public AnimatedNetworkImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimatedNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        // Redraws after a state change such as pressed or focused.
        invalidate();
    }

    public final void loadImage(final boolean animate) {
        int width = getWidth();
        int height = getHeight();
        // With both dimensions wrap_content the view loads even before it has a size. Otherwise a
        // view whose width and height are both 0 waits for a later layout with real dimensions.
        boolean isWrapWrap = getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT &&
                getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT;

        if (width == 0 && height == 0 && !isWrapWrap) {
            return;
        }

        // A null or empty url cancels any pending request and clears the image.
        if (TextUtils.isEmpty(url)) {
            if (imageContainer != null) {
                imageContainer.cancel();
                imageContainer = null;
            }
            setImageBitmap(null);
            return;
        }

        if (imageContainer != null && imageContainer.requestUrl != null) {
            // The same URL is already loaded or loading, so repeated layouts do not restart the
            // request.
            if (imageContainer.requestUrl.equals(url)) {
                return;
            }
            // For a different URL, the old request is cancelled and the view blanked so the old
            // image is not shown under the new URL.
            imageContainer.cancel();
            setImageBitmap(null);
        }

        // The same scale type goes into the cache key and into the load request; if they differed,
        // the cache check below would not match the entry the loader uses.
        ScaleType scaleType = ScaleType.CENTER_INSIDE;

        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("ImageLoader must be invoked from the main thread.");
        }
        String cacheKey = BitmapLoader.cacheKey(url, width, height, scaleType);
        // Sampled before the load starts. A true value suppresses the animation even after the
        // response is re-delivered through post.
        final boolean wasCached = imageLoader.cache.getBitmap(cacheKey) != null;
        BitmapLoader.BitmapContainer newContainer = imageLoader.load(url,
                new BitmapLoader.BitmapListener() {
                    @Override
                    public void onResponse(final BitmapLoader.BitmapContainer container, boolean isImmediate) {
                        // An immediate response during an animated load is re-delivered on a later
                        // main-loop turn as non-immediate. For example, a cache hit then runs with
                        // isImmediate false and wasCached true, so it is set without animation.
                        if (isImmediate && animate) {
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    onResponse(container, false);
                                }
                            });
                            return;
                        }
                        if (container.bitmap != null) {
                            // Animates only a bitmap that arrived after the request started and
                            // was not in the cache when loadImage ran.
                            applyBitmapAnimated(AnimatedNetworkImageView.this, container.bitmap, !isImmediate && !wasCached);
                        } else if (defaultImageResId != 0) {
                            setImageResource(defaultImageResId);
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        if (errorImageResId != 0) {
                            setImageResource(errorImageResId);
                        }
                    }
                }, width, height, scaleType);

        imageContainer = newContainer;
    }

    /**
     * With animate false the bitmap is set at once. Otherwise the view first jumps (duration 0) to
     * 95% scale and zero alpha; when that ends, the bitmap is set and the view scales and fades
     * back to normal over 220 ms.
     */
    public final void setBitmapAnimated(final Bitmap bitmap, boolean animate) {
        if (!animate) {
            super.setImageBitmap(bitmap);
            return;
        }
        
        //Animation
        animate()
                .scaleY(0.95f)
                .scaleX(0.95f)
                .alpha(0.0f)
                .setDuration(0)
                .setListener(new AnimatorListenerAdapter() {
                    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Calls the ImageView setter directly, because this class's setImageBitmap
                        // routes back into setBitmapAnimated.
                        AnimatedNetworkImageView.super.setImageBitmap(bitmap);
                        // The listener is cleared so that the end of this second animation does
                        // not run this callback again.
                        animate()
                                .alpha(1f)
                                .scaleY(1f)
                                .scaleX(1f)
                                .setDuration(220)
                                .setListener(null);
                    }
                });

    }


    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // Every plain bitmap set, including the clears in loadImage, skips the animation.
        setBitmapAnimated(bitmap, false);
    }


    @Override
    public void onDetachedFromWindow() {
        // Cancelling and nulling the container means a layout after reattaching starts a fresh
        // load, since the same-URL shortcut no longer applies.
        if (imageContainer != null) {
            imageContainer.cancel();
            setImageBitmap(null);
            imageContainer = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs on every layout; the same-URL check in loadImage makes repeated calls return early.
        loadImage(true);
    }
    
    public static void applyBitmapAnimated(AnimatedNetworkImageView imageView, Bitmap bitmap, boolean animate) {
        imageView.setBitmapAnimated(bitmap, animate);
    }
}
