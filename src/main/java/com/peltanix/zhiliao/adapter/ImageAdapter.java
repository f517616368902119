/*
 * Banner adapter for HomeBannerBean items. Each page is a full-size ImageView, cropped to fill and
 * loaded from the item's imgUrl as a rounded image. Only the image is used; the item's title and
 * content are not read here.
 */
package com.peltanix.zhiliao.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.adapter.BannerAdapter;
import com.peltanix.module_base.base_util.GlideUtil;
import com.peltanix.zhiliao.bean.HomeBannerBean;

import java.util.List;

/**
 * 首页轮播图：每页一张圆角图片
 */
public class ImageAdapter extends BannerAdapter<HomeBannerBean, ImageAdapter.ImageHolder> {

    public ImageAdapter(List<HomeBannerBean> mDatas) {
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
    public void onBindView(ImageHolder holder, HomeBannerBean data, int position, int size) {
        // The value 10 is passed straight to GlideUtil.loadRoundImage.
        GlideUtil.getInstance().loadRoundImage(holder.imageView, data.getImgUrl(), 10);
    }

    /**
     * Keeps the page view typed as ImageView, so onBindView needs no cast or lookup.
     */
    static class ImageHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        ImageHolder(ImageView view) {
            super(view);
            imageView = view;
        }
    }
}
