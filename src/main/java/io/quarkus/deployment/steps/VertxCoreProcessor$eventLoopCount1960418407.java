/*
 * Runtime task that computes the number of event-loop threads from the Vert.x configuration and
 * stores it in the startup context under proxykey37.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;
import io.quarkus.vertx.core.runtime.config.VertxConfiguration;

public class VertxCoreProcessor$eventLoopCount1960418407 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxCoreProcessor.eventLoopCount");
        Object[] result = new Object[3];
        deploy_0(context, result);
    }

    public void deploy_0(StartupContext context, Object[] result) {
        result[0] = new VertxCoreRecorder();
        // Only slots 0 and 2 are used; slot 1 stays null.
        result[2] = Config.VertxConfiguration;
        // Steps that read proxykey37 have to come after this one in ApplicationImpl's runtime
        // list.
        context.putValue("proxykey37",
                ((VertxCoreRecorder) result[0]).calculateEventLoopThreads(((VertxConfiguration) result[2])));
    }
}
