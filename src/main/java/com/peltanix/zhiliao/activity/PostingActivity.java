/*
 * Composes and publishes a post made of a title, body text, picked images or a video, up to six
 * linked courses and a privacy flag. Picked media land in mImageList, where an empty string stands
 * for the add tile, and onActivityResult derives materialType from that list. Tapping either post
 * button calls postPublishDynamic(). With media attached, it first uploads each file to the OSS
 * bucket through upData and upImage, and the overload sends the JSON body with public URLs only
 * after every upload has succeeded. flag1 and isCheck decide whether the post buttons are enabled,
 * and check blocks a second post while one is in flight.
 */
package com.peltanix.zhiliao.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.goodluck028.showloading.LoadingShow;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jkds.permission.OnPermission;
import com.jkds.permission.PermissionsRequest;
import com.lcw.library.imagepicker.ImagePicker;
import com.siberiadante.toastutils.ToastUtil;
import com.peltanix.module_base.base_ac.BaseAc;
import com.peltanix.module_base.base_api.util.ApiUtil;
import com.peltanix.module_base.base_util.GlideUtil;
import com.peltanix.module_base.base_util.MyToast;
import com.peltanix.zhiliao.MyApp;
import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewAdapter;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewHolder;
import com.peltanix.zhiliao.bean.MaterialBean;
import com.peltanix.zhiliao.bean.UserCourseBean;
import com.peltanix.zhiliao.utils.ClickUtils;
import com.peltanix.zhiliao.utils.JSONUtils;
import com.peltanix.zhiliao.utils.NavigationBarUtil;
import com.peltanix.zhiliao.utils.PushNameUtils;
import com.peltanix.zhiliao.utils.StringUtil;
import com.peltanix.zhiliao.view.ParentRecyclerView;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.common.ImageLoader;
import com.yuyh.library.imgsel.config.ISCameraConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostingActivity extends BaseAc {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_posting;
    }

    @BindView(R.id.et_title)
    EditText et_title;
    @BindView(R.id.tv_title_number)
    TextView tv_title_number;
    @BindView(R.id.et_text)
    EditText et_text;
    @BindView(R.id.tv_text_number)
    TextView tv_text_number;

    @BindView(R.id.tv_post)
    TextView tv_post;
    @BindView(R.id.tv_post2)
    TextView tv_post2;

    @BindView(R.id.rv_relation)
    ParentRecyclerView rv_relation;
    /**
     * Adapter over mList, the linked courses shown in rv_relation. It is built in
     * initRecyclerView, so it stays null until initViews has run.
     */
    private CommonRecyclerViewAdapter<UserCourseBean> mAdapter;


    @BindView(R.id.rv_image)
    RecyclerView rv_image;

    /**
     * Guard against posting twice. It is set false when a post starts and set back to true in the
     * response, failure and upload-failure callbacks, so a later tap can retry.
     */
    private boolean check = true;

    /**
     * Most recent permission dialog built by dialog(). It is kept so that getImage and the
     * dialog's own buttons can dismiss it.
     */
    private AlertDialog dialog;

    @BindView(R.id.iv_simi)
    ImageView iv_simi;
    @BindView(R.id.ll_simi)
    LinearLayout ll_simi;
    /**
     * Kind of media attached: "0" for none, "1" for a list of more than one entry, and "2" for a
     * single non-empty entry, which upData uploads with a video length. It is set in
     * onActivityResult and reset to "0" by the delete handler when only the add tile is left.
     */
    private String materialType = "0";
    /**
     * Circle the post belongs to, read from the launching intent. When it is present, the privacy
     * row is hidden and the request type is "2"; otherwise the type is "1".
     */
    private String circleId;
    /**
     * Sent as privacyStatus. Tapping iv_simi toggles it between "0" and "1" and swaps the switch
     * image to match.
     */
    private String privacyStatus = "0";

    /**
     * True when the last path added from selectItems had a video extension. It shows the play icon
     * on tiles, stops a trailing add tile from being appended, makes the next pick clear the list,
     * and sets the picker quota to nine.
     */
    private boolean isVideo = false;

    private MyAdapter myAdapter;
    private ItemTouchHelper mItemTouchHelper;

    /**
     * Entries shown in rv_image, in display order. An empty string is the add tile, which onMove
     * keeps in the last slot. The adapter's item count is this list's size.
     */
    private List<String> mImageList = new ArrayList<>();
    /**
     * Holds the single object key during a single-entry upload, and is overwritten with the public
     * URL once that upload succeeds.
     */
    private List<String> videoUrl = new ArrayList<>();

    @Override
    public void initViews() {
        super.initViews();

        // Whether a circleId was passed decides below whether the privacy row is shown.
        circleId = getIntent().getStringExtra("circleId");
        // A course passed in as courseVO is linked from the start and appears in rv_relation.
        if (getIntent().getSerializableExtra("courseVO") != null) {
            mList.add((UserCourseBean) getIntent().getSerializableExtra("courseVO"));
        }

        if (!StringUtil.isEmpty(circleId)) {
            ll_simi.setVisibility(View.GONE);
        } else {
            ll_simi.setVisibility(View.VISIBLE);
        }

        // The grid starts as a single add tile, which shows only the plus image.
        mImageList.clear();
        mImageList.add("");

        //图片的加载
        ISNav.getInstance().init(new ImageLoader() {
            // Image loader for ISNav screens, such as the cropping camera opened in
            // openPermission; it loads through GlideUtil.
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                GlideUtil.getInstance().loadImage(imageView, path);
            }
        });

        initRecyclerView();

        // The watchers only update the counters and flag1. The post buttons keep the state from
        // the layout until the first body change, media pick or delete calls isCheck.
        initEditText();
    }

    private void initEditText() {
        et_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter colour changes only while the trimmed title is non-empty, so
                // clearing the title keeps the last colour. At exactly 20 trimmed characters the
                // colour becomes orange_red. The title never touches flag1, so on its own it
                // cannot enable posting.
                if (!StringUtil.isEmpty(et_title.getText().toString().trim())) {
                    if (et_title.getText().toString().trim().length() == 20) {
                        tv_title_number.setTextColor(getResources().getColor(R.color.orange_red));
                    } else {
                        tv_title_number.setTextColor(getResources().getColor(R.color.spanish_gray));
                    }
                }

                // The count uses the trimmed text, so leading and trailing spaces are not counted;
                // for example, "  ab " shows 2/20.
                tv_title_number.setText(et_title.getText().toString().trim().length() + "/20");

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        et_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty body text or held media enables posting through flag1. The counter
                // turns orange_red at exactly 800 trimmed characters.
                if (!StringUtil.isEmpty(et_text.getText().toString().trim())) {
                    flag1 = true;
                    if (et_text.getText().toString().trim().length() == 800) {
                        tv_text_number.setTextColor(getResources().getColor(R.color.orange_red));
                    } else {
                        tv_text_number.setTextColor(getResources().getColor(R.color.spanish_gray));
                    }
                } else {
                    flag1 = !materialType.equals("0");
                }

                tv_text_number.setText(et_text.getText().toString().trim().length() + "/800");

                // isCheck runs on every body change, so the buttons follow flag1 as text is typed
                // or cleared.
                isCheck();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void initRecyclerView() {

        // Four columns, shared by the add tile and the picked media.
        rv_image.setLayoutManager(new GridLayoutManager(PostingActivity.this, 4));
        rv_image.setNestedScrollingEnabled(false);//防止recyclerView的滑动与scrollview的滑动产生冲突
        myAdapter = new MyAdapter();
        rv_image.setAdapter(myAdapter);
        //拖动事件的监听
        mItemTouchHelper = new ItemTouchHelper(new MyItemTouchHelper());
        // A long press starts a drag that reorders mImageList through MyItemTouchHelper.onMove.
        mItemTouchHelper.attachToRecyclerView(rv_image);


        rv_relation.setLayoutManager(new LinearLayoutManager(this));
        // The adapter shares mList with the activity, so changing mList and then calling
        // notifyDataSetChanged is all a course change needs.
        mAdapter = new CommonRecyclerViewAdapter<UserCourseBean>(this, mList) {
            @Override
            public void convert(CommonRecyclerViewHolder holder, UserCourseBean userCourseBean, int position) {
                GlideUtil.getInstance().loadRoundImage((ImageView) holder.getView(R.id.iv_head), userCourseBean.getCourseBanner(), 5);
                holder.setText(R.id.tv_text, userCourseBean.getCourseName());
                ImageView iv_delete = (ImageView) holder.getView(R.id.iv_delete);
                iv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (ClickUtils.isClickAllowed()) {

                            if (mList != null && mList.size() > 0) {
                                // position is the value captured at bind time.
                                // notifyDataSetChanged rebinds every row afterwards, so the next
                                // tap uses the updated positions.
                                mList.remove(position);
                                mAdapter.notifyDataSetChanged();
                            }

                        }
                    }
                });
            }

            @Override
            public int getLayoutViewId(int viewType) {
                return R.layout.item_relation;
            }
        };
        rv_relation.setAdapter(mAdapter);
    }


    /**
     * Drag-only callback for the media grid: it allows all four directions, offers no swipe, and
     * starts on a long press.
     */
    public class MyItemTouchHelper extends ItemTouchHelper.Callback {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;    //允许上下左右拖动
            return makeMovementFlags(dragFlags, 0);    //只设置拖动标志，不支持滑动
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {

            int fromPosition = viewHolder.getAdapterPosition();//得到拖动View的位置
            int toPosition = target.getAdapterPosition();//得到目标位置
            // A drop onto the last slot while it holds the add tile is accepted but moves nothing,
            // which keeps the add tile at the end. If the last slot holds media instead, the move
            // goes ahead as normal.
            if (toPosition == mImageList.size() - 1) {
                if (StringUtil.isEmpty(mImageList.get(toPosition))) {
                    return true;
                } else {
                    if (fromPosition < toPosition) {
                        // Adjacent swaps carry the dragged entry to the target and shift the
                        // entries between by one. For example, a move from 0 to 2 on [a, b, c]
                        // swaps (0,1) and then (1,2), giving [b, c, a].
                        for (int i = fromPosition; i < toPosition; i++) {
                            Collections.swap(mImageList, i, i + 1);
                        }
                    } else {
                        for (int i = fromPosition; i > toPosition; i--) {
                            Collections.swap(mImageList, i, i - 1);
                        }
                    }
                    //更新adapter
                    myAdapter.notifyItemMoved(fromPosition, toPosition);

                }
            } else {
                // The same adjacent-swap move applies to any target other than the last slot. The
                // list is changed before notifyItemMoved so that the data matches the moved views.
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(mImageList, i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(mImageList, i, i - 1);
                    }
                }
                //更新adapter
                myAdapter.notifyItemMoved(fromPosition, toPosition);
            }

            // Returning true tells ItemTouchHelper the move was handled, and this includes the
            // ignored drop onto the add tile.
            return true;


        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        }

        //返回ture，可以支持长按
        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 10 is used by both picker paths and by the ISNav camera. A cancelled result
        // or null data leaves the grid untouched.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK && null != data) {
            if (isVideo) {//如果已经选了视频，之前所选的图片或者视频就需要移除
                mImageList.clear();
            }
            //选择媒体库里面的图片视频返回的 intent包含两个参数，result，selectItems

            List<String> intent_paths = data.getStringArrayListExtra("result");
            List<String> intent_PathList = data.getStringArrayListExtra("selectItems");

            // With no "result" list, the paths come from "selectItems" and each one's extension
            // sets isVideo. In the "result" branch, isVideo keeps whatever value it had.
            if (intent_paths == null) {
                // The add tile is dropped first so it can be appended again after the new paths.
                for (int i = 0; i < mImageList.size(); i++) {
                    if (StringUtil.isEmpty(mImageList.get(i))) {
                        mImageList.remove(i);
                    }
                }
                // When the picked paths and the remaining entries add up to ten, the paths are
                // appended and no trailing add tile is added.
                if ((intent_PathList.size() + mImageList.size()) == 10) {
                    //移除空的字符串
                    for (int i = 0; i < mImageList.size(); i++) {
                        if (StringUtil.isEmpty(mImageList.get(i))) {
                            mImageList.remove(i);
                        }
                    }

                    //添加进新图片和视频
                    for (int i = 0; i < intent_PathList.size(); i++) {

                        // Each path overwrites isVideo by its extension, so the last path appended
                        // decides the flag; for example, picking [x.jpg, y.mp4] leaves it true.
                        if (intent_PathList.get(i).contains(".mp4") || intent_PathList.get(i).contains(".3gp") || intent_PathList.get(i).contains(".wmv") || intent_PathList.get(i).contains(".avi") || intent_PathList.get(i).contains(".flv")) {
                            isVideo = true;
                        } else {
                            isVideo = false;
                        }

                        mImageList.add(intent_PathList.get(i));
                    }
                } else {
                    //添加进新图片和视频
                    for (int i = 0; i < intent_PathList.size(); i++) {
                        if (intent_PathList.get(i).contains(".mp4") || intent_PathList.get(i).contains(".3gp") || intent_PathList.get(i).contains(".wmv") || intent_PathList.get(i).contains(".avi") || intent_PathList.get(i).contains(".flv")) {
                            isVideo = true;
                        } else {
                            isVideo = false;
                        }
                        mImageList.add(intent_PathList.get(i));
                    }

                    //利用数据集合进行判断最后项是否需要加空字符的
                    if (mImageList.size() != 9 && !isVideo) {
                        mImageList.add("");
                    }
                }
            } else {
                for (int i = 0; i < mImageList.size(); i++) {
                    if (StringUtil.isEmpty(mImageList.get(i))) {
                        mImageList.remove(i);
                    }
                }
                if ((intent_paths.size() + mImageList.size()) == 10) {
                    //移除空的字符串
                    for (int i = 0; i < mImageList.size(); i++) {
                        if (StringUtil.isEmpty(mImageList.get(i))) {
                            mImageList.remove(i);
                        }
                    }

                    //添加进新图片和视频
                    for (int i = 0; i < intent_paths.size(); i++) {
                        mImageList.add(intent_paths.get(i));
                    }
                } else {
                    //添加进新图片和视频
                    for (int i = 0; i < intent_paths.size(); i++) {
                        mImageList.add(intent_paths.get(i));
                    }

                    //利用数据集合进行判断最后项是否需要加空字符的
                    if (mImageList.size() != 9 && !isVideo) {
                        mImageList.add("");
                    }
                }
            }


            // After the grid refresh, materialType follows the list: one non-empty entry gives
            // "2", a lone add tile gives "0", and anything longer gives "1". For example, [a.jpg,
            // ""] gives "1" and [v.mp4] gives "2".
            myAdapter.notifyDataSetChanged();
            if (mImageList.size() > 0) {
                if (mImageList.size() == 1) {
                    if (!StringUtil.isEmpty(mImageList.get(0))) {
                        materialType = "2";
                        // Media are attached, so posting is enabled even with an empty body.
                        flag1 = true;
                    } else {
                        materialType = "0";
                    }
                } else {
                    materialType = "1";
                    flag1 = true;
                }
            }

            isCheck();
        }
        // Request 20 returns from RelationActivity with the chosen course under "data". A course
        // is added only while fewer than six are linked, and no check is made for duplicates.
        if (requestCode == 20) {
            if (data == null) {
                return;
            }

            UserCourseBean courseVO = (UserCourseBean) data.getSerializableExtra("data");
            if (courseVO != null && mList.size() < 6) {
                mList.add(courseVO);
            }


            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Linked courses, whose ids become courseIdList in the request, in list order. Both the
     * ll_relation click and the request-20 result cap the list at six.
     */
    private List<UserCourseBean> mList = new ArrayList<>();

    /**
     * Both post buttons lead to the same case, and they share one guard and one loading indicator
     * on tv_post.
     */
    @OnClick({R.id.iv_back, R.id.ll_relation, R.id.iv_simi, R.id.tv_post, R.id.tv_post2})
    public void setOnClick(View view) {
        // Handlers run only when isClickAllowed returns true.
        if (ClickUtils.isClickAllowed()) {
            switch (view.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.ll_relation:
                    // RelationActivity opens only while fewer than six courses are linked.
                    if (mList.size() < 6) {
                        Intent intent_relation = new Intent(this, RelationActivity.class);
                        startActivityForResult(intent_relation, 20);
                    }
                    break;
                case R.id.iv_simi:
                    // The flag and the switch image change together, so the icon shows the value
                    // that will be sent.
                    if (privacyStatus.equals("0")) {
                        iv_simi.setImageResource(R.mipmap.slide_true);
                        privacyStatus = "1";
                    } else {
                        iv_simi.setImageResource(R.mipmap.slide_false);
                        privacyStatus = "0";
                    }
                    break;

                case R.id.tv_post:
                case R.id.tv_post2:
                    // The loading indicator appears on every tap, even when check blocks a new
                    // post. It is dismissed by whichever callback resets check.
                    LoadingShow.with(tv_post).showLoading();
                    if (check) {//防重复
                        check = false;
                        // 发布内容的接口调用
                        postPublishDynamic();
                    }
                    break;
            }
        }
    }


    /**
     * 数据的更新
     */
    private void postPublishDynamic() {

        // With media attached, the post waits for uploads, and upData ends by calling the
        // materialList overload. Without media, the request goes out at once with an empty
        // materialList.
        if (!materialType.equals("0")) {
            // 有图片视频的上传
            // 图片上传完成再进行  发布内容的接口调用
            upData();
        } else {
            List<MaterialBean> materialList = new ArrayList<>();
            List<String> list = new ArrayList<>();
            Gson gson = new Gson();
            Map<String, Object> map = new HashMap<>();
            map.put("content", et_text.getText().toString().trim());
            map.put("materialList", materialList);
            map.put("materialType", materialType);
            // The type is "2" for a post into a circle and "1" otherwise, and circleId is put into
            // the map in both cases.
            if (!StringUtil.isEmpty(circleId)) {
                map.put("type", "2");
            } else {
                map.put("type", "1");
            }
            map.put("circleId", circleId);
            // Course ids are collected in mList order.
            if (mList != null && mList.size() > 0) {
                for (int i = 0; i < mList.size(); i++) {
                    list.add(mList.get(i).getId());
                }
            }
            map.put("courseIdList", list);
            map.put("privacyStatus", privacyStatus);
            map.put("title", et_title.getText().toString().trim());
            String json = gson.toJson(map);
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            RequestBody requestBody_json = RequestBody.create(JSON, json);
            // MyApp.Token is passed as the token argument of the publish call.
            Call<JsonObject> call = ApiUtil.getHomeApi().postPublishDynamic(MyApp.Token, requestBody_json);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    LoadingShow.with(tv_post).dismiss();
                    check = true;
                    // Code 200 shows a fixed success toast and finishes the screen. Code 401 shows
                    // nothing here, and any other code shows the server's message. check is reset
                    // before this, so a rejected post can be retried.
                    if (JSONUtils.getCode(response) == 200) {
                        ToastUtil.showTextShort("发布成功");
                        finish();
                    } else if (JSONUtils.getCode(response) != 401) {
                        ToastUtil.showTextShort(JSONUtils.getMessage(response));
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // A network failure only hides the loading view and re-enables posting,
                    // without showing any message.
                    LoadingShow.with(tv_post).dismiss();
                    check = true;
                }
            });
        }
    }


    /**
     * 数据的更新
     */
    private void postPublishDynamic(List<MaterialBean> materialList) {

        // Builds the same request as the no-media branch, but carries the uploaded materialList.
        // It is reached from the OSS upload success callbacks.
        List<String> list = new ArrayList<>();
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>();
        map.put("content", et_text.getText().toString().trim());
        map.put("materialList", materialList);
        map.put("materialType", materialType);
        if (!StringUtil.isEmpty(circleId)) {
            map.put("type", "2");
        } else {
            map.put("type", "1");
        }
        map.put("circleId", circleId);
        if (mList != null && mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
                list.add(mList.get(i).getId());
            }
        }
        map.put("courseIdList", list);
        map.put("privacyStatus", privacyStatus);
        map.put("title", et_title.getText().toString().trim());
        String json = gson.toJson(map);
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody_json = RequestBody.create(JSON, json);
        Call<JsonObject> call = ApiUtil.getHomeApi().postPublishDynamic(MyApp.Token, requestBody_json);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                LoadingShow.with(tv_post).dismiss();
                check = true;
                if (JSONUtils.getCode(response) == 200) {
                    // On success, the toast shows the response's data string instead of a fixed
                    // message.
                    ToastUtil.showTextShort(JSONUtils.getDataStr(response));
                    finish();
                } else if (JSONUtils.getCode(response) != 401) {
                    ToastUtil.showTextShort(JSONUtils.getMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                LoadingShow.with(tv_post).dismiss();
                check = true;
            }
        });
    }

    private void upData() {

        // Single-entry case: one upload of mImageList.get(0) under a key from
        // PushNameUtils.getName3(), followed by one material that carries the URL and the length
        // in seconds.
        if (materialType.equals("2")) {
            videoUrl.clear();
            String name2 = PushNameUtils.getName3();
            videoUrl.add(name2);
            // The request takes the bucket, the object key and the local file path.
            PutObjectRequest put = new PutObjectRequest("example-bucket", videoUrl.get(0), mImageList.get(0));
            //上传操作
            MyApp.oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    // The key becomes a public URL by prefixing the bucket host. getVideoLength
                    // then reads the duration from that URL, not from the local file.
                    videoUrl.set(0, "https://example-bucket.oss.example/" + videoUrl.get(0));

                    List<MaterialBean> materialList = new ArrayList<>();
                    MaterialBean materialBean = new MaterialBean();
                    materialBean.setPublicMaterialUrl(videoUrl.get(0));
                    // The length is sent as a string of whole seconds, and it is "0" when the
                    // duration cannot be read.
                    materialBean.setVideoLength(getVideoLength(videoUrl.get(0)) + "");
                    materialList.add(materialBean);

                    //调取接口
                    postPublishDynamic(materialList);
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    // On failure the guard is reset on the UI thread so the user can tap post
                    // again, and the publish request is not sent.
                    runOnUiThread(() -> {
                        LoadingShow.with(tv_post).dismiss();
                        check = true;
                    });
                    // 请求异常
                    if (clientExcepion != null) {
                        // 本地异常如网络异常等
                        clientExcepion.printStackTrace();
                    }
                    if (serviceException != null) {
                        // 服务异常
                        Log.e("ErrorCode", serviceException.getErrorCode());
                        Log.e("RequestId", serviceException.getRequestId());
                        Log.e("HostId", serviceException.getHostId());
                        Log.e("RawMessage", serviceException.getRawMessage());
                    }
                }
            });
        } else if (materialType.equals("1")) {
            // Image case: only non-empty entries are collected, so the add tile is skipped, and
            // they keep the grid's current order.
            final List<String> pathList = new ArrayList<>();//需要上传的图片地址集合

            List<String> nowList = new ArrayList<>();

            for (int i = 0; i < mImageList.size(); i++) {
                if (!StringUtil.isEmpty(mImageList.get(i))) {
                    pathList.add(mImageList.get(i));
                }
            }

            // One fresh key is made per image, aligned by index with pathList, so nowList.get(i)
            // is where pathList.get(i) is stored.
            for (int i = 0; i < pathList.size(); i++) {
                String name = PushNameUtils.getName2();
                nowList.add(name);
            }

            //pathList为本地图片路径，nowList为对应的云端对象名
            upImage(pathList, nowList);
        }
    }

    /**
     * pathList and nowList must have the same length and be aligned by index, because each pair
     * becomes one upload.
     */
    private void upImage(List<String> pathList, List<String> nowList) {
        // Counts finished uploads across the async callbacks, which may run at once on the SDK's
        // threads. Each post counts its own uploads from zero.
        AtomicInteger position = new AtomicInteger();//每次进来都归零


        // Number of successes needed before publishing.
        int number = pathList.size();//记录第一次进来时候的原始集合数量，防止后面改变
        //遍历nowList
        for (int i = 0; i < nowList.size(); i++) {
            // All uploads start together, so their callbacks can arrive in any order.
            PutObjectRequest put = new PutObjectRequest("example-bucket", nowList.get(i), pathList.get(i));
            //上传操作
            MyApp.oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    // Only the success that brings the count to number builds the request, and the
                    // materials follow nowList order, which is grid order rather than completion
                    // order. For example, with three images, the third success to arrive posts all
                    // three URLs, whichever file it was. If any upload fails, the count never
                    // reaches number and nothing is posted.
                    if (position.incrementAndGet() == number) {
                        //说明是最后一次上传完毕，可以存入数据
                        for (int j = 0; j < nowList.size(); j++) {
                            // Keys are rewritten in place to public URLs once every upload has
                            // succeeded.
                            nowList.set(j, "https://example-bucket.oss.example/" + nowList.get(j));
                        }

                        List<MaterialBean> materialList = new ArrayList<>();
                        for (int j = 0; j < nowList.size(); j++) {
                            if (!StringUtil.isEmpty(nowList.get(j))) {
                                MaterialBean materialBean = new MaterialBean();
                                materialBean.setPublicMaterialUrl(nowList.get(j));
                                materialList.add(materialBean);
                            }
                        }

                        //调取接口
                        postPublishDynamic(materialList);
                    }
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    // Each failing upload resets the guard on the UI thread. Successes still
                    // count, but the total stays below number, so the publish call never happens.
                    runOnUiThread(() -> {
                        LoadingShow.with(tv_post).dismiss();
                        check = true;
                    });
                    // 请求异常
                    if (clientExcepion != null) {
                        // 本地异常如网络异常等
                        clientExcepion.printStackTrace();
                    }
                    if (serviceException != null) {
                        // 服务异常
                        Log.e("ErrorCode", serviceException.getErrorCode());
                        Log.e("RequestId", serviceException.getRequestId());
                        Log.e("HostId", serviceException.getHostId());
                        Log.e("RawMessage", serviceException.getRawMessage());
                    }
                }
            });
        }
    }


    /**
     * where is the text shown in the permission dialog. After a grant, type "1" opens the cropping
     * camera and type "2" opens the picker.
     */
    private void getImage(String where, String type) {
        String permission1 = Manifest.permission.READ_EXTERNAL_STORAGE;
        String permission2 = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // An empty third permission makes openPermission take its two-permission branch.
        String permission3 = "";
        PermissionsRequest.with(this);
        //如果有权限的话就进入相册
        if (PermissionsRequest.hasPermission(this, permission1, permission2)) {

            boolean hasEmpty = false;
            for (int i = 0; i < mImageList.size(); i++) {
                if (StringUtil.isEmpty(mImageList.get(i))) {
                    hasEmpty = true;
                }
            }
            // max is how many more items the picker may return. With the add tile present it is 10
            // minus the size, so [a, b, ""] gives 7, for nine media in all. Without the add tile
            // the list is full at nine, so 9 minus 9 gives 0.
            int max = 0;
            if (hasEmpty) {
                max = 10 - mImageList.size();
            } else {
                //9张图片+一个字符串集合
                max = 9 - mImageList.size();
            }
            //如果已经存在了视频 最多可选9个
            if (isVideo) {
                // With a video held, the next pick replaces it because onActivityResult clears the
                // list, so the whole quota of nine is offered.
                max = 9;
            }

            // Once the grid holds more than the lone add tile and no video, videos are hidden from
            // the picker so a video cannot join images. Otherwise both kinds are offered.
            if (mImageList.size() > 1 && isVideo == false) {
                ImagePicker.getInstance()
                        .showCamera(true)                      // 显示拍照按钮
                        .showImage(true)                       // 显示图片
                        .showVideo(false)                       // 显示视频
                        .setSingleType(true)                   // 以第一张图片或视频的类型为准，只显示同一类型的图片或视频
                        .setMaxCount(max)                      // 最多选择图片数
                        .setImageLoader(new GlideLoader())      // 图片加载器
                        .start(this, 10);
            } else {
                ImagePicker.getInstance()
                        .showCamera(true)                      // 显示拍照按钮
                        .showImage(true)                       // 显示图片
                        .showVideo(true)                       // 显示视频
                        .setSingleType(true)                   // 以第一张图片或视频的类型为准，只显示同一类型的图片或视频
                        .setMaxCount(max)                      // 最多选择图片数
                        .setImageLoader(new GlideLoader())      // 图片加载器
                        .start(this, 10);
            }
            // Dismisses a leftover permission dialog once the picker has opened.
            if (dialog != null) {
                dialog.dismiss();
            }
        } else {
            dialog(where, permission1, permission2, permission3, type);
        }
    }

    /**
     * Builds and shows the permission explanation. tv_button1 only closes it, while tv_button2
     * requests the permissions and then closes it. Each call replaces the dialog field.
     */
    private void dialog(String where, String permission1, String permission2, String permission3, String type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialogBackground);
        View inflate = View.inflate(this, R.layout.dialog_7, null);//这里自定义对话框布局
        builder.setView(inflate);
        dialog = builder.create();


        TextView tv_text = inflate.findViewById(R.id.tv_text);
        tv_text.setText(where);
        inflate.findViewById(R.id.tv_button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ClickUtils.isClickAllowed()) {

                    if (dialog != null) {
                        dialog.dismiss();
                    }

                }
            }
        });
        inflate.findViewById(R.id.tv_button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isClickAllowed()) {
                    // The permission request is made before the dismiss, and its result arrives
                    // later through OnPermission.
                    openPermission(permission1, permission2, permission3, type);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }
        });

        Window window = dialog.getWindow();
        // 100 px of side padding on the decor view narrows the dialog.
        window.getDecorView().setPadding(100, 0, 100, 0);
        window.setGravity(Gravity.CENTER);

        // focusNotAle is set before show() and cleared after hideNavigationBar, so those calls
        // surround the show.
        NavigationBarUtil.focusNotAle(dialog.getWindow());
        dialog.show();

        NavigationBarUtil.hideNavigationBar(dialog.getWindow());//隐藏虚拟导航栏
        NavigationBarUtil.clearFocusNotAle(dialog.getWindow());
    }

    public void openPermission(String permission1, String permission2, String permission3, String type) {
        // An empty permission3 requests only the two storage permissions; otherwise all three are
        // requested. Both branches then handle the outcome the same way.
        if (StringUtil.isEmpty(permission3)) {
            PermissionsRequest.with(this)
                    .permission(permission1, permission2)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean all) {
                            // Only a full grant opens the camera or picker; a partial grant shows
                            // a message and stops there.
                            if (all) {

                                if (type.equals("1")) {
                                    // Type "1" opens the ISNav camera with a 1:1 crop to 200 by
                                    // 200. It also uses request code 10, so onActivityResult
                                    // handles the result.
                                    ISCameraConfig config = new ISCameraConfig.Builder()
                                            .needCrop(true)
                                            .cropSize(1, 1, 200, 200)
                                            .build();
                                    ISNav.getInstance().toCameraActivity(PostingActivity.this, config, 10);
                                } else {
                                    // Uses the same quota rule as getImage, except that video is
                                    // always offered here.
                                    boolean hasEmpty = false;
                                    for (int i = 0; i < mImageList.size(); i++) {
                                        if (StringUtil.isEmpty(mImageList.get(i))) {
                                            hasEmpty = true;
                                        }
                                    }
                                    int max = 0;
                                    if (hasEmpty) {
                                        max = 10 - mImageList.size();
                                    } else {
                                        //9张图片+一个字符串集合
                                        max = 9 - mImageList.size();
                                    }
                                    if (isVideo) {
                                        max = 9;
                                    }
                                    ImagePicker.getInstance()
                                            .showCamera(true)                      // 显示拍照按钮
                                            .showImage(true)                       // 显示图片
                                            .showVideo(true)                       // 显示视频
                                            .setSingleType(true)                   // 以第一张图片或视频的类型为准，只显示同一类型的图片或视频
                                            .setMaxCount(max)                      // 最多选择图片数
                                            .setImageLoader(new GlideLoader())      // 图片加载器
                                            .start(PostingActivity.this, 10);
                                }
                            } else {

                                MyToast.makeText(PostingActivity.this, "获取部分权限成功，但部分权限未正常授予");
                            }
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean never) {
                            // never is true when the request can no longer be shown; the app's
                            // permission settings screen is then opened with the denied list.
                            if (never) {
                                //如果是被永久拒绝就跳转到应用权限系统设置页面
                                MyToast.makeText(PostingActivity.this, "被永久拒绝授权，请手动授予权限");
                                PermissionsRequest.startPermissionActivity(PostingActivity.this, denied);
                            } else {
                                MyToast.makeText(PostingActivity.this, "获取权限失败");
                            }
                        }
                    });
        } else {
            PermissionsRequest.with(this)
                    .permission(permission1, permission2, permission3)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean all) {
                            // Same handling as the two-permission branch, with permission3
                            // included in the request.
                            if (all) {

                                if (type.equals("1")) {
                                    ISCameraConfig config = new ISCameraConfig.Builder()
                                            .needCrop(true)
                                            .cropSize(1, 1, 200, 200)
                                            .build();
                                    ISNav.getInstance().toCameraActivity(PostingActivity.this, config, 10);
                                } else {
                                    boolean hasEmpty = false;
                                    for (int i = 0; i < mImageList.size(); i++) {
                                        if (StringUtil.isEmpty(mImageList.get(i))) {
                                            hasEmpty = true;
                                        }
                                    }
                                    int max = 0;
                                    if (hasEmpty) {
                                        max = 10 - mImageList.size();
                                    } else {
                                        //9张图片+一个字符串集合
                                        max = 9 - mImageList.size();
                                    }
                                    if (isVideo) {
                                        max = 9;
                                    }
                                    ImagePicker.getInstance()
                                            .showCamera(true)                      // 显示拍照按钮
                                            .showImage(true)                       // 显示图片
                                            .showVideo(true)                       // 显示视频
                                            .setSingleType(true)                   // 以第一张图片或视频的类型为准，只显示同一类型的图片或视频
                                            .setMaxCount(max)                      // 最多选择图片数
                                            .setImageLoader(new GlideLoader())      // 图片加载器
                                            .start(PostingActivity.this, 10);
                                }
                            } else {

                                MyToast.makeText(PostingActivity.this, "获取部分权限成功，但部分权限未正常授予");
                            }
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean never) {
                            if (never) {
                                //如果是被永久拒绝就跳转到应用权限系统设置页面
                                MyToast.makeText(PostingActivity.this, "被永久拒绝授权，请手动授予权限");
                                PermissionsRequest.startPermissionActivity(PostingActivity.this, denied);
                            } else {
                                MyToast.makeText(PostingActivity.this, "获取权限失败");
                            }
                        }
                    });
        }
    }


    /**
     * Bridges ImagePicker's loader to GlideUtil. Thumbnails and previews use the same call, and
     * the memory-cache hook does nothing.
     */
    public class GlideLoader implements com.lcw.library.imagepicker.utils.ImageLoader {

        @Override
        public void loadImage(ImageView imageView, String imagePath) {
            GlideUtil.getInstance().loadImage(imageView, imagePath);
        }

        @Override
        public void loadPreImage(ImageView imageView, String imagePath) {
            GlideUtil.getInstance().loadImage(imageView, imagePath);
        }

        @Override
        public void clearMemoryCache() {

        }
    }

    /**
     * Whether posting is allowed. Non-empty body text or attached media set it, and the body
     * watcher and the delete handler recompute it. isCheck turns it into button state.
     */
    private boolean flag1 = false;

    /**
     * Applies flag1 to both post buttons together: enabled with a filled background and white
     * text, or disabled with a pale background and grey text. It returns the flag for callers that
     * need it.
     */
    public boolean isCheck() {
        if (flag1) {
            tv_post.setEnabled(true);
            tv_post2.setEnabled(true);
            tv_post.setBackgroundResource(R.drawable.maximum_blue_green_bg_25);
            tv_post2.setBackgroundResource(R.drawable.maximum_blue_green_bg_25);
            tv_post.setTextColor(getResources().getColor(R.color.white));
            tv_post2.setTextColor(getResources().getColor(R.color.white));
            return true;
        } else {
            tv_post.setEnabled(false);
            tv_post2.setEnabled(false);
            tv_post.setBackgroundResource(R.drawable.anti_flash_white_bg_25);
            tv_post2.setBackgroundResource(R.drawable.anti_flash_white_bg_25);
            tv_post.setTextColor(getResources().getColor(R.color.spanish_gray));
            tv_post2.setTextColor(getResources().getColor(R.color.spanish_gray));
            return false;
        }
    }

    /**
     * Grid adapter over mImageList. Each tile either shows media with a delete badge or, for an
     * empty string, the add image.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

        //创建新View，被LayoutManager所调用
        @Override
        public MyAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(PostingActivity.this).inflate(R.layout.item_add_image, viewGroup, false);
            MyAdapter.ViewHolder vh = new MyAdapter.ViewHolder(view);
            return vh;
        }

        //将数据与界面进行绑定的操作
        @Override
        public void onBindViewHolder(MyAdapter.ViewHolder viewHolder, final int position) {

            // isVideo applies to the whole list, so the play icon's visibility is the same on
            // every bound tile.
            if (isVideo) {
                viewHolder.iv_play_video.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iv_play_video.setVisibility(View.GONE);
            }

            if (StringUtil.isEmpty(mImageList.get(position))) {
                viewHolder.iv_image.setImageResource(R.mipmap.up_img);
                viewHolder.iv_delete.setVisibility(View.GONE);
            } else {
                GlideUtil.getInstance().loadRoundImage(viewHolder.iv_image, mImageList.get(position), 15);
                viewHolder.iv_delete.setVisibility(View.VISIBLE);
            }

            //对控件进行事件监听
            viewHolder.iv_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {//空字符串即加号

                    // A tap on any tile, not only the add tile, opens the picker flow with type
                    // "2".
                    if (ClickUtils.isClickAllowed()) {

                        getImage("需要打开获取相册权限", "2");
                    }
                }
            });

            viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The tile's current place: a drag moves tiles without binding them again.
                    int current = viewHolder.getAdapterPosition();
                    // Removes the entry at current, and later entries shift down by one.
                    for (int i = 0; i < mImageList.size(); i++) {
                        if (i == current) {
                            mImageList.remove(current);
                        }
                    }

                    //利用模块的设置是否为空的方法，来判断集合中是否存在空字符的
                    boolean hasEmpty = false;
                    for (int i = 0; i < mImageList.size(); i++) {
                        if (StringUtil.isEmpty(mImageList.get(i))) {
                            hasEmpty = true;
                        }
                    }

                    // If the removal left no add tile, one is appended at the end. For example,
                    // deleting one of nine images with no add tile leaves eight images plus the
                    // empty string, which makes nine entries again.
                    if (hasEmpty == false) {
                        //末尾补回空字符串（加号）
                        List<String> list_temp = new ArrayList<>();
                        for (int i = 0; i < mImageList.size(); i++) {
                            list_temp.add(mImageList.get(i));
                        }
                        list_temp.add("");
                        mImageList.clear();
                        mImageList.addAll(list_temp);
                    }

                    myAdapter.notifyDataSetChanged();//更新适配器

                    // flag1 is recomputed only when one entry remains. If that entry is the add
                    // tile alone, it falls back to whether body text is present, and the post has
                    // no media again.
                    if (mImageList.size() == 1) {
                        if (!StringUtil.isEmpty(mImageList.get(0))) {
                            flag1 = true;
                        } else {
                            materialType = "0";
                            isVideo = false;
                            if (!StringUtil.isEmpty(et_text.getText().toString().trim())) {
                                flag1 = true;
                            } else {
                                flag1 = false;
                            }
                        }
                    }

                    // The buttons are refreshed on every delete, even when flag1 was left
                    // unchanged.
                    isCheck();
                }
            });
        }

        //获取数据的数量
        @Override
        public int getItemCount() {
            // The add tile counts as an item, so a fresh screen has one.
            return mImageList.size();
        }

        //自定义的ViewHolder，持有每个Item的的所有界面元素
        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView iv_image;
            public ImageView iv_delete;
            public ImageView iv_play_video;

            /**
             * Looks up the three views once per holder, so item_add_image must contain all three
             * ids.
             */
            public ViewHolder(View view) {
                super(view);

                iv_image = (ImageView) view.findViewById(R.id.iv_image);
                iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
                iv_play_video = (ImageView) view.findViewById(R.id.iv_play_video);
            }
        }
    }

    /**
     * 获取指定视频的时长（秒）
     */
    public int getVideoLength(String targetFileUrl) {

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        int time = 0;
        try {
            // With a headers map, setDataSource treats the string as a URI, which is how the
            // public URL from upData is read. The empty map adds no headers.
            retriever.setDataSource(targetFileUrl, new HashMap<String, String>());
            String extractMetadata = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Metadata duration is in milliseconds, and integer division truncates, so 65432 ms
            // gives 65. An unreadable video or a missing value throws (NumberFormatException for
            // the latter), which leaves 0.
            time = Integer.parseInt(extractMetadata) / 1000;
        } catch (RuntimeException e) {
            // 时长无法解析时返回0
        }
        // The result is 0 both on failure and for a clip shorter than one second.
        return time;

    }
}
