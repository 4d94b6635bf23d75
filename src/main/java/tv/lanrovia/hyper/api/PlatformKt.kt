@file:JvmName("PlatformKt")

package tv.lanrovia.hyper.api

// Combines the hash codes of all values, null counting as 0
fun hashAll(vararg vals: Any?): Int {
    // Order matters. For example, hashAll(1, 2) = ((0+1)*31+2)*31 = 1023.
    return vals.fold(0) { acc, value -> (acc + (value?.hashCode() ?: 0)) * 31 }
}
