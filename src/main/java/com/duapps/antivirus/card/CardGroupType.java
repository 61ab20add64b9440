/*
 * Lists the group headings cards can sit under, each paired with a string title id, including one
 * for no heading.
 */
package com.duapps.antivirus.card;

public enum CardGroupType {
    /**
     * 在卡片上方不显示分组标题按
     */
    WITH_NO_TITLE("no_title"),
    /**
     * 还有疑问卡片上方显示分组标题按
     */
    MORE_QUESTION("more_questions"),
    /**
     * 优化建议卡片上方显示分组标题
     */
    OPTIMIZATION_SUGGESTION("optimization_suggestions"),
    /**
     * 常用功能卡片上方显示分组标题
     */
    COMMON_FUNCTIONS("common_functions");

    public String title;

    CardGroupType(String title) {
        this.title = title;
    }
}
