/*
 * Shows a paged list of game guidance items, each with one video frame as its thumbnail, filtered
 * by labels picked in two bottom-sheet dialogs. initViews sets up the list, requests page 1 and
 * loads both label lists. Pull-to-refresh and load-more change the shared page counter and call
 * getHomeGameGuidance again. Confirming a dialog stores the comma-joined ids in labId1 or labId2,
 * resets page to 1 and reloads, and getHomeGameGuidance merges both id strings into the request's
 * labId array. Replies for a page that is no longer current are dropped, and tapping an item opens
 * the detail screen or the login screen.
 */
package com.peltanix.zhiliao.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.siberiadante.toastutils.ToastUtil;
import com.peltanix.module_base.base_ac.BaseAc;
import com.peltanix.module_base.base_api.util.ApiUtil;
import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewAdapter;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewHolder;
import com.peltanix.zhiliao.bean.GameAgeBean;
import com.peltanix.zhiliao.bean.HomeGameGuidanceBean;
import com.peltanix.zhiliao.utils.ClickUtils;
import com.peltanix.zhiliao.utils.JSONUtils;
import com.peltanix.zhiliao.utils.NavigationBarUtil;
import com.peltanix.zhiliao.utils.StringUtil;
import com.peltanix.zhiliao.utils.TokenUtil;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GameGuidanceActivity extends BaseAc {

    @BindView(R.id.tv_title) TextView tv_title;
    @BindView(R.id.rv_data) RecyclerView rv_data;
    /**
     * Adapter built over mList itself, so rows change only after mList is changed and
     * notifyDataSetChanged is called.
     */
    private CommonRecyclerViewAdapter<HomeGameGuidanceBean> mAdapter;
    @BindView(R.id.refreshLayout) SmartRefreshLayout refreshLayout;
    /**
     * 1-based page of the latest request: refresh and dialog confirms set it to 1, load-more adds
     * one, and a failed request for a page above 1 takes it back by one.
     */
    private int page = 1;
    /**
     * Holds the items of every page loaded so far; it is cleared only when a page-1 reply arrives.
     */
    private List<HomeGameGuidanceBean> mList = new ArrayList<>();
    @BindView(R.id.tv_type1) TextView tv_type1;
    @BindView(R.id.tv_type2) TextView tv_type2;
    /**
     * Labels for the first dialog, from the type "1" request. Each bean's check flag is the
     * selection, and it lasts across dialog openings because the same bean objects are shown each
     * time.
     */
    private List<GameAgeBean> mGameAgeList1 = new ArrayList<>();
    /**
     * Labels for the second dialog, from the type "2" request, with the same check-flag selection
     * as mGameAgeList1.
     */
    private List<GameAgeBean> mGameAgeList2 = new ArrayList<>();
    /**
     * Comma-joined ids confirmed in the first dialog, for example "3,7". It is null until the
     * first confirm and an empty string if the user confirms with nothing checked.
     */
    private String labId1;
    /**
     * Comma-joined ids confirmed in the second dialog, built the same way as labId1.
     */
    private String labId2;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_guidance;
    }

    @Override
    public void initViews() {
        super.initViews();
        tv_title.setText("游戏指导");

        initRecyclerView();
        // This first list request goes out before any label has been chosen.
        getHomeGameGuidance();
        getGameAgeList();

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh starts again at page 1, and the page-1 reply clears mList before adding
                // the new items.
                page = 1;
                getHomeGameGuidance();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page is raised before the request is sent, and onFailure lowers it again if the
                // request fails.
                page = page + 1;
                getHomeGameGuidance();
            }
        });
    }

    /**
     * 适应年龄列表 + 提升目标列表
     */
    private void getGameAgeList(){
        // Two independent calls: type "1" fills mGameAgeList1 and type "2" fills mGameAgeList2.
        // They may finish in either order because each writes only its own list. Beans are
        // appended, never replaced. Code 200 parses the data, 401 is silent, any other code toasts
        // the server message, and network failures are ignored.
        ApiUtil.getHomeApi().getGameAgeList("","1").enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    String dataStr = JSONUtils.getDataStr(response);
                    if (!StringUtil.isEmpty(dataStr)){
                        try {
                            JSONArray jsonArray = new JSONArray(dataStr);
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Each array element is read back as a JSON string and parsed
                                    // by Gson into a bean. A JSONException ends the loop, and the
                                    // beans already added stay in the list.
                                    GameAgeBean mBean = new Gson().fromJson(jsonArray.getString(i),GameAgeBean.class);
                                    mGameAgeList1.add(mBean);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (JSONUtils.getCode(response) != 401){
                    ToastUtil.showTextShort(JSONUtils.getMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
        // Same handling as the type "1" call, but the results go to mGameAgeList2.
        ApiUtil.getHomeApi().getGameAgeList("","2").enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    String dataStr = JSONUtils.getDataStr(response);
                    if (!StringUtil.isEmpty(dataStr)){
                        try {
                            JSONArray jsonArray = new JSONArray(dataStr);
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    GameAgeBean mBean = new Gson().fromJson(jsonArray.getString(i),GameAgeBean.class);
                                    mGameAgeList2.add(mBean);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (JSONUtils.getCode(response) != 401){
                    ToastUtil.showTextShort(JSONUtils.getMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    private void initRecyclerView(){
        rv_data.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CommonRecyclerViewAdapter<HomeGameGuidanceBean>(this,mList) {
            @Override
            public int getLayoutViewId(int viewType) {
                return R.layout.item_home_layout2;
            }
            @Override
            public void convert(CommonRecyclerViewHolder holder, HomeGameGuidanceBean mBean, int position) {

                // The thumbnail is a single frame that Glide decodes from the video URL in
                // getGameVideo, not a separate image.
                RequestOptions requestOptions=RequestOptions.frameOf(100);//获取第100微秒的帧
                requestOptions.set(VideoDecoder.FRAME_OPTION,3);
                // This transformation returns the bitmap unchanged. Its updateDiskCacheKey still
                // adds the package name plus a fixed text to the cache key, so Glide caches these
                // frames under that key.
                requestOptions.transform(new BitmapTransformation() {
                    @Override
                    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
                        return toTransform;
                    }
                    @Override
                    public void updateDiskCacheKey(MessageDigest messageDigest) {
                        try {
                            messageDigest.update((getPackageName() + "RotateTransform").getBytes("utf-8"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // CenterCrop fills the ImageView, then RoundedCorners(10) rounds the cropped
                // bitmap.
                Glide.with(GameGuidanceActivity.this)
                        .load(mBean.getGameVideo())
                        .apply(requestOptions)
                        .transform(new CenterCrop(), new RoundedCorners(10))
                        .into(((ImageView) holder.getView(R.id.iv_home_item_view2)));

                holder.setText(R.id.tv_home_item_text1,mBean.getName());
                // The growth goals are shown after a fixed label prefix.
                holder.setText(R.id.tv_home_item_text2,"成长目标:"+mBean.getGrowthGoals());
            }
        };
        rv_data.setAdapter(mAdapter);

        mAdapter.setOnRecyclerViewItemClickListener(new CommonRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Continues only when ClickUtils.isClickAllowed() returns true. The same guard
                // comes first in every click handler in this class.
                if (!ClickUtils.isClickAllowed())return;
                // Without a token the detail screen is not opened; the user goes to the login
                // screen instead.
                if (TokenUtil.isToken()) {
                    // The id of the item at the tapped position in mList is passed to the detail
                    // screen as "gameId".
                    startActivity(new Intent(GameGuidanceActivity.this, GameGuidanceDetailsActivity.class)
                            .putExtra("gameId",mList.get(position).getId()));
                } else {
                    startActivity(new Intent(GameGuidanceActivity.this, LoginActivity.class));
                }
            }
        });

    }

    private void getHomeGameGuidance(){
        // Default is an empty array, so when no labels are set the body carries "labId":[].
        String[] strs = {};
        if (!StringUtil.isEmpty(labId1)&&!StringUtil.isEmpty(labId2)){
            // Both id strings are joined before splitting. Example: labId1 "3,7" and labId2 "9"
            // give "3,7,9", then ["3","7","9"].
            strs = (labId1 + "," + labId2).split(",");
        }else{
            // When only one of the two is non-empty, strs comes from that one alone.
            if (!StringUtil.isEmpty(labId1)) {
                strs = labId1.split(",");
            }
            if (!StringUtil.isEmpty(labId2)) {
                strs = labId2.split(",");
            }
        }
        Gson gson = new Gson();
        Map<String,Object> map = new HashMap<>();
        map.put("labId",strs);
        // page is sent as a string. Example body: {"labId":["3","7"],"page":"2"}.
        map.put("page",String.valueOf(page));
        String string = gson.toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), string);
        // Captures the page this request is for. Example: if a load-more for page 3 is still
        // pending when a refresh sets page to 1, the page-3 reply no longer matches page and is
        // ignored.
        final int requestPage = page;
        ApiUtil.getHomeApi().getHomeGameGuidance(requestBody).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A stale reply returns before touching the indicators or mList; the indicators
                // are finished by the reply for the current page.
                if (requestPage != page) return;
                // Both indicators are finished on every current response, because this one method
                // serves both pull-to-refresh and load-more.
                refreshLayout.finishRefresh(true);
                refreshLayout.finishLoadMore(true);
                // The clear happens before the code is checked, so a page-1 reply with a non-200
                // code leaves the list empty.
                if (requestPage == 1){
                    mList.clear();
                    mAdapter.notifyDataSetChanged();
                }
                if (JSONUtils.getCode(response) == 200) {
                    String dataStr = JSONUtils.getDataStr(response);
                    try {
                        // The data must be an object with "records" and "total". A missing key
                        // throws JSONException, which is caught, and mList keeps whatever was
                        // added before the error.
                        JSONArray jsonArray = new JSONObject(dataStr).getJSONArray("records");
                        int total = new JSONObject(dataStr).getInt("total");
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                HomeGameGuidanceBean mBean = new Gson().fromJson(jsonArray.getString(i),HomeGameGuidanceBean.class);
                                mList.add(mBean);
                            }
                        }
                        // Example: with total 25 and pages of 10 items, mList reaches 10, 20, then
                        // 25; at 25 load-more is switched off. Any count above total also switches
                        // it off.
                        if (mList.size() == total || mList.size() > total){
                            refreshLayout.setNoMoreData(true);
                        }else{
                            refreshLayout.setNoMoreData(false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Rows are redrawn after the parse even when it threw, so items added before
                    // the error are shown.
                    mAdapter.notifyDataSetChanged();
                }else if (JSONUtils.getCode(response) != 401){
                    ToastUtil.showTextShort(JSONUtils.getMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (requestPage != page) return;
                // Both indicators are marked failed, because this one callback serves refresh and
                // load-more alike.
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
                // Undoes the increment from onLoadMore so the next load-more asks for the same
                // page again. Page 1 is never lowered.
                if (page > 1) page = page - 1;
            }
        });
    }

    @OnClick({R.id.iv_back,R.id.sl_layout1,R.id.sl_layout2})
    public void setOnClick(View view){
        // Each click must first pass ClickUtils.isClickAllowed(), and iv_back closes the screen.
        if (!ClickUtils.isClickAllowed())return;
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.sl_layout1:
                dialog1();
                break;
            case R.id.sl_layout2:
                dialog2();
                break;
        }
    }

    /**
     * Holds the dialog most recently built, so its buttons can dismiss it. A new dialog replaces
     * it each time dialog1() runs.
     */
    private AlertDialog dialog1;
    /**
     * Builds and shows a bottom-sheet dialog over mGameAgeList1 in which labels are toggled and
     * then confirmed.
     */
    private void dialog1(){
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(GameGuidanceActivity.this,R.style.CustomAlertDialogBackground);
            @SuppressLint("InflateParams") View v = View.inflate(GameGuidanceActivity.this,R.layout.dialog_2,null);
            builder.setView(v);
            dialog1 = builder.create();

            ((TextView) v.findViewById(R.id.tv_dialog_title)).setText("适应年龄");
            RecyclerView rv_dialog_data = v.findViewById(R.id.rv_dialog_data);
            rv_dialog_data.setLayoutManager(new LinearLayoutManager(GameGuidanceActivity.this));
            // The adapter reads mGameAgeList1 directly and draws each bean's check flag as a
            // checked or unchecked icon.
            CommonRecyclerViewAdapter adapter = new CommonRecyclerViewAdapter<GameAgeBean>(GameGuidanceActivity.this,mGameAgeList1) {
                @Override
                public int getLayoutViewId(int viewType) {
                    return R.layout.item_dialog2;
                }
                @Override
                public void convert(CommonRecyclerViewHolder holder, GameAgeBean data, int position) {
                    holder.setText(R.id.tv_text1,data.getLabelName());
                    ImageView iv_check = (ImageView) holder.getView(R.id.iv_check);
                    if (data.isCheck()){
                        iv_check.setImageResource(R.mipmap.yuan_check_true);
                    }else{
                        iv_check.setImageResource(R.mipmap.yuan_check_false);
                    }
                }
            };
            rv_dialog_data.setAdapter(adapter);
            adapter.setOnRecyclerViewItemClickListener(new CommonRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (!ClickUtils.isClickAllowed())return;
                    // Flips the tapped bean's flag and redraws all rows. Several labels can be
                    // checked at once.
                    if (mGameAgeList1.get(position).isCheck()){
                        mGameAgeList1.get(position).setCheck(false);
                    }else{
                        mGameAgeList1.get(position).setCheck(true);
                    }
                    adapter.notifyDataSetChanged();
                }
            });
            ((TextView) v.findViewById(R.id.tv_content)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickUtils.isClickAllowed())return;
                    // Gathers the checked beans in list order. labId1 is cleared and rebuilt from
                    // them right after this loop.
                    List<GameAgeBean> list = new ArrayList<>();
                    for (int i = 0; i < mGameAgeList1.size(); i++) {
                        if (mGameAgeList1.get(i).isCheck()){
                            labId1 = mGameAgeList1.get(i).getId();
                            list.add(mGameAgeList1.get(i));
                        }
                    }
                    // Builds matching id and name strings with commas only between entries.
                    // Example: checked ids 3 and 7, named A and B, give labId1 "3,7" and text
                    // "A,B". One checked bean gives "3" and "A", and none gives "".
                    String name = "";
                    labId1 = "";
                    for (int i = 0; i < list.size(); i++) {
                        if (list.size() > 1){
                            if (i < list.size()-1){
                                labId1 = labId1 + list.get(i).getId() + ",";
                                name = name + list.get(i).getLabelName() + ",";
                            }else{
                                labId1 = labId1 + list.get(i).getId();
                                name = name + list.get(i).getLabelName();
                            }
                        }else{
                            labId1 = labId1 + list.get(i).getId();
                            name = name + list.get(i).getLabelName();
                        }
                    }
                    tv_type1.setText(name);
                    if (dialog1 != null)dialog1.dismiss();
                    // Loading restarts from page 1 with the new labels. The saved labId1 is also
                    // used by every later refresh and load-more.
                    page = 1;
                    getHomeGameGuidance();
                }
            });
            ((TextView) v.findViewById(R.id.tv_cancel)).setOnClickListener(new View.OnClickListener() {
                // Cancel only closes the dialog. Flags toggled in it stay set and appear on the
                // next opening, while labId1 keeps its last confirmed value.
                @Override
                public void onClick(View v) {
                    if (!ClickUtils.isClickAllowed())return;
                    if (dialog1 != null)dialog1.dismiss();
                }
            });

            // The dialog window sits at the bottom with no decor padding and a background with
            // rounded top corners.
            Window window = dialog1.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.getDecorView().setPadding(0,0,0,0);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.getDecorView().setBackgroundResource(R.drawable.shape_bg_white_top_r20);

            NavigationBarUtil.focusNotAle(dialog1.getWindow());

            dialog1.show();
            // The size is set after show() so the displayed window is full width and as tall as
            // its content.
            dialog1.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);//dialog宽度
        }catch (Exception e){
            // Any exception while building or showing the dialog is printed, and the screen
            // carries on.
            e.printStackTrace();
        }
    }

    /**
     * Holds the latest second dialog in the same way dialog1 holds the first.
     */
    private AlertDialog dialog2;
    /**
     * Mirrors dialog1() for the second label set, using mGameAgeList2, labId2 and tv_type2.
     */
    private void dialog2(){
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(GameGuidanceActivity.this,R.style.CustomAlertDialogBackground);
            @SuppressLint("InflateParams") View v = View.inflate(GameGuidanceActivity.this,R.layout.dialog_2,null);
            builder.setView(v);
            dialog2 = builder.create();

            ((TextView) v.findViewById(R.id.tv_dialog_title)).setText("提升目标");
            RecyclerView rv_dialog_data = v.findViewById(R.id.rv_dialog_data);
            rv_dialog_data.setLayoutManager(new LinearLayoutManager(GameGuidanceActivity.this));
            CommonRecyclerViewAdapter adapter = new CommonRecyclerViewAdapter<GameAgeBean>(GameGuidanceActivity.this,mGameAgeList2) {
                @Override
                public int getLayoutViewId(int viewType) {
                    return R.layout.item_dialog2;
                }
                @Override
                public void convert(CommonRecyclerViewHolder holder, GameAgeBean data, int position) {
                    holder.setText(R.id.tv_text1,data.getLabelName());
                    ImageView iv_check = (ImageView) holder.getView(R.id.iv_check);
                    if (data.isCheck()){
                        iv_check.setImageResource(R.mipmap.yuan_check_true);
                    }else{
                        iv_check.setImageResource(R.mipmap.yuan_check_false);
                    }
                }
            };
            rv_dialog_data.setAdapter(adapter);
            adapter.setOnRecyclerViewItemClickListener(new CommonRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (!ClickUtils.isClickAllowed())return;
                    // Flips the tapped bean's check flag in mGameAgeList2 and redraws the rows.
                    if (mGameAgeList2.get(position).isCheck()){
                        mGameAgeList2.get(position).setCheck(false);
                    }else{
                        mGameAgeList2.get(position).setCheck(true);
                    }
                    adapter.notifyDataSetChanged();
                }
            });
            ((TextView) v.findViewById(R.id.tv_content)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickUtils.isClickAllowed())return;
                    // Collects the checked beans of mGameAgeList2 in list order.
                    List<GameAgeBean> list = new ArrayList<>();
                    for (int i = 0; i < mGameAgeList2.size(); i++) {
                        if (mGameAgeList2.get(i).isCheck()){
                            list.add(mGameAgeList2.get(i));
                        }
                    }
                    // Same joining as the first dialog. Example: ids 5 and 8 give labId2 "5,8".
                    String name = "";
                    labId2 = "";
                    for (int i = 0; i < list.size(); i++) {
                        if (list.size() > 1){
                            if (i < list.size()-1){
                                labId2 = labId2 + list.get(i).getId() + ",";
                                name = name + list.get(i).getLabelName() + ",";
                            }else{
                                labId2 = labId2 + list.get(i).getId();
                                name = name + list.get(i).getLabelName();
                            }
                        }else{
                            labId2 = labId2 + list.get(i).getId();
                            name = name + list.get(i).getLabelName();
                        }
                    }
                    tv_type2.setText(name);
                    if (dialog2 != null)dialog2.dismiss();
                    // Reloads from page 1 so the list reflects the new labId2 together with any
                    // labId1 already set.
                    page = 1;
                    getHomeGameGuidance();
                }
            });
            ((TextView) v.findViewById(R.id.tv_cancel)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickUtils.isClickAllowed())return;
                    // Only closes the dialog. labId2 and the check flags are not changed.
                    if (dialog2 != null)dialog2.dismiss();
                }
            });

            Window window = dialog2.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.getDecorView().setPadding(0,0,0,0);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.getDecorView().setBackgroundResource(R.drawable.shape_bg_white_top_r20);

            NavigationBarUtil.focusNotAle(dialog2.getWindow());

            dialog2.show();
            // As in dialog1(), the full-width layout is applied after show().
            dialog2.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);//dialog宽度
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
