package com.android.uniplugin_lysdk_common.utils;

import com.alibaba.fastjson.JSONObject;

/**
 * Replies sent to JS: code 0 is success, -1 failure.
 */
public class Res {

    public static JSONObject toResponseMsgSuccess(String msg) {
        return toResponse(0, msg);
    }

    public static JSONObject toResponseMsgFail(String msg) {
        return toResponse(-1, msg);
    }

    public static JSONObject toResponseSuccess(String msg, Object data) {
        JSONObject res = toResponse(0, msg);
        res.put("data", data);
        return res;
    }

    private static JSONObject toResponse(int code, String msg) {
        JSONObject res = new JSONObject();
        res.put("code", code);
        res.put("msg", msg);
        return res;
    }
}
