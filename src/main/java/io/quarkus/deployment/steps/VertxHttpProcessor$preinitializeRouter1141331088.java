package io.quarkus.deployment.steps;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.http.runtime.HttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;

import java.util.function.Supplier;

public class VertxHttpProcessor$preinitializeRouter1141331088 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxHttpProcessor.preinitializeRouter");

        deploy_0(context, new Object[4]);
    }

    public void deploy_0(StartupContext context, Object[] o) {

        Object configValue = Config.HttpBuildTimeConfig;
        o[2] = configValue;
        configValue = Config.HttpConfiguration;
        o[3] = configValue;
        HttpBuildTimeConfig httpBuildTimeConfig = (HttpBuildTimeConfig) o[2];
        HttpConfiguration httpConfiguration = (HttpConfiguration) o[3];
        RuntimeValue runtimeValue = new RuntimeValue<>(httpConfiguration);
        VertxHttpRecorder vertxHttpRecorder = new VertxHttpRecorder(httpBuildTimeConfig, runtimeValue);
        o[0] = vertxHttpRecorder;
        Object vertxValue = context.getValue("proxykey49");
        VertxHttpRecorder recorder = (VertxHttpRecorder) o[0];
        Object router = recorder.initializeRouter((Supplier) vertxValue);
        context.putValue("proxykey64", (RuntimeValue) router);
        Object routerValue = context.getValue("proxykey64");
        recorder = (VertxHttpRecorder) o[0];
        Object mutinyRouter = recorder.createMutinyRouter((RuntimeValue) routerValue);
        context.putValue("proxykey65", (RuntimeValue) mutinyRouter);
    }
}
