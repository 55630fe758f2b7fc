/*
 * Drives the game from the GL thread. Surface creation either initialises the game once or
 * restores it, a size change updates the screen and resumes play, and each frame runs one
 * TGame.Loop(true) step. Every call into the game happens while holding the surface holder passed
 * in, which ClearGLSurfaceView also locks for touch input. SKDefence.FirstMode and OffMode are
 * shared flags, and both are cleared here once a surface exists.
 */
package CalviLio.app;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import engine.app.TDraw;
import engine.app.TSystem;

import errors.ExceptionHandler;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class ClearRenderer implements GLSurfaceView.Renderer {

    Context mContext;
    /**
     * This holder is the lock shared with the touch handler.
     */
    SurfaceHolder mSurfaceHolder;

    public ClearRenderer(Context pContext, SurfaceHolder pSurfaceHolder) {
        mContext = pContext;
        mSurfaceHolder = pSurfaceHolder;
    }

    /**
     * ttime1 marks the start of the current one-second window that frameCount counts within.
     */
    long ttime0 = 0;
    long ttime1 = 0;
    long ttime2 = 0;
    long frameCount = 0;
    long prevFrameCount = 0;
    long WakeLockTimer = 0;

    final long WakeLockDelay = 1000;

    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        ttime1 = System.currentTimeMillis();
        synchronized(mSurfaceHolder) {
            // FirstMode stays true until the first surface is made, so any later surface goes
            // through ScreenOn instead of a full Init.
            if (SKDefence.FirstMode) {
                TGame.Init(mContext, gl);

                SKDefence.me.SetScreenSize();
            }
            else {
                TGame.ScreenOn(mContext, gl);
            }

            SKDefence.OffMode = false;
            SKDefence.FirstMode = false;
        }

        TSystem.Debug("onSurfaceCreated()", "SurfaceCreate ______________________________ 1");
    }

    public void onSurfaceChanged(GL10 gl, int pWidth, int pHeight) {
        synchronized(mSurfaceHolder) {
            SKDefence.me.SetScreenSize();
            TDraw.SetScreen(gl, SKDefence.me.ScreenWidth, SKDefence.me.ScreenHeight);
            SKDefence.me.PlayGame();

            TSystem.Debug("onSurfaceChanged()", "SurfaceChange");
        }
    }

    public void onDrawFrame(GL10 gl) {

        ttime0 = System.currentTimeMillis();
        // Example: with ttime1 at 5000, a frame at 6001 resets frameCount to 0, moves the window
        // start to 6001, then counts itself as 1.
        if (ttime0 - ttime1 > 1000) {
            ttime1 = ttime0;
            frameCount = 0;
        }
        frameCount++;

        TSystem.InitFixFrame();

        synchronized(mSurfaceHolder) {
            TGame.Loop(true);
        }
        int Sleep = 30;
        // The sleep and the fixed-frame wait run outside the lock, which lets touch events take it
        // between frames. WaitFixFrame receives 30 and pairs with the InitFixFrame call made
        // before the step.
        try {
            Thread.sleep(7);
        } catch (InterruptedException e1) {
            ExceptionHandler.handle(e1);
        }
        TSystem.WaitFixFrame(Sleep);
    }

    public SurfaceHolder GetSurfaceHolder() { return mSurfaceHolder; }
}
