// Stand-in for Google's MapView: no Play services or map tiles on these machines. It shows its
// GoogleMap plainly: a line with the camera and map type, then one tappable view per marker.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MapView extends LinearLayout {
    private GoogleMap map;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void onCreate(Bundle savedInstanceState) {
        map = new GoogleMap(this);
    }

    public GoogleMap getMap() {
        return map;
    }

    public void onResume() {
        // The plain map has nothing to resume.
    }

    public void onPause() {
        // The plain map has nothing to pause.
    }

    public void onDestroy() {
        // The plain map holds nothing to release.
    }

    public void onLowMemory() {
        // The plain map holds no tiles to free.
    }
}
