/*
 * Finds displays tied to packages reported by the native layer and reports them to a listener.
 * Package names come from a comma-separated native string and are matched against each display's
 * lowercase text or owning package. Static state (context and the callback) is shared with the
 * display listener, so monRmControl must set a callback before display events arrive. All
 * detection is skipped below API 17, where the empty set is returned.
 */
package com.solrelia.smartmedic;

import android.app.Activity;
import android.content.Context;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.view.Display;

import com.solrelia.smartmedic.core.SmartMedicJni;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

public class ManagerController {

	private static final String TAG = ManagerController.class.getSimpleName();
	/**
	 * Shared static, overwritten by every constructor call and by monRmControl; the display
	 * listener uses the latest value.
	 */
	private static Context context;
	private static double intAcceleration = 0.0;
	private static SensorEventListener ACCListener;
	private static SensorManager sm;
	/**
	 * Receives onCompleted(200) when a display event finds a matching package.
	 */
	private static RmListener DisplayListenerCallback = null;
	/**
	 * Prevents registering the listener twice; it is cleared when monitoring stops.
	 */
	private static boolean IsCallbackReg = false;

	public interface CkRmActivityListener {
		public void onDetected(String pkgName, Activity activity);

	}

	public ManagerController(Context ctx) {
		context = ctx;
	}

	/**
	 * Returns "" when the native library is not loaded; otherwise returns the native result
	 * unchanged.
	 */
	public String checkRmAllPkg(Context appctx) {
		SmartMedicJni sdk = new SmartMedicJni(appctx.getApplicationContext(), null);

		VLog.d(TAG, "checkRmAllPkg() - SmartMedicJni.loaded: " + SmartMedicJni.loaded);
		String rinfo = "";
		if (SmartMedicJni.loaded) {
			rinfo = sdk.checkRmAllPkg();
		}
		return rinfo;
	}

	/**
	 * Splits the native string on commas, so "a,b" gives ["a","b"] and "" gives [""]; callers
	 * therefore skip empty entries. Returns an empty array when the library is not loaded.
	 */
	public static String[] getDetectedPkgInfo(Context appctx) {
		VLog.d(TAG, "getDetectedPkgInfo() - SmartMedicJni.loaded: " + SmartMedicJni.loaded);
		String[] pkglist = {};
		SmartMedicJni sdk = new SmartMedicJni(appctx.getApplicationContext(), null);
		if (SmartMedicJni.loaded) {
			String detectPkgsInfo = sdk.getDetectedPkgInfo();
			VLog.d(TAG, "detectPkgsInfo : " + detectPkgsInfo);
			String[] infos = detectPkgsInfo.split(",");
			return infos;
		}
		return pkglist;
	}

	public static Set<String> CheckRmControl(Context appctx) {
		Set<String> rmlist = new HashSet<String>();
		try {
			if(Build.VERSION.SDK_INT >= 17) {
				DisplayManager dm = (DisplayManager) appctx.getSystemService(Context.DISPLAY_SERVICE);
				Display[] displays = dm.getDisplays();
				for (Display dp : displays) {
					VLog.d(TAG, "display flag : " + dp.getFlags());
					VLog.d(TAG, "display info : " + dp.toString());
					// Flags must equal exactly 2 (FLAG_SECURE) or 8 (FLAG_PRESENTATION); a display
					// with both, value 10, does not match.
					if (dp.getFlags() == 2 || dp.getFlags() == 8) {
						String dpinfo = dp.toString().toLowerCase();

						String[] pkglist = getDetectedPkgInfo(appctx);
						String ownerPkgName = "";
						try {
							// Looked up reflectively. Any failure is swallowed and leaves the
							// owner empty, so matching relies on the display text alone.
							Method method = dp.getClass().getDeclaredMethod("getOwnerPackageName");
							ownerPkgName = (String) method.invoke(dp);
						} catch (Exception e) {
						}

						VLog.d(TAG, "ownerPkgName : " + ownerPkgName);

						if (pkglist != null && pkglist.length > 0) {
							for (String pn : pkglist) {
								if (pn == null || pn.equals("")) {
									continue;
								}
								// A package matches by substring of the lowercase display
								// description, or by case-insensitive equality with the display
								// owner.
								if (dpinfo.contains(pn.toLowerCase()) || (ownerPkgName != null && ownerPkgName.toLowerCase().equals(pn.toLowerCase()))) {
									rmlist.add(pn);
								}
							}
						}
					}
				}
			}

		} catch (Exception e) {
		}
		// Any exception in the outer block is swallowed, so the set holds whatever matched before
		// it was thrown.
		return rmlist;
	}

	/**
	 * Checks only presentation-category displays and matches by display text alone, without owner
	 * lookup or the exact-flag test.
	 */
	public static Set<String> CheckMir(Context appctx) {
		Set<String> rmlist = new HashSet<String>();

		if(Build.VERSION.SDK_INT >= 17) {
			DisplayManager dm = (DisplayManager) appctx.getSystemService(Context.DISPLAY_SERVICE);
			final String DISPLAY_CATEGORY_PRESENTATION = "android.hardware.display.category.PRESENTATION";
			Display[] displays = dm.getDisplays(DISPLAY_CATEGORY_PRESENTATION);
			if (displays.length > 0) {
				for (Display dp : displays) {
					VLog.d(TAG, "display info : " + dp.toString());

					String dpinfo = dp.toString().toLowerCase();

					String[] pkglist = getDetectedPkgInfo(appctx);
					if (pkglist != null && pkglist.length > 0) {
						for (String pn : pkglist) {
							if (pn.equals("")) {
								continue;
							}
							if (dpinfo.contains(pn.toLowerCase())) {
								rmlist.add(pn);
							}

						}
					}
				}
			}
		}

		return rmlist;
	}

	/**
	 * The callback and context are replaced on every call, including stop calls. Start registers
	 * once while the flag is clear; stop always unregisters and clears the flag.
	 */
	public static void monRmControl(Context appctx, boolean monstart, RmListener callback) {

		DisplayListenerCallback = callback;
		context = appctx;

		try {
			if(Build.VERSION.SDK_INT >= 17) {
				DisplayManager dm = (DisplayManager) appctx.getSystemService(Context.DISPLAY_SERVICE);

				if (monstart && IsCallbackReg == false) {
					IsCallbackReg = true;
					dm.registerDisplayListener(
							mDisplayListener
							, null
					);
				} else if (!monstart) {
					IsCallbackReg = false;
					dm.unregisterDisplayListener(mDisplayListener
					);
				}
			}
		} catch (Exception e) {
		}

	}


	/**
	 * Display ids above 0 exclude the default display. Add and remove events both rescan all
	 * displays and notify only when a match remains; change events are ignored.
	 */
	public static DisplayManager.DisplayListener mDisplayListener = new DisplayManager.DisplayListener() {
		@Override
		public void onDisplayAdded(int displayId) {
			if (displayId > 0) {
				if (CheckRmControl(context).isEmpty() == false) {
					DisplayListenerCallback.onCompleted(200);
				}
			}
		}

		@Override
		public void onDisplayRemoved(int displayId) {
			if (displayId > 0) {
				if (CheckRmControl(context).isEmpty() == false) {
					DisplayListenerCallback.onCompleted(200);
				}
			}

		}

		@Override
		public void onDisplayChanged(int displayId) {
		}
	};


}
