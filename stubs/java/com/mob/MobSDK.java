// Stand-in for MobSDK 3.x (com.mob.MobSDK), written for this project from the app's calls; not the SDK's code. The share service cannot be had here.
package com.mob;

import android.content.Context;

public class MobSDK {

    /**
     * Nothing to set up.
     */
    public static void init(Context context) {
    }
}
