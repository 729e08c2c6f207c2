/*
 * Creates an OIDC recorder and calls setup with the OIDC config, the supplier stored under
 * "proxykey49" and the TLS config, then puts the result under "proxykey60". The token cache task
 * reads the same "proxykey49" input, so whatever writes that key has to run before both tasks.
 */
package io.quarkus.deployment.steps;

import io.quarkus.oidc.runtime.OidcConfig;
import io.quarkus.oidc.runtime.OidcRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.TlsConfig;
import io.quarkus.runtime.generated.Config;

import java.util.function.Supplier;

public class OidcBuildStep$setup635434700 implements StartupTask {

    @Override
    public void deploy(final StartupContext context) {
        context.setCurrentBuildStepName("OidcBuildStep.setup");
        deploy_0(context, new Object[4]);
    }

    public void deploy_0(final StartupContext context, Object[] os) {
        os[0] = new OidcRecorder();
        os[2] = Config.OidcConfig;
        os[3] = Config.TlsConfig;
        context.putValue("proxykey60",
                ((OidcRecorder) os[0]).setup((OidcConfig) os[2], (Supplier) context.getValue("proxykey49"),
                        (TlsConfig) os[3]));
    }

}
