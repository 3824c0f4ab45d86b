/*
 * Shared constants: three result and parameter string keys, one crop image path key and seven
 * integer request codes, declared once so every caller compares identical values.
 */
package com.alrevel.common.image;

public class ImageConstants {

    public static final String SELECT_PARAMS_KEY = "select_params";
    public static final String RESULT_SINGLE_KEY = "result_single";
    public static final String RESULT_MULTI_KEY = "result_multi";
    /**
     * Request codes run in one hexadecimal block, 0x9901 to 0x9907, so each is distinct from the
     * others.
     */
    public static final int REQUEST_CODE_1 = 0x9901;
    public static final int REQUEST_CODE_2 = 0x9902;
    public static final int REQUEST_CODE_3 = 0x9903;
    public static final int REQUEST_CODE_4 = 0x9904;
    public static final int REQUEST_CODE_5 = 0x9905;
    public static final int REQUEST_CODE_6 = 0x9906;
    public static final String CROP_IMAGE_PATH_KEY = "crop_image_path";
    public static final int REQUEST_CODE_7 = 0x9907;
    
}
