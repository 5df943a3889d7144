// Replacement for the line-up feed's server (stubs/, not the real server), on the JDK's
// com.sun.net.httpserver. For GET /ssi/2011/boxes/calcio/squadre/<team>/formazione/formazione.xml
// it serves the file <team>.xml of the folder it is given, and answers 404 for a team it has no
// file for. The app keeps its URL: http.proxyHost and http.proxyPort point it here.
// Run by itself: java stubs/feed/feedserver/FeedServer.java PORT FOLDER
package feedserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FeedServer {
	static final String PREFIX = "/ssi/2011/boxes/calcio/squadre/";
	private static final Pattern TEAM_PATH = Pattern.compile(Pattern.quote(PREFIX) + "([a-z]+)/formazione/formazione\\.xml");

	/** Starts the server on the loopback address; port 0 takes a free one. */
	public static HttpServer start(int port, final Path folder) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(PREFIX, exchange -> {
			Matcher m = TEAM_PATH.matcher(exchange.getRequestURI().getPath());
			Path file = m.matches() ? folder.resolve(m.group(1) + ".xml") : null;
			if (file == null || !Files.isRegularFile(file)) {
				exchange.sendResponseHeaders(404, -1);
			} else {
				byte[] body = Files.readAllBytes(file);
				exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			}
			exchange.close();
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]), Paths.get(args[1]));
		System.out.println("Feed on 127.0.0.1:" + server.getAddress().getPort() + ", files from " + args[1]);
	}
}
