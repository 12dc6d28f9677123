// Stand-in for Google's MapsInitializer: no Play services on these machines.
package com.google.android.gms.maps;

import android.content.Context;

public class MapsInitializer {
    public static void initialize(Context context) {
        // The plain map loads nothing, so there is nothing to initialize.
    }
}
