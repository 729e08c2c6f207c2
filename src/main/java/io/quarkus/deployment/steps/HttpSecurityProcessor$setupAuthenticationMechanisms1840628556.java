/*
 * Sets up HTTP authentication and permission checking. One recorder, built with the HTTP
 * build-time config, produces an authentication handler, a permission-check handler and a
 * permission setup, and each is stored in the startup context under its own key. Before
 * initPermissions runs, three named policies, "authenticated", "deny" and "permit", are each
 * wrapped in a SupplierImpl and put in a HashMap, which is passed along with the same config.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.http.runtime.HttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.security.AuthenticatedHttpSecurityPolicy;
import io.quarkus.vertx.http.runtime.security.DenySecurityPolicy;
import io.quarkus.vertx.http.runtime.security.HttpSecurityRecorder;
import io.quarkus.vertx.http.runtime.security.PermitSecurityPolicy;
import io.quarkus.vertx.http.runtime.security.SupplierImpl;

import java.util.HashMap;
import java.util.Map;

public class HttpSecurityProcessor$setupAuthenticationMechanisms1840628556 implements StartupTask {

    @Override
    public void deploy(final StartupContext context) {
        context.setCurrentBuildStepName("HttpSecurityProcessor.setupAuthenticationMechanisms");
        // Eighteen slots cover indices up to 17. Index 17 is filled first because the recorder's
        // constructor needs the config.
        deploy_0(context, new Object[18]);
    }

    public void deploy_0(final StartupContext context, Object[] os) {
        os[17] = Config.HttpBuildTimeConfig;
        // The recorder receives an empty RuntimeValue and the config. All three stored results
        // come from this one instance.
        os[0] = new HttpSecurityRecorder(new RuntimeValue<>(), (HttpBuildTimeConfig) os[17]);
        context.putValue("proxykey39",
                ((HttpSecurityRecorder) os[0]).authenticationMechanismHandler(true));
        context.putValue("proxykey43", ((HttpSecurityRecorder) os[0]).permissionCheckHandler());
        os[2] = Config.HttpBuildTimeConfig;
        os[15] = new HashMap<>();
        os[5] = new SupplierImpl<>();
        os[3] = new AuthenticatedHttpSecurityPolicy();
        // Each policy is created and set into its own SupplierImpl with setValue. The supplier,
        // not the policy itself, is what goes into the map; the same pattern repeats for deny and
        // permit.
        os[4] = os[3];
        ((SupplierImpl<AuthenticatedHttpSecurityPolicy>) os[5]).setValue((AuthenticatedHttpSecurityPolicy) os[4]);
        os[6] = os[5];
        os[9] = new SupplierImpl<>();
        os[7] = new DenySecurityPolicy();
        os[8] = os[7];
        ((SupplierImpl<DenySecurityPolicy>) os[9]).setValue((DenySecurityPolicy) os[8]);
        os[10] = os[9];
        os[13] = new SupplierImpl<>();
        os[11] = new PermitSecurityPolicy();
        os[12] = os[11];
        ((SupplierImpl<PermitSecurityPolicy>) os[13]).setValue((PermitSecurityPolicy) os[12]);
        os[14] = os[13];
        ((Map<String, SupplierImpl<AuthenticatedHttpSecurityPolicy>>) os[15]).put("authenticated", (SupplierImpl<AuthenticatedHttpSecurityPolicy>) os[6]);
        ((Map<String, SupplierImpl<DenySecurityPolicy>>) os[15]).put("deny", (SupplierImpl<DenySecurityPolicy>) os[10]);
        ((Map<String, SupplierImpl<PermitSecurityPolicy>>) os[15]).put("permit", (SupplierImpl<PermitSecurityPolicy>) os[14]);
        // The map now holds three entries keyed by policy name, and os[16] is the same map object.
        os[16] = os[15];
        // The raw Map cast is needed because the three values have different generic types. The
        // result is stored under "proxykey45".
        context.putValue("proxykey45",
                ((HttpSecurityRecorder) os[0]).initPermissions((HttpBuildTimeConfig) os[2],
                        (Map) os[16]));
    }

}
