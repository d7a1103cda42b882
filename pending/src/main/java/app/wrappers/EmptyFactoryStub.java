/*
 * Empty class with no fields or methods beyond its interface.
 */
package app.wrappers;

public final class EmptyFactoryStub implements q1.d_2 {
}
