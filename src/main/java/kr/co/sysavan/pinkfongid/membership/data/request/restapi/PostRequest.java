package kr.co.sysavan.pinkfongid.membership.data.request.restapi;

import kr.co.sysavan.pinkfongid.membership.data.request.Request;

/**
 * A REST request that posts a body of type T to the membership server.
 */
public abstract class PostRequest<T> implements Request {
}
