/*
 * Configures Vert.x through a VertxRecorder using the supplier under "proxykey49", two new empty
 * maps, NORMAL mode and the shutdown context. It then calls forceStart with the same supplier and
 * stores the result under "proxykey96".
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.vertx.runtime.VertxRecorder;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public class VertxProcessor$build609260703 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxProcessor.build");

        deploy_0(context, new Object[6]);
    }

    public void deploy_0(StartupContext context, Object[] o) {
        o[0] = new VertxRecorder();
        // Slots 3 and 5 refer to the maps in slots 2 and 4. These are two distinct instances,
        // passed as the second and fifth arguments of configureVertx.
        o[2] = new HashMap();
        o[3] = o[2];
        o[4] = new HashMap();
        o[5] = o[4];
        ((VertxRecorder) o[0]).configureVertx((Supplier) context.getValue("proxykey49"), (Map) o[3],
                LaunchMode.valueOf("NORMAL"),
                (ShutdownContext) context.getValue("io.quarkus.runtime.ShutdownContext"), (Map) o[5]);
        context.putValue("proxykey96", ((VertxRecorder) o[0]).forceStart((Supplier) context.getValue("proxykey49")));
    }
}
