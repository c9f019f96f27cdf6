/*
 * Writes, updates and reads rows of the QSMonitoringLog table through Room, turning
 * QSMonitoringLog entities into SQL parameters and back. The constructor builds an insertion
 * adapter and an update adapter that bind the same 46 columns in the same order; the update
 * adapter binds the id once more for its WHERE clause. insert and update each run their adapter
 * inside a transaction on the shared RoomDatabase, while the three queries read only rows whose
 * sent column is 0, either as full entities for one session ordered by date or as counts. Dates
 * and enum-like fields pass through converter classes in both directions, and nullable Booleans
 * are stored as 1, 0 or NULL.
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

import melnenix.Database.room.Converters.BatteryPluggedSourceConverter;
import melnenix.Database.room.Converters.BatteryStatusConverter;
import melnenix.Database.room.Converters.DateConverter;
import melnenix.Database.room.Converters.NetworkFamilyConverter;
import melnenix.Database.room.Converters.NetworkInfoStateConverter;
import melnenix.Database.room.Converters.NetworkTypeConverter;
import melnenix.Database.room.Converters.QSLocationConverter;
import melnenix.Database.room.Converters.QSMonitoringLogTypeConverter;
import melnenix.Database.room.Entities.QSMonitoringLog;

@SuppressWarnings("unchecked")
public final class QSMonitoringLogDao_Impl implements QSMonitoringLogDao {
  /**
   * Database that every adapter and query in this class runs on; insert and update open and close
   * their transactions on it, and the queries acquire cursors from it.
   */
  private final RoomDatabase __db;

  /**
   * Binds all 46 columns of one entity into the INSERT statement built by createQuery; used only
   * by insert.
   */
  private final EntityInsertionAdapter<QSMonitoringLog> __insertionAdapterOfQSMonitoringLog;

  /**
   * Binds 47 parameters into the UPDATE statement: the 46 column values in insert order, then the
   * id again for the WHERE clause; used only by update.
   */
  private final EntityDeletionOrUpdateAdapter<QSMonitoringLog> __updateAdapterOfQSMonitoringLog;

  /**
   * Both adapters are created once here with the same database and reused by every insert and
   * update call, so the column order in their SQL and their bind indexes must stay in step.
   */
  public QSMonitoringLogDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQSMonitoringLog = new EntityInsertionAdapter<QSMonitoringLog>(__db) {
      @Override
      public String createQuery() {
        // Column list and placeholders are positional: the Nth column here is filled by bind index
        // N below, so adding or moving a column means changing this string, the placeholder count
        // and every bind index after it. OR ABORT makes a constraint conflict abort this statement
        // with an exception instead of replacing or skipping the row.
        return "INSERT OR ABORT INTO `QSMonitoringLog`(`id`,`date`,`eventName`,`type`,`cellularCid`,`cellularLac`,`cellularMccmnc`,`signalDbm`,`signalQuality`,`lteRsrp`,`lteRsrq`,`lteRssnr`,`lteCqi`,`locationGpsEnabled`,`locationLatitude`,`locationLongitude`,`locationSpeed`,`locationAccuracy`,`locationProvider`,`networkTechno`,`networkType`,`networkTechnoEnum`,`networkTypeEnum`,`cellularDLTraffic`,`cellularULTraffic`,`wifiDLTraffic`,`wifiULTraffic`,`deltaDLCellularTraffic`,`deltaULCellularTraffic`,`deltaDLWifiTraffic`,`deltaULWifiTraffic`,`networkInternalIP`,`sent`,`networkIsConnected`,`networkIsAvailable`,`networkState`,`networkIsRoaming`,`wifiEnabled`,`wifiSSID`,`wifiBSSID`,`wifiRssi`,`batteryLevel`,`batteryStatus`,`batteryPluggedSource`,`isFromTimer`,`id_monitoring_session`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QSMonitoringLog value) {
        // A null id is bound as NULL rather than 0, leaving the value of the id column to the
        // table definition.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }

        final Long _tmp;
        // The Date is turned into a Long before binding; when the converter yields null, index 2
        // gets NULL instead of a number.
        _tmp = DateConverter.dateToLong(value.getDate());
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
        final String _tmp_1;
        // The log type is stored as the converter's string form; a null result from the converter
        // becomes NULL in the type column.
        _tmp_1 = QSMonitoringLogTypeConverter.qsMonitoringLogTypeToString(value.getType());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
        // Numeric wrappers such as the cell id and LAC are bound as integers only when present, so
        // a missing reading stays distinguishable from a reading of 0.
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
          // Integer readings from here through index 13 are widened to long by bindLong; SQLite
          // stores them as INTEGER either way.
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
        final Integer _tmp_2;
        // Nullable Boolean is mapped to three states before binding: null gives NULL, true gives 1
        // and false gives 0, which is the form the read path decodes back with a nonzero test.
        if (value.getLocationGpsEnabled() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.getLocationGpsEnabled() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_2);
        }
        if (value.getLocationLatitude() == null) {
          stmt.bindNull(15);
        } else {
          // Location values from index 15 to 18 are bound as REAL and are read back with
          // getDouble, so they round-trip as doubles.
          stmt.bindDouble(15, value.getLocationLatitude());
        }
        if (value.getLocationLongitude() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindDouble(16, value.getLocationLongitude());
        }
        if (value.getLocationSpeed() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindDouble(17, value.getLocationSpeed());
        }
        if (value.getLocationAccuracy() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindDouble(18, value.getLocationAccuracy());
        }
        final String _tmp_3;
        // Location provider, network techno and network family are each stored as the text their
        // converter produces; any null from a converter becomes NULL in its column.
        _tmp_3 = QSLocationConverter.qsLocationToString(value.getLocationProvider());
        if (_tmp_3 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = NetworkTypeConverter.networkTechnoToString(value.getNetworkTechno());
        if (_tmp_4 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, _tmp_4);
        }
        final String _tmp_5;
        _tmp_5 = NetworkFamilyConverter.networkFamilyToString(value.getNetworkType());
        if (_tmp_5 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, _tmp_5);
        }
        // The two enum-named columns at 22 and 23 hold plain Integers, not converter text, and are
        // bound directly as integers.
        if (value.getNetworkTechnoEnum() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.getNetworkTechnoEnum());
        }
        if (value.getNetworkTypeEnum() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, value.getNetworkTypeEnum());
        }
        // Traffic totals and the delta columns from 24 to 31 are Long wrappers bound as integers,
        // each with its own NULL branch.
        if (value.getCellularDLTraffic() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, value.getCellularDLTraffic());
        }
        if (value.getCellularULTraffic() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, value.getCellularULTraffic());
        }
        if (value.getWifiDLTraffic() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, value.getWifiDLTraffic());
        }
        if (value.getWifiULTraffic() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, value.getWifiULTraffic());
        }
        if (value.getDeltaDLCellularTraffic() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindLong(28, value.getDeltaDLCellularTraffic());
        }
        if (value.getDeltaULCellularTraffic() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindLong(29, value.getDeltaULCellularTraffic());
        }
        if (value.getDeltaDLWifiTraffic() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindLong(30, value.getDeltaDLWifiTraffic());
        }
        if (value.getDeltaULWifiTraffic() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindLong(31, value.getDeltaULWifiTraffic());
        }
        if (value.getNetworkInternalIP() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getNetworkInternalIP());
        }
        final Integer _tmp_6;
        // The sent flag uses the same null/1/0 encoding; the read queries filter on sent = 0, so
        // only rows stored with false are later returned or counted, and rows stored with NULL are
        // left out too.
        if (value.getSent() == null) {
          _tmp_6 = null;
        } else {
          _tmp_6 = value.getSent() ? 1 : 0;
        }
        if (_tmp_6 == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindLong(33, _tmp_6);
        }
        final Integer _tmp_7;
        if (value.getNetworkIsConnected() == null) {
          _tmp_7 = null;
        } else {
          _tmp_7 = value.getNetworkIsConnected() ? 1 : 0;
        }
        if (_tmp_7 == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindLong(34, _tmp_7);
        }
        final Integer _tmp_8;
        if (value.getNetworkIsAvailable() == null) {
          _tmp_8 = null;
        } else {
          _tmp_8 = value.getNetworkIsAvailable() ? 1 : 0;
        }
        if (_tmp_8 == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindLong(35, _tmp_8);
        }
        final String _tmp_9;
        // Network state is stored as converter text, nullable like the other converted fields.
        _tmp_9 = NetworkInfoStateConverter.networkInfoStateToString(value.getNetworkState());
        if (_tmp_9 == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, _tmp_9);
        }
        final Integer _tmp_10;
        if (value.getNetworkIsRoaming() == null) {
          _tmp_10 = null;
        } else {
          _tmp_10 = value.getNetworkIsRoaming() ? 1 : 0;
        }
        if (_tmp_10 == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindLong(37, _tmp_10);
        }
        final Integer _tmp_11;
        if (value.getWifiEnabled() == null) {
          _tmp_11 = null;
        } else {
          _tmp_11 = value.getWifiEnabled() ? 1 : 0;
        }
        if (_tmp_11 == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindLong(38, _tmp_11);
        }
        if (value.getWifiSSID() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getWifiSSID());
        }
        if (value.getWifiBSSID() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getWifiBSSID());
        }
        if (value.getWifiRssi() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindLong(41, value.getWifiRssi());
        }
        // Battery level has no null branch: the getter's value is always bound as REAL at index
        // 42, and the read path fetches it with getFloat.
        stmt.bindDouble(42, value.getBatteryLevel());
        final String _tmp_12;
        _tmp_12 = BatteryStatusConverter.batteryStatusToString(value.getBatteryStatus());
        if (_tmp_12 == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, _tmp_12);
        }
        final String _tmp_13;
        // The plugged source goes through its own converter; null output binds NULL at index 44.
        _tmp_13 = BatteryPluggedSourceConverter.batteryPluggedSourceToString(value.getBatteryPluggedSource());
        if (_tmp_13 == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, _tmp_13);
        }
        // isFromTimer is a primitive boolean here, so index 45 always gets 1 or 0 and never NULL.
        stmt.bindLong(45, value.isFromTimer() ? 1 : 0);
        // The session id at index 46 is what getAllMonitoringLogsFromIdMonitoringSession and the
        // per-session count filter on.
        if (value.getIdMonitoringSession() == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindLong(46, value.getIdMonitoringSession());
        }
      }
    };
    // The UPDATE variant rewrites every column of the row whose id matches the entity's id.
    this.__updateAdapterOfQSMonitoringLog = new EntityDeletionOrUpdateAdapter<QSMonitoringLog>(__db) {
      @Override
      public String createQuery() {
        // Parameters 1 to 46 set the columns in the same order as the insert statement; parameter
        // 47 picks the row. If no row has that id, nothing is changed and no error is raised.
        return "UPDATE OR ABORT `QSMonitoringLog` SET `id` = ?,`date` = ?,`eventName` = ?,`type` = ?,`cellularCid` = ?,`cellularLac` = ?,`cellularMccmnc` = ?,`signalDbm` = ?,`signalQuality` = ?,`lteRsrp` = ?,`lteRsrq` = ?,`lteRssnr` = ?,`lteCqi` = ?,`locationGpsEnabled` = ?,`locationLatitude` = ?,`locationLongitude` = ?,`locationSpeed` = ?,`locationAccuracy` = ?,`locationProvider` = ?,`networkTechno` = ?,`networkType` = ?,`networkTechnoEnum` = ?,`networkTypeEnum` = ?,`cellularDLTraffic` = ?,`cellularULTraffic` = ?,`wifiDLTraffic` = ?,`wifiULTraffic` = ?,`deltaDLCellularTraffic` = ?,`deltaULCellularTraffic` = ?,`deltaDLWifiTraffic` = ?,`deltaULWifiTraffic` = ?,`networkInternalIP` = ?,`sent` = ?,`networkIsConnected` = ?,`networkIsAvailable` = ?,`networkState` = ?,`networkIsRoaming` = ?,`wifiEnabled` = ?,`wifiSSID` = ?,`wifiBSSID` = ?,`wifiRssi` = ?,`batteryLevel` = ?,`batteryStatus` = ?,`batteryPluggedSource` = ?,`isFromTimer` = ?,`id_monitoring_session` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QSMonitoringLog value) {
        // The id is bound both as a SET value here and as the WHERE key at index 47; since both
        // come from the same getter, the row keeps its id.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }

        final Long _tmp;
        _tmp = DateConverter.dateToLong(value.getDate());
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
        final String _tmp_1;
        _tmp_1 = QSMonitoringLogTypeConverter.qsMonitoringLogTypeToString(value.getType());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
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
        final Integer _tmp_2;
        if (value.getLocationGpsEnabled() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.getLocationGpsEnabled() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_2);
        }
        if (value.getLocationLatitude() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindDouble(15, value.getLocationLatitude());
        }
        if (value.getLocationLongitude() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindDouble(16, value.getLocationLongitude());
        }
        if (value.getLocationSpeed() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindDouble(17, value.getLocationSpeed());
        }
        if (value.getLocationAccuracy() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindDouble(18, value.getLocationAccuracy());
        }
        final String _tmp_3;
        _tmp_3 = QSLocationConverter.qsLocationToString(value.getLocationProvider());
        if (_tmp_3 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = NetworkTypeConverter.networkTechnoToString(value.getNetworkTechno());
        if (_tmp_4 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, _tmp_4);
        }
        final String _tmp_5;
        _tmp_5 = NetworkFamilyConverter.networkFamilyToString(value.getNetworkType());
        if (_tmp_5 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, _tmp_5);
        }
        if (value.getNetworkTechnoEnum() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.getNetworkTechnoEnum());
        }
        if (value.getNetworkTypeEnum() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, value.getNetworkTypeEnum());
        }
        if (value.getCellularDLTraffic() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, value.getCellularDLTraffic());
        }
        if (value.getCellularULTraffic() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, value.getCellularULTraffic());
        }
        if (value.getWifiDLTraffic() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, value.getWifiDLTraffic());
        }
        if (value.getWifiULTraffic() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, value.getWifiULTraffic());
        }
        if (value.getDeltaDLCellularTraffic() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindLong(28, value.getDeltaDLCellularTraffic());
        }
        if (value.getDeltaULCellularTraffic() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindLong(29, value.getDeltaULCellularTraffic());
        }
        if (value.getDeltaDLWifiTraffic() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindLong(30, value.getDeltaDLWifiTraffic());
        }
        if (value.getDeltaULWifiTraffic() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindLong(31, value.getDeltaULWifiTraffic());
        }
        if (value.getNetworkInternalIP() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getNetworkInternalIP());
        }
        final Integer _tmp_6;
        if (value.getSent() == null) {
          _tmp_6 = null;
        } else {
          _tmp_6 = value.getSent() ? 1 : 0;
        }
        if (_tmp_6 == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindLong(33, _tmp_6);
        }
        final Integer _tmp_7;
        if (value.getNetworkIsConnected() == null) {
          _tmp_7 = null;
        } else {
          _tmp_7 = value.getNetworkIsConnected() ? 1 : 0;
        }
        if (_tmp_7 == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindLong(34, _tmp_7);
        }
        final Integer _tmp_8;
        if (value.getNetworkIsAvailable() == null) {
          _tmp_8 = null;
        } else {
          _tmp_8 = value.getNetworkIsAvailable() ? 1 : 0;
        }
        if (_tmp_8 == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindLong(35, _tmp_8);
        }
        final String _tmp_9;
        _tmp_9 = NetworkInfoStateConverter.networkInfoStateToString(value.getNetworkState());
        if (_tmp_9 == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, _tmp_9);
        }
        final Integer _tmp_10;
        if (value.getNetworkIsRoaming() == null) {
          _tmp_10 = null;
        } else {
          _tmp_10 = value.getNetworkIsRoaming() ? 1 : 0;
        }
        if (_tmp_10 == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindLong(37, _tmp_10);
        }
        final Integer _tmp_11;
        if (value.getWifiEnabled() == null) {
          _tmp_11 = null;
        } else {
          _tmp_11 = value.getWifiEnabled() ? 1 : 0;
        }
        if (_tmp_11 == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindLong(38, _tmp_11);
        }
        if (value.getWifiSSID() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getWifiSSID());
        }
        if (value.getWifiBSSID() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getWifiBSSID());
        }
        if (value.getWifiRssi() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindLong(41, value.getWifiRssi());
        }
        // Same unconditional REAL binding for battery level as in the insert adapter.
        stmt.bindDouble(42, value.getBatteryLevel());
        final String _tmp_12;
        _tmp_12 = BatteryStatusConverter.batteryStatusToString(value.getBatteryStatus());
        if (_tmp_12 == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, _tmp_12);
        }
        final String _tmp_13;
        _tmp_13 = BatteryPluggedSourceConverter.batteryPluggedSourceToString(value.getBatteryPluggedSource());
        if (_tmp_13 == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, _tmp_13);
        }
        // isFromTimer is again written as 1 or 0 with no NULL case.
        stmt.bindLong(45, value.isFromTimer() ? 1 : 0);
        if (value.getIdMonitoringSession() == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindLong(46, value.getIdMonitoringSession());
        }
        // The WHERE key comes from the same getId call; with a null id the clause becomes id =
        // NULL, which is never true in SQL, so no row is updated and update returns 0.
        if (value.getId() == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindLong(47, value.getId());
        }
      }
    };
  }

  /**
   * Inserts one entity and returns the row id reported by the insertion adapter. The transaction
   * is marked successful only after the insert returns; if the adapter throws, for example on an
   * OR ABORT conflict, the finally block ends the transaction without that mark and the write is
   * rolled back.
   */
  @Override
  public long insert(final QSMonitoringLog log) {
    // The transaction must begin before the adapter call so that the insert is committed or undone
    // as one unit by endTransaction.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfQSMonitoringLog.insertAndReturnId(log);
      // Reached only when insertAndReturnId did not throw; without this call endTransaction would
      // roll the insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on success and failure alike, committing when marked successful and rolling back
      // otherwise, so no transaction is left open on the database.
      __db.endTransaction();
    }
  }

  /**
   * Updates the row matching the entity's id and returns the count the adapter reports, 0 when no
   * row matched. It uses the same begin, mark, end order as insert, so a failing update leaves the
   * table unchanged.
   */
  @Override
  public int update(final QSMonitoringLog log) {
    __db.beginTransaction();
    try {
      int _total = __updateAdapterOfQSMonitoringLog.handle(log);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns every unsent row of one session as a fully populated entity, oldest date first. An
   * empty result gives an empty list, never null.
   */
  @Override
  public List<QSMonitoringLog> getAllMonitoringLogsFromIdMonitoringSession(long idSession) {
    // sent = 0 excludes rows where sent is 1 and also rows where sent is NULL, because a NULL
    // comparison is never true. Dates are stored as the Long from DateConverter, so ordering is
    // numeric; in SQLite's ascending order a NULL date comes before every non-null one.
    final String _sql = "SELECT * from QSMonitoringLog WHERE id_monitoring_session = ? AND sent = 0 ORDER BY date ASC";
    // The statement is taken from Room's query pool with room for one argument and must be
    // released after use, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Argument indexes start at 1; the session id fills the only placeholder.
    _statement.bindLong(_argIndex, idSession);
    // The read runs without an explicit transaction, unlike insert and update.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are resolved by name once, before the loop, and reused for every row;
      // getColumnIndexOrThrow throws if a column is missing from the result, so renaming a column
      // in the table breaks this query at this point rather than silently misreading data.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfEventName = _cursor.getColumnIndexOrThrow("eventName");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfCellularCid = _cursor.getColumnIndexOrThrow("cellularCid");
      final int _cursorIndexOfCellularLac = _cursor.getColumnIndexOrThrow("cellularLac");
      final int _cursorIndexOfCellularMccmnc = _cursor.getColumnIndexOrThrow("cellularMccmnc");
      final int _cursorIndexOfSignalDbm = _cursor.getColumnIndexOrThrow("signalDbm");
      final int _cursorIndexOfSignalQuality = _cursor.getColumnIndexOrThrow("signalQuality");
      final int _cursorIndexOfLteRsrp = _cursor.getColumnIndexOrThrow("lteRsrp");
      final int _cursorIndexOfLteRsrq = _cursor.getColumnIndexOrThrow("lteRsrq");
      final int _cursorIndexOfLteRssnr = _cursor.getColumnIndexOrThrow("lteRssnr");
      final int _cursorIndexOfLteCqi = _cursor.getColumnIndexOrThrow("lteCqi");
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
      final int _cursorIndexOfCellularDLTraffic = _cursor.getColumnIndexOrThrow("cellularDLTraffic");
      final int _cursorIndexOfCellularULTraffic = _cursor.getColumnIndexOrThrow("cellularULTraffic");
      final int _cursorIndexOfWifiDLTraffic = _cursor.getColumnIndexOrThrow("wifiDLTraffic");
      final int _cursorIndexOfWifiULTraffic = _cursor.getColumnIndexOrThrow("wifiULTraffic");
      final int _cursorIndexOfDeltaDLCellularTraffic = _cursor.getColumnIndexOrThrow("deltaDLCellularTraffic");
      final int _cursorIndexOfDeltaULCellularTraffic = _cursor.getColumnIndexOrThrow("deltaULCellularTraffic");
      final int _cursorIndexOfDeltaDLWifiTraffic = _cursor.getColumnIndexOrThrow("deltaDLWifiTraffic");
      final int _cursorIndexOfDeltaULWifiTraffic = _cursor.getColumnIndexOrThrow("deltaULWifiTraffic");
      final int _cursorIndexOfNetworkInternalIP = _cursor.getColumnIndexOrThrow("networkInternalIP");
      final int _cursorIndexOfSent = _cursor.getColumnIndexOrThrow("sent");
      final int _cursorIndexOfNetworkIsConnected = _cursor.getColumnIndexOrThrow("networkIsConnected");
      final int _cursorIndexOfNetworkIsAvailable = _cursor.getColumnIndexOrThrow("networkIsAvailable");
      final int _cursorIndexOfNetworkState = _cursor.getColumnIndexOrThrow("networkState");
      final int _cursorIndexOfNetworkIsRoaming = _cursor.getColumnIndexOrThrow("networkIsRoaming");
      final int _cursorIndexOfWifiEnabled = _cursor.getColumnIndexOrThrow("wifiEnabled");
      final int _cursorIndexOfWifiSSID = _cursor.getColumnIndexOrThrow("wifiSSID");
      final int _cursorIndexOfWifiBSSID = _cursor.getColumnIndexOrThrow("wifiBSSID");
      final int _cursorIndexOfWifiRssi = _cursor.getColumnIndexOrThrow("wifiRssi");
      final int _cursorIndexOfBatteryLevel = _cursor.getColumnIndexOrThrow("batteryLevel");
      final int _cursorIndexOfBatteryStatus = _cursor.getColumnIndexOrThrow("batteryStatus");
      final int _cursorIndexOfBatteryPluggedSource = _cursor.getColumnIndexOrThrow("batteryPluggedSource");
      final int _cursorIndexOfIsFromTimer = _cursor.getColumnIndexOrThrow("isFromTimer");
      final int _cursorIndexOfIdMonitoringSession = _cursor.getColumnIndexOrThrow("id_monitoring_session");
      // The list is sized to the cursor's row count up front so it does not grow while rows are
      // added.
      final List<QSMonitoringLog> _result = new ArrayList<QSMonitoringLog>(_cursor.getCount());
      // Each iteration builds a fresh entity and sets every field from the current row.
      while(_cursor.moveToNext()) {
        final QSMonitoringLog _item;
        _item = new QSMonitoringLog();
        final Long _tmpId;
        // Nullable numeric columns are checked with isNull before reading so a NULL stays null in
        // the entity instead of being read as a number.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDate);
        }
        // The converter receives null when the date column is NULL and decides what Date, if any,
        // to produce.
        _item.setDate(DateConverter.longToDate(_tmp));
        // String columns are passed to the setters straight from getString without an isNull
        // check.
        _item.setEventName(_cursor.getString(_cursorIndexOfEventName));
        // Type text written by qsMonitoringLogTypeToString is turned back into the entity's type
        // by the reverse converter.
        _item.setType(QSMonitoringLogTypeConverter.textToQSMonitoringLogType(_cursor.getString(_cursorIndexOfType)));
        final Long _tmpCellularCid;
        if (_cursor.isNull(_cursorIndexOfCellularCid)) {
          _tmpCellularCid = null;
        } else {
          _tmpCellularCid = _cursor.getLong(_cursorIndexOfCellularCid);
        }
        _item.setCellularCid(_tmpCellularCid);
        final Long _tmpCellularLac;
        if (_cursor.isNull(_cursorIndexOfCellularLac)) {
          _tmpCellularLac = null;
        } else {
          _tmpCellularLac = _cursor.getLong(_cursorIndexOfCellularLac);
        }
        _item.setCellularLac(_tmpCellularLac);
        _item.setCellularMccmnc(_cursor.getString(_cursorIndexOfCellularMccmnc));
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
        final Boolean _tmpLocationGpsEnabled;
        final Integer _tmp_1;
        // Booleans are decoded in two steps: NULL stays null, and any other integer becomes true
        // when nonzero. For example 1 gives true, 0 gives false and 2 gives true.
        if (_cursor.isNull(_cursorIndexOfLocationGpsEnabled)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfLocationGpsEnabled);
        }
        if (_tmp_1 == null) {
          _tmpLocationGpsEnabled = null;
        } else {
          _tmpLocationGpsEnabled = _tmp_1 != 0;
        }
        _item.setLocationGpsEnabled(_tmpLocationGpsEnabled);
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
        // The three converter-backed text columns are decoded with the reverse functions of those
        // used in bind.
        _item.setLocationProvider(QSLocationConverter.textToQSLocationProvider(_cursor.getString(_cursorIndexOfLocationProvider)));
        _item.setNetworkTechno(NetworkTypeConverter.stringToNetworkTechno(_cursor.getString(_cursorIndexOfNetworkTechno)));
        _item.setNetworkType(NetworkFamilyConverter.stringToNetworkFamily(_cursor.getString(_cursorIndexOfNetworkType)));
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
        final Long _tmpCellularDLTraffic;
        if (_cursor.isNull(_cursorIndexOfCellularDLTraffic)) {
          _tmpCellularDLTraffic = null;
        } else {
          _tmpCellularDLTraffic = _cursor.getLong(_cursorIndexOfCellularDLTraffic);
        }
        _item.setCellularDLTraffic(_tmpCellularDLTraffic);
        final Long _tmpCellularULTraffic;
        if (_cursor.isNull(_cursorIndexOfCellularULTraffic)) {
          _tmpCellularULTraffic = null;
        } else {
          _tmpCellularULTraffic = _cursor.getLong(_cursorIndexOfCellularULTraffic);
        }
        _item.setCellularULTraffic(_tmpCellularULTraffic);
        final Long _tmpWifiDLTraffic;
        if (_cursor.isNull(_cursorIndexOfWifiDLTraffic)) {
          _tmpWifiDLTraffic = null;
        } else {
          _tmpWifiDLTraffic = _cursor.getLong(_cursorIndexOfWifiDLTraffic);
        }
        _item.setWifiDLTraffic(_tmpWifiDLTraffic);
        final Long _tmpWifiULTraffic;
        if (_cursor.isNull(_cursorIndexOfWifiULTraffic)) {
          _tmpWifiULTraffic = null;
        } else {
          _tmpWifiULTraffic = _cursor.getLong(_cursorIndexOfWifiULTraffic);
        }
        _item.setWifiULTraffic(_tmpWifiULTraffic);
        final Long _tmpDeltaDLCellularTraffic;
        if (_cursor.isNull(_cursorIndexOfDeltaDLCellularTraffic)) {
          _tmpDeltaDLCellularTraffic = null;
        } else {
          _tmpDeltaDLCellularTraffic = _cursor.getLong(_cursorIndexOfDeltaDLCellularTraffic);
        }
        _item.setDeltaDLCellularTraffic(_tmpDeltaDLCellularTraffic);
        final Long _tmpDeltaULCellularTraffic;
        if (_cursor.isNull(_cursorIndexOfDeltaULCellularTraffic)) {
          _tmpDeltaULCellularTraffic = null;
        } else {
          _tmpDeltaULCellularTraffic = _cursor.getLong(_cursorIndexOfDeltaULCellularTraffic);
        }
        _item.setDeltaULCellularTraffic(_tmpDeltaULCellularTraffic);
        final Long _tmpDeltaDLWifiTraffic;
        if (_cursor.isNull(_cursorIndexOfDeltaDLWifiTraffic)) {
          _tmpDeltaDLWifiTraffic = null;
        } else {
          _tmpDeltaDLWifiTraffic = _cursor.getLong(_cursorIndexOfDeltaDLWifiTraffic);
        }
        _item.setDeltaDLWifiTraffic(_tmpDeltaDLWifiTraffic);
        final Long _tmpDeltaULWifiTraffic;
        if (_cursor.isNull(_cursorIndexOfDeltaULWifiTraffic)) {
          _tmpDeltaULWifiTraffic = null;
        } else {
          _tmpDeltaULWifiTraffic = _cursor.getLong(_cursorIndexOfDeltaULWifiTraffic);
        }
        _item.setDeltaULWifiTraffic(_tmpDeltaULWifiTraffic);
        _item.setNetworkInternalIP(_cursor.getString(_cursorIndexOfNetworkInternalIP));
        final Boolean _tmpSent;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfSent)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfSent);
        }
        if (_tmp_2 == null) {
          _tmpSent = null;
        } else {
          _tmpSent = _tmp_2 != 0;
        }
        // Because the WHERE clause keeps only sent = 0, every entity this query returns has sent
        // set to false.
        _item.setSent(_tmpSent);
        final Boolean _tmpNetworkIsConnected;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfNetworkIsConnected)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfNetworkIsConnected);
        }
        if (_tmp_3 == null) {
          _tmpNetworkIsConnected = null;
        } else {
          _tmpNetworkIsConnected = _tmp_3 != 0;
        }
        _item.setNetworkIsConnected(_tmpNetworkIsConnected);
        final Boolean _tmpNetworkIsAvailable;
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfNetworkIsAvailable)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfNetworkIsAvailable);
        }
        if (_tmp_4 == null) {
          _tmpNetworkIsAvailable = null;
        } else {
          _tmpNetworkIsAvailable = _tmp_4 != 0;
        }
        _item.setNetworkIsAvailable(_tmpNetworkIsAvailable);
        // Network state text goes back through its converter; a NULL column reaches the converter
        // as whatever getString returns for it.
        _item.setNetworkState(NetworkInfoStateConverter.stringToNetworkInfoState(_cursor.getString(_cursorIndexOfNetworkState)));
        final Boolean _tmpNetworkIsRoaming;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfNetworkIsRoaming)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfNetworkIsRoaming);
        }
        if (_tmp_5 == null) {
          _tmpNetworkIsRoaming = null;
        } else {
          _tmpNetworkIsRoaming = _tmp_5 != 0;
        }
        _item.setNetworkIsRoaming(_tmpNetworkIsRoaming);
        final Boolean _tmpWifiEnabled;
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfWifiEnabled)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfWifiEnabled);
        }
        if (_tmp_6 == null) {
          _tmpWifiEnabled = null;
        } else {
          _tmpWifiEnabled = _tmp_6 != 0;
        }
        _item.setWifiEnabled(_tmpWifiEnabled);
        _item.setWifiSSID(_cursor.getString(_cursorIndexOfWifiSSID));
        _item.setWifiBSSID(_cursor.getString(_cursorIndexOfWifiBSSID));
        final Integer _tmpWifiRssi;
        if (_cursor.isNull(_cursorIndexOfWifiRssi)) {
          _tmpWifiRssi = null;
        } else {
          _tmpWifiRssi = _cursor.getInt(_cursorIndexOfWifiRssi);
        }
        _item.setWifiRssi(_tmpWifiRssi);
        // Battery level is read with getFloat and no isNull check, matching the unconditional REAL
        // binding on write.
        _item.setBatteryLevel(_cursor.getFloat(_cursorIndexOfBatteryLevel));
        _item.setBatteryStatus(BatteryStatusConverter.stringToBatteryStatus(_cursor.getString(_cursorIndexOfBatteryStatus)));
        _item.setBatteryPluggedSource(BatteryPluggedSourceConverter.stringToBatteryPluggedSource(_cursor.getString(_cursorIndexOfBatteryPluggedSource)));
        final boolean _tmpIsFromTimer;
        final int _tmp_7;
        // isFromTimer is read as a plain int and turned into a primitive boolean, with any nonzero
        // value meaning true.
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsFromTimer);
        _tmpIsFromTimer = _tmp_7 != 0;
        _item.setFromTimer(_tmpIsFromTimer);
        final Long _tmpIdMonitoringSession;
        if (_cursor.isNull(_cursorIndexOfIdMonitoringSession)) {
          _tmpIdMonitoringSession = null;
        } else {
          _tmpIdMonitoringSession = _cursor.getLong(_cursorIndexOfIdMonitoringSession);
        }
        // Given the WHERE filter, this value always equals idSession in the returned entities.
        _item.setIdMonitoringSession(_tmpIdMonitoringSession);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled statement happen on both normal return and
      // exception; the statement is released after the cursor that used it is closed.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts unsent rows across all sessions. COUNT(id) counts only rows whose id is not NULL, and
   * the sent = 0 filter leaves out rows with sent 1 or NULL.
   */
  @Override
  public long getBddSize() {
    final String _sql = "SELECT COUNT(id) FROM QSMonitoringLog WHERE sent = 0";
    // No placeholders, so the pooled statement is acquired with zero arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final long _result;
      // An aggregate query without GROUP BY yields exactly one row, so moveToFirst succeeds and
      // the fallback to 0 is only a guard for an empty cursor.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // Cursor and pooled statement are freed in the same order as in the list query.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Per-session form of the unsent count, using the same filter as
   * getAllMonitoringLogsFromIdMonitoringSession; with no NULL ids and no write in between, it
   * equals the size of the list that method returns for the same idSession.
   */
  @Override
  public long getBddSize(long idSession) {
    final String _sql = "SELECT COUNT(id) FROM QSMonitoringLog WHERE sent = 0 AND id_monitoring_session = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The session id fills the single placeholder; SQL argument indexes start at 1.
    _statement.bindLong(_argIndex, idSession);
    final Cursor _cursor = __db.query(_statement);
    try {
      final long _result;
      // One aggregate row is read from column 0; for a session with no unsent rows COUNT returns
      // 0, for example 3 unsent rows in session 7 give 3.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // Resources are freed even if reading the count throws.
      _cursor.close();
      _statement.release();
    }
  }
}
