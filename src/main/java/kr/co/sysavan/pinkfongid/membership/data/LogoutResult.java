/*
 * Outcome of a logout as a fixed integer code: Ok is 0, Failure 1 and Cancel 2, read back through
 * getValue.
 */
package kr.co.sysavan.pinkfongid.membership.data;

public enum LogoutResult {
    Ok(0),
    Failure(1),
    Cancel(2);
    private final int value;

    private LogoutResult(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
