/*
 * Result subtype selected when the JSON type property is COUNTERFACTUAL.
 */
package org.kie.kogito.explainability.api;

public class CounterfactualExplainabilityResult extends BaseExplainabilityResult {
}
