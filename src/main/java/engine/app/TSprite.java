/*
 * Loads a texture atlas from a zip archive, either a downloaded copy or an app raw resource,
 * uploads its pixels to an OpenGL ES 1.x texture and draws rectangular frames of it. Load reads a
 * header and a table of 256 frame rectangles, uploads the remaining bytes, and registers the
 * sprite in the first free slot of TDraw's SprID/Sprite arrays. SelfRestore uploads the pixels
 * again into a new texture name, using the size and format kept from Load, and Delete frees both
 * the slot and the texture. The Put and PutArea families only append a request to
 * TSystem.g_MyDrawList, while Self_Put0, Self_Put1 and Self_PutArea0 set the blend mode, matrix
 * and vertex, texture and color arrays and draw one quad. Each placement writes stPutArea, the
 * rectangle that IsUse, IsPush, IsDown and IsUp test, so those tests follow the most recent
 * placement.
 */
package engine.app;

import CalviLio.app.SKDefence;

import android.content.Context;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;

import javax.microedition.khronos.opengles.GL10;

public class TSprite {
	/**
	 * OpenGL handle copied from TDraw.GL by Load and SelfRestore; the draw methods use this copy,
	 * while Self_Delete uses TDraw.GL directly.
	 */
	GL10 GL;
	SurfaceView View;
	/**
	 * Name of the downloaded file to prefer over the raw resource; kept so SelfRestore reads from
	 * the same source Load used.
	 */
	String m_pResName = null;
	/**
	 * True selects linear filtering and the half-texel inset of texture coordinates in the draw
	 * methods; false selects nearest filtering and exact texel edges.
	 */
	boolean Anti;
	/**
	 * Set at the end of a successful Load and cleared by Self_Delete; Self_Put0, Self_Put1 and
	 * Self_PutArea0 draw nothing while it is false.
	 */
	boolean bLoad = false;
	/**
	 * Atlas size in pixels from the file header; passed to glTexImage2D and used as the divisor
	 * that turns frame pixel rectangles into 0..1 texture coordinates.
	 */
	int Width;
	int Height;
	/**
	 * One-element array because glGenTextures writes the generated name into an array; ID[0] is
	 * the name that is bound, recorded in draw list entries and deleted.
	 */
	int[] ID = new int[1];
	/**
	 * Set to 256 by Load after the frame-table loop, and used by Self_Put as the upper bound for
	 * frame indices.
	 */
	public int mFrameCnt;
	/**
	 * Pixel layout code from the header: 0 is 8-bit RGBA, 1 is 16-bit RGBA 4444, 2 is 16-bit RGB
	 * 565, 3 is 16-bit RGBA 5551; any other value uploads no pixels.
	 */
	int Format;
	
	/*temp*/
	ByteBuffer tempLocRect = ByteBuffer.allocateDirect(32+16);
	ByteBuffer tempAreaRect = ByteBuffer.allocateDirect(32);
	ByteBuffer tempColors = ByteBuffer.allocateDirect(16);
	/**
	 * Scratch arrays refilled on each draw so no draw allocates: 16 color bytes (one RGBA per
	 * corner), 8 texture floats (u, v per corner) and 12 vertex floats (x, y, z per corner).
	 */
	byte[] bytetempColors = new byte[16];
	float[] floatAreaRect = new float[8];
	float[] floatLocRect = new float[12];
	
	FloatBuffer[] tempDefaultLocRect;

	
	/**
	 * Frame rectangles in atlas pixels (Left, Top, Width, Height), filled from the 256-entry table
	 * by Load; Self_Put and Self_PutArea treat a Width of 0 as a frame with no image.
	 */
	SArea[] stFrameArea = new SArea[256];
	/**
	 * Scratch rectangle, in atlas pixels, for the sub-area that Self_PutArea0 is drawing.
	 */
	SArea stUserArea = new SArea();
	/**
	 * Screen rectangle of the most recent placement after alignment and zoom, truncated to shorts;
	 * the hit-test methods pass it to TInput.
	 */
	public SArea stPutArea = new SArea();
	/**
	 * Slot this sprite occupies in TDraw.SprID and TDraw.Sprite, or -1 when it is not registered;
	 * Delete uses it to free the slot.
	 */
	int self_Idx = -1;
	
	float[] texCoords = {
		1.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f, 0.0f, 0.0f,
		1.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f, 0.0f, 0.0f,
		1.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f, 0.0f, 0.0f,
		1.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f, 0.0f, 0.0f,
		1.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f, 0.0f, 0.0f,
		1.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f, 0.0f, 0.0f
	};
	
	/**
	 * Returns the id passed to the CppID overloads of Load; Self_Delete resets it to -1.
	 */
	public int GetCppID(){return m_CppID;}

	/**
	 * Flag set by SetRestore; Restore clears it whether or not the re-upload succeeded.
	 */
	public boolean bRestore = false;
	public void SetRestore(){bRestore = true;}
	int m_CppID;
	public boolean Load(boolean pAnti, int pResSpriteID, int CppID){
		m_CppID = CppID;
		return Load(pAnti, 0, 0, pResSpriteID);
	}
	public boolean Load(boolean pAnti, int pResSpriteID){
		return Load(pAnti, 0, 0, pResSpriteID);
	}
	public boolean Restore(){
		boolean bRet = SelfRestore();
		bRestore = false;
		return bRet;
	}
	/**
	 * Pivot offset in frame pixels from the frame center. Load resets it to 0, Self_SetRotateXY
	 * sets it, Self_Put0 and Self_PutArea0 overwrite it from their arguments, and the queued
	 * Put/PutArea entries record its current value.
	 */
	float RotateX, RotateY;

	/**
	 * Creates a new texture name and uploads the pixel data again from the same source as the last
	 * Load. It reuses Width, Height, Format and the frame table from that Load instead of parsing
	 * them again, so Load must have succeeded first. Returns false if the archive cannot be read,
	 * and the new name is then bound but empty.
	 */
	public boolean SelfRestore(){
	
		GL = TDraw.GL;

		// A new name is generated each time rather than reusing ID[0].
		GL.glGenTextures(1, ID, 0);

		GL.glBindTexture(GL10.GL_TEXTURE_2D, ID[0]);

		GL.glEnable(GL10.GL_BLEND);

		byte[] ReadBuffer;
		ZipInputStream Res = null;
		try {
			InputStream Zip;
			// Prefer the file in the app's private Download directory when a name is set and that
			// file exists; otherwise fall back to the raw resource ResID.
			if(m_pResName != null){
		    	File file = new File(SKDefence.me.getDir("Download", Context.MODE_PRIVATE), m_pResName);
		    	if(file.isFile()) Zip = new FileInputStream(file);
		    	else Zip = TDraw.Context.getResources().openRawResource(ResID);
			}
			else Zip = TDraw.Context.getResources().openRawResource(ResID);
			Res = new ZipInputStream(Zip);

			ZipEntry entry;
			// Only the first entry of the archive is read; an archive with no entries fails
			// through the exception below.
			if ((entry = Res.getNextEntry()) == null) throw new ZipException("no entry");

			// The buffer is sized from the entry header. ZipEntry.getSize returns -1 when the size
			// is not recorded, and the resulting exception reaches the catch, which returns false.
			ReadBuffer = new byte[(int) entry.getSize()];

			int TotalCount = 0;
			// Reads in chunks of at most 1024 bytes and shrinks the last request so it never
			// writes past the buffer. Example: a 2500-byte entry is requested as 1024, 1024, then
			// 452 bytes; a read may return fewer bytes, and TotalCount absorbs that.
			int ReadSize = 1024;
			while (true) {
				if (TotalCount + ReadSize > ReadBuffer.length)
					ReadSize = ReadBuffer.length - TotalCount;
				int Ret = Res.read(ReadBuffer, TotalCount, ReadSize);
				// End of stream stops the loop even if the buffer is not full.
				if (Ret < 0)
					break;
				TotalCount += Ret;
				if (TotalCount == ReadBuffer.length)
					break;
			}

			Res.close();
			Zip.close();
		} catch (Exception e) {
			// Any failure while opening or reading is logged with its message and reported as
			// false after the zip stream is closed.
			TSystem.Debug("TSprite::Restore()", e.getMessage());
			try { if (Res != null) Res.close(); } catch (Exception c) {}
			return false;
		}

		// skip header (12 bytes) and 256 frame rects (8 bytes each)
		int ReadPos = 12+8*256;

		// Pixel data starts after the 12-byte header and the 2048-byte frame table, at offset
		// 2060, and goes into a direct buffer because GL reads native memory. Example: a 256x256
		// atlas in Format 0 needs 256*256*4 = 262144 pixel bytes, so its entry is 264204 bytes.
		ByteBuffer ImageBuffer = ByteBuffer.allocateDirect(ReadBuffer.length
				- ReadPos);
		ImageBuffer.put(ReadBuffer, ReadPos, ReadBuffer.length - ReadPos);
		ImageBuffer.rewind();
		// Drops the reference so the byte array can be collected once it has been copied.
		ReadBuffer = null;
		switch (Format) {
		case 0:
			GL.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, Width, Height, 0,
					GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, ImageBuffer);
			break;
		case 1:
			GL.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, Width, Height, 0,
					GL10.GL_RGBA, GL10.GL_UNSIGNED_SHORT_4_4_4_4, ImageBuffer);
			break;
		case 2:
			GL.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGB, Width, Height, 0,
					GL10.GL_RGB, GL10.GL_UNSIGNED_SHORT_5_6_5, ImageBuffer);
			break;
		case 3:
			GL.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, Width, Height, 0,
					GL10.GL_RGBA, GL10.GL_UNSIGNED_SHORT_5_5_5_1, ImageBuffer);
			break;
		}
		ImageBuffer.clear();

		// Filters apply to the bound texture, and Anti here is the value stored by the last Load.
		if (Anti) {
			GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
					GL10.GL_LINEAR);
			GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
					GL10.GL_LINEAR);
		} else {
			GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
					GL10.GL_NEAREST);
			GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
					GL10.GL_NEAREST);
		}
		return true;
	}

	

	int ResID;

	/**
	 * Returns a new SIZE holding the frame's unzoomed width and height in pixels; idx indexes the
	 * frame table directly and must be 0 to 255.
	 */
	public SIZE Get_SpriteSize(int idx)
	{
		return Self_Get_SpriteSize(idx);
	}
	public SIZE Self_Get_SpriteSize(int idx)
	{
		SIZE  sz = new SIZE();
		sz.cx = stFrameArea[idx].Width;
		sz.cy = stFrameArea[idx].Height;
		
		return sz;
	}

	public int GetFrameCnt()
	{
		return mFrameCnt;
	}
	
	/**
	 * Returns the frame's own SArea object rather than a copy, so changes the caller makes alter
	 * later drawing of that frame.
	 */
	public SArea GetRectValue(int idx){
		return stFrameArea[idx];
	}

	/**
	 * Stores the caller's id, then loads. The overloads without a name all lead to the
	 * five-argument Load with a null name.
	 */
	public boolean Load(boolean pAnti, int pCol, int pRow, int pResSpriteID, int CppID) {
		m_CppID = CppID;
		return Load(pAnti, pCol, pRow, pResSpriteID);
	}
	public boolean Load(boolean pAnti, int pCol, int pRow, int pResSpriteID) {

		return Load(pAnti, pCol, pRow, null, pResSpriteID);
	
	}
	
	/**
	 * Main loader. It replaces the frame table and creates and binds a new texture. When
	 * pResSpriteID is positive, it reads the zip, parses the header and frame table and uploads
	 * the pixels; a non-positive id skips reading and keeps the previous Width, Height and Format.
	 * It then sets filtering, resets the pivot, records the id and registers the sprite. Returns
	 * false only when reading the archive fails, and then leaves bLoad and the registry unchanged.
	 */
	public boolean Load(boolean pAnti, int pCol, int pRow, String pResName, int pResSpriteID){
		GL = TDraw.GL;

		if(pResName != null) m_pResName = pResName;
		else m_pResName = null;
		

		// Fresh SArea objects are made on each call, so references handed out earlier by
		// GetRectValue keep their old values.
		for(int i=0; i<256; i++){
			stFrameArea[i] = new SArea();
		}
		GL.glGenTextures(1, ID, 0);

		GL.glBindTexture(GL10.GL_TEXTURE_2D, ID[0]);

		GL.glEnable(GL10.GL_BLEND);

		if (pResSpriteID > 0) {
			byte[] ReadBuffer;
			ZipInputStream Res = null;
			try {
				InputStream Zip;
				// Same source choice as SelfRestore: the downloaded file by name when it exists,
				// otherwise the raw resource.
				if(pResName != null){
			    	File file = new File(SKDefence.me.getDir("Download", Context.MODE_PRIVATE), pResName);
			    	if(file.isFile()) Zip = new FileInputStream(file);
			    	else Zip = TDraw.Context.getResources().openRawResource(pResSpriteID);
				}
				else Zip = TDraw.Context.getResources().openRawResource(pResSpriteID);
				Res = new ZipInputStream(Zip);

				ZipEntry entry;
				if ((entry = Res.getNextEntry()) == null) throw new ZipException("no entry");

				ReadBuffer = new byte[(int) entry.getSize()];

				int TotalCount = 0;
				int ReadSize = 1024;
				while (true) {
					if (TotalCount + ReadSize > ReadBuffer.length)
						ReadSize = ReadBuffer.length - TotalCount;
					int Ret = Res.read(ReadBuffer, TotalCount, ReadSize);
					if (Ret < 0)
						break;
					TotalCount += Ret;
					if (TotalCount == ReadBuffer.length)
						break;
				}

				Res.close();
				Zip.close();
			} catch (Exception e) {
				TSystem.Debug("TSprite::Load()", e.getMessage());
				try { if (Res != null) Res.close(); } catch (Exception c) {}
				return false;
			}

			// Header: three ints at offsets 0, 4 and 8 (width, height, format), decoded by
			// TSystem.ByteToInt.
			Width = TSystem.ByteToInt(ReadBuffer, 0);
			Height = TSystem.ByteToInt(ReadBuffer, 4);
			Format = TSystem.ByteToInt(ReadBuffer, 8);
			int Frame = 0;
			// Each of the 256 frame records is four shorts in 8 bytes: Left, Top, Width, Height in
			// atlas pixels. Frame 1 starts at offset 20, and frame 255 at 2052.
			int ReadPos = 12;
			for (Frame = 0; Frame < 256; Frame++)
			{
				stFrameArea[Frame].Left = TSystem.ByteToShort(ReadBuffer, ReadPos + 0);
				stFrameArea[Frame].Top = TSystem.ByteToShort(ReadBuffer, ReadPos + 2);
				stFrameArea[Frame].Width = TSystem.ByteToShort(ReadBuffer, ReadPos + 4);
				stFrameArea[Frame].Height = TSystem.ByteToShort(ReadBuffer, ReadPos + 6);
				ReadPos += 8;
			}
			// The loop always runs to the end, so this is 256 however many records hold images.
			mFrameCnt = Frame;

			// ReadPos is now 2060, the start of the pixel data.
			ByteBuffer ImageBuffer = ByteBuffer
					.allocateDirect(ReadBuffer.length - ReadPos);
			ImageBuffer.put(ReadBuffer, ReadPos, ReadBuffer.length - ReadPos);
			ImageBuffer.rewind();
			ReadBuffer = null;
			switch (Format) {
			case 0:
				GL.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, Width, Height,
						0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, ImageBuffer);
				break;
			case 1:
				GL.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, Width, Height,
						0, GL10.GL_RGBA, GL10.GL_UNSIGNED_SHORT_4_4_4_4,
						ImageBuffer);
				break;
			case 2:
				GL.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGB, Width, Height, 0,
						GL10.GL_RGB, GL10.GL_UNSIGNED_SHORT_5_6_5, ImageBuffer);
				break;
			case 3:
				GL.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, Width, Height,
						0, GL10.GL_RGBA, GL10.GL_UNSIGNED_SHORT_5_5_5_1,
						ImageBuffer);
				break;
			}
			ImageBuffer.clear();
		}

		// Filtering is applied even when no archive was read, to the texture name generated above.
		if (pAnti) {
			GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
					GL10.GL_LINEAR);
			GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
					GL10.GL_LINEAR);
		} else {
			GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
					GL10.GL_NEAREST);
			GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
					GL10.GL_NEAREST);
		}

		Anti = pAnti;
		RotateX = 0;
		RotateY = 0;

		// Kept so SelfRestore can reopen the same raw resource.
		ResID = pResSpriteID;

		// Registers in the first slot whose SprID is 0; if every slot is taken, the sprite is not
		// registered and self_Idx keeps its previous value.
		for (int i = 0; i < 256; i++) {
			if (TDraw.SprID[i] == 0) {
				TDraw.SprID[i] = pResSpriteID;
				TDraw.Sprite[i] = this;
				self_Idx = i;
				break;
			}
		}

		// Reached only on success; a failed read returns earlier and leaves bLoad as it was.
		bLoad = true;

		return true;
	}

	/**
	 * Frees the registry slot first, then releases the texture; a second call leaves the registry
	 * alone because self_Idx is already -1.
	 */
	public void Delete() {
		if(self_Idx >= 0)
		{
			TDraw.Sprite[self_Idx] = null;
			TDraw.SprID[self_Idx] = 0;
			self_Idx = -1;
		}
		Self_Delete();
	}
	
	/**
	 * Releases the GL texture and marks the sprite unloaded without touching the registry, so a
	 * sprite deleted this way still occupies its TDraw slot.
	 */
	public void Self_Delete(){
		
		m_CppID = -1;
		
		bLoad = false;

		TDraw.GL.glDeleteTextures(1, ID, 0);

	}

	/**
	 * Sets the pivot offset that Self_Put and Self_PutArea record with each queued draw.
	 */
	public void SetRotateXY(float pX, float pY) {
		Self_SetRotateXY(pX, pY);
	}
	
	public void Self_SetRotateXY(float pX, float pY) {
		RotateX = pX;
		RotateY = pY;
	}

	public int GetAlpha() {
		return tempColors.get(0);
	}

	/**
	 * Unzoomed frame size in pixels; pFrame indexes the table directly and must be 0 to 255.
	 */
	public int GetFrameWidth(int pFrame) {
		return stFrameArea[pFrame].Width;
	}

	public int GetFrameHeight(int pFrame) {
		return stFrameArea[pFrame].Height;
	}

	/**
	 * Accessors for the rectangle of the last placement, in screen pixels after alignment and
	 * zoom.
	 */
	public int GetPutLeft() {
		return stPutArea.Left;
	}

	public int GetPutTop() {
		return stPutArea.Top;
	}

	public int GetPutWidth() {
		return stPutArea.Width;
	}

	public int GetPutHeight() {
		return stPutArea.Height;
	}

	/**
	 * The no-argument forms of IsUse, IsPush, IsDown and IsUp test input index 0.
	 */
	public boolean IsUse() {
		return IsUse(0);
	}

	/**
	 * Hit-tests stPutArea, the rectangle of this sprite's latest placement, through TInput. The
	 * banner's own sprite is always tested; for any other sprite the answer is false while pointer
	 * 0 is inside the banner area, whatever pIndex is.
	 */
	public boolean IsUse(int pIndex) {
		// 광고드는 곳이면.. 버튼처리 안되게 한다.
		if (TBanner.clSprite == this)
		{
			return TInput.IsUse(pIndex, stPutArea);
		}

		if(TBanner.IsArea(TInput.GetX(0), TInput.GetY(0)))
		{
			return false;
		}
		else return TInput.IsUse(pIndex, stPutArea);
	}

	public boolean IsPush() {
		return IsPush(0);
	}

	/**
	 * Same banner rule as IsUse, delegating to TInput.IsPush.
	 */
	public boolean IsPush(int pIndex) {
		if (TBanner.clSprite == this)
		{
			return TInput.IsPush(pIndex, stPutArea);
		}
		if(TBanner.IsArea(TInput.GetX(0), TInput.GetY(0)))
		{
			return false;
		}
		else return TInput.IsPush(pIndex, stPutArea);
	}

	public boolean IsDown() {
		return IsDown(0);
	}

	/**
	 * Same banner rule as IsUse, delegating to TInput.IsDown.
	 */
	public boolean IsDown(int pIndex) {
		if (TBanner.clSprite == this)
		{
			return TInput.IsDown(pIndex, stPutArea);
		}
		if(TBanner.IsArea(TInput.GetX(0), TInput.GetY(0)))
		{
			return false;
		}
		else return TInput.IsDown(pIndex, stPutArea);
	}

	public boolean IsUp() {
		return IsUp(0);
	}

	/**
	 * Same banner rule as IsUse, delegating to TInput.IsUp.
	 */
	public boolean IsUp(int pIndex) {
		if (TBanner.clSprite == this)
		{
			return TInput.IsUp(pIndex, stPutArea);
		}
		if(TBanner.IsArea(TInput.GetX(0), TInput.GetY(0)))
		{
			return false;
		}
		else return TInput.IsUp(pIndex, stPutArea);
	}

	/**
	 * Each shorter Put overload fills in defaults (zoom 1, angle 0, option 0) and ends in the
	 * eight-argument Self_Put; a single zoom is used for both width and height.
	 */
	public void Put(float pX, float pY, int pFrame, int pColor) {
		Self_Put(pX,pY,pFrame,pColor);
	}
	
	public void Self_Put(float pX, float pY, int pFrame, int pColor) {
		Put(pX, pY, pFrame, pColor, 1.0F, 0.0F, 0);
	}

	public void Put(float pX, float pY, int pFrame, int pColor, int pOption) {
		Self_Put(pX,pY,pFrame,pColor,pOption);
	}

	public void Self_Put(float pX, float pY, int pFrame, int pColor, int pOption) {
		Put(pX, pY, pFrame, pColor, 1.0F, 0.0F, pOption);
	}

	public void Put(float pX, float pY, int pFrame, int pColor,
			float pZoom, float pDegree, int pOption) {
		Self_Put(pX,pY,pFrame,pColor,pZoom,pDegree,pOption);
	}
	
	public void Self_Put(float pX, float pY, int pFrame, int pColor,
			float pZoom, float pDegree, int pOption) {
		Put(pX, pY, pFrame, pColor, pZoom, pZoom, pDegree, pOption);
	}

	public void Put(float pX, float pY, int pFrame, int pColor,
			float pWZoom, float pHZoom, float pDegree, int pOption) {
		Self_Put(pX,pY,pFrame,pColor,pWZoom,pHZoom,pDegree,pOption);
	}
	
	/**
	 * Queues a draw rather than drawing. After checking the frame, it computes the aligned screen
	 * rectangle for hit tests, then appends an entry to TSystem.g_MyDrawList with the unaligned
	 * position, all draw arguments and the current pivot. The entry fields match Self_Put0's
	 * parameters.
	 */
	public void Self_Put(float pX, float pY, int pFrame, int pColor,
			float pWZoom, float pHZoom, float pDegree, int pOption) {
		if (TDraw.RenderSkip)
			return; // 그리기 skip
		
		// Crash 방지
		if(pFrame < 0 || pFrame >= mFrameCnt)
		{
			TSystem.Debug("ERR_CODE", "Self_Put("+mFrameCnt+") pFrame : " + pFrame);
			return;
		}
		// A zero-width frame has no image in the atlas, so nothing is queued.
		if(stFrameArea[pFrame].Width == 0)
		{
			TSystem.Debug("ERR_CODE", "Self_Put() NoLoad pFrame : " + pFrame);
			return;
		}

		float x = pX;
		float y = pY;
		// Zoomed size; width and height zoom separately.
		float w = stFrameArea[pFrame].Width * pWZoom;
		float h = stFrameArea[pFrame].Height * pHZoom;
		
		// anchor alignment
		switch (pOption & 0xf) {
		case TDefine.ALIGN_TOP:

			x -= w * 0.5f;
			break;

		case TDefine.ALIGN_RIGHTTOP:

			x -= w;
			break;

		case TDefine.ALIGN_RIGHT:

			x -= w;
			y -= h * 0.5f;
			break;

		case TDefine.ALIGN_RIGHTBOTTOM:

			x -= w;
			y -= h;
			break;

		case TDefine.ALIGN_BOTTOM:

			x -= w * 0.5f;
			y -= h;
			break;

		case TDefine.ALIGN_LEFTBOTTOM:

			y -= h;
			break;

		case TDefine.ALIGN_LEFT:

			y -= h * 0.5f;
			break;

		case TDefine.ALIGN_CENTER:

			x -= w * 0.5f;
			y -= h * 0.5f;
			break;
		}

		// Truncated to short for the hit-test rectangle; the queued entry keeps the original float
		// position.
		stPutArea.Left = (short) x;
		stPutArea.Top = (short) y;
		stPutArea.Width = (short) w;
		stPutArea.Height = (short) h;
		
		int index = TSystem.g_DrawListCount;
		TSystem.g_MyDrawList[index].ID = ID[0];
		TSystem.g_MyDrawList[index].sprite = this;
		
		TSystem.g_MyDrawList[index].pX = pX;
		TSystem.g_MyDrawList[index].pY = pY;
		TSystem.g_MyDrawList[index].pFrame = pFrame;
		TSystem.g_MyDrawList[index].pColor = pColor;
		TSystem.g_MyDrawList[index].pWZoom = pWZoom;
		TSystem.g_MyDrawList[index].pHZoom = pHZoom;
		TSystem.g_MyDrawList[index].pDegree = pDegree;
		TSystem.g_MyDrawList[index].pOption = pOption;
		TSystem.g_MyDrawList[index].pRotX = RotateX;
		TSystem.g_MyDrawList[index].pRotY = RotateY;
		
		// nOff 0 marks a whole-frame entry; Self_PutArea sets 1 when the entry also carries a
		// sub-area.
		TSystem.g_MyDrawList[index].nOff = 0;
		TSystem.g_DrawListCount++;
	}

	/**
	 * Draws one frame at once with whatever texture is bound, since it binds none itself; pRotX
	 * and pRotY replace the stored pivot. It skips unloaded sprites, rendering paused by
	 * TDraw.RenderSkip, zero alpha and quads judged off-screen, and leaves the vertex, texture and
	 * color arrays enabled afterward. pFrame must be a valid frame index.
	 */
	public void Self_Put0(float pX, float pY, int pFrame, int pColor,
			float pWZoom, float pHZoom,
			float pRotX, float pRotY,
			float pDegree, int pOption) {
		
		if (!bLoad)	return; // 로딩 안된..
		if (TDraw.RenderSkip)	return; // 그리기 skip

		// pColor packs 0xRRGGBBAA: the top byte is red and the low byte is alpha, matching the
		// RGBA order written to the color array below. Example: 0xFF000080 is red at alpha 128.
		byte p1 = (byte) ((pColor & 0xff000000) >> 24);
		byte p2 = (byte) ((pColor & 0x00ff0000) >> 16);
		byte p3 = (byte) ((pColor & 0x0000ff00) >> 8);
		byte p4 = (byte) (pColor & 0x000000ff);

		// Zero alpha is invisible, so the whole draw is skipped.
		if (p4 == 0)
			return;
		
		RotateX = pRotX;
		RotateY = pRotY;

		float w = stFrameArea[pFrame].Width * pWZoom;
		float h = stFrameArea[pFrame].Height * pHZoom;
		// Margin for the rotated culling test: 1.2 times the larger zoomed side.
		float s = TSystem.MAX(w, h) * 1.2f;
		
		// anchor alignment
		switch (pOption & 0xf) {
		case TDefine.ALIGN_TOP:

			pX -= w * 0.5f;
			break;

		case TDefine.ALIGN_RIGHTTOP:

			pX -= w;
			break;

		case TDefine.ALIGN_RIGHT:

			pX -= w;
			pY -= h * 0.5f;
			break;

		case TDefine.ALIGN_RIGHTBOTTOM:

			pX -= w;
			pY -= h;
			break;

		case TDefine.ALIGN_BOTTOM:

			pX -= w * 0.5f;
			pY -= h;
			break;

		case TDefine.ALIGN_LEFTBOTTOM:

			pY -= h;
			break;

		case TDefine.ALIGN_LEFT:

			pY -= h * 0.5f;
			break;

		case TDefine.ALIGN_CENTER:

			pX -= w * 0.5f;
			pY -= h * 0.5f;
			break;
		}

		// Unrotated quads are culled with a margin of one full width or height beyond each edge;
		// rotated quads use s around the position shifted by the pivot offset. Example: w 80 at pX
		// -100 gives -20, which is not below 0, so the quad is still drawn.
		if (pDegree == 0.0f)
		{
			if (pX + w < 0.0f ||
			    pY + h < 0.0f ||
				pX - w >= TDraw.Width ||
				pY - h >= TDraw.Height)
				return; // 화면 밖
		}
		else
		{
			if (pRotX + pX + s < 0.0f ||
				pRotY + pY + s < 0.0f ||
				pRotX + pX - s >= TDraw.Width ||
				pRotY + pY - s >= TDraw.Height)
				return; // 화면 밖
		}

		// The hit-test rectangle is updated only for quads that passed culling.
		stPutArea.Left = (short) pX;
		stPutArea.Top = (short) pY;
		stPutArea.Width = (short) w;
		stPutArea.Height = (short) h;

		GL.glPushMatrix();

		// blend mode
		switch (pOption & 0xf00) {
		case TDefine.RENDER_NORMAL:
			GL.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			break;
			
		case TDefine.RENDER_NONE:
			GL.glBlendFunc(GL10.GL_ZERO,GL10.GL_ONE);
			break;
			
		case TDefine.RENDER_ADD:
			GL.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
			break;
			
		case TDefine.RENDER_SUBTRACT:
			GL.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
			break;
			
		case TDefine.RENDER_MULTIPLE:
			GL.glBlendFunc(GL10.GL_ZERO, GL10.GL_SRC_COLOR);
			break;
		}
		// Pivot in unzoomed frame pixels: the frame center by integer division of the short sizes,
		// plus the pivot offset. Example: a 41x20 frame with no offset gives (20, 10).
		float cx = stFrameArea[pFrame].Width/2 + RotateX;
		float cy = stFrameArea[pFrame].Height/2 + RotateY;
		// Translate to the pivot's screen position, then rotate, then scale, so vertices given
		// relative to the pivot rotate and zoom about it; in another order the rotation would turn
		// about a different point.
		GL.glTranslatef(pX+(cx*pWZoom), pY+(cy*pHZoom), 0.0f);
		GL.glRotatef(pDegree, 0, 0, 1);
		GL.glScalef(pWZoom, pHZoom, 1);
		{
			/* Location Rect */

			floatLocRect[0] = -cx;
			// Corners in strip order top-left, top-right, bottom-left, bottom-right, relative to
			// the pivot; the texture coordinates below use the same order.
			floatLocRect[1] = -cy;
			floatLocRect[2] = 0;

			floatLocRect[3] = stFrameArea[pFrame].Width - cx;
			floatLocRect[4] = -cy;
			floatLocRect[5] = 0;

			floatLocRect[6] = -cx;
			floatLocRect[7] = stFrameArea[pFrame].Height - cy;
			floatLocRect[8] = 0;

			floatLocRect[9] = stFrameArea[pFrame].Width - cx;
			floatLocRect[10] = stFrameArea[pFrame].Height - cy;
			floatLocRect[11] = 0;
			
			// TDraw copies the floats into its shared vertex buffer, which is why the pointer
			// passed next is TDraw.vertexFloattBuffer and not the local array.
			TDraw.getFloatBufferFromFloatArray(12, floatLocRect);
			GL.glVertexPointer(3, GL10.GL_FLOAT, 0, TDraw.vertexFloattBuffer);

			GL.glEnableClientState(GL10.GL_VERTEX_ARRAY);
			
			/* Texture Rect */
	        	float x;
	        	float y;
	        	float tW;
	        	float tH;

			// With linear filtering the rectangle is inset half a texel on each side, so samples
			// sit at texel centers and do not pull in neighbouring frames of the atlas. Example:
			// Left 10, Width 20 in a 256-wide atlas gives u from 10.5/256 to 29.5/256, the centers
			// of the first and last texels.
			if (Anti) {
				x = (stFrameArea[pFrame].Left + 0.5f)/ Width;
				y = (stFrameArea[pFrame].Top + 0.5f) / Height;
				tW = (stFrameArea[pFrame].Width - 1.0f)/ Width;
				tH = (stFrameArea[pFrame].Height - 1.0f) / Height;
			} else {				
				x = (float) stFrameArea[pFrame].Left/ Width;
				y = (float) stFrameArea[pFrame].Top / Height;
				tW = ((float) stFrameArea[pFrame].Width)/ Width;
				tH = ((float) stFrameArea[pFrame].Height) / Height;
			}
			
			// flip
			switch (pOption & 0xf0) {

			// Bits 4 to 7 of pOption choose the flip by swapping which texture edge each corner
			// takes: MIRROR_H swaps left and right, MIRROR_V swaps top and bottom, MIRROR_HV swaps
			// both.
			case TDefine.MIRROR_H:
				floatAreaRect[0] = x + tW;
				floatAreaRect[1] = y;

				floatAreaRect[2] = x;
				floatAreaRect[3] = y;

				floatAreaRect[4] = x + tW;
				floatAreaRect[5] = y + tH;

				floatAreaRect[6] = x;
				floatAreaRect[7] = y + tH;

				break;

			case TDefine.MIRROR_V:
				floatAreaRect[0] = x;
				floatAreaRect[1] = y + tH;

				floatAreaRect[2] = x + tW;
				floatAreaRect[3] = y + tH;

				floatAreaRect[4] = x;
				floatAreaRect[5] = y;

				floatAreaRect[6] = x + tW;
				floatAreaRect[7] = y;

				break;
				

			case TDefine.MIRROR_HV:
				floatAreaRect[0] = x + tW;
				floatAreaRect[1] = y + tH;

				floatAreaRect[2] = x;
				floatAreaRect[3] = y + tH;

				floatAreaRect[4] = x + tW;
				floatAreaRect[5] = y;

				floatAreaRect[6] = x;
				floatAreaRect[7] = y;

				break;

			case TDefine.MIRROR_NONE:
				floatAreaRect[0] = x;
				floatAreaRect[1] = y;

				floatAreaRect[2] = x + tW;
				floatAreaRect[3] = y;

				floatAreaRect[4] = x;
				floatAreaRect[5] = y + tH;

				floatAreaRect[6] = x + tW;
				floatAreaRect[7] = y + tH;
				break;

			default:
				break;
			}
			
			TDraw.getFloatBufferFromTextureArray(8, floatAreaRect);
			GL.glTexCoordPointer(2, GL10.GL_FLOAT, 0, TDraw.texFloattBuffer);
			GL.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		}
			
		// A non-white tint writes the same RGBA to all four corners; white uses TDraw's prebuilt
		// buffer, rewound to position 0 so GL reads it from the start.
		if (TDefine.COLOR_WHITE != pColor) {
			bytetempColors[0] = p1;
			bytetempColors[1] = p2;
			bytetempColors[2] = p3;
			bytetempColors[3] = p4;

			bytetempColors[4] = p1;
			bytetempColors[5] = p2;
			bytetempColors[6] = p3;
			bytetempColors[7] = p4;

			bytetempColors[8] = p1;
			bytetempColors[9] = p2;
			bytetempColors[10] = p3;
			bytetempColors[11] = p4;

			bytetempColors[12] = p1;
			bytetempColors[13] = p2;
			bytetempColors[14] = p3;
			bytetempColors[15] = p4;
			
			TDraw.getFloatBufferFromColorArray(16, bytetempColors);
			GL.glColorPointer(4, GL10.GL_UNSIGNED_BYTE, 0, TDraw.colorByteBuffer);

		} else {
			
			TDraw.DefaultcolorWhiteByteBuffer.position(0);

			GL.glColorPointer(4, GL10.GL_UNSIGNED_BYTE, 0, TDraw.DefaultcolorWhiteByteBuffer);
			
		}

		GL.glEnableClientState(GL10.GL_COLOR_ARRAY);

		// Four vertices as a triangle strip form the two triangles of the quad.
		GL.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

		// Restores the matrix saved by glPushMatrix, so this draw's translate, rotate and scale do
		// not carry over to the next draw.
		GL.glPopMatrix();
		
	}

	/**
	 * Variant of Self_Put0. It binds its own texture when TDraw.BindTextureID differs, enables and
	 * later disables GL_TEXTURE_2D and the texture coordinate array, and uses the stored pivot. It
	 * always builds the color array, even for white or zero alpha, and culls only unrotated quads.
	 */
	public void Self_Put1(float pX, float pY, int pFrame, int pColor,
			float pWZoom, float pHZoom,
			float pDegree, int pOption) {
		
		if (!bLoad)	return; // 로딩 안된..
		if (TDraw.RenderSkip)	return; // 그리기 skip

		float w = stFrameArea[pFrame].Width * pWZoom;
		float h = stFrameArea[pFrame].Height * pHZoom;
		// Margin of 1.3 times the larger zoomed side, used only on the left and top edges in the
		// culling test below.
		float s = TSystem.MAX(w, h) * 1.3f;

		// anchor alignment
		switch (pOption & 0xf) {
		case TDefine.ALIGN_TOP:

			pX -= w * 0.5f;
			break;

		case TDefine.ALIGN_RIGHTTOP:

			pX -= w;
			break;

		case TDefine.ALIGN_RIGHT:

			pX -= w;
			pY -= h * 0.5f;
			break;

		case TDefine.ALIGN_RIGHTBOTTOM:

			pX -= w;
			pY -= h;
			break;

		case TDefine.ALIGN_BOTTOM:

			pX -= w * 0.5f;
			pY -= h;
			break;

		case TDefine.ALIGN_LEFTBOTTOM:

			pY -= h;
			break;

		case TDefine.ALIGN_LEFT:

			pY -= h * 0.5f;
			break;

		case TDefine.ALIGN_CENTER:

			pX -= w * 0.5f;
			pY -= h * 0.5f;
			break;
		}

		if (pDegree == 0.0f)
		{
			// Unlike Self_Put0, the right and bottom tests have no margin: a quad whose top-left
			// lies at or beyond the screen width or height is skipped.
			if (pX < -s ||
				pY < -s ||
				pX >= TDraw.Width ||
				pY >= TDraw.Height)
				return; // 화면 밖
		}
		
		stPutArea.Left = (short) pX;
		stPutArea.Top = (short) pY;
		stPutArea.Width = (short) w;
		stPutArea.Height = (short) h;

		GL.glPushMatrix();
			
		// Binding is skipped when TDraw reports this texture as already bound; this method does
		// not itself update BindTextureID.
		if(TDraw.BindTextureID != ID[0]){
			GL.glBindTexture(GL10.GL_TEXTURE_2D, ID[0]);
		}
		GL.glEnable(GL10.GL_TEXTURE_2D);

		// blend mode
		switch (pOption & 0xf00) {
		case TDefine.RENDER_NORMAL:
			GL.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			break;
			
		case TDefine.RENDER_NONE:
			GL.glBlendFunc(GL10.GL_ZERO,GL10.GL_ONE);
			break;
			
		case TDefine.RENDER_ADD:
			GL.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
			break;
			
		case TDefine.RENDER_SUBTRACT:
			GL.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
			break;
			
		case TDefine.RENDER_MULTIPLE:
			GL.glBlendFunc(GL10.GL_ZERO, GL10.GL_SRC_COLOR);
			break;
		}
		float cx = stFrameArea[pFrame].Width/2 + RotateX;
		float cy = stFrameArea[pFrame].Height/2 + RotateY;
		GL.glTranslatef(pX+(cx*pWZoom), pY+(cy*pHZoom), 0.0f);
		GL.glRotatef(pDegree, 0, 0, 1);
		GL.glScalef(pWZoom, pHZoom, 1);
		{
			/* Location Rect */

			floatLocRect[0] = -cx;
			floatLocRect[1] = -cy;
			floatLocRect[2] = 0;

			floatLocRect[3] = stFrameArea[pFrame].Width - cx;
			floatLocRect[4] = -cy;
			floatLocRect[5] = 0;

			floatLocRect[6] = -cx;
			floatLocRect[7] = stFrameArea[pFrame].Height - cy;
			floatLocRect[8] = 0;

			floatLocRect[9] = stFrameArea[pFrame].Width - cx;
			floatLocRect[10] = stFrameArea[pFrame].Height - cy;
			floatLocRect[11] = 0;
			
			TDraw.getFloatBufferFromFloatArray(12, floatLocRect);
			GL.glVertexPointer(3, GL10.GL_FLOAT, 0, TDraw.vertexFloattBuffer);

			GL.glEnableClientState(GL10.GL_VERTEX_ARRAY);
			
			/* Texture Rect */
	        	float x;
	        	float y;
	        	float tW;
	        	float tH;

			if (Anti) {
				x = (stFrameArea[pFrame].Left + 0.5f)/ Width;
				y = (stFrameArea[pFrame].Top + 0.5f) / Height;
				tW = (stFrameArea[pFrame].Width - 1.0f)/ Width;
				tH = (stFrameArea[pFrame].Height - 1.0f) / Height;
			} else {				
				x = (float) stFrameArea[pFrame].Left/ Width;
				y = (float) stFrameArea[pFrame].Top / Height;
				tW = ((float) stFrameArea[pFrame].Width)/ Width;
				tH = ((float) stFrameArea[pFrame].Height) / Height;
			}
			
			// flip
			switch (pOption & 0xf0) {

			case TDefine.MIRROR_H:
				floatAreaRect[0] = x + tW;
				floatAreaRect[1] = y;

				floatAreaRect[2] = x;
				floatAreaRect[3] = y;

				floatAreaRect[4] = x + tW;
				floatAreaRect[5] = y + tH;

				floatAreaRect[6] = x;
				floatAreaRect[7] = y + tH;

				break;

			case TDefine.MIRROR_V:
				floatAreaRect[0] = x;
				floatAreaRect[1] = y + tH;

				floatAreaRect[2] = x + tW;
				floatAreaRect[3] = y + tH;

				floatAreaRect[4] = x;
				floatAreaRect[5] = y;

				floatAreaRect[6] = x + tW;
				floatAreaRect[7] = y;

				break;
				

			case TDefine.MIRROR_HV:
				floatAreaRect[0] = x + tW;
				floatAreaRect[1] = y + tH;

				floatAreaRect[2] = x;
				floatAreaRect[3] = y + tH;

				floatAreaRect[4] = x + tW;
				floatAreaRect[5] = y;

				floatAreaRect[6] = x;
				floatAreaRect[7] = y;

				break;

			case TDefine.MIRROR_NONE:
				floatAreaRect[0] = x;
				floatAreaRect[1] = y;

				floatAreaRect[2] = x + tW;
				floatAreaRect[3] = y;

				floatAreaRect[4] = x;
				floatAreaRect[5] = y + tH;

				floatAreaRect[6] = x + tW;
				floatAreaRect[7] = y + tH;
				break;

			default:
				break;
			}
			
			TDraw.getFloatBufferFromTextureArray(8, floatAreaRect);
			GL.glTexCoordPointer(2, GL10.GL_FLOAT, 0, TDraw.texFloattBuffer);
			GL.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		}
		// Same 0xRRGGBBAA unpacking as Self_Put0, but with no zero-alpha skip and no white
		// shortcut.
		byte p1 = (byte) ((pColor & 0xff000000) >> 24);
		byte p2 = (byte) ((pColor & 0x00ff0000) >> 16);
		byte p3 = (byte) ((pColor & 0x0000ff00) >> 8);
		byte p4 = (byte) (pColor & 0x000000ff);
			
			bytetempColors[0] = p1;
			bytetempColors[1] = p2;
			bytetempColors[2] = p3;
			bytetempColors[3] = p4;

			bytetempColors[4] = p1;
			bytetempColors[5] = p2;
			bytetempColors[6] = p3;
			bytetempColors[7] = p4;

			bytetempColors[8] = p1;
			bytetempColors[9] = p2;
			bytetempColors[10] = p3;
			bytetempColors[11] = p4;

			bytetempColors[12] = p1;
			bytetempColors[13] = p2;
			bytetempColors[14] = p3;
			bytetempColors[15] = p4;
			
			TDraw.getFloatBufferFromColorArray(16, bytetempColors);
			GL.glColorPointer(4, GL10.GL_UNSIGNED_BYTE, 0, TDraw.colorByteBuffer);
		
		
		GL.glEnableClientState(GL10.GL_COLOR_ARRAY);

		GL.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

		// Leaves texturing and the texture coordinate array disabled; the vertex and color arrays
		// stay enabled.
		GL.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		GL.glDisable(GL10.GL_TEXTURE_2D);
		GL.glPopMatrix();
		
	}

	/**
	 * PutArea overloads default to zoom 1, angle 0 and blocalPt false, and end in the
	 * nine-argument Self_PutArea.
	 */
	public void PutArea(float pX, float pY, int pFrame, SArea pArea, int pColor, int pOption) {
		Self_PutArea(pX, pY, pFrame, pArea, pColor,pOption);
	}
	
	public void Self_PutArea(float pX, float pY, int pFrame, SArea pArea, int pColor, int pOption) {
		PutArea(pX, pY, pFrame, pArea, pColor, 1.0f, 0.0f, pOption);
	}

	public void PutArea(float pX, float pY, int pFrame, SArea pArea, int pColor,
			float pZoom, float pDegree, int pOption) {
		Self_PutArea(pX, pY, pFrame, pArea, pColor, pZoom, pDegree,pOption);
	}
	
	public void PutArea(float pX, float pY, int pFrame, SArea pArea,
			int pColor, float pZoom, float pDegree, boolean blocalPt, int pOption)
	{
		Self_PutArea(pX, pY, pFrame, pArea, pColor, pZoom, pDegree, blocalPt, pOption);
	}
	
	public void Self_PutArea(float pX, float pY, int pFrame, SArea pArea,
		int pColor, float pZoom, float pDegree, int pOption) {
		
		Self_PutArea(pX, pY, pFrame, pArea, pColor, pZoom, pDegree, false, pOption);
	}


	/**
	 * Queues a sub-area draw in TSystem.g_MyDrawList like Self_Put, using pZoom for both axes.
	 * pArea's four fields are copied into the entry, so the caller may reuse its SArea, and a null
	 * pArea queues the whole frame with nOff 0. Unlike Self_Put it checks pFrame against 256
	 * rather than mFrameCnt, and it does not update stPutArea.
	 */
	public void Self_PutArea(float pX, float pY, int pFrame, SArea pArea,
			int pColor, float pZoom, float pDegree, boolean blocalPt, int pOption) {
		if (TDraw.RenderSkip) // 그리기 skip
		{
			return;
		}
		
		if(pFrame < 0 || pFrame >= 256)
		{
			TSystem.Debug("ERR_CODE", "Self_Put1() pFrame : " + pFrame);
			return;
		}
		if(stFrameArea[pFrame].Width == 0)
		{
			TSystem.Debug("ERR_CODE", "Self_Put1() NoLoad pFrame : " + pFrame);
			return;
		}

		int index = TSystem.g_DrawListCount;
		TSystem.g_MyDrawList[index].ID = ID[0];
		TSystem.g_MyDrawList[index].sprite = this;
		
		TSystem.g_MyDrawList[index].pX = pX;
		TSystem.g_MyDrawList[index].pY = pY;
		TSystem.g_MyDrawList[index].pFrame = pFrame;
		TSystem.g_MyDrawList[index].pColor = pColor;
		TSystem.g_MyDrawList[index].pWZoom = pZoom;
		TSystem.g_MyDrawList[index].pHZoom = pZoom;
		TSystem.g_MyDrawList[index].pDegree = pDegree;
		TSystem.g_MyDrawList[index].pOption = pOption;
		TSystem.g_MyDrawList[index].pRotX = RotateX;
		TSystem.g_MyDrawList[index].pRotY = RotateY;
		if(pArea == null)
		{
			TSystem.g_MyDrawList[index].nOff = 0;
		}
		else
		{
			TSystem.g_MyDrawList[index].nOff = 1;
			TSystem.g_MyDrawList[index].blocalPt = blocalPt;
			TSystem.g_MyDrawList[index].pArea.Left = pArea.Left;
			TSystem.g_MyDrawList[index].pArea.Top = pArea.Top;
			TSystem.g_MyDrawList[index].pArea.Width = pArea.Width;
			TSystem.g_MyDrawList[index].pArea.Height = pArea.Height;
		}
		TSystem.g_DrawListCount++;
	}
	
	
	/**
	 * Draws part of a frame at once. pArea is an offset and size relative to the frame's top-left
	 * in the atlas, and null means the whole frame. With blocalPt, alignment uses the whole
	 * frame's zoomed size, so (pX, pY) anchors the full frame; otherwise it uses the area's size.
	 * Like Self_Put0 it binds no texture and takes its pivot from pRotX and pRotY.
	 */
	public void Self_PutArea0(float pX, float pY, int pFrame, SArea pArea,
			int pColor, 
			float pZoom,
			float pRotX, float pRotY,
			float pDegree, 
			boolean blocalPt, int pOption) {
		
		if (!bLoad)
		{
			return;
		}
		// 로딩 안된..

		if (TDraw.RenderSkip) // 그리기 skip
		{
			return;
		}

		byte p1 = (byte) ((pColor & 0xff000000) >> 24);
		byte p2 = (byte) ((pColor & 0x00ff0000) >> 16);
		byte p3 = (byte) ((pColor & 0x0000ff00) >> 8);
		byte p4 = (byte) (pColor & 0x000000ff);

		if (p4 == 0)
		{
			return;
		}
		
		RotateX = pRotX;
		RotateY = pRotY;

		// stUserArea becomes the atlas rectangle to sample. Example: a frame at (100, 50) of size
		// 64x64 with pArea (16, 0, 32, 64) gives Left 116, Top 50 and size 32x64.
		if (pArea == null) {
			stUserArea.Left = stFrameArea[pFrame].Left;
			stUserArea.Top = stFrameArea[pFrame].Top;
			stUserArea.Width = stFrameArea[pFrame].Width;
			stUserArea.Height = stFrameArea[pFrame].Height;
		} else {
			stUserArea.Left = (short) (stFrameArea[pFrame].Left + pArea.Left);
			stUserArea.Top = (short) (stFrameArea[pFrame].Top + pArea.Top);
			stUserArea.Width = pArea.Width;
			stUserArea.Height = pArea.Height;
		}

		// Rejects an empty sub-area and any offset that starts outside the frame; a null area is
		// the whole frame and has no offset.
		if (stUserArea.Width <= 0 ||
			stUserArea.Height <= 0 ||
			(pArea != null && stFrameArea[pFrame].Width <= pArea.Left) ||
			stUserArea.Left < stFrameArea[pFrame].Left || // 이미지영역 처리하기위한 부분
			(pArea != null && stFrameArea[pFrame].Height <= pArea.Top) ||
			stUserArea.Top < stFrameArea[pFrame].Top) // 이미지영역 처리하기위한 부분
		{
			return; // 크기 처리...
		}

		// The quad's size comes from the area, not from the whole frame.
		float w = stUserArea.Width * pZoom;
		float h = stUserArea.Height * pZoom;
		
		float s = TSystem.MAX(w, h) * 1.3f;

		// anchor alignment: whole frame size when blocalPt, otherwise the area size
		if(blocalPt)
		{
			// The int casts truncate offsets to whole pixels. Example: a 41-pixel-wide frame at
			// zoom 1 with ALIGN_CENTER moves pX by 20, not 20.5.
			switch (pOption & 0xf) {
			case TDefine.ALIGN_TOP:
				pX -= (int)(stFrameArea[pFrame].Width * pZoom / 2.0f);
				break;

			case TDefine.ALIGN_RIGHTTOP:
				pX -= (int)(stFrameArea[pFrame].Width * pZoom);
				break;

			case TDefine.ALIGN_RIGHT:
				pX -= (int)(stFrameArea[pFrame].Width* pZoom);
				pY -= (int)(stFrameArea[pFrame].Height * pZoom / 2.0f);
				break;

			case TDefine.ALIGN_RIGHTBOTTOM:
				pX -= (int)(stFrameArea[pFrame].Width * pZoom);
				pY -= (int)(stFrameArea[pFrame].Height * pZoom);
				break;

			case TDefine.ALIGN_BOTTOM:
				pX -= (int)(stFrameArea[pFrame].Width * pZoom / 2.0f);
				pY -= (int)(stFrameArea[pFrame].Height * pZoom);
				break;

			case TDefine.ALIGN_LEFTBOTTOM:
				pY -= (int)(stFrameArea[pFrame].Height * pZoom);
				break;

			case TDefine.ALIGN_LEFT:
				pY -= (int)(stFrameArea[pFrame].Height * pZoom / 2.0f);
				break;

			case TDefine.ALIGN_CENTER:
				pX -= (int)(stFrameArea[pFrame].Width * pZoom / 2.0f);
				pY -= (int)(stFrameArea[pFrame].Height * pZoom / 2.0f);
				break;
			}
		}
		else
		{
			// This branch reads pArea's size directly, so pArea must not be null when blocalPt is
			// false.
			switch (pOption & 0xf) {
			case TDefine.ALIGN_TOP:

				pX -= (int)(pArea.Width * pZoom / 2.0f);
				break;

			case TDefine.ALIGN_RIGHTTOP:

				pX -= (int)(pArea.Width  * pZoom);
				break;

			case TDefine.ALIGN_RIGHT:

				pX -= (int)(pArea.Width  * pZoom);
				pY -= (int)(pArea.Height * pZoom / 2.0f);
				break;

			case TDefine.ALIGN_RIGHTBOTTOM:

				pX -= (int)(pArea.Width  * pZoom);
				pY -= (int)(pArea.Height * pZoom);
				break;

			case TDefine.ALIGN_BOTTOM:

				pX -= (int)(pArea.Width  * pZoom / 2.0f);
				pY -= (int)(pArea.Height * pZoom);
				break;

			case TDefine.ALIGN_LEFTBOTTOM:

				pY -= (int)(pArea.Height * pZoom);
				break;

			case TDefine.ALIGN_LEFT:

				pY -= (int)(pArea.Height * pZoom / 2.0f);
				break;

			case TDefine.ALIGN_CENTER:

				pX -= (int)(pArea.Width  * pZoom / 2.0f);
				pY -= (int)(pArea.Height * pZoom / 2.0f);
				break;
			}
		}

		// Same culling as Self_Put0, except that the rotated test does not add the pivot offset.
		if (pDegree == 0.0f)
		{
			if (pX + w < 0.0f ||
			    pY + h < 0.0f ||
				pX - w >= TDraw.Width ||
				pY - h >= TDraw.Height)
				return; // 화면 밖
		}
		else
		{
			if (pX + s < 0.0f ||
				pY + s < 0.0f ||
				pX - s >= TDraw.Width ||
				pY - s >= TDraw.Height)
				return; // 화면 밖
		}

		stPutArea.Left = (short) pX;
		stPutArea.Top = (short) pY;
		stPutArea.Width = (short) (w);
		stPutArea.Height = (short) (h);

		if (!TDraw.RenderSkip) {
			GL.glPushMatrix();
			
			// blend mode
			switch (pOption & 0xf00) {
			case TDefine.RENDER_NORMAL:
				GL.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
				break;
				
			case TDefine.RENDER_NONE:
				GL.glBlendFunc(GL10.GL_ZERO,GL10.GL_ONE);
				break;
				
			case TDefine.RENDER_ADD:
				GL.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
				break;
				
			case TDefine.RENDER_SUBTRACT:
				GL.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
				break;
				
			case TDefine.RENDER_MULTIPLE:
				GL.glBlendFunc(GL10.GL_ZERO, GL10.GL_SRC_COLOR);
				break;
			}
			
			// The pivot is the center of the area, not of the frame, plus the pivot offset.
			float cx = stUserArea.Width/2 + RotateX;
			float cy = stUserArea.Height/2 + RotateY;
			
			GL.glTranslatef( pX + (cx*pZoom), pY + (cy*pZoom), 0.0f);
			GL.glRotatef( pDegree, 0, 0, 1 );
			GL.glScalef(pZoom, pZoom, 1);
			{
								
				/* Location Rect */

			float x;
			float y;
			float tW;
			float tH;

			floatLocRect[0] = - cx;
			floatLocRect[1] = - cy;
			floatLocRect[2] = 0;
			
			floatLocRect[3] = stUserArea.Width - cx;
			floatLocRect[4] = - cy;
			floatLocRect[5] = 0;
			
			floatLocRect[6] = - cx;
			floatLocRect[7] = stUserArea.Height - cy;
			floatLocRect[8] = 0;
			
			floatLocRect[9] = stUserArea.Width - cx;
			floatLocRect[10] = stUserArea.Height - cy;
			floatLocRect[11] = 0;
			
			TDraw.getFloatBufferFromFloatArray(12, floatLocRect);
			GL.glVertexPointer(3, GL10.GL_FLOAT, 0, TDraw.vertexFloattBuffer);

			GL.glEnableClientState(GL10.GL_VERTEX_ARRAY);
			
			/* Texture Rect */

			if (Anti) {
				// Same half-texel inset and divisor as Self_Put0, applied to the area rectangle.
				x = (stUserArea.Left + 0.5f) / Width;
				y = (stUserArea.Top + 0.5f) / Height;
				tW = (stUserArea.Width - 1.0f) / Width;
				tH = (stUserArea.Height - 1.0f) / Height;
			} else {				
				x = (float) stUserArea.Left / Width;
				y = (float) stUserArea.Top / Height;
				tW = ((float) stUserArea.Width) / Width;
				tH = ((float) stUserArea.Height) / Height;
			}

			// flip
			switch (pOption & 0xf0) {
			case TDefine.MIRROR_H:
				
				floatAreaRect[0] = x + tW;
				floatAreaRect[1] = y;
				
				floatAreaRect[2] = x;
				floatAreaRect[3] = y;
				
				floatAreaRect[4] = x + tW;
				floatAreaRect[5] = y + tH;
				
				floatAreaRect[6] = x;
				floatAreaRect[7] = y + tH;
				
				break;
				
			case TDefine.MIRROR_V:
				
				floatAreaRect[0] = x;
				floatAreaRect[1] = y + tH;
				
				floatAreaRect[2] = x + tW;
				floatAreaRect[3] = y + tH;
				
				floatAreaRect[4] = x;
				floatAreaRect[5] = y;
				
				floatAreaRect[6] = x + tW;
				floatAreaRect[7] = y;
				
				break;
				
			case TDefine.MIRROR_HV:
				
				floatAreaRect[0] = x + tW;
				floatAreaRect[1] = y + tH;
				
				floatAreaRect[2] = x;
				floatAreaRect[3] = y + tH;
				
				floatAreaRect[4] = x + tW;
				floatAreaRect[5] = y;
				
				floatAreaRect[6] = x;
				floatAreaRect[7] = y;
				
				break;
				
			case TDefine.MIRROR_NONE:

				floatAreaRect[0] = x;
				floatAreaRect[1] = y;
				
				floatAreaRect[2] = x + tW;
				floatAreaRect[3] = y;
				
				floatAreaRect[4] = x;
				floatAreaRect[5] = y + tH;
				
				floatAreaRect[6] = x + tW;
				floatAreaRect[7] = y + tH;
				break;

			default:
				break;
			}

			
				TDraw.getFloatBufferFromTextureArray(8, floatAreaRect);
				GL.glTexCoordPointer(2, GL10.GL_FLOAT, 0, TDraw.texFloattBuffer);
				GL.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
				
			}
			
			if (TDefine.COLOR_WHITE != pColor) {
				bytetempColors[0] = p1;
				bytetempColors[1] = p2;
				bytetempColors[2] = p3;
				bytetempColors[3] = p4;
				
				bytetempColors[4] = p1;
				bytetempColors[5] = p2;
				bytetempColors[6] = p3;
				bytetempColors[7] = p4;
				
				bytetempColors[8] = p1;
				bytetempColors[9] = p2;
				bytetempColors[10] = p3;
				bytetempColors[11] = p4;
				
				bytetempColors[12] = p1;
				bytetempColors[13] = p2;
				bytetempColors[14] = p3;
				bytetempColors[15] = p4;
				
				TDraw.getFloatBufferFromColorArray(16, bytetempColors);
				GL.glColorPointer(4, GL10.GL_UNSIGNED_BYTE, 0, TDraw.colorByteBuffer);
				
			} else {
				
				TDraw.DefaultcolorWhiteByteBuffer.position(0);
				GL.glColorPointer(4, GL10.GL_UNSIGNED_BYTE, 0, TDraw.DefaultcolorWhiteByteBuffer);
				
			}
			GL.glEnableClientState(GL10.GL_COLOR_ARRAY);

			GL.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

			GL.glPopMatrix();
		}
	}

	public void GetRsourceID() {}
}
