package zb;

public final class z1 extends j1_2 {
  public z1(g1_2 parent) {
    super(parent);
  }

  @Override
  public final boolean o(Throwable th) {
    return false;
  }
}
