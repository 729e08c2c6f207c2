/*
 * Subclasses implement handleCloudEvent. handleMessage parses the payload with the shared mapper,
 * calls that method, and settles the message once the returned stage completes. Parse errors,
 * thrown exceptions and failed stages all go through one path.
 */
package org.kie.kogito.trusty.service.common.messaging.incoming;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;

import org.eclipse.microprofile.reactive.messaging.Message;
import org.jboss.logging.Logger;
import org.kie.kogito.trusty.service.common.TrustyStorage;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

// Reads a CloudEvent in JSON, hands it on, and acks the message; a failure is logged and, with
// trusty.messaging.nack_on_any_exception, nacked.
public abstract class BaseEventConsumer {

    private static final Logger LOG = Logger.getLogger(BaseEventConsumer.class);

    /**
     * Unknown JSON properties are ignored, so events with extra fields still map onto the target
     * types.
     */
    protected static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    protected final TrustyStorage storage;

    private final boolean nackOnAnyException;

    protected BaseEventConsumer(TrustyStorage storage, boolean nackOnAnyException) {
        this.storage = storage;
        this.nackOnAnyException = nackOnAnyException;
    }

    public CompletionStage<Void> handleMessage(Message<String> message) {
        CompletionStage<Void> handled;
        try {
            handled = handleCloudEvent(MAPPER.readTree(message.getPayload()));
        } catch (Exception e) {
            // Turning a synchronous throw into a failed stage sends it down the same ack-or-nack
            // path as an asynchronous failure.
            handled = CompletableFuture.failedFuture(e);
        }
        // handle maps success to null and failure to its error, so a handling error never fails
        // this chain and the message is always settled. For example, invalid JSON fails readTree,
        // gets logged, and without the flag the message is still acked.
        return handled.handle((ignored, error) -> error).thenCompose(error -> {
            if (error == null) {
                return message.ack();
            }
            LOG.errorf(error, "Something went wrong while handling the message %s", message.getPayload());
            return nackOnAnyException ? message.nack(error) : message.ack();
        });
    }

    /**
     * Implementations may either throw or return a failed stage; handleMessage treats both the
     * same.
     */
    protected abstract CompletionStage<Void> handleCloudEvent(JsonNode cloudEvent) throws Exception;
}
