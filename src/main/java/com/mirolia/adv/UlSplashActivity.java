/*
 * Shows a black placeholder while CommonBaseAdv decides between a splash ad and closing the
 * screen. onCreate records the instance in a static and starts advMgrInit. Every lifecycle
 * callback is passed on to the matching CommonBaseAdv splash hook, and removeUlSplash finishes
 * whichever instance is recorded.
 */
package com.mirolia.adv;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

/**
 *  sdk开屏界面: 显示纯色占位, 由CommonBaseAdv决定展示开屏广告或直接关闭
 */

public class UlSplashActivity extends Activity {
	// 正在显示的开屏界面
	private static UlSplashActivity sSplash = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View placeholder = new View(this);
		placeholder.setBackgroundColor(Color.BLACK);
		setContentView(placeholder);
		// Recorded before advMgrInit, so a removeUlSplash reached from inside it already finds
		// this screen.
		sSplash = this;
		CommonBaseAdv.shareInstance().advMgrInit();
	}

	/*
	 * 关闭正在显示的开屏界面
	 */
	public static void removeUlSplash() {
		UlSplashActivity splash = sSplash;
		if(splash != null) {
			splash.finish();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		CommonBaseAdv.onBaseAdvSplashStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		CommonBaseAdv.onBaseAdvSplashRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		CommonBaseAdv.onBaseAdvSplashResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		CommonBaseAdv.onBaseAdvSplashPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		CommonBaseAdv.onBaseAdvSplashStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared only if it still points here, so an older instance's destroy cannot drop a newer
		// splash.
		if(sSplash == this) {
			sSplash = null;
		}
		CommonBaseAdv.onBaseAdvSplashDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		CommonBaseAdv.onBaseAdvSplashBackPressed();
	}
}
