/*
 * One int constant, browser_more, holding 2131558400; no other table here shares that value.
 */
package com.ss.android.newmedia;

public final class R$menu
{
  public static final int browser_more = 2131558400;
}
