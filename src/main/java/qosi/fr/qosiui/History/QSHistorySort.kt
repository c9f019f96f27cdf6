/*
 * Lists sort keys that match the date, bitrate, score and techno fields of QSHistoryEntry.
 */
package qosi.fr.qosiui.History

enum class QSHistorySort
{
    date,
    dlBitrate,
    ulBitrate,
    score,
    techno
}
