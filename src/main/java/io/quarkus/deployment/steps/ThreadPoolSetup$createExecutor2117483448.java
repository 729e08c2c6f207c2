/*
 * Builds the application's executor from the thread pool configuration and stores it under
 * "proxykey34". It needs the thread factory from "proxykey21" and the context handler from
 * "proxykey17", written by the VertxCoreProcessor thread-factory and context-handler tasks, so it
 * runs after them. VertxCoreProcessor$build1776260624 then reads "proxykey34" as an
 * ExecutorService.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.ExecutorRecorder;
import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.ThreadPoolConfig;
import io.quarkus.runtime.generated.Config;

import java.util.concurrent.ThreadFactory;

import org.jboss.threads.ContextHandler;

public class ThreadPoolSetup$createExecutor2117483448
        implements
        StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("ThreadPoolSetup.createExecutor");
        Object[] result = new Object[3];
        deploy_0(context, result);
    }

    public void deploy_0(StartupContext context, Object[] result) {
        // The thread pool settings come from a static field of the Config class and are passed to
        // the recorder's constructor.
        result[2] = Config.ThreadPoolConfig;
        result[0] = new ExecutorRecorder(((ThreadPoolConfig) result[2]));
        // setupRunTime also gets the ShutdownContext and the NORMAL launch mode, which is looked
        // up by name with valueOf and fails if no constant has that name.
        context.putValue("proxykey34",
                ((ExecutorRecorder) result[0]).setupRunTime(((ShutdownContext) context.getValue("io.quarkus.runtime.ShutdownContext")),
                        LaunchMode.valueOf("NORMAL"), ((ThreadFactory) context.getValue("proxykey21")),
                        ((ContextHandler) context.getValue("proxykey17"))));
    }
}
