/*
 * Shows a training plan as a three-level expandable list inside one page of an
 * AutoHeightViewPager: weeks, then the days of the open week, then the entries of each day.
 * newInstance packs the week list, buttonType, the full TrainDetailsBean and courseId into the
 * arguments. initViews reads them back, and update builds nested CommonRecyclerViewAdapter
 * instances whose convert methods bind each level. One week at a time is open, tracked by the
 * check flag on each RelationZhou in mList, and tapping an entry opens TryDetailsActivity, the
 * dialog built by dialogBuy, or LoginActivity when TokenUtil.isToken() is false.
 */
package com.peltanix.zhiliao.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.peltanix.module_base.base_fg.BaseFg;
import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.activity.LoginActivity;
import com.peltanix.zhiliao.activity.TrainPayActivity;
import com.peltanix.zhiliao.activity.TryDetailsActivity;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewAdapter;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewHolder;
import com.peltanix.zhiliao.bean.TrainDetailsBean;
import com.peltanix.zhiliao.utils.ClickUtils;
import com.peltanix.zhiliao.utils.NavigationBarUtil;
import com.peltanix.zhiliao.utils.StringUtil;
import com.peltanix.zhiliao.utils.TokenUtil;
import com.peltanix.zhiliao.view.AutoHeightViewPager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TrainDetailsFragment2 extends BaseFg {
    @BindView(R.id.rv_train_details_recycler)
    RecyclerView rv_train_details_recycler;
    /**
     * Week rows shown by the outer adapter; the adapter is built on this same list, so changing
     * check flags here and calling notifyDataSetChanged redraws the rows.
     */
    private List<TrainDetailsBean.RelationZhou> mList = new ArrayList<>();
    /**
     * Passed on to TryDetailsActivity and TrainPayActivity as an extra; the dialogBuy button does
     * nothing while it is null.
     */
    private TrainDetailsBean mTrainDetailsBean;
    private String courseId;
    /**
     * Compared with "1" when entries are bound and clicked. With "1", only day "1" entries open
     * details and other entries with a training id open the buy dialog; with any other value,
     * every entry with a training id opens details.
     */
    private String buttonType;
    /**
     * Bundle key for the week list; TrainDetailsFragment3 uses the same key string for its HTML,
     * which does not clash because each fragment has its own arguments Bundle.
     */
    private static final String ARG_PARAM1 = "TrainDetailsFragment";
    /**
     * Holds the last dialog built by dialogBuy so its listeners can dismiss it; each call replaces
     * it with a new dialog.
     */
    private AlertDialog dialog;

    /**
     * Pager this fragment reports its view to in onCreateView; it is set by the constructor, or
     * taken from the container when it is null.
     */
    private AutoHeightViewPager viewPager;

    public TrainDetailsFragment2(AutoHeightViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * No-argument constructor the system uses when it recreates the fragment; viewPager then stays
     * null until onCreateView takes it from the container.
     */
    public TrainDetailsFragment2() {
    }

    @Override
    protected void initViews() {
        super.initViews();
        // All three values come from the Bundle built in newInstance, and they must be read before
        // update binds rows that use them.
        buttonType = getArguments().getString("buttonType");
        mTrainDetailsBean = (TrainDetailsBean) getArguments().getSerializable("trainDetailsBean");
        courseId = getArguments().getString("courseId");
        update();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_train_details_2;
    }

    private void update() {
        // Clearing first lets update run again without duplicating weeks.
        mList.clear();
        if (getArguments().getSerializable(ARG_PARAM1) != null) {
            mList.addAll((List<TrainDetailsBean.RelationZhou>) getArguments().getSerializable(ARG_PARAM1));
        }

        // Opens the first week by default; with an empty list, no week is open and nothing is
        // expanded.
        if (mList.size() > 0) {
            mList.get(0).setCheck(true);
        }

        rv_train_details_recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // Outer adapter: one row per week, each holding a nested adapter for the days of that
        // week.
        CommonRecyclerViewAdapter zhouAdapter = new CommonRecyclerViewAdapter<TrainDetailsBean.RelationZhou>(getContext(), mList) {
            @Override
            public void convert(CommonRecyclerViewHolder holder, TrainDetailsBean.RelationZhou entity, int position) {
                RecyclerView rv_train_item_view = holder.getView(R.id.rv_train_item_view);
                ImageView tv_type_image = holder.getView(R.id.tv_type_image);
                TextView tv_text = holder.getView(R.id.tv_text);
                tv_text.setText("第" + entity.getIntervalWeek() + "周");
                // The check flag decides both whether the day list is visible and which arrow
                // image shows.
                if (entity.isCheck()) {
                    rv_train_item_view.setVisibility(View.VISIBLE);
                    tv_type_image.setImageResource(R.mipmap.shang_img);
                } else {
                    rv_train_item_view.setVisibility(View.GONE);
                    tv_type_image.setImageResource(R.mipmap.xia_img);
                }
                tv_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click goes on only when ClickUtils.isClickAllowed() returns true.
                        if (!ClickUtils.isClickAllowed()) return;
                        // Makes the tapped row the only checked one. For example, tapping the row
                        // at position 2 while position 0 is open checks 2 and unchecks 0.
                        for (int i = 0; i < mList.size(); i++) {
                            if (i == position) {
                                mList.get(position).setCheck(true);
                            } else {
                                mList.get(i).setCheck(false);
                            }
                        }
                        // Redraws every week row, because the row that was open also has to
                        // collapse.
                        notifyDataSetChanged();
                    }
                });

                // A new layout manager and adapter are set on every bind, because the holder may
                // be reused for a different week.
                rv_train_item_view.setLayoutManager(new LinearLayoutManager(getContext()));
                rv_train_item_view.setAdapter(new CommonRecyclerViewAdapter<TrainDetailsBean.IntervalDay>(getContext(), entity.getIntervalDay()) {
                    @Override
                    public void convert(CommonRecyclerViewHolder holder, TrainDetailsBean.IntervalDay entity, int position) {
                        // Each day row has its own RecyclerView, found by the same id as in the
                        // week row, with a third adapter for the entries of that day.
                        RecyclerView rv_train_item_view = holder.getView(R.id.rv_train_item_view);
                        rv_train_item_view.setLayoutManager(new LinearLayoutManager(getContext()));
                        CommonRecyclerViewAdapter adapter = new CommonRecyclerViewAdapter<TrainDetailsBean.Relation>(getContext(), entity.getRelationVO()) {
                            @Override
                            public void convert(CommonRecyclerViewHolder holder, TrainDetailsBean.Relation entity2, int position2) {
                                TextView tv_number = holder.getView(R.id.tv_number);
                                // Only the first entry of a day shows "day" with its number; later
                                // entries get blank full-width spaces, so the entries of one day
                                // read as one group.
                                if (position2 == 0) {
                                    tv_number.setText("day" + entity2.getIntervalDay());
                                } else {
                                    tv_number.setText("　　");
                                }
                                TextView tv_content = holder.getView(R.id.tv_content);
                                ImageView iv_suo = holder.getView(R.id.iv_suo);
                                // With buttonType "1", day "1" entries show tv_content and entries
                                // of all other days show iv_suo; with any other buttonType, both
                                // stay hidden.
                                if (buttonType.equals("1")) {
                                    if (entity2.getIntervalDay().equals("1")) {
                                        iv_suo.setVisibility(View.GONE);
                                        tv_content.setVisibility(View.VISIBLE);
                                    } else {
                                        iv_suo.setVisibility(View.VISIBLE);
                                        tv_content.setVisibility(View.GONE);
                                    }
                                } else {
                                    iv_suo.setVisibility(View.GONE);
                                    tv_content.setVisibility(View.GONE);
                                }
                                // An entry without a training id shows a fixed label instead of a
                                // name and hides both markers, overriding the choice made just
                                // above.
                                if (StringUtil.isEmpty(entity2.getTrainingId())) {
                                    holder.setText(R.id.tv_text, "休息日");
                                    iv_suo.setVisibility(View.GONE);
                                    tv_content.setVisibility(View.GONE);
                                } else {
                                    holder.setText(R.id.tv_text, entity2.getTrainingName());
                                }

                            }

                            @Override
                            public int getLayoutViewId(int viewType) {
                                return R.layout.view_train_details_rv_item2;
                            }
                        };
                        rv_train_item_view.setAdapter(adapter);
                        // The listener reads the entry through entity.getRelationVO() of the
                        // enclosing day, using the tapped position2 as the index.
                        adapter.setOnRecyclerViewItemClickListener(new CommonRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position2) {
                                if (!ClickUtils.isClickAllowed()) return;
                                // A user without a token always goes to LoginActivity, whatever
                                // the entry.
                                if (TokenUtil.isToken()) {
                                    if (buttonType.equals("1")) {
                                        // Only an entry of day "1" that has a training id opens
                                        // TryDetailsActivity; the extra sent under "intervalDay"
                                        // is buttonType, not the entry's day.
                                        if (entity.getRelationVO().get(position2).getIntervalDay().equals("1") && !StringUtil.isEmpty(entity.getRelationVO().get(position2).getTrainingId())) {
                                            startActivity(new Intent(getContext(), TryDetailsActivity.class)
                                                    .putExtra("id", entity.getRelationVO().get(position2).getTrainingId())
                                                    .putExtra("trainDetailsBean", mTrainDetailsBean)
                                                    .putExtra("courseId", courseId)
                                                    .putExtra("intervalDay", buttonType));
                                        } else {
                                            // Entries of other days open the buy dialog, but an
                                            // entry with no training id does nothing.
                                            if (!StringUtil.isEmpty(entity.getRelationVO().get(position2).getTrainingId())) {
                                                dialogBuy();
                                            }
                                        }
                                    } else {
                                        // With a buttonType other than "1", any entry with a
                                        // training id opens details, whatever its day.
                                        if (!StringUtil.isEmpty(entity.getRelationVO().get(position2).getTrainingId())) {
                                            startActivity(new Intent(getContext(), TryDetailsActivity.class)
                                                    .putExtra("id", entity.getRelationVO().get(position2).getTrainingId())
                                                    .putExtra("trainDetailsBean", mTrainDetailsBean)
                                                    .putExtra("courseId", courseId)
                                                    .putExtra("intervalDay", buttonType));
                                        }
                                    }
                                } else {
                                    startActivity(new Intent(getContext(), LoginActivity.class));
                                }
                            }
                        });
                    }

                    @Override
                    public int getLayoutViewId(int viewType) {
                        return R.layout.view_train_details_rv_item3;
                    }
                });
            }

            @Override
            public int getLayoutViewId(int viewType) {
                return R.layout.view_train_details_rv_item;
            }
        };
        rv_train_details_recycler.setAdapter(zhouAdapter);
    }

    /**
     * Builds and shows a centered dialog from dialog_19, with a close image and a button leading
     * to TrainPayActivity, or to LoginActivity when there is no token.
     */
    private void dialogBuy() {
        AlertDialog.Builder alb = new AlertDialog.Builder(getContext(), R.style.CustomAlertDialogBackground);
        View view = View.inflate(getContext(), R.layout.dialog_19, null);
        alb.setView(view);
        dialog = alb.create();

        ImageView iv_back_dialog = view.findViewById(R.id.iv_back_dialog);
        iv_back_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ClickUtils.isClickAllowed()) return;
                if (dialog != null) dialog.dismiss();
            }
        });
        TextView tv_button1 = view.findViewById(R.id.tv_button1);
        tv_button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.isClickAllowed()) return;
                if (TokenUtil.isToken()) {
                    // Without both the bean and a non-empty courseId, the button does nothing and
                    // the dialog stays open.
                    if (mTrainDetailsBean != null && !StringUtil.isEmpty(courseId)) {
                        startActivity(new Intent(getContext(), TrainPayActivity.class)
                                .putExtra("details", mTrainDetailsBean)
                                .putExtra("courseId", courseId));
                        if (dialog != null) dialog.dismiss();
                    }
                } else {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    if (dialog != null) dialog.dismiss();
                }
            }
        });
        // Gravity and the 100 px side padding are set before show, while the width is applied
        // after it.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(100, 0, 100, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        NavigationBarUtil.focusNotAle(dialog.getWindow());    //显示的时候设置dialog不能获取焦点,保证全面屏手势点击有效
        dialog.show();
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);     //显示之后才设置宽度，才能将弹框的宽度设置为屏幕宽度
        NavigationBarUtil.hideNavigationBar(dialog.getWindow());    //隐藏底部导航栏
        NavigationBarUtil.clearFocusNotAle(dialog.getWindow());   //显示后恢复焦点
    }

    /**
     * The pager is kept only in the field, not in the Bundle, so it is lost on recreation. The
     * list is cast to Serializable, so a list type that does not implement it throws
     * ClassCastException here.
     */
    public static TrainDetailsFragment2 newInstance(AutoHeightViewPager viewPager, List<TrainDetailsBean.RelationZhou> mList, String buttonType, TrainDetailsBean trainDetailsBean, String courseId) {
        TrainDetailsFragment2 fragment = new TrainDetailsFragment2(viewPager);
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, (Serializable) mList);
        args.putString("buttonType", buttonType);
        args.putSerializable("trainDetailsBean", trainDetailsBean);
        args.putString("courseId", courseId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // view is assigned from the superclass result before it is registered with the pager.
        view = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to the container when no pager was passed, as happens after recreation.
        if (viewPager == null && container instanceof AutoHeightViewPager) {
            viewPager = (AutoHeightViewPager) container;
        }
        // Registers this view with the pager under index 1; TrainDetailsFragment3 uses index 2 for
        // the same pager.
        if (viewPager != null) viewPager.setObjectForPosition(view, 1);
        return view;
    }
}
