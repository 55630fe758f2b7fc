/*
 * Tests the engine rules the jobs rest on, without the activity. Before each test the engine draws
 * a 960x640 game on a 960x640 screen through the recorded GL, with frame 0, cleared input slots
 * and an empty draw list. Each test drives one engine class directly (TInput, TSound, TBGM, the
 * TSystem byte helpers, TAni, TNumber or JellyConnector) and checks its fields or the draw list
 * entries. answered builds a server packet by hand and feeds it to a connector's stream in two
 * parts.
 */
package engine.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.SequenceInputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

import CalviLio.app.R;
import device.DeviceStandIn;
import device.GL10StandIn;

/** The rules the jobs rest on: input, sound, music, byte packing, animation data, screen fit. */
@RunWith(RobolectricTestRunner.class)
public class EngineRulesTest
{
	GL10StandIn gpu = new GL10StandIn();

	@Before
	public void engine()
	{
		// Screen and game have the same size, so their coordinates match with no border.
		TDraw.Init(RuntimeEnvironment.getApplication(), gpu.gl, 960, 640, 30);
		TDraw.SetScreen(gpu.gl, 960, 640);
		TSystem.FRAME = 0;
		// The held-touch test shows these as a first repeat delay of 3 frames and a later one of
		// 2.
		TInput.Init(3, 2);
		TInput.Clear();
		TSystem.CreateDrawList();
		TSystem.g_DrawListCount = 0;
	}

	@Test
	public void touchPressMoveAndReleaseAreOneFrameEdges()
	{
		// A press is visible on the frame it is added, and Process ends that edge.
		TInput.Add(TDefine.TOUCH_DOWN, 0, 100, 50);
		assertTrue(TInput.IsPush(0) && TInput.IsUse(0, 90, 40, 20, 20));
		TInput.Process();
		assertFalse(TInput.IsPush(0));
		TSystem.FRAME++;
		TInput.Add(TDefine.TOUCH_MOVE, 0, 110, 44);
		// The move from 100,50 to 110,44 gives +10 horizontally and -6 vertically.
		assertEquals(10, TInput.GetMoveHorz(0), 0);
		assertEquals(-6, TInput.GetMoveVert(0), 0);
		TInput.Add(TDefine.TOUCH_UP, 0, 110, 44);
		assertTrue(TInput.IsUp(0, 100, 40, 20, 20));
		// After the release the slot is no longer in use, but IsUp holds until the next Process.
		assertFalse(TInput.IsUse(0));
		TInput.Process();
		assertFalse(TInput.IsUp(0));
	}

	@Test
	public void heldTouchRepeatsAfterFirstThenSecondDelay()
	{
		TInput.Add(TDefine.TOUCH_DOWN, 0, 10, 10);
		StringBuilder downs = new StringBuilder();
		for (TSystem.FRAME = 0; TSystem.FRAME <= 7; TSystem.FRAME++)
		{
			downs.append(TInput.IsDown(0) ? 'D' : '.');
			TInput.Process();
		}
		// Frame 0 is the press. The first repeat comes 3 frames later at frame 3, then one every 2
		// frames at 5 and 7.
		assertEquals("D..D.D.D", downs.toString());
	}

	@Test
	public void touchesTakeFreeSlotsAndMovesGoToTheNearest()
	{
		TInput.Add(TDefine.TOUCH_DOWN, 0, 100, 100);
		TInput.Add(TDefine.TOUCH_DOWN, 1, 500, 500);
		TSystem.FRAME++;
		// The move lands on slot 1 because 490,510 is nearer to 500,500 than to 100,100. Slot 0
		// keeps x 100.
		TInput.Add(TDefine.TOUCH_MOVE, 0, 490, 510);
		assertEquals(490, TInput.GetX(1), 0);
		assertEquals(100, TInput.GetX(0), 0);
		// The release at 101,99 ends slot 0, the nearer one, and slot 1 stays in use.
		TInput.Add(TDefine.TOUCH_UP, 0, 101, 99);
		assertTrue(TInput.IsUp(0) && TInput.IsUse(1));
		TInput.Add(TDefine.TOUCH_DOWN, 0, 1, 1);
		TInput.Add(TDefine.TOUCH_DOWN, 0, 2, 2);
		TInput.Add(TDefine.TOUCH_DOWN, 0, 3, 3);
		TInput.Add(TDefine.TOUCH_DOWN, 0, 4, 4); // a fifth touch starts over in slot 0
		assertTrue(TInput.IsUse(0));
		assertFalse(TInput.IsUse(1));
		assertEquals(4, TInput.GetX(0), 0);
	}

	@Test
	public void touchIsMappedFromTheLetterboxedScreen()
	{
		TDraw.SetScreen(gpu.gl, 800, 480);
		// 800x480 is wider than 3:2, so height limits the fit: 480 × 1.5 = 720 wide, left (800 -
		// 720) / 2 = 40. The touch at the middle maps to game 480,320.
		assertEquals(40, TDraw.ScreenLeft);
		assertEquals(720, TDraw.ScreenWidth);
		TInput.Add(TDefine.TOUCH_DOWN, 0, 40 + 360, 240);
		assertEquals(480, TInput.GetX(0), 0);
		assertEquals(320, TInput.GetY(0), 0);
		TDraw.SetScreen(gpu.gl, 960, 800);
		// 960x800 is taller than 3:2, so width limits the fit: 960 / 1.5 = 640 high, top (800 -
		// 640) / 2 = 80.
		assertEquals(80, TDraw.ScreenTop);
		assertEquals(640, TDraw.ScreenHeight);
	}

	@Test
	public void soundLoopsWhileItsCountIsAboveOneAndStopsWhenDisabled()
	{
		TSound.Init(100);
		assertTrue(TSound.Load(1, R.raw.selecteff, 1, 50));
		TSound.Play(1, 3);
		assertTrue(TSound.IsPlay(1));
		TSound.SoundPlayNowTime[1] = 0; // its time is over
		TSound.SoundUpdata();
		assertTrue(TSound.IsPlay(1)); // replayed
		TSound.Stop(1);
		// A count of 1 plays once and is not replayed when its time runs out.
		TSound.Play(1, 1);
		TSound.SoundPlayNowTime[1] = 0;
		TSound.SoundUpdata();
		assertFalse(TSound.IsPlay(1));
		TSound.SetEnabled(false);
		// While sound is disabled, Play does nothing.
		TSound.Play(1);
		assertFalse(TSound.IsPlay(1));
		TSound.SetEnabled(true);
		// The master volume is clamped to 100.
		TSound.SetMasterVolume(150);
		assertEquals(100, TSound.MasterVolume);
		TSound.SetMasterVolume(80);
		TSound.Play(1, 1, 2f);
		List<ShadowSoundPool.Playback> plays = shadowOf(TSound.soundPool).getResourcePlaybacks(R.raw.selecteff);
		assertEquals(0.5f, plays.get(0).leftVolume, 0.001f); // master 100 and channel 50 percent
		// After master 80, the last play gives 0.8 × 0.5 = 0.4.
		assertEquals(0.4f, plays.get(plays.size() - 1).rightVolume, 0.001f);
	}

	@Test
	public void musicVolumeIsClampedAndScaledByTheMasterVolume() throws Exception
	{
		DeviceStandIn.install(RuntimeEnvironment.getApplication());
		TBGM.Delete();
		TBGM.SetVolume(30); // no player: not kept
		TBGM.Init(150);
		// Init clamps the master volume of 150 to 100.
		assertEquals(100, TBGM.GetMasterVolume());
		assertTrue(TBGM.Load(R.raw.bgmtitle, 80));
		assertEquals(2000, TBGM.GetLength());
		TBGM.SetMasterVolume(50);
		// Volume 80 at master 50 gives 0.8 × 0.5 = 0.4.
		assertEquals(0.4f, shadowOf(TBGM.Player).getLeftVolume(), 0.001f);
		TBGM.SetVolume(-5);
		// A negative volume is clamped to 0.
		assertEquals(0, TBGM.GetVolume());
		TBGM.SetEnabled(false);
		TBGM.Play(true);
		assertFalse(TBGM.IsPlay());
		// Play while disabled does nothing. This call enables the music and starts it.
		TBGM.SetEnabled(true, true);
		assertTrue(TBGM.IsPlay());
		TBGM.Delete();
	}

	@Test
	public void bytesArePackedLittleEndian()
	{
		// Low byte first, so 0x01020304 packs as 4, 3, 2, 1.
		assertArrayEquals(new byte[] { 4, 3, 2, 1 }, TSystem.IntToByte(0x01020304));
		byte[] buffer = new byte[6];
		TSystem.IntToByte(-2, buffer, 2);
		assertEquals(-2, TSystem.ByteToInt(buffer, 2));
		// Two 0xFF bytes read as the signed short -1, while a single byte reads unsigned as 255.
		assertEquals(-1, TSystem.ByteToShort(new byte[] { (byte) 0xFF, (byte) 0xFF }));
		assertEquals(255, TSystem.ByteToShort((byte) 0xFF));
		assertEquals(0xFF0000FF, TSystem.RGBAToColor(255, 0, 0, 255));
		assertEquals((byte) 0xFF, TSystem.ColorToR(0xFF0000FF));
		// Left is kept as a short, so 40000 wraps to 40000 - 65536 = -25536.
		assertEquals(-25536, TSystem.AREA(40000, 0, 1, 1).Left);
	}

	@Test
	public void animationParsesActionsFramesAndTints()
	{
		TSprite sprite = new TSprite();
		assertTrue(sprite.Load(false, R.drawable.spr_uni0001));
		TAni ani = new TAni();
		assertTrue(ani.Load(0, 1, sprite, null, null, R.drawable.anx_uni0001));
		assertEquals(2, ani.stActionCnt);
		assertEquals(12, ani.GetFullDelayFrame(0, 0));
		assertEquals(3, ani.GetFullDelayFrame(0, 1));
		assertEquals(1, ani.PutFrame(0, 0, 0, 3, -1, 1f, 0f, 0, true));
		TAni.SBit red = ani.stAction[1].stFrame[0].stBit[0];
		assertArrayEquals(new short[] { 255, 0, 0 }, red.Color);
		TSystem.g_DrawListCount = 0;
		ani.PutFrameColor(100, 100, 1, 0, -1, 2f, 0f, 0, 0); // the bit's offset is zoomed once
		// Expected x: the put position, minus the bit's width scaled by its own zoom percent, plus
		// its offset times the put zoom of 2.
		assertEquals(100 - red.stArea.Width * red.Zoom / 100f + red.X * 2, TSystem.g_MyDrawList[0].pX, 0.01f);
		int[] count = new int[1], points = new int[80], options = new int[40];
		SIZE size = new SIZE();
		// Fills count, points, options and size for action 1, frame 0.
		ani.GetGameData(1, 0, 0, 1, count, points, options, size);
		assertEquals(1, count[0]);
		assertEquals(40, points[0]);
		assertEquals(0x10, options[0]); // HFlip
		assertEquals(64, size.cx);
		// A banner link data file is not animation data, so Load fails.
		assertFalse(new TAni().Load(0, 1, R.drawable.dat_bannerlinke));
	}

	@Test
	public void numberIsDrawnWithDigitFramesPaddedToItsSize()
	{
		TSprite digits = new TSprite();
		digits.Load(false, R.drawable.spr_ui0001);
		TNumber number = new TNumber();
		number.Init(digits, 0, 0, false);
		number.Put(100, 100, 407, 5, -1);
		number.Put(100, 200, -3, 0, -1);
		StringBuilder frames = new StringBuilder();
		for (int i = 0; i < TSystem.g_DrawListCount; i++) frames.append(TSystem.g_MyDrawList[i].pFrame);
		// 407 at size 5 gives the digit frames 0, 0, 4, 0, 7; -3 adds one more entry with frame 0.
		assertEquals("004070", frames.toString());
		// Neighbouring digits sit 200 apart.
		assertEquals(200, TSystem.g_MyDrawList[1].pX - TSystem.g_MyDrawList[0].pX, 0);
	}

	/**
	 * A server answer: "DP", the size as text, then body size and command, little-endian. It
	 * arrives in two reads, the second only its last four bytes.
	 */
	static JellyConnector answered(JellyConnector pConnector, int pCmd, int... pBody)
	{
		// The 16-byte header is DP at offset 0, the size text left as zero bytes up to 12, the
		// body length plus 3 at 12 and the command at 14.
		ByteBuffer packet = ByteBuffer.allocate(16 + pBody.length).order(ByteOrder.LITTLE_ENDIAN);
		packet.put(new byte[] { 'D', 'P' }).position(12);
		packet.putShort((short) (pBody.length + 3)).putShort((short) pCmd);
		for (int b : pBody) packet.put((byte) b);
		// An unconnected Socket fills m_Client and m_bConnect is forced on, so Update reads the
		// prepared stream.
		pConnector.m_Client = new Socket();
		pConnector.m_RecvBuf = new byte[4096];
		int split = packet.capacity() - 4;
		pConnector.m_StreamRecv = new DataInputStream(new SequenceInputStream(new ByteArrayInputStream(packet.array(), 0, split),
				new ByteArrayInputStream(packet.array(), split, 4)));
		pConnector.m_bConnect = true;
		// Two Updates: the first read stops four bytes short, and the second gets the rest.
		pConnector.Update();
		pConnector.Update();
		return pConnector;
	}

	@Test
	public void serverAnswersWithBadCountsAreRejected()
	{
		assertTrue(answered(new JellyConnector("010"), 18000, 1, 7, 0, 0, 0, 1, 0, 0, 0, 2, 0, 0, 0, 3, 0, 0, 0, 0, 0).m_bSuccess);
		// The same command is rejected with a first byte of 65 and only two more bytes.
		assertFalse(answered(new JellyConnector("010"), 18000, 65, 0, 0).m_bSuccess);
		JellyConnector rank = new JellyConnector("010");
		rank.RankingConnect(new long[6]);
		// A ranking answer after RankingConnect is rejected with a first byte of 31 and a short
		// body. Six zero tables plus the ranks, 30 bytes, are accepted.
		assertFalse(answered(rank, 19200, 31, 0, 0, 0, 0, 0, 0, 0).m_bSuccess);
		rank = new JellyConnector("010");
		rank.RankingConnect(new long[6]);
		assertTrue(answered(rank, 19200, new int[6 + 6 * 4]).m_bSuccess); // six empty tables and my ranks
	}
}
