/*
 * Start builds one in-memory store, seeded with one user, one project and two packages under
 * random UUID keys, and routes every path to handle. Handle splits the path so that /users/abc
 * gives the collection users and the key abc, reads the body as a flat string map, and passes both
 * to answer, which runs under the instance lock. A Refusal thrown by answer or check becomes its
 * status code with the reason as the body; otherwise the status is 200 with the JSON result.
 */
package edu.uiuc.ncsa.swamp.stub;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stands in for the package service, which can't be had here: a small in-memory HTTP server with
 * JSON bodies. Each collection's things are flat maps of strings under their key field.
 * GET collection lists the things not soft-deleted; GET, POST (create), PUT (replace the fields)
 * and DELETE (soft: sets "deleted" to "true") work on collection/key. A user needs an email outside
 * the blacklisted domains; a package's package_type_id, when given, must be a known type.
 */
public class PackageServiceStandIn {
    private static final Gson GSON = new Gson();
    private static final Map<String, String> KEYS = Map.of("users", "uid", "projects", "project_uuid",
            "packages", "package_uuid", "package_versions", "package_version_uuid");
    private static final Set<String> PACKAGE_TYPES = Set.of("1", "2", "3", "4", "5", "6", "7");
    private static final Set<String> BLACKLISTED_DOMAINS = Set.of("bad.org");

    private final Map<String, Map<String, Map<String, String>>> store = new HashMap<>();

    private PackageServiceStandIn() {
        KEYS.keySet().forEach(collection -> store.put(collection, new LinkedHashMap<>()));
        seed("users", "email", "test.user@example.org");
        seed("projects", "name", "eve's free project");
        seed("packages", "name", "catch one");
        seed("packages", "name", "alice_old_pkg");
    }

    private void seed(String collection, String field, String value) {
        Map<String, String> thing = new LinkedHashMap<>();
        String key = UUID.randomUUID().toString();
        thing.put(KEYS.get(collection), key);
        thing.put(field, value);
        store.get(collection).put(key, thing);
    }

    /** Starts a stand-in on the loopback address; port 0 takes any free port. */
    public static HttpServer start(int port) throws IOException {
        PackageServiceStandIn service = new PackageServiceStandIn();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", service::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Package service stand-in at http://localhost:" + server.getAddress().getPort() + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int code = 200;
        String answer;
        try {
            answer = answer(exchange.getRequestMethod(), path.length > 1 ? path[1] : "", path.length > 2 ? path[2] : null,
                    GSON.fromJson(body, new TypeToken<Map<String, String>>() { }.getType()));
        } catch (Refusal r) {
            code = r.code;
            answer = r.getMessage();
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    private synchronized String answer(String method, String collection, String key, Map<String, String> fields) {
        Map<String, Map<String, String>> things = store.get(collection);
        if (things == null) {
            throw new Refusal(404, "No collection " + collection);
        }
        if (key == null) {
            if (!method.equals("GET")) {
                throw new Refusal(405, method + " on a collection");
            }
            return GSON.toJson(things.values().stream().filter(t -> !"true".equals(t.get("deleted"))).toList());
        }
        Map<String, String> thing = things.get(key);
        if (method.equals("POST") && thing != null) {
            throw new Refusal(409, key + " exists");
        }
        if (!method.equals("POST") && thing == null) {
            throw new Refusal(404, "No " + key + " in " + collection);
        }
        switch (method) {
            case "GET":
                return GSON.toJson(thing);
            case "DELETE":
                thing.put("deleted", "true");
                return GSON.toJson(thing);
            case "POST":
            case "PUT":
                if (fields == null) {
                    throw new Refusal(400, "No fields");
                }
                check(collection, fields);
                thing = new LinkedHashMap<>(fields);
                thing.put(KEYS.get(collection), key);
                things.put(key, thing);
                return GSON.toJson(thing);
            default:
                throw new Refusal(405, method + " is not served");
        }
    }

    private static void check(String collection, Map<String, String> fields) {
        if (collection.equals("users")) {
            String email = fields.get("email");
            if (email == null || email.isEmpty()) {
                throw new Refusal(400, "A user needs an email");
            }
            if (BLACKLISTED_DOMAINS.contains(email.substring(email.indexOf('@') + 1).toLowerCase())) {
                throw new Refusal(400, "The email's domain is blacklisted: " + email);
            }
        }
        String type = fields.get("package_type_id");
        if (collection.equals("packages") && type != null && !PACKAGE_TYPES.contains(type)) {
            throw new Refusal(400, "No package type " + type);
        }
    }

    private static class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String reason) {
            super(reason);
            this.code = code;
        }
    }
}
