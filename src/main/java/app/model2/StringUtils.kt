/*
 * Small helpers that join strings and numbers, scale floats, combine hash codes and build
 * exceptions. Most return a new String. The append helpers write into a caller's StringBuilder and
 * return its whole contents, while the newBuilder helpers return a builder the caller can keep
 * extending. Arguments are appended in parameter order.
 */
package app.model2

import app.support.Messages
import app.util.ConfigurationException
import java.util.Locale
import java.util.UUID

fun concat(source: String, reference: String): String {
    val sum = source + reference
    return sum
}

/**
 * Example: source 3, base 1, scale 2 and offset 0.5 give (3 - 1) * 2 + 0.5 = 4.5.
 */
fun scaleAndOffset(source: Float, base: Float, scale: Float, offset: Float): Float {
    val scaled = (source - base) * scale + offset
    return scaled
}

/**
 * Int arithmetic wraps silently, so a large hash code times mix can come out negative; hashWithMap
 * below behaves the same way.
 */
fun hashScaled(value: Double, prime: Int, mix: Int): Int {
    val contribution = (value.hashCode() + prime) * mix
    return contribution
}

fun hashWithMap(prime: Int, mix: Int, value: Map<*, *>): Int {
    val contribution = (value.hashCode() + prime) * mix
    return contribution
}

/**
 * The exception is built only after Messages.check returns. If that call throws, nothing is
 * created.
 */
fun newCheckedCounter(message: String): ConfigurationException {
    Messages.check(message)
    val created = ConfigurationException()
    return created
}

/**
 * Consumes one element from the iterator before creating the exception. An exhausted iterator
 * throws NoSuchElementException, and a null element throws NullPointerException instead.
 */
fun castFailure(iterator: Iterator<*>): ClassCastException {
    iterator.next()!!.javaClass
    val created = ClassCastException()
    return created
}

/**
 * The number comes first: prefixInt(7, "px") returns "7px".
 */
fun prefixInt(value: Int, prefix: String): String {
    val concatenated = value.toString() + prefix
    return concatenated
}

fun concatIntStr(value: Int, a: String, b: String): String {
    val concatRecipe = StringBuilder(a)
    concatRecipe.append(value).append(b)
    return concatRecipe.toString()
}

/**
 * Arguments join as intro, value, uuid, title, suffix, so (1, "[", "x", 2, "]") gives "[1x2]".
 */
fun concatIntStrIntStr(value: Int, intro: String, uuid: String, title: Int, suffix: String): String {
    val concat = intro + value + uuid + title + suffix
    return concat
}

fun concatLongStr(value: Long, prefix: String, name: String): String {
    val concatRecipe = StringBuilder(prefix)
    concatRecipe.append(value).append(name)
    return concatRecipe.toString()
}

/**
 * The builder is changed in place, and the returned string includes whatever it held before.
 */
fun appendLong(value: Long, name: String, frontLoadedPrefix: StringBuilder): String {
    frontLoadedPrefix.append(value).append(name)
    return frontLoadedPrefix.toString()
}

/**
 * Returns the canonical 36-character form of a random UUID, a new value on every call.
 */
fun randomUuidNamed(owner: String): String {
    val uuid = UUID.randomUUID()
    val value = uuid.toString()
    return value
}

fun concatStrInt(value: String, suffix: Int): String {
    val frontLoadedPrefix = StringBuilder(value).append(suffix)
    val concat = frontLoadedPrefix.toString()
    return concat
}

fun concat2(a: String, b: String): String {
    val frontLoadedPrefix = StringBuilder(a).append(b)
    val concat = frontLoadedPrefix.toString()
    return concat
}

fun concat3(action: String, path: String, reason: String): String {
    val concat = action + path + reason
    return concat
}

fun appendFloatChar(builder: StringBuilder, value: Float, suffix: Char): String {
    builder.append(value).append(suffix)
    return builder.toString()
}

fun appendIntChar(builder: StringBuilder, value: Int, suffix: Char): String {
    builder.append(value).append(suffix)
    return builder.toString()
}

fun appendThree(builder: StringBuilder, context: String, separator: String, suffix: String): String {
    builder.append(context).append(separator).append(suffix)
    return builder.toString()
}
/**
 * The locale changes the result for some letters; for example, a Turkish locale lowers "I" to a
 * dotless "ı".
 */
fun toLowerWithLocale(
    locale: Locale,
    label: String,
    name: String,
    otherLabel: Locale,
    otherName: String
): String {
    // Only name and otherLabel take part in the result
    val lowered = name.lowercase(otherLabel)
    return lowered
}
/**
 * Returns the builder itself, holding name, then value, then suffix, so the caller can keep
 * appending.
 */
fun newBuilderIntStr(value: Int, name: String, suffix: String): StringBuilder {
    val recipe = StringBuilder(name)
    recipe.append(value)
    recipe.append(suffix)
    return recipe
}

fun newBuilderMixed(
    value: Int,
    name: String,
    suffix: String,
    otherValue: Int,
    otherName: String
): StringBuilder {
    val recipe = StringBuilder(name)
    recipe.append(value)
    recipe.append(suffix)
    recipe.append(otherValue)
    recipe.append(otherName)
    return recipe
}

fun newBuilderLongStr(value: Long, name: String, suffix: String): StringBuilder {
    val recipe = StringBuilder(name)
    recipe.append(value)
    recipe.append(suffix)
    return recipe
}

fun newBuilderStr(name: String): StringBuilder {
    val recipe = StringBuilder()
    recipe.append(name)
    return recipe
}

/**
 * The joined string goes to action rather than back to the caller.
 */
fun invokeConcat(a: String, b: String, action: (String) -> Unit) {
    val recipe = StringBuilder()
    recipe.append(a)
    recipe.append(b)
    action(recipe.toString())
}

fun appendIntStrIntStr(
    builder: StringBuilder,
    value: Int,
    name: String,
    otherValue: Int,
    otherName: String
) {
    builder.append(value)
    builder.append(name)
    builder.append(otherValue)
    builder.append(otherName)
}

/**
 * A null value is appended as the four letters "null".
 */
fun appendStrDoubleStr(builder: StringBuilder, value: String?, name: Double, suffix: String) {
    builder.append(value)
    builder.append(name)
    builder.append(suffix)
}

fun appendStrLongStr(builder: StringBuilder, value: String, name: Long, suffix: String) {
    builder.append(value)
    builder.append(name)
    builder.append(suffix)
}

/**
 * The helpers under the names the callers use. Each joins its arguments in the order shown by its
 * own description: the (value, prefix, suffix) forms put the value between prefix and suffix, so
 * surroundLong(5, "Ack(ms=", ")") gives "Ack(ms=5)".
 */
object StringUtils {
    /** The two values joined in argument order: concat("Person ", 2) gives "Person 2". */
    @JvmStatic
    fun concat(first: Any?, second: Any?): String = "$first$second"

    @JvmStatic
    fun concat(first: String, second: String, third: String): String = concat3(first, second, third)

    /** concat(5L, "End(sample=", ")") gives "End(sample=5)". */
    @JvmStatic
    fun concat(value: Long, prefix: String, suffix: String): String = concatLongStr(value, prefix, suffix)

    /** concat(1, "[", "x", 2, "]") gives "[1x2]". */
    @JvmStatic
    fun concat(value: Int, intro: String, middle: String, second: Int, suffix: String): String =
        concatIntStrIntStr(value, intro, middle, second, suffix)

    @JvmStatic
    fun format(value: Int, intro: String, middle: String, second: Int, suffix: String): String =
        concatIntStrIntStr(value, intro, middle, second, suffix)

    /** The count comes first: format(3, " more") gives "3 more". */
    @JvmStatic
    fun format(count: Int, suffix: String): String = prefixInt(count, suffix)

    @JvmStatic
    fun withCount(count: Int, suffix: String): String = prefixInt(count, suffix)

    @JvmStatic
    fun surroundLong(value: Long, prefix: String, suffix: String): String = concatLongStr(value, prefix, suffix)

    @JvmStatic
    fun surroundInt(value: Int, prefix: String, suffix: String): String = concatIntStr(value, prefix, suffix)

    @JvmStatic
    fun surround(value: Int, prefix: String, suffix: String): String = concatIntStr(value, prefix, suffix)

    @JvmStatic
    fun wrap(value: Int, prefix: String, suffix: String): String = concatIntStr(value, prefix, suffix)

    @JvmStatic
    fun wrap(value: Long, prefix: String, suffix: String): String = concatLongStr(value, prefix, suffix)

    @JvmStatic
    fun wrapInt(value: Int, prefix: String, suffix: String): String = concatIntStr(value, prefix, suffix)

    /** A null part is written as "null", as a StringBuilder would. */
    @JvmStatic
    fun join(first: String?, separator: String, second: String?): String = "$first$separator$second"

    @JvmStatic
    fun joinWith(first: String?, separator: String, second: String?): String = "$first$separator$second"

    @JvmStatic
    fun prefixed(prefix: String, number: String?): String = "$prefix$number"

    @JvmStatic
    fun replaceChar(text: String, oldChar: Char, newChar: Char): String = text.replace(oldChar, newChar)

    /** The route is prefix + id; it goes to action, which must take a String. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun invokePrefixed(prefix: String, id: String, action: Function1<*, *>) {
        invokeConcat(prefix, id, action as (String) -> Unit)
    }

    @JvmStatic
    fun send(prefix: String, id: String, action: Function1<*, *>) = invokePrefixed(prefix, id, action)

    @JvmStatic
    fun sendWithPrefix(prefix: String, id: String, action: Function1<*, *>) = invokePrefixed(prefix, id, action)

    @JvmStatic
    fun openRoute(prefix: String, id: String, action: Function1<*, *>) = invokePrefixed(prefix, id, action)

    /** A new random UUID string on every call; the name is not used. */
    @JvmStatic
    fun newId(name: String): String = randomUuidNamed(name)

    /** Null unless the whole text is a decimal number, e.g. "12" gives 12 and "12a" gives null. */
    @JvmStatic
    fun toNumber(text: String): Long? = text.toLongOrNull()

    @JvmStatic
    fun failOnNext(iterator: Iterator<*>): ClassCastException = castFailure(iterator)

    /** (source - base) * scale + offset. */
    @JvmStatic
    fun lerp(source: Float, base: Float, scale: Float, offset: Float): Float = scaleAndOffset(source, base, scale, offset)

    @JvmStatic
    fun appendFields(builder: StringBuilder, name: String?, value: Double, suffix: String) =
        appendStrDoubleStr(builder, name, value, suffix)

    @JvmStatic
    fun appendInts(builder: StringBuilder, value: Int, name: String, otherValue: Int, otherName: String) =
        appendIntStrIntStr(builder, value, name, otherValue, otherName)

    /** A builder holding prefix, value, suffix, for finishBuilder to complete. */
    @JvmStatic
    fun startBuilder(value: Long, prefix: String, suffix: String): StringBuilder = newBuilderLongStr(value, prefix, suffix)

    @JvmStatic
    fun finishBuilder(value: Long, suffix: String, builder: StringBuilder): String = appendLong(value, suffix, builder)
}
