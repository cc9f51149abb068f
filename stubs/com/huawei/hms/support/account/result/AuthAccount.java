/*
 * Stand-in for the Huawei HMS account, not the real SDK. It travels as one JSON string: in the sign-in
 * screen's intent and in the SDK context's preferences while signed in.
 */
package com.huawei.hms.support.account.result;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.huawei.hms.utils.ResourceLoaderUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthAccount {
    public static final String KEY = "authAccount";
    private final JSONObject data;

    public AuthAccount(String openId, String unionId, String displayName, String accessToken) {
        data = new JSONObject();
        try {
            data.put("openId", openId).put("unionId", unionId).put("displayName", displayName).put("accessToken", accessToken);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private AuthAccount(JSONObject data) {
        this.data = data;
    }

    /** The account in the string, or null for null or anything else. */
    public static AuthAccount parse(String json) {
        try {
            return json == null ? null : new AuthAccount(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }

    public static SharedPreferences store() {
        return ResourceLoaderUtil.getmContext().getSharedPreferences("hms_account", Context.MODE_PRIVATE);
    }

    public static AuthAccount signedIn() {
        return parse(store().getString(KEY, null));
    }

    public Intent putIn(Intent intent) {
        return intent.putExtra(KEY, toString());
    }

    public String getOpenId() {
        return data.optString("openId");
    }

    public String getUnionId() {
        return data.optString("unionId");
    }

    public String getDisplayName() {
        return data.optString("displayName");
    }

    public String getAccessToken() {
        return data.optString("accessToken");
    }

    @Override
    public String toString() {
        return data.toString();
    }
}
