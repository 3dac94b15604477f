package com.ss.android.common.app;

/**
 * Base of the app's own main screens; BaseAppData offers update hints only over these.
 */
public class BaseActivity extends FrameworkActivity {
}
