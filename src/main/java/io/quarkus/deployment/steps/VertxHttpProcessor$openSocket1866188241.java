package io.quarkus.deployment.steps;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.http.runtime.HttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class VertxHttpProcessor$openSocket1866188241 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxHttpProcessor.openSocket");

        deploy_0(context, new Object[6]);
    }

    public void deploy_0(StartupContext context, Object[] o) {
        try {
            Object configValue = Config.HttpBuildTimeConfig;
            o[4] = configValue;
            configValue = Config.HttpConfiguration;
            o[5] = configValue;
            HttpBuildTimeConfig httpBuildTimeConfig = (HttpBuildTimeConfig) o[4];
            HttpConfiguration httpConfiguration = (HttpConfiguration) o[5];
            RuntimeValue runtimeValue = new RuntimeValue<>(httpConfiguration);
            VertxHttpRecorder vertxHttpRecorder = new VertxHttpRecorder(httpBuildTimeConfig, runtimeValue);
            o[0] = vertxHttpRecorder;
            ArrayList arrayList = new ArrayList();
            o[2] = arrayList;
            Object list = (List) o[2];
            o[3] = list;
            Object vertxValue = context.getValue("proxykey49");
            Object shutdownValue = context.getValue("io.quarkus.runtime.ShutdownContext");
            ShutdownContext shutdownContext = (ShutdownContext) shutdownValue;
            VertxHttpRecorder recorder = (VertxHttpRecorder) o[0];
            Object modeName = "NORMAL";
            LaunchMode launchMode = LaunchMode.valueOf((String) modeName);
            Object supplierValue = context.getValue("proxykey37");
            Supplier supplier = (Supplier) supplierValue;
            list = (List) o[3];
            recorder.startServer((Supplier) vertxValue, shutdownContext, launchMode, false, true, supplier,
                    (List) list, false);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
