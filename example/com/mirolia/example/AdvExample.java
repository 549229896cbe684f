/*
 * Runs the SDK's start inside a Robolectric test the way a game would. A plain Activity calls
 * initSdk with an sdkconfig and a listener that prints every command, and then the splash activity
 * is built from the intent that the start launched. The code then asks for three ad types, closes
 * the banner, forwards a pause and prints the recorded channel calls. Nothing is asserted.
 */
package com.mirolia.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.eclipsesource.json.JsonObject;
import com.mirolia.adv.CommonBaseAdv;
import com.mirolia.adv.StubAdvA;
import com.mirolia.adv.UlSplashActivity;
import com.mirolia.ul.CommonBaseSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The game's part, run under Robolectric: a plain Activity starts the SDK with two stand-in ad
 * channels (StubAdvB alone has an ad id), asks for ads and prints what the SDK sends back.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvExample {

	@Test
	public void run() {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		// Channels are tried in adv_showlist order, split on "_". Only StubAdvB gets an id in
		// advIdList, so each request fails on StubAdvA and moves on to StubAdvB, as AdvShowTest
		// asserts.
		JsonObject sdkconfig = JsonObject.readFrom("{\"adv_showlist\":\"StubAdvA_StubAdvB\",\"advIdList\":{\"StubAdvB\":\"b-1\"}}");
		CommonBaseSdk.initSdk(game, sdkconfig, new CommonBaseSdk.JsonRpcListener() {
			@Override
			public void onJsonRpcCall(String cmd, JsonObject data) {
				System.out.println("game received " + cmd + " " + data);
			}
		});
		// Android would create the splash screen that the start launched
		UlSplashActivity splash = Robolectric.buildActivity(UlSplashActivity.class,
				shadowOf(game).getNextStartedActivity()).setup().get();
		System.out.println("splash screen dismissed: " + splash.isFinishing());

		for(String type : new String[] {"video", "interstitial", "banner"}) {
			System.out.println("game asks for " + type);
			CommonBaseAdv.shareInstance().insertAdvChannel(
					JsonObject.readFrom("{\"type\":\"" + type + "\",\"userData\":\"" + type + "-1\",\"rewardsId\":1}"));
		}
		CommonBaseAdv.shareInstance().closeAdv(JsonObject.readFrom("{\"type\":\"banner\"}"));
		CommonBaseAdv.onPause();
		System.out.println("channels were called: " + StubAdvA.calls);
	}
}
