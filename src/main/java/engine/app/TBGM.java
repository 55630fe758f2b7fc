/*
 * Plays one background-music track through a single static MediaPlayer that every method shares.
 * Load builds the player from a raw resource and records its length. Play starts or restarts the
 * track, with or without looping. Stop, Pause and Delete wind it down, and Delete also releases
 * the player. Load must come before Play, and Play does nothing while Enabled is false.
 */
package engine.app;

import android.media.MediaPlayer;

import app.guard.ExceptionGuard;

public class TBGM
{
	public static  boolean Enabled;
	static MediaPlayer Player = new MediaPlayer();
	/**
	 * Set by the first Play; later Play calls must restart or re-prepare the player instead of
	 * starting it fresh.
	 */
	static boolean Played;
	
	/**
	 * Both hold getDuration in milliseconds after Load and drop to 0 in Delete.
	 */
	static int Length, PlayTime;
	static int Volume;
	public static int MasterVolume;
	
	
	public static void Init(int pMasterVolume)
	{
		SetMasterVolume(pMasterVolume);
		Enabled = true;
	}
	
	public static boolean Load(int pResSoundID, int pVolume)
	{
		// MediaPlayer.create returns an already prepared player, or null on failure, which makes
		// Load return false.
		Player = MediaPlayer.create(TDraw.Context, pResSoundID);
		if(Player == null)	return false;
		TSystem.Debug("Java_BGM_LOAD", "Java_BGM_LOAD " + pResSoundID);
		
		SetVolume(pVolume);
		
		Length = Player.getDuration();
		PlayTime = Length;
		Volume = pVolume;
		try
		{
			Thread.sleep(10);
		} catch (InterruptedException e) 
		{
			ExceptionGuard.report(e);
		}
		
        return true;
	}
	
	public static void Delete()
	{
		if(Player == null)	return;
		
		Player.stop();
		Player.release();
		Player = null;
		Length = 0;
		PlayTime = 0;
	}
	
	
	public static boolean IsExist()
	{
		if( Player == null )	return false;
		return true;
	}
	
	public static void SetEnabled(boolean pEnabled)
	{
		if(!pEnabled)	Stop();
		Enabled = pEnabled;
	}
	
	public static void SetEnabled(boolean pEnabled, boolean pPlay)
	{
		SetEnabled(pEnabled);
		
		// Play returns at once when Enabled is false, so only an enabling call with pPlay restarts
		// the music.
		if(pEnabled && pPlay)	Play(true);
	}
	
	public static boolean IsPlay()
	{
		return Player.isPlaying();
	}
	
	public static void Play(boolean pLoop)
	{
		if( Enabled == false ) return;
		if( IsExist() == false ) return;
		
		SetVolume(Volume);
		
		TSystem.Debug("Java_BGM_PLAY", "Java_BGM_PLAY_1");
		
		try
		{
			if(Played)
			{
				if(IsPlay())
				{
					// Restarts the running track from the beginning instead of starting it a
					// second time.
					Player.seekTo(0);
					TSystem.Debug("Java_BGM_PLAY", "Java_BGM_PLAY_2");
				}
				else
				{
					// A stopped MediaPlayer must be prepared again before start; an exception here
					// is only logged and start is still tried.
					Player.stop();
					Player.prepare();					
				}
			}
			else
			{
				Played = true;
			}
		}
		catch(Exception e)
		{
			TSystem.Debug("TBGM::Play()", e.getMessage());
		}
		Player.setLooping(pLoop);
		Player.start();
	}
	
	public static void Stop()
	{
		if( IsExist() && IsPlay() )	Player.stop();
	}
	
	public static void Pause()
	{
		if( IsExist() && IsPlay() )	Player.pause();
	}
	
	public static void SetMasterVolume(int pVolume)
	{
		if( pVolume < 0 )	pVolume = 0;
		MasterVolume = (pVolume > 100)? 100 : pVolume;
		// Re-applies the track volume so a change to the master volume is heard at once.
		SetVolume(Volume);
	}
	
	
	public static int GetMasterVolume()
	{
		return MasterVolume;
	}
	
	public static int GetVolume()
	{
		return Volume;
	}
	
	public static void SetVolume(int pVolume)
	{
		int Vol;
		
		if( IsExist() == false ) return;
		
		if( pVolume < 0 )	pVolume = 0;
		if( pVolume > 100 )	pVolume = 100;
		Volume = pVolume;
		
		// Integer math: Volume 80 and MasterVolume 50 give 40, so 0.4 per channel; Volume 33 and
		// master 33 give 1089/100 = 10, so 0.1.
		Vol = ((Volume*MasterVolume)/100);
		Player.setVolume(Vol/100.0f, Vol/100.0f);
	}
	
	
	public static int GetLength()
	{
		return Length;
	}
	
	public static int GetPos()
	{
		if( IsExist() == false ) return 0;
		return Player.getCurrentPosition();
	}
	
	public static int GetPlayTime()
	{
		return PlayTime;
	}
}
