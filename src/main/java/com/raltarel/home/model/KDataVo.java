/*
 * Holds one featured-list section. item_type is a string that picks which of the other fields the
 * section fills, and nested types hold the articles, videos and image links. The constructor sets
 * only item_type, and there are no setters, so a section made in code has every other field null.
 * HomeListAdapter parses item_type with NumberFormatter and draws unknown values as dividers.
 */
package com.raltarel.home.model;

import java.io.Serializable;
import java.util.List;

/**
 * One section of the 精选 list. item_type: 0 自选, 1 重点行情, 2 banner, 3 articles, 4 and 6
 * videos, 5 icons, 18 a divider row.
 */
public class KDataVo implements Serializable {
    private String item_type;
    private String item_name;
    private String more_url;
    /**
     * banner and advertising_icon share the HDVo type, so pager pages and icons read the same
     * title, image and link.
     */
    private List<HDVo> banner;
    private KeyQuotation key_quotation;
    private List<HArtVo> article_list;
    private List<HVideoVo> video_list;
    private List<HDVo> advertising_icon;

    public KDataVo(String item_type) {
        this.item_type = item_type;
    }

    public String getItem_type() {
        return item_type;
    }

    public String getItem_name() {
        return item_name;
    }

    public String getMore_url() {
        return more_url;
    }

    public List<HDVo> getBanner() {
        return banner;
    }

    public KeyQuotation getKey_quotation() {
        return key_quotation;
    }

    public List<HArtVo> getArticle_list() {
        return article_list;
    }

    public List<HVideoVo> getVideo_list() {
        return video_list;
    }

    public List<HDVo> getAdvertising_icon() {
        return advertising_icon;
    }

    /**
     * One article's label, title, grab time and link. HomeListAdapter packs these four to a banner
     * page.
     */
    public static class HArtVo implements Serializable {
        private String lable;
        private String title;
        private String grab_time;
        private String goUrl;

        public String getLable() {
            return lable;
        }

        public String getTitle() {
            return title;
        }

        public String getGrab_time() {
            return grab_time;
        }

        public String getGoUrl() {
            return goUrl;
        }
    }

    /**
     * Matches HSPVo.HCatVo field for field, but this type is Serializable.
     */
    public static class HVideoVo implements Serializable {
        private String title;
        private String img_url;
        private String video_time;
        /**
         * An int, so HomeListAdapter prefixes "" before showing it.
         */
        private int view_count;
        private String goUrl;

        public String getTitle() {
            return title;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getVideo_time() {
            return video_time;
        }

        public int getView_count() {
            return view_count;
        }

        public String getGoUrl() {
            return goUrl;
        }
    }

    /** An image with its link: banner pages and advertising icons. */
    public static class HDVo implements Serializable {
        /**
         * title also names the web page that opens when the image is tapped.
         */
        private String title;
        private String image;
        private String direct_url;

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public String getDirect_url() {
            return direct_url;
        }
    }
}
