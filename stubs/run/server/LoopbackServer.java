/*
 * Part of the server stand-ins: a TCP server on 127.0.0.1 that handles one connection at a time.
 */
package server;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

abstract class LoopbackServer implements Closeable
{
	final List<ServerSocket> sockets = new ArrayList<ServerSocket>();
	final List<Thread> accepting = new ArrayList<Thread>();

	LoopbackServer(int... pPorts) throws IOException
	{
		for (int port : pPorts)
		{
			final ServerSocket socket = new ServerSocket();
			socket.setReuseAddress(true);
			socket.bind(new InetSocketAddress("127.0.0.1", port));
			sockets.add(socket);
			Thread accept = new Thread(new Runnable() {
				public void run() {
					while (!socket.isClosed())
					{
						try (Socket client = socket.accept()) { handle(client); }
						catch (IOException e) { }
					}
				}
			});
			accept.setDaemon(true);
			accept.start();
			accepting.add(accept);
		}
	}

	abstract void handle(Socket pClient) throws IOException;

	@Override
	public void close() throws IOException
	{
		for (ServerSocket socket : sockets) socket.close();
		// A thread blocked in accept keeps the port listening until it wakes, so the next
		// start could not bind it; wait for each to end.
		try { for (Thread accept : accepting) accept.join(); }
		catch (InterruptedException e) { Thread.currentThread().interrupt(); }
	}
}
