/*
 * Finds the actual type given to a generic parameter of a target class or interface by walking up
 * from a starting type through its generic interfaces and then its superclass. Each recursive step
 * resolves the parameter in its parent's terms. resolveVariable then replaces any type variable
 * with the argument the child supplied, so variables are rewritten level by level back down to the
 * starting type.
 */
package util;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

public class TypeResolver {

    public static Type resolveTypeArgument(Type type, Class<?> target, int idx) {
        TypeVariable[] vars = null;
        Type[] actualArgs = null;
        Class<?> decl;
        if (type instanceof ParameterizedType) {
            ParameterizedType p = (ParameterizedType) type;
            decl = (Class<?>) p.getRawType();
            actualArgs = p.getActualTypeArguments();
            vars = decl.getTypeParameters();
        } else {
            decl = (Class<?>) type;
        }
        // Example: for class Foo implements Bar<String>, calling with Foo.class, Bar.class and 0
        // recurses into Bar<String>. There decl equals target and String is returned, and
        // resolveVariable passes it through unchanged. A raw class that is itself the target
        // yields Object, since no arguments are known.
        if (target == decl) {
            return actualArgs != null ? actualArgs[idx] : Object.class;
        }
        Type[] genericInterfaces = decl.getGenericInterfaces();
        if (genericInterfaces != null) {
            for (int i = 0; i < genericInterfaces.length; i++) {
                Type t = genericInterfaces[i];
                if (t instanceof ParameterizedType) {
                    ParameterizedType p = (ParameterizedType) t;
                    if (target.isAssignableFrom((Class<?>) p.getRawType())) {
                        try {
                            return resolveVariable(resolveTypeArgument(t, target, idx), vars, actualArgs);
                        } catch (Throwable ignore) {
                        }
                    }
                }
            }
        }
        Class<?> superClass = decl.getSuperclass();
        if (superClass != null && target.isAssignableFrom(superClass)) {
            return resolveVariable(resolveTypeArgument(decl.getGenericSuperclass(), target, idx), vars, actualArgs);
        }
        // Reached when neither the interfaces nor the superclass lead to target, for example when
        // type does not extend or implement it at all.
        throw new IllegalArgumentException("FindGenericType:" + type + ", declaredClass: " + target + ", index: " + idx);
    }

    private static Type resolveVariable(Type var, TypeVariable<?>[] vars, Type[] actualVars) {
        if (var instanceof TypeVariable) {
            TypeVariable<?> tv = (TypeVariable<?>) var;
            String name = tv.getName();
            // With a raw class as the start, actualVars is null, and any variable is returned
            // unresolved.
            if (actualVars != null) {
                for (int i = 0; i < vars.length; i++) {
                    if (name.equals(vars[i].getName())) {
                        return actualVars[i];
                    }
                }
            }
            return tv;
        }
        if (var instanceof GenericArrayType) {
            Type component = ((GenericArrayType) var).getGenericComponentType();
            // When the generic array's component is already a plain Class, an empty array instance
            // yields the matching array class, for example String gives String[].
            if (component instanceof Class) {
                return Array.newInstance((Class<?>) component, 0).getClass();
            }
        }
        return var;
    }
}
