package membership

import android.app.Application
import android.content.Context
import androidx.core.net.toUri
import app.network.gson.GsonConverterFactory
import com.google.gson.Gson
import garnofen.PidConfig
import garnofen.PinkfongID
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kr.co.sysavan.pinkfongid.membership.data.Market
import kr.co.sysavan.pinkfongid.membership.data.source.remote.market.AmazonMarketRemoteImpl
import kr.co.sysavan.pinkfongid.membership.data.source.remote.market.GoogleMarketRemoteImpl
import kr.co.sysavan.pinkfongid.membership.data.source.remote.membership.MembershipApiService
import kr.co.sysavan.pinkfongid.membership.data.source.remote.membership.amazon.AmazonMembershipRemoteImpl
import kr.co.sysavan.pinkfongid.membership.data.source.remote.membership.google.GoogleMembershipRemoteImpl
import kr.co.sysavan.sscore.SSAppHolder
import kr.co.sysavan.ssgamelib.R
import market.MarketRepositoryImpl
import net.openid.appauth.browser.AnyBrowserMatcher
import retrofit2.Retrofit

/**
 * The membership hub: the settings the app started with, the application id the membership
 * requests carry, and the helper that syncs, restores and purchases for the game. initialize is the
 * membership start that MainApplication runs.
 */
object HelperRegistry {
    @JvmField var applicationId: String? = null
    @JvmField var debugMode: Boolean = false
    @JvmStatic lateinit var settings: MembershipSettings
    @JvmStatic lateinit var helper: MembershipHelperImpl
    private lateinit var application: Application
    private var initializeJob: Job? = null

    @JvmStatic fun get(): Application = application

    /**
     * Sets the market from the settings (and its billing client), the sign-in configuration, the
     * membership helper over the membership server and the store, and starts loading the saved
     * sign-in.
     */
    @JvmStatic fun initialize(app: Application, settings: MembershipSettings) {
        application = app
        this.settings = settings
        applicationId = app.packageName
        debugMode = settings.environment.isTest
        Market.setCurrent(if (settings.market is MembershipSettings.Markets.GoogleMarket) Market.GOOGLE_PLAY else Market.NOT_FOUND)
        Market.INSTANCE = loadBillingClient(app, Market.getCurrent())
        PinkfongID.pidConfig = PidConfig(
            app.getString(R.string.pid_authorization_endpoint).toUri(),
            app.getString(R.string.pid_token_endpoint).toUri(),
            app.getString(R.string.pid_logout_uri).toUri(),
            app.getString(R.string.pid_geoip_uri).toUri(),
            app.getString(R.string.pid_profile_uri).toUri(),
            app.getString(R.string.pid_client_id),
            app.getString(R.string.pid_redirect_uri).toUri(),
            AnyBrowserMatcher.INSTANCE)
        val api = retrofit(settings.membershipEnvironment.url).create(MembershipApiService::class.java)
        val client = Market.INSTANCE
        helper = when (Market.getCurrent()) {
            Market.AMAZON -> MembershipHelperImpl(AmazonMembershipRemoteImpl(api),
                client?.let { MarketRepositoryImpl(AmazonMarketRemoteImpl(it)) })
            else -> MembershipHelperImpl(GoogleMembershipRemoteImpl(api),
                client?.let { MarketRepositoryImpl(GoogleMarketRemoteImpl(it)) })
        }
        initializeJob = PinkfongID.scope.launch { garnofen.initialize() }
    }

    /** Retrofit over the shared HTTP client with the Gson converter, for the server at url. */
    @JvmStatic fun retrofit(url: String): Retrofit = Retrofit.Builder()
        .baseUrl(url)
        .client(SSAppHolder.service)
        .addConverterFactory(GsonConverterFactory(Gson()))
        .build()

    /** Waits until the saved sign-in has been loaded. */
    @JvmStatic fun ensureInitialized() {
        initializeJob?.let { runBlocking { it.join() } }
    }

    /** The store's billing client: Market.pkg names a provider of its class, made with the application. */
    private fun loadBillingClient(app: Application, market: Market): BillingClient? = runCatching {
        val provider = Class.forName(market.pkg).getDeclaredConstructor().newInstance()
        val managerClass = provider.javaClass.getMethod("getBillingManagerClass").invoke(provider) as Class<*>
        managerClass.getConstructor(Context::class.java).newInstance(app) as BillingClient
    }.getOrNull()
}
