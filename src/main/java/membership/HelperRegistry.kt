package membership

import android.app.Application
import app.membership2.MembershipService

/**
 * The membership hub: the settings the app started with, the application id the membership
 * requests carry, and the helper that syncs, restores and purchases for the game.
 */
object HelperRegistry {
    @JvmField var applicationId: String? = null
    @JvmField var debugMode: Boolean = false
    @JvmStatic lateinit var settings: MembershipSettings
    @JvmStatic lateinit var helper: MembershipService
    private lateinit var application: Application

    @JvmStatic fun get(): Application = application
}
