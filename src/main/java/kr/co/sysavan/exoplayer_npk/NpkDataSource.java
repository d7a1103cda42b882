package kr.co.sysavan.exoplayer_npk;

import android.net.Uri;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

import kr.co.sysavan.sscore.SSAppHolder;

import com.google.android.exoplayer2.upstream.DataReader;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import kotlin.jvm.internal.Intrinsics;

/**
 * Picks a source for each URI when open opens it. Read, close and getUri then use whichever source the
 * last open picked.
 */
public final class NpkDataSource implements DataSource {
    public final DataSource upstream;
    public final NpkEntityDataSource npkSource;
    public DataSource currentSource;

    @Override
    public final void close() throws IOException {
        // currentSource is null until open has run, so call close, getUri and read only after open.
        DataSource dataSource = this.currentSource;
        dataSource.close();
    }

    @Override
    public final Map getResponseHeaders() {
        // Always reports no response headers, whichever source is current.
        return Collections.emptyMap();
    }

    @Override
    public final Uri getUri() {
        DataSource dataSource = this.currentSource;
        return dataSource.getUri();
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        DataReader dataSource = this.currentSource;
        return dataSource.read(buffer, offset, length);
    }

    @Override
    public final long open(DataSpec dataSpec) throws IOException {
        // URIs with the "npk" scheme go to the npk source, all others to the upstream source
        this.currentSource = Intrinsics.areEqual(dataSpec.uri.getScheme(), "npk") ? this.npkSource : this.upstream;
        DataSource dataSource = this.currentSource;
        return dataSource.open(dataSpec);
    }

    @Override
    public final void addTransferListener(TransferListener transferListener) {
        // Both sources get the listener because either one may serve a later open.
        this.upstream.addTransferListener(transferListener);
        this.npkSource.addTransferListener(transferListener);
    }

    public NpkDataSource(DataSource dataSource) {
        this.upstream = dataSource;
        this.npkSource = new NpkEntityDataSource();
    }

    public static final class NpkDataSourceFactory implements DataSource.Factory {
        public final DataSource.Factory upstreamFactory;

        @Override
        public final DataSource createDataSource() {
            DataSource dataSource = this.upstreamFactory.createDataSource();
            return new NpkDataSource(dataSource);
        }

        public NpkDataSourceFactory() {
            // Every data source this factory builds wraps a new upstream instance from this
            // factory.
            this.upstreamFactory = new DefaultDataSource.Factory(SSAppHolder.getSharedApplication());
        }
    }
}
