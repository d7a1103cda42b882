/*
 * Static helpers for detecting, launching and installing other apps. getProperPkgName and
 * isInstalled answer at once from the package manager or AppLinks. installApp and runApp only
 * queue their work on the shared GL queue and return true straight away, so their return value
 * says nothing about success. The methods that take both a package name and a URL scheme use the
 * scheme as a second route to the app.
 */
package kr.co.sysavan;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import applink.AppLinks;

import java.util.ArrayList;
import java.util.List;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import kr.co.sysavan.sscore.MarketHelper;
import kr.co.sysavan.sscore.SSAppHolder;
import kr.co.sysavan.ssgamelib.SharedGLQueue;

public final class SSGameAppLaunch {

    public static final SSGameAppLaunch INSTANCE = new SSGameAppLaunch();

    private SSGameAppLaunch() {}

    /**
     * Returns pkgName when it is among the installed packages. Otherwise it returns the package of
     * the first activity that resolves a VIEW intent for urlScheme, and failing that an empty
     * string. Example: if pkgName is not installed and no app handles the scheme, first() throws
     * on the empty list, which is caught and yields "".
     */
    public static final String getProperPkgName(String pkgName, String urlScheme) {
        Intrinsics.checkNotNullParameter(pkgName, "pkgName");
        Intrinsics.checkNotNullParameter(urlScheme, "urlScheme");
        
        PackageManager packageManager = SSAppHolder.getSharedApplication().getPackageManager();
        
        Iterable<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);
        Intrinsics.checkNotNullExpressionValue(installedPackages, "pkgMgr.getInstalledPackages(0)");
        // The capacity is only a hint; collectionSizeOrDefault uses 10 only when the iterable's
        // size is unknown.
        List<String> installedPkgNames = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(installedPackages, 10));
        for (PackageInfo info : installedPackages) {
            installedPkgNames.add(info.packageName);
        }
        
        if(installedPkgNames.contains(pkgName)) return pkgName;
        
        // Otherwise take the package of the first activity that handles the URL scheme.
        Object packageName;
        try {
            Uri uri = Uri.parse(urlScheme);
            Intrinsics.checkNotNullExpressionValue(uri, "parse(this)");
            
            Intent queryIntent = new Intent("android.intent.action.VIEW", uri);
            
            List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(queryIntent, 0);
            Intrinsics.checkNotNullExpressionValue(resolveInfos, "pkgMgr.queryIntentActivities(queryIntent, 0)");
            packageName = ((ResolveInfo) CollectionsKt.first(resolveInfos)).activityInfo.packageName;
        } catch (Throwable e) {
            packageName = ResultKt.createFailure(e);
        }
        
        return (String) (packageName instanceof Result.Failure ? "" : packageName);
    }

    public static final boolean installApp(String market, String appId, String utmMedium, String utmCampaign) {
        Intrinsics.checkNotNullParameter(market, "market");
        Intrinsics.checkNotNullParameter(appId, "appId");
        Intrinsics.checkNotNullParameter(utmMedium, "utmMedium");
        Intrinsics.checkNotNullParameter(utmCampaign, "utmCampaign");

        // The task captures the four arguments. The market lookup and the store opening happen
        // only when the queue runs it, after installApp has already returned true.
        final class InstallAppTask extends Lambda implements Function0 {
            @Override
            public final Object invoke() {
                MarketHelper.UtmParams utmParams = new MarketHelper.UtmParams();
                String medium = utmMedium;
                Intrinsics.checkNotNullParameter(medium, "<set-?>");
                utmParams.utmMedium = medium;
                String campaign = utmCampaign;
                Intrinsics.checkNotNullParameter(campaign, "<set-?>");
                utmParams.utmCampaign = campaign;
                MarketHelper.openMarket(MarketHelper.findMarket(market), appId, false, utmParams);
                return Unit.INSTANCE;
            }

            public InstallAppTask() {
                super(0);
            }
        }

        Function0 task = new InstallAppTask();
        SharedGLQueue.INSTANCE.enqueue(task);
        return true;
    }

    /**
     * Unlike installApp and runApp, this answers synchronously: the parsed URL and the package
     * name go to AppLinks, which makes the decision.
     */
    public static final boolean isInstalled(String pkgName, String urlScheme) {
        Intrinsics.checkNotNullParameter(pkgName, "pkgName");
        Intrinsics.checkNotNullParameter(urlScheme, "urlScheme");
        Uri uri = Uri.parse(urlScheme);
        Intrinsics.checkNotNullExpressionValue(uri, "parse(this)");
        
        return AppLinks.isInstalled(uri, pkgName);
    }

    public static final boolean runApp(String pkgName, String urlScheme) {
        Intrinsics.checkNotNullParameter(pkgName, "pkgName");
        Intrinsics.checkNotNullParameter(urlScheme, "urlScheme");

        // The task runs from the shared GL queue after runApp has already returned true, so a
        // failed launch is never reported to the caller.
        final class RunAppTask extends Lambda implements Function0 {
            @Override
            public final Object invoke() {
                Uri uri = Uri.parse(urlScheme);
                Intrinsics.checkNotNullExpressionValue(uri, "parse(this)");
                // Fall back to launching by package name alone when the URL scheme fails.
                if (!AppLinks.launchApp(uri, pkgName) && !StringsKt.isBlank(pkgName)) {
                    // The fallback passes Uri.EMPTY, leaving only the package name to launch by;
                    // with a blank name the fallback is skipped entirely.
                    Uri emptyUri = Uri.EMPTY;
                    Intrinsics.checkNotNullExpressionValue(emptyUri, "EMPTY");
                    AppLinks.launchApp(emptyUri, pkgName);
                }
                return Unit.INSTANCE;
            }

            public RunAppTask() {
                super(0);
            }
        }

        Function0 task = new RunAppTask();
        SharedGLQueue.INSTANCE.enqueue(task);
        return true;
    }
}
