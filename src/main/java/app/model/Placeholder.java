/*
 * A Player that ignores its settings argument and always passes 2 up to Player.
 */
package app.model;

import players.Player;

public final class Placeholder extends Player {
	public Placeholder(Object  settings) {
		super(2);
	}
}
