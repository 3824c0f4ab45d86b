package com.teldetra.holder;

/**
 * An on/off event on RxBus: false turns the quiz room's chat input off.
 */
public class BooleanFlag {
    /**
     * Read directly by subscribers; its default is false.
     */
    public boolean enabled;
}
