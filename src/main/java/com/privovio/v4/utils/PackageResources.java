/*
 * Looks up resources of another installed package by resource name and type. When the package or
 * name cannot be resolved, it falls back to 0, null or a default passed in by the caller. The
 * string and dimension helpers first resolve an identifier through getResourceId, then fetch that
 * package's Resources again to read the value.
 */
package com.privovio.v4.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;

public final class PackageResources {

    /**
     * Returns 0 when the package is missing or when getIdentifier finds no such name and type; the
     * helpers below test for exactly that value.
     */
    public static int getResourceId(Context context, String packageName, String resourceName, ResourceType resourceType) {
        Resources resources = getPackageResources(context, packageName);
        if (resources != null) {
            return resources.getIdentifier(resourceName, resourceType.typeName, packageName);
        }
        return 0;
    }

    /**
     * A null PackageManager and a package that is not installed both give null, because the
     * NameNotFoundException is swallowed here.
     */
    public static Resources getPackageResources(Context context, String packageName) {
        Resources resources = null;
        PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
            try {
                resources = packageManager.getResourcesForApplication(packageName);
            } catch (PackageManager.NameNotFoundException e) {
                new StringBuilder("Package (").append(packageName).append(") was not found.");
            }
        }
        return resources;
    }

    public static String getStringFromPackage(Context context, String packageName, String resourceName, String defaultValue) {
        int resourceId = getResourceId(context, packageName, resourceName, ResourceType.STRING);
        if (resourceId != 0) {
            Resources resources = getPackageResources(context, packageName);
            if (resources != null) {
                defaultValue = resources.getString(resourceId);
            }
        }
        return defaultValue;
    }

    /**
     * A found value is converted to pixels by that package's Resources, but a missing one returns
     * defaultValue as given, with no conversion.
     */
    public static int getDimensionFromPackage(Context context, String packageName, String resourceName, int defaultValue) {
        int resourceId = getResourceId(context, packageName, resourceName, ResourceType.DIMENSION);
        if (resourceId != 0) {
            Resources resources = getPackageResources(context, packageName);
            if (resources != null) {
                defaultValue = resources.getDimensionPixelSize(resourceId);
            }
        }
        return defaultValue;
    }

}
