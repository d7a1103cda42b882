/*
 * Wraps the outcome of a network call as Success, which carries data and an optional State, or as
 * Error, which carries a required State and an optional cause. Static factories build both.
 * fromException picks a State for a thrown exception by its type and, for a Retrofit
 * HttpException, by its status code. Equality on both subclasses compares the state by reference
 * and the other field with areEqual.
 */
package kr.co.sysavan.pinkfongid.membership.data;

import kotlin.jvm.internal.Intrinsics;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

public abstract sealed class Result<T> permits Result.Success, Result.Error {
        // Maps a failed request to an error state; HTTP failures keep no cause.
        public static <T> Error<T> fromException(Exception e) {
            State state;
            // DNS lookup failure maps to NotConnectedToInternet and, unlike the HTTP and timeout
            // cases, keeps e as the cause through the final createError call.
            if (e instanceof UnknownHostException) {
                state = State.NotConnectedToInternet;
            } else {
                // The HTTP code chooses the state: 400, 401 and 408 each have their own state, and other
                // values from 400 to 599 become ServerError. Any other value throws inside the
                // try. The catch then replaces e with that IllegalArgumentException, so code 302
                // yields UnknownError with it as the cause.
                if (e instanceof HttpException) {
                    try {
                        int code = ((HttpException) e).code();
                        State httpState;
                        if (code == 400) {
                            httpState = State.HttpBadRequest;
                        } else if (code == 401) {
                            httpState = State.HttpRequestUnauthorized;
                        } else if (code == 408) {
                            httpState = State.HttpRequestTimeout;
                        } else {
                            if (!(400 <= code && code < 600)) {
                                throw new IllegalArgumentException();
                            }
                            httpState = State.ServerError;
                        }
                        return createError(httpState, null);
                    } catch (Exception caught) {
                        e = caught;
                    }
                } else if (e instanceof SocketTimeoutException) {
                    // A socket timeout shares HttpRequestTimeout with HTTP 408 and likewise has no
                    // cause.
                    return createError(State.HttpRequestTimeout, null);
                }
                // Reached for any other exception type, and for an HttpException whose code failed
                // the range check; e is then either the original exception or the caught one.
                state = State.UnknownError;
            }
            return createError(state, e);
        }

        /**
         * The raw constructor call lets the error be returned as an Error of any T, since an Error
         * carries no data.
         */
        public static <T> Error<T> createError(State error, Exception cause) {
            Intrinsics.checkNotNullParameter(error, "error");
            return new Error(error, cause);
        }

        /**
         * Equivalent to createError(error, null).
         */
        public static <T> Error<T> errorFromState(State error) {
            Intrinsics.checkNotNullParameter(error, "error");
            return new Error(error, null);
        }

        /**
         * The state is left null; use the constructor directly to attach a State to a success.
         */
        public static <T> Success<T> successOf(T data) {
            return new Success(data, null);
        }

    public static final class Success<T> extends Result<T> {

        private final T data;

        /**
         * May be null; successOf always leaves it null.
         */
        private final State state;

        public Success(T data, State state) {
            this.data = data;
            this.state = state;
        }

        public final T getData() {
            return this.data;
        }

        public final State getState() {
            return this.state;
        }

        @Override
        public final String toString() {
            return new StringBuilder("Success(data=").append(this.data).append(", state=").append(this.state).append(')').toString();
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Success)) {
                return false;
            }
            Success success = (Success) obj;
            return Intrinsics.areEqual(this.data, success.data) && this.state == success.state;
        }

        @Override
        public final int hashCode() {
            T t10 = this.data;
            int hashCode = (t10 == null ? 0 : t10.hashCode()) * 31;
            State state = this.state;
            return hashCode + (state != null ? state.hashCode() : 0);
        }
    }

    public static final class Error<T> extends Result<T> {

        private final State error;

        /**
         * Optional cause. It has no getter, so it shows only through toString and equality.
         */
        private final Exception e;

        public Error(State error, Exception cause) {
            Intrinsics.checkNotNullParameter(error, "error");
            this.error = error;
            this.e = cause;
        }

        public final State getError() {
            return this.error;
        }

        @Override
        public final String toString() {
            return new StringBuilder("Error(error=").append(this.error).append(", e=").append(this.e).append(')').toString();
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Error)) {
                return false;
            }
            Error error = (Error) obj;
            // Exception does not override equals, so two errors with the same state but distinct
            // exception objects are usually unequal unless both causes are null or the same
            // instance.
            return this.error == error.error && Intrinsics.areEqual(this.e, error.e);
        }

        @Override
        public final int hashCode() {
            // error is non-null because of the constructor check, so only the cause needs a null
            // test.
            int hashCode = this.error.hashCode() * 31;
            Exception exc = this.e;
            return hashCode + (exc == null ? 0 : exc.hashCode());
        }
    }
}
