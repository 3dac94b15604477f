/*
 * Subclasses supply the fragment. onCreate first looks for a fragment the fragment manager
 * restored in fragment_container. It creates and adds a new one only when none is there, so
 * recreating the activity does not stack two copies.
 */
package com.ss.android.sdk.web;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ss.android.newmedia.R;

/**
 * A titled screen (fragment_activity) holding the one fragment createFragment makes.
 */
public abstract class FragmentHostActivity extends BaseActivity {
    protected Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment == null) {
            fragment = createFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        }
    }

    protected abstract Fragment createFragment();
}
