/*
 * Immutable bundle of width and height bounds, line spacing, and two JSON objects for styles and
 * attributes, all set once through the constructor.
 */
package app.text.measure;

import org.json.JSONObject;

public final class TextStyleSpec {
	public final float minWidth;
	public final float maxWidth;
	public final float minHeight;
	public final float maxHeight;
	public final float lineSpacing;
	/**
	 * Both JSON objects are stored by reference, so later changes to the passed objects show
	 * through these fields.
	 */
	public final JSONObject styles;
	public final JSONObject attributes;
	
  // The first float and the boolean are accepted but not stored.
  public TextStyleSpec(float reserved, float minWidth, float maxWidth, float minHeight, float maxHeight, float lineSpacing, boolean flag, JSONObject styles, JSONObject attributes) {
  	this.minWidth = minWidth;
  	this.maxWidth = maxWidth;
  	this.minHeight = minHeight;
  	this.maxHeight = maxHeight;
    this.lineSpacing = lineSpacing;
    this.styles = styles;
    this.attributes = attributes;
  }
}
