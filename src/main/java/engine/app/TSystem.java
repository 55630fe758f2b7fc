/*
 * Static helpers shared across the engine: a seeded random generator, RGBA packing and unpacking,
 * max helpers, area and rect factories, little-endian byte conversions, a busy-wait frame limiter,
 * error-level debug logging, and file, Wi-Fi and free-space queries. The random generator, the
 * preallocated draw-list pool and the fixed-frame timer are class-wide state. The path and network
 * methods read TDraw.Context, so it must be set before they run.
 */
package engine.app;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.util.Random;

public class TSystem
{
	// Public Variable:FPS 관련
	public static int		FRAME		= 0;
	public static int		REALFRAME	= 0;
	public static long		TIMER		= System.currentTimeMillis();
	public static String	IAPCode		= null;

	// Private Variable
	static Random clRandom = new Random();

	public static int g_DrawListCount = 0;
	/**
	 * Slots stay null until CreateDrawList fills all 20000 entries; call it once before using the
	 * list.
	 */
	public static  DrawList	g_MyDrawList[]	= new DrawList[20000];
	public static void CreateDrawList()
	{
		for( int i=0; i<g_MyDrawList.length; i++ )
		{
			g_MyDrawList[i] = new DrawList();
		}
	}

	
	
	public static void RandomSeed()
	{
		clRandom.setSeed(System.currentTimeMillis());
	}

	public static int Random()
	{
		return (Math.abs(clRandom.nextInt()));
	}

	public static int Random(final int pStart, final int pEnd)
	{
		// Inclusive range: Random(3,6) calls nextInt(4), which gives 0 to 3, then adds 3 to give 3
		// to 6. pEnd must be at least pStart, or nextInt throws IllegalArgumentException.
		return (Math.abs(clRandom.nextInt(pEnd - pStart + 1)) + pStart);
	}

	public static int RGBAToColor(final int pR, final int pG, final int pB, final int pA)
	{											
		// Red goes in the top byte and alpha in the low byte, e.g. (255,0,0,128) gives 0xFF000080.
		// Inputs are not masked, so each must be 0 to 255.
		return (pR << 24) | (pG << 16) | (pB << 8) | (pA);
	}

	public static byte ColorToR(final int pColor)
	{
		// The sign-extending shift does not matter once the result is cast to byte.
		return (byte)( (  0xFF000000 & pColor ) >> 24 );
	}

	public static byte ColorToG(final int pColor)
	{
		return (byte)( (  0x00FF0000 & pColor ) >> 16 );
	}

	public static byte ColorToB(final int pColor)
	{
		return (byte)( (  0x0000FF00 & pColor ) >> 8 );
	}

	public static byte ColorToA(final int pColor)
	{
		// Returns a signed byte, so a component of 0xFF comes back as -1; ByteToInt(byte) recovers
		// 255.
		return (byte)( (  0x000000FF & pColor ));
	}
	

	public static byte MAX(byte pValue1, byte pValue2)
	{
		return (pValue1 <= pValue2 ? pValue2 : pValue1);
	}

	public static short MAX(short pValue1, short pValue2)
	{
		return (pValue1 <= pValue2 ? pValue2 : pValue1);
	}

	public static int MAX(int pValue1, int pValue2)
	{
		return (pValue1 <= pValue2 ? pValue2 : pValue1);
	}

	public static float MAX(float pValue1, float pValue2)
	{
		return (pValue1 > pValue2 ? pValue1 : pValue2);
	}

	public static double MAX(double pValue1, double pValue2)
	{
		return (pValue1 > pValue2 ? pValue1 : pValue2);
	}

	// -------------------------------------------------------------------------
	// AREA, RECT 함수
	// -------------------------------------------------------------------------
	public static SArea AREA(int pLeft, int pTop, int pWidth, int pHeight)
	{
		SArea stArea = new SArea();

		// Each value is narrowed to short, so anything outside -32768 to 32767 wraps around.
		stArea.Left = (short) pLeft;
		stArea.Top = (short) pTop;
		stArea.Width = (short) pWidth;
		stArea.Height = (short) pHeight;

		return stArea;
	}

	public static SAreaFloat AREA(float pLeft, float pTop, float pWidth, float pHeight)
	{
		SAreaFloat stArea = new SAreaFloat();

		stArea.Left = pLeft;
		stArea.Top = pTop;
		stArea.Width = pWidth;
		stArea.Height = pHeight;

		return stArea;
	}

	public static SRect RECT(int pLeft, int pTop, int pRight, int pBottom)
	{
		SRect stRect = new SRect();

		stRect.Left = (short) pLeft;
		stRect.Top = (short) pTop;
		stRect.Right = (short) pRight;
		stRect.Bottom = (short) pBottom;

		return stRect;
	}

	public static SRectFloat RECT(float pLeft, float pTop, float pRight, float pBottom)
	{
		SRectFloat stRect = new SRectFloat();

		stRect.Left = pLeft;
		stRect.Top = pTop;
		stRect.Right = pRight;
		stRect.Bottom = pBottom;

		return stRect;
	}


	// -------------------------------------------------------------------------
	// Byte 계산 함수
	// -------------------------------------------------------------------------
	public static byte[] IntToByte(final int pValue)
	{
		// Little-endian: 0x01020304 becomes {04,03,02,01}.
		byte[] Buffer = new byte[4];

		Buffer[3] = ((byte) ((pValue >> 24) & 0xFF));
		Buffer[2] = ((byte) ((pValue >> 16) & 0xFF));
		Buffer[1] = ((byte) ((pValue >> 8) & 0xFF));
		Buffer[0] = ((byte) (pValue & 0xFF));

		return Buffer;
	}

	public static void IntToByte(final int pValue, final byte[] pBuffer, final int pOffset)
	{
		// Writes pBuffer[pOffset] through pBuffer[pOffset+3], so the buffer needs four bytes of
		// room from pOffset.
		pBuffer[pOffset + 3] = ((byte) ((pValue >> 24) & 0xFF));
		pBuffer[pOffset + 2] = ((byte) ((pValue >> 16) & 0xFF));
		pBuffer[pOffset + 1] = ((byte) ((pValue >> 8) & 0xFF));
		pBuffer[pOffset + 0] = ((byte) (pValue & 0xFF));
	}

	/**
	 * Takes an int but keeps only its low 16 bits.
	 */
	public static byte[] ShortToByte(final int pValue)
	{
		byte[] Buffer = new byte[2];

		Buffer[1] = ((byte) ((pValue >> 8) & 0xFF));
		Buffer[0] = ((byte) (pValue & 0xFF));

		return Buffer;
	}

	public static void ShortToByte(final short pValue, final byte[] pBuffer, final int pOffset)
	{
		pBuffer[pOffset + 1] = ((byte) ((pValue >> 8) & 0xFF));
		pBuffer[pOffset + 0] = ((byte) (pValue & 0xFF));
	}

	public static int ByteToInt(final byte[] pValue)
	{
		// Masking each byte with 0xFF stops sign extension, so {-1,0,0,0} reads as 255 rather than
		// -1.
		return ((0xFF & pValue[3]) << 24) | ((0xFF & pValue[2]) << 16) | ((0xFF & pValue[1]) << 8) | (0xFF & pValue[0]);
	}

	public static int ByteToInt(final byte[] pValue, final int pOffset)
	{
		return ((0xFF & pValue[pOffset + 3]) << 24) | ((0xFF & pValue[pOffset + 2]) << 16) | ((0xFF & pValue[pOffset + 1]) << 8) | (0xFF & pValue[pOffset + 0]);
	}

	public static int ByteToInt(final byte pValue)
	{
		return (0xFF & pValue);
	}

	public static short ByteToShort(final byte[] pValue)
	{
		// The cast to short restores the sign, so {0xFF,0xFF} gives -1.
		return ((short) (((0xFF & pValue[1]) << 8) | (0xFF & pValue[0])));
	}

	public static short ByteToShort(final byte[] pValue, final int pOffset)
	{
		return ((short) (((0xFF & pValue[pOffset + 1]) << 8) | (0xFF & pValue[pOffset])));
	}

	public static short ByteToShort(final byte pValue)
	{
		return (short) (0xFF & pValue);
	}


	public static boolean bdafasf = true;

	//----------------------------------------------------------------
	// Public Function
	//----------------------------------------------------------------

	public static String GetRealPath(final String pFileName)
	{
		String pPath = null;

		// The name is resolved in the app's private files directory; null is returned when no such
		// file exists.
		File fp = TDraw.Context.getFileStreamPath(pFileName);

		if (fp.exists())
		{
			pPath = fp.getAbsolutePath();
		}

		return pPath;
	}


	//----------------------------------------------------------------
	// Fixed Frame 함수(이 함수를 부르는 원리로 시간을 Fixed)
	//----------------------------------------------------------------

	static long FixFrameTimer;

	public static void InitFixFrame()
	{
		FixFrameTimer = System.currentTimeMillis();
	}

	public static void WaitFixFrame(final int pFrame)
	{
		// Spins until 1000/pFrame ms after the last InitFixFrame, e.g. pFrame 30 gives 33 ms by
		// integer division. The timer is not reset here, so InitFixFrame must be called each
		// frame, and a pFrame of 0 throws ArithmeticException.
		while (System.currentTimeMillis() < FixFrameTimer + 1000 / pFrame)
		{
		}
	}


	//----------------------------------------------------------------
	// String,File 관련
	//----------------------------------------------------------------

	public static boolean IsFileExists(final String pFileName)
	{
		// False for directories and for missing paths.
		return((new File(pFileName)).isFile());
	}

	public static boolean	bDebug = true;

	public static void Debug(final String pTitle, final String pMsg)
	{
		// All output is logged at error level and only while bDebug is true; a null message is
		// logged as a single space.
		if (bDebug)
		{
			if (pMsg == null)
			{
				Log.e(pTitle, " ");
			}
			else
			{
				Log.e(pTitle, pMsg);
			}
		}
	}


	// -------------------------------------------------------------------------
	// 네트워크 관련
	// -------------------------------------------------------------------------
	public static boolean IsWifi()
	{
		ConnectivityManager m_NetConnectMgr = (ConnectivityManager) TDraw.Context.getSystemService(Context.CONNECTIVITY_SERVICE);

		// getNetworkInfo returns null when the device has no Wi-Fi, which counts as no Wi-Fi.
		NetworkInfo	info = m_NetConnectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		// Wi-Fi counts only when it is both available and connected.
		return (info != null && info.isAvailable() && info.isConnected());
	}

	public static long GetFreeSpace()
	{
		File file = Environment.getDataDirectory();

		StatFs stat = new StatFs(file.getPath());

		@SuppressWarnings("deprecation")
		long blockSize		= stat.getBlockSize();

		@SuppressWarnings("deprecation")
		long availableBlocks = stat.getAvailableBlocks();

		// Both values are long, so the product does not overflow int, e.g. 1000 blocks of 4096
		// bytes gives 4,096,000 bytes.
		return(availableBlocks * blockSize);
	}

}
