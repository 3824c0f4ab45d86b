/*
 * Bundles a list of KDataVo items, a list of KTabVo entries and a single BlackBar for Java
 * serialization. Serializing it succeeds only if every object it holds is itself Serializable at
 * runtime.
 */
package com.raltarel.home.model;

import java.io.Serializable;
import java.util.List;

public class KHomeVo implements Serializable{

    private List<KDataVo> data;
    private List<KTabVo> entrance;
    private BlackBar blackbar;

    public List<KTabVo> getEntrance() {
        return entrance;
    }

    public void setEntrance(List<KTabVo> entrance) {
        this.entrance = entrance;
    }

    public BlackBar getBlackbar() {
        return blackbar;
    }

    public void setBlackbar(BlackBar blackbar) {
        this.blackbar = blackbar;
    }

    public List<KDataVo> getData() {
        return data;
    }

    public void setData(List<KDataVo> data) {
        this.data = data;
    }
}
