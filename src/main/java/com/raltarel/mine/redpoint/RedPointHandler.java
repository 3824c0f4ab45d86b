package com.raltarel.mine.redpoint;

/**
 * One named red point. It is shown while it is set itself or any point under it is shown.
 */
public interface RedPointHandler {
    void show();

    /**
     * Clears only this point's own flag; a shown child keeps it visible.
     */
    void hide();

    boolean isShown();

    void setListener(RedPointListener listener);

    void clearListener();
}
