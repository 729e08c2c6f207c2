/*
 * Sets up OpenAPI serving. A recorder built around the HTTP configuration returns an automatic
 * security filter supplier, stored under "proxykey68", and a handler built from the OpenAPI
 * runtime config, stored under "proxykey70".
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.smallrye.openapi.runtime.OpenApiRecorder;
import io.quarkus.smallrye.openapi.runtime.OpenApiRuntimeConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;

public class SmallRyeOpenApiProcessor$handler839556836 implements StartupTask {

    @Override
    public void deploy(final StartupContext context) {
        context.setCurrentBuildStepName("SmallRyeOpenApiProcessor.handler");
        deploy_0(context, new Object[4]);
    }

    public void deploy_0(final StartupContext context, Object[] os) {
        os[3] = Config.HttpConfiguration;
        os[0] = new OpenApiRecorder(new RuntimeValue<>((HttpConfiguration) os[3]));
        // autoSecurityFilterSupplier receives null as its only argument. What that produces is
        // left to the recorder, and the result is stored under this key regardless.
        context.putValue("proxykey68",
                ((OpenApiRecorder) os[0]).autoSecurityFilterSupplier(null));
        os[2] = Config.OpenApiRuntimeConfig;
        context.putValue("proxykey70",
                ((OpenApiRecorder) os[0]).handler((OpenApiRuntimeConfig) os[2]));
    }

}
