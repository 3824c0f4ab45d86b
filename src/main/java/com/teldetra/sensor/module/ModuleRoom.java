/*
 * Live room click event named inhero_live, carrying a module and click text; it is created through
 * Builder and sent by track().
 */
package com.teldetra.sensor.module;

public class ModuleRoom extends BaseModule {
    private String click_module = "直播";
    private String click_text;

    /**
     * Copies both builder values; Gson then writes each non-null field as a JSON key of the same
     * name.
     */
    private ModuleRoom(Builder builder) {
        click_module = builder.click_module;
        click_text = builder.click_text;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    protected String getEventName() {
        return "inhero_live";
    }

    /**
     * Setters return the builder for chaining, and the inherited track() builds the event and
     * sends it.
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
        public ModuleRoom build() {
            return new ModuleRoom(this);
        }
    }
}
