/*
 * Stand-in for the cocos2d-x engine's Java side, which is not in this repository: an activity that
 * shows the engine's GL view. The native game that would draw in it is the engine's part.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No renderer, unlike cocos2d-x.
        setContentView(new Cocos2dxGLSurfaceView(this));
    }
}
