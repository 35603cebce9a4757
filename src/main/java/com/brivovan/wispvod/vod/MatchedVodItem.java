package com.brivovan.wispvod.vod;

/**
 * 从文本中匹配出的点播链接（qvod 等由外部播放器打开的链接），类型为 1
 */
public class MatchedVodItem extends VodItem {

    public MatchedVodItem(String url) {
        super(url);
    }

    @Override
    public void fillJson() {
        super.fillJson();
        json.put("type", 1);
    }

    /**
     * Trims blanks and the quote marks around a link found in page or file text.
     */
    public static String cleanUrl(String url) {
        return url.trim().replaceAll("^[\"']+|[\"']+$", "");
    }
}
