/*
 * Builds the ArC bean container ahead of time. main starts from a fixed list of bean classes and
 * the synthetic bean types, walks their superclasses, interfaces, annotations and, for beans,
 * member types, and indexes each class it finds with Jandex. That index feeds an ArC
 * BeanProcessor, whose resources go through write into the directory named by the first argument.
 * The bytecode transformers it emits are then applied to their classes, and the results are
 * written there too. registerSynthetic adds the synthetic beans under keys built by synthetic, and
 * each one reads its instance from ArcRecorder.supplierMap.
 */
package io.quarkus.runner;

import io.quarkus.arc.processor.BeanArchives;
import io.quarkus.arc.processor.BeanProcessor;
import io.quarkus.arc.processor.BeanRegistrar;
import io.quarkus.arc.processor.BytecodeTransformer;
import io.quarkus.arc.processor.ResourceOutput;
import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.gizmo.FieldDescriptor;
import io.quarkus.gizmo.MethodDescriptor;
import io.quarkus.gizmo.ResultHandle;
import io.quarkus.security.runtime.SecurityCheckRecorder;
import io.quarkus.security.spi.runtime.SecurityCheckStorage;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import org.jboss.jandex.ClassInfo;
import org.jboss.jandex.DotName;
import org.jboss.jandex.IndexView;
import org.jboss.jandex.Indexer;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;

// Build-time generation of the ArC bean container, as Quarkus's build would have done it: run by the Maven build
// after compiling, it writes the generated beans and the ComponentsProvider into the classes directory.
public class BeanGenerator {

    /**
     * Bean classes the walk starts from. Membership here also decides whether main follows a
     * class's field types, return types and parameter types.
     */
    static final String[] BEANS = {
            "io.quarkus.vertx.http.runtime.CurrentVertxRequest",
            "io.quarkus.vertx.http.runtime.CurrentRequestProducer",
            "io.quarkus.vertx.runtime.VertxProducer",
            "io.quarkus.vertx.http.runtime.security.HttpAuthenticator",
            "io.quarkus.vertx.http.runtime.security.HttpAuthorizer",
            "io.quarkus.vertx.http.runtime.security.PathMatchingHttpSecurityPolicy",
            "io.quarkus.security.runtime.IdentityProviderManagerCreator",
            "io.quarkus.security.runtime.SecurityIdentityAssociation",
            "io.quarkus.security.spi.runtime.AuthorizationController",
            "io.quarkus.security.runtime.interceptor.SecurityConstrainer",
            "io.quarkus.arc.runtime.LaunchModeProducer",
            "io.smallrye.config.inject.ConfigProducer",
            "io.quarkus.smallrye.context.runtime.SmallRyeContextPropagationProvider",
            "io.quarkus.hibernate.validator.runtime.ValidatorProvider",
            "io.quarkus.smallrye.openapi.runtime.OpenApiDocumentService",
            "io.smallrye.health.SmallRyeHealthReporter",
            "io.smallrye.health.AsyncHealthCheckFactory",
            "io.quarkus.smallrye.health.runtime.QuarkusAsyncHealthCheckFactory",
            "io.smallrye.health.registry.LivenessHealthRegistry",
            "io.smallrye.health.registry.ReadinessHealthRegistry",
            "io.smallrye.health.registry.StartupHealthRegistry",
            "io.smallrye.health.registry.WellnessHealthRegistry",
            "io.quarkus.smallrye.health.runtime.ShutdownReadinessCheck",
            "io.smallrye.reactive.messaging.health.SmallRyeReactiveMessagingLivenessCheck",
            "io.smallrye.reactive.messaging.health.SmallRyeReactiveMessagingReadinessCheck",
            "io.smallrye.reactive.messaging.health.SmallRyeReactiveMessagingStartupCheck",
            "io.smallrye.reactive.messaging.providers.MediatorFactory",
            "io.smallrye.reactive.messaging.providers.connectors.ExecutionHolder",
            "io.smallrye.reactive.messaging.providers.extension.ChannelProducer",
            "io.smallrye.reactive.messaging.providers.extension.HealthCenter",
            "io.smallrye.reactive.messaging.providers.extension.MediatorManager",
            "io.smallrye.reactive.messaging.providers.impl.ConfiguredChannelFactory",
            "io.smallrye.reactive.messaging.providers.impl.ConnectorFactories",
            "io.smallrye.reactive.messaging.providers.impl.InternalChannelRegistry",
            "io.smallrye.reactive.messaging.providers.wiring.Wiring",
            "io.quarkus.smallrye.reactivemessaging.runtime.QuarkusWorkerPoolRegistry",
            "io.quarkus.smallrye.reactivemessaging.runtime.SmallRyeReactiveMessagingLifecycle",
            "io.smallrye.reactive.messaging.kafka.KafkaConnector",
            "io.smallrye.reactive.messaging.kafka.KafkaCDIEvents",
            "io.smallrye.reactive.messaging.kafka.impl.KafkaClientServiceImpl",
            "io.quarkus.oidc.runtime.DefaultTenantConfigResolver",
            "io.quarkus.oidc.runtime.DefaultTokenStateManager",
            "io.quarkus.oidc.runtime.OidcAuthenticationMechanism",
            "io.quarkus.oidc.runtime.OidcConfigurationMetadataProducer",
            "io.quarkus.oidc.runtime.OidcIdentityProvider",
            "io.quarkus.oidc.runtime.OidcJsonWebTokenProducer",
            "io.quarkus.oidc.runtime.OidcSessionImpl",
            "io.quarkus.oidc.runtime.OidcTokenCredentialProducer",
            "io.quarkus.security.runtime.SecurityIdentityProxy",
            "org.kie.kogito.trusty.service.common.TrustyStorage",
    };

    // synthetic beans: key -> types (the first is the implementation type), then an optional qualifier
    static final Map<String, String[]> SYNTHETIC = new LinkedHashMap<>();

    static {
        // The LinkedHashMap keeps insertion order, so registerSynthetic configures beans in the
        // order of these calls.
        synthetic("io.quarkus.smallrye.reactivemessaging.runtime.SmallRyeReactiveMessagingRecorder$SmallRyeReactiveMessagingContext");
        synthetic("io.quarkus.hibernate.validator.runtime.jaxrs.ResteasyConfigSupport");
        // This entry and the next share EventLoopGroup and differ only by qualifier. Their keys
        // therefore differ in the hash part: this one hashes
        // "[@io.quarkus.netty.BossEventLoopGroup]" and the next one hashes
        // "[@io.quarkus.netty.MainEventLoopGroup]".
        synthetic("io.netty.channel.EventLoopGroup", "@io.quarkus.netty.BossEventLoopGroup");
        synthetic("io.netty.channel.EventLoopGroup", "@io.quarkus.netty.MainEventLoopGroup");
        synthetic("io.vertx.core.Vertx");
        synthetic("io.vertx.mutiny.ext.web.Router");
        synthetic("io.vertx.ext.web.Router");
        synthetic("org.eclipse.microprofile.openapi.OASFilter");
        // The last element here is a plain type, so the qualifier string is "[]". The key is
        // io_smallrye_context_SmallRyeManagedExecutor_ followed by the SHA-1 of "[]", and
        // ManagedExecutor becomes an extra bean type.
        synthetic("io.smallrye.context.SmallRyeManagedExecutor", "org.eclipse.microprofile.context.ManagedExecutor");
        synthetic("io.quarkus.vertx.http.runtime.security.BasicAuthenticationMechanism",
                "io.quarkus.vertx.http.runtime.security.HttpAuthenticationMechanism");
        // The "[Ljava.lang.String;" element stands for a String[] bean type: main skips names
        // starting with [, and registerSynthetic turns it into a one-dimensional String array
        // type.
        synthetic("java.lang.Object", "[Ljava.lang.String;", "@io.quarkus.runtime.annotations.CommandLineArguments");
        synthetic("io.quarkus.oidc.runtime.TenantConfigBean");
        synthetic("io.quarkus.oidc.runtime.DefaultTokenIntrospectionUserInfoCache",
                "io.quarkus.oidc.TokenIntrospectionCache", "io.quarkus.oidc.UserInfoCache");
    }

    /**
     * The key is the first type with dots turned into underscores, then an underscore, then the
     * hex SHA-1 of "[" + last type + "]" when the last type starts with @, or of "[]" otherwise.
     * Only the last element is checked, so a qualifier placed earlier does not enter the key. A
     * repeated first type and qualifier gives the same key, and the later call replaces the
     * earlier entry. At least one type must be passed.
     */
    static void synthetic(String... types) {
        String qualifiers = types[types.length - 1].startsWith("@") ? "[" + types[types.length - 1] + "]" : "[]";
        SYNTHETIC.put(types[0].replace('.', '_') + "_" + sha1(qualifiers), types);
    }

    public static void main(String[] args) throws Exception {
        // args[0] names the output directory under which resources and transformed classes are
        // written, so it must be given.
        File output = new File(args[0]);
        // This loader must see both the listed classes and the output directory, because original
        // searches its resources.
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        Indexer indexer = new Indexer();
        // seen indexes each class once even when many types point to it, which also ends the walk
        // on cycles such as an annotation annotated with itself.
        Set<String> seen = new HashSet<>();
        Set<String> beans = Set.of(BEANS);
        Deque<String> queue = new ArrayDeque<>(beans);
        for (String[] types : SYNTHETIC.values()) {
            queue.addAll(List.of(types));
        }
        while (!queue.isEmpty()) {
            // Qualifier entries lose their @ so that the annotation class itself is indexed; array
            // descriptors starting with [ are skipped.
            String name = queue.poll().replace("@", "");
            if (name.startsWith("[") || !seen.add(name)) {
                continue;
            }
            // A name the loader cannot find, such as int or void taken from a member type, yields
            // null and is skipped without failing.
            try (InputStream in = original(loader, name.replace('.', '/') + ".class", output)) {
                if (in != null) {
                    ClassInfo info = indexer.index(in);
                    // superName is null only for java.lang.Object, where the superclass chain
                    // stops.
                    if (info.superName() != null) {
                        queue.add(info.superName().toString());
                    }
                    info.interfaceNames().forEach(n -> queue.add(n.toString()));
                    // Jandex keys this map by every annotation type used anywhere in the class,
                    // including on fields, methods and parameters, so all of those get indexed.
                    info.annotations().keySet().forEach(n -> queue.add(n.toString()));
                    if (beans.contains(name)) {
                        // the types a bean injects or produces are in the index too
                        info.fields().forEach(f -> queue.add(f.type().name().toString()));
                        info.methods().forEach(m -> {
                            // Only the raw type name is queued, so the type arguments of a generic
                            // return or parameter type are not followed.
                            queue.add(m.returnType().name().toString());
                            m.parameters().forEach(p -> queue.add(p.name().toString()));
                        });
                    }
                }
            }
        }
        // BeanArchives wraps the completed index, and the resulting view serves as both the
        // application index and the bean archive index.
        IndexView index = BeanArchives.buildBeanArchiveIndex(loader, new ConcurrentHashMap<>(), indexer.complete());
        // Unused beans are kept so every listed and synthetic bean is produced. Unproxyable
        // classes may be rewritten, and those rewrites arrive as BytecodeTransformers. Only class
        // files and resources, not sources, reach write.
        BeanProcessor processor = BeanProcessor.builder()
                .setApplicationIndex(index)
                .setBeanArchiveIndex(index)
                .setRemoveUnusedBeans(false)
                .setTransformUnproxyableClasses(true)
                .setGenerateSources(false)
                .addBeanRegistrar(BeanGenerator::registerSynthetic)
                .setOutput(resource -> write(resource, output))
                .build();
        // Transformers are grouped by class name in arrival order, so each class is read and
        // written once, with all of its transformers chained.
        Map<String, List<BytecodeTransformer>> transformers = new LinkedHashMap<>();
        java.util.function.Consumer<BytecodeTransformer> transformerConsumer = t -> transformers
                .computeIfAbsent(t.getClassToTransform(), k -> new ArrayList<>()).add(t);
        // The BeanProcessor phases run in this order: contexts and scopes, beans, the by-type map
        // that lookups need, synthetic observers, initialization, and validation. Errors from
        // validate reach processValidationErrors before generateResources runs.
        processor.registerCustomContexts();
        processor.registerScopes();
        processor.registerBeans();
        processor.getBeanDeployment().initBeanByTypeMap();
        processor.registerSyntheticObservers();
        processor.initialize(transformerConsumer, Collections.emptyList());
        processor.processValidationErrors(processor.validate(transformerConsumer));
        processor.generateResources(null, new HashSet<>(), transformerConsumer, true);
        for (Map.Entry<String, List<BytecodeTransformer>> entry : transformers.entrySet()) {
            String path = entry.getKey().replace('.', '/') + ".class";
            ClassReader reader;
            // Reading through original means the transformers work on the class from its jar, not
            // on a copy a previous run already rewrote into output.
            try (InputStream in = original(loader, path, output)) {
                reader = new ClassReader(in);
            }
            // ASM recomputes the maximum stack and local sizes of the rewritten methods.
            ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
            ClassVisitor visitor = writer;
            // Each transformer wraps the visitor built so far, so the last one added is outermost
            // and sees the class events first. With t1 then t2, for example, the reader feeds t2,
            // which feeds t1, which feeds the writer.
            for (BytecodeTransformer transformer : entry.getValue()) {
                visitor = transformer.getVisitorFunction().apply(entry.getKey(), visitor);
            }
            reader.accept(visitor, 0);
            // The result lands under the class's path in output and replaces any copy from an
            // earlier run.
            File file = new File(output, path);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), writer.toByteArray());
        }
    }

    // each synthetic bean is created from the supplier its key holds in ArcRecorder.supplierMap
    static void registerSynthetic(BeanRegistrar.RegistrationContext context) {
        // Each entry becomes an unremovable bean implemented by its first type, with its key
        // passed as the param "key". The inner loop walks all types, including the first.
        for (Map.Entry<String, String[]> entry : SYNTHETIC.entrySet()) {
            String[] types = entry.getValue();
            var bean = context.configure(DotName.createSimple(types[0])).unremovable().param("key", entry.getKey());
            // @ entries become qualifiers, a [ entry contributes a one-dimensional String array
            // type, and any other name is added as a bean type.
            for (String type : types) {
                if (type.startsWith("@")) {
                    bean.addQualifier(DotName.createSimple(type.substring(1)));
                } else if (type.startsWith("[")) {
                    bean.types(org.jboss.jandex.ArrayType.create(
                            org.jboss.jandex.Type.create(DotName.createSimple("java.lang.String"), org.jboss.jandex.Type.Kind.CLASS), 1));
                } else {
                    bean.addType(DotName.createSimple(type));
                }
            }
            // The emitted creator reads ArcRecorder.supplierMap when the bean is created, looks up
            // this bean's key and returns what that supplier yields. If the key is absent from the
            // map, the supplier handle is null and the get call throws a NullPointerException.
            bean.creator(mc -> {
                ResultHandle map = mc.readStaticField(FieldDescriptor.of(ArcRecorder.class, "supplierMap", Map.class));
                ResultHandle supplier = mc.invokeInterfaceMethod(MethodDescriptor.ofMethod(Map.class, "get", Object.class, Object.class),
                        map, mc.load(entry.getKey()));
                mc.returnValue(mc.invokeInterfaceMethod(MethodDescriptor.ofMethod(Supplier.class, "get", Object.class), supplier));
            }).done();
        }
        // the method security checks that SecurityCheckRecorder.create stored
        context.configure(DotName.createSimple(SecurityCheckStorage.class.getName())).addType(SecurityCheckStorage.class).unremovable()
                .creator(mc -> mc.returnValue(mc.invokeStaticMethod(
                        MethodDescriptor.ofMethod(SecurityCheckRecorder.class, "getStorage", SecurityCheckStorage.class))))
                .done();
    }

    /**
     * Service provider files are merged rather than overwritten: existing lines are kept, and the
     * provider is appended only when its trimmed text is not already a line. For example, a file
     * holding a.B and a resource "a.B\n" stays unchanged. Every other resource writes itself under
     * output.
     */
    static void write(ResourceOutput.Resource resource, File output) throws IOException {
        if (resource.getType() == ResourceOutput.Resource.Type.SERVICE_PROVIDER) {
            File file = new File(output, "META-INF/services/" + resource.getName());
            file.getParentFile().mkdirs();
            // A missing file starts as an empty list, so the first provider creates it.
            List<String> providers = file.exists() ? new ArrayList<>(Files.readAllLines(file.toPath())) : new ArrayList<>();
            if (!providers.contains(new String(resource.getData()).trim())) {
                providers.add(new String(resource.getData()).trim());
            }
            Files.write(file.toPath(), providers);
        } else {
            resource.writeTo(output);
        }
    }

    // a class as its jar holds it, not as an earlier run of this generator transformed it into the output
    static InputStream original(ClassLoader loader, String path, File output) throws IOException {
        // Returns the first URL for the path that does not start with the output directory's URI,
        // for example a jar: URL. If every match lies under output, the last one seen is opened,
        // and if nothing matches the result is null.
        URL first = null;
        for (URL url : Collections.list(loader.getResources(path))) {
            if (!url.toString().startsWith(output.toURI().toString())) {
                return url.openStream();
            }
            first = url;
        }
        return first == null ? null : first.openStream();
    }

    /**
     * Returns the hex SHA-1 of the string's bytes in the platform charset, zero-padded to 40
     * digits. Signum 1 keeps the BigInteger positive, so a digest starting with a zero byte still
     * gives 40 characters.
     */
    static String sha1(String value) {
        try {
            byte[] digest = java.security.MessageDigest.getInstance("SHA-1").digest(value.getBytes());
            return String.format("%040x", new java.math.BigInteger(1, digest));
        } catch (java.security.NoSuchAlgorithmException e) {
            // Java platforms are required to provide SHA-1, so this branch is not expected to be
            // reached.
            throw new IllegalStateException(e);
        }
    }
}
