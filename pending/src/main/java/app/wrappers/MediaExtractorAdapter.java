/*
 * Puts three unrelated roles in one object, keyed by an int fixed at construction. apply uses kind
 * to choose between calling p() on its input and reading a single long from a Cursor. fromBundle
 * always rebuilds clipping settings with argument checks. createExtractors always returns a new
 * one-element extractor array and ignores its URI and map. Only apply reads kind.
 */
package app.wrappers;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.util.Assertions;

import java.util.Map;

/**
 * Stateless adapter. As a function its {@link #apply} branch depends on {@code kind};
 * as a {@link Bundleable.Creator} it restores a
 * {@link MediaItem.ClippingConfiguration}; as an {@link ExtractorsFactory} it always
 * returns {@link #createDefaultExtractors()}.
 */
public final class MediaExtractorAdapter implements
        d4.e0_2.a_2,
        Bundleable.Creator,
        ExtractorsFactory {

    /** Dispatch opcode; selects which branch {@link #apply} takes. */
    public final int kind;

    public MediaExtractorAdapter(int kind) {
        this.kind = kind;
    }

    // -------------------------------------------------------------------------
    // d4.e0_2.a_2
    // -------------------------------------------------------------------------

    @Override
    public Object apply(Object input) {
        switch (this.kind) {
            case 0:
                return ((q1.f_2) input).p();
            default:
                Cursor cursor = (Cursor) input;
                s3.b_2 encoding = d4.e0_2.y;
                // Each call consumes one row: the cursor advances once and column 0 of that row is
                // returned boxed as a Long. When no further row exists the result is null.
                if (cursor.moveToNext()) {
                    return cursor.getLong(0);
                }
                return null;
        }
    }

    // -------------------------------------------------------------------------
    // Bundleable.Creator
    // -------------------------------------------------------------------------

    @Override
    public Bundleable fromBundle(Bundle bundle) {
        MediaItem.ClippingConfiguration.Builder builder = new MediaItem.ClippingConfiguration.Builder();

        long startPositionUs = bundle.getLong(MediaItem.ClippingConfiguration.keyForField(0), 0L);
        // An absent start reads as 0; a negative stored start makes checkArgument throw
        // IllegalArgumentException.
        Assertions.checkArgument(startPositionUs >= 0);
        builder.startPositionMs = startPositionUs;

        long endPositionUs = bundle.getLong(MediaItem.ClippingConfiguration.keyForField(1), Long.MIN_VALUE);
        // Long.MIN_VALUE, the default for an absent end, is accepted; any other negative value,
        // such as -5, throws.
        Assertions.checkArgument(endPositionUs == Long.MIN_VALUE || endPositionUs >= 0);
        builder.endPositionMs = endPositionUs;

        builder.relativeToLiveWindow = bundle.getBoolean(MediaItem.ClippingConfiguration.keyForField(2), false);
        builder.relativeToDefaultPosition = bundle.getBoolean(MediaItem.ClippingConfiguration.keyForField(3), false);
        builder.startsAtKeyFrame = bundle.getBoolean(MediaItem.ClippingConfiguration.keyForField(4), false);

        return new MediaItem.ClippingProperties(builder);
    }

    // -------------------------------------------------------------------------
    // ExtractorsFactory
    // -------------------------------------------------------------------------

    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        return createDefaultExtractors();
    }

    public Extractor[] createDefaultExtractors() {
        // A new extractor instance is created on every call, so callers never share one.
        return new Extractor[]{new s4.d_2()};
    }
}
