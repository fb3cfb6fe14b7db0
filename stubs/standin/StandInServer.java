/*
 * Stand-in for the servers that the platform code calls (the Efun login, social, points, switch,
 * ads, event and pay hosts, the Kakao game platform, the game shop and the ad and crash endpoints).
 * They are not rebuilt: one local HTTP server on 127.0.0.1 answers them, each answer computed from
 * the request. The string settings in src/main/res/values point the code at it.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StandInServer {

    /** Must match the port in the host settings (res/values). */
    public static final int PORT = 18080;

    /** One host of the stand-in: answers a request with a body (JSON, text or bytes). */
    public interface Host {
        Object answer(Request request) throws Exception;
    }

    /** A request as the hosts see it: path below the host, query and form fields, raw body. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final String body;

        Request(String method, String path, String query, String body, boolean form) {
            this.method = method;
            this.path = path;
            this.body = body;
            parse(query);
            if (form) {
                parse(body);
            }
        }

        public String get(String key) {
            String value = params.get(key);
            return value == null ? "" : value;
        }

        private void parse(String text) {
            if (text == null || text.isEmpty()) {
                return;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
    }

    private static HttpServer server;

    private StandInServer() {
    }

    /**
     * Starts the server once per process. Robolectric may load this class again in another
     * sandbox, so the running state is kept in a system property. Another process that holds the
     * port (a second test run) is waited for.
     */
    public static synchronized void start() throws IOException {
        if (System.getProperty("standin.server") != null) {
            return;
        }
        long deadline = System.currentTimeMillis() + 600_000;
        while (true) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
                break;
            } catch (BindException busy) {
                if (System.currentTimeMillis() > deadline) {
                    throw busy;
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
            }
        }
        // Each host of the platform answers below its own path.
        host("/dynamic/", new EfunDynamicHost());
        host("/login/", new EfunLoginHost());
        host("/switch/", new EfunSwitchHost());
        host("/kakaogame/", new KakaoGameHost());
        host("/kakaogameshop/", new KakaoGameShopHost());
        host("/fb/", new EfunSocialHost());
        host("/ads/", new EfunServicesHost());
        host("/log/", new EfunServicesHost());
        host("/pay/", new EfunServicesHost());
        host("/points/", new EfunPointsHost());
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.setProperty("standin.server", "running");
    }

    private static void host(String prefix, Host host) {
        server.createContext(prefix, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange, prefix, host);
            }
        });
    }

    private static void serve(HttpExchange exchange, String prefix, Host host) throws IOException {
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            in.transferTo(buffer);
            body = buffer.toString(StandardCharsets.UTF_8);
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        boolean form = type == null || type.startsWith("application/x-www-form-urlencoded");
        Request request = new Request(exchange.getRequestMethod(),
                exchange.getRequestURI().getPath().substring(prefix.length()),
                exchange.getRequestURI().getRawQuery(), body, form);
        byte[] answer;
        int status = 200;
        try {
            Object result = host.answer(request);
            answer = result instanceof byte[] ? (byte[]) result : String.valueOf(result).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            status = 500;
            answer = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }
}
