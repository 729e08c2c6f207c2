package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.cors.CORSRecorder;
import io.vertx.core.Handler;

public class VertxHttpProcessor$cors1355075351 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxHttpProcessor.cors");

        deploy_0(context, new Object[3]);
    }

    public void deploy_0(StartupContext context, Object[] o) {

        Object configValue = Config.HttpConfiguration;
        o[2] = configValue;
        HttpConfiguration httpConfiguration = (HttpConfiguration) o[2];
        CORSRecorder corsRecorder = new CORSRecorder(httpConfiguration);
        o[0] = corsRecorder;
        corsRecorder = (CORSRecorder) o[0];
        Handler handler = corsRecorder.corsHandler();
        context.putValue("proxykey41", handler);
    }
}
