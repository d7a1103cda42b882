/*
 * Gson model for one image in three sizes plus its id, read from the keys image_id, small, medium
 * and large, and usable wherever a Banner is expected. Only the medium URL has a getter.
 */
package kr.co.sysavan.pinkfongid.membership.data;

import java.util.Objects;

import com.google.gson.annotations.SerializedName;

public final class ImageUrl implements Banner {
    @SerializedName(
            value = "image_id"
    )
    private String imageId;
    @SerializedName(
            value = "small"
    )
    private String small;
    @SerializedName(
            value = "medium"
    )
    private String medium;
    @SerializedName(
            value = "large"
    )
    private String large;

    public final String getMedium() {
        return this.medium;
    }

    @Override
    public final String toString() {
        return "ImageUrl(imageId=" + this.imageId + ", small=" + this.small + ", medium=" + this.medium + ", large=" + this.large + ')';
    }

    @Override
    public final int hashCode() {
        // Requires all four fields to be non-null; combines them in declaration order with factor
        // 31.
        int result = this.imageId.hashCode() * 31 + this.small.hashCode();
        result = result * 31 + this.medium.hashCode();
        result = result * 31 + this.large.hashCode();
        return result;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ImageUrl)) {
            return false;
        } else {
            ImageUrl o = (ImageUrl)other;
            // Field by field in declaration order; ImageUrls nested in NavigationHeader are
            // compared through this method.
            if (!Objects.equals(this.imageId, o.imageId)) {
                return false;
            } else if (!Objects.equals(this.small, o.small)) {
                return false;
            } else if (!Objects.equals(this.medium, o.medium)) {
                return false;
            } else {
                return Objects.equals(this.large, o.large);
            }
        }
    }
}
