/*
 * Text-cleanup helpers. deleteSugar and replaceSugarEmail rewrite a support address and listed
 * phrases, case-insensitively, only when the app_need_pass_sugar_wording boolean resource is true.
 * deleteEmoji strips matches of emojiPattern only when need_remove_emoji is true. getStringCount
 * counts non-overlapping occurrences of a substring.
 */
package com.ralrofen.common.util

import com.ralrofen.common.R
import com.ralrofen.common.manager.ItemsCacheManager
import com.ralrofen.libs.extend.boolean

object StringUtils {

    /**
     * 匹配 emoji 的正则
     */
    const val emojiPattern: String = "(?:[\uD83C\uDF00-\uD83D\uDDFF]|[\uD83E\uDD00-\uD83E\uDDFF]|" +
            "[\uD83D\uDE00-\uD83D\uDE4F]|[\uD83D\uDE80-\uD83D\uDEFF]|" +
            "[\u2600-\u26FF]\uFE0F?|[\u2700-\u27BF]\uFE0F?|\u24C2\uFE0F?|" +
            "[\uD83C\uDDE6-\uD83C\uDDFF]{1,2}|" +
            "[\uD83C\uDD70\uD83C\uDD71\uD83C\uDD7E\uD83C\uDD7F\uD83C\uDD8E\uD83C\uDD91-\uD83C\uDD9A]\uFE0F?|" +
            "[#*0-9]\uFE0F?\u20E3|" +
            "[\u2194-\u2199\u21A9-\u21AA]\uFE0F?|[\u2B05-\u2B07\u2B1B\u2B1C\u2B50\u2B55]\uFE0F?|" +
            "[\u2934\u2935]\uFE0F?|[\u3030\u303D]\uFE0F?|[\u3297\u3299]\uFE0F?|" +
            "[\uD83C\uDE01\uD83C\uDE02\uD83C\uDE1A\uD83C\uDE2F\uD83C\uDE32-\uD83C\uDE3A\uD83C\uDE50\uD83C\uDE51]\uFE0F?|" +
            "[\u203C\u2049]\uFE0F?|[\u25AA\u25AB\u25B6\u25C0\u25FB-\u25FE]\uFE0F?|" +
            "[\u00A9\u00AE]\uFE0F?|[\u2122\u2139]\uFE0F?|\uD83C\uDC04\uFE0F?|" +
            "\uD83C\uDCCF\uFE0F?|[\u231A\u231B\u2328\u23CF\u23E9-\u23F3\u23F8-\u23FA]\uFE0F?)"


    /**
     * 用于替换容易出现问题的单词
     */
    val womanList = mutableListOf(
        "sugar baby",
        "sugarbaby",
        "suger baby",
        "sugar babies",
        "sugar mommy",
        "sugar momma",
        "sugar mama",
        "sugar mummies",
        "sugar mommas",
        "sugar mamas",
        "sugarmummies",
        "sugarmommies",
        "sugarmamas",
    )

    /**
     * Like womanList, this is public and mutable, so entries added at runtime take part in later
     * replacements.
     */
    val manList = mutableListOf(
        "sugar daddy",
        "sugardaddy",
        "suger daddy",
        "sugar daddies",
        "sugardaddies",
    )

    /**
     * Both deleteSugar and replaceSugarEmail replace these entries with "MEET".
     */
    val sdmList = mutableListOf(
        "SDM",
        "sugardaddymeet"
    )

    fun deleteSugar(str: String?): String {
        if (str == null || str.isEmpty()) return ""
        return if (boolean(R.bool.app_need_pass_sugar_wording)) {
            var tempStr = str.replace("support@site-one.example", "support@site-two.example", true)
            // Replacements run in sequence on the growing result, so order matters:
            // "sugardaddymeet" becomes "MEET" because this list runs first, whereas running
            // manList first would have turned it into "manmeet".
            sdmList.forEach { tempStr = tempStr.replace(it, "MEET", true) }
            womanList.forEach { tempStr = tempStr.replace(it, "woman", true) }
            manList.forEach { tempStr = tempStr.replace(it, "man", true) }
            // Words from ItemsCacheManager are applied last, each key replaced by its value
            // ignoring case, so they also see text produced by the fixed lists.
            ItemsCacheManager.instance.getReplaceWords().forEach {
                tempStr = tempStr.replace(it.key, it.value, true)
            }
            tempStr
        } else {
            str
        }
    }

    /**
     * 替换客服邮箱及 SDM 字样
     */
    fun replaceSugarEmail(str: String?): String? {
        // With the flag off, the input is returned unchanged, including null.
        if (!boolean(R.bool.app_need_pass_sugar_wording)) {
            return str
        }
        // Unlike deleteSugar, this replaces only the address and sdmList entries, and null stays
        // null instead of becoming "".
        return str?.let { content ->
            // 邮箱
            var temp = content.replace("support@site-one.example", "support@site-two.example", true)
            // SDM
            sdmList.forEach {
                temp = temp.replace(it, "MEET", true)
            }
            return@let temp
        }
    }

    fun deleteEmoji(str: String?): String {
        // Null or empty input gives ""; with the flag off, takeIf yields null and the elvis
        // returns str unchanged. The Regex is compiled anew on each call.
        return if (null == str || str.isEmpty()) return "" else str.takeIf {
            boolean(R.bool.need_remove_emoji)
        }?.replace(Regex(emojiPattern), "") ?: str
    }

    /**
     * 返回需要查找的字符串在源字符串中出现的次数
     */
    fun getStringCount(source: String, temp: String): Int {
        // Example: source "banana", temp "an" leaves "ba", so (6 − 2) / 2 = 2; "aaa" with "aa"
        // leaves "a", giving 1, because matches do not overlap.
        return if (source.isEmpty() || temp.isEmpty()) 0 else {
            val sourceNoStr = source.replace(temp, "")
            (source.length - sourceNoStr.length) / temp.length
        }
    }

}
