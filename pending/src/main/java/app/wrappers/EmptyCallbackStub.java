/*
 * Empty class with no fields or methods beyond its interface.
 */
package app.wrappers;

public final class EmptyCallbackStub implements q1.f_2 {
}
