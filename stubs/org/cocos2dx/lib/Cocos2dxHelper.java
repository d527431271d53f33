/*
 * Stand-in for the cocos2d-x engine's Cocos2dxHelper, whose work is the game's native code and not
 * part of this project. Each call is logged under the tag "Cocos2dx"; terminateProcess ends the
 * process.
 */
package org.cocos2dx.lib;

import android.os.Process;
import android.util.Log;

public class Cocos2dxHelper {
	static final String TAG = "Cocos2dx";

	public static void end() {
		Log.d(TAG, "end");
	}

	public static void terminateProcess() {
		Log.d(TAG, "terminateProcess");
		Process.killProcess(Process.myPid());
	}

	public static void onResume() {
		Log.d(TAG, "onResume");
	}

	public static void onPause() {
		Log.d(TAG, "onPause");
	}
}
