/*
 * Stand-in for the cocos2d-x engine's Cocos2dxActivity, which is not part of this project: a plain
 * Activity. The game's activity uses only what Activity itself gives.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
}
