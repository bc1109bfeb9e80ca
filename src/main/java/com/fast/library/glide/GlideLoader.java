/*
 * Thin static wrappers that pass an image source to Glide and show it in the given ImageView. Each
 * request is tied to the view's own context. The class holds no state and cannot be instantiated.
 */
package com.fast.library.glide;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * 用 Glide 加载图片到 ImageView
 */
public final class GlideLoader {

    private GlideLoader() {
    }

    public static void load(ImageView imageView, String url) {
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }

    /**
     * @param placeholder 加载中显示的图片
     * @param error       加载失败显示的图片
     */
    public static void load(ImageView imageView, String url, int placeholder, int error) {
        // The placeholder shows while the image loads, and the error image replaces it if loading
        // fails.
        Glide.with(imageView.getContext()).load(url).placeholder(placeholder).error(error).into(imageView);
    }

    public static void load(ImageView imageView, File file) {
        Glide.with(imageView.getContext()).load(file).into(imageView);
    }
}
