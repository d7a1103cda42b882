package kr.co.sysavan.pinkfongid.membership.data.request.restapi;

import kr.co.sysavan.pinkfongid.membership.data.request.Request;

/**
 * A REST request that reads from the membership server.
 */
public abstract class GetRequest implements Request {
}
