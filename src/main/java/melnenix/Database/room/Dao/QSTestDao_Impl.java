/*
 * Implements QSTestDao on top of Room's runtime helpers. Two adapters copy a QSTest's getters into
 * positional placeholders: one for inserting a row and one for rewriting the row matched by id.
 * Two shared statements delete a single test or the status-less tests of a cycle. One query walks
 * a cursor and rebuilds QSTest objects through their setters. Each write runs in its own
 * transaction on __db, which is marked successful only after the statement returns, so an
 * exception leaves endTransaction in finally to roll it back.
 */
package melnenix.Database.room.Dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import melnenix.Database.room.Converters.ArrayConverter;
import melnenix.Database.room.Converters.DateConverter;
import melnenix.Database.room.Converters.OverrideNetworkTypeConverter;
import melnenix.Database.room.Converters.QSActionTypeConverter;
import melnenix.Database.room.Converters.QSSwitchableConverter;
import melnenix.Database.room.Converters.QSTestTechnoConverter;
import melnenix.Database.room.Converters.TestStatusConverter;
import melnenix.Database.room.Converters.WifiBandWidthConverter;
import melnenix.Database.room.Entities.QSTest;

/**
 * Room data access for the QSTest table: inserts and updates single rows, reads the tests of one
 * cycle, deletes one test and purges the unfinished tests of a cycle. The insert column list, the
 * update SET list and the cursor reads name the same 95 columns, in the createAllTables order.
 */
public final class QSTestDao_Impl implements QSTestDao {
  /**
   * Database that every adapter and shared statement below is bound to. It also opens and ends the
   * transactions and runs the read query.
   */
  private final RoomDatabase __db;

  /**
   * Binds one QSTest to the insert statement. insert() calls its insertAndReturnId, which yields
   * the row id of the new row.
   */
  private final EntityInsertionAdapter<QSTest> __insertionAdapterOfQSTest;

  /**
   * cell_bandwidths is stored as JSON text through this converter instance.
   */
  private final ArrayConverter __arrayConverter = new ArrayConverter();

  /**
   * Binds one QSTest to the full-row update. Through handle() it reports how many rows the WHERE
   * id clause matched.
   */
  private final EntityDeletionOrUpdateAdapter<QSTest> __updateAdapterOfQSTest;

  /**
   * Reusable compiled delete-by-id statement, acquired and released around each deleteQSTest call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteQSTest;

  /**
   * Reusable compiled statement for purge, with a single placeholder for the cycle id.
   */
  private final SharedSQLiteStatement __preparedStmtOfPurge;

  /**
   * Only wires the adapters and statements to the given database. No SQL runs until a DAO method
   * is called.
   */
  public QSTestDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQSTest = new EntityInsertionAdapter<QSTest>(__db) {
      // OR ABORT makes a constraint violation, such as a duplicate id, abort this statement and
      // throw. insert() then never reaches setTransactionSuccessful, and the transaction rolls
      // back.
      @Override
      public String createQuery() {
        // The id is a nullable key: a null id is bound as NULL and SQLite assigns the next one.
        return "INSERT OR ABORT INTO `QSTest`(`id`,`totalDuration`,`launchDuration`,`startDate`,`initializedDate`,`launchDate`,`endDate`,`status`,`testTraffic`,`actionConfigId`,`comment`,`streamLagCount`,`streamLagDuration`,`screenshot`,`extension`,`cellularCid`,`cellularLac`,`signalDbm`,`signalQuality`,`cellular_lte_rsrp`,`cellular_lte_rsrq`,`cellular_lte_rssnr`,`cellular_lte_cqi`,`cellular_lte_signal_strength`,`cellular_lte_dbm`,`cellular_lte_asu`,`cellular_lte_level`,`cellular_nr_asu`,`cellular_nr_level`,`cellular_nr_dbm`,`cellular_nr_csi_rsrp`,`cellular_nr_csi_rsrq`,`cellular_gsm_dbm`,`cellular_nr_csi_sinr`,`cellular_nr_ss_rsrp`,`cellular_nr_ss_rsrq`,`cellular_nr_ss_sinr`,`cellular_gsm_asu`,`cellular_gsm_level`,`cellular_arfcn`,`cellular_override_network_type`,`cellular_pci`,`cellularMccmnc`,`locationLatitude`,`locationLongitude`,`locationCity`,`locationCountry`,`locationCountryCode`,`locationCounty`,`locationPostalCode`,`locationState`,`ispIp`,`locationAmplitude`,`locationAvgSpeed`,`locationBestAccuracy`,`locationWorstAccuracy`,`locationEnabled`,`networkQSGlobalTraffic`,`allTechnos`,`externalIP`,`network_signal`,`wifiSSID`,`wifiBSSID`,`wifiRssi`,`wifiEnabled`,`wifiLinkSpeed`,`wifiLinkSpeedUnit`,`wifiChannelFrequency`,`wifiDeviceMac`,`wifiRouterMac`,`wifiHiddenSsid`,`wifiNetworkId`,`wifiSecurityKey`,`wifiVenueName`,`wifiCenterFreq0`,`wifiCenterFreq1`,`wifiCarrierName`,`wifiBandwidth`,`wifiDhcpDns1`,`wifiDhcpDns2`,`wifiDhcpDefaultGateway`,`wifiDhcpIpAdress`,`wifiDhcpLeaseDuration`,`wifiDhcpNetMask`,`wifiDhcpServerAdress`,`link_ds_bandwidth_kbps`,`link_us_bandwidth_kbps`,`is_roaming`,`channel_number`,`cell_bandwidths`,`battery_level`,`packet_loss`,`id_cycle`,`action`,`url`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Placeholder n is filled from the field of the n-th column in the insert list. Adding,
      // removing or reordering a column therefore means renumbering every later bind here and the
      // same bind in the update adapter. Absent boxed values bind NULL; numbers go through
      // bindLong or bindDouble, and text through bindString.
      @Override
      public void bind(final SupportSQLiteStatement stmt, final QSTest value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          // A non-null id inserts with that exact key instead of letting SQLite choose one, so
          // inserting a test that was read back from the table conflicts on its id.
          stmt.bindLong(1, value.getId());
        }
        if (value.getTotalDuration() == null) {
          stmt.bindNull(2);
        } else {
          // Durations are Long values stored as integers, and the read path restores them with
          // getLong, so their full range survives.
          stmt.bindLong(2, value.getTotalDuration());
        }
        if (value.getLaunchDuration() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getLaunchDuration());
        }
        // Dates are never bound directly. DateConverter first turns each one into a Long, and it
        // is the converter's result, not the Date itself, that decides whether the column gets
        // NULL.
        final Long _tmp;
        _tmp = DateConverter.dateToLong(value.getStartDate());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = DateConverter.dateToLong(value.getInitializedDate());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_1);
        }
        final Long _tmp_2;
        _tmp_2 = DateConverter.dateToLong(value.getLaunchDate());
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_2);
        }
        final Long _tmp_3;
        _tmp_3 = DateConverter.dateToLong(value.getEndDate());
        if (_tmp_3 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_3);
        }
        final String _tmp_4;
        // Status is stored as the converter's text. A row written with a null result here keeps
        // status NULL, which is the condition purge deletes on.
        _tmp_4 = TestStatusConverter.testStatusToString(value.getStatus());
        if (_tmp_4 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_4);
        }
        // testTraffic is a nullable Long. A value of 0 is stored as 0, and only null takes the
        // bindNull branch.
        if (value.getTestTraffic() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getTestTraffic());
        }
        // actionConfigId is copied as a plain Long. Nothing here checks that it refers to an
        // existing configuration row.
        if (value.getActionConfigId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getActionConfigId());
        }
        // Text columns such as comment, screenshot and extension are bound as given. An empty
        // string stays an empty string, and only null becomes NULL.
        if (value.getComment() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getComment());
        }
        // Stream lag count and duration bind independently, so one can be NULL while the other
        // holds a value.
        if (value.getStreamLagCount() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getStreamLagCount());
        }
        if (value.getStreamLagDuration() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getStreamLagDuration());
        }
        if (value.getScreenshot() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getScreenshot());
        }
        if (value.getExtension() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getExtension());
        }
        // From here to index 40, each cellular reading is an Integer widened to long for bindLong.
        // The read path narrows each one back with getInt.
        if (value.getCellularCid() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getCellularCid());
        }
        if (value.getCellularLac() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getCellularLac());
        }
        // signalDbm and signalQuality sit apart from the LTE, NR and GSM columns that follow, at
        // indexes 18 and 19.
        if (value.getSignalDbm() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getSignalDbm());
        }
        if (value.getSignalQuality() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getSignalQuality());
        }
        if (value.getCellularLteRsrp() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getCellularLteRsrp());
        }
        if (value.getCellularLteRsrq() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getCellularLteRsrq());
        }
        if (value.getCellularLteRssnr() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.getCellularLteRssnr());
        }
        if (value.getCellularLteCqi() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, value.getCellularLteCqi());
        }
        if (value.getCellularLteSignalStrength() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, value.getCellularLteSignalStrength());
        }
        if (value.getCellularLteDbm() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, value.getCellularLteDbm());
        }
        if (value.getCellularLteAsu() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, value.getCellularLteAsu());
        }
        if (value.getCellularLteLevel() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, value.getCellularLteLevel());
        }
        if (value.getCellularNrAsu() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindLong(28, value.getCellularNrAsu());
        }
        if (value.getCellularNrLevel() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindLong(29, value.getCellularNrLevel());
        }
        if (value.getCellularNrDbm() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindLong(30, value.getCellularNrDbm());
        }
        if (value.getCellularNrCsiRsrp() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindLong(31, value.getCellularNrCsiRsrp());
        }
        if (value.getCellularNrCsiRsrq() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindLong(32, value.getCellularNrCsiRsrq());
        }
        // cellular_gsm_dbm is bound at 33, between the NR CSI columns, because the indexes follow
        // the column list rather than the grouping of the getters. Moving it would shift every
        // later index.
        if (value.getCellularGsmDbm() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindLong(33, value.getCellularGsmDbm());
        }
        if (value.getCellularNrCsiSinr() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindLong(34, value.getCellularNrCsiSinr());
        }
        if (value.getCellularNrSsRsrp() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindLong(35, value.getCellularNrSsRsrp());
        }
        if (value.getCellularNrSsRsrq() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindLong(36, value.getCellularNrSsRsrq());
        }
        if (value.getCellularNrSsSinr() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindLong(37, value.getCellularNrSsSinr());
        }
        if (value.getCellularGsmAsu() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindLong(38, value.getCellularGsmAsu());
        }
        if (value.getCellularGsmLevel() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindLong(39, value.getCellularGsmLevel());
        }
        if (value.getCellularArfcn() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindLong(40, value.getCellularArfcn());
        }
        final String _tmp_5;
        // The override network type is stored as the converter's string and read back through
        // stringToOverrideNetworkType.
        _tmp_5 = OverrideNetworkTypeConverter.overrideNetworkTypeToString(value.getCellularOverrideNetworkType());
        if (_tmp_5 == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, _tmp_5);
        }
        if (value.getCellularPci() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindLong(42, value.getCellularPci());
        }
        // MCC/MNC is kept as text, so its characters, including any leading zeros, survive the
        // round trip.
        if (value.getCellularMccmnc() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, value.getCellularMccmnc());
        }
        // Coordinates bind as doubles and are read with getDouble, so a stored latitude comes back
        // with the same value.
        if (value.getLocationLatitude() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindDouble(44, value.getLocationLatitude());
        }
        if (value.getLocationLongitude() == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindDouble(45, value.getLocationLongitude());
        }
        // Place names at indexes 46 to 51 are nullable text bound as given.
        if (value.getLocationCity() == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindString(46, value.getLocationCity());
        }
        if (value.getLocationCountry() == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindString(47, value.getLocationCountry());
        }
        if (value.getLocationCountryCode() == null) {
          stmt.bindNull(48);
        } else {
          stmt.bindString(48, value.getLocationCountryCode());
        }
        if (value.getLocationCounty() == null) {
          stmt.bindNull(49);
        } else {
          stmt.bindString(49, value.getLocationCounty());
        }
        if (value.getLocationPostalCode() == null) {
          stmt.bindNull(50);
        } else {
          stmt.bindString(50, value.getLocationPostalCode());
        }
        if (value.getLocationState() == null) {
          stmt.bindNull(51);
        } else {
          stmt.bindString(51, value.getLocationState());
        }
        // ispIp is a string placed among the location columns at index 52. Its position in the
        // column list fixes the index.
        if (value.getIspIp() == null) {
          stmt.bindNull(52);
        } else {
          stmt.bindString(52, value.getIspIp());
        }
        // Amplitude, average speed and the two accuracies are Doubles bound with bindDouble at
        // indexes 53 to 56.
        if (value.getLocationAmplitude() == null) {
          stmt.bindNull(53);
        } else {
          stmt.bindDouble(53, value.getLocationAmplitude());
        }
        if (value.getLocationAvgSpeed() == null) {
          stmt.bindNull(54);
        } else {
          stmt.bindDouble(54, value.getLocationAvgSpeed());
        }
        if (value.getLocationBestAccuracy() == null) {
          stmt.bindNull(55);
        } else {
          stmt.bindDouble(55, value.getLocationBestAccuracy());
        }
        if (value.getLocationWorstAccuracy() == null) {
          stmt.bindNull(56);
        } else {
          stmt.bindDouble(56, value.getLocationWorstAccuracy());
        }
        // locationEnabled has no null branch. True maps to 1 and false to 0, so column 57 is never
        // NULL after a successful bind.
        final int _tmp_6;
        _tmp_6 = value.getLocationEnabled() ? 1 : 0;
        stmt.bindLong(57, _tmp_6);
        if (value.getNetworkQSGlobalTraffic() == null) {
          stmt.bindNull(58);
        } else {
          stmt.bindLong(58, value.getNetworkQSGlobalTraffic());
        }
        // allTechnos is an Integer bound as a plain number with no converter, unlike
        // network_signal just after it.
        if (value.getAllTechnos() == null) {
          stmt.bindNull(59);
        } else {
          stmt.bindLong(59, value.getAllTechnos());
        }
        // externalIP is stored as text exactly as the getter returns it.
        if (value.getExternalIP() == null) {
          stmt.bindNull(60);
        } else {
          stmt.bindString(60, value.getExternalIP());
        }
        final String _tmp_7;
        // network_signal holds the text that QSTestTechnoConverter produces from
        // getNetworkSignal().
        _tmp_7 = QSTestTechnoConverter.testTechnoToString(value.getNetworkSignal());
        if (_tmp_7 == null) {
          stmt.bindNull(61);
        } else {
          stmt.bindString(61, _tmp_7);
        }
        final String _tmp_8;
        // wifiSSID is not bound as a raw String. QSSwitchableConverter turns the value into text,
        // and the read applies stringToQSSwitchable to rebuild it.
        _tmp_8 = QSSwitchableConverter.qsSwitchableToString(value.getWifiSSID());
        if (_tmp_8 == null) {
          stmt.bindNull(62);
        } else {
          stmt.bindString(62, _tmp_8);
        }
        // wifiBSSID, unlike wifiSSID, has no converter and is bound as a plain string.
        if (value.getWifiBSSID() == null) {
          stmt.bindNull(63);
        } else {
          stmt.bindString(63, value.getWifiBSSID());
        }
        if (value.getWifiRssi() == null) {
          stmt.bindNull(64);
        } else {
          stmt.bindLong(64, value.getWifiRssi());
        }
        final int _tmp_9;
        // wifiEnabled follows the same 1/0 rule as locationEnabled and is never bound as NULL.
        _tmp_9 = value.getWifiEnabled() ? 1 : 0;
        stmt.bindLong(65, _tmp_9);
        if (value.getWifiLinkSpeed() == null) {
          stmt.bindNull(66);
        } else {
          stmt.bindLong(66, value.getWifiLinkSpeed());
        }
        // Link speed and its unit are separate columns, 66 and 67, so a reader needs both to
        // interpret the number.
        if (value.getWifiLinkSpeedUnit() == null) {
          stmt.bindNull(67);
        } else {
          stmt.bindString(67, value.getWifiLinkSpeedUnit());
        }
        if (value.getWifiChannelFrequency() == null) {
          stmt.bindNull(68);
        } else {
          stmt.bindLong(68, value.getWifiChannelFrequency());
        }
        // Device and router MAC addresses are separate text columns at 69 and 70.
        if (value.getWifiDeviceMac() == null) {
          stmt.bindNull(69);
        } else {
          stmt.bindString(69, value.getWifiDeviceMac());
        }
        if (value.getWifiRouterMac() == null) {
          stmt.bindNull(70);
        } else {
          stmt.bindString(70, value.getWifiRouterMac());
        }
        // wifiHiddenSsid is tri-state: null stays NULL, true becomes 1 and false becomes 0. The
        // read keeps NULL as null rather than false, so the unknown case stays distinct from
        // false.
        final Integer _tmp_10;
        if (value.getWifiHiddenSsid() == null) {
          _tmp_10 = null;
        } else {
          _tmp_10 = value.getWifiHiddenSsid() ? 1 : 0;
        }
        if (_tmp_10 == null) {
          stmt.bindNull(71);
        } else {
          stmt.bindLong(71, _tmp_10);
        }
        if (value.getWifiNetworkId() == null) {
          stmt.bindNull(72);
        } else {
          stmt.bindLong(72, value.getWifiNetworkId());
        }
        // wifiSecurityKey is written exactly as given; nothing here transforms it before it is
        // stored.
        if (value.getWifiSecurityKey() == null) {
          stmt.bindNull(73);
        } else {
          stmt.bindString(73, value.getWifiSecurityKey());
        }
        if (value.getWifiVenueName() == null) {
          stmt.bindNull(74);
        } else {
          stmt.bindString(74, value.getWifiVenueName());
        }
        // The two center frequencies are independent nullable Integers, so one may be set while
        // the other is NULL.
        if (value.getWifiCenterFreq0() == null) {
          stmt.bindNull(75);
        } else {
          stmt.bindLong(75, value.getWifiCenterFreq0());
        }
        if (value.getWifiCenterFreq1() == null) {
          stmt.bindNull(76);
        } else {
          stmt.bindLong(76, value.getWifiCenterFreq1());
        }
        // wifiCarrierName is plain text at index 77, just before the converted bandwidth column.
        if (value.getWifiCarrierName() == null) {
          stmt.bindNull(77);
        } else {
          stmt.bindString(77, value.getWifiCarrierName());
        }
        final String _tmp_11;
        // Wi-Fi bandwidth is written with wifiBandWidthToString and read with textToWifiBandWidth.
        // Both directions must agree for a value to round-trip.
        _tmp_11 = WifiBandWidthConverter.wifiBandWidthToString(value.getWifiBandwidth());
        if (_tmp_11 == null) {
          stmt.bindNull(78);
        } else {
          stmt.bindString(78, _tmp_11);
        }
        // The seven DHCP fields at indexes 79 to 85 are all text, including the lease duration,
        // which is stored as whatever string the test carries.
        if (value.getWifiDhcpDns1() == null) {
          stmt.bindNull(79);
        } else {
          stmt.bindString(79, value.getWifiDhcpDns1());
        }
        if (value.getWifiDhcpDns2() == null) {
          stmt.bindNull(80);
        } else {
          stmt.bindString(80, value.getWifiDhcpDns2());
        }
        if (value.getWifiDhcpDefaultGateway() == null) {
          stmt.bindNull(81);
        } else {
          stmt.bindString(81, value.getWifiDhcpDefaultGateway());
        }
        if (value.getWifiDhcpIpAdress() == null) {
          stmt.bindNull(82);
        } else {
          stmt.bindString(82, value.getWifiDhcpIpAdress());
        }
        if (value.getWifiDhcpLeaseDuration() == null) {
          stmt.bindNull(83);
        } else {
          stmt.bindString(83, value.getWifiDhcpLeaseDuration());
        }
        if (value.getWifiDhcpNetMask() == null) {
          stmt.bindNull(84);
        } else {
          stmt.bindString(84, value.getWifiDhcpNetMask());
        }
        if (value.getWifiDhcpServerAdress() == null) {
          stmt.bindNull(85);
        } else {
          stmt.bindString(85, value.getWifiDhcpServerAdress());
        }
        // Link downstream and upstream bandwidths go into the link_ds_bandwidth_kbps and
        // link_us_bandwidth_kbps columns as Integers.
        if (value.getLinkDownstreamBandwidth() == null) {
          stmt.bindNull(86);
        } else {
          stmt.bindLong(86, value.getLinkDownstreamBandwidth());
        }
        if (value.getLinkUpstreamBandwidth() == null) {
          stmt.bindNull(87);
        } else {
          stmt.bindLong(87, value.getLinkUpstreamBandwidth());
        }
        // Roaming uses the same tri-state mapping as wifiHiddenSsid: NULL, 1 or 0.
        final Integer _tmp_12;
        if (value.isRoaming() == null) {
          _tmp_12 = null;
        } else {
          _tmp_12 = value.isRoaming() ? 1 : 0;
        }
        if (_tmp_12 == null) {
          stmt.bindNull(88);
        } else {
          stmt.bindLong(88, _tmp_12);
        }
        // channel_number is a nullable Integer at index 89, separate from the cellular_arfcn
        // reading at 40.
        if (value.getChannelNumber() == null) {
          stmt.bindNull(89);
        } else {
          stmt.bindLong(89, value.getChannelNumber());
        }
        final String _tmp_13;
        // Unlike the static converters, cell bandwidths go through the instance field
        // __arrayConverter. fromArray here and fromString on read must match for the array to
        // survive a round trip.
        _tmp_13 = __arrayConverter.fromArray(value.getCellBandwidths());
        if (_tmp_13 == null) {
          stmt.bindNull(90);
        } else {
          stmt.bindString(90, _tmp_13);
        }
        // Battery level and packet loss are bound with bindDouble, but the read narrows them with
        // getFloat, so they come back with float precision.
        if (value.getBatteryLevel() == null) {
          stmt.bindNull(91);
        } else {
          stmt.bindDouble(91, value.getBatteryLevel());
        }
        if (value.getPacketLoss() == null) {
          stmt.bindNull(92);
        } else {
          stmt.bindDouble(92, value.getPacketLoss());
        }
        // id_cycle links the test to its cycle. Both purge and getAllTestsFromIdCycle filter on
        // it, so a test bound with a null cycle id is reached by neither.
        if (value.getIdCycle() == null) {
          stmt.bindNull(93);
        } else {
          stmt.bindLong(93, value.getIdCycle());
        }
        final String _tmp_14;
        // The action type goes through QSActionTypeConverter to text and is read back with
        // stringToQSActionType.
        _tmp_14 = QSActionTypeConverter.qsActionTypeToString(value.getAction());
        if (_tmp_14 == null) {
          stmt.bindNull(94);
        } else {
          stmt.bindString(94, _tmp_14);
        }
        // url is the last column, at index 95. The update adapter binds these same 95 values and
        // then the id again at 96.
        if (value.getUrl() == null) {
          stmt.bindNull(95);
        } else {
          stmt.bindString(95, value.getUrl());
        }
      }
    };
    // Built like the insertion adapter. update() calls its handle(), which returns the number of
    // rows the WHERE clause matched.
    this.__updateAdapterOfQSTest = new EntityDeletionOrUpdateAdapter<QSTest>(__db) {
      // OR ABORT makes a constraint violation, such as setting id to a value another row already
      // holds, throw and abort the statement.
      @Override
      public String createQuery() {
        // Every column is rewritten; the last placeholder is the WHERE id.
        return "UPDATE OR ABORT `QSTest` SET `id` = ?,`totalDuration` = ?,`launchDuration` = ?,`startDate` = ?,`initializedDate` = ?,`launchDate` = ?,`endDate` = ?,`status` = ?,`testTraffic` = ?,`actionConfigId` = ?,`comment` = ?,`streamLagCount` = ?,`streamLagDuration` = ?,`screenshot` = ?,`extension` = ?,`cellularCid` = ?,`cellularLac` = ?,`signalDbm` = ?,`signalQuality` = ?,`cellular_lte_rsrp` = ?,`cellular_lte_rsrq` = ?,`cellular_lte_rssnr` = ?,`cellular_lte_cqi` = ?,`cellular_lte_signal_strength` = ?,`cellular_lte_dbm` = ?,`cellular_lte_asu` = ?,`cellular_lte_level` = ?,`cellular_nr_asu` = ?,`cellular_nr_level` = ?,`cellular_nr_dbm` = ?,`cellular_nr_csi_rsrp` = ?,`cellular_nr_csi_rsrq` = ?,`cellular_gsm_dbm` = ?,`cellular_nr_csi_sinr` = ?,`cellular_nr_ss_rsrp` = ?,`cellular_nr_ss_rsrq` = ?,`cellular_nr_ss_sinr` = ?,`cellular_gsm_asu` = ?,`cellular_gsm_level` = ?,`cellular_arfcn` = ?,`cellular_override_network_type` = ?,`cellular_pci` = ?,`cellularMccmnc` = ?,`locationLatitude` = ?,`locationLongitude` = ?,`locationCity` = ?,`locationCountry` = ?,`locationCountryCode` = ?,`locationCounty` = ?,`locationPostalCode` = ?,`locationState` = ?,`ispIp` = ?,`locationAmplitude` = ?,`locationAvgSpeed` = ?,`locationBestAccuracy` = ?,`locationWorstAccuracy` = ?,`locationEnabled` = ?,`networkQSGlobalTraffic` = ?,`allTechnos` = ?,`externalIP` = ?,`network_signal` = ?,`wifiSSID` = ?,`wifiBSSID` = ?,`wifiRssi` = ?,`wifiEnabled` = ?,`wifiLinkSpeed` = ?,`wifiLinkSpeedUnit` = ?,`wifiChannelFrequency` = ?,`wifiDeviceMac` = ?,`wifiRouterMac` = ?,`wifiHiddenSsid` = ?,`wifiNetworkId` = ?,`wifiSecurityKey` = ?,`wifiVenueName` = ?,`wifiCenterFreq0` = ?,`wifiCenterFreq1` = ?,`wifiCarrierName` = ?,`wifiBandwidth` = ?,`wifiDhcpDns1` = ?,`wifiDhcpDns2` = ?,`wifiDhcpDefaultGateway` = ?,`wifiDhcpIpAdress` = ?,`wifiDhcpLeaseDuration` = ?,`wifiDhcpNetMask` = ?,`wifiDhcpServerAdress` = ?,`link_ds_bandwidth_kbps` = ?,`link_us_bandwidth_kbps` = ?,`is_roaming` = ?,`channel_number` = ?,`cell_bandwidths` = ?,`battery_level` = ?,`packet_loss` = ?,`id_cycle` = ?,`action` = ?,`url` = ? WHERE `id` = ?";
      }

      // Indexes 1 to 95 mirror the insert bind one for one, so a column change has to be applied
      // here, in the insert bind and in the cursor read. Index 96 feeds the WHERE clause.
      @Override
      public void bind(final SupportSQLiteStatement stmt, final QSTest value) {
        // SET id = ? and WHERE id = ? both take getId(), so the key is written back unchanged and
        // an update cannot move a row to another id.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getTotalDuration() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getTotalDuration());
        }
        if (value.getLaunchDuration() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getLaunchDuration());
        }
        final Long _tmp;
        // Dates convert through DateConverter as on insert. The update rewrites the whole row, so
        // a null converter result writes NULL over the stored date rather than keeping it.
        _tmp = DateConverter.dateToLong(value.getStartDate());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = DateConverter.dateToLong(value.getInitializedDate());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_1);
        }
        final Long _tmp_2;
        _tmp_2 = DateConverter.dateToLong(value.getLaunchDate());
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_2);
        }
        final Long _tmp_3;
        _tmp_3 = DateConverter.dateToLong(value.getEndDate());
        if (_tmp_3 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_3);
        }
        final String _tmp_4;
        // An update whose status converts to null puts the row back into the set that purge
        // deletes.
        _tmp_4 = TestStatusConverter.testStatusToString(value.getStatus());
        if (_tmp_4 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_4);
        }
        // Traffic, config id, comment, stream lag, screenshot and extension at indexes 9 to 15
        // follow the insert's null rules exactly.
        if (value.getTestTraffic() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getTestTraffic());
        }
        if (value.getActionConfigId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getActionConfigId());
        }
        if (value.getComment() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getComment());
        }
        if (value.getStreamLagCount() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getStreamLagCount());
        }
        if (value.getStreamLagDuration() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getStreamLagDuration());
        }
        if (value.getScreenshot() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getScreenshot());
        }
        if (value.getExtension() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getExtension());
        }
        // Cellular readings at 16 to 40 bind as on insert. A reading that is null on the update
        // object erases the value stored earlier.
        if (value.getCellularCid() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getCellularCid());
        }
        if (value.getCellularLac() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getCellularLac());
        }
        if (value.getSignalDbm() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getSignalDbm());
        }
        if (value.getSignalQuality() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getSignalQuality());
        }
        if (value.getCellularLteRsrp() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getCellularLteRsrp());
        }
        if (value.getCellularLteRsrq() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getCellularLteRsrq());
        }
        if (value.getCellularLteRssnr() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.getCellularLteRssnr());
        }
        if (value.getCellularLteCqi() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, value.getCellularLteCqi());
        }
        if (value.getCellularLteSignalStrength() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, value.getCellularLteSignalStrength());
        }
        if (value.getCellularLteDbm() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, value.getCellularLteDbm());
        }
        if (value.getCellularLteAsu() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, value.getCellularLteAsu());
        }
        if (value.getCellularLteLevel() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, value.getCellularLteLevel());
        }
        if (value.getCellularNrAsu() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindLong(28, value.getCellularNrAsu());
        }
        if (value.getCellularNrLevel() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindLong(29, value.getCellularNrLevel());
        }
        if (value.getCellularNrDbm() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindLong(30, value.getCellularNrDbm());
        }
        if (value.getCellularNrCsiRsrp() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindLong(31, value.getCellularNrCsiRsrp());
        }
        if (value.getCellularNrCsiRsrq() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindLong(32, value.getCellularNrCsiRsrq());
        }
        if (value.getCellularGsmDbm() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindLong(33, value.getCellularGsmDbm());
        }
        if (value.getCellularNrCsiSinr() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindLong(34, value.getCellularNrCsiSinr());
        }
        if (value.getCellularNrSsRsrp() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindLong(35, value.getCellularNrSsRsrp());
        }
        if (value.getCellularNrSsRsrq() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindLong(36, value.getCellularNrSsRsrq());
        }
        if (value.getCellularNrSsSinr() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindLong(37, value.getCellularNrSsSinr());
        }
        if (value.getCellularGsmAsu() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindLong(38, value.getCellularGsmAsu());
        }
        if (value.getCellularGsmLevel() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindLong(39, value.getCellularGsmLevel());
        }
        if (value.getCellularArfcn() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindLong(40, value.getCellularArfcn());
        }
        final String _tmp_5;
        // Same override network type conversion as on insert, so the stored text stays in the form
        // the read converter expects.
        _tmp_5 = OverrideNetworkTypeConverter.overrideNetworkTypeToString(value.getCellularOverrideNetworkType());
        if (_tmp_5 == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, _tmp_5);
        }
        if (value.getCellularPci() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindLong(42, value.getCellularPci());
        }
        if (value.getCellularMccmnc() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, value.getCellularMccmnc());
        }
        // Location doubles at 44 to 56 are overwritten as a block; none is kept from the existing
        // row.
        if (value.getLocationLatitude() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindDouble(44, value.getLocationLatitude());
        }
        if (value.getLocationLongitude() == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindDouble(45, value.getLocationLongitude());
        }
        if (value.getLocationCity() == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindString(46, value.getLocationCity());
        }
        if (value.getLocationCountry() == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindString(47, value.getLocationCountry());
        }
        if (value.getLocationCountryCode() == null) {
          // Place name text is rewritten as on insert, and a null field clears the stored name.
          stmt.bindNull(48);
        } else {
          stmt.bindString(48, value.getLocationCountryCode());
        }
        if (value.getLocationCounty() == null) {
          stmt.bindNull(49);
        } else {
          stmt.bindString(49, value.getLocationCounty());
        }
        if (value.getLocationPostalCode() == null) {
          stmt.bindNull(50);
        } else {
          stmt.bindString(50, value.getLocationPostalCode());
        }
        if (value.getLocationState() == null) {
          stmt.bindNull(51);
        } else {
          stmt.bindString(51, value.getLocationState());
        }
        if (value.getIspIp() == null) {
          stmt.bindNull(52);
        } else {
          stmt.bindString(52, value.getIspIp());
        }
        if (value.getLocationAmplitude() == null) {
          stmt.bindNull(53);
        } else {
          stmt.bindDouble(53, value.getLocationAmplitude());
        }
        if (value.getLocationAvgSpeed() == null) {
          stmt.bindNull(54);
        } else {
          stmt.bindDouble(54, value.getLocationAvgSpeed());
        }
        if (value.getLocationBestAccuracy() == null) {
          stmt.bindNull(55);
        } else {
          stmt.bindDouble(55, value.getLocationBestAccuracy());
        }
        if (value.getLocationWorstAccuracy() == null) {
          stmt.bindNull(56);
        } else {
          stmt.bindDouble(56, value.getLocationWorstAccuracy());
        }
        final int _tmp_6;
        // Same 1/0 mapping as on insert, so an update always writes a definite locationEnabled
        // value.
        _tmp_6 = value.getLocationEnabled() ? 1 : 0;
        stmt.bindLong(57, _tmp_6);
        if (value.getNetworkQSGlobalTraffic() == null) {
          stmt.bindNull(58);
        } else {
          stmt.bindLong(58, value.getNetworkQSGlobalTraffic());
        }
        if (value.getAllTechnos() == null) {
          stmt.bindNull(59);
        } else {
          stmt.bindLong(59, value.getAllTechnos());
        }
        // externalIP and the columns around it keep their insert positions. An index shift here
        // alone would put values into the wrong columns.
        if (value.getExternalIP() == null) {
          stmt.bindNull(60);
        } else {
          stmt.bindString(60, value.getExternalIP());
        }
        final String _tmp_7;
        _tmp_7 = QSTestTechnoConverter.testTechnoToString(value.getNetworkSignal());
        if (_tmp_7 == null) {
          stmt.bindNull(61);
        } else {
          stmt.bindString(61, _tmp_7);
        }
        final String _tmp_8;
        // wifiSSID again goes through QSSwitchableConverter, so the update writes the same textual
        // form as the insert.
        _tmp_8 = QSSwitchableConverter.qsSwitchableToString(value.getWifiSSID());
        if (_tmp_8 == null) {
          stmt.bindNull(62);
        } else {
          stmt.bindString(62, _tmp_8);
        }
        if (value.getWifiBSSID() == null) {
          stmt.bindNull(63);
        } else {
          stmt.bindString(63, value.getWifiBSSID());
        }
        if (value.getWifiRssi() == null) {
          stmt.bindNull(64);
        } else {
          stmt.bindLong(64, value.getWifiRssi());
        }
        final int _tmp_9;
        // wifiEnabled, like locationEnabled, is written as 0 or 1 on every update.
        _tmp_9 = value.getWifiEnabled() ? 1 : 0;
        stmt.bindLong(65, _tmp_9);
        if (value.getWifiLinkSpeed() == null) {
          stmt.bindNull(66);
        } else {
          stmt.bindLong(66, value.getWifiLinkSpeed());
        }
        if (value.getWifiLinkSpeedUnit() == null) {
          stmt.bindNull(67);
        } else {
          stmt.bindString(67, value.getWifiLinkSpeedUnit());
        }
        if (value.getWifiChannelFrequency() == null) {
          stmt.bindNull(68);
        } else {
          stmt.bindLong(68, value.getWifiChannelFrequency());
        }
        if (value.getWifiDeviceMac() == null) {
          stmt.bindNull(69);
        } else {
          stmt.bindString(69, value.getWifiDeviceMac());
        }
        if (value.getWifiRouterMac() == null) {
          stmt.bindNull(70);
        } else {
          stmt.bindString(70, value.getWifiRouterMac());
        }
        // Tri-state hidden-SSID mapping as on insert, with null writing NULL.
        final Integer _tmp_10;
        if (value.getWifiHiddenSsid() == null) {
          _tmp_10 = null;
        } else {
          _tmp_10 = value.getWifiHiddenSsid() ? 1 : 0;
        }
        if (_tmp_10 == null) {
          stmt.bindNull(71);
        } else {
          stmt.bindLong(71, _tmp_10);
        }
        if (value.getWifiNetworkId() == null) {
          stmt.bindNull(72);
        } else {
          stmt.bindLong(72, value.getWifiNetworkId());
        }
        // Security key and venue name keep the same text binding as on insert.
        if (value.getWifiSecurityKey() == null) {
          stmt.bindNull(73);
        } else {
          stmt.bindString(73, value.getWifiSecurityKey());
        }
        if (value.getWifiVenueName() == null) {
          stmt.bindNull(74);
        } else {
          stmt.bindString(74, value.getWifiVenueName());
        }
        if (value.getWifiCenterFreq0() == null) {
          stmt.bindNull(75);
        } else {
          stmt.bindLong(75, value.getWifiCenterFreq0());
        }
        if (value.getWifiCenterFreq1() == null) {
          stmt.bindNull(76);
        } else {
          stmt.bindLong(76, value.getWifiCenterFreq1());
        }
        if (value.getWifiCarrierName() == null) {
          stmt.bindNull(77);
        } else {
          stmt.bindString(77, value.getWifiCarrierName());
        }
        final String _tmp_11;
        // Bandwidth text for column 78 comes from the same converter as on insert.
        _tmp_11 = WifiBandWidthConverter.wifiBandWidthToString(value.getWifiBandwidth());
        if (_tmp_11 == null) {
          stmt.bindNull(78);
        } else {
          stmt.bindString(78, _tmp_11);
        }
        if (value.getWifiDhcpDns1() == null) {
          stmt.bindNull(79);
        } else {
          stmt.bindString(79, value.getWifiDhcpDns1());
        }
        if (value.getWifiDhcpDns2() == null) {
          stmt.bindNull(80);
        } else {
          stmt.bindString(80, value.getWifiDhcpDns2());
        }
        if (value.getWifiDhcpDefaultGateway() == null) {
          stmt.bindNull(81);
        } else {
          stmt.bindString(81, value.getWifiDhcpDefaultGateway());
        }
        if (value.getWifiDhcpIpAdress() == null) {
          stmt.bindNull(82);
        } else {
          stmt.bindString(82, value.getWifiDhcpIpAdress());
        }
        if (value.getWifiDhcpLeaseDuration() == null) {
          stmt.bindNull(83);
        } else {
          stmt.bindString(83, value.getWifiDhcpLeaseDuration());
        }
        if (value.getWifiDhcpNetMask() == null) {
          stmt.bindNull(84);
        } else {
          stmt.bindString(84, value.getWifiDhcpNetMask());
        }
        // The DHCP text columns end at index 85, and the link bandwidths follow.
        if (value.getWifiDhcpServerAdress() == null) {
          stmt.bindNull(85);
        } else {
          stmt.bindString(85, value.getWifiDhcpServerAdress());
        }
        if (value.getLinkDownstreamBandwidth() == null) {
          stmt.bindNull(86);
        } else {
          stmt.bindLong(86, value.getLinkDownstreamBandwidth());
        }
        if (value.getLinkUpstreamBandwidth() == null) {
          stmt.bindNull(87);
        } else {
          stmt.bindLong(87, value.getLinkUpstreamBandwidth());
        }
        // Roaming tri-state mapping, identical to the insert adapter's.
        final Integer _tmp_12;
        if (value.isRoaming() == null) {
          _tmp_12 = null;
        } else {
          _tmp_12 = value.isRoaming() ? 1 : 0;
        }
        if (_tmp_12 == null) {
          stmt.bindNull(88);
        } else {
          stmt.bindLong(88, _tmp_12);
        }
        if (value.getChannelNumber() == null) {
          stmt.bindNull(89);
        } else {
          stmt.bindLong(89, value.getChannelNumber());
        }
        final String _tmp_13;
        // The same __arrayConverter instance serves both adapters and the read.
        _tmp_13 = __arrayConverter.fromArray(value.getCellBandwidths());
        if (_tmp_13 == null) {
          stmt.bindNull(90);
        } else {
          stmt.bindString(90, _tmp_13);
        }
        // Battery level and packet loss are bound as doubles here too and read back as floats.
        if (value.getBatteryLevel() == null) {
          stmt.bindNull(91);
        } else {
          stmt.bindDouble(91, value.getBatteryLevel());
        }
        if (value.getPacketLoss() == null) {
          stmt.bindNull(92);
        } else {
          stmt.bindDouble(92, value.getPacketLoss());
        }
        // Rewriting id_cycle moves a test to another cycle. Purge and the per-cycle read then
        // follow the new value.
        if (value.getIdCycle() == null) {
          stmt.bindNull(93);
        } else {
          stmt.bindLong(93, value.getIdCycle());
        }
        final String _tmp_14;
        _tmp_14 = QSActionTypeConverter.qsActionTypeToString(value.getAction());
        if (_tmp_14 == null) {
          stmt.bindNull(94);
        } else {
          stmt.bindString(94, _tmp_14);
        }
        // url at index 95 closes the SET list; the next bind is the WHERE key.
        if (value.getUrl() == null) {
          stmt.bindNull(95);
        } else {
          stmt.bindString(95, value.getUrl());
        }
        // Placeholder 96 is the WHERE id. A null id binds NULL, and id = NULL is never true in
        // SQL, so that update matches no row and update() returns 0.
        if (value.getId() == null) {
          stmt.bindNull(96);
        } else {
          stmt.bindLong(96, value.getId());
        }
      }
    };
    // Holds the single-placeholder delete by id. The SQL is kept and reused across deleteQSTest
    // calls instead of being rebuilt each time.
    this.__preparedStmtOfDeleteQSTest = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE from QSTest WHERE id = ?";
      }
    };
    // Purge binds only the cycle id; the status condition is fixed in the SQL text.
    this.__preparedStmtOfPurge = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A test gets its status only when the tracer finishes it, so a test without status was
        // interrupted and is dropped before its cycle is sent.
        return "DELETE from QSTest WHERE id_cycle = ? AND status IS NULL";
      }
    };
  }

  /**
   * Runs the insert in its own transaction and returns the row id from insertAndReturnId. An
   * exception skips setTransactionSuccessful, so endTransaction rolls back and the exception
   * reaches the caller.
   */
  @Override
  public long insert(final QSTest qsTest) {
    __db.beginTransaction();
    try {
      // With a null id, SQLite assigns the key, and this return value is how the caller learns it.
      // The QSTest passed in is not updated with it here.
      long _result = __insertionAdapterOfQSTest.insertAndReturnId(qsTest);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * _total starts at 0 and adds the single handle() result. It returns 0 when no row has the given
   * id and 1 when one does.
   */
  @Override
  public int update(final QSTest qsTest) {
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __updateAdapterOfQSTest.handle(qsTest);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Acquires the shared statement before opening the transaction and releases it in finally after
   * ending it, so the statement is handed back even when the delete throws.
   */
  @Override
  public int deleteQSTest(final Long id) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteQSTest.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null id binds NULL. Because id = NULL matches nothing, the call then deletes no rows and
      // returns 0.
      if (id == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, id);
      }
      // executeUpdateDelete returns how many rows the DELETE removed: 1 for an existing id, 0
      // otherwise.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteQSTest.release(_stmt);
    }
  }

  /**
   * Deletes the tests of one cycle whose status is NULL and returns how many were removed. For
   * example, if cycle 7 holds three tests with status set, NULL and NULL, the call returns 2 and
   * leaves one test.
   */
  @Override
  public int purge(final long idCycle) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfPurge.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // idCycle is a primitive long, so unlike deleteQSTest there is no NULL case to bind.
      _stmt.bindLong(_argIndex, idCycle);
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Release comes after endTransaction, so the statement is handed back only once the write
      // has been committed or rolled back.
      __db.endTransaction();
      __preparedStmtOfPurge.release(_stmt);
    }
  }

  /**
   * Reads every test of one cycle in ascending id order, without a transaction. A cycle with no
   * tests yields an empty list, never null.
   */
  @Override
  public List<QSTest> getAllTestsFromIdCycle(final long idCycle) {
    final String _sql = "SELECT * from QSTest WHERE id_cycle = ? order by id ASC";
    // The 1 declares one bind argument. The pooled query object is given back by release() in
    // finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idCycle);
    // Runs the query on __db. The cursor must be closed, which the finally block does.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop, so the read does not depend
      // on the column order of SELECT *. getColumnIndexOrThrow throws if the table lacks a column
      // this class expects.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTotalDuration = _cursor.getColumnIndexOrThrow("totalDuration");
      final int _cursorIndexOfLaunchDuration = _cursor.getColumnIndexOrThrow("launchDuration");
      final int _cursorIndexOfStartDate = _cursor.getColumnIndexOrThrow("startDate");
      final int _cursorIndexOfInitializedDate = _cursor.getColumnIndexOrThrow("initializedDate");
      final int _cursorIndexOfLaunchDate = _cursor.getColumnIndexOrThrow("launchDate");
      final int _cursorIndexOfEndDate = _cursor.getColumnIndexOrThrow("endDate");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfTestTraffic = _cursor.getColumnIndexOrThrow("testTraffic");
      final int _cursorIndexOfActionConfigId = _cursor.getColumnIndexOrThrow("actionConfigId");
      final int _cursorIndexOfComment = _cursor.getColumnIndexOrThrow("comment");
      final int _cursorIndexOfStreamLagCount = _cursor.getColumnIndexOrThrow("streamLagCount");
      final int _cursorIndexOfStreamLagDuration = _cursor.getColumnIndexOrThrow("streamLagDuration");
      final int _cursorIndexOfScreenshot = _cursor.getColumnIndexOrThrow("screenshot");
      final int _cursorIndexOfExtension = _cursor.getColumnIndexOrThrow("extension");
      final int _cursorIndexOfCellularCid = _cursor.getColumnIndexOrThrow("cellularCid");
      final int _cursorIndexOfCellularLac = _cursor.getColumnIndexOrThrow("cellularLac");
      final int _cursorIndexOfSignalDbm = _cursor.getColumnIndexOrThrow("signalDbm");
      final int _cursorIndexOfSignalQuality = _cursor.getColumnIndexOrThrow("signalQuality");
      final int _cursorIndexOfCellularLteRsrp = _cursor.getColumnIndexOrThrow("cellular_lte_rsrp");
      final int _cursorIndexOfCellularLteRsrq = _cursor.getColumnIndexOrThrow("cellular_lte_rsrq");
      final int _cursorIndexOfCellularLteRssnr = _cursor.getColumnIndexOrThrow("cellular_lte_rssnr");
      final int _cursorIndexOfCellularLteCqi = _cursor.getColumnIndexOrThrow("cellular_lte_cqi");
      final int _cursorIndexOfCellularLteSignalStrength = _cursor.getColumnIndexOrThrow("cellular_lte_signal_strength");
      final int _cursorIndexOfCellularLteDbm = _cursor.getColumnIndexOrThrow("cellular_lte_dbm");
      final int _cursorIndexOfCellularLteAsu = _cursor.getColumnIndexOrThrow("cellular_lte_asu");
      final int _cursorIndexOfCellularLteLevel = _cursor.getColumnIndexOrThrow("cellular_lte_level");
      final int _cursorIndexOfCellularNrAsu = _cursor.getColumnIndexOrThrow("cellular_nr_asu");
      final int _cursorIndexOfCellularNrLevel = _cursor.getColumnIndexOrThrow("cellular_nr_level");
      final int _cursorIndexOfCellularNrDbm = _cursor.getColumnIndexOrThrow("cellular_nr_dbm");
      final int _cursorIndexOfCellularNrCsiRsrp = _cursor.getColumnIndexOrThrow("cellular_nr_csi_rsrp");
      final int _cursorIndexOfCellularNrCsiRsrq = _cursor.getColumnIndexOrThrow("cellular_nr_csi_rsrq");
      final int _cursorIndexOfCellularGsmDbm = _cursor.getColumnIndexOrThrow("cellular_gsm_dbm");
      final int _cursorIndexOfCellularNrCsiSinr = _cursor.getColumnIndexOrThrow("cellular_nr_csi_sinr");
      final int _cursorIndexOfCellularNrSsRsrp = _cursor.getColumnIndexOrThrow("cellular_nr_ss_rsrp");
      final int _cursorIndexOfCellularNrSsRsrq = _cursor.getColumnIndexOrThrow("cellular_nr_ss_rsrq");
      final int _cursorIndexOfCellularNrSsSinr = _cursor.getColumnIndexOrThrow("cellular_nr_ss_sinr");
      final int _cursorIndexOfCellularGsmAsu = _cursor.getColumnIndexOrThrow("cellular_gsm_asu");
      final int _cursorIndexOfCellularGsmLevel = _cursor.getColumnIndexOrThrow("cellular_gsm_level");
      final int _cursorIndexOfCellularArfcn = _cursor.getColumnIndexOrThrow("cellular_arfcn");
      final int _cursorIndexOfCellularOverrideNetworkType = _cursor.getColumnIndexOrThrow("cellular_override_network_type");
      final int _cursorIndexOfCellularPci = _cursor.getColumnIndexOrThrow("cellular_pci");
      final int _cursorIndexOfCellularMccmnc = _cursor.getColumnIndexOrThrow("cellularMccmnc");
      final int _cursorIndexOfLocationLatitude = _cursor.getColumnIndexOrThrow("locationLatitude");
      final int _cursorIndexOfLocationLongitude = _cursor.getColumnIndexOrThrow("locationLongitude");
      final int _cursorIndexOfLocationCity = _cursor.getColumnIndexOrThrow("locationCity");
      final int _cursorIndexOfLocationCountry = _cursor.getColumnIndexOrThrow("locationCountry");
      final int _cursorIndexOfLocationCountryCode = _cursor.getColumnIndexOrThrow("locationCountryCode");
      final int _cursorIndexOfLocationCounty = _cursor.getColumnIndexOrThrow("locationCounty");
      final int _cursorIndexOfLocationPostalCode = _cursor.getColumnIndexOrThrow("locationPostalCode");
      final int _cursorIndexOfLocationState = _cursor.getColumnIndexOrThrow("locationState");
      final int _cursorIndexOfIspIp = _cursor.getColumnIndexOrThrow("ispIp");
      final int _cursorIndexOfLocationAmplitude = _cursor.getColumnIndexOrThrow("locationAmplitude");
      final int _cursorIndexOfLocationAvgSpeed = _cursor.getColumnIndexOrThrow("locationAvgSpeed");
      final int _cursorIndexOfLocationBestAccuracy = _cursor.getColumnIndexOrThrow("locationBestAccuracy");
      final int _cursorIndexOfLocationWorstAccuracy = _cursor.getColumnIndexOrThrow("locationWorstAccuracy");
      final int _cursorIndexOfLocationEnabled = _cursor.getColumnIndexOrThrow("locationEnabled");
      final int _cursorIndexOfNetworkQSGlobalTraffic = _cursor.getColumnIndexOrThrow("networkQSGlobalTraffic");
      final int _cursorIndexOfAllTechnos = _cursor.getColumnIndexOrThrow("allTechnos");
      final int _cursorIndexOfExternalIP = _cursor.getColumnIndexOrThrow("externalIP");
      final int _cursorIndexOfNetworkSignal = _cursor.getColumnIndexOrThrow("network_signal");
      final int _cursorIndexOfWifiSSID = _cursor.getColumnIndexOrThrow("wifiSSID");
      final int _cursorIndexOfWifiBSSID = _cursor.getColumnIndexOrThrow("wifiBSSID");
      final int _cursorIndexOfWifiRssi = _cursor.getColumnIndexOrThrow("wifiRssi");
      final int _cursorIndexOfWifiEnabled = _cursor.getColumnIndexOrThrow("wifiEnabled");
      final int _cursorIndexOfWifiLinkSpeed = _cursor.getColumnIndexOrThrow("wifiLinkSpeed");
      final int _cursorIndexOfWifiLinkSpeedUnit = _cursor.getColumnIndexOrThrow("wifiLinkSpeedUnit");
      final int _cursorIndexOfWifiChannelFrequency = _cursor.getColumnIndexOrThrow("wifiChannelFrequency");
      final int _cursorIndexOfWifiDeviceMac = _cursor.getColumnIndexOrThrow("wifiDeviceMac");
      final int _cursorIndexOfWifiRouterMac = _cursor.getColumnIndexOrThrow("wifiRouterMac");
      final int _cursorIndexOfWifiHiddenSsid = _cursor.getColumnIndexOrThrow("wifiHiddenSsid");
      final int _cursorIndexOfWifiNetworkId = _cursor.getColumnIndexOrThrow("wifiNetworkId");
      final int _cursorIndexOfWifiSecurityKey = _cursor.getColumnIndexOrThrow("wifiSecurityKey");
      final int _cursorIndexOfWifiVenueName = _cursor.getColumnIndexOrThrow("wifiVenueName");
      final int _cursorIndexOfWifiCenterFreq0 = _cursor.getColumnIndexOrThrow("wifiCenterFreq0");
      final int _cursorIndexOfWifiCenterFreq1 = _cursor.getColumnIndexOrThrow("wifiCenterFreq1");
      final int _cursorIndexOfWifiCarrierName = _cursor.getColumnIndexOrThrow("wifiCarrierName");
      final int _cursorIndexOfWifiBandwidth = _cursor.getColumnIndexOrThrow("wifiBandwidth");
      final int _cursorIndexOfWifiDhcpDns1 = _cursor.getColumnIndexOrThrow("wifiDhcpDns1");
      final int _cursorIndexOfWifiDhcpDns2 = _cursor.getColumnIndexOrThrow("wifiDhcpDns2");
      final int _cursorIndexOfWifiDhcpDefaultGateway = _cursor.getColumnIndexOrThrow("wifiDhcpDefaultGateway");
      final int _cursorIndexOfWifiDhcpIpAdress = _cursor.getColumnIndexOrThrow("wifiDhcpIpAdress");
      final int _cursorIndexOfWifiDhcpLeaseDuration = _cursor.getColumnIndexOrThrow("wifiDhcpLeaseDuration");
      final int _cursorIndexOfWifiDhcpNetMask = _cursor.getColumnIndexOrThrow("wifiDhcpNetMask");
      final int _cursorIndexOfWifiDhcpServerAdress = _cursor.getColumnIndexOrThrow("wifiDhcpServerAdress");
      final int _cursorIndexOfLinkDownstreamBandwidth = _cursor.getColumnIndexOrThrow("link_ds_bandwidth_kbps");
      final int _cursorIndexOfLinkUpstreamBandwidth = _cursor.getColumnIndexOrThrow("link_us_bandwidth_kbps");
      final int _cursorIndexOfRoaming = _cursor.getColumnIndexOrThrow("is_roaming");
      final int _cursorIndexOfChannelNumber = _cursor.getColumnIndexOrThrow("channel_number");
      final int _cursorIndexOfCellBandwidths = _cursor.getColumnIndexOrThrow("cell_bandwidths");
      final int _cursorIndexOfBatteryLevel = _cursor.getColumnIndexOrThrow("battery_level");
      final int _cursorIndexOfPacketLoss = _cursor.getColumnIndexOrThrow("packet_loss");
      final int _cursorIndexOfIdCycle = _cursor.getColumnIndexOrThrow("id_cycle");
      final int _cursorIndexOfAction = _cursor.getColumnIndexOrThrow("action");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      // The list is sized from the row count, so it does not grow while rows are added.
      final List<QSTest> _result = new ArrayList<QSTest>(_cursor.getCount());
      // moveToNext starts before the first row and returns false past the last, so an empty result
      // skips the loop.
      while(_cursor.moveToNext()) {
        final QSTest _item;
        // Each row builds a fresh QSTest through its no-argument constructor and setters.
        _item = new QSTest();
        final Long _tmpId;
        // isNull is checked first because SQLite cursors return 0 from getLong on a NULL column.
        // The check keeps an absent id as null instead of 0.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Long _tmpTotalDuration;
        if (_cursor.isNull(_cursorIndexOfTotalDuration)) {
          _tmpTotalDuration = null;
        } else {
          _tmpTotalDuration = _cursor.getLong(_cursorIndexOfTotalDuration);
        }
        _item.setTotalDuration(_tmpTotalDuration);
        final Long _tmpLaunchDuration;
        if (_cursor.isNull(_cursorIndexOfLaunchDuration)) {
          _tmpLaunchDuration = null;
        } else {
          _tmpLaunchDuration = _cursor.getLong(_cursorIndexOfLaunchDuration);
        }
        _item.setLaunchDuration(_tmpLaunchDuration);
        // Date columns are read as nullable Longs and handed to DateConverter.longToDate, which
        // decides what a NULL becomes.
        final Date _tmpStartDate;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfStartDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfStartDate);
        }
        _tmpStartDate = DateConverter.longToDate(_tmp);
        _item.setStartDate(_tmpStartDate);
        final Date _tmpInitializedDate;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfInitializedDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfInitializedDate);
        }
        _tmpInitializedDate = DateConverter.longToDate(_tmp_1);
        _item.setInitializedDate(_tmpInitializedDate);
        final Date _tmpLaunchDate;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfLaunchDate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfLaunchDate);
        }
        _tmpLaunchDate = DateConverter.longToDate(_tmp_2);
        _item.setLaunchDate(_tmpLaunchDate);
        final Date _tmpEndDate;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfEndDate)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfEndDate);
        }
        _tmpEndDate = DateConverter.longToDate(_tmp_3);
        _item.setEndDate(_tmpEndDate);
        final String _tmp_4;
        // Text columns skip the isNull check because getString returns null for a NULL column.
        // Status then goes through stringToTestStatus.
        _tmp_4 = _cursor.getString(_cursorIndexOfStatus);
        _item.setStatus(TestStatusConverter.stringToTestStatus(_tmp_4));
        final Long _tmpTestTraffic;
        if (_cursor.isNull(_cursorIndexOfTestTraffic)) {
          _tmpTestTraffic = null;
        } else {
          _tmpTestTraffic = _cursor.getLong(_cursorIndexOfTestTraffic);
        }
        _item.setTestTraffic(_tmpTestTraffic);
        final Long _tmpActionConfigId;
        if (_cursor.isNull(_cursorIndexOfActionConfigId)) {
          _tmpActionConfigId = null;
        } else {
          _tmpActionConfigId = _cursor.getLong(_cursorIndexOfActionConfigId);
        }
        _item.setActionConfigId(_tmpActionConfigId);
        final String _tmpComment;
        _tmpComment = _cursor.getString(_cursorIndexOfComment);
        _item.setComment(_tmpComment);
        // streamLagCount is read with getInt into an Integer, while streamLagDuration next to it
        // is read as a Long.
        final Integer _tmpStreamLagCount;
        if (_cursor.isNull(_cursorIndexOfStreamLagCount)) {
          _tmpStreamLagCount = null;
        } else {
          _tmpStreamLagCount = _cursor.getInt(_cursorIndexOfStreamLagCount);
        }
        _item.setStreamLagCount(_tmpStreamLagCount);
        final Long _tmpStreamLagDuration;
        if (_cursor.isNull(_cursorIndexOfStreamLagDuration)) {
          _tmpStreamLagDuration = null;
        } else {
          _tmpStreamLagDuration = _cursor.getLong(_cursorIndexOfStreamLagDuration);
        }
        _item.setStreamLagDuration(_tmpStreamLagDuration);
        final String _tmpScreenshot;
        _tmpScreenshot = _cursor.getString(_cursorIndexOfScreenshot);
        _item.setScreenshot(_tmpScreenshot);
        final String _tmpExtension;
        _tmpExtension = _cursor.getString(_cursorIndexOfExtension);
        _item.setExtension(_tmpExtension);
        // Each cellular reading from here to cellular_arfcn follows the same isNull-then-getInt
        // pattern and lands in a nullable Integer setter.
        final Integer _tmpCellularCid;
        if (_cursor.isNull(_cursorIndexOfCellularCid)) {
          _tmpCellularCid = null;
        } else {
          _tmpCellularCid = _cursor.getInt(_cursorIndexOfCellularCid);
        }
        _item.setCellularCid(_tmpCellularCid);
        final Integer _tmpCellularLac;
        if (_cursor.isNull(_cursorIndexOfCellularLac)) {
          _tmpCellularLac = null;
        } else {
          _tmpCellularLac = _cursor.getInt(_cursorIndexOfCellularLac);
        }
        _item.setCellularLac(_tmpCellularLac);
        final Integer _tmpSignalDbm;
        if (_cursor.isNull(_cursorIndexOfSignalDbm)) {
          _tmpSignalDbm = null;
        } else {
          _tmpSignalDbm = _cursor.getInt(_cursorIndexOfSignalDbm);
        }
        _item.setSignalDbm(_tmpSignalDbm);
        final Integer _tmpSignalQuality;
        if (_cursor.isNull(_cursorIndexOfSignalQuality)) {
          _tmpSignalQuality = null;
        } else {
          _tmpSignalQuality = _cursor.getInt(_cursorIndexOfSignalQuality);
        }
        _item.setSignalQuality(_tmpSignalQuality);
        final Integer _tmpCellularLteRsrp;
        if (_cursor.isNull(_cursorIndexOfCellularLteRsrp)) {
          _tmpCellularLteRsrp = null;
        } else {
          _tmpCellularLteRsrp = _cursor.getInt(_cursorIndexOfCellularLteRsrp);
        }
        _item.setCellularLteRsrp(_tmpCellularLteRsrp);
        final Integer _tmpCellularLteRsrq;
        if (_cursor.isNull(_cursorIndexOfCellularLteRsrq)) {
          _tmpCellularLteRsrq = null;
        } else {
          _tmpCellularLteRsrq = _cursor.getInt(_cursorIndexOfCellularLteRsrq);
        }
        _item.setCellularLteRsrq(_tmpCellularLteRsrq);
        final Integer _tmpCellularLteRssnr;
        if (_cursor.isNull(_cursorIndexOfCellularLteRssnr)) {
          _tmpCellularLteRssnr = null;
        } else {
          _tmpCellularLteRssnr = _cursor.getInt(_cursorIndexOfCellularLteRssnr);
        }
        _item.setCellularLteRssnr(_tmpCellularLteRssnr);
        final Integer _tmpCellularLteCqi;
        if (_cursor.isNull(_cursorIndexOfCellularLteCqi)) {
          _tmpCellularLteCqi = null;
        } else {
          _tmpCellularLteCqi = _cursor.getInt(_cursorIndexOfCellularLteCqi);
        }
        _item.setCellularLteCqi(_tmpCellularLteCqi);
        final Integer _tmpCellularLteSignalStrength;
        if (_cursor.isNull(_cursorIndexOfCellularLteSignalStrength)) {
          _tmpCellularLteSignalStrength = null;
        } else {
          _tmpCellularLteSignalStrength = _cursor.getInt(_cursorIndexOfCellularLteSignalStrength);
        }
        _item.setCellularLteSignalStrength(_tmpCellularLteSignalStrength);
        final Integer _tmpCellularLteDbm;
        if (_cursor.isNull(_cursorIndexOfCellularLteDbm)) {
          _tmpCellularLteDbm = null;
        } else {
          _tmpCellularLteDbm = _cursor.getInt(_cursorIndexOfCellularLteDbm);
        }
        _item.setCellularLteDbm(_tmpCellularLteDbm);
        final Integer _tmpCellularLteAsu;
        if (_cursor.isNull(_cursorIndexOfCellularLteAsu)) {
          _tmpCellularLteAsu = null;
        } else {
          _tmpCellularLteAsu = _cursor.getInt(_cursorIndexOfCellularLteAsu);
        }
        _item.setCellularLteAsu(_tmpCellularLteAsu);
        final Integer _tmpCellularLteLevel;
        if (_cursor.isNull(_cursorIndexOfCellularLteLevel)) {
          _tmpCellularLteLevel = null;
        } else {
          _tmpCellularLteLevel = _cursor.getInt(_cursorIndexOfCellularLteLevel);
        }
        _item.setCellularLteLevel(_tmpCellularLteLevel);
        final Integer _tmpCellularNrAsu;
        if (_cursor.isNull(_cursorIndexOfCellularNrAsu)) {
          _tmpCellularNrAsu = null;
        } else {
          _tmpCellularNrAsu = _cursor.getInt(_cursorIndexOfCellularNrAsu);
        }
        _item.setCellularNrAsu(_tmpCellularNrAsu);
        final Integer _tmpCellularNrLevel;
        if (_cursor.isNull(_cursorIndexOfCellularNrLevel)) {
          _tmpCellularNrLevel = null;
        } else {
          _tmpCellularNrLevel = _cursor.getInt(_cursorIndexOfCellularNrLevel);
        }
        _item.setCellularNrLevel(_tmpCellularNrLevel);
        final Integer _tmpCellularNrDbm;
        if (_cursor.isNull(_cursorIndexOfCellularNrDbm)) {
          _tmpCellularNrDbm = null;
        } else {
          _tmpCellularNrDbm = _cursor.getInt(_cursorIndexOfCellularNrDbm);
        }
        _item.setCellularNrDbm(_tmpCellularNrDbm);
        final Integer _tmpCellularNrCsiRsrp;
        if (_cursor.isNull(_cursorIndexOfCellularNrCsiRsrp)) {
          _tmpCellularNrCsiRsrp = null;
        } else {
          _tmpCellularNrCsiRsrp = _cursor.getInt(_cursorIndexOfCellularNrCsiRsrp);
        }
        _item.setCellularNrCsiRsrp(_tmpCellularNrCsiRsrp);
        final Integer _tmpCellularNrCsiRsrq;
        if (_cursor.isNull(_cursorIndexOfCellularNrCsiRsrq)) {
          _tmpCellularNrCsiRsrq = null;
        } else {
          _tmpCellularNrCsiRsrq = _cursor.getInt(_cursorIndexOfCellularNrCsiRsrq);
        }
        _item.setCellularNrCsiRsrq(_tmpCellularNrCsiRsrq);
        // cellular_gsm_dbm is found by name, so its odd position among the NR columns does not
        // matter on read, unlike in the bind methods.
        final Integer _tmpCellularGsmDbm;
        if (_cursor.isNull(_cursorIndexOfCellularGsmDbm)) {
          _tmpCellularGsmDbm = null;
        } else {
          _tmpCellularGsmDbm = _cursor.getInt(_cursorIndexOfCellularGsmDbm);
        }
        _item.setCellularGsmDbm(_tmpCellularGsmDbm);
        final Integer _tmpCellularNrCsiSinr;
        if (_cursor.isNull(_cursorIndexOfCellularNrCsiSinr)) {
          _tmpCellularNrCsiSinr = null;
        } else {
          _tmpCellularNrCsiSinr = _cursor.getInt(_cursorIndexOfCellularNrCsiSinr);
        }
        _item.setCellularNrCsiSinr(_tmpCellularNrCsiSinr);
        final Integer _tmpCellularNrSsRsrp;
        if (_cursor.isNull(_cursorIndexOfCellularNrSsRsrp)) {
          _tmpCellularNrSsRsrp = null;
        } else {
          _tmpCellularNrSsRsrp = _cursor.getInt(_cursorIndexOfCellularNrSsRsrp);
        }
        _item.setCellularNrSsRsrp(_tmpCellularNrSsRsrp);
        final Integer _tmpCellularNrSsRsrq;
        if (_cursor.isNull(_cursorIndexOfCellularNrSsRsrq)) {
          _tmpCellularNrSsRsrq = null;
        } else {
          _tmpCellularNrSsRsrq = _cursor.getInt(_cursorIndexOfCellularNrSsRsrq);
        }
        _item.setCellularNrSsRsrq(_tmpCellularNrSsRsrq);
        final Integer _tmpCellularNrSsSinr;
        if (_cursor.isNull(_cursorIndexOfCellularNrSsSinr)) {
          _tmpCellularNrSsSinr = null;
        } else {
          _tmpCellularNrSsSinr = _cursor.getInt(_cursorIndexOfCellularNrSsSinr);
        }
        _item.setCellularNrSsSinr(_tmpCellularNrSsSinr);
        final Integer _tmpCellularGsmAsu;
        if (_cursor.isNull(_cursorIndexOfCellularGsmAsu)) {
          _tmpCellularGsmAsu = null;
        } else {
          _tmpCellularGsmAsu = _cursor.getInt(_cursorIndexOfCellularGsmAsu);
        }
        _item.setCellularGsmAsu(_tmpCellularGsmAsu);
        final Integer _tmpCellularGsmLevel;
        if (_cursor.isNull(_cursorIndexOfCellularGsmLevel)) {
          _tmpCellularGsmLevel = null;
        } else {
          _tmpCellularGsmLevel = _cursor.getInt(_cursorIndexOfCellularGsmLevel);
        }
        _item.setCellularGsmLevel(_tmpCellularGsmLevel);
        final Integer _tmpCellularArfcn;
        if (_cursor.isNull(_cursorIndexOfCellularArfcn)) {
          _tmpCellularArfcn = null;
        } else {
          _tmpCellularArfcn = _cursor.getInt(_cursorIndexOfCellularArfcn);
        }
        _item.setCellularArfcn(_tmpCellularArfcn);
        final String _tmp_5;
        // Override network type text is turned back into an object by stringToOverrideNetworkType.
        // A NULL column hands null to the converter.
        _tmp_5 = _cursor.getString(_cursorIndexOfCellularOverrideNetworkType);
        _item.setCellularOverrideNetworkType(OverrideNetworkTypeConverter.stringToOverrideNetworkType(_tmp_5));
        final Integer _tmpCellularPci;
        if (_cursor.isNull(_cursorIndexOfCellularPci)) {
          _tmpCellularPci = null;
        } else {
          _tmpCellularPci = _cursor.getInt(_cursorIndexOfCellularPci);
        }
        _item.setCellularPci(_tmpCellularPci);
        final String _tmpCellularMccmnc;
        // MCC/MNC comes back as the stored text.
        _tmpCellularMccmnc = _cursor.getString(_cursorIndexOfCellularMccmnc);
        _item.setCellularMccmnc(_tmpCellularMccmnc);
        // Coordinates return as nullable Doubles; a NULL column stays null rather than becoming
        // 0.0.
        final Double _tmpLocationLatitude;
        if (_cursor.isNull(_cursorIndexOfLocationLatitude)) {
          _tmpLocationLatitude = null;
        } else {
          _tmpLocationLatitude = _cursor.getDouble(_cursorIndexOfLocationLatitude);
        }
        _item.setLocationLatitude(_tmpLocationLatitude);
        final Double _tmpLocationLongitude;
        if (_cursor.isNull(_cursorIndexOfLocationLongitude)) {
          _tmpLocationLongitude = null;
        } else {
          _tmpLocationLongitude = _cursor.getDouble(_cursorIndexOfLocationLongitude);
        }
        _item.setLocationLongitude(_tmpLocationLongitude);
        final String _tmpLocationCity;
        _tmpLocationCity = _cursor.getString(_cursorIndexOfLocationCity);
        _item.setLocationCity(_tmpLocationCity);
        final String _tmpLocationCountry;
        _tmpLocationCountry = _cursor.getString(_cursorIndexOfLocationCountry);
        _item.setLocationCountry(_tmpLocationCountry);
        final String _tmpLocationCountryCode;
        _tmpLocationCountryCode = _cursor.getString(_cursorIndexOfLocationCountryCode);
        _item.setLocationCountryCode(_tmpLocationCountryCode);
        final String _tmpLocationCounty;
        _tmpLocationCounty = _cursor.getString(_cursorIndexOfLocationCounty);
        _item.setLocationCounty(_tmpLocationCounty);
        final String _tmpLocationPostalCode;
        _tmpLocationPostalCode = _cursor.getString(_cursorIndexOfLocationPostalCode);
        _item.setLocationPostalCode(_tmpLocationPostalCode);
        final String _tmpLocationState;
        _tmpLocationState = _cursor.getString(_cursorIndexOfLocationState);
        _item.setLocationState(_tmpLocationState);
        final String _tmpIspIp;
        _tmpIspIp = _cursor.getString(_cursorIndexOfIspIp);
        _item.setIspIp(_tmpIspIp);
        final Double _tmpLocationAmplitude;
        if (_cursor.isNull(_cursorIndexOfLocationAmplitude)) {
          _tmpLocationAmplitude = null;
        } else {
          _tmpLocationAmplitude = _cursor.getDouble(_cursorIndexOfLocationAmplitude);
        }
        _item.setLocationAmplitude(_tmpLocationAmplitude);
        final Double _tmpLocationAvgSpeed;
        if (_cursor.isNull(_cursorIndexOfLocationAvgSpeed)) {
          _tmpLocationAvgSpeed = null;
        } else {
          _tmpLocationAvgSpeed = _cursor.getDouble(_cursorIndexOfLocationAvgSpeed);
        }
        _item.setLocationAvgSpeed(_tmpLocationAvgSpeed);
        final Double _tmpLocationBestAccuracy;
        if (_cursor.isNull(_cursorIndexOfLocationBestAccuracy)) {
          _tmpLocationBestAccuracy = null;
        } else {
          _tmpLocationBestAccuracy = _cursor.getDouble(_cursorIndexOfLocationBestAccuracy);
        }
        _item.setLocationBestAccuracy(_tmpLocationBestAccuracy);
        final Double _tmpLocationWorstAccuracy;
        if (_cursor.isNull(_cursorIndexOfLocationWorstAccuracy)) {
          _tmpLocationWorstAccuracy = null;
        } else {
          _tmpLocationWorstAccuracy = _cursor.getDouble(_cursorIndexOfLocationWorstAccuracy);
        }
        _item.setLocationWorstAccuracy(_tmpLocationWorstAccuracy);
        // locationEnabled has no isNull check. Any non-zero integer reads as true and 0 as false,
        // so it always comes back as a primitive boolean.
        final boolean _tmpLocationEnabled;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfLocationEnabled);
        _tmpLocationEnabled = _tmp_6 != 0;
        _item.setLocationEnabled(_tmpLocationEnabled);
        final Long _tmpNetworkQSGlobalTraffic;
        if (_cursor.isNull(_cursorIndexOfNetworkQSGlobalTraffic)) {
          _tmpNetworkQSGlobalTraffic = null;
        } else {
          _tmpNetworkQSGlobalTraffic = _cursor.getLong(_cursorIndexOfNetworkQSGlobalTraffic);
        }
        _item.setNetworkQSGlobalTraffic(_tmpNetworkQSGlobalTraffic);
        final Integer _tmpAllTechnos;
        if (_cursor.isNull(_cursorIndexOfAllTechnos)) {
          _tmpAllTechnos = null;
        } else {
          _tmpAllTechnos = _cursor.getInt(_cursorIndexOfAllTechnos);
        }
        _item.setAllTechnos(_tmpAllTechnos);
        final String _tmpExternalIP;
        _tmpExternalIP = _cursor.getString(_cursorIndexOfExternalIP);
        _item.setExternalIP(_tmpExternalIP);
        final String _tmp_7;
        // network_signal text is turned back into a value by stringToTestTechno.
        _tmp_7 = _cursor.getString(_cursorIndexOfNetworkSignal);
        _item.setNetworkSignal(QSTestTechnoConverter.stringToTestTechno(_tmp_7));
        final String _tmp_8;
        // wifiSSID is rebuilt through stringToQSSwitchable, the read counterpart of the converter
        // used in both bind methods.
        _tmp_8 = _cursor.getString(_cursorIndexOfWifiSSID);
        _item.setWifiSSID(QSSwitchableConverter.stringToQSSwitchable(_tmp_8));
        final String _tmpWifiBSSID;
        _tmpWifiBSSID = _cursor.getString(_cursorIndexOfWifiBSSID);
        _item.setWifiBSSID(_tmpWifiBSSID);
        final Integer _tmpWifiRssi;
        if (_cursor.isNull(_cursorIndexOfWifiRssi)) {
          _tmpWifiRssi = null;
        } else {
          _tmpWifiRssi = _cursor.getInt(_cursorIndexOfWifiRssi);
        }
        _item.setWifiRssi(_tmpWifiRssi);
        final boolean _tmpWifiEnabled;
        final int _tmp_9;
        // wifiEnabled decodes like locationEnabled: non-zero is true.
        _tmp_9 = _cursor.getInt(_cursorIndexOfWifiEnabled);
        _tmpWifiEnabled = _tmp_9 != 0;
        _item.setWifiEnabled(_tmpWifiEnabled);
        final Integer _tmpWifiLinkSpeed;
        if (_cursor.isNull(_cursorIndexOfWifiLinkSpeed)) {
          _tmpWifiLinkSpeed = null;
        } else {
          _tmpWifiLinkSpeed = _cursor.getInt(_cursorIndexOfWifiLinkSpeed);
        }
        _item.setWifiLinkSpeed(_tmpWifiLinkSpeed);
        final String _tmpWifiLinkSpeedUnit;
        _tmpWifiLinkSpeedUnit = _cursor.getString(_cursorIndexOfWifiLinkSpeedUnit);
        _item.setWifiLinkSpeedUnit(_tmpWifiLinkSpeedUnit);
        final Integer _tmpWifiChannelFrequency;
        if (_cursor.isNull(_cursorIndexOfWifiChannelFrequency)) {
          _tmpWifiChannelFrequency = null;
        } else {
          _tmpWifiChannelFrequency = _cursor.getInt(_cursorIndexOfWifiChannelFrequency);
        }
        _item.setWifiChannelFrequency(_tmpWifiChannelFrequency);
        final String _tmpWifiDeviceMac;
        _tmpWifiDeviceMac = _cursor.getString(_cursorIndexOfWifiDeviceMac);
        _item.setWifiDeviceMac(_tmpWifiDeviceMac);
        final String _tmpWifiRouterMac;
        _tmpWifiRouterMac = _cursor.getString(_cursorIndexOfWifiRouterMac);
        _item.setWifiRouterMac(_tmpWifiRouterMac);
        final Boolean _tmpWifiHiddenSsid;
        final Integer _tmp_10;
        if (_cursor.isNull(_cursorIndexOfWifiHiddenSsid)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getInt(_cursorIndexOfWifiHiddenSsid);
        }
        // NULL yields null, 0 yields false and any other value yields true, matching the tri-state
        // write.
        _tmpWifiHiddenSsid = _tmp_10 == null ? null : _tmp_10 != 0;
        _item.setWifiHiddenSsid(_tmpWifiHiddenSsid);
        final Integer _tmpWifiNetworkId;
        if (_cursor.isNull(_cursorIndexOfWifiNetworkId)) {
          _tmpWifiNetworkId = null;
        } else {
          _tmpWifiNetworkId = _cursor.getInt(_cursorIndexOfWifiNetworkId);
        }
        _item.setWifiNetworkId(_tmpWifiNetworkId);
        final String _tmpWifiSecurityKey;
        _tmpWifiSecurityKey = _cursor.getString(_cursorIndexOfWifiSecurityKey);
        _item.setWifiSecurityKey(_tmpWifiSecurityKey);
        final String _tmpWifiVenueName;
        _tmpWifiVenueName = _cursor.getString(_cursorIndexOfWifiVenueName);
        _item.setWifiVenueName(_tmpWifiVenueName);
        final Integer _tmpWifiCenterFreq0;
        if (_cursor.isNull(_cursorIndexOfWifiCenterFreq0)) {
          _tmpWifiCenterFreq0 = null;
        } else {
          _tmpWifiCenterFreq0 = _cursor.getInt(_cursorIndexOfWifiCenterFreq0);
        }
        _item.setWifiCenterFreq0(_tmpWifiCenterFreq0);
        final Integer _tmpWifiCenterFreq1;
        if (_cursor.isNull(_cursorIndexOfWifiCenterFreq1)) {
          _tmpWifiCenterFreq1 = null;
        } else {
          _tmpWifiCenterFreq1 = _cursor.getInt(_cursorIndexOfWifiCenterFreq1);
        }
        _item.setWifiCenterFreq1(_tmpWifiCenterFreq1);
        final String _tmpWifiCarrierName;
        _tmpWifiCarrierName = _cursor.getString(_cursorIndexOfWifiCarrierName);
        _item.setWifiCarrierName(_tmpWifiCarrierName);
        final String _tmp_11;
        // Bandwidth text is mapped back by textToWifiBandWidth.
        _tmp_11 = _cursor.getString(_cursorIndexOfWifiBandwidth);
        _item.setWifiBandwidth(WifiBandWidthConverter.textToWifiBandWidth(_tmp_11));
        final String _tmpWifiDhcpDns1;
        _tmpWifiDhcpDns1 = _cursor.getString(_cursorIndexOfWifiDhcpDns1);
        _item.setWifiDhcpDns1(_tmpWifiDhcpDns1);
        final String _tmpWifiDhcpDns2;
        _tmpWifiDhcpDns2 = _cursor.getString(_cursorIndexOfWifiDhcpDns2);
        _item.setWifiDhcpDns2(_tmpWifiDhcpDns2);
        final String _tmpWifiDhcpDefaultGateway;
        _tmpWifiDhcpDefaultGateway = _cursor.getString(_cursorIndexOfWifiDhcpDefaultGateway);
        _item.setWifiDhcpDefaultGateway(_tmpWifiDhcpDefaultGateway);
        final String _tmpWifiDhcpIpAdress;
        _tmpWifiDhcpIpAdress = _cursor.getString(_cursorIndexOfWifiDhcpIpAdress);
        _item.setWifiDhcpIpAdress(_tmpWifiDhcpIpAdress);
        final String _tmpWifiDhcpLeaseDuration;
        _tmpWifiDhcpLeaseDuration = _cursor.getString(_cursorIndexOfWifiDhcpLeaseDuration);
        _item.setWifiDhcpLeaseDuration(_tmpWifiDhcpLeaseDuration);
        final String _tmpWifiDhcpNetMask;
        _tmpWifiDhcpNetMask = _cursor.getString(_cursorIndexOfWifiDhcpNetMask);
        _item.setWifiDhcpNetMask(_tmpWifiDhcpNetMask);
        final String _tmpWifiDhcpServerAdress;
        _tmpWifiDhcpServerAdress = _cursor.getString(_cursorIndexOfWifiDhcpServerAdress);
        _item.setWifiDhcpServerAdress(_tmpWifiDhcpServerAdress);
        // Link bandwidths come back as nullable Integers from their kbps columns.
        final Integer _tmpLinkDownstreamBandwidth;
        if (_cursor.isNull(_cursorIndexOfLinkDownstreamBandwidth)) {
          _tmpLinkDownstreamBandwidth = null;
        } else {
          _tmpLinkDownstreamBandwidth = _cursor.getInt(_cursorIndexOfLinkDownstreamBandwidth);
        }
        _item.setLinkDownstreamBandwidth(_tmpLinkDownstreamBandwidth);
        final Integer _tmpLinkUpstreamBandwidth;
        if (_cursor.isNull(_cursorIndexOfLinkUpstreamBandwidth)) {
          _tmpLinkUpstreamBandwidth = null;
        } else {
          _tmpLinkUpstreamBandwidth = _cursor.getInt(_cursorIndexOfLinkUpstreamBandwidth);
        }
        _item.setLinkUpstreamBandwidth(_tmpLinkUpstreamBandwidth);
        final Boolean _tmpRoaming;
        final Integer _tmp_12;
        if (_cursor.isNull(_cursorIndexOfRoaming)) {
          _tmp_12 = null;
        } else {
          _tmp_12 = _cursor.getInt(_cursorIndexOfRoaming);
        }
        // Roaming decodes in the same tri-state way as the hidden-SSID flag.
        _tmpRoaming = _tmp_12 == null ? null : _tmp_12 != 0;
        _item.setRoaming(_tmpRoaming);
        final Integer _tmpChannelNumber;
        if (_cursor.isNull(_cursorIndexOfChannelNumber)) {
          _tmpChannelNumber = null;
        } else {
          _tmpChannelNumber = _cursor.getInt(_cursorIndexOfChannelNumber);
        }
        _item.setChannelNumber(_tmpChannelNumber);
        final String _tmp_13;
        // The raw cell_bandwidths text goes to __arrayConverter.fromString, the counterpart of
        // fromArray in the bind methods.
        _tmp_13 = _cursor.getString(_cursorIndexOfCellBandwidths);
        _item.setCellBandwidths(__arrayConverter.fromString(_tmp_13));
        // getFloat narrows the stored double into the Float that the setter takes.
        final Float _tmpBatteryLevel;
        if (_cursor.isNull(_cursorIndexOfBatteryLevel)) {
          _tmpBatteryLevel = null;
        } else {
          _tmpBatteryLevel = _cursor.getFloat(_cursorIndexOfBatteryLevel);
        }
        _item.setBatteryLevel(_tmpBatteryLevel);
        final Float _tmpPacketLoss;
        if (_cursor.isNull(_cursorIndexOfPacketLoss)) {
          _tmpPacketLoss = null;
        } else {
          _tmpPacketLoss = _cursor.getFloat(_cursorIndexOfPacketLoss);
        }
        _item.setPacketLoss(_tmpPacketLoss);
        // id_cycle comes back as a nullable Long. For rows from this query it always equals the
        // idCycle argument, because the WHERE clause matches on it.
        final Long _tmpIdCycle;
        if (_cursor.isNull(_cursorIndexOfIdCycle)) {
          _tmpIdCycle = null;
        } else {
          _tmpIdCycle = _cursor.getLong(_cursorIndexOfIdCycle);
        }
        _item.setIdCycle(_tmpIdCycle);
        final String _tmp_14;
        _tmp_14 = _cursor.getString(_cursorIndexOfAction);
        // Action text is mapped back through stringToQSActionType.
        _item.setAction(QSActionTypeConverter.stringToQSActionType(_tmp_14));
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _item.setUrl(_tmpUrl);
        // Rows are added in cursor order, which the query fixes as ascending id.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both steps run in finally, so a failing converter or a missing column still closes the
      // cursor and returns the query object to its pool.
      _cursor.close();
      _statement.release();
    }
  }
}
