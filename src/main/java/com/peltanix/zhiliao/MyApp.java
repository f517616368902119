/*
 * Application entry point that restores the saved session and starts the app's third-party
 * services. onCreate sets the static instance and registers with EventBus. It then rebuilds Token
 * from the saved token, loads the saved patient id and name, and sets up push handling, the
 * live-streaming licence, object storage, IM, the push SDK, the WeChat API and the image preview
 * loader. Token is the shared credential that loginIm and getLiveDetail send with their requests.
 * Tapping a push that carries extra.sourceId leads to getLiveDetail, which opens one of three live
 * screens based on the status returned.
 */
package com.peltanix.zhiliao;

import android.app.Notification;
import android.app.NotificationChannel;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.widget.RemoteViews;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.previewlibrary.ZoomMediaLoader;
import com.siberiadante.toastutils.ToastApp;
import com.siberiadante.toastutils.ToastUtil;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.rtmp.TXLiveBase;
import com.tencent.rtmp.TXLiveBaseListener;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.common.UPushNotificationChannel;
import com.umeng.message.entity.UMessage;
import com.peltanix.ZhiLiao.TestImageLoader;
import com.peltanix.module_base.BaseApplication;
import com.peltanix.module_base.base_api.util.ApiUtil;
import com.peltanix.zhiliao.activity.LiveBroadcastPreviewDetailActivity;
import com.peltanix.zhiliao.activity.LiveDetailActivity;
import com.peltanix.zhiliao.activity.LivePlaybackActivity;
import com.peltanix.zhiliao.bean.LiveDetailBean;
import com.peltanix.zhiliao.utils.JSONUtils;
import com.peltanix.zhiliao.utils.PushHelper;
import com.peltanix.zhiliao.utils.SPHelper;
import com.peltanix.zhiliao.utils.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyApp extends BaseApplication {
    /**
     * Set first thing in onCreate; getInstance returns it, and the push and network callbacks
     * start activities through it.
     */
    private static MyApp mInstance;
    private static int mMainThreadId;
    private static Thread mMainThread;
    private static Handler mMainHandler;
    //userid令牌
    public static String Token = "";
    public static OSS oss;
    public static IWXAPI wxApi;
    /**
     * Stays empty unless onCreate finds a saved non-empty patient id; PATIENT_NAME follows the
     * same rule with its own key.
     */
    public static String PATIENT_ID = "";
    public static String PATIENT_NAME = "";
    /**
     * Built in initUMengHandler and handed to PushAgent, so it decides how each incoming push
     * message is turned into a notification.
     */
    private UmengMessageHandler msgHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else because the SPHelper reads below pass it as the context
        // and later callbacks reach it through getInstance.
        mInstance = this;
        // This registration is what lets onMessageEvent receive Integer events posted to the
        // default bus.
        EventBus.getDefault().register(this);
        // Toast utilities must be ready before a loginIm response can show an error toast.
        ToastApp.initToastUtils(this);
        if (!StringUtil.isEmpty(SPHelper.getString(mInstance, Constant.SP_TOKEN))) {
            // The token is saved without a prefix and the prefix is added here, so a saved "abc"
            // gives Token "Bear abc"; with nothing saved, Token stays empty and no IM login is
            // started.
            Token = "Bear " + SPHelper.getString(mInstance, Constant.SP_TOKEN);
            loginIm(null); // its answer comes after initIm() below
        }
        if (!StringUtil.isEmpty(SPHelper.getString(mInstance, Constant.SP_PATIENT_ID))) {
            PATIENT_ID = SPHelper.getString(mInstance, Constant.SP_PATIENT_ID);
        }
        if (!StringUtil.isEmpty(SPHelper.getString(mInstance, Constant.SP_PATIENT_NAME))) {
            PATIENT_NAME = SPHelper.getString(mInstance, Constant.SP_PATIENT_NAME);
        }
        // The message and click handlers are registered with PushAgent here, before initUmengSDK
        // runs the push SDK's preInit and init.
        initUMengHandler();
        initLive();
        initOss();
        initIm();
        initUmengSDK();
        initWxApi();
        ZoomMediaLoader.getInstance().init(new TestImageLoader());
    }

    /**
     * 友盟推送消息回调处理
     */
    private void initUMengHandler() {
        // 消息处理
        msgHandler = new UmengMessageHandler() {
            @Override
            public void dealWithNotificationMessage(Context context, UMessage msg) {
                super.dealWithNotificationMessage(context, msg);
            }

            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
            }

            /**
             * 自定义通知样式
             */
            @Override
            public Notification getNotification(Context context, UMessage msg) {
                Log.d("ret", "joker   "  +msg.toString());
                // Only builder_id 1 gets the custom layout; any other id falls through the empty
                // default case to the SDK's own notification.
                switch (msg.builder_id) {
                    case 1:
                        Notification.Builder builder;
                        // On Android 8.0 and later a Notification.Builder needs a channel id, so
                        // the push SDK's default channel supplies it there.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            //为适配8.0机型,创建NotificationChannel
                            NotificationChannel mChannel = UPushNotificationChannel
                                    .getDefaultMode(context);
                            builder = new Notification.Builder(context,
                                    mChannel.getId());
                        } else {
                            builder = new Notification.Builder(context);
                        }

                        //加载自定义的布局
                        RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.notification_view);
                        //为自定义布局设置属性和事件
                        view.setTextViewText(R.id.notification_title, msg.title);//标题
                        view.setTextViewText(R.id.notification_text, msg.text);//内容
                        // The large and small icons come from the base handler's helpers, fed with
                        // the same message.
                        view.setImageViewBitmap(R.id.notification_large_icon,//大图标
                                getLargeIcon(context, msg));
                        view.setImageViewResource(R.id.notification_small_icon,//小图标
                                getSmallIconId(context, msg));
                        //设置通知显示的样式等
                        builder.setContent(view)// 通知栏的布局
                                .setSmallIcon(getSmallIconId(context, msg))
                                .setTicker(msg.ticker)
                                .setAutoCancel(true);

                        // getNotification() is the older name of build(); returning here skips the
                        // superclass's default notification for builder_id 1.
                        return builder.getNotification();
                    default:
                        // 走默认样式
                }
                return super.getNotification(context, msg);
            }
        };
        // Every incoming push now goes through the handler above, both for drawing notifications
        // and for custom messages, which it ignores.
        PushAgent.getInstance(this).setMessageHandler(msgHandler);
        PushAgent.getInstance(this).setNotificationPlaySound(1);
        UmengNotificationClickHandler handler = new UmengNotificationClickHandler(){
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                //点击了返回的结果
                Log.d("ret", "joker   点击了 dealWithCustomAction ====="  +msg.toString());
                // Expects a raw payload such as {"extra":{"sourceId":"42"}}; if the extra object
                // or the sourceId key is missing, getJSONObject or getString throws, the catch
                // below logs it, and nothing opens.
                JSONObject jsonObject = msg.getRaw();
                if (jsonObject != null) {
                    try {
                        JSONObject jsonObject1 =jsonObject.getJSONObject("extra");
                        if (jsonObject1 != null) {
                            String sourceId = jsonObject1.getString("sourceId");
                            if (!StringUtil.isEmpty(sourceId)) {
                                getLiveDetail(sourceId);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void openActivity(Context context, UMessage msg) {
                //点击了返回的结果
                Log.d("ret", "joker   点击了 openActivity ====="  +msg.toString());
            }

            @Override
            public void launchApp(Context context, UMessage msg) {
                //点击了返回的结果
                Log.d("ret", "joker   点击了 launchApp ====="  +msg.toString());
            }

            @Override
            public void dismissNotification(Context context, UMessage msg) {
                Log.d("ret", "joker   点击了 dismissNotification ====="  +msg.toString());

            }
        };
        //使用自定义的NotificationHandler处理消息通知的点击
        PushAgent.getInstance(this).setNotificationClickHandler(handler);

    }

    /**
     * Fetches one live's detail with the current Token and opens the screen for its status: "0"
     * opens the preview, "1" the live, "2" the playback. Any other status, a non-200 code, empty
     * data or a network failure opens nothing.
     */
    private void getLiveDetail(String userLiveId) {
        ApiUtil.getHomeApi().getLiveDetail(Token, userLiveId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    String data = JSONUtils.getDataStr(response);
                    if (!StringUtil.isEmpty(data)) {
                        LiveDetailBean bean = new Gson().fromJson(data, LiveDetailBean.class);
                        if (bean != null) {
                            if (bean.getStatus().equals("0")) {
                                // FLAG_ACTIVITY_NEW_TASK is required because the start comes from
                                // the application context rather than from an activity.
                                getInstance().startActivity(new Intent(getInstance(), LiveBroadcastPreviewDetailActivity.class).putExtra("id", userLiveId).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            } else if (bean.getStatus().equals("1")) {
                                getInstance().startActivity(new Intent(getInstance(), LiveDetailActivity.class).putExtra("id", userLiveId).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            } else if (bean.getStatus().equals("2")) {
                                getInstance().startActivity(new Intent(getInstance(), LivePlaybackActivity.class).putExtra("id", userLiveId).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            }
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }


    /**
     * 初始化微信api
     */
    private void initWxApi() {
        // Creates the WeChat API object once and registers the app id with it; other code reaches
        // it through the static wxApi.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        wxApi.registerApp("YOUR_WX_APP_ID");
    }

    /**
     * 友盟消息推送
     */
    private void initUmengSDK() {
        // Turns on the push SDK's logging before any of its initialization runs.
        UMConfigure.setLogEnabled(true); //log

        /**
         * 预初始化
         */
        PushHelper.preInit(this);

        /**
         * 正式初始化放在子线程中执行
         */
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on a new thread after preInit has already finished on the main thread, so
                // the full init does not hold up onCreate.
                PushHelper.init(getApplicationContext());
            }
        }).start();

    }

    /**
     * 初始化appid
     */
    private void initIm() {
        //SDKAPPID是应用的标识，开发者可以通过腾讯云控制台查询。
        int SDKAPPID = 0;
        // 初始化配置
        V2TIMSDKConfig config = new V2TIMSDKConfig();
        // Initializes the IM SDK with the application instance; every listener override only calls
        // the base class, so connection and kick-off events trigger no app-side action.
        V2TIMManager.getInstance().initSDK(mInstance, SDKAPPID, config, new V2TIMSDKListener() {
            @Override
            public void onConnecting() {
                super.onConnecting();
            }

            @Override
            public void onConnectSuccess() {
                super.onConnectSuccess();
            }

            /**
             * 网络连接失败
             * @param code 错误码
             * @param error 错误信息
             */
            @Override
            public void onConnectFailed(int code, String error) {
                super.onConnectFailed(code, error);
            }

            /**
             * 当前用户被踢下线
             */
            @Override
            public void onKickedOffline() {
                super.onKickedOffline();

            }
        });

    }

    /**
     * 获取IM签名并登录：logs the signed-in user into IM with the signature from im/user-sign (at
     * sign-in, at a start with a stored session, and when a live's chat opens); callback may be null.
     */
    public static void loginIm(V2TIMCallback callback) {
        // The signature request carries Token as its credential, so it reflects whatever session
        // Token holds when loginIm is called.
        ApiUtil.getHomeApi().getUserSign(Token).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // On code 200 the data string is parsed into userId and userSig; a missing or null
                // field becomes an empty string through getString.
                if (JSONUtils.getCode(response) == 200) {
                    String data = JSONUtils.getDataStr(response);
                    if (!StringUtil.isEmpty(data)) {
                        JsonObject obj = null;
                        // A malformed data string is caught and leaves obj null, so no login
                        // happens and callback is not called.
                        try {
                            obj = new Gson().fromJson(data, JsonObject.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (obj != null) {
                            V2TIMManager.getInstance().login(getString(obj, "userId"), getString(obj, "userSig"), callback);
                        }
                    }
                } else {
                    // A 401 stays silent; any other non-200 code shows the server message as a
                    // short toast, and callback is not called on this path.
                    if (JSONUtils.getCode(response) != 401) {
                        ToastUtil.showTextShort(JSONUtils.getMessage(response));
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (callback != null) {
                    // Only network or conversion failures reach the callback here, with code -1;
                    // String.valueOf turns a null message into the text "null".
                    callback.onError(-1, String.valueOf(t.getMessage()));
                }
            }
        });
    }

    /**
     * Reads a field as text, giving "" for an absent key or a JSON null, so the login call always
     * gets non-null strings; a nested object value makes getAsString throw.
     */
    private static String getString(JsonObject obj, String key) {
        JsonElement element = obj.get(key);
        if (element == null || element.isJsonNull()) {
            return "";
        }
        return element.getAsString();
    }

    private void initLive() {
        // Sets the live-streaming licence; its result arrives later through the listener, which
        // only logs the result code and reason.
        TXLiveBase.getInstance().setLicence(this, "YOUR_LICENSE_URL", "YOUR_LICENSE_KEY");
        TXLiveBase.setListener(new TXLiveBaseListener() {
            @Override
            public void onLicenceLoaded(int result, String reason) {
                Log.i("ret", "joker   onLicenceLoaded: result:" + result + ", reason:" + reason);
            }
        });

    }

    /**
     * Returns null until onCreate has run, because mInstance is only assigned there.
     */
    public static MyApp getInstance() {
        return mInstance;
    }

    private void initOss() {
        // 明文设置secret的方式建议只在测试时使用
        OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider("YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET");
        // Builds the single OSS client from a plain-text key pair; other code uses it through the
        // static oss field.
        oss = new OSSClient(this, "https://oss-cn-zhangjiakou.aliyuncs.com", credentialProvider);

    }





    /**
     * Runs on the main thread for each Integer posted to the default EventBus, because onCreate
     * registered this instance; it only prints the value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Integer o){
        System.out.println("收到消息" + o.toString());
    }

    public static int getMainThreadId() {
        return mMainThreadId;
    }
    public static Thread getMainThread() {
        return mMainThread;
    }

    public static Handler getMainHandler() {
        return mMainHandler;
    }


}
