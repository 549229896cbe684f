/*
 * Checks the splash ad path with isCloseSplash false. Channels are inited in list order, the
 * splash ad goes to the first channel that shows one, and splash lifecycle calls reach only that
 * channel. The splash screen finishes when that ad closes.
 */
package com.mirolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mirolia.adv.StubAdvA;
import com.mirolia.ul.CommonTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	@Test
	public void splashAdMovesPastChannelsWithoutOneAndTheSplashLifecycleReachesTheChannelShowingIt() {
		CommonTool.configInfo = "{\"isCloseSplash\":false}";
		// NoSuchAdv has no showSplashAdv, StubAdvA has no ad, StubAdvB shows one for 3 s
		Game game = Game.start("{\"adv_showlist\":\"NoSuchAdv_StubAdvA_StubAdvB\",\"advIdList\":{\"StubAdvB\":\"b-1\"}}");
		game.splash.start().resume();
		assertEquals(Arrays.asList("StubAdvA.advInit", "StubAdvB.advInit", "StubAdvB.showSplashAdv",
				"StubAdvB.onSplashStart", "StubAdvB.onSplashResume"), StubAdvA.calls);
		assertFalse(game.splash.get().isFinishing());
		// The 3 s post made in showSplashAdv runs clearSplashAdvState here, which leads to the
		// screen finishing.
		Game.advance(3_000);
		assertTrue(game.splash.get().isFinishing());
	}
}
