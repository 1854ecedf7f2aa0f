// Stand-in for Google Fit's FitnessOptions (com.google.android.gms:play-services-fitness, not served
// by any registry): the data types an app reads or writes, as the sign-in extension whose OAuth
// scopes GoogleSignIn (play-services-auth) asks the user for.
package com.google.android.gms.fitness;

import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInOptionsExtension;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class FitnessOptions implements GoogleSignInOptionsExtension {

    public static final int ACCESS_READ = 0;
    public static final int ACCESS_WRITE = 1;

    private static final String SCOPE_PREFIX = "https://www.googleapis.com/auth/fitness.";

    private final Set<String> scopes;

    private FitnessOptions(Set<String> scopes) {
        this.scopes = scopes;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public int getExtensionType() {
        return GoogleSignInOptionsExtension.FITNESS;
    }

    @Override
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("scopes", new ArrayList<>(scopes));
        return bundle;
    }

    /** One scope per area and access; write access covers reading too. */
    @Override
    public List<Scope> getImpliedScopes() {
        List<Scope> list = new ArrayList<>();
        for (String scope : scopes) {
            if (scope.endsWith(".read") && scopes.contains(scope.replace(".read", ".write"))) {
                continue;
            }
            list.add(new Scope(scope));
        }
        return list;
    }

    public static final class Builder {

        private final Set<String> scopes = new LinkedHashSet<>();

        private static String scope(String area, int access) {
            return SCOPE_PREFIX + area + (access == ACCESS_WRITE ? ".write" : ".read");
        }

        public Builder addDataType(DataType dataType, int access) {
            if (access != ACCESS_READ && access != ACCESS_WRITE) {
                throw new IllegalArgumentException("valid access types are FitnessOptions.ACCESS_READ or FitnessOptions.ACCESS_WRITE");
            }
            scopes.add(scope(dataType.getScopeArea(), access));
            return this;
        }

        public Builder accessSleepSessions(int access) {
            scopes.add(scope("sleep", access));
            return this;
        }

        public FitnessOptions build() {
            return new FitnessOptions(new LinkedHashSet<>(scopes));
        }
    }
}
