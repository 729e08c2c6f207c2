/*
 * Registers four singleton beans with the ArC container through Messaging_Bean. Each bean is built
 * from a supplier that pulls its dependencies from the container and from MicroProfile Config when
 * the instance is first needed. The three consumers share a TrustyStorage lookup and the nack
 * flag. The trace consumer also takes the explainability request producer, resolved through the
 * container, so that producer bean is created when the trace consumer is first built.
 */
package io.quarkus.arc.setup;

import io.quarkus.arc.Arc;
import io.quarkus.arc.Components;
import io.quarkus.arc.ComponentsProvider;

import java.util.List;
import java.util.Map;

import javax.validation.Validator;

import org.eclipse.microprofile.config.ConfigProvider;
import org.kie.kogito.trusty.service.common.TrustyStorage;
import org.kie.kogito.trusty.service.common.messaging.incoming.ExplainabilityResultConsumer;
import org.kie.kogito.trusty.service.common.messaging.incoming.ModelEventConsumer;
import org.kie.kogito.trusty.service.common.messaging.incoming.TraceEventConsumer;
import org.kie.kogito.trusty.service.common.messaging.outgoing.ExplainabilityRequestProducer;

// The four messaging beans, under the ids SmallRyeReactiveMessagingProcessor$build gives them.
public class Messaging_ComponentsProvider implements ComponentsProvider {

    @Override
    public Components getComponents() {
        // Only the bean list is filled; the other three arguments are empty. getValue for
        // trusty.explainability.enabled has no default, so if that property is unset, building the
        // trace consumer throws instead of picking a value.
        return new Components(List.of(
                new Messaging_Bean("87bc26cca917bdd58e7cd0c6d2287f576076307b", ModelEventConsumer.class,
                        () -> new ModelEventConsumer(storage(), nackOnAnyException())),
                new Messaging_Bean("a0c0f1303713ffd281f8a2d8a46c975c029b128d", TraceEventConsumer.class,
                        () -> new TraceEventConsumer(storage(), nackOnAnyException(),
                                Arc.container().instance(ExplainabilityRequestProducer.class).get(),
                                ConfigProvider.getConfig().getValue("trusty.explainability.enabled", Boolean.class))),
                new Messaging_Bean("5f7226188a0ab485cf6c7173e969c9ecff5f85f3", ExplainabilityRequestProducer.class,
                        ExplainabilityRequestProducer::new),
                new Messaging_Bean("3534b193c3c7138938692e04ced476afe3732ec4", ExplainabilityResultConsumer.class,
                        () -> new ExplainabilityResultConsumer(storage(), nackOnAnyException(),
                                Arc.container().instance(Validator.class).get()))),
                List.of(), List.of(), Map.of());
    }

    /**
     * Looked up on every call, so each consumer receives whatever instance the container's
     * TrustyStorage bean yields at that moment.
     */
    private static TrustyStorage storage() {
        return Arc.container().instance(TrustyStorage.class).get();
    }

    /**
     * Falls back to false when the property is unset; BaseEventConsumer then acks failed messages
     * instead of nacking them.
     */
    private static boolean nackOnAnyException() {
        return ConfigProvider.getConfig().getOptionalValue("trusty.messaging.nack_on_any_exception", Boolean.class).orElse(false);
    }
}
