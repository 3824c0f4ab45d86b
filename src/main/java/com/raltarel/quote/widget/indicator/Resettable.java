/*
 * Declares a single reset operation for objects whose state can be cleared.
 */
package com.raltarel.quote.widget.indicator;

public interface Resettable {
    void reset();
}
