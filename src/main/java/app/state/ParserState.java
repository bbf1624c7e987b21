/*
 * Mutable parser record whose constructor sets index, start, end and depth to -1, leaving the
 * flags false and name null.
 */
package app.state;

public final class ParserState {
	public final TokenState state = new TokenState(); 

  public String name;
  public boolean isOpen;
  public boolean isClosed;
  public boolean isFinal;
  public int depth;
  
  public ParserState() {
  	this.state.index = -1;
    this.state.start = -1;
    this.state.end = -1;
    this.depth = -1;
  }
}
