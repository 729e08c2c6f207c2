/*
 * Base for explainability results read and written as JSON, where a "type" property of LIME or
 * COUNTERFACTUAL selects the subclass. Under Bean Validation, executionId must be non-blank and
 * status non-null.
 */
package org.kie.kogito.explainability.api;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type")
@JsonSubTypes({
        @JsonSubTypes.Type(value = LIMEExplainabilityResult.class, name = "LIME"),
        @JsonSubTypes.Type(value = CounterfactualExplainabilityResult.class, name = "COUNTERFACTUAL") })
public abstract class BaseExplainabilityResult {

    @NotBlank
    public String executionId;

    @NotNull
    public String status;
}
