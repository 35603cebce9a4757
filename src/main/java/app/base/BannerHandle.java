/*
 * Lifecycle contract that a banner wrapper exposes to callers.
 */
package app.base;

/**
 * 横幅广告句柄
 */
public interface BannerHandle {

    void destroy();

    void pause();

    void resume();
}
