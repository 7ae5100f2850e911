/*
 * Declares five methods: two take a Context and LoaderCallback, two take an AdConfig with a
 * listener, and one takes an Activity and two strings.
 */
package com.unity3d.scar.adapter.common;

import android.app.Activity;
import android.content.Context;

import ads.AdConfig;
import loader.LoaderCallback;

public interface f_2 {
    void a(Context context, String[] args, String[] keys, LoaderCallback callback);

    void b(Context context, LoaderCallback callback);

    void c(Context context, AdConfig config, h_2 listener);

    void e(Context context, AdConfig config, g_2 listener);

    void d(Activity activity, String message, String placement);
}
