/*
 * Holds engine-wide constants and a few mutable global settings. Final values fix capacities,
 * sprite mirror, alignment and render codes, ARGB colors, touch codes, dialog message ids, carrier
 * ids and update steps. Non-final values act as switches read at run time; for example,
 * _GAME_LANGUAGE picks the banner file names in TBanner.
 */
package engine.app;

public class TDefine
{
	public static final int MAX_ACTION					= 32;
	/**
	 * Sizes the TBanner link array and bounds its rotation.
	 */
	public static final int MAX_BANNER					= 256;	// 광고 갯수
	public static final int MAX_MOREGAME				= 256;	// 모어게임 갯수
	public static final int MAX_AREALIST				= 256;	// Sprite setAreaList 최대 갯수
	
	public static final int MAX_QUEUE					= 16;	// For Animation. Do not modify.
	public static final int MAX_FRAME					= 256;	// For Animation. Do not modify.

	public static final int MAX_SPRITEGROUP				= 3;
	
	public static final int MAX_BIT						= 96;
	
	public static final int MAX_POINT					= 1024;
	public static final int MIRROR_NONE					= 0;
	/**
	 * Mirror codes use bits 16 and 32, so MIRROR_HV is MIRROR_H | MIRROR_V. Alignment codes stay
	 * below 16 and render codes are multiples of 256, so the three ranges do not overlap.
	 */
	public static final int MIRROR_H					= 16;
	public static final int MIRROR_V					= 32;
	public static final int MIRROR_HV					= 48;
	public static final int ALIGN_LEFTTOP				= 0;
	public static final int ALIGN_TOP					= 1;
	public static final int ALIGN_RIGHTTOP				= 2;
	public static final int ALIGN_RIGHT					= 3;
	public static final int ALIGN_RIGHTBOTTOM			= 4;
	public static final int ALIGN_BOTTOM				= 5;
	public static final int ALIGN_LEFTBOTTOM			= 6;
	public static final int ALIGN_LEFT					= 7;
	public static final int ALIGN_CENTER				= 8;
	public static final int RENDER_NORMAL				= 0;
	public static final int RENDER_NONE					= 256;
	public static final int RENDER_ADD					= 512;
	public static final int RENDER_SUBTRACT				= 768;
	public static final int RENDER_MULTIPLE				= 1024;
	public static final int RENDER_SQUARE				= 1280;
	public static final int RENDER_INVERT				= 1536;
	/**
	 * Passed to TSprite.Load; TBanner loads its sprite with LOAD_SMOOTH.
	 */
	public static final boolean LOAD_NONE				= false;
	public static final boolean LOAD_SMOOTH				= true;
	/**
	 * ARGB with alpha in the top byte; all of these colors are fully opaque.
	 */
	public static final int COLOR_BLACK					= 0xFF000000;
	public static final int COLOR_WHITE					= 0xFFFFFFFF;
	public static final int COLOR_RED					= 0xFFFF0000;
	public static final int COLOR_YELLOW				= 0xFFFFFF00;
	public static final int COLOR_BLUE					= 0xFF0000FF;
	public static final int COLOR_GREEN					= 0xFF00FF00;
	public static final int COLOR_GRAY					= 0xFF7F7F7F;
	/**
	 * Sixteen RGB triples with components 0–255; entries 9 to 15 are half-intensity forms of
	 * entries 1 to 7.
	 */
	public static final int[][] ColorTable = {{255, 255, 255}, {255, 255, 0}, {255, 128, 0}, {255, 0, 0}, {0, 255, 0}, {0, 255, 255}, {0, 0, 255}, {255, 0, 255}, {0, 0, 0}, {128, 128, 0}, {128, 64, 0}, {128, 0, 0}, {0, 128, 0}, {0, 128, 128}, {0, 0, 128}, {128, 0, 128}};
	public static final int TOUCH_DOWN					= 1;
	public static final int TOUCH_MOVE					= 2;
	public static final int TOUCH_UP					= 3;
	public static final int MAX_TOUCH					= 8;
	
	public static int MAX_CHANNEL						= 150; // Sound Channel	
	
	/**
	 * These are indices 0 and 1, not rates; TBanner compares TDraw.FrameRate with 60 directly.
	 */
	public static final int FRAMERATE_30				= 0;
	public static final int FRAMERATE_60				= 1;
	
	public static final int SPRITE_VERSION				= 0x6FB80001;

	public static final int MSG_DIALOG_UPDATE_START		= 1;
	public static final int MSG_DIALOG_UPDATE_SPACE		= 2;
	public static final int MSG_DIALOG_UPDATE_NOTWIFI	= 3;
	public static final int MSG_DIALOG_UPDATE_ERROR		= 4;
	public static final int MSG_DIALOG_UPDATE_COMPLETE	= 10;
	public static final int MSG_DIALOG_PURCHASE_YESNO	= 11;
	public static final int MSG_DIALOG_NORMAL			= 99;
	/**
	 * Edit-box messages start at 100, apart from the dialog codes below it.
	 */
	public static final int MSG_EDITBOX_SHOW			= 100;
	public static final int MSG_EDITBOX_HIDE			= 101;
	
	public static final int PCS_NONE					= 0;
	public static final int PCS_SKT						= 1;
	public static final int PCS_KT						= 2;
	public static final int PCS_LGT						= 3;
	
	public static int _GAME_KOR								= 0;
	public static int _GAME_ENG								= 1;
	public static int _GAME_JPN								= 2;
	/**
	 * TBanner has branches only for ENG and KOR, so any other value, such as _GAME_JPN, keeps the
	 * Korean file names.
	 */
	public static int _GAME_LANGUAGE						= _GAME_ENG;	// 0:kor	1:eng	2:jpn
	
	public static String strDataULR = "http://ads.example/banner/Lich/GooglePlay";
	public static String strDataVer = "1.0.0";
	public static String strServerIP = "203.0.113.10";	// game server and banner counter
	
	public static boolean ANDROID_DEBUG					= false;
	public static int _SKT								= 0;
	public static int _KTF								= 1;
	public static int _LGT								= 2;
	public static int _AND								= 3;
	/**
	 * Selects one of the four carrier ids above; here _AND.
	 */
	public static int _SERVICE							= _AND;
	
	public static boolean _FREE_VER						= false;
	public static boolean _FREE_VER1					= true;
	
	public static boolean _FREE_2_VER					= false;
	
	public static boolean _FREE_3_VER					= false;
	
	public static boolean _ALT_SERVER_PORT					= false;
	
	public static boolean FULLSCREEN_D					= false;
	
	public static int IMAGE_RATE						= 1;
	
	/**
	 * 900 lies outside the step numbers 1–4, so a waiting state never matches a real step.
	 */
	public static final int UPDATE_STEP_WAIT			= 900;
	public static final int UPDATE_STEP_VERSION			= 1;
	public static final int UPDATE_STEP_LIST			= 2;
	public static final int UPDATE_STEP_FILE			= 3;
	public static final int UPDATE_STEP_END				= 4;
	public static final int UPDATE_MAX_FILE				= 1024;		// Package 파일 갯수
	public static final int UPDATE_MAX_VERSION			= 1024;		// 리소스 Version List
}
