/*
 * Registers a fixed set of static resource paths with the HTTP static resources recorder and
 * stores the handler object it returns. The set holds 32 distinct request paths for the OpenAPI
 * UI, the health UI and a template folder. The recorder's result goes into the StartupContext
 * under "proxykey122" for use by later tasks.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.vertx.http.runtime.StaticResourcesRecorder;

import java.util.HashSet;
import java.util.Set;

public class StaticResourcesProcessor$runtimeInit1493424519
        implements
        StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("StaticResourcesProcessor.runtimeInit");
        // The array needs four slots because deploy_0 writes index 3 as its highest.
        Object[] result = new Object[4];
        deploy_0(context, result);
    }

    public void deploy_0(StartupContext context, Object[] result) {
        result[0] = new StaticResourcesRecorder();
        // Directory paths such as "/health-ui/" and "/openapi-ui/" are listed separately from
        // their index.html pages, so each form is its own entry; a HashSet keeps no insertion
        // order and would collapse any repeated path.
        result[2] = new HashSet();
        ((HashSet) result[2]).add("/openapi-ui/swagger-ui-bundle.js");
        ((HashSet) result[2]).add("/openapi-ui/theme-monokai.css");
        ((HashSet) result[2]).add("/openapi-ui/swagger-ui-bundle.js.map");
        ((HashSet) result[2]).add("/openapi-ui/logo.png");
        ((HashSet) result[2]).add("/openapi-ui/style.css");
        ((HashSet) result[2]).add("/openapi-ui/theme-muted.css");
        ((HashSet) result[2]).add("/openapi-ui/theme-material.css");
        ((HashSet) result[2]).add("/openapi-ui/swagger-ui-standalone-preset.js");
        ((HashSet) result[2]).add("/template/index.html");
        ((HashSet) result[2]).add("/health-ui/favicon.ico");
        ((HashSet) result[2]).add("/openapi-ui/swagger-ui.css");
        ((HashSet) result[2]).add("/openapi-ui/index.html");
        ((HashSet) result[2]).add("/health-ui/");
        ((HashSet) result[2]).add("/health-ui/index.html");
        ((HashSet) result[2]).add("/health-ui/settings.png");
        ((HashSet) result[2]).add("/health-ui/logo.png");
        ((HashSet) result[2]).add("/openapi-ui/theme-feeling-blue.css");
        ((HashSet) result[2]).add("/openapi-ui/swagger-ui.css.map");
        ((HashSet) result[2]).add("/health-ui/healthui.js");
        ((HashSet) result[2]).add("/health-ui/bootstrap.min.css");
        ((HashSet) result[2]).add("/openapi-ui/");
        ((HashSet) result[2]).add("/openapi-ui/theme-newspaper.css");
        ((HashSet) result[2]).add("/health-ui/jquery.min.js");
        ((HashSet) result[2]).add("/openapi-ui/theme-outline.css");
        ((HashSet) result[2]).add("/openapi-ui/oauth2-redirect.html");
        ((HashSet) result[2]).add("/openapi-ui/favicon.ico");
        ((HashSet) result[2]).add("/health-ui/style.css");
        ((HashSet) result[2]).add("/openapi-ui/swagger-ui-standalone-preset.js.map");
        ((HashSet) result[2]).add("/health-ui/refresh.png");
        ((HashSet) result[2]).add("/health-ui/bootstrap.min.js");
        ((HashSet) result[2]).add("/template/");
        ((HashSet) result[2]).add("/openapi-ui/theme-flattop.css");
        // This slot is an alias of the same set, not a copy.
        result[3] = result[2];
        // start receives the complete path set only after every add above has run.
        context.putValue("proxykey122", ((StaticResourcesRecorder) result[0]).start((Set) result[3]));
    }
}
