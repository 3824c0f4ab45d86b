/*
 * Collects image display settings in a mutable builder: fade duration, scale types for the actual,
 * failure, placeholder and retry images, placeholder, error, retry and progress resource ids, four
 * paddings and a progressive-rendering flag. Its setters return void, so calls cannot be chained,
 * and build passes the builder itself to the private ImageOptions constructor. Fields that are
 * never set keep the defaults given in their declarations.
 */
package com.talranix.utils.image;

import android.support.annotation.Nullable;

import com.facebook.drawee.drawable.ScalingUtils;

/**
 * Configuration for an image request.
 */
@SuppressWarnings("unused")
public final class ImageOptions {


    private ImageOptions(ImageOptionsBuilder builder) {

    }

    /**
     * Builder for {@link ImageOptions}.
     */
    public static class ImageOptionsBuilder {

        /**
         * Default fade duration.
         */
        public static final int DEFAULT_FADE_DURATION = 300;

        /**
         * Starts at DEFAULT_FADE_DURATION (300) until setFadeDuration changes it.
         */
        private int fadeDuration = DEFAULT_FADE_DURATION;
        /**
         * The loaded image defaults to CENTER_CROP, filling the view and cropping any overflow.
         */
        private ScalingUtils.ScaleType actualScaleType = ScalingUtils.ScaleType.CENTER_CROP;
        /**
         * Stays null until set, so readers must handle having no failure scale type.
         */
        @Nullable
        private ScalingUtils.ScaleType failureScaleType;
        /**
         * The resource ids are ints that stay at zero until their setters are called.
         */
        private int placeholderResId;
        private int errorResId;
        /**
         * The placeholder defaults to CENTER_INSIDE, unlike the CENTER_CROP used for the actual
         * image.
         */
        private ScalingUtils.ScaleType placeholderScaleType = ScalingUtils.ScaleType.CENTER_INSIDE;
        private int retryResId;
        /**
         * Stays null until set, unlike the placeholder scale type, which has a default.
         */
        private ScalingUtils.ScaleType retryScaleType;
        private int progressBarResId;
        private int paddingLeft;
        private int paddingTop;
        private int paddingRight;
        private int paddingBottom;
        /**
         * Off by default; only setProgressiveRenderingEnabled turns it on.
         */
        private boolean progressiveRenderingEnabled = false;


        public int getFadeDuration() {
            return fadeDuration;
        }

        public void setFadeDuration(int fadeDuration) {
            this.fadeDuration = fadeDuration;
        }

        public ScalingUtils.ScaleType getActualScaleType() {
            return actualScaleType;
        }

        public void setActualScaleType(ScalingUtils.ScaleType actualScaleType) {
            this.actualScaleType = actualScaleType;
        }

        @Nullable
        public ScalingUtils.ScaleType getFailureScaleType() {
            return failureScaleType;
        }

        public void setFailureScaleType(@Nullable ScalingUtils.ScaleType failureScaleType) {
            this.failureScaleType = failureScaleType;
        }

        public int getPlaceholderResId() {
            return placeholderResId;
        }

        public void setPlaceholderResId(int placeholderResId) {
            this.placeholderResId = placeholderResId;
        }

        public int getErrorResId() {
            return errorResId;
        }

        public void setErrorResId(int errorResId) {
            this.errorResId = errorResId;
        }

        public ScalingUtils.ScaleType getPlaceholderScaleType() {
            return placeholderScaleType;
        }

        public void setPlaceholderScaleType(ScalingUtils.ScaleType placeholderScaleType) {
            this.placeholderScaleType = placeholderScaleType;
        }

        public int getRetryResId() {
            return retryResId;
        }

        public void setRetryResId(int retryResId) {
            this.retryResId = retryResId;
        }

        public ScalingUtils.ScaleType getRetryScaleType() {
            return retryScaleType;
        }

        public void setRetryScaleType(ScalingUtils.ScaleType retryScaleType) {
            this.retryScaleType = retryScaleType;
        }

        public int getProgressBarResId() {
            return progressBarResId;
        }

        public void setProgressBarResId(int progressBarResId) {
            this.progressBarResId = progressBarResId;
        }

        /**
         * Overwrites all four paddings at once, replacing any values set earlier through the
         * single-side setters.
         */
        public void setPaddings(int left, int top, int right, int bottom) {
            paddingLeft = left;
            paddingTop = top;
            paddingRight = right;
            paddingBottom = bottom;
        }

        public int getPaddingLeft() {
            return paddingLeft;
        }

        public void setPaddingLeft(int paddingLeft) {
            this.paddingLeft = paddingLeft;
        }

        public int getPaddingRight() {
            return paddingRight;
        }

        public void setPaddingRight(int paddingRight) {
            this.paddingRight = paddingRight;
        }

        public int getPaddingTop() {
            return paddingTop;
        }

        public void setPaddingTop(int paddingTop) {
            this.paddingTop = paddingTop;
        }

        public int getPaddingBottom() {
            return paddingBottom;
        }

        public void setPaddingBottom(int paddingBottom) {
            this.paddingBottom = paddingBottom;
        }

        /**
         * Whether the image supports progressive rendering
         */
        public boolean isProgressiveRenderingEnabled() {
            return progressiveRenderingEnabled;
        }

        public void setProgressiveRenderingEnabled(boolean progressiveRenderingEnabled) {
            this.progressiveRenderingEnabled = progressiveRenderingEnabled;
        }

        /**
         * Builds a new {@link ImageOptions} instance.
         */
        public ImageOptions build() {
            // Each call makes a new ImageOptions from this builder, so the same builder can
            // produce several instances.
            return new ImageOptions(this);
        }
    }
}
