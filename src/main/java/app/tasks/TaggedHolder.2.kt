package app.tasks

import android.content.Context
import android.os.Handler
import android.view.Choreographer
import j7.d0_2
import j7.e0_2
import app.memory.search.x_2
import java.lang.ref.WeakReference

// The rest of TaggedHolder (TaggedHolder.kt): bodies that R8 merged in from library classes whose
// served versions keep the parts they use package-private, or do not have them. No project code
// constructs these kinds or calls these members; the libraries' own classes do this work. This file
// stays out of the build (excludes.txt).
// - findEmojiMatches, kind 22: androidx.emoji2.text.EmojiProcessor (walks the package-private
//   MetadataRepo.Node trie with EmojiProcessor.ProcessorSm)
// - kind 18: androidx.dynamicanimation.animation.AnimationHandler.FrameCallbackProvider16 (its
//   AnimationCallbackDispatcher is package-private)
// - release, kind 19: the per-player loading-state count of androidx.media3.exoplayer.DefaultLoadControl
//   (media3 after 1.5.1; 1.5.1's PlayerLoadingState has no count)
// - kind 20: the device-id change listener of media3's ExoPlayer (media3 after 1.5.1)
// - kind 25: the AudioTrack stream-event callback of androidx.media3.exoplayer.audio.DefaultAudioSink
//   (media3 after 1.5.1)
class TaggedHolder {

    /**
     * Scans the emoji trie from start and reports each match to callback. Returns
     * callback.getResult() once the input ends, the count limit is reached or the callback stops.
     */
    fun findEmojiMatches(
        sequence: CharSequence,
        start: Int,
        end: Int,
        maxEmojiCount: Int,
        replaceAll: Boolean,
        callback: i5.m_2
    ): Any? {
        val state = i5.o_2((secondValue as x_2).d as i5.r_2)
        var index = start
        // start must be below the length of sequence, because this read comes before any end
        // check.
        var codePoint = Character.codePointAt(sequence, index)
        var count = 0
        var proceed = true
        outer@ while (true) {
            val matchStart = index
            // The walk stops once maxEmojiCount matches are reported or the callback returns
            // false.
            while (index < end && count < maxEmojiCount && proceed) {
                val children = state.c.a
                val node = if (children == null) null else children.get(codePoint) as i5.r_2?
                // 1: no match, restart after the first code point; 2: keep walking; 3: emoji found
                val action: Int
                if (state.a != 2) {
                    if (node == null) {
                        state.a()
                        action = 1
                    } else {
                        state.a = 2
                        state.c = node
                        state.f = 1
                        action = 2
                    }
                } else if (node != null) {
                    state.c = node
                    state.f++
                    action = 2
                } else if (codePoint == 65038) {
                    state.a()
                    action = 1
                } else if (codePoint != 65039) {
                    val current = state.c
                    if (current.b != null) {
                        // A match of one code point counts only when state.b() accepts it.
                        if (state.f == 1) {
                            if (!state.b()) {
                                state.a()
                                action = 1
                            } else {
                                state.d = state.c
                                state.a()
                                action = 3
                            }
                        } else {
                            state.d = current
                            state.a()
                            action = 3
                        }
                    } else {
                        state.a()
                        action = 1
                    }
                } else {
                    // Code point 65039 extends the walk without moving to another trie node.
                    action = 2
                }
                state.e = codePoint
                if (action != 1) {
                    if (action != 2) {
                        if (action != 3) {
                            continue
                        }
                        // Unless replaceAll is set, a sequence the font already draws is skipped
                        // and not counted.
                        if (!replaceAll && checkGlyph(sequence, matchStart, index, state.d.b)) {
                            continue@outer
                        }
                        proceed = callback.o(sequence, matchStart, index, state.d.b)
                        count++
                        continue@outer
                    }
                    index += Character.charCount(codePoint)
                    if (index < end) {
                        codePoint = Character.codePointAt(sequence, index)
                    }
                    continue
                }
                // After a miss the scan resumes one code point past matchStart, not at index, so a
                // failed prefix does not hide a later emoji. A surrogate pair at matchStart moves
                // index by 2.
                index = Character.charCount(Character.codePointAt(sequence, matchStart)) + matchStart
                if (index < end) {
                    codePoint = Character.codePointAt(sequence, index)
                }
                continue@outer
            }
            // A match still open when the input ends is reported here, under the same count limit,
            // stop flag and glyph rule.
            if (state.a == 2 && state.c.b != null && (state.f > 1 || state.b()) && count < maxEmojiCount && proceed
                && (replaceAll || !checkGlyph(sequence, matchStart, index, state.c.b))) {
                callback.o(sequence, matchStart, index, state.c.b)
            }
            return callback.getResult()
        }
    }

    fun release(key: r7.a_2) {
        // The key must be registered, since a missing entry casts null and throws.
        val released = (firstValue as HashMap<Any?, Any?>).remove(key) as i7.k_2
        val holder = (thirdValue as h7.g_2).p[released] as h7.f_2?
        if (holder != null) {
            synchronized(holder) {
                // The count drops under the holder's own lock.
                holder.d--
            }
        }
    }

    constructor(metadata: x_2, spanFactory: bi.b_2, glyphChecker: i5.b_2, codePointSets: Set<*>) {
        this.kind = 22
        this.firstValue = spanFactory
        this.secondValue = metadata
        this.thirdValue = glyphChecker
        // Each set runs through the matcher with a limit of 1 and replaceAll on, during
        // construction.
        if (!codePointSets.isEmpty()) {
            for (entry in codePointSets) {
                val codePoints = entry as IntArray
                val text = String(codePoints, 0, codePoints.size)
                val callback = g.l0_2(text, 1)
                findEmojiMatches(text, 0, text.length, 1, true, callback)
            }
        }
    }

    constructor(source: pa.h_2) {
        this.kind = 18
        this.firstValue = source
        this.secondValue = Choreographer.getInstance()
        this.thirdValue = h5.a_2(this)
    }

    constructor(track: e0_2) {
        this.kind = 25
        this.thirdValue = track
        this.firstValue = o0_2.k(null)
        val handler = this.firstValue as Handler
        val callback = d0_2(this)
        this.secondValue = callback
        // Stream events arrive on the handler from o0_2.k(null).
        track.a.registerStreamEventCallback(h7.b0_2(handler, 1), callback)
    }

    constructor(owner: h7.g_2, key: i7.k_2) {
        this.kind = 19
        this.thirdValue = owner
        this.firstValue = HashMap<Any?, Any?>()
        this.secondValue = key
    }

    constructor(player: h7.c0_2, context: Context) {
        this.kind = 20
        this.thirdValue = player
        // The context is held weakly so this holder does not keep it alive.
        this.firstValue = WeakReference(context)
        val listener = h7.a0_2(this)
        this.secondValue = listener
        val handler: d7.i0_2 = player.w.a(player.u, null)
        context.registerDeviceIdChangeListener(h7.b0_2(handler, 0), listener)
    }
}
