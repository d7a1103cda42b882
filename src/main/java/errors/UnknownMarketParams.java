package errors;

/** Thrown for market purchase parameters of a kind the billing manager does not handle. */
public final class UnknownMarketParams extends IllegalArgumentException {
}
