/*
 * Builds the validator factory at startup. deploy records the step name, then deploy_0 fills a
 * scratch array with a recorder, a set of nine classes, a set of two constraint annotation names
 * and two config objects, and passes them all to initializeValidatorFactory. The result is stored
 * in the startup context under "proxykey81", where later tasks look it up by that key. Any
 * failure, including a class that cannot be loaded, leaves deploy as an unchecked throw.
 */
package io.quarkus.deployment.steps;

import io.quarkus.hibernate.validator.runtime.HibernateValidatorBuildTimeConfig;
import io.quarkus.hibernate.validator.runtime.HibernateValidatorRecorder;
import io.quarkus.runtime.LocalesBuildTimeConfig;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class HibernateValidatorProcessor$build539888978 implements StartupTask {

    @Override
    public void deploy(final StartupContext context) {
        context.setCurrentBuildStepName("HibernateValidatorProcessor.build");
        // Eight slots are enough for the highest index written, 7; writing a higher index would
        // throw ArrayIndexOutOfBoundsException.
        deploy_0(context, new Object[8]);
    }

    public void deploy_0(final StartupContext context, Object[] os) {
        try {
            os[0] = new HibernateValidatorRecorder();
            // Class.forName with initialize set to true runs each class's static initializer now.
            // A name missing from the context class loader throws ClassNotFoundException, which
            // the catch below rethrows. A HashSet drops duplicates, so nine distinct names give
            // nine entries.
            os[2] = new HashSet<>();
            ((Collection<Class>) os[2])
                    .add(Class.forName("org.kie.kogito.explainability.api.BaseExplainabilityResult", true,
                            Thread.currentThread().getContextClassLoader()));
            ((Collection<Class>) os[2])
                    .add(Class.forName("org.kie.kogito.explainability.api.CounterfactualExplainabilityRequest", true,
                            Thread.currentThread().getContextClassLoader()));
            ((Collection<Class>) os[2])
                    .add(Class.forName("org.kie.kogito.explainability.api.BaseExplainabilityRequest", true,
                            Thread.currentThread().getContextClassLoader()));
            ((Collection<Class>) os[2])
                    .add(Class.forName("org.kie.kogito.explainability.api.LIMEExplainabilityRequest", true,
                            Thread.currentThread().getContextClassLoader()));
            ((Collection<Class>) os[2])
                    .add(Class.forName("org.kie.kogito.explainability.api.CounterfactualDomainRange", true,
                            Thread.currentThread().getContextClassLoader()));
            ((Collection<Class>) os[2])
                    .add(Class.forName("org.kie.kogito.explainability.api.LIMEExplainabilityResult", true,
                            Thread.currentThread().getContextClassLoader()));
            ((Collection<Class>) os[2])
                    .add(Class.forName("org.kie.kogito.explainability.api.CounterfactualExplainabilityResult", true,
                            Thread.currentThread().getContextClassLoader()));
            ((Collection<Class>) os[2])
                    .add(Class.forName("org.kie.kogito.explainability.api.ModelIdentifier", true,
                            Thread.currentThread().getContextClassLoader()));
            ((Collection<Class>) os[2])
                    .add(Class.forName("org.kie.kogito.explainability.api.CounterfactualDomainCategorical", true,
                            Thread.currentThread().getContextClassLoader()));
            // os[3] refers to the same set as os[2], not a copy, so the recorder receives that
            // instance.
            os[3] = os[2];
            // The annotations are passed as name strings, so none of them is loaded as a class
            // here.
            os[4] = new HashSet<>();
            ((Collection<String>) os[4]).add("javax.validation.constraints.NotBlank");
            ((Collection<String>) os[4]).add("javax.validation.constraints.NotNull");
            os[5] = os[4];
            // Both config objects are read from static fields at this point and passed on
            // unchanged.
            os[6] = Config.LocalesBuildTimeConfig;
            os[7] = Config.HibernateValidatorBuildTimeConfig;
            // The two false arguments are fixed flags. The shutdown context is read under its
            // class name as the key, so it must already be in the context when this runs.
            context.putValue("proxykey81",
                    ((HibernateValidatorRecorder) os[0])
                            .initializeValidatorFactory((Set) os[3], (Set) os[5], false,
                                    false, (ShutdownContext) context.getValue("io.quarkus.runtime.ShutdownContext"),
                                    (LocalesBuildTimeConfig) os[6],
                                    (HibernateValidatorBuildTimeConfig) os[7]));
        } catch (final Throwable thrown) {
            // Catching Throwable covers the checked ClassNotFoundException from Class.forName,
            // which deploy cannot declare; sneakyThrow rethrows that same object.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without having to declare it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked throwable leave without a throws clause naming
        // it. The RuntimeException return type is never produced and only lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }

}
