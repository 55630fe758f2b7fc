/*
 * Runs one request and reply exchange with a game server on its own thread. run() calls Connect(),
 * which builds a single binary request and writes it, then polls Update() every 100 ms until the
 * reply has been parsed, a read fails, or about 80 polls pass. Two modes share the socket, receive
 * buffer and flags. The default mode sends command 18000 and reads a gift list and a notice, while
 * RankingConnect() switches to command 19200, sends six scores and reads six ranking tables.
 * Results are left in public fields, and m_bSuccess and m_bComplete tell a polling caller whether
 * and when they are ready.
 */
package engine.app;

import CalviLio.app.SKDefence;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Extends Thread so that start() runs the whole exchange off the caller's thread; m_bComplete is
 * set true as the last step of run(), after every result field has been written.
 */
public class JellyConnector extends Thread 
{

	Socket		m_Client;
	/**
	 * True from a successful request write until Close(); Update() and Update_Rank() return it, so
	 * it also drives the poll loop in run().
	 */
	boolean		m_bConnect;
	/**
	 * Set only after a complete reply has been parsed.
	 */
	public boolean m_bSuccess;
	/**
	 * False while run() is working and true once it has finished, whether or not it succeeded.
	 */
	public boolean m_bComplete;
	
	/**
	 * Four ints per gift, so there is room for 64 gifts; gift i occupies indices i*4 to i*4+3.
	 */
	public int[]	m_Gift = new int [64*4];
	public int		m_GiftCount = 0;
	public String	m_Notice;
	/**
	 * The notice re-encoded with KSC5601, for code that needs the raw bytes rather than the
	 * String.
	 */
	public byte[]	m_byteNotice;
	
	/**
	 * Six ranking tables of at most 30 entries each; m_ScoreCount[t] says how many rows of table t
	 * the last reply filled, and rows past that keep older values.
	 */
	public String[][] m_ScoreName = new String[6][30];
	public byte[][][] m_byteScoreName = new byte[6][30][];
	public int[]	m_ScoreCount = new int[6];
	public long[][] m_Score = new long[6][30];
	/**
	 * One rank per table, read after that table's entries.
	 */
	public int[] m_MyRank = new int[6];
	/**
	 * Filled by RankingConnect() and sent as six little-endian longs in the ranking request.
	 */
	public long[] m_MyScore = new long[6];
	
	
	
	
	
	DataInputStream		m_StreamRecv;
	DataOutputStream	m_StreamSend;
	
	/**
	 * Reply bytes accumulate here across polls and m_RecvSize counts the valid ones, so a reply
	 * that arrives over several reads is reassembled before parsing.
	 */
	byte[]		m_RecvBuf;
	short		m_RecvSize;
	/**
	 * Body size taken from reply bytes 12-13; the reply counts as complete once m_RecvSize reaches
	 * m_PacketSize + 12.
	 */
	short		m_PacketSize;
	short		m_Cmd;
	byte		m_Buf;
	
	/**
	 * Request arguments that Connect() copies into the outgoing packet; the constructors,
	 * Connect(boolean, boolean, boolean) and RankingConnect() set them.
	 */
	private String	m_ArgPhoneNum;
	private boolean	m_ArgbFirstSMSOK;
	private boolean	m_ArgbFirstCacaoOK;
	private boolean m_ArgbNoticeOnly;
	private boolean m_ArgRanking;
	
	
	// XOR key for phone numbers (placeholder, 24 bytes)
	byte[] m_OllehEncriptCode = new byte[24];			
	/**
	 * XORs each default-charset byte of inNum with the key byte at the same index, so an input
	 * longer than the 24-byte key throws ArrayIndexOutOfBoundsException; applying it twice gives
	 * back the original bytes.
	 */
	byte[] EncodeOllehPhoneNumber(String inNum)
	{
		byte[] NumByte = inNum.getBytes();
		for(int i = 0; i < NumByte.length; i++)
		{
			NumByte[i] = (byte)(NumByte[i] ^ m_OllehEncriptCode[i]);
		}
		return NumByte;
	}
	
	/**
	 * Leaves every option false, so unless RankingConnect() or Connect(boolean, ...) is called
	 * later, the request asks for gifts and a notice with all three flag bytes zero.
	 */
	public JellyConnector(String phoneNum)
	{					
		m_ArgPhoneNum = phoneNum;
		
		m_ArgbFirstSMSOK = false;
		m_ArgbFirstCacaoOK = false;
		m_ArgbNoticeOnly = false;
		m_ArgRanking = false;		
	}
	
	public JellyConnector(String phoneNum, boolean bFirstSMSOK, boolean bFirstCacaoOK, boolean bNoticeOnly)
	{					
		m_ArgPhoneNum = phoneNum;
		
		m_ArgbFirstSMSOK = bFirstSMSOK;
		m_ArgbFirstCacaoOK = bFirstCacaoOK;
		m_ArgbNoticeOnly = bNoticeOnly;
		
		m_ArgRanking = false;
	}

	/**
	 * Stores the options, then connects and sends the request on the calling thread; run() also
	 * calls Connect() with whatever options are stored.
	 */
	public void Connect(boolean bFirstSMSOK, boolean bFirstCacaoOK, boolean bNoticeOnly)
	{
		m_ArgbFirstSMSOK = bFirstSMSOK;
		m_ArgbFirstCacaoOK = bFirstCacaoOK;
		m_ArgbNoticeOnly = bNoticeOnly;
		
		m_ArgRanking = false;
		
		Connect();
	}
	
	/**
	 * Only switches to ranking mode and copies the first six scores; it opens no socket, so
	 * Connect() (for example through run()) must follow. MyScoreList needs at least six elements
	 * or this throws ArrayIndexOutOfBoundsException.
	 */
	public void RankingConnect(long[] MyScoreList)
	{
		m_ArgbFirstSMSOK = false;
		m_ArgbFirstCacaoOK = false;
		m_ArgbNoticeOnly = false;
		
		m_ArgRanking = true;
		
		for(int i = 0; i < 6; i++)
		{
			m_MyScore[i] = MyScoreList[i];
		}
	}
	
	/**
	 * Opens the socket with 5 s connect and read timeouts, builds the request for the current mode
	 * and writes it in one call; any exception ends in Close(), so the first poll then returns
	 * false.
	 */
	public void Connect()
	{
		
		// Network state is only logged; the connection attempt goes ahead whatever these values
		// are.
		ConnectivityManager connManager = (ConnectivityManager)SKDefence.me.getSystemService(TActivity.CONNECTIVITY_SERVICE); 
		NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mMobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		
		boolean WifiAvail = mWifi != null && mWifi.isAvailable();
		boolean WifiConn = mWifi != null && mWifi.isConnected();
		boolean MobileAvail = mMobile != null && mMobile.isAvailable();
		boolean MobileConn = mMobile != null && mMobile.isConnected();
		
		String phoneNum = m_ArgPhoneNum;
		boolean bFirstSMSOK = m_ArgbFirstSMSOK;
		boolean bFirstCacaoOK = m_ArgbFirstCacaoOK;
		boolean bNoticeOnly = m_ArgbNoticeOnly;
		
		
		String arg = "Wifi\n" + 
					 "Avail = " + WifiAvail + "\n" +
					 "Conn = " + WifiConn + "\n" +
					 "Mobile\n" +
					 "Avail = " + MobileAvail + "\n" +
					 "Conn = " + MobileConn;
		 
		TSystem.Debug("ABCDEFG", arg);
		
		// Reset so that a reused instance starts each attempt as neither connected nor successful.
		m_bSuccess		= false;
		m_bConnect		= false;
		m_bComplete 	= false;
		
		SocketAddress	sockAddr;
		
		if(TDefine._ALT_SERVER_PORT)
		{
			sockAddr = new InetSocketAddress(TDefine.strServerIP, 22002);
		}
		else
		{
			sockAddr = new InetSocketAddress(TDefine.strServerIP, 21001);
		}
		try
		{
			
			// Clearing the receive counters keeps bytes from an earlier reply from being parsed
			// together with the new one.
			m_Cmd			= 0;
			m_PacketSize	= 0;
			m_RecvSize		= 0;
			
			TSystem.Debug("ABCDEFG", "Co============================----------------------------------------------000");
			
			
				
			m_Client	= new Socket();
	        Thread.sleep(300);
			m_Client.connect(sockAddr, 5000);
			m_Client.setSoTimeout(5000);
			
			TSystem.Debug("ABCDEFG", "Co============================----------------------------------------------111");
	                    
			// The reply must fit in 4096 bytes; each read fills whatever room is left.
			m_RecvBuf		= new byte[4096];
			m_StreamRecv	= new DataInputStream (m_Client.getInputStream());
			m_StreamSend	= new DataOutputStream (m_Client.getOutputStream());
			
			
		
			TSystem.Debug("ABCDEFG", "Co============================----------------------------------------------");
			int		ms_send_size = 512;
			byte[]	sendData	= new byte[ms_send_size];
			// Bytes 0-15 are the header, written once the body length is known; the body starts at
			// 16.
			int		nIdx		= 16;
			
			// Each string field is a one-byte length followed by its bytes, here the
			// default-charset bytes of the phone number.
			byte[]	PhoneNumber = phoneNum.getBytes();
			int		PNumLen = PhoneNumber.length;
			
			sendData[nIdx++] = (byte)PNumLen;
			System.arraycopy(PhoneNumber, 0, sendData, nIdx, PNumLen);
			nIdx += PNumLen;
			TSystem.Debug("ABCDEFG", "AND==== " + phoneNum + " =======================----------------------------------------------111");
			final int		uSkinCount = 3;
			byte[]		Skin	= new byte[uSkinCount];
			Skin[0] = 'S';		Skin[1] = 'K';		Skin[2] = 'T';

			sendData[nIdx++] = (byte)Skin.length;		System.arraycopy(Skin, 0, sendData, nIdx, Skin.length);		nIdx += Skin.length;

			// The six bytes are chosen first by mode, then by the TDefine language and
			// free-version flags; every branch assigns an array, so Langu is never null below.
			byte[] Langu = null;
	
			if(m_ArgRanking)
			{
				Langu	= new byte[6];
				Langu[0] = 'T';	Langu[1] = 'L';	Langu[2] = 'I';	Langu[3] = 'C';	Langu[4] = 'H';	Langu[5] = '0';
			}
			else if(TDefine._GAME_LANGUAGE == TDefine._GAME_ENG)
			{
				if(TDefine._FREE_VER1)
				{
					Langu	= new byte[6];
					Langu[0] = 'A';	Langu[1] = 'L';	Langu[2] = 'I';	Langu[3] = 'E';	Langu[4] = 'N';	Langu[5] = 'F';
				}
				else
				{
					Langu	= new byte[6];
					Langu[0] = 'A';	Langu[1] = 'L';	Langu[2] = 'I';	Langu[3] = 'E';	Langu[4] = 'N';	Langu[5] = '0';		
				}
			}
			else
			{
				if(TDefine._FREE_VER1)
				{
					Langu	= new byte[6];
					Langu[0] = 'A';	Langu[1] = 'L';	Langu[2] = 'I';	Langu[3] = 'K';	Langu[4] = 'O';	Langu[5] = 'F';
				}
				else
				{
					Langu	= new byte[6];
					Langu[0] = 'A';	Langu[1] = 'L';	Langu[2] = 'I';	Langu[3] = 'K';	Langu[4] = 'O';	Langu[5] = '0';		
				}
			}
			

			sendData[nIdx++] = (byte)Langu.length;	System.arraycopy(Langu, 0, sendData, nIdx, Langu.length);	nIdx += Langu.length;

			byte[]	Version = new byte[6];
			Version[0] = 'V';		Version[1] = '1';		Version[2] = '.';		Version[3] = '0';		Version[4] = '.';		Version[5] = '0';

			sendData[nIdx++] = (byte)Version.length;	System.arraycopy(Version, 0, sendData, nIdx, Version.length);	nIdx += Version.length;

			// With an 11-byte phone number the body before the scores ends at index 46; six 8-byte
			// scores bring it to 94 and the trailing '0' to 95.
			if(m_ArgRanking)
			{
				ByteBuffer buff = ByteBuffer.allocate(8);
				
				for(int i=0; i < 6; i++)
				{
					// flip() after the copy sets the position back to 0 with limit 8, so the next
					// putLong overwrites the same eight bytes instead of overflowing the buffer.
					buff.order(ByteOrder.LITTLE_ENDIAN);
					buff.putLong(m_MyScore[i]);
					System.arraycopy(buff.array(), 0, sendData, nIdx, 8);
					buff.flip();
					
					nIdx	+= 8;				
				}

				sendData[nIdx++] = (byte)'0';

				short		nCmd	= 19200;
				// The body size leaves out the first 13 bytes and the text size leaves out 12; for
				// example nIdx 95 gives SendSize 82 and SendPacketSize 83.
				short SendSize = (short)(nIdx - 13);
				short SendPacketSize = (short)(nIdx - 12);
				
				// header: "DP", packet size as text, then body size and command (little-endian)
				sendData[0] = (byte)'D';		sendData[1] = (byte)'P';
				
				// Bytes 2-11 are zeroed so that a short decimal string such as "83" is padded with
				// zero bytes to ten.
				for(int i = 0; i < 10; i++)
				{
					sendData[2 + i] = (byte)0;
				}
				String	strSize	= SendPacketSize + "";
				byte[]	SizeBuf	= strSize.getBytes();
				System.arraycopy(SizeBuf, 0, sendData, 2, SizeBuf.length);
					
				
				// Body size goes into bytes 12-13 little-endian; flip() resets the position so the
				// same buffer then writes the command into bytes 14-15.
				buff = ByteBuffer.allocate(2);
				buff.order(ByteOrder.LITTLE_ENDIAN);
				buff.putShort(SendSize);
				System.arraycopy(buff.array(), 0, sendData, 12, 2);
				buff.flip();

				buff.putShort(nCmd);
				System.arraycopy(buff.array(), 0, sendData, 14, 2);
				buff.flip();
				
				TSystem.Debug("ABCDEFG", "Connect Suc0============================----------------------------------------------");
				
				m_StreamSend.write(sendData, 0, nIdx);
				m_StreamSend.flush();
				
				// Marks the request as sent; only now will a poll try to read a reply.
				m_bConnect	= true;
			}
			else
			{
				// Three one-byte flags follow the version string, each 1 when its option is set
				// and 0 otherwise.
				byte		OKFirst_SMS		= 0;
				if( bFirstSMSOK)
				{
					OKFirst_SMS		= 1;
				}			
				sendData[nIdx++] = OKFirst_SMS;
	
				byte		OKFirst_Cacao	= 0;
				if( bFirstCacaoOK)
				{
					OKFirst_Cacao	= 1;
				}			
				sendData[nIdx++] = OKFirst_Cacao;
	
				byte		Option_Ad		= 0;
				if( bNoticeOnly)
				{
					Option_Ad		= 1;
				}
				sendData[nIdx++] = Option_Ad;
	
				sendData[nIdx++] = (byte)'0';
	
				// With an 11-byte phone number, nIdx runs 16 → 28 (phone) → 32 (skin) → 39 (Langu)
				// → 46 (version) → 49 (flags) → 50 ('0'), giving SendSize 37 and the text "38" in
				// bytes 2-3.
				short		nCmd	= 18000;
				short SendSize = (short)(nIdx - 13);
				short SendPacketSize = (short)(nIdx - 12);
				
				// Same header layout as the ranking request, but with command 18000.
				sendData[0] = (byte)'D';		sendData[1] = (byte)'P';
				
				for(int i = 0; i < 10; i++)
				{
					sendData[2 + i] = (byte)0;
				}
				String	strSize	= SendPacketSize + "";
				byte[]	SizeBuf	= strSize.getBytes();
				System.arraycopy(SizeBuf, 0, sendData, 2, SizeBuf.length);
					
				
				ByteBuffer buff = ByteBuffer.allocate(2);
				buff.order(ByteOrder.LITTLE_ENDIAN);
				buff.putShort(SendSize);
				System.arraycopy(buff.array(), 0, sendData, 12, 2);
				buff.flip();

				buff.putShort(nCmd);		
				System.arraycopy(buff.array(), 0, sendData, 14, 2);
				buff.flip();
				
				TSystem.Debug("ABCDEFG", "Connect Suc0============================----------------------------------------------");
				
				m_StreamSend.write(sendData, 0, nIdx);
				m_StreamSend.flush();
				
				m_bConnect	= true;
				
				TSystem.Debug("ABCDEFG", "Connect Suc============================----------------------------------------------");
			}
            
            
			
		}
		catch (Exception e)
		{
			// A refused or timed-out connect and a failed write all end here, with m_bConnect left
			// false.
			TSystem.Debug("ABCDEFG", e.toString() + "============================----------------------------------------------");
			Close();
		}
	}

	/**
	 * Makes one read per call and returns whether polling should go on: false once the socket is
	 * closed, true while more bytes are awaited or after a parse error. A successful parse closes
	 * the socket, so that call returns false with m_bSuccess true.
	 */
	public boolean Update()
	{
		if(m_ArgRanking)
		{
			return Update_Rank();
		}
		
		if(!m_bConnect)		return false;
		
		TSystem.Debug("ABCDEFG", "0============================----------------------------------------------");
		
		int		ret		= 0;

		try
		{
			TSystem.Debug("ABCDEFG", "1============================----------------------------------------------");
			// Appends at m_RecvSize; the read blocks for up to the 5 s socket timeout, and a
			// timeout throws SocketTimeoutException, which is handled like end of stream.
			ret = m_StreamRecv.read( m_RecvBuf, m_RecvSize, m_RecvBuf.length - m_RecvSize);
			TSystem.Debug("ABCDEFG", ret + "F============================----------------------------------------------");
        }
		catch (IOException e)
		{
			TSystem.Debug("ABCDEFG", "Err : " + e.toString());
			e.printStackTrace();
			// Any read failure is treated as end of stream, so the branch below closes the
			// connection.
			ret = -1;
		}
		
		TSystem.Debug("ABCDEFG", ret + "D============================----------------------------------------------");

		
		if(ret == 0)
			TSystem.Debug("ABCDEFG", "Ret____0============================----------------------------------------------");
				
		if(ret < 0)
		{
			TSystem.Debug("ABCDEFG", "2============================----------------------------------------------");
			Close();
			return m_bConnect;
		}
		else if(ret > 0)
		{
			TSystem.Debug("ABCDEFG", "3============================----------------------------------------------");

			m_RecvSize	+= ret;

								
			// The header is 16 bytes, so nothing can be parsed until more than that has arrived.
			if(m_RecvSize <= 16)		return m_bConnect;
			
			
			try
			{
				TSystem.Debug("ABCDEFG", "4============================----------------------------------------------");
				// The whole buffered reply is reparsed from byte 0 on every call, so an incomplete
				// reply only costs a retry.
				ByteArrayInputStream	InputS = new ByteArrayInputStream(m_RecvBuf, 0, m_RecvSize);
				DataInputStream		iStream	= new DataInputStream(InputS);
				
				iStream.skipBytes(12);
				// DataInputStream reads big-endian and ChangeEndian_* swaps the bytes, so
				// little-endian wire values come out right; for example bytes 26 00 (hex) read as
				// 0x2600 become 0x0026 = 38.
				m_PacketSize	= ChangeEndian_Short(iStream.readShort());
				m_Cmd			= ChangeEndian_Short(iStream.readShort());
				
				TSystem.Debug("ABCDEFG", m_PacketSize + "");
				TSystem.Debug("ABCDEFG", m_Cmd + "");
									
				// The size counts from byte 12, matching SendPacketSize = nIdx - 12 on the send
				// side.
				if(m_RecvSize < m_PacketSize+12)		return m_bConnect;
				
				
				
				TSystem.Debug("ABCDEFG", "5============================----------------------------------------------");
				// readByte() is signed, so a count byte above 127 reads as negative and is
				// rejected along with counts over 64; the IOException is caught below.
				int giftCount	= iStream.readByte();
				if(giftCount < 0 || giftCount > m_Gift.length / 4)
				{
					throw new IOException("Invalid gift count: " + giftCount);
				}
				m_GiftCount	= giftCount;
				TSystem.Debug("ABCDEFG", m_GiftCount + "");
				for(int i = 0; i < m_GiftCount; i++)
				{
					// Each gift is four little-endian ints, 16 bytes in all.
					m_Gift[i*4 + 0]	= ChangeEndian_Int(iStream.readInt());
					m_Gift[i*4 + 1]	= ChangeEndian_Int(iStream.readInt());
					m_Gift[i*4 + 2]	= ChangeEndian_Int(iStream.readInt());
					m_Gift[i*4 + 3]	= ChangeEndian_Int(iStream.readInt());
					
					TSystem.Debug("ABCDEFG", "Gift_Idx : " + m_Gift[i*4+0] + ", " + m_Gift[i*4+1] + ", " + m_Gift[i*4+2] + ", " + m_Gift[i*4+3]);
				}

				short	StrLen	= ChangeEndian_Short(iStream.readShort());
				if(StrLen < 0)
				{
					throw new IOException("Invalid notice length: " + StrLen);
				}

				byte	Temp[]	= new byte[StrLen];

				for(int i = 0; i < StrLen; i++)
				{
					Temp[i]	= iStream.readByte();
				}
				
				// The bytes are decoded as EUC-KR and carriage returns become spaces before the
				// KSC5601 copy is made.
				m_Notice		= new String(Temp, 0, StrLen, "euc-kr");
				m_Notice		= m_Notice.replace('\r', ' ');
				m_byteNotice	= m_Notice.getBytes("KSC5601");
				
				
				m_bSuccess = true;
				
				
				TSystem.Debug("ABCDEFG", "6============================----------------------------------------------");
				// Closing after a full parse clears m_bConnect, which ends the poll loop in run().
				Close();
			}
			catch (IOException e) 
			{
				// Parse errors, including an EOFException when the reply is shorter than its
				// fields claim, are only logged; m_bSuccess stays false and polling continues
				// until a read fails or the loop limit closes the socket.
				TSystem.Debug("ABCDEFG", "Err : " + e.toString());
				e.printStackTrace();
			}
		}
		

		return m_bConnect;
	}
	
	/**
	 * Same read, buffering and header handling as Update(); only the body layout differs.
	 */
	public boolean Update_Rank()
	{
		if(!m_bConnect)		return false;
		
		TSystem.Debug("ABCDEFG", "0============================----------------------------------------------");
		
		int		ret		= 0;

		try
		{
			TSystem.Debug("ABCDEFG", "1============================----------------------------------------------");
			ret = m_StreamRecv.read( m_RecvBuf, m_RecvSize, m_RecvBuf.length - m_RecvSize);
			
			TSystem.Debug("ABCDEFG", ret + "F============================----------------------------------------------");
        }
		catch (IOException e)
		{
			TSystem.Debug("ABCDEFG", "Err : " + e.toString());
			e.printStackTrace();
			ret = -1;
		}
		
		TSystem.Debug("ABCDEFG", ret + "D============================----------------------------------------------");

		
		if(ret == 0)
			TSystem.Debug("ABCDEFG", "Ret____0============================----------------------------------------------");
				
		if(ret < 0)
		{
			TSystem.Debug("ABCDEFG", "2============================----------------------------------------------");
			Close();
			return m_bConnect;
		}
		else if(ret > 0)
		{
			TSystem.Debug("ABCDEFG", "3============================----------------------------------------------");

			m_RecvSize	+= ret;

								
			if(m_RecvSize <= 16)		return m_bConnect;
			
			
			try
			{
				TSystem.Debug("ABCDEFG", "4============================----------------------------------------------");
				ByteArrayInputStream	InputS = new ByteArrayInputStream(m_RecvBuf, 0, m_RecvSize);
				DataInputStream		iStream	= new DataInputStream(InputS);
				
				iStream.skipBytes(12);
				m_PacketSize	= ChangeEndian_Short(iStream.readShort());
				m_Cmd			= ChangeEndian_Short(iStream.readShort());
				
				TSystem.Debug("ABCDEFG", m_PacketSize + "");
				TSystem.Debug("ABCDEFG", m_Cmd + "");
									
				if(m_RecvSize < m_PacketSize+12)		return m_bConnect;
				
				
				
				TSystem.Debug("ABCDEFG", "5============================----------------------------------------------");

				// The body starts with six count bytes, one per table, each between 0 and 30.
				for(int tt = 0; tt < 6; tt++)
				{
					int scoreLen = iStream.readByte();
					if(scoreLen < 0 || scoreLen > m_ScoreName[tt].length)
					{
						throw new IOException("Invalid score count: " + scoreLen);
					}
					m_ScoreCount[tt]	= scoreLen;
					
					TSystem.Debug("ABCDEFG", "5.5  " + m_ScoreCount[tt]);
				}
				
				for(int tt = 0; tt < 6; tt++)
				{
					// Each entry is a one-byte name length, the name bytes, then an 8-byte
					// little-endian score; a 4-byte rank follows each table's entries.
					for(int i = 0; i < m_ScoreCount[tt]; i++)
					{
						int score = iStream.readByte();
						TSystem.Debug("ABCDEFG", "5.6  " + score);
						if(score < 0)
						{
							throw new IOException("Invalid name length: " + score);
						}
						
						byte	Temp[]	= new byte[score];
		
						for(int k = 0; k < score; k++)
						{
							Temp[k]	= iStream.readByte();						
						}
						
						m_ScoreName[tt][i]	= new String(Temp, 0, score, "euc-kr");
						m_byteScoreName[tt][i] = m_ScoreName[tt][i].getBytes("KSC5601");
						
						TSystem.Debug("ABCDEFG", "5.7  " + m_ScoreName[tt][i]);
						
						m_Score[tt][i]	= ChangeEndian_Long(iStream.readLong());
						
						TSystem.Debug("ABCDEFG", "5.8  " + m_Score[tt][i]);
					}
					m_MyRank[tt]		= ChangeEndian_Int(iStream.readInt());
					TSystem.Debug("ABCDEFG", "5.9  " + m_MyRank[tt]);
				}
				
				
				
				
				m_bSuccess = true;
				
				
				TSystem.Debug("ABCDEFG", "6============================----------------------------------------------");
				Close();
			}
			catch (IOException e) 
			{
				TSystem.Debug("ABCDEFG", "Err : " + e.toString());
				e.printStackTrace();
			}
		}
		

		return m_bConnect;
	}
	/**
	 * Writes the value big-endian and reads it back little-endian, which reverses its byte order;
	 * for example 0x01000000 becomes 1, and calling it twice gives back the input.
	 */
	public int ChangeEndian_Int(int value)
	{
		ByteBuffer buff = ByteBuffer.allocate(4);
		buff.order(ByteOrder.BIG_ENDIAN);
		buff.putInt(value);
		buff.order(ByteOrder.LITTLE_ENDIAN);
		buff.flip();
		return buff.getInt();
	}

	/**
	 * The same byte reversal over eight bytes.
	 */
	public  long ChangeEndian_Long(long value)
	{
		ByteBuffer buff = ByteBuffer.allocate(8);
		buff.order(ByteOrder.BIG_ENDIAN);
		buff.putLong(value);
		buff.order(ByteOrder.LITTLE_ENDIAN);
		buff.flip();

		return buff.getLong();
	}

	/**
	 * The same byte reversal over two bytes; 0x2600 becomes 0x0026.
	 */
	public  short ChangeEndian_Short(short value)
	{
		ByteBuffer buff = ByteBuffer.allocate(2);
		buff.order(ByteOrder.BIG_ENDIAN);
		buff.putShort(value);
		buff.order(ByteOrder.LITTLE_ENDIAN);
		buff.flip();

		return buff.getShort();
	  }	
	
	/**
	 * m_bConnect is cleared before close() so the poll loop stops even if closing throws.
	 */
	public void Close()
	{
		try
		{
			m_bConnect = false;
			m_Client.close();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}

	}

	/**
	 * Connects once, then polls with 100 ms pauses; the loop breaks when loopCount passes 80, so
	 * it sleeps 81 times (about 8 s) plus any time spent blocked in reads.
	 */
	@Override
	public void run() {
		
		m_bComplete = false;
		
		TSystem.Debug("JellyConnector", "JellyConnector_Start()");
		
		this.Connect();

		int loopCount = 0;
		try 
		{
			while(Update())
			{
				if(loopCount > 80) {
					this.Close();
					break;
				}	
				loopCount++;
			
				TSystem.Debug("JellyConnector", "JellyConnector_run()");
				sleep(100);
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		if(m_bSuccess)
		{
			TSystem.Debug("ABCDEFG", "Pre Cnt--------------------------------------------------========================================: " + m_GiftCount);

			for(int i = 0; i < m_GiftCount; i++)
			{
				TSystem.Debug("ABCDEFG", "Pre AAA--------------------------------------------------========================================");
				TSystem.Debug("ABCDEFG", "+" + m_Gift[i*4 + 0]);
				TSystem.Debug("ABCDEFG", "+" + m_Gift[i*4 + 1]);
				TSystem.Debug("ABCDEFG", "+" + m_Gift[i*4 + 2]);
				TSystem.Debug("ABCDEFG", "+" + m_Gift[i*4 + 3]);
				TSystem.Debug("ABCDEFG", "-------------------------------------------------------========================================");
			}

			TSystem.Debug("ABCDEFG", "AAABBBCCCDDEEEE___" + m_Notice);


			// Only the gift and notice mode signals the activity handler, with message 100;
			// ranking callers have to poll m_bComplete.
			if(!m_ArgRanking)
			{
				SKDefence.me.mHandler.sendEmptyMessage(100);
			}
		}
		else
		{
			TSystem.Debug("ABCDEFG", "Fail--------------------------------------------------========================================");
		}
		
		// Set after both success and failure, as the last step.
		m_bComplete = true;
	}
	
}
