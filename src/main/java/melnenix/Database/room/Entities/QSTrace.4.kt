/*
 * Stores one snapshot of a test's state as a Room row and turns it into nested maps for
 * serialization. Each row points at its parent test through the id_test column. Every measurement
 * field is nullable, except the Wi-Fi flag, and is set by the caller before the row is saved or
 * serialized. getSerialized is the only logic. It builds a top-level map with date, event and tag
 * entries, plus location, network, cellular, wifi and streaming sub-maps, and it leaves out most
 * fields that are null.
 */
package melnenix.Database.room.Entities

import android.net.NetworkInfo
import android.util.Log

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

import java.io.Serializable
import java.text.DecimalFormat
import java.util.Date
import java.util.HashMap

import melnenix.Collector.QSDataCollectorDefaults
import melnenix.SystemMetrics.Job.NRState
import melnenix.SystemMetrics.Job.QSLocationProvider
import melnenix.TestModule.Interfaces.IQSSerialize
import melnenix.TestModule.Model.QSNetworkTechno
import melnenix.TestModule.Model.QSOverrideNetworkType
import melnenix.TestModule.Model.Translators.QSTechnoTranslator

// A single trace of a test: its event, location, network, cellular, Wi-Fi and streaming
// data, and the code that turns it into a serialized map.
@Entity( foreignKeys = [ForeignKey(
        entity = QSTestExec::class,
        parentColumns = arrayOf("id"),
        childColumns = arrayOf("id_test"),
        onDelete = ForeignKey.CASCADE)],
        indices = [Index(value = ["id_test"],
                name = "index_trace_id_test")])
/**
 * The foreign key ties id_test to the parent QSTestExec id with CASCADE, so deleting a test row
 * also deletes all of its traces. The named index on id_test lets Room look up and cascade by test
 * without scanning the table.
 */
class QSTrace : IQSSerialize , Serializable {


    // Prints only the identifying fields (date, event, tag, ids) and none of the radio or location
    // measurements, so log lines stay short.
    override fun toString(): String {
        return "QSTrace(date=${date}, eventName=${eventName}, " +
                " idTest=${idTest}, id=${id}, tag=${tag})"
    }
    // Stays null until Room inserts the row, because autoGenerate makes the database assign the
    // key on insert.
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id" )
    var id : Long? = null

    // When this is null, getSerialized logs an error and leaves the "date" key out of the map
    // rather than failing.
    @ColumnInfo(name = "date")
    var date : Date? = null

    @ColumnInfo(name = "eventName")
    var eventName :String? = null

    // Written to the map only when set, so a missing tag means no "tag" key rather than a null
    // value.
    @ColumnInfo(name = "tag")
    var tag : Int? = null

    @ColumnInfo(name = "cellularCid")
    var cellularCid : Int? = null
    @ColumnInfo(name = "cellularLac")
    var cellularLac : Int? = null
    @ColumnInfo(name = "cellularMccmnc")
    var cellularMccmnc : String? = null
    @ColumnInfo(name = "signalDbm")
    var signalDbm : Int? = null
    @ColumnInfo(name = "signalQuality")
    var signalQuality : Int? = null
    @ColumnInfo(name = "lteRsrp")
    var lteRsrp : Int? = null
    @ColumnInfo(name = "lteRsrq")
    var lteRsrq : Int? = null
    @ColumnInfo(name = "lteRssnr")
    var lteRssnr : Int? = null
    @ColumnInfo(name = "lteCqi")
    var lteCqi : Int? = null
    @ColumnInfo(name = "lteDbm")
    var lteDbm : Int? = null
    @ColumnInfo(name = "lteAsu")
    var lteAsu : Int? = null
    @ColumnInfo(name = "lteLevel")
    var lteLevel : Int? = null
    @ColumnInfo(name = "nrAsu")
    var nrAsu : Int? = null
    @ColumnInfo(name = "nrLevel")
    var nrLevel : Int? = null
    @ColumnInfo(name = "nrDbm")
    var nrDbm : Int? = null
    @ColumnInfo(name = "nrCsiRsrp")
    var nrCsiRsrp : Int? = null
    @ColumnInfo(name = "nrCsiRsrq")
    var nrCsiRsrq : Int? = null
    @ColumnInfo(name = "nrCsiSinr")
    var nrCsiSinr : Int? = null
    @ColumnInfo(name = "nrSsRsrp")
    var nrSsRsrp : Int? = null
    @ColumnInfo(name = "nrSsRsrq")
    var nrSsRsrq : Int? = null
    @ColumnInfo(name = "nrSsSinr")
    var nrSsSinr : Int? = null
    @ColumnInfo(name = "gsmAsu")
    var gsmAsu : Int? = null
    @ColumnInfo(name = "gsmLevel")
    var gsmLevel : Int? = null
    @ColumnInfo(name = "lteSignalStrength")
    var lteSignalStrength : Int? = null
    @ColumnInfo(name = "gsmBitErrorRate")
    var gsmBitErrorRate : Int? = null
    @ColumnInfo(name = "gsmDbm")
    var gsmDbm : Int? = null
    @ColumnInfo(name = "cdmaDbm")
    var cdmaDbm : Int? = null
    @ColumnInfo(name = "cdmaEcio")
    var cdmaEcio : Int? = null
    @ColumnInfo(name = "evdoDbm")
    var evdoDbm : Int? = null
    @ColumnInfo(name = "evdoEcio")
    var evdoEcio : Int? = null
    @ColumnInfo(name = "evdoSnr")
    var evdoSnr : Int? = null
    @ColumnInfo(name = "tdScdmaRscp")
    var tdScdmaRscp : Int? = null
    @ColumnInfo(name = "gsmSignalStrength")
    var gsmSignalStrength : Int? = null
    @ColumnInfo(name = "nrState")
    var nrState : NRState? = null
    @ColumnInfo(name = "overrideNetworkType")
    var overrideNetworkType : QSOverrideNetworkType? = null

    @ColumnInfo(name = "locationGpsEnabled")
    var locationGpsEnabled : Boolean? = null
    @ColumnInfo(name = "locationLatitude")
    var locationLatitude : Double? = null
    @ColumnInfo(name = "locationLongitude")
    var locationLongitude: Double? = null
    @ColumnInfo(name = "locationSpeed")
    var locationSpeed: Double? = null
    @ColumnInfo(name = "locationAccuracy")
    var locationAccuracy: Double? = null
    @ColumnInfo(name = "locationProvider")
    var locationProvider: QSLocationProvider? = null

    @ColumnInfo(name = "networkTechno")
    var networkTechno : QSNetworkTechno? = null
    @ColumnInfo(name = "networkGlobalDLTraffic")
    var networkGlobalDLTraffic : Long? = null
    @ColumnInfo(name = "networkGlobalULTraffic")
    var networkGlobalULTraffic : Long? = null
    @ColumnInfo(name = "testTraffic")
    var testTraffic : Long? = null
    @ColumnInfo(name = "networkIsConnected")
    var networkIsConnected : Boolean? = null
    @ColumnInfo(name = "networkIsAvailable")
    var networkIsAvailable : Boolean? = null
    @ColumnInfo(name = "networkState")
    var networkState: NetworkInfo.State?  = null

    // Not nullable and defaults to false. It alone decides whether the serialized wifi section
    // carries details or only enabled=false.
    @ColumnInfo(name = "wifiEnabled")
    var wifiEnabled : Boolean = false
    @ColumnInfo(name = "wifiSSID")
    var wifiSSID : String? = null
    @ColumnInfo(name = "wifiBSSID")
    var wifiBSSID : String? = null
    @ColumnInfo(name = "wifiRssi")
    var wifiRssi : Int? = null

    @ColumnInfo(name = "arfcn")
    var arfcn : Int? = null

    @ColumnInfo(name = "pci")
    var pci : Int? = null

    @ColumnInfo(name = "bands")
    var bands : String? = null

    @ColumnInfo(name = "bandWidth")
    var bandWidth : Int? = null


    // TESTS
    @ColumnInfo(name = "streamingState")
    var streamingState : String? = null

    @ColumnInfo(name = "streamingQuality")
    var streamingQuality : String? = null

    // TEST
    @ColumnInfo(name = "id_test", index = true)
    var idTest : Long? = null

    // Builds a fresh map on each call and does not change the entity. Missing values are mostly
    // skipped, but a few keys (event, mccmnc, the global traffic counters) are always written,
    // even when their value is null.
    override fun getSerialized(): HashMap<String, Any?> {

        // The capacity only sizes the HashMap to start with; it grows as keys are added.
        val map = HashMap<String, Any?>(1);

        if ( this.date != null) {
            map["date"] = QSDataCollectorDefaults.formattedDate((this.date)!!)
        }else{
            Log.e(TAG, "error : no start date for trace")
        }
        // Always present: a null eventName still produces an "event" key whose value is null.
        map["event"] = this.eventName

        if (this.tag != null) {
            map["tag"] = this.tag
        }

        // A null locationGpsEnabled is treated the same as false, so the disabled branch runs.
        if (this.locationGpsEnabled != null && this.locationGpsEnabled!!){

            val df = DecimalFormat("#.00")

            val dfAccurracy = DecimalFormat("#.00" )

            val mapLocation : HashMap<String, Any?> = HashMap(7)
            // The coordinates, accuracy and speed are copied as raw Doubles without rounding, and
            // each may still be null even with GPS enabled.
            mapLocation["latitude"] = this.locationLatitude
            mapLocation["longitude"] = this.locationLongitude
            mapLocation["accuracy"] = this.locationAccuracy
            mapLocation["speed"] = this.locationSpeed

            // The provider is stored as the enum object itself, not as a string.
            mapLocation["provider"] = this.locationProvider

            map["location"] = mapLocation

        } else {
            // In this branch the stored latitude, longitude, speed and accuracy are dropped even
            // if they are set, and only the provider key "disabled" is sent.
            val mapLocation : HashMap<String, Any?> = HashMap(1)
            mapLocation["provider"] = QSLocationProvider.disabled
            map["location"] = mapLocation
        }


        val mapNetwork : HashMap<String, Any?> = HashMap(7);

        if (this.networkTechno != null){
            // The stored enum's value is passed through QSTechnoTranslator, so the output holds
            // the translated result rather than the enum.
            mapNetwork["techno"] = QSTechnoTranslator.convert(this.networkTechno!!.getValue())
        }

        if (this.networkIsConnected != null){
            mapNetwork["connected"] = this.networkIsConnected
        }

        if (this.networkIsAvailable != null){
            mapNetwork["available"] = this.networkIsAvailable
        }

        if (this.networkState != null){
            mapNetwork["state"] = this.networkState
        }

        // Only strictly positive traffic is written. For example, testTraffic = 0 gives no
        // "currentTestTraffic" key, while 1500 gives currentTestTraffic = 1500.
        if (this.testTraffic != null ){
            if (this.testTraffic!! > 0L) {
                mapNetwork["currentTestTraffic"] = this.testTraffic
            }
        }

        // Both device-wide counters are written unconditionally, so their keys exist with null
        // values when unset.
        mapNetwork["deviceGlobalDLTraffic"] = this.networkGlobalDLTraffic
        mapNetwork["deviceGlobalULTraffic"] = this.networkGlobalULTraffic

        map["network"] = mapNetwork

        val mapCellular : HashMap<String, Any?> = HashMap();

        // Written even when null, unlike the other cellular fields, which are added only when
        // non-null.
        mapCellular["mccmnc"] = this.cellularMccmnc

        if (this.cellularLac != null) { mapCellular["lac"] = this.cellularLac }

        if (this.cellularCid != null) { mapCellular["cid"] = this.cellularCid }

        if (this.lteCqi != null){ mapCellular["lte_cqi"] = this.lteCqi }

        if (this.lteRsrp != null){ mapCellular["lte_rsrp"] = this.lteRsrp }

        if (this.lteRsrq != null){ mapCellular["lte_rsrq"] = this.lteRsrq }

        if (this.lteRssnr != null){ mapCellular["lte_rssnr"] = this.lteRssnr }


        if (this.signalDbm != null ){
            mapCellular["signal_dbm"] = this.signalDbm
        }

        if (this.signalQuality != null ){
            mapCellular["signal_quality"] = this.signalQuality
        }

        // The NR state and override network type go in as enum objects, not strings.
        if (this.nrState != null){ mapCellular["nr_state"] = this.nrState }

        if (this.overrideNetworkType != null){ mapCellular["override_network_type"] = this.overrideNetworkType }

        if (this.lteDbm != null){ mapCellular["lte_dbm"] = this.lteDbm }

        if (this.lteAsu != null){ mapCellular["lte_asu"] = this.lteAsu }

        if (this.lteLevel != null){ mapCellular["lte_level"] = this.lteLevel }

        if (this.nrAsu != null){ mapCellular["nr_asu"] = this.nrAsu }

        if (this.nrLevel != null){ mapCellular["nr_level"] = this.nrLevel }

        if (this.nrDbm != null){ mapCellular["nr_dbm"] = this.nrDbm }

        if (this.nrCsiRsrp != null){ mapCellular["nr_csi_rsrp"] = this.nrCsiRsrp }

        if (this.nrCsiRsrq != null){ mapCellular["nr_csi_rsrq"] = this.nrCsiRsrq }

        if (this.nrCsiSinr != null){ mapCellular["nr_csi_sinr"] = this.nrCsiSinr }

        if (this.nrSsRsrp != null){ mapCellular["nr_ss_rsrp"] = this.nrSsRsrp }

        if (this.nrSsRsrq != null){ mapCellular["nr_ss_rsrq"] = this.nrSsRsrq }

        if (this.nrSsSinr != null){ mapCellular["nr_ss_sinr"] = this.nrSsSinr }

        if (this.lteSignalStrength != null){ mapCellular["lte_signal_strength"] = this.lteSignalStrength }

        if (this.gsmBitErrorRate != null){ mapCellular["gsm_bit_error_rate"] = this.gsmBitErrorRate }

        if (this.gsmDbm != null){ mapCellular["gsm_dbm"] = this.gsmDbm }

        if (this.cdmaDbm != null){ mapCellular["cdma_dbm"] = this.cdmaDbm }

        if (this.cdmaEcio != null){ mapCellular["cdma_ecio"] = this.cdmaEcio }

        if (this.evdoDbm != null){ mapCellular["evdo_dbm"] = this.evdoDbm }

        if (this.evdoEcio != null){ mapCellular["evdo_ecio"] = this.evdoEcio }

        if (this.evdoSnr != null){ mapCellular["evdo_snr"] = this.evdoSnr }

        if (this.tdScdmaRscp != null){ mapCellular["td_scdma_rscp"] = this.tdScdmaRscp }

        if (this.gsmSignalStrength != null){ mapCellular["gsm_signal_strength"] = this.gsmSignalStrength }

        if (this.arfcn != null ){
            mapCellular["arfcn"] = this.arfcn
        }

        if (this.bands != null ){
            // The serialized key differs from the field name: bands goes out as "identity_bands".
            mapCellular["identity_bands"] = this.bands
        }

        if (this.bandWidth != null ){
            mapCellular["bandwidth"] = this.bandWidth
        }

        if (this.pci != null ){
            mapCellular["pci"] = this.pci
        }

        // Writing lac and cid again under the same keys stores the same values, so the resulting
        // map is unchanged.
        if (this.cellularLac != null) { mapCellular["lac"] = this.cellularLac }

        if (this.cellularCid != null) { mapCellular["cid"] = this.cellularCid }

        if (this.gsmAsu != null){ mapCellular["gsm_asu"] = this.gsmAsu }

        if (this.gsmLevel != null) { mapCellular["gsm_level"] = this.gsmLevel }

        // "gsm_signal" carries the gsmDbm value, so a non-null gsmDbm appears under both
        // "gsm_signal" and "gsm_dbm".
        if (this.gsmDbm != null) { mapCellular["gsm_signal"] = this.gsmDbm }

        if (this.gsmDbm != null) { mapCellular["gsm_dbm"] = this.gsmDbm }

        // The cellular map is attached even when it holds only "mccmnc", so the "cellular" key is
        // always present.
        map["cellular"] = mapCellular

        // Only when Wi-Fi is enabled are the SSID, BSSID and RSSI copied, each only if non-null.
        if ( this.wifiEnabled){

            val mapWifi : HashMap<String, Any?> = HashMap(4);

            if (this.wifiSSID != null){
                mapWifi["ssid"] = this.wifiSSID
            }

            if (this.wifiBSSID != null){
                mapWifi["bssid"] = this.wifiBSSID
            }

            if (this.wifiRssi != null){
                mapWifi["rssi"] = this.wifiRssi
            }

            // Set after the optional fields, so "enabled" is true in this branch whatever else is
            // missing.
            mapWifi["enabled"] = true

            map["wifi"] = mapWifi

        }else{

            // When Wi-Fi is off, any stored SSID, BSSID or RSSI is ignored and the section is just
            // enabled = false.
            val mapWifi : HashMap<String, Any?> = HashMap(4);
            mapWifi["enabled"] = false
            map["wifi"] = mapWifi
        }

        // Always attached, so "streaming" exists even as an empty map when neither the state nor
        // the quality is set.
        val mapStreaming : HashMap<String, Any?> = HashMap(2);

        if (this.streamingState != null){
            mapStreaming["state"] = this.streamingState
        }

        if (this.streamingQuality != null){
            mapStreaming["quality"] = this.streamingQuality

        }

        map["streaming"] = mapStreaming


        // The returned map always has "event", "location", "network", "cellular", "wifi" and
        // "streaming"; "date" and "tag" appear only when set.
        return map
    }
    companion  object {
        /**
         * Used as the Log tag for the missing-date error, taken from the class's canonical name.
         */
        private val TAG = QSTrace::class.java.canonicalName
    }

}
