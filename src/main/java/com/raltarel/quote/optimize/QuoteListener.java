/*
 * Declares a listener type with no methods to implement.
 */
package com.raltarel.quote.optimize;

public interface QuoteListener {
}
