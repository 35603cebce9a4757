/*
 * Page kinds, each paired with a lowercase string value used to convert to and from text.
 */
package com.brivovan.wispvod.history;

/**
 * 页面类型
 */
public enum PageType {
    /**
     * 主页
     */
    HOME_PAGE("home_page"),
    /**
     * 历史
     */
    HISTORY_PAGE("history_page"),
    /**
     * 收藏
     */
    COLLECT_PAGE("collect_page"),
    /**
     * 打开历史
     */
    OPEN_HISTORY_PAGE("open_history_page"),
    /**
     * 未知
     */
    UNKNOWN("unknown");


    private String value;

    PageType(String value) {
        this.value = value;
    }

    /**
     * Null or any unmatched string, including a different case, yields UNKNOWN: "history_page"
     * gives HISTORY_PAGE, but "History_Page" gives UNKNOWN.
     */
    public static PageType fromValue(String v){
        if(v!=null) {
            for (PageType type : values()) {
                if (v.equals(type.getValue())) return type;
            }
        }
        return UNKNOWN;
    }

    public String getValue() {
        return value;
    }



}
