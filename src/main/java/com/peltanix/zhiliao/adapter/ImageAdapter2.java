/*
 * Banner adapter whose items are plain image URLs. Each page is a full-size ImageView, cropped to
 * fill and loaded as a rounded image through GlideUtil.
 */
package com.peltanix.zhiliao.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.adapter.BannerAdapter;
import com.peltanix.module_base.base_util.GlideUtil;

import java.util.List;

/**
 * 课程轮播图：每页一张图片地址
 */
public class ImageAdapter2 extends BannerAdapter<String, ImageAdapter2.ImageHolder> {

    public ImageAdapter2(List<String> mDatas) {
        super(mDatas);
    }

    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        // The size is set here because the view is created in code, with no parent layout to
        // supply one.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ImageHolder(imageView);
    }

    @Override
    public void onBindView(ImageHolder holder, String data, int position, int size) {
        // The item string itself is the image address; the same 10 as ImageAdapter is passed to
        // loadRoundImage.
        GlideUtil.getInstance().loadRoundImage(holder.imageView, data, 10);
    }

    /**
     * Keeps the page view typed as ImageView for onBindView.
     */
    static class ImageHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        ImageHolder(ImageView view) {
            super(view);
            imageView = view;
        }
    }
}
