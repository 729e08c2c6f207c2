/*
 * Wraps each explainability request in a CloudEvent 1.0 envelope with a fresh random id and
 * serialises it to a string. It then pushes that string onto a broadcast processor, which
 * getEventPublisher exposes to subscribers.
 */
package org.kie.kogito.trusty.service.common.messaging.outgoing;

import java.util.UUID;

import org.kie.kogito.explainability.api.BaseExplainabilityRequest;
import org.reactivestreams.Publisher;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import io.smallrye.mutiny.operators.multi.processors.BroadcastProcessor;

// Channel trusty-explainability-request: each request goes out as a CloudEvent in JSON.
public class ExplainabilityRequestProducer {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    /**
     * A BroadcastProcessor delivers only to current subscribers, so events sent before anything
     * subscribes are not kept for later ones.
     */
    private final BroadcastProcessor<String> eventSubject = BroadcastProcessor.create();

    public Publisher<String> getEventPublisher() {
        return eventSubject;
    }

    public void sendEvent(BaseExplainabilityRequest request) {
        ObjectNode cloudEvent = MAPPER.createObjectNode()
                .put("specversion", "1.0")
                .put("id", UUID.randomUUID().toString())
                .put("source", "/trusty-service")
                .put("type", "ExplainabilityRequest");
        // set is needed because valueToTree returns a JsonNode, while put only takes scalar
        // values.
        cloudEvent.set("data", MAPPER.valueToTree(request));
        eventSubject.onNext(cloudEvent.toString());
    }
}
