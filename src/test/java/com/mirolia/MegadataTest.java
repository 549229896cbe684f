/*
 * Checks megadata posting: without open_post nothing reaches the collector. With "1", each
 * postMegadata sends the form body updata={...}, whose array holds the UUID, then app_name,
 * channel_name and the two strings given. The UUID is "none" until setUUID. HTTPS traffic reaches
 * MegadataCollector through the proxy system properties.
 */
package com.mirolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;

import com.mirolia.utils.MegadataCollector;
import com.mirolia.utils.megadataMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MegadataTest {

	private MegadataCollector collector;

	@Before
	public void pointMegadataUrlAtTheCollector() throws Exception {
		collector = new MegadataCollector();
		// These JVM-wide properties send every HTTPS connection through the collector's loopback
		// port; @After clears the proxy ones.
		System.setProperty("https.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
		System.setProperty("https.proxyPort", String.valueOf(collector.getProxyPort()));
		// trust the collector's key, which the build makes
		System.setProperty("javax.net.ssl.trustStore", MegadataCollector.KEYSTORE);
		System.setProperty("javax.net.ssl.trustStorePassword", MegadataCollector.PASSWORD);
	}

	@After
	public void stop() throws Exception {
		System.clearProperty("https.proxyHost");
		System.clearProperty("https.proxyPort");
		collector.stop();
	}

	@Test
	public void recordsArePostedToTheCollectorOnlyWhenOpenPostIsOne() throws Exception {
		Game.start("{\"adv_showlist\":\"StubAdvA\",\"app_name\":\"game\",\"channel_name\":\"ch\"}");
		megadataMessage.getInstance().postMegadata(3, "a", "b");
		// Runs what is queued on megadataMessage's handler thread, so a post, had there been one,
		// happens before the null check.
		shadowOf(((Handler) megadataMessage.getInstance().handler).getLooper()).idle();
		assertNull(collector.bodies.poll());

		// the game's next launch, with posting on
		megadataMessage.message = null;
		// Resetting the static just above is what lets this start's open_post take effect, as the
		// asserts below show.
		Game.start("{\"adv_showlist\":\"StubAdvA\",\"open_post\":\"1\",\"app_name\":\"game\",\"channel_name\":\"ch\"}");
		megadataMessage.getInstance().postMegadata(3, "a", "b");
		assertEquals("updata={\"typeid\":\"3\",\"updata\":[\"none\",\"game\",\"ch\",\"a\",\"b\"]}",
				collector.bodies.poll(5, TimeUnit.SECONDS));
		megadataMessage.setUUID("id-1");
		megadataMessage.getInstance().postMegadata(3, "a", "b");
		assertEquals("updata={\"typeid\":\"3\",\"updata\":[\"id-1\",\"game\",\"ch\",\"a\",\"b\"]}",
				collector.bodies.poll(5, TimeUnit.SECONDS));
	}
}
