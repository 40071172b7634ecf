package com.brataren.wavespotandroid.client.listener;

import android.widget.ImageView;

import com.brataren.wavespotandroid.bean.Image;

import java.util.List;

/**
 * 图片网格中点击某张图片
 */
public interface OnImageClickListener {
    /**
     * @param image     被点击的图片
     * @param imageView 该图片的视图
     * @param items     当前网格里的全部图片
     */
    void onImageClick(Image image, ImageView imageView, List<Image> items);
}
