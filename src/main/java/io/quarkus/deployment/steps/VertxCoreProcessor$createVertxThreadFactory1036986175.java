/*
 * Creates a thread factory for the NORMAL launch mode through a new VertxCoreRecorder and stores
 * it under "proxykey21". ThreadPoolSetup$createExecutor2117483448 reads it from there when
 * building the executor.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;

public class VertxCoreProcessor$createVertxThreadFactory1036986175
        implements
        StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxCoreProcessor.createVertxThreadFactory");
        Object[] result = new Object[2];
        deploy_0(context, result);
    }

    public void deploy_0(StartupContext context, Object[] result) {
        result[0] = new VertxCoreRecorder();
        // The launch mode is looked up by name with valueOf, which fails if no constant has that
        // name.
        context.putValue("proxykey21",
                ((VertxCoreRecorder) result[0]).createThreadFactory(LaunchMode.valueOf("NORMAL")));
    }
}
