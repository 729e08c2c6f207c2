/*
 * Declares no fields or methods, so each instance carries no state.
 */
package org.kie.kogito.explainability.api;

public class CounterfactualDomainCategorical {
}
