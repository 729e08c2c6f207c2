/*
 * Static-init task that creates a RESTEasy deployment and gives it the injector factory stored in
 * the startup context under proxykey125. It then hands the deployment to
 * ResteasyStandaloneRecorder.staticInit with the root path "/".
 */
package io.quarkus.deployment.steps;

import io.quarkus.resteasy.runtime.standalone.ResteasyStandaloneRecorder;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import org.jboss.resteasy.core.ResteasyDeploymentImpl;
import org.jboss.resteasy.spi.InjectorFactory;
import org.jboss.resteasy.spi.ResteasyDeployment;

public class ResteasyStandaloneBuildStep$staticInit1554298432 implements StartupTask {

    @Override
    public void deploy(final StartupContext context) {
        context.setCurrentBuildStepName("ResteasyStandaloneBuildStep.staticInit");
        deploy_0(context, new Object[3]);
    }

    public void deploy_0(final StartupContext context, Object[] os) {
        os[0] = new ResteasyStandaloneRecorder(new RuntimeValue<>());
        // The injector factory must be set before staticInit receives the deployment. The cast
        // needs proxykey125 to hold a RuntimeValue of InjectorFactory, or a ClassCastException is
        // thrown.
        os[1] = new ResteasyDeploymentImpl();
        ((ResteasyDeployment) os[1]).setInjectorFactory(((RuntimeValue<InjectorFactory>) context.getValue("proxykey125")).getValue());
        // Slots 1 and 2 refer to the same deployment object.
        os[2] = os[1];
        ((ResteasyStandaloneRecorder) os[0]).staticInit((ResteasyDeployment) os[2], "/");
    }

}
