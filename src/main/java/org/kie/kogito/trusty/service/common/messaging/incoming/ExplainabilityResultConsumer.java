/*
 * Parses the data of an incoming explainability-result CloudEvent into a BaseExplainabilityResult
 * and checks it against its bean-validation constraints. If the check passes, it stores the raw
 * data JSON under the result's execution id. The storage, MAPPER and nack flag it uses come from
 * BaseEventConsumer.
 */
package org.kie.kogito.trusty.service.common.messaging.incoming;

import java.util.Set;
import java.util.concurrent.CompletionStage;

import javax.validation.ConstraintViolation;
import javax.validation.ConstraintViolationException;
import javax.validation.Validator;

import org.kie.kogito.explainability.api.BaseExplainabilityResult;
import org.kie.kogito.trusty.service.common.TrustyStorage;

import com.fasterxml.jackson.databind.JsonNode;

// Channel trusty-explainability-result: validates the result and stores it with its execution.
public class ExplainabilityResultConsumer extends BaseEventConsumer {

    private final Validator validator;

    public ExplainabilityResultConsumer(TrustyStorage storage, boolean nackOnAnyException, Validator validator) {
        super(storage, nackOnAnyException);
        this.validator = validator;
    }

    @Override
    protected CompletionStage<Void> handleCloudEvent(JsonNode cloudEvent) throws Exception {
        JsonNode data = cloudEvent.get("data");
        // The typed object is used only to validate and to read executionId; what gets stored is
        // the original data node as text, not a re-serialisation of result.
        BaseExplainabilityResult result = MAPPER.treeToValue(data, BaseExplainabilityResult.class);
        Set<ConstraintViolation<BaseExplainabilityResult>> violations = validator.validate(result);
        if (!violations.isEmpty()) {
            // Throwing here means storeExplainabilityResult is never reached, so an invalid result
            // is not stored and the exception leaves handleCloudEvent.
            throw new ConstraintViolationException(violations);
        }
        return storage.storeExplainabilityResult(result.executionId, data.toString());
    }
}
