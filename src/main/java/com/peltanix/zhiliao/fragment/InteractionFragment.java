/*
 * Runs the chat panel of a live room. initViews reads the group id, sets up the list and the
 * input, then logs into IM. When login succeeds, joinGroup joins the group, and the history and a
 * listener for new group texts are added only after the join. mList is shared by the history load,
 * the listener and the send callback, which each add rows and tell mAdapter. isJoin and
 * isJoinFailed carry the join state to sendMessage, which sends only once joined and starts a new
 * login after a failure. Most callbacks return early once rv_data is null, which is taken as the
 * view being gone.
 */
package com.peltanix.zhiliao.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.siberiadante.toastutils.ToastUtil;
import com.tencent.imsdk.BaseConstants;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageListGetOption;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.peltanix.module_base.base_fg.BaseFg;
import com.peltanix.module_base.base_util.GlideUtil;
import com.peltanix.zhiliao.MyApp;
import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewAdapter;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewHolder;
import com.peltanix.zhiliao.bean.ImMsgBean;
import com.peltanix.zhiliao.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Live chat of a running live: logs the user into IM (MyApp.loginIm, again if already in), joins
 * the live's group, shows its history and new messages, and sends what is typed in et_comment on
 * the keyboard's send action.
 */
public class InteractionFragment extends BaseFg {

    /**
     * Filled by ButterKnife from the layout, which is why these two fields are not private.
     */
    @BindView(R.id.rv_data)
    RecyclerView rv_data;
    @BindView(R.id.et_comment)
    EditText et_comment;

    /** V2TIMMessage.V2TIM_PRIORITY_DEFAULT */
    private static final int PRIORITY_DEFAULT = 0;

    /**
     * Read from the arguments in initViews, so the fragment must be made through newInstance, or
     * getArguments() is null there.
     */
    private String groupID;
    private boolean isJoin = false;                                     //已登录并加入群聊
    private boolean isJoinFailed = false;                               //登录或加群失败，发送时重新进入
    private CommonRecyclerViewAdapter<ImMsgBean> mAdapter;
    private List<ImMsgBean> mList = new ArrayList<>();
    /**
     * Kept so that the same listener can be removed before a new one is added, and again when the
     * view is destroyed.
     */
    private V2TIMSimpleMsgListener mMsgListener;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_interaction;
    }

    @Override
    protected void initViews() {
        super.initViews();
        groupID = getArguments().getString("groupID");
        initRecyclerView();
        initComment();
        // Login starts last, so the adapter already exists before any callback can add rows.
        login();
    }

    private void initRecyclerView() {
        rv_data.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new CommonRecyclerViewAdapter<ImMsgBean>(getContext(), mList) {
            @Override
            public void convert(CommonRecyclerViewHolder holder, final ImMsgBean bean, int position) {
                holder.setText(R.id.tv_nick_name, bean.getNickName());
                holder.setText(R.id.tv_text, bean.getText());
                GlideUtil.getInstance().loadCircleImage((ImageView) holder.getView(R.id.iv_head), bean.getFaceUrl());
            }

            @Override
            public int getLayoutViewId(int position) {
                return R.layout.item_interaction2;
            }
        };
        rv_data.setAdapter(mAdapter);
    }

    /**
     * The send key of the keyboard (and Enter on a hardware keyboard) sends the comment.
     */
    private void initComment() {
        et_comment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Soft keyboards report the send action here; returning true keeps the editor from
                // handling it further.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendMessage();
                    return true;
                }
                // A hardware Enter arrives as a down event and then an up event. Both are
                // consumed, but only the down sends, so one press sends once.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        sendMessage();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    // 登录IM（MyApp.loginIm）后加入直播群聊
    private void login() {
        // A login error only sets isJoinFailed, so the next send tries again; each retry from
        // sendMessage comes back through here.
        MyApp.loginIm(new V2TIMCallback() {
            @Override
            public void onSuccess() {
                joinGroup();
            }

            @Override
            public void onError(int code, String desc) {
                if (rv_data == null) {
                    return;
                }
                isJoinFailed = true;
                ToastUtil.showTextShort("进入直播间失败");
            }
        });
    }

    // 加入直播群聊
    private void joinGroup() {
        V2TIMManager.getInstance().joinGroup(groupID, "", new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (rv_data == null) {
                    return;
                }
                // Set before the history and the listener start, so from now on a send goes to the
                // group.
                isJoin = true;
                initLiveData();
                addMsgListener();
            }

            @Override
            public void onError(int code, String desc) {
                if (rv_data == null) {
                    return;
                }
                // Being a member already, as on a retry or a second join, is handled like a
                // successful join.
                if (code == BaseConstants.ERR_SVR_GROUP_ALLREADY_MEMBER) {
                    onSuccess();
                    return;
                }
                isJoinFailed = true;
                ToastUtil.showTextShort("进入直播间失败");
            }
        });
    }

    private void initLiveData() {
        //从服务器拉取消息
        V2TIMMessageListGetOption option = new V2TIMMessageListGetOption();
        // Pulls older messages from the server; the count is set to the largest int so that one
        // call asks for as many as it can return.
        option.setGetType(V2TIMMessageListGetOption.V2TIM_GET_CLOUD_OLDER_MSG);
        option.setCount(Integer.MAX_VALUE);
        option.setGroupID(groupID);
        V2TIMManager.getMessageManager().getHistoryMessageList(option, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                if (rv_data == null) {
                    return;
                }
                // Clearing first makes a repeated join replace the list instead of doubling it.
                mList.clear();
                for (V2TIMMessage message : v2TIMMessages) {
                    if (message.getTextElem() != null) {
                        // Only text messages are shown. Each one is put at the front, which
                        // reverses the received order: messages received as C, B, A end up as A,
                        // B, C, and live messages are then added below them.
                        mList.add(0, toBean(message.getSender(), message.getNickName(), message.getFaceUrl(), message.getTextElem().getText()));
                    }
                }
                mAdapter.notifyDataSetChanged();
                scrollToLast();
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    // 监听群里的新消息
    private void addMsgListener() {
        // Removing the old listener first stops a second join from registering two, which would
        // show each message twice.
        if (mMsgListener != null) {
            V2TIMManager.getInstance().removeSimpleMsgListener(mMsgListener);
        }
        mMsgListener = new V2TIMSimpleMsgListener() {
            @Override
            public void onRecvGroupTextMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, String text) {
                // The listener gets texts from every group the user is in, so only those for this
                // live's groupID are kept.
                if (rv_data == null || !InteractionFragment.this.groupID.equals(groupID)) {
                    return;
                }
                mList.add(toBean(sender.getUserID(), sender.getNickName(), sender.getFaceUrl(), text));
                // Appending at the end and notifying only that index keeps the rows that are
                // already shown.
                mAdapter.notifyItemInserted(mList.size() - 1);
                scrollToLast();
            }
        };
        V2TIMManager.getInstance().addSimpleMsgListener(mMsgListener);
    }

    // 发送评论
    private void sendMessage() {
        String text = et_comment.getText().toString().trim();
        if (StringUtil.isEmpty(text)) {
            ToastUtil.showTextShort("请输入内容");
            return;
        }
        // When not joined yet, a failed attempt is retried once per tap. The flag is cleared
        // first, so taps during the new login only show the waiting toast.
        if (!isJoin) {
            if (isJoinFailed) {
                isJoinFailed = false;
                login();
            }
            ToastUtil.showTextShort("正在进入直播间，请稍后");
            return;
        }
        V2TIMManager.getInstance().sendGroupTextMessage(text, groupID, PRIORITY_DEFAULT, new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage message) {
                if (rv_data == null) {
                    return;
                }
                // The input is cleared only after the server accepts the message, so a failed send
                // keeps the text for another try.
                et_comment.setText("");
                // The row is built from the returned message's sender, nickname and face URL, not
                // from the local input.
                mList.add(toBean(message.getSender(), message.getNickName(), message.getFaceUrl(), message.getTextElem().getText()));
                mAdapter.notifyItemInserted(mList.size() - 1);
                scrollToLast();
            }

            @Override
            public void onError(int code, String desc) {
                ToastUtil.showTextShort("发送失败");
            }
        });
    }

    /**
     * A sender without a nickname is shown by user id, so no row has an empty name.
     */
    private ImMsgBean toBean(String userId, String nickName, String faceUrl, String text) {
        ImMsgBean bean = new ImMsgBean();
        bean.setNickName(StringUtil.isEmpty(nickName) ? userId : nickName);
        bean.setFaceUrl(faceUrl);
        bean.setText(text);
        return bean;
    }

    private void scrollToLast() {
        // An empty list would give position -1, so the scroll is skipped.
        if (mAdapter.getItemCount() > 0) {
            rv_data.smoothScrollToPosition(mAdapter.getItemCount() - 1);
        }
    }

    @Override
    public void onDestroyView() {
        // Removing the listener stops it from writing to mList after the view is gone. Clearing
        // isJoin makes sends wait for the new join that the next initViews starts.
        if (mMsgListener != null) {
            V2TIMManager.getInstance().removeSimpleMsgListener(mMsgListener);
            mMsgListener = null;
        }
        isJoin = false;
        super.onDestroyView();
    }

    /**
     * The group id goes into the arguments, which the system keeps when it recreates the fragment,
     * and initViews reads it back.
     */
    public static InteractionFragment newInstance(String groupID) {
        InteractionFragment fragment = new InteractionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("groupID", groupID);
        fragment.setArguments(bundle);
        return fragment;
    }
}
