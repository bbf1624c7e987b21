/*
 * Mutable holder pairing a tag string with an untyped list of children.
 */
package app.state;

import java.util.ArrayList;

public final class ElementBuffer {
	public final ArrayList children = new ArrayList<>();
	
  public String tag;
}
