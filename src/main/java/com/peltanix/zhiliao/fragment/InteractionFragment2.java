/*
 * Shows the message history of one chat group in a list, fetched once from the Tencent IM cloud
 * when the views are set up. newInstance stores the group ID in the arguments, and initViews reads
 * it back, builds the adapter over mList and then requests the history. The success callback
 * refills that same list and scrolls to the last row. The adapter and the callback share mList, so
 * the list is filled before notifyDataSetChanged is called.
 */
package com.peltanix.zhiliao.fragment;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageListGetOption;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.peltanix.module_base.base_fg.BaseFg;
import com.peltanix.module_base.base_util.GlideUtil;
import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewAdapter;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InteractionFragment2 extends BaseFg {

    @BindView(R.id.rv_data)
    RecyclerView rv_data;

    /**
     * Group whose history is loaded; it is only set from the "groupID" argument.
     */
    private String groupID;
    private CommonRecyclerViewAdapter<V2TIMMessage> mAdapter;
    private List<V2TIMMessage> mList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_interaction2;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // getArguments() is null when the fragment was not built through newInstance, and this
        // line would then throw.
        groupID = getArguments().getString("groupID");
        initRecyclerView();
        initLiveData();
    }

    private void initRecyclerView() {
        rv_data.setLayoutManager(new LinearLayoutManager(getContext()));

        mAdapter = new CommonRecyclerViewAdapter<V2TIMMessage>(getContext(), mList) {
            @Override
            public void convert(CommonRecyclerViewHolder holder, final V2TIMMessage message, int position) {
                holder.setText(R.id.tv_nick_name,message.getNickName());
                // Each row reads the message's text element; messages without one show empty
                // text.
                holder.setText(R.id.tv_text,message.getTextElem() != null ? message.getTextElem().getText() : "");
                GlideUtil.getInstance().loadCircleImage((ImageView) holder.getView(R.id.iv_head),message.getFaceUrl());

            }

            @Override
            public int getLayoutViewId(int position) {
                return R.layout.item_interaction2;
            }
        };
        rv_data.setAdapter(mAdapter);
    }

    private void initLiveData() {
        //从服务器拉取消息
        V2TIMMessageListGetOption option = new V2TIMMessageListGetOption();
        // Asks for older messages stored in the cloud rather than in the local cache.
        option.setGetType(V2TIMMessageListGetOption.V2TIM_GET_CLOUD_OLDER_MSG);
        // The largest int is passed as the count so the whole history is requested in one call,
        // with no paging.
        int count = Integer.MAX_VALUE;
        option.setCount(count);

        option.setGroupID(groupID);
        V2TIMManager.getMessageManager().
                getHistoryMessageList(option, new V2TIMValueCallback<List<V2TIMMessage>>() {
                    @Override
                    public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                        // Replaces rather than appends, so a repeated load does not duplicate
                        // rows, and reverses the newest-first history so the newest ends last.
                        mList.clear();
                        mList.addAll(v2TIMMessages);
                        Collections.reverse(mList);
                        mAdapter.notifyDataSetChanged();
                        // Guards against an empty history, where the last position would be -1.
                        if (mAdapter.getItemCount() > 0) {
                            rv_data.smoothScrollToPosition(mAdapter.getItemCount() - 1);
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                    }
                });
    }

    /**
     * Creates the fragment with its group ID in the arguments Bundle, the form initViews reads.
     */
    public static InteractionFragment2 newInstance(String groupID) {
        InteractionFragment2 fragment = new InteractionFragment2();
        Bundle bundle = new Bundle();
        bundle.putString("groupID", groupID);
        fragment.setArguments(bundle);
        return fragment;
    }
}
