package app.util;

/**
 * 字符串
 *
 */
public class StringUtils {

    /**
     * 判断字符串是否为空
     */
    public static boolean isEmpty(String str) {
        // Whitespace-only strings count as empty, because the text is trimmed before comparing.
        if (str == null || "".equals(str.trim())) {
            return true;
        }

        return false;
    }

    /**
     * 判断字符串是否不为空
     */
    public static boolean isNotEmpty(String str) {
        // This is the exact negation of isEmpty, so null and blank strings both give false.
        if (str == null || "".equals(str.trim())) {
            return false;
        }

        return true;
    }


}
