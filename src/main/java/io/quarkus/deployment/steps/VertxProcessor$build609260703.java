package io.quarkus.deployment.steps;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.vertx.runtime.VertxRecorder;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public class VertxProcessor$build609260703 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxProcessor.build");

        deploy_0(context, new Object[6]);
    }

    public void deploy_0(StartupContext context, Object[] o) {

        VertxRecorder vertxRecorder = new VertxRecorder();
        o[0] = vertxRecorder;
        HashMap hashMap = new HashMap();
        o[2] = hashMap;
        Object firstMap = (Map) o[2];
        o[3] = firstMap;
        HashMap secondHashMap = new HashMap();
        o[4] = secondHashMap;
        Object secondMap = (Map) o[4];
        o[5] = secondMap;
        Object vertxValue = context.getValue("proxykey49");
        firstMap = (Map) o[3];
        Object modeName = "NORMAL";
        LaunchMode launchMode = LaunchMode.valueOf((String) modeName);
        Object shutdownValue = context.getValue("io.quarkus.runtime.ShutdownContext");
        ShutdownContext shutdownContext = (ShutdownContext) shutdownValue;
        secondMap = (Map) o[5];
        VertxRecorder recorder = (VertxRecorder) o[0];
        recorder.configureVertx((Supplier) vertxValue, (Map) firstMap, launchMode, shutdownContext, (Map) secondMap);
        recorder = (VertxRecorder) o[0];
        Object supplierValue = context.getValue("proxykey49");
        Supplier supplier = (Supplier) supplierValue;
        Object vertx = recorder.forceStart(supplier);
        context.putValue("proxykey96", vertx);
    }
}
