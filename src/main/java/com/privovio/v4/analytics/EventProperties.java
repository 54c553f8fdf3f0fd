/*
 * Small key/value bag serialised as a JSON object, whose text becomes the label of analytics hits.
 * Keys and values are both stored as strings, and a later put with the same key replaces the
 * earlier value.
 */
package com.privovio.v4.analytics;

import org.json.JSONException;
import org.json.JSONObject;

public final class EventProperties {

   public static EventProperties of(Object... keysAndValues) {
      EventProperties properties = new EventProperties();
      // An odd argument count is ignored entirely and yields empty properties, so of("id") gives
      // {}, while of("id", 7) gives {"id":"7"}.
      if(keysAndValues.length % 2 == 0) {
         for (int i = 0, lastIndex = keysAndValues.length - 1; i < lastIndex; i += 2) {
            String key = String.valueOf(keysAndValues[i]);
            String value = String.valueOf(keysAndValues[i + 1]);
            properties.put(key, value);
         }
      }
      return properties;
   }

   private final JSONObject json = new JSONObject();

   public void put(String key, Object value) {
      try {
         json.put(String.valueOf(key), String.valueOf(value));
      } catch (JSONException e) {
      }
   }

   @Override
   public String toString() {
      return json.toString();
   }
}
