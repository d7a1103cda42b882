/*
 * Maps any throwable to an AuthError that keeps it as the cause. An AuthError passes through
 * unchanged, and the cancelled AppAuth flow becomes UserCancelled. Other AppAuth errors take their
 * description, else their code, else their message.
 */
package garnofen

import net.openid.appauth.AuthorizationException

/**
 * Why a sign-in step failed. A browser flow the user left is a UserCancelled.
 */
open class AuthError(message: String?, cause: Throwable?) : Exception(message, cause) {
    class UserCancelled(cause: Throwable?) : AuthError("Sign-in cancelled", cause)

    companion object {
        @JvmStatic
        fun from(throwable: Throwable): AuthError = when {
            throwable is AuthError -> throwable
            // This branch must stay above the general AuthorizationException branch.
            throwable is AuthorizationException &&
                throwable == AuthorizationException.GeneralErrors.USER_CANCELED_AUTH_FLOW -> UserCancelled(throwable)
            throwable is AuthorizationException ->
                AuthError(throwable.errorDescription ?: throwable.error ?: throwable.message, throwable)
            else -> AuthError(throwable.message, throwable)
        }
    }
}
