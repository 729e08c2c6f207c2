/*
 * Starts the service once for the class with settings changed from the shipped ones, then checks
 * each change through HTTP, the in-memory channels and Redis. An RSA key pair made before startup
 * supplies the OIDC public key. token signs JWTs with the private half, so tests can present
 * valid, expired and foreign-signed bearer tokens to the path that requires authentication.
 */
package org.kie.kogito.trusty.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Base64;

import org.jose4j.jwk.RsaJsonWebKey;
import org.jose4j.jwk.RsaJwkGenerator;
import org.jose4j.jws.AlgorithmIdentifiers;
import org.jose4j.jws.JsonWebSignature;
import org.jose4j.jwt.JwtClaims;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import io.vertx.core.json.JsonObject;

// CORS and an OIDC tenant on; explanations, OpenAPI off; nack on any exception; empty health groups DOWN.
class ChangedSettingsTest extends ServiceTestBase {

    static RsaJsonWebKey key;

    @BeforeAll
    static void startService() throws Exception {
        // The key must exist before start, because its encoded public key becomes an OIDC setting.
        key = RsaJwkGenerator.generateJwk(2048);
        start("quarkus.http.cors", "true",
                "quarkus.oidc.tenant-enabled", "true",
                "quarkus.oidc.public-key", Base64.getEncoder().encodeToString(key.getPublicKey().getEncoded()),
                "quarkus.http.auth.permission.secured.paths", "/health-ui/*",
                "quarkus.http.auth.permission.secured.policy", "authenticated",
                "trusty.explainability.enabled", "false",
                "trusty.messaging.nack_on_any_exception", "true",
                "quarkus.smallrye-openapi.enable", "false",
                "io.smallrye.health.emptyChecksOutcome", "DOWN");
    }

    /**
     * Builds an Authorization value: a JWT issued now, expiring minutesToExpiry from now, signed
     * RS256 with signingKey's private key and prefixed with Bearer. A negative count, such as -60,
     * puts the expiry an hour in the past.
     */
    static String token(RsaJsonWebKey signingKey, float minutesToExpiry) throws Exception {
        JwtClaims claims = new JwtClaims();
        claims.setSubject("alice");
        claims.setIssuedAtToNow();
        claims.setExpirationTimeMinutesInTheFuture(minutesToExpiry);
        JsonWebSignature jws = new JsonWebSignature();
        jws.setPayload(claims.toJson());
        jws.setKey(signingKey.getPrivateKey());
        jws.setAlgorithmHeaderValue(AlgorithmIdentifiers.RSA_USING_SHA256);
        return "Bearer " + jws.getCompactSerialization();
    }

    @Test
    void servesAuthenticatedPathsToValidBearerTokensOnly() throws Exception {
        // Without a token the authenticated policy answers 401; a five-minute token from the
        // configured key gets 200.
        assertEquals(401, get("/health-ui/index.html").statusCode());
        assertEquals(200, get("/health-ui/index.html", "Authorization", token(key, 5)).statusCode());
    }

    @Test
    void refusesExpiredTokensAndTokensSignedByAnotherKey() throws Exception {
        // A token that expired an hour ago, and one signed by a fresh key whose public half the
        // service never saw, both get 401.
        assertEquals(401, get("/health-ui/index.html", "Authorization", token(key, -60)).statusCode());
        assertEquals(401, get("/health-ui/index.html", "Authorization", token(RsaJwkGenerator.generateJwk(2048), 5)).statusCode());
    }

    @Test
    void answersCorsPreflights() throws Exception {
        // With CORS on, the preflight must echo the request's Origin in
        // Access-Control-Allow-Origin.
        assertEquals("http://example.org", request("OPTIONS", "/q/health", "Origin", "http://example.org",
                "Access-Control-Request-Method", "GET").headers().firstValue("Access-Control-Allow-Origin").get());
    }

    @Test
    void storesDecisionsWithoutAskingForExplanations() throws Exception {
        String id = newId();
        assertTrue(send("kogito-tracing-decision", cloudEvent(id, "{\"modelName\":\"loan\"}")));
        // The decision is still stored, but with explanations disabled the request sink must have
        // received nothing at all.
        assertTrue(stored("trusty:execution:" + id, "decision").contains("loan"));
        assertTrue(InMemoryConnectorProvider.CONNECTOR.sink("trusty-explainability-request").received().isEmpty());
    }

    @Test
    void nacksMessagesThatAreNotJson() throws Exception {
        // With nack_on_any_exception on, an unparsable payload is nacked, so send returns false.
        assertFalse(send("trusty-explainability-result", "not json"));
    }

    @Test
    void hidesTheOpenApiDocumentWhenDisabled() throws Exception {
        // With OpenAPI disabled the document path answers 404.
        assertEquals(404, get("/q/openapi").statusCode());
    }

    @Test
    void reportsEmptyHealthGroupsWithTheConfiguredOutcome() throws Exception {
        // The well group reports the configured empty-checks outcome, DOWN, where the default
        // settings give UP.
        assertEquals("DOWN", new JsonObject(get("/q/health/well").body()).getString("status"));
    }
}
