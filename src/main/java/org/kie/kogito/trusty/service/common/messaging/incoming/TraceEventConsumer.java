/*
 * Stores each decision trace under the CloudEvent id. Only after storage completes does it
 * optionally build a LIME explainability request from the same event and hand it to
 * ExplainabilityRequestProducer. The constructor flag decides whether any request is sent.
 */
package org.kie.kogito.trusty.service.common.messaging.incoming;

import java.util.concurrent.CompletionStage;

import org.kie.kogito.explainability.api.LIMEExplainabilityRequest;
import org.kie.kogito.explainability.api.ModelIdentifier;
import org.kie.kogito.trusty.service.common.TrustyStorage;
import org.kie.kogito.trusty.service.common.messaging.outgoing.ExplainabilityRequestProducer;

import com.fasterxml.jackson.databind.JsonNode;

// Channel kogito-tracing-decision: stores the execution (the event's id) and, when trusty.explainability.enabled,
// asks for its explanation.
public class TraceEventConsumer extends BaseEventConsumer {

    private final ExplainabilityRequestProducer explainabilityRequestProducer;

    private final boolean explainabilityEnabled;

    public TraceEventConsumer(TrustyStorage storage, boolean nackOnAnyException,
            ExplainabilityRequestProducer explainabilityRequestProducer, boolean explainabilityEnabled) {
        super(storage, nackOnAnyException);
        this.explainabilityRequestProducer = explainabilityRequestProducer;
        this.explainabilityEnabled = explainabilityEnabled;
    }

    @Override
    protected CompletionStage<Void> handleCloudEvent(JsonNode cloudEvent) throws Exception {
        String executionId = cloudEvent.get("id").asText();
        JsonNode decision = cloudEvent.get("data");
        // The request is built inside thenAccept, so it is sent only once storeDecision completes
        // normally. If that stage fails, the callback is skipped and the returned stage fails too.
        return storage.storeDecision(executionId, decision.toString()).thenAccept(stored -> {
            if (explainabilityEnabled) {
                LIMEExplainabilityRequest request = new LIMEExplainabilityRequest();
                request.executionId = executionId;
                request.serviceUrl = cloudEvent.get("source").asText();
                request.modelIdentifier = new ModelIdentifier();
                request.modelIdentifier.resourceType = "dmn";
                // path yields a missing node instead of null for an absent field, so a missing
                // namespace or name contributes empty text rather than throwing; namespace "ns"
                // and name "loan" give "ns:loan".
                request.modelIdentifier.resourceId = decision.path("modelNamespace").asText() + ":" + decision.path("modelName").asText();
                // get returns null when the decision has no inputs or outputs, and the request
                // then carries that null.
                request.inputs = decision.get("inputs");
                request.outputs = decision.get("outputs");
                explainabilityRequestProducer.sendEvent(request);
            }
        });
    }
}
