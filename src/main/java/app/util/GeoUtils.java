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
    public static double computeDistance(double x1, double y1, double x2, double y2) {
        double absXDiff = Math.abs(x1 - x2);
        double absYDiff = Math.abs(y1 - y2);
        return Math.sqrt(absXDiff * absXDiff + absYDiff * absYDiff);
    }
}
