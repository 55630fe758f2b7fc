/*
 * The start command's runner, not a test: runs SKDefence under Robolectric with the stand-ins.
 * -Dtaps="x,y x,y ..." taps in game coordinates (960x640; 1280x720 while more games is shown),
 * and the words pause (the player leaves the game), resume (comes back) and restart (the game is
 * closed and started again, its files kept),
 * -Dwait=N frames after the start and after each tap (default 40),
 * -Dservice=KTF the carrier flavour (purchases go through the game server).
 */
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import CalviLio.app.GameSession;
import engine.app.TDefine;

@RunWith(RobolectricTestRunner.class)
public class GameStart
{
	@Test
	public void run() throws Exception
	{
		// Printed straight to the process's standard output, where the native side prints, so the
		// lines of both keep their order.
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true));
		// The engine logs with Log.e; each line is printed once, not again while it repeats.
		ShadowLog.stream = new PrintStream(System.out, true) {
			String last;
			@Override
			public void println(String pLine)
			{
				if (pLine.startsWith("E/") && !pLine.equals(last)) super.println(pLine);
				last = pLine;
			}
		};
		if ("KTF".equals(System.getProperty("service"))) TDefine._SERVICE = TDefine._KTF;
		GameSession game = new GameSession();
		game.report = true;
		int wait = Integer.getInteger("wait", 40);
		game.frames(wait);
		for (String tap : System.getProperty("taps", "").trim().split("\\s+"))
		{
			if (tap.isEmpty()) continue;
			System.out.println("[tap] " + tap);
			if (tap.equals("pause")) game.pause();
			else if (tap.equals("resume")) game.resume();
			else if (tap.equals("restart")) game.restart();
			else
			{
				String[] xy = tap.split(",");
				game.tap(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
			}
			game.frames(wait);
		}
		game.close();
	}
}
