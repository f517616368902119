/*
 * Gives a ViewPager one page per image of a post. Each page is a new ImageView, cropped to fill
 * and loaded from the item's material URL through GlideUtil. Pages are created in instantiateItem
 * and removed in destroyItem, so no page view is ever reused.
 */
package com.peltanix.zhiliao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.peltanix.module_base.base_util.GlideUtil;
import com.peltanix.zhiliao.bean.DynamicDetailBean;

import java.util.List;

/**
 * Pages of a post's images, one ImageView per material, for a ViewPager.
 */
public class ContentImageAdapter extends PagerAdapter {
    private List<DynamicDetailBean.Material> mList;
    private Context mContext;

    public ContentImageAdapter(List<DynamicDetailBean.Material> list, Context context) {
        this.mList = list;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of throwing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the ImageView itself as the page key, so comparing identities is
        // enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Built with the context given to the constructor rather than the container's context.
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideUtil.getInstance().loadImage(imageView, mList.get(position).getMaterialUrl());
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
