package kr.co.sysavan.exoplayer_npk;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Passes only three events to the helper's callbacks: playback ended, the error from
 * onPlayerError, and playing changed. All other events do nothing.
 */
public final class ExoPlayerEventListener implements Player.Listener {
    public final ExoPlayerHelper helper;

    @Override
    public final void onPlaybackStateChanged(int state) {
        // state 4: playback has ended
        if (!this.helper.released && state == Player.STATE_ENDED) {
            // After the helper is released, no callback fires, even if the player still sends
            // events.
            Function1 onCompletion = this.helper.onCompletion;
            // Every callback is optional, and a null callback drops the event.
            if (onCompletion != null) {
                onCompletion.invoke(this.helper);
            }
        }
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
        if (!this.helper.released) {
            // Only errors that arrive through onPlayerError reach onError. The error passed to
            // onPlayerErrorChanged is not forwarded.
            Function2 onError = this.helper.onError;
            if (onError != null) {
                onError.invoke(this.helper, error);
            }
        }
    }

    /**
     * This error event never reaches onError; only onPlayerError forwards errors.
     */
    @Override
    public final void onPlayerErrorChanged(PlaybackException error) {
    }

    @Override
    public final void onIsPlayingChanged(boolean isPlaying) {
        if (!this.helper.released) {
            Function2 onPlayingChanged = this.helper.onPlayingChanged;
            if (onPlayingChanged != null) {
                // The callback takes object arguments, so the flag is boxed.
                onPlayingChanged.invoke(this.helper, Boolean.valueOf(isPlaying));
            }
        }
    }

    public ExoPlayerEventListener(ExoPlayerHelper exoPlayerHelper) {
        this.helper = exoPlayerHelper;
    }
}
