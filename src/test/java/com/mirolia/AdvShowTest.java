/*
 * Tests how one ad request moves through a channel list. A channel with no ad reports a fail the
 * game never sees, and the request passes to the next channel. The first channel with an ad gives
 * shown (4) and success (1), and only when every channel fails does the game get one fail (0).
 * Further tests cover per-type lists, cop lists overriding sdkconfig, overlapping and late-failing
 * requests, the result codes, and calls that reach every channel.
 */
package com.mirolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.eclipsesource.json.JsonObject;
import com.mirolia.adv.CommonBaseAdv;
import com.mirolia.adv.StubAdvA;
import com.mirolia.ul.CommonBaseSdk;
import com.mirolia.ul.CommonTool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdvShowTest {

	@Before
	public void clear() {
		StubAdvA.calls.clear();
		// Both are static and outlive a test, so each test starts with an empty call log and cop
		// config "{}".
		CommonTool.configInfo = "{}";
	}

	private static void request(String json) {
		CommonBaseAdv.shareInstance().insertAdvChannel(JsonObject.readFrom(json));
	}

	/** The data of the next result, after checking that it came as an ad show result. */
	private static JsonObject nextShowResult(Game game) throws InterruptedException {
		// Waits up to 5 s. If nothing arrives, this throws NullPointerException instead of failing
		// an assert.
		JsonObject next = game.next();
		assertEquals(CommonBaseSdk.Lua_Cmd_AdvShowResult, next.get("cmd").asString());
		return next.get("data").asObject();
	}

	@Test
	public void requestFallsBackToTheNextChannelAndTheGameGetsSuccess() throws Exception {
		Game game = Game.start("{\"adv_showlist\":\"StubAdvA_StubAdvB\",\"advIdList\":{\"StubAdvB\":\"b-1\"}}");
		request("{\"type\":\"video\",\"userData\":\"u1\",\"rewardsId\":3}");
		// StubAdvA has no id and fails, and StubAdvB shows, so shown (4) comes first and then
		// success (1).
		assertEquals(4, nextShowResult(game).get("code").asInt());
		assertEquals("{\"code\":1,\"userData\":\"u1\",\"rewardsId\":3,\"type\":\"video\",\"message\":\"show adv success!\"}",
				nextShowResult(game).toString());
		assertNull(game.received.poll());
	}

	@Test
	public void everyChannelFailingGivesTheGameOneFailWithTheRequestsUserData() throws Exception {
		Game game = Game.start("{\"adv_showlist\":\"StubAdvA_StubAdvB\"}");
		request("{\"type\":\"interstitial\",\"userData\":\"u2\",\"rewardsId\":5}");
		assertEquals("{\"code\":0,\"userData\":\"u2\",\"rewardsId\":5,\"type\":\"interstitial\",\"message\":\"show adv fail!\"}",
				nextShowResult(game).toString());
		assertNull(game.received.poll());
	}

	/** What the game has received so far, each as its userData and code: "v4 v1". */
	private static String received(Game game) {
		StringBuilder all = new StringBuilder();
		for(JsonObject next; (next = game.received.poll()) != null; ) {
			JsonObject data = next.get("data").asObject();
			all.append(all.length() == 0 ? "" : " ").append(data.get("userData").asString()).append(data.get("code").asInt());
		}
		return all.toString();
	}

	@Test
	public void eachAdTypeUsesItsOwnChannelListAndCopListsReplaceSdkconfigs() throws Exception {
		// only StubAdvA has an ad; sdkconfig sends videos to StubAdvB alone
		Game game = Game.start("{\"adv_showlist\":\"StubAdvA_StubAdvB\",\"advshowvideolist\":\"StubAdvB\","
				+ "\"advIdList\":{\"StubAdvA\":\"a-1\"}}");
		request("{\"type\":\"native\",\"userData\":\"n\"}");
		request("{\"type\":\"video\",\"userData\":\"v\"}");
		// native has no list of its own: it takes adv_showlist, not the list of the video before it
		request("{\"type\":\"native\",\"userData\":\"n\"}");
		// Traced: native uses adv_showlist and StubAdvA has the ad, giving n4 n1. Video uses
		// advshowvideolist, which holds only StubAdvB with no id, giving v0. Native is back on
		// adv_showlist, giving n4 n1 again.
		assertEquals("n4 n1 v0 n4 n1", received(game));

		// The cop key advShowVideoList, spelled differently from sdkconfig's advshowvideolist,
		// takes over, so videos now reach StubAdvA.
		CommonTool.configInfo = "{\"advShowVideoList\":\"StubAdvA\"}";
		request("{\"type\":\"video\",\"userData\":\"v\"}");
		assertEquals(4, nextShowResult(game).get("code").asInt());
		assertEquals(1, nextShowResult(game).get("code").asInt());

		// the whole request goes to CommonUlAdv, which this build lacks
		CommonTool.configInfo = "{\"advShowVideoList\":\"StubAdvA\",\"isUlAdvProbability\":\"100\"}";
		request("{\"type\":\"video\",\"userData\":\"v\"}");
		assertEquals(0, nextShowResult(game).get("code").asInt());
		assertNull(game.received.poll());
	}

	@Test
	public void requestsThatOverlapKeepEachTypesOwnChannelPosition() {
		// StubAdvC loads videos for a second; StubAdvA has no ad
		Game game = Game.start("{\"adv_showlist\":\"StubAdvA_StubAdvC\",\"advIdList\":{\"StubAdvC\":\"c-1\"}}");
		request("{\"type\":\"video\",\"userData\":\"v\"}");
		request("{\"type\":\"native\",\"userData\":\"n\"}");
		request("{\"type\":\"gameNative\",\"userData\":\"g\"}");
		// The video fails on StubAdvA and waits on StubAdvC, while native and gameNative pass both
		// channels at once. g1 is an advGetResult, which received() does not tell apart.
		assertEquals("n4 n1 g1", received(game));
		Game.advance(1_000);
		// The waiting video ends at StubAdvC even though two other types moved through the same
		// list meanwhile.
		assertEquals("v4 v1", received(game));
		// each type starts again from its first channel
		request("{\"type\":\"video\",\"userData\":\"v\"}");
		Game.advance(1_000);
		request("{\"type\":\"native\",\"userData\":\"n\"}");
		// Both requests begin at StubAdvA again and go on to StubAdvC, so each gives 4 and then 1.
		assertEquals("v4 v1 n4 n1", received(game));
	}

	@Test
	public void aChannelFailingLateFallsBackOnItsOwnTypesListOrEndsWithAFail() {
		// StubAdvC loads videos for a second and has no ad; StubAdvA has one
		Game game = Game.start("{\"adv_showlist\":\"StubAdvC_StubAdvA\",\"advIdList\":{\"StubAdvA\":\"a-1\"}}");
		request("{\"type\":\"video\",\"userData\":\"v\"}");
		request("{\"type\":\"gameNative\",\"userData\":\"g\"}");
		Game.advance(1_000);
		// gameNative fails at once on StubAdvC and succeeds on StubAdvA. The video fails on
		// StubAdvC a second later and only then falls back to StubAdvA.
		assertEquals("g1 v4 v1", received(game));
		// meanwhile a banner is shown and the cop config gives videos one channel: the retry has none left
		request("{\"type\":\"video\",\"userData\":\"v\"}");
		request("{\"type\":\"banner\",\"userData\":\"b\"}");
		CommonTool.configInfo = "{\"advShowVideoList\":\"StubAdvA\"}";
		Game.advance(1_000);
		// The late failure takes the video list as the cop config gives it at that moment, not as
		// it was at the request, so StubAdvA is not tried and the game gets v0. The banner in
		// between runs through its own list.
		assertEquals("b4 b1 v0", received(game));
	}

	@Test
	public void resultsTheChannelsReportReachTheGameWithTheirCodes() throws Exception {
		Game game = Game.start("{\"adv_showlist\":\"StubAdvA_StubAdvB\",\"advIdList\":{\"StubAdvA\":\"a-1\"}}");
		request("{\"type\":\"video\",\"userData\":\"u\"}");
		game.received.clear();
		JsonObject video = JsonObject.readFrom("{\"type\":\"video\",\"userData\":\"u\"}");
		CommonBaseAdv.showAdvCancle(video);
		CommonBaseAdv.showAdvAdShow(video);
		CommonBaseAdv.showAdvAdClick(video);
		CommonBaseAdv.showAdvAdClose(video);
		CommonBaseAdv.showAdvAdReady(video);
		CommonBaseAdv.showAdvFailLite(video);
		List<Integer> codes = new ArrayList<Integer>();
		for(JsonObject data; (data = game.received.poll()) != null; ) {
			assertEquals(CommonBaseSdk.Lua_Cmd_AdvShowResult, data.get("cmd").asString());
			assertEquals("u", data.get("data").asObject().get("userData").asString());
			codes.add(data.get("data").asObject().get("code").asInt());
		}
		// Each call sends its own code with the request's userData: cancel 2, show 4, click 5,
		// close 6, ready 7, failLite 0.
		assertEquals(List.of(2, 4, 5, 6, 7, 0), codes);

		request("{\"type\":\"gameNative\",\"userData\":\"g\"}");
		JsonObject info = game.next();
		assertEquals(CommonBaseSdk.Lua_Cmd_AdvGetResult, info.get("cmd").asString());
		// A native result comes back as an advGetResult whose nativeData is a JSON string carrying
		// StubAdvA's id.
		assertEquals("{\"adId\":\"a-1\"}", info.get("data").asObject().get("nativeData").asString());
	}

	@Test
	public void closeGameAdvInitAndLifecycleCallsReachEveryChannel() {
		Game.start("{\"adv_showlist\":\"StubAdvA_StubAdvB\"}");
		// Drops the advInit entries left by the start.
		StubAdvA.calls.clear();
		CommonBaseAdv.shareInstance().closeAdv(JsonObject.readFrom("{\"type\":\"banner\"}"));
		CommonBaseAdv.shareInstance().gameAdvInit(new JsonObject());
		CommonBaseAdv.onStart();
		CommonBaseAdv.onRestart();
		CommonBaseAdv.onResume();
		CommonBaseAdv.onPause();
		CommonBaseAdv.onStop();
		CommonBaseAdv.onDestroy();
		CommonBaseAdv.onBackPressed();
		List<String> expected = new ArrayList<String>();
		for(String call : new String[] {"closeAdv", "gameAdvInit", "advOnStart", "advOnRestart", "advOnResume",
				"advOnPause", "advOnStop", "advOnDestroy", "advOnBackPressed"}) {
			expected.add("StubAdvA." + call);
			expected.add("StubAdvB." + call);
		}
		// Every call reaches each channel in adv_showlist order, StubAdvA before StubAdvB, all in
		// the one static log.
		assertEquals(expected, StubAdvA.calls);
	}
}
