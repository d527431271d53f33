/*
 * Stand-in for the cocos2d-x engine's Cocos2dxRenderer, whose drawing is the game's native code
 * and not part of this project: a renderer that draws nothing. Surface calls are logged under the
 * tag "Cocos2dx".
 */
package org.cocos2dx.lib;

import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Cocos2dxRenderer implements GLSurfaceView.Renderer {
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		Log.d(Cocos2dxHelper.TAG, "onSurfaceCreated");
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		Log.d(Cocos2dxHelper.TAG, "onSurfaceChanged " + width + "x" + height);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
	}
}
