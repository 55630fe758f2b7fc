/*
 * Integer rectangle given by its four edges rather than a corner and a size.
 */
package engine.app;

public class SRect
{
	public int Left;
	public int Top;
	public int Right;
	public int Bottom;
}
