/*
 * LIME request that carries model inputs and outputs as raw JSON trees.
 */
package org.kie.kogito.explainability.api;

import com.fasterxml.jackson.databind.JsonNode;

public class LIMEExplainabilityRequest extends BaseExplainabilityRequest {

    public JsonNode inputs;

    public JsonNode outputs;
}
