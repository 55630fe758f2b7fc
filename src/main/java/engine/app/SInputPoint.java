package engine.app;

/**
 * One touch sample of TInput's history: position in game coordinates, the step from the previous
 * sample and the frame it was taken on.
 */
public class SInputPoint
{
	public float X;
	public float Y;
	/**
	 * A move from (100, 50) to (110, 44) gives MoveHorz 10 and MoveVert -6.
	 */
	public float MoveHorz;
	public float MoveVert;
	public float MoveLength;
	public int Timer;
}
