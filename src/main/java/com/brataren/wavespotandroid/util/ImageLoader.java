package com.brataren.wavespotandroid.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads pictures into ImageViews through Glide. The model is whatever Glide takes: a URL string,
 * a File or a Uri. The placeholder also stands in when the load fails or the model is null.
 */
public class ImageLoader {
    private static ImageLoader instance;

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public void loadImage(Context context, Object model, ImageView imageView, int placeholder) {
        Glide.with(context)
                .load(model)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder).fallback(placeholder))
                .into(imageView);
    }

    /**
     * As above, decoded at width x height pixels (e.g. a video's first frame as a small cover).
     */
    public void loadImage(Context context, Object model, ImageView imageView, int placeholder, int width, int height) {
        Glide.with(context)
                .load(model)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder).fallback(placeholder)
                        .override(width, height))
                .into(imageView);
    }
}
