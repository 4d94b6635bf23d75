/*
 * Holder that pairs a Kotlin reflection SimpleType with a TypeConstructor in two final fields, so
 * both can be passed around as one value.
 */
package app.weldetix;

import kotlin.reflect.jvm.internal.impl.types.SimpleType;
import kotlin.reflect.jvm.internal.impl.types.TypeConstructor;

public final class TypeConstructorPair {
    public final SimpleType simpleType;
    public final TypeConstructor typeConstructor;

    public TypeConstructorPair(SimpleType simpleType, TypeConstructor typeConstructor) {
        this.simpleType = simpleType;
        this.typeConstructor = typeConstructor;
    }
}
