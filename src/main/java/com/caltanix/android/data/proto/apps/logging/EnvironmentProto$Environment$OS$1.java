/*
 * Maps a wire-format enum number to its OS constant by delegating to OS.valueOf, so unrecognised
 * numbers yield null.
 */
package com.caltanix.android.data.proto.apps.logging;

import com.google.protobuf.Internal;

final class EnvironmentProto$Environment$OS$1 implements Internal.EnumLiteMap<EnvironmentProto$Environment$OS> {
    EnvironmentProto$Environment$OS$1() {
    }

    @Override
    public EnvironmentProto$Environment$OS findValueByNumber(int number) {
        return EnvironmentProto$Environment$OS.valueOf(number);
    }
}
