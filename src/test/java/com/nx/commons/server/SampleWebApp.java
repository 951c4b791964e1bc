/*
 * Lazily starts one shared embedded Jetty server and sends real HTTP requests through
 * HttpURLConnection; server and port are statics guarded by the synchronized port(), so the first
 * request starts the server and later requests reuse it.
 */
package com.nx.commons.server;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Starts the sample web app (src/test/webapp) once per test JVM in an embedded Jetty on a free
 * loopback port, and sends real HTTP requests to it.
 */
public final class SampleWebApp {
	private static Server server;
	private static int port;

	private SampleWebApp() {
	}

	public static final class Reply {
		public final int status;
		public final byte[] body;
		public final String location;

		Reply(int status, byte[] body, String location) {
			this.status = status;
			this.body = body;
			this.location = location;
		}

		public String text() throws Exception {
			return new String(body, "UTF-8");
		}
	}

	/**
	 * Synchronized so that two first calls running at once cannot start two servers; the connector
	 * has no fixed port, and getLocalPort reads the port the system chose once start() returns.
	 */
	private static synchronized int port() throws Exception {
		if (server == null) {
			server = new Server();
			ServerConnector connector = new ServerConnector(server);
			connector.setHost("127.0.0.1");
			server.addConnector(connector);
			WebAppContext webapp = new WebAppContext("src/test/webapp", "/");
			// Makes a failing webapp deployment throw from server.start() instead of leaving the
			// server running without the app.
			webapp.setThrowUnavailableOnStartupException(true);
			server.setHandler(webapp);
			server.start();
			port = connector.getLocalPort();
		}
		return port;
	}

	public static Reply get(String path) throws Exception {
		return send("GET", path, null, 1);
	}

	public static Reply post(String path, byte[] body) throws Exception {
		return send("POST", path, body, 1);
	}

	/** Sends the body in the given number of pieces, each flushed and followed by a pause. */
	public static Reply postInPieces(String path, byte[] body, int pieces) throws Exception {
		return send("POST", path, body, pieces);
	}

	private static Reply send(String method, String path, byte[] body, int pieces) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:" + port() + path).openConnection();
		// Redirects are not followed, so a 3xx response reaches the Reply with its Location header
		// intact.
		conn.setInstanceFollowRedirects(false);
		conn.setRequestMethod(method);
		if (body != null) {
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/octet-stream");
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			for (int i = 0; i < pieces; i++) {
				// Piece i covers bytes i*len/pieces up to (i+1)*len/pieces, so the pieces cover
				// the body exactly once; e.g. 10 bytes in 3 pieces are sent as 3, 3 and 4 bytes.
				out.write(body, i * body.length / pieces, (i + 1) * body.length / pieces - i * body.length / pieces);
				out.flush();
				Thread.sleep(pieces > 1 ? 50 : 0);
			}
			out.close();
		}
		int status = conn.getResponseCode();
		// For status 400 and above, getInputStream throws, so the body comes from getErrorStream,
		// which can return null.
		InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		if (in != null) {
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				bytes.write(buf, 0, n);
			}
			in.close();
		}
		return new Reply(status, bytes.toByteArray(), conn.getHeaderField("Location"));
	}
}
