/*
 * Copies the @Save fields of an object into an Android Bundle and back by reflection.
 * initAnnotatedFields scans each runtime class and its superclasses once, checks every annotated
 * field and turns its type into a registry key, and caches the result statically. saveState and
 * restoreState then call, for each field, the Bundle put or get method named from that key's
 * suffix, under a key made from the declaring class and field name. Unsupported fields end in
 * InvalidFieldException, either when the class is first scanned or when a Bundle method is
 * missing.
 */
package com.caltanix.annotations.savestate;

import static java.lang.String.format;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class SaveAnnotationProcessor {
    private static boolean loggingEnabled = false;
    private static final String logTag = SaveAnnotationProcessor.class.getSimpleName();

    /**
     * Bundle methods by full name, such as "putInt" or "getInt"; the prefix is part of the name,
     * so put and get entries never collide.
     */
    private static final Map<String, Method> methodCache;
    private static final Map<Class<?>, Map<Field, String>> annotatedFields;
    private static PairRegistry<String, String, Class<?>> typeRegistry;

    static {
        methodCache = new HashMap<String, Method>();
        annotatedFields = new HashMap<Class<?>, Map<Field, String>>();
        typeRegistry = new DefaultTypeRegistry();
    }

    private SaveAnnotationProcessor() {
        // hidden private constructor
    }

    public static void saveState(Object obj, Bundle bundle) {
        Set<Entry<Field, String>> entries = getAnnotatedFields(obj.getClass()).entrySet();

        for (Entry<Field, String> entry : entries) {
            try {
                Field field = entry.getKey();

                if (loggingEnabled) {
                    new StringBuilder()
                        .append("Attempting to write field ")
                        .append(field.getName())
                        .append(" in class ")
                        .append(field.getDeclaringClass().getSimpleName());
                }

                field.setAccessible(true);
                Method method = getBundleMethod("put", entry);
                // A field count of type int declared in p.Foo becomes putInt("p.Foo:count",
                // value); the boxed value from field.get is unboxed by invoke.
                method.invoke(bundle, keyFor(field), field.get(obj));
            } catch (IllegalAccessException e) {
                new StringBuilder()
                    .append("Unable to write field ")
                    .append(entry.getKey().getName());

                throw new InvalidFieldException(entry.getKey());
            } catch (InvocationTargetException e) {
                new StringBuilder()
                    .append("Unable to write field ")
                    .append(entry.getKey().getName());

                throw new InvalidFieldException(entry.getKey());
            } catch (NoSuchMethodException e) {
                new StringBuilder()
                    .append("Unable to write field ")
                    .append(entry.getKey().getName());

                throw new InvalidFieldException(entry.getKey());
            }
        }
    }

    public static void restoreState(Object obj, Bundle bundle) {
        Set<Entry<Field, String>> entries = getAnnotatedFields(obj.getClass()).entrySet();

        for (Entry<Field, String> entry : entries) {
            try {
                Field field = entry.getKey();

                if (loggingEnabled) {
                    new StringBuilder()
                        .append("Attempting to read field ")
                        .append(field.getName())
                        .append(" in class ")
                        .append(field.getDeclaringClass().getSimpleName());
                }

                field.setAccessible(true);
                Method method = getBundleMethod("get", entry);
                // A key absent from the bundle yields the getter's default, such as 0, false or
                // null, and that default is still assigned to the field.
                Object value = method.invoke(bundle, keyFor(field));
                // getParcelableArray returns a Parcelable[], which a field declared as Foo[] (Foo
                // a Parcelable class) can't hold. The elements are copied into a new array of the
                // field's type, so three parcels become a Foo[3]; a Parcelable[] field takes the
                // value as is.
                if (value instanceof Parcelable[] && !field.getType().isInstance(value)) {
                    Parcelable[] parcels = (Parcelable[]) value;
                    @SuppressWarnings("unchecked")
                    Class<? extends Object[]> arrayType = (Class<? extends Object[]>) field.getType();
                    value = Arrays.copyOf(parcels, parcels.length, arrayType);
                }
                field.set(obj, value);
            } catch (IllegalAccessException e) {
                new StringBuilder()
                    .append("Unable to read field ")
                    .append(entry.getKey().getName());

                throw new InvalidFieldException(entry.getKey());
            } catch (InvocationTargetException e) {
                new StringBuilder()
                    .append("Unable to read field ")
                    .append(entry.getKey().getName());

                throw new InvalidFieldException(entry.getKey());
            } catch (NoSuchMethodException e) {
                new StringBuilder()
                    .append("Unable to read field ")
                    .append(entry.getKey().getName());

                throw new InvalidFieldException(entry.getKey());
            }
        }
    }

    /**
     * Builds keys like "p.Foo:count" from the declaring class. A subclass field hiding a
     * same-named superclass field thus gets its own entry, and subclass instances share their
     * parent's keys.
     */
    private static String keyFor(Field field) {
        return format("%s:%s", field.getDeclaringClass().getName(), field.getName());
    }

    private static Map<Field, String> getAnnotatedFields(Class<?> clazz) {
        initAnnotatedFields(clazz);
        return annotatedFields.get(clazz);
    }

    /**
     * Returns at once for a class already cached. Otherwise it caches a new map for the class and
     * fills it from the class and each superclass up to, but not including, Object.
     */
    private static void initAnnotatedFields(Class<?> clazz) {
        if (annotatedFields.containsKey(clazz)) {
            if (loggingEnabled) {
                new StringBuilder()
                    .append("Already annotated fields for class ")
                    .append(clazz.getSimpleName());
            }
            return;
        }

        if (loggingEnabled) {
            new StringBuilder()
                .append("Initializing annotated fields for class ")
                .append(clazz.getSimpleName());
        }

        Map<Field, String> fields = new HashMap<Field, String>(5);
        annotatedFields.put(clazz, fields);

        while (clazz != null && clazz != Object.class) {
            if (loggingEnabled) {
                new StringBuilder()
                    .append("Looking for annotated fields in class ")
                    .append(clazz.getSimpleName());
            }

            for (Field field : clazz.getDeclaredFields()) {
                if (field.isAnnotationPresent(Save.class)) {
                    validateField(field);

                    if (loggingEnabled) {
                        new StringBuilder()
                            .append("Adding @Save annotated field: ")
                            .append(field.getName());
                    }
                    fields.put(field, getTypeKey(field));
                }
            }

            clazz = clazz.getSuperclass();
        }
    }

    /**
     * Rejects synthetic fields, enum constants, and static or final fields. It also rejects fields
     * with interface or synchronized modifier bits, and fields whose type key has no registry
     * entry; getTypeKey may already throw for types it can't map.
     */
    private static void validateField(Field field) {
        int modifiers = field.getModifiers();
        if (field.isSynthetic() ||
            field.isEnumConstant() ||
            Modifier.isStatic(modifiers) ||
            Modifier.isFinal(modifiers) ||
            Modifier.isInterface(modifiers) ||
            Modifier.isSynchronized(modifiers) ||
            !isKnownType(getTypeKey(field))) {
            throw new InvalidFieldException(field);
        }
    }

    /**
     * Maps a class name to "android.os.Parcelable" or "java.io.Serializable" by what the class
     * implements. Parcelable is tested first, so a class implementing both is stored as
     * Parcelable. A class that is neither, or can't be loaded, gives IllegalArgumentException.
     */
    private static String resolveBundleType(String typeName) {
        try {
            Class untypedClass = Class.forName(typeName);

            if (Parcelable.class.isAssignableFrom(untypedClass)) {
                return Parcelable.class.getName();
            } else if (Serializable.class.isAssignableFrom(untypedClass)) {
                return Serializable.class.getName();
            }
        } catch (ClassNotFoundException e) {
            // Deliberately ignored; an unknown class ends in the exception below.
        }

        throw new IllegalArgumentException(typeName + " is not Parcelable nor Serializable.");
    }

    /**
     * Prefix "put" with key "java.lang.String" gives putString(String, String), and "get" gives
     * getString(String). NoSuchMethodException covers both an unregistered key and a method Bundle
     * lacks.
     */
    private static Method getBundleMethod(String prefix, Entry<Field, String> entry) throws NoSuchMethodException {
        String type = entry.getValue();

        if (!isKnownType(type)) {
            throw new NoSuchMethodException("No method suffix for " + type);
        }

        String methodName = prefix + getMethodSuffix(type);
        Method method;

        if (methodCache.containsKey(methodName)) {
            if (loggingEnabled) {
            }

            method = methodCache.get(methodName);
        } else {
            if ("put".equals(prefix)) {
                method = Bundle.class.getMethod(methodName, String.class, getParameterType(type));
            } else {
                method = Bundle.class.getMethod(methodName, String.class);
            }

            if (loggingEnabled) {
            }

            methodCache.put(methodName, method);
        }

        return method;
    }

    /**
     * Strips everything up to the last whitespace from Type.toString, so "class java.lang.String"
     * or "interface java.lang.CharSequence" becomes the bare class name.
     */
    private static String typeName(Type type) {
        return type.toString().replaceAll(".*\\s", "");
    }

    private static boolean isKnownType(String key) {
        return typeRegistry.contains(key);
    }

    private static String getMethodSuffix(String type) {
        return typeRegistry.first(type);
    }

    private static Class<?> getParameterType(String type) {
        return typeRegistry.second(type);
    }

    /**
     * Builds the registry key for a field's declared type. When the exact type has no entry, it
     * falls back to the Parcelable or Serializable keys and throws InvalidFieldException if
     * neither fits.
     */
    private static String getTypeKey(Field field) {
        Class<?> untypedClass = field.getType();
        String type;

        // Arrays use the component's class name plus "[]": int[] gives "int[]", while Foo[] with
        // Foo Parcelable first gives an unknown "p.Foo[]" and then "android.os.Parcelable[]".
        if (untypedClass.isArray()) {
            Class<?> componentType = untypedClass.getComponentType();
            type = format("%s[]", componentType.getName());

            if (!isKnownType(type)) {
                try {
                    String componentTypeName = resolveBundleType(componentType.getName());
                    type = format("%s[]", componentTypeName);
                } catch (IllegalArgumentException e) {
                    throw new InvalidFieldException(field, e);
                }
            }
        } else if (untypedClass.isPrimitive()) {
            type = untypedClass.getName();
        } else {
            Type genericType = field.getGenericType();

            if (!(genericType instanceof ParameterizedType)) {
                type = typeName(genericType);

                // A plain class such as java.util.Date has no entry of its own and resolves to
                // "java.io.Serializable".
                if (!isKnownType(type)) {
                    try {
                        type = resolveBundleType(type);
                    } catch (IllegalArgumentException e) {
                        throw new InvalidFieldException(field, e);
                    }
                }
            } else {
                ParameterizedType parameterizedType = (ParameterizedType)genericType;
                Type rawType = parameterizedType.getRawType();
                Type[] actualTypes = parameterizedType.getActualTypeArguments();

                // With several type arguments, as in HashMap<String, Integer>, the field is
                // accepted only when the raw type and every argument are Serializable, and is then
                // stored as Serializable.
                if (actualTypes.length != 1) {
                    if (!areSerializable(rawType, actualTypes)) {
                        throw new InvalidFieldException(field);
                    }

                    type = Serializable.class.getCanonicalName();
                } else {
                    String className = typeName(rawType);
                    String genericName = typeName(actualTypes[0]);
                    type = format("%s<%s>", className, genericName);

                    // The exact name is tried first, then the argument is widened: ArrayList<Foo>
                    // with Foo Parcelable becomes "java.util.ArrayList<android.os.Parcelable>".
                    // ArrayList<Long> widens to an unregistered
                    // "java.util.ArrayList<java.io.Serializable>" and falls back to Serializable.
                    // List<String> fails because List isn't Serializable.
                    if (!isKnownType(type)) {
                        try {
                            String resolvedGenericName = resolveBundleType(genericName);
                            type = format("%s<%s>", className, resolvedGenericName);

                            if (!isKnownType(type)) {
                                if (!areSerializable(rawType, actualTypes)) {
                                    throw new InvalidFieldException(field);
                                }

                                type = Serializable.class.getCanonicalName();
                            }
                        } catch (IllegalArgumentException e) {
                            throw new InvalidFieldException(field, e);
                        }
                    }
                }
            }
        }

        return type;
    }

    private static boolean areSerializable(Type rawType, Type... types) {
        if (isSerializableType(rawType)) {
            if (types != null) {
                for (Type type : types) {
                    if (!isSerializableType(type)) {
                        return false;
                    }
                }
            }
            return true;
        }

        return false;
    }

    /**
     * A type whose stripped name can't be loaded, such as a type variable T, counts as not
     * Serializable.
     */
    private static boolean isSerializableType(Type type) {
        try {
            return Serializable.class.isAssignableFrom(Class.forName(typeName(type)));
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static class InvalidFieldException extends RuntimeException {
        InvalidFieldException(Field field, Throwable throwable) {
            super(
                new StringBuilder()
                    .append(field.getName())
                    .append(" is not valid for @Save annotation.")
                    .toString(),
                throwable);
        }

        InvalidFieldException(Field field) {
            super(
                new StringBuilder()
                    .append(field.getName())
                    .append(" is not valid for @Save annotation.")
                    .toString());
        }
    }
}
