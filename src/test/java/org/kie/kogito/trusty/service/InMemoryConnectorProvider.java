/*
 * Registers one bean through the ComponentsProvider hook, and that bean always hands out the
 * shared CONNECTOR. It is typed as the connector and as both connector factories, and qualified
 * with the in-memory connector name and Any, so channels set to that connector resolve to it.
 * Tests reach the same instance through CONNECTOR to feed sources and read sinks. The remaining
 * Components arguments are empty.
 */
package org.kie.kogito.trusty.service;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.enterprise.context.spi.CreationalContext;
import javax.enterprise.inject.Any;

import org.eclipse.microprofile.reactive.messaging.spi.ConnectorLiteral;
import org.eclipse.microprofile.reactive.messaging.spi.IncomingConnectorFactory;
import org.eclipse.microprofile.reactive.messaging.spi.OutgoingConnectorFactory;

import io.quarkus.arc.Components;
import io.quarkus.arc.ComponentsProvider;
import io.quarkus.arc.InjectableBean;
import io.smallrye.reactive.messaging.providers.connectors.InMemoryConnector;

// Tests only: SmallRye's in-memory connector as a bean, so that tests can switch the channels off Kafka.
public class InMemoryConnectorProvider implements ComponentsProvider {

    /**
     * Created once per class load, so create and get return the same object, and the service and
     * the tests share its channels.
     */
    static final InMemoryConnector CONNECTOR = new InMemoryConnector();

    @Override
    public Components getComponents() {
        return new Components(List.of(new InjectableBean<Object>() {
            @Override
            public String getIdentifier() {
                return "smallrye-in-memory";
            }

            @Override
            public Set<Type> getTypes() {
                return Set.of(InMemoryConnector.class, IncomingConnectorFactory.class, OutgoingConnectorFactory.class, Object.class);
            }

            @Override
            public Set<Annotation> getQualifiers() {
                // The connector name here must match the connector value ServiceTestBase gives
                // each channel, or the channels would not resolve to this bean.
                return Set.of(ConnectorLiteral.of(InMemoryConnector.CONNECTOR), Any.Literal.INSTANCE);
            }

            @Override
            public Class<?> getBeanClass() {
                return InMemoryConnector.class;
            }

            @Override
            public Object create(CreationalContext<Object> creationalContext) {
                return CONNECTOR;
            }

            @Override
            public Object get(CreationalContext<Object> creationalContext) {
                return CONNECTOR;
            }
        }), List.of(), List.of(), Map.of());
    }
}
