package app.wrappers;

import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.util.BundleableUtil;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

/**
 * {@link Bundleable.Creator} that restores a {@link TrackGroupArray}
 * from a {@link Bundle} holding its track groups.
 */
public final class ArrayBundleCreator implements Bundleable.Creator {

    /** Throws a parameter-is-null exception for {@code name} when {@code i} is 0. */
    public static void checkParameterNotNull(int i, String name) {
        // Only zero triggers the throw; any nonzero value returns normally.
        if (i == 0) {
            Intrinsics.checkNotNullParameter(null, name);
        }
    }

    @Override // Bundleable.Creator
    public Bundleable fromBundle(Bundle bundle) {
        TrackGroupArray result = TrackGroupArray.EMPTY;

        // Track groups are read from key "0", since Integer.toString(0, 36) gives "0".
        ArrayList parcelableArrayList = bundle.getParcelableArrayList(Integer.toString(0, 36));
        // A bundle without the list restores an empty array rather than failing.
        if (parcelableArrayList == null) {
            return new TrackGroupArray();
        }
        // Each entry is rebuilt through TrackGroup.CREATOR, keeping the list's order.
        return new TrackGroupArray((TrackGroup[]) BundleableUtil.fromBundleList(TrackGroup.CREATOR, parcelableArrayList).toArray(new TrackGroup[0]));
    }
}
