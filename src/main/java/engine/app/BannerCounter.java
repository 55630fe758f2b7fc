/*
 * Runs a one-shot report to a server on its own thread. run calls Connect, which opens a socket to
 * TDefine.strServerIP on port 26021 and sends a single packet holding a product code and the URL
 * given to the constructor. run then polls Update, which blocks for one reply byte and records
 * whether it was 0x01 in m_bSuccess. Connect sets m_bConnect only after the packet is flushed, and
 * Update returns false while it is unset, so a failed connect ends the loop at once. Close clears
 * m_bConnect and closes the socket, and every path through Update that reads or fails calls it.
 */
package engine.app;

import CalviLio.app.SKDefence;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

public class BannerCounter extends Thread{
	Socket			m_Client;
	DataInputStream  m_StreamRecv;
	DataOutputStream m_StreamSend;
	byte m_Buf;

	boolean m_bConnect	= false;
	boolean m_bSuccess	= false;
	private String m_ProductName;
	private String m_ArgURL;
	
	/**
	 * The product code depends on the build flags and is set only when TDefine._SERVICE equals
	 * TDefine._AND; in any other build m_ProductName keeps its default of null.
	 */
	public BannerCounter(String url)
	{
		if( TDefine._SERVICE == TDefine._AND )
		{
			if( TDefine._GAME_LANGUAGE == TDefine._GAME_ENG )
			{
				if( TDefine._FREE_VER1 == true )
				{
					m_ProductName = "ALIENF";
				}
				else
				{
					m_ProductName = "ALIEN0";
				}
			}
			else
			{
				if( TDefine._FREE_VER1 == true )
				{
					m_ProductName = "ALIKOF";
				}
				else
				{
					m_ProductName = "ALINO0";
				}
			}
		}
		
		m_ArgURL = url;
		
	}
	
	public void  Connect()
	{
		ConnectivityManager cm = (ConnectivityManager) SKDefence.me.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		boolean isWifiAvail = ni != null && ni.isAvailable();
		boolean isWifiConn  = ni != null && ni.isConnected();

		ni = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		boolean isMobileAvail = ni != null && ni.isAvailable();
		boolean isMobileConn = ni != null && ni.isConnected();

		TSystem.Debug( "ABCDEFG", "Wifi\n"+"Avail = "+isWifiAvail+"\n"+"Conn = "+isWifiConn+"\n"+"Mobile\n"+"Avail = "+isMobileAvail+"\n"+"Conn = "+isMobileConn );
			
		SocketAddress	sockAddr = new InetSocketAddress(TDefine.strServerIP, 26021); 
 
		try {

			m_Client = new Socket();
			Thread.sleep(300);
			// The connect gives up after 5000 ms; the read timeout set next makes Update's
			// readByte throw SocketTimeoutException, an IOException, instead of waiting forever.
			m_Client.connect(sockAddr, 5000);
			m_Client.setSoTimeout(5000);
			TSystem.Debug("ABCDEFG", "BANNER 1" );

			m_StreamRecv = new DataInputStream(m_Client.getInputStream());
			m_StreamSend = new DataOutputStream( m_Client.getOutputStream() );
			
			int Index=2;
			TSystem.Debug("ABCDEFG", "BANNER 2" );
			
			// Packet layout: byte 0 is the product-code length, byte 1 is the URL length, then the
			// code bytes, then the URL bytes. For example, "ALIEN0" and a 20-byte URL give 2+6+20
			// = 28 bytes written.
			byte[] data = new byte[512];
			byte[] Url = m_ArgURL.getBytes();
			data[0] = (byte)m_ProductName.length();
			data[1] = (byte)Url.length;
			byte[] ProductName = m_ProductName.getBytes();
			// data[0] holds the character count, which equals the byte count here because all four
			// product codes are ASCII.
			System.arraycopy(ProductName, 0, data, Index, data[0]);
			Index += data[0];
			TSystem.Debug("ABCDEFG", "BANNER 3" );
			System.arraycopy(Url, 0, data, Index, Url.length);
			Index += Url.length;
			
			m_StreamSend.write( data, 0, Index );
			m_StreamSend.flush();
			TSystem.Debug("ABCDEFG", "BANNER 4" );
			
			
			m_bConnect = true;
		} catch (Exception e) {
			e.printStackTrace();
			TSystem.Debug("ABCDEFG", "BANNER 9999" );
			// Closing here leaves m_bConnect false, so the first Update in run returns false and
			// the thread ends.
			Close();
		}
	}
	
	public boolean Update()
	{		

		if( m_bConnect == false )
		{
			return false;
		}
		else
		{
			try {
				// A reply of exactly 0x01 counts as success; end of stream throws EOFException and
				// takes the catch path, which returns false.
				if( m_StreamRecv.readByte() == 0x01 )
				{
					m_bSuccess = true;
				}
				else
				{
					m_bSuccess = false;
				}
				Close();
				return true;
			} catch (IOException e) {
				e.printStackTrace();
				Close();
			}
		}
		return false;
	}

	public void Close()
	{
		try {
			m_bConnect = false;
			m_Client.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Update returns true once after a reply and closes the socket, so the next call returns false
	 * and ends the loop after one 500 ms sleep.
	 */
	public void run()
	{
		Connect();
		int count = 0;
		try { 
			while(Update()){
				if(count>10){
					Close();
					break;
				}
				TSystem.Debug( "JellyConnector", "JellyConnector_run()");
				Thread.sleep(500);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
