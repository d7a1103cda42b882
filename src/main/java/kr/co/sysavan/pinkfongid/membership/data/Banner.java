package kr.co.sysavan.pinkfongid.membership.data;

/**
 * Something the membership page shows as a banner that can be opened (a header or an image).
 */
public interface Banner {
}
