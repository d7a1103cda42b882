/*
 * Checks SSUDID and SSInterProcessDataProvider, the provider through which apps share key/values
 * and files, in a started core. resetUdid clears the cached id by reflection, so the next read
 * acts as in a new process. installSibling adds a package whose provider answers one action, which
 * shows whose answers are adopted.
 */
package kr.co.sysavan.sscore

import android.net.Uri
import kotlinx.coroutines.runBlocking
import kr.co.sysavan.sscore.CoreTestSupport.installSibling
import kr.co.sysavan.sscore.CoreTestSupport.startCore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.io.FileNotFoundException

@RunWith(RobolectricTestRunner::class)
class SharedDataTest {
    private fun resetUdid() =
        SSUDID::class.java.getDeclaredField("ssUdid").apply { isAccessible = true }.set(SSUDID, "")

    // without a sibling a UUID is made, written to the common file and kept across a restart
    @Test
    fun udidIsGeneratedOnceAndKept() {
        val app = startCore()
        resetUdid()
        val first = runBlocking { SSUDID.getSSUDIDAsync() }
        resetUdid() // a new process reads the file again
        assertEquals(first, runBlocking { SSUDID.getSSUDIDAsync() })
        // The same id is kept both in the common file under filesDir and under the provider key
        // SSUDID.ssudid.
        assertEquals(first, File(app.filesDir, "sysavan/.common/sspatcheruid").readText())
        assertEquals(first, SSInterProcessDataProvider.getString("SSUDID.ssudid", null))
    }

    // a trusted sibling's id and test-mode switch are adopted; an untrusted one is ignored
    @Test
    fun trustedSiblingSuppliesUdidAndTestMode() {
        startCore()
        assertFalse(SSTestMode.isActivated())
        // This sibling is signed differently from the app, so its test-mode row does not change
        // the result.
        installSibling("com.other.untrusted", "kr.co.sysavan.action.SSTESTMODE", mapOf("TESTMODE.testmode" to "true"), "ffee")
        assertFalse(SSTestMode.isActivated())
        // With installSibling's default signature, the value TRUE in capitals still turns test
        // mode on.
        installSibling("kr.co.sysavan.tester", "kr.co.sysavan.action.SSTESTMODE", mapOf("TESTMODE.testmode" to "TRUE"))
        assertTrue(SSTestMode.isActivated())
        installSibling("kr.co.sysavan.sibling", "kr.co.sysavan.action.SSIPDP", mapOf("SSUDID.ssudid" to "abc-123"))
        assertEquals("abc-123", runBlocking { SSInterProcessDataProvider.querySSUDID() })
    }

    // the provider serves its key/values and files to other apps
    @Test
    fun providerServesKeyValuesAndFiles() {
        val app = startCore()
        val authority = "${app.packageName}.ssipdp"
        // The provider is created under the app's own authority, so the resolver calls below reach
        // it.
        Robolectric.buildContentProvider(SSInterProcessDataProvider.SSContentProviderImpl::class.java).create(authority)
        SSInterProcessDataProvider.putString("k1", "v1")
        app.contentResolver.query(Uri.parse("content://$authority/ss_keyvalue_v1/k1"), null, null, null, null)!!.use {
            assertTrue(it.moveToNext())
            assertEquals("k1" to "v1", it.getString(0) to it.getString(1))
        }
        val file = File(app.filesDir, "shared.png").apply { writeText("data") }
        val uri = Uri.parse("content://$authority/ss_sharedfile_v1${file.absolutePath}")
        assertEquals("data", app.contentResolver.openInputStream(uri)!!.reader().readText())
        assertEquals("image/png", app.contentResolver.getType(uri))
        // A query on the table path without a key returns the stored rows, which include at least
        // k1.
        assertNotEquals(0, app.contentResolver.query(Uri.parse("content://$authority/ss_keyvalue_v1"), null, null, null, null)!!.count)
        // a file outside the files folder, such as a database, is not served
        val database = File(app.filesDir.parentFile, "databases/private.db").apply { parentFile!!.mkdirs(); writeText("rows") }
        assertThrows(FileNotFoundException::class.java) {
            app.contentResolver.openInputStream(Uri.parse("content://$authority/ss_sharedfile_v1${database.absolutePath}"))
        }
    }
}
