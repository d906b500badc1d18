package com.norribex.network;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * What CemImageLoaderStrategyManager.showImage does for one load: placeholder and error images,
 * disk cache, a bitmap transformation, where the image comes from (imageType) and how it is shown
 * (showImageType). Made with Bulider.
 */
public class GlideImageLoaderOptions {

    /**
     * imageType: the image is a url (or any string Glide loads as is).
     */
    public static final int IMAGE_TYPE_URL = 1;
    /**
     * imageType: the image is a path of a local file.
     */
    public static final int IMAGE_TYPE_FILE = 0;

    /**
     * showImageType: shown as Glide's drawable, with its fade-in.
     */
    public static final int SHOW_TYPE_DRAWABLE = 0;
    /**
     * showImageType: decoded to a bitmap and set without animation (for a zoomable view).
     */
    public static final int SHOW_TYPE_BITMAP = 1;

    private int imageType = IMAGE_TYPE_URL;
    private int showImageType = SHOW_TYPE_DRAWABLE;
    private int placeHolder = 0;
    private int error = 0;
    private DiskCacheStrategy diskCacheStrategy;
    private Transformation<Bitmap> transformation;

    private GlideImageLoaderOptions(Bulider bulider) {
        this.imageType = bulider.imageType;
        this.showImageType = bulider.showImageType;
        this.placeHolder = bulider.placeHolder;
        this.error = bulider.error;
        this.diskCacheStrategy = bulider.diskCacheStrategy;
        this.transformation = bulider.transformation;
    }

    public int getImageType() {
        return imageType;
    }

    public int getShowImageType() {
        return showImageType;
    }

    public int getPlaceHolder() {
        return placeHolder;
    }

    public int getError() {
        return error;
    }

    public DiskCacheStrategy getDiskCacheStrategy() {
        return diskCacheStrategy;
    }

    public Transformation<Bitmap> getTransformation() {
        return transformation;
    }

    public static class Bulider {
        private int imageType = IMAGE_TYPE_URL;
        private int showImageType = SHOW_TYPE_DRAWABLE;
        private int placeHolder = 0;
        private int error = 0;
        private DiskCacheStrategy diskCacheStrategy;
        private Transformation<Bitmap> transformation;

        public Bulider imageType(int imageType) {
            this.imageType = imageType;
            return this;
        }

        public Bulider showImageType(int showImageType) {
            this.showImageType = showImageType;
            return this;
        }

        public Bulider placeHolder(int placeHolder) {
            this.placeHolder = placeHolder;
            return this;
        }

        public Bulider error(int error) {
            this.error = error;
            return this;
        }

        public Bulider diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
            this.diskCacheStrategy = diskCacheStrategy;
            return this;
        }

        public Bulider tranform(Transformation<Bitmap> transformation) {
            this.transformation = transformation;
            return this;
        }

        public GlideImageLoaderOptions build() {
            return new GlideImageLoaderOptions(this);
        }
    }
}
