/*
 * Shows a flat RecyclerView list of CityBean items. Items whose itemType is "head" become letter
 * headers and all others become city rows; both kinds show getItemName in tv_city_name. Only city
 * rows get a click listener, and it passes just the tapped view, so the caller has to work out
 * which city was tapped from that view.
 */
package com.peltanix.zhiliao.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.bean.CityBean;

import java.util.List;

/**
 * 城市列表：itemType 为 "head" 的是字母标题，其余是城市，点击城市回调
 */
public class CityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The view type picks the layout: TYPE_HEAD inflates item_city_head and TYPE_CITY inflates
     * item_city.
     */
    private static final int TYPE_HEAD = 0, TYPE_CITY = 1;
    private final List<CityBean> mList;
    /**
     * Read when a tap happens, not when the row is created, so setting it after the rows exist
     * still works. While it is null, taps do nothing.
     */
    private OnRecyclerViewClickListener listener;

    public CityAdapter(List<CityBean> list) {
        this.mList = list;
    }

    public void setOnItemClickListener(OnRecyclerViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // "head".equals works on null, so an item with no itemType becomes a city row.
        return "head".equals(mList.get(position).getItemType()) ? TYPE_HEAD : TYPE_CITY;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                viewType == TYPE_HEAD ? R.layout.item_city_head : R.layout.item_city, parent, false);
        if (viewType == TYPE_CITY) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onItemClickListener(v);
                }
            });
        }
        // An empty anonymous subclass is used because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id.tv_city_name)).setText(mList.get(position).getItemName());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
