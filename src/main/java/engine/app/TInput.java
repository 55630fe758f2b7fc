/*
 * Tracks multi-touch input, device tilt and acceleration in static state shared by the whole
 * program. Add takes raw down, move and up events, maps screen coordinates onto TDraw's logical
 * size, picks a slot and pushes the point into that slot's history. The query methods then read
 * the newest history entry for hit tests, drag totals and repeat-style presses. Process clears the
 * one-frame Push and Up flags, so it belongs after the frame's queries. Init or Clear must run
 * before Add, because TouchPoint starts as an array of null entries.
 */
package engine.app;

import CalviLio.app.SKDefence;

public class TInput
{
  /**
   * Indexed as [slot][age]: age 0 is the newest point and higher ages are older, up to MAX_POINT
   * entries per slot.
   */
  static SInputPoint TouchPoint[][] = new SInputPoint[TDefine.MAX_TOUCH][TDefine.MAX_POINT];

  /**
   * Frame at which the slot was pressed or last fired a repeat in IsDown.
   */
  static long Timer[] = new long[TDefine.MAX_TOUCH];
  /**
   * Whether a slot's first repeat, timed by Delay1, has already fired since the press.
   */
  static boolean FirstCheck[] = new boolean[TDefine.MAX_TOUCH];
  /**
   * Repeat timing in frames: Delay1 before the first repeat while held, Delay2 between later
   * repeats.
   */
  static long Delay1, Delay2;

  /**
   * Only the point objects are built here; Use, Push, Up and CurrentFrame already come from their
   * field initializers.
   */
  public static void Init(int pDelay1, int pDelay2)
  {
    for(int j = 0; j < TDefine.MAX_TOUCH; j++)
    {
      for(int i = 0; i < TDefine.MAX_POINT; i++)
        TouchPoint[j][i] = new SInputPoint();
    }

    SetDelay(pDelay1, pDelay2);
  }

  /**
   * Replaces every per-slot array with a fresh one, dropping all held touches and histories;
   * Delay1 and Delay2 are kept.
   */
  public static void Clear()
  {
    Use = null;
    Push = null;
    Up = null;
    CurrentFrame = null;
    Timer = null;
    TouchPoint = null;
    FirstCheck = null;
    Timer = new long[TDefine.MAX_TOUCH];
    FirstCheck = new boolean[TDefine.MAX_TOUCH];
    Use = new boolean[TDefine.MAX_TOUCH];
    Push = new boolean[TDefine.MAX_TOUCH];
    Up = new boolean[TDefine.MAX_TOUCH];
    CurrentFrame = new int[TDefine.MAX_TOUCH];

    TouchPoint = new SInputPoint[TDefine.MAX_TOUCH][TDefine.MAX_POINT];
    for(int j = 0; j < TDefine.MAX_TOUCH; j++)
    {
      for(int i = 0; i < TDefine.MAX_POINT; i++)
        TouchPoint[j][i] = new SInputPoint();
    }
  }

  public static void SetDelay(int pDelay1, int pDelay2)
  {
    Delay1 = pDelay1;
    Delay2 = pDelay2;
  }

  /**
   * A negative pIndex drops the event; otherwise the caller's index only matters for a down when
   * no slot is free.
   */
  public static void Add(int pKind, int pIndex, int pX, int pY)
  {
    float MinValue = 999999, CurrValue;

    if(pIndex >= 0)
    {
      int MinIndex = 0, x, y;

      // Integer maths truncates the result; for example, Width 480, ScreenLeft 60, ScreenWidth 960
      // and pX 300 give 480*240/960 = 120.
      if(TDefine.FULLSCREEN_D)
      {
        x = TDraw.Width * pX / SKDefence.me.ScreenWidth;
        y = TDraw.Height * pY / SKDefence.me.ScreenHeight;
      }
      else
      {
        x = TDraw.Width * (pX - TDraw.ScreenLeft) / TDraw.ScreenWidth;
        y = TDraw.Height * (pY - TDraw.ScreenTop) / TDraw.ScreenHeight;
      }
      switch(pKind)
      {
      case TDefine.TOUCH_DOWN:
        // Takes the lowest free slot; if every slot is in use, pIndex keeps the caller's value.
        for(int i = 0; i < TDefine.MAX_TOUCH; i++)
        {
          if(!Use[i])
          {
            pIndex = i;
            break;
          }
        }

        // Too many touches: reset all input state and start over at slot 0
        if(pIndex >= 4)
        {
          // Wipes every slot, including touches still held, so later events for them are matched
          // against slot 0's fresh point.
          Clear();
          pIndex = 0;
        }

        // Zeroes the slot's whole history so a new touch carries no movement or timers from the
        // previous gesture.
        for(int i = 0; i < TDefine.MAX_POINT; i++)
        {
          TouchPoint[pIndex][i].X = 0;
          TouchPoint[pIndex][i].Y = 0;
          TouchPoint[pIndex][i].MoveHorz = 0;
          TouchPoint[pIndex][i].MoveVert = 0;
          TouchPoint[pIndex][i].MoveLength = 0;
          TouchPoint[pIndex][i].Timer = 0;
        }
        TouchPoint[pIndex][0].X = x;
        TouchPoint[pIndex][0].Y = y;

        if(TouchPoint[pIndex][1].X == 0 && TouchPoint[pIndex][1].Y == 0)
        {
          TouchPoint[pIndex][0].MoveHorz = 0;
          TouchPoint[pIndex][0].MoveVert = 0;
          TouchPoint[pIndex][0].MoveLength = 0;
        }
        else
        {
          TouchPoint[pIndex][0].MoveHorz = TouchPoint[pIndex][0].X - TouchPoint[pIndex][1].X;
          TouchPoint[pIndex][0].MoveVert = TouchPoint[pIndex][0].Y - TouchPoint[pIndex][1].Y;
          TouchPoint[pIndex][0].MoveLength = (float)Math.sqrt(TouchPoint[pIndex][0].MoveHorz * TouchPoint[pIndex][0].MoveHorz + TouchPoint[pIndex][0].MoveVert * TouchPoint[pIndex][0].MoveVert);
        }
        TouchPoint[pIndex][0].Timer = TSystem.FRAME;

        // Marks the frame so a move arriving in the same frame does not shift the history again.
        CurrentFrame[pIndex] = TSystem.FRAME;

        // If the slot was already held, Push and the repeat timer are not restarted.
        if(!Use[pIndex])
        {
          Use[pIndex] = true;
          Push[pIndex] = true;
          Up[pIndex] = false;

          Timer[pIndex] = TSystem.FRAME;
        }
        break;

      case TDefine.TOUCH_MOVE:
        // The caller's index is ignored: the move goes to the held slot whose newest point is
        // nearest by Manhattan distance. For slots at (10,10) and (100,50), a move to (20,15)
        // scores 15 and 115 and goes to slot 0. If no slot is held, slot 0 is used.
        for(int i = 0; i < TDefine.MAX_TOUCH; i++)
        {
          if(Use[i])
          {
            CurrValue = Math.abs(TouchPoint[i][0].X - x) + Math.abs(TouchPoint[i][0].Y - y);
            if(CurrValue < MinValue)
            {
              MinIndex = i;
              MinValue = CurrValue;
            }
          }
        }
        pIndex = MinIndex;

        // At most one history shift per slot per frame; later moves in the same frame are dropped.
        if(CurrentFrame[pIndex] != TSystem.FRAME)
        {
          // Shifts every entry one age older, discarding the oldest.
          for(int i = TouchPoint[pIndex].length - 1; i >= 1; i--)
          {
            TouchPoint[pIndex][i].X = TouchPoint[pIndex][i - 1].X;
            TouchPoint[pIndex][i].Y = TouchPoint[pIndex][i - 1].Y;
            TouchPoint[pIndex][i].MoveHorz = TouchPoint[pIndex][i - 1].MoveHorz;
            TouchPoint[pIndex][i].MoveVert = TouchPoint[pIndex][i - 1].MoveVert;
            TouchPoint[pIndex][i].MoveLength = TouchPoint[pIndex][i - 1].MoveLength;
            TouchPoint[pIndex][i].Timer = TouchPoint[pIndex][i - 1].Timer;
          }
          TouchPoint[pIndex][0].X = x;
          TouchPoint[pIndex][0].Y = y;
          // Going from (100,100) to (103,104) gives MoveHorz 3, MoveVert 4 and MoveLength 5.
          TouchPoint[pIndex][0].MoveHorz = TouchPoint[pIndex][0].X - TouchPoint[pIndex][1].X;
          TouchPoint[pIndex][0].MoveVert = TouchPoint[pIndex][0].Y - TouchPoint[pIndex][1].Y;
          TouchPoint[pIndex][0].MoveLength = (float)Math.sqrt(TouchPoint[pIndex][0].MoveHorz * TouchPoint[pIndex][0].MoveHorz + TouchPoint[pIndex][0].MoveVert * TouchPoint[pIndex][0].MoveVert);
          TouchPoint[pIndex][0].Timer = TSystem.FRAME;

          Use[pIndex] = true;
          Push[pIndex] = false;
          Up[pIndex] = false;
        }
        break;

      case TDefine.TOUCH_UP:
        // Uses the same nearest-slot match as a move; the release point itself is not stored, so
        // IsUp area tests use the last recorded position.
        for(int i = 0; i < TDefine.MAX_TOUCH; i++)
        {
          if(Use[i])
          {
            CurrValue = Math.abs(TouchPoint[i][0].X - x) + Math.abs(TouchPoint[i][0].Y - y);
            if(CurrValue < MinValue)
            {
              MinIndex = i;
              MinValue = CurrValue;
            }
          }
        }
        pIndex = MinIndex;

        CurrentFrame[pIndex] = TSystem.FRAME;//  이걸 첨부터 갖고있어야 MOVE와 꼬이지 않는다.

        // Up is reported only when the matched slot was actually held, so an up with no held slot
        // reports nothing.
        if(Use[pIndex])
          Up[pIndex] = true;
        else
          Up[pIndex] = false;

        Use[pIndex] = false;
        // Resetting this makes the next press on the slot wait Delay1 again before repeating.
        FirstCheck[pIndex] = false;
        break;
      }
    }
  }

  /**
   * Push and Up stay true only until this runs.
   */
  public static void Process()
  {
    for(int i = 0; i < TDefine.MAX_TOUCH; i++)
    {
      Push[i] = false;
      Up[i] = false;
    }
  }

  public static float GetX(int pIndex) { return TouchPoint[pIndex][0].X; }
  public static float GetY(int pIndex) { return TouchPoint[pIndex][0].Y; }

  public static float GetMoveHorz(int pIndex) { return GetMoveHorz(pIndex, 0); }
  /**
   * With pTime 0 this returns the newest step. Otherwise it sums steps from newest to oldest and
   * stops at the first one more than pTime frames old. At FRAME 100 with timers 100, 98, 95 and
   * pTime 3, the first two are summed and the third stops the loop.
   */
  public static float GetMoveHorz(int pIndex, int pTime)
  {
    float Length = 0;

    if(pTime == 0)
      Length = TouchPoint[pIndex][0].MoveHorz;
    else
    {
      for(int i = 0; i < TDefine.MAX_POINT; i++)
      {
        if(TSystem.FRAME - TouchPoint[pIndex][i].Timer > pTime)
          break;
        Length += TouchPoint[pIndex][i].MoveHorz;
      }
    }
    return Length;
  }

  public static float GetMoveVert(int pIndex) { return GetMoveVert(pIndex, 0); }
  /**
   * Same time window as GetMoveHorz, applied to vertical steps.
   */
  public static float GetMoveVert(int pIndex, int pTime)
  {
    float Length = 0;

    if(pTime == 0)
      Length = TouchPoint[pIndex][0].MoveVert;
    else
    {
      for(int i = 0; i < TDefine.MAX_POINT; i++)
      {
        if(TSystem.FRAME - TouchPoint[pIndex][i].Timer > pTime)
          break;
        Length += TouchPoint[pIndex][i].MoveVert;
      }
    }
    return Length;
  }

  public static float GetMoveLength(int pIndex) { return GetMoveLength(pIndex, 0); }
  /**
   * Sums step lengths, so this is the path travelled rather than the straight-line displacement.
   */
  public static float GetMoveLength(int pIndex, int pTime)
  {
    float Length = 0;

    if(pTime == 0)
      Length = TouchPoint[pIndex][0].MoveLength;
    else
    {
      for(int i = 0; i < TDefine.MAX_POINT; i++)
      {
        if(TSystem.FRAME - TouchPoint[pIndex][i].Timer > pTime)
          break;
        Length += TouchPoint[pIndex][i].MoveLength;
      }
    }
    return Length;
  }

  /**
   * Use stays true while the slot is held; Push and Up mark only the press and release frames.
   */
  static boolean Use[] = new boolean[TDefine.MAX_TOUCH];
  static boolean Push[] = new boolean[TDefine.MAX_TOUCH];
  static boolean Up[] = new boolean[TDefine.MAX_TOUCH];

  /**
   * Frame of the slot's last down, moved history entry or up.
   */
  static int CurrentFrame[] = new int[TDefine.MAX_TOUCH];

  public static boolean IsUse(int pIndex) { return Use[pIndex]; }
  public static boolean IsUse(int pIndex, SArea pArea) { return IsUse(pIndex, pArea.Left, pArea.Top, pArea.Width, pArea.Height); }
  /**
   * The left and top edges count as inside, the right and bottom edges do not: x 10 with width 20
   * covers 10 to 29.
   */
  public static boolean IsUse(int pIndex, int pX, int pY, int pWidth, int pHeight)
  {
    return Use[pIndex] && TouchPoint[pIndex][0].X >= pX && TouchPoint[pIndex][0].Y >= pY && TouchPoint[pIndex][0].X < pX + pWidth && TouchPoint[pIndex][0].Y < pY + pHeight;
  }

  /**
   * Returns true on the press, then like a held key repeats. With Delay1 20 and Delay2 5 and a
   * press at frame 100, calling each frame gives true at 100, 120, 125, 130 and so on. Each true
   * result resets Timer, so the count restarts from the call that fired.
   */
  public static boolean IsDown(int pIndex)
  {
    boolean Check = false;

    if(IsUse(pIndex))
    {
      if(IsPush(pIndex))
        Check = true;
      else
      {
        if(!FirstCheck[pIndex])
        {
          if((int)(TSystem.FRAME - Timer[pIndex]) >= Delay1)
          {
            Timer[pIndex] = TSystem.FRAME;
            FirstCheck[pIndex] = true;
            Check = true;
          }
        }
        else
        {
          if((int)(TSystem.FRAME - Timer[pIndex]) >= Delay2)
          {
            Timer[pIndex] = TSystem.FRAME;
            Check = true;
          }
        }
      }
    }
    return Check;
  }
  public static boolean IsDown(int pIndex, SArea pArea) { return IsDown(pIndex, pArea.Left, pArea.Top, pArea.Width, pArea.Height); }
  /**
   * Timers advance only while the point is inside the area, since IsDown is not called otherwise.
   */
  public static boolean IsDown(int pIndex, int pX, int pY, int pWidth, int pHeight)
  {
    if(IsUse(pIndex, pX, pY, pWidth, pHeight))
      return IsDown(pIndex);

    return false;
  }

  public static boolean IsPush(int pIndex) { return Push[pIndex]; }
  public static boolean IsPush(int pIndex, SArea pArea) { return IsPush(pIndex, pArea.Left, pArea.Top, pArea.Width, pArea.Height); }
  public static boolean IsPush(int pIndex, int pX, int pY, int pWidth, int pHeight)
  {
    return Push[pIndex] && TouchPoint[pIndex][0].X >= pX && TouchPoint[pIndex][0].Y >= pY && TouchPoint[pIndex][0].X < pX + pWidth && TouchPoint[pIndex][0].Y < pY + pHeight;
  }

  public static boolean IsUp(int pIndex) { return Up[pIndex]; }
  public static boolean IsUp(int pIndex, SArea pArea) { return IsUp(pIndex, pArea.Left, pArea.Top, pArea.Width, pArea.Height); }
  public static boolean IsUp(int pIndex, int pX, int pY, int pWidth, int pHeight)
  {
    return Up[pIndex] && TouchPoint[pIndex][0].X >= pX && TouchPoint[pIndex][0].Y >= pY && TouchPoint[pIndex][0].X < pX + pWidth && TouchPoint[pIndex][0].Y < pY + pHeight;
  }

/********************************************************************************
 * 중력
 ********************************************************************************/
  static float OrientationX, OrientationY, OrientationZ;

  public static float GetOrientationX() { return OrientationX; }
  public static float GetOrientationY() { return OrientationY; }
  public static float GetOrientationZ() { return OrientationZ; }
  /**
   * RotateMode swaps the X and Y inputs. An X within ±90 negates both X and Y; otherwise only X
   * gains 180, so X 120 becomes 300, while X 30, Y 10 becomes -30, -10.
   */
  public static void SetOrientation(float pX, float pY, float pZ)
  {
    if(TDraw.RotateMode)
    {
      OrientationX = pY;
      OrientationY = pX;
    }
    else
    {
      OrientationX = pX;
      OrientationY = pY;
    }
    if(Math.abs(OrientationX) <= 90)
    {
      OrientationX = -OrientationX;
      OrientationY = -OrientationY;
    }
    else OrientationX += 180;

    OrientationZ = pZ;
  }

/********************************************************************************
 * 가속도 측정
 ********************************************************************************/
  static float AccelometerX, AccelometerY, AccelometerZ;

  public static float GetAccelometerX() { return AccelometerX; }
  public static float GetAccelometerY() { return AccelometerY; }
  public static float GetAccelometerZ() { return AccelometerZ; }
  /**
   * X and Y are always swapped, whatever RotateMode is set to.
   */
  public static void SetAccelometer(float pX, float pY, float pZ)
  {
    AccelometerX = pY;
    AccelometerY = pX;
    AccelometerZ = pZ;
  }

  /**
   * True when any axis exceeds 19 in magnitude, in the units passed to SetAccelometer.
   */
  public static boolean IsSwing()
  {
    return Math.abs(AccelometerX) > 19 || Math.abs(AccelometerY) > 19 || Math.abs(AccelometerZ) > 19;
  }
}
