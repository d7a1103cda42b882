/*
 * Stand-in for the sectioned RecyclerView adapter library that the app used (SectionParameters; not
 * served by Maven Central): a section's item layout and optional header layout.
 */
package io.github.luizgrp.sectionedrecyclerviewadapter;

public final class SectionParameters {
    public final int itemResourceId;
    public final Integer headerResourceId;

    public SectionParameters(Builder builder) {
        this.itemResourceId = builder.itemResourceId;
        this.headerResourceId = builder.headerResourceId;
    }

    public static final class Builder {
        final int itemResourceId;
        /** Header layout; null for a section without a header. */
        public Integer headerResourceId;

        public Builder(int itemResourceId) {
            this.itemResourceId = itemResourceId;
        }
    }
}
