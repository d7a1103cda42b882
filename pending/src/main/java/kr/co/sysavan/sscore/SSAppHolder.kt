package kr.co.sysavan.sscore

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import flowlimit.q_2
import fe.w_2
import i9.a_2

object SSAppHolder {

	lateinit var sharedApplication: Application
	private set

	val appMetaData: Bundle by lazy {
		@Suppress("DEPRECATION")
		sharedApplication.packageManager.getApplicationInfo(sharedApplication.packageName, PackageManager.GET_META_DATA).metaData
	}

	val mainHandler by lazy { Handler(Looper.getMainLooper()) }

	val service  by lazy {
		w_2()
	}

	val scope = a_2.a(q_2.b())

	fun init(context: Context){
		// Keeps the application context so no Activity is retained. Reading sharedApplication or
		// the lazy members before this call throws.
		sharedApplication = context.applicationContext as Application
	}
}
