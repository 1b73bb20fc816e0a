// A small working replacement for the app's push server behind GCM_CommonUtilities.SERVER_URL and
// SERVER_UPDATE_URL: it keeps registrations and records updates, on loopback. Run it by itself with
// `java -cp target/classes gcm_server.GcmServer [port]`; the app reaches it through the JVM's
// http.proxyHost and http.proxyPort.
package gcm_server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class GcmServer {
    /** Each registration received, as its form: regId, name, email, lang. */
    public final List<Map<String, String>> registrations = new CopyOnWriteArrayList<>();
    /** regIds whose update was accepted, in order. */
    public final List<String> updates = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public GcmServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/gcm_server/register.php", exchange -> {
            Map<String, String> form = form(exchange);
            boolean ok = form.get("regId") != null;
            if (ok) {
                registrations.add(form);
            }
            answer(exchange, ok ? 200 : 400, "register " + form);
        });
        server.createContext("/gcm_server/update.php", exchange -> {
            String regId = form(exchange).get("regId");
            boolean known = registrations.stream().anyMatch(form -> form.get("regId").equals(regId));
            if (known) {
                updates.add(regId);
            }
            answer(exchange, known ? 200 : 404, "update " + regId);
        });
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        try (InputStream in = exchange.getRequestBody()) {
            for (String pair : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return form;
    }

    private static void answer(HttpExchange exchange, int status, String what) throws IOException {
        System.out.println("gcm_server: " + what + " -> " + status);
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        GcmServer server = new GcmServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("gcm_server: listening on 127.0.0.1:" + server.port());
    }
}
