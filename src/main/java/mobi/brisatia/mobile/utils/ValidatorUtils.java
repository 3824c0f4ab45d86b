package mobi.brisatia.mobile.utils;

/** Input checks. */
public class ValidatorUtils {

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean validateMobile(String mobile) {
        // There is no trimming and no country prefix, so " 13800000000" and "+8613800000000" both
        // fail.
        return mobile != null && mobile.matches("1\\d{10}");
    }
}
