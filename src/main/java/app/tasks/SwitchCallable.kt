/*
 * Wraps a target object and an integer selector as a no-argument function. invoke() casts the
 * target to the type its branch expects, runs that branch and returns either a computed value or
 * Unit. The branches are unrelated to each other: among them are draining a set of hash tables
 * under a lock, collecting directory and jar roots from a class loader by reading each jar's zip
 * central directory, checking the preconditions for reading a back stack entry's saved state, and
 * picking the section that is visible. A target whose type does not match the selector fails with
 * ClassCastException. Any selector above 28 takes the final section-picking branch.
 */
package app.tasks

import app.tasks.f_2
import app.tasks.s_2
import android.app.Activity
import android.app.ActivityOptions
import android.app.PendingIntent
import android.app.RemoteAction
import android.os.Build
import android.util.Log
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.g1_2
import androidx.lifecycle.k1_2
import androidx.lifecycle.y0_2
import androidx.lifecycle.z
import app.model2.Family
import app.ui2.DragAnchorController
import app.ui2.Section
import app.ui2.ViewModelState
import cm.n0_2
import dl.u0_2
import app.chat.z0_2
import java.io.Closeable
import java.io.File
import java.io.IOException
import java.net.URI
import java.util.ArrayList
import java.util.Collections
import java.util.UUID
import ok.m0_2

class SwitchCallable(val target: Any?, val kind: Int) : () -> Any? {
    override operator fun invoke(): Any? {
        val k = kind
        val t = target
        when (k) {
            0 -> {
                t as f_2
                val d = t.d
                // d must be set before this callable runs; a null value throws instead of being
                // passed to t.a.d.
                if (d == null) {
                    throw IllegalArgumentException("Value should be initialized")
                }
                return t.a.d(t, d)
            }
            1 -> {
                val registry = (t as s_2).c
                if (registry != null) {
                    val bundle = a.a_2.e()
                    registry.b(bundle)
                    // The object from a.a_2.e() is returned only after registry.b has been given
                    // it and it is not empty; a null registry and an empty result both give null.
                    if (!bundle.isEmpty()) {
                        return bundle
                    }
                }
                return null
            }
            2 -> {
                ll.e_2.b(t as am.k_2)
                return Unit
            }
            3 -> {
                ll.e_2.b((t as kotlin.jvm.internal.Ref.ObjectRef<*>).element as Closeable)
                return Unit
            }
            4 -> {
                t as am.g_2
                // h must already be non-null here, because `!!` throws NullPointerException
                // otherwise.
                t.h!!.cancel()
                return Unit
            }
            5 -> {
                return y0_2.g(t as k1_2)
            }
            6 -> {
                t as b2.b0_2
                // The drain pass runs under t.g's lock and repeats for as long as t.c() returns
                // true once the lock is released. Because the lock is reentrant, a nested call on
                // the same thread finds the flag t.c already set and skips the pass instead of
                // starting a second one.
                do {
                    synchronized(t.g) {
                        if (!t.c) {
                            t.c = true
                            try {
                                val f = t.f
                                val items = f.a
                                val count = f.c
                                // For each of the first f.c entries in f.a, the value in every
                                // slot of m.g treated as occupied is passed to m.a, and then o.b()
                                // is called on that table.
                                for (i in 0 until count) {
                                    val m = items[i] as b2.a0_2
                                    val o = m.g
                                    val p = m.a
                                    val e = o.b
                                    val metadata = o.a
                                    // c is the index of the last metadata word scanned. A metadata
                                    // array with fewer than two words makes c negative, so
                                    // scanning is skipped and only o.b() runs.
                                    val c = metadata.size - 2
                                    if (c >= 0) {
                                        var group = 0
                                        while (true) {
                                            var j = metadata[group]
                                            // Skip groups whose control bytes mark no occupied slot
                                            if (j.inv() shl 7 and j and -9187201950435737472L != -9187201950435737472L) {
                                                // Every group before c scans 8 slots and group c
                                                // scans 7. For group 3 with c 5, (3-5).inv() is 1
                                                // and ushr 31 gives 0, so the count is 8. For group
                                                // equal to c, (0).inv() is -1 and ushr 31 gives 1,
                                                // so the count is 7.
                                                val slots = 8 - ((group - c).inv() ushr 31)
                                                for (slot in 0 until slots) {
                                                    // A low byte below 128 is treated as occupied. Its
                                                    // value sits at index group*8+slot of e, so group 2,
                                                    // slot 3 reads e[19]. Shifting j by 8 brings the
                                                    // next slot's byte into the low position.
                                                    if (j and 255L < 128L) {
                                                        p.invoke(e[(group shl 3) + slot])
                                                    }
                                                    j = j shr 8
                                                }
                                                // A group scanned with fewer than 8 slots is the
                                                // last one, so the scan ends after it.
                                                if (slots != 8) {
                                                    break
                                                }
                                            }
                                            if (group == c) {
                                                break
                                            }
                                            group++
                                        }
                                    }
                                    o.b()
                                }
                            } finally {
                                // The flag is reset in finally so that an exception thrown from
                                // m.a cannot leave it set and make every later call skip the pass.
                                t.c = false
                            }
                        }
                    }
                } while (t.c())
                return Unit
            }
            7 -> {
                t as bl.g_2
                return u0_2.h(t, t.k)
            }
            8 -> {
                t as m0_2
                t.b()
                return Unit
            }
            9 -> {
                return (t as f1.e_2).L()
            }
            10 -> {
                (t as b1.g_2).close()
                return Unit
            }
            11 -> {
                t as RemoteAction
                val pendingIntent = t.actionIntent
                if (Build.VERSION.SDK_INT >= 34) {
                    try {
                        pendingIntent.send(
                            androidx.credentials.provider.utils.c_2.e(
                                ActivityOptions.makeBasic()
                            ).toBundle()
                        )
                    } catch (e2: PendingIntent.CanceledException) {
                        Log.e("TextClassification", "error sending pendingIntent: $pendingIntent error: $e2")
                    }
                } else {
                    pendingIntent.send()
                }
                return Unit
            }
            12 -> {
                t as dm.g_2
                val classLoader = t.b
                val fileSystem = t.c
                // Directory roots: each resource URL for the empty name that uses the file
                // protocol becomes a pair of the file system and its path; URLs with any other
                // protocol are dropped.
                val resources = classLoader.getResources("")

                // Java Enumeration
                val result = Collections.list(resources)

                val pairs = ArrayList<Any>()

                for (url in result) {
                    val element = if (url.protocol != "file") {
                        null
                    } else {
                        val uri = url.toURI()
                        val path = qg.b_2.v(File(uri))
                        pj.k_2(fileSystem, path)
                    }
                    if (element != null) pairs.add(element)
                }

                val resources2 = classLoader.getResources("META-INF/MANIFEST.MF")

                val result2 = Collections.list(resources2)

                val pairs2 = ArrayList<Any>()

                for (url in result2) {
                    val s = url.toString()
                    var element: Any? = null
                    // Only manifest URLs starting with jar:file: are read as archives. When
                    // suffixStart is -1, no archive is opened and nothing is added for that URL.
                    if (lk.t.k0(s, "jar:file:", false)) {
                        val suffixStart = lk.m_2.F0(6, s, "!")
                        if (suffixStart != -1) {
                            // The substring starts at index 4 to drop the leading jar: and ends at
                            // suffixStart. For jar:file:/lib/x.jar!/META-INF/MANIFEST.MF with
                            // suffixStart at the '!', this gives file:/lib/x.jar.
                            val uri = URI.create(s.substring(4, suffixStart))
                            val zipPath = qg.b_2.v(File(uri))
                            val fileHandle = fileSystem.L(zipPath)
                            val zipFileSystem: n0_2 = try {
                                // A zip end-of-central-directory record takes at least 22 bytes,
                                // so a shorter file is rejected, and the scan starts at the last
                                // position where such a record could begin.
                                var scanOffset = fileHandle.size() - 22
                                if (scanOffset < 0L) {
                                    throw IOException("not a zip: size=" + fileHandle.size())
                                }
                                // The archive comment length is a 16-bit field, so the backward
                                // scan goes at most 65536 bytes further, or stops at the file
                                // start. For a 100-byte file, the scan runs from offset 78 down to
                                // 0.
                                val stopOffset = Math.max(scanOffset - 65536L, 0L)
                                var found: n0_2? = null
                                // Scan backwards for the end of central directory record
                                do {
                                    val source = cm.b_2.c(fileHandle.a(scanOffset))
                                    var record: ah.i_2? = null
                                    var commentByteCount = 0
                                    try {
                                        // A value other than the end-record signature means the
                                        // record does not start at this offset, and the scan moves
                                        // one byte earlier.
                                        if (source.s() == 101010256) {
                                            val diskNumber = source.y().toInt() and 0xffff
                                            val diskWithCentralDir = source.y().toInt() and 0xffff
                                            val entryCount = (source.y().toInt() and 0xffff).toLong()
                                            // The record gives this disk's number, the disk
                                            // holding the directory, and the entry counts for this
                                            // disk and in total. Any nonzero disk number, or
                                            // counts that differ, marks a multi-disk archive,
                                            // which is rejected.
                                            if (entryCount != (source.y().toInt() and 0xffff).toLong() || diskNumber != 0 || diskWithCentralDir != 0) {
                                                throw IOException("unsupported zip: spanned")
                                            }
                                            // Skips the 4-byte central directory size; entries are
                                            // read by count, so the size is not needed.
                                            source.skip(4L)
                                            val centralDirectoryOffset = source.s().toLong() and 0xffffffffL
                                            commentByteCount = source.y().toInt() and 0xffff
                                            record = ah.i_2(entryCount, commentByteCount, centralDirectoryOffset)
                                            source.I(commentByteCount.toLong())
                                        }
                                    } finally {
                                        source.close()
                                    }
                                    if (record != null) {
                                        var centralDirectory: ah.i_2 = record
                                        // A zip64 locator directly precedes the end record
                                        val zip64LocatorOffset = scanOffset - 20
                                        // The zip64 locator is looked for 20 bytes before the end
                                        // record. When it is found, the 64-bit entry count and
                                        // directory offset from the zip64 record replace the end
                                        // record's values, and the comment length is kept.
                                        if (zip64LocatorOffset > 0L) {
                                            val locatorSource = cm.b_2.c(fileHandle.a(zip64LocatorOffset))
                                            var locatorError: Throwable? = null
                                            try {
                                                if (locatorSource.s() == 117853008) {
                                                    val diskWithCentralDir = locatorSource.s()
                                                    val zip64RecordOffset = locatorSource.u()
                                                    // The locator must report exactly 1 disk and a
                                                    // directory on disk 0; anything else is treated as a
                                                    // spanned archive.
                                                    if (locatorSource.s() != 1 || diskWithCentralDir != 0) {
                                                        throw IOException("unsupported zip: spanned")
                                                    }
                                                    val zip64Source = cm.b_2.c(fileHandle.a(zip64RecordOffset))
                                                    var zip64Error: Throwable? = null
                                                    try {
                                                        val signature = zip64Source.s()
                                                        if (signature != 101075792) {
                                                            throw IOException(
                                                                "bad zip: expected " + dm.b_2.d(101075792) + " but was " + dm.b_2.d(signature)
                                                            )
                                                        }
                                                        // Skips the 8-byte record size and the two 2-byte
                                                        // version fields to reach the disk numbers.
                                                        zip64Source.skip(12L)
                                                        val diskNumber = zip64Source.s()
                                                        val diskWithCentralDir64 = zip64Source.s()
                                                        val entryCount = zip64Source.u()
                                                        if (entryCount != zip64Source.u() || diskNumber != 0 || diskWithCentralDir64 != 0) {
                                                            throw IOException("unsupported zip: spanned")
                                                        }
                                                        // Skips the 8-byte central directory size to reach
                                                        // its offset.
                                                        zip64Source.skip(8L)
                                                        val centralDirectoryOffset = zip64Source.u()
                                                        centralDirectory = ah.i_2(entryCount, commentByteCount, centralDirectoryOffset)
                                                    } catch (e5: Throwable) {
                                                        // Every source is closed on both paths. If closing
                                                        // fails while an earlier error is being handled,
                                                        // that failure is passed to pj.a_2.a together with
                                                        // the first error, and the first error is the one
                                                        // rethrown. A close failure after a success becomes
                                                        // the thrown error itself.
                                                        try {
                                                            zip64Source.close()
                                                        } catch (e6: Throwable) {
                                                            pj.a_2.a(e5, e6)
                                                        }
                                                        zip64Error = e5
                                                    }
                                                    if (zip64Error == null) {
                                                        try {
                                                            zip64Source.close()
                                                        } catch (e5: Throwable) {
                                                            zip64Error = e5
                                                        }
                                                    }
                                                    if (zip64Error != null) {
                                                        throw zip64Error
                                                    }
                                                }
                                            } catch (e4: Throwable) {
                                                try {
                                                    locatorSource.close()
                                                } catch (e5: Throwable) {
                                                    pj.a_2.a(e4, e5)
                                                }
                                                locatorError = e4
                                            }
                                            if (locatorError == null) {
                                                try {
                                                    locatorSource.close()
                                                } catch (e4: Throwable) {
                                                    locatorError = e4
                                                }
                                            }
                                            if (locatorError != null) {
                                                throw locatorError
                                            }
                                        }
                                        val entries = ArrayList<dm.i_2>()
                                        val cdSource = cm.b_2.c(fileHandle.a(centralDirectory.b))
                                        var cdError: Throwable? = null
                                        try {
                                            val entryCount = centralDirectory.a
                                            var index = 0L
                                            while (index < entryCount) {
                                                val entry = dm.b_2.e(cdSource)
                                                // Local file headers must lie before the central
                                                // directory, so an entry whose offset is at or past
                                                // the directory offset is rejected as corrupt.
                                                if (entry.h >= centralDirectory.b) {
                                                    throw IOException("bad zip: local file header offset >= central directory offset")
                                                }
                                                // Only entries for which qg.b_2.q(entry.a) returns
                                                // true go into the index built from them below.
                                                if (qg.b_2.q(entry.a)) {
                                                    entries.add(entry)
                                                }
                                                index += 1L
                                            }
                                        } catch (e5: Throwable) {
                                            try {
                                                cdSource.close()
                                            } catch (e6: Throwable) {
                                                pj.a_2.a(e5, e6)
                                            }
                                            cdError = e5
                                        }
                                        if (cdError == null) {
                                            try {
                                                cdSource.close()
                                            } catch (e5: Throwable) {
                                                cdError = e5
                                            }
                                        }
                                        if (cdError != null) {
                                            throw cdError
                                        }
                                        val map = dm.b_2.b(entries)
                                        found = n0_2(zipPath, fileSystem, map)
                                        // The first offset found while scanning backwards that
                                        // holds a valid end record wins, and the scan stops there.
                                        break
                                    }
                                    scanOffset += -1L
                                } while (scanOffset >= stopOffset)
                                // Reaching stopOffset without finding a record throws this
                                // IOException, and the catch below closes the handle before
                                // rethrowing it.
                                found ?: throw IOException("not a zip: end of central directory signature not found")
                            } catch (e2: Throwable) {
                                try {
                                    fileHandle.close()
                                } catch (e5: Throwable) {
                                    pj.a_2.a(e2, e5)
                                }
                                throw e2
                            }
                            // On success the handle is closed and any close failure is ignored.
                            // The archive view is then paired with dm.g_2.g as its root.
                            try {
                                fileHandle.close()
                            } catch (e2: Throwable) {
                            }
                            element = pj.k_2(zipFileSystem, dm.g_2.g)
                        }
                    }
                    if (element != null) pairs2.add(element)
                }

                // The directory roots and the jar roots are passed to qj.m_2.w1, directory roots
                // first.
                return qj.m_2.w1(pairs, pairs2)
            }
            13 -> {
                t as e1.l_2
                // t.C selects between computing e1.j_2.b(t) and returning the shared value
                // b1.c_2.b.
                if (t.C) return e1.j_2.b(t) else return b1.c_2.b
            }
            14 -> {
                t as ea.h_2
                val name = t.b
                // With no name, or with t.d false, the name is passed on as given. Otherwise it is
                // turned into an absolute path under the context's no-backup files directory. In
                // both cases the result then has write-ahead logging set from t.n.
                return if (name == null || !t.d) {
                    ea.g_2(t.a, t.b, gc.b_2(7), t.c, t.g)
                } else {
                    val file: File = File(t.a.getNoBackupFilesDir(), name)
                    ea.g_2(
                        t.a,
                        file.absolutePath,
                        gc.b_2(7),
                        t.c,
                        t.g
                    )
                }.apply { setWriteAheadLoggingEnabled(t.n) }
            }
            15 -> {
                t as f9.j_2
                val state = t.r
                // The saved state is only available after the entry is added to the back stack and
                // before its lifecycle reaches DESTROYED. Both limits are checked before the
                // handle is fetched.
                if (!state.b) {
                    throw IllegalStateException("You cannot access the NavBackStackEntry's SavedStateHandle until it is added to the NavController's back stack (i.e., the Lifecycle of the NavBackStackEntry reaches the CREATED state).")
                }
                if ((state.l as z).d == androidx.lifecycle.p_2.DESTROYED) {
                    throw IllegalStateException("You cannot access the NavBackStackEntry's SavedStateHandle after the NavBackStackEntry is destroyed.")
                }
                return ((bb.h_2.h(
                    state.c as f9.j_2,
                    (state.n as pj.p_2<*>).value as g1_2,
                    4
                ).a(i9.b_2::class)) as i9.b_2).b
            }
            16 -> {
                return UUID.randomUUID().toString()
            }
            17 -> {
                val file: File = (t as c2.d_2).invoke() as File
                // The extension taken from the file name by lk.m_2.W0 must equal preferences_pb,
                // as the message below states. Only then is the absolute file returned.
                if ("preferences_pb" == lk.m_2.W0('.', file.name, "")) {
                    return file.absoluteFile
                }
                throw IllegalStateException("File extension for file: $file does not match required extension for Preferences file: preferences_pb".toString())
            }
            18 -> {
                t as gh.a_2
                t.a.await()
                return Unit
            }
            19 -> {
                t as z0_2
                val f = t.f
                // g becomes the numeric value of f.l as a Long, or 0 when f is null.
                t.g = if (f != null) (f.l.value as Number).toLong() else 0L
                return Unit
            }
            20 -> {
                t as h1.m_2
                val systemService = t.b.context.getSystemService("input_method")
                return systemService as InputMethodManager
            }
            21 -> {
                t as h1.t
                return BaseInputConnection(t.a, false)
            }
            22 -> {
                t as i1.q_2
                t.S = null
                d3.l_2.m(t)
                d3.l_2.l(t)
                d3.l_2.k(t)
                // After clearing the field, the three d3.l_2 calls run on t in this order, and the
                // branch then reports true.
                return true
            }
            23 -> {
                t as i1.u_2
                t.N = null
                d3.l_2.m(t)
                d3.l_2.l(t)
                d3.l_2.k(t)
                return true
            }
            24 -> {
                t as h0.b_2
                // The result is true only when t.d() is strictly positive; zero and negative
                // values give false.
                return (t.d() as Number).toFloat() > 0.0f
            }
            25 -> {
                // A null activity counts as not changing configuration.
                return (t as Activity?)?.isChangingConfigurations() ?: false
            }
            26 -> {
                t as DragAnchorController
                val sheet = t.layoutInfo()
                val unit = t.offset()
                val halfHeight = sheet.halfHeight()
                // The result is true when the offset is at most 40 density-scaled units past half
                // the sheet height. For example, with density 2 and halfHeight 500, offsets up to
                // 580 pass.
                return unit <= 40 * sheet.density + halfHeight
            }
            27 -> {
                t as e3.y0_2
                t.a("https://www.openstreetmap.org/copyright")
                return Unit
            }
            28 -> {
                t as Family
                return p1.q_2.E(t.state)
            }
            else -> {
                val obj2 = this.target as ViewModelState

                // A section already stored in textState is returned unchanged; the visibility
                // search below runs only when it is null.
                val state = obj2.textState.value as Section?
                if (state != null) {
                    return state
                }
                val h = Section.entries
                // lst holds each section's selectedIds value and lst2 its removedIds value, both
                // in Section.entries order with 0 for a missing key, so both lists have one entry
                // per section.
                val lst = ArrayList<Float>(qj.n_2.J0(h, 10))
                for (component: Section in h) {
                    val valOrNull = obj2.selectedIds.get(component)
                    lst.add(if (valOrNull != null) (valOrNull as Float).toFloat() else 0.0f)
                }
                val h2 = Section.entries
                val lst2 = ArrayList<Float>(qj.n_2.J0(h2, 10))
                for (component2: Section in h2) {
                    val valOrNull2 = obj2.removedIds.get(component2)
                    lst2.add(if (valOrNull2 != null) (valOrNull2 as Float).toFloat() else 0.0f)
                }
                val f = obj2.listState.a.f()
                val f2 = obj2.progress.f()
                val index = lst.size
                var i = 0

                // First section whose visible share covers at least a fifth of its size
                var iVar: Int? = null
                while (i < index) {
                    // A null or non-positive value taken from lst2 skips the section.
                    val f3 = qj.m_2.d1(i, lst2) as Float?
                    if (f3 != null && f3 > 0.0f) {
                        // The overlap of the span from lst[i] to lst[i]+f3 with the window from f
                        // to f+f2 must reach a fifth of f3. For example, start 100, size 50,
                        // window 120 to 200 gives min(150,200) minus max(100,120), which is 30.
                        // That is at least 10, so this section is chosen.
                        if (Math.min(lst.get(i) + f3, f + f2) - Math.max(lst.get(i), f) >= f3 * 0.2f) {
                            iVar = i
                            break
                        }
                    }
                    i++
                }
                var section: Section? = null
                if (iVar != null) {
                    section = Section.entries.get(iVar)
                }
                // When no section qualifies, People is returned as the default.
                if (section == null) {
                    return Section.People
                }
                return section
            }
        }
    }
}
