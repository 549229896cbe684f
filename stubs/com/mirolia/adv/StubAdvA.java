package com.mirolia.adv;

import android.os.Handler;
import android.os.Looper;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.mirolia.ul.CommonBaseSdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for an ad network's channel (test code only, no ad network behind it).
 * CommonBaseAdv loads it by name ("StubAdvA" in a channel list). It has an ad to show only when
 * sdkconfig's advIdList gives its class name an id; lifecycle and close calls are recorded in calls.
 */
public class StubAdvA {

	// "StubAdvA.advOnStart", ... in the order they arrived
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	private String name() {
		return getClass().getSimpleName();
	}

	private String advId() {
		return CommonBaseSdk.GetJsonVal(CommonBaseAdv.advIdJson, name(), null);
	}

	private void record(String call) {
		calls.add(name() + "." + call);
	}

	private void show(JsonValue jsonValue) {
		if(advId() == null) {
			CommonBaseAdv.showAdvFail(jsonValue);
		} else {
			CommonBaseAdv.showAdvAdShow(jsonValue);
			CommonBaseAdv.showAdvSuccess(jsonValue);
		}
	}

	public void showVideoAdv(JsonValue jsonValue) { show(jsonValue); }
	public void showBannerAdv(JsonValue jsonValue) { show(jsonValue); }
	public void showInterstitialAdv(JsonValue jsonValue) { show(jsonValue); }
	public void showNativeAdv(JsonValue jsonValue) { show(jsonValue); }

	public void showSplashAdv(JsonValue jsonValue) {
		if(advId() == null) {
			CommonBaseAdv.showAdvFail(jsonValue);
		} else {
			record("showSplashAdv");
			// the splash ad is on screen for 3 s, then closes
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					CommonBaseAdv.shareInstance().clearSplashAdvState();
				}
			}, 3000);
		}
	}

	public void showGameAction(JsonValue jsonValue) {
		String id = advId();
		if(id == null) {
			CommonBaseAdv.showAdvFail(jsonValue);
		} else {
			JsonObject result = JsonObject.readFrom(jsonValue.toString());
			result.set("nativeData", new JsonObject().add("adId", id).toString());
			CommonBaseAdv.getGameAdvInfoResult(result, 1);
		}
	}

	public void advInit() { record("advInit"); }
	public void gameAdvInit(JsonValue jsonValue) { record("gameAdvInit"); }
	public void closeAdv(JsonValue jsonValue) { record("closeAdv"); }

	public void advOnStart() { record("advOnStart"); }
	public void advOnRestart() { record("advOnRestart"); }
	public void advOnResume() { record("advOnResume"); }
	public void advOnPause() { record("advOnPause"); }
	public void advOnStop() { record("advOnStop"); }
	public void advOnDestroy() { record("advOnDestroy"); }
	public void advOnBackPressed() { record("advOnBackPressed"); }

	public void onSplashStart() { record("onSplashStart"); }
	public void onSplashRestart() { record("onSplashRestart"); }
	public void onSplashResume() { record("onSplashResume"); }
	public void onSplashPause() { record("onSplashPause"); }
	public void onSplashStop() { record("onSplashStop"); }
	public void onSplashDestroy() { record("onSplashDestroy"); }
	public void onSplashBackPressed() { record("onSplashBackPressed"); }
}
