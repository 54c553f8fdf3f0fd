/*
 * Reads a packaged asset as text, and parses that text as a JSON object when asked. The JSON
 * method builds on the text method, so both handle lines the same way.
 */
package com.privovio.v4.utils;

import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public final class AssetReader {

    public static String readAssetText(final Resources resources, final String asset)
            throws IOException {
        InputStream iStream = resources.getAssets().open(asset);
        BufferedReader reader = new BufferedReader(new InputStreamReader(iStream));
        StringBuilder builder = new StringBuilder();
        String line;
        // readLine drops line terminators, and lines are appended with no separator, so an asset
        // with lines "a" and "b" comes back as "ab".
        while ((line = reader.readLine()) != null) {
            builder.append(line);
        }
        return builder.toString();
    }

    public static JSONObject readAssetJson(final Resources resources, final String asset)
            throws IOException, JSONException {
        return new JSONObject(readAssetText(resources, asset));
    }
}
