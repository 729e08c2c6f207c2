/*
 * Builds one SmallRye config and fills every public static root field from it by reflection. A
 * root's annotation gives its prefix. Each instance field of the root class and its superclasses
 * becomes a property under that prefix, and nested groups, maps and optional groups recurse
 * through the same helpers. While scalar items are read, each value taken from an annotation
 * default or a primitive zero instead of a source is recorded in defaults. The config is then
 * rebuilt with those defaults and installed, all inside the static initializer, so touching the
 * class once is the only call order needed.
 */
package io.quarkus.runtime.generated;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.annotations.ConfigGroup;
import io.quarkus.runtime.annotations.ConfigItem;
import io.quarkus.runtime.annotations.ConfigRoot;
import io.quarkus.runtime.annotations.ConvertWith;
import io.quarkus.runtime.configuration.ConfigUtils;
import io.quarkus.runtime.configuration.DurationConverter;
import io.quarkus.runtime.configuration.HyphenateEnumConverter;
import io.quarkus.runtime.configuration.MemorySize;
import io.quarkus.runtime.configuration.MemorySizeConverter;
import io.quarkus.runtime.configuration.QuarkusConfigFactory;
import io.quarkus.runtime.util.StringUtil;
import io.quarkus.vertx.http.runtime.HttpHostConfigSource;
import io.smallrye.config.SmallRyeConfig;
import io.smallrye.config.SmallRyeConfigBuilder;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.OptionalDouble;
import java.util.OptionalInt;
import java.util.OptionalLong;
import java.util.Set;

import org.eclipse.microprofile.config.spi.ConfigProviderResolver;
import org.eclipse.microprofile.config.spi.Converter;

// The config roots the steps read, filled from the settings by Quarkus's naming rules, as Quarkus's build would generate them.
public class Config {

    /**
     * Assigned in the static block below; anything reading these must run after the class has
     * initialized, which ensureInitialized forces.
     */
    public static io.quarkus.vertx.http.runtime.HttpBuildTimeConfig HttpBuildTimeConfig;
    public static io.quarkus.vertx.http.runtime.HttpConfiguration HttpConfiguration;
    public static io.quarkus.oidc.runtime.OidcConfig OidcConfig;
    public static io.quarkus.runtime.TlsConfig TlsConfig;
    public static io.quarkus.runtime.ThreadPoolConfig ThreadPoolConfig;
    public static io.quarkus.vertx.core.runtime.config.VertxConfiguration VertxConfiguration;
    public static io.quarkus.runtime.LiveReloadConfig LiveReloadConfig;
    public static io.quarkus.runtime.shutdown.ShutdownConfig ShutdownConfig;
    public static io.quarkus.runtime.LocalesBuildTimeConfig LocalesBuildTimeConfig;
    public static io.quarkus.hibernate.validator.runtime.HibernateValidatorBuildTimeConfig HibernateValidatorBuildTimeConfig;
    public static io.quarkus.smallrye.openapi.runtime.OpenApiRuntimeConfig OpenApiRuntimeConfig;

    /**
     * Built twice: first without the collected defaults, so that item can tell a property that a
     * source supplies from a fallback, then again with them; the helpers always read whichever
     * build is current.
     */
    private static SmallRyeConfig config;
    /**
     * Property name to the fallback text used for it, filled as a side effect of item and handed
     * to the second build; a name written twice keeps the last value.
     */
    private static final Map<String, String> defaults = new HashMap<>();

    static {
        // Every root below is read against this first build, which has no defaults map yet, so
        // each root must be filled before the rebuild, or its fallbacks would be missing from
        // defaults.
        config = builder().build();
        HttpBuildTimeConfig = root(io.quarkus.vertx.http.runtime.HttpBuildTimeConfig.class);
        HttpConfiguration = root(io.quarkus.vertx.http.runtime.HttpConfiguration.class);
        OidcConfig = root(io.quarkus.oidc.runtime.OidcConfig.class);
        TlsConfig = root(io.quarkus.runtime.TlsConfig.class);
        ThreadPoolConfig = root(io.quarkus.runtime.ThreadPoolConfig.class);
        VertxConfiguration = root(io.quarkus.vertx.core.runtime.config.VertxConfiguration.class);
        LiveReloadConfig = root(io.quarkus.runtime.LiveReloadConfig.class);
        ShutdownConfig = root(io.quarkus.runtime.shutdown.ShutdownConfig.class);
        LocalesBuildTimeConfig = root(io.quarkus.runtime.LocalesBuildTimeConfig.class);
        HibernateValidatorBuildTimeConfig = root(io.quarkus.hibernate.validator.runtime.HibernateValidatorBuildTimeConfig.class);
        OpenApiRuntimeConfig = root(io.quarkus.smallrye.openapi.runtime.OpenApiRuntimeConfig.class);
        // the @ConfigItem defaults are visible through ConfigProvider too
        config = builder().withDefaultValues(defaults).build();
        // drop any config cached before this one, so that ConfigProvider.getConfig() answers with it
        ConfigProviderResolver.instance().releaseConfig(ConfigProviderResolver.instance().getConfig());
        QuarkusConfigFactory.setConfig(config);
    }

    /**
     * Calling this forces the static initializer to run, which is where all the work happens;
     * later calls do nothing.
     */
    public static void ensureInitialized() {
    }

    private static SmallRyeConfigBuilder builder() {
        // Both builds use this same builder, so the second differs from the first only by the
        // defaults map.
        return ConfigUtils.configBuilder(true, LaunchMode.NORMAL).withSources(new HttpHostConfigSource(Integer.MIN_VALUE + 100));
    }

    private static <T> T root(Class<T> type) {
        String name = type.getAnnotation(ConfigRoot.class).name();
        if (name.equals(ConfigItem.PARENT)) {
            return (T) group(type, "quarkus");
        }
        if (name.equals(ConfigItem.HYPHENATED_ELEMENT_NAME)) {
            // Example: for HttpBuildTimeConfig with the hyphenated marker, hyphenate gives
            // http-build-time-config, the pattern strips -build-time-config, and the prefix
            // becomes quarkus.http; HttpConfiguration loses -configuration the same way.
            name = StringUtil.hyphenate(type.getSimpleName()).replaceAll("(-build-time|-runtime|-run-time)?-config(uration)?$", "");
        }
        return (T) group(type, "quarkus." + name);
    }

    /**
     * The group needs a no-argument constructor; any reflective failure, including a missing
     * constructor or an exception thrown inside it, is rethrown as IllegalStateException, while
     * exceptions from converters pass through unchanged.
     */
    private static Object group(Class<?> type, String prefix) {
        try {
            Object group = type.getDeclaredConstructor().newInstance();
            for (Field field : fields(type)) {
                // Needed so private and final instance fields can be written.
                field.setAccessible(true);
                field.set(group, item(field, prefix));
            }
            return group;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * An unannotated field is treated as if it used the hyphenated marker. PARENT folds the field
     * into the prefix itself, and any other name is appended as written. Example: field
     * maxBodySize under prefix quarkus.http gives quarkus.http.max-body-size. With an empty prefix
     * the result is a leading-dot name, or the empty string for PARENT, which ownNames relies on.
     */
    private static String name(Field field, String prefix) {
        ConfigItem item = field.getAnnotation(ConfigItem.class);
        String name = item == null ? ConfigItem.HYPHENATED_ELEMENT_NAME : item.name();
        if (name.equals(ConfigItem.PARENT)) {
            return prefix;
        }
        return prefix + "." + (name.equals(ConfigItem.HYPHENATED_ELEMENT_NAME) ? StringUtil.hyphenate(field.getName()) : name);
    }

    /**
     * Dispatches on the declared field type. A group class recurses with the item name as the new
     * prefix, and a Map collects keyed subproperties. An Optional of a group is decided by
     * presence. Everything else is read as one string, given a fallback if absent, and converted.
     */
    private static Object item(Field field, String prefix) {
        String name = name(field, prefix);
        Class<?> type = field.getType();
        Type generic = field.getGenericType();
        if (type.isAnnotationPresent(ConfigGroup.class)) {
            return group(type, name);
        }
        if (type == Map.class) {
            // Both prefix and name are passed so map can notice a map named PARENT, whose name
            // equals its prefix.
            return map(field, prefix, name);
        }
        if (type == Optional.class && argument(generic, 0) instanceof Class
                && ((Class<?>) argument(generic, 0)).isAnnotationPresent(ConfigGroup.class)) {
            // Every property name is scanned without stopping early; only names strictly below
            // count. Example: for name a.b, property a.b.c makes the group present, while a.bc.d
            // and a.b itself do not.
            boolean present = false;
            for (String property : config.getPropertyNames()) {
                present |= property.startsWith(name + ".");
            }
            return present ? Optional.of(group((Class<?>) argument(generic, 0), name)) : Optional.empty();
        }
        ConfigItem item = field.getAnnotation(ConfigItem.class);
        // Null when no source supplies the property.
        String value = config.getOptionalValue(name, String.class).orElse(null);
        // Fallback order: the source value, then the annotation's defaultValue unless it is
        // NO_DEFAULT, then false or 0 for a primitive; anything else stays null. Example: an int
        // field with no source and no default gets 0.
        if (value == null && item != null && !item.defaultValue().equals(ConfigItem.NO_DEFAULT)) {
            value = item.defaultValue();
        } else if (value == null && type.isPrimitive()) {
            value = type == boolean.class ? "false" : "0";
        }
        // The config is read again so only fallback values are recorded, never a value some source
        // already supplies.
        if (value != null && !config.getOptionalValue(name, String.class).isPresent()) {
            defaults.put(name, value);
        }
        return value(field, type, generic, value);
    }

    /**
     * Shapes the text to the field type; the primitive optionals parse directly, so null gives
     * empty, but empty text makes parsing throw NumberFormatException.
     */
    private static Object value(Field field, Class<?> type, Type generic, String value) {
        if (type == Optional.class) {
            Type element = argument(generic, 0);
            // For an element such as List<String>, the raw List is passed as the type while the
            // element keeps its parameters, so the List branch below can still read String.
            Class<?> raw = (Class<?>) (element instanceof ParameterizedType ? ((ParameterizedType) element).getRawType() : element);
            // For Optional, null and empty text both give an empty Optional.
            return value == null || value.isEmpty() ? Optional.empty() : Optional.of(value(field, raw, element, value));
        }
        if (type == OptionalInt.class) {
            return value == null ? OptionalInt.empty() : OptionalInt.of(Integer.parseInt(value));
        }
        if (type == OptionalLong.class) {
            return value == null ? OptionalLong.empty() : OptionalLong.of(Long.parseLong(value));
        }
        if (type == OptionalDouble.class) {
            return value == null ? OptionalDouble.empty() : OptionalDouble.of(Double.parseDouble(value));
        }
        if (type == List.class || type == Set.class) {
            Collection<Object> values = type == List.class ? new ArrayList<>() : new HashSet<>();
            // Splits on commas and drops empty parts, so a,,b gives two elements and null text
            // gives an empty collection, never null; a Set also collapses duplicates.
            for (String part : value == null ? new String[0] : io.smallrye.config.common.utils.StringUtil.split(value)) {
                if (!part.isEmpty()) {
                    values.add(convert(field, (Class<?>) argument(generic, 0), part));
                }
            }
            return values;
        }
        return value == null ? null : convert(field, type, value);
    }

    private static Object convert(Field field, Class<?> type, String value) {
        try {
            ConvertWith convertWith = field.getAnnotation(ConvertWith.class);
            if (convertWith != null) {
                // A new converter instance is created for each value through its no-argument
                // constructor.
                return ((Converter<?>) convertWith.value().getDeclaredConstructor().newInstance()).convert(value);
            }
            if (type.isEnum()) {
                return new HyphenateEnumConverter(type).convert(value);
            }
            if (type == Duration.class) {
                return new DurationConverter().convert(value);
            }
            if (type == MemorySize.class) {
                return new MemorySizeConverter().convert(value);
            }
            // wrap boxes a primitive, int to Integer for example, so the config converter is
            // looked up by the boxed type; reference types are unchanged.
            return config.convert(value, java.lang.invoke.MethodType.methodType(type).wrap().returnType());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    // A map's keys are the first name segments under its prefix; a map named as its parent skips the parent's own items.
    private static Map<String, Object> map(Field field, String prefix, String name) {
        // Filled only for a map sharing its parent's prefix; otherwise it stays empty and no key
        // is skipped.
        Set<String> own = new HashSet<>();
        if (name.equals(prefix)) {
            ownNames(field.getDeclaringClass(), own);
        }
        Type valueType = argument(field.getGenericType(), 1);
        Map<String, Object> map = new HashMap<>();
        for (String property : config.getPropertyNames()) {
            if (!property.startsWith(name + ".")) {
                continue;
            }
            String rest = property.substring(name.length() + 1);
            // The key is a quoted segment kept with its quotes, or else the text up to the first
            // dot. Example: under quarkus.x, property quarkus.x."a.b".c gives key "a.b" with
            // quotes, and quarkus.x.foo.bar gives foo.
            String key = rest.startsWith("\"") ? rest.substring(0, rest.indexOf('"', 1) + 1) : rest.split("\\.")[0];
            // Keys are stored without quotes, so this check builds each key once even when many
            // properties lie beneath it; own names are compared with the quotes still on.
            if (own.contains(key) || map.containsKey(key.replace("\"", ""))) {
                continue;
            }
            // A group value recurses with the quoted key kept in its prefix. Any other plain class
            // is converted from the text of the property that produced the key.
            if (valueType instanceof Class && ((Class<?>) valueType).isAnnotationPresent(ConfigGroup.class)) {
                map.put(key.replace("\"", ""), group((Class<?>) valueType, name + "." + key));
            } else if (valueType instanceof Class) {
                map.put(key.replace("\"", ""), convert(field, (Class<?>) valueType, config.getValue(property, String.class)));
            }
        }
        return map;
    }

    /**
     * With an empty prefix, name returns a dot plus the item name, which is trimmed. It returns
     * the empty string for a PARENT item, whose group fields are then walked in turn; a PARENT
     * item that is not a group adds nothing.
     */
    private static void ownNames(Class<?> type, Set<String> names) {
        for (Field field : fields(type)) {
            String name = name(field, "");
            if (name.isEmpty() && field.getType().isAnnotationPresent(ConfigGroup.class)) {
                ownNames(field.getType(), names);
            } else if (!name.isEmpty()) {
                names.add(name.substring(1));
            }
        }
    }

    /**
     * The subclass's fields come first, then each superclass's fields up to Object. Static and
     * synthetic fields, such as an inner class's reference to its outer instance, are left out.
     */
    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    /**
     * Precondition: type is parameterized; a raw Map, List or Optional field makes the cast throw
     * ClassCastException.
     */
    private static Type argument(Type type, int index) {
        return ((ParameterizedType) type).getActualTypeArguments()[index];
    }
}
