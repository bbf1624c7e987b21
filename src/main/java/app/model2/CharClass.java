package app.model2;

import java.util.function.IntPredicate;

/**
 * Kind 0 accepts letters, digits and any other unlisted code point; for example, 'a' passes while
 * '!' and a space fail.
 */
public final class CharClass implements IntPredicate {
    public final int kind;

    public CharClass(int i) {
        this.kind = i;
    }

    @Override
    public final boolean test(int i) {
        switch (this.kind) {
            case 0:
                // false for whitespace, U+FE0F, U+200D, marks, space separators, surrogates, punctuation and symbols
                boolean z = true;
                if (!Character.isWhitespace(i) && i != 65039 && i != 8205) {
                    byte typeOf = (byte) Character.getType(i);
                    if (typeOf == 23 || typeOf == 20 || typeOf == 21 || typeOf == 22 || typeOf == 29 || typeOf == 30 || typeOf == 24 || typeOf == 25 || typeOf == 26 || typeOf == 27 || typeOf == 28 || typeOf == 12 || typeOf == 6 || typeOf == 7 || typeOf == 19) {
                        z = true;
                    } else {
                        z = false;
                    }
                }
                return !z;
            // The comparison is inclusive, so 11904 itself passes.
            default:
                // code points from the CJK radicals block upward
                return i >= 11904;
        }
    }
}
