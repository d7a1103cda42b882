/*
 * Model for a notice with a title and description, read by Gson from title, description,
 * latest_update_date, seq and status, or built locally from just a title and description. The
 * two-argument constructor fills the other three fields with fixed defaults. equals and hashCode
 * use all five fields.
 */
package kr.co.sysavan.pinkfongid.membership.data;

import java.util.Objects;

import com.google.gson.annotations.SerializedName;

public final class Notice {
    public static final Companion Companion = new Companion();
    @SerializedName(
            value = "title"
    )
    private final String title;
    @SerializedName(
            value = "description"
    )
    private final String description;
    @SerializedName(
            value = "latest_update_date"
    )
    private final String latestUpdate;
    @SerializedName(
            value = "seq"
    )
    private final int sequence;
    @SerializedName(
            value = "status"
    )
    private final String status;

    public final String getTitle() {
        return this.title;
    }

    public final String getDescription() {
        return this.description;
    }

    /**
     * Local notices get latestUpdate "", sequence 0 and status "live", so those three are non-null
     * for hashing.
     */
    public Notice(String title, String description) {
        super();
        this.title = title;
        this.description = description;
        this.latestUpdate = "";
        this.sequence = 0;
        this.status = "live";
    }

    @Override
    public final String toString() {
        return "Notice(title=" + this.title + ", description=" + this.description + ", latestUpdate=" + this.latestUpdate + ", sequence=" + this.sequence + ", status=" + this.status + ')';
    }

    @Override
    public final int hashCode() {
        // Dereferences title, description, latestUpdate and status, while sequence adds its int
        // value directly:
        // ((((h(title)*31+h(description))*31+h(latestUpdate))*31+sequence)*31+h(status)).
        int result = this.title.hashCode();
        result = result * 31 + this.description.hashCode();
        result = result * 31 + this.latestUpdate.hashCode();
        result = result * 31 + this.sequence;
        result = result * 31 + this.status.hashCode();
        return result;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof Notice)) {
            return false;
        } else {
            Notice o = (Notice)other;
            // Field by field in declaration order; sequence is compared as a plain int.
            if (!Objects.equals(this.title, o.title)) {
                return false;
            } else if (!Objects.equals(this.description, o.description)) {
                return false;
            } else if (!Objects.equals(this.latestUpdate, o.latestUpdate)) {
                return false;
            } else if (this.sequence != o.sequence) {
                return false;
            } else {
                return Objects.equals(this.status, o.status);
            }
        }
    }

    public static final class Companion {
    }
}
