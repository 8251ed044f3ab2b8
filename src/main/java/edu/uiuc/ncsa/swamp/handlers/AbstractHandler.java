/*
 * Turns typed things into HTTP calls with JSON bodies. The public methods build a URI, request()
 * sends it through one shared client, answer() rejects any non-2xx status, and fill() replaces a
 * thing's fields with the service's answer and sets its identifier. Subclasses give the
 * collection, the key field and newInstance, which info, fullUpdate and listAll use to make fresh
 * things.
 */
package edu.uiuc.ncsa.swamp.handlers;

import edu.uiuc.ncsa.swamp.api.API;
import edu.uiuc.ncsa.swamp.api.ConversionMapImpl;
import edu.uiuc.ncsa.swamp.api.ResultSet;
import edu.uiuc.ncsa.swamp.api.SwampThing;
import edu.uiuc.ncsa.swamp.util.BasicIdentifier;
import edu.uiuc.ncsa.swamp.util.DebugUtil;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes one kind of thing on the service over HTTP with JSON. A thing's URI is the
 * service address (ending in "/"), the collection, "/" and the thing's key field. An error answer
 * throws an IllegalStateException carrying the service's reason.
 */
public abstract class AbstractHandler<T extends SwampThing> {
    /**
     * Shared by all handler objects, of every subclass.
     */
    private static final HttpClient CLIENT = HttpClient.newHttpClient();

    private final String address;
    private final String collection;
    private final String key;

    protected AbstractHandler(String address, String collection, String key) {
        this.address = address;
        this.collection = collection;
        this.key = key;
    }

    public abstract T newInstance();

    public URI createURI(T thing) {
        return URI.create(address + collection + "/" + thing.getResultSet().get(key));
    }

    /**
     * Sets the properties on the thing under the service's field names, gives it a new key when it
     * has none, stores it on the service and fills it from the answer.
     */
    public URI create(ConversionMapImpl properties, T thing) {
        // Caller names such as buildDir become build_dir; names the conversion map lacks pass
        // through unchanged.
        properties.forEach((name, value) -> thing.getResultSet().put(API.getConversionMap().getOrDefault(name, name), value));
        // putIfAbsent keeps a key the caller set, but also replaces one whose value is null.
        thing.getResultSet().putIfAbsent(key, new BasicIdentifier().getUri().getValue());
        URI uri = createURI(thing);
        // The service's answer overwrites the thing's fields, so anything it did not send back is
        // gone.
        fill(thing, send("POST", uri, thing.getResultSet()), uri);
        return uri;
    }

    public T info(URI uri) {
        return fill(newInstance(), readResource(uri), uri);
    }

    public ResultSet readResource(URI uri) {
        return send("GET", uri, null);
    }

    public ResultSet fullUpdate(URI uri, ResultSet fields) {
        return send("PUT", uri, fields);
    }

    public T fullUpdate(URI uri, T thing) {
        // Fills a new instance from the answer; the thing passed in keeps its old fields.
        return fill(newInstance(), fullUpdate(uri, thing.getResultSet()), uri);
    }

    /**
     * Soft-deletes the thing; false when the service has none at that URI.
     */
    public boolean delete(URI uri) {
        // 404 is checked before answer(), which would throw on it; every other error status still
        // throws.
        HttpResponse<String> response = request("DELETE", uri, null);
        if (response.statusCode() == 404) {
            return false;
        }
        answer(response);
        return true;
    }

    public List<T> listAll() {
        List<T> all = new ArrayList<>();
        String json = answer(request("GET", URI.create(address + collection), null));
        for (ResultSet fields : API.GSON.fromJson(json, ResultSet[].class)) {
            T thing = fill(newInstance(), fields, null);
            // fill set a null identifier, so it is rebuilt from each thing's key field.
            thing.setIdentifier(createURI(thing));
            all.add(thing);
        }
        return all;
    }

    public String print(ResultSet fields) {
        return API.GSON.toJson(fields);
    }

    public String print(SwampThing thing) {
        return thing.toJSON();
    }

    private T fill(T thing, ResultSet fields, URI uri) {
        thing.getResultSet().clear();
        thing.getResultSet().putAll(fields);
        thing.setIdentifier(uri);
        return thing;
    }

    private ResultSet send(String method, URI uri, Map<String, String> body) {
        return API.GSON.fromJson(answer(request(method, uri, body)), ResultSet.class);
    }

    private HttpResponse<String> request(String method, URI uri, Map<String, String> body) {
        // GSON is built without serializeNulls, so map entries with null values are left out of
        // the body.
        String json = body == null ? null : API.GSON.toJson(body);
        DebugUtil.debug(1, this, method + " " + uri + (json == null ? "" : " " + json));
        HttpRequest.BodyPublisher publisher = json == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(json);
        try {
            HttpResponse<String> response = CLIENT.send(HttpRequest.newBuilder(uri).method(method, publisher).build(), HttpResponse.BodyHandlers.ofString());
            DebugUtil.debug(1, this, response.statusCode() + " " + response.body());
            return response;
        } catch (IOException | InterruptedException e) {
            // Network failure and interruption both come out as IllegalStateException, keeping the
            // cause.
            throw new IllegalStateException(method + " " + uri + " failed", e);
        }
    }

    private String answer(HttpResponse<String> response) {
        // Integer division keeps any 2xx: 201 / 100 is 2 and passes, 404 / 100 is 4 and throws.
        if (response.statusCode() / 100 != 2) {
            throw new IllegalStateException("The service answered " + response.statusCode() + ": " + response.body());
        }
        return response.body();
    }
}
