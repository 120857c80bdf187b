/*
 * Checks three bridge areas against stubbed SDKs, comparing send's answers with the state the
 * stubs record. Helpshift custom data is gathered between the init and end commands and carried in
 * the support screen's Intent. The ironSource test covers initialization and the caching and
 * showing of rewarded videos and interstitials, with the inventory set before start. The Swrve
 * test covers ad zones and their custom button.
 */
package com.privera.android.horque;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.facebook.ads.AdSettings;
import com.helpshift.support.SupportActivity;
import com.helpshift.support.SupportServer;
import com.helpshift.support.e_2;
import com.ironsource.mediationsdk.IronSource;
import com.swrve.sdk.SwrveSDK;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

public class HelpshiftAdsTest extends BridgeTestBase {

	@Test
	public void helpshiftShowsWithTheBuiltConfigAndEndsTheSession() throws Exception {
		start();
		// The custom data, tag and contact-us value are collected between the init and end
		// commands and read back from the config extra of the conversation Intent.
		send("HELPSHIFT_INIT_CUSTOM_DATA");
		send("HELPSHIFT_SET_CUSTOM_DATA", "level", "12");
		send("HELPSHIFT_SET_CUSTOM_TAG", "vip");
		send("HELPSHIFT_SET_CUSTOM_CONTACTUS", "hide");
		send("HELPSHIFT_SET_CUSTOM_CONTACTUS", "sometimes");
		send("HELPSHIFT_END_CUSTOM_DATA");
		send("HELPSHIFT_SHOW_CONVERSATION");
		Intent shown = shadowOf(activity).getNextStartedActivity();
		assertEquals("conversation", shown.getStringExtra(SupportActivity.EXTRA_MODE));
		Map<?, ?> config = (Map<?, ?>) shown.getSerializableExtra(SupportActivity.EXTRA_CONFIG);
		assertEquals(e_2.b_2.c, config.get("enableContactUs"));
		// requireEmail and the prefill text appear in the config even though none of the commands
		// above sends them.
		assertEquals(true, config.get("requireEmail"));
		assertEquals("Please give us your feedback on the game!:\n", config.get("conversationPrefillText"));
		Map<?, ?> meta = (Map<?, ?>) config.get("hs-custom-metadata");
		assertEquals("12", meta.get("level"));
		assertArrayEquals(new String[]{"vip"}, (String[]) meta.get("hs-tags"));

		send("HELPSHIFT_SHOW_FAQ");
		Intent faq = shadowOf(activity).getNextStartedActivity();
		assertEquals("faq", faq.getStringExtra(SupportActivity.EXTRA_MODE));

		// Posting a message raises the unread count by one; opening the support screen with the
		// shown Intent resets it to 0.
		int unread = SupportServer.unreadCount();
		SupportServer.post("text", "Hello");
		assertEquals(Arrays.asList("RESULT[" + (unread + 1) + "]"), send("HELPSHIFT_GET_NOTIFICATION_COUNT"));
		ActivityController<SupportActivity> screen = Robolectric.buildActivity(SupportActivity.class, shown).setup();
		assertEquals(Arrays.asList("RESULT[0]"), send("HELPSHIFT_GET_NOTIFICATION_COUNT"));
		NativeBindings.received.clear();
		// Tearing the screen down posts HELPSHIFT_SESSION_ENDED.
		screen.pause().stop().destroy();
		assertEquals(Arrays.asList("HELPSHIFT_SESSION_ENDED[]"), NativeBindings.received);
	}

	@Test
	public void ironSourceInitsOncePerUserAndShowsWhatItHas() {
		// The inventory is set before start. With it, the capped placement fails to cache and to
		// show, while spot works once.
		IronSource.setInventory(1, 1, "capped");
		start();
		// Cleared first so the first SUPERSONIC_INIT is seen setting the LDU option; a repeat init
		// for the same user sets nothing and answers nothing.
		AdSettings.dataProcessingOptions = null;
		assertEquals(Arrays.asList("SUPERSONIC_VIDEO_CACHED[]"), send("SUPERSONIC_INIT", "user-1"));
		assertArrayEquals(new String[]{"LDU"}, AdSettings.dataProcessingOptions);
		AdSettings.dataProcessingOptions = null;
		assertEquals(Collections.emptyList(), send("SUPERSONIC_INIT", "user-1"));
		assertNull(AdSettings.dataProcessingOptions);
		assertEquals(Arrays.asList("RESULT[true]"), send("SUPERSONIC_IS_VIDEO_AVAILABLE"));
		assertEquals(Arrays.asList("RESULT[false]"), send("SUPERSONIC_IS_INTERSTITIAL_AVAILABLE"));
		assertEquals(Arrays.asList("SUPERSONIC_VIDEO_CACHE_FAILED[]"), send("SUPERSONIC_CACHE_VIDEO", "capped"));
		assertEquals(Arrays.asList("SUPERSONIC_VIDEO_CACHED[]"), send("SUPERSONIC_CACHE_VIDEO", "spot"));
		assertEquals(Arrays.asList("SUPERSONIC_VIDEO_ERROR[]"), send("SUPERSONIC_SHOW_VIDEO", "capped"));
		assertEquals(Arrays.asList("SUPERSONIC_VIDEO_BEGIN[]", "SUPERSONIC_VIDEO_FINISHED[]"), send("SUPERSONIC_SHOW_VIDEO", "spot"));
		// After one show of spot, a second show answers with an error and caching it again fails.
		assertEquals(Arrays.asList("SUPERSONIC_VIDEO_ERROR[]"), send("SUPERSONIC_SHOW_VIDEO", "spot"));
		assertEquals(Arrays.asList("SUPERSONIC_VIDEO_CACHE_FAILED[]"), send("SUPERSONIC_CACHE_VIDEO", "spot"));

		// Showing an interstitial answers CLOSED whether or not it was loaded or failed to show;
		// after two loads, a third load answers LOAD_FAILED.
		assertEquals(Arrays.asList("SUPERSONIC_INTERSTITIAL_CLOSED[]"), send("SUPERSONIC_SHOW_INTERSTITIAL", "spot"));
		assertEquals(Arrays.asList("SUPERSONIC_INTERSTITIAL_LOADED[]"), send("SUPERSONIC_LOAD_INTERSTITIAL"));
		IronSource.failNextInterstitialShow();
		assertEquals(Arrays.asList("SUPERSONIC_INTERSTITIAL_CLOSED[]"), send("SUPERSONIC_SHOW_INTERSTITIAL", "spot"));
		assertEquals(Arrays.asList("SUPERSONIC_INTERSTITIAL_LOADED[]"), send("SUPERSONIC_LOAD_INTERSTITIAL"));
		assertEquals(Arrays.asList("SUPERSONIC_INTERSTITIAL_CLOSED[]"), send("SUPERSONIC_SHOW_INTERSTITIAL", "spot"));
		assertEquals(Arrays.asList("SUPERSONIC_INTERSTITIAL_LOAD_FAILED[]"), send("SUPERSONIC_LOAD_INTERSTITIAL"));
		// The GDPR consent command answers nothing.
		assertEquals(Collections.emptyList(), send("SUPERSONIC_GDPR_CONSENT"));
	}

	@Test
	public void swrveInitsOnceCachesAdsAndForwardsTheCustomButton() {
		start();
		send("INIT_SWRVE_SDK", "player-1");
		int events = SwrveSDK.events.size();
		// The second init, with another player, adds no events; the availability query adds one
		// event, with the zone name lowercased.
		send("INIT_SWRVE_SDK", "player-2");
		assertEquals(Arrays.asList("RESULT[false]"), send("IS_SWRVE_AD_AVAILABLE", "Arena"));
		assertEquals(Arrays.asList("client.adzone.arena"), SwrveSDK.events.subList(events, SwrveSDK.events.size()));
		assertEquals(Arrays.asList("SWRVE_AD_FAIL[]"), send("SHOW_SWRVE_AD", "arena"));

		SwrveSDK.addCampaign("client.adzone.arena", "arena_offer", "open_arena");
		// The zone name is matched regardless of case, so ARENA finds the campaign added for
		// client.adzone.arena.
		assertEquals(Arrays.asList("RESULT[true]"), send("IS_SWRVE_AD_AVAILABLE", "ARENA"));
		// A shown ad answers nothing at once; the dismissed message and the campaign's custom
		// action arrive when the button is pressed.
		assertEquals(Collections.emptyList(), send("SHOW_SWRVE_AD", "arena"));
		SwrveSDK.pressCustomButton();
		assertEquals(Arrays.asList("SWRVE_AD_DISMISSED[]", "SWRVE_CUSTOM_ACTION[open_arena]"), NativeBindings.received.subList(NativeBindings.received.size() - 2, NativeBindings.received.size()));
		// shown once: the cached ad is used up
		assertEquals(Arrays.asList("SWRVE_AD_FAIL[]"), send("SHOW_SWRVE_AD", "arena"));
		// Pausing the activity reaches the Swrve stub, whose last log message is onPause.
		controller.pause();
		assertEquals("onPause", ShadowLog.getLogsForTag("SwrveSDK").get(ShadowLog.getLogsForTag("SwrveSDK").size() - 1).msg);
	}
}
