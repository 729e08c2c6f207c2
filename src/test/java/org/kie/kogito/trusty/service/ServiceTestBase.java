/*
 * Each start call first puts the HTTP port, the in-memory connector for four channels and then the
 * caller's name-value pairs into system properties. It then starts the application in this JVM,
 * and the static application is stopped once after all tests of the class. The helpers reach the
 * running service from outside: HTTP requests on the fixed port, messages through the connector's
 * sources with a wait for ack or nack, and direct Redis reads. newId and cloudEvent build unique,
 * JSON-shaped payloads for those messages.
 */
package org.kie.kogito.trusty.service;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.eclipse.microprofile.reactive.messaging.Message;
import org.junit.jupiter.api.AfterAll;

import io.quarkus.arc.Arc;
import io.quarkus.runner.ApplicationImpl;
import io.vertx.core.Vertx;
import io.vertx.redis.client.Redis;
import io.vertx.redis.client.RedisAPI;
import io.vertx.redis.client.Response;

// Starts the service in this JVM through its startup steps, with the given settings and in-memory channels;
// each test class runs in a JVM of its own.
public abstract class ServiceTestBase {

    /**
     * Set as quarkus.http.port and used to build every request URI.
     */
    static final String PORT = "8091";

    static ApplicationImpl application;

    static void start(String... settings) {
        System.setProperty("quarkus.http.port", PORT);
        for (String channel : List.of("incoming.kogito-tracing-model", "incoming.kogito-tracing-decision",
                "incoming.trusty-explainability-result", "outgoing.trusty-explainability-request")) {
            System.setProperty("mp.messaging." + channel + ".connector", "smallrye-in-memory");
        }
        // Settings alternate name and value; an odd count makes settings[i + 1] throw
        // ArrayIndexOutOfBoundsException. They are set after the port and connectors, so a pair
        // naming either one overrides it.
        for (int i = 0; i < settings.length; i += 2) {
            System.setProperty(settings[i], settings[i + 1]);
        }
        // Assigned before start, so if start throws, the field still holds an application that
        // stop will find not started.
        application = new ApplicationImpl();
        application.start(new String[0]);
    }

    @AfterAll
    static void stop() {
        // Skips a class whose start failed or never ran.
        if (application != null && application.isStarted()) {
            application.stop();
        }
    }

    static HttpResponse<String> request(String method, String path, String... headers) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://localhost:" + PORT + path))
                .method(method, HttpRequest.BodyPublishers.noBody());
        // Headers must come in name-value pairs, and an empty array is not passed on because the
        // builder's headers method refuses zero arguments.
        if (headers.length > 0) {
            request.headers(headers);
        }
        // A new client for each call; the body is read whole as a string, and error status codes
        // are returned rather than thrown.
        return HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    static HttpResponse<String> get(String path, String... headers) throws Exception {
        return request("GET", path, headers);
    }

    static String newId() {
        return UUID.randomUUID().toString();
    }

    static String cloudEvent(String id, String data) {
        // The id and data are spliced in as text, so data must already be JSON and id must need no
        // escaping. The fixed source is what the decision test later reads back as serviceUrl.
        return "{\"specversion\":\"1.0\",\"id\":\"" + id + "\",\"source\":\"http://localhost:8080/loan\",\"type\":\"test\",\"data\":" + data + "}";
    }

    // sends a payload to a channel and tells whether the consumer acked (true) or nacked (false) it
    static boolean send(String channel, String payload) throws Exception {
        // Completed on another thread by whichever of ack or nack comes first; later completions
        // are ignored. If neither arrives within ten seconds, get throws TimeoutException.
        CompletableFuture<Boolean> acked = new CompletableFuture<>();
        InMemoryConnectorProvider.CONNECTOR.source(channel).send(Message.of(payload,
                () -> CompletableFuture.runAsync(() -> acked.complete(true)),
                error -> CompletableFuture.runAsync(() -> acked.complete(false))));
        return acked.get(10, TimeUnit.SECONDS);
    }

    // what Redis holds at a key, or at a field of the hash at that key
    static String stored(String key, String field) throws Exception {
        // A fresh client on the service's own Vert.x instance, pointed at a fixed local Redis and
        // closed after the single read.
        RedisAPI redis = RedisAPI.api(Redis.createClient(Arc.container().instance(Vertx.class).get(), "redis://localhost:6379"));
        Response response = (field == null ? redis.get(key) : redis.hget(key, field)).toCompletionStage()
                .toCompletableFuture().get(10, TimeUnit.SECONDS);
        redis.close();
        // A missing key or field comes back as a null response, which is returned as null.
        return response == null ? null : response.toString();
    }
}
