/*
 * Holds the maps-receive permission name as a string constant.
 */
package kz.privadex.astanamap;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="kz.privadex.astanamap.permission.MAPS_RECEIVE";
    }
}
