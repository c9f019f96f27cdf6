/*
 * Map marker data for a history entry: network family, location and an optional title.
 */
package qosi.fr.qosiui.History

import android.location.Location

import melnenix.TestModule.Model.QSNetworkFamily

data class QSHistoryMapAnnotation(var family : QSNetworkFamily, var location: Location, var title: String?)
{
    /**
     * The placeholder values are replaced by the entry's location, techno and download bitrate
     * text.
     */
    constructor(entry : QSHistoryEntry) : this(QSNetworkFamily.unknownFamily, Location(""), null)
    {
        location = entry.location
        title = entry.dl.toString()
        family = entry.techno
    }

}
