/*
 * Stores and loads QSTrace records in a SQLite table through Room. Each of the 93 entity
 * properties maps by position to one column. The constructor builds two adapters, one for INSERT
 * and one for an UPDATE keyed on id. Each adapter's bind method copies entity values into numbered
 * placeholders: nulls become SQL NULL, booleans become 1 or 0, and values such as the NR state or
 * location provider become strings through converter classes. insert and update wrap their adapter
 * call in a transaction, while getAllTracesFromIdTest reads matching rows back and rebuilds
 * QSTrace objects with the reverse conversions.
 */
package melnenix.Database.room.Dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import melnenix.Database.room.Converters.DateConverter;
import melnenix.Database.room.Converters.NRStateConverter;
import melnenix.Database.room.Converters.NetworkFamilyConverter;
import melnenix.Database.room.Converters.NetworkInfoStateConverter;
import melnenix.Database.room.Converters.NetworkTypeConverter;
import melnenix.Database.room.Converters.OverrideNetworkTypeConverter;
import melnenix.Database.room.Converters.QSLocationConverter;
import melnenix.Database.room.Entities.QSTrace;

/**
 * Holds one database reference and two adapters, all created once in the constructor, so every
 * insert or update call reuses the same SQL text and binding code instead of building them again.
 */
public final class QSTraceDao_Impl implements QSTraceDao {
  /**
   * Shared by all three public methods: the adapters prepare their statements against it, insert
   * and update open transactions on it, and the select query runs through it.
   */
  private final RoomDatabase __db;

  /**
   * Used only by insert, whose insertAndReturnId call prepares the createQuery text, runs bind for
   * the entity, executes the statement and reports the new row id.
   */
  private final EntityInsertionAdapter<QSTrace> __insertionAdapterOfQSTrace;

  /**
   * Used only by update; its handle call binds one entity into the UPDATE text and returns the
   * number of rows changed, which is 0 when no stored row has the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter<QSTrace> __updateAdapterOfQSTrace;

  /**
   * Only wires both adapters to the given database and runs no SQL, so constructing the DAO does
   * not touch the table.
   */
  public QSTraceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The insertion adapter pairs createQuery, which supplies the statement text, with bind, which
    // fills placeholder n with the value for the n-th column named in that text.
    this.__insertionAdapterOfQSTrace = new EntityInsertionAdapter<QSTrace>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, a constraint violation aborts only this statement and raises an exception
        // rather than replacing an existing row. The 93 backticked names fix the meaning of
        // placeholders 1 to 93, so adding, removing or reordering a column means renumbering every
        // bind call below.
        return "INSERT OR ABORT INTO `QSTrace`(`id`,`date`,`eventName`,`tag`,`cellularCid`,`cellularLac`,`cellularMccmnc`,`signalDbm`,`signalQuality`,`lteRsrp`,`lteRsrq`,`lteRssnr`,`lteCqi`,`lteDbm`,`lteAsu`,`lteLevel`,`nrAsu`,`nrLevel`,`nrDbm`,`nrCsiRsrp`,`nrCsiRsrq`,`nrCsiSinr`,`nrSsRsrp`,`nrSsRsrq`,`nrSsSinr`,`gsmAsu`,`gsmLevel`,`lteSignalStrength`,`gsmBitErrorRate`,`gsmDbm`,`cdmaDbm`,`cdmaEcio`,`evdoDbm`,`evdoEcio`,`evdoSnr`,`tdScdmaRscp`,`gsmSignalStrength`,`nrState`,`overrideNetworkType`,`linkDownstreamBandwidth`,`linkUpstreamBandwidth`,`isRoaming`,`channelNumber`,`cellBandwidths`,`locationGpsEnabled`,`locationLatitude`,`locationLongitude`,`locationSpeed`,`locationAccuracy`,`locationProvider`,`networkTechno`,`networkType`,`networkTechnoEnum`,`networkTypeEnum`,`networkGlobalDLTraffic`,`networkGlobalULTraffic`,`testTraffic`,`networkInternalIP`,`networkIsConnected`,`networkIsAvailable`,`networkState`,`networkIsRoaming`,`wifiEnabled`,`wifiSSID`,`wifiBSSID`,`wifiRssi`,`wifiLinkSpeed`,`wifiLinkSpeedUnit`,`wifiChannelFrequency`,`wifiDeviceMac`,`wifiRouterMac`,`wifiHiddenSsid`,`wifiNetworkId`,`wifiSecurityKey`,`wifiVenueName`,`wifiCenterFreq0`,`wifiCenterFreq1`,`wifiCarrierName`,`wifiBandWidth`,`wifiDhcpDns1`,`wifiDhcpDns2`,`wifiDhcpDefaultGateway`,`wifiDhcpIpAdress`,`wifiDhcpLeaseDuration`,`wifiDhcpNetMask`,`wifiDhcpServerAdress`,`cellular_arfcn`,`cellular_pci`,`cellular_bands`,`cellular_bandwidth`,`streamingState`,`streamingQuality`,`id_test`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills all 93 placeholders from one entity in column order. Each nullable value is tested
      // first, because unboxing a null Integer, Long or Double for bindLong or bindDouble would
      // throw NullPointerException.
      @Override
      public void bind(final SupportSQLiteStatement stmt, final QSTrace value) {
        // A null id is bound as NULL. If id is the table's integer primary key, SQLite then
        // chooses the row id itself, and insertAndReturnId reports the chosen value to the caller.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        // The date passes through DateConverter first, and the converter's Long result, not the
        // Date, decides between NULL and a number. getAllTracesFromIdTest later sorts on this
        // stored number.
        final Long _tmp = DateConverter.dateToLong(value.getDate());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        // Text values are tested for null before bindString because the statement needs an
        // explicit bindNull. The getter is called once for the test and again for the value, so it
        // must return the same result both times.
        if (value.getEventName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEventName());
        }
        // Integer properties such as tag go through bindLong after unboxing and widening, so a tag
        // of 7 is stored as the integer 7 and read back with getInt.
        if (value.getTag() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getTag());
        }
        // cellularCid is a Long on both the write and read side, so cell ids above the int range
        // keep all their digits; the read loop uses getLong for it, not getInt.
        if (value.getCellularCid() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getCellularCid());
        }
        // cellularLac is widened to long here but read back with getInt, which is enough for any
        // value that started as an Integer.
        if (value.getCellularLac() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getCellularLac());
        }
        // The MCC-MNC value is stored as the string the entity holds, not parsed into a number.
        if (value.getCellularMccmnc() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCellularMccmnc());
        }
        // Signal values are often negative; bindLong stores the sign unchanged, so a reading of
        // -95 round-trips as -95.
        if (value.getSignalDbm() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getSignalDbm());
        }
        if (value.getSignalQuality() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getSignalQuality());
        }
        // Placeholders 10 to 16 carry the LTE measurements in the same order as their columns in
        // the INSERT text.
        if (value.getLteRsrp() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getLteRsrp());
        }
        if (value.getLteRsrq() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getLteRsrq());
        }
        if (value.getLteRssnr() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getLteRssnr());
        }
        if (value.getLteCqi() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getLteCqi());
        }
        if (value.getLteDbm() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getLteDbm());
        }
        if (value.getLteAsu() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getLteAsu());
        }
        // Each nullable measurement keeps its own NULL, so a device that reports only some values
        // leaves the others NULL rather than 0, and the read side restores them as null.
        if (value.getLteLevel() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getLteLevel());
        }
        if (value.getNrAsu() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getNrAsu());
        }
        if (value.getNrLevel() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getNrLevel());
        }
        if (value.getNrDbm() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getNrDbm());
        }
        // Placeholders 20 to 25 take the NR CSI and SS values; their order must match the six
        // names from nrCsiRsrp to nrSsSinr in the column list.
        if (value.getNrCsiRsrp() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getNrCsiRsrp());
        }
        if (value.getNrCsiRsrq() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getNrCsiRsrq());
        }
        if (value.getNrCsiSinr() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.getNrCsiSinr());
        }
        if (value.getNrSsRsrp() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, value.getNrSsRsrp());
        }
        if (value.getNrSsRsrq() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, value.getNrSsRsrq());
        }
        if (value.getNrSsSinr() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, value.getNrSsSinr());
        }
        // GSM values are split across several columns; placeholders 26, 27, 29, 30 and 37 each
        // bind one of them independently.
        if (value.getGsmAsu() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, value.getGsmAsu());
        }
        if (value.getGsmLevel() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, value.getGsmLevel());
        }
        if (value.getLteSignalStrength() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindLong(28, value.getLteSignalStrength());
        }
        if (value.getGsmBitErrorRate() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindLong(29, value.getGsmBitErrorRate());
        }
        if (value.getGsmDbm() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindLong(30, value.getGsmDbm());
        }
        if (value.getCdmaDbm() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindLong(31, value.getCdmaDbm());
        }
        // The CDMA and EVDO values at placeholders 31 to 35 follow the same null-or-long rule, so
        // a missing ratio is NULL rather than 0.
        if (value.getCdmaEcio() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindLong(32, value.getCdmaEcio());
        }
        if (value.getEvdoDbm() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindLong(33, value.getEvdoDbm());
        }
        if (value.getEvdoEcio() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindLong(34, value.getEvdoEcio());
        }
        if (value.getEvdoSnr() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindLong(35, value.getEvdoSnr());
        }
        if (value.getTdScdmaRscp() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindLong(36, value.getTdScdmaRscp());
        }
        if (value.getGsmSignalStrength() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindLong(37, value.getGsmSignalStrength());
        }
        // The converter's output decides the binding: a null result stores NULL, otherwise its
        // string is stored. Reading it back relies on NRStateConverter.stringToNsState accepting
        // that same string.
        final String _tmp_1 = NRStateConverter.nrStateToString(value.getNrState());
        if (_tmp_1 == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, _tmp_1);
        }
        // Placeholder 39 stores the override network type as text; the read side restores it with
        // stringToOverrideNetworkType, so the two converter methods must stay inverse.
        final String _tmp_2 = OverrideNetworkTypeConverter.overrideNetworkTypeToString(value.getOverrideNetworkType());
        if (_tmp_2 == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, _tmp_2);
        }
        // The link bandwidths at placeholders 40 and 41 are integers, and a null value stays NULL.
        if (value.getLinkDownstreamBandwidth() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindLong(40, value.getLinkDownstreamBandwidth());
        }
        if (value.getLinkUpstreamBandwidth() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindLong(41, value.getLinkUpstreamBandwidth());
        }
        // Booleans are stored as a three-valued integer column: null stays NULL, true becomes 1
        // and false becomes 0. The read loop turns these back into null, true or false.
        final Integer _tmp_3;
        if (value.isRoaming() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.isRoaming() ? 1 : 0;
        }
        // Only the intermediate Integer is checked here, because the null case of the Boolean was
        // already carried into _tmp_3.
        if (_tmp_3 == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindLong(42, _tmp_3);
        }
        // channelNumber at placeholder 43 is an integer, independent of the cellular_arfcn column
        // bound later at 87.
        if (value.getChannelNumber() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindLong(43, value.getChannelNumber());
        }
        // cellBandwidths arrives from the entity as one string and is stored whole; no splitting
        // or joining happens in this class.
        if (value.getCellBandwidths() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.getCellBandwidths());
        }
        // locationGpsEnabled uses the same null, 1 or 0 scheme, so a null GPS state stays
        // distinguishable from a disabled one.
        final Integer _tmp_4;
        if (value.getLocationGpsEnabled() == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = value.getLocationGpsEnabled() ? 1 : 0;
        }
        if (_tmp_4 == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindLong(45, _tmp_4);
        }
        // Coordinates, speed and accuracy use bindDouble and are stored as SQLite REAL. A null
        // latitude stays NULL instead of 0.0, which keeps a missing fix apart from a real zero
        // coordinate.
        if (value.getLocationLatitude() == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindDouble(46, value.getLocationLatitude());
        }
        if (value.getLocationLongitude() == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindDouble(47, value.getLocationLongitude());
        }
        if (value.getLocationSpeed() == null) {
          stmt.bindNull(48);
        } else {
          stmt.bindDouble(48, value.getLocationSpeed());
        }
        // Accuracy is the last of the four doubles at placeholders 46 to 49; the read loop
        // restores each with getDouble only after an isNull check.
        if (value.getLocationAccuracy() == null) {
          stmt.bindNull(49);
        } else {
          stmt.bindDouble(49, value.getLocationAccuracy());
        }
        // The location provider is stored as the string from QSLocationConverter, and the read
        // loop restores it with textToQSLocationProvider.
        final String _tmp_5 = QSLocationConverter.qsLocationToString(value.getLocationProvider());
        if (_tmp_5 == null) {
          stmt.bindNull(50);
        } else {
          stmt.bindString(50, _tmp_5);
        }
        // networkTechno is converted by NetworkTypeConverter, while the networkType column at
        // placeholder 52 uses NetworkFamilyConverter. The read path uses the same pairing, so when
        // editing either column, keep both sides matched.
        final String _tmp_6 = NetworkTypeConverter.networkTechnoToString(value.getNetworkTechno());
        if (_tmp_6 == null) {
          stmt.bindNull(51);
        } else {
          stmt.bindString(51, _tmp_6);
        }
        final String _tmp_7 = NetworkFamilyConverter.networkFamilyToString(value.getNetworkType());
        if (_tmp_7 == null) {
          stmt.bindNull(52);
        } else {
          stmt.bindString(52, _tmp_7);
        }
        // The two *Enum columns at placeholders 53 and 54 are plain integers bound directly,
        // separate from the converted strings at 51 and 52.
        if (value.getNetworkTechnoEnum() == null) {
          stmt.bindNull(53);
        } else {
          stmt.bindLong(53, value.getNetworkTechnoEnum());
        }
        if (value.getNetworkTypeEnum() == null) {
          stmt.bindNull(54);
        } else {
          stmt.bindLong(54, value.getNetworkTypeEnum());
        }
        // The traffic counters are bound with bindLong and read with getLong, so a count such as
        // 5000000000 round-trips without truncation.
        if (value.getNetworkGlobalDLTraffic() == null) {
          stmt.bindNull(55);
        } else {
          stmt.bindLong(55, value.getNetworkGlobalDLTraffic());
        }
        if (value.getNetworkGlobalULTraffic() == null) {
          stmt.bindNull(56);
        } else {
          stmt.bindLong(56, value.getNetworkGlobalULTraffic());
        }
        // testTraffic is likewise a Long end to end and takes placeholder 57.
        if (value.getTestTraffic() == null) {
          stmt.bindNull(57);
        } else {
          stmt.bindLong(57, value.getTestTraffic());
        }
        // The internal IP is kept as text exactly as the entity supplies it.
        if (value.getNetworkInternalIP() == null) {
          stmt.bindNull(58);
        } else {
          stmt.bindString(58, value.getNetworkInternalIP());
        }
        // networkIsConnected and networkIsAvailable at placeholders 59 and 60 are each stored as
        // NULL, 1 or 0.
        final Integer _tmp_8;
        if (value.getNetworkIsConnected() == null) {
          _tmp_8 = null;
        } else {
          _tmp_8 = value.getNetworkIsConnected() ? 1 : 0;
        }
        if (_tmp_8 == null) {
          stmt.bindNull(59);
        } else {
          stmt.bindLong(59, _tmp_8);
        }
        final Integer _tmp_9;
        if (value.getNetworkIsAvailable() == null) {
          _tmp_9 = null;
        } else {
          _tmp_9 = value.getNetworkIsAvailable() ? 1 : 0;
        }
        if (_tmp_9 == null) {
          stmt.bindNull(60);
        } else {
          stmt.bindLong(60, _tmp_9);
        }
        // networkState goes through NetworkInfoStateConverter. A null converter result stores
        // NULL, and the read side hands the stored text, or null, to stringToNetworkInfoState.
        final String _tmp_10 = NetworkInfoStateConverter.networkInfoStateToString(value.getNetworkState());
        if (_tmp_10 == null) {
          stmt.bindNull(61);
        } else {
          stmt.bindString(61, _tmp_10);
        }
        // networkIsRoaming at placeholder 62 is a separate column from isRoaming at 42; each has
        // its own getter and its own tri-state encoding.
        final Integer _tmp_11;
        if (value.getNetworkIsRoaming() == null) {
          _tmp_11 = null;
        } else {
          _tmp_11 = value.getNetworkIsRoaming() ? 1 : 0;
        }
        if (_tmp_11 == null) {
          stmt.bindNull(62);
        } else {
          stmt.bindLong(62, _tmp_11);
        }
        // wifiEnabled is the one value in this method bound without a null test. It is written as
        // 1 or 0, so this adapter never stores NULL in that column.
        final int _tmp_12;
        _tmp_12 = value.getWifiEnabled() ? 1 : 0;
        stmt.bindLong(63, _tmp_12);
        // The Wi-Fi text values from placeholder 64 onward follow the same null-or-string rule as
        // the earlier strings.
        if (value.getWifiSSID() == null) {
          stmt.bindNull(64);
        } else {
          stmt.bindString(64, value.getWifiSSID());
        }
        if (value.getWifiBSSID() == null) {
          stmt.bindNull(65);
        } else {
          stmt.bindString(65, value.getWifiBSSID());
        }
        // wifiRssi is an integer and may be negative; a null reading stays NULL.
        if (value.getWifiRssi() == null) {
          stmt.bindNull(66);
        } else {
          stmt.bindLong(66, value.getWifiRssi());
        }
        if (value.getWifiLinkSpeed() == null) {
          stmt.bindNull(67);
        } else {
          stmt.bindLong(67, value.getWifiLinkSpeed());
        }
        // The link speed unit is stored in its own text column next to the numeric speed at 67, so
        // the two must be read together to interpret the speed.
        if (value.getWifiLinkSpeedUnit() == null) {
          stmt.bindNull(68);
        } else {
          stmt.bindString(68, value.getWifiLinkSpeedUnit());
        }
        if (value.getWifiChannelFrequency() == null) {
          stmt.bindNull(69);
        } else {
          stmt.bindLong(69, value.getWifiChannelFrequency());
        }
        if (value.getWifiDeviceMac() == null) {
          stmt.bindNull(70);
        } else {
          stmt.bindString(70, value.getWifiDeviceMac());
        }
        if (value.getWifiRouterMac() == null) {
          stmt.bindNull(71);
        } else {
          stmt.bindString(71, value.getWifiRouterMac());
        }
        final Integer _tmp_13;
        // wifiHiddenSsid uses the tri-state boolean encoding at placeholder 72.
        if (value.getWifiHiddenSsid() == null) {
          _tmp_13 = null;
        } else {
          _tmp_13 = value.getWifiHiddenSsid() ? 1 : 0;
        }
        if (_tmp_13 == null) {
          stmt.bindNull(72);
        } else {
          stmt.bindLong(72, _tmp_13);
        }
        if (value.getWifiNetworkId() == null) {
          stmt.bindNull(73);
        } else {
          stmt.bindLong(73, value.getWifiNetworkId());
        }
        // The security key and venue name at placeholders 74 and 75 are stored as whatever text
        // the entity holds, and null stays NULL.
        if (value.getWifiSecurityKey() == null) {
          stmt.bindNull(74);
        } else {
          stmt.bindString(74, value.getWifiSecurityKey());
        }
        if (value.getWifiVenueName() == null) {
          stmt.bindNull(75);
        } else {
          stmt.bindString(75, value.getWifiVenueName());
        }
        // The two center frequencies at placeholders 76 and 77 are independent nullable integers,
        // so one can be stored while the other is NULL.
        if (value.getWifiCenterFreq0() == null) {
          stmt.bindNull(76);
        } else {
          stmt.bindLong(76, value.getWifiCenterFreq0());
        }
        if (value.getWifiCenterFreq1() == null) {
          stmt.bindNull(77);
        } else {
          stmt.bindLong(77, value.getWifiCenterFreq1());
        }
        if (value.getWifiCarrierName() == null) {
          stmt.bindNull(78);
        } else {
          stmt.bindString(78, value.getWifiCarrierName());
        }
        if (value.getWifiBandWidth() == null) {
          stmt.bindNull(79);
        } else {
          stmt.bindLong(79, value.getWifiBandWidth());
        }
        // The DHCP fields at placeholders 80 to 86 are all text, bound one by one in the order of
        // their column names.
        if (value.getWifiDhcpDns1() == null) {
          stmt.bindNull(80);
        } else {
          stmt.bindString(80, value.getWifiDhcpDns1());
        }
        if (value.getWifiDhcpDns2() == null) {
          stmt.bindNull(81);
        } else {
          stmt.bindString(81, value.getWifiDhcpDns2());
        }
        if (value.getWifiDhcpDefaultGateway() == null) {
          stmt.bindNull(82);
        } else {
          stmt.bindString(82, value.getWifiDhcpDefaultGateway());
        }
        if (value.getWifiDhcpIpAdress() == null) {
          stmt.bindNull(83);
        } else {
          stmt.bindString(83, value.getWifiDhcpIpAdress());
        }
        if (value.getWifiDhcpLeaseDuration() == null) {
          stmt.bindNull(84);
        } else {
          stmt.bindString(84, value.getWifiDhcpLeaseDuration());
        }
        if (value.getWifiDhcpNetMask() == null) {
          stmt.bindNull(85);
        } else {
          stmt.bindString(85, value.getWifiDhcpNetMask());
        }
        if (value.getWifiDhcpServerAdress() == null) {
          stmt.bindNull(86);
        } else {
          stmt.bindString(86, value.getWifiDhcpServerAdress());
        }
        // The entity's arfcn, pci, bands and bandWidth properties fill the cellular_-prefixed
        // columns at placeholders 87 to 90, so property names and column names differ for these
        // four.
        if (value.getArfcn() == null) {
          stmt.bindNull(87);
        } else {
          stmt.bindLong(87, value.getArfcn());
        }
        if (value.getPci() == null) {
          stmt.bindNull(88);
        } else {
          stmt.bindLong(88, value.getPci());
        }
        if (value.getBands() == null) {
          stmt.bindNull(89);
        } else {
          stmt.bindString(89, value.getBands());
        }
        // bandWidth here is the cellular_bandwidth column, distinct from wifiBandWidth at
        // placeholder 79.
        if (value.getBandWidth() == null) {
          stmt.bindNull(90);
        } else {
          stmt.bindLong(90, value.getBandWidth());
        }
        if (value.getStreamingState() == null) {
          stmt.bindNull(91);
        } else {
          stmt.bindString(91, value.getStreamingState());
        }
        // The streaming state and quality at placeholders 91 and 92 are plain strings with no
        // converter.
        if (value.getStreamingQuality() == null) {
          stmt.bindNull(92);
        } else {
          stmt.bindString(92, value.getStreamingQuality());
        }
        // id_test is the last inserted value and is the column getAllTracesFromIdTest filters on.
        // A trace stored with a null idTest is never returned by that query, because NULL never
        // equals the bound number.
        if (value.getIdTest() == null) {
          stmt.bindNull(93);
        } else {
          stmt.bindLong(93, value.getIdTest());
        }
      }
    };
    // The update adapter's bind repeats the insert binding for placeholders 1 to 93 and then binds
    // the id again as placeholder 94 for the WHERE clause.
    this.__updateAdapterOfQSTrace = new EntityDeletionOrUpdateAdapter<QSTrace>(__db) {
      @Override
      public String createQuery() {
        // The statement overwrites every column of the row whose id equals the last placeholder,
        // including id itself, which is set from the same value. A constraint violation aborts the
        // statement and raises an exception.
        return "UPDATE OR ABORT `QSTrace` SET `id` = ?,`date` = ?,`eventName` = ?,`tag` = ?,`cellularCid` = ?,`cellularLac` = ?,`cellularMccmnc` = ?,`signalDbm` = ?,`signalQuality` = ?,`lteRsrp` = ?,`lteRsrq` = ?,`lteRssnr` = ?,`lteCqi` = ?,`lteDbm` = ?,`lteAsu` = ?,`lteLevel` = ?,`nrAsu` = ?,`nrLevel` = ?,`nrDbm` = ?,`nrCsiRsrp` = ?,`nrCsiRsrq` = ?,`nrCsiSinr` = ?,`nrSsRsrp` = ?,`nrSsRsrq` = ?,`nrSsSinr` = ?,`gsmAsu` = ?,`gsmLevel` = ?,`lteSignalStrength` = ?,`gsmBitErrorRate` = ?,`gsmDbm` = ?,`cdmaDbm` = ?,`cdmaEcio` = ?,`evdoDbm` = ?,`evdoEcio` = ?,`evdoSnr` = ?,`tdScdmaRscp` = ?,`gsmSignalStrength` = ?,`nrState` = ?,`overrideNetworkType` = ?,`linkDownstreamBandwidth` = ?,`linkUpstreamBandwidth` = ?,`isRoaming` = ?,`channelNumber` = ?,`cellBandwidths` = ?,`locationGpsEnabled` = ?,`locationLatitude` = ?,`locationLongitude` = ?,`locationSpeed` = ?,`locationAccuracy` = ?,`locationProvider` = ?,`networkTechno` = ?,`networkType` = ?,`networkTechnoEnum` = ?,`networkTypeEnum` = ?,`networkGlobalDLTraffic` = ?,`networkGlobalULTraffic` = ?,`testTraffic` = ?,`networkInternalIP` = ?,`networkIsConnected` = ?,`networkIsAvailable` = ?,`networkState` = ?,`networkIsRoaming` = ?,`wifiEnabled` = ?,`wifiSSID` = ?,`wifiBSSID` = ?,`wifiRssi` = ?,`wifiLinkSpeed` = ?,`wifiLinkSpeedUnit` = ?,`wifiChannelFrequency` = ?,`wifiDeviceMac` = ?,`wifiRouterMac` = ?,`wifiHiddenSsid` = ?,`wifiNetworkId` = ?,`wifiSecurityKey` = ?,`wifiVenueName` = ?,`wifiCenterFreq0` = ?,`wifiCenterFreq1` = ?,`wifiCarrierName` = ?,`wifiBandWidth` = ?,`wifiDhcpDns1` = ?,`wifiDhcpDns2` = ?,`wifiDhcpDefaultGateway` = ?,`wifiDhcpIpAdress` = ?,`wifiDhcpLeaseDuration` = ?,`wifiDhcpNetMask` = ?,`wifiDhcpServerAdress` = ?,`cellular_arfcn` = ?,`cellular_pci` = ?,`cellular_bands` = ?,`cellular_bandwidth` = ?,`streamingState` = ?,`streamingQuality` = ?,`id_test` = ? WHERE `id` = ?";
      }

      // This mirrors the insert bind index for index. A column change must be made in both bind
      // methods and in the read loop, or values land in the wrong columns.
      @Override
      public void bind(final SupportSQLiteStatement stmt, final QSTrace value) {
        // Placeholder 1 sets id from the same getter that feeds placeholder 94, so the matched row
        // keeps its id value after the update.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        // The date conversion matches the insert path, so updated rows sort the same way in the
        // query as freshly inserted ones.
        final Long _tmp = DateConverter.dateToLong(value.getDate());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        if (value.getEventName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEventName());
        }
        if (value.getTag() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getTag());
        }
        if (value.getCellularCid() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getCellularCid());
        }
        if (value.getCellularLac() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getCellularLac());
        }
        if (value.getCellularMccmnc() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCellularMccmnc());
        }
        if (value.getSignalDbm() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getSignalDbm());
        }
        if (value.getSignalQuality() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getSignalQuality());
        }
        if (value.getLteRsrp() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getLteRsrp());
        }
        if (value.getLteRsrq() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getLteRsrq());
        }
        if (value.getLteRssnr() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getLteRssnr());
        }
        if (value.getLteCqi() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getLteCqi());
        }
        if (value.getLteDbm() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getLteDbm());
        }
        if (value.getLteAsu() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getLteAsu());
        }
        if (value.getLteLevel() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getLteLevel());
        }
        if (value.getNrAsu() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getNrAsu());
        }
        if (value.getNrLevel() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getNrLevel());
        }
        if (value.getNrDbm() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getNrDbm());
        }
        if (value.getNrCsiRsrp() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getNrCsiRsrp());
        }
        if (value.getNrCsiRsrq() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getNrCsiRsrq());
        }
        if (value.getNrCsiSinr() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.getNrCsiSinr());
        }
        if (value.getNrSsRsrp() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, value.getNrSsRsrp());
        }
        if (value.getNrSsRsrq() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, value.getNrSsRsrq());
        }
        if (value.getNrSsSinr() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, value.getNrSsSinr());
        }
        if (value.getGsmAsu() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, value.getGsmAsu());
        }
        if (value.getGsmLevel() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, value.getGsmLevel());
        }
        if (value.getLteSignalStrength() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindLong(28, value.getLteSignalStrength());
        }
        if (value.getGsmBitErrorRate() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindLong(29, value.getGsmBitErrorRate());
        }
        if (value.getGsmDbm() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindLong(30, value.getGsmDbm());
        }
        if (value.getCdmaDbm() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindLong(31, value.getCdmaDbm());
        }
        if (value.getCdmaEcio() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindLong(32, value.getCdmaEcio());
        }
        if (value.getEvdoDbm() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindLong(33, value.getEvdoDbm());
        }
        if (value.getEvdoEcio() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindLong(34, value.getEvdoEcio());
        }
        if (value.getEvdoSnr() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindLong(35, value.getEvdoSnr());
        }
        if (value.getTdScdmaRscp() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindLong(36, value.getTdScdmaRscp());
        }
        if (value.getGsmSignalStrength() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindLong(37, value.getGsmSignalStrength());
        }
        // As on insert, the converter's null result stores NULL for nrState.
        final String _tmp_1 = NRStateConverter.nrStateToString(value.getNrState());
        if (_tmp_1 == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, _tmp_1);
        }
        final String _tmp_2 = OverrideNetworkTypeConverter.overrideNetworkTypeToString(value.getOverrideNetworkType());
        if (_tmp_2 == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, _tmp_2);
        }
        if (value.getLinkDownstreamBandwidth() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindLong(40, value.getLinkDownstreamBandwidth());
        }
        if (value.getLinkUpstreamBandwidth() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindLong(41, value.getLinkUpstreamBandwidth());
        }
        // isRoaming is rewritten with the same null, 1 or 0 mapping used on insert.
        final Integer _tmp_3;
        if (value.isRoaming() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.isRoaming() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindLong(42, _tmp_3);
        }
        if (value.getChannelNumber() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindLong(43, value.getChannelNumber());
        }
        if (value.getCellBandwidths() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.getCellBandwidths());
        }
        final Integer _tmp_4;
        if (value.getLocationGpsEnabled() == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = value.getLocationGpsEnabled() ? 1 : 0;
        }
        if (_tmp_4 == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindLong(45, _tmp_4);
        }
        // An update with a null latitude clears the stored latitude to NULL rather than keeping
        // the old value, because every column is rewritten.
        if (value.getLocationLatitude() == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindDouble(46, value.getLocationLatitude());
        }
        if (value.getLocationLongitude() == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindDouble(47, value.getLocationLongitude());
        }
        if (value.getLocationSpeed() == null) {
          stmt.bindNull(48);
        } else {
          stmt.bindDouble(48, value.getLocationSpeed());
        }
        if (value.getLocationAccuracy() == null) {
          stmt.bindNull(49);
        } else {
          stmt.bindDouble(49, value.getLocationAccuracy());
        }
        final String _tmp_5 = QSLocationConverter.qsLocationToString(value.getLocationProvider());
        if (_tmp_5 == null) {
          stmt.bindNull(50);
        } else {
          stmt.bindString(50, _tmp_5);
        }
        final String _tmp_6 = NetworkTypeConverter.networkTechnoToString(value.getNetworkTechno());
        if (_tmp_6 == null) {
          stmt.bindNull(51);
        } else {
          stmt.bindString(51, _tmp_6);
        }
        // The pairing of networkType with NetworkFamilyConverter matches the insert adapter.
        final String _tmp_7 = NetworkFamilyConverter.networkFamilyToString(value.getNetworkType());
        if (_tmp_7 == null) {
          stmt.bindNull(52);
        } else {
          stmt.bindString(52, _tmp_7);
        }
        if (value.getNetworkTechnoEnum() == null) {
          stmt.bindNull(53);
        } else {
          stmt.bindLong(53, value.getNetworkTechnoEnum());
        }
        if (value.getNetworkTypeEnum() == null) {
          stmt.bindNull(54);
        } else {
          stmt.bindLong(54, value.getNetworkTypeEnum());
        }
        if (value.getNetworkGlobalDLTraffic() == null) {
          stmt.bindNull(55);
        } else {
          stmt.bindLong(55, value.getNetworkGlobalDLTraffic());
        }
        if (value.getNetworkGlobalULTraffic() == null) {
          stmt.bindNull(56);
        } else {
          stmt.bindLong(56, value.getNetworkGlobalULTraffic());
        }
        if (value.getTestTraffic() == null) {
          stmt.bindNull(57);
        } else {
          stmt.bindLong(57, value.getTestTraffic());
        }
        if (value.getNetworkInternalIP() == null) {
          stmt.bindNull(58);
        } else {
          stmt.bindString(58, value.getNetworkInternalIP());
        }
        final Integer _tmp_8;
        if (value.getNetworkIsConnected() == null) {
          _tmp_8 = null;
        } else {
          _tmp_8 = value.getNetworkIsConnected() ? 1 : 0;
        }
        if (_tmp_8 == null) {
          stmt.bindNull(59);
        } else {
          stmt.bindLong(59, _tmp_8);
        }
        final Integer _tmp_9;
        if (value.getNetworkIsAvailable() == null) {
          _tmp_9 = null;
        } else {
          _tmp_9 = value.getNetworkIsAvailable() ? 1 : 0;
        }
        if (_tmp_9 == null) {
          stmt.bindNull(60);
        } else {
          stmt.bindLong(60, _tmp_9);
        }
        final String _tmp_10 = NetworkInfoStateConverter.networkInfoStateToString(value.getNetworkState());
        if (_tmp_10 == null) {
          stmt.bindNull(61);
        } else {
          stmt.bindString(61, _tmp_10);
        }
        final Integer _tmp_11;
        if (value.getNetworkIsRoaming() == null) {
          _tmp_11 = null;
        } else {
          _tmp_11 = value.getNetworkIsRoaming() ? 1 : 0;
        }
        if (_tmp_11 == null) {
          stmt.bindNull(62);
        } else {
          stmt.bindLong(62, _tmp_11);
        }
        // As on insert, wifiEnabled is written as 1 or 0 with no NULL case.
        final int _tmp_12;
        _tmp_12 = value.getWifiEnabled() ? 1 : 0;
        stmt.bindLong(63, _tmp_12);
        if (value.getWifiSSID() == null) {
          stmt.bindNull(64);
        } else {
          stmt.bindString(64, value.getWifiSSID());
        }
        if (value.getWifiBSSID() == null) {
          stmt.bindNull(65);
        } else {
          stmt.bindString(65, value.getWifiBSSID());
        }
        if (value.getWifiRssi() == null) {
          stmt.bindNull(66);
        } else {
          stmt.bindLong(66, value.getWifiRssi());
        }
        if (value.getWifiLinkSpeed() == null) {
          stmt.bindNull(67);
        } else {
          stmt.bindLong(67, value.getWifiLinkSpeed());
        }
        if (value.getWifiLinkSpeedUnit() == null) {
          stmt.bindNull(68);
        } else {
          stmt.bindString(68, value.getWifiLinkSpeedUnit());
        }
        if (value.getWifiChannelFrequency() == null) {
          stmt.bindNull(69);
        } else {
          stmt.bindLong(69, value.getWifiChannelFrequency());
        }
        if (value.getWifiDeviceMac() == null) {
          stmt.bindNull(70);
        } else {
          stmt.bindString(70, value.getWifiDeviceMac());
        }
        if (value.getWifiRouterMac() == null) {
          stmt.bindNull(71);
        } else {
          stmt.bindString(71, value.getWifiRouterMac());
        }
        final Integer _tmp_13;
        if (value.getWifiHiddenSsid() == null) {
          _tmp_13 = null;
        } else {
          _tmp_13 = value.getWifiHiddenSsid() ? 1 : 0;
        }
        if (_tmp_13 == null) {
          stmt.bindNull(72);
        } else {
          stmt.bindLong(72, _tmp_13);
        }
        if (value.getWifiNetworkId() == null) {
          stmt.bindNull(73);
        } else {
          stmt.bindLong(73, value.getWifiNetworkId());
        }
        if (value.getWifiSecurityKey() == null) {
          stmt.bindNull(74);
        } else {
          stmt.bindString(74, value.getWifiSecurityKey());
        }
        if (value.getWifiVenueName() == null) {
          stmt.bindNull(75);
        } else {
          stmt.bindString(75, value.getWifiVenueName());
        }
        if (value.getWifiCenterFreq0() == null) {
          stmt.bindNull(76);
        } else {
          stmt.bindLong(76, value.getWifiCenterFreq0());
        }
        if (value.getWifiCenterFreq1() == null) {
          stmt.bindNull(77);
        } else {
          stmt.bindLong(77, value.getWifiCenterFreq1());
        }
        if (value.getWifiCarrierName() == null) {
          stmt.bindNull(78);
        } else {
          stmt.bindString(78, value.getWifiCarrierName());
        }
        if (value.getWifiBandWidth() == null) {
          stmt.bindNull(79);
        } else {
          stmt.bindLong(79, value.getWifiBandWidth());
        }
        if (value.getWifiDhcpDns1() == null) {
          stmt.bindNull(80);
        } else {
          stmt.bindString(80, value.getWifiDhcpDns1());
        }
        if (value.getWifiDhcpDns2() == null) {
          stmt.bindNull(81);
        } else {
          stmt.bindString(81, value.getWifiDhcpDns2());
        }
        if (value.getWifiDhcpDefaultGateway() == null) {
          stmt.bindNull(82);
        } else {
          stmt.bindString(82, value.getWifiDhcpDefaultGateway());
        }
        if (value.getWifiDhcpIpAdress() == null) {
          stmt.bindNull(83);
        } else {
          stmt.bindString(83, value.getWifiDhcpIpAdress());
        }
        if (value.getWifiDhcpLeaseDuration() == null) {
          stmt.bindNull(84);
        } else {
          stmt.bindString(84, value.getWifiDhcpLeaseDuration());
        }
        if (value.getWifiDhcpNetMask() == null) {
          stmt.bindNull(85);
        } else {
          stmt.bindString(85, value.getWifiDhcpNetMask());
        }
        if (value.getWifiDhcpServerAdress() == null) {
          stmt.bindNull(86);
        } else {
          stmt.bindString(86, value.getWifiDhcpServerAdress());
        }
        // The cellular_ columns are rewritten from the same four entity properties used on insert.
        if (value.getArfcn() == null) {
          stmt.bindNull(87);
        } else {
          stmt.bindLong(87, value.getArfcn());
        }
        if (value.getPci() == null) {
          stmt.bindNull(88);
        } else {
          stmt.bindLong(88, value.getPci());
        }
        if (value.getBands() == null) {
          stmt.bindNull(89);
        } else {
          stmt.bindString(89, value.getBands());
        }
        if (value.getBandWidth() == null) {
          stmt.bindNull(90);
        } else {
          stmt.bindLong(90, value.getBandWidth());
        }
        if (value.getStreamingState() == null) {
          stmt.bindNull(91);
        } else {
          stmt.bindString(91, value.getStreamingState());
        }
        if (value.getStreamingQuality() == null) {
          stmt.bindNull(92);
        } else {
          stmt.bindString(92, value.getStreamingQuality());
        }
        // Placeholder 93 updates id_test, which can move the trace to a different test's result
        // list.
        if (value.getIdTest() == null) {
          stmt.bindNull(93);
        } else {
          stmt.bindLong(93, value.getIdTest());
        }
        // Placeholder 94 selects the row to change. A null id binds NULL, and since id = NULL is
        // never true in SQL, no row is updated and handle returns 0.
        if (value.getId() == null) {
          stmt.bindNull(94);
        } else {
          stmt.bindLong(94, value.getId());
        }
      }
    };
  }

  /**
   * Inserts one trace and returns its row id. If the adapter throws, for example on an OR ABORT
   * constraint violation, setTransactionSuccessful is skipped, endTransaction rolls the insert
   * back, and the exception reaches the caller.
   */
  @Override
  public long insert(final QSTrace trace) {
    // beginTransaction sits before the try so that endTransaction in finally only runs for a
    // transaction that was actually opened.
    __db.beginTransaction();
    try {
      // insertAndReturnId binds the trace through the adapter's bind method, executes the INSERT,
      // and returns the row id SQLite reports for the new row.
      long _result = __insertionAdapterOfQSTrace.insertAndReturnId(trace);
      // Marking success before returning lets endTransaction commit; without this call the finally
      // block would roll back even a successful insert.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on every exit, committing when success was marked and rolling back otherwise, so no
      // transaction is left open.
      __db.endTransaction();
    }
  }

  /**
   * Overwrites every column of the stored row whose id matches the trace's id and returns how many
   * rows changed, which is 0 when no row has that id.
   */
  @Override
  public int update(final QSTrace trace) {
    // As in insert, the transaction opens before try so the finally block always pairs with it.
    __db.beginTransaction();
    try {
      int _total = 0;
      // _total accumulates adapter results; with a single entity it equals that one handle result,
      // for example 1 after a match or 0 after none.
      _total += __updateAdapterOfQSTrace.handle(trace);
      // Success is marked only after handle returns normally, so an aborted update is rolled back
      // by endTransaction.
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns every trace whose id_test equals idTest as a new list, sorted by stored date. The
   * query runs synchronously on the calling thread, and an unmatched idTest gives an empty list,
   * not null.
   */
  @Override
  public List<QSTrace> getAllTracesFromIdTest(final long idTest) {
    // ORDER BY date sorts by the number DateConverter stored. SQLite puts NULL dates first in
    // ascending order, and rows with equal dates come back in no guaranteed order.
    final String _sql = "SELECT * from QSTrace WHERE id_test = ? ORDER BY date ASC";
    // acquire takes a pooled query object sized for one argument; the finally block releases it so
    // the object can be reused.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The single placeholder is argument 1, and idTest is bound as a long to match the integers
    // written into id_test by bindLong.
    _statement.bindLong(_argIndex, idTest);
    // Runs the select immediately; this method owns the returned cursor and closes it in finally
    // after all rows are copied.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once before the loop, so the loop reads by index.
      // getColumnIndexOrThrow throws IllegalArgumentException if a column is absent from the
      // result, for instance after a rename.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfEventName = _cursor.getColumnIndexOrThrow("eventName");
      final int _cursorIndexOfTag = _cursor.getColumnIndexOrThrow("tag");
      final int _cursorIndexOfCellularCid = _cursor.getColumnIndexOrThrow("cellularCid");
      final int _cursorIndexOfCellularLac = _cursor.getColumnIndexOrThrow("cellularLac");
      final int _cursorIndexOfCellularMccmnc = _cursor.getColumnIndexOrThrow("cellularMccmnc");
      final int _cursorIndexOfSignalDbm = _cursor.getColumnIndexOrThrow("signalDbm");
      final int _cursorIndexOfSignalQuality = _cursor.getColumnIndexOrThrow("signalQuality");
      final int _cursorIndexOfLteRsrp = _cursor.getColumnIndexOrThrow("lteRsrp");
      final int _cursorIndexOfLteRsrq = _cursor.getColumnIndexOrThrow("lteRsrq");
      final int _cursorIndexOfLteRssnr = _cursor.getColumnIndexOrThrow("lteRssnr");
      final int _cursorIndexOfLteCqi = _cursor.getColumnIndexOrThrow("lteCqi");
      final int _cursorIndexOfLteDbm = _cursor.getColumnIndexOrThrow("lteDbm");
      final int _cursorIndexOfLteAsu = _cursor.getColumnIndexOrThrow("lteAsu");
      final int _cursorIndexOfLteLevel = _cursor.getColumnIndexOrThrow("lteLevel");
      final int _cursorIndexOfNrAsu = _cursor.getColumnIndexOrThrow("nrAsu");
      final int _cursorIndexOfNrLevel = _cursor.getColumnIndexOrThrow("nrLevel");
      final int _cursorIndexOfNrDbm = _cursor.getColumnIndexOrThrow("nrDbm");
      final int _cursorIndexOfNrCsiRsrp = _cursor.getColumnIndexOrThrow("nrCsiRsrp");
      final int _cursorIndexOfNrCsiRsrq = _cursor.getColumnIndexOrThrow("nrCsiRsrq");
      final int _cursorIndexOfNrCsiSinr = _cursor.getColumnIndexOrThrow("nrCsiSinr");
      final int _cursorIndexOfNrSsRsrp = _cursor.getColumnIndexOrThrow("nrSsRsrp");
      final int _cursorIndexOfNrSsRsrq = _cursor.getColumnIndexOrThrow("nrSsRsrq");
      final int _cursorIndexOfNrSsSinr = _cursor.getColumnIndexOrThrow("nrSsSinr");
      final int _cursorIndexOfGsmAsu = _cursor.getColumnIndexOrThrow("gsmAsu");
      final int _cursorIndexOfGsmLevel = _cursor.getColumnIndexOrThrow("gsmLevel");
      final int _cursorIndexOfLteSignalStrength = _cursor.getColumnIndexOrThrow("lteSignalStrength");
      final int _cursorIndexOfGsmBitErrorRate = _cursor.getColumnIndexOrThrow("gsmBitErrorRate");
      final int _cursorIndexOfGsmDbm = _cursor.getColumnIndexOrThrow("gsmDbm");
      final int _cursorIndexOfCdmaDbm = _cursor.getColumnIndexOrThrow("cdmaDbm");
      final int _cursorIndexOfCdmaEcio = _cursor.getColumnIndexOrThrow("cdmaEcio");
      final int _cursorIndexOfEvdoDbm = _cursor.getColumnIndexOrThrow("evdoDbm");
      final int _cursorIndexOfEvdoEcio = _cursor.getColumnIndexOrThrow("evdoEcio");
      final int _cursorIndexOfEvdoSnr = _cursor.getColumnIndexOrThrow("evdoSnr");
      final int _cursorIndexOfTdScdmaRscp = _cursor.getColumnIndexOrThrow("tdScdmaRscp");
      final int _cursorIndexOfGsmSignalStrength = _cursor.getColumnIndexOrThrow("gsmSignalStrength");
      final int _cursorIndexOfNrState = _cursor.getColumnIndexOrThrow("nrState");
      final int _cursorIndexOfOverrideNetworkType = _cursor.getColumnIndexOrThrow("overrideNetworkType");
      final int _cursorIndexOfLinkDownstreamBandwidth = _cursor.getColumnIndexOrThrow("linkDownstreamBandwidth");
      final int _cursorIndexOfLinkUpstreamBandwidth = _cursor.getColumnIndexOrThrow("linkUpstreamBandwidth");
      final int _cursorIndexOfIsRoaming = _cursor.getColumnIndexOrThrow("isRoaming");
      final int _cursorIndexOfChannelNumber = _cursor.getColumnIndexOrThrow("channelNumber");
      final int _cursorIndexOfCellBandwidths = _cursor.getColumnIndexOrThrow("cellBandwidths");
      final int _cursorIndexOfLocationGpsEnabled = _cursor.getColumnIndexOrThrow("locationGpsEnabled");
      final int _cursorIndexOfLocationLatitude = _cursor.getColumnIndexOrThrow("locationLatitude");
      final int _cursorIndexOfLocationLongitude = _cursor.getColumnIndexOrThrow("locationLongitude");
      final int _cursorIndexOfLocationSpeed = _cursor.getColumnIndexOrThrow("locationSpeed");
      final int _cursorIndexOfLocationAccuracy = _cursor.getColumnIndexOrThrow("locationAccuracy");
      final int _cursorIndexOfLocationProvider = _cursor.getColumnIndexOrThrow("locationProvider");
      final int _cursorIndexOfNetworkTechno = _cursor.getColumnIndexOrThrow("networkTechno");
      final int _cursorIndexOfNetworkType = _cursor.getColumnIndexOrThrow("networkType");
      final int _cursorIndexOfNetworkTechnoEnum = _cursor.getColumnIndexOrThrow("networkTechnoEnum");
      final int _cursorIndexOfNetworkTypeEnum = _cursor.getColumnIndexOrThrow("networkTypeEnum");
      final int _cursorIndexOfNetworkGlobalDLTraffic = _cursor.getColumnIndexOrThrow("networkGlobalDLTraffic");
      final int _cursorIndexOfNetworkGlobalULTraffic = _cursor.getColumnIndexOrThrow("networkGlobalULTraffic");
      final int _cursorIndexOfTestTraffic = _cursor.getColumnIndexOrThrow("testTraffic");
      final int _cursorIndexOfNetworkInternalIP = _cursor.getColumnIndexOrThrow("networkInternalIP");
      final int _cursorIndexOfNetworkIsConnected = _cursor.getColumnIndexOrThrow("networkIsConnected");
      final int _cursorIndexOfNetworkIsAvailable = _cursor.getColumnIndexOrThrow("networkIsAvailable");
      final int _cursorIndexOfNetworkState = _cursor.getColumnIndexOrThrow("networkState");
      final int _cursorIndexOfNetworkIsRoaming = _cursor.getColumnIndexOrThrow("networkIsRoaming");
      final int _cursorIndexOfWifiEnabled = _cursor.getColumnIndexOrThrow("wifiEnabled");
      final int _cursorIndexOfWifiSSID = _cursor.getColumnIndexOrThrow("wifiSSID");
      final int _cursorIndexOfWifiBSSID = _cursor.getColumnIndexOrThrow("wifiBSSID");
      final int _cursorIndexOfWifiRssi = _cursor.getColumnIndexOrThrow("wifiRssi");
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
      final int _cursorIndexOfWifiBandWidth = _cursor.getColumnIndexOrThrow("wifiBandWidth");
      final int _cursorIndexOfWifiDhcpDns1 = _cursor.getColumnIndexOrThrow("wifiDhcpDns1");
      final int _cursorIndexOfWifiDhcpDns2 = _cursor.getColumnIndexOrThrow("wifiDhcpDns2");
      final int _cursorIndexOfWifiDhcpDefaultGateway = _cursor.getColumnIndexOrThrow("wifiDhcpDefaultGateway");
      final int _cursorIndexOfWifiDhcpIpAdress = _cursor.getColumnIndexOrThrow("wifiDhcpIpAdress");
      final int _cursorIndexOfWifiDhcpLeaseDuration = _cursor.getColumnIndexOrThrow("wifiDhcpLeaseDuration");
      final int _cursorIndexOfWifiDhcpNetMask = _cursor.getColumnIndexOrThrow("wifiDhcpNetMask");
      final int _cursorIndexOfWifiDhcpServerAdress = _cursor.getColumnIndexOrThrow("wifiDhcpServerAdress");
      // Column and property names differ here: cellular_arfcn feeds setArfcn below, and
      // cellular_pci, cellular_bands and cellular_bandwidth likewise feed setPci, setBands and
      // setBandWidth.
      final int _cursorIndexOfArfcn = _cursor.getColumnIndexOrThrow("cellular_arfcn");
      final int _cursorIndexOfPci = _cursor.getColumnIndexOrThrow("cellular_pci");
      final int _cursorIndexOfBands = _cursor.getColumnIndexOrThrow("cellular_bands");
      final int _cursorIndexOfBandWidth = _cursor.getColumnIndexOrThrow("cellular_bandwidth");
      final int _cursorIndexOfStreamingState = _cursor.getColumnIndexOrThrow("streamingState");
      final int _cursorIndexOfStreamingQuality = _cursor.getColumnIndexOrThrow("streamingQuality");
      // id_test is looked up last and feeds setIdTest at the end of each row.
      final int _cursorIndexOfIdTest = _cursor.getColumnIndexOrThrow("id_test");
      // The list is presized with getCount, which makes the cursor count the matching rows first;
      // with no matches the capacity is 0 and an empty list is returned.
      final List<QSTrace> _result = new ArrayList<QSTrace>(_cursor.getCount());
      // The cursor starts before the first row and moveToNext returns false after the last, so
      // each matching row is visited once in the query's date order.
      while(_cursor.moveToNext()) {
        final QSTrace _item;
        // Each row gets a fresh QSTrace filled through setters, and NULL columns are set to null
        // explicitly rather than left at the constructor's defaults.
        _item = new QSTrace();
        final Long _tmpId;
        // isNull is checked before getLong because getLong returns 0 for a NULL column; without
        // the check a missing id would come back as 0 instead of null.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Long _tmp;
        // The raw date number, or null, is passed straight to DateConverter.longToDate, so that
        // converter decides what a NULL date becomes.
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDate);
        }
        _item.setDate(DateConverter.longToDate(_tmp));
        final String _tmpEventName;
        // getString returns null for a NULL column, so text columns need no isNull check; an empty
        // string comes back empty, not null.
        _tmpEventName = _cursor.getString(_cursorIndexOfEventName);
        _item.setEventName(_tmpEventName);
        final Integer _tmpTag;
        // Integer columns are read with getInt after the null check; every value written from an
        // Integer property fits, so -110 reads back as -110.
        if (_cursor.isNull(_cursorIndexOfTag)) {
          _tmpTag = null;
        } else {
          _tmpTag = _cursor.getInt(_cursorIndexOfTag);
        }
        _item.setTag(_tmpTag);
        final Long _tmpCellularCid;
        // cellularCid is read with getLong to match its Long property, so values above the int
        // range are not truncated.
        if (_cursor.isNull(_cursorIndexOfCellularCid)) {
          _tmpCellularCid = null;
        } else {
          _tmpCellularCid = _cursor.getLong(_cursorIndexOfCellularCid);
        }
        _item.setCellularCid(_tmpCellularCid);
        final Integer _tmpCellularLac;
        if (_cursor.isNull(_cursorIndexOfCellularLac)) {
          _tmpCellularLac = null;
        } else {
          _tmpCellularLac = _cursor.getInt(_cursorIndexOfCellularLac);
        }
        _item.setCellularLac(_tmpCellularLac);
        final String _tmpCellularMccmnc;
        // The MCC-MNC text is restored exactly as stored.
        _tmpCellularMccmnc = _cursor.getString(_cursorIndexOfCellularMccmnc);
        _item.setCellularMccmnc(_tmpCellularMccmnc);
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
        final Integer _tmpLteRsrp;
        if (_cursor.isNull(_cursorIndexOfLteRsrp)) {
          _tmpLteRsrp = null;
        } else {
          _tmpLteRsrp = _cursor.getInt(_cursorIndexOfLteRsrp);
        }
        _item.setLteRsrp(_tmpLteRsrp);
        final Integer _tmpLteRsrq;
        if (_cursor.isNull(_cursorIndexOfLteRsrq)) {
          _tmpLteRsrq = null;
        } else {
          _tmpLteRsrq = _cursor.getInt(_cursorIndexOfLteRsrq);
        }
        _item.setLteRsrq(_tmpLteRsrq);
        final Integer _tmpLteRssnr;
        if (_cursor.isNull(_cursorIndexOfLteRssnr)) {
          _tmpLteRssnr = null;
        } else {
          _tmpLteRssnr = _cursor.getInt(_cursorIndexOfLteRssnr);
        }
        _item.setLteRssnr(_tmpLteRssnr);
        final Integer _tmpLteCqi;
        if (_cursor.isNull(_cursorIndexOfLteCqi)) {
          _tmpLteCqi = null;
        } else {
          _tmpLteCqi = _cursor.getInt(_cursorIndexOfLteCqi);
        }
        _item.setLteCqi(_tmpLteCqi);
        final Integer _tmpLteDbm;
        if (_cursor.isNull(_cursorIndexOfLteDbm)) {
          _tmpLteDbm = null;
        } else {
          _tmpLteDbm = _cursor.getInt(_cursorIndexOfLteDbm);
        }
        _item.setLteDbm(_tmpLteDbm);
        final Integer _tmpLteAsu;
        if (_cursor.isNull(_cursorIndexOfLteAsu)) {
          _tmpLteAsu = null;
        } else {
          _tmpLteAsu = _cursor.getInt(_cursorIndexOfLteAsu);
        }
        _item.setLteAsu(_tmpLteAsu);
        final Integer _tmpLteLevel;
        if (_cursor.isNull(_cursorIndexOfLteLevel)) {
          _tmpLteLevel = null;
        } else {
          _tmpLteLevel = _cursor.getInt(_cursorIndexOfLteLevel);
        }
        _item.setLteLevel(_tmpLteLevel);
        final Integer _tmpNrAsu;
        if (_cursor.isNull(_cursorIndexOfNrAsu)) {
          _tmpNrAsu = null;
        } else {
          _tmpNrAsu = _cursor.getInt(_cursorIndexOfNrAsu);
        }
        _item.setNrAsu(_tmpNrAsu);
        final Integer _tmpNrLevel;
        if (_cursor.isNull(_cursorIndexOfNrLevel)) {
          _tmpNrLevel = null;
        } else {
          _tmpNrLevel = _cursor.getInt(_cursorIndexOfNrLevel);
        }
        _item.setNrLevel(_tmpNrLevel);
        final Integer _tmpNrDbm;
        if (_cursor.isNull(_cursorIndexOfNrDbm)) {
          _tmpNrDbm = null;
        } else {
          _tmpNrDbm = _cursor.getInt(_cursorIndexOfNrDbm);
        }
        _item.setNrDbm(_tmpNrDbm);
        final Integer _tmpNrCsiRsrp;
        if (_cursor.isNull(_cursorIndexOfNrCsiRsrp)) {
          _tmpNrCsiRsrp = null;
        } else {
          _tmpNrCsiRsrp = _cursor.getInt(_cursorIndexOfNrCsiRsrp);
        }
        _item.setNrCsiRsrp(_tmpNrCsiRsrp);
        final Integer _tmpNrCsiRsrq;
        if (_cursor.isNull(_cursorIndexOfNrCsiRsrq)) {
          _tmpNrCsiRsrq = null;
        } else {
          _tmpNrCsiRsrq = _cursor.getInt(_cursorIndexOfNrCsiRsrq);
        }
        _item.setNrCsiRsrq(_tmpNrCsiRsrq);
        final Integer _tmpNrCsiSinr;
        if (_cursor.isNull(_cursorIndexOfNrCsiSinr)) {
          _tmpNrCsiSinr = null;
        } else {
          _tmpNrCsiSinr = _cursor.getInt(_cursorIndexOfNrCsiSinr);
        }
        _item.setNrCsiSinr(_tmpNrCsiSinr);
        final Integer _tmpNrSsRsrp;
        if (_cursor.isNull(_cursorIndexOfNrSsRsrp)) {
          _tmpNrSsRsrp = null;
        } else {
          _tmpNrSsRsrp = _cursor.getInt(_cursorIndexOfNrSsRsrp);
        }
        _item.setNrSsRsrp(_tmpNrSsRsrp);
        final Integer _tmpNrSsRsrq;
        if (_cursor.isNull(_cursorIndexOfNrSsRsrq)) {
          _tmpNrSsRsrq = null;
        } else {
          _tmpNrSsRsrq = _cursor.getInt(_cursorIndexOfNrSsRsrq);
        }
        _item.setNrSsRsrq(_tmpNrSsRsrq);
        final Integer _tmpNrSsSinr;
        if (_cursor.isNull(_cursorIndexOfNrSsSinr)) {
          _tmpNrSsSinr = null;
        } else {
          _tmpNrSsSinr = _cursor.getInt(_cursorIndexOfNrSsSinr);
        }
        _item.setNrSsSinr(_tmpNrSsSinr);
        final Integer _tmpGsmAsu;
        if (_cursor.isNull(_cursorIndexOfGsmAsu)) {
          _tmpGsmAsu = null;
        } else {
          _tmpGsmAsu = _cursor.getInt(_cursorIndexOfGsmAsu);
        }
        _item.setGsmAsu(_tmpGsmAsu);
        final Integer _tmpGsmLevel;
        if (_cursor.isNull(_cursorIndexOfGsmLevel)) {
          _tmpGsmLevel = null;
        } else {
          _tmpGsmLevel = _cursor.getInt(_cursorIndexOfGsmLevel);
        }
        _item.setGsmLevel(_tmpGsmLevel);
        final Integer _tmpLteSignalStrength;
        if (_cursor.isNull(_cursorIndexOfLteSignalStrength)) {
          _tmpLteSignalStrength = null;
        } else {
          _tmpLteSignalStrength = _cursor.getInt(_cursorIndexOfLteSignalStrength);
        }
        // Each signal column keeps its own null state, so a row with only LTE values leaves the
        // NR, GSM and CDMA properties null.
        _item.setLteSignalStrength(_tmpLteSignalStrength);
        final Integer _tmpGsmBitErrorRate;
        if (_cursor.isNull(_cursorIndexOfGsmBitErrorRate)) {
          _tmpGsmBitErrorRate = null;
        } else {
          _tmpGsmBitErrorRate = _cursor.getInt(_cursorIndexOfGsmBitErrorRate);
        }
        _item.setGsmBitErrorRate(_tmpGsmBitErrorRate);
        final Integer _tmpGsmDbm;
        if (_cursor.isNull(_cursorIndexOfGsmDbm)) {
          _tmpGsmDbm = null;
        } else {
          _tmpGsmDbm = _cursor.getInt(_cursorIndexOfGsmDbm);
        }
        _item.setGsmDbm(_tmpGsmDbm);
        final Integer _tmpCdmaDbm;
        if (_cursor.isNull(_cursorIndexOfCdmaDbm)) {
          _tmpCdmaDbm = null;
        } else {
          _tmpCdmaDbm = _cursor.getInt(_cursorIndexOfCdmaDbm);
        }
        _item.setCdmaDbm(_tmpCdmaDbm);
        final Integer _tmpCdmaEcio;
        if (_cursor.isNull(_cursorIndexOfCdmaEcio)) {
          _tmpCdmaEcio = null;
        } else {
          _tmpCdmaEcio = _cursor.getInt(_cursorIndexOfCdmaEcio);
        }
        _item.setCdmaEcio(_tmpCdmaEcio);
        final Integer _tmpEvdoDbm;
        if (_cursor.isNull(_cursorIndexOfEvdoDbm)) {
          _tmpEvdoDbm = null;
        } else {
          _tmpEvdoDbm = _cursor.getInt(_cursorIndexOfEvdoDbm);
        }
        _item.setEvdoDbm(_tmpEvdoDbm);
        final Integer _tmpEvdoEcio;
        if (_cursor.isNull(_cursorIndexOfEvdoEcio)) {
          _tmpEvdoEcio = null;
        } else {
          _tmpEvdoEcio = _cursor.getInt(_cursorIndexOfEvdoEcio);
        }
        _item.setEvdoEcio(_tmpEvdoEcio);
        final Integer _tmpEvdoSnr;
        if (_cursor.isNull(_cursorIndexOfEvdoSnr)) {
          _tmpEvdoSnr = null;
        } else {
          _tmpEvdoSnr = _cursor.getInt(_cursorIndexOfEvdoSnr);
        }
        _item.setEvdoSnr(_tmpEvdoSnr);
        final Integer _tmpTdScdmaRscp;
        if (_cursor.isNull(_cursorIndexOfTdScdmaRscp)) {
          _tmpTdScdmaRscp = null;
        } else {
          _tmpTdScdmaRscp = _cursor.getInt(_cursorIndexOfTdScdmaRscp);
        }
        _item.setTdScdmaRscp(_tmpTdScdmaRscp);
        final Integer _tmpGsmSignalStrength;
        if (_cursor.isNull(_cursorIndexOfGsmSignalStrength)) {
          _tmpGsmSignalStrength = null;
        } else {
          _tmpGsmSignalStrength = _cursor.getInt(_cursorIndexOfGsmSignalStrength);
        }
        _item.setGsmSignalStrength(_tmpGsmSignalStrength);
        // The stored nrState text, or null, goes to NRStateConverter.stringToNsState, so that
        // converter alone decides how missing or unknown text is mapped.
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfNrState);
        _item.setNrState(NRStateConverter.stringToNsState(_tmp_2));
        final String _tmp_4;
        // The override network type is read as text and converted back with the inverse of the
        // converter used when binding placeholder 39.
        _tmp_4 = _cursor.getString(_cursorIndexOfOverrideNetworkType);
        _item.setOverrideNetworkType(OverrideNetworkTypeConverter.stringToOverrideNetworkType(_tmp_4));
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
        // Tri-state read: NULL gives null, 0 gives false and any other integer gives true, so a
        // stored 1 reads as true, and so would a 2 even though this class never writes one.
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfIsRoaming)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfIsRoaming);
        }
        final Boolean _tmpIsRoaming;
        if (_tmp_6 == null) {
          _tmpIsRoaming = null;
        } else {
          _tmpIsRoaming = _tmp_6 != 0;
        }
        _item.setRoaming(_tmpIsRoaming);
        final Integer _tmpChannelNumber;
        if (_cursor.isNull(_cursorIndexOfChannelNumber)) {
          _tmpChannelNumber = null;
        } else {
          _tmpChannelNumber = _cursor.getInt(_cursorIndexOfChannelNumber);
        }
        _item.setChannelNumber(_tmpChannelNumber);
        // cellBandwidths comes back as the same single string that was bound.
        final String _tmpCellBandwidths;
        _tmpCellBandwidths = _cursor.getString(_cursorIndexOfCellBandwidths);
        _item.setCellBandwidths(_tmpCellBandwidths);
        // locationGpsEnabled uses the same NULL, zero or nonzero rule as isRoaming.
        final Integer _tmp_7;
        if (_cursor.isNull(_cursorIndexOfLocationGpsEnabled)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getInt(_cursorIndexOfLocationGpsEnabled);
        }
        final Boolean _tmpLocationGpsEnabled;
        if (_tmp_7 == null) {
          _tmpLocationGpsEnabled = null;
        } else {
          _tmpLocationGpsEnabled = _tmp_7 != 0;
        }
        _item.setLocationGpsEnabled(_tmpLocationGpsEnabled);
        // Doubles are read with getDouble only after a null check, since getDouble returns 0.0 for
        // NULL; a latitude of 12.5 round-trips unchanged as a REAL.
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
        final Double _tmpLocationSpeed;
        if (_cursor.isNull(_cursorIndexOfLocationSpeed)) {
          _tmpLocationSpeed = null;
        } else {
          _tmpLocationSpeed = _cursor.getDouble(_cursorIndexOfLocationSpeed);
        }
        _item.setLocationSpeed(_tmpLocationSpeed);
        final Double _tmpLocationAccuracy;
        if (_cursor.isNull(_cursorIndexOfLocationAccuracy)) {
          _tmpLocationAccuracy = null;
        } else {
          _tmpLocationAccuracy = _cursor.getDouble(_cursorIndexOfLocationAccuracy);
        }
        _item.setLocationAccuracy(_tmpLocationAccuracy);
        // The location provider text, possibly null, goes to textToQSLocationProvider, which
        // decides how null or unrecognised text is handled.
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfLocationProvider);
        _item.setLocationProvider(QSLocationConverter.textToQSLocationProvider(_tmp_8));
        final String _tmp_10;
        // The networkTechno column is restored with NetworkTypeConverter.stringToNetworkTechno,
        // matching the converter used when binding placeholder 51.
        _tmp_10 = _cursor.getString(_cursorIndexOfNetworkTechno);
        _item.setNetworkTechno(NetworkTypeConverter.stringToNetworkTechno(_tmp_10));
        final String _tmp_12;
        // The networkType column is restored with NetworkFamilyConverter.stringToNetworkFamily,
        // matching placeholder 52.
        _tmp_12 = _cursor.getString(_cursorIndexOfNetworkType);
        _item.setNetworkType(NetworkFamilyConverter.stringToNetworkFamily(_tmp_12));
        final Integer _tmpNetworkTechnoEnum;
        if (_cursor.isNull(_cursorIndexOfNetworkTechnoEnum)) {
          _tmpNetworkTechnoEnum = null;
        } else {
          _tmpNetworkTechnoEnum = _cursor.getInt(_cursorIndexOfNetworkTechnoEnum);
        }
        _item.setNetworkTechnoEnum(_tmpNetworkTechnoEnum);
        final Integer _tmpNetworkTypeEnum;
        if (_cursor.isNull(_cursorIndexOfNetworkTypeEnum)) {
          _tmpNetworkTypeEnum = null;
        } else {
          _tmpNetworkTypeEnum = _cursor.getInt(_cursorIndexOfNetworkTypeEnum);
        }
        _item.setNetworkTypeEnum(_tmpNetworkTypeEnum);
        // Traffic counters are read with getLong into Long properties, keeping values above the
        // int range intact.
        final Long _tmpNetworkGlobalDLTraffic;
        if (_cursor.isNull(_cursorIndexOfNetworkGlobalDLTraffic)) {
          _tmpNetworkGlobalDLTraffic = null;
        } else {
          _tmpNetworkGlobalDLTraffic = _cursor.getLong(_cursorIndexOfNetworkGlobalDLTraffic);
        }
        _item.setNetworkGlobalDLTraffic(_tmpNetworkGlobalDLTraffic);
        final Long _tmpNetworkGlobalULTraffic;
        if (_cursor.isNull(_cursorIndexOfNetworkGlobalULTraffic)) {
          _tmpNetworkGlobalULTraffic = null;
        } else {
          _tmpNetworkGlobalULTraffic = _cursor.getLong(_cursorIndexOfNetworkGlobalULTraffic);
        }
        _item.setNetworkGlobalULTraffic(_tmpNetworkGlobalULTraffic);
        final Long _tmpTestTraffic;
        if (_cursor.isNull(_cursorIndexOfTestTraffic)) {
          _tmpTestTraffic = null;
        } else {
          _tmpTestTraffic = _cursor.getLong(_cursorIndexOfTestTraffic);
        }
        _item.setTestTraffic(_tmpTestTraffic);
        final String _tmpNetworkInternalIP;
        _tmpNetworkInternalIP = _cursor.getString(_cursorIndexOfNetworkInternalIP);
        _item.setNetworkInternalIP(_tmpNetworkInternalIP);
        // networkIsConnected and networkIsAvailable each decode NULL to null and otherwise compare
        // against 0.
        final Integer _tmp_14;
        if (_cursor.isNull(_cursorIndexOfNetworkIsConnected)) {
          _tmp_14 = null;
        } else {
          _tmp_14 = _cursor.getInt(_cursorIndexOfNetworkIsConnected);
        }
        final Boolean _tmpNetworkIsConnected;
        if (_tmp_14 == null) {
          _tmpNetworkIsConnected = null;
        } else {
          _tmpNetworkIsConnected = _tmp_14 != 0;
        }
        _item.setNetworkIsConnected(_tmpNetworkIsConnected);
        final Integer _tmp_15;
        if (_cursor.isNull(_cursorIndexOfNetworkIsAvailable)) {
          _tmp_15 = null;
        } else {
          _tmp_15 = _cursor.getInt(_cursorIndexOfNetworkIsAvailable);
        }
        final Boolean _tmpNetworkIsAvailable;
        if (_tmp_15 == null) {
          _tmpNetworkIsAvailable = null;
        } else {
          _tmpNetworkIsAvailable = _tmp_15 != 0;
        }
        _item.setNetworkIsAvailable(_tmpNetworkIsAvailable);
        // The network state text goes to stringToNetworkInfoState, the inverse of the converter
        // used for placeholder 61.
        final String _tmp_16;
        _tmp_16 = _cursor.getString(_cursorIndexOfNetworkState);
        _item.setNetworkState(NetworkInfoStateConverter.stringToNetworkInfoState(_tmp_16));
        final Integer _tmp_18;
        if (_cursor.isNull(_cursorIndexOfNetworkIsRoaming)) {
          _tmp_18 = null;
        } else {
          _tmp_18 = _cursor.getInt(_cursorIndexOfNetworkIsRoaming);
        }
        final Boolean _tmpNetworkIsRoaming;
        if (_tmp_18 == null) {
          _tmpNetworkIsRoaming = null;
        } else {
          _tmpNetworkIsRoaming = _tmp_18 != 0;
        }
        _item.setNetworkIsRoaming(_tmpNetworkIsRoaming);
        // wifiEnabled is read into a primitive boolean with no isNull check. getInt yields 0 for
        // NULL, so a NULL here becomes false, and any nonzero value becomes true.
        final boolean _tmpWifiEnabled;
        final int _tmp_19;
        _tmp_19 = _cursor.getInt(_cursorIndexOfWifiEnabled);
        _tmpWifiEnabled = _tmp_19 != 0;
        _item.setWifiEnabled(_tmpWifiEnabled);
        // Wi-Fi text fields such as the SSID come back as stored, or null when the column is NULL.
        final String _tmpWifiSSID;
        _tmpWifiSSID = _cursor.getString(_cursorIndexOfWifiSSID);
        _item.setWifiSSID(_tmpWifiSSID);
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
        // wifiHiddenSsid is decoded with the tri-state rule, so null stays null.
        final Integer _tmp_20;
        if (_cursor.isNull(_cursorIndexOfWifiHiddenSsid)) {
          _tmp_20 = null;
        } else {
          _tmp_20 = _cursor.getInt(_cursorIndexOfWifiHiddenSsid);
        }
        final Boolean _tmpWifiHiddenSsid;
        if (_tmp_20 == null) {
          _tmpWifiHiddenSsid = null;
        } else {
          _tmpWifiHiddenSsid = _tmp_20 != 0;
        }
        _item.setWifiHiddenSsid(_tmpWifiHiddenSsid);
        final Integer _tmpWifiNetworkId;
        if (_cursor.isNull(_cursorIndexOfWifiNetworkId)) {
          _tmpWifiNetworkId = null;
        } else {
          _tmpWifiNetworkId = _cursor.getInt(_cursorIndexOfWifiNetworkId);
        }
        _item.setWifiNetworkId(_tmpWifiNetworkId);
        // The security key and venue name are restored as stored text.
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
        final Integer _tmpWifiBandWidth;
        if (_cursor.isNull(_cursorIndexOfWifiBandWidth)) {
          _tmpWifiBandWidth = null;
        } else {
          _tmpWifiBandWidth = _cursor.getInt(_cursorIndexOfWifiBandWidth);
        }
        _item.setWifiBandWidth(_tmpWifiBandWidth);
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
        // cellular_arfcn is read by the index found under that column name and passed to setArfcn.
        final Integer _tmpArfcn;
        if (_cursor.isNull(_cursorIndexOfArfcn)) {
          _tmpArfcn = null;
        } else {
          _tmpArfcn = _cursor.getInt(_cursorIndexOfArfcn);
        }
        _item.setArfcn(_tmpArfcn);
        final Integer _tmpPci;
        if (_cursor.isNull(_cursorIndexOfPci)) {
          _tmpPci = null;
        } else {
          _tmpPci = _cursor.getInt(_cursorIndexOfPci);
        }
        _item.setPci(_tmpPci);
        // cellular_bands is text and restored as one string through setBands.
        final String _tmpBands;
        _tmpBands = _cursor.getString(_cursorIndexOfBands);
        _item.setBands(_tmpBands);
        final Integer _tmpBandWidth;
        if (_cursor.isNull(_cursorIndexOfBandWidth)) {
          _tmpBandWidth = null;
        } else {
          _tmpBandWidth = _cursor.getInt(_cursorIndexOfBandWidth);
        }
        _item.setBandWidth(_tmpBandWidth);
        final String _tmpStreamingState;
        _tmpStreamingState = _cursor.getString(_cursorIndexOfStreamingState);
        _item.setStreamingState(_tmpStreamingState);
        final String _tmpStreamingQuality;
        _tmpStreamingQuality = _cursor.getString(_cursorIndexOfStreamingQuality);
        _item.setStreamingQuality(_tmpStreamingQuality);
        // Every row here matched id_test = idTest, so this value is non-null for each returned
        // trace.
        final Long _tmpIdTest;
        if (_cursor.isNull(_cursorIndexOfIdTest)) {
          _tmpIdTest = null;
        } else {
          _tmpIdTest = _cursor.getLong(_cursorIndexOfIdTest);
        }
        _item.setIdTest(_tmpIdTest);
        // Items are appended in cursor order, so the list keeps the query's ascending date order.
        _result.add(_item);
      }
      // Returning inside try still runs finally, so the cursor is closed and the statement
      // released before the caller receives the list.
      return _result;
    } finally {
      // Every row was already copied into a QSTrace, so nothing in the returned list depends on
      // the cursor after it is closed.
      _cursor.close();
      // release returns the query object to RoomSQLiteQuery's pool after the cursor is no longer
      // in use.
      _statement.release();
    }
  }
}
