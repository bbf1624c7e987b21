/*
 * Implements a one-argument function whose behavior is fixed by the integer kind given at
 * construction. Each invoke call casts its untyped argument to the type that branch expects and
 * returns something derived from it, such as a field, a formatted string or a collected list. The
 * secondary constructor ignores its argument and fixes kind to 2. No state is kept between calls,
 * and an argument of the wrong type for the kind makes the cast throw.
 */
package app.transform

import app.intelligence.AnalyzedFace
import app.intelligence.AppUtils
import app.intelligence.ClusterAsset
import app.intelligence.OptionFlags
import app.intelligence.PackCatalogs
import app.intelligence.RecognizedLine
import app.intelligence.ScriptBounds
import app.intelligence.VectorItem
import app.support.TextUtils2
import java.util.Locale

/** Several small lambdas merged into one class; [kind] selects the one that [invoke] runs. */
class LambdaDispatcher(
    @JvmField val kind: Int
) : kotlin.jvm.functions.Function1<Any?, Any?> {

    /**
     * The argument is not stored, so the instance behaves exactly like one built with kind 2.
     */
    constructor(s: s9.s_2) : this(2)

    override operator fun invoke(input: Any?): Any? {
        // Kinds 0 through 28 have their own branch; any other value, negatives included, falls to
        // the last branch, which expects option flags.
        when (kind) {
            0 -> {
                // The cast only checks the argument's type, and its value is not used afterwards.
                input as Int
                Taxonomy.Companion
                return qj.r_2.a
            }
            1 -> {
                input as Int
                Taxonomy.Companion
                return -1
            }
            2 -> {
                input as s9.a_2
                // After the type check this branch never returns normally; every call ends in the
                // thrown exception.
                throw pj.j_2()
            }
            3 -> {
                val statement = input as ca.c_2
                return statement.X()
            }
            4 -> {
                val statement = input as ca.c_2
                val list = rj.h_2()
                // X() is called before each read and the loop stops once it returns false; column
                // 0 is read as a Long and narrowed with toInt, which keeps only the low 32 bits.
                while (statement.X()) list.add(statement.getLong(0).toInt())
                return TextUtils2.ifNonEmpty(list)
            }
            5 -> {
                val resp = input as kl.j0_2
                // The body is read before the status check so that the error path can include it.
                val body = resp.n.a()
                val status = resp.d
                // Only statuses 200 through 299 succeed: 204 returns the body paired with the
                // response, while 404 throws the error built from the status and body.
                if (200 <= status && status < 300)
                    return kotlin.Pair<ByteArray, kl.j0_2>(body, resp)
                throw AppUtils.parseErrorResponse(status, body)
            }
            6 -> {
                return "?"
            }
            7 -> {
                return "?"
            }
            8 -> {
                return "?"
            }
            9 -> {
                return "?"
            }
            10 -> {
                val s = input as String
                // Quotes are added without escaping, so ab becomes 'ab' and an embedded quote
                // passes through unchanged.
                return "'$s'"
            }
            11 -> {
                val item = input as VectorItem
                return item.date
            }
            12 -> {
                val item = input as VectorItem
                return item.assetID
            }
            13 -> {
                val token = input as String
                return token == ":"
            }
            14 -> {
                val asset = input as ClusterAsset
                // The date is asserted non-null, so an asset without one throws
                // NullPointerException.
                return asset.date!!
            }
            15 -> {
                val asset = input as ClusterAsset
                return asset.id
            }
            16 -> {
                val word = input as String
                return AppUtils.singularize(word)
            }
            17 -> {
                val builder = input as el.f_2
                builder.d = false
                return kotlin.Unit
            }
            18 -> {
                val throwable = input as Throwable
                // Returns null when the throwable has no cause.
                return throwable.cause
            }
            19 -> {
                val value = input as Double
                return PackCatalogs.formatDouble(value)
            }
            20 -> {
                val s = input as String
                return "?"
            }
            21 -> {
                val s = input as String
                return "?"
            }
            22 -> {
                // For example, hELLO becomes Hello; Locale.ROOT gives the same result whatever the
                // device locale is.
                val s = input as String
                // Lower-case the word, then title-case its first character
                return s.lowercase(Locale.ROOT).replaceFirstChar { it.titlecase(Locale.ROOT) }
            }
            23 -> {
                val line = input as RecognizedLine
                return line.text
            }
            24 -> {
                val face = input as AnalyzedFace
                return face.box.source
            }
            25 -> {
                val face = input as AnalyzedFace
                return face.box.script
            }
            26 -> {
                val size = input as Long
                return "?"
            }
            27 -> {
                val bounds = input as ScriptBounds
                return bounds.rect.top
            }
            28 -> {
                val bounds = input as ScriptBounds
                return bounds.rect.left
            }
            else -> {
                val flag = input as OptionFlags
                // True only when enabled is set and strict is not, so flags that are both enabled
                // and strict give false.
                return !flag.strict && flag.enabled
            }
        }
    }

}
