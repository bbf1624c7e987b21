/*
 * Adds to Themed a getDefaults that returns DefaultStyle.DEFAULT unless an implementer overrides
 * it.
 */
package config;

import theme.Themed;

public interface Styled extends Themed {
	default DefaultStyle getDefaults() {
		return DefaultStyle.DEFAULT;
	}
}
