/*
 * Adapts the model event consumer to SmallRye's Invoker. The constructor casts the bean once, so a
 * mismatched bean fails early. Each invoke needs at least one argument and hands the first, as a
 * Message, to handleMessage.
 */
package org.kie.kogito.trusty.service.common.messaging.incoming;

import io.smallrye.reactive.messaging.Invoker;

import org.eclipse.microprofile.reactive.messaging.Message;

public class ModelEventConsumer_SmallRyeMessagingInvoker_handleMessage_0a3202593771bc7690b17ee1bf6da29477fe226e implements Invoker {

    private final ModelEventConsumer beanInstance;

    public ModelEventConsumer_SmallRyeMessagingInvoker_handleMessage_0a3202593771bc7690b17ee1bf6da29477fe226e(Object beanInstance) {
        this.beanInstance = (ModelEventConsumer) beanInstance;
    }

    @Override
    public Object invoke(Object... args) {
        return beanInstance.handleMessage((Message) args[0]);
    }
}
