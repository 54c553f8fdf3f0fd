/*
 * Ways an animator set accepts children: all together, or ordered through a builder.
 */
package com.privovio.v4.utils.animation;

import java.util.List;

public interface MultiAnimatorPlayer {

    void playTogether(BaseAnimator... animators);

    void playTogether(List<BaseAnimator> animators);

    AnimatorBuilder play(BaseAnimator animator);

}
