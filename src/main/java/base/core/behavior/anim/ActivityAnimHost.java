/*
 * Implemented by an Activity that applies its own transition animation.
 */
package base.core.behavior.anim;

/**
 * 带切换动画的Activity
 */
public interface ActivityAnimHost {

    void withActivityAnim();
}
