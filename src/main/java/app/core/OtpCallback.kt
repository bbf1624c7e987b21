/*
 * Implements a single-argument function whose behaviour is chosen by kind. Each branch casts the
 * untyped input to the type that branch expects and applies str to it, so kind and input must
 * match or the cast throws. Kinds 0 and 1 set str as the phone on an auth request builder, 2 tests
 * input for equality with str, and 26 combines two strings. Most other kinds pass str, sometimes
 * after fixed text, to l3 calls on an l3.b0_2 receiver, and any kind without a branch (negative or
 * above 28) falls to the closing block. Only kinds 2 and 26 return something other than Unit.
 */
package app.core

import com.dradalin.api.auth.builders.SendCodeBuilder
import com.dradalin.api.auth.builders.SignInWithOtpBuilder
import app.model2.TextMerger

class OtpCallback(
    val str: String,
    val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(input: Any?): Any? {
        when (kind) {
            // Kinds 0 and 1 differ only in the builder class, and str replaces whatever phone the
            // builder held.
            0 -> {
                (input as SendCodeBuilder).phone = str
                return Unit
            }
            1 -> {
                (input as SignInWithOtpBuilder).phone = str
                return Unit
            }
            2 -> {
                // Returns a Boolean; a null input throws at the cast instead of giving false.
                return (input as String).equals(str)
            }
            3 -> {
                val receiver = input as l3.b0_2
                // The fixed prefix is joined to str, so str "abc" gives "Remove abc"; kinds 4, 11,
                // 15 and 20 follow the same pattern with their own prefixes.
                l3.z.d(receiver, "Remove ${str}")
                return Unit
            }
            4 -> {
                val receiver = input as l3.b0_2
                l3.z.d(receiver, "Retry ${str}")
                return Unit
            }
            5 -> {
                val receiver = input as l3.b0_2
                l3.z.d(receiver, str)
                return Unit
            }
            6 -> {
                val receiver = input as l3.b0_2
                l3.z.d(receiver, str)
                return Unit
            }
            7 -> {
                val receiver = input as l3.b0_2
                l3.z.d(receiver, str)
                return Unit
            }
            8 -> {
                val receiver = input as l3.b0_2
                l3.z.d(receiver, str)
                return Unit
            }
            9 -> {
                val receiver = input as l3.b0_2
                l3.z.d(receiver, str)
                return Unit
            }
            10 -> {
                val receiver = input as l3.b0_2
                l3.z.d(receiver, str)
                // Only kind 10 follows the text with l3.z.h on l3.j_2.c.
                l3.z.h(receiver, l3.j_2.c)
                return Unit
            }
            11 -> {
                val receiver = input as l3.b0_2
                l3.z.d(receiver, "Posted ${str}")
                return Unit
            }
            12 -> {
                val receiver = input as l3.b0_2
                l3.z.d(receiver, str)
                return Unit
            }
            13 -> {
                val receiver = input as l3.b0_2
                l3.z.d(receiver, str)
                return Unit
            }
            14 -> {
                val receiver = input as l3.b0_2
                l3.z.d(receiver, str)
                return Unit
            }
            15 -> {
                val receiver = input as l3.b0_2
                l3.z.d(receiver, "Playback speed ${str}")
                return Unit
            }
            16 -> {
                val receiver = input as l3.b0_2
                l3.z.d(receiver, str)
                return Unit
            }
            17 -> {
                val receiver = input as l3.b0_2
                l3.z.d(receiver, str)
                return Unit
            }
            18 -> {
                val receiver = input as l3.b0_2
                l3.z.d(receiver, str)
                return Unit
            }
            19 -> {
                val receiver = input as l3.b0_2
                // Kind 19 hands str to l3.z.m instead of l3.z.d.
                l3.z.m(receiver, str)
                return Unit
            }
            20 -> {
                val receiver = input as l3.b0_2
                l3.z.d(receiver, "In ${str}")
                return Unit
            }
            21 -> {
                val receiver = input as l3.b0_2
                l3.z.d(receiver, str)
                // Kinds 21 and 24 make the same two calls, ending with l3.z.i and 5.
                l3.z.i(receiver, 5)
                return Unit
            }
            22 -> {
                l3.z.d(input as l3.b0_2, str)
                return Unit
            }
            23 -> {
                // Kinds 23, 25 and 27 send str through l3.z.g rather than l3.z.d.
                l3.z.g(input as l3.b0_2, str)
                return Unit
            }
            24 -> {
                val receiver = input as l3.b0_2
                l3.z.d(receiver, str)
                l3.z.i(receiver, 5)
                return Unit
            }
            25 -> {
                val receiver = input as l3.b0_2
                l3.z.g(receiver, str)
                receiver.c(l3.w_2.t, 0.0f)
                return Unit
            }
            26 -> {
                val text = input as String
                var result = str
                // When lk.m_2.D0(text) holds, the longer string wins and a tie goes to text: str
                // "abc" with text "xyz" gives "xyz", and with "ab" gives "abc". Otherwise
                // TextMerger.merge combines them with str first.
                if (lk.m_2.D0(text)) {
                    if (text.length >= result.length) {
                        result = text
                    }
                } else {
                    result = TextMerger.merge(result, text)
                }
                return result
            }
            27 -> {
                val receiver = input as l3.b0_2
                l3.z.f(receiver, 1)
                l3.z.g(receiver, str)
                return Unit
            }
            28 -> {
                (input as l3.b0_2).c(l3.w_2.L, str)
                return Unit
            }
        }
        // Fallback: str passes through lk.m_2.b1 with 200 before reaching l3.z.d, then l3.z.f gets
        // 0, whereas kind 27 gives it 1 before the text.
        val receiver = input as l3.b0_2
        l3.z.d(receiver, lk.m_2.b1(200, str))
        l3.z.f(receiver, 0)
        return Unit
    }
}
