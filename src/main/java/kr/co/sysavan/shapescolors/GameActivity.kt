/*
 * Hosts the cocos2dx game in a landscape activity and answers string-keyed messages from the game
 * client. On creation it configures the ads SDK for child-directed treatment. It then starts a
 * coroutine that sets remote config defaults and fetches, setting resultFlow to true once the
 * fetch completes. A later "fetchRemoteConfig" message waits on that flag and replies with every
 * default key and its current value. Interstitial requests get a ShowResult name back, either at
 * once or from the full-screen callback.
 */
package kr.co.sysavan.shapescolors

import admob.AdmobHelper
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import kr.co.sysavan.cocos2dx.common.HostClientProxy
import kr.co.sysavan.cocos2dx.common.SSGameLibActivity
import kr.co.sysavan.sscore.Logger
import kr.co.sysavan.sscore.SSInterProcessDataProvider
import moreapps.MoreApps
import org.cocos2dx.lib.Cocos2dxActivity
import org.json.JSONObject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.transformWhile
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

class GameActivity : SSGameLibActivity()
{
	companion object
	{
		private val logger = Logger.LoggerCompanion.getLoggerFor { }
		init {
			System.loadLibrary("cocos2dcpp")
		}
	}

	/**
	 * Becomes true once fetchAndActivate completes and stays true; the "fetchRemoteConfig" handler
	 * waits on it.
	 */
	private val resultFlow = MutableStateFlow(false)

	private lateinit var admobHelper :AdmobHelper
	private val remoteConfig by lazy { FirebaseRemoteConfig.getInstance() }

	// 서버에서 받은 리모트 컨픽값이 없다면 이 값을 세팅한다.
	private val defaultConfig = mapOf(
		"ad_game_mincycle" to 2L,
		"ad_movie_mincycle" to 2L,
		"ad_etc_mincycle" to 1L,
		"ad_etc_minseconds" to 60L,
		"ad_free_item_count" to 3L
	)

	override fun onCreate(savedInstanceState :Bundle?)
	{
		com.unity.pu.a_2.r(this)
		super.onCreate(savedInstanceState)

		admobHelper = AdmobHelper(this).apply {
			// 테스트 기기
			testDeviceIds.addAll(arrayOf(
				"6812708C91BF236E62E775BF68EBDA2D",
				"31A074D2AF44E733E74F3C02B5C1CFF8"
			))
		}

		// 아동 대상 광고로 설정하고, 테스트 기기가 있으면 등록한 뒤 광고 SDK를 초기화한다.
		val requestConfiguration = MobileAds.getRequestConfiguration().toBuilder()
			.setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE)
			.apply {
				// Test device IDs go to the SDK only when the helper's list has any.
				if (admobHelper.testDeviceIds.isNotEmpty()) {
					setTestDeviceIds(admobHelper.testDeviceIds.toList())
				}
			}
			.build()
		MobileAds.setRequestConfiguration(requestConfiguration)
		MobileAds.initialize(admobHelper.activity)

		lifecycleScope.launch {

			// Dev,Product 판단해서, Dev 라면 Debug로 설정
			val testmode = SSInterProcessDataProvider.queryTestMode()
			// In test mode the minimum fetch interval drops to 120 seconds, so remote config
			// changes show up sooner.
			if (testmode) {
				val configSettings = FirebaseRemoteConfigSettings.Builder()
					.setMinimumFetchIntervalInSeconds(120)
					.build()
				remoteConfig.setConfigSettingsAsync(configSettings)
			}

			remoteConfig.setDefaultsAsync(defaultConfig)

			remoteConfig.fetchAndActivate()
				.addOnCompleteListener(this@GameActivity) {
					// This runs on completion whether the fetch succeeded or failed, so waiters
					// are released either way.
					resultFlow.value = true
				}
		}
	}

	override fun onMessageFromClient(key :String, value_str :String?)
	{
		super.onMessageFromClient(key, value_str)

		when (key) {
			"showInterstitial" -> {
				val helper = admobHelper
				val onShowResult :(AdmobHelper.ShowResult) -> Unit = { result ->
					lifecycleScope.launchWhenCreated {
						HostClientProxy.sendMessageToClient("showInterstitial_result", result.name)
					}
				}
				val ad = helper.interstitialAd
				// A loaded ad while another is showing gives FailAlreadyShowing. With no loaded
				// ad, a preload starts unless one is running and FailNotPreloaded is returned, so
				// a later request can succeed.
				val result = if (ad != null) {
					if (!helper.isShowing) {
						// 미리 받아둔 광고는 한 번만 보여준다.
						helper.interstitialAd = null
						helper.isShowing = true
						ad.setFullScreenContentCallback(AdmobHelper.FullScreenCallback { showResult ->
							helper.isShowing = false
							onShowResult(showResult)
						})
						ad.show(helper.activity)
						// Returning here means the result is sent only from the full-screen
						// callback, never also by the call below.
						return
					}
					AdmobHelper.ShowResult.FailAlreadyShowing
				} else {
					if (!helper.isLoading) {
						helper.preload()
					}
					AdmobHelper.ShowResult.FailNotPreloaded
				}
				onShowResult(result)
			}
			"fetchRemoteConfig" -> {
				lifecycleScope.launch {
					logger.logInfo("fetchRemoteConfig start")
					// 리모트 컨픽 페치가 끝나 resultFlow가 true가 될 때까지 기다린다.
					// 시간 안에 끝나지 않으면 타임아웃이 된다.
					val fetchComplete = withTimeoutOrNull(3000) {
						// transformWhile stops after emitting the first true. Because a StateFlow
						// replays its current value, a fetch that already finished ends this at
						// once. Past 3000 ms the block yields null, so fetchComplete is false.
						resultFlow.transformWhile { emit(it); !it }.collect { }
						true
					} ?: false

					logger.logInfo("fetchRemoteConfig fetchComplete $fetchComplete")

					// Only keys in defaultConfig are reported, joined with ";", for example
					// "ad_game_mincycle:2;ad_movie_mincycle:2;…". A key whose getLong throws falls
					// back to its default.
					defaultConfig
						.entries
						.map { e ->
							val value = try {
								remoteConfig.getLong(e.key)
							} catch (ex :Throwable) {
								e.value
							}
							logger.logInfo("remoteconfig: ${e.key}:${value}")
							"${e.key}:${value}"
						}
						.joinToString(";")
						.let { messageToClient ->
							HostClientProxy.sendMessageToClient("fetchRemoteConfig_result", messageToClient)
						}
				}
			}
			"_moreapps_entered" -> {
				lifecycleScope.launch {
					MoreApps.ShowMoreAppsResult(this@GameActivity, 3, SSInterProcessDataProvider.queryTestMode())
				}
			}
			"preloadInterstitial" -> {
				admobHelper.preload()
			}
		}
	}

	override fun getDesignedOrientation() = Cocos2dxActivity.DesignedOrientation.Landscape

	override fun getEnvJson() :JSONObject =
		super.getEnvJson().also {
			it.put("is_ad_version", "true")
		}

	override fun onNewIntent(intent: Intent) {
		super.onNewIntent(intent)
		// runCatching swallows any failure while reading the deep link, so setIntent below still
		// runs.
		runCatching {
			val full_path = intent.data?.getQueryParameter("action")
			// A substring match, so any action value containing "purchaseopen" triggers the
			// message.
			if (null != full_path && full_path.contains("purchaseopen"))
			{
				HostClientProxy.sendMessageToClient("action","purchaseopen")
			}
		}
		setIntent(intent)
	}
}
