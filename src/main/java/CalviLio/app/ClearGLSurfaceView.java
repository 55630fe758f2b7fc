/*
 * Hosts the GL surface and turns Android touch events into TInput records keyed by pointer ID. The
 * view builds a ClearRenderer on its own surface holder. It locks that holder for every touch
 * event, the same lock the renderer holds around each TGame.Loop(true) frame step, so input is
 * never queued in the middle of a frame. Down and up records are added only once TDraw reports it
 * is initialised. Before a down is added for a pointer that TInput reports as up, or an up for one
 * it reports as pushed, TGame.Loop(false) runs under that lock.
 */
package CalviLio.app;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import engine.app.TDefine;
import engine.app.TDraw;
import engine.app.TInput;

class ClearGLSurfaceView extends GLSurfaceView implements SurfaceHolder.Callback {
    int ActiveTouchID = -1;
    Context mContext;

    ClearRenderer mRenderer;

    public ClearGLSurfaceView (Context pContext) {
        super (pContext);

        getHolder().addCallback(this);
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_GPU);

        // The renderer keeps this holder as its lock object, and onTouchEvent reads it back
        // through GetSurfaceHolder.
        mRenderer = new ClearRenderer (pContext, getHolder());

        setRenderer(mRenderer);

        mContext = pContext;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This is the same lock that ClearRenderer takes in its surface and frame callbacks, so
        // touch records on the UI thread and game steps on the GL thread take turns.
        synchronized(mRenderer.GetSurfaceHolder()) {
            int TouchAction = event.getAction();
            int TouchIndex;
            int TouchID;

            // The low byte of the action gives its kind. For pointer events the upper bits carry
            // the pointer index, which is extracted in the cases below.
            switch (TouchAction&MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // ACTION_DOWN always refers to the first pointer, so index 0 is read.
                    TouchID = event.getPointerId(0);

                    if (TouchID >= 0 && TDraw.IsInit()) {
                        if (TInput.IsUp(TouchID)) TGame.Loop(false);
                        TInput.Add(TDefine.TOUCH_DOWN, TouchID, (int)event.getX(), (int)event.getY());
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    TouchID = event.getPointerId(0);

                    if (TouchID >= 0 && TDraw.IsInit()) {
                        if (TInput.IsPush(TouchID)) TGame.Loop(false);
                        TInput.Add(TDefine.TOUCH_UP, TouchID, (int)event.getX(), (int)event.getY());
                    }
                    break;

                case MotionEvent.ACTION_CANCEL:
                    // A cancel ends every pointer: those after the first are released here, the
                    // first below.
                    for (int i = 1; i < event.getPointerCount() && TDraw.IsInit(); i++)
                        TInput.Add(TDefine.TOUCH_UP, event.getPointerId(i), (int)event.getX(i), (int)event.getY(i));
                // A cancel falls through to this case. Its action carries no index bits, so
                // TouchIndex comes out as 0 and the first pointer is released here.
                case MotionEvent.ACTION_POINTER_UP:
                    // For example, action 0x0106 masks to 0x0100 and shifts right by 8 to give
                    // index 1, while its low byte 6 selected this case.
                    TouchIndex = (TouchAction&MotionEvent.ACTION_POINTER_INDEX_MASK)>>MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    TouchID = event.getPointerId(TouchIndex);

                    if (TouchID >= 0 && TDraw.IsInit()) {
                        if (TInput.IsPush(TouchID)) TGame.Loop(false);
                        TInput.Add(TDefine.TOUCH_UP, TouchID, (int)event.getX(TouchIndex), (int)event.getY(TouchIndex));
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    TouchIndex = (TouchAction&MotionEvent.ACTION_POINTER_INDEX_MASK)>>MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    TouchID = event.getPointerId(TouchIndex);

                    if (TouchID >= 0 && TDraw.IsInit()) {
                        if (TInput.IsUp(TouchID)) TGame.Loop(false);
                        TInput.Add(TDefine.TOUCH_DOWN, TouchID, (int)event.getX(TouchIndex), (int)event.getY(TouchIndex));
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    for (int i = 0; i < event.getPointerCount(); i++) {
                        // Moves are keyed by pointer ID, like the down and up cases.
                        TInput.Add(TDefine.TOUCH_MOVE, event.getPointerId(i), (int)event.getX(i), (int)event.getY(i));
                    }
                    break;
            }

            // Every event is consumed, including kinds no case handles, so the view keeps
            // receiving the rest of each gesture.
            return true;
        }
    }
}
