package CalviLio.app;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import engine.app.TCppModule;
import engine.app.TDefine;
import engine.app.TSystem;

/** Starts the game for each test as the start command does, and taps its menu buttons. */
abstract class GameTestBase
{
	/**
	 * Button i sits in row i / 4 and column i % 4 of the menu grid.
	 */
	static final int SOUND = 0, MUSIC = 1, SAVE = 2, BUY = 3, PREVBUY = 4, RANKING = 5, GIFT = 6, MESSAGE = 7,
			MOREGAMES = 8, WEBLINK = 9, UPDATE = 10, ADVIEW = 11;
	GameSession game;

	@Before
	public void start() throws Exception
	{
		game = new GameSession();
		game.frames(3);
	}

	@After
	public void close() throws Exception
	{
		// _SERVICE is static and outlives the test, so a test that switches it is undone here.
		TDefine._SERVICE = TDefine._AND;
		game.close();
	}

	void press(int pButton)
	{
		// BUY (3) is tapped at x = 50 + 3 * 220 + 100 = 810, y = 30 + 0 + 40 = 70.
		game.tap(50 + (pButton % 4) * 220 + 100, 30 + (pButton / 4) * 100 + 40);
		game.frames(1); // answers posted to the main looper reach the game on the next frame
	}

	/** Runs frames until pDone holds, for at most about ten seconds. */
	void until(BooleanSupplier pDone)
	{
		// 300 frames of 33 ms each are 9.9 s.
		for (int i = 0; i < 300 && !pDone.getAsBoolean(); i++) game.frames(1);
		assertTrue(pDone.getAsBoolean());
	}

	/** A counter of the native game, read from the save bytes it hands over. */
	static int counter(String pName)
	{
		// Word 12 holds "bought"; "loads" is word 17, bytes 68 to 71, the last of the 72-byte
		// save.
		int at = 12 + Arrays.asList("bought", "notBought", "rankRows", "giftItems", "saves", "loads").indexOf(pName);
		return TSystem.ByteToInt(TCppModule.CppFileWriteDataRead(), at * 4);
	}
}
