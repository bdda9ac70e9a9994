package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the app's backend, which can't be had: a small HTTP server on port 80 of the address
 * that the app's host names point at (127.0.0.1 through stubs/hosts). Each area's handler class registers its
 * paths with add() from the static block below; state lives in memory, seeded from a data file
 * beside this class (stubs/server/*.json, read with data()). Unknown paths answer 404.
 */
public final class BackendServer {

    /** One endpoint: answers the call's parameters (query and form) with a reply written as JSON. */
    public interface Endpoint {
        Object answer(Map<String, String> params) throws Status;
    }

    /** Thrown by an endpoint to answer an error status. */
    public static final class Status extends Exception {
        final int code;

        public Status(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final Gson gson = new Gson();

    private static final Map<String, Endpoint> endpoints = new HashMap<>();

    private static boolean started;

    static {
        LeagueApi.register();
        LiveApi.register();
        LiveListApi.register();
        LiveRoomApi.register();
        RechargeApi.register();
        GiftApi.register();
    }

    public static void add(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** A data file of stubs/server, e.g. data("league.json"). */
    public static JsonObject data(String name) {
        try (Reader reader = new InputStreamReader(BackendServer.class.getResourceAsStream("/server/" + name), UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Starts the server once; when the port is taken, the server already running there is used. */
    public static synchronized void ensureStarted() {
        if (started) {
            return;
        }
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(address(), 80), 0);
            server.createContext("/", BackendServer::handle);
            server.start();
        } catch (BindException e) {
            System.out.println("BackendServer: port 80 is taken, using the server there");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        started = true;
    }

    /** The address the app's hosts point at (stubs/hosts, or the hosts file the JVM is given). */
    private static InetAddress address() {
        try {
            return InetAddress.getByName("api-test.example");
        } catch (UnknownHostException e) {
            return InetAddress.getLoopbackAddress();
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        parseForm(new String(exchange.getRequestBody().readAllBytes(), UTF_8), params);
        Endpoint endpoint = endpoints.get(exchange.getRequestURI().getPath());
        int code = 200;
        Object reply;
        try {
            if (endpoint == null) {
                throw new Status(404, "no such path");
            }
            reply = endpoint.answer(params);
        } catch (Status status) {
            code = status.code;
            JsonObject error = new JsonObject();
            error.addProperty("msg", status.getMessage());
            reply = error;
        }
        byte[] bytes = gson.toJson(reply).getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
            }
        }
    }

    /** Runs the server alone, until the process is stopped. */
    public static void main(String[] args) {
        ensureStarted();
        System.out.println("BackendServer: answering on http://" + address().getHostAddress() + ":80");
    }
}
