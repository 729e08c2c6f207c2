/*
 * Persists each model CloudEvent by passing its id text and its data, serialised to JSON text, to
 * storage, with no parsing or validation of the data.
 */
package org.kie.kogito.trusty.service.common.messaging.incoming;

import java.util.concurrent.CompletionStage;

import org.kie.kogito.trusty.service.common.TrustyStorage;

import com.fasterxml.jackson.databind.JsonNode;

// Channel kogito-tracing-model: stores the model under the event's id.
public class ModelEventConsumer extends BaseEventConsumer {

    public ModelEventConsumer(TrustyStorage storage, boolean nackOnAnyException) {
        super(storage, nackOnAnyException);
    }

    @Override
    protected CompletionStage<Void> handleCloudEvent(JsonNode cloudEvent) {
        // A missing id or data field makes get return null, so this line throws a
        // NullPointerException.
        return storage.storeModel(cloudEvent.get("id").asText(), cloudEvent.get("data").toString());
    }
}
