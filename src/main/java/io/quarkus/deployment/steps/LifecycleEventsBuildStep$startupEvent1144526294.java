/*
 * Startup task that has ArcRecorder handle the lifecycle events, passing the shutdown context held
 * in the startup context, the NORMAL launch mode and false.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

public class LifecycleEventsBuildStep$startupEvent1144526294 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("LifecycleEventsBuildStep.startupEvent");
        Object[] result = new Object[2];
        deploy_0(context, result);
    }

    public void deploy_0(StartupContext context, Object[] result) {
        // Only slot 0 is used. The step depends on the startup context already holding an entry
        // under the ShutdownContext class name.
        result[0] = new ArcRecorder();
        ((ArcRecorder) result[0]).handleLifecycleEvents(
                ((ShutdownContext) context.getValue("io.quarkus.runtime.ShutdownContext")),
                LaunchMode.valueOf("NORMAL"), false);
    }
}
