/*
 * Tracks which NavigationTarget the app shows and keeps it in step with a MenuDrawer: opening or
 * closing the drawer maps the current target to its drawer or non-drawer counterpart. Every target
 * change goes through setState, which tells each registered listener and then the focus manager.
 * The selected device, structure name and drawer preference are stored in default
 * SharedPreferences, tagged with the app version name and wiped when that name changes. The
 * current target is kept only in a Bundle, as an enum ordinal. The constructor loads preferences,
 * registers with the drawer, then restores the Bundle target without notifying anyone.
 */
package com.privovio.v4.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.caltanix.android.R;
import com.privovio.v4.data.account.ProductKeyPair;
import com.privovio.v4.data.cloud.state.DeviceType;
import com.privovio.v4.drawer.menudrawer.MenuDrawer;
import com.privovio.v4.drawer.menudrawer.MenuDrawerListener;
import com.privovio.v4.utils.accessibility.AccessibilityFocusManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Encapsulates the navigation state of the app.  These states are encoded by the
 * {@link com.privovio.v4.utils.NavigationTarget} enum.
 *
 * Reports state changes to listeners.
 */

public class DrawerStateManager implements MenuDrawerListener {
	// State
	private NavigationTarget state = NavigationTarget.DECK;

	private ProductKeyPair productKeyPair;
	private String structureName;
	private boolean drawerPreferred;

	/**
	 * Listeners are notified in registration order, and addListener keeps this list free of
	 * duplicates.
	 */
	private List<DrawerStateListener> listeners = new ArrayList<DrawerStateListener>();

	// App version the preferences were saved with
	private String appVersion;

	// Owned objects
	private Context context;
	/**
	 * May be null; every use checks for null before touching it.
	 */
	private MenuDrawer menuDrawer;
	/**
	 * Optional; setState skips focus updates while it is null.
	 */
	private AccessibilityFocusManager focusManager = null;


	/**
	 * The order below matters: loadFromPreferences needs the context field already set, and
	 * restoreState runs last so a saved target overrides the DECK default. restoreState only
	 * assigns the field, so call reapplyState once listeners are attached to broadcast the
	 * restored target.
	 */
	public DrawerStateManager(Context context, MenuDrawer menuDrawer, AccessibilityFocusManager focusManager, Bundle savedInstanceState) {
		this.context = context;
		this.focusManager = focusManager;

		loadFromPreferences();
		this.attachMenuDrawer(menuDrawer);
		restoreState(savedInstanceState);
	}



	// MenuDrawerListener Implementation
	@Override
	public void onOffsetChanged(float offsetPixels) {
	}

	@Override
	public void onDrawerStateChanged(int oldPosition, int position) {
		// Repeated reports of the same position are ignored, and positions other than the two
		// handled below change nothing.
		if (position != oldPosition) {
			// drawer open
			if (position == 8) {
				// Listeners hear about visibility before the state change that follows.
				for (DrawerStateListener listener : listeners) {
					listener.onDrawerVisibilityChanged(true);
				}

				if (menuDrawer != null) {
					menuDrawer.getMenuView().setFocusable(true);
				}

				// Opening keeps the current family: either diamond target becomes DIAMOND_DRAWER
				// and either topaz target becomes TOPAZ_DRAWER. Anything else becomes DECK_DRAWER;
				// for example, TOPAZ_ZILLA becomes TOPAZ_DRAWER.
				if (state == NavigationTarget.DIAMOND_ZILLA || state == NavigationTarget.DIAMOND_DRAWER) {
					setState(NavigationTarget.DIAMOND_DRAWER);
				} else if (state == NavigationTarget.TOPAZ_ZILLA || state == NavigationTarget.TOPAZ_DRAWER) {
					setState(NavigationTarget.TOPAZ_DRAWER);
				} else {
					setState(NavigationTarget.DECK_DRAWER);
				}
			// drawer closed
			} else if (position == 0) {
				for (DrawerStateListener listener : listeners) {
					listener.onDrawerVisibilityChanged(false);
				}

				if (menuDrawer != null) {
					menuDrawer.getMenuView().setFocusable(false);
				}

				// Closing reverses the opening mapping, so DIAMOND_DRAWER returns to DIAMOND_ZILLA
				// and DECK_DRAWER falls back to DECK.
				if (state == NavigationTarget.DIAMOND_DRAWER || state == NavigationTarget.DIAMOND_ZILLA) {
					setState(NavigationTarget.DIAMOND_ZILLA);
				} else if (state == NavigationTarget.TOPAZ_DRAWER || state == NavigationTarget.TOPAZ_ZILLA) {
					setState(NavigationTarget.TOPAZ_ZILLA);
				} else {
					setState(NavigationTarget.DECK);
				}
			}
		}
	}


	// Deconstructed state
	public String getStructureName() {
		return structureName;
	}

	public DeviceType getProductType() {
		// Null when no device has been selected or loaded.
		return productKeyPair == null ? null : productKeyPair.getProduct();
	}

	public String getDeviceType() {
		// Returns the product's string value, the same form written under the device_type
		// preference key.
		return productKeyPair != null ? productKeyPair.getProduct().value : null;
	}

	public String getDeviceKey() {
		return productKeyPair != null ? productKeyPair.getKey() : null;
	}

	public boolean isDrawerPreferred() {
		return drawerPreferred;
	}


	// Direct mutation (use sparingly)
	public DrawerStateManager setProductKeyPair(ProductKeyPair productKeyPair) {
		this.productKeyPair = productKeyPair;
		return this;
	}

	public DrawerStateManager setStructureName(String structureName) {
		this.structureName = structureName;
		return this;
	}

	public DrawerStateManager setDrawerPreferred(boolean drawerPreferred) {
		this.drawerPreferred = drawerPreferred;
		return this;
	}


	// Preferences Persistence
	private static String getAppVersionName(Context context) {
		final PackageManager pm = context.getPackageManager();
		try {
			// Flag 0 requests no extra package details; only versionName is read.
			PackageInfo pkgInfo = pm.getPackageInfo(context.getPackageName(), 0);
			return pkgInfo.versionName;

		} catch (final PackageManager.NameNotFoundException ex) {
			// Callers treat null as an unknown version: loading then clears preferences and saving
			// writes nothing.
			return null;
		}
	}

	private static boolean readDrawerPreference(SharedPreferences sharedPreferences, Context context) {
		// Phones always read false, whatever is stored, so the drawer preference only has effect
		// on tablets.
		return isTablet(context) ? sharedPreferences.getBoolean("drawer", false) : false;
	}

	public static boolean isTablet(Context context) {
		return context.getResources().getBoolean(R.bool.is_tablet);
	}

	private static void writeDrawerPreference(SharedPreferences.Editor editor, Context context, boolean drawerPreferred) {
		// On phones the stored key is left untouched rather than removed.
		if (isTablet(context)) {
			editor.putBoolean("drawer", drawerPreferred);
		}
	}

	// Overwrite the in-memory values with preference backed values
	// Clears the preferences if the app version changed since they were saved
	private void loadFromPreferences() {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		String oldVersionName = sharedPreferences.getString("version_code", "");

		String appVersionName = getAppVersionName(context);
		// A missing version name, or one that differs from the stored one, discards all saved
		// values and leaves the fields at their defaults (null and false).
		if (appVersionName == null || false == appVersionName.equals(oldVersionName)) {
			clearPreferences(context);

		} else {
			String type = sharedPreferences.getString("device_type", null);
			String key  = sharedPreferences.getString("device_key", null);
			String structureName = sharedPreferences.getString("structure", null);
			boolean drawerPref = readDrawerPreference(sharedPreferences, context);

			ProductKeyPair productKeyPair = new ProductKeyPair(DeviceType.fromString(type), key);

			// Success!
			this.appVersion = oldVersionName;
			this.structureName = structureName;
			this.productKeyPair = productKeyPair;
			this.drawerPreferred = drawerPref;
		}
	}

	/**
	 * Writes nothing when the version name cannot be read, so values are never saved without the
	 * tag that loadFromPreferences checks.
	 */
	public void saveToPreferences(Context context) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();

		String appVersionName = getAppVersionName(context);
		if (appVersionName != null) {
			// Storing the current version name makes the next load accept these values.
			putOrRemove(editor, "version_code", appVersionName);
			putOrRemove(editor, "device_type", getDeviceType());
			putOrRemove(editor, "device_key", getDeviceKey());
			putOrRemove(editor, "structure", getStructureName());
			writeDrawerPreference(editor, context, isDrawerPreferred());

			AndroidUtils.applyOrCommit(editor);
		}
	}

	/**
	 * Null removes the key, so a cleared field is not read back from an earlier save.
	 */
	private void putOrRemove(SharedPreferences.Editor editor, String key, String value) {
		if (value != null) {
			editor.putString(key, value);
		} else {
			editor.remove(key);
		}
	}

	/**
	 * Removes every key this class writes, including the tablet-only drawer flag.
	 */
	public static void clearPreferences(Context context) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();

		editor.remove("version_code");
		editor.remove("device_type");
		editor.remove("device_key");
		editor.remove("structure");
		editor.remove("drawer");
		AndroidUtils.applyOrCommit(editor);
	}


	/**
	 * Registers this manager with the drawer so its open and close reports reach
	 * onDrawerStateChanged; passing null just clears the field.
	 */
	public void attachMenuDrawer(MenuDrawer menuDrawer) {
		this.menuDrawer = menuDrawer;

		if (this.menuDrawer != null) {
			this.menuDrawer.setMenuDrawerListener(this);
		}
	}


	/**
	 * Broadcasts the unchanged target again, so listeners and focus views added after the last
	 * change catch up.
	 */
	public void reapplyState() {
		setState(state);
	}

	public void setState(NavigationTarget newState) {
		// The field is assigned before notifying, so a listener that calls back into this manager
		// sees the new target.
		state = newState;

		// Listeners must not add or remove listeners inside this callback: changing the ArrayList
		// mid-iteration throws ConcurrentModificationException.
		for (DrawerStateListener listener : listeners) {
			listener.onStateChanged(state);
		}

		// Read through the getter, so a manager swapped in by setFocusManager takes effect on the
		// next change.
		AccessibilityFocusManager focusManager = getFocusManager();

		if (focusManager != null)
    		focusManager.updateFocusability(state);
	}

	public void addListener(DrawerStateListener listener) {
		// contains compares with equals, so adding the same listener twice keeps a single entry.
		if (false == listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public boolean removeListener(DrawerStateListener listener) {
		// Returns false when the listener was not registered.
		return listeners.remove(listener);
	}


	// Save/Restore
	public void saveState(Bundle outState) {
		if (outState != null) {
			// Stored as the enum ordinal, so reordering the NavigationTarget constants would make
			// a saved ordinal restore a different target.
			outState.putInt("NestAppStateKey", state.ordinal());
		}
	}

    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
    		// -1 marks a missing key, which leaves the current target unchanged.
    		int stateId = savedInstanceState.getInt("NestAppStateKey", -1);
			if (stateId >= 0) {
        		state = NavigationTarget.values()[stateId];
			}
    	}
    }

    // focus management methods
    public AccessibilityFocusManager getFocusManager() {
    	return focusManager;
    }

    public void setFocusManager(AccessibilityFocusManager focusManager) {
    	this.focusManager = focusManager;
    }
}
