/*
 * Holds a single process-wide string, which stays null until setValue is first called.
 */
package com.ss.android.sdk;

public class SharedValue
{
	private static String value = null;
	public static void setValue(String _value){
		value=_value;
	}
	public static String getValue(){
		return value;
	}
}
