/*
 * Configures the Vert.x instance and publishes it, together with two supplier objects, through the
 * StartupContext. configureVertx receives the Vert.x configuration, the NORMAL launch mode, the
 * shutdown context, an empty list and the executor stored under "proxykey34", so
 * ThreadPoolSetup$createExecutor2117483448 has to run first. Its result goes under "proxykey49",
 * and the main and boss suppliers under "proxykey52" and "proxykey53", which the synthetic bean
 * runtime task later maps to bean identifiers.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;
import io.quarkus.vertx.core.runtime.config.VertxConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class VertxCoreProcessor$build1776260624
        implements
        StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxCoreProcessor.build");
        Object[] result = new Object[5];
        deploy_0(context, result);
    }

    public void deploy_0(StartupContext context, Object[] result) {
        result[0] = new VertxCoreRecorder();
        result[2] = Config.VertxConfiguration;
        // This empty list fills configureVertx's list parameter, so no entries are passed for it.
        result[3] = new ArrayList();
        result[4] = ((List) result[3]);
        // configureVertx runs before mainSupplier and bossSupplier are called on the same recorder
        // instance, so those two calls follow it.
        context.putValue("proxykey49",
                ((VertxCoreRecorder) result[0]).configureVertx(((VertxConfiguration) result[2]),
                        LaunchMode.valueOf("NORMAL"),
                        ((ShutdownContext) context.getValue("io.quarkus.runtime.ShutdownContext")),
                        ((List) result[4]), ((ExecutorService) context.getValue("proxykey34"))));
        context.putValue("proxykey52", ((VertxCoreRecorder) result[0]).mainSupplier());
        context.putValue("proxykey53", ((VertxCoreRecorder) result[0]).bossSupplier());
    }
}
