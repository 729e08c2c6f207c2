/*
 * Starting with a setting whose value, abc, does not convert must fail. The failure's message must
 * name the offending property.
 */
package org.kie.kogito.trusty.service;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class RefusedSettingsTest extends ServiceTestBase {

    @Test
    void refusesToStartOnASettingThatDoesNotConvert() {
        Throwable refused = assertThrows(Throwable.class,
                () -> start("trusty.explainability.counterfactual.results.window.length", "abc"));
        assertTrue(refused.getMessage().contains("trusty.explainability.counterfactual.results.window.length"),
                refused.getMessage());
    }
}
