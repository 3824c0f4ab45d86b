/*
 * Wraps a list of K-line indicator data so it can be passed around as one object. The list
 * reference is stored as given.
 */
package com.alrevel.quote2.data;

import com.alrevel.quote2.model.KlineIndicatData;

import java.util.List;

public class KlineIndicatHolder {

    List<KlineIndicatData> indicats;

    public KlineIndicatHolder(List<KlineIndicatData> indicats) {
        this.indicats = indicats;
    }

    public List<KlineIndicatData> getIndicats() {
        return indicats;
    }
}
