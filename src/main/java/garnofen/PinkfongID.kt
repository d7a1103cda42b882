/*
 * Keeps one app's OpenID sign-in, an AppAuth AuthState, in memory and in private preferences, and
 * keeps it in step with the sign-in that sibling apps publish through content providers. Code
 * exchanges, token refreshes and logout all go through saveAuthState, which writes the JSON and
 * then swaps the in-memory reference. Sign-in and logout then put the refresh token, user id and
 * email into the shared store and call syncWithOtherApps. That sync compares the local store with
 * up to three remote ones by "__UPDATE_TIME__" and copies the newer side over the older.
 * syncFromSharedValue then rebuilds the local state from the shared refresh token and publishes a
 * UserState. pidConfig must be set before any of this runs, because reading a lateinit property
 * before it is set throws.
 */
package garnofen

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.core.net.toUri
import appinfo.packageInfo
import kr.co.sysavan.pinkfongid.PIDAuthStateShareProvider
import kr.co.sysavan.pinkfongid.PIDManagementActivity
import kr.co.sysavan.sscore.Logger
import kr.co.sysavan.sscore.SSAppHolder
import membership.HelperRegistry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import net.openid.appauth.AppAuthConfiguration
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.ResponseTypeValues
import net.openid.appauth.TokenRequest
import net.openid.appauth.TokenResponse
import okhttp3.FormBody
import okhttp3.Request
import schedule.await
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object PinkfongID {
    /**
     * Written only by syncFromSharedValue from the shared store; the Volatile fields let readers
     * on other threads see the latest write.
     */
    @Volatile @JvmField var userId: Long = 0
    @Volatile @JvmField var email: String = ""

    @JvmField var lastUpdate: Long = 0
    var pendingCallback: RetryableResult? = null
    var cachedGeoIp: RetryableResult? = null
    fun interface AccessTokenListener {
        fun onResult(result: AccessTokenResult)
    }
    data class UserState(val isAuthorized: Boolean, val userID: Long, val userEmail: String)
    /**
     * Starts signed out with id 0 and an empty email; only syncFromSharedValue replaces the value,
     * so it reflects the shared store as of the last sync.
     */
    private val _userStateFlow = MutableStateFlow(UserState(false, 0L, ""))
    val userStateFlow = _userStateFlow.asStateFlow()

    lateinit var pidConfig: PidConfig

    /**
     * The SupervisorJob keeps one failed launch from cancelling the scope, so later
     * requestAccessTokenAsync calls still run.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    @JvmField val logger = Logger.LoggerCompanion.getLoggerFor {  }
    private val authPrefs: SharedPreferences by lazy {
        SSAppHolder.sharedApplication.getSharedPreferences("AuthState", Context.MODE_PRIVATE)
    }
    /**
     * Holds nothing until initializeInternal or saveAuthState sets it.
     */
    private val _authState = AtomicReference<AuthState>() // thread-safe
    /**
     * Runs fetchAccessToken one caller at a time, so concurrent callers do not each send a refresh
     * with the same refresh token; a waiting caller usually finds a fresh token to reuse.
     */
    private val tokenMutex = Mutex()

    /**
     * The service is built with the application context and is guarded by synchronized(this) in
     * both getAuthService and disposeAuthService.
     */
    @SuppressLint("StaticFieldLeak")
    private var authService: AuthorizationService? = null


    fun getPrefs(): SharedPreferences = authPrefs

    /** Forgets the sign-in of this app: an empty state is saved in place of the old one. */
    @JvmStatic fun clearAuthState() {
        saveAuthState(AuthState(pidConfig.serviceConfiguration()))
    }

    /**
     * Stores the token answer of a code exchange, then shares the new sign-in (refresh token, user id
     * and email from the answer) with the trusted sibling apps, as logout shares its sign-out.
     */
    suspend fun exchangeCodeRequest(response: TokenResponse?, exception: AuthorizationException?) {
        val authState = getAuthState()
        // The state is saved even when the exchange failed, so the error is recorded too.
        authState.update(response, exception)
        saveAuthState(authState)
        // Without a refresh token nothing is shared, so a failed exchange leaves the sibling apps'
        // sign-in unchanged.
        if (response?.refreshToken == null) return
        PIDAuthStateShareProvider.writePrefs(PIDAuthStateShareProvider.readAllPrefs().apply {
            put("REFRESH_TOKEN", response.refreshToken)
            // A missing or non-numeric user_id becomes 0.
            put("USERID", response.additionalParameters["user_id"]?.toLongOrNull() ?: 0L)
            put("EMAIL", response.additionalParameters["email"] ?: "")
        }, true)
        // Compares timestamps with the sibling apps and then reloads the local state and user
        // fields from the shared values.
        syncWithOtherApps()
    }

    /** Loads the saved auth state (or an empty one), then takes the newest sign-in of the sibling apps. */
    suspend fun initializeInternal() {
        val saved = authPrefs.getString("state", null)
        // Unparsable saved JSON is dropped by runCatching and replaced with an empty state, so
        // startup does not fail on it; this state is set but not written back.
        _authState.set(saved?.let { runCatching { AuthState.jsonDeserialize(it) }.getOrNull() }
            ?: AuthState(pidConfig.serviceConfiguration()))
        syncWithOtherApps()
    }

    /**
     * After disposal the next getAuthService call creates a new service.
     */
    fun disposeAuthService() = synchronized(this) {
        authService?.dispose()
        authService = null
    }


    @JvmStatic fun getAppInfoParams():Map<String, String> {
        val app = SSAppHolder.sharedApplication
        val packageName = app.packageName
        // A null versionName is sent as an empty string.
        val version = app.packageInfo.versionName ?: ""
        return mapOf(
            "app_bundle_or_pkg" to packageName,
            "app_version" to version
        )
    }

    @JvmStatic fun createAuthIntent(goSignup: Boolean): Intent {
        val builder = AuthorizationRequest.Builder(
            pidConfig.serviceConfiguration(), pidConfig.clientId, ResponseTypeValues.CODE, pidConfig.redirectUri)

        // LinkedHashMap keeps insertion order, and a UTM key with the same name as an app info key
        // replaces it.
        LinkedHashMap<String, String>().also { map ->
            map.putAll(getAppInfoParams())
            map.putAll(getUtmParams())
            if (goSignup) map["go_signup"] = "true"
            builder.setAdditionalParameters(map)
        }

        return PIDManagementActivity.Companion.createAuthorizeIntent(
            SSAppHolder.sharedApplication,
            builder.build())
    }

    @JvmStatic fun getUtmParams(): Map<String, String> {
        val app = SSAppHolder.sharedApplication
        val pkgName = app.packageName
        val mapPackages = arrayOf(
            "ssbooks.com",
            "com.ssbooks.",
            "sysavan.co.kr",
            "kr.co.sysavan.",
            "kr.co.smartsudy.")
        // utm_source is the package name without a known prefix and without the "_android" suffix
        val source = mapPackages.firstOrNull { pkgName.startsWith(it) }.let {
            // Example: "kr.co.sysavan.pinkfong_android_googlemarket" gives source "pinkfong"
            // and medium "app_googleplay". The first matching prefix is removed.
            val rest = if (it == null) pkgName else pkgName.substring(it.length)
            val suffixIndex = rest.indexOf("_android")
            if (suffixIndex >= 0) rest.substring(0, suffixIndex) else rest
        }

        // The checks run on the whole package name in this order. For example,
        // "kr.co.sysavan.pinkfong_android_amazon" gives "app_amazon", while a name containing both
        // "googleplay" and "amazon" gives "app_googleplay".
        val medium = "app_" + when {
            "googlemarket" in pkgName || "googleplay" in pkgName -> "googleplay"
            "amazon" in pkgName -> "amazon"
            else -> "androidUnknown"
        }

        return mapOf(
            "utm_source" to source,
            "utm_medium" to medium)
    }

    /**
     * An empty string counts as no token, which matches the empty refresh token that logout
     * shares.
     */
    fun hasRefreshToken(): Boolean = !getAuthState().refreshToken.isNullOrEmpty()

    private fun saveAuthState(authState: AuthState) {
        // The edit block from androidx applies the change without blocking, and the in-memory
        // reference is swapped right after.
        authPrefs.edit {
            putString("state", authState.jsonSerializeString())
        }
        _authState.set(authState)
    }

    /**
     * Records the authorization response, including its code, in the saved state; the token answer
     * for that code is stored by exchangeCodeRequest.
     */
    @JvmStatic fun handleAuthResponse(authResponse: AuthorizationResponse?, authException: AuthorizationException?) {
        val authState = getAuthState()
        authState.update(authResponse, authException)
        saveAuthState(authState)
    }

    suspend fun fetchAccessToken(
        forceRefresh: Boolean,
        extMap: Map<String, String>?
    ): AccessTokenResult = tokenMutex.withLock {
        try {
            if (!forceRefresh) {
                // reuse the current access token unless it expires within the next minute
                val currentAuthState = getAuthState()
                // With an expiry 30 s from now, the time falls inside the 60000 ms margin and a
                // refresh is needed. With no known expiry, a refresh is needed only when there is
                // no access token.
                val needsRefresh = when (val expiry = currentAuthState.accessTokenExpirationTime) {
                    null -> currentAuthState.accessToken == null
                    else -> expiry <= System.currentTimeMillis() + 60000L
                }
                if (!needsRefresh) {
                    val localAuthState = getAuthState().accessToken
                    if (localAuthState != null) return@withLock AccessTokenResult(localAuthState, null)
                }
            }
            val refreshToken = getAuthState().refreshToken
            // The thrown exception is caught below and becomes an AccessTokenResult with an empty
            // token.
            if (refreshToken == null) {
                throw AuthorizationException.fromTemplate(
                    AuthorizationException.AuthorizationRequestErrors.CLIENT_ERROR,
                    IllegalStateException("No refresh token available and token have expired"))
            }

            val addParameters = LinkedHashMap<String, String>()
            addParameters.putAll(getAppInfoParams())
            // Entries in extMap replace app info entries with the same key.
            extMap?.let { addParameters.putAll(it) }

            val tokenRequest = TokenRequest.Builder(pidConfig.serviceConfiguration(), pidConfig.clientId)
                .setGrantType("refresh_token")
                .setRefreshToken(getAuthState().refreshToken)
                .setAdditionalParameters(addParameters)
                .build()

            // suspendCoroutine turns AppAuth's callback into a suspension, and the mutex stays
            // held while it waits.
            val (tokenResponse, authException) =
                suspendCoroutine<Pair<TokenResponse?, AuthorizationException?>> {
                    getAuthService().performTokenRequest(tokenRequest) { response, exception ->
                        it.resume(Pair(response, exception))
                    }
                }

            // A failed refresh is also recorded in the state before the exception is thrown.
            withContext(Dispatchers.IO) {
                val authState = getAuthState()
                authState.update(tokenResponse, authException)
                saveAuthState(authState)
            }
            if (authException != null) throw authException

            // On success the updated state holds the new access token.
            AccessTokenResult(getAuthState().accessToken!!, null)
        } catch (ex: Throwable) {
            // Every failure is returned as an error result, so callers get a result rather than an
            // exception.
            AccessTokenResult("", AuthError.from(ex))
        }
    }

    suspend fun syncFromSharedValue() {
        withContext(Dispatchers.IO) {
            // The shared store decides: userId and email are overwritten on every call, even when
            // the token has not changed.
            val new: String = PIDAuthStateShareProvider.getPrefOrDefault("", "REFRESH_TOKEN")
            val old = getAuthState().refreshToken ?: ""
            userId = PIDAuthStateShareProvider.getPrefOrDefault(0L, "USERID")
            email = PIDAuthStateShareProvider.getPrefOrDefault("", "EMAIL")

            // A changed token replaces the whole state with a new one, so any old access token is
            // gone and the next fetchAccessToken refreshes. An empty new token leaves an empty,
            // signed-out state.
            if (new != old){
                Logger.logInfo(logger, "sync - new refresh token found")
                val authState = AuthState(pidConfig.serviceConfiguration())
                if (new.isNotEmpty()) {
                    val request = TokenRequest.Builder(pidConfig.serviceConfiguration(), pidConfig.clientId)
                        .setGrantType("refresh_token")
                        .setRefreshToken(new)
                        .build()
                    // A locally built token response that carries only the refresh token gives the
                    // AuthState that token without a network call.
                    authState.update(
                        TokenResponse.Builder(request)
                            .setRefreshToken(new)
                            .setTokenType("Bearer")
                            .build(),
                        null)
                }
                saveAuthState(authState)
            }
            // Published after the save, so hasRefreshToken reads the new state.
            _userStateFlow.value = UserState(hasRefreshToken(), userId, email)
        }
    }

    suspend fun syncWithOtherApps() {
        withContext(Dispatchers.IO) {
            val prefValues = PIDAuthStateShareProvider.readAllPrefs()

            // read from at most three other apps and keep the most recently updated values
            var readPrefValues:ContentValues? = null
            var remainChances = 3
            var maxTimestamp = -1L
            // Shuffling spreads the reads over the apps. A null cursor or a thrown error does not
            // use up one of the three chances.
            val uriList = PIDAuthStateShareProvider.findSsAppPackages().toMutableList().also { it.shuffle() }
            for (pkg in uriList) {
                try {
                    val uri = "content://" + PIDAuthStateShareProvider.getAuthorityPart(pkg) + "/keyvalue_v1"
                    val cursor = SSAppHolder.sharedApplication.contentResolver
                        .query(uri.toUri(), null, null, null, null)
                    if (cursor != null) {
                        --remainChances
                        val values = cursor.use { with(PIDAuthStateShareProvider) { it.toContentValues() } }
                        // A missing time counts as 0. Because the check is strictly greater, on a
                        // tie the first values read are kept.
                        val utime = values.getAsLong("__UPDATE_TIME__") ?: 0L
                        if (utime > maxTimestamp) {
                            maxTimestamp = utime
                            readPrefValues = values
                        }
                    }
                } catch (input: Throwable) {
                    PIDAuthStateShareProvider.logger.logError("", input)
                }
                if (remainChances <= 0) break
            }
            // If no remote app answered, the empty values have time 0, so any local time above 0
            // is pushed out.
            readPrefValues = readPrefValues ?: ContentValues()

            val readPrefsTime = readPrefValues.getAsLong("__UPDATE_TIME__") ?: 0L
            val prefsTime = prefValues.getAsLong("__UPDATE_TIME__") ?: 0L
            // With local 200 and best remote 150, the local values are inserted into every sibling
            // provider. With local 100 and remote 150, the remote values are written locally. With
            // equal times, nothing is copied.
            if (prefsTime > readPrefsTime) {
                // The push goes to every package found, not only to the ones that were read.
                for (pkg in PIDAuthStateShareProvider.findSsAppPackages()) {
                    try {
                        val uri = "content://" + PIDAuthStateShareProvider.getAuthorityPart(pkg) + "/keyvalue_v1"
                        SSAppHolder.sharedApplication.contentResolver.insert(uri.toUri(), prefValues)
                    } catch (input: Throwable) {
                        PIDAuthStateShareProvider.logger.logError("", input)
                    }
                }
            } else if (prefsTime < readPrefsTime) {
                PIDAuthStateShareProvider.writePrefs(readPrefValues, false)
            }
            // Runs whichever branch was taken, so the in-memory state and user fields always
            // follow the shared store.
            syncFromSharedValue()
        }
    }


    suspend fun logout(forceRemote: Boolean) {
        // The access token and refresh token are taken before the shared sign-in is cleared,
        // because the sync below drops the local refresh token.
        val bearerApiToken = if (forceRemote) fetchAccessToken(false, null).accessToken else ""
        val refreshToken = getAuthState().refreshToken
        PIDAuthStateShareProvider.writePrefs(PIDAuthStateShareProvider.readAllPrefs().apply {
            put("REFRESH_TOKEN", "")
            put("USERID", 0L)
            put("EMAIL", "")
        }, true)
        syncWithOtherApps()
        // If fetching the token failed, its access token is empty, so the server call is skipped
        // while the local sign-out still happens.
        if (forceRemote && bearerApiToken.isNotEmpty()) {
            try {
                val removeData = FormBody.Builder()
                // The app info entries are added last and replace any key with the same name.
                val addData = mapOf(
                    "client_id" to pidConfig.clientId,
                    "refresh_token" to (refreshToken ?: ""))
                    .plus(getAppInfoParams())
                for((k,v) in addData) {
                    removeData.add(k,v)
                }
                val body: FormBody = removeData.build()

                val req = Request.Builder()
                req.url(pidConfig.logoutUri.toString())
                req.addHeader("Authorization", "Bearer ${bearerApiToken}")
                req.method("POST", body)

                // Any network or body-reading exception is logged and not rethrown; the response
                // text is only logged at debug level.
                val response = SSAppHolder.service.newCall(req.build()).await()
                val strResult = response.body!!.string()
                logger.logDebug(strResult, null)
            } catch (input: Throwable) {
                logger.logError("", input)
            }
        }
    }

    /**
     * Always forces a refresh, and the callback runs on a scope thread from Dispatchers.IO.
     */
    fun requestAccessTokenAsync(callback: AccessTokenListener) {
        scope.launch {
            val result = fetchAccessToken(true, null)
            callback.onResult(result)
        }
    }

    interface AuthEvent

    interface AuthSignal

    /**
     * Counts as success exactly when the access token is not empty.
     */
    class AccessTokenResult(val accessToken: String, error: AuthError?) :
        BaseResult(accessToken.isNotEmpty(), error)

    /** Before the start's load has set the state, waits for that load. */
    fun getAuthState(): AuthState = _authState.get() ?: HelperRegistry.ensureInitialized().let { _authState.get() }
    class UserCancelledResult(error: AuthError?, success: Boolean) : BaseResult(success, error) {
        /**
         * True only when the error is AuthError.UserCancelled.
         */
        val isUserCancelled: Boolean = error != null && error is AuthError.UserCancelled
    }
    /**
     * Always reports success; retryable is carried separately from it.
     */
    class RetryableResult(error: AuthError?, val retryable: Boolean) : BaseResult(true, error)

    /**
     * Created on first use with the browser matcher from pidConfig and then reused until
     * disposeAuthService clears it.
     */
    fun getAuthService(): AuthorizationService {
        synchronized(this) {
            if (authService == null) {
                authService = AuthorizationService(
                    SSAppHolder.sharedApplication,
                    AppAuthConfiguration.Builder()
                        .setBrowserMatcher(pidConfig.browserMatcher)
                        .build())
            }
            return authService!!
        }
    }
}
