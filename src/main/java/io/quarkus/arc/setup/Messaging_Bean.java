/*
 * Wraps a supplier as an ArC singleton bean. The container calls get, which goes to the active
 * Singleton context. Under the CDI context contract, that context calls create, and so the
 * supplier, only when it does not yet hold an instance for this bean.
 */
package io.quarkus.arc.setup;

import io.quarkus.arc.Arc;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.impl.CreationalContextImpl;

import java.lang.reflect.Type;
import java.util.Set;
import java.util.function.Supplier;

import javax.enterprise.context.spi.CreationalContext;
import javax.inject.Singleton;

// A singleton bean with the id the messaging step fixes for it.
public class Messaging_Bean implements InjectableBean<Object> {

    /**
     * The key that the container and the singleton context use to tell this bean from the others,
     * so each bean needs its own value.
     */
    private final String identifier;
    private final Class<?> beanClass;
    private final Supplier<Object> creator;

    public Messaging_Bean(String identifier, Class<?> beanClass, Supplier<Object> creator) {
        this.identifier = identifier;
        this.beanClass = beanClass;
        this.creator = creator;
    }

    @Override
    public String getIdentifier() {
        return identifier;
    }

    @Override
    public Class<?> getBeanClass() {
        return beanClass;
    }

    @Override
    public Set<Type> getTypes() {
        // The bean resolves by its own class and by Object only, not by that class's supertypes or
        // interfaces.
        return Set.of(beanClass, Object.class);
    }

    @Override
    public Class<Singleton> getScope() {
        return Singleton.class;
    }

    @Override
    public Object create(CreationalContext<Object> creationalContext) {
        return creator.get();
    }

    @Override
    public Object get(CreationalContext<Object> creationalContext) {
        // Each call builds a new creational context owned by this bean and ignores the one passed
        // in.
        return Arc.container().getActiveContext(Singleton.class).get(this, new CreationalContextImpl<>(this));
    }
}
