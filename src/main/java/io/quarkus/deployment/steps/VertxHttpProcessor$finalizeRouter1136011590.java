/*
 * Assembles the final HTTP router once the main router, the framework router and several handlers
 * are in the startup context. It builds a VertxHttpRecorder from the build-time and runtime HTTP
 * configuration and stores a graceful-shutdown handler under "proxykey132". It then mounts the
 * framework router under "/q/", wraps three context handlers in SimpleFilters, and passes all of
 * these with further context values to finalizeRouter. Because it reads "proxykey64", "proxykey65"
 * and "proxykey41", the preinitializeRouter and cors tasks must run before it.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.BeanContainer;
import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.LiveReloadConfig;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.runtime.shutdown.ShutdownConfig;
import io.quarkus.vertx.http.runtime.HttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;
import io.quarkus.vertx.http.runtime.filters.Filters.SimpleFilter;
import io.quarkus.vertx.http.runtime.filters.GracefulShutdownFilter;
import io.vertx.core.Handler;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.Executor;
import java.util.function.Consumer;
import java.util.function.Supplier;

public class VertxHttpProcessor$finalizeRouter1136011590 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxHttpProcessor.finalizeRouter");

        // Each slot of the 15-element array holds one intermediate value so that later steps can
        // reload it by index, as with the recorder kept in slot 0.
        deploy_0(context, new Object[15]);
    }

    public void deploy_0(StartupContext context, Object[] o) {

        Object configValue = Config.HttpBuildTimeConfig;
        o[13] = configValue;
        configValue = Config.HttpConfiguration;
        o[14] = configValue;
        HttpBuildTimeConfig httpBuildTimeConfig = (HttpBuildTimeConfig) o[13];
        HttpConfiguration httpConfiguration = (HttpConfiguration) o[14];
        // The runtime configuration is wrapped in a RuntimeValue because the recorder's
        // constructor takes it in that form, while the build-time configuration is passed as is.
        RuntimeValue runtimeValue = new RuntimeValue<>(httpConfiguration);
        VertxHttpRecorder vertxHttpRecorder = new VertxHttpRecorder(httpBuildTimeConfig, runtimeValue);
        o[0] = vertxHttpRecorder;
        VertxHttpRecorder recorder = (VertxHttpRecorder) o[0];
        // The handler is stored first and then read back under the same key, so the value passed
        // as the GracefulShutdownFilter argument of finalizeRouter is this one.
        context.putValue("proxykey132", recorder.createGracefulShutdownHandler());
        // Both routers come from earlier tasks, and the same "proxykey64" main router is read
        // again further down for finalizeRouter.
        Object mainRouter = context.getValue("proxykey64");
        Object frameworkRouter = context.getValue("proxykey130");
        recorder = (VertxHttpRecorder) o[0];
        String path = "/q/";
        recorder.mountFrameworkRouter((RuntimeValue) mainRouter, (RuntimeValue) frameworkRouter, path);
        Object list = new ArrayList(3);
        o[8] = list;
        SimpleFilter newFilter = new SimpleFilter();
        o[2] = newFilter;
        SimpleFilter filter = (SimpleFilter) o[2];
        Object handlerValue = context.getValue("proxykey39");
        Handler handler = (Handler) handlerValue;
        filter.setHandler(handler);
        // The three filters wrap the handlers under "proxykey39" at priority 200, "proxykey43" at
        // 100 and "proxykey41" at 300. The list receives them in that order (200, 100, 300), so
        // the list follows insertion order, not priority.
        int priority = 200;
        filter.setPriority(priority);
        o[3] = filter;
        newFilter = new SimpleFilter();
        o[4] = newFilter;
        filter = (SimpleFilter) o[4];
        handlerValue = context.getValue("proxykey43");
        handler = (Handler) handlerValue;
        filter.setHandler(handler);
        priority = 100;
        filter.setPriority(priority);
        o[5] = filter;
        newFilter = new SimpleFilter();
        o[6] = newFilter;
        filter = (SimpleFilter) o[6];
        handlerValue = context.getValue("proxykey41");
        handler = (Handler) handlerValue;
        filter.setHandler(handler);
        priority = 300;
        filter.setPriority(priority);
        o[7] = filter;
        list = (List) o[8];
        filter = (SimpleFilter) o[3];
        ((List) list).add(filter);
        filter = (SimpleFilter) o[5];
        ((List) list).add(filter);
        filter = (SimpleFilter) o[7];
        ((List) list).add(filter);
        o[9] = list;
        configValue = Config.LiveReloadConfig;
        o[10] = configValue;
        Optional optional = Optional.empty();
        o[11] = optional;
        configValue = Config.ShutdownConfig;
        o[12] = configValue;
        recorder = (VertxHttpRecorder) o[0];
        Object beanContainerValue = context.getValue("proxykey118");
        BeanContainer beanContainer = (BeanContainer) beanContainerValue;
        Object consumerValue = context.getValue("proxykey122");
        Consumer consumer = (Consumer) consumerValue;
        Object filterList = (List) o[9];
        Object supplierValue = context.getValue("proxykey49");
        Supplier supplier = (Supplier) supplierValue;
        LiveReloadConfig liveReloadConfig = (LiveReloadConfig) o[10];
        Optional optionalValue = (Optional) o[11];
        Object mainRouterValue = context.getValue("proxykey64");
        Object mutinyRouterValue = context.getValue("proxykey65");
        path = "/";
        // valueOf("NORMAL") fixes the launch mode for this task; a name with no matching enum
        // constant would throw IllegalArgumentException.
        LaunchMode launchMode = LaunchMode.valueOf("NORMAL");
        Object shutdownFilterValue = context.getValue("proxykey132");
        ShutdownConfig shutdownConfig = (ShutdownConfig) o[12];
        Object executorValue = context.getValue("proxykey34");
        Executor executor = (Executor) executorValue;
        // Every argument is positional: the bean container, the consumer and the filter list, the
        // supplier, the live-reload settings, the empty Optional, the main and Mutiny routers, the
        // root path "/", NORMAL mode, the literal false and null, the shutdown handler stored
        // above, the shutdown settings and the executor from "proxykey34".
        recorder.finalizeRouter(beanContainer, consumer, (List) filterList, supplier, liveReloadConfig, optionalValue,
                (RuntimeValue) mainRouterValue, (RuntimeValue) mutinyRouterValue, path, launchMode, false, null,
                (GracefulShutdownFilter) shutdownFilterValue, shutdownConfig, executor);
    }
}
