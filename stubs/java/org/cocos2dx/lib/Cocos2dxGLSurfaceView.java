/*
 * Stand-in for the cocos2d-x engine's GL view: the last one created is the instance, and each event
 * queued for the game is logged as its text, since the native game that would run it is the
 * engine's part.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.Log;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
    private static final String TAG = "Cocos2dxGLSurfaceView";
    private static Cocos2dxGLSurfaceView instance;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        instance = this;
    }

    public static Cocos2dxGLSurfaceView getInstance() {
        return instance;
    }

    @Override
    public void queueEvent(Runnable event) {
        // Never runs the event, unlike GLSurfaceView.
        Log.i(TAG, String.valueOf(event));
    }
}
