package kr.co.sysavan.exoplayer_npk;

import android.net.Uri;

import java.util.Collections;
import java.util.Map;

import kr.co.sysavan.sscore.SSAppHolder;

import sb.i_2;

import w5.h_2;
import w5.i0_2;
import w5.j_2;
import w5.m_2;
import w5.q_2;

/**
 * Picks a source for each URI when g opens it. Read, close and n then use whichever source the
 * last g picked.
 */
public final class NpkDataSource implements j_2 {
    public final j_2 upstream;
    public final NpkDataSource2 npkSource;
    public j_2 currentSource;

    @Override
    public final void close() {
        // currentSource is null until g has run, so call close, n and read only after g.
        j_2 dataSource = this.currentSource;
        dataSource.close();
    }

    @Override
    public final Map j() {
        // Always reports no response headers, whichever source is current.
        return Collections.emptyMap();
    }

    @Override
    public final Uri n() {
        j_2 dataSource = this.currentSource;
        return dataSource.n();
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) {
        h_2 dataSource = this.currentSource;
        return dataSource.read(buffer, offset, length);
    }

    @Override
    public final long g(m_2 dataSpec) {
        // URIs with the "npk" scheme go to the npk source, all others to the upstream source
        this.currentSource = i_2.a(dataSpec.a.getScheme(), "npk") ? this.npkSource : this.upstream;
        j_2 dataSource = this.currentSource;
        return dataSource.g(dataSpec);
    }

    @Override
    public final void o(i0_2 transferListener) {
        // Both sources get the listener because either one may serve a later g.
        this.upstream.o(transferListener);
        this.npkSource.o(transferListener);
    }

    public NpkDataSource(j_2 dataSource) {
        this.upstream = dataSource;
        this.npkSource = new NpkDataSource2();
    }

    public static final class NpkDataSourceFactory implements j_2.a_2 {
        public final j_2.a_2 upstreamFactory;

        @Override
        public final j_2 a() {
            j_2 dataSource = this.upstreamFactory.a();
            return new NpkDataSource(dataSource);
        }

        public NpkDataSourceFactory() {
            // Every data source this factory builds wraps a new upstream instance from this
            // factory.
            this.upstreamFactory = new q_2.a_2(SSAppHolder.getSharedApplication());
        }
    }
}
