package com.yh.cs.sdk.tool;

/**
 * 字符串工具
 */
public final class StringTool {

    private StringTool() {
    }

    /**
     * Only null and "" count as empty; a string made only of spaces, such as " ", is not empty.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
