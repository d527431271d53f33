package com.elnetix.coresocial;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBitmapFactory;

/**
 * Robolectric's BitmapFactory throws on a null stream, where Android's returns null, as
 * getBitmapFromAsset relies on for a path that is not an asset.
 */
@Implements(BitmapFactory.class)
public class ShadowAndroidBitmapFactory extends ShadowBitmapFactory {
	@Implementation
	protected static Bitmap decodeStream(InputStream is) {
		return is == null ? null : ShadowBitmapFactory.decodeStream(is);
	}
}
