/*
 * Result subtype selected when the JSON type property is LIME.
 */
package org.kie.kogito.explainability.api;

public class LIMEExplainabilityResult extends BaseExplainabilityResult {
}
