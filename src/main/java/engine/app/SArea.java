/*
 * Integer area given by its left and top corner with a width and height.
 */
package engine.app;

public class SArea
{
	public int Left;
	public int Top;
	public int Width;
	public int Height;
}
