package com.raltarel.quote.theme;

/**
 * Stores style-related values pertaining to chart appearance.
 */
public class ChartTheme
{
    /** The grid color. */
    public static int colorGrid = 0xFF363D4C;
    
    /** The width of the main line. */
    public static float lineWidthMain = 2f;
    
    /** The width of the second line. */
    public static float lineWidthSecond = 2f;
    
    /** The width of the third line. */
    public static float lineWidthThird = 2f;
    
    /** The text size. */
    public static float textSize = 9f;
    
    /** The color of the background. */
    public static int colorBackground = 0xFFE64560;
    
    /** The color of the axis. */
    public static int colorAxis = 0xFF1EBF61;
    
    /** The rise color. */
    public static int colorRise = 0xFF5C5F66;
    
    /** The fall color. */
    public static int colorFall = 0xFF343B4A;
    
    /** The alternative fall color. */
    public static int colorFallAlt = 0xFF343B4A;

    /** The flat color (no change). */
    public static int colorFlat = 0xFF999999;
                                                 
    /** The color of labels. */
    public static int colorLabel = 0xFF4E74C1;
    
    /** The color of marker label. */
    public static int colorMarker = 0xFFC77B16;
    
    /** The scale X. */
    public static float scaleX = 1f;
    
    /** The scale Y. */
    public static float scaleY = 1f;
    
    /** The scale Z. */
    public static float scaleZ = 1f;
    
    /** The color of the first line. */
    public static int colorLine1 = 0xFF177EE6;
    
    /** The color of the second line. */
    public static int colorLine2 = 0xFFC77B16;
    
    /** The color of the third line. */
    public static int colorLine3 = 0xFFC70B16;
    
    /** The color of the fourth line. */
    public static int colorLine4 = 0xFFC77BF6;
    
    /** The color of highlights. */
    public static int colorHighlight = 0xFF077B16;
}
