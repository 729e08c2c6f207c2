/*
 * Runs at startup to build validation records for thirteen configuration properties and hand them,
 * as one set, to ConfigRecorder.validateConfigProperties. Each record holds a property name, a
 * type name, an empty list and a default value that is text or null. Each record is written to an
 * even slot from 2 to 26 and copied to the odd slot after it, and the set is filled from those odd
 * slots. Nothing is read from or stored into the startup context beyond the build step name.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.ConfigRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ConfigBuildStep$validateConfigValues1665125174 implements StartupTask {

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("ConfigBuildStep.validateConfigValues");

        // Thirty slots are needed: slot 0 holds the recorder, slots 2 to 27 hold the thirteen
        // record pairs, slot 28 holds the set and slot 29 its copy, so adding a property means
        // enlarging the array.
        Object[] tmp = new Object[30];
        deploy_0(startupContext, tmp);

    }

    public void deploy_0(final StartupContext context, final Object[] tmp) {

        tmp[0] = new ConfigRecorder();

        // The arguments, in order, are the property name, the type as a class or primitive name,
        // an empty list and the default as text.
        tmp[2] = new ConfigRecorder.ConfigValidationMetadata("io.smallrye.health.timeout.seconds", "int",
                Collections.emptyList(), "60");
        tmp[3] = tmp[2];

        tmp[4] = new ConfigRecorder.ConfigValidationMetadata("trusty.messaging.nack_on_any_exception", "boolean",
                Collections.emptyList(), "false");
        tmp[5] = tmp[4];

        tmp[6] = new ConfigRecorder.ConfigValidationMetadata("smallrye-messaging-strict-binding", "boolean",
                Collections.emptyList(), "false");
        tmp[7] = tmp[6];

        tmp[8] = new ConfigRecorder.ConfigValidationMetadata("smallrye.messaging.emitter.default-buffer-size", "int",
                Collections.emptyList(), "128");
        tmp[9] = tmp[8];

        tmp[10] = new ConfigRecorder.ConfigValidationMetadata("io.smallrye.health.context.propagation", "boolean",
                Collections.emptyList(), "false");
        tmp[11] = tmp[10];

        // The type here is a wrapper class name, while most entries use primitive names such as
        // int or boolean.
        tmp[12] = new ConfigRecorder.ConfigValidationMetadata("trusty.explainability.counterfactuals.maxRunningTimeSeconds", "java.lang.Long",
                Collections.emptyList(), "60");
        tmp[13] = tmp[12];

        // This entry passes null as its default instead of text, as the entry at 120 does.
        tmp[14] = new ConfigRecorder.ConfigValidationMetadata("trusty.explainability.enabled", "java.lang.Boolean",
                Collections.emptyList(), null);
        tmp[15] = tmp[14];

        tmp[16] = new ConfigRecorder.ConfigValidationMetadata("mp.messaging.emitter.default-buffer-size", "int",
                Collections.emptyList(), "128");
        tmp[17] = tmp[16];

        // The default is a URL written as text, which suits the java.net.URL type named beside it.
        tmp[18] = new ConfigRecorder.ConfigValidationMetadata("kogito.persistence.redis.url", "java.net.URL",
                Collections.emptyList(), "http://localhost:6379");
        tmp[19] = tmp[18];

        tmp[20] = new ConfigRecorder.ConfigValidationMetadata("io.smallrye.health.uncheckedExceptionDataStyle", "java.lang.String",
                Collections.emptyList(), "rootCause");
        tmp[21] = tmp[20];

        tmp[22] = new ConfigRecorder.ConfigValidationMetadata("io.smallrye.health.emptyChecksOutcome", "java.lang.String",
                Collections.emptyList(), "UP");
        tmp[23] = tmp[22];

        tmp[24] = new ConfigRecorder.ConfigValidationMetadata("quarkus.http.proxy.enable-forwarded-prefix", "boolean",
                Collections.emptyList(), null);
        tmp[25] = tmp[24];

        tmp[26] = new ConfigRecorder.ConfigValidationMetadata("trusty.explainability.counterfactual.results.window.length", "int",
                Collections.emptyList(), "10");
        tmp[27] = tmp[26];


        // A HashSet keeps no insertion order, so the recorder may meet these records in an order
        // other than the adds below.
        tmp[28] = new HashSet<Object>();
        ((Collection<Object>) (tmp[28])).add((tmp[3]));
        ((Collection<Object>) (tmp[28])).add((tmp[5]));
        ((Collection<Object>) (tmp[28])).add((tmp[7]));
        ((Collection<Object>) (tmp[28])).add((tmp[9]));
        ((Collection<Object>) (tmp[28])).add((tmp[11]));
        ((Collection<Object>) (tmp[28])).add((tmp[13]));
        ((Collection<Object>) (tmp[28])).add((tmp[15]));
        ((Collection<Object>) (tmp[28])).add((tmp[17]));
        ((Collection<Object>) (tmp[28])).add((tmp[19]));
        ((Collection<Object>) (tmp[28])).add((tmp[21]));
        ((Collection<Object>) (tmp[28])).add((tmp[23]));
        ((Collection<Object>) (tmp[28])).add((tmp[25]));
        ((Collection<Object>) (tmp[28])).add((tmp[27]));


        // With no catch in this method, any exception from the validation below leaves deploy
        // directly.
        tmp[29] = tmp[28];


        ((ConfigRecorder) (tmp[0])).validateConfigProperties((Set) (tmp[29]));
    }
}
