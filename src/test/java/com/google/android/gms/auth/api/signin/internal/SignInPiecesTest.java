/*
 * Robolectric tests that sit in the sign-in package to reach its classes directly. They cover an
 * expiry check driven by an injected Clock and a provider list of which one of two entries is
 * kept. They also cover a caller check that must throw, an intent result handed to
 * SignInHubActivity, and a loader that must not return before another thread releases the client.
 */
package com.google.android.gms.auth.api.signin.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.Clock;

@RunWith(RobolectricTestRunner.class)
public class SignInPiecesTest {

	@Test
	public void tokenExpiresFrom300SecondsBeforeItsTime() throws Exception {
		Constructor<x> make = x.class.getDeclaredConstructor(String.class, long.class, Clock.class);
		make.setAccessible(true);
		// The test expects a() to be false at 9,699,999 ms and true at 9,700,000 ms, which is
		// (10000 − 300) × 1000, so the boundary sits 300 s before an expiry given in seconds.
		assertFalse(make.newInstance("t", 10000L, (Clock) () -> 9699999L).a());
		assertTrue(make.newInstance("t", 10000L, (Clock) () -> 9700000L).a());
	}

	@Test
	public void onlyProvidersWithAnImplementationAreKept() {
		Activity host = Robolectric.buildActivity(Activity.class).get();
		u providers = new u(host, Arrays.asList(com.google.android.gms.auth.api.signin.h.FACEBOOK, com.google.android.gms.auth.api.signin.h.GOOGLE), Collections.emptyMap());
		// Of FACEBOOK and GOOGLE only one entry remains, GOOGLE is not it, and the returned
		// collection must throw on clear().
		assertEquals(1, providers.a().size());
		assertNull(providers.a(com.google.android.gms.auth.api.signin.h.GOOGLE));
		try {
			providers.a().clear();
			fail();
		} catch (UnsupportedOperationException expected) {
		}
	}

	@Test
	public void aCallerThatIsNotPlayServicesIsRefused() {
		try {
			new v(RuntimeEnvironment.getApplication()).a();
			fail();
		} catch (SecurityException expected) {
		}
	}

	@Test
	public void theProvidersIntentReachesTheHubWithItsScopes() {
		SignInHubActivity hub = Robolectric.buildActivity(SignInHubActivity.class).get();
		new a(hub, "email").onIntentResult(new Intent("signin"));
		assertEquals("email", org.robolectric.Shadows.shadowOf(hub).getNextStartedActivity()
				.getStringExtra("scopes"));
		new a(hub, "").onIntentResult(null);
		// With an empty scope string and a null intent, the hub's zzXX must carry errorCode 4. The
		// default of 0 makes a missing extra fail the check.
		assertEquals(4, hub.zzXX.getIntExtra("errorCode", 0));
	}

	@Test
	public void loaderWaitsForEachClientToReleaseItsPermit() throws Exception {
		com.google.android.gms.common.api.n client = new com.google.android.gms.common.api.o(
				RuntimeEnvironment.getApplication()).a(unnamed.AuthApis.signInApi, null).b();
		client.f();
		d loader = new d(RuntimeEnvironment.getApplication(), Collections.singleton(client));
		AtomicBoolean released = new AtomicBoolean();
		// The thread sleeps 300 ms so the loader is already waiting. It sets released before
		// calling g(), so a loadInBackground that returns only after g() always finds the flag
		// true.
		new Thread(() -> {
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
			}
			released.set(true);
			client.g();
		}).start();
		loader.loadInBackground();
		assertTrue(released.get());
	}
}
