/*
 * Boots the standalone RESTEasy handler. A recorder built around the HTTP configuration creates a
 * Vert.x request handler from two context values and a response buffer setting and stores it under
 * "proxykey128". start is then called with the shutdown context.
 */
package io.quarkus.deployment.steps;

import io.quarkus.resteasy.runtime.ResteasyVertxConfig;
import io.quarkus.resteasy.runtime.standalone.ResteasyStandaloneRecorder;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.http.runtime.HttpConfiguration;

import java.util.concurrent.Executor;
import java.util.function.Supplier;

public class ResteasyStandaloneBuildStep$boot1866225954 implements StartupTask {

    @Override
    public void deploy(final StartupContext context) {
        context.setCurrentBuildStepName("ResteasyStandaloneBuildStep.boot");
        deploy_0(context, new Object[5]);
    }

    public void deploy_0(final StartupContext context, Object[] os) {
        os[4] = Config.HttpConfiguration;
        os[0] = new ResteasyStandaloneRecorder(new RuntimeValue<>((HttpConfiguration) os[4]));
        os[2] = new ResteasyVertxConfig();
        ((ResteasyVertxConfig) os[2]).responseBufferSize = 8191;
        os[3] = os[2];
        // The handler is created and stored before start is called. The Supplier and the Executor
        // come from "proxykey49" and "proxykey34", which earlier tasks must have written.
        context.putValue("proxykey128",
                ((ResteasyStandaloneRecorder) os[0]).vertxRequestHandler(
                        (Supplier) context.getValue("proxykey49"),
                        (Executor) context.getValue("proxykey34"),
                        (ResteasyVertxConfig) os[3]));
        ((ResteasyStandaloneRecorder) os[0])
                .start((ShutdownContext) context.getValue("io.quarkus.runtime.ShutdownContext"), false);
    }

}
