/*
 * Creates the execution context handler through a new VertxCoreRecorder and stores it under
 * "proxykey17", where ThreadPoolSetup$createExecutor2117483448 reads it as a ContextHandler.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;

public class VertxCoreProcessor$createVertxContextHandlers784870001
        implements
        StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxCoreProcessor.createVertxContextHandlers");
        Object[] result = new Object[2];
        deploy_0(context, result);
    }

    public void deploy_0(StartupContext context, Object[] result) {
        result[0] = new VertxCoreRecorder();
        // Nothing is read from the context here, so this task depends on no earlier one.
        context.putValue("proxykey17",
                ((VertxCoreRecorder) result[0]).executionContextHandler());
    }
}
