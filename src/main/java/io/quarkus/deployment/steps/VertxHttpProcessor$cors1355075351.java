/*
 * Builds a CORSRecorder from the shared HTTP runtime configuration and stores the handler returned
 * by its corsHandler() under "proxykey41" in the startup context. The finalizeRouter task later
 * reads that handler back and wraps it as a priority-300 filter.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.cors.CORSRecorder;

public class VertxHttpProcessor$cors1355075351 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxHttpProcessor.cors");

        deploy_0(context, new Object[3]);
    }

    public void deploy_0(StartupContext context, Object[] o) {
        o[2] = Config.HttpConfiguration;
        o[0] = new CORSRecorder((HttpConfiguration) o[2]);
        context.putValue("proxykey41", ((CORSRecorder) o[0]).corsHandler());
    }
}
