/*
 * Bridges a native game library, loaded when the class is first initialized, to Android services
 * through static methods that take plain integers. Sprites and animations live in two fixed
 * 128-slot tables, and the slot index is the handle returned by the load methods and taken by
 * every other sprite or animation call. Resources are named by their position in the Resource
 * array, which each loader maps to an Android resource id. Sprite sizes, rectangles and animation
 * data go back to native code through native setter calls instead of return values. The class also
 * writes save and debug files, starts purchase, ranking and gift requests, and keeps their
 * progress in static fields.
 */
package engine.app;

import CalviLio.app.R;
import CalviLio.app.SKDefence;
import CalviLio.app.TGame;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class TCppModule  
{
	/**
	 * Number of sprite slots, so sprite handles run from 0 to 127. Spr_AllDelete walks both m_Spr
	 * and m_Ani with this count, so it must stay equal to _ANIMATION_CNT.
	 */
	public static final int _SPRITE_CNT = 128;
	/**
	 * Number of animation slots, so animation handles run from 0 to 127. It must match _SPRITE_CNT
	 * because Spr_AllDelete indexes m_Ani with the sprite count.
	 */
	public static final int _ANIMATION_CNT = 128;
	/**
	 * Sprite slot table: a null entry is a free slot. The load methods fill the lowest free index
	 * and also pass that index into TSprite.Load.
	 */
	public static TSprite[] m_Spr = new TSprite[_SPRITE_CNT];
	/**
	 * Animation slot table with the same rule: a null entry is a free slot, and AniLoad1 fills the
	 * lowest free index.
	 */
	public static TAni[] m_Ani = new TAni[_ANIMATION_CNT];
	/**
	 * Holds the last bytes CppFileWrite fetched from native code. The array is still referenced
	 * after the write finishes.
	 */
	public static byte[] _save_data;
	/**
	 * Set by CppNetworkStart from native code, then handed to the purchase dialog as a decimal
	 * string.
	 */
	public static int m_NetOurServerID;
	public static byte[] m_byPhoneNumber;
	/**
	 * Runs before any static method of this class, so every native declaration below is bound
	 * before first use. If the library can't be found, loadLibrary throws UnsatisfiedLinkError and
	 * class initialization fails.
	 */
	static
	{
		System.loadLibrary("CppModule");
	}
	/**
	 * Frees every slot in both tables. For each index it deletes the sprite first, then the
	 * animation at the same index. bSpr_Load and nSprID are left as they are.
	 */
	public static void Spr_AllDelete()
	{
		for(int i = 0; i < _SPRITE_CNT; i++)
		{
			if(m_Spr[i]!=null)
			{
				m_Spr[i].Delete();
				m_Spr[i] = null;
			}
			if(m_Ani[i]!=null)
			{
				m_Ani[i].Delete();
				m_Ani[i] = null;
			}
		}
	}
	/**
	 * Only marks loaded sprites through Set_Restore and does not reload anything itself.
	 * SprAllRestore or SprRestore make the separate TSprite.Restore calls.
	 */
	public static void CppResume()
	{
		Set_Restore();
	}
	/**
	 * The index of an entry here is the resource number taken by SprLoad0, SprLoad1, AniLoad0,
	 * AniLoad1, SoundLoad, BGMLoad, android_Resourceread and TBanner_Init. Drawables come first
	 * and raw sounds follow. Inserting, removing or reordering an entry shifts every later index,
	 * so the order must match the numbers callers pass. For example, index 0 maps to
	 * R.drawable.alert_dialog_icon.
	 */
	public static int[] Resource =
		new int [] {
				R.drawable.alert_dialog_icon,
				R.drawable.anx_effect,
				R.drawable.anx_help001,
				R.drawable.anx_jellybuy,
				R.drawable.anx_lich0000,
				R.drawable.anx_lich0001,
				R.drawable.anx_lich0002,
				R.drawable.anx_lich0003,
				R.drawable.anx_lich0004,
				R.drawable.anx_lich0005,
				R.drawable.anx_lich0006,
				R.drawable.anx_lich0007,
				R.drawable.anx_lichskil_test,
				R.drawable.anx_lichskill,
				R.drawable.anx_lichw01,
				R.drawable.anx_lichw02,
				R.drawable.anx_lichw03,
				R.drawable.anx_lichw04,
				R.drawable.anx_lichw05,
				R.drawable.anx_lichw06,
				R.drawable.anx_lichw07,
				R.drawable.anx_loding,
				R.drawable.anx_menu01,
				R.drawable.anx_menu02,
				R.drawable.anx_menu03,
				R.drawable.anx_menu04,
				R.drawable.anx_menu05,
				R.drawable.anx_menutheme01,
				R.drawable.anx_missile,
				R.drawable.anx_newtower,
				R.drawable.anx_obj01,
				R.drawable.anx_obj02,
				R.drawable.anx_obj03,
				R.drawable.anx_obj04,
				R.drawable.anx_obj05,
				R.drawable.anx_obj06,
				R.drawable.anx_obj07,
				R.drawable.anx_obj08,
				R.drawable.anx_obj09,
				R.drawable.anx_obj10,
				R.drawable.anx_obj11,
				R.drawable.anx_obj12,
				R.drawable.anx_obj13,
				R.drawable.anx_option,
				R.drawable.anx_popup,
				R.drawable.anx_tip,
				R.drawable.anx_title0001,
				R.drawable.anx_title0002,
				R.drawable.anx_towerui,
				R.drawable.anx_twe0111,
				R.drawable.anx_twe0112,
				R.drawable.anx_twe0121,
				R.drawable.anx_twe0122,
				R.drawable.anx_twe0131,
				R.drawable.anx_twe0132,
				R.drawable.anx_twe0141,
				R.drawable.anx_twe0142,
				R.drawable.anx_twe0211,
				R.drawable.anx_twe0212,
				R.drawable.anx_twe0221,
				R.drawable.anx_twe0222,
				R.drawable.anx_twe0231,
				R.drawable.anx_twe0232,
				R.drawable.anx_twe0241,
				R.drawable.anx_twe0242,
				R.drawable.anx_twe0311,
				R.drawable.anx_twe0321,
				R.drawable.anx_twe0411,
				R.drawable.anx_twe09991,
				R.drawable.anx_ui0001,
				R.drawable.anx_ui0002,
				R.drawable.anx_ui0003,
				R.drawable.anx_uni0001,
				R.drawable.anx_uni0002,
				R.drawable.anx_uni0003,
				R.drawable.anx_uni0004,
				R.drawable.anx_uni0005,
				R.drawable.anx_uni0006,
				R.drawable.anx_uni0007,
				R.drawable.anx_uni0008,
				R.drawable.anx_uni0010,
				R.drawable.anx_uni0011,
				R.drawable.anx_uni0012,
				R.drawable.anx_uni0014,
				R.drawable.anx_uni0015,
				R.drawable.anx_uni0017,
				R.drawable.anx_uni0018,
				R.drawable.anx_uni0019,
				R.drawable.anx_uni0020,
				R.drawable.anx_uni0021,
				R.drawable.anx_uni0022,
				R.drawable.anx_uni0023,
				R.drawable.anx_uni0024,
				R.drawable.anx_uni0025,
				R.drawable.anx_uni0026,
				R.drawable.anx_uni0027,
				R.drawable.anx_uni0028,
				R.drawable.dat_bannerlink,
				R.drawable.dat_bannerlinke,
				R.drawable.dat_itemmoney,
				R.drawable.dat_itemmoney_and,
				R.drawable.dat_itemmoney_and_eng,
				R.drawable.dat_itemmoney_and_eng_free,
				R.drawable.dat_itemmoney_and_free,
				R.drawable.dat_itemmoney_free,
				R.drawable.dat_itemmoney_free1,
				R.drawable.dat_itemmoney_free2,
				R.drawable.dat_itemmoney_ktf,
				R.drawable.dat_itemmoney_ktf_free1,
				R.drawable.dat_lich,
				R.drawable.dat_lichitem,
				R.drawable.dat_lichlook,
				R.drawable.dat_lichweapon,
				R.drawable.dat_obj0101h,
				R.drawable.dat_obj0101m,
				R.drawable.dat_obj0101n,
				R.drawable.dat_obj0102h,
				R.drawable.dat_obj0102n,
				R.drawable.dat_obj0103h,
				R.drawable.dat_obj0103n,
				R.drawable.dat_obj0104h,
				R.drawable.dat_obj0104n,
				R.drawable.dat_obj0105h,
				R.drawable.dat_obj0105n,
				R.drawable.dat_obj0106h,
				R.drawable.dat_obj0106n,
				R.drawable.dat_obj0107h,
				R.drawable.dat_obj0107n,
				R.drawable.dat_obj0108h,
				R.drawable.dat_obj0108n,
				R.drawable.dat_obj0109h,
				R.drawable.dat_obj0109n,
				R.drawable.dat_obj0110h,
				R.drawable.dat_obj0110n,
				R.drawable.dat_obj0201h,
				R.drawable.dat_obj0201m,
				R.drawable.dat_obj0201n,
				R.drawable.dat_obj0202h,
				R.drawable.dat_obj0202n,
				R.drawable.dat_obj0203h,
				R.drawable.dat_obj0203n,
				R.drawable.dat_obj0204h,
				R.drawable.dat_obj0204n,
				R.drawable.dat_obj0205h,
				R.drawable.dat_obj0205n,
				R.drawable.dat_obj0206h,
				R.drawable.dat_obj0206n,
				R.drawable.dat_obj0207h,
				R.drawable.dat_obj0207n,
				R.drawable.dat_obj0208h,
				R.drawable.dat_obj0208n,
				R.drawable.dat_obj0209h,
				R.drawable.dat_obj0209n,
				R.drawable.dat_obj0210h,
				R.drawable.dat_obj0210n,
				R.drawable.dat_obj0301h,
				R.drawable.dat_obj0301m,
				R.drawable.dat_obj0301n,
				R.drawable.dat_obj0302h,
				R.drawable.dat_obj0302n,
				R.drawable.dat_obj0303h,
				R.drawable.dat_obj0303n,
				R.drawable.dat_obj0304h,
				R.drawable.dat_obj0304n,
				R.drawable.dat_obj0305h,
				R.drawable.dat_obj0305n,
				R.drawable.dat_obj0306h,
				R.drawable.dat_obj0306n,
				R.drawable.dat_obj0307h,
				R.drawable.dat_obj0307n,
				R.drawable.dat_obj0308h,
				R.drawable.dat_obj0308n,
				R.drawable.dat_obj0309h,
				R.drawable.dat_obj0309n,
				R.drawable.dat_obj0310h,
				R.drawable.dat_obj0310n,
				R.drawable.dat_popbannerlink,
				R.drawable.dat_popbannerlinke,
				R.drawable.dat_quest,
				R.drawable.dat_skill,
				R.drawable.icon,
				R.drawable.icon_f,
				R.drawable.icon_o,
				R.drawable.map_m00101,
				R.drawable.map_m00101m,
				R.drawable.map_m00102,
				R.drawable.map_m00103,
				R.drawable.map_m00104,
				R.drawable.map_m00105,
				R.drawable.map_m00106,
				R.drawable.map_m00107,
				R.drawable.map_m00108,
				R.drawable.map_m00109,
				R.drawable.map_m00110,
				R.drawable.map_m00201,
				R.drawable.map_m00201m,
				R.drawable.map_m00202,
				R.drawable.map_m00203,
				R.drawable.map_m00204,
				R.drawable.map_m00205,
				R.drawable.map_m00206,
				R.drawable.map_m00207,
				R.drawable.map_m00208,
				R.drawable.map_m00209,
				R.drawable.map_m00210,
				R.drawable.map_m00301,
				R.drawable.map_m00301m,
				R.drawable.map_m00302,
				R.drawable.map_m00303,
				R.drawable.map_m00304,
				R.drawable.map_m00305,
				R.drawable.map_m00306,
				R.drawable.map_m00307,
				R.drawable.map_m00308,
				R.drawable.map_m00309,
				R.drawable.map_m00310,
				R.drawable.mob_creep,
				R.drawable.spr_banner,
				R.drawable.spr_bannere,
				R.drawable.spr_cloud00,
				R.drawable.spr_cloud01,
				R.drawable.spr_cloud02,
				R.drawable.spr_font,
				R.drawable.spr_giftpop,
				R.drawable.spr_help001,
				R.drawable.spr_jellybuy,
				R.drawable.spr_jellybuy_free,
				R.drawable.spr_lich,
				R.drawable.spr_lich0001,
				R.drawable.spr_lichskill01,
				R.drawable.spr_lichskill02,
				R.drawable.spr_lichskill03,
				R.drawable.spr_loding,
				R.drawable.spr_logo,
				R.drawable.spr_map0101,
				R.drawable.spr_map0101m,
				R.drawable.spr_map0102,
				R.drawable.spr_map0103,
				R.drawable.spr_map0104,
				R.drawable.spr_map0105,
				R.drawable.spr_map0106,
				R.drawable.spr_map0107,
				R.drawable.spr_map0108,
				R.drawable.spr_map0109,
				R.drawable.spr_map0110,
				R.drawable.spr_map0201,
				R.drawable.spr_map0201m,
				R.drawable.spr_map0202,
				R.drawable.spr_map0203,
				R.drawable.spr_map0204,
				R.drawable.spr_map0205,
				R.drawable.spr_map0206,
				R.drawable.spr_map0207,
				R.drawable.spr_map0208,
				R.drawable.spr_map0209,
				R.drawable.spr_map0210,
				R.drawable.spr_map0301,
				R.drawable.spr_map0301m,
				R.drawable.spr_map0302,
				R.drawable.spr_map0303,
				R.drawable.spr_map0304,
				R.drawable.spr_map0305,
				R.drawable.spr_map0306,
				R.drawable.spr_map0307,
				R.drawable.spr_map0308,
				R.drawable.spr_map0309,
				R.drawable.spr_map0310,
				R.drawable.spr_menu01,
				R.drawable.spr_menu02,
				R.drawable.spr_menu03,
				R.drawable.spr_menu05,
				R.drawable.spr_menu06,
				R.drawable.spr_menu06_f,
				R.drawable.spr_menu07,
				R.drawable.spr_menumap01,
				R.drawable.spr_menumap02,
				R.drawable.spr_menumap03,
				R.drawable.spr_menumap04,
				R.drawable.spr_menutheme01,
				R.drawable.spr_moregame1,
				R.drawable.spr_moregame1e,
				R.drawable.spr_moregame2,
				R.drawable.spr_moregame2e,
				R.drawable.spr_moregame3,
				R.drawable.spr_moregame3e,
				R.drawable.spr_moregames,
				R.drawable.spr_obj00,
				R.drawable.spr_obj01,
				R.drawable.spr_revial,
				R.drawable.spr_snow01,
				R.drawable.spr_text01,
				R.drawable.spr_text03,
				R.drawable.spr_text04,
				R.drawable.spr_text05,
				R.drawable.spr_tip001,
				R.drawable.spr_title0001,
				R.drawable.spr_title0002,
				R.drawable.spr_towerinfopop,
				R.drawable.spr_twe0001,
				R.drawable.spr_twe0002,
				R.drawable.spr_twe0003,
				R.drawable.spr_twe0006,
				R.drawable.spr_ui0001,
				R.drawable.spr_ui0002,
				R.drawable.spr_ui0003,
				R.drawable.spr_ui0004,
				R.drawable.spr_ui0005,
				R.drawable.spr_ui0006,
				R.drawable.spr_uni0001,
				R.drawable.spr_uni0002,
				R.drawable.spr_uni0003,
				R.drawable.spr_uni0004,
				R.drawable.spr_uni0005,
				R.drawable.spr_uni0006,
				R.drawable.spr_uni0007,
				R.drawable.spr_uni0008,
				R.drawable.spr_uni0010,
				R.drawable.spr_uni0011,
				R.drawable.spr_uni0012,
				R.drawable.spr_uni0014,
				R.drawable.spr_uni0015,
				R.drawable.spr_uni0017,
				R.drawable.spr_uni0018,
				R.drawable.spr_uni0019,
				R.drawable.spr_uni0020,
				R.drawable.spr_uni0021,
				R.drawable.spr_uni0022,
				R.drawable.spr_uni0023,
				R.drawable.spr_uni0024,
				R.drawable.spr_uni0025,
				R.drawable.spr_uni0026,
				R.drawable.spr_uni0027,
				R.drawable.spr_uni0028,
				R.drawable.stg_s00101h,
				R.drawable.stg_s00101m,
				R.drawable.stg_s00101n,
				R.drawable.stg_s00102h,
				R.drawable.stg_s00102n,
				R.drawable.stg_s00103h,
				R.drawable.stg_s00103n,
				R.drawable.stg_s00104h,
				R.drawable.stg_s00104n,
				R.drawable.stg_s00105h,
				R.drawable.stg_s00105n,
				R.drawable.stg_s00106h,
				R.drawable.stg_s00106n,
				R.drawable.stg_s00107h,
				R.drawable.stg_s00107n,
				R.drawable.stg_s00108h,
				R.drawable.stg_s00108n,
				R.drawable.stg_s00109h,
				R.drawable.stg_s00109n,
				R.drawable.stg_s00110h,
				R.drawable.stg_s00110n,
				R.drawable.stg_s00201h,
				R.drawable.stg_s00201m,
				R.drawable.stg_s00201n,
				R.drawable.stg_s00202h,
				R.drawable.stg_s00202n,
				R.drawable.stg_s00203h,
				R.drawable.stg_s00203n,
				R.drawable.stg_s00204h,
				R.drawable.stg_s00204n,
				R.drawable.stg_s00205h,
				R.drawable.stg_s00205n,
				R.drawable.stg_s00206h,
				R.drawable.stg_s00206n,
				R.drawable.stg_s00207h,
				R.drawable.stg_s00207n,
				R.drawable.stg_s00208h,
				R.drawable.stg_s00208n,
				R.drawable.stg_s00209h,
				R.drawable.stg_s00209n,
				R.drawable.stg_s00210h,
				R.drawable.stg_s00210n,
				R.drawable.stg_s00301h,
				R.drawable.stg_s00301m,
				R.drawable.stg_s00301n,
				R.drawable.stg_s00302h,
				R.drawable.stg_s00302n,
				R.drawable.stg_s00303h,
				R.drawable.stg_s00303n,
				R.drawable.stg_s00304h,
				R.drawable.stg_s00304n,
				R.drawable.stg_s00305h,
				R.drawable.stg_s00305n,
				R.drawable.stg_s00306h,
				R.drawable.stg_s00306n,
				R.drawable.stg_s00307h,
				R.drawable.stg_s00307n,
				R.drawable.stg_s00308h,
				R.drawable.stg_s00308n,
				R.drawable.stg_s00309h,
				R.drawable.stg_s00309n,
				R.drawable.stg_s00310h,
				R.drawable.stg_s00310n,
				R.drawable.tow_tower,
				R.drawable.tow_towerup,

					R.raw.bgmhardwav,
					R.raw.bgmnormalwav,
					R.raw.bgmnormalwav1,
					R.raw.bgmnormalwav2,
					R.raw.bgmnormalwav3,
					R.raw.bgmtitle,
					R.raw.bgmupgrade,
					R.raw.cancel,
					R.raw.failgame,
					R.raw.golduse,
					R.raw.lichbasic,
					R.raw.lichthunder,
					R.raw.normaltouch,
					R.raw.richhit,
					R.raw.selecteff,
					R.raw.skoff00,
					R.raw.skoff01,
					R.raw.skoff02,
					R.raw.skoff03,
					R.raw.skoff04,
					R.raw.skoff05,
					R.raw.skoff06,
					R.raw.skoff07,
					R.raw.skoff08,
					R.raw.towermake,
					R.raw.towersell,
					R.raw.twair,
					R.raw.twarrow,
					R.raw.twboom,
					R.raw.twcannon,
					R.raw.twchang0,
					R.raw.twchang1,
					R.raw.twfire,
					R.raw.twfrost,
					R.raw.twice,
					R.raw.twlager,
					R.raw.twsungken,
					R.raw.unitbird,
					R.raw.unitcri,
					R.raw.unithuman1,
					R.raw.unithuman2,
					R.raw.unithuman3,
					R.raw.unithuman4,
					R.raw.unitlion,
					R.raw.warring,
					R.raw.wingame,

		};
	
	
	/**
	 * Set to true when SprLoad0 starts and back to false only when SprLoad0 finds no free slot.
	 * SprLoad1 never changes it.
	 */
	public static boolean bSpr_Load = false;

	/**
	 * Records the Android resource id loaded into each slot. Only SprLoad0 writes it, and no
	 * delete method clears it.
	 */
	public static int[] nSprID = new int [_SPRITE_CNT];
	/**
	 * Scratch buffer that SprGet_SpriteSize overwrites on every call. Only the first two entries
	 * are used.
	 */
	public static int[] out_data = new int[16];

	/**
	 * Maps the resource number through Resource, claims the lowest free sprite slot, loads into it
	 * and returns that slot. For example, with slots 0 to 2 taken and slot 3 free it returns 3. It
	 * returns -1 when all 128 slots are in use. Unlike SprLoad1, _pResSpriteID is not
	 * range-checked here, so it must be a valid Resource index.
	 */
	public static int SprLoad0(int nAnti, int _pResSpriteID)
	{
		// Any nonzero value turns the option on, so 1 and -1 both give true.
		boolean pAnti = nAnti != 0;
		bSpr_Load = true;

		int pResSpriteID = Resource[_pResSpriteID];
		for(int i = 0; i < _SPRITE_CNT; i++)
		{
			if(m_Spr[i]!=null)
				continue;

			nSprID[i] = pResSpriteID;
			m_Spr[i] = new TSprite();
			m_Spr[i].Load(pAnti, pResSpriteID, i);
			
			// TInput.Clear runs after every successful load, both here and in SprLoad1 and both
			// AniLoad paths.
			TInput.Clear();
			
			return i;
		}
		// Reached only when every one of the 128 slots is occupied.
		bSpr_Load = false;
		return -1;
	}
	/**
	 * Walks every slot and calls SetRestore on each loaded sprite. Empty slots are skipped.
	 */
	public static void Set_Restore()
	{
		for(int i = 0; i < _SPRITE_CNT; i++)
			if(m_Spr[i]!=null)
				m_Spr[i].SetRestore();
	}
	/**
	 * Restores each loaded sprite with a 10 ms sleep after each one, so 128 loaded sprites take at
	 * least 1.28 s. An interrupt during the sleep is printed and the loop goes on.
	 */
	public static void SprAllRestore()
	{
		for(int i = 0; i < _SPRITE_CNT; i++)
		{
			if(m_Spr[i]!=null)
			{
				m_Spr[i].Restore();
				
				try {Thread.sleep(10);} catch (InterruptedException e) {e.printStackTrace();}
			}
		}
	}
	/**
	 * Returns false for an empty slot, otherwise TSprite.Restore's result. idx must lie between 0
	 * and 127 because it isn't range-checked.
	 */
	public static boolean SprRestore(int idx)
	{
		return m_Spr[idx]!=null ? m_Spr[idx].Restore() : false;
	}
	/**
	 * Answers through the SprCppGetSpriteSize callback rather than a return value. If the slot is
	 * empty, no callback is made, so native code keeps whatever size it had before.
	 */
	public static void SprGet_SpriteSize(int idx, int frame)
	{
		if(m_Spr[idx]!=null)
		{
			out_data[0] = m_Spr[idx].Get_SpriteSize(frame).cx;
			out_data[1] = m_Spr[idx].Get_SpriteSize(frame).cy;
			SprCppGetSpriteSize(out_data[0], out_data[1]);
		}
	}
	/**
	 * An empty slot reports 0 frames.
	 */
	public static int SprGetFrameCnt(int nData)
	{
		return m_Spr[nData] == null ? 0 : m_Spr[nData].GetFrameCnt();
	}
	/**
	 * Has no null check, so the slot must hold a sprite. The frame rectangle goes back through
	 * SprCppGetRectValue.
	 */
	public static void SprGetRectValue(int idx, int frame)
	{
		SArea _Ara = m_Spr[idx].GetRectValue(frame);
		SprCppGetRectValue(_Ara.Left, _Ara.Top, _Ara.Width, _Ara.Height);
	}
	/**
	 * Loads a sprite sheet cut into pCol by pRow cells into the lowest free slot. It returns -1 if
	 * the resource number is past the end of Resource or if no slot is free. It doesn't write
	 * nSprID or bSpr_Load.
	 */
	public static int SprLoad1(int nAnti, int pCol, int pRow, int _pResSpriteID)
	{
		int pResSpriteID;
		boolean pAnti = nAnti != 0;

		if(_pResSpriteID < Resource.length)
			pResSpriteID = Resource[_pResSpriteID];
		else
			return -1;

		for(int i = 0; i < _SPRITE_CNT; i++)
		{
			if(m_Spr[i]!=null)
				continue;

			m_Spr[i] = new TSprite();
			m_Spr[i].Load(pAnti, pCol, pRow, pResSpriteID, i);
			
			TInput.Clear();
			
			return i;
		}

		return -1;
	}

	/**
	 * A negative handle is ignored, so passing the -1 from a failed load does nothing. Clearing
	 * the slot lets the next load reuse this index.
	 */
	public static void SprDelete(int idx)
	{
		if(idx<0)
			return;

		if(m_Spr[idx]!=null)
		{
			m_Spr[idx].Delete();
			m_Spr[idx] = null;
		}
	}
	/**
	 * The setters and getters below skip empty slots; the getters return 0 for them.
	 */
	public static void SprSetRotateXY(int idx, float pX, float pY)
	{
		if(m_Spr[idx]!=null)
			m_Spr[idx].SetRotateXY(pX, pY);
	}
	public static int SprGetAlpha(int idx)
	{
		return m_Spr[idx]==null ? 0 : m_Spr[idx].GetAlpha();
	}
	public static int SprGetFrameWidth(int idx, int frame)
	{
		return m_Spr[idx]==null ? 0 : m_Spr[idx].GetFrameWidth(frame);
	}
	public static int SprGetFrameHeight(int idx, int frame)
	{
		return m_Spr[idx]==null ? 0 : m_Spr[idx].GetFrameHeight(frame);
	}

	/**
	 * The 0 and 1 suffixes give each overload its own name; the 1 form passes the extra argument t
	 * on to TSprite. Every touch query returns false for an empty slot.
	 */
	public static boolean SprIsUse0(int idx)
	{
		return m_Spr[idx]==null ? false : m_Spr[idx].IsUse();
	}
	public static boolean SprIsUse1(int idx, int t)
	{
		return m_Spr[idx]==null ? false : m_Spr[idx].IsUse(t);
	}
	public static boolean SprIsPush0(int idx)
	{
		return m_Spr[idx]==null ? false : m_Spr[idx].IsPush();
	}
	public static boolean SprIsPush1(int idx, int t)
	{
		return m_Spr[idx]==null ? false : m_Spr[idx].IsPush(t);
	}
	public static boolean SprIsDown0(int idx)
	{
		return m_Spr[idx]==null ? false : m_Spr[idx].IsDown();
	}
	public static boolean SprIsDown1(int idx, int t)
	{
		return m_Spr[idx]==null ? false : m_Spr[idx].IsDown(t);
	}
	public static boolean SprIsUp0(int idx)
	{
		return m_Spr[idx]==null ? false : m_Spr[idx].IsUp();
	}
	public static boolean SprIsUp1(int idx, int t)
	{
		return m_Spr[idx]==null ? false : m_Spr[idx].IsUp(t);
	}


	/**
	 * Drawing an empty slot is a no-op.
	 */
	public static void SprPut0(int idx, float pX, float pY, int pFrame, int pColor, int pOption)
	{
		if(m_Spr[idx]!=null)
			m_Spr[idx].Put(pX, pY, pFrame, pColor, pOption);
	}
	/**
	 * Applies one zoom to both axes, while SprPut2 takes separate width and height zooms.
	 */
	public static void SprPut1(int idx, float pX, float pY, int pFrame, int pColor, float pZoom, float pDegree, int pOption)
	{
		if(m_Spr[idx]!=null)
			m_Spr[idx].Put(pX, pY, pFrame, pColor, pZoom, pDegree, pOption);
	}
	public static void SprPut2(int idx, float pX, float pY, int pFrame, int pColor, float pWZoom, float pHZoom, float pDegree, int pOption)
	{
		if(m_Spr[idx]!=null)
			m_Spr[idx].Put(pX, pY, pFrame, pColor, pWZoom, pHZoom, pDegree, pOption);
	}

	/**
	 * One SArea instance shared by all three SprPutArea methods, so no rectangle is allocated per
	 * draw. Each call overwrites all four fields before using it.
	 */
	public static SArea pArea = new SArea();
	/**
	 * Copies the source rectangle into pArea, then draws that part of frame pFrame at (pX, pY).
	 */
	public static void SprPutArea0(int idx, float pX, float pY, int pFrame, int left, int top, int width, int height, int pColor, int pOption)
	{
		if(m_Spr[idx]!=null)
		{
			pArea.Left		= left;
			pArea.Top		= top;
			pArea.Width		= width;
			pArea.Height	= height;
			m_Spr[idx].PutArea(pX, pY, pFrame, pArea, pColor, pOption);
		}
	}
	public static void SprPutArea1(int idx, float pX, float pY, int pFrame, int left, int top, int width, int height, int pColor, float pZoom, float pDegree, int pOption)
	{
		if(m_Spr[idx]!=null)
		{
			pArea.Left		= left;
			pArea.Top		= top;
			pArea.Width		= width;
			pArea.Height	= height;
			m_Spr[idx].PutArea(pX, pY, pFrame, pArea, pColor, pZoom, pDegree, pOption);
		}
	}
	/**
	 * Same as SprPutArea1, but also forwards the blocalPt flag to TSprite.PutArea.
	 */
	public static void SprPutArea2(int idx, float pX, float pY, int pFrame, int left, int top, int width, int height, int pColor, float pZoom, float pDegree, boolean blocalPt, int pOption)
	{
		if(m_Spr[idx]!=null)
		{
			pArea.Left		= left;
			pArea.Top		= top;
			pArea.Width		= width;
			pArea.Height	= height;
			m_Spr[idx].PutArea(pX, pY, pFrame, pArea, pColor, pZoom, pDegree, blocalPt, pOption);
		}
	}


	/**
	 * Doesn't load anything: it only finds an animation already loaded from Resource[pResAniID].
	 * It reports that animation's sprite handles to native code and returns its slot. A return of
	 * -1 means no match, and the caller then needs AniLoad1. For example, if slot 5 matches and
	 * uses sprites 2 and 3 with no third sprite, native code receives (2, 3, -1) and 5 is
	 * returned.
	 */
	public static int AniLoad0(int nAnti, int pLoopNumber, int pDelay, int pResAniID )
	{
		// reuse an animation already loaded from the same resource
		for(int i = 0; i < _ANIMATION_CNT; i++)
		{
			if( (m_Ani[i] !=null) && ( m_Ani[i].nResID == Resource[pResAniID] ) )
			{
				// Fills m_AniInSpriteID from each sprite group's m_CppID, using -1 for a group
				// with no sprite.
				for ( int j = 0; j < TDefine.MAX_SPRITEGROUP; j++ )
					if ( m_Ani[i].GetSprite(j) != null )
						m_AniInSpriteID[j] = m_Ani[i].GetSprite(j).m_CppID;
					else
						m_AniInSpriteID[j] = -1;

				// Only the first three entries are sent, which needs TDefine.MAX_SPRITEGROUP to be
				// at least 3.
				AniSpriteID(m_AniInSpriteID[0], m_AniInSpriteID[1], m_AniInSpriteID[2]);
 				TInput.Clear();
								
				return i;
			}
		}

		return -1;
	}
	/**
	 * Scratch array that AniLoad0 overwrites on each match before it sends the handles to native
	 * code.
	 */
	public static int[] m_AniInSpriteID = new int[TDefine.MAX_SPRITEGROUP];
	/**
	 * Builds a new animation in the lowest free slot from up to three sprite handles and a
	 * resource number. It returns -1 for a negative resource number or a full table. The slot is
	 * kept and returned whatever TAni.Load reports, and the result only changes the log line.
	 */
	public static int AniLoad1(int pLoopNumber, int pDelay, int pSprite1, int pSprite2, int pSprite3, int pResAniID )
	{
		TSystem.Debug("", "AniLoad1_LOAD " + pResAniID );

		if ( pResAniID < 0 )
		{
			return -1;
		}

		// Allocated once per call and MAX_SPRITEGROUP long, so any group not set below stays null.
		TSprite[] inSprite = new TSprite[TDefine.MAX_SPRITEGROUP];

		for(int i = 0; i < _ANIMATION_CNT; i++)
		{
			if(m_Ani[i] !=null)
				continue;

			m_Ani[i] = new TAni();
			// A negative handle leaves its group null. A handle to an empty sprite slot also gives
			// null, because it indexes m_Spr directly.
			if ( pSprite1 >= 0 ) inSprite[0] = m_Spr[pSprite1];
			if ( pSprite2 >= 0 ) inSprite[1] = m_Spr[pSprite2];
			if ( pSprite3 >= 0 ) inSprite[2] = m_Spr[pSprite3];

			TSystem.Debug("AniLoad1", "IDx : " + pResAniID + " " + i + ": " + pSprite1 + " " + pSprite2 + " " + pSprite3 );

			boolean ret = m_Ani[i].Load(pLoopNumber, pDelay, inSprite[0], inSprite[1], inSprite[2], Resource[pResAniID]);

			if ( ret )
				TSystem.Debug("", "AniLoad1_LOAD " + pResAniID + "____SECCESS");
			else
				TSystem.Debug("", "AniLoad1_LOAD " + pResAniID + "____FAIL0");

			TInput.Clear();
			
			return i;
		}
		TSystem.Debug("", "AniLoad1_LOAD " + pResAniID + "____FAIL1");
		return -1;
	}

	/**
	 * Output size that TAni.GetGameData fills and that is then passed to AniSetAniSizeData.
	 */
	public static SIZE gpAni_out_size = new SIZE();
	/**
	 * Has no null check, so slot idx must hold an animation. TAni.GetGameData fills the four
	 * shared output buffers. Their contents then go to native code in a fixed order: count,
	 * points, options and size.
	 */
	public static void AniGetGameData(int idx, int action, int frame, int page, int img_idx){

		m_Ani[idx].GetGameData(action, frame, page, img_idx, gpAni_out_cnt, gpAni_out_Ptxy, gpAni_out_Option, gpAni_out_size);

		TSystem.Debug("AniGetGameData", "AniSetAniPtCntData(gpAni_out_cnt[0]);");
		AniSetAniPtCntData(gpAni_out_cnt[0]);
		TSystem.Debug("AniGetGameData", "AniSetAniPtData(gpAni_out_Ptxy);");
		AniSetAniPtData(gpAni_out_Ptxy);
		TSystem.Debug("AniGetGameData", "AniSetAniOptionData(gpAni_out_Option);");
		AniSetAniOptionData(gpAni_out_Option);
		TSystem.Debug("AniGetGameData", "AniSetAniSizeData(gpAni_out_size.cx, gpAni_out_size.cy);");
		AniSetAniSizeData(gpAni_out_size.cx, gpAni_out_size.cy);

		TSystem.Debug("AniGetGameData", "End");
	}

	/**
	 * All static initializers run before any method is called, so these buffers exist before
	 * AniGetGameData uses them even though they are declared after it. The fixed lengths of 80 and
	 * 40 ints bound what GetGameData may write.
	 */
	public static int[] gpAni_out_cnt		= new int[1];
	public static int[] gpAni_out_Ptxy		= new int[80];
	public static int[] gpAni_out_Option	= new int[40];

	/**
	 * Frees only the animation slot: this method does not touch m_Spr. A negative handle is
	 * ignored.
	 */
	public static void AniDelete(int idx, int spr_idx0, int spr_idx1, int spr_idx2)
	{
		if(idx<0)
			return;

		if(m_Ani[idx]!=null)
		{
			m_Ani[idx].Delete();
			m_Ani[idx] = null;
		}
	}

	/**
	 * The animation setters below do nothing for an empty slot.
	 */
	public static void AniSetLoopNumber(int idx, int pLoopNumber)
	{
		if(m_Ani[idx]!=null)
			m_Ani[idx].SetLoopNumber(pLoopNumber);
	}
	public static void AniSetDelay(int idx, int pDelay)
	{
		if(m_Ani[idx]!=null)
			m_Ani[idx].SetDelay(pDelay);
	}
	public static void AniSetRotateXY(int idx, int pRotateX, int pRotateY)
	{
		if(m_Ani[idx]!=null)
			m_Ani[idx].SetRotateXY(pRotateX, pRotateY);
	}

	/**
	 * Tells the two failures apart: -1 when idx is outside 0 to 127, and 0 when the slot is empty.
	 */
	public static int AniGetFullDelayFrame(int idx, int pAction, int imgFrame)
	{
		if(idx < 0 || idx >= TCppModule._ANIMATION_CNT) return -1;
		return m_Ani[idx]==null ? 0 : m_Ani[idx].GetFullDelayFrame(pAction, imgFrame);
	}

	/**
	 * Logs and returns 0 for a negative handle, action or frame, or for an empty slot. Otherwise
	 * it returns TAni.PutFrame's result, and bDelay is passed straight through.
	 */
	public static int AniPutFrame0(int idx, int pX, int pY, int pAction, int pFullFrame, int pColor, float pZoom, float pDegree, int pOption, boolean bDelay )
	{
		if(idx<0 || pAction<0 || pFullFrame<0)
		{
			TSystem.Debug("AniPutFrame0_Err",idx + " " + pAction + " " + pFullFrame);
			return 0;
		}
		if(m_Ani[idx]==null)
		{
			TSystem.Debug("AniPutFrame0_m_Ani[" + idx + "]", pAction + " " + pFullFrame);
			return 0;
		}
		else
		{
			return m_Ani[idx].PutFrame(pX, pY, pAction, pFullFrame, pColor, pZoom, pDegree, pOption, bDelay);
		}
	}
	/**
	 * Float-position variant that draws through TAni.PutFrameColor with a mirror value. It returns
	 * false and logs when the slot is empty.
	 */
	public static boolean AniPutFrame1(int idx, float pX, float pY, int pAction, int pFrame, int pColor, float pZoom, float pDegree, int pOption, int pMirror)
	{	
		if(m_Ani[idx] == null)
		{
			TSystem.Debug("AniPutFrame1_Err", "NULL POINT" + idx);
			
			return false;
		}
		else
		{
			return m_Ani[idx].PutFrameColor(pX, pY, pAction, pFrame, pColor, pZoom, pDegree, pOption, pMirror);
		}
	}
	/**
	 * Same pattern as AniPutFrame1, drawing through TAni.PutFrameAngle with integer coordinates.
	 */
	public static boolean AniPutFrameAngle(int idx, int pX, int pY, int pAction, int pFrame, int pColor, float pZoom, int nOption)
	{	
		if(m_Ani[idx] == null)
		{
			TSystem.Debug("AniPutFrameAngle_Err", "NULL POINT" + idx);
			
			return false;
		}
		else
		{
			return m_Ani[idx].PutFrameAngle(pX, pY, pAction, pFrame, pColor, pZoom, nOption);
		}
	}
	/**
	 * An empty slot gives false without drawing.
	 */
	public static boolean AniPut(int idx, float pX, float pY, int pAction, int pAlpha, float pZoom, float pDegree, int pMirror)
	{
		return m_Ani[idx]==null ? false : m_Ani[idx].Put(pX, pY, pAction, pAlpha, pZoom, pDegree, pMirror);
	}

	/**
	 * Thin static forwards to TInput, so every caller reads the same shared input state. pIndex
	 * picks the touch point.
	 */
	public static float InputGetX(int pIndex)															{return TInput.GetX(pIndex);}
	public static float InputGetY(int pIndex)															{return TInput.GetY(pIndex);}

	public static float InputGetMoveHorz(int pIndex)													{return TInput.GetMoveHorz(pIndex);}
	public static float InputGetMoveHorz(int pIndex, int pTime)											{return TInput.GetMoveHorz(pIndex, pTime);}

	public static float InputGetMoveVert(int pIndex)													{return TInput.GetMoveVert(pIndex);}
	public static float InputGetMoveVert(int pIndex, int pTime)											{return TInput.GetMoveVert(pIndex, pTime);}

	public static float InputGetMoveLength(int pIndex)													{return TInput.GetMoveLength(pIndex);}
	public static float InputGetMoveLength(int pIndex, int pTime)										{return TInput.GetMoveLength(pIndex, pTime);}

	public static boolean InputIsUse(int pIndex)														{return TInput.IsUp(pIndex);}
	public static boolean InputIsUse(int pIndex, int pX, int pY, int pWidth, int pHeight)				{return TInput.IsUp(pIndex, pX, pY, pWidth, pHeight);}

	public static boolean InputIsDown(int pIndex)														{return TInput.IsDown(pIndex);}
	public static boolean InputIsDown(int pIndex, int pX, int pY, int pWidth, int pHeight)				{return TInput.IsDown(pIndex, pX, pY, pWidth, pHeight);}

	public static boolean InputIsPush(int pIndex)														{return TInput.IsPush(pIndex);}
	public static boolean InputIsPush(int pIndex, int pX, int pY, int pWidth, int pHeight)				{return TInput.IsPush(pIndex, pX, pY, pWidth, pHeight);}

	public static boolean InputIsUp(int pIndex)														{return TInput.IsUp(pIndex);}
	public static boolean InputIsUp(int pIndex, int pX, int pY, int pWidth, int pHeight)				{return TInput.IsUp(pIndex, pX, pY, pWidth, pHeight);}

	/**
	 * Orientation and accelerometer values pass straight to and from TInput, with no scaling here.
	 */
	public static float InputGetOrientationX()															{return TInput.GetOrientationX();}
	public static float InputGetOrientationY()															{return TInput.GetOrientationY();}
	public static float InputGetOrientationZ()															{return TInput.GetOrientationZ();}
	public static void InputSetOrientation(float pX, float pY, float pZ)									{TInput.SetOrientation(pX, pY, pZ);}

	public static float InputGetAccelometerX()															{return TInput.GetAccelometerX();}
	public static float InputGetAccelometerY()															{return TInput.GetAccelometerY();}
	public static float InputGetAccelometerZ()															{return TInput.GetAccelometerZ();}
	public static void InputSetAccelometer(float pX, float pY, float pZ)	 				                    {TInput.SetAccelometer(pX, pY, pZ);}
	
	public static boolean InputIsSwing()                                                                    {return TInput.IsSwing();}
	
	/**
	 * Drawing calls pass their arguments straight to TDraw.
	 */
	public static void DrawClear()																										{TDraw.Clear();}
	public static void DrawPoint(float pX, float pY, float pSize, int pColor) 															{TDraw.Point(pX, pY, pSize, pColor);}
	public static void DrawLine(float pX1, float pY1, float pX2, float pY2, float pSize, int pColor)									{TDraw.Line(pX1, pY1, pX2, pY2, pSize, pColor);}
	public static void DrawLine(float pX1, float pY1, float pX2, float pY2, float pSize, int pColor1, int pColor2)						{TDraw.Line(pX1, pY1, pX2, pY2, pSize, pColor1, pColor2);}
	public static void DrawRect(float pX, float pY, float pWidth, float pHeight, float pSize, int pColor)								{TDraw.Rect(pX, pY, pWidth, pHeight, pSize, pColor);}
	public static void DrawRect(float pX, float pY, float pWidth, float pHeight, float pSize, int pColor1, int pColor2, int pColor3, int pColor4){TDraw.Rect(pX, pY, pWidth, pHeight, pSize, pColor1, pColor2, pColor3, pColor4);}
	public static void DrawFill(int pColor)																								{TDraw.Fill(pColor);}
	public static void DrawFill(float pX, float pY, float pWidth, float pHeight, int pColor, int pOption)								{TDraw.Fill(pX, pY, pWidth, pHeight, pColor);}
	public static void DrawFill(float pX, float pY, float pWidth, float pHeight, int pColor1, int pColor2, int pColor3, int pColor4, int pOption){TDraw.Fill(pX, pY, pWidth, pHeight, pColor1, pColor2, pColor3, pColor4, pOption);}

	/**
	 * Effect sounds are addressed by channel. SoundLoad maps its resource number through Resource,
	 * so pResSoundID must be a valid index into that array.
	 */
	public static void SoundInit(int pMasterVolume)																						{TSound.Init(pMasterVolume);}
	public static boolean SoundLoad(int pChannel, int pResSoundID, int pLoopNumber, int pVolume)										{return TSound.Load(pChannel, Resource[pResSoundID], pLoopNumber, pVolume);}
	public static void SoundDeleteAll()																									{TSound.DeleteAll();}
	public static void SoundDelete(int pChannel)																						{TSound.Delete(pChannel);}
	public static boolean CppSoundIsExist(int pChannel)																					{return TSound.IsExist(pChannel);}
	public static boolean CppSoundIsPlay(int pChannel)																					{return TSound.IsPlay(pChannel);}
	public static void SoundPlay(int pChannel)																							{TSound.Play(pChannel);}
	public static void SoundPlay(int pChannel, int pLoopNumber)																			{TSound.Play(pChannel, pLoopNumber);}
	public static void SoundPlaySpeed(int pChannel, int pLoopNumber, float speed)																			{TSound.Play(pChannel, pLoopNumber, speed);}
	public static void SoundStop()																										{TSound.Stop();}
	public static void SoundStop(int pChannel)																							{TSound.Stop(pChannel);}
	public static void SoundPause()																										{TSound.Pause();}
	public static void SoundPause(int pChannel)																							{TSound.Pause(pChannel);}
	public static void SoundSetEnabled(boolean pEnabled)																				{TSound.SetEnabled(pEnabled);}
	public static void SoundSetMasterVolume(int pVolume)																				{TSound.SetMasterVolume(pVolume);}
	public static void SoundSetVolume(int pVolume)																						{TSound.SetVolume(pVolume);}
	public static void SoundSetVolume(int pChannel, int pVolume)																		{TSound.SetVolume(pChannel, pVolume);}
	public static int SoundGetVolume(int pChannel)																						{return TSound.GetVolume(pChannel);}

	/**
	 * Background music has a single track, so these calls take no channel.
	 */
	public static void BGMInit(int pMasterVolume)																						{TBGM.Init(pMasterVolume);}
	/**
	 * Logs the resource number, then loads Resource[pResSoundID], which must be a valid index.
	 */
	public static boolean BGMLoad(int pResSoundID, int pVolume)																			
	{
		TSystem.Debug("BGMLoad", "BGMLoad " + pResSoundID);
		return TBGM.Load(Resource[pResSoundID], pVolume);
	}
	public static void BGMDelete()																										{TBGM.Delete();}
	public static boolean BGMIsExist()																									{return TBGM.IsExist();}
	public static void BGMSetEnabled(boolean pEnabled)																					{TBGM.SetEnabled(pEnabled);}
	public static void BGMSetEnabled(boolean pEnabled, boolean pPlay)																	{TBGM.SetEnabled(pEnabled, pPlay);}
	public static boolean BGMIsPlay()																									{return TBGM.IsPlay();}
	public static void BGMPlay(boolean pLoop)																							{TBGM.Play(pLoop);}
	public static void BGMStop()																										{TBGM.Stop();}
	public static void BGMPause()																										{TBGM.Pause();}
	public static void BGMSetMasterVolume(int pVolume)																					{TBGM.SetMasterVolume(pVolume);}
	public static int BGMGetMasterVolume()																								{return TBGM.GetMasterVolume();}
	public static int BGMGetVolume()																									{return TBGM.GetVolume();}
	public static void BGMSetVolume(int pVolume)																						{TBGM.SetVolume(pVolume);}
	public static int BGMGetLength()																									{return TBGM.GetLength();}
	public static int BGMGetPos()																										{return TBGM.GetPos();}
	public static int BGMGetPlayTime()																									{return TBGM.GetPlayTime();}


	/**
	 * Reads a raw resource in one read call into a 64 KiB buffer. It sends native code the size
	 * from available() first and the whole buffer second. Only the first 65536 bytes fit, and the
	 * buffer is always passed whole, whatever the resource size. If an IOException occurs, nothing
	 * is sent.
	 */
	public static void android_Resourceread(int resource_ID)
	{
		byte[] Buffer = new byte[65536];
		InputStream fp = TDraw.Context.getResources().openRawResource(Resource[resource_ID]);
		int size;

		TSystem.Debug("", "Resource ID : " + resource_ID + " - (" + Resource[resource_ID]+")");

		try {
			size = fp.available();
			fp.read(Buffer);

			fp.close();

			TSystem.Debug("", "Size : " + size);
			// Concatenating a byte array logs its type and hash, not its contents.
			TSystem.Debug("", "" + Buffer);

			cppResourceFileSize(size);
			cppResourceread(Buffer);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Wall-clock milliseconds since the epoch, so the value jumps if the device clock is changed.
	 */
	public static long CppGetTime() {

		return System.currentTimeMillis();
	}
	/**
	 * Fetches the save bytes from native code once, then tries up to four times to write them to
	 * the private file that native code names. The name is requested again on every attempt. With
	 * MODE_PRIVATE each write replaces the previous file. Failure trace: cnt goes 1, 2, 3, then 4,
	 * and the loop stops after the fourth failed attempt.
	 */
	public static void CppFileWrite() {
		int cnt = 0;

		_save_data = CppFileWriteDataRead();
		String str;

		TSystem.Debug("SAVE CONFIG",": *****0 ");

		while(true)
		{
			try {
				str = CppGetWriteFilename();

				TSystem.Debug("SAVE CONFIG",str);

				FileOutputStream fp = TDraw.Context.openFileOutput(str, Context.MODE_PRIVATE);

				TSystem.Debug("SAVE CONFIG",str + ": *****1 ");

				if ( fp != null )
				{
					TSystem.Debug("SAVE CONFIG",str + ": *****2 ");

					fp.write(_save_data);

					TSystem.Debug("SAVE CONFIG",str + ": *****3 ");

					fp.close();

					break;
				}
			} catch (Exception e) {
				TSystem.Debug("Save Err","Save Err No Save " + e.getMessage());
			}

			cnt++;
			if ( cnt > 3 ) break;
		}
	}

	/**
	 * Returns false when the save file is missing, empty or unreadable. Otherwise it sends the
	 * file length, then the buffer, to native code.
	 */
	public static boolean CppFileRead()
	{
		byte[] Buffer = new byte[65536];

		try {
			String str = CppGetWriteFilename();

			TSystem.Debug("LOAD CONFIG","FileN:" + str);

			// This File handle is used only for its length, which is the file's full size rather
			// than what fits in the buffer.
			File fi = TDraw.Context.getFileStreamPath(str);

			FileInputStream fp = TDraw.Context.openFileInput(str);

			if ( fp.available() > 0 )
			{
				// Native code gets the file length before the data, so CppGetFileSize must precede
				// CppSetFileReadData. A file over 65536 bytes still reports its full length, but
				// only the buffer is sent.
				CppGetFileSize((int) fi.length());
				TSystem.Debug("LOAD CONFIG","FileN:" + str + ": ***** " + fp.read(Buffer));

				CppSetFileReadData(Buffer);
				fp.close();
			}
			else
			{
				fp.close();
				return false;
			}

			return true;
		} catch (Exception e) {
			TSystem.Debug("LOAD CONFIG", e.getMessage());
			return false;
		}
	}

	// Network
	public static String[]	m_strNetID		= new String[100];
	public static boolean[]	m_NetOK			= new boolean[100];
	public static boolean[]	m_NetNo			= new boolean[100];
	public static boolean[]	m_NetComplet	= new boolean[100];
	/**
	 * This class only clears this flag and reads it back.
	 */
	public static boolean	bKTF_PrvItemGet	= false;

	/**
	 * Resets all 100 purchase entries to null and false.
	 */
	public static void CppNetworkInit()
	{
		for(int i = 0; i < 100; i++)
		{
			m_strNetID[i] = null;
			m_NetOK[i] = false;
			m_NetComplet[i] = false;
			m_NetNo[i] = false;
		}
	}

	/**
	 * Reads the purchase index, product id and server id from native code, marks the entry as
	 * started and opens the purchase dialog on SKDefence.me. m_NetNo and m_NetComplet are not
	 * changed here.
	 */
	public static void CppNetworkStart()
	{
		TSystem.Debug("Network", "CppNetworkStart()_start");

		int idx = CppGetNetworkIDNum();
		m_NetOK[idx] = true;

		TSystem.Debug("Network", "CppNetworkStart()_ing");

		// debug builds purchase the static test product
		if ( TDefine.ANDROID_DEBUG )
			m_strNetID[idx] = "android.test.purchased";
		else
			m_strNetID[idx] = new String(CppGetNetworkID());

		// Read after the product id, and then shown in the log and passed to the dialog.
		m_NetOurServerID = CppGetNetworkOurServerIDNum();

		TSystem.Debug("Network", "CppNetworkStart()_ing ID :" + m_strNetID[idx] + ", PID :" + m_NetOurServerID);

		// The server id is passed as a decimal string: 42 becomes "42".
		SKDefence.me.IAP_popPurchaseDlg(m_strNetID[idx], "" + m_NetOurServerID);

		TSystem.Debug("Network", "CppNetworkStart()_End");
	}

	/**
	 * Takes the same index and id steps as CppNetworkStart, but always uses the id from native
	 * code and asks SKDefence for item authorization with the index instead of opening a purchase
	 * dialog.
	 */
	public static void CppNetworkPrevBuyItemStart()
	{
		TSystem.Debug("Network", "CppNetworkPrevBuyItemStart()_start");

		int idx = CppGetNetworkIDNum();
		String str = CppGetNetworkID();

		TSystem.Debug("Network", "CppNetworkPrevBuyItemStart() idx : " + idx + "( " + str + " )");

		m_NetOK[idx] = true;
		m_strNetID[idx] = str;

		TSystem.Debug("Network", "CppNetworkPrevBuyItemStart() NetID : '" + m_strNetID[idx] + "'");

		SKDefence.me.IAP_sendItemAuth(m_strNetID[idx], idx);

		TSystem.Debug("Network", "CppNetworkPrevBuyItemStart()_End");
	}

	/**
	 * Both checks only read flags kept by other classes, so callers poll them.
	 */
	public static boolean CppNetworkCheck()	{return SKDefence.IAPCheck;}
	public static boolean CppNetworkErr()	{return TGame.PurchaseError;}

	public static void Init_KTF_PrevBuyItemGet()	{bKTF_PrvItemGet = false;}
	public static boolean Get_KTF_PrevBuyItemGet()	{return bKTF_PrvItemGet;}


	/**
	 * android_Resourceread calls this pair in order: size first, then data.
	 */
	public static native void cppResourceFileSize(int size);
	public static native void	cppResourceread(byte[] data);

	/* C++ NATIVE FUNC*/
	public static native void GameInit(int Width, int Height);
	public static native int  GameLoop(boolean bPause);
	public static native void OnGameDestroy();

	public static native void OnGamePause();
	public static native void OnGameResume();

	public static native boolean OnGameBGMPlay();

	/**
	 * CppFileWrite uses CppFileWriteDataRead, and CppFileRead calls CppGetFileSize before
	 * CppSetFileReadData.
	 */
	public static native byte[] CppFileWriteDataRead();
	public static native void CppGetFileSize(int size);
	public static native void CppSetFileReadData(byte[] data);
	public static native byte[] CppGetMessage0();
	public static native String CppGetMessage1();
	public static native byte[] CppGetMessageTitle();
	public static native String CppGetWriteFilename();
	public static native String CppGetNetworkID();
	public static native int CppGetNetworkOurServerIDNum();
	public static native int CppGetNetworkIDNum();
	public static native void CppNetworkSuccess(int idx);
	public static native void CppNetworkNoBuy(int idx);

	public static native void CppSetRankMyData(int[] data);
	public static native void CppSetRankData(int ranking, int nUpDown, byte[] name, long score);

	public static native String CppGetNetlinkAddress();
	public static native String CppGetReadFilename();
	public static native void CppSetGiftItem(int itemIdx, int idx0, int idx1, int idx2, int idx3);
	public static native void CppSetGiftNote(byte[] note);

	public static native void CppSetPhoneNumber(byte[] phoneNumber);

	/**
	 * Callbacks that carry sprite query results back, called by SprGet_SpriteSize and
	 * SprGetRectValue.
	 */
	public static native void SprCppGetSpriteSize(int cx, int cy);
	public static native void SprCppGetRectValue(int left, int top, int width, int height);
	
	public static native void AniSpriteID(int SpriteID0, int SpriteID1, int SpriteID2);

	/**
	 * AniGetGameData calls these in the order count, points, options, size.
	 */
	public static native void AniSetAniOptionData(int[] out_data);
	public static native void AniSetAniPtCntData(int pt_cnt);
	public static native void AniSetAniPtData(int[] out_data);
	public static native void AniSetAniSizeData(int sizeW, int sizeH);

	//Rank
	public static long[] m_lMyScore = new long[6];

	/**
	 * Always stores the six scores, but starts a ranking connector thread only when none exists. A
	 * second call while one is active just updates m_lMyScore.
	 */
	public static void RankNetSet(long nMyScore0, long nMyScore1, long nMyScore2, long nMyScore3, long nMyScore4, long nMyScore5)
	{
		m_lMyScore[0] = nMyScore0;
		m_lMyScore[1] = nMyScore1;
		m_lMyScore[2] = nMyScore2;
		m_lMyScore[3] = nMyScore3;
		m_lMyScore[4] = nMyScore4;
		m_lMyScore[5] = nMyScore5;

		TSystem.Debug("","void RankNetSet()");

		if(RankConnect==null)
		{
			RankConnect		= new JellyConnector(SKDefence.m_strPhoneNumber);
			RankConnect.RankingConnect(m_lMyScore);
			RankConnect.start();

			m_nRankLinkState= 0; // 진행 중

			m_bGetRankData	= false;
		}
	}

	/**
	 * Starts a new ranking connector with the scores already stored, under the same guard as
	 * RankNetSet.
	 */
	public static void RankNetSet_Re()
	{
		if(RankConnect==null)
		{
			RankConnect		= new JellyConnector(SKDefence.m_strPhoneNumber);
			RankConnect.RankingConnect(m_lMyScore);
			RankConnect.start();

			m_nRankLinkState= 0; // 진행 중
			m_bGetRankData	= false;
		}
	}

	/**
	 * Marks the ranking request as finished but keeps RankConnect. Until SetRanking_UnLink clears
	 * it, GetRanking_Link stays true and no new request can start.
	 */
	public static void SetRanking_LinkSuccess()
	{
		TSystem.Debug("APP_GIFTNET", "void\tSetRanking_LinkSuccess()\n");

		m_nRankLinkState = 1; // 네트워크 다끝남
	}
	/**
	 * Clearing RankConnect is what lets RankNetSet or RankNetSet_Re start another connector. The
	 * state returns to 0, the same value used while a request is running.
	 */
	public static void SetRanking_UnLink()
	{
		RankConnect =null;
		m_nRankLinkState = 0;
		TInput.Clear();
	}

	public static boolean GetRanking_Link()	{return RankConnect != null;}
	public static boolean Get_RankData() {   return m_bGetRankData;   }
	/**
	 * -1 marks a failed ranking request. Only SetRanking_UnLink or a new request sets it back to
	 * 0.
	 */
	public static void Set_RankLink_Fail() { m_nRankLinkState = -1; }
	public static int Get_RankLinkState() { return m_nRankLinkState; }


	public static int		m_nRankLinkCnt		= 0;
	public static int		m_nRankLinkState	= 0; // 0 니은은최초 접속중  , 1 successed , -1 fail
	public static JellyConnector RankConnect	= null;
	/**
	 * Cleared whenever a ranking request starts, and read through Get_RankData.
	 */
	public static boolean	m_bGetRankData		= false;

	//Gift
	public static JellyConnector jConnector    = null;
	/**
	 * Starts true, and this class only reads it through GetNetworkState.
	 */
	public static boolean	m_bGiftNetwork		= true;

	public static boolean	m_bNoticeOnly		= false;
	public static int	m_nLinkState		= 0; // 0 니은은최초 접속중  , 1 successed , -1 fail
	public static int	m_nLinkCnt			= 0;
	public static boolean m_bGiftGet		= false;

	/**
	 * The flags from the last gift request that started. SetGift() reuses them, so the first call
	 * uses false, false, true.
	 */
	public static boolean bGift_FirstSMSOK	= false;
	public static boolean bGift_FirstCacaoOK= false;
	public static boolean bGift_NoticeOnly	= true;

	public static boolean GetNetworkState()	{return m_bGiftNetwork;}

	public static void SetGift()
	{
		SetGift(bGift_FirstSMSOK, bGift_FirstCacaoOK, bGift_NoticeOnly);
	}

	/**
	 * Starts the gift thread only when no connector exists. The flags are stored only in that
	 * case, so a call while a request is running changes nothing.
	 */
	public static void SetGift(boolean bFirstSMSOK, boolean bFirstCacaoOK, boolean bNoticeOnly)
	{
		if(jConnector==null)
		{
			jConnector = new JellyConnector(SKDefence.m_strPhoneNumber, bFirstSMSOK, bFirstCacaoOK, bNoticeOnly);
			jConnector.start();

			bGift_FirstSMSOK = bFirstSMSOK;
			bGift_FirstCacaoOK = bFirstCacaoOK;
			bGift_NoticeOnly = bNoticeOnly;

			m_bNoticeOnly = bNoticeOnly;
			m_nLinkState = 0; // 진행 중
			m_bGiftGet = false;
		}
	}

	public static boolean GetGift_Link()	{return jConnector != null;}
	/**
	 * Dropping the connector allows a new gift request, and the state returns to 0.
	 */
	public static void SetGift_UnLink()
	{
		jConnector = null;
		m_nLinkState = 0; // 0 니은은최초 접속중  , 1 successed , -1 fail
		TInput.Clear();
	}
	/**
	 * Item holds four ints per gift, so gift i reads Item[4i] to Item[4i+3]. With item_cnt 2,
	 * indices 0 to 3 and 4 to 7 are sent, so Item needs at least 4 * item_cnt entries. The note is
	 * sent before the items, then the state becomes 1.
	 */
	public static void SetGift_LinkSuccess(byte[] sNote, int[] Item, int item_cnt)
	{
		SetGift_Note(sNote);
		for ( int i = 0; i < item_cnt; i++ )
			SetGift_Item( i, Item[i*4+0],Item[i*4+1],Item[i*4+2],Item[i*4+3]);

		TSystem.Debug("APP_GIFTNET", "GIFT_CNT : " + item_cnt);

		m_nLinkState = 1;
		m_nLinkCnt = 0;
	}
	/**
	 * Sets the gift state to -1, the failure value polled through GetGift_LinkState.
	 */
	public static void SetGift_LinkFile()
	{
		m_nLinkState = -1;
	}
	/**
	 * Needs jConnector to be non-null. m_strGiftNote takes the connector's m_Notice text, while
	 * the sNote bytes go to native code, so the two can differ.
	 */
	public static void SetGift_Note(byte[] sNote)
	{
		m_strGiftNote = jConnector.m_Notice;

		TSystem.Debug("APP_GIFTNET", "GIFT_NOTE : " + sNote);

		CppSetGiftNote(sNote);
	}
	public static void SetGift_Item(int item_Idx, int idx0, int idx1, int idx2, int idx3)
	{
		TSystem.Debug("APP_GIFTNET", "GIFT_ITEM : " + item_Idx + "," + idx0 + "," + idx1 + "," + idx2 + "," + idx3);

		CppSetGiftItem(item_Idx, idx0, idx1, idx2, idx3);
	}

	public static int	GetGift_LinkState()	{return m_nLinkState;}


	/**
	 * Shown by CppGiftNoteMessage, and written only by SetGift_Note.
	 */
	public static String m_strGiftNote;


	/**
	 * Sets resMsg before posting message 1000, so the handler finds the note already in place when
	 * it runs.
	 */
	public static void CppGiftNoteMessage()
	{
		SKDefence.me.resMsg = m_strGiftNote;
		SKDefence.me.mHandler.sendEmptyMessage(1000);
	}
	/**
	 * Opens the address from native code with an ACTION_VIEW intent. startActivity throws
	 * ActivityNotFoundException if nothing can handle the URI.
	 */
	public static void CppGetNetLink()
	{
        String pLink = CppGetNetlinkAddress();
        Uri uri = Uri.parse(pLink);

        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        SKDefence.me.startActivity(i);
	}


	// MoreGame

	public static boolean m_bMoreGameLoad = false;
	/**
	 * Chooses the English or the other image set according to TDefine._GAME_LANGUAGE. These are
	 * direct R ids, not Resource indices. The flag records whether TMoreGame.Init succeeded.
	 */
	public static void Set_MoreGames()
	{
		TSystem.Debug("MOREGAME", "static public void Set_MoreGames()");

		if ( TDefine._GAME_LANGUAGE == TDefine._GAME_ENG )
		{
			m_bMoreGameLoad = TMoreGame.Init( R.drawable.spr_lich, R.drawable.spr_moregame1e, R.drawable.spr_moregame2e, R.drawable.spr_moregame3e, R.drawable.dat_popbannerlinke,  true);
		}
		else
		{
			m_bMoreGameLoad = TMoreGame.Init( R.drawable.spr_lich, R.drawable.spr_moregame1, R.drawable.spr_moregame2, R.drawable.spr_moregame3, R.drawable.dat_popbannerlink,  true);
		}

		if(m_bMoreGameLoad) TSystem.Debug("MOREGAME", "static public void Set_MoreGames()_1");
	}

	public static boolean Get_MoreGames() { return m_bMoreGameLoad; }
	public static void Release_MoreGame()
	{
		TMoreGame.Release();
		m_bMoreGameLoad = false;
	}

	/**
	 * Draws only while loaded. When TMoreGame.Put returns true the screen is released, and later
	 * calls draw nothing until Set_MoreGames runs again.
	 */
	public static void Put_MoreGames()
	{
		if (m_bMoreGameLoad)
			if ( TMoreGame.Put() )
				Release_MoreGame();
	}

	// Debug
	public static int nPlayTime = 0;
	/**
	 * Clear counts for stages 0 to 29, so nClearStage passed to CppDebugSave must be in that
	 * range.
	 */
	public static int[] nStageClear = new int[30];
	/**
	 * Layout: the 30 stage counters fill bytes 0 to 119, and play time fills bytes 120 to 123. The
	 * rest of the 4096 bytes is written to the file as it stands.
	 */
	public static byte[] pDebugSaveData = new byte[4096];

	/**
	 * Updates the counters, packs them into pDebugSaveData and writes all 4096 bytes to debug.inf,
	 * with at most four attempts as in CppFileWrite.
	 */
	public static void CppDebugSave(int ntime, int nClearStage)
	{
		nPlayTime += ntime;
		nStageClear[nClearStage]++;

		int cnt = 0;

		for(int i=0;i<30;i++)
		{
			cnt = 4*i;
			TSystem.IntToByte(nStageClear[i], pDebugSaveData, cnt);
		}

		// After the loop cnt is 116, the offset of the last counter, so play time lands at 116 + 4
		// = 120.
		TSystem.IntToByte(nPlayTime, pDebugSaveData, cnt+4);

		String str;

		cnt = 0;
		while(true)
		{
			try {
				str = "debug.inf";

				FileOutputStream fp = TDraw.Context.openFileOutput(str, Context.MODE_PRIVATE);

				if ( fp != null )
				{
					fp.write(pDebugSaveData);

					fp.close();

					break;
				}
			} catch (Exception e) {
				TSystem.Debug("LOAD CONFIG", e.getMessage());
				e.printStackTrace();
			}

			cnt++;
			if ( cnt > 3 ) break;
		}
   }

	/**
	 * Reads debug.inf into pDebugSaveData when it has data, then decodes the buffer either way. A
	 * missing or empty file therefore decodes whatever the buffer already holds. The offsets must
	 * match CppDebugSave, and ByteToInt must reverse IntToByte.
	 */
	public static void CppDebugLoad()
	{

		try {
			String str = "debug.inf";

			TSystem.Debug("LOAD CONFIG","FileR:" + str);

			FileInputStream fp = TDraw.Context.openFileInput(str);

			if ( fp.available() > 0 )
			{
				fp.read(pDebugSaveData);
			}
			fp.close();

		} catch (Exception e) {
			TSystem.Debug("LOAD CONFIG", e.getMessage());
		}

		int cnt = 0;

		for(int i=0;i<30;i++)
		{
			cnt = 4*i;
			nStageClear[i] = TSystem.ByteToInt(pDebugSaveData, cnt);
		}

		// cnt is 116 after the loop, so this reads play time from offset 120, where CppDebugSave
		// put it.
		cnt+=4;
		nPlayTime = TSystem.ByteToInt(pDebugSaveData, cnt);
   }


   /**
    * The title is always decoded as EUC-KR. The message comes as a String in the Japanese build
    * and otherwise as EUC-KR bytes. If decoding throws, anything not yet assigned keeps its
    * initial text. Both fields are set on SKDefence.me before message 1001 is posted.
    */
   public static void CppMessageSet()
   {
		byte[] bt1 = CppGetMessageTitle();

		String restitle = "ABCED";
		String resMsg = "ABCED";

		try {
			if (TDefine._GAME_LANGUAGE == TDefine._GAME_JPN)
			{
				String bt0 = CppGetMessage1();
				resMsg = bt0;
			}
			else
			{
				byte[] bt0 = CppGetMessage0();
				resMsg = new String(bt0, 0, bt0.length,"euc-kr");
			}

			restitle = new String(bt1, 0, bt1.length,"euc-kr");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		SKDefence.me.resMsg = resMsg;
		SKDefence.me.restitle = restitle;
		SKDefence.me.mHandler.sendEmptyMessage(1001);
   }


	/**
	 * Both arguments are Resource indices, mapped here to Android ids.
	 */
	public static void TBanner_Init( int pResLinkID, int pResSprID, int pShowDelay )
	{
		TBanner.Init( Resource[pResLinkID], Resource[pResSprID], pShowDelay );
	}
	/**
	 * Only ALIGN_BOTTOM and ALIGN_TOP draw, each passing 2/3 to TBanner. Any other option draws
	 * nothing.
	 */
	public static void TBanner_Draw( int pOption)
	{
		if ( pOption == TDefine.ALIGN_BOTTOM ) TBanner.PutBottom( 2.0f/3.0f );
		if ( pOption == TDefine.ALIGN_TOP ) TBanner.PutTop( 2.0f/3.0f );
	}

	/**
	 * Tests the position of touch point 0 against the banner area.
	 */
	public static boolean TBanner_IsArea()
	{
		return TBanner.IsArea(TInput.GetX(0), TInput.GetY(0));
	}
	public static void TBanner_Release()
	{
		TBanner.Release();
	}
    /**
     * Set_NetDataUpdata replaces this on every call with a new TUpdate built from TDefine's
     * version and address constants.
     */
    public static TUpdate m_tNetUpdata;
	public static void Set_NetDataUpdata(boolean bOnlyWifi)
	{
		m_tNetUpdata = new TUpdate(TDefine.strDataVer, TDefine.strDataULR, bOnlyWifi);
	}
	
	
	/**
	 * Posts message 1 to show the view and 0 to hide it on SKDefence's handler.
	 */
	public static void CppAdMob_View( boolean bView )
	{
		if ( bView )
			SKDefence.me.mAdView_Handler.sendEmptyMessage( 1 );
		else
			SKDefence.me.mAdView_Handler.sendEmptyMessage( 0 );
	}


}
