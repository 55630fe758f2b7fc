/*
 * Float area given by its left and top corner with a width and height.
 */
package engine.app;

public class SAreaFloat
{
	public float Left;
	public float Top;
	public float Width;
	public float Height;
}
