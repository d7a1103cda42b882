package garnofen

/**
 * The outcome of a sign-in call: success, or the error that stopped it.
 */
open class BaseResult(val success: Boolean, val error: AuthError?) {
    fun errorMessage(): String? = error?.message
}
