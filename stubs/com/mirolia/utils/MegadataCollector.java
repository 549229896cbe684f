package com.mirolia.utils;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the megadata collector server (test code only), on loopback: it records the body
 * of each POST to /appstatusrequest and answers with the number of records it holds. It speaks
 * https with the key that the build makes for collector.example (KEYSTORE), and megadataMessage
 * reaches it through the JVM's https.proxyHost / https.proxyPort, set to the CONNECT proxy here.
 */
public class MegadataCollector {

	public static final String KEYSTORE = "target/collector.p12";
	public static final String PASSWORD = "collector";

	public final BlockingQueue<String> bodies = new LinkedBlockingQueue<String>();
	private final HttpsServer server;
	private final ServerSocket proxy;

	public MegadataCollector() throws Exception {
		KeyStore key = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(KEYSTORE)) {
			key.load(in, PASSWORD.toCharArray());
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(key, PASSWORD.toCharArray());
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keys.getKeyManagers(), null, null);

		server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		server.createContext("/appstatusrequest", exchange -> {
			bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			byte[] answer = ("records " + bodies.size()).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
		});
		server.start();

		proxy = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
		start(() -> {
			while(true) {
				tunnel(proxy.accept());
			}
		});
	}

	/** Answers a CONNECT request, whatever its host, with a tunnel to the collector. */
	private void tunnel(Socket client) throws IOException {
		InputStream in = client.getInputStream();
		// the request's head ends with an empty line
		for(int last4 = 0; last4 != 0x0d0a0d0a; ) {
			int c = in.read();
			if(c < 0) {
				client.close();
				return;
			}
			last4 = last4 << 8 | c;
		}
		Socket collector = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort());
		client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
		start(() -> pump(in, collector));
		start(() -> pump(collector.getInputStream(), client));
	}

	private static void pump(InputStream from, Socket to) throws IOException {
		try (Socket closing = to) {
			from.transferTo(to.getOutputStream());
		}
	}

	private interface Task {
		void run() throws IOException;
	}

	private static void start(Task task) {
		Thread thread = new Thread(() -> {
			try {
				task.run();
			} catch(IOException e) {
				// the peer went away
			}
		});
		thread.setDaemon(true);
		thread.start();
	}

	public int getProxyPort() {
		return proxy.getLocalPort();
	}

	public void stop() throws IOException {
		proxy.close();
		server.stop(0);
	}
}
