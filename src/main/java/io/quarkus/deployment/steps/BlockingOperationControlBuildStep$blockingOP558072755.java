/*
 * Startup task that passes BlockingOperationRecorder.control a one-element list holding the
 * detector from a new VertxCoreRecorder.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.BlockingOperationRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;

import java.util.ArrayList;
import java.util.List;

public class BlockingOperationControlBuildStep$blockingOP558072755 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("BlockingOperationControlBuildStep.blockingOP");
        // Slot 0 holds the recorder, and slots 1 and 2 hold the same list; deploy_0 fills them in
        // that order before the call.
        Object[] result = new Object[3];
        deploy_0(context, result);
    }

    public void deploy_0(StartupContext context, Object[] result) {
        result[0] = new BlockingOperationRecorder();
        result[1] = new ArrayList();
        ((List) result[1]).add(new VertxCoreRecorder().detector());
        result[2] = ((List) result[1]);
        ((BlockingOperationRecorder) result[0]).control(((List) result[2]));
    }
}
