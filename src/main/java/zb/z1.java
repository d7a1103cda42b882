/*
 * A job that returns false from childCancelled, so a failing child does not cancel it.
 */
package zb;

public final class z1 extends kotlinx.coroutines.JobImpl {
  public z1(kotlinx.coroutines.Job parent) {
    super(parent);
  }

  @Override
  public final boolean childCancelled(Throwable th) {
    return false;
  }
}
