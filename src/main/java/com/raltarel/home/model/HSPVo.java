/*
 * Holds the video page payload: a banner list and video categories. Each category has a name, a
 * "more" link and its videos. Only HSPItem has setters for every field, so code can fill it as one
 * row of a flattened list. A row of that list carries either bannerList or a category's name,
 * moreUrl and catList.
 */
package com.raltarel.home.model;

import java.util.List;

/**
 * 视频页数据: banners and video categories; HSPItem is one row of the video list.
 */
public class HSPVo {
    private List<HBannerItem> banner;
    private List<HCatItem> cats;

    public List<HBannerItem> getBanner() {
        return banner;
    }

    public List<HCatItem> getCats() {
        return cats;
    }

    /**
     * One banner: a logo image and the link it jumps to.
     */
    public static class HBannerItem {
        private String logo;
        private String jump_url;

        public String getLogo() {
            return logo;
        }

        public String getJump_url() {
            return jump_url;
        }
    }

    /**
     * One category; its list holds the videos shown under cat_name.
     */
    public static class HCatItem {
        private String cat_name;
        private String more_url;
        private List<HCatVo> list;

        public String getCat_name() {
            return cat_name;
        }

        public String getMore_url() {
            return more_url;
        }

        public List<HCatVo> getList() {
            return list;
        }
    }

    public static class HCatVo {
        private String title;
        private String img_url;
        private String video_time;
        /**
         * view_count is an int, while video_time is a string kept as given.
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

    /** itemType 1 is the banner row, 2 a video category. */
    public static class HSPItem {
        /**
         * itemType picks which of bannerList or catList the row uses; values other than 1 and 2
         * have no meaning here.
         */
        private int itemType;
        private String itemName;
        private String moreUrl;
        private List<HBannerItem> bannerList;
        private List<HCatVo> catList;

        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public String getMoreUrl() {
            return moreUrl;
        }

        public void setMoreUrl(String moreUrl) {
            this.moreUrl = moreUrl;
        }

        public List<HBannerItem> getBannerList() {
            return bannerList;
        }

        public void setBannerList(List<HBannerItem> bannerList) {
            this.bannerList = bannerList;
        }

        public List<HCatVo> getCatList() {
            return catList;
        }

        public void setCatList(List<HCatVo> catList) {
            this.catList = catList;
        }
    }
}
