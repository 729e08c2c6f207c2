/*
 * Starts the service once with its shipped settings plus two overlapping permission rules on the
 * health UI. It then checks the default behaviour of the web layer, health, OpenAPI and the
 * message flow into Redis and out to the explainability request channel. Each test drives the
 * running service from outside, through HTTP, the in-memory channels or a direct Redis read. The
 * one exception is the interceptor test, which calls the security constrainer taken from the CDI
 * container.
 */
package org.kie.kogito.trusty.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.interceptor.InvocationContext;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import io.quarkus.arc.Arc;
import io.quarkus.security.UnauthorizedException;
import io.quarkus.security.runtime.interceptor.AuthenticatedInterceptor;
import io.quarkus.security.runtime.interceptor.DenyAllInterceptor;
import io.quarkus.security.runtime.interceptor.PermitAllInterceptor;
import io.quarkus.security.runtime.interceptor.RolesAllowedInterceptor;
import io.quarkus.security.runtime.interceptor.SecurityConstrainer;
import io.vertx.core.json.JsonObject;

// The shipped settings, with two permission policies added.
class DefaultSettingsTest extends ServiceTestBase {

    @BeforeAll
    static void startService() {
        // Closed denies everything under the health UI, and open permits its index page;
        // enforcesPermissionPolicies expects the exact index path to win over the wildcard.
        start("quarkus.http.auth.permission.closed.paths", "/health-ui/*",
                "quarkus.http.auth.permission.closed.policy", "deny",
                "quarkus.http.auth.permission.open.paths", "/health-ui/index.html",
                "quarkus.http.auth.permission.open.policy", "permit");
    }

    @Test
    void servesTheStaticUiFiles() throws Exception {
        // Each path must return 200 with a body equal to the classpath file under
        // META-INF/resources, a trailing slash standing for that folder's index.html. Example:
        // /openapi-ui/ is compared against /META-INF/resources/openapi-ui/index.html.
        for (String path : List.of("/openapi-ui/", "/template/index.html")) {
            HttpResponse<String> response = get(path);
            assertEquals(200, response.statusCode());
            try (InputStream file = getClass().getResourceAsStream("/META-INF/resources" + path.replaceAll("/$", "/index.html"))) {
                assertEquals(new String(file.readAllBytes(), StandardCharsets.UTF_8), response.body());
            }
        }
    }

    @Test
    void enforcesPermissionPolicies() throws Exception {
        // healthui.js matches only the deny rule, so it gets 401, while the index page is served
        // without credentials.
        assertEquals(401, get("/health-ui/healthui.js").statusCode());
        assertEquals(200, get("/health-ui/index.html").statusCode());
    }

    @Test
    void enforcesTheMethodSecurityChecksOfTheInterceptors() throws Exception {
        // The checks run outside any HTTP request, so a request context is activated around them;
        // the finally block ends it even when an assertion fails.
        SecurityConstrainer constrainer = Arc.container().instance(SecurityConstrainer.class).get();
        Arc.container().requestContext().activate();
        try {
            // Each interceptor's intercept method is checked as the target method with one null
            // argument. With no caller identity, the deny-all, roles-allowed and authenticated
            // checks must throw UnauthorizedException.
            for (Class<?> denying : List.of(DenyAllInterceptor.class, RolesAllowedInterceptor.class, AuthenticatedInterceptor.class)) {
                assertThrows(UnauthorizedException.class,
                        () -> constrainer.check(denying.getMethod("intercept", InvocationContext.class), new Object[1]));
            }
            // The permit-all check must return normally; any exception here fails the test.
            constrainer.check(PermitAllInterceptor.class.getMethod("intercept", InvocationContext.class), new Object[1]);
        } finally {
            Arc.container().requestContext().terminate();
        }
    }

    @Test
    void sendsOtherPathsToResteasy() throws Exception {
        // A path with no static file or route must answer 404 with an empty body.
        HttpResponse<String> response = get("/executions");
        assertEquals(404, response.statusCode());
        assertEquals("", response.body());
    }

    @Test
    void answersHealthFromTheReporter() throws Exception {
        // Every health path, including the named groups well and group, must return JSON with both
        // status and checks.
        for (String path : List.of("/q/health", "/q/health/live", "/q/health/ready", "/q/health/started", "/q/health/well",
                "/q/health/group")) {
            JsonObject health = new JsonObject(get(path).body());
            assertTrue(health.containsKey("status") && health.containsKey("checks"), path);
        }
        // Liveness must list the messaging check by name, and under default settings the well
        // group reports UP.
        assertTrue(get("/q/health/live").body().contains("SmallRye Reactive Messaging - liveness check"));
        assertEquals("UP", new JsonObject(get("/q/health/well").body()).getString("status"));
    }

    @Test
    void servesTheOpenApiDocument() throws Exception {
        // Without a format the document is YAML, opening with the document marker and the 3.0.3
        // version line; the .yml and .yaml suffixes give the same.
        assertTrue(get("/q/openapi").body().startsWith("---\nopenapi: 3.0.3"));
        assertTrue(get("/q/openapi.yml").body().startsWith("---\nopenapi: 3.0.3"));
        assertTrue(get("/q/openapi.yaml").body().startsWith("---\nopenapi: 3.0.3"));
        // JSON is selected by the .json suffix, by the format=json query or by an Accept header,
        // and each form must carry the API title.
        for (HttpResponse<String> json : List.of(get("/q/openapi.json"), get("/q/openapi?format=json"),
                get("/q/openapi", "Accept", "application/json"))) {
            assertEquals("trusty-service API", new JsonObject(json.body()).getJsonObject("info").getString("title"));
        }
    }

    @Test
    void answersPreflightsWithoutCorsHeadersWhenCorsIsOff() throws Exception {
        // With CORS left off, a preflight gets no Access-Control-Allow-Origin header at all.
        HttpResponse<String> response = request("OPTIONS", "/health-ui/index.html", "Origin", "http://example.org",
                "Access-Control-Request-Method", "GET");
        assertFalse(response.headers().firstValue("Access-Control-Allow-Origin").isPresent());
    }

    @Test
    void storesModels() throws Exception {
        String id = newId();
        assertTrue(send("kogito-tracing-model", cloudEvent(id, "{\"name\":\"loan\"}")));
        // The event's data is stored as it was sent, under the model prefix plus the event id.
        assertEquals("{\"name\":\"loan\"}", stored("trusty:model:" + id, null));
    }

    @Test
    void storesDecisionsAndAsksForTheirExplanation() throws Exception {
        String id = newId();
        // The event id keys both the stored hash and the explainability request the decision
        // triggers.
        assertTrue(send("kogito-tracing-decision",
                cloudEvent(id, "{\"modelNamespace\":\"ns\",\"modelName\":\"loan\",\"inputs\":[1],\"outputs\":[2]}")));
        assertTrue(stored("trusty:execution:" + id, "decision").contains("\"modelName\":\"loan\""));
        // Picks this execution's request out of everything the sink has received, so requests left
        // by other tests in the class do not interfere.
        JsonObject request = InMemoryConnectorProvider.CONNECTOR.<String> sink("trusty-explainability-request").received()
                .stream().map(message -> new JsonObject(message.getPayload()))
                .filter(event -> event.getJsonObject("data").getString("executionId").equals(id)).findFirst().get();
        // The request must be of LIME type. Its resourceId joins namespace and name with a colon,
        // so ns and loan give ns:loan, and its serviceUrl is the event's source.
        assertEquals("LIME", request.getJsonObject("data").getString("type"));
        assertEquals("ns:loan", request.getJsonObject("data").getJsonObject("modelIdentifier").getString("resourceId"));
        assertEquals("http://localhost:8080/loan", request.getJsonObject("data").getString("serviceUrl"));
    }

    @Test
    void storesValidExplainabilityResultsWithTheirExecution() throws Exception {
        String id = newId();
        // The result event has a random id of its own; the execution it belongs to comes from
        // executionId in its data.
        assertTrue(send("trusty-explainability-result",
                cloudEvent(newId(), "{\"type\":\"LIME\",\"executionId\":\"" + id + "\",\"status\":\"SUCCEEDED\"}")));
        assertTrue(stored("trusty:execution:" + id, "explainability-result").contains("SUCCEEDED"));
        // a result without its status is refused, logged and acked
        String other = newId();
        assertTrue(send("trusty-explainability-result",
                cloudEvent(newId(), "{\"type\":\"COUNTERFACTUAL\",\"executionId\":\"" + other + "\"}")));
        // Nothing is stored for the refused result, so the field lookup finds nothing and stored
        // returns null.
        assertNull(stored("trusty:execution:" + other, "explainability-result"));
    }

    @Test
    void acksMessagesThatAreNotJson() throws Exception {
        // Under default settings an unparsable payload is acked, not nacked, unlike with
        // nack_on_any_exception set.
        assertTrue(send("kogito-tracing-model", "not json"));
    }
}
