/*
 * Reads properties as specific Kotlin types through reified generics. getTypedValue and
 * getTypedValueNullable share one body: they look up a property and convert it to T with the
 * kotlinx OrNull accessors only when it is a JsonPrimitive, and otherwise return defaultValue.
 * toReifiedValue applies the same conversion to a primitive directly but yields null instead of a
 * default. JvmName sets the name of the Java class that holds these top-level functions.
 */
@file:JvmName("ReadableRepresentationImplKt")

package tv.lanrovia.hyper.api.client.representation

import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.floatOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.longOrNull

/**
 * Returns the default when the property is missing, is not a JsonPrimitive, or does not parse as
 * T; for example, content "abc" with T = Int gives a null intOrNull and so defaultValue. An
 * unsupported T throws RepresentationException only once a JsonPrimitive value is reached.
 */
inline fun <reified T> ReadableRepresentation.getTypedValue(name: String, defaultValue: T): T {
    return properties.get(name)?.let { element: Any? ->
        when (element) {
            is JsonPrimitive -> {
                (when (T::class) {
                    String::class -> element.contentOrNull
                    Int::class -> element.intOrNull
                    Long::class -> element.longOrNull
                    Boolean::class -> element.booleanOrNull
                    Float::class -> element.floatOrNull
                    Double::class -> element.doubleOrNull
                    else -> throw RepresentationException("Unsupported type")
                } as? T)
            }
            else -> defaultValue
        }
    } ?: defaultValue
}

/**
 * Uses the same lookup and conversion as getTypedValue; a nullable T lets a caller pass null as
 * the default.
 */
inline fun <reified T> ReadableRepresentation.getTypedValueNullable(name: String, defaultValue: T): T {
    return properties.get(name)?.let { element: Any? ->
        when (element) {
            is JsonPrimitive -> {
                (when (T::class) {
                    String::class -> element.contentOrNull
                    Int::class -> element.intOrNull
                    Long::class -> element.longOrNull
                    Boolean::class -> element.booleanOrNull
                    Float::class -> element.floatOrNull
                    Double::class -> element.doubleOrNull
                    else -> throw RepresentationException("Unsupported type")
                } as? T)
            }
            else -> defaultValue
        }
    } ?: defaultValue
}

/**
 * Returns null instead of throwing when the content does not parse as T, and also for JSON null
 * with any supported T; types other than the six listed throw RepresentationException.
 */
inline fun <reified T> JsonPrimitive.toReifiedValue() : T?  {
    return when (T::class) {
        String::class -> contentOrNull
        Int::class -> intOrNull
        Long::class -> longOrNull
        Boolean::class -> booleanOrNull
        Float::class -> floatOrNull
        Double::class -> doubleOrNull
        else -> throw RepresentationException("Unsupported type")
    } as? T
}
