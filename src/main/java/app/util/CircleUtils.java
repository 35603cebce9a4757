package app.util;

/**
 * 圆 工具
 *
 */
public class CircleUtils {

    /**
     * The test is strict, so a point exactly on the edge is outside. For example, (3,4) against
     * centre (0,0) with r=5 gives false.
     */
    public static boolean isWithinRadius(float x, float y, float r, float circleX, float circleY) {
        return Math.sqrt((x - circleX) * (x - circleX) + (y - circleY) * (y - circleY)) < r;
    }
}
