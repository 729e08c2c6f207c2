/*
 * Creates the main router from the supplier under "proxykey49" and stores it under "proxykey64".
 * It then builds a Mutiny router from that stored value and stores it under "proxykey65". The
 * finalizeRouter task reads both keys.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.http.runtime.HttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;

import java.util.function.Supplier;

public class VertxHttpProcessor$preinitializeRouter1141331088 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxHttpProcessor.preinitializeRouter");

        deploy_0(context, new Object[4]);
    }

    public void deploy_0(StartupContext context, Object[] o) {
        o[2] = Config.HttpBuildTimeConfig;
        o[3] = Config.HttpConfiguration;
        o[0] = new VertxHttpRecorder((HttpBuildTimeConfig) o[2], new RuntimeValue<>((HttpConfiguration) o[3]));
        // This put must come before the second call, because that call reads "proxykey64" back
        // from the context rather than reusing the returned value.
        context.putValue("proxykey64",
                ((VertxHttpRecorder) o[0]).initializeRouter((Supplier) context.getValue("proxykey49")));
        context.putValue("proxykey65",
                ((VertxHttpRecorder) o[0]).createMutinyRouter((RuntimeValue) context.getValue("proxykey64")));
    }
}
