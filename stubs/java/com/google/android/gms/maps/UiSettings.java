// Stand-in for Google's map UiSettings: no Play services on these machines.
package com.google.android.gms.maps;

public class UiSettings {
    public void setZoomControlsEnabled(boolean enabled) {
        // The plain map is not zoomed by hand, so it draws no zoom controls.
    }
}
