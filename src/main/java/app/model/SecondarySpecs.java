package app.model;

import app.compose.ChatThemeKey;

import app.tasks.SpecBuilder;

public abstract class SecondarySpecs {
	public static final ChatThemeKey SPEC;
    static {
		// Created once during class initialization; all users get this same instance.
		SPEC = new ChatThemeKey(new SpecBuilder(10));
    }
}
