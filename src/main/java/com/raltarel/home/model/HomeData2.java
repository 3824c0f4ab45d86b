/*
 * An empty type with no fields or methods of its own.
 */
package com.raltarel.home.model;

public class HomeData2 {
}
