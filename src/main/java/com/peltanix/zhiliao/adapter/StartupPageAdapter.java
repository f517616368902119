/*
 * Feeds a banner carousel from a list of drawable resource IDs, one image per page. onCreateHolder
 * inflates item_banner and returns a holder bound to its ImageView. onBindView then sets that
 * image from the Integer at each position.
 */
package com.peltanix.zhiliao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.adapter.BannerAdapter;
import com.peltanix.zhiliao.R;

import java.util.List;

/**
 * 启动页图片轮播
 */
public class StartupPageAdapter extends BannerAdapter<Integer, StartupPageAdapter.BannerViewHolder> {
    private Context mContext;

    public StartupPageAdapter(Context context, List<Integer> mDatas) {
        super(mDatas);
        mContext = context;
    }


    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params; the banner library attaches the holder's view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_banner, parent, false);
        ImageView iv_banner = view.findViewById(R.id.iv_banner);
        BannerViewHolder bannerViewHolder = new BannerViewHolder(view);
        bannerViewHolder.iv_banner = iv_banner;
        return bannerViewHolder;
    }

    @Override
    public void onBindView(BannerViewHolder holder, Integer data, int position, int size) {
        // data is used directly as a resource ID. position and size are not needed because each
        // page shows only its own image.
        holder.iv_banner.setImageResource(data);
    }

    /**
     * Non-static, so each holder keeps a reference to its adapter.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_banner;

        public BannerViewHolder(View itemView) {
            super(itemView);
            iv_banner = itemView.findViewById(R.id.iv_banner);
        }
    }
}
