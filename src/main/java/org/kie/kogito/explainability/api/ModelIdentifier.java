/*
 * Names a model by resource type and id, both required to be non-blank.
 */
package org.kie.kogito.explainability.api;

import javax.validation.constraints.NotBlank;

public class ModelIdentifier {

    @NotBlank
    public String resourceType;

    @NotBlank
    public String resourceId;
}
