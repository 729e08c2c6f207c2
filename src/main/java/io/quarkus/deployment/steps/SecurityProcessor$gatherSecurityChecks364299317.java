/*
 * Builds the table of security checks for four security interceptor classes. Eight checks are
 * created first, two each from rolesAllowed, permitAll, authenticated and denyAll, and each is
 * stored under its own key from "proxykey84" to "proxykey91". A builder from newBuilder, stored
 * under "proxykey93", then receives eight addMethod calls, one for the constructor and one for the
 * intercept method of each interceptor. Each call names the class, the method and the parameter
 * types and links a check read back by key. create is called last, with the same builder.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.security.runtime.SecurityCheckRecorder;
import io.quarkus.security.spi.runtime.SecurityCheck;

public class SecurityProcessor$gatherSecurityChecks364299317 implements StartupTask {

    @Override
    public void deploy(final StartupContext context) {
        context.setCurrentBuildStepName("SecurityProcessor.gatherSecurityChecks");
        // Twelve slots cover indices up to 11: the recorder, two role arrays and eight
        // parameter-type arrays.
        deploy_0(context, new Object[12]);
    }

    public void deploy_0(final StartupContext context, Object[] os) {
        os[0] = new SecurityCheckRecorder();
        // Each rolesAllowed call gets its own one-element array. The checks under "proxykey84" and
        // "proxykey85" are therefore built from separate array objects.
        os[2] = new String[] { "" };
        context.putValue("proxykey84",
                ((SecurityCheckRecorder) os[0]).rolesAllowed((String[]) os[2]));
        os[3] = new String[] { "" };
        context.putValue("proxykey85",
                ((SecurityCheckRecorder) os[0]).rolesAllowed((String[]) os[3]));
        // Each check is paired with a second of the same kind, and the two members of a pair go to
        // different methods. For example, "proxykey88" goes to the AuthenticatedInterceptor
        // constructor and "proxykey89" to its intercept method.
        context.putValue("proxykey86", ((SecurityCheckRecorder) os[0]).permitAll());
        context.putValue("proxykey87", ((SecurityCheckRecorder) os[0]).permitAll());
        context.putValue("proxykey88", ((SecurityCheckRecorder) os[0]).authenticated());
        context.putValue("proxykey89", ((SecurityCheckRecorder) os[0]).authenticated());
        context.putValue("proxykey90", ((SecurityCheckRecorder) os[0]).denyAll());
        context.putValue("proxykey91", ((SecurityCheckRecorder) os[0]).denyAll());
        // Every addMethod call below reads the builder back from "proxykey93", so this put must
        // come before them.
        context.putValue("proxykey93", ((SecurityCheckRecorder) os[0]).newBuilder());
        // An empty parameter-type array together with "<init>" names the no-argument constructor.
        // The intercept entries instead list one parameter, javax.interceptor.InvocationContext.
        os[4] = new String[] {};
        ((SecurityCheckRecorder) os[0]).addMethod((RuntimeValue) context.getValue("proxykey93"),
                "io.quarkus.security.runtime.interceptor.DenyAllInterceptor", "<init>", (String[]) os[4],
                (SecurityCheck) context.getValue("proxykey90"));
        os[5] = new String[] { "javax.interceptor.InvocationContext" };
        ((SecurityCheckRecorder) os[0]).addMethod((RuntimeValue) context.getValue("proxykey93"),
                "io.quarkus.security.runtime.interceptor.DenyAllInterceptor", "intercept", (String[]) os[5],
                (SecurityCheck) context.getValue("proxykey91"));
        os[6] = new String[] {};
        ((SecurityCheckRecorder) os[0]).addMethod((RuntimeValue) context.getValue("proxykey93"),
                "io.quarkus.security.runtime.interceptor.AuthenticatedInterceptor", "<init>", (String[]) os[6],
                (SecurityCheck) context.getValue("proxykey88"));
        os[7] = new String[] { "javax.interceptor.InvocationContext" };
        ((SecurityCheckRecorder) os[0]).addMethod((RuntimeValue) context.getValue("proxykey93"),
                "io.quarkus.security.runtime.interceptor.AuthenticatedInterceptor", "intercept", (String[]) os[7],
                (SecurityCheck) context.getValue("proxykey89"));
        os[8] = new String[] {};
        ((SecurityCheckRecorder) os[0]).addMethod((RuntimeValue) context.getValue("proxykey93"),
                "io.quarkus.security.runtime.interceptor.RolesAllowedInterceptor", "<init>", (String[]) os[8],
                (SecurityCheck) context.getValue("proxykey84"));
        os[9] = new String[] { "javax.interceptor.InvocationContext" };
        ((SecurityCheckRecorder) os[0]).addMethod((RuntimeValue) context.getValue("proxykey93"),
                "io.quarkus.security.runtime.interceptor.RolesAllowedInterceptor", "intercept", (String[]) os[9],
                (SecurityCheck) context.getValue("proxykey85"));
        os[10] = new String[] {};
        ((SecurityCheckRecorder) os[0]).addMethod((RuntimeValue) context.getValue("proxykey93"),
                "io.quarkus.security.runtime.interceptor.PermitAllInterceptor", "<init>", (String[]) os[10],
                (SecurityCheck) context.getValue("proxykey86"));
        // This is the last entry. create follows with the same builder, so every addMethod call
        // must come before it.
        os[11] = new String[] { "javax.interceptor.InvocationContext" };
        ((SecurityCheckRecorder) os[0]).addMethod((RuntimeValue) context.getValue("proxykey93"),
                "io.quarkus.security.runtime.interceptor.PermitAllInterceptor", "intercept", (String[]) os[11],
                (SecurityCheck) context.getValue("proxykey87"));
        ((SecurityCheckRecorder) os[0]).create((RuntimeValue) context.getValue("proxykey93"));
    }

}
