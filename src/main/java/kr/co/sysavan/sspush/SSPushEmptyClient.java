/*
 * Push client whose two operations do nothing: no token is fetched and nothing is sent.
 */
package kr.co.sysavan.sspush;

import push.handler.PushClient;

public final class SSPushEmptyClient implements PushClient {

    @Override
    public final void sendToSSPushServer(boolean force, boolean tokenChanged) { }

    @Override
    public final void fetchToken() { }
}
