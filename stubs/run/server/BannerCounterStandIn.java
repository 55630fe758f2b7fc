/*
 * STAND-IN for the banner click counter server (port 26021), which cannot be had here: reads the
 * product name and the URL BannerCounter sends, counts the clicks per URL and answers 0x01.
 */
package server;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BannerCounterStandIn extends LoopbackServer
{
	public final Map<String, Integer> clicks = new ConcurrentHashMap<String, Integer>();

	public BannerCounterStandIn() throws IOException
	{
		super(26021);
	}

	@Override
	void handle(Socket pClient) throws IOException
	{
		DataInputStream in = new DataInputStream(pClient.getInputStream());
		byte[] product = new byte[in.readUnsignedByte()];
		byte[] url = new byte[in.readUnsignedByte()];
		in.readFully(product);
		in.readFully(url);
		clicks.merge(new String(url, "US-ASCII"), 1, Integer::sum);
		System.out.println("[banner counter] " + new String(product, "US-ASCII") + " " + new String(url, "US-ASCII"));
		pClient.getOutputStream().write(0x01);
	}
}
