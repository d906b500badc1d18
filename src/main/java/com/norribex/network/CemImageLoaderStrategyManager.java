/*
 * Loads one image into an ImageView through Glide, as a GlideImageLoaderOptions describes.
 * showImage picks a file or string source, then builds either a bitmap request without animation
 * or a drawable request. It applies only the options that are set, meaning non-zero resource ids
 * and a non-null cache strategy and transformation, and then starts the load into the view. The
 * manager keeps no state beyond its one instance.
 */
package com.norribex.network;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.io.File;

/**
 * Loads images into views with Glide, as a GlideImageLoaderOptions says.
 */
public class CemImageLoaderStrategyManager {

    private static CemImageLoaderStrategyManager mManager;

    /**
     * Checks, locks, then checks again, so only callers that race on first use contend for the
     * lock.
     */
    public static CemImageLoaderStrategyManager getIntance() {
        if (mManager == null) {
            synchronized (CemImageLoaderStrategyManager.class) {
                if (mManager == null) {
                    mManager = new CemImageLoaderStrategyManager();
                }
            }
        }
        return mManager;
    }

    private CemImageLoaderStrategyManager() {
    }

    /**
     * Shows the image at url (a url, or a file path when imageType is IMAGE_TYPE_FILE) in view. An
     * empty url shows the error image.
     */
    public void showImage(ImageView view, String url, GlideImageLoaderOptions options) {
        if (options == null) {
            // Null options fall back to the builder's defaults: a url source shown as a drawable,
            // with no placeholder, error image, cache strategy or transformation.
            options = new GlideImageLoaderOptions.Bulider().build();
        }
        // The request follows the lifecycle of the view's context, pausing and clearing with it
        // when that context is an Activity.
        RequestManager manager = Glide.with(view.getContext());
        DrawableTypeRequest<?> request;
        // A null path skips new File, which would throw NullPointerException on null, and goes to
        // load(null) instead.
        if (options.getImageType() == GlideImageLoaderOptions.IMAGE_TYPE_FILE && url != null) {
            request = manager.load(new File(url));
        } else {
            request = manager.load(url);
        }
        if (options.getShowImageType() == GlideImageLoaderOptions.SHOW_TYPE_BITMAP) {
            // Decodes to a bitmap and skips Glide's crossfade, so the view receives a plain
            // bitmap.
            BitmapRequestBuilder<?, Bitmap> builder = request.asBitmap().dontAnimate();
            // Resource id 0 is never valid on Android, so 0 stands for no placeholder here and no
            // error image below.
            if (options.getPlaceHolder() != 0) {
                builder = builder.placeholder(options.getPlaceHolder());
            }
            if (options.getError() != 0) {
                builder = builder.error(options.getError());
            }
            if (options.getDiskCacheStrategy() != null) {
                builder = builder.diskCacheStrategy(options.getDiskCacheStrategy());
            }
            if (options.getTransformation() != null) {
                // The bitmap builder takes the Bitmap transformation through transform, while the
                // drawable branch below must use bitmapTransform for the same object.
                builder = builder.transform(options.getTransformation());
            }
            // into starts the load, and Glide first cancels any earlier request still bound to
            // this view, so the last call for a view wins.
            builder.into(view);
        } else {
            DrawableRequestBuilder<?> builder = request;
            if (options.getPlaceHolder() != 0) {
                builder = builder.placeholder(options.getPlaceHolder());
            }
            if (options.getError() != 0) {
                builder = builder.error(options.getError());
            }
            if (options.getDiskCacheStrategy() != null) {
                builder = builder.diskCacheStrategy(options.getDiskCacheStrategy());
            }
            if (options.getTransformation() != null) {
                builder = builder.bitmapTransform(options.getTransformation());
            }
            builder.into(view);
        }
    }
}
