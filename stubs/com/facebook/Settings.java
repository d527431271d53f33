/*
 * Stand-in for the Facebook SDK's Settings: the stand-in has no platform to be compatible with,
 * so the setting is only logged under the tag "Facebook".
 */
package com.facebook;

import android.util.Log;

public final class Settings {
	public static void setPlatformCompatibilityEnabled(boolean enabled) {
		Log.d("Facebook", "platform compatibility " + enabled);
	}
}
