/*
 * Static-init task that discovers every ThreadContextProvider and ContextManagerExtension through
 * ServiceLoader and passes both lists to configureStaticInit. Discovery runs again on each deploy,
 * through the thread's context class loader, so the lists reflect the META-INF/services entries
 * visible at startup.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.smallrye.context.runtime.SmallRyeContextPropagationRecorder;

import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;

import org.eclipse.microprofile.context.spi.ContextManagerExtension;
import org.eclipse.microprofile.context.spi.ThreadContextProvider;

public class SmallRyeContextPropagationProcessor$buildStatic1127848270 implements StartupTask {

    @Override
    public void deploy(final StartupContext context) {
        context.setCurrentBuildStepName("SmallRyeContextPropagationProcessor.buildStatic");
        deploy_0(context, new Object[3]);
    }

    public void deploy_0(final StartupContext context, Object[] os) {
        os[0] = new SmallRyeContextPropagationRecorder();
        os[1] = new ArrayList<ThreadContextProvider>();
        // Providers are added in the order ServiceLoader finds them. If none are found the list
        // stays empty, while a provider that cannot be instantiated throws
        // ServiceConfigurationError.
        ServiceLoader.load(ThreadContextProvider.class).forEach(((List<ThreadContextProvider>) os[1])::add);
        os[2] = new ArrayList<ContextManagerExtension>();
        // Extensions are collected the same way, into their own list in slot 2.
        ServiceLoader.load(ContextManagerExtension.class).forEach(((List<ContextManagerExtension>) os[2])::add);
        ((SmallRyeContextPropagationRecorder) os[0]).configureStaticInit((List) os[1], (List) os[2]);
    }

}
