package com.privovio.v4.utils.animation;

/* package */ class AnimatorSetDefaults {
}
