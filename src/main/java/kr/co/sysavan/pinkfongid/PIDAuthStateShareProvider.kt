/*
 * Shares a small key-value store between cooperating apps through a ContentProvider backed by a
 * private SharedPreferences file. insert writes incoming ContentValues through writePrefs and
 * then, if PinkfongID.pidConfig is set, launches PinkfongID.syncFromSharedValue on
 * PinkfongID.scope. query returns every stored pair as a two-column k/v cursor, but only when the
 * requested authority equals this app's "<package>.pidassp" authority. Both entry points first
 * pass the calling uid's package through isTrustedPackage, and findSsAppPackages uses the same
 * check on other apps that answer the PIDASSP action. readAllPrefs, writePrefs and
 * getPrefOrDefault are synchronized on the companion object.
 */
package kr.co.sysavan.pinkfongid

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.Signature
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Binder
import androidx.core.content.pm.PackageInfoCompat.getSignatures
import kotlinx.coroutines.launch
import kr.co.sysavan.sscore.SSAppHolder
import kr.co.sysavan.sscore.Logger
import kr.co.sysavan.sscore.SSInterProcessDataProvider
import garnofen.PinkfongID
import java.security.MessageDigest

class PIDAuthStateShareProvider {

    class SSContentProviderImpl : ContentProvider() {
        override fun onCreate(): Boolean {
            // The companion helpers reach preferences and the package manager through
            // SSAppHolder.sharedApplication, so SSAppHolder is initialized here from the
            // provider's context.
            SSAppHolder.init(context!!)
            return true
        }

        override fun update(
            uri: Uri,
            values: ContentValues?,
            selection: String?,
            selectionArgs: Array<String>?
        ): Int {
            // Updates are not applied and always report zero affected rows.
            return 0
        }

        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
            return 0
        }

        override fun insert(uri: Uri, values: ContentValues?): Uri? {
            if(!isCallerAllowed()) {
                return null
            }
            // The table name is the last path segment, e.g. a path of "/keyvalue_v1" gives
            // "keyvalue_v1"; a null path gives an empty name that matches no table.
            val tblName = uri.path?.substringAfterLast('/') ?: ""
            when(tblName) {
                keyValueTableName -> {
                    // needToUpdate is false, so no __UPDATE_TIME__ stamp is written; an unknown
                    // table name writes nothing but still returns the uri.
                    values?.also { writePrefs(it, needToUpdate = false) }
                }
            }
            // The sync is launched without waiting, so insert returns before it finishes, and it
            // runs even when no table matched.
            if (PinkfongID.pidConfig != null) {
                PinkfongID.scope.launch {
                    PinkfongID.syncFromSharedValue()
                }
            }
            return uri
        }

        override fun query(
            uri: Uri,
            projection: Array<String>?,
            selection: String?,
            selectionArgs: Array<String>?,
            sortOrder: String?,
        ): Cursor? {
            if(!isCallerAllowed()) {
                return null
            }
            val currentAuthPart = context?.packageName?.let { getAuthorityPart(it) } ?: ""
            // Unlike insert, query also checks the authority, and a uri without one yields no
            // cursor.
            val reqAuthPart = uri.authority ?: return null
            val reqTblName = uri.path?.substringAfterLast('/') ?: ""
            // For package "a.b" the authority must be exactly "a.b.pidassp"; any other authority
            // or table name gives a null cursor.
            val cursor = if (currentAuthPart == reqAuthPart) {
                when(reqTblName) {
                    keyValueTableName -> {
                        val cursor = MatrixCursor(columns)
                        val values = readAllPrefs()
                        for(k in values.keySet()) {
                            // Each row holds the key in column 0 and its value in column 1;
                            // integers come out as longs because writePrefs stores them that way.
                            cursor.newRow().add(k).add(values.get(k))
                        }
                        cursor
                    }
                    else -> null
                }
            }else {
                null
            }
            return cursor
        }

        // Only callers whose package passes the signature check may use this provider.
        fun isCallerAllowed(): Boolean {
            // Resolves the package name behind the binder caller's uid; if it cannot be resolved,
            // access is refused.
            val callerPackage = context?.packageManager?.getNameForUid(Binder.getCallingUid())
            return callerPackage?.let { isTrustedPackage(it) } ?: false
        }

        override fun getType(uri: Uri): String? {
            return null
        }
    }

    class FilterActivity : Activity()
    companion object {
        val logger by lazy {
            Logger.LoggerCompanion.getLoggerFor(NoOpLoggerConfigurator.instance)
        }
        private const val keyValueTableName = "keyvalue_v1"
        private val columns = arrayOf("k", "v")
        /**
         * Entries are compared as colon-separated uppercase hex strings, the form built in
         * matchesTrustedSignature.
         */
        private val trustedHashes = SSInterProcessDataProvider.trustedSignatureHashes

        fun getAuthorityPart(packageName: String): String {
            return packageName + ".pidassp"
        }

        @Synchronized
        fun readAllPrefs(): ContentValues {
            val values = ContentValues()
            try {
                // Reading the whole map means every lookup, including getPrefOrDefault, copies the
                // full store.
                val m = prefs.all
                m.forEach {
                    val key = it.key
                    val value = it.value
                    try {
                        // Int is widened to Long and Double narrowed to Float; any other stored
                        // type, such as a Boolean, throws and is logged, so only that entry is
                        // skipped.
                        when (value) {
                            is String -> values.put(key, value)
                            is Int -> values.put(key, value.toLong())
                            is Long -> values.put(key, value)
                            is Float -> values.put(key, value)
                            is Double -> values.put(key, value.toFloat())
                            else -> throw IllegalStateException()
                        }
                    }catch (t: Throwable) {
                        logger.logError("", t)
                    }
                }
            }catch(t: Throwable) {
                // If reading the map itself fails, whatever was collected so far is returned.
                logger.logError("", t)
            }
            return values
        }

        private val prefs by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            SSAppHolder.sharedApplication.getSharedPreferences("pidauthstateshareprovider", Context.MODE_PRIVATE)
        }

        @Synchronized
        fun writePrefs(kv: ContentValues, needToUpdate: Boolean) {
            // An unsupported value type, such as a null or byte array, throws before apply is
            // reached, so none of the batch is saved and the exception reaches the caller.
            prefs.edit().also { editor ->
                kv.keySet().forEach {
                    when(val value = kv.get(it)) {
                        is String -> {
                            editor.putString(it, value)
                        }
                        is Int ->{
                            editor.putLong(it, value.toLong())
                        }
                        is Long -> {
                            editor.putLong(it, value)
                        }
                        is Float -> {
                            editor.putFloat(it, value)
                        }
                        is Double ->{
                            editor.putFloat(it, value.toFloat())
                        }
                        else -> throw IllegalStateException()
                    }
                }

                if(needToUpdate) {
                    val updateKey = "__UPDATE_TIME__"
                    // Stamps the write with wall-clock milliseconds under a reserved key that
                    // readAllPrefs then returns like any other entry.
                    editor.putLong(updateKey, System.currentTimeMillis())
                }
            }.apply()
        }

        /**
         * Converts a k/v cursor such as the one query builds: column 0 is the key and column 1 is
         * read by its column type, with null and string cells both read through getString. It
         * reads from the cursor's current position to the end and leaves the cursor open.
         */
        fun Cursor.toContentValues(): ContentValues {
            val values = ContentValues()
            while(this.moveToNext()) {
                val key = this.getString(0)
                when(this.getType(1)) {
                    Cursor.FIELD_TYPE_FLOAT -> {
                        values.put(key, this.getFloat(1))
                    }
                    Cursor.FIELD_TYPE_BLOB -> {
                        values.put(key, this.getBlob(1))
                    }
                    Cursor.FIELD_TYPE_INTEGER -> {
                        values.put(key, this.getLong(1))
                    }
                    else -> {
                        values.put(key, this.getString(1))
                    }
                }
            }
            return values
        }

        fun findSsAppPackages(): Collection<String> {
            val pkgMan = SSAppHolder.sharedApplication.packageManager
            val intent = Intent("kr.co.sysavan.action.PIDASSP")
            // Packages exposing either a provider or an activity for the action are collected;
            // this app is excluded and the set drops a package listed under both.
            val contentProviders = pkgMan.queryIntentContentProviders(intent, 0).map {
                it.providerInfo.packageName
            }
            val activities = pkgMan.queryIntentActivities(intent, 0).map {
                it.activityInfo.packageName
            }
            val myPackageName = SSAppHolder.sharedApplication.packageName
            val list = (activities + contentProviders).filter { it != myPackageName }
            val result = mutableSetOf<String>()
            list.filter {
                isTrustedPackage(it)
            }.forEach {
                result.add(it)
            }
            return result
        }

        @SuppressLint("PackageManagerGetSignatures")
        private fun getPackageSignatures(packageName: String): Array<Signature> {
            return try {
                getSignatures(
                    SSAppHolder.sharedApplication.packageManager, packageName).toTypedArray()
            }catch(t: Throwable) {
                // Any failure yields an empty array, which makes the later checks reject the
                // package.
                arrayOf()
            }
        }

        @Synchronized
        @Suppress("UNCHECKED_CAST")
        internal fun <T> getPrefOrDefault(defaultValue: T, key: String): T {
            // The raw stored type is returned unchecked: getPrefOrDefault(0L, "x") returns 0L when
            // "x" is absent, while a stored Float requested as Long only fails where the caller
            // uses it.
            val value = readAllPrefs().get(key)
            return (value ?: defaultValue) as T
        }

        private fun matchesTrustedSignature(signatures: Array<Signature>): Boolean {
            return signatures.any { s ->
                val md = MessageDigest.getInstance("MD5")
                md.update(s.toByteArray())
                // MD5 of each signing certificate's bytes; any one listed fingerprint is enough.
                val sigHash = md.digest()
                // Each byte becomes two uppercase hex digits, e.g. 10 -> "0A", joined with ":" as
                // the trustedHashes entries are written.
                val sigHashStr = sigHash.joinToString(":") { b ->
                    b.toInt().and(0xff).toString(16).padStart(2, '0')
                }.uppercase()
                trustedHashes.contains(sigHashStr)
            }
        }

        private fun isTrustedPackage(packageName: String): Boolean {
            return try {
                val packageSignatures = getPackageSignatures(packageName)
                val myPackage = SSAppHolder.sharedApplication.packageName
                val mySignatures = getPackageSignatures(myPackage)
                // Fast path: a package with exactly one signature equal to this app's first
                // signature is accepted without hashing.
                if(packageSignatures.size == 1 && packageSignatures[0] == mySignatures[0]) {
                    return true
                }
                // Otherwise both this app's signatures and the other package's must include a
                // fingerprint listed in trustedHashes.
                matchesTrustedSignature(mySignatures) && matchesTrustedSignature(packageSignatures)
            }catch(e: Exception) {
                // Any exception in the checks is logged and the package is refused.
                logger.logError("", e)
                false
            }
        }
    }
}
