/*
 * Drives the app's lifecycle and per-frame loop through static state. Init sets up drawing, input,
 * audio and the native module, then Loop runs each frame: it restores resources after ScreenOn,
 * polls the ranking and gift connections, hands queued purchase results to TCppModule and
 * dispatches on Menu. OnPause and ScreenOff clear bScreenOff, which keeps Loop idle until ScreenOn
 * sets it again and flags bRestore. NetSuc queues purchase results that NetUpdata delivers on the
 * next active frame, and Release frees sprites, sounds and banners.
 */
package CalviLio.app;

import android.content.Context;

import engine.app.TBGM;
import engine.app.TBanner;
import engine.app.TCppModule;
import engine.app.TDefine;
import engine.app.TDraw;
import engine.app.TInput;
import engine.app.TMoreGame;
import engine.app.TSound;
import engine.app.TSystem;

import monitor.RuntimeMonitor;

import java.io.FileInputStream;

import javax.microedition.khronos.opengles.GL10;

/**
 * App을 관리한다.
 * 
 */


public class TGame
{

  /**
   * Init starts Menu at MENU_INITLOGO, the first Loop frame moves it to MENU_LOGO, and MENU_EXIT
   * makes Loop return true.
   */
  public static final int MENU_INITLOGO = 1000;
  public static final int MENU_LOGO	 = 1001;
  public static final int MENU_EXIT	 = 1002;
  public static int Menu;
  public static boolean MenuMode;

  public static String GAMEVERSION = "1.0.0" ;

  public static String ApplicationID_KTF_Ori = "APP_ID_KTF_ORI";
  public static String ApplicationID_KTF_Free = "APP_ID_KTF_FREE";
  public static String ApplicationID_Ori = "APP_ID_ORI";
  public static String ApplicationID_Free = "APP_ID_FREE";
  public static String ApplicationID_Free1 = "APP_ID_FREE1";
  public static String ApplicationID_Free2 = "APP_ID_FREE2";
  public static String ApplicationID_Free3 = "APP_ID_FREE3";
  public static int[] ThemePackResult = {281, 281, 282};
  public static boolean PurchaseError = false;

  public static Context AppContext;

  public static boolean bTBGMPlay = false;

  /**
   * True while frames should run: ScreenOn and Init set it, OnPause and ScreenOff clear it, and
   * Loop does no frame work while it is false.
   */
  public static boolean bScreenOff = true;
  public static boolean First;
  public static boolean bPopupStop = false;
  /**
   * Set by ScreenOn so the next rendering Loop frame restores banners, sprites and the more-games
   * list.
   */
  public static boolean bRestore = false;
  /**
   * Captured in OnPause so the restore step in Loop restarts background music only if the game was
   * playing it.
   */
  public static boolean bOnGameBGMPlay= false;
  public static int nScreenOnFr = 0;

  /**
   * Filled by LoadRebootData with up to 32 bytes of the saved file.
   */
  static public byte[] btdata = new byte[32];
  static public boolean   bgiftSuccess = false;
  static public boolean   bgiftfail = false;
  public static boolean bSuccess = false;

  /**
   * Pending purchase results queued by NetSuc, where slots below nNetIdxCnt hold a buy flag and an
   * item index; at most 100 fit between drains.
   */
  public static boolean bNetSuc = false;
  public static boolean[] bNetFailSuc = new boolean[100];
  public static int[] nNetIdx = new int[100];
  public static int nNetIdxCnt = 0;

  /**
   * Runs one frame and returns true only when Menu is MENU_EXIT; a false pRenderMode sets
   * TDraw.RenderSkip so frame logic runs without drawing.
   */
  static public boolean Loop(boolean pRenderMode)
  {
	  // While a popup holds the game, the screen is cleared and no state advances.
	  if (bPopupStop)
	  {
		  TDraw.Clear();
		  return false;
	  }
	  if (bScreenOff)
	  {
		  if (bRestore)
		  {
			  // Restoring needs a rendering frame, so a non-render frame returns early and leaves
			  // bRestore set for the next one.
			  if (false == pRenderMode)
			  {
				  return false;
			  }
			  
			  {
				  TBanner.Restore();
				  TCppModule.SprAllRestore();

				  TMoreGame.Restore();

				  if (bOnGameBGMPlay)
				  {
					  TBGM.Play(true);
				  }
				  
				  // Cleared only after all resources are restored, so this block runs once per
				  // ScreenOn.
				  bRestore = false;
				  System.gc();
			  }
		  }
		  
            // Once the ranking connection completes with success, the names and scores of all six
            // boards and the player's rank on each are copied into the native module once, guarded
            // by m_bGetRankData.
            if (TCppModule.RankConnect != null)
            {
				if (TCppModule.RankConnect.m_bComplete)
				{
					if (TCppModule.RankConnect.m_bSuccess)
					{
						TSystem.Debug("ABCDEFG", "Network Test Success!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
						if (TCppModule.m_bGetRankData == false)
						{
							int[] MyRank = new int[6];

							for (int i = 0; i < 6; i++)
							{
								for (int j = 0; j < TCppModule.RankConnect.m_ScoreCount[i]; j++)
								{
									TCppModule.CppSetRankData(i, j, TCppModule.RankConnect.m_byteScoreName[i][j], TCppModule.RankConnect.m_Score[i][j]);
								}

								MyRank[i] = TCppModule.RankConnect.m_MyRank[i];
							}

							TCppModule.CppSetRankMyData(MyRank);

							TCppModule.SetRanking_LinkSuccess();

							TCppModule.m_nRankLinkCnt = 0;
							TCppModule.m_bGetRankData = true;
						}
					}
					else
					{
						// A failure relinks while the counter is below 3; at 3 the failure is
						// reported to the native module instead.
						if (TCppModule.m_nRankLinkCnt < 3)
						{
							// ReConnect
							TCppModule.SetRanking_UnLink();
							TCppModule.RankNetSet_Re();
							TSystem.Debug("ABCDEFG", "Network Test ReLink!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
						}
						else
						{
							TCppModule.Set_RankLink_Fail();
							// Dropping RankConnect stops this block from relinking again.
							TCppModule.RankConnect = null;
							TCppModule.m_nRankLinkCnt = 0;
							TSystem.Debug("ABCDEFG", "Network Test Fail!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
						}

						TCppModule.m_nRankLinkCnt++;
					}
				}
            }

		  // Same polling for the gift connection: success hands the notice text and gifts to the
		  // native module once, guarded by m_bGiftGet.
		  if (TCppModule.jConnector != null)
		  {
			  if (TCppModule.jConnector.m_bComplete)
			  {
				  if (TCppModule.jConnector.m_bSuccess)
				  {
				  if (false == TCppModule.m_bGiftGet)
				  {
					  TSystem.Debug("ABCDEFG", "Network Test Success!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");

					  TSystem.Debug("ABCDEFG", "GIFT ::: " + TCppModule.jConnector.m_GiftCount);
					  
					  TSystem.Debug("ABCDEFG", TCppModule.jConnector.m_Notice);

					  TCppModule.SetGift_LinkSuccess(TCppModule.jConnector.m_byteNotice, TCppModule.jConnector.m_Gift, TCppModule.jConnector.m_GiftCount);

					  TCppModule.m_bGiftGet = true;
				  }
				  }
				  else
				  {
					  if (TCppModule.m_nLinkCnt < 3)
					  {
						  // ReConnect
						  TCppModule.SetGift_UnLink();
						  TCppModule.SetGift();
						  TSystem.Debug("ABCDEFG", "Network Test ReLink!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
					  }
					  else
					  {
						  //Connect Fail (파일에서 선물 읽어옴)
						  TCppModule.SetGift_LinkFile();

						  // Nulling the connector stops this block from polling or relinking after
						  // gifts fall back to the file source.
						  TCppModule.jConnector = null;

						  TCppModule.m_nLinkCnt = 0;
						  TSystem.Debug("ABCDEFG", "Network Test Fail!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
					  }

					  TCppModule.m_nLinkCnt++;
				  }
			  }
		  }
		  
		  TDraw.RenderSkip = !pRenderMode;
		  TDraw.Begin();

		  // Queued purchase results are delivered between Begin and End, before the menu dispatch,
		  // so the native game sees them in this frame.
		  if (bNetSuc)
		  {
			  NetUpdata();
		  }
		  TBanner.Input();

		  switch (Menu)
		  {
		  case MENU_INITLOGO:
			  Menu = MENU_LOGO;
			  break;
		  case MENU_LOGO:
			  TCppModule.GameLoop(pRenderMode);
			  break;
		  case MENU_EXIT:
			  return true;
		  }
		  TDraw.End();
		  TSound.SoundUpdata();
	  }
	  
	  return false;
  }

  /**
   * Both TDraw and the native module get the same 960x640 size divided by TDefine.IMAGE_RATE, so
   * they agree on the logical screen size.
   */
  static public void Init(Context pContext, GL10 pGL)
  {
	  TSystem.Debug("TGAME", "Init___START");
	  TDraw.Init(pContext, pGL, 960/TDefine.IMAGE_RATE,640/TDefine.IMAGE_RATE, 30);
	  
	  TSystem.CreateDrawList();
		
		
	  TInput.Init(15, 1);


	  // music initialize
	  TBGM.Init(100);
	  TSound.Init(100);
	  
	  TCppModule.GameInit(960/TDefine.IMAGE_RATE,640/TDefine.IMAGE_RATE);
	  TCppModule.CppDebugLoad();

	  Menu = MENU_INITLOGO;
	  
	  TGame.bTBGMPlay = false;

	  // Loop is active from the first frame after Init, with no restore pass since nothing has
	  // been lost yet.
	  bScreenOff = true;
	  bRestore = false;
	  nScreenOnFr = 0 ;

	  LoadConfig();



	  TCppModule.Init_KTF_PrevBuyItemGet();
	  
	  TSystem.Debug("TGAME", "Init___END");
  }

  /**
   * Deletes data16.dat from the app's private storage; failures are logged and reported to
   * RuntimeMonitor.
   */
  static public void SaveRebootData(boolean bReBoot)
  {
      try
      {
        String str = "data16.dat";
        
        TDraw.Context.deleteFile(str);
      } 
     catch (Exception e) 
     {
       TSystem.Debug("LOAD CONFIG", e.getMessage());
       RuntimeMonitor.onException(e);
     }
  }

  /**
   * Reads reboot0.sav into btdata in a single read of at most 32 bytes; a missing file throws
   * before any read and is only logged, leaving btdata unchanged.
   */
  static public void LoadRebootData()
  {
      try
      {
          String str = "reboot0.sav";
          
          TSystem.Debug("LOAD CONFIG", "FileR:"+str);
          
          FileInputStream fp = TDraw.Context.openFileInput(str);

          if(fp.available()>0) {
              fp.read(btdata);
          }

          fp.close();
      } 
     catch (Exception e) 
     {
       TSystem.Debug("LOAD CONFIG", e.getMessage());
     }
  }
  
  static public void ScreenOff()
  {
    TSystem.Debug("TAppEngine", "_______________________________________static public void ScreenOff()");
    
    bScreenOff = false ;
    bRestore = false ;
  }
  
  /**
   * Records whether in-game music was playing before clearing bScreenOff, so the restore after
   * ScreenOn can resume it.
   */
  static public void OnPause()
  {
    TBGM.Pause();
    TSound.Pause();

    bOnGameBGMPlay = TCppModule.OnGameBGMPlay();
    
    TSystem.Debug("TAppEngine", "_______________________________________static public void OnPause()");
    
    bScreenOff = false ;
    bRestore = false ;
  }
  
  static public void OnResume()
  {
    TSystem.Debug("TAppEngine", "_______________________________________static public void OnResume()");
  }
  
  /**
   * Re-initialises drawing for the new GL surface and drops stale input, then sets bRestore so the
   * next rendering Loop frame rebuilds sprite and banner resources.
   */
  static public void ScreenOn(Context pContext, GL10 pGL)
  {
	  TDraw.Init(pContext, pGL, 960/TDefine.IMAGE_RATE, 640/TDefine.IMAGE_RATE, 30);
    
    TInput.Clear();
    
    TSystem.Debug("TAppEngine", "_______________________________________static public void ScreenOn()");
    
    bPopupStop = false ;
    
    bScreenOff = true ;
    bRestore = true ;
    
    nScreenOnFr = 0 ;
    
    System.gc();
  }
  
  static public void Release()
  {
    TSystem.Debug("TAppEngine", "_______________________________________static public void Release()");
    
    TCppModule.Spr_AllDelete();

    TSound.DeleteAll();

    // 베너 해제
	  TBanner.Release();
  }
  
  static public boolean LoadConfig()
  {
    return false;
  }

  static public void SaveConfig()
  {
  }

  /**
   * Marks the item's m_NetOK entry false and queues the result, so the next active Loop frame
   * passes it on through NetUpdata.
   */
  public static void NetSuc(int idx, boolean bBuy)
  {
	  bNetSuc = true;
	  TCppModule.m_NetOK[idx] = false;

	  bNetFailSuc[nNetIdxCnt] = bBuy;
	  nNetIdx[nNetIdxCnt] = idx;
	  nNetIdxCnt++;
  }
  /**
   * Delivers queued results in order by their stored flag, then empties the queue; for example
   * entries (5, true) and (7, false) call CppNetworkSuccess(5) and then CppNetworkNoBuy(7).
   */
  public static void NetUpdata()
  {
	  for (int i = 0; i < nNetIdxCnt; i++)
	  {
		  if (bNetFailSuc[i])
		  {
			  TCppModule.CppNetworkSuccess(nNetIdx[i]);
		  }
		  else
		  {
			  TCppModule.CppNetworkNoBuy(nNetIdx[i]);
		  }
	  }

	  nNetIdxCnt = 0;
	  bNetSuc = false;
  }
}
