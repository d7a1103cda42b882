/*
 * Gson model for a top banner: its image, a kind string, a link and a list of detail images, read
 * from top_banner_image, kind, link and detail_images. It implements Banner. kind stays a raw
 * String, and the Kind enum holds the exact strings it can be matched against through getValue.
 */
package kr.co.sysavan.pinkfongid.membership.data;

import java.util.List;
import java.util.Objects;

import com.google.gson.annotations.SerializedName;

public final class NavigationHeader implements Banner {
    @SerializedName(
            value = "top_banner_image"
    )
    private ImageUrl imageUrl;
    @SerializedName(
            value = "kind"
    )
    private String kind;
    @SerializedName(
            value = "link"
    )
    private String link;
    @SerializedName(
            value = "detail_images"
    )
    private List<ImageUrl> detailImages;

    public final ImageUrl getImageUrl() {
        return this.imageUrl;
    }

    public final String getKind() {
        return this.kind;
    }

    public final String getLink() {
        return this.link;
    }

    public final List<ImageUrl> getDetailImages() {
        return this.detailImages;
    }

    @Override
    public final String toString() {
        return "NavigationHeader(imageUrl=" + this.imageUrl + ", kind=" + this.kind + ", link=" + this.link + ", detailImages=" + this.detailImages + ')';
    }

    @Override
    public final int hashCode() {
        // imageUrl, link and detailImages add 0 when null, but kind is dereferenced, so it must be
        // present. Example: those three null and kind "" gives 0*31+0 = 0, then 0*31+0 = 0, then
        // 0.
        int result = (this.imageUrl == null ? 0 : this.imageUrl.hashCode()) * 31 + this.kind.hashCode();
        result = result * 31 + (this.link == null ? 0 : this.link.hashCode());
        result = result * 31 + (this.detailImages == null ? 0 : this.detailImages.hashCode());
        return result;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof NavigationHeader)) {
            return false;
        } else {
            NavigationHeader o = (NavigationHeader)other;
            // imageUrl is compared through ImageUrl.equals, and detailImages element by element in
            // order.
            if (!Objects.equals(this.imageUrl, o.imageUrl)) {
                return false;
            } else if (!Objects.equals(this.kind, o.kind)) {
                return false;
            } else if (!Objects.equals(this.link, o.link)) {
                return false;
            } else {
                return Objects.equals(this.detailImages, o.detailImages);
            }
        }
    }

    /**
     * Matching is case-sensitive: Detail is "DETAIL" while None is "None", so comparisons with
     * kind must use getValue rather than the constant name.
     */
    public static enum Kind {
        Detail("DETAIL"),
        External("EXTERNAL"),
        None("None");

        private final String value;

        private Kind(String value) {
            this.value = value;
        }

        public final String getValue() {
            return this.value;
        }
    }
}
