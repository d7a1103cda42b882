package kr.co.sysavan.pinkfongid.membership.data;

/**
 * The state of a membership or store request, carried by Result.Error (and optionally Success).
 */
public enum State {
    Ok,
    UnknownError,
    HttpRequestTimeout,
    HttpBadRequest,
    HttpRequestUnauthorized,
    ServerError,
    NotConnectedToInternet,
    InvalidItem,
    PurchaseUnavailable,
    GoogleBillingUnavailable,
    PurchaseUserCanceled,
    GoogleItemNotOwned,
    ItemAlreadyPurchased,
    AmazonBillingFailed,
    RetryOver
}
