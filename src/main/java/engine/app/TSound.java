/*
 * Keeps one Android SoundPool and a set of parallel static arrays indexed by channel number, so
 * each channel holds one loaded sample plus its volume, loop count and playback state. Init must
 * run before Load, and Load needs TDraw.Context. Play starts a stream and records its start time
 * and speed. SoundUpdata, called repeatedly, compares elapsed time with SoundTime to decide that a
 * channel has finished, then either stops it or plays it again. Restore rebuilds the pool and
 * reloads every channel whose resource ID was recorded.
 */
package engine.app;

import android.media.AudioManager;
import android.media.SoundPool;

public class TSound
{
	// Variable:Sound Player
	static SoundPool	soundPool	= null;

	/**
	 * SoundPool sample ID for each channel, or -1 when the channel is empty; IsExist and Delete
	 * test this sign.
	 */
	static int[]		Player		= new int[TDefine.MAX_CHANNEL];
	/**
	 * Active stream ID returned by play, or -1; Stop acts only when it is positive.
	 */
	static int[]		StreamID	= new int[TDefine.MAX_CHANNEL];
	/**
	 * Per-channel volume, multiplied by MasterVolume at play time, so a change takes effect on the
	 * next Play.
	 */
	static int[]		Volume		= new int[TDefine.MAX_CHANNEL];
	/**
	 * Requested play count; SoundUpdata reads it to choose between stopping a finished sound and
	 * replaying it.
	 */
	static int[]		Loop		= new int[TDefine.MAX_CHANNEL];
 
	static public boolean	Enabled;
	static public int		MasterVolume;

	/**
	 * Incremented only by the speed overload of Play and reset to 0 by Restore.
	 */
	static public int 	 m_nPlaySoundCnt=0;

	/**
	 * Resource ID per channel; 0 means never loaded, and Restore skips those channels.
	 */
	static public int[] 	 m_pResSoundID		=new int[TDefine.MAX_CHANNEL];
	/**
	 * Load stores the channel index itself here, so Restore's m_pChannal[i] equals i.
	 */
	static public int[]  	 m_pChannal			=new int[TDefine.MAX_CHANNEL];
	/**
	 * Set by a successful Play and cleared by Stop or SoundUpdata; while it is true, further Play
	 * calls on the channel are ignored.
	 */
	static public boolean[]  bSoundPlay		 	=new boolean[TDefine.MAX_CHANNEL];
	static public long[]	 SoundPlayNowTime	=new long[TDefine.MAX_CHANNEL];
	static public float[]	 bSpeedRate			= new float[TDefine.MAX_CHANNEL];
	
	// Duration of each sound in milliseconds, indexed by channel
	public static long[] 	SoundTime 		={313,600,296,3336,4174,1776,194,1411,280,709,775,946,896,738,1406,1343,888,308,970,1052,610,449,604,652,457,941,222,593,2000,2000,1200,3553,1200,2142,2299,1100,1200,392,650};
	
	// Public Method
	public static void Init(final int pMasterVolume)
	{
		int i;

		// Up to 16 simultaneous streams on the music stream; the last argument is the
		// sample-rate-converter quality.
		soundPool = new SoundPool(16, AudioManager.STREAM_MUSIC, 0);

		for (i = 0; i < TDefine.MAX_CHANNEL; i++)
		{
			StreamID[i] = -1;
			Player[i] = -1;

			SoundPlayNowTime[i] = 0;
			bSoundPlay[i] = false;
			m_pResSoundID[i] = 0;
		}

		// User Define
		SetMasterVolume(pMasterVolume);

		Enabled = true;
	}

	public static boolean Load(final int pChannel, final int pResSoundID, final int pLoopNumber, final int pVolume)
	{
		boolean pRet = true;

		// Check for Alread Exist
		if (IsExist(pChannel))
		{
			// Unloads the channel's previous sample before its slot is overwritten.
			Delete(pChannel);
		}

		// The sample ID is stored even when it is negative, so a failed load leaves the channel
		// reported as not existing.
		Player[pChannel] = soundPool.load(TDraw.Context, pResSoundID, 1);
		
		if (Player[pChannel] < 0)
		{
			pRet = false;
		}
		else
		{
			m_pChannal[pChannel] = pChannel;
			m_pResSoundID[pChannel] = pResSoundID;
			Loop[pChannel] = pLoopNumber;
			Volume[pChannel] = pVolume;
		}

		return pRet;
	}

	public static void Restore()
	{
		// DeleteAll unloads samples but keeps m_pResSoundID, Loop and Volume, which drive the
		// reload below.
		DeleteAll();

		soundPool.release();

		soundPool = new SoundPool(16, AudioManager.STREAM_MUSIC, 0);

		for (int i = 0; i < TDefine.MAX_CHANNEL; i++)
		{
			if (m_pResSoundID[i] == 0)
				continue;

			int n = m_pChannal[i];

			// Reloads with the last Loop value, which Play may have changed since the first load.
			Load(n, m_pResSoundID[n], Loop[n], Volume[n]);

		}
		m_nPlaySoundCnt=0;

	}

	public static void DeleteAll()
	{
		for(int i=0;i<TDefine.MAX_CHANNEL;i++)
			Delete(i);
	}

	public static void Delete(final int pChannel)
	{
		// Stops the stream first so no stream is left pointing at an unloaded sample.
		Stop(pChannel);
		
		if (Player[pChannel] < 0)
			return;  

		try
		{
			soundPool.unload(Player[pChannel]);
		}
		catch (Exception e)
		{
			TSystem.Debug("TSound::Delete()", e.getMessage());
		}
		// The slot is marked empty even if unload threw.
		Player[pChannel] = -1;
	}

	public static boolean IsExist(int pChannel)
	{
		return (pChannel >= 0 && pChannel < TDefine.MAX_CHANNEL && Player[pChannel] >= 0);
	}

	public static void Play(final int pChannel)
	{
		Play(pChannel, Loop[pChannel]);
	}

	public static void Play(final int pChannel, int pLoopNumber)
	{
		// Check for Sound Enabled
		if (!Enabled)
			return;

		// Check for Exist
		if (!IsExist(pChannel))
			return;
		
		// Skip if already playing
 		if( bSoundPlay[pChannel] == true )
			return;

		TSystem.Debug("SoundPlay0", " Play "+pChannel+" "+ pLoopNumber);
		// A positive count is kept in Loop and the pool plays once, with repeats done by
		// SoundUpdata. A count of 0 or less is passed through, so 0 gives the pool a loop value of
		// -1 (repeat forever) and SoundUpdata stops it after one SoundTime because Loop is 1.
		if( pLoopNumber >0 )
		{
			Loop[pChannel] = pLoopNumber;
			pLoopNumber = 1;
		}
		else
			Loop[pChannel] = 1;
		// The loop argument counts extra repeats, so pLoopNumber 1 plays once; each volume side is
		// MasterVolume * Volume / 10000 in the pool's 0 to 1 range, e.g. 80 * 50 / 10000 = 0.4.
		StreamID[pChannel] = soundPool.play(Player[pChannel], MasterVolume * Volume[pChannel] / 10000.0f, MasterVolume * Volume[pChannel] / 10000.0f, 0, pLoopNumber-1,1.0f);// loop = run times - 1
	
		if (StreamID[pChannel] <= 0)
		{
			TSystem.Debug("SoundPlay1", " Play "+pChannel+" "+ pLoopNumber+" Fail");
		}
		else
		{
		
			bSoundPlay[pChannel] = true;
			SoundPlayNowTime[pChannel] = System.currentTimeMillis();
			bSpeedRate[pChannel]=1.0f;
			TSystem.Debug("SoundPlay1", " Play "+pChannel+" "+ pLoopNumber);
			
		}
	}
	

	public static void Play(final int pChannel, int pLoopNumber, float speed)
	{
		// Check for Sound Enabled
		if (!Enabled)
			return;

		// Check for Exist
		if (!IsExist(pChannel))
			return;
		
		// Skip if already playing
 		if( bSoundPlay[pChannel] == true )
			return;

		if( pLoopNumber >0 )
		{
			Loop[pChannel] = pLoopNumber;
			pLoopNumber = 1;
		}
		else
			Loop[pChannel] = 1;
		
		TSystem.Debug("SoundPlay0", " Play "+pChannel+" "+ pLoopNumber);
		StreamID[pChannel] = soundPool.play(Player[pChannel], MasterVolume * Volume[pChannel] / 10000.0f, MasterVolume * Volume[pChannel] / 10000.0f, 0, pLoopNumber-1,speed);// loop = run times - 1
	
		if (StreamID[pChannel] <= 0)
		{
			TSystem.Debug("SoundPlay1", " Play "+pChannel+" "+ pLoopNumber+" Fail");
		}
		else
		{
		
			bSoundPlay[pChannel] = true;
			SoundPlayNowTime[pChannel] = System.currentTimeMillis();
			bSpeedRate[pChannel] = speed;
			TSystem.Debug("SoundPlay1", " Play "+pChannel+" "+ pLoopNumber);
			
		}
		 m_nPlaySoundCnt++;
	}

	public static void Stop()
	{
		for(int i=0;i<TDefine.MAX_CHANNEL;i++)
			Stop(i);
	}

	public static void Stop(final int pChannel)
	{
		// Check for Sound Enabled
		if (!Enabled)
			return;

		// Check for Exist
		if (!IsExist(pChannel))
			return;

		// A channel that was never played has no stream and is left alone.
		if (StreamID[pChannel] > 0)
		{
			soundPool.stop(StreamID[pChannel]);
			StreamID[pChannel] = -1;



			bSoundPlay[pChannel] = false;
			 SoundPlayNowTime[pChannel] =0;
			
			     TSystem.Debug("SoundStop", pChannel+"");
		}
	}

	public static void Pause()
	{
		for(int i=0;i<TDefine.MAX_CHANNEL;i++)
			Pause(i);
	}

	public static void Pause(final int pChannel)
	{

		if (!Enabled)
			return;

		// Check for Exist
		if (!IsExist(pChannel))
			return;

		// bSoundPlay and the start time are left unchanged, so SoundUpdata keeps counting elapsed
		// time.
		soundPool.pause(StreamID[pChannel]);
	}

	public static void SetEnabled(final boolean pEnabled)
	{
		// Stop All Sound
		if (!pEnabled)
			Stop();

		// Enabled is cleared only after Stop() has run, because Stop returns early while sound is
		// disabled.
		Enabled = pEnabled;
	}

	public static void SetMasterVolume(int pVolume)
	{
		if (pVolume < 0)
			pVolume = 0;
		// Clamps to 0 to 100, e.g. 150 becomes 100 and -5 becomes 0.
		MasterVolume = (pVolume > 100) ? (100) : pVolume;
	}


	public static void SetVolume(final int pVolume)
	{
		// Per-channel values are not clamped here.
		for(int i=0;i<TDefine.MAX_CHANNEL;i++)
			Volume[i] = pVolume;
	}

	public static void SetVolume(final int pChannel, final int pVolume)
	{
			Volume[pChannel] = pVolume;
	}

	public static int GetVolume(final int pChannel)
	{
		return Volume[pChannel];
	}
	
	public static boolean IsPlay(int pChannel)
	{
		// Reports the bookkeeping flag, not a query to the pool.
		return(bSoundPlay[pChannel]);
	}
	
	static public void SoundUpdata()
	{

		// The caller must invoke this every frame or tick, because the time check below is what
		// marks sounds as finished.
		long lTime = System.currentTimeMillis();
		
		for (int i=0;i< TDefine.MAX_CHANNEL;  i++)
		{
		
			if( bSoundPlay[i] == true )
			{
				// Sound finished: elapsed time exceeds its duration scaled by playback speed
				if(  lTime - (long)((SoundTime[i]+30) / bSpeedRate[i])  >= SoundPlayNowTime[i] )
				{
					// The example from the comment above works out as follows: SoundTime 313 at
					// speed 2.0 ends after (313+30)/2 = 171 ms.
					if(Loop[i] <= 1)
					{
						Stop(i);
						SoundPlayNowTime[i] = 0;
						bSoundPlay[i] = false;
					}
					else    
					{
						// The flag is cleared first so Play does not reject the channel. Play(i,2)
						// sets Loop back to 2, so the channel keeps repeating until it is stopped
						// or deleted.
						bSoundPlay[i] = false;
						Play(i,2);
					}
				}

			}
		}
		
	}
}
