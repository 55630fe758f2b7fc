/*
 * Sends one buy-item request on its own thread. run calls Connect, which opens a socket to
 * TDefine.strServerIP on port 21001 and writes one "DP" packet carrying the phone number, a
 * carrier tag, a product code, the item code and the item id. run then polls Update every 100 ms
 * until it returns false. Update gathers incoming bytes in m_RecvBuf, and once the buffered bytes
 * cover the declared packet size it sets m_bSuccess and closes. m_bComplete is false while run
 * works and true when it ends, so another thread can wait on it and then read m_bSuccess.
 */
package engine.app;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class JellyKTShop extends Thread{
	short	m_Cmd;
	short	m_PacketSize;
	short	m_RecvSize;

	byte[]	m_RecvBuf;
	Socket			m_Client;
	DataInputStream  m_StreamRecv;
	DataOutputStream m_StreamSend;
	byte m_Buf;

	boolean m_bConnect;
	public boolean m_bSuccess;
	public boolean m_bComplete;
	public String m_Notice;
	
	public byte[] m_byteNotice;
	private boolean m_ArgbFirstCacaoOK;
	private boolean m_ArgbFirstSMSOK;
	private String m_ArgPhoneNum;
	private boolean m_ArgbNoticeOnly;
	private String m_ItemCodeID;
	private int m_ItemID;
	public int m_GiftCount=0;
	public int m_Gift[] = new int[256];
	public JellyKTShop(String phonenum, int itemID, String itemCodeID)
	{
		m_ArgPhoneNum = phonenum;
		m_ItemID = itemID;
		m_ItemCodeID = itemCodeID;
	}
	
	/**
	 * Integer.parseInt throws NumberFormatException if itemID is not a decimal integer.
	 */
	public JellyKTShop(String phonenum, String itemID, String itemCodeID)
	{
		m_ArgPhoneNum = phonenum;
		m_ItemID = Integer.parseInt(itemID);
		m_ItemCodeID = itemCodeID;
	}
	
	public void  Connect()
	{
		String phoneNum = m_ArgPhoneNum;
		// The flags are cleared before the try, so a failed connect leaves all three false.
		m_bSuccess = false;
		m_bConnect = false;
		m_bComplete = false;
		
		try {
			m_Cmd				= 0;
			m_PacketSize		= 0;
			m_RecvSize			= 0;
			m_Client = new Socket(TDefine.strServerIP, 21001);
		
			m_RecvBuf			= new byte[4096];
			m_StreamRecv = new DataInputStream(m_Client.getInputStream());
			m_StreamSend = new DataOutputStream(m_Client.getOutputStream());

			
			TSystem.Debug( "ABCDEFG", "Co============================----------------------------------------------" );
			// The body starts at offset 16. The 12-byte header, the 2-byte size and the 2-byte
			// command in front of it are filled in last, because they depend on the final Index.
			int Index=16;
			byte[] SendBuf = new byte[512];
			byte[] phone = phoneNum.getBytes();
			
			// Each string field is one length byte followed by its bytes. A phone number longer
			// than 127 bytes would wrap to a negative length byte.
			SendBuf[Index]= (byte)phone.length;
			Index++;
			System.arraycopy(phone, 0, SendBuf, Index, phone.length);
			Index+=phone.length;
		
			TSystem.Debug( "ABCDEFG", "AND==== "+phoneNum+" =======================----------------------------------------------111");
			// A fixed three-byte tag in the same length-prefixed form.
			SendBuf[Index] = (byte)3;
			Index++;
			SendBuf[Index] = (byte)'S';
			Index++;
			SendBuf[Index] = (byte)'K';
			Index++;
			SendBuf[Index] = (byte)'T';
			Index++;

			//Account
			
			if( TDefine._GAME_LANGUAGE == TDefine._GAME_ENG )
			{
				// A six-byte product code chosen by the language and free-version flags; these are
				// the same codes BannerCounter uses.
				if( TDefine._FREE_VER1 == true )
				{
					SendBuf[Index] = (byte)6;
					Index++;
					SendBuf[Index] = (byte)'A';
					Index++;
					SendBuf[Index] = (byte)'L';
					Index++;
					SendBuf[Index] = (byte)'I';
					Index++;
					SendBuf[Index] = (byte)'E';
					Index++;
					SendBuf[Index] = (byte)'N';
					Index++;
					SendBuf[Index] = (byte)'F';
					Index++;
				}
				else
				{
					SendBuf[Index] = (byte)6;
					Index++;
					SendBuf[Index] = (byte)'A';
					Index++;
					SendBuf[Index] = (byte)'L';
					Index++;
					SendBuf[Index] = (byte)'I';
					Index++;
					SendBuf[Index] = (byte)'E';
					Index++;
					SendBuf[Index] = (byte)'N';
					Index++;
					SendBuf[Index] = (byte)'0';
					Index++;
				}
			}
			else
			{
				if( TDefine._FREE_VER1 == true )
				{
					SendBuf[Index] = (byte)6;
					Index++;
					SendBuf[Index] = (byte)'A';
					Index++;
					SendBuf[Index] = (byte)'L';
					Index++;
					SendBuf[Index] = (byte)'I';
					Index++;
					SendBuf[Index] = (byte)'K';
					Index++;
					SendBuf[Index] = (byte)'O';
					Index++;
					SendBuf[Index] = (byte)'F';
					Index++;
				}
				else
				{
					SendBuf[Index] = (byte)6;
					Index++;
					SendBuf[Index] = (byte)'A';
					Index++;
					SendBuf[Index] = (byte)'L';
					Index++;
					SendBuf[Index] = (byte)'I';
					Index++;
					SendBuf[Index] = (byte)'K';
					Index++;
					SendBuf[Index] = (byte)'O';
					Index++;
					SendBuf[Index] = (byte)'0';
					Index++;
				}
				
			}

			
			byte[] itemID = m_ItemCodeID.getBytes();
			SendBuf[Index] = (byte)(itemID.length);
			Index++;
			System.arraycopy(itemID, 0, SendBuf, Index, itemID.length);
			Index+=itemID.length;
			

			// The numeric item id follows as a 4-byte little-endian int.
			ByteBuffer buff4 = ByteBuffer.allocate(Integer.SIZE/8);
			buff4.order(ByteOrder.LITTLE_ENDIAN);     // Little Endian으로 순서를 결정한다.
			buff4.putInt( m_ItemID );
			System.arraycopy(buff4.array(), 0, SendBuf, Index, buff4.array().length );
			Index+=buff4.array().length;
			buff4.flip();                             // decoding을 위해 position 값을 0으로 설정한다.
			
			//Friend
			SendBuf[Index] = (byte)'0';
			// A single ASCII '0' byte closes the body.
			Index++;
			
			
			short Cmd = (short)0x2A30; //DP_BUY_ITEM_SMS
			// Worked example: an 11-byte phone number and a 6-byte item code give Index = 16 + 12
			// + 4 + 7 + 7 + 4 + 1 = 51. That makes PacketSize 38 and PackeSize1 39.
			short PacketSize = (short)(Index - 13); //protocol size - index
			
			short PackeSize1 = (short)(Index - 12); //protocol size
			
			byte[] header = new byte[12];
			header[0] = 'D'; //protocol name
			header[1] = 'P';
			for(int i = 0 ; i < 10 ; i ++)
			{
				header[i+2]=0;
			}
			// The size goes into header bytes 2 to 11 as ASCII decimal digits, with zeros after
			// them. For size 39 that is '3', '9' and eight zero bytes.
			String t = ""+PackeSize1;
			byte[] packetSize = t.getBytes();
			System.arraycopy(packetSize, 0, header, 2, packetSize.length);
			
			System.arraycopy( header, 0, SendBuf, 0, 12	);
			
			ByteBuffer buff = ByteBuffer.allocate(Short.SIZE/8);
			buff.order(ByteOrder.LITTLE_ENDIAN);     // Little Endian으로 순서를 결정한다.
			// Bytes 12 and 13 hold PacketSize in little-endian order. The flip then resets the
			// position to 0, so the putShort of Cmd reuses the same two bytes before they are
			// copied to offsets 14 and 15.
			buff.putShort( PacketSize );
			System.arraycopy(buff.array(), 0, SendBuf, 12, buff.array().length );
			
			buff.flip();                             // decoding을 위해 position 값을 0으로 설정한다.
			buff.putShort( Cmd );
			System.arraycopy(buff.array(), 0, SendBuf, 14, buff.array().length );
			buff.flip();                             // decoding을 위해 position 값을 0으로 설정한다.
			
			TSystem.Debug( "ABCDEFG", "Connect Suc0============================----------------------------------------------" );
			
	        m_StreamSend.write( SendBuf, 0, Index );
	        m_StreamSend.flush();
	        
			// m_bConnect becomes true only after the whole packet is flushed, and Update depends
			// on it.
			m_bConnect	= true;
			
			TSystem.Debug( "ABCDEFG", "Connect Suc============================----------------------------------------------" );
		} catch (Exception e) {
			TSystem.Debug( "ABCDEFG", e.toString()+"============================----------------------------------------------" );
		}
	}
	byte[]	m_OllehEncriptCode	=  { 'K', 'E', 'Y', '_', 'P', 'L', 'A', 'C', 'E', 'H', 'O', 'L', 'D', 'E', 'R', '_', '0', '0', '0', '0', '0', '0', '0', '0' }; 
	/**
	 * XORs each phone-number byte with the key byte at the same index. Applying it twice gives
	 * back the original bytes.
	 */
	byte[] EncodeOllehPhoneNumber( String PhoneNumber )
	{
		byte[] pPhoneNum = PhoneNumber.getBytes();
		for( int i=0;i<pPhoneNum.length;++i )
		{
			pPhoneNum[i] ^= m_OllehEncriptCode[i];
		}
		
		return pPhoneNum;
	}
	public boolean  Update()
	{		
		if( m_bConnect == false )
		{
			return false;
		}
		else
		{
			TSystem.Debug( "ABCDEFG", "0============================----------------------------------------------" );
			int ret = 0;
			
			try {
				TSystem.Debug( "ABCDEFG", "1============================----------------------------------------------" );
				// Each read appends at m_RecvSize into the space left in the 4096-byte buffer, so
				// a reply split across reads builds up across calls.
				ret = m_StreamRecv.read( m_RecvBuf, m_RecvSize, (m_RecvBuf.length-m_RecvSize) );
				TSystem.Debug( "ABCDEFG", ret + "F============================----------------------------------------------" );
				
			} catch (IOException e) {
				TSystem.Debug( "ABCDEFG", "Err : "+ e.toString() );
				e.printStackTrace();
			}
			TSystem.Debug( "ABCDEFG", ret + "D============================----------------------------------------------" );
			if( ret == 0 )
			{
				TSystem.Debug( "ABCDEFG", "Ret____0============================----------------------------------------------" );
			}
			// A negative count means end of stream. Close clears m_bConnect, so the false returned
			// here ends run's loop.
			if( ret < 0 )
			{
				TSystem.Debug( "ABCDEFG", "2============================----------------------------------------------" );
				Close();
				return	m_bConnect;
			}
			if( ret > 0)
			{
				TSystem.Debug( "ABCDEFG", "3============================----------------------------------------------" );
				m_RecvSize += ret;
			}
			
			// Parsing happens only when this single read returned more than 16 bytes, the size of
			// the header plus the size and command fields.
			if( ret > 16 )
			{
					InputStream	    inputS = null;
					DataInputStream iStream = null;
					try
					{
						TSystem.Debug( "ABCDEFG", "4============================----------------------------------------------" );
						inputS = new ByteArrayInputStream(m_RecvBuf, 0, m_RecvSize);
						iStream = new DataInputStream(inputS);

						iStream.skipBytes(12);
						// DataInputStream reads big-endian, and ChangeEndian_Short swaps the bytes
						// back to the sender's little-endian order. For example, bytes 0x26 0x00
						// read as 0x2600 and become 38.
						m_PacketSize = ChangeEndian_Short(iStream.readShort());
						m_Cmd = ChangeEndian_Short(iStream.readShort());
						TSystem.Debug( "ABCDEFG", m_PacketSize+"");
						TSystem.Debug( "ABCDEFG", m_Cmd+"");
						// The reply is complete once m_RecvSize is at least m_PacketSize + 12.
						// Until then the method returns true and run polls again.
						if( (m_RecvSize < (m_PacketSize+12)) == false )
						{
							TSystem.Debug( "ABCDEFG", "5============================----------------------------------------------");
							// The byte after the command is consumed, but its value does not
							// affect m_bSuccess.
							iStream.readByte();
							
							m_bSuccess = true;
							
							TSystem.Debug( "ABCDEFG", "6============================----------------------------------------------" );
							Close();
							return	m_bConnect;
						}
					}
					
					catch (IOException e) {
						TSystem.Debug( "ABCDEFG", "Err : "+ e.toString() );
						e.printStackTrace();
					}
			}
			return	m_bConnect;
		}
	}

	/**
	 * Writes big-endian and reads back little-endian, which reverses the byte order. For example,
	 * 0x01020304 becomes 0x04030201.
	 */
	public int ChangeEndian_Int( int i)
    {
            ByteBuffer buff = ByteBuffer.allocate(Integer.SIZE/8);
            buff.order(ByteOrder.BIG_ENDIAN);
            buff.putInt( i );
            buff.order(ByteOrder.LITTLE_ENDIAN);
            buff.flip();                             // decoding을 위해 position 값을 0으로 설정한다.
            
            return buff.getInt();
    }
	
	/**
	 * The 16-bit form of the same swap: 0x2600 becomes 0x0026.
	 */
	public short ChangeEndian_Short( short i)
    {
            ByteBuffer buff = ByteBuffer.allocate(Short.SIZE/8);
            buff.order(ByteOrder.BIG_ENDIAN);
            buff.putShort( i );
            buff.order(ByteOrder.LITTLE_ENDIAN);
            buff.flip();                             // decoding을 위해 position 값을 0으로 설정한다.
            
            return buff.getShort();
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
	
	public void run()
	{
		// m_bComplete is set true only after the loop and the result log, so a reader that sees it
		// can rely on m_bSuccess.
		m_bComplete	= false;
		Connect();
		int count = 0;
		try { 
			while(Update()){
				if(count>80){
					Close();
					break;
				}
				TSystem.Debug( "JellyConnector", "JellyConnector_run()");
				Thread.sleep(100);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(m_bSuccess==true)
		{
			//성공
			TSystem.Debug( "ABCDEFG", "Success=========================" );
		}
		else
		{
			//실패
			TSystem.Debug( "ABCDEFG", "Fail--------------------------------------------------========================================" );
		}
		m_bComplete	= true;
	}
}
