/*
 * Holds the fixed server address that command acknowledgements are sent to.
 */
package com.ss.android.newmedia;

public class ApiUrls {
    public static final String COMMAND_ACK_URL = "http://ib.app.example/2/data/command_ack/";
}
