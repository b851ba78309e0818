/*
 * Extracts type arguments from reflective generic Types, for example the element type of
 * List<String>. getRawClass and getParameterClass return Class objects, and getParameterType and
 * getParameterRawType return raw Types. getParameterTypeArg returns the argument with its own
 * generics intact. Type variables are resolved through their first bound, and those branches read
 * position 0 whatever pos is.
 */
package app.identity;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

public class TypeArgumentResolver {
    public static Class getRawClass(Type type, int pos) {
        if (type instanceof ParameterizedType) {
            return getParameterClass((ParameterizedType) type, pos);
        } else if (type instanceof TypeVariable) {
            // Only the first bound is used, so T extends Number yields Number.class and pos is
            // ignored.
            Type bound = ((TypeVariable) type).getBounds()[0];
            return bound instanceof ParameterizedType
                    ? (Class) ((ParameterizedType) bound).getRawType()
                    : getRawClass(bound, 0);
        } else {
            return (Class) type;
        }
    }

    public static Class getParameterClass(ParameterizedType type, int pos) {
        Type actualTypeArgument = type.getActualTypeArguments()[pos];
        if (actualTypeArgument instanceof ParameterizedType) {
            // Nested generics are reduced to their raw class: argument 1 of Map<String,
            // List<Integer>> gives List.class.
            return (Class) ((ParameterizedType) actualTypeArgument).getRawType();
        } else if (actualTypeArgument instanceof GenericArrayType) {
            // Returns the array's component type rather than the array class itself.
            return (Class) ((GenericArrayType) actualTypeArgument).getGenericComponentType();
        } else if (actualTypeArgument instanceof TypeVariable) {
            return getRawClass(actualTypeArgument, 0);
        } else {
            return (Class) actualTypeArgument;
        }
    }

    public static Type getParameterType(ParameterizedType parameterized, int position) {
        Type actualTypeArgument = parameterized.getActualTypeArguments()[position];
        // Works like getParameterClass but returns a Type without casting it to Class.
        if (actualTypeArgument instanceof ParameterizedType) {
            return ((ParameterizedType) actualTypeArgument).getRawType();
        } else if (actualTypeArgument instanceof GenericArrayType) {
            return ((GenericArrayType) actualTypeArgument).getGenericComponentType();
        } else if (actualTypeArgument instanceof TypeVariable) {
            return getRawClass(actualTypeArgument, 0);
        } else {
            return actualTypeArgument;
        }
    }

    public static Type getParameterTypeArg(Type targetType, int pos) {
        if (targetType instanceof ParameterizedType) {
            // The argument is returned unchanged: argument 0 of List<List<String>> stays
            // List<String>, where getParameterRawType would give List.class.
            return ((ParameterizedType) targetType).getActualTypeArguments()[pos];
        } else if (targetType instanceof TypeVariable) {
            // For a type variable, argument 0 of its first bound is stripped to a raw type, so T
            // extends Map<String, Integer> gives String.class regardless of pos.
            return getParameterRawType(((TypeVariable) targetType).getBounds()[0], 0);
        } else {
            return targetType;
        }
    }

    public static Type getParameterRawType(Type targetType, int pos) {
        if (targetType instanceof ParameterizedType) {
            return getParameterType((ParameterizedType) targetType, pos);
        } else if (targetType instanceof TypeVariable) {
            return getParameterRawType(((TypeVariable) targetType).getBounds()[0], 0);
        } else {
            return targetType;
        }
    }
}
