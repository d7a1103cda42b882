package kr.co.sysavan.pinkfongid.membership.data;

/**
 * The signed-in user as the membership server knows it; PidUserInfo is the one kind there is.
 */
public abstract class UserInfo {
}
