/*
 * Starts the HTTP server through a VertxHttpRecorder built from the build-time and runtime HTTP
 * configuration. The call receives the supplier under "proxykey49", the shutdown context, NORMAL
 * mode, fixed boolean flags, the supplier under "proxykey37" and a fresh list. Any throwable from
 * the call is rethrown unchanged.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.http.runtime.HttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class VertxHttpProcessor$openSocket1866188241 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxHttpProcessor.openSocket");

        deploy_0(context, new Object[6]);
    }

    public void deploy_0(StartupContext context, Object[] o) {
        try {
            o[4] = Config.HttpBuildTimeConfig;
            o[5] = Config.HttpConfiguration;
            o[0] = new VertxHttpRecorder((HttpBuildTimeConfig) o[4], new RuntimeValue<>((HttpConfiguration) o[5]));
            // A new empty list is passed as the list argument, and slot 3 only refers to the same
            // list as slot 2.
            o[2] = new ArrayList();
            o[3] = o[2];
            ((VertxHttpRecorder) o[0]).startServer((Supplier) context.getValue("proxykey49"),
                    (ShutdownContext) context.getValue("io.quarkus.runtime.ShutdownContext"),
                    LaunchMode.valueOf("NORMAL"), false, true, (Supplier) context.getValue("proxykey37"),
                    (List) o[3], false);
        } catch (Throwable thrown) {
            // sneakyThrow throws the caught throwable itself, so checked exceptions leave deploy_0
            // unwrapped. The outer throw never completes and only gives the compiler a statement
            // that ends the block.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
