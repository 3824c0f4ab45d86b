// Stand-in for MPAndroidChart's chart data base (obfuscated data.m): x labels and data sets, with their y range.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class m<T extends o<?>> {
    public final List<String> xVals;
    private final List<T> sets = new ArrayList<>();

    public m(List<String> xVals) {
        this.xVals = xVals;
    }

    public m(List<String> xVals, List<? extends T> sets) {
        this(xVals);
        this.sets.addAll(sets);
    }

    public void a(T set) {
        sets.add(set);
    }

    public List<T> n() {
        return sets;
    }

    public int l() {
        return xVals.size();
    }

    /** Highest y value. */
    public float i() {
        float max = -Float.MAX_VALUE;
        for (T s : sets) for (Entry e : s.x()) max = Math.max(max, e instanceof CandleEntry ? ((CandleEntry) e).high : e.val);
        return max;
    }

    /** Lowest y value. */
    public float h() {
        float min = Float.MAX_VALUE;
        for (T s : sets) for (Entry e : s.x()) min = Math.min(min, e instanceof CandleEntry ? ((CandleEntry) e).low : e.val);
        return min;
    }
}
