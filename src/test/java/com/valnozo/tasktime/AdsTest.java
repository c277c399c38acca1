/*
 * Drives the featured apps page, the banner and the interstitial under Robolectric, checking what
 * the user sees when ads fill or fail. openFeatured builds the main screen, clicks its app icon,
 * builds the page from the intent that click started, and idles the main looper so ad answers
 * arrive before any assertion. Each test stocks NativeAd, AdView or InterstitialAd before building
 * a screen, and that stock decides whether loads fill. The ten-title test shows that stock left
 * unused by one page is still there for the next page built in the same test.
 */
package com.valnozo.tasktime;

import static com.valnozo.tasktime.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.valnozo.tasktime.activity.FacebookNativeAdActivity;
import com.valnozo.tasktime.activity.MainActivity;
import com.valnozo.tasktime.activity.OptimizeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	/** Opens the featured apps page from the main screen's icon and lets its loads answer. */
	private static FacebookNativeAdActivity openFeatured(boolean wifiOn) {
		((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(wifiOn);
		// setup runs create, start and resume, so the icon's click listener exists before the
		// click.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.iv_app_imageview).performClick();
		// Building from the started intent gives the page the same extras the app sends it.
		FacebookNativeAdActivity page = Robolectric
				.buildActivity(FacebookNativeAdActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// Without idling, the assertions could run before the ad loads answer.
		ShadowLooper.idleMainLooper();
		return page;
	}

	private static ViewGroup cards(FacebookNativeAdActivity page) {
		return (ViewGroup) page.findViewById(R.id.nativeAdContainer);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void withNoFillTheErrorPageOffersWifiSettingsOnlyWhileWifiIsOff() {
		// Nothing is stocked, so the load fails and the page shows its error state instead of the
		// scroll view.
		FacebookNativeAdActivity page = openFeatured(false);
		assertEquals(View.GONE, page.findViewById(R.id.scrollView).getVisibility());
		assertEquals(page.getString(R.string.facebook_ad_error), text(page.getWindow().getDecorView(), R.id.loading_message));
		assertEquals(R.drawable.error_page,
				shadowOf(((ImageView) page.findViewById(R.id.main_icon)).getDrawable()).getCreatedFromResId());
		View openWifi = page.findViewById(R.id.open_wifi);
		assertEquals(View.VISIBLE, openWifi.getVisibility());
		// The Wi-Fi button is expected to open the system Wi-Fi settings screen.
		openWifi.performClick();
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(page).getNextStartedActivity().getAction());

		// A second page with Wi-Fi on shows the same error text but hides the Wi-Fi button.
		page = openFeatured(true);
		assertEquals(page.getString(R.string.facebook_ad_error), text(page.getWindow().getDecorView(), R.id.loading_message));
		assertEquals(View.GONE, page.findViewById(R.id.open_wifi).getVisibility());
	}

	@Test
	public void stockedAdsBecomeCardsWithoutDuplicatesAndALaterErrorKeepsThem() {
		// Chess is stocked twice; the second copy is expected to be dropped, leaving two distinct
		// titles.
		NativeAd.stock("Chess", "2M players", "Play chess", 4.5, 64, 64, 640, 200);
		NativeAd.stock("Notes", "Friends use it", "Take notes", null, 32, 32, 100, 100);
		NativeAd.stock("Chess", "again", "duplicate", 4.0, 64, 64, 640, 200);
		// Wi-Fi is off here, yet the filled ads stay on screen and the Wi-Fi button stays hidden.
		FacebookNativeAdActivity page = openFeatured(false);

		assertEquals(View.VISIBLE, page.findViewById(R.id.scrollView).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.open_wifi).getVisibility());
		// Each distinct title adds two children, a line and then its card, so two titles give 4
		// and the cards sit at 1 and 3.
		assertEquals("a line and a card per distinct title", 4, cards(page).getChildCount());
		View chess = cards(page).getChildAt(1);
		View notes = cards(page).getChildAt(3);
		assertEquals("Chess", text(chess, R.id.apptitle));
		assertEquals("2M players", text(chess, R.id.adSocialContext));
		assertEquals("Play chess", text(chess, R.id.adBody));
		// Chess was stocked with a 4.5 rating and Notes with null; the expected labels differ
		// between them.
		assertEquals("Install", text(chess, R.id.action));
		assertEquals("Get It", text(notes, R.id.action));
		assertEquals(64, ((ImageView) chess.findViewById(R.id.appIcon)).getDrawable().getIntrinsicWidth());

		DisplayMetrics screen = page.getResources().getDisplayMetrics();
		// The cover height is the screen width scaled by the image's 640x200 ratio, capped at a
		// third of the screen height: a 1080 px wide screen gives 1080 * 200 / 640 = 337. The
		// 100x100 Notes image scales to the full width, hence the plain min on the next check.
		assertEquals(Math.min(screen.widthPixels * 200 / 640, screen.heightPixels / 3),
				chess.findViewById(R.id.adCoverImage).getLayoutParams().height);
		assertEquals(Math.min(screen.widthPixels, screen.heightPixels / 3),
				notes.findViewById(R.id.adCoverImage).getLayoutParams().height);

		// The back icon is expected to finish the page.
		page.findViewById(R.id.banner_back_imageview).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void loadingStopsAtTenDistinctTitles() {
		// Twelve distinct titles are stocked, two more than one page takes.
		for (int i = 0; i < 12; i++) {
			NativeAd.stock("App " + i, "", "", null, 10, 10, 10, 10);
		}
		// Loading stops at ten titles, giving 10 * 2 = 20 children.
		assertEquals(20, cards(openFeatured(true)).getChildCount());
		assertEquals("two stocked ads were left for the next page", 4, cards(openFeatured(true)).getChildCount());
	}

	@Test
	public void leavingThePageBeforeAnAdAnswersEndsTheLoads() {
		// The page is destroyed before the looper is idled, so every ad answer arrives after
		// destroy.
		NativeAd.stock("Chess", "", "", null, 10, 10, 10, 10);
		ActivityController<FacebookNativeAdActivity> page = Robolectric.buildActivity(FacebookNativeAdActivity.class).create().start().resume();
		page.pause().stop().destroy();
		ShadowLooper.idleMainLooper();
		// No card may be added once the page is gone.
		assertEquals(0, cards(page.get()).getChildCount());
	}

	@Test
	public void aLoadedBannerJoinsTheSettingsScreenAndAnInterstitialShows() {
		// The next banner load fills, and the settings screen is expected to add it as the first
		// child of its container.
		AdView.stockFill();
		OptimizeActivity screen = Robolectric.buildActivity(OptimizeActivity.class).setup().get();
		ViewGroup container = (ViewGroup) screen.findViewById(R.id.adViewContainer);
		assertTrue(container.getChildAt(0) instanceof AdView);

		InterstitialAd.stockFill();
		Robolectric.buildActivity(MainActivity.class).setup();
		// The check reads the first log line under the InterstitialAd tag after the main screen is
		// set up.
		assertEquals("shown", ShadowLog.getLogsForTag("InterstitialAd").get(0).msg);
	}
}
