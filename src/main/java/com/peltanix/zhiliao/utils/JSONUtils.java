/*
 * Parses Retrofit responses whose JSON body carries httpStatus, data and msg, and ends the session
 * when httpStatus is 401. Every parser first resets the static code (and dataStr or data as it
 * uses them), so after a call these fields hold that call's result, shared by all callers. A null
 * or empty body, or any parse error, is swallowed and leaves the reset values. On 401, getData and
 * getDataStr also log out of the IM service; getCode only clears the stored and in-memory login.
 */
package com.peltanix.zhiliao.utils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.peltanix.zhiliao.MyApp;

import org.json.JSONObject;

import retrofit2.Response;

public class JSONUtils<T> {
    /**
     * Written by every parser except getMessage; -1 means no body or no readable httpStatus.
     */
    public static int code;
    public static String dataStr, msg;

    /**
     * Per-instance result of getData; null unless httpStatus was 200 and data was non-empty.
     */
    public T data;

    public T getData(Response<JsonObject> response, Class<T> clazz) {
        code = -1;
        data = null;
        if (response.body() == null || StringUtil.isEmpty(response.body().toString())) return data;
        try {
            JSONObject jsonObject = new JSONObject(response.body().toString());
            // A missing httpStatus throws here, so code stays -1 and null is returned.
            code = jsonObject.getInt("httpStatus");
            if (code == 200) {
                // The data value as a string, e.g. an object's JSON text, which Gson then maps
                // onto clazz.
                String data = jsonObject.getString("data");
                if (!StringUtil.isEmpty(data)) {
                    Gson gson = new Gson();
                    this.data = gson.fromJson(data, clazz);
                }
            } else if (code == 401) {
                SPHelper.setString(MyApp.getInstance(), "SP_TOKEN", "");
                SPHelper.setString(MyApp.getInstance(), "SP_PATIENT_ID", "");
                SPHelper.setString(MyApp.getInstance(), "SP_PATIENT_NAME", "");
                SPHelper.saveObject(MyApp.getInstance(), "SP_USER", "");

                MyApp.Token = "";
                MyApp.PATIENT_ID = "";
                MyApp.PATIENT_NAME = "";
                dengchu();
            }
        } catch (Exception e) {
        }
        return data;
    }


    public static String getMessage(Response<JsonObject> response) {
        msg = "";
        if (response.body() == null || StringUtil.isEmpty(response.body().toString())) return msg;
        try {
            JSONObject jsonObject = new JSONObject(response.body().toString());
            // A missing msg key throws, leaving msg empty.
            msg = jsonObject.getString("msg");
        } catch (Exception e) {
        }
        return msg;
    }


    public static String getDataStr(Response<JsonObject> response) {
        dataStr = "";
        code = -1;
        if (response.body() == null || StringUtil.isEmpty(response.body().toString()))
            return dataStr;
        try {
            JSONObject jsonObject = new JSONObject(response.body().toString());
            code = jsonObject.getInt("httpStatus");
            if (code == 200) {
                dataStr = jsonObject.getString("data");
            } else if (code == 401) {
                clearLogin();
            }
        } catch (Exception e) {
        }
        return dataStr;
    }

    /**
     * Ends the session on this device: token, current child, user, mute state and the IM login
     * (on a 401, and on sign-out from the settings).
     */
    public static void clearLogin() {
        MyApp.Token = "";
        MyApp.PATIENT_ID = "";
        MyApp.PATIENT_NAME = "";
        SPHelper.setString(MyApp.getInstance(), "SP_TOKEN", "");
        SPHelper.setString(MyApp.getInstance(), "SP_PATIENT_ID", "");
        SPHelper.setString(MyApp.getInstance(), "SP_PATIENT_NAME", "");
        SPHelper.saveObject(MyApp.getInstance(), "SP_USER", null);
        SPHelper.saveObject(MyApp.getInstance(), "SP_JIN_YAN", null);
        SPHelper.setString(MyApp.getInstance(), "SP_JIN_YAN_STR", "");
        dengchu();
    }

    /**
     * Logs out of the Tencent IM SDK; success and error are both ignored, so a failed logout goes
     * unnoticed.
     */
    private static void dengchu() {

        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String desc) {
            }
        });

    }

    /**
     * Returns httpStatus, or -1 without a readable body; on 401 it clears login storage and
     * globals but keeps the IM login.
     */
    public static int getCode(Response<JsonObject> response) {
        code = -1;
        if (response.body() == null || StringUtil.isEmpty(response.body().toString()))
            return code;
        try {
            JSONObject jsonObject = new JSONObject(response.body().toString());
            code = jsonObject.getInt("httpStatus");
            if (code == 401) {
                SPHelper.setString(MyApp.getInstance(), "SP_TOKEN", "");
                SPHelper.setString(MyApp.getInstance(), "SP_PATIENT_ID", "");
                SPHelper.setString(MyApp.getInstance(), "SP_PATIENT_NAME", "");
                SPHelper.saveObject(MyApp.getInstance(), "SP_USER", "");

                MyApp.Token = "";
                MyApp.PATIENT_ID = "";
                MyApp.PATIENT_NAME = "";
            }
            return code;
        } catch (Exception e) {
        }
        return code;
    }

    /**
     * 列表是否有数据
     */
    public static boolean getIsData(Response<JsonObject> response, String listName) {
        code = -1;
        dataStr = "";
        if (response.body() == null || StringUtil.isEmpty(response.body().toString()))
            return false;
        // True only when httpStatus is 200 and data is an object whose listName array has
        // elements; e.g. {"httpStatus":200,"data":{"list":[]}} with listName "list" gives false.
        // dataStr is set before the length check, so it holds data even then. A missing key or
        // non-object data throws and returns false.
        try {
            JSONObject jsonObject = new JSONObject(response.body().toString());
            code = jsonObject.getInt("httpStatus");
            if (code != 200) {
                return false;
            } else {
                dataStr = jsonObject.getString("data");
                if (jsonObject.getJSONObject("data").getJSONArray(listName).length() == 0)
                    return false;
            }
        } catch (Exception e) {
            return false;
        }

        return true;
    }
}
