/*
 * Runs at startup to create an ArcRecorder, obtain a container from it using the ShutdownContext
 * held in the startup context, and store that container under its own key. It then puts two
 * earlier stored values into a list and passes the container and that list to initBeanContainer.
 * The result is stored under a further key, so the step relies on earlier tasks having filled both
 * input keys.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.ArcContainer;
import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ArcProcessor$generateResources1025303321 implements StartupTask {

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("ArcProcessor.generateResources");

        Object[] tmp = new Object[4];
        deploy_0(startupContext, tmp);

    }

    public void deploy_0(final StartupContext context, final Object[] tmp) {
        try {
            tmp[0] = new ArcRecorder();

            // The container must be stored here first, because the initBeanContainer call below
            // reads it back through this same key.
            context.putValue("proxykey116", ((ArcRecorder) tmp[0])
                    .getContainer((ShutdownContext) context.getValue("io.quarkus.runtime.ShutdownContext")));

            tmp[2] = new ArrayList(2);
            ((Collection<Object>) (tmp[2])).add(context.getValue("proxykey45"));
            ((Collection<Object>) (tmp[2])).add(context.getValue("proxykey81"));

            tmp[3] = tmp[2];

            context.putValue("proxykey118", ((ArcRecorder) tmp[0]).initBeanContainer((ArcContainer) context.getValue("proxykey116"), (List) (tmp[3])));
        } catch (Throwable thrown) {
            // Any failure, checked or not, leaves deploy unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without wrapping it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
