/*
 * Fills the chart and UI color fields inherited from BaseTheme, reading each value from app color
 * resources. All values are read once in the constructor. A changed resource only takes effect in
 * a new instance, such as the fresh one ThemeManager.getTheme builds on each call. Fields are
 * plain ints or int arrays whose index order the drawing code must share.
 */
package com.talranix.theme;

import android.content.Context;
import android.content.res.Resources;

import com.dormelia.jindashi.R;

public class DarkTheme extends BaseTheme {
    /**
     * super(context) runs first, so whatever BaseTheme sets for the fields assigned below is
     * overwritten here.
     */
    public DarkTheme(Context context) {
        super( context );
        Resources res = context.getResources();
        backgroundColor =  res.getColor(R.color.color_dedede);
        gridColor =  res.getColor(R.color.color_d6dce1);
        borderColor =  res.getColor(R.color.color_d6dce1);
        axisTextColor=  res.getColor(R.color.color_2e3033);
        priceLineColor = res.getColor(R.color.color_2e3033);
        averageLineColor = res.getColor(R.color.line_yellow);
        riseColor = res.getColor(R.color.red);
        fallColor = res.getColor(R.color.green1);
        crossLineColor = res.getColor(R.color.line_yellow);

        highlightTextColor = res.getColor(R.color.color_2e3033);
        timeLineColor = res.getColor(R.color.color_2e3033);
        titleTextColor = res.getColor(R.color.color_2e3033);
        secondaryTextColor = res.getColor(R.color.color_2e3033);
        riseTextColor = res.getColor(R.color.red);
        fallTextColor= res.getColor(R.color.green1);
        // Copies values assigned just above, so those lines must stay before it. Index order is
        // rise, fall, secondary.
        priceColors = new int[]{riseTextColor, fallTextColor, secondaryTextColor};

        // Indicator arrays differ in length: ma 3, boll 4, dma 2. Code reading them by index must
        // stay within each array's own length.
        maColors = new int[]{res.getColor(R.color.color_FF9700),  res.getColor(R.color.color_00B4FF), res.getColor(R.color.color_D900FF)};
        bollColors = new int[]{res.getColor(R.color.color_FF9700),  res.getColor(R.color.color_00B4FF), res.getColor(R.color.color_D900FF) , res.getColor(R.color.color_000EFF)};
        dmaColors = new int[]{res.getColor(R.color.color_FF9700),  res.getColor(R.color.color_00B4FF)};

        macdColors = new int[]{res.getColor(R.color.color_C80C0C),res.getColor(R.color.color_036906)};
        kdjColors = new int[]{res.getColor(R.color.color_FF9700),res.getColor(R.color.color_00B4FF),res.getColor(R.color.color_D900FF)};
        rsiColors= new int[]{res.getColor(R.color.color_FF9700),res.getColor(R.color.color_00B4FF),res.getColor(R.color.color_D900FF)};
        volumeColors = new int[]{res.getColor(R.color.color_C80A0A),res.getColor(R.color.color_036906)};
        wrColors = new int[]{res.getColor(R.color.color_FF9700),  res.getColor(R.color.color_00B4FF), res.getColor(R.color.color_D900FF)};
        biasColors = new int[]{res.getColor(R.color.color_FF9700),  res.getColor(R.color.color_00B4FF), res.getColor(R.color.color_D900FF)};
        cciColors = new int[]{res.getColor(R.color.color_FF9700),  res.getColor(R.color.color_00B4FF), res.getColor(R.color.color_D900FF)};
        psyColors = new int[]{res.getColor(R.color.color_FF9700),  res.getColor(R.color.color_00B4FF), res.getColor(R.color.color_D900FF)};
        obvColors = new int[]{res.getColor(R.color.color_FF9700),  res.getColor(R.color.color_00B4FF), res.getColor(R.color.color_D900FF)};
        rocColors = new int[]{res.getColor(R.color.color_FF9700),  res.getColor(R.color.color_00B4FF), res.getColor(R.color.color_D900FF)};
        // dmi and trix carry four entries, one more than most indicator arrays here.
        dmiColors = new int[]{res.getColor(R.color.color_FF9700),  res.getColor(R.color.color_00B4FF), res.getColor(R.color.color_D900FF),res.getColor(R.color.color_74bd4f)};
        trixColors = new int[]{res.getColor(R.color.color_FF9700),  res.getColor(R.color.color_00B4FF), res.getColor(R.color.color_D900FF),res.getColor(R.color.color_000EFF)};

        // vr has a single entry; arbr and cyr have two.
        vrColors = new int[]{res.getColor(R.color.color_FF9700) };
        arbrColors = new int[]{res.getColor(R.color.color_FF9700),  res.getColor(R.color.color_00B4FF)};
        cyrColors = new int[]{res.getColor(R.color.color_FF9700),  res.getColor(R.color.color_00B4FF)};

        //左列表，右侧边，指数及基金名称文字颜色，右侧边文字，右侧边选择颜色，悬浮在右侧边文字填充颜色
        sidebarColors = new int[]{res.getColor(com.teldetra.R.color.white),res.getColor(R.color.grey),res.getColor(R.color.text_color_5c5f66),res.getColor(R.color.color_d7a101),  res.getColor(R.color.color_242833),res.getColor(R.color.color_737780)};
        //背景色,标题背景色,标题字体颜色
        titleBarColors = new int[]{res.getColor(R.color.home_background_color),res.getColor(R.color.title_bg_color),res.getColor(R.color.title_color)};
        //行情逐笔买，卖选中框颜色,右侧边悬浮框背景色，右侧边文字颜色
        tickSelectionColors = new int[]{res.getColor(R.color.color_C80A0A),res.getColor(R.color.color_036906),res.getColor(R.color.color_2e3033)};
        // Indexes 0 and 1 reuse the red and green1 resources that riseTextColor and fallTextColor
        // read.
        tickTextColors = new int[]{res.getColor(R.color.red),res.getColor(R.color.green1),res.getColor(R.color.color_2e3033)};

        // Two entries. LightTheme sets neither this, the two tick arrays, nor the mask, divider
        // and hint colors, so there they keep BaseTheme's values.
        tabTextColors = new int[]{res.getColor(R.color.color_D69E02), res.getColor(R.color.color_5c6066)};

        // Single colors rather than arrays; dividerColor and hintTextColor read the same resource.
        maskColor = res.getColor(R.color.color_ecedef_aphla);
        dividerColor = res.getColor(R.color.color_646566);
        hintTextColor = res.getColor(R.color.color_646566);
    }
}
