/*
 * Supplies values on demand. The kind selects one branch of the when, and invoke builds that value
 * on each call. Most branches return kotlinx.serialization serializers composed with the dl
 * helpers, enum serializers, or one polymorphic serializer over four subclasses. Two branches
 * return plain values instead: false and the current clock time. Kind 7 returns a BitSet computed
 * by scanning every Unicode code point, so each call repeats that full scan.
 */
package app.intelligence

import java.text.Normalizer
import java.util.BitSet
import kotlinx.serialization.KSerializer

class SerializerProvider(val kind: Int) : () -> Any {
    override fun invoke(): Any =
        when (kind) {
            0 -> dl.d_2(dl.j1_2, 0)

            1 -> dl.d_2(dl.z, 0)

            2 -> dl.i0_2(dl.j1_2, dl.d_2(dl.j1_2, 0))

            3 -> dl.d_2(dl.j1_2, 0)

            4 -> dl.d_2(dl.j1_2, 0)

            5 -> dl.d_2(dl.j1_2, 0)

            6 -> dl.i0_2(dl.j1_2, dl.d_2(dl.j1_2, 0))

            // Combining marks that NFD reorders when they follow U+0345, plus U+0345 itself.
            7 -> BitSet(0x110000).apply {
                set(0x345)
                // Every code point is visited, and only the general categories Mn, Mc and Me reach
                // the costly Normalizer calls.
                for (c in 0 until
                    0x110000) {
                    val t = Character.getType(c)
                    if (t == Character.NON_SPACING_MARK.toInt() || t == Character.COMBINING_SPACING_MARK.toInt() || t == Character.ENCLOSING_MARK.toInt()) {
                        val s = String(Character.toChars(c))
                        // The first test rules out marks that NFD changes on their own, so any
                        // change in the second test comes from canonical reordering against
                        // U+0345, not from decomposition.
                        if (Normalizer.normalize(s, Normalizer.Form.NFD) == s && Normalizer.normalize("\u0345$s", Normalizer.Form.NFD) !=
                            "\u0345$s"
                        ) {
                            set(c)
                        }
                    }
                }
            }

            8 -> dl.d_2(dl.j1_2, 0)

            9 -> dl.d_2(dl.r_2, 0)

            10 -> dl.d_2(dl.r_2, 0)

            11 -> dl.d_2(dl.r_2, 0)

            12 -> false

            // Read on each invoke, so every call returns the current time.
            13 -> Clock.currentTime()

            14 -> IndexFailure.Kind.serializer()

            // The serial names are literal strings, so they stay the same if the Kotlin classes
            // are renamed or moved.
            15 -> dl.u0_2.g("com.cyvidex.intelligence.IndexFailure.Kind", IndexFailure.Kind.values())

            16 -> dl.u0_2.g("com.cyvidex.intelligence.IndexFocus", IndexFocus.values())

            17 -> LazySerializers6.serializer()

            18 -> dl.d_2(SetMember.serializer(), 1)

            19 -> IndexFocus.serializer()

            20 -> NestedValue.serializer()

            // The four subclasses and their serializers sit in matching positions. Everything gets
            // a serializer built by dl.w_2 from the object itself, with no annotations.
            21 ->
                zk.e_2(
                    LazySerializers6::class,
                    arrayOf(
                        Chosen::class,
                        Everything::class,
                        Sliding::class,
                        Ranged::class,
                    ),
                    arrayOf<KSerializer<*>>(
                        ChosenSerializer,
                        dl.w_2(Everything, arrayOf<Annotation>()),
                        SlidingSerializer,
                        RangedSerializer,
                    ),
                    arrayOf<Annotation>(),
                )

            22 -> dl.d_2(dl.j1_2, 1)

            23 -> dl.w_2(Everything, arrayOf<Annotation>())

            24 -> dl.d_2(ChatViewModel, 0)

            25 -> dl.i0_2(dl.j1_2, ChatViewModel)

            26 -> dl.d_2(dl.j1_2, 0)

            27 -> dl.d_2(dl.g0_2, 0)

            // Kind 28 uses the generated serializer. Any kind outside 0 to 28 falls to the else
            // branch, which builds one by hand with five names listed in step with
            // Interest.Status.values() and five null slots.
            28 -> Interest.Status.serializer()

            else ->
                dl.u0_2.f(
                    "com.cyvidex.intelligence.Interest.Status",
                    Interest.Status.values(),
                    arrayOf("active", "emerging", "lapsed", "typical", "moment"),
                    arrayOfNulls(5),
                )
        }
}
