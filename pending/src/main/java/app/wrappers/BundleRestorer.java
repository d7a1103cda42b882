/*
 * Rebuilds one of three ExoPlayer value types from a Bundle, chosen by the kind fixed at
 * construction. Kind 1 reads three offsets and two speeds, each with a fallback. Kind 2 fills a
 * Cue.Builder only from keys that are present. Every other kind reads a ColorInfo, with -1 for
 * absent integers. No state besides kind is kept, so one instance can serve any number of bundles.
 */
package app.wrappers;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Layout;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.video.ColorInfo;

/**
 * Multi-variant stateless {@link Bundleable.Creator}: rebuilds a
 * {@link MediaItem.LiveConfiguration} (kind 1), a {@link Cue} (kind 2) or a
 * {@link ColorInfo} (any other kind) from a {@link Bundle}.
 */
public final class BundleRestorer implements Bundleable.Creator {

    public final int kind;

    public BundleRestorer(int kind) {
        this.kind = kind;
    }

    @Override // Bundleable.Creator
    public Bundleable fromBundle(Bundle bundle) {

        switch (this.kind) {
            case 1:
                // All three offsets share one long fallback and both speeds share one float
                // fallback. An absent key passes that fallback to the constructor rather than 0.
                long targetOffsetMs = bundle.getLong(MediaItem.LiveConfiguration.keyForField(0), -9223372036854775807L);
                long minOffsetMs = bundle.getLong(MediaItem.LiveConfiguration.keyForField(1), -9223372036854775807L);
                long maxOffsetMs = bundle.getLong(MediaItem.LiveConfiguration.keyForField(2), -9223372036854775807L);
                float minPlaybackSpeed = bundle.getFloat(MediaItem.LiveConfiguration.keyForField(3), -3.4028235E38F);
                float maxPlaybackSpeed = bundle.getFloat(MediaItem.LiveConfiguration.keyForField(4), -3.4028235E38F);
                return new MediaItem.LiveConfiguration(targetOffsetMs, minOffsetMs, maxOffsetMs, minPlaybackSpeed, maxPlaybackSpeed);
            case 2:
                Cue empty = Cue.EMPTY;
                // Builder fields are overwritten only for keys present in the bundle; an absent
                // key leaves the builder's own initial value.
                Cue.Builder builder = new Cue.Builder();
                CharSequence charSequence = bundle.getCharSequence(Cue.keyForField(0));
                if (charSequence != null) {
                    builder.text = charSequence;
                }
                Layout.Alignment textAlignment = (Layout.Alignment) bundle.getSerializable(Cue.keyForField(1));
                if (textAlignment != null) {
                    builder.textAlignment = textAlignment;
                }
                Layout.Alignment multiRowAlignment = (Layout.Alignment) bundle.getSerializable(Cue.keyForField(2));
                if (multiRowAlignment != null) {
                    builder.multiRowAlignment = multiRowAlignment;
                }
                Bitmap bitmap = (Bitmap) bundle.getParcelable(Cue.keyForField(3));
                if (bitmap != null) {
                    builder.bitmap = bitmap;
                }
                // Line value and line type are read as a pair, and if either key is missing
                // neither is set. For example, field 4 present with field 5 absent leaves both at
                // their builder values.
                if (bundle.containsKey(Cue.keyForField(4)) && bundle.containsKey(Cue.keyForField(5))) {
                    float lineHeight = bundle.getFloat(Cue.keyForField(4));
                    int lineHeightUnit = bundle.getInt(Cue.keyForField(5));
                    builder.line = lineHeight;
                    builder.lineType = lineHeightUnit;
                }
                if (bundle.containsKey(Cue.keyForField(6))) {
                    builder.lineAnchor = bundle.getInt(Cue.keyForField(6));
                }
                if (bundle.containsKey(Cue.keyForField(7))) {
                    builder.position = bundle.getFloat(Cue.keyForField(7));
                }
                if (bundle.containsKey(Cue.keyForField(8))) {
                    builder.positionAnchor = bundle.getInt(Cue.keyForField(8));
                }
                // Likewise, the text size from field 10 and its type from field 9 are applied only
                // when both keys exist.
                if (bundle.containsKey(Cue.keyForField(10)) && bundle.containsKey(Cue.keyForField(9))) {
                    float linePosition = bundle.getFloat(Cue.keyForField(10));
                    int lineType = bundle.getInt(Cue.keyForField(9));
                    builder.textSize = linePosition;
                    builder.textSizeType = lineType;
                }
                if (bundle.containsKey(Cue.keyForField(11))) {
                    builder.size = bundle.getFloat(Cue.keyForField(11));
                }
                if (bundle.containsKey(Cue.keyForField(12))) {
                    builder.bitmapHeight = bundle.getFloat(Cue.keyForField(12));
                }
                // The window color counts as set only when field 13 is present and field 14 holds
                // true. With 13 present and 14 absent, the color value is stored but
                // windowColorSet ends false.
                if (bundle.containsKey(Cue.keyForField(13))) {
                    builder.windowColor = bundle.getInt(Cue.keyForField(13));
                    builder.windowColorSet = true;
                }
                if (!bundle.getBoolean(Cue.keyForField(14), false)) {
                    builder.windowColorSet = false;
                }
                if (bundle.containsKey(Cue.keyForField(15))) {
                    builder.verticalType = bundle.getInt(Cue.keyForField(15));
                }
                if (bundle.containsKey(Cue.keyForField(16))) {
                    builder.shearDegrees = bundle.getFloat(Cue.keyForField(16));
                }
                return builder.build();
            default:
                // Argument order differs from key order: fields 0 and 1, then the byte array from
                // field 3, then field 2. Absent integers become -1 and an absent byte array
                // becomes null.
                return new ColorInfo(bundle.getInt(ColorInfo.keyForField(0), -1), bundle.getInt(ColorInfo.keyForField(1), -1), bundle.getByteArray(ColorInfo.keyForField(3)), bundle.getInt(ColorInfo.keyForField(2), -1));
        }
    }
}
