package com.privovio.v4.utils.protectcheck;

/* package */ class ProtectStateSwitchMap {
}
