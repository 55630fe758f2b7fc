/*
 * Holds the parameters of one drawing command in public fields: positions, rotation, zoom,
 * colours, frame, sprite and area.
 */
package engine.app;

class DrawList
{
	public float pDegree;
	public float pX;
	public float pY;
	public float pRotX;
	public float pRotY;
	public float pLineSize;
	public float pX1;
	public float pY1;
	public float pWZoom;
	public float pHZoom;

	public int   pArrColor[];
	public int   pFrame;
	public int   ID;
	public int   nOff;
	public float pW;
	public float pH;
	public int   pColor;
	public int   pOption;
	public boolean  blocalPt;
	
	public TSprite   sprite; // spritesheet
	public SArea	pArea;
	
	public DrawList()
	{
		// Four colour slots and an SArea are allocated up front, so users can fill them without
		// null checks.
		pArrColor = new int[4];
		blocalPt = false;
		pArea = new SArea();
	}
}
