/*
 * Shows a scrollable screen of banners that link to other games. Init reads the links from a file
 * in the app-private Download directory if it exists, or else from a raw resource. It then loads
 * up to three banner sheets and a title sprite, works out the scroll limits and switches the game
 * size to 1280x720 or 720x1280. Put runs every frame: it draws the banners, turns a short tap on
 * banner i into GotoURL(i), and moves the list through the shared BannerY and Speed fields. Put
 * returns true when the list button, frame 101 of the first sheet, is released. Restore reloads
 * the sprites and reapplies the size, and Release frees them and puts back the size that Init
 * saved.
 */
package engine.app;

import CalviLio.app.SKDefence;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Scanner;

public class TMoreGame
{
	/**
	 * Game size taken at Init, before it is switched to the banner screen size, so that Release
	 * can put it back.
	 */
	static int				GameWidth, GameHeight;
	static boolean			Landscape;						// 가로:true, 세로:false
	/**
	 * Three banner sheets. Put draws indices 0-4 from the first, 5-10 from the second and 11-16
	 * from the third. The first sheet also holds frames 100 (heading), 101 (list button) and 102
	 * (scroll thumb).
	 */
	static TSprite[]		clSpriteMore			= new TSprite[3];
	static TSprite			clSpriteTitle;
	/**
	 * One URL per banner index, filled by Init in file order. GotoURL reads it directly by the
	 * banner's frame number.
	 */
	static String[]			LinkURL					= new String[TDefine.MAX_MOREGAME];
	/**
	 * Hit rectangle that is reused for each banner on every frame.
	 */
	static SArea			stArea					= new SArea();
	static float			StartX, StartY;									// 링크 클릭시 드래그 판단.
	/**
	 * NewY and OldY hold the last two touch positions along the scroll axis, which is Y in
	 * landscape and X in portrait. Speed is the fling velocity that keeps moving the list after
	 * release.
	 */
	static float			NewY, OldY, Speed;								// 이동.
	/**
	 * BannerY is the list offset and is clamped to the range -BannerRange to 0. ScrollY is that
	 * offset scaled onto the thumb track, whose length is ScrollRange.
	 */
	static float			ScrollY, BannerY;								// ScrollY 스크롤. BannerY 배너.
	static float			ScrollRange, BannerRange;						// ScrollY 스크롤 범위. BannerY 배너 범위.
	static boolean			DownMode;										// 클릭 중.

	/**
	 * Set only after Init succeeds. Restore and Release do nothing while it is false.
	 */
	static boolean			MoreMGameLoad			= false;

	/**
	 * Returns false, leaving MoreMGameLoad false, when the link data can't be read, the first link
	 * is empty, or a requested sprite fails to load. A banner sprite ID of 0 skips that sheet, but
	 * the title sprite is always loaded.
	 */
	public static boolean Init(int pTitleSprID, int pMoreSprID1, int pMoreSprID2, int pMoreSprID3, int pMoreLinkID,
			boolean pLandscape)
	{
		// Saved before SetGameSize below changes the size held by TDraw.
		GameWidth = TDraw.Width;
		GameHeight = TDraw.Height;
		
		clSpriteMore[0] = new TSprite();
		clSpriteMore[1] = new TSprite();
		clSpriteMore[2] = new TSprite();
		clSpriteTitle = new TSprite();

		Landscape = pLandscape;

		// 파일명 선언.
		String BannerFileName0 = "/moregamelink.dat";
		String BannerFileName1 = "moregametitlee.spa";
		String BannerFileName2 = "moregame1.spa";
		String BannerFileName3 = "moregame2.spa";
		String BannerFileName4 = "moregame3.spa";

		// 언어에 맞는 파일 명 설정.
		if( TDefine._GAME_LANGUAGE == TDefine._GAME_ENG )
		{
			BannerFileName0 = "/moregamelinke.dat";
			BannerFileName1 = "moregametitlee.spa";
			BannerFileName2 = "moregame1e.spa";
			BannerFileName3 = "moregame2e.spa";
			BannerFileName4 = "moregame3e.spa";
		}
		else if( TDefine._GAME_LANGUAGE == TDefine._GAME_KOR )
		{
			BannerFileName0 = "/moregamelink.dat";
			BannerFileName1 = "moregametitle.spa";
			BannerFileName2 = "moregame1.spa";
			BannerFileName3 = "moregame2.spa";
			BannerFileName4 = "moregame3.spa";
		}

		// 모어게임 링크 읽기.
		try
		{
			// A link file in the app-private Download directory takes precedence over the raw
			// resource pMoreLinkID.
			String path = SKDefence.me.getDir("Download", Context.MODE_PRIVATE).getAbsolutePath();

			BufferedReader fp;
			
	           if( TSystem.IsFileExists(path + BannerFileName0) == true ){     
	        	   fp = new BufferedReader( new FileReader( path + BannerFileName0 ) );
	           } 
	           else{
	        	   InputStream InStream = TDraw.Context.getResources().openRawResource( pMoreLinkID );
	        	   fp = new BufferedReader( new InputStreamReader( InStream ) );
	           }

			Scanner	scan = new Scanner( fp );
			// Each whitespace-separated token goes into the next LinkURL slot; the loop body is
			// empty because the condition itself stores the token. More tokens than
			// TDefine.MAX_MOREGAME throw an index exception, which the catch below turns into a
			// false return.
			for( int i = 0;
					( scan.hasNext() ) && ( ( LinkURL[i] = scan.next() ).length() > 0 );
					i++ )
			{
			}
			scan.close();
		}
		catch ( Exception e )
		{
			TSystem.Debug( "TMoreGame::Init()", "모어게임 링크 정보가 없습니다. - " + e.getMessage() );
			return false;
		}

		// 링크가 없으면 실패.
		if( LinkURL[0] == null
				|| LinkURL[0].length() == 0 )
		{
			return false;
		}

		// 링크 갯수.
		TSystem.Debug( "TMoreGame::Init()", "링크 갯수 - " + LinkURL[0].length() );

		// A zero ID skips loading this sheet, but the TSprite object still exists, so later calls
		// on it do not meet a null.
		if( pMoreSprID1 != 0
				&& clSpriteMore[0].Load( true, 0, 0, BannerFileName2, pMoreSprID1 ) == false )
		{
			TSystem.Debug( "TMoreGame::Init()", " 스프라이트를 읽어올 수 없습니다.1" );
			return false;
		}

		if( pMoreSprID2 != 0
				&& clSpriteMore[1].Load( true, 0, 0, BannerFileName3, pMoreSprID2 ) == false )
		{
			TSystem.Debug( "TMoreGame::Init()", " 스프라이트를 읽어올 수 없습니다.2" );
			return false;
		}

		if( pMoreSprID3 != 0
				&& clSpriteMore[2].Load( true, 0, 0, BannerFileName4, pMoreSprID3 ) == false )
		{
			TSystem.Debug( "TMoreGame::Init()", " 스프라이트를 읽어올 수 없습니다.3" );
			return false;
		}

		if( clSpriteTitle.Load( true, 0, 0, BannerFileName1, pTitleSprID ) == false )
		{
			TSystem.Debug( "TMoreGame::Init()", " 스프라이트를 읽어올 수 없습니다.4" );
			return false;
		}

		// 배너 설정.
		DownMode = false;
		BannerY = 0;
		BannerRange = 0;

		// The rows the draw loops use are probed: frames 0-4 of the first sheet, 5-10 of the
		// second and 11-16 of the third. Each frame that exists adds one banner height plus an
		// 8 px gap, the same step the draw loops use per row.
		for( int i = 0; i < 6; i++ )
		{
			if( i < 5 && clSpriteMore[0].GetFrameWidth( i ) > 0 )
			{
				// Worked example: with 100 px banners and all 17 frames present, BannerRange
				// reaches 17 × 108 = 1836 px.
				BannerRange += clSpriteMore[0].GetFrameHeight( 0 ) + 8;
			}

			if( clSpriteMore[1].GetFrameWidth( 5 + i ) > 0 )
			{
				BannerRange += clSpriteMore[0].GetFrameHeight( 0 ) + 8;
			}

			if( clSpriteMore[2].GetFrameWidth( 11 + i ) > 0 )
			{
				BannerRange += clSpriteMore[0].GetFrameHeight( 0 ) + 8;
			}
		}

		// 스크롤 바 설정.
		ScrollY = 0;
		Speed = 0;

		if( Landscape == true )
		{
			TDraw.SetGameSize( 1280, 720 );
			// The visible run is taken off the full list length. If the height is 720, 1836 px of
			// banners gives 1836 - (720 - 86) = 1202 px of scroll.
			BannerRange -= TDraw.Height - 86;
			// Length of the thumb track. ScrollY moves from 0 to -ScrollRange as BannerY moves
			// from 0 to -BannerRange.
			ScrollRange = TDraw.Height - 200;
		}
		else
		{
			TDraw.SetGameSize( 720, 1280 );
			// Portrait scrolls along X, so the screen width is the visible run.
			BannerRange -= TDraw.Width - 86;
			ScrollRange = TDraw.Width - 200;
		}
		
		// Reapplies the screen setup for the game size just set.
		SKDefence.me.SetScreenSize();
		TDraw.SetScreen( TDraw.GL, SKDefence.me.ScreenWidth, SKDefence.me.ScreenHeight );

		MoreMGameLoad = true;

		return true;
	}
	
	/**
	 * Reloads all four sprites and sets the banner screen size again. BannerY is not touched, so
	 * the scroll position is kept.
	 */
	public static void Restore()
	{
		if( MoreMGameLoad )
		{
			clSpriteMore[0].Restore();
			clSpriteMore[1].Restore();
			clSpriteMore[2].Restore();
			clSpriteTitle.Restore();
			
			// BannerRange keeps the visible length that Init took off.
			if( Landscape == true )
			{
				TDraw.SetGameSize( 1280, 720 );
				ScrollRange = TDraw.Height - 200;
			}
			else
			{
				TDraw.SetGameSize( 720, 1280 );
				ScrollRange = TDraw.Width - 200;
			}
			
			SKDefence.me.SetScreenSize();
			TDraw.SetScreen( TDraw.GL, SKDefence.me.ScreenWidth, SKDefence.me.ScreenHeight );
		}		
	}

	/**
	 * Deletes and drops the sprites, then restores the size saved in GameWidth and GameHeight.
	 * Init must run again before Put, because Put calls methods on clSpriteMore[0].
	 */
	public static void Release()
	{
		if( MoreMGameLoad )
		{
			clSpriteMore[0].Delete();
			clSpriteMore[1].Delete();
			clSpriteMore[2].Delete();
			clSpriteTitle.Delete();

			clSpriteMore[0] = null;
			clSpriteMore[1] = null;
			clSpriteMore[2] = null;
			clSpriteTitle = null;

			MoreMGameLoad = false;

			TDraw.SetGameSize( GameWidth, GameHeight );
			SKDefence.me.SetScreenSize();
			TDraw.SetScreen( TDraw.GL, SKDefence.me.ScreenWidth, SKDefence.me.ScreenHeight );
		}
	}

	/**
	 * Starts a BannerCounter for the URL, opens the link with an ACTION_VIEW intent from the main
	 * activity, then clears the TInput state.
	 */
	public static void GotoURL(int pFrame)
	{
		Uri		moregame = Uri.parse( LinkURL[pFrame] );

		// 클릭횟수 저장하기.
		BannerCounter	obj = new BannerCounter( moregame.toString() );
		obj.start();
		
		Intent	intent = new Intent( Intent.ACTION_VIEW, moregame );
		SKDefence.me.startActivity( intent );
		TInput.Clear();
	}

	// 모어게임 표시.
	public static boolean Put()
	{
		if( Landscape == true )
		{
			return PutLandscape();
		}

		return PutPotrait();
	}

	/**
	 * Landscape layout: banners sit in a column at the left and scroll vertically, the thumb track
	 * runs beside them, and the title is at the right edge.
	 */
	private static boolean PutLandscape()
	{
		// Centre of the first banner, placed below heading frame 100 and two 16 px margins, plus
		// half a banner height because sprites are drawn centred. For example, a 60 px heading and
		// a 100 px banner give 60 + 32 + 50 = 142.
		int		StartBannerY = clSpriteMore[0].GetFrameHeight( 100 ) + 16 + 16 + clSpriteMore[0].GetFrameHeight( 0 ) / 2;
		int		StartScrollY = clSpriteMore[0].GetFrameHeight( 100 ) + 16 + 16 + clSpriteMore[0].GetFrameHeight( 102 ) / 2;

		TDraw.Fill( TSystem.RGBAToColor( 32, 32, 32, 255 ) );

		TSprite		lpSprite = null;

		for( int i = 0; i < TDefine.MAX_MOREGAME; i++ )
		{
			float	x = 16 + clSpriteMore[0].GetFrameWidth( 0 ) / 2;
			// Each row sits one banner height plus 8 px below the row before it, shifted by
			// BannerY, which is zero or negative.
			float	y = StartBannerY + BannerY + ( clSpriteMore[0].GetFrameHeight( 0 ) + 8 ) * i;

			// 배너 표시.
			if( clSpriteMore[0] != null && i < 5 )
			{
				clSpriteMore[0].Put( x, y, i, TDefine.COLOR_WHITE, TDefine.ALIGN_CENTER );
				lpSprite = clSpriteMore[0];
			}
			else if( clSpriteMore[1] != null && i < 11 )
			{
				// Each sheet is drawn using the global index i as its frame number, so the second
				// sheet must hold frames 5-10 and the third frames 11-16.
				clSpriteMore[1].Put( x, y, i, TDefine.COLOR_WHITE, TDefine.ALIGN_CENTER );
				lpSprite = clSpriteMore[1];
			}
			else if( clSpriteMore[2] != null && i < 17 )
			{
				clSpriteMore[2].Put( x, y, i, TDefine.COLOR_WHITE, TDefine.ALIGN_CENTER );
				lpSprite = clSpriteMore[2];
			}

			if( lpSprite != null )
			{
				// The hit box is the banner's unscaled rectangle around its centre.
				stArea.Left = (short)( x - lpSprite.GetFrameWidth( i ) / 2 );
				stArea.Top = (short)( y - lpSprite.GetFrameHeight( i ) / 2 );
				stArea.Width = (short)lpSprite.GetFrameWidth( i );
				stArea.Height = (short)lpSprite.GetFrameHeight( i );

				// 클릭시작 판단.
				if( TInput.IsPush( 0, stArea ) )
				{
					StartX = TInput.GetX( 0 );
					StartY = TInput.GetY( 0 );
				}

				// 크기 확대 표시.
				if( TInput.IsUse( 0, stArea ) )
				{
					lpSprite.Put( x, y, i, TDefine.COLOR_WHITE, 1.05f, 0, TDefine.ALIGN_CENTER );
				}

				// 클릭.
				if( TInput.IsUp( 0, stArea ) && Math.abs( TInput.GetX( 0 ) - StartX ) < 32 && Math.abs( TInput.GetY( 0 ) - StartY ) < 32 )
				{
					// A release opens the link only when it lands within 32 px of the press point
					// on both axes, so finishing a drag over a banner does not open it.
					GotoURL( i );
				}

				// Reset so that an index past every sheet draws nothing and gets no hit box.
				lpSprite = null;
			}
		}

		// 이동받기.
		if( TInput.IsPush( 0, 0, 0, 16 + clSpriteMore[0].GetFrameWidth( 0 ) + 16, TDraw.Height ) )
		{
			// A press anywhere in the banner column starts a drag. The column is the full screen
			// height and the banner width plus 32 px.
			NewY = TInput.GetY( 0 );
			OldY = TInput.GetY( 0 );
			DownMode = true;
		}
		else if( TInput.IsUp( 0 ) )
		{
			OldY = NewY;
			NewY = TInput.GetY( 0 );

			// On release, the last vertical move becomes Speed, and the list keeps coasting on it.
			Speed = TInput.GetMoveVert( 0 );

			DownMode = false;
		}
		else if( DownMode == true )
		{
			OldY = NewY;
			NewY = TInput.GetY( 0 );

			// While the touch is held, the list follows the finger by one frame's movement at a
			// time.
			BannerY += NewY - OldY;
		}
		else
		{
			if( Speed > 0 )
			{
				// Speed moves 1.5 toward zero on each frame and snaps to zero once within 1.5. For
				// example, 10 goes 8.5, 7, 5.5, 4, 2.5, 1, then 0.
				Speed -= 1.5f;
			}
			else
			{
				Speed += 1.5f;
			}

			// 미세한 모션 정리.
			if( Math.abs( Speed ) <= 1.5f )
			{
				Speed = 0;
			}

			BannerY += Speed;
		}

		if( BannerY < -BannerRange )
		{
			// When the list is shorter than the visible run, BannerRange is negative, and these
			// two clamps together hold BannerY at 0.
			BannerY = -BannerRange;
		}

		if( BannerY > 0 )
		{
			BannerY = 0;
		}

		// 모어게임 배경.
		TDraw.Fill( 0, 0, 16 + clSpriteMore[0].GetFrameWidth( 0 ), 16 + clSpriteMore[0].GetFrameHeight( 100 ), TSystem.RGBAToColor( 32, 32, 32, 255 ) );

		// 모어게임 글자.
		clSpriteMore[0].Put( 16 + clSpriteMore[0].GetFrameWidth( 100 ) / 2, 16 + clSpriteMore[0].GetFrameHeight( 100 ) / 2, 100, TDefine.COLOR_WHITE, TDefine.ALIGN_CENTER );

		// 모어게임 스크롤.
		ScrollY = ( BannerY / BannerRange ) * ScrollRange;
		// ScrollY has the sign of BannerY, and subtracting it moves the thumb down as the list
		// scrolls. With BannerY -601 of 1202 and a 520 track, ScrollY is -260, so the thumb is
		// drawn 260 px below StartScrollY.
		clSpriteMore[0].Put( 16 + 16 + clSpriteMore[0].GetFrameWidth( 0 ), StartScrollY - ScrollY, 102, TDefine.COLOR_WHITE, TDefine.ALIGN_CENTER );

		// 모어게임 타이틀.
		clSpriteTitle.Put( TDraw.Width - ( 16 + 4 ) - clSpriteTitle.GetFrameWidth( 0 ) / 2, TDraw.Height / 2, 0, TDefine.COLOR_WHITE, TDefine.ALIGN_CENTER );

		// 목록 버튼.
		clSpriteMore[0].Put( TDraw.Width - 40 - clSpriteMore[0].GetFrameWidth( 101 ) / 2, TDraw.Height - 32 - clSpriteMore[0].GetFrameHeight( 101 ) / 2, 101, TDefine.COLOR_WHITE, TDefine.ALIGN_CENTER );

		if( clSpriteMore[0].IsUse() )
		{
			clSpriteMore[0].Put( TDraw.Width - 40 - clSpriteMore[0].GetFrameWidth( 101 ) / 2, TDraw.Height - 32 - clSpriteMore[0].GetFrameHeight( 101 ) / 2, 101, TDefine.COLOR_WHITE, 1.05f, 0, TDefine.ALIGN_CENTER );
		}

		if( clSpriteMore[0].IsUp() )
		{
			// Releasing the list button calls CppAdMob_View(true) before reporting true to the
			// caller.
			TCppModule.CppAdMob_View( true );
			return true;
		}

		return false;
	}

	/**
	 * Portrait layout is the landscape one turned 90 degrees. Banners run along the top edge from
	 * right to left, drawn rotated, and drags are read from X.
	 */
	private static boolean PutPotrait()
	{
		// First banner centre, measured in from the right edge: the width minus the heading
		// height, two 16 px margins and half a banner height.
		int		StartBannerY = TDraw.Width - 16 - clSpriteMore[0].GetFrameHeight( 100 ) - 16 - clSpriteMore[0].GetFrameHeight( 0 ) / 2;
		int		StartScrollY = TDraw.Width - 16 - clSpriteMore[0].GetFrameHeight( 100 ) - 16 - clSpriteMore[0].GetFrameHeight( 102 ) / 2;

		TDraw.Fill( TSystem.RGBAToColor( 32, 32, 32, 255 ) );

		TSprite		lpSprite = null;

		for( int i = 0; i < TDefine.MAX_MOREGAME; i++ )
		{
			float	x = StartBannerY - BannerY - ( clSpriteMore[0].GetFrameHeight( 0 ) + 8 ) * i;
			float	y = 16 + clSpriteMore[0].GetFrameWidth( 0 ) / 2;

			// 배너 표시.
			if( clSpriteMore[0] != null && i < 5 )
			{
				clSpriteMore[0].Put( x, y, i, TDefine.COLOR_WHITE, 1, 90, TDefine.ALIGN_CENTER );
				lpSprite = clSpriteMore[0];
			}
			else if( clSpriteMore[1] != null && i < 11 )
			{
				clSpriteMore[1].Put( x, y, i, TDefine.COLOR_WHITE, 1, 90, TDefine.ALIGN_CENTER );
				lpSprite = clSpriteMore[1];
			}
			else if( clSpriteMore[2] != null && i < 17 )
			{
				clSpriteMore[2].Put( x, y, i, TDefine.COLOR_WHITE, 1, 90, TDefine.ALIGN_CENTER );
				lpSprite = clSpriteMore[2];
			}

			if( lpSprite != null )
			{
				// Width and height are swapped because the banner is drawn rotated by 90 degrees.
				stArea.Left = (short)( x - lpSprite.GetFrameHeight( i ) / 2 );
				stArea.Top = (short)( y - lpSprite.GetFrameWidth( i ) / 2 );
				stArea.Width = (short)lpSprite.GetFrameHeight( i );
				stArea.Height = (short)lpSprite.GetFrameWidth( i );

				// 클릭시작 판단.
				if( TInput.IsPush( 0, stArea ) )
				{
					StartX = TInput.GetX( 0 );
					StartY = TInput.GetY( 0 );
				}

				// 크기 확대 표시.
				if( TInput.IsUse( 0, stArea ) )
				{
					lpSprite.Put( x, y, i, TDefine.COLOR_WHITE, 1.05f, 90, TDefine.ALIGN_CENTER );
				}

				// 클릭.
				if( TInput.IsUp( 0, stArea ) && Math.abs( TInput.GetX( 0 ) - StartX ) < 32 && Math.abs( TInput.GetY( 0 ) - StartY ) < 32 )
				{
					GotoURL( i );
				}

				lpSprite = null;
			}
		}

		// 이동받기.
		if( TInput.IsPush( 0, 0, 0, TDraw.Width, 16 + clSpriteMore[0].GetFrameWidth( 0 ) + 16 ) )
		{
			NewY = TInput.GetX( 0 );
			OldY = TInput.GetX( 0 );
			DownMode = true;
		}
		else if( TInput.IsUp( 0 ) )
		{
			OldY = NewY;
			NewY = TInput.GetX( 0 );

			Speed = TInput.GetMoveHorz( 0 );

			DownMode = false;
		}
		else if( DownMode == true )
		{
			OldY = NewY;
			NewY = TInput.GetX( 0 );

			// Subtracted because x is StartBannerY minus BannerY. A rightward drag makes BannerY
			// more negative, so the banners move right with the finger.
			BannerY -= NewY - OldY;
		}
		else
		{
			if( Speed > 0 )
			{
				Speed -= 1.5f;
			}
			else
			{
				Speed += 1.5f;
			}

			// 미세한 모션 정리.
			if( Math.abs( Speed ) <= 1.5f )
			{
				Speed = 0;
			}

			BannerY -= Speed;
		}

		if( BannerY < -BannerRange )
		{
			BannerY = -BannerRange;
		}

		if( BannerY > 0 )
		{
			BannerY = 0;
		}

		// 모어게임 배경.
		TDraw.Fill( TDraw.Width - 16 - clSpriteMore[0].GetFrameHeight( 100 ), 0, 16 + clSpriteMore[0].GetFrameHeight( 100 ), 16 + clSpriteMore[0].GetFrameWidth( 0 ), TSystem.RGBAToColor( 32, 32, 32, 255 ) );

		// 모어게임 글자.
		clSpriteMore[0].Put( TDraw.Width - 16 - clSpriteMore[0].GetFrameHeight( 100 ) / 2, 16 + clSpriteMore[0].GetFrameWidth( 100 ) / 2, 100, TDefine.COLOR_WHITE, 1, 90, TDefine.ALIGN_CENTER );

		// 모어게임 스크롤.
		ScrollY = ( BannerY / BannerRange ) * ScrollRange;
		// ScrollY is zero or negative here, so adding it moves the thumb left from StartScrollY as
		// the list scrolls.
		clSpriteMore[0].Put( StartScrollY + ScrollY, 16 + 16 + clSpriteMore[0].GetFrameWidth( 0 ), 102, TDefine.COLOR_WHITE, 1, 90, TDefine.ALIGN_CENTER );

		// 모어게임 타이틀.
		clSpriteTitle.Put( TDraw.Width / 2, TDraw.Height - ( 16 + 4 ) - clSpriteTitle.GetFrameWidth( 0 ) / 2, 0, TDefine.COLOR_WHITE, 1, 90, TDefine.ALIGN_CENTER );

		// 목록 버튼.
		clSpriteMore[0].Put( 32 + clSpriteMore[0].GetFrameHeight( 101 ) / 2, TDraw.Height - 40 - clSpriteMore[0].GetFrameWidth( 101 ) / 2, 101, TDefine.COLOR_WHITE, 1, 90, TDefine.ALIGN_CENTER );

		if( clSpriteMore[0].IsUse() )
		{
			clSpriteMore[0].Put( 32 + clSpriteMore[0].GetFrameHeight( 101 ) / 2, TDraw.Height - 40 - clSpriteMore[0].GetFrameWidth( 101 ) / 2, 101, TDefine.COLOR_WHITE, 1.05f, 90, TDefine.ALIGN_CENTER );
		}

		// Unlike landscape, a release here only returns true and makes no CppAdMob_View call.
		return clSpriteMore[0].IsUp();
	}
}
