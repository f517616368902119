package com.peltanix.zhiliao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of T, for rows described by a layout and a convert method.
 * The list is kept by reference: callers change it and then call notifyDataSetChanged.
 * <p>
 * Header views added with addHeaderView come before the rows. Positions given to convert and to
 * the item click listener are indexes in the list, with the headers left out, so callers can use
 * list.get(position) directly. Headers are not passed to convert and do not report item clicks.
 */
public abstract class CommonRecyclerViewAdapter<T> extends RecyclerView.Adapter<CommonRecyclerViewHolder> {
    /**
     * View types of headers: the first header has this type, the next one this plus 1, and so on.
     * Rows use the type from getItemType, 0 unless a subclass overrides it.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;

    // Private, not protected: the anonymous subclasses in the screens read their own fields with
    // these names (mList, mContext), which an inherited field would hide.
    private Context mContext;
    private List<T> mList;
    private List<View> mHeaderViews = new ArrayList<>();
    private OnRecyclerViewItemClickListener mOnRecyclerViewItemClickListener;

    public CommonRecyclerViewAdapter(Context context, List<T> list) {
        this.mContext = context;
        this.mList = list;
    }

    /**
     * Fills one row.
     *
     * @param position index of item in the list (headers not counted)
     */
    public abstract void convert(CommonRecyclerViewHolder holder, T item, int position);

    /**
     * @return the layout of a row
     */
    public abstract int getLayoutViewId(int viewType);

    /**
     * Adds a view shown above the rows, full width. It can be added after setAdapter.
     */
    public void addHeaderView(View view) {
        if (view == null || mHeaderViews.contains(view)) return;
        mHeaderViews.add(view);
        notifyDataSetChanged();
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnRecyclerViewItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mHeaderViews.size() + (mList == null ? 0 : mList.size());
    }

    @Override
    public int getItemViewType(int position) {
        if (position < mHeaderViews.size()) {
            return TYPE_HEADER + position;
        }
        return getItemType(position - mHeaderViews.size());
    }

    /**
     * View type of the row for item position of the list (headers not counted); it is passed to
     * getLayoutViewId. Override for lists with more than one row layout.
     */
    public int getItemType(int position) {
        return 0;
    }

    @NonNull
    @Override
    public CommonRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + mHeaderViews.size()) {
            View header = mHeaderViews.get(viewType - TYPE_HEADER);
            // A header can be created again after the RecyclerView dropped its holder; the view
            // must leave its old parent first.
            if (header.getParent() instanceof ViewGroup) {
                ((ViewGroup) header.getParent()).removeView(header);
            }
            if (header.getLayoutParams() == null) {
                header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new CommonRecyclerViewHolder(header);
        }
        Context context = mContext != null ? mContext : parent.getContext();
        View view = LayoutInflater.from(context).inflate(getLayoutViewId(viewType), parent, false);
        return new CommonRecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final CommonRecyclerViewHolder holder, int position) {
        if (position < mHeaderViews.size()) return;
        int index = position - mHeaderViews.size();
        // Rows become clickable only when a listener is set, so without one a tap goes on to
        // whatever holds the list. The listener is set before convert, so a listener that convert
        // puts on the row's root view wins.
        if (mOnRecyclerViewItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so it is right even if rows moved since
                    // the bind.
                    int adapterPosition = holder.getAdapterPosition();
                    if (mOnRecyclerViewItemClickListener != null && adapterPosition != RecyclerView.NO_POSITION
                            && adapterPosition >= mHeaderViews.size()) {
                        mOnRecyclerViewItemClickListener.onItemClick(v, adapterPosition - mHeaderViews.size());
                    }
                }
            });
        }
        convert(holder, mList.get(index), index);
    }

    public interface OnRecyclerViewItemClickListener {
        /**
         * @param position index of the tapped item in the list (headers not counted)
         */
        void onItemClick(View view, int position);
    }
}
