/*
 * Holds a public row and column pair with no behaviour.
 */
package unnamed;

final class Animation {
	
	public int row;
	public int column;
	
	public Animation() {}
}
