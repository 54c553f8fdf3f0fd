package com.google.nestjson.stream;

import com.google.nestjson.internal.JsonReaderInternalAccess;
import com.google.nestjson.internal.bind.JsonTreeReader;

/**
 * Access to move a current name in a {@code JsonReader} into a value position.
 */
final class b extends JsonReaderInternalAccess {
  @Override
  public void promoteNameToValue(JsonReader reader) {
    // Tree readers keep their own state, so they do the promotion themselves.
    if (reader instanceof JsonTreeReader) {
      ((JsonTreeReader) reader).promoteNameToValue();
    } else {
      int p = reader.peeked;
      // When nothing has been peeked yet, a token is peeked first so the checks below see a real
      // state.
      if (p == 0) {
        p = JsonReader.access$1200(reader);
      }
      // turn the peeked name state into the matching value state
      if (p == 13) {
        reader.peeked = 9;
      } else if (p == 12) {
        reader.peeked = 8;
      } else if (p == 14) {
        reader.peeked = 10;
      } else {
        // Any other state is not a name, so promotion is refused.
        throw new IllegalStateException("Expected a name but was "
            + reader.peek() + "  at line " + reader.getLineNumber()
            + " column " + reader.getColumnNumber());
      }
    }
  }
}
