/*
 * Holds one static composition local whose default is a SpecBuilder created with 9, set once when
 * the class loads.
 */
package app.model;

import androidx.compose.runtime.StaticProvidableCompositionLocal;

import app.tasks.SpecBuilder;

public abstract class PrimarySpecs {
	public static final StaticProvidableCompositionLocal SPEC;
    static {
		SPEC = new StaticProvidableCompositionLocal(new SpecBuilder(9));
    }
}
