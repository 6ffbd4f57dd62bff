/*
 * Turns recorder file names that pack a timestamp into eight characters into an MM/dd HH:mm:ss
 * label. formatRecordingTime checks the whole name against a strict pattern, decodes each field,
 * and gives null when the name does not match or the date or time is impossible.
 */
package com.renvavik.maiot_android.ui.screens.products.recorder

import java.time.Month
import java.util.Locale

object RecorderFileNameParser {

    /**
     * Character 0 is a month from 1 to C, and character 1 is a day from 1 to V counted in base 32.
     * Then come four decimal digits of hour and minute, a tens-of-seconds digit from 0 to 5 and a
     * units character. The mp3 or wav extension may be in any case.
     */
    private val fileNamePattern: Regex = Regex(
        "[1-9A-Ca-c][1-9A-Va-v][0-9]{4}[0-5][0-9A-Ta-t]\\.(?:[Mm][Pp]3|[Ww][Aa][Vv])"
    )

    // Returns null when the name can also be read as a plain day, hour and minute.
    fun formatRecordingTime(fileName: String): String? {
        if (fileNamePattern.matches(fileName)) {
            val month = "0123456789ABC".indexOf(fileName[0].uppercaseChar())
            val dayOfMonth = "0123456789ABCDEFGHIJKLMNOPQRSTUV".indexOf(fileName[1].uppercaseChar())
            // The regex keeps month between 1 and 12, so Month.of cannot throw; maxLength counts
            // February as 29 days.
            val maxDateIdx = Month.of(month).maxLength()
            val hour = Integer.parseInt(fileName.substring(2, 4))
            val minute = Integer.parseInt(fileName.substring(4, 6))
            if (dayOfMonth <= maxDateIdx && hour <= 23 && minute <= 59) {
                // For example, 11123045.mp3 passes as 01/01 12:30:45, but it also reads as day 11
                // at 23:04, so null is returned.
                if (fileName[1] in '0'..'9' && fileName[7] in '0'..'5') {
                    val plainDay = Integer.parseInt(fileName.substring(1, 3))
                    val plainHour = Integer.parseInt(fileName.substring(3, 5))
                    val plainMinute = Integer.parseInt(fileName.substring(5, 7))
                    if (plainDay in 1..maxDateIdx && plainHour <= 23 && plainMinute <= 59) {
                        return null
                    }
                }
                val secondChar = fileName[7].uppercaseChar()
                // Letters A to T fold twice onto 0 to 9: K gives 10 % 10 = 0, so 3F14252K.wav has
                // 20 seconds; 3F142527.mp3 gives 03/15 14:25:27.
                val secondUnits = if (secondChar in '0'..'9') secondChar - '0' else (secondChar - 'A') % 10
                val second = (fileName[6] - '0') * 10 + secondUnits
                return String.format(Locale.ROOT, "%02d/%02d %02d:%02d:%02d", month, dayOfMonth, hour, minute, second)
            }
        }
        return null
    }
}
