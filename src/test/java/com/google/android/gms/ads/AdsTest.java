/*
 * Robolectric tests around the ad classes of this package. One chains calls on f and checks the
 * values read back through request.a(). One sets a unit, listener and request on a j and reads its
 * private field a by reflection. Two open DetailOnlineActivity with a one-map JSON to check that
 * the banner follows MindMapUtils.freeMapLimit.
 */
package com.google.android.gms.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.ads.internal.client.e;
import com.lantarel.mindmap.DetailOnlineActivity;
import com.lantarel.mindmap.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;

import unnamed.MindMapUtils;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	/**
	 * One map holding a single root node, given to the viewer as its detail extra.
	 */
	private static final String MAP = "[{\"id\":1,\"name\":\"Online\",\"lineStyle\":\"0\",\"fontSize\":24,"
			+ "\"childrens\":[{\"id\":1,\"text\":\"Online\",\"parent\":-1,\"shape\":1,\"icon\":\"ic_launcher\"}]}]";

	@Test
	public void requestCarriesTestDevicesAndFlags() {
		d request = new f().b("phone").a(true).b(true).a(7).a();
		assertEquals(Arrays.asList(d.a, "phone"), Arrays.asList(request.a().testDevices.toArray()));
		assertTrue(request.a().forTesting);
		assertTrue(request.a().forceTesting);
		assertEquals(7, request.a().gender);
	}

	@Test
	public void interstitialHandsUnitListenerAndRequestToItsClient() throws Exception {
		j ad = new j(RuntimeEnvironment.getApplication());
		AdListener listener = new AdListener() {
		};
		d request = new f().a();
		ad.a("unit");
		ad.a(listener);
		ad.a(request);
		Field field = j.class.getDeclaredField("a");
		field.setAccessible(true);
		// assertSame below requires the field to hold the very listener and request instances that
		// were passed in, not equal copies.
		e client = (e) field.get(ad);
		assertEquals("unit", client.unitId);
		assertSame(listener, client.listener);
		assertSame(request.a(), client.request);
	}

	private DetailOnlineActivity viewer() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailOnlineActivity.class)
				.putExtra("detail", MAP).putExtra("device_id", "other");
		return Robolectric.buildActivity(DetailOnlineActivity.class, intent).setup().get();
	}

	@Test
	public void freeEditionRequestsABannerWithTheTestDevices() {
		AdView banner = (AdView) viewer().findViewById(R.id.adViewDetailOnline);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals(4, banner.request.testDevices.size());
	}

	@Test
	public void paidEditionHidesTheBannerAndRequestsNothing() {
		// Integer.MAX_VALUE makes the viewer take its paid-edition path. The finally puts back 5,
		// the value the other tests also restore, so later tests see the usual limit.
		MindMapUtils.freeMapLimit = Integer.MAX_VALUE;
		try {
			AdView banner = (AdView) viewer().findViewById(R.id.adViewDetailOnline);
			assertEquals(View.GONE, banner.getVisibility());
			assertNull(banner.request);
		} finally {
			MindMapUtils.freeMapLimit = 5;
		}
	}
}
