/*
 * Stores one incident ticket as a Room row, holding its timestamps, device location, SIM, cellular
 * and IP details, user input and the ids of a parent incident and cycle. getSerialized turns the
 * mutable properties into a nested map with server-side key names, grouped into location, sim,
 * cellular, network and optional user sub-maps. toReadableString builds a multi-line label/value
 * text from the same properties, using a Context for localized labels and a locale-dependent date
 * pattern. Both outputs append the same fixed suffix to appVersion.
 */
package melnenix.Database.room.Entities

import android.content.Context

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import java.util.Date
import java.util.Locale

import qosi.fr.melnenix.R

import melnenix.Collector.QSDataCollectorDefaults
import melnenix.TestModule.Interfaces.IQSSerialize
import melnenix.TestModule.Model.LocationType
import melnenix.TestModule.Model.QSNetworkFamily
import melnenix.TestModule.Model.QSNetworkTechno
import melnenix.TestModule.Model.Translators.QSTechnoTranslator

@Entity
data class QSIncidentTicket(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id") var id: Int = 0,
    @ColumnInfo(name = "objectId") var objectId: Int = 0,
    @ColumnInfo(name = "dateTime") var dateTime: Date? = null,
    @ColumnInfo(name = "submitDatetime") var submitDatetime: Date? = null,
    @ColumnInfo(name = "delayedTicket") var delayedTicket: Boolean = false,
    @ColumnInfo(name = "thisDevice") var thisDevice: Boolean = true,

    // Location
    @ColumnInfo(name = "locationLatitude") var locationLatitude: Double? = 0.0,
    @ColumnInfo(name = "locationLongitude") var locationLongitude: Double? = 0.0,
    @ColumnInfo(name = "locationCountryCode") var locationCountryCode: String? = null,
    @ColumnInfo(name = "userLocationType") var userLocationType: LocationType? = LocationType.unspecified,
    @ColumnInfo(name = "userAddress") var userAddress: String? = null,
    @ColumnInfo(name = "userComment") var userComment: String? = null,

    // SIM
    @ColumnInfo(name = "simCountryCode") var simCountryCode: String? = null,
    @ColumnInfo(name = "simMccmnc") var simMccmnc: String? = null,
    @ColumnInfo(name = "simServiceProviderName") var simServiceProviderName: String? = null,
    @ColumnInfo(name = "simImsi") var simImsi: String? = null,

    // Network
    @ColumnInfo(name = "cellularApn") var cellularApn: String? = null,
    @ColumnInfo(name = "cellularLac") var cellularLac: String? = null,
    @ColumnInfo(name = "cellularCid") var cellularCid: String? = null,
    @ColumnInfo(name = "networkTechno") var networkTechno: QSNetworkTechno? = QSNetworkTechno.notAvailable,
    @ColumnInfo(name = "networkType") var networkType: QSNetworkFamily? = null,
    @ColumnInfo(name = "networkExternalIp") var networkExternalIp: String? = null,
    @ColumnInfo(name = "networkIspIp") var networkIspIp: String? = null,

    @ColumnInfo(name = "appVersion") var appVersion: String? = null,

    // Links to the parent incident and cycle.
    @ColumnInfo(name = "idQSIncident") var idQSIncident: Int? = null,
    @ColumnInfo(name = "isSent") var isSent: Boolean = false,
    @ColumnInfo(name = "idQSCycle") var idQSCycle: Int? = null): IQSSerialize
{

    // These two are declared in the class body rather than the constructor, so the data class
    // equals, hashCode, toString and copy ignore them.
    val LINE_BREAK: String = "\n"
    val SEPARATOR: String = " : "

    /** Serialize to Hashmap
     *
     */
    override fun getSerialized(): HashMap<String, Any?> {

        // The capacity is only a starting hint; the map grows as the keys below are added.
        val result = HashMap<String, Any?>(1)

        // Null dates are left out of the map entirely instead of being written as null values.
        if(dateTime != null) {
            result["datetime"] =
                    QSDataCollectorDefaults.formattedDate(dateTime!!)
        }

        // submit datetime
        if(submitDatetime != null) {
            result["submit_datetime"] =
                    QSDataCollectorDefaults.formattedDate(submitDatetime!!)
        }

        // These two flags are written every time because they cannot be null.
        result["delayed_ticket"] = delayedTicket
        result["this_device"] = thisDevice

        // With a null appVersion, Kotlin's nullable string concatenation yields "null|0.13.98"
        // rather than failing.
        result["app_version"] = appVersion + "|0.13.98"

        // This key is written even when idQSIncident is null, unlike id_QSCycle below, which is
        // omitted when null.
        result["id_QSIncident"] = idQSIncident

        // The key is added only when idQSCycle is non-null.
        idQSCycle?.let {
            result["id_QSCycle"] = it
        }

        // Location
        val locationDict = HashMap<String, Any?>(3)
        // Coordinates default to 0.0, so a ticket whose location was never set sends 0.0 rather
        // than null.
        locationDict["latitude"] = locationLatitude
        locationDict["longitude"] = locationLongitude
        locationDict["country"] = locationCountryCode
        result["location"] = locationDict

        // SIM
        val simDict = HashMap<String, Any?>(3)
        simDict["country_code"] = simCountryCode
        simDict["provider"] = simServiceProviderName
        simDict["mccmnc"] = simMccmnc
        result["sim"] = simDict

        // Network
        val networkDict = HashMap<String, Any?>(3)
        // The APN, LAC and CID go under "cellular", while the IP and technology data go into the
        // separate "network" map below.
        networkDict["apn"] = cellularApn
        networkDict["lac"] = cellularLac
        networkDict["cid"] = cellularCid
        result["cellular"] = networkDict

        // IP
        val ipDict = HashMap<String, Any?>(4)
        ipDict["external_ip"] = networkExternalIp
        ipDict["ispip"] = networkIspIp
        // Techno and type are added only when networkTechno is non-null. The raw value is
        // converted once for the techno name, then converted again to derive the type, and each
        // entry stores the name of its result.
        networkTechno?.let {
            ipDict["techno"] = QSTechnoTranslator.convert(it.value).name
            ipDict["type"] = QSTechnoTranslator.getTypeFromTechno(QSTechnoTranslator.convert(it.value)).name
        }
        result["network"] = ipDict

        // The user map is attached only when at least one entry exists. Because userLocationType
        // defaults to unspecified, it is normally present: for example, a ticket with no address
        // or comment still sends {"location_type": unspecified}, unless the location type was set
        // to null.
        val userDict = HashMap<String, Any>(0)
        userAddress?.let{ userDict["address"] = it }
        userComment?.let{ userDict["comment"] = it }
        userLocationType?.let{ userDict["location_type"] = it }
        if(!userDict.isEmpty()) result["user"] = userDict

        return result
    }

    /** To readable string.
     *
     */
    fun toReadableString(context: Context): String {

        // The French pattern is used only when the default locale equals Locale.FRANCE (language
        // fr, country FR). Other French locales, such as fr_BE or plain fr, fall through to the
        // server format.
        val dateFormat = if(Locale.getDefault() == Locale.FRANCE){
            "dd/MM/yyyy à HH:mm:ss"
        } else {
            // Outside that one locale, the readable text shows dates in the same format the server
            // receives.
            QSDataCollectorDefaults.serverDateFormat
        }

        // A null dateTime or submitDatetime is shown as "null" here,
        // unlike getSerialized which skips null dates.
        return  "id".plus(SEPARATOR).plus(objectId.toString()).plus(LINE_BREAK).plus(context.getString(R.string.incident_date)).plus(SEPARATOR).plus(dateTime?.let { QSDataCollectorDefaults.formattedDate(it, dateFormat) }).plus(LINE_BREAK)
            .plus(context.getString(R.string.incident_sent_date)).plus(SEPARATOR).plus(submitDatetime?.let { QSDataCollectorDefaults.formattedDate(it, dateFormat) }).plus(LINE_BREAK)
            .plus(context.getString(R.string.incident_app_version)).plus(SEPARATOR).plus(appVersion).plus("|0.13.98").plus(LINE_BREAK)
            .plus(context.getString(R.string.incident_latitude)).plus(SEPARATOR).plus(locationLatitude).plus(LINE_BREAK)
            .plus(context.getString(R.string.incident_longitude)).plus(SEPARATOR).plus(locationLongitude).plus(LINE_BREAK)
            .plus(context.getString(R.string.incident_country)).plus(SEPARATOR).plus(locationCountryCode).plus(LINE_BREAK)
            .plus(context.getString(R.string.incident_locationType)).plus(SEPARATOR).plus(userLocationType).plus(LINE_BREAK)
            .plus(context.getString(R.string.incident_address)).plus(SEPARATOR).plus(userAddress).plus(LINE_BREAK)
            .plus(context.getString(R.string.incident_commentaire)).plus(SEPARATOR).plus(userComment).plus(LINE_BREAK)
            .plus(context.getString(R.string.incident_simCountryCode)).plus(SEPARATOR).plus(simCountryCode).plus(LINE_BREAK)
            .plus(context.getString(R.string.incident_simMccMnc)).plus(SEPARATOR).plus(simMccmnc).plus(LINE_BREAK)
            .plus(context.getString(R.string.incident_simProvider)).plus(SEPARATOR).plus(simServiceProviderName).plus(LINE_BREAK)
            .plus(context.getString(R.string.incident_apn)).plus(SEPARATOR).plus(cellularApn).plus(LINE_BREAK)
            .plus(context.getString(R.string.incident_lac)).plus(SEPARATOR).plus(cellularLac).plus(LINE_BREAK)
            .plus(context.getString(R.string.incident_cid)).plus(SEPARATOR).plus(cellularCid).plus(LINE_BREAK)
            .plus(context.getString(R.string.incident_network_techno)).plus(SEPARATOR).plus(networkTechno).plus(LINE_BREAK)
            .plus(context.getString(R.string.incident_network_type)).plus(SEPARATOR).plus(QSNetworkFamily.getStringFromFamily(networkType)).plus(LINE_BREAK)
            .plus(context.getString(R.string.incident_external_ip)).plus(SEPARATOR).plus(networkExternalIp).plus(LINE_BREAK)
            .plus(context.getString(R.string.incident_ispip)).plus(SEPARATOR).plus(networkIspIp).plus(LINE_BREAK)
    }
}
