/*
 * Keeps a private string key/value store and shares it, plus read-only files under the app's files
 * folder, with other installed apps through a content provider reached at authority
 * "<package>.ssipdp". The companion object is the in-process entry point: putString and getString
 * go through one shared instance whose synchronized methods guard the preferences, and
 * queryProvider builds URIs that another app's copy of the provider turns into cursors. The
 * provider's query method locks that same instance while copying all entries, so a snapshot does
 * not interleave with writes. findTrustedPackages picks which other apps to talk to by checking
 * their signing certificates.
 */
package kr.co.sysavan.sscore

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.Signature
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.text.TextUtils
import android.webkit.MimeTypeMap
import androidx.core.content.pm.PackageInfoCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileNotFoundException
import java.security.MessageDigest

class SSInterProcessDataProvider {

    /**
     * Writes through the editor's asynchronous apply, so the value is visible to later reads at
     * once while the disk write may still be pending; the lock is the instance monitor that the
     * provider's query also takes.
     */
    @Synchronized
    fun putString(key: String, value: String) {
        prefs.edit().apply {
            putString(key, value)
            apply()
        }
    }

    /**
     * Falls back to defaultValue twice: when the key is absent and when a null is stored or
     * returned, so the result is null only if defaultValue is null.
     */
    @Synchronized
    fun getString(key: String?, defaultValue: String?)
            = prefs.getString(key, defaultValue) ?: defaultValue


    /**
     * Answers only read requests: insert, update and delete do nothing and report no change, while
     * query and openFile dispatch on the code that matchUri derives from the authority and path.
     */
    class SSContentProviderImpl : ContentProvider() {

        /**
         * Returns true while initialising SSAppHolder and launching an SSUDID refresh on the IO
         * dispatcher; the refresh runs in the background, so onCreate does not wait for it.
         */
        override fun onCreate()
                = true.also {
            SSAppHolder.init(context!!)
            SSAppHolder.scope.launch {
                withContext(Dispatchers.IO) {
                    SSUDID.refreshForSharedData()
                }
            }
        }

        override fun getType(uri: Uri)
                = when (matchUri(uri)) {
            // Takes the text after the last dot as the extension, e.g.
            // "/ss_sharedfile_v1/a/b.json" gives "json" and its MIME type; an unknown extension or
            // a path without a dot makes the lookup yield null, so the generic binary type is
            // used.
            URI_MATCH_SHAREDFILE -> uri.path?.split(".")?.last()
                            ?.let { MimeTypeMap.getSingleton().getMimeTypeFromExtension(it) }
                            ?: "application/octet-stream"
            else -> null
        }

        override fun insert(uri: Uri, values: ContentValues?): Uri?
                = null

        override fun update(uri: Uri,
                            values: ContentValues?,
                            selection: String?,
                            selectionArgs: Array<out String>?)
                = 0

        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?)
                = 0

        override fun query(uri: Uri,
                           projection: Array<out String>?,
                           selection: String?,
                           selectionArgs: Array<out String>?,
                           sortOrder: String?): Cursor?
                = when (matchUri(uri)) {
            // Copies every stored entry into a map and then into a two-column cursor with one row
            // per key.
            URI_MATCH_KEYVALUE -> {
                HashMap<String,String>()
                        .also {
                            // Holds the same lock as putString and getString so the copy is taken
                            // while no write through the shared instance is in progress.
                            synchronized(instance) {
                                try {
                                    prefs.all.forEach { entry ->
                                        try {
                                            // A value that is not a String makes the cast throw;
                                            // the inner catch logs it and skips only that entry,
                                            // leaving the rest of the copy intact.
                                            it[entry.key] = entry.value as String
                                        }
                                        catch (e: Exception) {
                                            getLogger().logError("", e)
                                        }
                                    }
                                }
                                catch (e: Exception) {
                                    getLogger().logError("", e)
                                }
                            }

                        }
                        .run {
                            val cursor = MatrixCursor(keyValueColumns)
                            keys.forEach { key ->
                                cursor.addRow(arrayOf(key, get(key)))
                            }
                            cursor
                        }
            }
            // Looks up the single key named by the last path segment, e.g. "/ss_keyvalue_v1/token"
            // reads "token"; a missing key gives an empty cursor rather than null.
            URI_MATCH_KEYVALUE_KEY -> {
                val key = uri.lastPathSegment

                MatrixCursor(keyValueColumns).let {
                    if (key != null) {
                        instance.getString(key, null)?.let { value ->
                            it.addRow(arrayOf(key, value))
                        }
                        it
                    } else {
                        null
                    }
                }
            }
            else -> null
        }

        @Throws(FileNotFoundException::class)
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor?
                = when (matchUri(uri)) {
            URI_MATCH_SHAREDFILE -> {
                // strip the leading "/ss_sharedfile_v1/"
                var path = uri.path!!.substring(18)
                if (path.startsWith("/").not()) {
                    path = "/$path"
                }
                // only files inside this app's files folder are shared
                ParcelFileDescriptor.open(File(path).canonicalFile.takeIf { it.startsWith(context!!.filesDir.canonicalFile) } ?: throw FileNotFoundException(path), ParcelFileDescriptor.MODE_READ_ONLY)
            }
            else -> super.openFile(uri, mode)
        }

        private fun matchUri(uri: Uri?)
                = if ((context?.let { it.packageName + ".ssipdp" } ?: "") == uri?.authority) {
            var path = uri?.path
            if (path?.isEmpty() == false) {
                if (path[0] == '/') {
                    path = path.substring(1)
                }
            }
            when {
                // The key check must come before the plain prefix check because both paths start
                // with "ss_keyvalue_v1"; the length test needs at least one character after the
                // slash, so "ss_keyvalue_v1/a" (16 characters) is a key lookup while
                // "ss_keyvalue_v1/" (15) falls through to the full listing.
                path!!.startsWith("ss_keyvalue_v1/") && path.length > 15    -> URI_MATCH_KEYVALUE_KEY
                path.startsWith("ss_keyvalue_v1")                            -> URI_MATCH_KEYVALUE
                path.startsWith("ss_sharedfile_v1")                          -> URI_MATCH_SHAREDFILE
                else                                                         -> URI_MATCH_NONE
            }
        } else {
            URI_MATCH_NONE
        }

        companion object {
            const val URI_MATCH_NONE = -1
            const val URI_MATCH_KEYVALUE = 1
            const val URI_MATCH_KEYVALUE_KEY = 2
            const val URI_MATCH_SHAREDFILE = 3
        }
    }

    class FilterActivity : Activity()
    class QueryResultItem(val pkgName: String,
                          val key: String?,
                          val value: String?) {

        /**
         * Two items are equal when package name, key and value all match, with null key or value
         * equal only to null; this matches hashCode below.
         */
        override fun equals(other: Any?)
                = if (this === other) {
            true
        } else if (other !is QueryResultItem) {
            false
        } else if (pkgName != other.pkgName) {
            false
        } else if (key != other.key) {
            false
        } else if (value != other.value) {
            false
        } else {
            true
        }

        override fun hashCode(): Int {
            var result = pkgName.hashCode()
            // Folds each field in with multiplier 31, counting a null key or value as 0.
            result = 31 * result + (key?.hashCode() ?: 0)
            result = 31 * result + (value?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "QueryResultItem(pkgName=$pkgName, key=$key, value=$value)"
        }

    }

    companion object {

        /**
         * Column names of every cursor the provider returns: "k" for the key and "v" for the
         * value.
         */
        private val keyValueColumns = arrayOf("k", "v")
        @get:JvmName("logger")
        private val logger by lazy {
            Logger.LoggerCompanion.getLoggerFor { }
        }
        private val prefs by lazy {
            SSAppHolder.sharedApplication.getSharedPreferences("ssipdataprovider", Context.MODE_PRIVATE)
        }
        private val sharedFilePrefs by lazy {
            SSAppHolder.sharedApplication.getSharedPreferences("ssipdataprovider_sharedfile", Context.MODE_PRIVATE)
        }
        // MD5 fingerprints of signing certificates that are accepted as trusted
        val trustedSignatureHashes = setOf(
                "BD:6F:05:2B:92:93:B4:A6:9B:CA:60:52:C6:FE:28:B8",
                "A4:F6:2D:07:59:F2:D8:F0:CE:8E:65:83:49:30:9E:75",
                "2F:19:DE:2A:41:EE:19:A8:21:CB:CA:6E:40:7E:F4:E3",
                "54:2F:DE:0E:E2:DE:42:84:FB:18:7D:10:1E:34:EF:D5",
                "81:AE:6B:46:CF:5E:97:E0:9A:35:B9:F8:6A:06:6C:B3",
                "6D:36:FC:04:4B:9F:D3:0D:48:16:65:1F:7B:DD:C0:A8",
                "EA:53:0E:2F:58:09:78:05:78:CC:BC:E4:AF:A1:34:24",
                "7C:73:73:3B:1E:7F:A4:10:F9:D8:EE:C2:2A:C9:DC:FD",
                "CF:66:FB:C7:34:EC:40:95:E3:B9:9E:3B:B9:08:4C:8D",
                "82:1D:E9:E9:2E:56:29:13:61:C7:28:BA:1F:9D:5B:2B",
                "19:F8:12:95:DE:1F:BC:2E:05:6A:12:83:AE:CC:BF:6D",
                "0B:D6:BB:38:ED:59:8A:95:0B:CC:8C:AC:03:33:65:57"
        )
        /**
         * The one object whose monitor serialises access to the preferences in putString,
         * getString and the provider's key/value listing.
         */
        private val instance = SSInterProcessDataProvider()

        fun putString(key: String, value: String) = instance.putString(key, value)

        fun getString(key: String?, defaultValue: String?) = instance.getString(key, defaultValue)

        fun query(key: String): Flow<QueryResultItem> = flow { queryByKeyFlow(key) }

        /**
         * Runs the lambda on Dispatchers.IO and suspends the caller until it yields the string.
         */
        suspend fun querySSUDID(): String = withContext(Dispatchers.IO, QuerySsudidLambda(null) as suspend CoroutineScope.() -> String)

        suspend fun queryTestMode(): Boolean = withContext(Dispatchers.IO, QueryTestModeLambda(null) as suspend CoroutineScope.() -> Boolean)

        fun queryProvider(pkgName: String,
                          path: String?,
                          projection: Array<out String>? ,
                          selection: String?,
                          selectionArgs: Array<out String>?,
                          sortOrder: String?)
                = StringBuilder("content://")
                    .append(pkgName + ".ssipdp")
                    .append(if (!TextUtils.isEmpty(path)) "/$path" else "")
                    .toString()
                    .let {
                        Uri.parse(it)
                    }
                    .let {
                        SSAppHolder.sharedApplication.contentResolver.query(it, projection, selection, selectionArgs, sortOrder)
                    }
        @JvmStatic
        fun queryProviderPath(pkgName: String,
                              path: String?)
                = queryProvider(pkgName, path, null, null, null, null)

        @JvmStatic
        fun findTrustedPackages(actionOrCategory: String)
                = LinkedHashSet<String>()
                .also { set ->
                    SSAppHolder.sharedApplication.packageManager.let { pm ->
                        val intentFilter = Intent(actionOrCategory)
                        val providerList = pm.queryIntentContentProviders(intentFilter, 0).map {
                            it.providerInfo.packageName
                        }
                        val activityList = pm.queryIntentActivities(intentFilter, 0).map {
                            it.activityInfo.packageName
                        }
                        logger.logInfo("Use check signature : true")
                        (activityList + providerList)
                                .filter {
                                    // The calling app itself is never included in the result.
                                    it != SSAppHolder.sharedApplication.packageName
                                }
                                .forEach { pkgName ->
                                    try {
                                        getSignatures(pkgName)
                                                .let { sigs ->
                                                    SSAppHolder.sharedApplication.let {
                                                        val ownSigs = getSignatures(it.packageName)
                                                        // A package qualifies if it has exactly one
                                                        // signature equal to this app's first signature, or
                                                        // otherwise if any of its signatures is in the
                                                        // trusted set; a package with no signatures fails
                                                        // both tests.
                                                        if (sigs.size == 1 && sigs[0] == ownSigs[0]) true else hasTrustedSignature(sigs)
                                                    }
                                                }
                                    }
                                    catch (e: Exception) {
                                        // Any exception, such as indexing this app's signature
                                        // array when it is empty, is logged and counts as
                                        // untrusted, so the package is left out instead of ending
                                        // the scan.
                                        logger.logError("", e)
                                        false
                                    }
                                    .also {
                                        if (it) {
                                            set.add(pkgName)
                                        }
                                    }
                                }
                    }
                }

        /**
         * Hashes each signature's bytes with MD5 and formats every byte as two hex digits, e.g.
         * byte 0x0B becomes "0b", then upper-cases the joined string before the set lookup; the
         * result is true as soon as one signature matches.
         */
        private fun hasTrustedSignature(sigs: Array<Signature>)
                = run {
                    sigs.any { signature ->
                        MessageDigest.getInstance("MD5")
                                .digest(signature.toByteArray())
                                .let { digest ->
                                    digest.joinToString(":") { b ->
                                        ((b.toInt() and 0xFF).toString(16).padStart(2, '0'))
                                    }
                                }
                                .uppercase()
                                .let { hash ->
                                    trustedSignatureHashes.contains(hash)
                                }
                    }
                }

        private fun getSignatures(pkgName: String): Array<Signature>
                = try {
                // Any failure, including a package that is not installed, is caught and yields an
                // empty array so callers see "no signatures" rather than an exception.
                PackageInfoCompat.getSignatures(SSAppHolder.sharedApplication.packageManager, pkgName).toTypedArray()
            }
            catch (e: Throwable) {
                emptyArray()
            }

        /**
         * Exposes the lazily created logger as a static method for Java callers and for the
         * provider's error logging.
         */
        @JvmStatic
        fun getLogger()
                = logger

    }

}
