/*
 * Builds the startup data for four reactive messaging methods and publishes it for the bean
 * container. deploy sets the step name and allocates a scratch array, and deploy_0 fills it. Three
 * of the methods are subscribers on incoming channels and one is a publisher on an outgoing
 * channel. Each is described by a QuarkusMediatorConfiguration, the four are collected in order
 * into one list, and the recorder turns that list into a context object. That object is stored in
 * the StartupContext under "proxykey110", where SyntheticBeansProcessor$initStatic1190120725 reads
 * it, so this task has to run before that one.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.smallrye.reactivemessaging.runtime.QuarkusMediatorConfiguration;
import io.quarkus.smallrye.reactivemessaging.runtime.SmallRyeReactiveMessagingRecorder;
import io.smallrye.reactive.messaging.MediatorConfiguration;
import io.smallrye.reactive.messaging.Shape;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.microprofile.reactive.messaging.Acknowledgment;

/**
 * A StartupTask whose only state is the per-call result array, so each deploy call starts from
 * fresh objects.
 */
public class SmallRyeReactiveMessagingProcessor$build1403496486
        implements
        StartupTask {

    /**
     * Sets the step name on the context and then runs the whole step through deploy_0.
     */
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("SmallRyeReactiveMessagingProcessor.build");
        // Holds every intermediate value by index, so its length must exceed the highest index
        // used in deploy_0, which is 21.
        Object[] result = new Object[22];
        deploy_0(context, result);
    }

    /**
     * Every step sits inside one try block because Class.forName throws the checked
     * ClassNotFoundException; any failure is rethrown unchanged through sneakyThrow.
     */
    public void deploy_0(StartupContext context, Object[] result) {
        try {
            result[0] = new SmallRyeReactiveMessagingRecorder();
            // The initial capacity of 4 matches the four configurations added further down.
            result[14] = new ArrayList(4);
            // First subscriber: it has one incoming channel and a single Message parameter,
            // ingests String payloads, returns a CompletionStage and uses MANUAL acknowledgment.
            result[3] = new QuarkusMediatorConfiguration();
            // Passing true to Class.forName initialises the loaded class, and each lookup uses the
            // current thread's context class loader, so the classes must be visible to that loader
            // when the task runs.
            result[2] = new Class[] { Class.forName("org.eclipse.microprofile.reactive.messaging.Message", true,
                    Thread.currentThread().getContextClassLoader()) };
            ((QuarkusMediatorConfiguration) result[3]).getIncoming().add("kogito-tracing-model");
            ((QuarkusMediatorConfiguration) result[3]).setParameterTypes((java.lang.Class[]) result[2]);
            ((QuarkusMediatorConfiguration) result[3]).setShape(Shape.valueOf("SUBSCRIBER"));
            ((QuarkusMediatorConfiguration) result[3]).setProduction(MediatorConfiguration.Production.valueOf("NONE"));
            ((QuarkusMediatorConfiguration) result[3]).setIngestedPayloadType(Class
                    .forName("java.lang.String", true, Thread.currentThread().getContextClassLoader()));
            ((QuarkusMediatorConfiguration) result[3]).setMethodName("handleMessage");
            ((QuarkusMediatorConfiguration) result[3]).setConsumption(MediatorConfiguration.Consumption.valueOf("MESSAGE"));
            ((QuarkusMediatorConfiguration) result[3]).setUseBuilderTypes(false);
            ((QuarkusMediatorConfiguration) result[3]).setBlocking(false);
            ((QuarkusMediatorConfiguration) result[3]).setInvokerClass((java.lang.Class) Class.forName(
                    "org.kie.kogito.trusty.service.common.messaging.incoming.ModelEventConsumer_SmallRyeMessagingInvoker_handleMessage_0a3202593771bc7690b17ee1bf6da29477fe226e",
                    true, Thread.currentThread().getContextClassLoader()));
            ((QuarkusMediatorConfiguration) result[3]).setBlockingExecutionOrdered(false);
            ((QuarkusMediatorConfiguration) result[3]).setBeanId("87bc26cca917bdd58e7cd0c6d2287f576076307b");
            ((QuarkusMediatorConfiguration) result[3]).setReturnType(Class.forName(
                    "java.util.concurrent.CompletionStage", true, Thread.currentThread().getContextClassLoader()));
            ((QuarkusMediatorConfiguration) result[3])
                    .setAcknowledgment(Acknowledgment.Strategy.valueOf("MANUAL"));
            // The alias holds the same object, not a copy, so the list built later contains the
            // configured instances themselves.
            result[4] = ((QuarkusMediatorConfiguration) result[3]);
            // Second subscriber: it has the same shape, payload type, return type and
            // acknowledgment as the first, but its own incoming channel, invoker class and bean
            // id.
            result[6] = new QuarkusMediatorConfiguration();
            result[5] = new Class[] { Class.forName("org.eclipse.microprofile.reactive.messaging.Message", true,
                    Thread.currentThread().getContextClassLoader()) };
            ((QuarkusMediatorConfiguration) result[6]).getIncoming().add("kogito-tracing-decision");
            ((QuarkusMediatorConfiguration) result[6]).setParameterTypes((java.lang.Class[]) result[5]);
            ((QuarkusMediatorConfiguration) result[6]).setShape(Shape.valueOf("SUBSCRIBER"));
            ((QuarkusMediatorConfiguration) result[6]).setProduction(MediatorConfiguration.Production.valueOf("NONE"));
            ((QuarkusMediatorConfiguration) result[6]).setIngestedPayloadType(Class
                    .forName("java.lang.String", true, Thread.currentThread().getContextClassLoader()));
            ((QuarkusMediatorConfiguration) result[6]).setMethodName("handleMessage");
            ((QuarkusMediatorConfiguration) result[6]).setConsumption(MediatorConfiguration.Consumption.valueOf("MESSAGE"));
            ((QuarkusMediatorConfiguration) result[6]).setUseBuilderTypes(false);
            ((QuarkusMediatorConfiguration) result[6]).setBlocking(false);
            ((QuarkusMediatorConfiguration) result[6]).setInvokerClass((java.lang.Class) Class.forName(
                    "org.kie.kogito.trusty.service.common.messaging.incoming.TraceEventConsumer_SmallRyeMessagingInvoker_handleMessage_0a3202593771bc7690b17ee1bf6da29477fe226e",
                    true, Thread.currentThread().getContextClassLoader()));
            ((QuarkusMediatorConfiguration) result[6]).setBlockingExecutionOrdered(false);
            ((QuarkusMediatorConfiguration) result[6]).setBeanId("a0c0f1303713ffd281f8a2d8a46c975c029b128d");
            ((QuarkusMediatorConfiguration) result[6]).setReturnType(Class.forName(
                    "java.util.concurrent.CompletionStage", true, Thread.currentThread().getContextClassLoader()));
            ((QuarkusMediatorConfiguration) result[6])
                    .setAcknowledgment(Acknowledgment.Strategy.valueOf("MANUAL"));
            result[7] = ((QuarkusMediatorConfiguration) result[6]);
            result[9] = new QuarkusMediatorConfiguration();
            // The parameter array is empty because this publisher method takes no arguments;
            // consumption is NONE, no incoming channel or ingested payload type is set, and it
            // produces a stream of payloads with POST_PROCESSING acknowledgment.
            result[8] = new Class[] {};
            ((QuarkusMediatorConfiguration) result[9])
                    .setOutgoing("trusty-explainability-request");
            ((QuarkusMediatorConfiguration) result[9]).setParameterTypes((java.lang.Class[]) result[8]);
            ((QuarkusMediatorConfiguration) result[9]).setShape(Shape.valueOf("PUBLISHER"));
            ((QuarkusMediatorConfiguration) result[9])
                    .setProduction(MediatorConfiguration.Production.valueOf("STREAM_OF_PAYLOAD"));
            ((QuarkusMediatorConfiguration) result[9]).setMethodName("getEventPublisher");
            ((QuarkusMediatorConfiguration) result[9]).setConsumption(MediatorConfiguration.Consumption.valueOf("NONE"));
            ((QuarkusMediatorConfiguration) result[9]).setUseBuilderTypes(false);
            ((QuarkusMediatorConfiguration) result[9]).setBlocking(false);
            ((QuarkusMediatorConfiguration) result[9]).setInvokerClass((java.lang.Class) Class.forName(
                    "org.kie.kogito.trusty.service.common.messaging.outgoing.ExplainabilityRequestProducer_SmallRyeMessagingInvoker_getEventPublisher_900018c9df90a8fd0913296f1e6ec84b55d4844e",
                    true, Thread.currentThread().getContextClassLoader()));
            ((QuarkusMediatorConfiguration) result[9]).setBlockingExecutionOrdered(false);
            ((QuarkusMediatorConfiguration) result[9]).setBeanId("5f7226188a0ab485cf6c7173e969c9ecff5f85f3");
            ((QuarkusMediatorConfiguration) result[9]).setReturnType(Class.forName("org.reactivestreams.Publisher",
                    true, Thread.currentThread().getContextClassLoader()));
            ((QuarkusMediatorConfiguration) result[9])
                    .setAcknowledgment(Acknowledgment.Strategy.valueOf("POST_PROCESSING"));
            result[10] = ((QuarkusMediatorConfiguration) result[9]);
            // Third subscriber, on the result channel: it follows the same pattern as the first
            // two, with its own invoker class and bean id.
            result[12] = new QuarkusMediatorConfiguration();
            result[11] = new Class[] { Class.forName("org.eclipse.microprofile.reactive.messaging.Message", true,
                    Thread.currentThread().getContextClassLoader()) };
            ((QuarkusMediatorConfiguration) result[12]).getIncoming().add("trusty-explainability-result");
            ((QuarkusMediatorConfiguration) result[12]).setParameterTypes((java.lang.Class[]) result[11]);
            ((QuarkusMediatorConfiguration) result[12]).setShape(Shape.valueOf("SUBSCRIBER"));
            ((QuarkusMediatorConfiguration) result[12]).setProduction(MediatorConfiguration.Production.valueOf("NONE"));
            ((QuarkusMediatorConfiguration) result[12]).setIngestedPayloadType(Class
                    .forName("java.lang.String", true, Thread.currentThread().getContextClassLoader()));
            ((QuarkusMediatorConfiguration) result[12]).setMethodName("handleMessage");
            ((QuarkusMediatorConfiguration) result[12]).setConsumption(MediatorConfiguration.Consumption.valueOf("MESSAGE"));
            ((QuarkusMediatorConfiguration) result[12]).setUseBuilderTypes(false);
            ((QuarkusMediatorConfiguration) result[12]).setBlocking(false);
            ((QuarkusMediatorConfiguration) result[12]).setInvokerClass((java.lang.Class) Class.forName(
                    "org.kie.kogito.trusty.service.common.messaging.incoming.ExplainabilityResultConsumer_SmallRyeMessagingInvoker_handleMessage_0a3202593771bc7690b17ee1bf6da29477fe226e",
                    true, Thread.currentThread().getContextClassLoader()));
            ((QuarkusMediatorConfiguration) result[12]).setBlockingExecutionOrdered(false);
            ((QuarkusMediatorConfiguration) result[12]).setBeanId("3534b193c3c7138938692e04ced476afe3732ec4");
            ((QuarkusMediatorConfiguration) result[12]).setReturnType(Class.forName(
                    "java.util.concurrent.CompletionStage", true, Thread.currentThread().getContextClassLoader()));
            ((QuarkusMediatorConfiguration) result[12])
                    .setAcknowledgment(Acknowledgment.Strategy.valueOf("MANUAL"));
            // The adds below keep a fixed order (slots 4, 7, 10, 13), so the list holds the first
            // subscriber, the second subscriber, the publisher and then the result subscriber.
            result[13] = ((QuarkusMediatorConfiguration) result[12]);
            ((List) result[14]).add((QuarkusMediatorConfiguration) result[4]);
            ((List) result[14]).add((QuarkusMediatorConfiguration) result[7]);
            ((List) result[14]).add((QuarkusMediatorConfiguration) result[10]);
            ((List) result[14]).add((QuarkusMediatorConfiguration) result[13]);
            result[15] = ((List) result[14]);
            // The three empty lists fill createContext's remaining list parameters, so this step
            // passes no entries for them.
            result[16] = new ArrayList();
            result[17] = ((List) result[16]);
            result[18] = new ArrayList();
            result[19] = ((List) result[18]);
            result[20] = new ArrayList();
            result[21] = ((List) result[20]);
            // createContext takes the four lists in this order, and its return value is what later
            // steps look up under "proxykey110".
            context.putValue("proxykey110",
                    ((SmallRyeReactiveMessagingRecorder) result[0]).createContext(((List) result[15]),
                            ((List) result[17]),
                            ((List) result[19]), ((List) result[21])));
        } catch (Throwable thrown) {
            // Throwing the result of sneakyThrow lets the catch block end in a throw statement,
            // even though sneakyThrow never actually returns.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Rethrows any Throwable without wrapping it or declaring it: the unchecked cast to T is
     * erased, and at the call site T resolves to an unchecked type, so checked exceptions such as
     * ClassNotFoundException pass straight through.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
