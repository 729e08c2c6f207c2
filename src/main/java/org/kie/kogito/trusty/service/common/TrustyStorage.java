/*
 * One Vert.x Redis client is built at construction and shared by every store call. A model is a
 * plain string key under MODEL_PREFIX. A decision and its explainability result are the decision
 * and explainability-result fields of a single hash under EXECUTION_PREFIX, so either may be
 * written first without overwriting the other. Each call's stage completes with null once Redis
 * replies, or fails with the Redis error.
 */
package org.kie.kogito.trusty.service.common;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CompletionStage;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.microprofile.config.inject.ConfigProperty;

import io.vertx.core.Vertx;
import io.vertx.redis.client.Redis;
import io.vertx.redis.client.RedisAPI;

// Stores models, decision executions and their explainability results in Redis at kogito.persistence.redis.url.
@Singleton
public class TrustyStorage {

    public static final String MODEL_PREFIX = "trusty:model:";
    public static final String EXECUTION_PREFIX = "trusty:execution:";

    private final RedisAPI redis;

    @Inject
    public TrustyStorage(Vertx vertx,
            @ConfigProperty(name = "kogito.persistence.redis.url", defaultValue = "http://localhost:6379") String url)
            throws MalformedURLException {
        URL redisUrl = new URL(url);
        this.redis = RedisAPI.api(Redis.createClient(vertx, "redis://" + redisUrl.getAuthority() + redisUrl.getPath()));
    }

    public CompletionStage<Void> storeModel(String modelId, String model) {
        // SET replaces any model already stored under the same id.
        return redis.set(List.of(MODEL_PREFIX + modelId, model)).toCompletionStage().thenApply(response -> null);
    }

    public CompletionStage<Void> storeDecision(String executionId, String decision) {
        return redis.hset(List.of(EXECUTION_PREFIX + executionId, "decision", decision)).toCompletionStage()
                .thenApply(response -> null);
    }

    public CompletionStage<Void> storeExplainabilityResult(String executionId, String result) {
        return redis.hset(List.of(EXECUTION_PREFIX + executionId, "explainability-result", result)).toCompletionStage()
                .thenApply(response -> null);
    }
}
