/*
 * Loads a binary animation resource into a tree of actions, frames and sprite pieces, then draws
 * those pieces through up to three sprite groups. Load reads the whole raw resource, checks a
 * 4-byte header and fills the SAction → SFrame → SBit tree, then resets playback settings. The
 * drawing methods walk one frame's pieces and combine each piece's offset, flip flags, tint,
 * alpha, zoom and angle with the caller's position, mirror, colour, zoom and angle before calling
 * TSprite.Put. Put keeps playback state across calls and advances one tick per call, while
 * PutFrame and PutFrameAngle turn a caller-supplied tick count into a frame. Load must succeed
 * before any draw or query.
 */
package engine.app;

import java.io.InputStream;

public class TAni {

	/*********************************************
	 * ActionStruct 독특하게 선언
	 *********************************************/
	public class SBit {
		short X;
		short Y;
		byte SpriteGroup;
		short SpriteIndex;
		short Alpha;
		short Zoom;
		short Angle;
		short Option;
		short[] Color = new short[3];
		SArea stArea = new SArea();
	};

	/**
	 * BitNumber is the length of stBit, and Delay is the extra ticks the frame is held, so a frame
	 * lasts Delay + 1 ticks.
	 */
	public class SFrame {
		short BitNumber;
		short Delay;
		SBit[] stBit;
	};

	public class SAction{
		short FrameNumber;
		SFrame[] stFrame;
	};

	/**
	 * Indexed by SBit.SpriteGroup. Load fills only slots 0 to 2, and the draw methods skip any
	 * piece whose group slot is null.
	 */
	public TSprite[] lpSprite = new TSprite[TDefine.MAX_SPRITEGROUP];
	/**
	 * Indexed by the action byte stored in the resource, not by load order. Actions absent from
	 * the file stay null.
	 */
	public SAction[] stAction = new SAction[TDefine.MAX_ACTION];
	
	/**
	 * Number of action records read. Every accessor treats an action index as valid only when it
	 * is below this count.
	 */
	public int stActionCnt;
	public int LoopCount;
	public int LoopNumber;
	public int CurrAction;
	public int CurrFrame;
	public int CurrDelay;
	public int MasterDelay;
	public float RotateX;
	public float RotateY;
	public boolean Pause;
	public int Timer;
	/**
	 * Scratch values used by Load while decoding each piece's colour byte. They have no meaning
	 * after Load returns.
	 */
	public int TempColor;
	public byte TempLevel;
	public int Alpha;
	public int nResID;
	
	/********************************************
	 * 멤버 함수 
	 ********************************************/
	public boolean Load(int pLoopNumber, int pDelay, int pResAniID)
	{
		// Clearing the table first means actions left over from an earlier Load cannot survive.
		// The six-argument overload does not clear it. This overload installs no sprites, so the
		// draw methods skip every piece afterwards.
		for (int i=0; i<TDefine.MAX_ACTION; i++)
			stAction[i] = null;
		
		return Load(pLoopNumber, pDelay, null, null, null, pResAniID);
	}
	
	public boolean Load(int pLoopNumber, int pDelay, TSprite pSprite1, TSprite pSprite2, TSprite pSprite3, int pResAniID)
	{
		int Pos;
		int TotalCount;
		byte[] tempBuffer;
		int ReadSize;
		stActionCnt = 0;
		
		try {
			InputStream Res = TDraw.Context.getResources().openRawResource(pResAniID);
			tempBuffer = new byte[Res.available()];
			// Reads in chunks of at most 1024 bytes, trimming the last chunk so the read never
			// runs past the buffer. The loop ends when the buffer is full or the stream reports
			// end of data. For example, a 2500-byte buffer is filled by reads of 1024, 1024 and
			// 452.
			ReadSize = 1024;
			TotalCount = 0;
			while (true) {
				if (TotalCount + ReadSize > tempBuffer.length) {
					ReadSize = tempBuffer.length - TotalCount;
				}
				
				int Ret = Res.read(tempBuffer, TotalCount, ReadSize);
				if (Ret < 0) {
					Res.close();
					break;
				}
				
				TotalCount += Ret;
				if (TotalCount == tempBuffer.length) {
					Res.close();
					break;
				}
					
			}
		} catch (Exception e) {
			// Any I/O failure is logged and reported as false, leaving stAction untouched.
			TSystem.Debug("TAni::Load()", e.getMessage());
			return false;
		}
		
		Pos = 0;
		int ID = TSystem.ByteToInt(tempBuffer, Pos);
		Pos += 4;
		
		// Only a resource whose first int equals this header value is parsed. Anything else is
		// logged and rejected without touching playback state.
		if (ID == 0xC07A) {
			//Cut Info Data
			nResID = pResAniID; // Res ID

			Pos += 96; //CutInfo, 사용 하지 않음

			lpSprite[0] = pSprite1;
			lpSprite[1] = pSprite2;
			lpSprite[2] = pSprite3;

			// Each action record is one action-index byte and one frame-count byte. Each frame
			// then has one piece-count byte and one delay byte, followed by that many 21-byte
			// pieces. Parsing continues until the buffer is used up, so the file must end exactly
			// on a record boundary.
			while (Pos < tempBuffer.length) {
				byte Action = tempBuffer[Pos];
				Pos++;

				// A repeated action index replaces the earlier record but still increments
				// stActionCnt.
				stAction[Action] = new TAni.SAction();
				stActionCnt++;

				stAction[Action].FrameNumber = TSystem.ByteToShort(tempBuffer[Pos]);
				Pos++;

				stAction[Action].stFrame = new SFrame[stAction[Action].FrameNumber];

				for (int Frame = 0; Frame < stAction[Action].FrameNumber; Frame++) {
					stAction[Action].stFrame[Frame] = new TAni.SFrame();

					stAction[Action].stFrame[Frame].BitNumber = TSystem.ByteToShort(tempBuffer[Pos]);
					Pos++;

					stAction[Action].stFrame[Frame].Delay = TSystem.ByteToShort(tempBuffer[Pos]);
					Pos++;

					stAction[Action].stFrame[Frame].stBit = new TAni.SBit[stAction[Action].stFrame[Frame].BitNumber];

					for (int Bit = 0; Bit < stAction[Action].stFrame[Frame].BitNumber; Bit++) {
						stAction[Action].stFrame[Frame].stBit[Bit] = new TAni.SBit();

						SBit lpBit = stAction[Action].stFrame[Frame].stBit[Bit];

						lpBit.X = (short)(TSystem.ByteToShort(tempBuffer, Pos) / TDefine.IMAGE_RATE);
						Pos += 2;

						lpBit.Y = (short)(TSystem.ByteToShort(tempBuffer, Pos) / TDefine.IMAGE_RATE);
						Pos += 2;

						// The group byte is kept raw and later indexes lpSprite directly.
						lpBit.SpriteGroup = tempBuffer[Pos];
						Pos++;
						lpBit.SpriteIndex = TSystem.ByteToShort(tempBuffer[Pos]);
						Pos++;

						lpBit.Alpha = TSystem.ByteToShort(tempBuffer[Pos]);
						Pos++;

						lpBit.Zoom = TSystem.ByteToShort(tempBuffer, Pos);
						Pos += 2;

						lpBit.Angle = TSystem.ByteToShort(tempBuffer, Pos);
						Pos += 2;

						// The high nibble picks a TDefine.ColorTable row and the low nibble is a
						// level from 0 to 15. For example, 0x3A selects row 3 at level 10. A zero
						// byte means no tint, so all three channels become 255.
						TempColor = tempBuffer[Pos] & 0xFF;
						Pos++;

						if (TempColor != 0) {
							TempLevel = (byte) (TempColor & 0xF);
							TempColor = TempColor >> 4;
							TSystem.Debug("ANI Action", Action + ", " + Frame);
							TSystem.Debug("ANI Action", "" + TempColor);
							// The tint blends from white toward the table colour by level/15; for
							// a table channel of 55 at level 15 the result is 55, at level 0 it is
							// 255. Color holds R, G, B in the table's order.
							lpBit.Color[0] = (short)(255 - ((255 - TDefine.ColorTable[TempColor][0]) * TempLevel / 15));
							lpBit.Color[1] = (short)(255 - ((255 - TDefine.ColorTable[TempColor][1]) * TempLevel / 15));
							lpBit.Color[2] = (short)(255 - ((255 - TDefine.ColorTable[TempColor][2]) * TempLevel / 15));
						} else {
							lpBit.Color[0] = 255;
							lpBit.Color[1] = 255;
							lpBit.Color[2] = 255;
						}
						
						lpBit.Option = TSystem.ByteToShort(tempBuffer[Pos]);
						Pos++;

						// Left and Top are stored as read, while Width and Height are scaled by
						// IMAGE_RATE like X and Y.
						lpBit.stArea.Left = TSystem.ByteToShort(tempBuffer, Pos + 0);
						lpBit.stArea.Top = TSystem.ByteToShort(tempBuffer, Pos + 2);
						lpBit.stArea.Width = TSystem.ByteToShort(tempBuffer, Pos + 4) / TDefine.IMAGE_RATE;
						lpBit.stArea.Height = TSystem.ByteToShort(tempBuffer, Pos + 6) / TDefine.IMAGE_RATE;
						Pos += 8;
					}
				}
			}
			
			// Only CurrDelay is reset here. CurrAction and CurrFrame keep their previous values,
			// and Put resets them when the action changes.
			CurrDelay = 0;
			SetLoopNumber(pLoopNumber);
			SetDelay(pDelay);
			Pause = false;

			return true;
		}
		else { // Error
			TSystem.Debug("TAni::Load()", "ID : " + pResAniID);
			return false;
		}
	}
	
	/**
	 * Collects the positions of every piece in one frame that uses sprite index idx of sprite
	 * group page. Coordinates are written as x at 2n and y at 2n+1 in pout_Ptxy, mirror flags go
	 * into pout_Option, and the count goes into pout_cnt[0]. The arrays must be large enough for
	 * all matches. An out-of-range or missing action leaves pout_cnt untouched, while a frame past
	 * the end sets it to 0.
	 */
	public void GetGameData(int action, int frame, int page, int idx, int[] pout_cnt, int[] pout_Ptxy, int[] pout_Option, SIZE pout_size)
	{
		int nCnt;
		if (action >=0 && action < stActionCnt) {
			if (stAction[action] != null) {
				if (stAction[action].FrameNumber > frame) {
					SFrame lpFrame = stAction[action].stFrame[frame];
					nCnt = 0;
					SBit lpBit; 
					
					for (int i = 0; i < lpFrame.BitNumber; i++) {
						lpBit = stAction[action].stFrame[frame].stBit[i];
						if (lpBit.SpriteIndex == idx && lpBit.SpriteGroup == page) {
							int Option = 0;
							pout_Ptxy[nCnt * 2 + 0] = lpBit.X;
							pout_Ptxy[nCnt * 2 + 1] = lpBit.Y;
							// A stored piece with both 0x40 and 0x80 set reports MIRROR_HV. Only
							// 0x40 maps to MIRROR_V, and only 0x80 maps to MIRROR_H.
							if ((lpBit.Option & 0x40) != 0 && (lpBit.Option & 0x80) != 0) {
								Option |= TDefine.MIRROR_HV;
							}
							else if (((lpBit.Option & 0x40) != 0)){
								Option |= TDefine.MIRROR_V;
							}
							else if (((lpBit.Option & 0x80) != 0)) {
								Option |= TDefine.MIRROR_H;
							}
							
							if (pout_Option != null)
								pout_Option[nCnt] = Option;
								// Despite the indentation, the count advances for every match;
								// only the array write depends on pout_Option being non-null.
								nCnt++;
						}
					}
					
					if(pout_size != null) {
						// The reported size is that of the sprite itself, not scaled by the
						// piece's zoom.
						pout_size.cx = lpSprite[page].Get_SpriteSize(idx).cx;
						pout_size.cy = lpSprite[page].Get_SpriteSize(idx).cy;
					}
						
					pout_cnt[0] = nCnt;
				}
				else
					pout_cnt[0] = 0;
			}
		}
	}
	
	/**
	 * Same search as the int-array overload, but it writes into existing POINT objects. The first
	 * nCnt entries of pout_Pt must be non-null.
	 */
	public void GetGameData(int action, int frame, int page, int idx, int[] pout_cnt, POINT[] pout_Pt, int[] pout_Option, SIZE pout_size)
	{
		int nCnt;
		if (action >=0 && action < stActionCnt) {
			if (stAction[action] != null) {
				if (stAction[action].FrameNumber > frame) {
					SFrame lpFrame = stAction[action].stFrame[frame];
					nCnt = 0;
					SBit lpBit; 
					
					for (int i = 0; i < lpFrame.BitNumber; i++) {
						lpBit = stAction[action].stFrame[frame].stBit[i];
						if (lpBit.SpriteIndex == idx && lpBit.SpriteGroup == page) {
							int Option = 0;
							pout_Pt[nCnt].x = lpBit.X;
							pout_Pt[nCnt].y = lpBit.Y;
							if ((lpBit.Option & 0x40) != 0 && (lpBit.Option & 0x80) != 0) {
								Option |= TDefine.MIRROR_HV;
							}
							else if (((lpBit.Option & 0x40) != 0)){
								Option |= TDefine.MIRROR_V;
							}
							else if (((lpBit.Option & 0x80) != 0)) {
								Option |= TDefine.MIRROR_H;
							}
							
							if (pout_Option != null)
								pout_Option[nCnt] = Option;
								nCnt++;
						}
					}
					
					if(pout_size != null) {
						pout_size.cx = lpSprite[page].Get_SpriteSize(idx).cx;
						pout_size.cy = lpSprite[page].Get_SpriteSize(idx).cy;
					}
						
					pout_cnt[0] = nCnt;
				}
				else
					pout_cnt[0] = 0;
			}
		}
	}
	
	/**
	 * Drops the sprite references and the whole action tree. Afterwards the draw methods find null
	 * actions and return without drawing.
	 */
	public void Delete()
	{
		int Action, Frame, Bit, i;

		for (i = 0; i < TDefine.MAX_SPRITEGROUP; i++) {
			lpSprite[i] = null;
		}

		for (Action = 0; Action < TDefine.MAX_ACTION; Action++) {
			if (stAction[Action] != null) {
				for (Frame = 0; Frame < stAction[Action].FrameNumber; Frame++) {
					for (Bit = 0; Bit < stAction[Action].stFrame[Frame].BitNumber; Bit++) {
						stAction[Action].stFrame[Frame].stBit[Bit] = null;
					}

					stAction[Action].stFrame[Frame].stBit = null;
					stAction[Action].stFrame[Frame] = null;
				}

				stAction[Action].stFrame = null;
				stAction[Action] = null;
			}
		}
	}

	public void SetLoopNumber(int pLoopNumber)
	{
		LoopNumber = pLoopNumber;
		LoopCount = 0;
	}

	public void SetDelay(int pDelay)
	{
		// Values below 1 are raised to 1, so each frame's hold time in Put is at least its Delay +
		// 1 ticks.
		MasterDelay = pDelay < 1 ? 1 : pDelay;
		Timer = 0;
	}
	
	public void SetRotateXY(int pRotateX, int pRotateY)
	{
		// Added to each piece's pivot in the non-offset path of PutFrameColor.
		RotateX = pRotateX;
		RotateY = pRotateY;
	}

	public TSprite GetSprite(int pGroup)
	{
		return (pGroup >= 0 && pGroup < TDefine.MAX_SPRITEGROUP) ? lpSprite[pGroup] : null;
	}

	/**
	 * Sums Delay + 1 over the action's frames, covering all frames when imgFrame is 0 and the
	 * first imgFrame frames otherwise. For delays 2, 0 and 3, the full length is 3 + 1 + 4 = 8,
	 * and imgFrame 2 gives 4. An invalid or missing action gives 0.
	 */
	public int GetFullDelayFrame(int pAction, int imgFrame)
	{
		int Frame, i;

		Frame = 0;

		if (pAction >= 0 && pAction < stActionCnt) {
			if (stAction[pAction] != null) {
				for (i = 0; stAction[pAction].FrameNumber != i && (imgFrame == 0 || imgFrame > i); i++) 
					Frame += stAction[pAction].stFrame[i].Delay + 1;
			}
		}

		return Frame;
	}

	public int PutFrame(int pX, int pY, int pAction, int pFullFrame, int pColor, float pZoom, float pDegree, int pOption, boolean bDelay)
	{
		int i, Frame, FullFrame;
		Frame = 0;
		FullFrame = pFullFrame;

		if (pAction >= 0 && pAction < stActionCnt) {
			if (stAction[pAction] == null) {
				TSystem.Debug("TAni.PutFrame()_Err", "ResID : " + nResID + ", pAction : " + pAction);
				return 0;
			}

			// Converts a tick count into a frame by subtracting each frame's Delay + 1 until the
			// remainder goes negative, stopping at the last frame. With delays 2, 0 and 3, ticks 0
			// to 2 give frame 0, tick 3 gives frame 1, ticks 4 to 7 give frame 2, and 8 or more
			// stay on frame 2.
			if (bDelay) {
				for (i = 0; i < 100; i++) {
					FullFrame -= stAction[pAction].stFrame[i].Delay + 1;

					if (FullFrame < 0) {
						Frame = i;
						break;
					}
					if (stAction[pAction].FrameNumber-1 == i)
					{
						Frame = i;
						break;
					}
				}
			}
			else {
				// Without bDelay, pFullFrame is used directly as a frame index. PutFrameColor
				// wraps an index past the end to 0, but the value returned here is not wrapped.
				Frame = FullFrame;
			}

			// The int 0 in the last argument selects the mirror overload, which draws exactly one
			// frame. pOption is later ORed into the mirror there.
			PutFrame(pX, pY, pAction, Frame, pColor, pZoom, pDegree, pOption, 0);
		}
		else
			return 0;
		
		return Frame; 
	}
	
	public boolean PutFrame(float pX, float pY, int pAction, int pFrame, int pColor, float pZoom, float pDegree, int pOption, int pMirror)
	{
		return PutFrameColor(pX, pY, pAction, pFrame, pColor, pZoom, pDegree, pOption, pMirror);
	}

	public boolean PutFrameColor(float pX, float pY, int pAction, int pFrame, int pColor, float pZoom, float pDegree, int pOption, int pMirror)
	{
		// The combined value is compared by equality against the MIRROR constants, so it only
		// mirrors when it exactly equals one of them.
		int mirrorOpt = pMirror | pOption;

		if (pAction >= 0 && pAction < stActionCnt) {
			if (stAction[pAction] != null) {
				// Frames past the end wrap to the first frame instead of failing.
				if (pFrame >= stAction[pAction].FrameNumber)
					pFrame = 0;

				SBit lpBit;
				for (int bit = 0; bit < stAction[pAction].stFrame[pFrame].BitNumber; bit++) {
					int Option = 0;
					lpBit = stAction[pAction].stFrame[pFrame].stBit[bit];
					if (lpSprite[lpBit.SpriteGroup] != null) {
						float X, Y;
						X = lpBit.X;
						Y = lpBit.Y;

						// Mirroring the whole animation flips each piece's offset around the
						// anchor point, in addition to flipping the piece image below.
						if (mirrorOpt == TDefine.MIRROR_H) {
							X = -X;
						}
						else if (mirrorOpt == TDefine.MIRROR_V) {
							Y = -Y;
						}
						else if (mirrorOpt == TDefine.MIRROR_HV) {
							X = -X;
							Y = -Y;
						}

						// Composes the piece's stored flip with the requested mirror, so two flips
						// on the same axis cancel. For example, a stored vertical flip (0x40)
						// drawn with MIRROR_H becomes MIRROR_HV, and with MIRROR_V becomes
						// MIRROR_NONE.
						if ((lpBit.Option & 0x40) != 0 && (lpBit.Option & 0x80) != 0) { // 원본이 Flip
							if (mirrorOpt == TDefine.MIRROR_H)
								Option |= TDefine.MIRROR_V;
							else if (mirrorOpt == TDefine.MIRROR_V)
								Option |= TDefine.MIRROR_H;
							else if (mirrorOpt == TDefine.MIRROR_HV)
								Option |= TDefine.MIRROR_NONE;
							else
								Option |= TDefine.MIRROR_HV;
						}
						else if (((lpBit.Option & 0x40) != 0)){ // 원본이 VFlip
							if (mirrorOpt == TDefine.MIRROR_H)
								Option |= TDefine.MIRROR_HV;
							else if (mirrorOpt == TDefine.MIRROR_V)
								Option |= TDefine.MIRROR_NONE;
							else if (mirrorOpt == TDefine.MIRROR_HV)
								Option |= TDefine.MIRROR_H;
							else if (mirrorOpt == TDefine.MIRROR_NONE)
								Option |= TDefine.MIRROR_V;
						}
						else if (((lpBit.Option & 0x80) != 0)) { // 원본이 HFlip
							if (mirrorOpt == TDefine.MIRROR_H)
								Option |= TDefine.MIRROR_NONE;
							else if (mirrorOpt == TDefine.MIRROR_V)
								Option |= TDefine.MIRROR_HV;
							else if (mirrorOpt == TDefine.MIRROR_HV)
								Option |= TDefine.MIRROR_V;
							else if (mirrorOpt == TDefine.MIRROR_NONE)
								Option |= TDefine.MIRROR_H;
						}
						else
							Option |= mirrorOpt;

						int byR, byG, byB, byA, mColor, mColorR, mColorG, mColorB, mColorA;
						// Each channel is the piece's tint scaled by the caller's channel over
						// 255, using integer division. A tint of 200 with a caller red of 128
						// gives 200 * 128 / 255 = 100. Alpha is scaled the same way from the
						// piece's stored alpha.
						mColorR = TSystem.ByteToShort(TSystem.ColorToR(pColor));
						byR = lpBit.Color[0]*mColorR/0xFF;
						mColorG = TSystem.ByteToShort(TSystem.ColorToG(pColor));
						byG = lpBit.Color[1]*mColorG/0xFF;
						mColorB = TSystem.ByteToShort(TSystem.ColorToB(pColor));
						byB = lpBit.Color[2]*mColorB/0xFF;
						mColorA = TSystem.ByteToShort(TSystem.ColorToA(pColor));
						byA = lpBit.Alpha*mColorA/0xFF;
						mColor = TSystem.RGBAToColor(byR, byG, byB, byA);

						// Both paths centre the sprite on its scaled area and then add the scaled
						// piece offset. With width 40, zoom 100, pZoom 1 and X 10, the left edge
						// is pX - 20 + 10. The offset path also shifts the piece up by half its
						// area height times pZoom.
						if ((lpBit.Option & 1) != 0) { // Offset 사용시..
							float BottomY = (-(lpBit.stArea.Height) / 2.0f) * pZoom;

							lpSprite[lpBit.SpriteGroup].Put(
								(pX - lpBit.stArea.Width*lpBit.Zoom/100.f*pZoom/2) + (X*pZoom),
								(pY - lpBit.stArea.Height*lpBit.Zoom/100.f*pZoom/2) + (Y*pZoom)+BottomY,
								lpBit.SpriteIndex, mColor,
								lpBit.Zoom*pZoom/100.f, lpBit.Angle + pDegree, Option);
						}
						else { // Offset 미사용시..
							// The pivot is set relative to the piece offset plus the animation's
							// RotateX and RotateY, so every piece turns around the same point.
							lpSprite[lpBit.SpriteGroup].SetRotateXY(-X+RotateX, -Y+RotateY);
							lpSprite[lpBit.SpriteGroup].Put(
								(pX - lpBit.stArea.Width*lpBit.Zoom/100.f/2*pZoom) + (X*pZoom),
								(pY - lpBit.stArea.Height*lpBit.Zoom/100.f/2*pZoom) + (Y*pZoom),
								lpBit.SpriteIndex, mColor,
								lpBit.Zoom*pZoom/100.f, lpBit.Angle + pDegree, Option);
						}
						// The rotation pivot is state on the shared TSprite, so it is cleared
						// after every piece to keep it from leaking into later draws that use the
						// same group.
						lpSprite[lpBit.SpriteGroup].SetRotateXY(0, 0);
					}
				}

				if (pFrame >= stAction[pAction].FrameNumber)
					return true;

				return false;
			}
			else
				return false;
		}
		else
			return false;
	}

	/**
	 * Draws the current frame and then advances playback by one tick, using CurrAction, CurrFrame,
	 * CurrDelay and LoopCount as state kept between calls. pAlpha is passed through as the full
	 * colour argument. It returns true only once LoopNumber is positive and that many loops have
	 * finished, and in that case nothing is drawn.
	 */
	public boolean Put(float pX, float pY, int pAction, int pAlpha, float pZoom, float pDegree, int pMirror)
	{
		if (pAction >= 0 && pAction < stActionCnt) {
			if (stAction[pAction] == null)
				return false;

			if (LoopNumber > 0 && LoopCount >= LoopNumber)
				return true;

			// Switching to another action restarts it from its first frame.
			if (CurrAction != pAction) {
				CurrAction = pAction;
				CurrFrame = 0;
				CurrDelay = 0;
			}

			PutFrame(pX, pY, pAction, CurrFrame, pAlpha, pZoom, pDegree, 0, pMirror);

			// When paused, the frame is still drawn but playback does not advance.
			if (Pause)
				return false;

			// A frame advances on the call where CurrDelay reaches (Delay + 1) * MasterDelay, so
			// it is drawn that many times plus one. With Delay 1 and MasterDelay 2, the threshold
			// is 4 and the frame shows for 5 calls. Passing the last frame wraps to frame 0 and
			// counts one loop.
			if (CurrDelay >= (stAction[pAction].stFrame[CurrFrame].Delay + 1) * MasterDelay) {
				CurrFrame++;
				CurrDelay = 0;

				if (stAction[pAction].FrameNumber == CurrFrame) {
					CurrFrame = 0;
					LoopCount++;
				}
			}
			else
				CurrDelay++;

			return false;
		}
		else
			return false;
	}

	/**
	 * Uses the same tick-to-frame conversion as PutFrame with bDelay set, then draws using only
	 * each stored piece angle with no caller rotation. Offsets and positions are integers here.
	 * Setting 0x10 in a piece's option byte adds additive rendering, and pOption is not involved,
	 * so only pMirror drives mirroring.
	 */
	public boolean PutFrameAngle(int pX, int pY, int pAction, int pFrame, int pColor, float pZoom, int pMirror)
	{
		int Delay, Frame;
		int mirrorOpt = pMirror;
		int i;

		Delay = pFrame;
		Frame = pFrame;

		if (pAction >= 0 && pAction < stActionCnt) {
			if (stAction[pAction] == null)
				return false;
			for (i = 0; i < 100; i++) {
				Delay -= stAction[pAction].stFrame[i].Delay + 1;
				if (Delay < 0) {
					Frame = i;
					break;
				}
				if (stAction[pAction].FrameNumber-1 == i)
				{
					Frame = i;
					break;
				}
			}

			if (Frame >= stAction[pAction].FrameNumber)
				Frame = 0;

			for (int bit = 0; bit < stAction[pAction].stFrame[Frame].BitNumber; bit++) {
				SBit lpBit = stAction[pAction].stFrame[Frame].stBit[bit];
				if (lpSprite[lpBit.SpriteGroup] != null) {
					int Option = 0;
					if ((lpBit.Option & 0x10) != 0) Option |= TDefine.RENDER_ADD;
					int X, Y, byR, byG, byB, byA, mColor, mColorR, mColorG, mColorB, mColorA;

					X = lpBit.X;
					Y = lpBit.Y;

					if (pMirror == TDefine.MIRROR_H) {
						X = -X;
					}
					else if (pMirror == TDefine.MIRROR_V) {
						Y = -Y;
					}
					else if (pMirror == TDefine.MIRROR_HV) {
						X = -X;
						Y = -Y;
					}

					if ((lpBit.Option & 0x40) != 0 && (lpBit.Option & 0x80) != 0) { // 원본이 Flip
						if (pMirror == TDefine.MIRROR_H)
							Option |= TDefine.MIRROR_V;
						else if (pMirror == TDefine.MIRROR_V)
							Option |= TDefine.MIRROR_H;
						else if (pMirror == TDefine.MIRROR_HV)
							Option |= TDefine.MIRROR_NONE;
						else
							Option |= TDefine.MIRROR_HV;
					}
					else if (((lpBit.Option & 0x40) != 0)){ // 원본이 VFlip
						if (pMirror == TDefine.MIRROR_H)
							Option |= TDefine.MIRROR_HV;
						else if (pMirror == TDefine.MIRROR_V)
							Option |= TDefine.MIRROR_NONE;
						else if (pMirror == TDefine.MIRROR_HV)
							Option |= TDefine.MIRROR_H;
						else if (pMirror == TDefine.MIRROR_NONE)
							Option |= TDefine.MIRROR_V;
					}
					else if (((lpBit.Option & 0x80) != 0)) { // 원본이 HFlip
						if (pMirror == TDefine.MIRROR_H)
							Option |= TDefine.MIRROR_NONE;
						else if (pMirror == TDefine.MIRROR_V)
							Option |= TDefine.MIRROR_HV;
						else if (pMirror == TDefine.MIRROR_HV)
							Option |= TDefine.MIRROR_V;
						else if (pMirror == TDefine.MIRROR_NONE)
							Option |= TDefine.MIRROR_H;
					}
					else
						Option |= mirrorOpt;

					mColorR = TSystem.ByteToShort(TSystem.ColorToR(pColor));
					byR = lpBit.Color[0]*mColorR/0xFF;
					mColorG = TSystem.ByteToShort(TSystem.ColorToG(pColor));
					byG = lpBit.Color[1]*mColorG/0xFF;
					mColorB = TSystem.ByteToShort(TSystem.ColorToB(pColor));
					byB = lpBit.Color[2]*mColorB/0xFF;
					mColorA = TSystem.ByteToShort(TSystem.ColorToA(pColor));
					byA = lpBit.Alpha*mColorA/0xFF;
					mColor = TSystem.RGBAToColor(byR, byG, byB, byA);

					if ((lpBit.Option & 1) != 0) { // Offset 사용시..
						float BottomY = (-(lpBit.stArea.Height) / 2.0f) * pZoom;

						lpSprite[lpBit.SpriteGroup].Put(
								(pX - lpBit.stArea.Width*lpBit.Zoom/100.f*pZoom/2) + (X*pZoom),
								(pY - lpBit.stArea.Height*lpBit.Zoom/100.f*pZoom/2) + (Y*pZoom)+BottomY,
								lpBit.SpriteIndex, mColor,
								lpBit.Zoom*pZoom/100.f, lpBit.Angle, Option);
					}
					else { // Offset 미사용시..
						// The pivot is cleared before drawing, so pieces here ignore RotateX and
						// RotateY.
						lpSprite[lpBit.SpriteGroup].SetRotateXY(0, 0);
						lpSprite[lpBit.SpriteGroup].Put(
								(pX - lpBit.stArea.Width*lpBit.Zoom/100.f/2*pZoom) + (X*pZoom),
								(pY - lpBit.stArea.Height*lpBit.Zoom/100.f/2*pZoom) + (Y*pZoom),
								lpBit.SpriteIndex, mColor,
								lpBit.Zoom*pZoom/100.f, lpBit.Angle, Option);
					}
					lpSprite[lpBit.SpriteGroup].SetRotateXY(0, 0);
				}
			}

			if (Frame >= stAction[pAction].FrameNumber)
				return true;

			return false;
		}

		return false;
	}
}
