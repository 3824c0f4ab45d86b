/*
 * Alternative palette for the same inherited BaseTheme fields, read once from color resources in
 * the constructor. It assigns fewer fields than DarkTheme. biasColors, dmaColors, the tick and tab
 * arrays, and the mask, divider and hint colors keep whatever BaseTheme gives them. Several arrays
 * are also shorter, so index-based drawing must check lengths.
 */
package com.talranix.theme;

import android.content.Context;
import android.content.res.Resources;

import com.dormelia.jindashi.R;

public class LightTheme extends BaseTheme {


    /**
     * Stored for later use; the constructor reads resources straight from its argument.
     */
    protected Context context;

    public LightTheme(Context context) {
        super(context);
        this.context = context;
        Resources res = context.getResources();
        backgroundColor =  res.getColor(R.color.color_363d4c);
        gridColor =  res.getColor(R.color.color_343b4a);
        borderColor =  res.getColor(R.color.color_343b4a);
        axisTextColor=  res.getColor(R.color.text_color_5c5f66);
        priceLineColor = res.getColor(R.color.line_blue);
        averageLineColor = res.getColor(R.color.line_yellow);
        riseColor = res.getColor(R.color.red);
        fallColor = res.getColor(R.color.green1);
        crossLineColor = res.getColor(R.color.line_yellow);

        highlightTextColor = res.getColor(R.color.text_color_177ee6);
        timeLineColor = res.getColor(R.color.line_blue);
        titleTextColor = res.getColor(com.teldetra.R.color.white);
        secondaryTextColor = res.getColor(R.color.text_color_5c5f66);
        riseTextColor = res.getColor(R.color.red);
        fallTextColor= res.getColor(R.color.green1);
        // Must follow the three text colors it copies. Index order is rise, fall, secondary.
        priceColors = new int[]{riseTextColor, fallTextColor, secondaryTextColor};

        maColors = new int[]{res.getColor(com.teldetra.R.color.white),  res.getColor(R.color.color_f1af2e), res.getColor(R.color.color_d9542a)};
        // Three entries here against four in DarkTheme, so BOLL drawing must not assume a fourth
        // color.
        bollColors = new int[]{res.getColor(R.color.color_cc9752), res.getColor(R.color.color_2e7599), res.getColor(R.color.color_be7acc)};


        macdColors = new int[]{res.getColor(R.color.red),res.getColor(R.color.green1)};
        kdjColors = new int[]{res.getColor(com.teldetra.R.color.white),res.getColor(R.color.color_ffff00),res.getColor(R.color.color_800080)};
        rsiColors= new int[]{res.getColor(com.teldetra.R.color.white),res.getColor(R.color.color_f59c0c),res.getColor(R.color.color_d9542a)};
        volumeColors = new int[]{res.getColor(R.color.red),res.getColor(R.color.green1)};
        wrColors = new int[]{res.getColor(com.teldetra.R.color.white),  res.getColor(R.color.color_f1af2e), res.getColor(R.color.color_d9542a)};
        cciColors = new int[]{res.getColor(com.teldetra.R.color.white),  res.getColor(R.color.color_f1af2e), res.getColor(R.color.color_d9542a)};
        psyColors = new int[]{res.getColor(com.teldetra.R.color.white),  res.getColor(R.color.color_f1af2e), res.getColor(R.color.color_d9542a)};
        // obv has two entries and roc one, fewer than DarkTheme's three each.
        obvColors = new int[]{res.getColor(com.teldetra.R.color.white),  res.getColor(R.color.color_f1af2e)};
        rocColors = new int[]{res.getColor(com.teldetra.R.color.white) };

        dmiColors = new int[]{res.getColor(com.teldetra.R.color.white),  res.getColor(R.color.color_f1af2e), res.getColor(R.color.color_d9542a),res.getColor(R.color.color_74bd4f)};
        trixColors = new int[]{res.getColor(com.teldetra.R.color.white),  res.getColor(R.color.color_f1af2e), res.getColor(R.color.color_d9542a),res.getColor(R.color.color_74bd4f)};
        vrColors = new int[]{res.getColor(com.teldetra.R.color.white) };
        arbrColors = new int[]{res.getColor(com.teldetra.R.color.white),  res.getColor(R.color.color_f1af2e)};
        cyrColors = new int[]{res.getColor(com.teldetra.R.color.white),  res.getColor(R.color.color_f1af2e)};
        // Four entries against six in DarkTheme, so indexes 4 and 5 do not exist in this theme.
        sidebarColors =new int[]{res.getColor(com.teldetra.R.color.white),res.getColor(R.color.grey),res.getColor(R.color.text_color_5c5f66),  res.getColor(R.color.color_tab_yellow)};

        // Same three resources as DarkTheme, so title bars match in both themes.
        titleBarColors = new int[]{res.getColor(R.color.home_background_color),res.getColor(R.color.title_bg_color),res.getColor(R.color.title_color)};
    }
}
