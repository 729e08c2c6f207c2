/*
 * Runtime task that builds ShutdownRecorder from the shutdown config and gives it a one-element
 * listener list. That list holds the ShutdownListener stored in the startup context under
 * proxykey132.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.runtime.shutdown.ShutdownConfig;
import io.quarkus.runtime.shutdown.ShutdownListener;
import io.quarkus.runtime.shutdown.ShutdownRecorder;

import java.util.ArrayList;
import java.util.List;

public class ShutdownBuildStep$setupShutdown1375429003 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("ShutdownBuildStep.setupShutdown");
        Object[] result = new Object[4];
        deploy_0(context, result);
    }

    public void deploy_0(StartupContext context, Object[] result) {
        // Slot 3 is filled first because the constructor on the next line needs the config before
        // slot 0 exists.
        result[3] = Config.ShutdownConfig;
        result[0] = new ShutdownRecorder(((ShutdownConfig) result[3]));
        // The list is filled before setListeners receives it; slot 2 refers to the same list as
        // slot 1.
        result[1] = new ArrayList();
        ((List) result[1]).add(((ShutdownListener) context.getValue("proxykey132")));
        result[2] = ((List) result[1]);
        ((ShutdownRecorder) result[0]).setListeners(((List) result[2]));
    }
}
