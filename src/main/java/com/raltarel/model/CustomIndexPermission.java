/*
 * Nested permission tree with public fields and no accessors: top-level int access flags, then a
 * list of index types. Each index type carries image and link strings, its own access flag and a
 * list of sids, and each sid holds lines with a type and flag.
 */
package com.raltarel.model;

import java.io.Serializable;
import java.util.List;

public class CustomIndexPermission implements Serializable {

    public int zyzsHasAccess;
    public int backhandHasAccess;
    public int gesturePassAccess;
    public int drawLineHasAccess;
    public int quickOrderHasAccess;
    public List<IndexTypesEntity> indexTypes;

    /**
     * Non-static inner class, as are the two below it, so each instance is tied to an enclosing
     * object.
     */
    public class IndexTypesEntity implements Serializable{
        public String hImgUrl;
        public int indexType;
        public String vImgUrl;
        public String linkUrl;
        public int hasAccess;
        public List<SidsEntity> sids;

        public class SidsEntity implements Serializable{
            public String sid;
            public List<LinesEntity> lines;

            public class LinesEntity implements Serializable{
                public String lineType;
                public int hasAccess;

            }
        }
    }
}
