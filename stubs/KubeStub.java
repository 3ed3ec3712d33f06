// Stand-in for the Kubernetes API server and the nodes' cAdvisor: it serves the files of a data folder.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Run as {@code java stubs/KubeStub.java <data folder>}.
 * <ul>
 * <li>{@code http://127.0.0.1:8001/api/v1/pods}, the default k8s.api.url, answers
 * {@code <data>/pods.json};</li>
 * <li>port 4194 on every address answers {@code GET /api/v1.3/<path>} with
 * {@code <data>/<the address it was reached at>/<path>.json}, so 127.0.0.1 and 127.0.0.2 are two
 * nodes.</li>
 * </ul>
 * A file that is missing answers 404.
 */
public class KubeStub {

	private static final String CADVISOR_API = "/api/v1.3/";

	public static void main(String[] args) throws IOException {
		Path data = Paths.get(args[0]);

		HttpServer apiServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 8001), 0);
		apiServer.createContext("/api/v1/pods", exchange -> send(exchange, data.resolve("pods.json")));
		apiServer.start();

		HttpServer cadvisor = HttpServer.create(new InetSocketAddress(4194), 0);
		cadvisor.createContext(CADVISOR_API, exchange -> {
			String node = exchange.getLocalAddress().getAddress().getHostAddress();
			String path = exchange.getRequestURI().getPath().substring(CADVISOR_API.length());
			send(exchange, data.resolve(node).resolve(path + ".json"));
		});
		cadvisor.start();
		System.out.println("KubeStub serves " + data.toAbsolutePath() + " on 127.0.0.1:8001 and port 4194");
	}

	private static void send(HttpExchange exchange, Path file) throws IOException {
		if (!Files.isRegularFile(file)) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] body = Files.readAllBytes(file);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
