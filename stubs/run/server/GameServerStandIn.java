/*
 * STAND-IN for the game's server (ports 21001 and 22002), which cannot be had here. It reads the
 * "DP" packets JellyConnector and JellyKTShop send and answers as they parse:
 * - 18000 gifts and notice: the gifts waiting for the phone number in its data file, sent once,
 *   and the notice; none with the notice-only flag.
 * - 19200 ranking: keeps six score tables, puts the player's six scores in under its phone
 *   number, answers each table's top entries and the player's rank in it.
 * - 0x2A30 carrier purchase: records it; as a billing service it answers unpaid (closes without
 *   an answer) unless a test's own call approves the next one.
 */
package server;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class GameServerStandIn extends LoopbackServer
{
	static final Charset EUC_KR = Charset.forName("EUC-KR");
	static final int TOP = 10;

	String notice = "";
	final List<String[]> gifts = new ArrayList<String[]>();
	final List<List<Object[]>> tables = new ArrayList<List<Object[]>>();
	public final List<String> carrierPurchases = Collections.synchronizedList(new ArrayList<String>());
	boolean approveCarrier;

	/** pData lines: "notice <text>", "gift <phone> <4 numbers>", "score <table> <name> <score>". */
	public GameServerStandIn(File pData) throws IOException
	{
		super(21001, 22002);
		for (int i = 0; i < 6; i++) tables.add(new ArrayList<Object[]>());
		for (String line : Files.readAllLines(pData.toPath()))
		{
			String[] w = line.trim().split("\\s+", 2);
			if (w[0].equals("notice")) notice = w[1];
			else if (w[0].equals("gift")) gifts.add(w[1].split("\\s+"));
			else if (w[0].equals("score"))
			{
				String[] s = w[1].split("\\s+");
				tables.get(Integer.parseInt(s[0])).add(new Object[] { s[1], Long.parseLong(s[2]) });
			}
		}
	}

	/** For tests only: the next carrier purchase is answered paid. */
	public void approveCarrierPurchaseForTest()
	{
		approveCarrier = true;
	}

	static String text(ByteBuffer pIn)
	{
		byte[] b = new byte[pIn.get() & 0xFF];
		pIn.get(b);
		return new String(b, EUC_KR);
	}

	@Override
	synchronized void handle(Socket pClient) throws IOException
	{
		DataInputStream in = new DataInputStream(pClient.getInputStream());
		byte[] head = new byte[16];
		in.readFully(head);
		ByteBuffer h = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
		int cmd = h.getShort(14) & 0xFFFF;
		byte[] body = new byte[h.getShort(12) - 3];
		in.readFully(body);
		ByteBuffer b = ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN);
		String phone = text(b);
		text(b); // carrier
		text(b); // product
		ByteBuffer answer = ByteBuffer.allocate(4096).order(ByteOrder.LITTLE_ENDIAN);
		if (cmd == 18000)
		{
			text(b); // version
			boolean noticeOnly = body[b.position() + 2] != 0;
			List<int[]> sent = new ArrayList<int[]>();
			for (Iterator<String[]> it = gifts.iterator(); it.hasNext() && !noticeOnly;)
			{
				String[] g = it.next();
				if (!g[0].equals(phone)) continue;
				sent.add(new int[] { Integer.parseInt(g[1]), Integer.parseInt(g[2]), Integer.parseInt(g[3]), Integer.parseInt(g[4]) });
				it.remove();
			}
			answer.put((byte) sent.size());
			for (int[] g : sent) for (int v : g) answer.putInt(v);
			byte[] n = notice.getBytes(EUC_KR);
			answer.putShort((short) n.length).put(n);
			System.out.println("[game server] gifts for " + phone + ": " + sent.size());
		}
		else if (cmd == 19200)
		{
			text(b); // version
			int[] rank = new int[6];
			for (int t = 0; t < 6; t++)
			{
				List<Object[]> table = tables.get(t);
				for (Iterator<Object[]> it = table.iterator(); it.hasNext();) if (it.next()[0].equals(phone)) it.remove();
				table.add(new Object[] { phone, b.getLong() });
				table.sort((x, y) -> Long.compare((Long) y[1], (Long) x[1]));
				for (int i = 0; i < table.size(); i++) if (table.get(i)[0].equals(phone)) rank[t] = i + 1;
				answer.put((byte) Math.min(TOP, table.size()));
			}
			for (int t = 0; t < 6; t++)
			{
				List<Object[]> table = tables.get(t);
				for (int i = 0; i < Math.min(TOP, table.size()); i++)
				{
					byte[] name = ((String) table.get(i)[0]).getBytes(EUC_KR);
					answer.put((byte) name.length).put(name).putLong((Long) table.get(i)[1]);
				}
				answer.putInt(rank[t]);
			}
			System.out.println("[game server] ranking for " + phone);
		}
		else if (cmd == 0x2A30)
		{
			String sku = text(b);
			carrierPurchases.add(phone + " " + sku + " " + b.getInt());
			System.out.println("[game server] carrier purchase " + sku + (approveCarrier ? " approved" : " unpaid"));
			if (!approveCarrier) return;
			approveCarrier = false;
			answer.put((byte) 1);
		}
		else return;
		int total = 16 + answer.position();
		ByteBuffer packet = ByteBuffer.allocate(total).order(ByteOrder.LITTLE_ENDIAN);
		packet.put(new byte[] { 'D', 'P' }).put(String.valueOf(total - 12).getBytes("US-ASCII"));
		packet.position(12);
		packet.putShort((short) (total - 13)).putShort((short) cmd).put(answer.array(), 0, answer.position());
		pClient.getOutputStream().write(packet.array());
		pClient.getOutputStream().flush();
	}
}
