/*
 * Stand-in for the cocos2d-x engine's Cocos2dxGLSurfaceView: a plain GLSurfaceView, inflated from
 * the layout, that runs the given renderer. The text field is only taken note of. Each call is logged under the tag "Cocos2dx".
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	public Cocos2dxGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCocos2dxRenderer(Cocos2dxRenderer renderer) {
		Log.d(Cocos2dxHelper.TAG, "setCocos2dxRenderer");
		setRenderer(renderer);
	}

	public void setCocos2dxEditText(Cocos2dxEditText editText) {
		Log.d(Cocos2dxHelper.TAG, "setCocos2dxEditText");
	}

	@Override
	public void onResume() {
		Log.d(Cocos2dxHelper.TAG, "GLSurfaceView.onResume");
		super.onResume();
	}

	@Override
	public void onPause() {
		Log.d(Cocos2dxHelper.TAG, "GLSurfaceView.onPause");
		super.onPause();
	}
}
