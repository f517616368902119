/*
 * Shows one training course. onResume fetches its details and a two-column list of recommended
 * courses. The detail response fills the header, the label chips, the banner, a three-page
 * ViewPager, the favourite icon and the bottom action button. courseId is read first from the
 * launching Intent and is the key for every course request; tapping a recommended card swaps it
 * and reloads both lists in place. mTrainDetailsBean keeps the last loaded detail, and the click
 * handlers that need it do nothing until the first response has arrived. The share dialog draws
 * its own card to a Bitmap, which is either sent through MyApp.wxApi or, after a storage
 * permission check, written as a PNG and put into the media store.
 */
package com.peltanix.zhiliao.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jkds.permission.OnPermission;
import com.jkds.permission.PermissionsRequest;
import com.siberiadante.toastutils.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.peltanix.module_base.base_ac.BaseAc;
import com.peltanix.module_base.base_api.util.ApiUtil;
import com.peltanix.module_base.base_util.GlideUtil;
import com.peltanix.module_base.base_util.MyToast;
import com.peltanix.zhiliao.MyApp;
import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewAdapter;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewHolder;
import com.peltanix.zhiliao.adapter.ViewPagerAdapter;
import com.peltanix.zhiliao.bean.RecommendBean;
import com.peltanix.zhiliao.bean.TrainDetailsBean;
import com.peltanix.zhiliao.bean.UserBean;
import com.peltanix.zhiliao.fragment.TrainDetailsFragment1;
import com.peltanix.zhiliao.fragment.TrainDetailsFragment2;
import com.peltanix.zhiliao.fragment.TrainDetailsFragment3;
import com.peltanix.zhiliao.utils.ClickUtils;
import com.peltanix.zhiliao.utils.JSONUtils;
import com.peltanix.zhiliao.utils.NavigationBarUtil;
import com.peltanix.zhiliao.utils.NumberUtils;
import com.peltanix.zhiliao.utils.SPHelper;
import com.peltanix.zhiliao.utils.StringUtil;
import com.peltanix.zhiliao.view.AutoHeightViewPager;
import com.peltanix.zhiliao.view.ParentRecyclerView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressLint("SetTextI18n")
public class TrainDetailsActivity extends BaseAc {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_course_name)
    TextView tv_course_name;
    @BindView(R.id.tv_buy_num)
    TextView tv_buy_num;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.rv_type)
    RecyclerView rv_type;
    @BindView(R.id.tv_lesson_time)
    TextView tv_lesson_time;
    @BindView(R.id.tv_relation)
    TextView tv_relation;
    @BindView(R.id.tv_age)
    TextView tv_age;
    @BindView(R.id.tv_course_price)
    TextView tv_course_price;
    @BindView(R.id.tv_type1)
    TextView tv_type1;
    @BindView(R.id.tv_type2)
    TextView tv_type2;
    @BindView(R.id.tv_type3)
    TextView tv_type3;
    @BindView(R.id.vp_view)
    AutoHeightViewPager vp_view;
    @BindView(R.id.tv_collection)
    TextView tv_collection;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.ll_qian)
    LinearLayout ll_qian;
    @BindView(R.id.rv_data)
    ParentRecyclerView rv_data;
    @BindView(R.id.sv_view)
    ScrollView sv_view;

    /**
     * Backs rv_data and is built over mList itself, so getRecommend refills that same list and
     * calls notifyDataSetChanged rather than creating a new adapter.
     */
    private CommonRecyclerViewAdapter<RecommendBean> mAdapter;
    /**
     * Backs the rv_type label chips over mTypeList; setDetails clears and refills the list in
     * place so the adapter keeps seeing it.
     */
    private CommonRecyclerViewAdapter<String> mTypeAdapter;
    /**
     * dialog1 is the share dialog and dialog2 the permission prompt. Each is reassigned every time
     * its dialog is built, so dismiss calls in listeners act on the most recent instance.
     */
    private AlertDialog dialog1, dialog2;
    /**
     * Course key sent with the detail, join and favourite requests; replaced when a recommended
     * card is tapped.
     */
    private String courseId;
    /**
     * Stays null until the first successful detail response. setOnClick checks for null before
     * using it, but dialogShare and initFragment read it directly.
     */
    private TrainDetailsBean mTrainDetailsBean;
    /**
     * Index of the selected detail page, 0 to 2. It survives reloads, so initFragment reopens the
     * same tab after the pages are rebuilt.
     */
    private int mPosition = 0;
    /**
     * Banner image URLs split from the course's comma string; the first one is also the picture on
     * the share card.
     */
    private List<String> mBannerList = new ArrayList<>();
    /**
     * The three tab labels in page order, so index j in setTypeColor matches ViewPager page j.
     */
    private List<TextView> mTypeViewList = new ArrayList<>();
    private List<String> mTypeList = new ArrayList<>();
    private List<RecommendBean> mList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_train_details;
    }

    @Override
    public void initViews() {
        super.initViews();
        // May be null if the extra is missing; it is then sent as is with the requests.
        courseId = getIntent().getStringExtra("courseId");
        // The adapters must exist before onResume starts requests whose callbacks call
        // notifyDataSetChanged on them.
        initRecyclerView();
        banner.addBannerLifecycleObserver(this);//添加生命周期观察者
        // Clearing first keeps exactly three entries even if initViews runs again, in the order
        // tv_type1, tv_type2, tv_type3 = pages 0, 1, 2.
        mTypeViewList.clear();
        mTypeViewList.add(tv_type1);
        mTypeViewList.add(tv_type2);
        mTypeViewList.add(tv_type3);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests run on every resume, not just at creation, so coming back from login,
        // payment or another screen shows fresh favourite state and button type.
        getCourseDetail();
        getRecommend();
    }

    private void getRecommend() {
        // The recommendation request does not include courseId; it is sent with the token, an
        // empty string and "2".
        ApiUtil.getHomeApi().getRecommend(MyApp.Token, "", "2")
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // Only code 200 replaces the list. For any other code the server message
                        // is toasted, except 401, which shows nothing.
                        if (JSONUtils.getCode(response) == 200) {
                            // Clearing before parsing means a parse error still ends with an
                            // empty, refreshed list instead of the previous course's cards.
                            mList.clear();
                            String list = JSONUtils.getDataStr(response);
                            if (!StringUtil.isEmpty(list)) {
                                try {
                                    JSONArray array = new JSONArray(list);
                                    if (array.length() > 0) {
                                        for (int i = 0; i < array.length(); i++) {
                                            // Each array element is taken back out as a JSON
                                            // string and mapped separately by Gson into a
                                            // RecommendBean.
                                            RecommendBean bean = new Gson().fromJson(array.getString(i), RecommendBean.class);
                                            mList.add(bean);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Runs even when data is empty, so cards left from the previous course
                            // disappear.
                            mAdapter.notifyDataSetChanged();
                        } else {
                            if (JSONUtils.getCode(response) != 401) {
                                ToastUtil.showTextShort(JSONUtils.getMessage(response));
                            }
                        }
                    }

                    // Nothing happens on failure, so the list keeps whatever it last showed.
                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {

                    }
                });
    }

    /**
     * 获取指定课程详情
     */
    private void getCourseDetail() {
        // Sends the token, courseId and MyApp.PATIENT_ID; the response decides the button type and
        // favourite state shown.
        ApiUtil.getHomeApi().getCourseDetail(MyApp.Token, courseId, MyApp.PATIENT_ID)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (JSONUtils.getCode(response) == 200) {
                            // Jumps to the top on each successful load, so after a recommended
                            // card near the bottom is tapped the new course's header is in view.
                            sv_view.fullScroll(ScrollView.FOCUS_UP);
                            String details = JSONUtils.getDataStr(response);
                            if (!StringUtil.isEmpty(details)) {
                                mTrainDetailsBean = new Gson().fromJson(details, TrainDetailsBean.class);
                                // setDetails reads the bean without further checks, so it is only
                                // called when Gson produced an object.
                                if (mTrainDetailsBean != null) {
                                    setDetails();
                                }
                            }
                        } else {
                            if (JSONUtils.getCode(response) != 401) {
                                ToastUtil.showTextShort(JSONUtils.getMessage(response));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                    }
                });
    }

    @SuppressLint("SetTextI18n")
    private void setDetails() {
        Log.e("setDetails", mTrainDetailsBean.getBuyNum());
        tv_course_name.setText(mTrainDetailsBean.getCourseName());
        // For example, a buy count of "12" shows "12人购买".
        tv_buy_num.setText(mTrainDetailsBean.getBuyNum() + "人购买");
        tv_title.setText(mTrainDetailsBean.getCourseName());
        // Labels are copied into the adapter's list rather than assigning a new list; a null label
        // list leaves no chips.
        mTypeList.clear();
        if (mTrainDetailsBean.getLabels() != null) {
            mTypeList.addAll(mTrainDetailsBean.getLabels());
        }
        mTypeAdapter.notifyDataSetChanged();
        tv_lesson_time.setText(mTrainDetailsBean.getLessonTime() + "节");
        if (mTrainDetailsBean.getRelationVO() != null) {
            // The week count is the number of relationVO entries, for example 4 entries gives
            // "4周". When the list is null the previous text stays.
            tv_relation.setText(mTrainDetailsBean.getRelationVO().size() + "周");
        }
        // For example, start 3 and end 6 gives "3~6岁".
        tv_age.setText(mTrainDetailsBean.getStartMonthAge() + "~" + mTrainDetailsBean.getEndMonthAge() + "岁");
        tv_course_price.setText(NumberUtils.getMoney(mTrainDetailsBean.getCoursePrice()));
        // The three pages are rebuilt from the new bean on every detail load, including after a
        // favourite toggle.
        initFragment();
        mBannerList.clear();
        // The banner string is comma-separated, for example "a.png,b.png" gives two pages. The
        // adapter and CircleIndicator are only set when the string is non-empty.
        if (!StringUtil.isEmpty(mTrainDetailsBean.getCourseBanner())) {
            String[] list = mTrainDetailsBean.getCourseBanner().split(",");
            if (list.length > 0) {
                for (int i = 0; i < list.length; i++) {
                    mBannerList.add(list[i]);
                }
                banner.setAdapter(new BannerImageAdapter<String>(mBannerList) {
                    @Override
                    public void onBindView(BannerImageHolder holder, String data, int position, int size) {
                        // Each banner image is loaded with a corner radius of 15.
                        GlideUtil.getInstance().loadRoundImage(holder.imageView, data, 15);
                    }
                }).setIndicator(new CircleIndicator(this));
            }
        }

        // setCompoundDrawables draws nothing without bounds, so both icons get explicit square
        // bounds sized by their intrinsic width.
        Drawable headerPlaceholder = getResources().getDrawable(R.mipmap.collection_1);
        headerPlaceholder.setBounds(0, 0, headerPlaceholder.getIntrinsicWidth(),headerPlaceholder.getIntrinsicWidth());
        Drawable placeholder = getResources().getDrawable(R.mipmap.collection_img);
        placeholder.setBounds(0, 0, placeholder.getIntrinsicWidth(),placeholder.getIntrinsicWidth());

        // collection_1 is shown when the course is already a favourite, collection_img when it is
        // not.
        if (mTrainDetailsBean.isCollection()) {
            tv_collection.setCompoundDrawables(null, headerPlaceholder, null, null);
        } else {
            tv_collection.setCompoundDrawables(null, placeholder, null, null);
        }


        // The button type picks the action label: "1" also shows ll_qian, while "2" and "3" hide
        // it. Any other value leaves the previous text and visibility.
        if (!StringUtil.isEmpty(mTrainDetailsBean.getButtonType())) {
            if (mTrainDetailsBean.getButtonType().equals("1")) {
                tv_content.setText("购买并加入训练计划");
                ll_qian.setVisibility(View.VISIBLE);
            } else if (mTrainDetailsBean.getButtonType().equals("2")) {
                tv_content.setText("加入训练计划");
                ll_qian.setVisibility(View.GONE);
            } else if (mTrainDetailsBean.getButtonType().equals("3")) {
                tv_content.setText("立即开始训练");
                ll_qian.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 初始化vp
     */
    private void initFragment() {
        // Page order must match tv_type1 to tv_type3 and the indices used in setOnClick and
        // setTypeColor.
        List<Fragment> list = new LinkedList<>();
        // Each page receives vp_view along with its content; fragment 2 also gets the button type,
        // the whole bean and courseId.
        list.add(TrainDetailsFragment1.newInstance(vp_view, mTrainDetailsBean.getCourseIntroduce()));
        list.add(TrainDetailsFragment2.newInstance(vp_view, mTrainDetailsBean.getRelationVO(), mTrainDetailsBean.getButtonType(), mTrainDetailsBean, courseId));
        list.add(TrainDetailsFragment3.newInstance(vp_view, mTrainDetailsBean.getUserNotice()));

        // A new ViewPagerAdapter replaces the previous one on each load, over the activity's
        // fragment manager.
        vp_view.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), list));
        // Every call adds another listener to vp_view; each one resizes the pager, stores
        // mPosition and recolours the tabs.
        vp_view.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // resetHeight runs first so the AutoHeightViewPager takes the height of the page
                // just selected.
                vp_view.resetHeight(i);
                mPosition = i;
                setTypeColor(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Restores the page that was open before the reload, since the new adapter would otherwise
        // show page 0.
        vp_view.setCurrentItem(mPosition);
    }


    /**
     * 初始化
     */
    private void initRecyclerView() {
        // Row direction with wrapping lets label chips flow left to right and move to a new line
        // when the row is full.
        FlexboxLayoutManager manager = new FlexboxLayoutManager(this);
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setFlexWrap(FlexWrap.WRAP);
        manager.setJustifyContent(JustifyContent.FLEX_START);
        rv_type.setLayoutManager(manager);

        mTypeAdapter = new CommonRecyclerViewAdapter<String>(this, mTypeList) {
            @Override
            public void convert(CommonRecyclerViewHolder holder, String itemData, int position) {
                holder.setText(R.id.tv_text, itemData);
            }

            @Override
            public int getLayoutViewId(int type) {
                return R.layout.item_train_details_type;
            }
        };
        rv_type.setAdapter(mTypeAdapter);


        // Recommended courses are shown two per row.
        rv_data.setLayoutManager(new GridLayoutManager(this, 2));
        mAdapter = new CommonRecyclerViewAdapter<RecommendBean>(this, mList) {
            @Override
            public void convert(CommonRecyclerViewHolder holder, RecommendBean itemData, int position) {
                GlideUtil.getInstance().loadRoundImage((ImageView) holder.getView(R.id.iv_image), itemData.getCourseBanner(), 10);
                holder.setText(R.id.tv_title, itemData.getCourseName());
                // Joins the labels with commas but no trailing one, for example ["a","b","c"]
                // gives "a,b,c"; an empty list gives "".
                String text = "";
                for (int i = 0; i < itemData.getLabels().size(); i++) {
                    if (i < itemData.getLabels().size() - 1) {
                        text += itemData.getLabels().get(i) + ",";
                    } else {
                        text += itemData.getLabels().get(i);
                    }
                }
                holder.setText(R.id.tv_text, text);
                holder.setText(R.id.tv_coursePrice, NumberUtils.getMoney(itemData.getCoursePrice()));
                // Only the crossed-out price gets the "￥" prefix; the current price is shown as
                // NumberUtils.getMoney returns it.
                holder.setText(R.id.tv_crossedPrice, "￥" + NumberUtils.getMoney(itemData.getCrossedPrice()));
                // For example, a lesson time of 8 shows "共8课时".
                holder.setText(R.id.tv_lessonTime, "共" + itemData.getLessonTime() + "课时");
            }

            @Override
            public int getLayoutViewId(int type) {
                return R.layout.item_train_details;
            }
        };
        rv_data.setAdapter(mAdapter);

        mAdapter.setOnRecyclerViewItemClickListener(new CommonRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (ClickUtils.isClickAllowed()) {
                    // Switches this screen to the tapped course instead of opening a new activity;
                    // both requests rerun with the new courseId, and mPosition keeps the current
                    // tab.
                    courseId = mList.get(position).getId();
                    getCourseDetail();
                    getRecommend();
                }
            }
        });
    }


    /**
     * ButterKnife routes taps on all eight views here.
     */
    @OnClick({R.id.iv_back, R.id.tv_collection, R.id.iv_share, R.id.tv_consulting_service, R.id.ll_pay
            , R.id.tv_type1, R.id.tv_type2, R.id.tv_type3})
    public void setOnClick(View view) {
        // Every button runs only when ClickUtils.isClickAllowed() returns true.
        if (ClickUtils.isClickAllowed()) {
            switch (view.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.tv_collection:
                    // Favourite, share and pay need a non-empty token; without one, LoginActivity
                    // opens instead.
                    if (isToken()) {
                        // Taps before the first detail response has arrived are ignored.
                        if (mTrainDetailsBean == null) {
                            break;
                        }
                        // The toggle follows the last loaded flag. Both requests reload the detail
                        // on success, which flips isCollection and the icon.
                        if (mTrainDetailsBean.isCollection()) {
                            postCancelCourse();
                        } else {
                            postCourse();
                        }
                    } else {
                        startActivity(new Intent(TrainDetailsActivity.this, LoginActivity.class));
                    }
                    break;
                case R.id.iv_share:
                    if (isToken()) {
                        dialogShare();
                    } else {
                        startActivity(new Intent(TrainDetailsActivity.this, LoginActivity.class));
                    }
                    break;
                case R.id.tv_consulting_service:
                    startActivity(new Intent(TrainDetailsActivity.this, ContactUsActivity.class));
                    break;
                case R.id.ll_pay:
                    if (isToken()) {
                        // The pay button does nothing until a detail with a button type has
                        // loaded.
                        if (mTrainDetailsBean == null || mTrainDetailsBean.getButtonType() == null) {
                            break;
                        }
                        // "1" opens TrainPayActivity with the bean and courseId as extras; "2"
                        // posts a join request; "3" opens MainActivity with CheckPosition 1 and
                        // closes this screen.
                        if (mTrainDetailsBean.getButtonType().equals("1")) {
                            startActivity(new Intent(TrainDetailsActivity.this, TrainPayActivity.class)
                                    .putExtra("details", mTrainDetailsBean)
                                    .putExtra("courseId", courseId));
                        } else if (mTrainDetailsBean.getButtonType().equals("2")) {
                            postJoinTraining();
                        } else if (mTrainDetailsBean.getButtonType().equals("3")) {
                            startActivity(new Intent(TrainDetailsActivity.this, MainActivity.class).putExtra("CheckPosition", 1));
                            finish();
                        }
                    } else {
                        startActivity(new Intent(TrainDetailsActivity.this, LoginActivity.class));
                    }
                    break;
                case R.id.tv_type1:
                    // mPosition is set here as well as by onPageSelected, so the stored index
                    // matches the tapped tab.
                    mPosition = 0;
                    vp_view.setCurrentItem(0);
                    break;
                case R.id.tv_type2:
                    mPosition = 1;
                    vp_view.setCurrentItem(1);
                    break;
                case R.id.tv_type3:
                    mPosition = 2;
                    vp_view.setCurrentItem(2);
                    break;
            }
        }
    }


    /**
     * 分享
     */
    private void dialogShare() {
        // A new share dialog is built on every tap and replaces dialog1. Its card uses
        // mTrainDetailsBean and the user stored under SP_USER.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialogBackground);
        View view = View.inflate(this, R.layout.dialog_14, null);
        builder.setView(view);
        dialog1 = builder.create();
        ImageView iv_dialog_image = view.findViewById(R.id.iv_dialog_image);
        TextView tv_lesson_time = view.findViewById(R.id.tv_lesson_time);
        TextView tv_relation = view.findViewById(R.id.tv_relation);
        TextView tv_age = view.findViewById(R.id.tv_age);
        ImageView iv_dialog_head = view.findViewById(R.id.iv_dialog_head);
        TextView tv_dialog_title = view.findViewById(R.id.tv_dialog_title);
        // ll_dialog_view is the card area that is drawn into bitmaps for both saving and sending.
        LinearLayout ll_dialog_view = view.findViewById(R.id.ll_dialog_view);

        LinearLayout ll_save = view.findViewById(R.id.ll_save);
        ll_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isClickAllowed()) {
                    // Saving first goes through the storage permission check in getImage.
                    getImage("需要打开获取相册权限", ll_dialog_view);
                }
            }
        });

        LinearLayout ll_wx1 = view.findViewById(R.id.ll_wx1);
        ll_wx1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each viewSaveToImage2 call draws a new full-size bitmap of the card. One is sent
                // as the image and another is scaled to 150 by 150 for the thumbnail.
                WXImageObject imageObject = new WXImageObject(viewSaveToImage2(ll_dialog_view));
                WXMediaMessage message = new WXMediaMessage();
                message.mediaObject = imageObject;

                Bitmap bitmap = Bitmap.createScaledBitmap(viewSaveToImage2(ll_dialog_view), 150, 150, true);
                viewSaveToImage2(ll_dialog_view).recycle();
                // Passing true recycles the scaled bitmap once its PNG bytes are taken.
                message.thumbData = bmpToByteArray(bitmap, true);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The transaction is "img" followed by the current time in milliseconds, which
                // keeps separate requests apart.
                req.transaction = buildTransaction("img");
                req.message = message;
                // WXSceneSession here, against WXSceneTimeline in the ll_wx2 listener, is the only
                // difference between the two share buttons.
                req.scene = SendMessageToWX.Req.WXSceneSession;
                MyApp.wxApi.sendReq(req);
                if (dialog1 != null) {
                    dialog1.dismiss();
                }
            }
        });

        LinearLayout ll_wx2 = view.findViewById(R.id.ll_wx2);
        ll_wx2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WXImageObject imageObject = new WXImageObject(viewSaveToImage2(ll_dialog_view));
                WXMediaMessage message = new WXMediaMessage();
                message.mediaObject = imageObject;

                Bitmap bitmap = Bitmap.createScaledBitmap(viewSaveToImage2(ll_dialog_view), 150, 150, true);
                viewSaveToImage2(ll_dialog_view).recycle();
                message.thumbData = bmpToByteArray(bitmap, true);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("img");
                req.message = message;
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                MyApp.wxApi.sendReq(req);
                if (dialog1 != null) {
                    dialog1.dismiss();
                }
            }
        });

        // 加载数据
        UserBean userBean = (UserBean) SPHelper.getObject(this, "SP_USER");
        // The first banner URL becomes the card picture; with no banner, the image view is left as
        // inflated.
        if (mBannerList.size() > 0) {
            GlideUtil.getInstance().loadRoundImage(iv_dialog_image, mBannerList.get(0), 5);
        }
        // The avatar and nickname come from the user object stored under "SP_USER".
        GlideUtil.getInstance().loadCircleImage(iv_dialog_head, userBean.getHeadUrl());
        tv_dialog_title.setText(userBean.getNickname() + "邀您一起训练");
        // The card repeats the header's lesson count, week count and age range, in the same
        // formats.
        tv_lesson_time.setText(mTrainDetailsBean.getLessonTime() + "节");
        if (mTrainDetailsBean.getRelationVO() != null) {
            tv_relation.setText(mTrainDetailsBean.getRelationVO().size() + "周");
        }
        tv_age.setText(mTrainDetailsBean.getStartMonthAge() + "~" + mTrainDetailsBean.getEndMonthAge() + "岁");

        TextView tv_dialog_cancel = view.findViewById(R.id.tv_dialog_cancel);
        tv_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isClickAllowed()) {
                    if (dialog1 != null) {
                        dialog1.dismiss();
                    }
                }
            }
        });

        // The window is centred with 30 px side padding, and its width is set to match the parent
        // before showing.
        Window window = dialog1.getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(30, 0, 30, 0);

        window.getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;

        // show is wrapped by focusNotAle before and clearFocusNotAle after, with hideNavigationBar
        // applied once the dialog is showing; dialog() follows the same order.
        NavigationBarUtil.focusNotAle(dialog1.getWindow());
        dialog1.show();
        // The size is set again after show so the shown window is full width and only as tall as
        // its content.
        dialog1.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        NavigationBarUtil.hideNavigationBar(dialog1.getWindow());
        NavigationBarUtil.clearFocusNotAle(dialog1.getWindow());

    }


    /**
     * 生成微信请求的唯一标识
     */
    private String buildTransaction(final String type) {
        // For example, type "img" at 12345 ms gives "img12345"; a null type gives just "12345".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    /**
     * 获取权限
     */
    private void getImage(String text, View view) {
        PermissionsRequest.with(this);
        // If both storage permissions are already granted, the card is saved at once; otherwise
        // the prompt dialog explains and offers to request them.
        if (PermissionsRequest.hasPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            viewSaveToImage(view);
        } else {
            // Passing "" as the third permission makes openPermission take its two-permission
            // branch.
            dialog(text, Manifest.permission.READ_EXTERNAL_STORAGE
                    , Manifest.permission.WRITE_EXTERNAL_STORAGE, "", view);
        }
    }


    /**
     * 去设置权限弹窗
     */
    private void dialog(String text, String permission, String permission1, String permission2, View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialogBackground);
        View redView = View.inflate(this, R.layout.dialog_23, null);
        builder.setView(redView);
        // dialog2 is replaced each time, so the button listeners dismiss this instance.
        dialog2 = builder.create();
        TextView tv_text = redView.findViewById(R.id.tv_text);
        tv_text.setText(text);
        TextView tv_button1 = redView.findViewById(R.id.tv_button1);
        tv_button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repeated taps within ClickUtils' limit are dropped before the dialog is
                // dismissed.
                if (!ClickUtils.isClickAllowed()) {
                    return;
                }
                if (dialog2 != null) {
                    dialog2.dismiss();
                }
            }
        });

        TextView tv_button2 = redView.findViewById(R.id.tv_button2);
        tv_button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.isClickAllowed()) {
                    return;
                }
                // The permission request starts before the prompt is dismissed; its result comes
                // later through the OnPermission callbacks.
                openPermission(permission, permission1, permission2, view);
                if (dialog2 != null) {
                    dialog2.dismiss();
                }
            }
        });
        Window window = dialog2.getWindow();
        window.getDecorView().setPadding(100, 0, 100, 0);
        window.setGravity(Gravity.CENTER);

        NavigationBarUtil.focusNotAle(dialog2.getWindow());
        dialog2.show();
        NavigationBarUtil.hideNavigationBar(dialog2.getWindow());
        NavigationBarUtil.clearFocusNotAle(dialog2.getWindow());
    }

    /**
     * 开始获取权限
     *
     * @param permission  权限1
     * @param permission1 权限2
     * @param permission2 权限3
     */
    public void openPermission(String permission, String permission1, String permission2, View view) {
        // An empty third permission requests only the first two. Both branches handle the results
        // the same way.
        if (StringUtil.isEmpty(permission2)) {
            PermissionsRequest.with(this)
                    .permission(permission, permission1)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean all) {
                            // The card is saved only when every requested permission is granted; a
                            // partial grant just shows a toast.
                            if (all) {
                                viewSaveToImage(view);
                            } else {
                                MyToast.makeText(TrainDetailsActivity.this, "获取部分权限成功，但部分权限未正常授予");
                            }
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean never) {
                            // When a permission is permanently refused, the toast is followed by
                            // the settings page for the denied permissions, since asking again
                            // would not show a prompt.
                            if (never) {
                                MyToast.makeText(TrainDetailsActivity.this, "被永久拒绝授权，请手动授予权限");
                                PermissionsRequest.startPermissionActivity(TrainDetailsActivity.this, denied);
                            } else {
                                MyToast.makeText(TrainDetailsActivity.this, "获取权限失败");

                            }
                        }
                    });
        } else {
            PermissionsRequest.with(this)
                    .permission(permission, permission1, permission2)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean all) {
                            if (all) {
                                viewSaveToImage(view);
                            } else {
                                MyToast.makeText(TrainDetailsActivity.this, "获取部分权限成功，但部分权限未正常授予");
                            }
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean never) {
                            if (never) {
                                MyToast.makeText(TrainDetailsActivity.this, "被永久拒绝授权，请手动授予权限");
                                PermissionsRequest.startPermissionActivity(TrainDetailsActivity.this, denied);
                            } else {
                                MyToast.makeText(TrainDetailsActivity.this, "获取权限失败");

                            }
                        }
                    });
        }
    }


    /***************************************************************************************************/

    /**
     * 加入训练
     */
    private void postJoinTraining() {
        // Sends a JSON body such as {"courseId":"12","patientId":"7"} with the token.
        Gson gson = new Gson();
        Map<String, Object> postMap = new HashMap<>();
        postMap.put("courseId", courseId);
        postMap.put("patientId", MyApp.PATIENT_ID);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                gson.toJson(postMap));
        ApiUtil.getHomeApi().postJoinTraining(MyApp.Token, body)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // Success opens JoinSuccessActivity. Any other code is read but nothing is
                        // shown, and onFailure does nothing.
                        if (JSONUtils.getCode(response) == 200) {
                            startActivity(new Intent(TrainDetailsActivity.this, JoinSuccessActivity.class));
                        } else {
                            JSONUtils.getCode(response);
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {

                    }
                });
    }

    /**
     * 取消收藏课程
     */
    private void postCancelCourse() {
        // Only courseId is sent; the token identifies whose favourites change.
        Gson gson = new Gson();
        Map<String, Object> postMap = new HashMap<>();
        postMap.put("courseId", courseId);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                gson.toJson(postMap));
        ApiUtil.getHomeApi().postCancelCourse(MyApp.Token, body)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (JSONUtils.getCode(response) == 200) {
                            ToastUtil.showTextShort("取消收藏成功");
                            // Reloading the detail refreshes isCollection, so the icon and the
                            // next tap's action switch to "add".
                            getCourseDetail();
                        } else {
                            JSONUtils.getCode(response);
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {

                    }
                });
    }

    /**
     * 收藏课程
     */
    private void postCourse() {
        Gson gson = new Gson();
        Map<String, Object> postMap = new HashMap<>();
        postMap.put("courseId", courseId);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                gson.toJson(postMap));
        ApiUtil.getHomeApi().postCourse(MyApp.Token, body)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (JSONUtils.getCode(response) == 200) {
                            ToastUtil.showTextShort("收藏成功");
                            // Reloading the detail sets isCollection true, so the next tap on
                            // tv_collection cancels instead.
                            getCourseDetail();
                        } else {
                            JSONUtils.getCode(response);
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {

                    }
                });
    }

    /***************************************************************************************************/
    public void setTypeColor(int i) {
        // Highlights the tab for page i and greys the others. For example, i = 1 gives tv_type2
        // white text on the blue-green background and tv_type1 and tv_type3 grey text on the
        // platinum background.
        for (int j = 0; j < mTypeViewList.size(); j++) {
            if (j == i) {
                mTypeViewList.get(j).setTextColor(getResources().getColor(R.color.white));
                mTypeViewList.get(j).setBackgroundResource(R.drawable.maximum_blue_green_bg_5_1);
            } else {
                mTypeViewList.get(j).setTextColor(getResources().getColor(R.color.davy_grey));
                mTypeViewList.get(j).setBackgroundResource(R.drawable.platinum_bg_5_1);
            }
        }
    }

    private boolean isToken() {
        // A user counts as logged in when MyApp.Token is non-empty; nothing here checks that the
        // token is still valid.
        return !StringUtil.isEmpty(MyApp.Token);
    }

    /**
     * 保存view到图片
     *
     * @param view 控件
     */
    private void viewSaveToImage(View view) {
        //设置允许当前控件保存图片
        view.setDrawingCacheEnabled(true);
        //设置缓存图片的像素
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        //设置当前背景色
        view.setDrawingCacheBackgroundColor(Color.WHITE);

        //保存当前控件的图片
        saveBitmap(this, loadBitmapFromView(view));

        //图片保存完成回收控件缓存
        view.destroyDrawingCache();

    }

    /**
     * 保存图片
     *
     * @param context 上下文
     * @param bitmap  bitmap
     */
    public void saveBitmap(Context context, Bitmap bitmap) {
        // The name is the current time in milliseconds plus "code.png", for example
        // "12345code.png", so repeated saves do not overwrite each other.
        String fileName = System.currentTimeMillis() + "code.png";

        //文件路径
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath() + "/" + fileName);

        //将图片写入file
        try {
            // A write error shows the "保存失败" toast and stops; a file that was never created makes
            // insertImage throw and show it.
            FileOutputStream fos = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
            return;
        }

        //设置相片显示
        try {
            //保存到媒体库(直接将文件路径传进去保存到媒体库，同时系统自动会将图片存在设备的相册中)
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
            // The success toast appears only when insertImage returns without throwing.
            Toast.makeText(this, "保存成功，请您到 相册/图库 中查看", Toast.LENGTH_SHORT).show();

        } catch (FileNotFoundException e) {
            // The media scan broadcast below is still sent after this failure.
            Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

        //刷新图库
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getPath()))));

    }


    /**
     * 保存view到图片
     *
     * @param view 控件
     * @return Bitmap
     */
    private Bitmap viewSaveToImage2(View view) {
        //设置允许当前控件保存图片
        view.setDrawingCacheEnabled(true);
        //设置缓存图片的像素
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        //设置当前背景色
        view.setDrawingCacheBackgroundColor(Color.WHITE);
        //生成当前控件的图片
        return loadBitmapFromView(view);
    }

    /**
     * 载入bitmap
     *
     * @param view 控件
     * @return Bitmap
     */
    private Bitmap loadBitmapFromView(View view) {
        //创建图片
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        //创建画布
        Canvas canvas = new Canvas(bitmap);
        //设置背景颜色
        canvas.drawColor(Color.WHITE);
        //绘制控件
        view.draw(canvas);
        // The bitmap takes the view's current width and height, so the view must already be laid
        // out; Bitmap.createBitmap throws for a width or height of 0.
        return bitmap;
    }

    /**
     * 图片处理
     *
     * @param bmp         Bitmap
     * @param needRecycle 是否回收原图
     * @return 图片处理 byte[]
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        // The whole PNG is encoded into memory; the byte array is what goes into the message
        // thumbData.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // With needRecycle true, the caller's bitmap can no longer be used after this call;
        // compression has already finished, so the bytes are unaffected.
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            // Closing a ByteArrayOutputStream has no effect, so the catch only guards the checked
            // signature.
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
