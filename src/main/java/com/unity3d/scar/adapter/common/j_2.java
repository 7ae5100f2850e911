/*
 * Abstract base that supplies a, b and d of f_2 and leaves c and e to subclasses. a and b forward
 * to the AdLoader field, and d looks up a placement in map b. A found wrapper is kept in c and
 * shown inside a Runnable given to k_2.a; a missing one is passed as a b_2.f error to listener d.
 */
package com.unity3d.scar.adapter.common;

import android.app.Activity;
import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ads.AdWrapper;
import loader.AdLoader;
import loader.LoaderCallback;

public abstract class j_2 implements f_2 {
    protected d_2 d;
    protected AdWrapper c;
    protected Map<String, AdWrapper> b = new ConcurrentHashMap();
    /**
     * Not assigned in this class, so a subclass must set it before a or b is called.
     */
    protected AdLoader a;

    public j_2(d_2 listener) {
        this.d = listener;
    }

    public void a(Context context, String[] args, final String[] keys, final LoaderCallback callback) {
        a.initialize(context, args, keys, callback);
    }

    public void b(Context context, final LoaderCallback callback) {
        a.configure(context, callback);
    }

    public void d(final Activity activity, String message, String placement) {
        final AdWrapper adWrapper = this.b.get(placement);
        if (adWrapper == null) {
            this.d.handleError(b_2.f(placement, message, "Could not find ad for placement '" + placement + "'."));
        } else {
            this.c = adWrapper;
            k_2.a(new Runnable() {
                public void run() {
                    adWrapper.show(activity);
                }
            });
        }
    }
}
