/*
 * Captures a boolean together with either a PropertyScope or a Context. With a scope, it acts as a
 * property listener: id 0 forwards the scope and flag to PropertyMonitor, and other ids forward
 * them to PropertyTracker. With a Context (id 2), its success callback stores the flag as the
 * "proxy_retention" preference.
 */
package sdk.engine.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.OnSuccessListener;

public final class ai$$ExternalSyntheticLambda4 implements PropertyListener, OnSuccessListener {
    public final int classId;
    public final boolean f$0;
    public final Object f$1;

    public ai$$ExternalSyntheticLambda4(boolean z, PropertyScope scope, int i) {
        this.classId = i;
        this.f$0 = z;
        this.f$1 = scope;
    }

    /**
     * Instances built by this constructor are for onSuccess only, because onProperty would fail
     * its cast of the Context to PropertyScope.
     */
    public ai$$ExternalSyntheticLambda4(Context context, boolean z) {
        this.classId = 2;
        this.f$1 = context;
        this.f$0 = z;
    }

    @Override // sdk.engine.core.PropertyListener
    public final void onProperty(PropertySource source, String name, Object value) {
        switch (this.classId) {
            case 0:
                PropertyMonitor.handleScopedProperty(this.f$0, (PropertyScope) this.f$1, source, name, (PropertyValue) value);
                return;
            default:
                PropertyTracker.handleScopedProperty(this.f$0, (PropertyScope) this.f$1, source, name, (PropertyValue) value);
                return;
        }
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        Void result = (Void) obj;
        SharedPreferences.Editor edit = de.pellatec.truth.k1.getPreference((Context) this.f$1).edit();
        edit.putBoolean("proxy_retention", this.f$0);
        // apply writes the preference in the background and does not report whether the write
        // succeeded.
        edit.apply();
    }
}
