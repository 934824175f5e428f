/*
 * Builds, once in the constructor, an unmodifiable map from provider id to IdpProvider for the
 * requested ids, then answers lookups from it. Each id takes its scopes from the scopes map, or an
 * empty list when it has none. Ids that createProvider cannot build are left out, so lookups for
 * them give null. The map is never changed after construction.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;

import com.google.android.gms.common.internal.bj;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.FacebookIdpProvider;
import unnamed.IdpProvider;

public class u {
    private final Map<com.google.android.gms.auth.api.signin.h, IdpProvider> providers;

    public u(Activity hostActivity, List<com.google.android.gms.auth.api.signin.h> providers,
            Map<com.google.android.gms.auth.api.signin.h, List<String>> scopes) {
        bj.a(hostActivity);
        bj.a(providers);
        bj.a(scopes);
        HashMap<com.google.android.gms.auth.api.signin.h, IdpProvider> found = new HashMap<com.google.android.gms.auth.api.signin.h, IdpProvider>();
        for (com.google.android.gms.auth.api.signin.h providerId : providers) {
            List<String> scope = scopes.get(providerId);
            // Missing scopes become an empty list, so createProvider never receives null.
            if (scope == null) {
                scope = Collections.emptyList();
            }
            IdpProvider provider = this.createProvider(providerId, hostActivity, scope);
            // Only FACEBOOK yields a provider; any other id returns null and is skipped. If an id
            // appears twice in providers, the later provider replaces the earlier one in the map.
            if (provider == null) continue;
            found.put(providerId, provider);
        }
        // Wrapping in unmodifiableMap also makes the values() collection returned by a()
        // read-only.
        this.providers = Collections.unmodifiableMap(found);
    }

    private IdpProvider createProvider(com.google.android.gms.auth.api.signin.h providerId, Activity hostActivity, List<String> scopes) {
        if (com.google.android.gms.auth.api.signin.h.FACEBOOK.equals(providerId)) {
            return new FacebookIdpProvider(hostActivity, scopes);
        }
        return null;
    }

    public IdpProvider a(com.google.android.gms.auth.api.signin.h providerId) {
        bj.a(providerId);
        // Gives null for any id that was not requested or could not be built.
        return this.providers.get(providerId);
    }

    public Collection<IdpProvider> a() {
        return this.providers.values();
    }
}
