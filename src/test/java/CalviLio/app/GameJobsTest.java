/*
 * Tests each game job end to end under Robolectric. GameTestBase starts a GameSession and runs
 * three frames. A test then taps a menu button through press and checks what the recorded GL calls
 * in game.gpu, TCppModule, TGame, the sound and music classes or the activity show afterwards.
 * Drawing checks count recorded calls such as glDrawArrays with a given mode. Native counters are
 * read from the save bytes through counter. Each test gets its own session, and the base class
 * closes it and resets TDefine._SERVICE.
 */
package CalviLio.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.FloatBuffer;
import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;

import billing.BillingStandIn;
import engine.app.TBGM;
import engine.app.TCppModule;
import engine.app.TDraw;
import engine.app.TSound;
import engine.app.TSprite;
import engine.app.TSystem;

/** One test per job, each through the game as SKDefence starts it and the native menu drives it. */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest extends GameTestBase
{
	/**
	 * Linear search of TCppModule.Resource for pResID, giving the position that the load calls
	 * take, or -1 if it is absent.
	 */
	static int resourceIndex(int pResID)
	{
		for (int i = 0; i < TCppModule.Resource.length; i++) if (TCppModule.Resource[i] == pResID) return i;
		return -1;
	}

	@Test
	public void startRunsTheGameLetterboxed()
	{
		assertEquals(TGame.MENU_LOGO, TGame.Menu);
		assertEquals(960, TDraw.Width);
		// An 800x480 screen fits the 960x640 game at 720x480, since 480 × 1.5 = 720. The viewport
		// therefore starts (800 - 720) / 2 = 40 pixels in.
		assertTrue(game.gpu.calls.contains("glViewport(40,0,720,480)"));
		game.gpu.calls.clear();
		game.frames(1);
		// background, 12 buttons, 4 animation bits and the banner with its tab
		assertTrue(game.gpu.count("glDrawArrays(5,0,4)") >= 1 + 12 + 4 + 2);
	}

	@Test
	public void spritesLoadDrawAndDelete() throws Exception
	{
		// Slot 0 is already loaded by the running game, so its frame sizes can be read before the
		// test loads its own sprite.
		assertEquals(200, TCppModule.SprGetFrameWidth(0, 0));
		assertEquals(80, TCppModule.SprGetFrameHeight(0, 16));
		// Loads into a free slot; spr is the index every later call uses.
		int spr = TCppModule.SprLoad0(0, resourceIndex(R.drawable.spr_uni0001));
		assertEquals(64, TCppModule.SprGetFrameWidth(spr, 3));
		TCppModule.SprPutArea0(spr, 10, 10, 2, 0, 0, 32, 16, -1, 0);
		TCppModule.SprPut2(spr, 100, 10, 3, -1, 2f, 1f, 0f, 0);
		game.gpu.calls.clear();
		TDraw.DrawAtOnce();
		// Both queued puts share one texture, so DrawAtOnce binds it once and draws two quads.
		assertEquals(1, game.gpu.count("glBindTexture"));
		assertEquals(2, game.gpu.count("glDrawArrays(5,0,4)"));
		// Drawn straight from the sprite object, this quad shows up without another DrawAtOnce.
		TCppModule.m_Spr[spr].Self_PutArea0(10, 10, 3, null, -1, 1f, 0, 0, 0, false, 0); // the whole frame
		assertEquals(3, game.gpu.count("glDrawArrays(5,0,4)"));
		// Deleting frees the slot and its one texture.
		TCppModule.SprDelete(spr);
		assertNull(TCppModule.m_Spr[spr]);
		assertEquals(1, game.gpu.count("glDeleteTextures"));
		assertEquals(0, TSystem.g_DrawListCount);
		TSprite sheet = new TSprite();
		assertTrue(sheet.Load(false, 0, 0, "uni.spa", R.drawable.spr_uni0001)); // none downloaded yet
		// An empty file with that name in the Download folder makes the downloaded copy the one
		// used. It holds no data, so both Restore and a new Load fail.
		new File(game.activity.getDir("Download", 0), "uni.spa").createNewFile();
		assertFalse(sheet.Restore());
		assertFalse(new TSprite().Load(false, 0, 0, "uni.spa", R.drawable.spr_uni0001));
	}

	@Test
	public void animationIsFoundAgainAndAdvances()
	{
		// The first animation loaded takes slot 0.
		int ani = TCppModule.AniLoad0(1, 0, 2, resourceIndex(R.drawable.anx_uni0001));
		assertEquals(0, ani);
		TCppModule.AniSetDelay(ani, 1);
		// delay 2 with master delay 1: a frame lasts 4 calls
		for (int i = 0; i < 4; i++) TCppModule.AniPut(ani, 100, 100, 0, -1, 1f, 0f, 0);
		// After four puts the frame has moved from 0 to 1.
		assertEquals(1, TCppModule.m_Ani[ani].CurrFrame);
		assertEquals(2, TCppModule.AniPutFrame0(ani, 100, 100, 0, 6, -1, 1f, 0f, 0, true));
		TDraw.DrawAtOnce();
		TCppModule.AniDelete(ani, -1, -1, -1);
		assertNull(TCppModule.m_Ani[ani]);
	}

	@Test
	public void shapesDrawTheirPrimitives()
	{
		game.gpu.calls.clear();
		// Each shape is one glDrawArrays with its GL mode: fill is a strip (5), line is lines (1),
		// rect is a line loop (2) and point is points (0). DrawRect and DrawPoint are counted
		// without another DrawAtOnce, so they reach GL at once.
		TCppModule.DrawFill(0xFF0000FF);
		TCppModule.DrawLine(0, 0, 10, 10, 1, 0xFFFFFFFF);
		TDraw.DrawAtOnce();
		TCppModule.DrawRect(5, 5, 20, 20, 1, 0xFFFFFFFF);
		TCppModule.DrawPoint(3, 3, 2, 0xFFFFFFFF);
		TCppModule.DrawClear();
		assertEquals(Arrays.asList(1, 1, 1, 1, 1), Arrays.asList(game.gpu.count("glDrawArrays(5,0,4)"),
				game.gpu.count("glDrawArrays(1,0,2)"), game.gpu.count("glDrawArrays(2,0,4)"),
				game.gpu.count("glDrawArrays(0,0,1)"), game.gpu.count("glClear(")));
		float[] outline = new float[8];
		GL10 gl = TDraw.GL;
		// A proxy GL copies the buffer that DrawRect passes to glVertexPointer and returns null
		// for every call. A 20 by 10 rect at 5,5 gives the corners 5,5, 25,5, 25,15 and 5,15.
		TDraw.GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				(p, m, a) -> m.getName().equals("glVertexPointer") ? ((FloatBuffer) a[3]).get(outline) : null);
		TCppModule.DrawRect(5, 5, 20, 10, 1, 0xFFFFFFFF);
		// Put back so later draws reach the recorder again.
		TDraw.GL = gl;
		assertArrayEquals(new float[] { 5, 5, 25, 5, 25, 15, 5, 15 }, outline, 0); // round the outline
	}

	@Test
	public void tapOnAButtonRunsItsSoundUntilItEnds() throws Exception
	{
		press(SOUND);
		assertTrue(TSound.IsPlay(0));
		assertTrue(shadowOf(TSoundPool()).wasResourcePlayed(R.raw.selecteff));
		game.frames(12); // its 313 ms + 30 ms; a frame takes at least 33 ms
		assertFalse(TSound.IsPlay(0));
	}

	static android.media.SoundPool TSoundPool() throws Exception
	{
		// Reads TSound's private static soundPool by reflection so Robolectric's shadow can report
		// which resources were played.
		java.lang.reflect.Field pool = TSound.class.getDeclaredField("soundPool");
		pool.setAccessible(true);
		return (android.media.SoundPool) pool.get(null);
	}

	@Test
	public void musicTurnsOffAndOn()
	{
		// Music is already on after start.
		assertTrue(TBGM.IsPlay());
		press(MUSIC);
		assertFalse(TBGM.IsPlay());
		press(MUSIC);
		assertTrue(TBGM.IsPlay());
	}

	@Test
	public void saveIsLoadedOnTheNextStart() throws Exception
	{
		press(SAVE);
		assertEquals(72, game.activity.getFileStreamPath("skdefence.sav").length());
		assertTrue(game.activity.getFileStreamPath("debug.inf").isFile());
		// close destroys the activity, and the new session starts again with the same app files.
		game.close();
		assertNull(TCppModule.m_Spr[0]); // released on destroy
		game = new GameSession();
		// One save from the first run and one load in the new one show the file was read back.
		assertEquals(1, counter("saves"));
		assertEquals(1, counter("loads"));
		assertEquals(1, TCppModule.nStageClear[1]);
	}

	@Test
	public void purchaseOfTheDataFilesItemIsUnpaidUnlessApproved()
	{
		press(BUY);
		// Slot 3 is marked with the SKU and the server ID is set before the purchase is answered.
		assertEquals("jelly_pack_100", TCppModule.m_strNetID[3]);
		assertEquals(1203, TCppModule.m_NetOurServerID);
		assertEquals(1, counter("notBought"));
		// Only the next purchase of this SKU is answered paid.
		BillingStandIn.approveForTest("jelly_pack_100");
		press(BUY);
		assertEquals(1, counter("bought"));
	}

	@Test
	public void earlierPurchaseIsOwnedOnlyAfterAPaidOne()
	{
		// Before any paid purchase, the ownership check answers not owned.
		press(PREVBUY);
		assertEquals(1, counter("notBought"));
		BillingStandIn.approveForTest("jelly_pack_100");
		press(BUY);
		press(PREVBUY);
		// The paid purchase and the ownership check after it each count as bought.
		assertEquals(2, counter("bought"));
		assertFalse(TCppModule.Get_KTF_PrevBuyItemGet()); // the game took the answer
	}

	@Test
	public void messageDialogHoldsTheGameUntilClosed()
	{
		press(MESSAGE);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("SK Defence", shadowOf(dialog).getTitle());
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Taps 1,"));
		assertTrue(TGame.bPopupStop);
		// OK dismisses the dialog and its listener clears bPopupStop. The frame that follows runs
		// the looper.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		game.frames(1);
		assertFalse(TGame.bPopupStop);
	}

	@Test
	public void webLinkOpensTheNativeAddress()
	{
		press(WEBLINK);
		Intent intent = shadowOf(game.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://www.example.com/skdefence", intent.getDataString());
	}

	@Test
	public void adViewShowsAndHides()
	{
		// The ad view is hidden at start, and each ADVIEW press flips it through mAdView_Handler.
		assertEquals(View.GONE, game.activity.mAdView.getVisibility());
		press(ADVIEW);
		assertEquals(View.VISIBLE, game.activity.mAdView.getVisibility());
		press(ADVIEW);
		assertEquals(View.GONE, game.activity.mAdView.getVisibility());
	}

	@Test
	public void pauseStopsTheLoopAndANewSurfaceRestores()
	{
		// controller.pause bypasses GameSession.pause, so frames still call onDrawFrame. FRAME
		// staying the same shows that the game loop itself stops.
		game.controller.pause();
		int frame = TSystem.FRAME;
		game.frames(2);
		assertEquals(frame, TSystem.FRAME);
		assertFalse(TBGM.IsPlay());
		game.gpu.calls.clear();
		game.resume();
		game.frames(1);
		assertTrue(game.gpu.count("glGenTextures") >= 3); // menu, unit and banner sprites
		assertTrue(TBGM.IsPlay());
		assertTrue(TSystem.FRAME > frame);
	}
}
