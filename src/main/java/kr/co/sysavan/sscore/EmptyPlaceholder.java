/*
 * Declares an empty final class with no fields or methods.
 */
package kr.co.sysavan.sscore;

public final class EmptyPlaceholder {
}
