/*
 * Drives startup as two fixed sequences of StartupTask steps that share one StartupContext. The
 * static initializer creates the context and runs the static-init steps once, when the class is
 * initialized. doStart reuses that same context, adds the command-line arguments and runs the
 * runtime steps, and doStop closes it. Steps hand values to each other by key through the context,
 * so a step that reads a key has to stay after the step that stores it.
 */
package io.quarkus.runner;

import io.quarkus.deployment.steps.*;
import io.quarkus.runtime.Application;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;

// Runs the startup steps in the order Quarkus's build would have chained them: static init once, runtime init on start.
public class ApplicationImpl extends Application {

    /**
     * Assigned only in the static initializer; doStart and doStop both use this single instance.
     */
    static StartupContext STARTUP_CONTEXT;

    static {
        // Config is initialized before any step runs, because steps read its fields, such as
        // Config.HttpBuildTimeConfig and Config.ShutdownConfig.
        Config.ensureInitialized();
        StartupContext context = new StartupContext();
        STARTUP_CONTEXT = context;
        // The RESTEasy static-init step reads proxykey125 from the context, so whichever step
        // stores that key has to stay ahead of it in this list.
        run(context,
                new HttpSecurityProcessor$setupAuthenticationMechanisms1840628556(),
                new HttpSecurityProcessor$setupBasicAuth1412373838(),
                new HibernateValidatorProcessor$build539888978(),
                new HibernateValidatorProcessor$registerAdditionalBeans1546186032(),
                new SmallRyeReactiveMessagingProcessor$build1403496486(),
                new SecurityProcessor$gatherSecurityChecks364299317(),
                new SmallRyeContextPropagationProcessor$buildStatic1127848270(),
                new ResteasyCommonProcessor$setupResteasyInjection131820800(),
                new SyntheticBeansProcessor$initStatic1190120725(),
                new ArcProcessor$generateResources1025303321(),
                new ResteasyStandaloneBuildStep$staticInit1554298432());
    }

    public ApplicationImpl() {
        super(false);
    }

    @Override
    protected void doStart(String[] args) {
        StartupContext context = STARTUP_CONTEXT;
        // The arguments are stored before the runtime steps run, so any of them can read the
        // arguments from the context.
        context.setCommandLineArguments(args);
        // Order carries data here. eventLoopCount stores proxykey37, setupShutdown reads
        // proxykey132, and the startup-event step reads the shutdown context, so moving a step can
        // leave a later step without its value.
        run(context,
                new VertxCoreProcessor$createVertxContextHandlers784870001(),
                new VertxCoreProcessor$createVertxThreadFactory1036986175(),
                new ThreadPoolSetup$createExecutor2117483448(),
                new BlockingOperationControlBuildStep$blockingOP558072755(),
                new VertxCoreProcessor$build1776260624(),
                new VertxCoreProcessor$eventLoopCount1960418407(),
                new SmallRyeContextPropagationProcessor$build1300494616(),
                new VertxProcessor$build609260703(),
                new OidcBuildStep$setup635434700(),
                new OidcBuildStep$addDefaultCacheBean1770137752(),
                new VertxHttpProcessor$cors1355075351(),
                new VertxHttpProcessor$preinitializeRouter1141331088(),
                new SmallRyeOpenApiProcessor$handler839556836(),
                new ResteasyStandaloneBuildStep$boot1866225954(),
                new VertxHttpProcessor$initializeRouter1092737031(),
                new SyntheticBeansProcessor$initRuntime975230615(),
                new StaticResourcesProcessor$runtimeInit1493424519(),
                new ConfigBuildStep$validateConfigValues1665125174(),
                new LifecycleEventsBuildStep$startupEvent1144526294(),
                new VertxHttpProcessor$finalizeRouter1136011590(),
                new ShutdownBuildStep$setupShutdown1375429003(),
                new VertxHttpProcessor$openSocket1866188241());
    }

    /**
     * Steps run in argument order on the calling thread. An exception from one step ends the loop,
     * and the remaining steps do not run.
     */
    private static void run(StartupContext context, StartupTask... steps) {
        for (StartupTask step : steps) {
            step.deploy(context);
        }
    }

    @Override
    protected void doStop() {
        // Closes the context shared by both phases.
        STARTUP_CONTEXT.close();
    }

    @Override
    public String getName() {
        return "trusty-service";
    }
}
