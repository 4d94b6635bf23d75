/*
 * Holds small stateless top-level helpers, compiled under the name StringUtilsKt. Most build
 * strings by chaining StringBuilder appends in argument order. Others map numeric anchor and value
 * codes to names, add to a HashSet, compute an offset, set up Ktor request builders, restore a
 * Canvas and return iterators. Helpers that take a builder, set or canvas change that argument in
 * place. Those given a StringBuilder return the builder's whole contents, including text written
 * earlier.
 */
@file:JvmName("StringUtilsKt")

package app.util

import android.graphics.Canvas
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.http.Url
import io.ktor.http.takeFrom

/**
 * Duplicates collapse in the set, so it grows by anywhere from zero to four entries.
 */
fun addAllStrings(targetSet: HashSet<String>, strings: String, childGender: String, age: String, id: String) {
    targetSet.add(strings)
    targetSet.add(childGender)
    targetSet.add(age)
    targetSet.add(id)
}

// Anchor types are numbered from 1; anything else has no name.
fun anchorNameOrNull(anchorId: Int): String = when (anchorId) {
    5 -> "RIGHT"
    4 -> "LEFT"
    6 -> "TOP"
    7 -> "BOTTOM"
    8 -> "BASELINE"
    2 -> "HORIZONTAL_DIMENSION"
    3 -> "VERTICAL_DIMENSION"
    // An id outside 1 to 8, such as 0 or 9, returns the four-letter text "null", not a null
    // reference.
    1 -> "UNKNOWN"
    else -> "null"
}

/**
 * Uses the same table, but any id outside 1 to 8 throws NullPointerException, so callers must stay
 * in range.
 */
fun anchorName(anchorId: Int): String = when (anchorId) {
    5 -> "RIGHT"
    4 -> "LEFT"
    6 -> "TOP"
    7 -> "BOTTOM"
    8 -> "BASELINE"
    2 -> "HORIZONTAL_DIMENSION"
    3 -> "VERTICAL_DIMENSION"
    1 -> "UNKNOWN"
    else -> throw NullPointerException()
}

// Value types are numbered from 1; anything else has no name.
fun valueTypeName(valueType: Int): String = when (valueType) {
    // For example, 3 gives "INT", and 7 gives the text "null".
    1 -> "STRING"
    2 -> "STRING_SET"
    3 -> "INT"
    4 -> "LONG"
    5 -> "FLOAT"
    6 -> "BOOLEAN"
    else -> "null"
}

/**
 * Worked example: (5 - 2) * 3 + 8 = 17, and a columnIndex above rowIndex can make the result
 * negative.
 */
fun computeOffset(rowIndex: Int, columnIndex: Int, colorComponents: Int, bitsPerComponent: Int): Int =
    (rowIndex - columnIndex) * colorComponents + bitsPerComponent

/**
 * The base URL is set first, so configure can still change the URL or add to it.
 */
fun buildRequest(baseUrl: String, configure: HttpRequestBuilder.() -> Unit): HttpRequestBuilder = HttpRequestBuilder().apply {
    url(baseUrl)
    configure()
}

/**
 * Output order is prefix, value, suffix, other, so (3, 4, "a", "b") gives "a3b4".
 */
fun concatIntsAndStrings(value: Int, other: Int, prefix: String, suffix: String): String =
    StringBuilder(prefix).append(value).append(suffix).append(other).toString()

fun concatIntString(value: Int, prefix: String): String =
    StringBuilder(prefix).append(value).toString()

fun concatIntStringString(value: Int, prefix: String, suffix: String): String =
    StringBuilder(prefix).append(value).append(suffix).toString()

fun appendIntAndString(value: Int, string: String, builder: StringBuilder): String =
    builder.append(value).append(string).toString()

/**
 * Appends only the view's x position as a float.
 */
fun appendViewState(view: RecyclerView, builder: StringBuilder): String =
    builder.append(view.x).toString()

fun throwIfNotNull(obj: Any?) {
    // A null argument passes silently.
    if (obj != null) throw ClassCastException()
}

fun concatClassName(clazz: Class<*>, prefix: String): String =
    StringBuilder(prefix).append(clazz).toString()

fun concatObject(obj: Any?, prefix: String): String =
    StringBuilder(prefix).append(obj).toString()

/**
 * Output order is prefix, value, middle, other, suffix, so ("p", 1, "m", "s", 2) gives "p1m2s".
 */
fun concatMixed(prefix: String, value: Int, middle: String, suffix: String, other: Int): String =
    StringBuilder(prefix).append(value).append(middle).append(other).append(suffix).toString()

fun concatFragment(prefix: String, fragment: Fragment, suffix: String): String =
    StringBuilder(prefix).append(fragment).append(suffix).toString()

fun concatTwo(first: String, second: String): String =
    StringBuilder(first).append(second).toString()

fun concatThree(first: String, second: String, third: String): String =
    StringBuilder(first).append(second).append(third).toString()

fun concatFour(first: String, second: String, third: String, fourth: String): String =
    StringBuilder(first).append(second).append(third).append(fourth).toString()

fun concatFive(first: String, second: String, third: String, fourth: String, fifth: String): String =
    StringBuilder(first).append(second).append(third).append(fourth).append(fifth).toString()

fun appendIntAndChar(builder: StringBuilder, value: Int, char: Char): String =
    builder.append(value).append(char).toString()

fun appendThreeStrings(builder: StringBuilder, first: String, second: String, third: String): String =
    builder.append(first).append(second).append(third).toString()

/**
 * The capacity only sizes the builder at the start and does not limit its length.
 */
fun newBuilderWithCapacity(capacity: Int, prefix: String): StringBuilder =
    StringBuilder(capacity).append(prefix)

fun newBuilderIntStrings(value: Int, prefix: String, suffix: String): StringBuilder =
    StringBuilder(prefix).append(value).append(suffix)

fun newBuilderFrom(first: String): StringBuilder =
    StringBuilder().append(first)

/**
 * Same order as concatMixed, but returns the builder so callers can keep appending.
 */
fun newBuilderMixed(prefix: String, value: Int, middle: String, suffix: String, other: Int): StringBuilder =
    StringBuilder(prefix).append(value).append(middle).append(other).append(suffix)

fun <K, V> putNewList(map: MutableMap<K, in ArrayList<V>>, key: K): ArrayList<V> = ArrayList<V>().also {
    // Replaces any list already stored under key, and the caller fills the returned list.
    map[key] = it
}

inline fun restoreCanvas(@Suppress("UNUSED_PARAMETER") saveCount: Int, canvas: Canvas, count: Int, @Suppress("UNUSED_PARAMETER") unused: Int) {
    // Only count is used, and the canvas is restored to that save level.
    canvas.restoreToCount(count)
}

/**
 * Only the receiver's iterator is returned, and the other arguments are ignored, as in
 * sequenceIteratorOf.
 */
inline fun <T> Iterable<T>.iteratorOf(@Suppress("UNUSED_PARAMETER") label: String, @Suppress("UNUSED_PARAMETER") transform: (T) -> Unit, @Suppress("UNUSED_PARAMETER") condition: String): Iterator<T> = iterator()

inline fun <T> Sequence<T>.sequenceIteratorOf(@Suppress("UNUSED_PARAMETER") label: String, @Suppress("UNUSED_PARAMETER") transform: (T) -> Unit, @Suppress("UNUSED_PARAMETER") condition: String): Iterator<T> = iterator()

inline fun takeFromUrl(builder: HttpRequestBuilder, url: Url, block: HttpRequestBuilder.() -> Unit, target: HttpRequestBuilder) {
    // The URL goes into builder, while block runs on target, which may be a different builder.
    builder.url.takeFrom(url)
    target.block()
}
