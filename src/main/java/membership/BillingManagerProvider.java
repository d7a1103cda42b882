package membership;

/**
 * A supported market: names the BillingClient implementation class that serves it.
 */
public interface BillingManagerProvider {
    Class<?> getBillingManagerClass();
}
