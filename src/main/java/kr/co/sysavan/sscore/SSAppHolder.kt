/*
 * Holds process-wide singletons: the Application that init sets, plus a lazily built metadata
 * bundle, a main-thread handler, an OkHttp client and a coroutine scope. init must run before
 * sharedApplication or appMetaData is read, because the lateinit property throws until it is set.
 */
package kr.co.sysavan.sscore

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import okhttp3.OkHttpClient

object SSAppHolder {

	@JvmStatic
	lateinit var sharedApplication: Application
	private set

	@JvmStatic
	val appMetaData: Bundle by lazy {
		@Suppress("DEPRECATION")
		sharedApplication.packageManager.getApplicationInfo(sharedApplication.packageName, PackageManager.GET_META_DATA).metaData
	}

	@JvmStatic
	val mainHandler by lazy { Handler(Looper.getMainLooper()) }

	@JvmStatic
	val service  by lazy {
		OkHttpClient()
	}

	@JvmStatic
	val scope = CoroutineScope(SupervisorJob())

	@JvmStatic
	fun init(context: Context){
		sharedApplication = context.applicationContext as Application
	}
}
