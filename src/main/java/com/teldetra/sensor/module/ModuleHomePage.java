/*
 * Home page click event named inhero_homep, carrying the clicked module and text; it is built
 * through Builder and sent by track().
 */
package com.teldetra.sensor.module;

public class ModuleHomePage extends BaseModule {
    private String click_module;
    private String click_text;

    /**
     * Copies both builder values; a field left unset stays null, and Gson leaves null fields out
     * of the JSON by default.
     */
    private ModuleHomePage(Builder builder) {
        click_module = builder.click_module;
        click_text = builder.click_text;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    protected String getEventName() {
        return "inhero_homep";
    }

    /**
     * Each setter returns the builder for chaining, and the track() inherited from BaseBuilder
     * builds and sends the event in one step.
     */
    public static final class Builder extends BaseBuilder {
        private String click_module;
        private String click_text;

        private Builder() {
        }

        public Builder setClick_module(String click_module) {
            this.click_module = click_module;
            return this;
        }

        public Builder setClick_text(String click_text) {
            this.click_text = click_text;
            return this;
        }

        @Override
        public ModuleHomePage build() {
            return new ModuleHomePage(this);
        }
    }
}
