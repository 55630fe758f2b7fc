package engine.app;

/**
 * A mutable pair of int fields x and y, both starting at 0.
 */
public class POINT
{
	public int x;
	public int y;
}
