/*
 * Ids of two integer resources, not their values; Resources.getInteger reads each value.
 */
package com.ss.android.picture.fun;

public final class R$integer
{
    public static final int abc_max_action_buttons = 2131296256;
    public static final int config_slideAnimTime = 2131296257;

    public R$integer()
    {
    }
}
