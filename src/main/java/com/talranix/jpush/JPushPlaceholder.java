/*
 * An empty class in the push package; it declares no members.
 */
package com.talranix.jpush;

public class JPushPlaceholder {
}
