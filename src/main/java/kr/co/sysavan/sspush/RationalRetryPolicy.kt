package kr.co.sysavan.sspush

/** When the notification permission may be asked again after the user was asked once. */
enum class RationalRetryPolicy {
    AlwaysAsk,
    ShowOnce,
    AskNeverIfRationalIs,
}
