// Stand-in for a market's update agent (com.agent.update), an outside update service not to be had
// here: it finds no update.
package com.agent.update;

import android.content.Context;

public class UpdateAgent {

    public static void update(Context context) {
    }
}
