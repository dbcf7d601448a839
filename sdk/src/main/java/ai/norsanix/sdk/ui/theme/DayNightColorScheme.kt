/*
 * Pairs a day and a night Colors set; colors(true) returns night, otherwise day.
 */
package ai.norsanix.sdk.ui.theme

data class DayNightColorScheme(
    val day: Colors,
    val night: Colors,
) {
    fun colors(isDark: Boolean): Colors = if (isDark) night else day
}
