/*
 * Describes one chart indicator the user can pick: whether it is selected, its label, a numeric
 * type code and its parameter array. It also holds limit and default arrays, which are marked
 * transient and so are not serialized. getIndexRenderer maps the type code to a renderer, passes
 * this bean to the renderer's constructor, and keeps the result behind a weak reference so it is
 * reused while something else still holds it. setType clears that cache when the code changes, and
 * toParamString formats the title and parameters for display.
 */
package com.raltarel.quote.vo;

import com.raltarel.quote.widget.indicator.ArbrIndicator;
import com.raltarel.quote.widget.indicator.BoDuanWangRenderer;
import com.raltarel.quote.widget.indicator.BiasRenderer;
import com.raltarel.quote.widget.indicator.BollIndicator;
import com.raltarel.quote.widget.indicator.CciIndicator;
import com.raltarel.quote.widget.indicator.CrIndicator;
import com.raltarel.quote.widget.indicator.DmaIndicator;
import com.raltarel.quote.widget.indicator.DmiIndicator;
import com.raltarel.quote.widget.indicator.DyIndexRenderer;
import com.raltarel.quote.widget.indicator.IndexRenderer;
import com.raltarel.quote.widget.indicator.KdjIndicator;
import com.raltarel.quote.widget.indicator.KdjSettingsIndicator;
import com.raltarel.quote.widget.indicator.KaiYuanIndicatorRenderer;
import com.raltarel.quote.widget.indicator.MovingAverageIndicator;
import com.raltarel.quote.widget.indicator.MacdIndicator;
import com.raltarel.quote.widget.indicator.PsyIndicator;
import com.raltarel.quote.widget.indicator.KlineIndexRenderer;
import com.raltarel.quote.widget.indicator.RsiIndexRenderer;
import com.raltarel.quote.widget.indicator.DyIndexRenderer2;
import com.raltarel.quote.widget.indicator.TrixRenderer;
import com.raltarel.quote.widget.indicator.VolumeIndicator;
import com.raltarel.quote.widget.indicator.WrIndicator;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.Arrays;

/**
 * Serializable so a selection can be saved. The renderer cache and the limit and default arrays
 * are transient, so they are null after deserialization.
 */
public class IndexTypeBean implements Serializable{

    /**
     * A fixed id keeps saved instances readable across builds whose fields stay compatible.
     */
    private static final long serialVersionUID = -2828477574631460266L;

    public boolean select; //当前状态是否已选

    public String title = "无"; //指标标签

    /**
     * Must be one of the constants below for getIndexRenderer to build anything. The field is
     * public, so writing it directly skips the cache reset that setType performs.
     */
    public int type = NO; //指标类型

    /**
     * The constructor and setParam keep the caller's array rather than a copy.
     */
    public int[] param; // 参数

    //参数 最大
    public transient int[] paramMax;
    //参数最小
    public transient int[] paramMin;
    // 默认
    public transient int[] defaultParam;

     //无
    public static final int NO = -1;

    /**
     * Type codes are compared by name in getIndexRenderer. Their numbers are not grouped by kind
     * (BDW is 19, while KD through DY take 15 to 18), so ranges should not be used.
     */
    public static final int MA = 0;
    public static final int BOLL = 1;
    public static final int VOL = 2;
    public static final int MACD = 3;
    public static final int KDJ = 4;
    public static final int WR = 5;
    public static final int RSI = 6;

    public static final int BIAS = 7;
    public static final int ARBR = 8;
    public static final int CCI = 9;
    public static final int DMI = 10;
    public static final int CR = 11;
    public static final int PSY = 12;
    public static final int DMA = 13;
    public static final int TRIX = 14;
    public static final int BDW = 19;

    /**
     * KD maps to KdjIndicator, while KDJ maps to KdjSettingsIndicator. TJ and NO have no case in
     * getIndexRenderer.
     */
    public static final int KD = 15;
    public static final int QK = 16;
    public static final int KY = 17;
    public static final int DY = 18;
    public static final int TJXH = 20;
    public static final int TJ = 21;

    /**
     * The limit and default arrays are not set here and stay null until their setters are called.
     */
    public IndexTypeBean(boolean select, String title, int type, int[] param) {
        this.select = select;
        this.title = title;
        this.type = type;
        this.param = param;
    }

    /**
     * Transient, so it is null after deserialization and the next getIndexRenderer call builds a
     * new renderer.
     */
    private transient WeakReference<IndexRenderer> weakRender;

    // 优先复用仍存活的渲染器，否则按类型新建并缓存
    public IndexRenderer getIndexRenderer() {
        // A code with no matching case, such as NO or TJ, leaves this null. The null is still
        // wrapped below, so each later call tries again and returns null again.
        IndexRenderer indicator = null;
        // The cache does not check type. setType drops it when the type changes, so a renderer
        // of the new type is built.
        if (weakRender != null) {
            indicator = weakRender.get();
            if (indicator != null)
                return indicator;
        }
        // Each renderer is given this bean, which ties it to this bean's parameters.
        switch (type) {
            case BOLL:
                indicator = new BollIndicator(this);
                break;
            case MACD:
                indicator = new MacdIndicator(this);
                break;
            case KDJ:
                indicator = new KdjSettingsIndicator(this);
                break;
            case MA:
                indicator = new MovingAverageIndicator(this);
                break;
            case VOL:
                indicator = new VolumeIndicator(this);
                break;
            case WR:
                indicator = new WrIndicator(this);
                break;
            case RSI:
                indicator = new RsiIndexRenderer(this);
                break;
            case BIAS:
                indicator = new BiasRenderer(this);
                break;
            case ARBR:
                indicator = new ArbrIndicator(this);
                break;
            case CCI:
                indicator = new CciIndicator(this);
                break;
            case DMI:
                indicator = new DmiIndicator(this);
                break;
            case CR:
                indicator = new CrIndicator(this);
                break;
            case PSY:
                indicator = new PsyIndicator(this);
                break;
            case DMA:
                indicator = new DmaIndicator(this);
                break;
            case KD:
                indicator = new KdjIndicator(this);
                break;
            case TRIX:
                indicator = new TrixRenderer(this);
                break;

            case QK:
                indicator = new KlineIndexRenderer(this);
                break;
            case KY:
                indicator = new KaiYuanIndicatorRenderer(this);
                break;
            case DY:
                indicator = new DyIndexRenderer(this);
                break;
            case BDW:
                indicator = new BoDuanWangRenderer(this);
                break;
            case TJXH:
                indicator = new DyIndexRenderer2(this);
                break;
        }
        // The reference is weak, so this bean alone does not keep the renderer alive. Once the
        // renderer is collected, the next call builds a fresh one.
        weakRender = new WeakReference<>(indicator);

        return indicator;
    }

    public int[] getParam() {
        return param;
    }

    public void setParam(int[] param) {
        this.param = param;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        // Comparing first keeps a live renderer when the same code is set again.
        if (this.type != type)
            weakRender = null;
        this.type = type;
    }

    @Override
    public String toString() {
        return "IndexTypeBean{" +
                "select=" + select +
                ", title='" + title + '\'' +
                ", type=" + type +
                ", param=" + Arrays.toString(param) +
                '}';
    }

    public String toParamString() {
        // Example: with param {12,26,9} this returns the title followed by "(12,26,9) ", trailing
        // space included. With null or empty param only "()" follows, with no space.
        return title + toString(param);
    }

    public static String toString(int[] a) {
        // Null and empty arrays both give "()". The empty check also stops a[0] from being read
        // below.
        if (a == null)
            return "()";
        int iMax = a.length - 1;
        if (iMax == -1)
            return "()";

        StringBuilder b = new StringBuilder();
        b.append('(');
        // The loop has no exit condition and ends by returning once the last index is appended, so
        // commas appear only between elements.
        for (int i = 0; ; i++) {
            b.append(a[i]);
            if (i == iMax)
                return b.append(") ").toString();
            b.append(",");
        }
    }

    public int[] getParamMax() {
        return paramMax;
    }

    public void setParamMax(int[] paramMax) {
        this.paramMax = paramMax;
    }

    public int[] getParamMin() {
        return paramMin;
    }

    public void setParamMin(int[] paramMin) {
        this.paramMin = paramMin;
    }

    public int[] getDefaultParam() {
        return defaultParam;
    }

    public void setDefaultParam(int[] defaultParam) {
        this.defaultParam = defaultParam;
    }
}
