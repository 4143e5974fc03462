/*
 * Stand-in for Fabric (Twitter's SDK platform, shut down; its servers no longer answer). Keeps
 * the kits started with it.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Fabric {
	static final List<Object> kits = new ArrayList<Object>();

	public static synchronized void with(Context context, Object... kits) {
		for (Object kit : kits) {
			Fabric.kits.add(kit);
			Log.i("Fabric", "kit " + kit.getClass().getSimpleName());
		}
	}
}
