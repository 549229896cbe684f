/*
 * Tests the start: every channel in the list gets advInit, and the splash screen closes when no
 * splash ad is shown. Cop advShowList wins over sdkconfig, a cop config that is not JSON leaves
 * requests on adv_showlist, and advIdList is copied into advIdJson.
 */
package com.mirolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eclipsesource.json.JsonObject;
import com.mirolia.adv.CommonBaseAdv;
import com.mirolia.adv.StubAdvA;
import com.mirolia.ul.CommonTool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void clear() {
		StubAdvA.calls.clear();
		CommonTool.configInfo = "{}";
	}

	@Test
	public void startInitsEveryChannelAndDismissesTheSplashScreen() {
		Game game = Game.start("{\"adv_showlist\":\"StubAdvA_StubAdvB\"}");
		assertEquals(Arrays.asList("StubAdvA.advInit", "StubAdvB.advInit"), StubAdvA.calls);
		assertTrue(game.splash.get().isFinishing());
	}

	@Test
	public void copAdvShowListWinsOverSdkconfigAndACopThatFailsToParseLeavesEveryTypeOnIt() {
		CommonTool.configInfo = "{\"advShowList\":\"StubAdvB\"}";
		Game.start("{\"adv_showlist\":\"StubAdvA_StubAdvB\"}");
		// The cop list replaces adv_showlist outright, so StubAdvA is never inited.
		assertEquals(Collections.singletonList("StubAdvB.advInit"), StubAdvA.calls);

		CommonTool.configInfo = "<html>";
		Game game = Game.start("{\"adv_showlist\":\"StubAdvA_StubAdvB\",\"advIdList\":{\"StubAdvB\":\"b-1\"}}");
		// "<html>" cannot be parsed, yet the start still runs. The banner goes to StubAdvA, which
		// fails, and then to StubAdvB, which gives 4 and 1.
		CommonBaseAdv.shareInstance().insertAdvChannel(JsonObject.readFrom("{\"type\":\"banner\",\"userData\":\"b\"}"));
		// poll does not wait here, because these results arrive before insertAdvChannel returns.
		assertEquals(4, game.received.poll().get("data").asObject().get("code").asInt());
		assertEquals(1, game.received.poll().get("data").asObject().get("code").asInt());
	}

	@Test
	public void startReadsAdvIdListFromSdkconfig() {
		Game.start("{\"adv_showlist\":\"StubAdvA\",\"advIdList\":{\"StubAdvA\":\"a-1\"}}");
		assertEquals("{\"StubAdvA\":\"a-1\"}", CommonBaseAdv.advIdJson.toString());
	}

	@Test
	public void splashScreenIsDismissedWhenNoChannelShowsASplashAd() {
		CommonTool.configInfo = "{\"isCloseSplash\":false}";
		Game game = Game.start("{\"adv_showlist\":\"StubAdvA\"}");
		// With isCloseSplash false a splash ad is tried, but StubAdvA has no id and fails, so the
		// screen is finished anyway.
		assertFalse(StubAdvA.calls.contains("StubAdvA.showSplashAdv"));
		assertTrue(game.splash.get().isFinishing());
	}
}
