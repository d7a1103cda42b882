/*
 * Gives typed access to one private SharedPreferences file. Each PrefKey pairs a key name with a
 * value class, and get and set dispatch on that class to the matching getter or editor call. Every
 * read and write locks on the PushPrefs object, through synchronized blocks in PrefKey or the
 * @Synchronized string helpers, so a compare-then-write in set cannot interleave with another
 * access. set writes only when the stored value differs and returns whether it wrote.
 */
package push.handler

import android.content.Context.MODE_PRIVATE
import android.content.SharedPreferences
import androidx.core.content.edit
import kr.co.sysavan.sscore.SSAppHolder
import kotlin.reflect.KClass
import kotlin.reflect.cast

object PushPrefs {
    val pushEnabled = PrefKey<Boolean>("push_enabled", Boolean::class)
    val paidUser = PrefKey<Boolean>("paid_user", Boolean::class)
    val campaignId = PrefKey<String>("campaign_id_int", String::class)
    val lastSyncTime = PrefKey<Long>("last_sync_time", Long::class)
    val lastFullSyncTime = PrefKey<Long>("last_full_sync_time", Long::class)
    val isAdAllowed = PrefKey<Boolean>("is_ad_allowed", Boolean::class)
    val adAllowedConfirmTimestamp = PrefKey<Long>("ad_allowed_confirm_timestamp", Long::class)

    val pinkfongUserId = PrefKey<Long>("pinkfong_user_id", Long::class)
    val membershipRgToken = PrefKey<String>("membership_rg_token", String::class)

    /**
     * kClass must be String, Int, Boolean, Float or Long; any other class throws
     * UnsupportedOperationException on get or set, not at construction.
     */
    class PrefKey<T : Any>(val key: String, val kClass: KClass<*>) {
        @Suppress("UNCHECKED_CAST")
        fun get(defaultValue: T): T {
            return when (kClass) {
                // The String branch ignores defaultValue: getString returns "" for a missing key.
                String::class -> getString(key) as T
                Int::class -> synchronized(PushPrefs) {
                    getPrefs().getInt(
                        key,
                        defaultValue as Int
                    ) as T
                }

                Boolean::class -> synchronized(PushPrefs) {
                    getPrefs().getBoolean(
                        key,
                        defaultValue as Boolean
                    ) as T
                }

                Float::class -> synchronized(PushPrefs) {
                    getPrefs().getFloat(key, defaultValue as Float) as T
                }

                Long::class -> synchronized(PushPrefs) {
                    getPrefs().getLong(
                        key,
                        defaultValue as Long
                    ) as T
                }

                else -> throw UnsupportedOperationException("Not yet implemented")
            }
        }

        fun set(value: T): Boolean {
            // Throws ClassCastException when value is not an instance of kClass, before the
            // unchecked casts below.
            kClass.cast(value)
            return when (kClass) {
                String::class -> putStringIfChanged(key, value as String)
                Int::class -> run {
                    val i = value as Int
                    synchronized(PushPrefs) {
                        // The fallback i + 1 always differs from i, so a missing key counts as
                        // changed and is written; at Int.MAX_VALUE it wraps to Int.MIN_VALUE and
                        // still differs.
                        if (getPrefs().getInt(key, i + 1) == i) {
                            return@run false
                        }
                        getPrefs().edit {
                            putInt(key, i)
                        }
                    }
                    true
                }

                Float::class -> run {
                    val f = value as Float
                    synchronized(PushPrefs) {
                        // NaN equals nothing, not even NaN, so a missing key is written, and
                        // storing NaN writes every time.
                        if (getPrefs().getFloat(key, Float.NaN) == f) {
                            return@run false
                        }
                        getPrefs().edit {
                            putFloat(key, f)
                        }
                    }
                    true
                }

                Boolean::class -> run {
                    val b = value as Boolean
                    synchronized(PushPrefs) {
                        // Using !b as the fallback makes a missing key read as different from b.
                        if (getPrefs().getBoolean(key, !b) == b) {
                            return@run false
                        }
                        getPrefs().edit {
                            putBoolean(key, b)
                        }
                    }
                    true
                }

                Long::class -> run {
                    val l = value as Long
                    synchronized(PushPrefs) {
                        if (getPrefs().getLong(key, 1 + l) == l) {
                            return@run false
                        }
                        getPrefs().edit {
                            putLong(key, l)
                        }
                    }
                    true
                }

                else -> throw UnsupportedOperationException("Not yet implemented")
            }
        }
    }

    /**
     * Opened on first access, which needs SSAppHolder.sharedApplication to be set by then.
     */
    private val prefs = lazy {
        SSAppHolder.sharedApplication.getSharedPreferences("kr.co.sysavan.sspush", MODE_PRIVATE)
    }

    private fun getPrefs(): SharedPreferences {
        return prefs.value
    }

    @Synchronized
    fun getString(key: String): String {
        return getPrefs().getString(key, "") ?: ""
    }

    @Synchronized
    fun putStringIfChanged(key: String, value: String): Boolean {
        // Prefixing the value gives a fallback that can never equal it, so an absent key is
        // treated as changed.
        val cur = getPrefs().getString(key, "NOT$value")
        if (cur == value) {
            return false
        } else {
            // core-ktx edit applies asynchronously: the in-memory value updates at once and the
            // disk write follows.
            getPrefs().edit {
                putString(key, value)
            }
            return true
        }
    }
}
