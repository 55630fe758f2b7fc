/*
 * Tests the jobs that reach servers. A GameSession runs the game against local servers, a test
 * presses a menu button or taps, and until runs frames while the network work finishes. Results
 * are read from native counters in the save bytes, from the data of started activities, from
 * dialogs, from the banner counter's recorded clicks and from files in the Download folder.
 * without removes one network type so a job runs over the other.
 */
package CalviLio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

import engine.app.TCppModule;
import engine.app.TDefine;
import engine.app.TDraw;

/** The jobs that talk to the servers, each through the game with the server stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest extends GameTestBase
{
	/**
	 * The data string of the next activity the game started, such as a browser link.
	 */
	String nextLink()
	{
		return shadowOf(game.activity).getNextStartedActivity().getDataString();
	}

	/** A phone without the given network: Robolectric then has no info on it. */
	void without(int pNetwork)
	{
		shadowOf((ConnectivityManager) game.activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(pNetwork, null);
	}

	@Test
	public void rankingTablesReachNative()
	{
		without(ConnectivityManager.TYPE_MOBILE); // a Wi-Fi-only tablet
		press(RANKING);
		until(() -> counter("rankRows") > 0);
		assertEquals(7 + 6, counter("rankRows")); // the stored entries and the player's six
		assertNull(TCppModule.RankConnect); // the game took the tables
	}

	@Test
	public void giftsReachNativeOnceAndTheNoticeShows()
	{
		press(GIFT);
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Welcome to SK Defence! Two gifts are waiting for you.", shadowOf(dialog).getMessage().toString());
		assertEquals(2, counter("giftItems"));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		press(GIFT);
		// Waits for a different dialog rather than any dialog, because the first one is still the
		// latest. The count stays 2, so gifts are not given twice.
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog);
		assertEquals(2, counter("giftItems"));
	}

	@Test
	public void bannerTapOpensItsLinkAndIsCounted()
	{
		game.frames(25); // slides open
		game.tap(300, 600);
		assertEquals("https://www.example.com/banner1", nextLink());
		until(() -> game.counter.clicks.containsKey("banner"));
	}

	@Test
	public void moreGamesOpensCountsALinkAndClosesToTheGameSize()
	{
		press(MOREGAMES);
		// The more-games list widens the game to 1280. Closing it returns the width to 960 and
		// shows the ad view again.
		assertEquals(1280, TDraw.Width);
		game.tap(316, 142);
		assertEquals("https://www.example.com/moregame0", nextLink());
		until(() -> game.counter.clicks.containsKey("https://www.example.com/moregame0"));
		game.pause();
		game.resume(); // a new surface restores the list
		// Dragging 100 pixels up and releasing flings the list. Then 100 frames let it settle at
		// the end, where the bottom row holds the last link.
		game.touch(MotionEvent.ACTION_DOWN, 316, 600);
		game.frames(1);
		game.touch(MotionEvent.ACTION_MOVE, 316, 500);
		game.frames(1);
		game.touch(MotionEvent.ACTION_UP, 316, 500); // flung to the end of the list
		game.frames(100);
		game.tap(316, 668);
		assertEquals("https://www.example.com/moregame16", nextLink());
		game.tap(1160, 658);
		assertEquals(960, TDraw.Width);
		assertEquals(View.VISIBLE, game.activity.mAdView.getVisibility());
	}

	@Test
	public void updateDownloadsTheBannerThatTheNextStartUses() throws Exception
	{
		File download = game.activity.getDir("Download", 0);
		without(ConnectivityManager.TYPE_WIFI); // the update runs over mobile data
		press(UPDATE);
		// until waits for the version file, and the banner sheet must be there by then.
		until(() -> new File(download, "CurrentVersion.dat").isFile());
		assertTrue(new File(download, "bannere.spa").isFile());
		// restart keeps the servers and the Download folder, so the new start uses the downloaded
		// banner.
		game.restart();
		game.frames(25);
		game.tap(300, 600);
		assertEquals("https://www.example.com/newbanner1", nextLink());
	}

	@Test
	public void carrierPurchaseIsUnpaidUnlessTheServerApproves()
	{
		// The carrier service routes the purchase through JellyKTShop and the game server. close
		// resets it.
		TDefine._SERVICE = TDefine._KTF;
		press(BUY);
		until(() -> counter("notBought") == 1);
		game.server.approveCarrierPurchaseForTest();
		press(BUY);
		until(() -> counter("bought") == 1);
		// The server's second recorded purchase holds the phone number, the SKU and the server ID,
		// separated by spaces.
		assertEquals("01012345678 jelly_pack_100 1203", game.server.carrierPurchases.get(1));
	}

	@Test
	public void withoutAServerRankingRelinksThreeTimesThenFailsAndGiftsFallBack()
	{
		// No server listens on this loopback address, so every connection fails.
		TDefine.strServerIP = "127.0.0.2";
		ShadowLog.clear();
		press(RANKING);
		until(() -> TCppModule.Get_RankLinkState() == -1);
		game.frames(10);
		assertEquals(-1, TCppModule.Get_RankLinkState());
		// One first attempt and three relinks give four logged Start() calls, and the ten extra
		// frames after the failure add none. Gifts then show the same four after the log is
		// cleared.
		assertEquals(4, connections());
		ShadowLog.clear();
		press(GIFT);
		until(() -> TCppModule.GetGift_LinkState() == -1);
		assertFalse(TCppModule.GetGift_Link());
		assertEquals(4, connections());
	}

	static long connections()
	{
		// Counts JellyConnector log lines that end in Start(), one per connection attempt.
		return ShadowLog.getLogsForTag("JellyConnector").stream().filter(l -> l.msg.endsWith("Start()")).count();
	}
}
