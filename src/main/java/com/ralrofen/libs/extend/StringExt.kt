package com.ralrofen.libs.extend

/**
 * Every run of blank characters becomes one keep, and blanks at both ends go: "a \n\n b" with
 * "\n" gives "a\nb".
 */
fun replaceBlankLeaveOne(text: String, keep: String): CharSequence =
    text.trim().replace(Regex("\\s+"), keep)

/**
 * "Man" gives "Men", "Woman" gives "Women", any other word gets an "s".
 */
fun String.genderToPlural(): String = when {
    endsWith("man") -> dropLast(3) + "men"
    endsWith("Man") -> dropLast(3) + "Men"
    else -> this + "s"
}
