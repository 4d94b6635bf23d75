/*
 * Holds one shared, mutable static cache slot that starts as null, plus an eagerly created
 * singleton instance.
 */
package app.reflect.cache;

import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.Java8ParameterNamesLoader$Cache;

public final class ParameterNamesCacheHolder {
    public static Java8ParameterNamesLoader$Cache cache;
    public static final ParameterNamesCacheHolder instance = new ParameterNamesCacheHolder();
}
