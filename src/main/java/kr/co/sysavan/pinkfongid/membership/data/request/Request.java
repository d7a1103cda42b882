package kr.co.sysavan.pinkfongid.membership.data.request;

/**
 * Marks a request to the membership server or a store.
 */
public interface Request {
}
