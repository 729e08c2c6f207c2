/*
 * Common fields of an explainability request, read from JSON whose type property picks the LIME or
 * COUNTERFACTUAL subclass. Validation requires a non-blank executionId and serviceUrl, and a
 * non-null modelIdentifier that is itself validated.
 */
package org.kie.kogito.explainability.api;

import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type")
@JsonSubTypes({
        @JsonSubTypes.Type(value = LIMEExplainabilityRequest.class, name = "LIME"),
        @JsonSubTypes.Type(value = CounterfactualExplainabilityRequest.class, name = "COUNTERFACTUAL") })
public abstract class BaseExplainabilityRequest {

    @NotBlank
    public String executionId;

    @NotBlank
    public String serviceUrl;

    @NotNull
    @Valid
    public ModelIdentifier modelIdentifier;
}
