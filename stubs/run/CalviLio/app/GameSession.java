/*
 * STAND-IN for the GL thread and the touch screen: it starts SKDefence on the device stand-in,
 * then calls ClearRenderer as a GL thread would (surface created, surface changed, one
 * onDrawFrame a frame, with the GL10 stand-in), runs the main looper after each frame, and sends
 * taps given in game coordinates to the GL view as real MotionEvents. While the activity is paused
 * it makes no renderer call; on resume it hands over a new surface. It starts the server
 * stand-ins on 127.0.0.1 and points the game's settings at them; they stay up across a restart.
 */
package CalviLio.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import device.DeviceStandIn;
import device.GL10StandIn;
import engine.app.TDefine;
import engine.app.TDraw;
import server.BannerCounterStandIn;
import server.GameServerStandIn;
import server.UpdateServerStandIn;

public class GameSession
{
	public final GL10StandIn gpu = new GL10StandIn();
	public ActivityController<SKDefence> controller;
	public SKDefence activity;
	public final GameServerStandIn server = new GameServerStandIn(new File("stubs/run/server/gameserver.txt"));
	public final BannerCounterStandIn counter = new BannerCounterStandIn();
	public final UpdateServerStandIn update = new UpdateServerStandIn(new File("stubs/run/update"));
	/** Set by the start command: print each dialog and started activity, and press OK on dialogs. */
	public boolean report;
	/** Set between pause() and resume(): the GL thread is stopped. */
	boolean paused;
	AlertDialog reported;
	int reportedAd = -1, reportedWidth;

	public GameSession() throws Exception
	{
		DeviceStandIn.install(RuntimeEnvironment.getApplication());
		TDefine.strServerIP = "127.0.0.1";
		TDefine.strDataULR = update.url();
		start();
	}

	/** Starts the activity as the launcher does in a new process, the app's files as they are. */
	void start()
	{
		SKDefence.FirstMode = true;
		paused = false;
		controller = Robolectric.buildActivity(SKDefence.class).setup();
		activity = controller.get();
		surface();
	}

	/** What the GL thread does when a surface is ready: created, then changed to the view's size. */
	public void surface()
	{
		activity.mGLView.mRenderer.onSurfaceCreated(gpu.gl, null);
		activity.mGLView.mRenderer.onSurfaceChanged(gpu.gl, activity.mGLView.getWidth(), activity.mGLView.getHeight());
	}

	public void frames(int pCount)
	{
		for (int i = 0; i < pCount; i++)
		{
			if (!paused) activity.mGLView.mRenderer.onDrawFrame(gpu.gl);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(33));
			if (report) report();
		}
	}

	/** A touch at game coordinates, turned into the view's pixels the way TInput turns it back. */
	public void touch(int pAction, float pX, float pY)
	{
		float x = TDraw.ScreenLeft + (pX * TDraw.ScreenWidth + TDraw.Width - 1) / TDraw.Width;
		float y = TDraw.ScreenTop + (pY * TDraw.ScreenHeight + TDraw.Height - 1) / TDraw.Height;
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, pAction, x, y, 0);
		activity.mGLView.dispatchTouchEvent(event);
		event.recycle();
	}

	public void tap(float pX, float pY)
	{
		touch(MotionEvent.ACTION_DOWN, pX, pY);
		frames(1);
		touch(MotionEvent.ACTION_UP, pX, pY);
		frames(1);
	}

	/** The player leaves the game: the activity is paused and the GL thread with it. */
	public void pause()
	{
		controller.pause();
		paused = true;
	}

	/** The player comes back: the activity is resumed and the GL thread gets a new surface. */
	public void resume()
	{
		controller.resume();
		paused = false;
		surface();
	}

	/** The game is closed as at the end of a run and started again; the servers stay up. */
	public void restart()
	{
		finish();
		start();
	}

	void finish()
	{
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) dialog.dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		if (!paused) controller.pause();
		controller.stop().destroy();
	}

	public void close() throws Exception
	{
		finish();
		server.close();
		counter.close();
		update.close();
	}

	void report()
	{
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog != reported && dialog.isShowing())
		{
			reported = dialog;
			System.out.println("[dialog] " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		if (activity.mAdView.getVisibility() != reportedAd)
			System.out.println("[ad view] " + ((reportedAd = activity.mAdView.getVisibility()) == View.VISIBLE ? "shown" : "hidden"));
		if (TDraw.Width != reportedWidth)
			System.out.println("[game size] " + (reportedWidth = TDraw.Width) + "x" + TDraw.Height);
		Intent started;
		while ((started = shadowOf(activity).getNextStartedActivity()) != null)
			System.out.println("[activity] " + started.getAction() + " " + started.getData());
	}
}
