/*
 * Shared constants: two numeric limits, three mode values, three contract symbol strings and one
 * static type marker, with no logic.
 */
package com.raltarel.constants;

public class ContractTypes {
    public static final int LIMIT_SMALL = 100;
    public static final int LIMIT_LARGE = 1000;

    public static final int MODE_NONE = 0;
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;

    public static final String MAG_TD = "mAu(T+D)";
    public static final String AG_TD = "Ag(T+D)";
    public static final String AU_TD = "Au(T+D)";

    public static final String STATIC_TYPE = "static";

}
