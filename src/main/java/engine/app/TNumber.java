/*
 * Draws a whole number as a row of digit frames from one sprite, where frame FrameIndex + d shows
 * digit d. Init binds the sprite, the step between digits (0 means the width of frame FrameIndex)
 * and whether changes animate. Put pads the number with leading zeros to the requested digit
 * count, aligns the row and draws each digit. With animation on, each digit that differs from the
 * previous value grows from 1.0 toward 1.4 over several Put calls, using ValueScale as the state
 * for each position.
 */
package engine.app;

public class TNumber
{
	int			Value, OldValue;
	int			FrameIndex, Width;
	String		OldStrNum;
	int			OldNumSize;
	/**
	 * Animation scale for each of up to 20 positions. A value above 1.0 means the digit is
	 * growing; exactly 1.0 means it is at rest.
	 */
	float[]		ValueScale		= new float[20];
	TSprite		lpSprite;
	boolean		Ani;

	public void Init(TSprite pSprite, int pWidth, int pFrameIndex, boolean pAni)
	{
		lpSprite = pSprite;
		for( int i = 0; i < 20; i++ ) ValueScale[i] = 1.0f;
		Width = pWidth;
		FrameIndex = pFrameIndex;
		Ani = pAni;
	}

	public void SetAni(boolean pAni)
	{
		Ani = pAni;
	}

	public void Put(int pX, int pY, int pValue, int pSize, int pColor)
	{
		Put( pX, pY, pValue, pSize, pColor, 0 );
	}

	public void Put(int pX, int pY, int pValue, int pSize, int pColor, int pOption) // 위치,값,자릿수,색상,옵션.
	{
		int			i;
		int			x = pX;

		if( lpSprite == null ) return;

		// Negative values are drawn as 0, because only the characters '0' to '9' map to frames.
		if( pValue < 0 ) pValue = 0;

		if( pValue != Value )
		{
			OldValue = Value;
			Value = pValue;
			// The previous value's digits are kept so Put can tell which positions changed.
			OldStrNum = "" + OldValue;
			OldNumSize = OldStrNum.length();
			for( i = 0; i < 20; i++ ) ValueScale[i] = 1.00001f;
		}

		String		StrNum = "" + pValue;

		int			NumSize = StrNum.length();

		// A count of 0, or one too small for the value, is raised to fit, so digits are never cut
		// off. For example, 1234 with pSize 2 draws four digits.
		if( pSize == 0 || pSize < NumSize )
		{
			pSize = NumSize;
		}

		int			NumWidth;

		if( Width == 0 )
		{
			NumWidth = lpSprite.GetFrameWidth( FrameIndex );
		}
		else
		{
			NumWidth = Width;
		}

		// 숫자 정렬.
		{
			int			newValue;
			int			oldValue;

			int			centerX = pX + NumWidth / 2;
			int			centerY = pY + lpSprite.GetFrameHeight( FrameIndex ) / 2;

			// The low four bits choose the alignment. The higher bits are passed on to each
			// digit's Put together with ALIGN_CENTER.
			switch( pOption & 0x0F )
			{
				case TDefine.ALIGN_LEFTTOP:
					x = centerX;
					break;
				case TDefine.ALIGN_TOP:
					x = centerX - ( NumWidth * pSize ) / 2;
					break;
				case TDefine.ALIGN_RIGHTTOP:
					x = centerX - ( NumWidth * pSize );
					break;
				case TDefine.ALIGN_RIGHT:
					x = centerX - ( NumWidth * pSize );
					centerY -= lpSprite.GetFrameHeight( FrameIndex ) / 2;
					break;
				case TDefine.ALIGN_RIGHTBOTTOM:
					x = centerX - ( NumWidth * pSize );
					centerY -= lpSprite.GetFrameHeight( FrameIndex );
					break;
				case TDefine.ALIGN_BOTTOM:
					x = centerX - ( NumWidth * pSize ) / 2;
					centerY -= lpSprite.GetFrameHeight( FrameIndex );
					break;
				case TDefine.ALIGN_LEFTBOTTOM:
					x = centerX;
					centerY -= lpSprite.GetFrameHeight( FrameIndex );
					break;
				case TDefine.ALIGN_LEFT:
					x = centerX;
					centerY -= lpSprite.GetFrameHeight( FrameIndex ) / 2;
					break;
				case TDefine.ALIGN_CENTER:
					x = centerX - ( NumWidth * pSize ) / 2;
					centerY -= lpSprite.GetFrameHeight( FrameIndex ) / 2;
					break;
			}

			for( i = 0; i < pSize; i++ )
			{
				if( i >= pSize - NumSize )
				{
					// Digits are right-aligned. With pSize 5 and "42", positions 0-2 draw 0 and
					// positions 3-4 read '4' and '2'; subtracting 48 turns each character into its
					// digit.
					newValue = StrNum.charAt( i - ( pSize - NumSize ) ) - 48;
				}
				else
				{
					newValue = 0;
				}

				if( i >= pSize - OldNumSize )
				{
					oldValue = OldStrNum.charAt( i - ( pSize - OldNumSize ) ) - 48;
				}
				else
				{
					oldValue = 0;
				}

				if( Ani )
				{
					if( newValue != oldValue )
					{
						// Only a position set off by a value change, with its scale above 1.0,
						// grows. It rises by 0.08 per call up to 1.4, which from 1.00001 takes
						// five calls.
						if( ValueScale[i] > 1.0f )
						{
							ValueScale[i] += 0.08f;

							if( ValueScale[i] > 1.4f )
							{
								ValueScale[i] = 1.4f;
							}
						}
						else
						{
							ValueScale[i] = 1.0f;
						}
					}

					lpSprite.Put( i * NumWidth + x, centerY, FrameIndex + newValue, pColor, ValueScale[i], 0, ( ( pOption & 0xFF0 ) | TDefine.ALIGN_CENTER ) );

					// After the 1.4 frame is drawn, the scale drops to 0. On the next call the old
					// digit still differs, so the scale is reset to its resting value of 1.0.
					if( ValueScale[i] == 1.4f )
					{
						OldValue = pValue;
						ValueScale[i] = 0;
					}
				}
				else
				{
					lpSprite.Put( i * NumWidth + x, centerY, FrameIndex + newValue, pColor, ( ( pOption & 0xFF0 ) | TDefine.ALIGN_CENTER ) );
				}
			}
		}
	}
}
