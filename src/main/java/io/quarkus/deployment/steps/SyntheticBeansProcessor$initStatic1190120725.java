/*
 * Passes two values from the StartupContext to the bean container as static-init synthetic beans.
 * One is the reactive messaging context stored under "proxykey110" by
 * SmallRyeReactiveMessagingProcessor$build1403496486, which therefore has to run first; the other
 * is the value under "proxykey24".
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.HashMap;
import java.util.Map;

public class SyntheticBeansProcessor$initStatic1190120725
        implements
        StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("SyntheticBeansProcessor.initStatic");
        Object[] result = new Object[4];
        deploy_0(context, result);
    }

    public void deploy_0(StartupContext context, Object[] result) {
        result[0] = new ArcRecorder();
        // Each entry maps a bean identifier string to the object read from the context; the map is
        // handed over after both puts.
        result[2] = new HashMap();
        ((HashMap) result[2])
                .put("io_quarkus_smallrye_reactivemessaging_runtime_SmallRyeReactiveMessagingRecorder$SmallRyeReactiveMessagingContext_97d170e1550eee4afc0af065b78cda302a97674c",
                        context.getValue("proxykey110"));
        ((HashMap) result[2])
                .put("io_quarkus_hibernate_validator_runtime_jaxrs_ResteasyConfigSupport_97d170e1550eee4afc0af065b78cda302a97674c",
                        context.getValue("proxykey24"));
        result[3] = result[2];
        ((ArcRecorder) result[0]).initStaticSupplierBeans((Map) result[3]);
    }
}
