/*
 * Counterfactual request type; it adds no fields to BaseExplainabilityRequest.
 */
package org.kie.kogito.explainability.api;

public class CounterfactualExplainabilityRequest extends BaseExplainabilityRequest {
}
