/*
 * Shows a rotating, slide-out banner whose frames each link to a URL. Init reads up to MAX_BANNER
 * whitespace-separated links, from a downloaded file if present or else from a raw resource, and
 * then loads the matching sprite. Put, called once per frame, runs a state machine. It slides the
 * banner open, cross-fades to the next frame every ShowDelay frames, opens the current frame's
 * link on a tap and slides the banner shut again. Put also records the rectangle that IsArea
 * checks, so IsArea reflects the last drawn frame.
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

public class TBanner
{
	static TSprite clSprite = new TSprite();
	static SArea stArea = new SArea();
	static SArea stinArea = new SArea();
	/**
	 * Entry i is the link for sprite frame i; the first null or empty entry ends the rotation.
	 */
	static String[] LinkURL = new String[TDefine.MAX_BANNER];
	/**
	 * Right edge of the banner in pixels, since every frame is drawn with ALIGN_RIGHTTOP.
	 */
	static float X;
	static int ShowDelay;
	/**
	 * FRAME value at the last frame switch; ShowDelay is counted in frames from it.
	 */
	static int ShowTimer;	
	static int PrevFrame;
	static int CurrFrame;
	/**
	 * 0 closed, 100 sliding open, 200 open, 300 sliding closed.
	 */
	static int Step;
	static boolean bSprLoad = false;
	static boolean bInput = false;
	
	public static boolean Init(int pResLinkID, int pResSprID, int pShowDelay)
	{
		boolean Return = false;
		
		ShowDelay = pShowDelay;
		ShowTimer = TSystem.FRAME;
		PrevFrame = -1;
		CurrFrame = 0;
		X = 0;
		// Starting in state 100 makes the first Put slide the banner open.
		Step = 100;
		
		/// 배너 파일명 저장
		String BannerFileName0 = "/bannerlink.dat";
		String BannerFileName1 = "banner.spa";
	
		if (TDefine._GAME_LANGUAGE == TDefine._GAME_ENG)
		{
			BannerFileName0 = "/bannerlinke.dat";
			BannerFileName1 = "bannere.spa";
		}
		else if (TDefine._GAME_LANGUAGE == TDefine._GAME_KOR)
		{
			BannerFileName0 = "/bannerlink.dat";
			BannerFileName1 = "banner.spa";
		}

		try
		{
			// 배너 리스트 로드
			BufferedReader fp = null;
			String path = SKDefence.me.getDir("Download", Context.MODE_PRIVATE).getAbsolutePath();
			// The downloaded name keeps its leading slash so it can be appended straight to the
			// directory path.
			if(TSystem.IsFileExists(path + BannerFileName0))
			{	
				fp = new BufferedReader(new FileReader(path + BannerFileName0));
			} else{ // 다운로드된 파일이 없으면 raw 리소스에서 읽는다.
				InputStream InStream = TDraw.Context.getResources().openRawResource(pResLinkID);
		        fp = new BufferedReader(new InputStreamReader(InStream));
			}
			Scanner scan = new Scanner(fp);
			for (int i = 0; i < TDefine.MAX_BANNER && scan.hasNext(); i++)
			{
				if ( (LinkURL[i] = scan.next()).length() <= 0)	break;
			}
			scan.close();
		}
		catch (Exception e)
		{
			// On a read failure the sprite is never loaded and Init returns false.
			TSystem.Debug("TBanner::Init()", "배너 링크 정보 로드 실패 - " + e.getMessage());
			return Return;
		}

		// 배너 스프라이트 로드
		if (clSprite.Load(TDefine.LOAD_SMOOTH, 0, 0, BannerFileName1, pResSprID) == false)
		{
			TSystem.Debug("TBanner::Init()", "배너 스프라이트 로드 실패");
		} else 	{
			Return = true;
			bSprLoad = true;
		}
		
		return Return;
	}
	
	public static void Restore()
	{
		if (bSprLoad)
			clSprite.Restore();
	}
	
	public static void Release()
	{
		if (bSprLoad)
			clSprite.Delete();
		bSprLoad = false;
		
		stArea.Left = 0;
		stArea.Top = 0;
		stArea.Width = 0;
		stArea.Height = 0;
	}
	
	public static void SetShowDelay(int pShowDelay)
	{
		ShowDelay = pShowDelay;
		ShowTimer = TSystem.FRAME;
	}
	
	public static boolean IsArea(float pX, float pY)
	{
		// A closed banner never claims a touch.
		if (Step == 0)	return false;
		if (pX >= stArea.Left && pY >= stArea.Top && pX < stArea.Left + stArea.Width && pY < stArea.Top + stArea.Height)	return true;
		return false;
	}
	
	public static void GotoURL()
	{
		Uri uri = Uri.parse(LinkURL[CurrFrame]);
		
		BannerCounter bannerCounter = new BannerCounter("banner");
		bannerCounter.start();
		
		Intent it  = new Intent(Intent.ACTION_VIEW, uri);
		SKDefence.me.startActivity(it);	
		TSystem.Debug("BannerPOINT", "SKDefence_KTF.me.startService(intent);");
		// Clears input so the same tap is not handled again.
		TInput.Clear();		
	}
	
	public static void Input()
	{
		if(!bInput)
			return;
		
		bInput = false;
	}
	
	public static void PutTop(float pZoom)
	{
		Put(0, pZoom);
	}
	
	public static void PutBottom(float pZoom)
	{
		float Zoom = TDraw.Width * pZoom / (clSprite.GetFrameWidth(0));
		// Example: screen width 480, pZoom 1 and frame width 240 give scale 2, so a 50-pixel-high
		// frame is drawn 100 pixels above the bottom.
		Put(TDraw.Height - (clSprite.GetFrameHeight(0) * Zoom), pZoom);
	}
	
	public static void Put(float pY, float pZoom)
	{
		if (LinkURL[CurrFrame] == null || LinkURL[CurrFrame].length() == 0)	return;
		int AddFrame = 0;
		int HideTime;
		// Cross-fade length in frames: 30 at 60 fps, otherwise 15.
		if (TDraw.FrameRate == 60)
			HideTime = 30;
		else
			HideTime = 15;
		// Scale that makes frame 0 span pZoom of the screen width.
		float f = TDraw.Width * pZoom / (clSprite.GetFrameWidth(0));
		
		bInput = true;
		{
			switch (Step)
			{
			case 0:
				// Parks the right edge at the scaled width of frame 100, so only that much of the
				// banner stays on screen.
				X = clSprite.GetFrameWidth(100) * f;
				clSprite.Put(X, pY, CurrFrame, TDefine.COLOR_WHITE, f, 0.0f, TDefine.ALIGN_RIGHTTOP);
				clSprite.Put(X, pY, 101, TDefine.COLOR_WHITE, f, 0.0f, TDefine.ALIGN_RIGHTTOP);
				if (clSprite.IsPush())
					Step = 100;
				break;
			case 100:
				clSprite.Put(X, pY, CurrFrame, TDefine.COLOR_WHITE, f, 0.0f, TDefine.ALIGN_RIGHTTOP);
				clSprite.Put(X, pY, 100, TDefine.COLOR_WHITE, f, 0.0f, TDefine.ALIGN_RIGHTTOP);
				// Slides 32 pixels per frame until all of frame 0 shows, then clamps and enters
				// state 200.
				X += 32;
				if (X > clSprite.GetFrameWidth(0) * f)
				{
					X = clSprite.GetFrameWidth(0) * f;
					Step = 200;
				}
				break;
			case 200:
				if (TSystem.FRAME - ShowTimer > ShowDelay)
				{
					ShowTimer = TSystem.FRAME;
					PrevFrame = CurrFrame;
					CurrFrame++;
					// Wraps to frame 0 at the end of the array or at the first missing link.
					if (CurrFrame == TDefine.MAX_BANNER || LinkURL[CurrFrame] == null || LinkURL[CurrFrame].length() == 0)
						CurrFrame = 0;
				}
				if (PrevFrame >= 0)
				{
					if (TSystem.FRAME - ShowTimer < HideTime)
					{
						// The old frame fades out as the new one fades in; with HideTime 30 and 10
						// frames since the switch, Alpha is 20*255/30 = 170 and the new frame gets
						// 85.
						int Alpha = (HideTime - (TSystem.FRAME - ShowTimer)) * 255 / HideTime;
						clSprite.Put(X, pY, PrevFrame + AddFrame, TSystem.RGBAToColor(255, 255, 255, Alpha), f, 0.0f, TDefine.ALIGN_RIGHTTOP);
						clSprite.Put(X, pY, CurrFrame + AddFrame, TSystem.RGBAToColor(255, 255, 255, 255 - Alpha), f, 0.0f, TDefine.ALIGN_RIGHTTOP);
					} else
						clSprite.Put(X, pY, CurrFrame, TDefine.COLOR_WHITE, f, 0.0f, TDefine.ALIGN_RIGHTTOP);
				} else
					clSprite.Put(X, pY, CurrFrame + AddFrame, TDefine.COLOR_WHITE, f, 0.0f, TDefine.ALIGN_RIGHTTOP);
				
				// The tap area is the banner minus the width of frame 100 at its right edge; frame
				// 100 is drawn next, and pushing it closes the banner.
				if (TInput.IsPush(0, (int)(X - clSprite.GetFrameWidth(0) * f), (int)pY, (int)((clSprite.GetFrameWidth(0) - clSprite.GetFrameWidth(100)) * f), (int)(clSprite.GetFrameHeight(0) * f)))
					GotoURL();
				clSprite.Put(X, pY, 100, TDefine.COLOR_WHITE, f, 0.0f, TDefine.ALIGN_RIGHTTOP);
				if (clSprite.IsPush())
					Step = 300;
				break;
			case 300:
				clSprite.Put(X, pY, CurrFrame, TDefine.COLOR_WHITE, f, 0.0f, TDefine.ALIGN_RIGHTTOP);
				clSprite.Put(X, pY, 100, TDefine.COLOR_WHITE, f, 0.0f, TDefine.ALIGN_RIGHTTOP);
				X -= 32;
				if (X < clSprite.GetFrameWidth(100) * f)
				{
					X = clSprite.GetFrameWidth(100) * f;
					Step = 0;
				}
				break;
			}
		}
		// stArea covers the whole banner and stinArea the frame-100 part at its right edge, both
		// stored as shorts.
		stArea.Width = (short)(clSprite.GetFrameWidth(0) * f);
		stArea.Height = (short)(clSprite.GetFrameHeight(0) * f);
		stArea.Left = (short)(X - stArea.Width);
		stArea.Top = (short)pY;
		stinArea.Width = (short)(clSprite.GetFrameWidth(100) * f);
		stinArea.Height = (short)(clSprite.GetFrameHeight(100) * f);
		stinArea.Left = (short)(X - stinArea.Width);
		stinArea.Top = (short)pY;
	}
}
