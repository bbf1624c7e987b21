package app.model;

import app.compose.ChatThemeKey;

import app.tasks.SpecBuilder;

public abstract class PrimarySpecs {
	public static final ChatThemeKey SPEC;
    static {
		// Built once at class load and shared by every reader of SPEC.
		SPEC = new ChatThemeKey(new SpecBuilder(9));
    }
}
