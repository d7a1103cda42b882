/*
 * Connects the native game side to account sign-in, store purchases and owned-item sync on
 * Android. Native code calls the @JvmStatic entry points. UI work is launched on mainScope, and
 * account and store work goes through the account object and HelperRegistry.helper. Every answer
 * returns through sendMembershipResult or sendOwnedItems, which queue the external native calls on
 * SharedGLQueue, with a RequestType ordinal as unitId. registerMembershipProxyLaunchers must run
 * first, because sign-in, profile, membership page and more-apps read the launchers it stores.
 */
package kr.co.sysavan.cocos2dx.common

import android.app.Activity
import android.net.Uri
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.wrappers.MembershipPageCallback
import app.wrappers.PushTokenHandler
import browser.WebPageOpener
import callbacks.CloseMoreAppsHandler
import callbacks.LogoutResultCallback
import game.ui.KidsLockDialog
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kr.co.sysavan.moreapps.MoreAppsView
import kr.co.sysavan.pinkfongid.PinkfongIDActivityResultLauncher
import kr.co.sysavan.pinkfongid.membership.MembershipActivityResultLauncher
import kr.co.sysavan.pinkfongid.membership.data.LogoutResult
import kr.co.sysavan.pinkfongid.membership.data.Market
import kr.co.sysavan.pinkfongid.membership.data.OwnedItem
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.param.PurchaseParams
import kr.co.sysavan.pinkfongid.membership.data.param.SyncParams
import kr.co.sysavan.sscore.ActivityTracker
import kr.co.sysavan.sscore.MarketHelper
import kr.co.sysavan.ssgamelib.R
import kr.co.sysavan.ssgamelib.SharedGLQueue
import membership.ActionClickListener
import membership.HelperRegistry
import membership.LogoutCancelListener
import membership.LogoutClickListener
import membership.LogoutResultAdapter
import membership.MoreAppsLauncher
import moreapps.BackKeyListener
import org.cocos2dx.lib.Cocos2dxActivity
import garnofen.CheckGeoIpAsyncCoroutine
import garnofen.LogoutCoroutine
import garnofen.PinkfongID
import widgets.OverlayClickListener

object MembershipProxy
{
    // These are fixed page addresses, and each one is opened through openWebPage by the matching
    // public method below.
    private const val ServiceURL1 = "https://go.service.example/9403/"
    private const val ServiceURL2 = "https://go.service.example/9401/"
    private const val ServiceURL3 = "https://go.service.example/9397/"
    private const val PrivacyEnURL = "https://www.company.example/en/privacy/"
    private const val PrivacyKoURL = "https://www.company.example/ko/privacy/"
    private const val TermsAndConditionsURL = "https://id.company.example/terms?type=terms-and-conditions"
    private const val OpenSourceLicenseURL = "https://files.company.example/notices/cocosopensourcelicenses_android_googlemarket"

    // Only the ordinal of each entry reaches native code, as unitId. For example, CHECK_AUTHORIZED
    // is 1, RESTORE is 8 and GET_OWNED is 10, so reordering or inserting entries changes what the
    // native side receives.
    enum class RequestType {
        UNKNOWN,
        CHECK_AUTHORIZED,
        SIGN_UP,
        SIGN_IN,
        SIGN_OUT,
        MY_INFO,
        PURCHASE_INAPP,
        PURCHASE_SUBSCRIPTION,
        RESTORE,
        SYNC_OWNED,
        GET_OWNED
    }

    // purchase maps its int type through these ordinals: 0 is NONCONSUMABLE, 1 is CONSUMABLE, and
    // any other value, such as 2 or 5, is treated as SUBSCRIPTION.
    enum class ItemType
    {
        NONCONSUMABLE,
        CONSUMABLE,
        SUBSCRIPTION
    }

    // Blocks launched here run on the main thread, where the launchers, dialogs and views are
    // used.
    private val mainScope : CoroutineScope = MainScope()

    // These are implemented in native code and are called only from blocks queued on
    // SharedGLQueue.
    external fun nativeSendMembershipResult(unitId : Int, token : String?, success : Boolean)
    external fun nativeSendOwnedItems(unitId : Int, productList : ArrayList<String>, success : Boolean)
    external fun nativeSetServiceAvailable(available : Boolean)

    // Answers at once from stored credentials: with a refresh token it reports the account email,
    // without one an empty string, and in both cases success is true.
    @JvmStatic
    fun checkAuthorized()
    {
        HelperRegistry.ensureInitialized()
        val authorized = PinkfongID.hasRefreshToken()
        HelperRegistry.ensureInitialized()
        val username = if (authorized) PinkfongID.email else ""
        val isSuccess = true
        this.sendMembershipResult(RequestType.CHECK_AUTHORIZED.ordinal, username, isSuccess)
    }

    // A failed check sends nothing to native code; on success, the result's retryable flag is sent
    // as the availability.
    private fun handleServiceAvailable(result: PinkfongID.RetryableResult) {
        if (result.success) {
            SharedGLQueue.enqueue {
                nativeSetServiceAvailable(result.retryable)
            }
        }
    }

    // A user with a refresh token counts as available at once; otherwise the asynchronous geo-IP
    // check decides, and it reports through handleServiceAvailable.
    @JvmStatic
    fun checkServiceAvailable()
    {
        HelperRegistry.ensureInitialized()
        if (PinkfongID.hasRefreshToken()) {
            SharedGLQueue.enqueue {
                nativeSetServiceAvailable(true)
            }
        }
        else {
            HelperRegistry.ensureInitialized()
            PinkfongID.scope.launch {
                CheckGeoIpAsyncCoroutine { handleServiceAvailable(it) }
            }
        }
    }

    // Set by registerMembershipProxyLaunchers and held only weakly; while a reference is empty,
    // the methods that read it return without doing anything.
    internal var pidLoginLauncher: WeakReference<PinkfongIDActivityResultLauncher.Login?> = WeakReference(null)

    private var pidShowProfileLauncher: WeakReference<PinkfongIDActivityResultLauncher.ShowProfile?> = WeakReference(null)

    internal var membershipPageLauncher: WeakReference<MembershipActivityResultLauncher.MembershipPage?> = WeakReference(null)

    // Reports under CHECK_AUTHORIZED with the current email, using the result's own success flag
    // rather than the refresh-token check.
    fun authenticationResult(result: PinkfongID.UserCancelledResult) {
        HelperRegistry.ensureInitialized()
        val isLoggedIn = PinkfongID.hasRefreshToken()
        HelperRegistry.ensureInitialized()
        val pidEmail = PinkfongID.email
    
        MembershipProxy.sendMembershipResult(
            RequestType.CHECK_AUTHORIZED.ordinal,
            pidEmail,
            result.success
        )
    }

    // Sign-in and sign-up share one launcher and one throttle, so a sign-up within 2 seconds of a
    // sign-in is dropped too.
    private fun _signInOrUp(isSignup: Boolean) {
        mainScope.launch {
            val launcher = pidLoginLauncher.get() ?: return@launch
            // Ignore requests made within 2 seconds of the previous one.
            val now = java.lang.System.currentTimeMillis()
            // For example, with lastUpdate at 10000 ms, a call at 11500 gives a difference of 1500
            // and is dropped; a call at 12000 gives 2000, goes ahead and resets lastUpdate.
            if ((now - PinkfongID.lastUpdate) < 2000L) return@launch
            PinkfongID.lastUpdate = java.lang.System.currentTimeMillis()

            val signInUpIntent = PinkfongID.createAuthIntent(isSignup)
            launcher.launcher.launch(signInUpIntent)
        }
    }

    @JvmStatic
    fun signUp() {
        this._signInOrUp(true)
    }

    @JvmStatic
    fun signIn() {
        this._signInOrUp(false)
    }

    // Runs on the main thread and needs a current activity; without one, the request is dropped
    // and nothing is reported to native code.
    @JvmStatic
    fun signOut() {
        mainScope.launch {
            val currentActivity = ActivityTracker.getCurrentActivity()
            if (currentActivity == null) return@launch

            // Any logout result other than Cancel, passed in as a number, starts the logout
            // coroutine; Cancel leaves the session as it is.
            val onCancelListener: (Any) -> Unit = {
                if ((it as Number).toInt() != LogoutResult.Cancel.ordinal) {
                    HelperRegistry.ensureInitialized()
                    PinkfongID.scope.launch {
                        LogoutCoroutine(true, LogoutResultCallback())
                    }
                }
            }

            val mHelper = HelperRegistry.helper

            // Ask for confirmation when a subscription is owned.
            val hasSubscription = mHelper.ownedItems.any { it: OwnedItem -> it.isSubs }
            // With a subscription and a live activity, the dialog alone drives logout. If the
            // activity is finishing, no dialog is shown and logout goes ahead through the helper
            // below without confirmation.
            if (hasSubscription) {
                if (!currentActivity.isFinishing()) {
                    AlertDialog.Builder(currentActivity)
                            .setMessage(R.string.logout_confirm)
                            .setNegativeButton(
                                    R.string.membership_do_logout,
                                    ActionClickListener(0, onCancelListener)
                            )
                            .setPositiveButton(
                                    R.string.membership_cancel,
                                    LogoutClickListener(0, onCancelListener)
                            )
                            .setOnCancelListener(LogoutCancelListener())
                            .create()
                            .show()
                    return@launch
                }
            } else if (hasSubscription) {
                return@launch
            }
            // Reached when no subscription is owned, or when the confirmation dialog could not be
            // shown.
            mHelper.logout(LogoutResultAdapter(onCancelListener))
        }
    }

    // Creates the three launchers against the activity's result registry and keeps them only as
    // weak references; calling it again replaces all three.
    fun registerMembershipProxyLaunchers(activity: AppCompatActivity) {
        val loginLauncher = PinkfongIDActivityResultLauncher.Login(activity.activityResultRegistry)
        loginLauncher.onCreate(activity)
        pidLoginLauncher = WeakReference(loginLauncher)

        val showProfileLauncher = PinkfongIDActivityResultLauncher.ShowProfile(activity.activityResultRegistry)
        showProfileLauncher.onCreate(activity)
        pidShowProfileLauncher = WeakReference(showProfileLauncher)

        val membershipPageLauncher = MembershipActivityResultLauncher.MembershipPage(activity.activityResultRegistry)
        membershipPageLauncher.onCreate(activity)
        this.membershipPageLauncher = WeakReference(membershipPageLauncher)
    }

    // Needs the profile launcher. The access token is fetched asynchronously, and the handler
    // receives the MY_INFO ordinal and that launcher.
    @JvmStatic
    fun myInfo() {
        mainScope.launch {
            val showProfileLauncher = pidShowProfileLauncher.get() ?: return@launch
            PinkfongID.requestAccessTokenAsync(PushTokenHandler(RequestType.MY_INFO.ordinal, showProfileLauncher))
        }
    }

    // A full-screen spinner overlay added to the activity's root view. With no argument it uses
    // the current activity and throws if there is none. Each instance can be shown only once, and
    // dismiss must come after show.
    class ProgressDlg(private val activity : Activity = ActivityTracker.getCurrentActivity()!!)
    {
        private val mainScope : CoroutineScope = MainScope()

        private lateinit var relLayout : RelativeLayout

        fun show() : Job {
            return mainScope.launch {
                // Calling show a second time on the same instance fails this check inside the
                // coroutine.
                check(!this@ProgressDlg::relLayout.isInitialized)
                relLayout = RelativeLayout(activity)
                val viewParent = activity.getWindow().decorView.rootView as ViewGroup

                relLayout.setGravity(Gravity.CENTER)

                viewParent.addView(relLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

                // Setting a click listener makes the full-screen layout clickable, so taps are
                // consumed instead of reaching the views underneath.
                relLayout.setOnClickListener(OverlayClickListener())

                val pb = ProgressBar(activity)
                relLayout.addView(pb, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }

        fun dismiss() : Job {
            // show and dismiss launch on the same main scope in call order, so a dismiss issued
            // after show runs after relLayout is set. A dismiss with no earlier show throws on the
            // uninitialized relLayout.
            return mainScope.launch {
                val rlv = relLayout
                val vp = rlv.parent
                (vp as? ViewGroup)?.removeView(rlv)
            }
        }
    }

    // Works like syncOwnedItems, except that an error result is passed on, so native code gets
    // RESTORE with an empty list and false.
    @JvmStatic
    private fun restore(showProgressDlg: Boolean) {
        val activity = Cocos2dxActivity.getActivity()
        // When there is no game activity, no overlay is shown, but the sync still runs.
        val progressDlg = if (activity != null) MembershipProxy.ProgressDlg(activity) else null

        val sParams = SyncParams.Builder()
                .setCallback { result ->
                    if (showProgressDlg) progressDlg?.dismiss()
                    handleOwnedItem(RequestType.RESTORE, result)
                }
                .build()

        if (showProgressDlg) progressDlg?.show()
        val mHelper = HelperRegistry.helper
        mHelper.sync(sParams)
    }

    // The overlay is shown before the sync starts and dismissed in the callback. A non-success
    // result is replaced with a success built from the helper's cached owned ids.
    @JvmStatic
    fun syncOwnedItems(showProgressDlg: Boolean) {
        val activity = Cocos2dxActivity.getActivity()
        val progressDlg = if (activity != null) MembershipProxy.ProgressDlg(activity) else null

        val sParams = SyncParams.Builder()
                .setCallback { result ->
                    if (showProgressDlg) progressDlg?.dismiss()
                    handleOwnedItem(RequestType.SYNC_OWNED,
                            if (result is Result.Success) result
                            else Result.successOf(HelperRegistry.helper.ownedItemIds)
                    )
                }
                .build()

        if (showProgressDlg) progressDlg?.show()
        val mHelper = HelperRegistry.helper
        mHelper.sync(sParams)
    }

    // Reports the helper's cached ids at once under GET_OWNED, without starting a sync.
    @JvmStatic
    private fun getOwnedItems() {
        val mHelper = HelperRegistry.helper
        handleOwnedItem(RequestType.GET_OWNED, Result.successOf(mHelper.ownedItemIds))
    }

    // On Success, copies the data into a new ArrayList for the native call. On Error, it sends an
    // empty list with false, and any other Result kind sends nothing.
    private fun handleOwnedItem(type: RequestType, result: Result<out List<String>>) {
        if (result is Result.Success) {
            MembershipProxy.sendOwnedItems(type.ordinal, ArrayList(result.data), true)
        } else if (result is Result.Error) {
            MembershipProxy.sendOwnedItems(type.ordinal, ArrayList(), false)
        }
    }

    // With no current activity, nothing is purchased and native code gets no answer.
    @JvmStatic
    fun purchase(type: Int, productId: String) {
        val itemType = when (type) {
            ItemType.NONCONSUMABLE.ordinal -> ItemType.NONCONSUMABLE
            ItemType.CONSUMABLE.ordinal -> ItemType.CONSUMABLE
            else -> ItemType.SUBSCRIPTION
        }

        val currentActivity = ActivityTracker.getCurrentActivity()
        if (currentActivity != null) {
            // Consumable and nonconsumable purchases both report as PURCHASE_INAPP, and
            // subscriptions report as PURCHASE_SUBSCRIPTION; an error sends an empty list and
            // false.
            val purchaseCallback: (Result<out List<String>>) -> Unit = {
                when (itemType) {
                    ItemType.NONCONSUMABLE, ItemType.CONSUMABLE -> {
                        if (it is Result.Success)
                            MembershipProxy.sendOwnedItems(RequestType.PURCHASE_INAPP.ordinal, ArrayList(it.data), true)
                        else if (it is Result.Error)
                            MembershipProxy.sendOwnedItems(RequestType.PURCHASE_INAPP.ordinal, ArrayList(), false)
                    }
                    else -> {
                        if (it is Result.Success)
                            MembershipProxy.sendOwnedItems(RequestType.PURCHASE_SUBSCRIPTION.ordinal, ArrayList(it.data), true)
                        else if (it is Result.Error)
                            MembershipProxy.sendOwnedItems(RequestType.PURCHASE_SUBSCRIPTION.ordinal, ArrayList(), false)
                    }
                }
            }

            // On one market, both in-app types use the same non-consume builder; the other market
            // takes the product id and callback directly. Any other market throws before anything
            // is purchased.
            val params = when (Market.getCurrent()) {
                Market.GOOGLE_PLAY -> when (itemType) {
                    ItemType.NONCONSUMABLE, ItemType.CONSUMABLE -> PurchaseParams.Google.NonConsume.Builder(currentActivity)
                            .setSku(productId).setCallback(purchaseCallback).build()
                    else -> PurchaseParams.Google.Subs.Builder(currentActivity)
                            .setSku(productId).setCallback(purchaseCallback).build()
                }
                Market.AMAZON -> PurchaseParams.Amazon(productId, purchaseCallback)
                else -> throw IllegalStateException("Market not found when initialize membership remote")
            }

            val mHelper = HelperRegistry.helper
            mHelper.purchase(params)
        }
    }

    // A null address is ignored; otherwise the address is parsed and passed to WebPageOpener.
    @JvmStatic
    private fun openWebPage(urlString: String?) {
        if (urlString != null) {
            val uri = Uri.parse(urlString)
            WebPageOpener.open(uri)
        }
    }

    @JvmStatic
    fun openServiceAgree1() {
        this.openWebPage(MembershipProxy.ServiceURL1)
    }

    @JvmStatic
    fun openServiceAgree2() {
        this.openWebPage(MembershipProxy.ServiceURL2)
    }

    @JvmStatic
    fun openServiceAgree3() {
        this.openWebPage(MembershipProxy.ServiceURL3)
    }

    @JvmStatic
    fun privacyKo() {
        this.openWebPage(MembershipProxy.PrivacyKoURL)
    }

    @JvmStatic
    fun privacyEn() {
        this.openWebPage(MembershipProxy.PrivacyEnURL)
    }

    @JvmStatic
    fun openSourceLicense() {
        this.openWebPage(MembershipProxy.OpenSourceLicenseURL)
    }

    @JvmStatic
    fun termsAndConditions() {
        this.openWebPage(MembershipProxy.TermsAndConditionsURL)
    }

    // The native call is queued on SharedGLQueue rather than made on the calling thread.
    internal fun sendMembershipResult(unitId: Int, token: String?, success: Boolean) {
        SharedGLQueue.enqueue {
            nativeSendMembershipResult(unitId, token, success)
        }
    }

    // Callers build a fresh ArrayList for each call, so the queued block holds its own copy of the
    // ids.
    private fun sendOwnedItems(unitId: Int, productList: ArrayList<String>, success: Boolean) {
        SharedGLQueue.enqueue {
            nativeSendOwnedItems(unitId, productList, success)
        }
    }

    // Opens the product page through the registered launcher with a null argument, and does
    // nothing if no launcher is held.
    @JvmStatic
    fun membershipPage() {
        mainScope.launch {
            val page = membershipPageLauncher.get() ?: return@launch
            page.launchProductActivity(null)
        }
    }

    // Only the first KidsLockDialog callback builds the more-apps view and adds it to the content
    // area; the second does nothing. That callback reads the membership launcher with !!, so the
    // launcher must be registered and still held.
    @JvmStatic
    private fun moreApps() {
        mainScope.launch {
            val currentActivity = ActivityTracker.getCurrentActivity() ?: return@launch

            KidsLockDialog(currentActivity, {
                val page = membershipPageLauncher.get()!!
                val delegate = MoreAppsLauncher(currentActivity, false)
                val loader = MembershipPageCallback(page, null)
                val view = kr.co.sysavan.moreapps.MoreAppsView(currentActivity)

                // Build the start URL with the UTM referrer parameters.
                @Suppress("SpellCheckingInspection")
                val utmSource = MarketHelper.UtmParams.Defaults.defaultSource()
                val bkeUtmMedium = "app_" + MarketHelper.getCurrentMarket().marketKey
                val uriBuilder = Uri.parse(currentActivity.getString(R.string.moreapps_url)).buildUpon()
                // utm_source falls back to the default source when blank, and the start URL is the
                // moreapps_url resource plus these query parameters.
                uriBuilder.appendQueryParameter("utm_source", if (utmSource.isBlank()) MarketHelper.UtmParams.Defaults.defaultSource() else utmSource)
                if (bkeUtmMedium.isNotEmpty()) {
                    uriBuilder.appendQueryParameter("utm_medium", bkeUtmMedium)
                }
                val uri = uriBuilder.build()
                val startUrl = uri.toString()

                view.setStartUrl(startUrl)
                // The view is made focusable and takes focus so that the key listener set below
                // receives key events.
                view.isFocusableInTouchMode = true
                view.isFocusable = true
                view.requestFocus()
                view.setShowKidsLockDelegate(delegate)
                view.setOnKeyListener(BackKeyListener(view))
                view.setOnCloseMoreAppsHandler(CloseMoreAppsHandler(loader))

                val viewParent = currentActivity.findViewById<ViewGroup>(android.R.id.content)
                viewParent.addView(view)

                // Launched separately, so it runs on a later main-thread pass after the view is
                // added.
                mainScope.launch {
                    MoreAppsEnteredCoroutine()
                }
            }, {}).show()
        }
    }
}
