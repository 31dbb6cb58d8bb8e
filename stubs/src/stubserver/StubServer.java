package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Replacement server (stubs/): stands in for every HTTPS host that the app names (port 8443),
 * the push SDK's API host and Google's geocoder (port 443), none of which can be had here.
 * It routes by the path after "/v1/", whatever the host or prefix, and computes each answer
 * from the request and its own records (stubs/data.json, see {@link StubData}).
 */
public class StubServer {

    /** One endpoint: answers a request with the body to send back, or null to refuse it (401). */
    public interface Route {
        String answer(Request request) throws Exception;
    }

    /** A request's parameters (query and form body) and raw body. */
    public static class Request {
        public final String body;
        public final Map<String, String> params = new HashMap<String, String>();
        /** Every value of each parameter, in order, for the parameters that repeat. */
        public final Map<String, List<String>> values = new HashMap<String, List<String>>();

        Request(String query, String body) throws Exception {
            this.body = body;
            addParams(query);
            if (!body.startsWith("{") && !body.startsWith("[")) {
                addParams(body);
            }
        }

        private void addParams(String encoded) throws Exception {
            if (encoded == null || encoded.isEmpty()) {
                return;
            }
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                name = URLDecoder.decode(name, "UTF-8");
                value = URLDecoder.decode(value, "UTF-8");
                params.put(name, value);
                if (!values.containsKey(name)) {
                    values.put(name, new ArrayList<String>());
                }
                values.get(name).add(value);
            }
        }

        public String param(String name) {
            return params.get(name);
        }
    }

    public static final String UNAUTHORIZED = "{\"ERROR\":\"REQUEST IS NOT AUTHORIZED\"}";

    private static StubServer running;

    private final Map<String, Route> routes = new LinkedHashMap<String, Route>();
    private final StubData data;

    private StubServer(StubData data) {
        this.data = data;
        LoginRoutes.register(this);
        AlertRoutes.register(this);
        FireRoutes.register(this);
        AttendanceRoutes.register(this);
        BudgetRoutes.register(this);
        OverdoseRoutes.register(this);
        FleetRoutes.register(this);
        CrimeMarkRoutes.register(this);
        AnalysisRoutes.register(this);
        GaugeRoutes.register(this);
        LastDayRoutes.register(this);
    }

    /** Starts the server once per JVM and returns it. */
    public static synchronized StubServer start() throws Exception {
        if (running == null) {
            StubServer server = new StubServer(StubData.load(System.getProperty("stub.data", "stubs/data.json")));
            SSLContext ssl = sslContext(System.getProperty("stub.keystore", "target/stub-certs/server.p12"));
            server.listen(ssl, 8443);
            server.listen(ssl, 443);
            running = server;
        }
        return running;
    }

    public StubData data() {
        return data;
    }

    /** Adds the route for a path: the part after "/v1/", or the whole path for the outside hosts. */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    private void listen(SSLContext ssl, int port) throws Exception {
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/", this::handle);
        server.createContext("/icons/", StubServer::icon);
        server.start();
    }

    private void handle(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath();
            int v1 = path.indexOf("/v1/");
            Route route = routes.get(v1 >= 0 ? path.substring(v1 + 4) : path);
            int status = 200;
            String answer;
            if (route == null) {
                status = 404;
                answer = "{\"STATUS\":\"FAILURE\",\"MESSAGE\":\"NOT FOUND\"}";
            } else {
                Request request = new Request(exchange.getRequestURI().getRawQuery(), read(exchange.getRequestBody()));
                answer = route.answer(request);
                if (answer == null) { // the route refuses: the unauthorized answer, with its status
                    status = 401;
                    answer = UNAUTHORIZED;
                }
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(status, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                exchange.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            exchange.close();
        }
    }

    /** A marker icon for an ICON or IconURL that an answer names: /icons/NAME.png, a dot coloured by its name. */
    private static void icon(HttpExchange exchange) throws java.io.IOException {
        BufferedImage image = new BufferedImage(24, 24, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((exchange.getRequestURI().getPath().hashCode() & 0xff) / 255f, 0.8f, 0.8f)));
        g.fillOval(0, 0, 24, 24);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        exchange.getResponseBody().write(png.toByteArray());
        exchange.close();
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static SSLContext sslContext(String keystore) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keystore)) {
            store.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        return ssl;
    }

    /** An answer object with STATUS SUCCESS and its DATA rows. */
    public static JsonObject success(JsonArray rows) {
        JsonObject answer = new JsonObject();
        answer.addProperty("STATUS", "SUCCESS");
        answer.add("DATA", rows);
        return answer;
    }

    /** A titled block of rows, as the chart screens read their DATA blocks (TITLE, DATA). */
    public static JsonObject block(String title, JsonArray rows) {
        JsonObject block = new JsonObject();
        block.addProperty("TITLE", title);
        block.add("DATA", rows);
        return block;
    }

    /** An answer object with STATUS and MESSAGE, as most screens read a failure. */
    public static String failure(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("STATUS", "FAILURE");
        answer.addProperty("MESSAGE", message);
        return answer.toString();
    }
}
