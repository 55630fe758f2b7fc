package engine.app;

/**
 * A mutable pair of int fields cx and cy, both starting at 0.
 */
public class SIZE
{
	public int cx;
	public int cy;
}
