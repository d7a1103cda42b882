/*
 * Stand-in for the sectioned RecyclerView adapter library that the app used (SectionParameters; not
 * served by Maven Central). Keeps the names the code calls: a section's item layout and optional
 * header layout.
 */
package wd;

public final class b_2 {
    public final int itemResourceId;
    public final Integer headerResourceId;

    public b_2(a_2 builder) {
        this.itemResourceId = builder.itemResourceId;
        this.headerResourceId = builder.b;
    }

    public static final class a_2 {
        final int itemResourceId;
        /** Header layout; null for a section without a header. */
        public Integer b;

        public a_2(int itemResourceId) {
            this.itemResourceId = itemResourceId;
        }
    }
}
