/*
 * Declares a product request that completes through a coroutine continuation, plus an active flag
 * that can be read, set and reset.
 */
package app.membership.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kr.co.sysavan.pinkfongid.membership.data.request.ProductRequest;

public interface MembershipApi {
  public Object requestProduct(ProductRequest productRequest, ContinuationImpl continuation);

  public void reset();

  public boolean isActive();

  public void setActive(boolean active);
}
