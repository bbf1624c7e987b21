/*
 * Small text helpers: two that always throw, and a list joiner whose mask argument swaps in
 * defaults for the given separator or transformer.
 */
package text;

import java.util.List;
import java.util.NoSuchElementException;

import kotlin.jvm.functions.Function1;

public abstract class TextUtils2 {
	/**
	 * The Void return type never yields a value, because the method always throws
	 * NoSuchElementException.
	 */
	public static final Void throwNoSuchElement(String str) {
		throw new NoSuchElementException(str);
	}

	public static final void throwUnsupported(String str) {
		throw new UnsupportedOperationException(str);
	}

	public static String joinToString(List list, String str, Function1 transformer, int i) {
		// Bit 1 replaces str with ", ", bit 2 drops the opening [\n\t, bit 4 drops the closing
		// \n], and bit 32 ignores transformer. Example: ["a", 1] with i = 7 gives "a, 1"; with i =
		// 0 and str "|" it gives [\n\ta|1\n].
		String str2 = (i & 1) != 0 ? ", " : str;
		String str3 = (i & 2) != 0 ? "" : "[\n\t";
		String str4 = (i & 4) != 0 ? "" : "\n]";
		Function1 transformer2 = (i & 32) != 0 ? null : transformer;
		StringBuilder sb = new StringBuilder();
		sb.append(str3);
		int size = list.size();
		int i2 = 0;
		for (int index = 0; index < size; index++) {
			Object next = list.get(index);
			i2++;
			// Counting the elements puts the separator before each element except the first, so an
			// empty list yields only the prefix and suffix.
			if (i2 > 1) {
				sb.append(str2);
			}
			if (transformer2 != null) {
				sb.append((CharSequence) transformer2.invoke(next));
			} else if ((next == null || (next instanceof CharSequence))) {
				// A null element appends the text null.
				sb.append((CharSequence) next);
			} else if (next instanceof Character) {
				sb.append(((Character) next).charValue());
			} else {
				sb.append((CharSequence) next.toString());
			}
		}
		sb.append(str4);
		return sb.toString();
	}
}
