/*
 * Keeps the game's Activity, sdkconfig and listener, all set by initSdk. JsonRpcCall first ends
 * any TimeOutList task for the command, then gives cmd and data to the listener, or logs them when
 * there is none. The GetJsonVal helpers read one key and return the default when the object is
 * null, the key is absent or the value is of another type.
 */
package com.mirolia.ul;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.mirolia.adv.CommonBaseAdv;
import com.mirolia.adv.UlSplashActivity;
import com.mirolia.utils.TimeOutList;

/**
 *  sdk基类: 游戏Activity、sdkconfig、与游戏之间的命令通道
 */

public class CommonBaseSdk {
	private static final String TAG = "CommonBaseSdk";

	// 发给游戏的结果命令, TimeOutList.endCmds 取第三段
	public static final String Lua_Cmd_AdvShowResult = "ul/adv/advShowResult";
	public static final String Lua_Cmd_AdvGetResult = "ul/adv/advGetResult";
	public static final String Lua_Cmd_PayResult = "ul/pay/payResult";

	/**
	 * Null until initSdk runs. Because the fields are static, a second initSdk replaces the first
	 * game's values.
	 */
	public static Activity sActivity;
	public static JsonObject sConfigJsonObject;

	/**
	 * 游戏在启动时传入, 接收sdk发给游戏的命令
	 */
	public interface JsonRpcListener {
		void onJsonRpcCall(String cmd, JsonObject data);
	}

	private static JsonRpcListener sListener;

	/**
	 * sdk启动: 由游戏的Activity在onCreate中调用
	 */
	public static void initSdk(Activity activity, JsonObject config, JsonRpcListener listener) {
		sActivity = activity;
		sConfigJsonObject = config;
		sListener = listener;
		// TimeOutList is set up and ad ids are read before the splash activity, whose onCreate
		// runs advMgrInit, is started. The config must already be assigned, because getAdvIdJson
		// fills advIdJson from its advIdList, as StartTest checks.
		TimeOutList.initTimeOut();
		CommonBaseAdv.shareInstance().getAdvIdJson();
		activity.startActivity(new Intent(activity, UlSplashActivity.class));
	}

	/**
	 * 发送结果给游戏, 先关闭该结果对应的timeout任务
	 */
	public static void JsonRpcCall(String cmd, JsonObject data) {
		TimeOutList.endCmds(cmd, data);
		if(sListener == null) {
			Log.d(TAG, "JsonRpcCall no listener, cmd: " + cmd + " data: " + data.toString());
		} else {
			sListener.onJsonRpcCall(cmd, data);
		}
	}

	// json为null或没有key时为null
	private static JsonValue value(JsonObject json, String key) {
		return json == null ? null : json.get(key);
	}

	public static String GetJsonVal(JsonObject json, String key, String defVal) {
		JsonValue val = value(json, key);
		// Only string values count: for {"k":1} this gives defVal, where GetJsonVal2Str gives "1".
		return val != null && val.isString() ? val.asString() : defVal;
	}

	public static String GetJsonVal2Str(JsonObject json, String key, String defVal) {
		JsonValue val = value(json, key);
		if(val == null) {
			return defVal;
		}
		// Strings come back without quotes. Numbers, booleans, objects and arrays come back as
		// their JSON text, so {"a":1} gives {"a":1}.
		return val.isString() ? val.asString() : val.toString();
	}

	public static int GetJsonValInt(JsonObject json, String key, int defVal) {
		JsonValue val = value(json, key);
		return val != null && val.isNumber() ? val.asInt() : defVal;
	}

	public static boolean GetJsonValBoolean(JsonObject json, String key, boolean defVal) {
		JsonValue val = value(json, key);
		return val != null && val.isBoolean() ? val.asBoolean() : defVal;
	}

	public static JsonObject GetJsonValObject(JsonObject json, String key, JsonObject defVal) {
		JsonValue val = value(json, key);
		return val != null && val.isObject() ? val.asObject() : defVal;
	}
}
