package kr.co.sysavan.exoplayer_npk

import android.annotation.SuppressLint
import android.net.Uri
import android.system.ErrnoException
import android.system.OsConstants
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import kr.co.sysavan.sscore.Logger
import npk.EntityInputStream
import npk.NpkCache
import npk.NpkEntity
import com.google.android.exoplayer2.upstream.BaseDataSource
import com.google.android.exoplayer2.upstream.DataSourceException
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.util.Util

/**
 * Streams one entity from an npk file. The URI path names the file, "entity" names the entry, and
 * k1 to k4 supply the key integers.
 */
class NpkEntityDataSource: BaseDataSource(/*isNetwork = */false) {
    companion object {
        private val LOGGER = Logger.LoggerCompanion.getLoggerFor {}.apply {
            enabled = false
        }
    }

    class NpkDataSourceException : DataSourceException {
        constructor(): super(null, null, 2008)
        constructor(type: Int, cause: Throwable): super(cause, type)
    }

    private var uri: Uri? = null
    private var entity: NpkEntity? = null
    private var inputStream: EntityInputStream? = null
    private var bytesRemaining: Long = 0

    private var opened = false

    override fun open(dataSpec: DataSpec): Long {
        uri = dataSpec.uri
        transferInitializing(dataSpec)
        val e: Throwable?
        try {
            val entityName = uri!!.getQueryParameter("entity") ?: throw RuntimeException("entity name is missing.")
            // Missing k parameters are skipped, so fewer than four keys may be passed. A
            // non-numeric value throws NumberFormatException, which the RuntimeException handler
            // maps to 2000.
            val keyInts = listOf<Int?>(1, 2, 3, 4).map { uri!!.getQueryParameter("k${it}") }.mapNotNull { it?.toInt() }.toTypedArray()
            entity = NpkCache.openEntity(uri!!.path?.let { File(it) }!!, entityName, keyInts)
                ?: throw FileNotFoundException("npk: " + uri!!.path + "  entity: " + entityName + " not found")
        } catch(e2: FileNotFoundException) {
            e = e2
            var errorCode = 2005
            // The not-found exception thrown above has no cause, so it always maps to 2005.
            if (Util.SDK_INT >= 21 && PermissionErrorChecker.isPermissionDenied(e2.cause)) {
                errorCode = 2006
            }
            throw NpkDataSourceException(errorCode, e)
        } catch (e2: SecurityException) {
            e = e2
            throw NpkDataSourceException(2006, e)
        } catch (e2: RuntimeException) {
            e = e2
            throw NpkDataSourceException(2000, e)
        }

        try {
            inputStream = EntityInputStream(entity!!)
            inputStream!!.skip(dataSpec.position)
            val entitySize = entity!!.getEntitySize()
            if(entitySize >= 0) {
                // When length is -1, the count is the entity size minus the skipped position. For
                // example, size 1000 with position 200 gives 800. Otherwise length is used as is.
                bytesRemaining = if (dataSpec.length == -1L) {
                    entitySize - dataSpec.position
                } else {
                    dataSpec.length
                }
                LOGGER.logVerbose("open. entitySize:$entitySize bytesRemaining:$bytesRemaining")
            }
            else {
                throw IOException("getSize() failed")
            }
        }
        catch (e: IOException) {
            throw NpkDataSourceException(2000, e)
        }

        // A position larger than the entity size gives a negative count and fails here.
        if (bytesRemaining < 0) {
            throw NpkDataSourceException()
        }

        // opened is set only after every check passes, so close() calls transferEnded() only for a completed
        // open.
        opened = true
        transferStarted(dataSpec)

        return bytesRemaining
    }

    override fun read(buffer: ByteArray, offset: Int, readLength: Int): Int {
        return runCatching {
            // Zero-length requests return 0, and a drained count returns -1, without touching the
            // stream.
            if (readLength == 0) {
                return@runCatching 0
            } else if (bytesRemaining == 0L) {
                return@runCatching -1
            } else {
                val read = try {
                    inputStream!!.read(buffer, offset, minOf(readLength.toLong(), bytesRemaining).toInt())
                } catch (e: IOException) {
                    throw NpkDataSourceException(2000, e)
                }

                // Only positive reads reduce the count. A -1 from the stream is passed through
                // unchanged.
                if (read > 0) {
                    bytesRemaining -= read.toLong()
                    bytesTransferred(read)
                }
                return@runCatching read
            }
        }.onSuccess {
            LOGGER.logVerbose("read succ. offset:$offset length:$readLength read:$it bytesRemaining:$bytesRemaining")
        }.onFailure {
            LOGGER.logError("read failed. offset:$offset length:$readLength", null)
        }.getOrThrow()
    }

    override fun close() {
        uri = null
        // If inputStream fails to close, entity is not closed. The throw also skips clearing the
        // fields and the transferEnded() call.
        runCatching {
            inputStream?.close()
            entity?.close()
        }.onFailure {
            throw NpkDataSourceException(2000, it)
        }
        entity = null
        inputStream = null

        if (opened) {
            opened = false
            transferEnded()
        }
    }

    override fun getUri(): Uri? {
        return uri
    }

    /**
     * Checks for read permissions.
     */
    object PermissionErrorChecker {
        /**
         * Returns true if the given exception was caused by a permissions error.
         *
         * @param cause The exception's cause.
         * @return True if the exception was caused by a permissions error, false otherwise.
         */
        @SuppressLint("NewApi")
        fun isPermissionDenied(cause: Throwable?): Boolean {
            // Only EACCES counts as a permission error; other errno values return false.
            return cause is ErrnoException && cause.errno == OsConstants.EACCES
        }
    }
}
