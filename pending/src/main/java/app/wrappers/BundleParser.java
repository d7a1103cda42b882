/*
 * Rebuilds ExoPlayer objects from a Bundle and also acts as two small callbacks. The kind set at
 * construction picks the fromBundle branch. Kind 1 reads a Format through populateBuilder, which
 * fills a Format.Builder field by field and falls back to Format.DEFAULT for most missing keys.
 * Any other kind reads an AdPlaybackState whose ad groups are rebuilt one by one through the
 * AdGroup creator. The object holds only that int, so one instance can serve any number of
 * bundles; invoke and accept ignore kind.
 */
package app.wrappers;

import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.util.BundleableUtil;
import com.google.android.exoplayer2.util.Consumer;
import com.google.android.exoplayer2.util.FlagSet;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.ColorInfo;

import java.util.ArrayList;

/**
 * Multi-purpose stateless adapter. As a {@link Bundleable.Creator} it rebuilds a
 * {@link Format} (kind 1) or an {@link AdPlaybackState} (any other kind) from a
 * {@link Bundle}. It also serves as a listener-set iteration callback and as a
 * consumer that calls {@code a()} on its argument.
 */
public final class BundleParser implements
        Bundleable.Creator,
        ListenerSet.IterationFinishedEvent,
        Consumer {

    /** Dispatch opcode; selects which {@link #fromBundle} branch runs. */
    public final int kind;

    public BundleParser(int kind) {
        this.kind = kind;
    }

    // -------------------------------------------------------------------------
    // Bundleable.Creator
    // -------------------------------------------------------------------------

    @Override
    public Bundleable fromBundle(Bundle bundle) {
        // Only 1 selects the Format branch; every other value, including 0 and negatives, rebuilds
        // an AdPlaybackState.
        switch (kind) {
            case 1: {
                // The builder is filled in place and passed straight to the Format constructor; no
                // build() call is made here.
                return new Format(populateBuilder(bundle, new Format.Builder()));
            }

            default: {
                // A missing list yields an empty ad-group array rather than null. Otherwise entry
                // i of the list becomes ad group i, so order is kept: a list of three bundles
                // gives three groups in the same order.
                ArrayList<Bundle> staticAdGroups = bundle.getParcelableArrayList(AdPlaybackState.keyForField(1));
                AdPlaybackState.AdGroup[] adGroups;
                if (staticAdGroups == null) {
                    adGroups = new AdPlaybackState.AdGroup[0];
                } else {
                    adGroups = new AdPlaybackState.AdGroup[staticAdGroups.size()];
                    for (int i = 0; i < staticAdGroups.size(); i++) {
                        adGroups[i] = (AdPlaybackState.AdGroup) AdPlaybackState.AdGroup.CREATOR.fromBundle(staticAdGroups.get(i));
                    }
                }
                // A missing field 2 reads as 0 and a missing field 3 falls back to the long
                // default written here. A missing field 4 reads as 0, because getInt without a
                // default returns 0.
                long j = bundle.getLong(AdPlaybackState.keyForField(2), 0L);
                long j2 = bundle.getLong(AdPlaybackState.keyForField(3), -9223372036854775807L);
                int i2 = bundle.getInt(AdPlaybackState.keyForField(4));
                // The first constructor argument is null, so the rebuilt state carries no ads
                // identifier.
                return new AdPlaybackState(null, adGroups, j, j2, i2);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Format.Builder populateBuilder(Bundle bundle, Format.Builder params) {
        // The class loader of BundleableUtil is set on the bundle before any value is read, so the
        // Metadata and DrmInitData parcelables below can be resolved when the bundle is
        // unparcelled.
        if (bundle != null) {
            ClassLoader classLoader = BundleableUtil.class.getClassLoader();
            int sdkInt = Util.SDK_INT;
            bundle.setClassLoader(classLoader);
        }
        // Each absent string key falls back to the matching Format.DEFAULT value. The string under
        // field 0 becomes id, field 1 label, field 2 language, field 7 codecs, field 9
        // containerMimeType and field 10 sampleMimeType.
        String title = bundle.getString(Format.keyForField(0));
        params.id = (title == null) ? Format.DEFAULT.id : title;
        String artist = bundle.getString(Format.keyForField(1));
        params.label = (artist == null) ? Format.DEFAULT.label : artist;
        String albumTitle = bundle.getString(Format.keyForField(2));
        params.language = (albumTitle == null) ? Format.DEFAULT.language : albumTitle;
        // Integer, long and float reads pass Format.DEFAULT's value as the fallback, so an absent
        // key leaves that default rather than 0.
        params.selectionFlags = bundle.getInt(Format.keyForField(3), Format.DEFAULT.selectionFlags);
        params.roleFlags = bundle.getInt(Format.keyForField(4), Format.DEFAULT.roleFlags);
        params.averageBitrate = bundle.getInt(Format.keyForField(5), Format.DEFAULT.averageBitrate);
        params.peakBitrate = bundle.getInt(Format.keyForField(6), Format.DEFAULT.peakBitrate);
        String subtitle = bundle.getString(Format.keyForField(7));
        params.codecs = (subtitle == null) ? Format.DEFAULT.codecs : subtitle;
        Metadata artworkUri = bundle.getParcelable(Format.keyForField(8));
        params.metadata = (artworkUri == null) ? Format.DEFAULT.metadata : artworkUri;
        String description = bundle.getString(Format.keyForField(9));
        params.containerMimeType = (description == null) ? Format.DEFAULT.containerMimeType : description;
        String extras = bundle.getString(Format.keyForField(10));
        params.sampleMimeType = (extras == null) ? Format.DEFAULT.sampleMimeType : extras;
        params.maxInputSize = bundle.getInt(Format.keyForField(11), Format.DEFAULT.maxInputSize);

        // Initialization data sits under consecutive indexed keys, and reading stops at the first
        // missing index. Entries at 0 and 1 with 2 absent give a two-element list; entries at 0
        // and 2 with 1 absent give only the first. No entries give an empty list, not null.
        ArrayList arrayList2 = new ArrayList();
        for (int i = 0; ; i++) {
            byte[] byteArray = bundle.getByteArray(Format.keyForInitializationData(i));
            if (byteArray == null) {
                break;
            }
            arrayList2.add(byteArray);
        }
        params.initializationData = arrayList2;

        // Unlike the fields above, an absent DRM entry stays null instead of taking a
        // Format.DEFAULT value; projectionData below behaves the same way.
        params.drmInitData = (DrmInitData) bundle.getParcelable(Format.keyForField(13));
        params.subsampleOffsetUs = bundle.getLong(Format.keyForField(14), Format.DEFAULT.subsampleOffsetUs);
        params.width = bundle.getInt(Format.keyForField(15), Format.DEFAULT.width);
        params.height = bundle.getInt(Format.keyForField(16), Format.DEFAULT.height);
        params.frameRate = bundle.getFloat(Format.keyForField(17), Format.DEFAULT.frameRate);
        params.rotationDegrees = bundle.getInt(Format.keyForField(18), Format.DEFAULT.rotationDegrees);
        params.pixelWidthHeightRatio = bundle.getFloat(Format.keyForField(19), Format.DEFAULT.pixelWidthHeightRatio);
        params.projectionData = bundle.getByteArray(Format.keyForField(20));
        params.stereoMode = bundle.getInt(Format.keyForField(21), Format.DEFAULT.stereoMode);

        // colorInfo is assigned only when the nested bundle exists; otherwise the builder keeps
        // whatever value it already had.
        Bundle extras2 = bundle.getBundle(Format.keyForField(22));
        if (extras2 != null) {
            params.colorInfo = (ColorInfo) ColorInfo.CREATOR.fromBundle(extras2);
        }
        params.channelCount = bundle.getInt(Format.keyForField(23), Format.DEFAULT.channelCount);
        params.sampleRate = bundle.getInt(Format.keyForField(24), Format.DEFAULT.sampleRate);
        params.pcmEncoding = bundle.getInt(Format.keyForField(25), Format.DEFAULT.pcmEncoding);
        params.encoderDelay = bundle.getInt(Format.keyForField(26), Format.DEFAULT.encoderDelay);
        params.encoderPadding = bundle.getInt(Format.keyForField(27), Format.DEFAULT.encoderPadding);
        params.accessibilityChannel = bundle.getInt(Format.keyForField(28), Format.DEFAULT.accessibilityChannel);
        params.cryptoType = bundle.getInt(Format.keyForField(29), Format.DEFAULT.cryptoType);
        return params;
    }

    // -------------------------------------------------------------------------
    // ListenerSet.IterationFinishedEvent + Consumer
    // -------------------------------------------------------------------------

    @Override
    public void invoke(Object event, FlagSet target) {
        // Only checks the listener's type.
        i4.b_2 renderer = (i4.b_2) event;
    }

    /**
     * The argument must be an l4.p.a_2, or a ClassCastException is thrown before a() runs.
     */
    @Override
    public void accept(Object obj) {
        ((l4.p.a_2) obj).a();
    }
}
