/*
 * Stand-in for the game's push-log server, not the real one: a loopback HTTP server that answers each
 * GET with action=advert_log with a JSON receipt, keeps the queries it was sent, and answers 400 to
 * anything else. Start it with `java pushlog.PushLogServer [port]` (default 8765) and point
 * PublicDef.PUSH_DATA_URL (system property pushDataUrl) at http://127.0.0.1:PORT/log.
 */
package pushlog;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PushLogServer {
    public final List<String> queries = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public PushLogServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            boolean isLog = "GET".equals(exchange.getRequestMethod()) && query != null
                    && ("&" + query + "&").contains("&action=advert_log&");
            String body = isLog ? "{\"code\":0,\"msg\":\"logged\"}" : "{\"code\":1,\"msg\":\"bad request\"}";
            if (isLog) {
                queries.add(query);
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(isLog ? 200 : 400, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/log";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        PushLogServer server = new PushLogServer(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("push-log stand-in at " + server.url());
    }
}
