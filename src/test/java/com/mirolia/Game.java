/*
 * Plays the game's side in tests: it is the listener the SDK calls, and it queues each command for
 * tests to poll. start builds a plain Activity, runs initSdk and creates the splash activity from
 * the intent initSdk started. advance moves Robolectric's clock and drains the loopers.
 */
package com.mirolia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.eclipsesource.json.JsonObject;
import com.mirolia.adv.UlSplashActivity;
import com.mirolia.ul.CommonBaseSdk;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The game's side in tests: a plain Activity that calls the start and keeps what the SDK sends it. */
public class Game implements CommonBaseSdk.JsonRpcListener {

	/**
	 * A blocking queue, so next() can wait and commands added from other threads are seen by the
	 * test.
	 */
	public final BlockingQueue<JsonObject> received = new LinkedBlockingQueue<JsonObject>();
	public ActivityController<UlSplashActivity> splash;

	@Override
	public void onJsonRpcCall(String cmd, JsonObject data) {
		received.add(new JsonObject().add("cmd", cmd).add("data", data));
	}

	/** Calls the start with this sdkconfig and creates the splash screen that it launched. */
	public static Game start(String sdkconfig) {
		Game game = new Game();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CommonBaseSdk.initSdk(activity, JsonObject.readFrom(sdkconfig), game);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// Only create() runs, so onCreate runs advMgrInit, while start and resume are left to
		// tests that need them, as SplashTest does.
		game.splash = Robolectric.buildActivity(UlSplashActivity.class, intent).create();
		return game;
	}

	/** Moves Robolectric's clock on and runs what falls due, on the SDK's own threads first, then on the main thread. */
	public static void advance(long millis) {
		ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
		for(Looper looper : ShadowLooper.getAllLoopers()) {
			if(looper != Looper.getMainLooper()) {
				// Background loopers are drained before the main one, so work they post to the
				// main thread in this step runs too. advance(0) only runs what is already due.
				shadowOf(looper).idle();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The next command the game receives, waiting up to 5 s, as {"cmd":..,"data":{..}}. */
	public JsonObject next() throws InterruptedException {
		return received.poll(5, TimeUnit.SECONDS);
	}
}
