/*
 * Collects fill and line requests in the shared TSystem.g_MyDrawList queue and replays them
 * through OpenGL ES 1.x when the frame ends, together with any sprite entries of kinds 0 and 1
 * found in that queue, binding a texture only when its ID changes. Init must run first to store
 * the GL handle and create the reusable direct buffers. SetScreen then fits the fixed game size
 * into the surface with letterboxing and a y-down orthographic projection. A frame runs Begin,
 * then draw calls, then End, which flushes the queue through DrawAtOnce. Point, Line0 and Rect
 * draw at once, so they land beneath anything queued in the same frame.
 */
package engine.app;

import android.content.Context;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * All state is static, so every method works on the same GL handle, queue and scratch buffers.
 */
public class TDraw
{
    public static final int ROTATESCREEN_AUTO = 0;
    public static final int ROTATESCREEN_VERT = 1;
    public static final int ROTATESCREEN_HORZ = 2;

    public static boolean PauseMode;
    /**
     * Null until Init or SetScreen stores the surface's GL10; IsInit tests exactly this.
     */
    public static GL10 GL = null;
    public static int Width;
    public static int Height;
    public static int ScreenWidth;
    public static int ScreenHeight;
    public static int ScreenLeft;
    public static int ScreenTop;
    /**
     * When true, Clear, Point, Line, Line0, Rect, Fill and Fill0 all return without drawing or
     * queuing; DrawAtOnce itself does not test it.
     */
    public static boolean RenderSkip;
    public static int FrameRate;
    public static int[] SprID = new int[256];
    /**
     * Fixed 256 slots; Restore walks all of them and skips the null ones.
     */
    public static TSprite[] Sprite = new TSprite[256];
    static int BindTextureID;
    public static Context Context;
    public static boolean RotateMode;
    public static FloatBuffer TextureAllList,VertexAllLish;

    /**
     * 24576 and 36864 floats hold 12288 entries of two and of three components respectively.
     */
    public static float ftextureAllList[] = new float[24576];
    public static float fvertexAllList[] = new float[36864];

    /**
     * Init gives this 8 floats (32 bytes); the get* helpers below overwrite these shared buffers
     * from position 0, so their contents last only until the next helper call.
     */
    public static FloatBuffer texFloattBuffer= null;
    /**
     * 12 floats (48 bytes), exactly one quad of four x,y,z vertices as Fill0 writes it.
     */
    public static FloatBuffer vertexFloattBuffer= null;
    /**
     * 16 bytes, one RGBA quadruple for each of four vertices.
     */
    public static ByteBuffer colorByteBuffer= null;
    /**
     * Init sets all 16 bytes to 0xFF, four opaque white RGBA colours.
     */
    public static ByteBuffer DefaultcolorWhiteByteBuffer= null;

    /**
     * Replays every queued entry in order, then empties the queue. selID tracks the texture now
     * bound and bTexture whether GL_TEXTURE_2D is on, so a run of sprite entries sharing one ID
     * binds only once; e.g. IDs 5, 5, 7 cause two glBindTexture calls.
     */
    public static void DrawAtOnce(){
        int selID=-1;
        boolean bTexture=false;

        // 이미지 다 모아서 텍스쳐는 묶어서 바인딩하고
        // 이미지는 매트릭스모아다가 한꺼번에 그린다.
        for(int i=0;i<TSystem.g_DrawListCount;i++){
            // Kinds 2 and 3 are untextured, so texturing is switched off before them and the bound
            // texture cannot affect them. Resetting selID forces the next sprite entry to bind
            // again even if it reuses the earlier ID.
            if(TSystem.g_MyDrawList[i].nOff >1){ // 채우기, 선
                if(bTexture){
                    GL.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
                    GL.glDisable(GL10.GL_TEXTURE_2D);
                    bTexture=false;
                }
                selID=-1;
            }else if(TSystem.g_MyDrawList[i].ID!=selID){
                selID=TSystem.g_MyDrawList[i].ID;
                if(!bTexture){
                    GL.glEnable(GL10.GL_TEXTURE_2D);
                    bTexture=true;
                }
                GL.glBindTexture(GL10.GL_TEXTURE_2D, selID);

            }

            // nOff picks the replay call; an unknown kind draws nothing but its slot is still
            // cleared below.
            switch(TSystem.g_MyDrawList[i].nOff){
                case 0:	// Put
                    TSystem.g_MyDrawList[i].sprite.Self_Put0(TSystem.g_MyDrawList[i].pX,TSystem.g_MyDrawList[i].pY,TSystem.g_MyDrawList[i].pFrame,TSystem.g_MyDrawList[i].pColor,
                            TSystem.g_MyDrawList[i].pWZoom,TSystem.g_MyDrawList[i].pHZoom,TSystem.g_MyDrawList[i].pRotX,TSystem.g_MyDrawList[i].pRotY,
                            TSystem.g_MyDrawList[i].pDegree,TSystem.g_MyDrawList[i].pOption);
                    break;

                case  1: // putarea
                    TSystem.g_MyDrawList[i].sprite.Self_PutArea0(TSystem.g_MyDrawList[i].pX,TSystem.g_MyDrawList[i].pY,TSystem.g_MyDrawList[i].pFrame,TSystem.g_MyDrawList[i].pArea,TSystem.g_MyDrawList[i].pColor,
                            TSystem.g_MyDrawList[i].pWZoom,TSystem.g_MyDrawList[i].pRotX,TSystem.g_MyDrawList[i].pRotY,TSystem.g_MyDrawList[i].pDegree,TSystem.g_MyDrawList[i].blocalPt,
                            TSystem.g_MyDrawList[i].pOption);
                    break;

                case 2: // fill
                    Fill0(TSystem.g_MyDrawList[i].pX,TSystem.g_MyDrawList[i].pY,TSystem.g_MyDrawList[i].pW,TSystem.g_MyDrawList[i].pH,TSystem.g_MyDrawList[i].pArrColor[0],TSystem.g_MyDrawList[i].pArrColor[1],TSystem.g_MyDrawList[i].pArrColor[2],TSystem.g_MyDrawList[i].pArrColor[3],TSystem.g_MyDrawList[i].pOption);
                    break;

                case 3: // line
                    // A line uses only pArrColor[0] and [1], as its start and end colours.
                    Line0(TSystem.g_MyDrawList[i].pX,TSystem.g_MyDrawList[i].pY,TSystem.g_MyDrawList[i].pX1,TSystem.g_MyDrawList[i].pY1,TSystem.g_MyDrawList[i].pLineSize,TSystem.g_MyDrawList[i].pArrColor[0],TSystem.g_MyDrawList[i].pArrColor[1]);
                    break;

                default:
                    break;

            }

            // Resetting the ID and dropping the sprite reference leaves the reused slot without a
            // stale texture or sprite.
            TSystem.g_MyDrawList[i].ID	= -1;
            TSystem.g_MyDrawList[i].sprite = null;
        }

        // Leaves texturing off after the flush, so the next frame's immediate draws, which never
        // disable it themselves, start untextured.
        if(bTexture){
            GL.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
            GL.glDisable(GL10.GL_TEXTURE_2D);
        }

        // 리스트 카운트 초기화
        TSystem.g_DrawListCount = 0;
    }

    /**
     * Allocates a direct buffer of nSize floats, e.g. nSize 12 gives 12 * 32 / 8 = 48 bytes. The
     * argument is only replaced locally, so callers must use the returned buffer.
     */
    public static FloatBuffer InitFloatBuffer(FloatBuffer pBuffer, int nSize){
        // 다이렉트 메모리에 float 버퍼 할당
        ByteBuffer tbb = ByteBuffer.allocateDirect(nSize * Float.SIZE/8);
        // GL reads the floats in the platform's byte order, so the view must use native order too.
        tbb.order(ByteOrder.nativeOrder());
        pBuffer = tbb.asFloatBuffer();
        return pBuffer;
    }

    /**
     * Copies the first nSize floats to the start of pBuffer and rewinds it so GL reads from
     * element 0; an nSize above the capacity throws BufferOverflowException.
     */
    public static void SetFloatBufferFromFloatArray(FloatBuffer pBuffer,int nSize, float [] pFloatArray){
        pBuffer.position(0);
        pBuffer.put(pFloatArray, 0, nSize);
        pBuffer.position(0);
    }

    /**
     * Same copy into the shared vertexFloattBuffer, which holds 12 floats, so nSize may be at most
     * 12 and Init must have run.
     */
    public static void getFloatBufferFromFloatArray(int nSize, float [] pFloatArray){
        vertexFloattBuffer.position(0);
        vertexFloattBuffer.put(pFloatArray, 0, nSize);
        vertexFloattBuffer.position(0);
    }

    /**
     * Same copy into texFloattBuffer, which holds at most 8 floats.
     */
    public static void getFloatBufferFromTextureArray(int nSize, float [] pFloatArray){
        texFloattBuffer.position(0);

        texFloattBuffer.put(pFloatArray, 0, nSize);
        texFloattBuffer.position(0);
    }


    /**
     * Same copy into colorByteBuffer, which holds at most 16 bytes.
     */
    public static void getFloatBufferFromColorArray(int nSize, byte [] pByteArray){
        colorByteBuffer.position(0);
        colorByteBuffer.put(pByteArray, 0, nSize);
        colorByteBuffer.position(0);
    }


    public static void Restore()
    {
        int i;

        for (i=0; i<256; i++)
            if (Sprite[i] != null)
                Sprite[i].Restore();
    }

    public static boolean bInit = false;
    /**
     * Creates the shared scratch buffers and stores the context, GL handle, game size and frame
     * rate; Fill0 and the get* helpers need these buffers to be non-null, so this must precede any
     * drawing. It also clears RenderSkip.
     */
    public static void Init(Context pContext, GL10 pGL, int pWidth, int pHeight, int pFrameRate)
    {
        // 정보를 저장할 Buffer생성(Texture)
        ByteBuffer tbb = ByteBuffer.allocateDirect(32);
        tbb.order(ByteOrder.nativeOrder());
        // The 32 bytes give 8 floats, a u,v pair for each of four vertices.
        texFloattBuffer = tbb.asFloatBuffer();

        // 정보를 저장할 Buffer생성(Vertex)
        ByteBuffer vbb = ByteBuffer.allocateDirect(48);
        vbb.order(ByteOrder.nativeOrder());
        // The 48 bytes give 12 floats, x,y,z for each of four vertices.
        vertexFloattBuffer = vbb.asFloatBuffer();

        colorByteBuffer = ByteBuffer.allocateDirect(16);
        DefaultcolorWhiteByteBuffer = ByteBuffer.allocateDirect(16);
        for(int i=0;i<16;i++){
            DefaultcolorWhiteByteBuffer.put((byte)(0xFF));
        }

        Context = pContext;
        GL = pGL;
        Width = pWidth;
        Height = pHeight;
        FrameRate = pFrameRate;
        RenderSkip = false;

        TSystem.RandomSeed();
    }

    public static boolean IsInit()
    {
        return GL != null;
    }

    /**
     * Fits the game size into the surface keeping its aspect ratio and centres it. Example: game
     * 480x800 (ratio 0.6) on 1080x1920 (0.5625) is relatively wider, so ScreenWidth is 1080,
     * ScreenHeight 800*1080/480 = 1800, ScreenLeft 0 and ScreenTop (1920-1800)/2 = 60, leaving
     * bars above and below.
     */
    public static void SetScreen(GL10 pGL, int pScreenWidth, int pScreenHeight)
    {
        float PerVert1, PerVert2;

        PerVert1 = (Width * 1.0f) / Height;
        PerVert2 = (pScreenWidth * 1.0f) / pScreenHeight;
        if (PerVert1 > PerVert2)
        {
            ScreenWidth = pScreenWidth;
            // Integer math multiplies before dividing and truncates the result toward zero.
            ScreenHeight = (Height * pScreenWidth) / Width;
        }
        else if (PerVert1 < PerVert2)
        {
            ScreenWidth = (Width * pScreenHeight) / Height;
            ScreenHeight = pScreenHeight;
        }
        else
        {
            ScreenWidth = pScreenWidth;
            ScreenHeight = pScreenHeight;
        }
        // An odd leftover loses one pixel to truncation, e.g. 121 spare rows give a top margin of
        // 60.
        ScreenLeft = (pScreenWidth - ScreenWidth) / 2;
        ScreenTop = (pScreenHeight - ScreenHeight) / 2;

        GL = pGL;
        // With FULLSCREEN_D set the viewport is left as GL already has it, so the projection below
        // stretches over that instead of the letterboxed area.
        if (!TDefine.FULLSCREEN_D){
            GL.glViewport(ScreenLeft, ScreenTop, ScreenWidth, ScreenHeight);
        }
        GL.glMatrixMode(GL10.GL_PROJECTION);
        GL.glLoadIdentity();
        // Bottom is Height and top is 0, so game y grows downward from (0,0) at the top-left; z
        // from -32768 to 32767 stays inside the depth range.
        GL.glOrthof(0, Width, Height, 0, -32768, 32767);
    }

    /**
     * Only records the size; the letterbox and projection pick it up at the next SetScreen.
     */
    public static void SetGameSize(int pWidth, int pHeight)
    {
        Width = pWidth;
        Height = pHeight;
    }

    /**
     * Starts a frame: reapplies the letterbox viewport, resets the modelview matrix, enables
     * blending and clears unless RenderSkip is set.
     */
    public static void Begin()
    {
        if (!TDefine.FULLSCREEN_D)
            GL.glViewport(ScreenLeft, ScreenTop, ScreenWidth, ScreenHeight);
        GL.glMatrixMode(GL10.GL_MODELVIEW);
        GL.glLoadIdentity();
        GL.glEnable(GL10.GL_BLEND);
        Clear();
    }

    /**
     * Flushes the queue before counting the frame, then stamps TSystem.TIMER in milliseconds and
     * processes input, so input is handled after the frame is drawn.
     */
    public static void End()
    {
        DrawAtOnce();
        TSystem.FRAME++;
        TSystem.TIMER = System.currentTimeMillis();
        TInput.Process();
    }

    public static void Clear()
    {
        if (!RenderSkip)
        {
            // Transparent black; only the colour buffer is cleared.
            GL.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            GL.glClear(GL10.GL_COLOR_BUFFER_BIT);
        }
    }

    /**
     * Draws one smoothed point at once instead of queuing it, allocating fresh direct buffers on
     * every call. pColor holds red in the top byte and alpha in the low byte, since GL reads the
     * four bytes as RGBA.
     */
    public static void Point(float pX, float pY, float pSize, int pColor)
    {
        if (!RenderSkip)
        {

            GL.glEnable(GL10.GL_POINT_SMOOTH);
            GL.glPointSize(pSize);

            ByteBuffer TempPoints = ByteBuffer.allocateDirect(4 * 2);
            TempPoints.order(ByteOrder.nativeOrder());
            FloatBuffer Points = TempPoints.asFloatBuffer();
            Points.put(pX);
            Points.put(pY);
            Points.position(0);

            ByteBuffer Colors = ByteBuffer.allocateDirect(4);
            // Example: 0xFF8000FF yields bytes FF, 80, 00, FF. The byte cast keeps only the low
            // eight bits, so the sign extension of >> 24 makes no difference.
            Colors.put((byte)((pColor & 0xff000000) >> 24));
            Colors.put((byte)((pColor & 0x00ff0000) >> 16));
            Colors.put((byte)((pColor & 0x0000ff00) >> 8));
            Colors.put((byte)((pColor & 0x000000ff)));
            Colors.position(0);

            GL.glVertexPointer(2, GL10.GL_FLOAT, 3, Points);
            GL.glColorPointer(4, GL10.GL_UNSIGNED_BYTE, 4, Colors);
            GL.glEnableClientState(GL10.GL_VERTEX_ARRAY);
            GL.glEnableClientState(GL10.GL_COLOR_ARRAY);
            GL.glDrawArrays(GL10.GL_POINTS, 0, 1);
        }
    }

    public static void Line(float pX1, float pY1, float pX2, float pY2, float pSize, int pColor)
    {
        Line(pX1, pY1, pX2, pY2, pSize, pColor, pColor);
    }

    /**
     * Queues a line as kind 3 instead of drawing it; DrawAtOnce replays it through Line0. The slot
     * at g_DrawListCount must already exist, since it is overwritten, not created.
     */
    public static void Line(float pX1, float pY1, float pX2, float pY2, float pSize, int pColor1, int pColor2)
    {
        if (!RenderSkip)
        {
            int index = TSystem.g_DrawListCount;
            TSystem.g_MyDrawList[index].ID	= -1;
            TSystem.g_MyDrawList[index].pX=pX1;
            TSystem.g_MyDrawList[index].pY=pY1;
            TSystem.g_MyDrawList[index].pX1=pX2;
            TSystem.g_MyDrawList[index].pY1=pY2;
            TSystem.g_MyDrawList[index].pLineSize=pSize;
            TSystem.g_MyDrawList[index].pArrColor[0]=pColor1;
            TSystem.g_MyDrawList[index].pArrColor[1]=pColor2;

            TSystem.g_MyDrawList[index].nOff= 3;

            TSystem.g_DrawListCount++;
        }
    }

    /**
     * Draws a line at once, colour 1 at the first end and colour 2 at the second, which GL
     * interpolates along the line. Every call is logged through TSystem.Debug.
     */
    public static void Line0(float pX1, float pY1, float pX2, float pY2, float pSize, int pColor1, int pColor2)
    {
        if (!RenderSkip)
        {
            TSystem.Debug("LINE", pX1 + " " + pY1 + " " + pX2 + " " + pY2 + " " + pSize);

            ByteBuffer TempPoints = ByteBuffer.allocateDirect(4 * 4);
            TempPoints.order(ByteOrder.nativeOrder());
            FloatBuffer Points = TempPoints.asFloatBuffer();
            Points.put(pX1);
            Points.put(pY1);
            Points.put(pX2);
            Points.put(pY2);
            Points.position(0);
            GL.glLineWidth(pSize);
            GL.glEnable(GL10.GL_LINE_SMOOTH);
            ByteBuffer Colors = ByteBuffer.allocateDirect(8);
            Colors.put((byte)((pColor1 & 0xff000000) >> 24));
            Colors.put((byte)((pColor1 & 0x00ff0000) >> 16));
            Colors.put((byte)((pColor1 & 0x0000ff00) >> 8));
            Colors.put((byte)((pColor1 & 0x000000ff)));
            Colors.put((byte)((pColor2 & 0xff000000) >> 24));
            Colors.put((byte)((pColor2 & 0x00ff0000) >> 16));
            Colors.put((byte)((pColor2 & 0x0000ff00) >> 8));
            Colors.put((byte)((pColor2 & 0x000000ff)));
            Colors.position(0);

            // Stride 0 means tightly packed: 2 floats per vertex and 4 bytes per colour.
            GL.glVertexPointer(2, GL10.GL_FLOAT, 0, Points);
            GL.glColorPointer(4, GL10.GL_UNSIGNED_BYTE, 0, Colors);
            GL.glEnableClientState(GL10.GL_VERTEX_ARRAY);
            GL.glEnableClientState(GL10.GL_COLOR_ARRAY);
            GL.glDrawArrays(GL10.GL_LINES, 0, 2);
        }
    }

    public static void Rect(float pX, float pY, float pWidth, float pHeight, float pSize, int pColor)
    {
        Rect(pX, pY, pWidth, pHeight, pSize, pColor, pColor, pColor, pColor);
    }

    /**
     * Draws the outline at once, not through the queue.
     */
    public static void Rect(float pX, float pY, float pWidth, float pHeight, float pSize, int pColor1, int pColor2, int pColor3, int pColor4)
    {
        if (!RenderSkip)
        {
            ByteBuffer TempPoints = ByteBuffer.allocateDirect(4 * 8);
            TempPoints.order(ByteOrder.nativeOrder());
            FloatBuffer Points = TempPoints.asFloatBuffer();
            Points.put(pX);
            Points.put(pY);
            Points.put(pX + pWidth);
            Points.put(pY);
            Points.put(pX + pWidth);
            Points.put(pY + pHeight);
            Points.put(pX);
            Points.put(pY + pHeight);
            Points.position(0);

            // Corners go round the outline for the line loop; colour 3 stays bottom-left and 4
            // bottom-right, as in Fill.
            ByteBuffer Colors = ByteBuffer.allocateDirect(16);
            Colors.put((byte)((pColor1 & 0xff000000) >> 24));
            Colors.put((byte)((pColor1 & 0x00ff0000) >> 16));
            Colors.put((byte)((pColor1 & 0x0000ff00) >> 8));
            Colors.put((byte)((pColor1 & 0x000000ff)));
            Colors.put((byte)((pColor2 & 0xff000000) >> 24));
            Colors.put((byte)((pColor2 & 0x00ff0000) >> 16));
            Colors.put((byte)((pColor2 & 0x0000ff00) >> 8));
            Colors.put((byte)((pColor2 & 0x000000ff)));
            Colors.put((byte)((pColor4 & 0xff000000) >> 24));
            Colors.put((byte)((pColor4 & 0x00ff0000) >> 16));
            Colors.put((byte)((pColor4 & 0x0000ff00) >> 8));
            Colors.put((byte)((pColor4 & 0x000000ff)));
            Colors.put((byte)((pColor3 & 0xff000000) >> 24));
            Colors.put((byte)((pColor3 & 0x00ff0000) >> 16));
            Colors.put((byte)((pColor3 & 0x0000ff00) >> 8));
            Colors.put((byte)((pColor3 & 0x000000ff)));
            Colors.position(0);

            GL.glLineWidth(pSize);
            // Standard alpha blending; this blend state stays in GL for later draws until another
            // call changes it.
            GL.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
            GL.glVertexPointer(2, GL10.GL_FLOAT, 0, Points);
            GL.glColorPointer(4, GL10.GL_UNSIGNED_BYTE, 0, Colors);
            GL.glEnableClientState(GL10.GL_VERTEX_ARRAY);
            GL.glEnableClientState(GL10.GL_COLOR_ARRAY);
            GL.glDrawArrays(GL10.GL_LINE_LOOP, 0, 4);
        }
    }

    /**
     * Covers the whole game area, 0..Width by 0..Height, in one colour with option 0.
     */
    public static void Fill(int pColor)
    {
        Fill(0, 0, Width, Height, pColor, pColor, pColor, pColor, 0);
    }

    public static void Fill(float pX, float pY, float pWidth, float pHeight, int pColor, int pOption)
    {
        Fill(pX, pY, pWidth, pHeight, pColor, pColor, pColor, pColor, pOption);
    }

    public static void Fill(float pX, float pY, float pWidth, float pHeight, int pColor)
    {
        Fill(pX, pY, pWidth, pHeight, pColor, pColor, pColor, pColor, 0);
    }

    /**
     * Queues a fill as kind 2 for DrawAtOnce to replay through Fill0; colours 1 to 4 go to
     * top-left, top-right, bottom-left and bottom-right. The slot at g_DrawListCount is
     * overwritten, not created.
     */
    public static void Fill(float pX, float pY, float pWidth, float pHeight, int pColor1, int pColor2, int pColor3, int pColor4, int pOption)
    {
        if (!RenderSkip)
        {
            int index = TSystem.g_DrawListCount;
            TSystem.g_MyDrawList[index].ID	= -1;
            TSystem.g_MyDrawList[index].pX=pX;
            TSystem.g_MyDrawList[index].pY=pY;
            TSystem.g_MyDrawList[index].pW=pWidth;
            TSystem.g_MyDrawList[index].pH=pHeight;
            TSystem.g_MyDrawList[index].pArrColor[0]=pColor1;
            TSystem.g_MyDrawList[index].pArrColor[1]=pColor2;
            TSystem.g_MyDrawList[index].pArrColor[2]=pColor3;
            TSystem.g_MyDrawList[index].pArrColor[3]=pColor4;

            TSystem.g_MyDrawList[index].pOption=pOption;

            TSystem.g_MyDrawList[index].nOff= 2;

            TSystem.g_DrawListCount++;
        }
    }

    /**
     * Scratch arrays reused by every Fill0 call to avoid allocating; their contents matter only
     * during one call.
     */
    public static	float	floatLocRect[] = new float[12];

    public static byte bytetempColors[]	=	new byte[16];
    public static void Fill0(float pX, float pY, float pWidth, float pHeight, int pColor1, int pColor2, int pColor3, int pColor4, int pOption)
    {
        // Culls empty and off-screen fills: width and height must be positive and the rectangle
        // must touch 0..Width by 0..Height. E.g. pX -50 with width 40 ends at -10 and is skipped;
        // with width 60 it ends at 10 and is drawn.
        if (!RenderSkip && (pWidth > 0) && (pHeight > 0) && (pX + pWidth >= 0) && (pY + pHeight >= 0) && (pX <= Width) && (pY <= Height))
        {

            bytetempColors[0] = (byte)((pColor1 & 0xff000000) >> 24);
            bytetempColors[1] = (byte)((pColor1 & 0x00ff0000) >> 16);
            bytetempColors[2] = (byte)((pColor1 & 0x0000ff00) >> 8);
            bytetempColors[3] = (byte)((pColor1 & 0x000000ff));
            bytetempColors[4] = (byte)((pColor2 & 0xff000000) >> 24);
            bytetempColors[5] =(byte)((pColor2 & 0x00ff0000) >> 16);
            bytetempColors[6] = (byte)((pColor2 & 0x0000ff00) >> 8);
            bytetempColors[7] = (byte)((pColor2 & 0x000000ff));
            bytetempColors[8] = (byte)((pColor3 & 0xff000000) >> 24);
            bytetempColors[9] = (byte)((pColor3 & 0x00ff0000) >> 16);
            bytetempColors[10] = (byte)((pColor3 & 0x0000ff00) >> 8);
            bytetempColors[11] = (byte)((pColor3 & 0x000000ff));
            bytetempColors[12] = (byte)((pColor4 & 0xff000000) >> 24);
            bytetempColors[13] = (byte)((pColor4 & 0x00ff0000) >> 16);
            bytetempColors[14] = (byte)((pColor4 & 0x0000ff00) >> 8);
            bytetempColors[15] = (byte)((pColor4 & 0x000000ff));

            // Indices 3, 7, 11 and 15 are the alpha bytes, so a fill whose four corners are all
            // fully transparent is skipped.
            if ((bytetempColors[3] !=0) || (bytetempColors[7] !=0) || (bytetempColors[11] !=0)|| (bytetempColors[15] !=0) )
            {

                // 옵션의 블렌드 모드 비트
                switch (pOption & 0x00000f00)
                {
                    case TDefine.RENDER_NORMAL:
                        GL.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
                        break;
                    case TDefine.RENDER_NONE:
                        GL.glBlendFunc(GL10.GL_ZERO, GL10.GL_ONE);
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

                {
                    // Order top-left, top-right, bottom-left, bottom-right suits
                    // GL_TRIANGLE_STRIP, which draws triangles (1,2,3) and (2,3,4) to cover the
                    // quad; going round the edge instead would leave a gap.
                    floatLocRect[0]=pX;                             //x1
                    floatLocRect[1]=pY;                             //y1
                    floatLocRect[2]=0.0f;                           //z1

                    floatLocRect[3]=pX+pWidth;                    //x2
                    floatLocRect[4]=pY;                           //y2
                    floatLocRect[5]=0.0f;                         //z2


                    floatLocRect[6]=pX;                         //x3
                    floatLocRect[7]=pY+pHeight;                   //y3
                    floatLocRect[8]=0.0f;                       //z3

                    floatLocRect[9]=pX+pWidth;            //x4
                    floatLocRect[10]=pY +pHeight;         //y4
                    floatLocRect[11]=0.0f;                //z4
                }

                // Uses all 12 floats of the shared vertex buffer and all 16 bytes of the colour
                // buffer.
                getFloatBufferFromFloatArray(12, floatLocRect);
                GL.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexFloattBuffer);

                getFloatBufferFromColorArray(16, bytetempColors);
                GL.glColorPointer(4, GL10.GL_UNSIGNED_BYTE, 0, colorByteBuffer);

                GL.glEnableClientState(GL10.GL_VERTEX_ARRAY);
                GL.glEnableClientState(GL10.GL_COLOR_ARRAY);
                GL.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
            }
        }
    }
}
