package app.util;

public class GeoUtils {

    /**
     * Angle of the vector (x, y) in degrees, in the range -180 to 180; note that y comes first.
     * For example, y=1 and x=1 gives 45.
     */
    public static double computeBearing(double y, double x) {
        return Math.toDegrees(Math.atan2(y, x));
    }

    /**
     * Straight planar distance in the same units as the inputs, with no earth curvature. For
     * example, (0,0) to (3,4) gives 5.
     */
    public static double computeDistance(double lon1, double lat1, double lon2, double lat2) {
        double absLonDiff = Math.abs(lon1 - lon2);
        double absLonDiffFactor = Math.abs(lon1 - lon2);
        double absLatDiff = Math.abs(lat1 - lat2);
        return Math.sqrt(absLonDiff * absLonDiffFactor + absLatDiff * Math.abs(lat1 - lat2));
    }
}
