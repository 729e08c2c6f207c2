/*
 * Startup task that builds HttpSecurityRecorder from the build-time HTTP config and stores the
 * result of setupBasicAuth in the startup context under proxykey31.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.http.runtime.HttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.security.HttpSecurityRecorder;

public class HttpSecurityProcessor$setupBasicAuth1412373838 implements StartupTask {

    @Override
    public void deploy(final StartupContext context) {
        context.setCurrentBuildStepName("HttpSecurityProcessor.setupBasicAuth");
        deploy_0(context, new Object[2]);
    }

    public void deploy_0(final StartupContext context, Object[] os) {
        // The config is read first because slot 1 feeds both the recorder's constructor and the
        // setupBasicAuth call.
        os[1] = Config.HttpBuildTimeConfig;
        os[0] = new HttpSecurityRecorder(new RuntimeValue<>(), (HttpBuildTimeConfig) os[1]);
        // Any step that reads this value by the same key has to run after this one.
        context.putValue("proxykey31", ((HttpSecurityRecorder) os[0]).setupBasicAuth((HttpBuildTimeConfig) os[1]));
    }

}
