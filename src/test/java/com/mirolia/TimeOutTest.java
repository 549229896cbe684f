/*
 * Tests TimeOutList: startCmds starts a timer picked by the command. openAdv gets 10 s,
 * openGameAdv 3 s with a hold on repeat requests, and openPay 60 s. On expiry the timer sends the
 * game a fail, and a matching result passed through JsonRpcCall ends the timer first. Each test
 * starts with StubAdvA holding an ad.
 */
package com.mirolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.eclipsesource.json.JsonObject;
import com.mirolia.adv.CommonBaseAdv;
import com.mirolia.ul.CommonBaseSdk;
import com.mirolia.utils.TimeOutList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TimeOutTest {

	private Game game;

	@Before
	public void start() {
		game = Game.start("{\"adv_showlist\":\"StubAdvA\",\"advIdList\":{\"StubAdvA\":\"a-1\"}}");
	}

	@Test
	public void openAdvTimesOutAfterTenSecondsUnlessAResultCloses() throws Exception {
		JsonObject video = JsonObject.readFrom("{\"type\":\"video\",\"userData\":\"u\"}");
		// The leading "a/b" segments are arbitrary; openAdv selects the 10 s timer.
		TimeOutList.startCmds("a/b/openAdv", video);
		assertTrue(TimeOutList.getTaskState("a/b/openAdv", video));
		Game.advance(9_000);
		assertTrue(game.received.isEmpty());
		Game.advance(1_000);
		// Due at exactly 10 s: nothing at 9 s, and a result after one more second.
		JsonObject timeout = game.next();
		assertEquals(CommonBaseSdk.Lua_Cmd_AdvShowResult, timeout.get("cmd").asString());
		// The fail copies userData and type from the request and adds a fixed message. The task is
		// gone once it fires.
		assertEquals("{\"code\":0,\"message\":\"广告播放超时\",\"userData\":\"u\",\"type\":\"video\"}", timeout.get("data").toString());
		assertFalse(TimeOutList.getTaskState("a/b/openAdv", video));

		// the channel answers first: shown (4) and success (1), then no timeout
		TimeOutList.startCmds("a/b/openAdv", video);
		CommonBaseAdv.shareInstance().insertAdvChannel(video);
		// StubAdvA shows at once, and its advShowResult ends the task before insertAdvChannel
		// returns.
		assertFalse(TimeOutList.getTaskState("a/b/openAdv", video));
		Game.advance(10_000);
		assertEquals(4, game.next().get("data").asObject().get("code").asInt());
		assertEquals(1, game.next().get("data").asObject().get("code").asInt());
		assertTrue(game.received.isEmpty());
	}

	@Test
	public void openGameAdvTimesOutAfterThreeSecondsAndCodeFiveHoldsOffRequests() throws Exception {
		// Both requests carry code 5. The second type, icon, has no userData.
		JsonObject gameAdv = JsonObject.readFrom("{\"type\":\"gameNative\",\"userData\":\"n\",\"code\":5}");
		JsonObject icon = JsonObject.readFrom("{\"type\":\"icon\",\"code\":5}");
		TimeOutList.startCmds("a/b/openGameAdv", gameAdv);
		TimeOutList.startCmds("a/b/openGameAdv", icon);
		// the interval holds at once, then each type's entry counts 2, 1, 0 a second apart
		assertTrue(TimeOutList.getIntervalTaskState("a/b/openGameAdv", gameAdv));
		Game.advance(1_000);
		assertTrue(TimeOutList.getIntervalTaskState("a/b/openGameAdv", gameAdv));
		// advance(0) runs the main-looper work already due, here the toast, without moving the
		// clock.
		Game.advance(0);
		assertEquals("请求过于频繁,请 2 秒后再试!", ShadowToast.getTextOfLatestToast());
		Game.advance(1_000);
		assertTrue(TimeOutList.getIntervalTaskState("a/b/openGameAdv", gameAdv));
		assertTrue(game.received.isEmpty());
		Game.advance(1_000);
		// At 3 s both types' holds end together, and their timeouts arrive in start order.
		assertFalse(TimeOutList.getIntervalTaskState("a/b/openGameAdv", gameAdv));
		assertFalse(TimeOutList.getIntervalTaskState("a/b/openGameAdv", icon));
		assertEquals("{\"code\":0,\"message\":\"广告播放超时\",\"userData\":\"n\",\"type\":\"gameNative\"}", game.next().get("data").toString());
		assertEquals("icon", game.next().get("data").asObject().get("type").asString());

		// an advShowResult for that type stops the native timeout
		TimeOutList.startCmds("a/b/openGameAdv", JsonObject.readFrom("{\"type\":\"gameNative\"}"));
		// Shown (4) is not final, yet as an advShowResult for gameNative it ends that type's
		// timer.
		CommonBaseAdv.showAdvAdShow(JsonObject.readFrom("{\"type\":\"gameNative\"}"));
		assertEquals(4, game.next().get("data").asObject().get("code").asInt());
		Game.advance(3_000);
		assertTrue(game.received.isEmpty());
	}

	@Test
	public void openPayTimesOutAfterSixtySecondsUnlessPayResult() throws Exception {
		TimeOutList.startCmds("a/b/openPay", JsonObject.readFrom("{\"orderId\":\"o1\"}"));
		Game.advance(59_000);
		assertTrue(game.received.isEmpty());
		Game.advance(1_000);
		JsonObject timeout = game.next();
		assertEquals(CommonBaseSdk.Lua_Cmd_PayResult, timeout.get("cmd").asString());
		// The pay fail uses code 2 and puts the request's data under payData.
		assertEquals("{\"code\":2,\"msg\":\"支付超时\",\"payData\":{\"orderId\":\"o1\"}}", timeout.get("data").toString());

		TimeOutList.startCmds("a/b/openPay", JsonObject.readFrom("{\"orderId\":\"o2\"}"));
		// openSomething sends the game nothing: the poll at the end, 60 s later, finds the queue
		// empty.
		TimeOutList.startCmds("a/b/openSomething", new JsonObject());
		// A payResult ends the pending openPay timer even though its data names no orderId, and it
		// is delivered unchanged.
		CommonBaseSdk.JsonRpcCall(CommonBaseSdk.Lua_Cmd_PayResult, JsonObject.readFrom("{\"code\":1}"));
		assertEquals("{\"code\":1}", game.next().get("data").toString());
		Game.advance(60_000);
		assertNull(game.received.poll());
	}
}
