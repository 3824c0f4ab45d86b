/*
 * Holds a list of article entries. Each ArtItem carries a title, link, image, a label with its
 * colour, like and comment counts, and a time string, all read through getters only. HZLVo reuses
 * ArtItem for a columnist's articles.
 */
package com.raltarel.home.model;

import java.util.List;

/**
 * One page of a category's articles.
 */
public class HArticleVo {
    private List<ArtItem> article;

    public List<ArtItem> getArticle() {
        return article;
    }

    public static class ArtItem {
        private String title;
        private String goUrl;
        private String img_url;
        private String lable;
        private String lable_color;
        /**
         * Like and comment counts are ints, while the time is kept as a string.
         */
        private int like_count;
        private int commont_count;
        private String timesc;

        public String getTitle() {
            return title;
        }

        public String getGoUrl() {
            return goUrl;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getLable() {
            return lable;
        }

        public String getLable_color() {
            return lable_color;
        }

        public int getLike_count() {
            return like_count;
        }

        public int getCommont_count() {
            return commont_count;
        }

        public String getTimesc() {
            return timesc;
        }
    }
}
