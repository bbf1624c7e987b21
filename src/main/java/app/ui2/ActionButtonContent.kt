package app.ui2

// Composable content for buttons and list items; kind selects which content is emitted.
class ActionButtonContent(@JvmField val kind: Int) : (Any?, Any?, Any?) -> Any? {
    // Each branch skips its content when the composer reports nothing changed.
    override fun invoke(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? = when (kind) {
        // kind picks one branch. receiver is never read, and composerArg must be a p1.p_2 and
        // changedArg an Int, or the casts throw ClassCastException. Every branch returns Unit.
        0 -> {
            val composer = composerArg as p1.p_2
            val changed = changedArg as Int
            // The test is false only when bit 4 of changed is set and bit 0 is clear. For example,
            // 16 and 0x11 is 16, so the test is false, while 17 and 0 both give true. Bit 0 is
            // also passed on separately as the first argument.
            if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                l1.f6_2.b("Recover task", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
            } else {
                composer.W()
            }
            Unit
        }
        1 -> {
            val composer = composerArg as p1.p_2
            val changed = changedArg as Int
            if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                // Both empty-list texts use style field k and the secondary text color, and their
                // last integer is 131064 rather than the 262142 used where only the text is
                // passed.
                val style = (composer.j(l1.r6_2.a) as l1.q6_2).k
                val color = ChatTypography.getSecondaryTextColor(composer)
                // Only this branch wraps the 12 modifier with the "sidebar.empty" string. Kind 2
                // passes the same modifier without it.
                l1.f6_2.b("No tasks yet", e3.j0_2.t(p0.f_2.D(d2.o_2.a, 12), "sidebar.empty"), color, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, style, composer, 54, 0, 131064)
            } else {
                composer.W()
            }
            Unit
        }
        2 -> {
            val composer = composerArg as p1.p_2
            val changed = changedArg as Int
            if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                val style = (composer.j(l1.r6_2.a) as l1.q6_2).k
                val color = ChatTypography.getSecondaryTextColor(composer)
                l1.f6_2.b("No matching tasks", p0.f_2.D(d2.o_2.a, 12), color, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, style, composer, 54, 0, 131064)
            } else {
                composer.W()
            }
            Unit
        }
        3 -> {
            val composer = composerArg as p1.p_2
            val changed = changedArg as Int
            if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                // Unlike the other "Cancel" branches, this one passes 1 in the twelfth position,
                // and its last two integers are 24576 and 245758 instead of 0 and 262142.
                l1.f6_2.b("Cancel", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 1, 0, null, composer, 6, 24576, 245758)
            } else {
                composer.W()
            }
            Unit
        }
        4 -> {
            val composer = composerArg as p1.p_2
            val changed = changedArg as Int
            if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                l1.f6_2.b("Remove header", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
            } else {
                composer.W()
            }
            Unit
        }
        5 -> {
            val composer = composerArg as p1.p_2
            val changed = changedArg as Int
            if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                l1.f6_2.b("Add header", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
            } else {
                composer.W()
            }
            Unit
        }
        6 -> {
            val composer = composerArg as p1.p_2
            val changed = changedArg as Int
            if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                l1.f6_2.b("Test saved connection", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
            } else {
                composer.W()
            }
            Unit
        }
        7 -> {
            val composer = composerArg as p1.p_2
            val changed = changedArg as Int
            if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                l1.f6_2.b("Delete connection", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
            } else {
                composer.W()
            }
            Unit
        }
        8 -> {
            val composer = composerArg as p1.p_2
            val changed = changedArg as Int
            if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                l1.f6_2.b("Done", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
            } else {
                composer.W()
            }
            Unit
        }
        9 -> {
            val composer = composerArg as p1.p_2
            val changed = changedArg as Int
            if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                l1.f6_2.b("Delete", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
            } else {
                composer.W()
            }
            Unit
        }
        10 -> {
            val composer = composerArg as p1.p_2
            val changed = changedArg as Int
            if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                l1.f6_2.b("Cancel", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
            } else {
                composer.W()
            }
            Unit
        }
        11 -> {
            val composer = composerArg as p1.p_2
            val changed = changedArg as Int
            if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                l1.f6_2.b("Done", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
            } else {
                composer.W()
            }
            Unit
        }
        12 -> {
            val composer = composerArg as p1.p_2
            val changed = changedArg as Int
            if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                l1.f6_2.b("Privacy and retention details", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
            } else {
                composer.W()
            }
            Unit
        }
        13 -> {
            val composer = composerArg as p1.p_2
            val changed = changedArg as Int
            if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                l1.f6_2.b("Try again", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
            } else {
                composer.W()
            }
            Unit
        }
        14 -> {
            val composer = composerArg as p1.p_2
            val changed = changedArg as Int
            if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                // Passing s3.k_2.g in the fifth position goes with 1572870 and 262078 here, where
                // the plain branches use 6 and 262142.
                l1.f6_2.b("Done", null, 0L, 0L, s3.k_2.g, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 1572870, 0, 262078)
            } else {
                composer.W()
            }
            Unit
        }
        15 -> {
            val composer = composerArg as p1.p_2
            val changed = changedArg as Int
            if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                l1.f6_2.b("Share", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
            } else {
                composer.W()
            }
            Unit
        }
        16 -> {
            val composer = composerArg as p1.p_2
            val changed = changedArg as Int
            if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                // Kinds 16 and 17 share every argument except the text, including nm.b_2.v(16),
                // s3.k_2.d and the integers 1597446 and 262062.
                l1.f6_2.b("Cancel", null, 0L, nm.b_2.v(16), s3.k_2.d, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 1597446, 0, 262062)
            } else {
                composer.W()
            }
            Unit
        }
        17 -> {
            val composer = composerArg as p1.p_2
            val changed = changedArg as Int
            if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                l1.f6_2.b("Review access", null, 0L, nm.b_2.v(16), s3.k_2.d, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 1597446, 0, 262062)
            } else {
                composer.W()
            }
            Unit
        }
        18 -> {
            val composer = composerArg as p1.p_2
            val changed = changedArg as Int
            if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                ChatTypography.SectionLabel(6, 2, null, "Tasks", composer)
            } else {
                composer.W()
            }
            Unit
        }
        19 -> {
            val composer = composerArg as p1.p_2
            val changed = changedArg as Int
            // This kind emits nothing. When the test passes, the branch simply returns Unit.
            if (!composer.T(changed and 1, (changed and 0x11) != 16)) {
                composer.W()
            }
            Unit
        }
        20 -> {
            val composer = composerArg as p1.p_2
            val changed = changedArg as Int
            if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                l1.f6_2.b("Not now", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
            } else {
                composer.W()
            }
            Unit
        }
        21 -> {
            val composer = composerArg as p1.p_2
            val changed = changedArg as Int
            if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                AiConsentDisclosure(0, composer)
            } else {
                composer.W()
            }
            Unit
        }
        22 -> {
            val composer = composerArg as p1.p_2
            val changed = changedArg as Int
            if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                l1.i1_2.b(ChatIconDefaults.askIcon(), null, p0.g2_2.m(d2.o_2.a, 18), ChatTypography.getMutedColor(composer), composer, 432, 0)
                val bodyStyle = (composer.j(l1.r6_2.a) as l1.q6_2).m
                l1.f6_2.b("Ask Impo", null, ChatTypography.getSubtextColor(composer), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, bodyStyle, composer, 6, 0, 131066)
            } else {
                composer.W()
            }
            Unit
        }
        23 -> {
            val composer = composerArg as p1.p_2
            val changed = changedArg as Int
            if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                l1.f6_2.b("Cancel", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
            } else {
                composer.W()
            }
            Unit
        }
        24 -> {
            val composer = composerArg as p1.p_2
            val changed = changedArg as Int
            if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                l1.f6_2.b("Cancel", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
            } else {
                composer.W()
            }
            Unit
        }
        25 -> {
            val composer = composerArg as p1.p_2
            val changed = changedArg as Int
            if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                // Only the color in the third position is added here, and the last integer drops
                // from 262142 to 262138 with it.
                l1.f6_2.b("Options", null, ChatTypography.getSecondaryTextColor(composer), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262138)
            } else {
                composer.W()
            }
            Unit
        }
        26 -> {
            val composer = composerArg as p1.p_2
            val changed = changedArg as Int
            if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                l1.f6_2.b("Keep", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
            } else {
                composer.W()
            }
            Unit
        }
        27 -> {
            val composer = composerArg as p1.p_2
            val changed = changedArg as Int
            if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                l1.f6_2.b("Move", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
            } else {
                composer.W()
            }
            Unit
        }
        28 -> {
            val composer = composerArg as p1.p_2
            val changed = changedArg as Int
            if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                l1.f6_2.b("Cancel", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
            } else {
                composer.W()
            }
            Unit
        }
        else -> {
            // Any kind outside 0..28, negatives included, lands here and emits "Cancel" instead of
            // failing.
            val composer = composerArg as p1.p_2
            val changed = changedArg as Int
            if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                l1.f6_2.b("Cancel", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
            } else {
                composer.W()
            }
            Unit
        }
    }
}
