/*
 * Float rectangle given by its four edges: left, top, right and bottom.
 */
package engine.app;

public class SRectFloat
{
	public float Left;
	public float Top;
	public float Right;
	public float Bottom;
}
