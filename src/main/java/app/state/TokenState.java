/*
 * Plain mutable record of a token's text, index, flag and start and end positions.
 */
package app.state;

public final class TokenState {
	public String text;
	public int index;
	public boolean flag;
	public int start;
	public int end;
}
