/*
 * Creates a validator recorder and stores the supplier returned by
 * resteasyConfigSupportSupplier(true) in the startup context under "proxykey24", where other tasks
 * read it by that key.
 */
package io.quarkus.deployment.steps;

import io.quarkus.hibernate.validator.runtime.HibernateValidatorRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

public class HibernateValidatorProcessor$registerAdditionalBeans1546186032 implements StartupTask {

    @Override
    public void deploy(final StartupContext context) {
        context.setCurrentBuildStepName("HibernateValidatorProcessor.registerAdditionalBeans");
        deploy_0(context, new Object[2]);
    }

    public void deploy_0(final StartupContext context, Object[] os) {
        os[0] = new HibernateValidatorRecorder();
        context.putValue("proxykey24", ((HibernateValidatorRecorder) os[0]).resteasyConfigSupportSupplier(true));
    }

}
