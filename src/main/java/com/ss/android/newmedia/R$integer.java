/*
 * Two int constants with consecutive values, 2131296256 and 2131296257.
 */
package com.ss.android.newmedia;

public final class R$integer
{
    public static final int abc_max_action_buttons = 2131296256;
    public static final int config_slideAnimTime = 2131296257;
}
