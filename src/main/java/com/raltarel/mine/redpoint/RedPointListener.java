package com.raltarel.mine.redpoint;

/**
 * Told when a red point turns visible or hidden.
 */
public interface RedPointListener {
    /**
     * Called only on a change from hidden to shown.
     */
    void onShown();

    void onHidden();
}
