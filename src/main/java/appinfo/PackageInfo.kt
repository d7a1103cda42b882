package appinfo

import android.content.Context
import android.content.pm.PackageInfo

/** This app's own package info. */
val Context.packageInfo: PackageInfo
    get() = packageManager.getPackageInfo(packageName, 0)
