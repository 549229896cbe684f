package com.mirolia.adv;

import android.os.Handler;
import android.os.Looper;

import com.eclipsesource.json.JsonValue;

/**
 * Stand-in for an ad network's channel whose videos load in the background (test code only): it
 * behaves as StubAdvA under its own name "StubAdvC", but answers a video request a second later,
 * on the main thread, so that other requests can come in while it loads.
 */
public class StubAdvC extends StubAdvA {

	@Override
	public void showVideoAdv(final JsonValue jsonValue) {
		new Handler(Looper.getMainLooper()).postDelayed(() -> super.showVideoAdv(jsonValue), 1000);
	}
}
