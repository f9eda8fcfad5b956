package lanvomex.testing;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** A local HTTP server on 127.0.0.1 for tests: serves the bodies put under their paths, 404 for the rest. */
public final class LocalServer implements AutoCloseable {
    private final HttpServer server;
    private final Map<String, byte[]> bodies = new ConcurrentHashMap<>();
    private final Map<String, CountDownLatch> holds = new ConcurrentHashMap<>();

    public LocalServer() throws IOException {
        // Port 0 lets the system pick a free port, so test servers never compete for a fixed one;
        // url() reads the chosen port back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            CountDownLatch hold = holds.get(path);
            try {
                if (hold != null) {
                    // The await result is dropped, so a latch that is never released still gets
                    // its answer after 10 seconds.
                    hold.await(10, TimeUnit.SECONDS);
                }
            } catch (InterruptedException e) {
                // The interrupt flag is kept, and the response still goes out.
                Thread.currentThread().interrupt();
            }
            byte[] body = bodies.get(path);
            if (body == null) {
                // A length of -1 sends headers only, with no body.
                exchange.sendResponseHeaders(404, -1);
            } else {
                // An empty body has length 0, which HttpServer takes as chunked encoding rather
                // than a fixed empty length.
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.setExecutor(Executors.newCachedThreadPool()); // a held path keeps no other waiting
        server.start();
    }

    public LocalServer put(String path, String body) {
        return put(path, body.getBytes(StandardCharsets.UTF_8));
    }

    public LocalServer put(String path, byte[] body) {
        bodies.put(path, body);
        return this;
    }

    /** Answers the path only once the latch is released (at most 10 s later): a slow download. */
    public LocalServer hold(String path, CountDownLatch release) {
        holds.put(path, release);
        return this;
    }

    /** The URL of a path on this server, for example url("/feed.json"). */
    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
