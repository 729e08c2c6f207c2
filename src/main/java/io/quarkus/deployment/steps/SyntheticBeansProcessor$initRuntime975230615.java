/*
 * Collects runtime values that other startup tasks stored in the StartupContext and hands them to
 * the bean container as suppliers for synthetic beans. First it wraps the RuntimeValue objects
 * under "proxykey64" and "proxykey65" into suppliers and stores them as "proxykey112" and
 * "proxykey113". Then it builds a map from bean identifier strings to context values and passes
 * the map to initRuntimeSupplierBeans. It reads keys written by VertxCoreProcessor$build1776260624
 * ("proxykey49", "proxykey52", "proxykey53") and others, so it has to run after the tasks that
 * store them.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.HashMap;
import java.util.Map;

public class SyntheticBeansProcessor$initRuntime975230615
        implements
        StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("SyntheticBeansProcessor.initRuntime");
        Object[] result = new Object[4];
        deploy_0(context, result);
    }

    public void deploy_0(StartupContext context, Object[] result) {
        result[0] = new ArcRecorder();
        // These two suppliers are stored before the map is built, because the map reads
        // "proxykey112" and "proxykey113" back from the context.
        context.putValue("proxykey112",
                ((ArcRecorder) result[0]).createSupplier(((RuntimeValue) context.getValue("proxykey64"))));
        context.putValue("proxykey113",
                ((ArcRecorder) result[0]).createSupplier(((RuntimeValue) context.getValue("proxykey65"))));
        // Values go into the map as plain Objects without casts; each key is an identifier string
        // used as it stands.
        result[2] = new HashMap();
        ((HashMap) result[2])
                .put("io_netty_channel_EventLoopGroup_6dfeb892fe74673f0da1d912091f4301b010770d",
                        context.getValue("proxykey53"));
        ((HashMap) result[2]).put("io_vertx_core_Vertx_97d170e1550eee4afc0af065b78cda302a97674c",
                context.getValue("proxykey49"));
        ((HashMap) result[2])
                .put("io_vertx_mutiny_ext_web_Router_97d170e1550eee4afc0af065b78cda302a97674c",
                        context.getValue("proxykey113"));
        ((HashMap) result[2])
                .put("org_eclipse_microprofile_openapi_OASFilter_97d170e1550eee4afc0af065b78cda302a97674c",
                        context.getValue("proxykey68"));
        ((HashMap) result[2])
                .put("io_smallrye_context_SmallRyeManagedExecutor_97d170e1550eee4afc0af065b78cda302a97674c",
                        context.getValue("proxykey51"));
        ((HashMap) result[2])
                .put("io_vertx_ext_web_Router_97d170e1550eee4afc0af065b78cda302a97674c",
                        context.getValue("proxykey112"));
        ((HashMap) result[2])
                .put("io_quarkus_vertx_http_runtime_security_BasicAuthenticationMechanism_97d170e1550eee4afc0af065b78cda302a97674c",
                        context.getValue("proxykey31"));
        ((HashMap) result[2])
                .put("java_lang_Object_378331e485730beeab5690cc37406fbaf5d47707",
                        context.getValue("io.quarkus.runtime.StartupContext.raw-command-line-args"));
        ((HashMap) result[2])
                .put("io_netty_channel_EventLoopGroup_680c87c5b8808c6f92499240dd1a2c28387f21e0",
                        context.getValue("proxykey52"));
        ((HashMap) result[2])
                .put("io_quarkus_oidc_runtime_TenantConfigBean_97d170e1550eee4afc0af065b78cda302a97674c",
                        context.getValue("proxykey60"));
        ((HashMap) result[2])
                .put("io_quarkus_oidc_runtime_DefaultTokenIntrospectionUserInfoCache_97d170e1550eee4afc0af065b78cda302a97674c",
                        context.getValue("proxykey58"));
        // The map is passed only after every entry is in place, including the raw command-line
        // arguments that StartupContext keeps under its own key.
        result[3] = result[2];
        ((ArcRecorder) result[0]).initRuntimeSupplierBeans((Map) result[3]);
    }
}
