/*
 * Holds the key for the contract in both the launching Intent and the fragment arguments.
 */
package com.raltarel.quote.optimize;

public class IntentKeys {
    public final static String CONTRACT_KEY = "contract_key";
}
