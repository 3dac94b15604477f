/*
 * One menu resource id, 0x7f0d0000, handed to a MenuInflater to build that menu.
 */
package com.ss.android.picture.fun;

public final class R$menu
{
    public static final int browser_more = 2131558400;

    public R$menu()
    {
    }
}
