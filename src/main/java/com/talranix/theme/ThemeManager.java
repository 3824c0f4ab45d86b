/*
 * Lazily created singleton that builds a theme for a numeric type. Unknown type values fall back
 * to LightTheme.
 */
package com.talranix.theme;

import android.content.Context;

public class ThemeManager {
    private Context context;
    private static ThemeManager instance;
    public final static int TYPE_LIGHT = 0;
    public final static int TYPE_DARK = 1;

    private ThemeManager (Context context){
        this.context=context;
    }

    /**
     * Only the first call's context is kept; later arguments are ignored.
     */
    public static ThemeManager getInstance( Context context ){
        if( instance ==null )
            instance = new ThemeManager(context);
        return instance;
    }

    /**
     * Builds a new theme on each call.
     */
    public BaseTheme getTheme( int  themeType ){
        if(themeType == TYPE_LIGHT )
            return new LightTheme(context);
        else if ( themeType == TYPE_DARK )
            return  new DarkTheme(context);
        else
            return new LightTheme(context);
    }
}
