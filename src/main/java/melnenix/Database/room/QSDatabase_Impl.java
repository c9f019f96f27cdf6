/*
 * Builds and checks the SQLite schema behind a Room database, and hands out the data-access
 * objects that work on it. createOpenHelper wraps an anonymous RoomOpenHelper.Delegate whose
 * methods create, drop and validate thirteen tables. Its onOpen turns on foreign-key enforcement
 * and starts change tracking before any user callbacks run. createInvalidationTracker and
 * clearAllTables name the same thirteen tables, so a table added to or removed from the schema has
 * to change in each of these places and in validateMigration together. Each DAO getter builds its
 * object once, on first call, and every DAO receives this same database instance.
 */
package melnenix.Database.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import melnenix.Database.room.Dao.QOSbeePlaceDao;
import melnenix.Database.room.Dao.QOSbeePlaceDao_Impl;
import melnenix.Database.room.Dao.QSActionConfigurationDao;
import melnenix.Database.room.Dao.QSActionConfigurationDao_Impl;
import melnenix.Database.room.Dao.QSActionFactoryDao;
import melnenix.Database.room.Dao.QSActionFactoryDao_Impl;
import melnenix.Database.room.Dao.QSCycleDao;
import melnenix.Database.room.Dao.QSCycleDao_Impl;
import melnenix.Database.room.Dao.QSIncidentTicketDao;
import melnenix.Database.room.Dao.QSIncidentTicketDao_Impl;
import melnenix.Database.room.Dao.QSMonitoringLogDao;
import melnenix.Database.room.Dao.QSMonitoringLogDao_Impl;
import melnenix.Database.room.Dao.QSMonitoringSessionDao;
import melnenix.Database.room.Dao.QSMonitoringSessionDao_Impl;
import melnenix.Database.room.Dao.QSScenarioConfigurationDao;
import melnenix.Database.room.Dao.QSScenarioConfigurationDao_Impl;
import melnenix.Database.room.Dao.QSScenarioDao;
import melnenix.Database.room.Dao.QSScenarioDao_Impl;
import melnenix.Database.room.Dao.QSScenarioWithActionsDao;
import melnenix.Database.room.Dao.QSScenarioWithActionsDao_Impl;
import melnenix.Database.room.Dao.QSServerDao;
import melnenix.Database.room.Dao.QSServerDao_Impl;
import melnenix.Database.room.Dao.QSTestDao;
import melnenix.Database.room.Dao.QSTestDao_Impl;
import melnenix.Database.room.Dao.QSTimeoutGroupDao;
import melnenix.Database.room.Dao.QSTimeoutGroupDao_Impl;
import melnenix.Database.room.Dao.QSTraceDao;
import melnenix.Database.room.Dao.QSTraceDao_Impl;

/**
 * Concrete database class. The abstract parent declares the DAO accessors, and this subclass
 * supplies the schema, the open helper, the invalidation tracker and one cached object per
 * accessor.
 */
public final class QSDatabase_Impl extends QSDatabase {
  /**
   * Each of the fourteen DAO fields starts null and is filled once by its getter below. Volatile
   * makes a DAO that was fully built under the lock visible to threads that read the field without
   * taking the lock, and the getters' unlocked first check relies on that.
   */
  private volatile QSCycleDao _qSCycleDao;

  private volatile QSTestDao _qSTestDao;

  private volatile QSTraceDao _qSTraceDao;

  private volatile QSMonitoringSessionDao _qSMonitoringSessionDao;

  private volatile QSMonitoringLogDao _qSMonitoringLogDao;

  private volatile QSScenarioDao _qSScenarioDao;

  private volatile QSTimeoutGroupDao _qSTimeoutGroupDao;

  private volatile QSActionFactoryDao _qSActionFactoryDao;

  private volatile QSActionConfigurationDao _qSActionConfigurationDao;

  private volatile QSScenarioConfigurationDao _qSScenarioConfigurationDao;

  /**
   * Unlike the other DAOs, this one has no table of the same name among those created in
   * createAllTables or listed in the invalidation tracker.
   */
  private volatile QSScenarioWithActionsDao _qSScenarioWithActionsDao;

  private volatile QSServerDao _qSServerDao;

  private volatile QSIncidentTicketDao _qSIncidentTicketDao;

  private volatile QOSbeePlaceDao _qOSbeePlaceDao;

  /**
   * Builds the helper Room uses to open the database file. The callback carries the schema
   * delegate and the identity hashes, and the factory taken from the configuration decides which
   * SQLite helper implementation wraps it. The returned helper is not opened here. The create,
   * migrate or open steps run when a database is first requested from it.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate is built with schema version 31, and the two hash strings go to RoomOpenHelper
    // as the identity hash and the legacy hash. On open, RoomOpenHelper compares the stored
    // identity hash with these. The first string must therefore stay identical to the one written
    // into room_master_table in createAllTables. The version, the hashes, the CREATE statements
    // and validateMigration describe one schema and change as a set.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(31) {
      // Runs the DDL for a brand-new database: thirteen tables, one index per foreign-key column,
      // then the master table that records the schema identity. IF NOT EXISTS makes each table
      // statement harmless when the table is already there. The CREATE INDEX statements have no
      // such clause and fail if the index exists, so this method expects an empty database.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // QSCycle has no foreign keys of its own. serverId, scenarioId, memberId and
        // userIncidentIdTicket are plain numbers with no REFERENCES clause, so SQLite neither
        // checks them nor cascades on them. serverId, userIncidentIdTicket, memberId, isSent,
        // isComplete and batteryLevel are NOT NULL, so every insert must supply them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `QSCycle` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `scriptDate` INTEGER, `imsi` TEXT, `version` TEXT, `batteryLevel` REAL NOT NULL, `simIsoCountryCode` TEXT, `mccmnc` TEXT, `simServiceProviderName` TEXT, `wifiMacAdress` TEXT, `apn` TEXT, `serverId` INTEGER NOT NULL, `userReference` TEXT, `userComment` TEXT, `userLocationType` TEXT, `slot_index` INTEGER, `is_manual_selection` INTEGER, `duplex_mode` TEXT, `userIncidentIdTicket` INTEGER NOT NULL, `memberId` INTEGER NOT NULL, `scenarioId` INTEGER, `isSent` INTEGER NOT NULL, `isComplete` INTEGER NOT NULL, `token` TEXT)");
        // QSTest rows hang off a cycle through id_cycle with ON DELETE CASCADE. The id lacks NOT
        // NULL, but as an INTEGER PRIMARY KEY it aliases the rowid, so inserting null makes SQLite
        // assign a value. AUTOINCREMENT makes that value larger than any id ever used in the
        // table, so ids of deleted tests are not reused. id_cycle is nullable, and a null foreign
        // key is not checked, so a test may exist with no cycle.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `QSTest` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `totalDuration` INTEGER, `launchDuration` INTEGER, `startDate` INTEGER, `initializedDate` INTEGER, `launchDate` INTEGER, `endDate` INTEGER, `status` TEXT, `testTraffic` INTEGER, `actionConfigId` INTEGER, `comment` TEXT, `streamLagCount` INTEGER, `streamLagDuration` INTEGER, `screenshot` TEXT, `extension` TEXT, `cellularCid` INTEGER, `cellularLac` INTEGER, `signalDbm` INTEGER, `signalQuality` INTEGER, `cellular_lte_rsrp` INTEGER, `cellular_lte_rsrq` INTEGER, `cellular_lte_rssnr` INTEGER, `cellular_lte_cqi` INTEGER, `cellular_lte_signal_strength` INTEGER, `cellular_lte_dbm` INTEGER, `cellular_lte_asu` INTEGER, `cellular_lte_level` INTEGER, `cellular_nr_asu` INTEGER, `cellular_nr_level` INTEGER, `cellular_nr_dbm` INTEGER, `cellular_nr_csi_rsrp` INTEGER, `cellular_nr_csi_rsrq` INTEGER, `cellular_gsm_dbm` INTEGER, `cellular_nr_csi_sinr` INTEGER, `cellular_nr_ss_rsrp` INTEGER, `cellular_nr_ss_rsrq` INTEGER, `cellular_nr_ss_sinr` INTEGER, `cellular_gsm_asu` INTEGER, `cellular_gsm_level` INTEGER, `cellular_arfcn` INTEGER, `cellular_override_network_type` TEXT, `cellular_pci` INTEGER, `cellularMccmnc` TEXT, `locationLatitude` REAL, `locationLongitude` REAL, `locationCity` TEXT, `locationCountry` TEXT, `locationCountryCode` TEXT, `locationCounty` TEXT, `locationPostalCode` TEXT, `locationState` TEXT, `ispIp` TEXT, `locationAmplitude` REAL, `locationAvgSpeed` REAL, `locationBestAccuracy` REAL, `locationWorstAccuracy` REAL, `locationEnabled` INTEGER NOT NULL, `networkQSGlobalTraffic` INTEGER, `allTechnos` INTEGER, `externalIP` TEXT, `network_signal` TEXT, `wifiSSID` TEXT, `wifiBSSID` TEXT, `wifiRssi` INTEGER, `wifiEnabled` INTEGER NOT NULL, `wifiLinkSpeed` INTEGER, `wifiLinkSpeedUnit` TEXT, `wifiChannelFrequency` INTEGER, `wifiDeviceMac` TEXT, `wifiRouterMac` TEXT, `wifiHiddenSsid` INTEGER, `wifiNetworkId` INTEGER, `wifiSecurityKey` TEXT, `wifiVenueName` TEXT, `wifiCenterFreq0` INTEGER, `wifiCenterFreq1` INTEGER, `wifiCarrierName` TEXT, `wifiBandwidth` TEXT, `wifiDhcpDns1` TEXT, `wifiDhcpDns2` TEXT, `wifiDhcpDefaultGateway` TEXT, `wifiDhcpIpAdress` TEXT, `wifiDhcpLeaseDuration` TEXT, `wifiDhcpNetMask` TEXT, `wifiDhcpServerAdress` TEXT, `link_ds_bandwidth_kbps` INTEGER, `link_us_bandwidth_kbps` INTEGER, `is_roaming` INTEGER, `channel_number` INTEGER, `cell_bandwidths` TEXT, `battery_level` REAL, `packet_loss` REAL, `id_cycle` INTEGER, `action` TEXT, `url` TEXT, FOREIGN KEY(`id_cycle`) REFERENCES `QSCycle`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Indexing id_cycle lets SQLite find a cycle's tests without scanning the whole table,
        // both for lookups by cycle and for the cascade that runs when a cycle is deleted.
        _db.execSQL("CREATE  INDEX `index_QSTest_id_cycle` ON `QSTest` (`id_cycle`)");
        // QSTrace is the third level of the chain. Deleting one QSCycle with two tests that hold
        // five traces each removes 1 + 2 + 10 = 13 rows, as long as foreign-key enforcement is on.
        // wifiEnabled is the table's only NOT NULL column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `QSTrace` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `date` INTEGER, `eventName` TEXT, `tag` INTEGER, `cellularCid` INTEGER, `cellularLac` INTEGER, `cellularMccmnc` TEXT, `signalDbm` INTEGER, `signalQuality` INTEGER, `lteRsrp` INTEGER, `lteRsrq` INTEGER, `lteRssnr` INTEGER, `lteCqi` INTEGER, `lteDbm` INTEGER, `lteAsu` INTEGER, `lteLevel` INTEGER, `nrAsu` INTEGER, `nrLevel` INTEGER, `nrDbm` INTEGER, `nrCsiRsrp` INTEGER, `nrCsiRsrq` INTEGER, `nrCsiSinr` INTEGER, `nrSsRsrp` INTEGER, `nrSsRsrq` INTEGER, `nrSsSinr` INTEGER, `gsmAsu` INTEGER, `gsmLevel` INTEGER, `lteSignalStrength` INTEGER, `gsmBitErrorRate` INTEGER, `gsmDbm` INTEGER, `cdmaDbm` INTEGER, `cdmaEcio` INTEGER, `evdoDbm` INTEGER, `evdoEcio` INTEGER, `evdoSnr` INTEGER, `tdScdmaRscp` INTEGER, `gsmSignalStrength` INTEGER, `nrState` TEXT, `overrideNetworkType` TEXT, `linkDownstreamBandwidth` INTEGER, `linkUpstreamBandwidth` INTEGER, `isRoaming` INTEGER, `channelNumber` INTEGER, `cellBandwidths` TEXT, `locationGpsEnabled` INTEGER, `locationLatitude` REAL, `locationLongitude` REAL, `locationSpeed` REAL, `locationAccuracy` REAL, `locationProvider` TEXT, `networkTechno` TEXT, `networkType` TEXT, `networkTechnoEnum` INTEGER, `networkTypeEnum` INTEGER, `networkGlobalDLTraffic` INTEGER, `networkGlobalULTraffic` INTEGER, `testTraffic` INTEGER, `networkInternalIP` TEXT, `networkIsConnected` INTEGER, `networkIsAvailable` INTEGER, `networkState` TEXT, `networkIsRoaming` INTEGER, `wifiEnabled` INTEGER NOT NULL, `wifiSSID` TEXT, `wifiBSSID` TEXT, `wifiRssi` INTEGER, `wifiLinkSpeed` INTEGER, `wifiLinkSpeedUnit` TEXT, `wifiChannelFrequency` INTEGER, `wifiDeviceMac` TEXT, `wifiRouterMac` TEXT, `wifiHiddenSsid` INTEGER, `wifiNetworkId` INTEGER, `wifiSecurityKey` TEXT, `wifiVenueName` TEXT, `wifiCenterFreq0` INTEGER, `wifiCenterFreq1` INTEGER, `wifiCarrierName` TEXT, `wifiBandWidth` INTEGER, `wifiDhcpDns1` TEXT, `wifiDhcpDns2` TEXT, `wifiDhcpDefaultGateway` TEXT, `wifiDhcpIpAdress` TEXT, `wifiDhcpLeaseDuration` TEXT, `wifiDhcpNetMask` TEXT, `wifiDhcpServerAdress` TEXT, `cellular_arfcn` INTEGER, `cellular_pci` INTEGER, `cellular_bands` TEXT, `cellular_bandwidth` INTEGER, `streamingState` TEXT, `streamingQuality` TEXT, `id_test` INTEGER, FOREIGN KEY(`id_test`) REFERENCES `QSTest`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Serves the same purpose as the QSTest index: lookups of a test's traces, and the cascade
        // from QSTest deletes.
        _db.execSQL("CREATE  INDEX `index_QSTrace_id_test` ON `QSTrace` (`id_test`)");
        // QSMonitoringSession declares no foreign keys. Its serverId and scenarioId are NOT NULL
        // plain numbers, unlike scenarioId in QSCycle, which may be null. It is the parent of
        // QSMonitoringLog.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `QSMonitoringSession` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `serverId` INTEGER NOT NULL, `date` INTEGER, `duration` INTEGER NOT NULL, `imsi` TEXT, `simIsoCountryCode` TEXT, `simMccmnc` TEXT, `simServiceProviderName` TEXT, `apn` TEXT, `voiceMail` TEXT, `userReference` TEXT, `userComment` TEXT, `userIncidentIdTicket` INTEGER, `isSent` INTEGER NOT NULL, `scenarioId` INTEGER NOT NULL, `token` TEXT, `isStandAlone` INTEGER NOT NULL)");
        // Each QSMonitoringLog row belongs to a session through id_monitoring_session and is
        // deleted with it. batteryLevel and isFromTimer are NOT NULL. wifiEnabled is nullable
        // here, although it is NOT NULL in QSTest and QSTrace. validateMigration checks each table
        // on its own, so the same column name may carry different rules per table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `QSMonitoringLog` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `date` INTEGER, `eventName` TEXT, `type` TEXT, `cellularCid` INTEGER, `cellularLac` INTEGER, `cellularMccmnc` TEXT, `signalDbm` INTEGER, `signalQuality` INTEGER, `lteRsrp` INTEGER, `lteRsrq` INTEGER, `lteRssnr` INTEGER, `lteCqi` INTEGER, `locationGpsEnabled` INTEGER, `locationLatitude` REAL, `locationLongitude` REAL, `locationSpeed` REAL, `locationAccuracy` REAL, `locationProvider` TEXT, `networkTechno` TEXT, `networkType` TEXT, `networkTechnoEnum` INTEGER, `networkTypeEnum` INTEGER, `cellularDLTraffic` INTEGER, `cellularULTraffic` INTEGER, `wifiDLTraffic` INTEGER, `wifiULTraffic` INTEGER, `deltaDLCellularTraffic` INTEGER, `deltaULCellularTraffic` INTEGER, `deltaDLWifiTraffic` INTEGER, `deltaULWifiTraffic` INTEGER, `networkInternalIP` TEXT, `sent` INTEGER, `networkIsConnected` INTEGER, `networkIsAvailable` INTEGER, `networkState` TEXT, `networkIsRoaming` INTEGER, `wifiEnabled` INTEGER, `wifiSSID` TEXT, `wifiBSSID` TEXT, `wifiRssi` INTEGER, `batteryLevel` REAL NOT NULL, `batteryStatus` TEXT, `batteryPluggedSource` TEXT, `isFromTimer` INTEGER NOT NULL, `id_monitoring_session` INTEGER, FOREIGN KEY(`id_monitoring_session`) REFERENCES `QSMonitoringSession`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Keeps the lookup from a session to its logs, and the cascade from a session delete, from
        // scanning the whole log table.
        _db.execSQL("CREATE  INDEX `index_QSMonitoringLog_id_monitoring_session` ON `QSMonitoringLog` (`id_monitoring_session`)");
        // QSScenario is the root of a tree. QSTimeoutGroup, QSActionFactory and
        // QSScenarioConfiguration point at it with ON DELETE CASCADE, and QSActionConfiguration
        // hangs below QSActionFactory. Removing one scenario therefore clears every row beneath it
        // that has a non-null key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `QSScenario` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `objectId` INTEGER NOT NULL, `name` TEXT, `details` TEXT, `type` TEXT, `active` INTEGER NOT NULL, `tag` TEXT)");
        // The column `from` is an SQL keyword, so backtick quoting is what lets this statement
        // parse. All five columns are NOT NULL, so while foreign keys are enforced, id_scenario
        // must name an existing scenario.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `QSTimeoutGroup` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `from` INTEGER NOT NULL, `length` INTEGER NOT NULL, `timeout` INTEGER NOT NULL, `id_scenario` INTEGER NOT NULL, FOREIGN KEY(`id_scenario`) REFERENCES `QSScenario`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Index on the foreign-key column. It is used when reading a scenario's timeout groups and
        // when the cascade runs.
        _db.execSQL("CREATE  INDEX `index_QSTimeoutGroup_id_scenario` ON `QSTimeoutGroup` (`id_scenario`)");
        // This statement references QSActionFactory before the next statement creates that table.
        // SQLite accepts this because a REFERENCES clause is only resolved when rows are written,
        // not when the table is defined. id_qsactionfactory is NOT NULL, so every action
        // configuration must belong to a factory row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `QSActionConfiguration` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `objectId` INTEGER NOT NULL, `endlessMode` INTEGER NOT NULL, `isDefault` INTEGER NOT NULL, `techno` TEXT, `timeout` INTEGER NOT NULL, `waitDuration` INTEGER NOT NULL, `extra` TEXT, `id_qsactionfactory` INTEGER NOT NULL, FOREIGN KEY(`id_qsactionfactory`) REFERENCES `QSActionFactory`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Lets SQLite find a factory's configurations by index during lookups and during the
        // cascade from factory deletes.
        _db.execSQL("CREATE  INDEX `index_QSActionConfiguration_id_qsactionfactory` ON `QSActionConfiguration` (`id_qsactionfactory`)");
        // Action factories sit between a scenario and its action configurations. Deleting a
        // scenario cascades here, and each deleted factory in turn cascades to its
        // QSActionConfiguration rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `QSActionFactory` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `objectId` INTEGER NOT NULL, `type` TEXT, `resource` TEXT, `id_scenario` INTEGER NOT NULL, FOREIGN KEY(`id_scenario`) REFERENCES `QSScenario`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Index on the scenario key, used by lookups and by the cascade from QSScenario.
        _db.execSQL("CREATE  INDEX `index_QSActionFactory_id_scenario` ON `QSActionFactory` (`id_scenario`)");
        // Unlike the other scenario children, this table has a nullable id_scenario, so a
        // configuration row may exist without a scenario. A null key is never checked and is
        // untouched by the cascade. loopCount and seven flag columns are NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `QSScenarioConfiguration` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `objectId` INTEGER, `name` TEXT, `askUserInput` INTEGER NOT NULL, `launchModeRaw` TEXT, `loopCount` INTEGER NOT NULL, `loopDelay` INTEGER, `autoLaunchFirstDelay` INTEGER, `autoLaunchNextDelay` INTEGER, `monitoringEnabled` INTEGER NOT NULL, `monitoringFrequency` INTEGER, `monitoringBatchSize` INTEGER, `clockMode` INTEGER NOT NULL, `sendCycleOnFinish` INTEGER NOT NULL, `keepTraces` INTEGER NOT NULL, `reverseGeocoding` INTEGER NOT NULL, `ipGeocoding` INTEGER NOT NULL, `launchMode` TEXT, `id_scenario` INTEGER, FOREIGN KEY(`id_scenario`) REFERENCES `QSScenario`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Index on the nullable scenario key. Rows with null simply sit in the index under null.
        _db.execSQL("CREATE  INDEX `index_QSScenarioConfiguration_id_scenario` ON `QSScenarioConfiguration` (`id_scenario`)");
        // QSServer takes part in no foreign key: no table here declares a REFERENCES clause to it,
        // so deleting a server row changes no other row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `QSServer` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `objectId` INTEGER NOT NULL, `name` TEXT, `url` TEXT, `video` INTEGER)");
        // QSIncidentTicket has no foreign keys. idQSCycle and idQSIncident are plain nullable
        // integers, so whatever they hold is never checked or cascaded. cellularLac and
        // cellularCid are TEXT here, while other tables store them as INTEGER.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `QSIncidentTicket` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `objectId` INTEGER NOT NULL, `dateTime` INTEGER, `submitDatetime` INTEGER, `delayedTicket` INTEGER NOT NULL, `thisDevice` INTEGER NOT NULL, `locationLatitude` REAL, `locationLongitude` REAL, `locationCountryCode` TEXT, `userLocationType` TEXT, `userAddress` TEXT, `userComment` TEXT, `simCountryCode` TEXT, `simMccmnc` TEXT, `simServiceProviderName` TEXT, `simImsi` TEXT, `cellularApn` TEXT, `cellularLac` TEXT, `cellularCid` TEXT, `networkTechno` TEXT, `networkType` TEXT, `networkExternalIp` TEXT, `networkIspIp` TEXT, `appVersion` TEXT, `idQSIncident` INTEGER, `isSent` INTEGER NOT NULL, `idQSCycle` INTEGER)");
        // QOSbeePlace is a standalone table with no foreign keys and no index. Only its id is NOT
        // NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `QOSbeePlace` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `address` TEXT, `longitude` REAL, `latitude` REAL, `countryCode` TEXT, `city` TEXT)");
        // Room's bookkeeping table. It is not one of the thirteen entity tables, so it appears in
        // none of the drop, clear or invalidation lists.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps exactly one row, which is overwritten rather than
        // duplicated if this runs again. The stored hash is the same literal passed to
        // RoomOpenHelper below, and that match lets a later open recognise this schema.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"44cb9f6ff58e9da34c4c8dddf4f144fb\")");
      }

      // Removes the thirteen entity tables, for when Room rebuilds the database instead of
      // migrating it. Dropping a table drops its indexes too, so no DROP INDEX is needed.
      // room_master_table is left in place, and the INSERT OR REPLACE in createAllTables
      // overwrites its single row when that runs again.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `QSCycle`");
        _db.execSQL("DROP TABLE IF EXISTS `QSTest`");
        _db.execSQL("DROP TABLE IF EXISTS `QSTrace`");
        _db.execSQL("DROP TABLE IF EXISTS `QSMonitoringSession`");
        _db.execSQL("DROP TABLE IF EXISTS `QSMonitoringLog`");
        _db.execSQL("DROP TABLE IF EXISTS `QSScenario`");
        _db.execSQL("DROP TABLE IF EXISTS `QSTimeoutGroup`");
        _db.execSQL("DROP TABLE IF EXISTS `QSActionConfiguration`");
        _db.execSQL("DROP TABLE IF EXISTS `QSActionFactory`");
        _db.execSQL("DROP TABLE IF EXISTS `QSScenarioConfiguration`");
        _db.execSQL("DROP TABLE IF EXISTS `QSServer`");
        _db.execSQL("DROP TABLE IF EXISTS `QSIncidentTicket`");
        _db.execSQL("DROP TABLE IF EXISTS `QOSbeePlace`");
      }

      // Runs after a new database has been created. It only forwards the event to the callbacks
      // registered on the database, in registration order, and does nothing when mCallbacks is
      // null. The size is read once before the loop, so the list is not expected to change while
      // the loop runs.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs each time a connection is opened. It stores the connection in mDatabase first, then
      // enables foreign keys and starts invalidation tracking. As a result, user onOpen callbacks
      // already see a database with cascades active and change tracking in place.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        // SQLite's foreign-key enforcement is off by default and set per connection, so it must be
        // turned on at every open. Without it none of the ON DELETE CASCADE clauses fire, and
        // foreign-key values go unchecked.
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up the change tracking that the InvalidationTracker from createInvalidationTracker
        // relies on, so writes to the listed tables can notify observers.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Checks after migrations that the schema on disk matches what this code expects, one table
      // at a time, in the same order as createAllTables. For each table it builds the expected
      // columns, foreign keys and indices, reads the actual ones with TableInfo.read, and throws
      // IllegalStateException on the first difference. Tables after the failing one are not
      // checked, so the message names only the first mismatch.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each TableInfo.Column gives the name, the declared type, whether it is NOT NULL, and its
        // position in the primary key (0 for none, 1 for the single key column). The map's initial
        // capacity of 23 equals QSCycle's column count, and id is recorded NOT NULL to match its
        // CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsQSCycle = new HashMap<String, TableInfo.Column>(23);
        _columnsQSCycle.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsQSCycle.put("scriptDate", new TableInfo.Column("scriptDate", "INTEGER", false, 0));
        _columnsQSCycle.put("imsi", new TableInfo.Column("imsi", "TEXT", false, 0));
        _columnsQSCycle.put("version", new TableInfo.Column("version", "TEXT", false, 0));
        _columnsQSCycle.put("batteryLevel", new TableInfo.Column("batteryLevel", "REAL", true, 0));
        _columnsQSCycle.put("simIsoCountryCode", new TableInfo.Column("simIsoCountryCode", "TEXT", false, 0));
        _columnsQSCycle.put("mccmnc", new TableInfo.Column("mccmnc", "TEXT", false, 0));
        _columnsQSCycle.put("simServiceProviderName", new TableInfo.Column("simServiceProviderName", "TEXT", false, 0));
        _columnsQSCycle.put("wifiMacAdress", new TableInfo.Column("wifiMacAdress", "TEXT", false, 0));
        _columnsQSCycle.put("apn", new TableInfo.Column("apn", "TEXT", false, 0));
        _columnsQSCycle.put("serverId", new TableInfo.Column("serverId", "INTEGER", true, 0));
        _columnsQSCycle.put("userReference", new TableInfo.Column("userReference", "TEXT", false, 0));
        _columnsQSCycle.put("userComment", new TableInfo.Column("userComment", "TEXT", false, 0));
        _columnsQSCycle.put("userLocationType", new TableInfo.Column("userLocationType", "TEXT", false, 0));
        _columnsQSCycle.put("slot_index", new TableInfo.Column("slot_index", "INTEGER", false, 0));
        _columnsQSCycle.put("is_manual_selection", new TableInfo.Column("is_manual_selection", "INTEGER", false, 0));
        _columnsQSCycle.put("duplex_mode", new TableInfo.Column("duplex_mode", "TEXT", false, 0));
        _columnsQSCycle.put("userIncidentIdTicket", new TableInfo.Column("userIncidentIdTicket", "INTEGER", true, 0));
        _columnsQSCycle.put("memberId", new TableInfo.Column("memberId", "INTEGER", true, 0));
        _columnsQSCycle.put("scenarioId", new TableInfo.Column("scenarioId", "INTEGER", false, 0));
        _columnsQSCycle.put("isSent", new TableInfo.Column("isSent", "INTEGER", true, 0));
        _columnsQSCycle.put("isComplete", new TableInfo.Column("isComplete", "INTEGER", true, 0));
        _columnsQSCycle.put("token", new TableInfo.Column("token", "TEXT", false, 0));
        // QSCycle declares no foreign keys and no indices, so both sets stay empty. An index or
        // reference added by a migration would make the comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysQSCycle = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesQSCycle = new HashSet<TableInfo.Index>(0);
        // Combines the maps above into the expected shape of the table named QSCycle.
        final TableInfo _infoQSCycle = new TableInfo("QSCycle", _columnsQSCycle, _foreignKeysQSCycle, _indicesQSCycle);
        // Reads the table's actual columns, foreign keys and indices from the open database. A
        // missing table yields info that cannot equal the expected one, which leads to the
        // exception below.
        final TableInfo _existingQSCycle = TableInfo.read(_db, "QSCycle");
        // Any difference fails the open. The message prints both the expected and the found
        // description, so the mismatching column, key or index can be read off directly.
        if (! _infoQSCycle.equals(_existingQSCycle)) {
          throw new IllegalStateException("Migration didn't properly handle QSCycle(melnenix.Database.room.Entities.QSCycle).\n"
                  + " Expected:\n" + _infoQSCycle + "\n"
                  + " Found:\n" + _existingQSCycle);
        }
        // QSTest's expected columns mirror its CREATE statement, and the two are edited together.
        // A column present in one but not the other fails validation on every upgraded device.
        final HashMap<String, TableInfo.Column> _columnsQSTest = new HashMap<String, TableInfo.Column>(95);
        // Here the primary key is recorded as nullable (false), unlike QSCycle's id, because the
        // CREATE statement for QSTest omits NOT NULL. Recording true would fail against tables
        // built by createAllTables.
        _columnsQSTest.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsQSTest.put("totalDuration", new TableInfo.Column("totalDuration", "INTEGER", false, 0));
        _columnsQSTest.put("launchDuration", new TableInfo.Column("launchDuration", "INTEGER", false, 0));
        _columnsQSTest.put("startDate", new TableInfo.Column("startDate", "INTEGER", false, 0));
        _columnsQSTest.put("initializedDate", new TableInfo.Column("initializedDate", "INTEGER", false, 0));
        _columnsQSTest.put("launchDate", new TableInfo.Column("launchDate", "INTEGER", false, 0));
        _columnsQSTest.put("endDate", new TableInfo.Column("endDate", "INTEGER", false, 0));
        _columnsQSTest.put("status", new TableInfo.Column("status", "TEXT", false, 0));
        _columnsQSTest.put("testTraffic", new TableInfo.Column("testTraffic", "INTEGER", false, 0));
        _columnsQSTest.put("actionConfigId", new TableInfo.Column("actionConfigId", "INTEGER", false, 0));
        _columnsQSTest.put("comment", new TableInfo.Column("comment", "TEXT", false, 0));
        _columnsQSTest.put("streamLagCount", new TableInfo.Column("streamLagCount", "INTEGER", false, 0));
        _columnsQSTest.put("streamLagDuration", new TableInfo.Column("streamLagDuration", "INTEGER", false, 0));
        _columnsQSTest.put("screenshot", new TableInfo.Column("screenshot", "TEXT", false, 0));
        _columnsQSTest.put("extension", new TableInfo.Column("extension", "TEXT", false, 0));
        _columnsQSTest.put("cellularCid", new TableInfo.Column("cellularCid", "INTEGER", false, 0));
        _columnsQSTest.put("cellularLac", new TableInfo.Column("cellularLac", "INTEGER", false, 0));
        _columnsQSTest.put("signalDbm", new TableInfo.Column("signalDbm", "INTEGER", false, 0));
        _columnsQSTest.put("signalQuality", new TableInfo.Column("signalQuality", "INTEGER", false, 0));
        _columnsQSTest.put("cellular_lte_rsrp", new TableInfo.Column("cellular_lte_rsrp", "INTEGER", false, 0));
        _columnsQSTest.put("cellular_lte_rsrq", new TableInfo.Column("cellular_lte_rsrq", "INTEGER", false, 0));
        _columnsQSTest.put("cellular_lte_rssnr", new TableInfo.Column("cellular_lte_rssnr", "INTEGER", false, 0));
        _columnsQSTest.put("cellular_lte_cqi", new TableInfo.Column("cellular_lte_cqi", "INTEGER", false, 0));
        _columnsQSTest.put("cellular_lte_signal_strength", new TableInfo.Column("cellular_lte_signal_strength", "INTEGER", false, 0));
        _columnsQSTest.put("cellular_lte_dbm", new TableInfo.Column("cellular_lte_dbm", "INTEGER", false, 0));
        _columnsQSTest.put("cellular_lte_asu", new TableInfo.Column("cellular_lte_asu", "INTEGER", false, 0));
        _columnsQSTest.put("cellular_lte_level", new TableInfo.Column("cellular_lte_level", "INTEGER", false, 0));
        _columnsQSTest.put("cellular_nr_asu", new TableInfo.Column("cellular_nr_asu", "INTEGER", false, 0));
        _columnsQSTest.put("cellular_nr_level", new TableInfo.Column("cellular_nr_level", "INTEGER", false, 0));
        _columnsQSTest.put("cellular_nr_dbm", new TableInfo.Column("cellular_nr_dbm", "INTEGER", false, 0));
        _columnsQSTest.put("cellular_nr_csi_rsrp", new TableInfo.Column("cellular_nr_csi_rsrp", "INTEGER", false, 0));
        _columnsQSTest.put("cellular_nr_csi_rsrq", new TableInfo.Column("cellular_nr_csi_rsrq", "INTEGER", false, 0));
        _columnsQSTest.put("cellular_gsm_dbm", new TableInfo.Column("cellular_gsm_dbm", "INTEGER", false, 0));
        _columnsQSTest.put("cellular_nr_csi_sinr", new TableInfo.Column("cellular_nr_csi_sinr", "INTEGER", false, 0));
        _columnsQSTest.put("cellular_nr_ss_rsrp", new TableInfo.Column("cellular_nr_ss_rsrp", "INTEGER", false, 0));
        _columnsQSTest.put("cellular_nr_ss_rsrq", new TableInfo.Column("cellular_nr_ss_rsrq", "INTEGER", false, 0));
        _columnsQSTest.put("cellular_nr_ss_sinr", new TableInfo.Column("cellular_nr_ss_sinr", "INTEGER", false, 0));
        _columnsQSTest.put("cellular_gsm_asu", new TableInfo.Column("cellular_gsm_asu", "INTEGER", false, 0));
        _columnsQSTest.put("cellular_gsm_level", new TableInfo.Column("cellular_gsm_level", "INTEGER", false, 0));
        _columnsQSTest.put("cellular_arfcn", new TableInfo.Column("cellular_arfcn", "INTEGER", false, 0));
        _columnsQSTest.put("cellular_override_network_type", new TableInfo.Column("cellular_override_network_type", "TEXT", false, 0));
        _columnsQSTest.put("cellular_pci", new TableInfo.Column("cellular_pci", "INTEGER", false, 0));
        _columnsQSTest.put("cellularMccmnc", new TableInfo.Column("cellularMccmnc", "TEXT", false, 0));
        _columnsQSTest.put("locationLatitude", new TableInfo.Column("locationLatitude", "REAL", false, 0));
        _columnsQSTest.put("locationLongitude", new TableInfo.Column("locationLongitude", "REAL", false, 0));
        _columnsQSTest.put("locationCity", new TableInfo.Column("locationCity", "TEXT", false, 0));
        _columnsQSTest.put("locationCountry", new TableInfo.Column("locationCountry", "TEXT", false, 0));
        _columnsQSTest.put("locationCountryCode", new TableInfo.Column("locationCountryCode", "TEXT", false, 0));
        _columnsQSTest.put("locationCounty", new TableInfo.Column("locationCounty", "TEXT", false, 0));
        _columnsQSTest.put("locationPostalCode", new TableInfo.Column("locationPostalCode", "TEXT", false, 0));
        _columnsQSTest.put("locationState", new TableInfo.Column("locationState", "TEXT", false, 0));
        _columnsQSTest.put("ispIp", new TableInfo.Column("ispIp", "TEXT", false, 0));
        _columnsQSTest.put("locationAmplitude", new TableInfo.Column("locationAmplitude", "REAL", false, 0));
        _columnsQSTest.put("locationAvgSpeed", new TableInfo.Column("locationAvgSpeed", "REAL", false, 0));
        _columnsQSTest.put("locationBestAccuracy", new TableInfo.Column("locationBestAccuracy", "REAL", false, 0));
        _columnsQSTest.put("locationWorstAccuracy", new TableInfo.Column("locationWorstAccuracy", "REAL", false, 0));
        // locationEnabled and wifiEnabled are QSTest's only NOT NULL columns, so they are the only
        // entries recorded with true.
        _columnsQSTest.put("locationEnabled", new TableInfo.Column("locationEnabled", "INTEGER", true, 0));
        _columnsQSTest.put("networkQSGlobalTraffic", new TableInfo.Column("networkQSGlobalTraffic", "INTEGER", false, 0));
        _columnsQSTest.put("allTechnos", new TableInfo.Column("allTechnos", "INTEGER", false, 0));
        _columnsQSTest.put("externalIP", new TableInfo.Column("externalIP", "TEXT", false, 0));
        _columnsQSTest.put("network_signal", new TableInfo.Column("network_signal", "TEXT", false, 0));
        _columnsQSTest.put("wifiSSID", new TableInfo.Column("wifiSSID", "TEXT", false, 0));
        _columnsQSTest.put("wifiBSSID", new TableInfo.Column("wifiBSSID", "TEXT", false, 0));
        _columnsQSTest.put("wifiRssi", new TableInfo.Column("wifiRssi", "INTEGER", false, 0));
        _columnsQSTest.put("wifiEnabled", new TableInfo.Column("wifiEnabled", "INTEGER", true, 0));
        _columnsQSTest.put("wifiLinkSpeed", new TableInfo.Column("wifiLinkSpeed", "INTEGER", false, 0));
        _columnsQSTest.put("wifiLinkSpeedUnit", new TableInfo.Column("wifiLinkSpeedUnit", "TEXT", false, 0));
        _columnsQSTest.put("wifiChannelFrequency", new TableInfo.Column("wifiChannelFrequency", "INTEGER", false, 0));
        _columnsQSTest.put("wifiDeviceMac", new TableInfo.Column("wifiDeviceMac", "TEXT", false, 0));
        _columnsQSTest.put("wifiRouterMac", new TableInfo.Column("wifiRouterMac", "TEXT", false, 0));
        _columnsQSTest.put("wifiHiddenSsid", new TableInfo.Column("wifiHiddenSsid", "INTEGER", false, 0));
        _columnsQSTest.put("wifiNetworkId", new TableInfo.Column("wifiNetworkId", "INTEGER", false, 0));
        _columnsQSTest.put("wifiSecurityKey", new TableInfo.Column("wifiSecurityKey", "TEXT", false, 0));
        _columnsQSTest.put("wifiVenueName", new TableInfo.Column("wifiVenueName", "TEXT", false, 0));
        _columnsQSTest.put("wifiCenterFreq0", new TableInfo.Column("wifiCenterFreq0", "INTEGER", false, 0));
        _columnsQSTest.put("wifiCenterFreq1", new TableInfo.Column("wifiCenterFreq1", "INTEGER", false, 0));
        _columnsQSTest.put("wifiCarrierName", new TableInfo.Column("wifiCarrierName", "TEXT", false, 0));
        _columnsQSTest.put("wifiBandwidth", new TableInfo.Column("wifiBandwidth", "TEXT", false, 0));
        _columnsQSTest.put("wifiDhcpDns1", new TableInfo.Column("wifiDhcpDns1", "TEXT", false, 0));
        _columnsQSTest.put("wifiDhcpDns2", new TableInfo.Column("wifiDhcpDns2", "TEXT", false, 0));
        _columnsQSTest.put("wifiDhcpDefaultGateway", new TableInfo.Column("wifiDhcpDefaultGateway", "TEXT", false, 0));
        _columnsQSTest.put("wifiDhcpIpAdress", new TableInfo.Column("wifiDhcpIpAdress", "TEXT", false, 0));
        _columnsQSTest.put("wifiDhcpLeaseDuration", new TableInfo.Column("wifiDhcpLeaseDuration", "TEXT", false, 0));
        _columnsQSTest.put("wifiDhcpNetMask", new TableInfo.Column("wifiDhcpNetMask", "TEXT", false, 0));
        _columnsQSTest.put("wifiDhcpServerAdress", new TableInfo.Column("wifiDhcpServerAdress", "TEXT", false, 0));
        _columnsQSTest.put("link_ds_bandwidth_kbps", new TableInfo.Column("link_ds_bandwidth_kbps", "INTEGER", false, 0));
        _columnsQSTest.put("link_us_bandwidth_kbps", new TableInfo.Column("link_us_bandwidth_kbps", "INTEGER", false, 0));
        _columnsQSTest.put("is_roaming", new TableInfo.Column("is_roaming", "INTEGER", false, 0));
        _columnsQSTest.put("channel_number", new TableInfo.Column("channel_number", "INTEGER", false, 0));
        _columnsQSTest.put("cell_bandwidths", new TableInfo.Column("cell_bandwidths", "TEXT", false, 0));
        _columnsQSTest.put("battery_level", new TableInfo.Column("battery_level", "REAL", false, 0));
        _columnsQSTest.put("packet_loss", new TableInfo.Column("packet_loss", "REAL", false, 0));
        _columnsQSTest.put("id_cycle", new TableInfo.Column("id_cycle", "INTEGER", false, 0));
        _columnsQSTest.put("action", new TableInfo.Column("action", "TEXT", false, 0));
        _columnsQSTest.put("url", new TableInfo.Column("url", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQSTest = new HashSet<TableInfo.ForeignKey>(1);
        // The foreign key is given as the referenced table, the ON DELETE action, the ON UPDATE
        // action, then the child and parent column lists. CASCADE and NO ACTION must match the
        // CREATE statement's clauses in exactly this order.
        _foreignKeysQSTest.add(new TableInfo.ForeignKey("QSCycle", "CASCADE", "NO ACTION", Arrays.asList("id_cycle"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesQSTest = new HashSet<TableInfo.Index>(1);
        // The index is recorded as non-unique (false) on id_cycle, matching the plain CREATE INDEX
        // above. A UNIQUE index there would not match.
        _indicesQSTest.add(new TableInfo.Index("index_QSTest_id_cycle", false, Arrays.asList("id_cycle")));
        final TableInfo _infoQSTest = new TableInfo("QSTest", _columnsQSTest, _foreignKeysQSTest, _indicesQSTest);
        final TableInfo _existingQSTest = TableInfo.read(_db, "QSTest");
        if (! _infoQSTest.equals(_existingQSTest)) {
          throw new IllegalStateException("Migration didn't properly handle QSTest(melnenix.Database.room.Entities.QSTest).\n"
                  + " Expected:\n" + _infoQSTest + "\n"
                  + " Found:\n" + _existingQSTest);
        }
        // QSTrace's columns, key and index follow its CREATE statement. As with QSTest, id is
        // recorded with NOT NULL false because the table definition leaves it off.
        final HashMap<String, TableInfo.Column> _columnsQSTrace = new HashMap<String, TableInfo.Column>(93);
        _columnsQSTrace.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsQSTrace.put("date", new TableInfo.Column("date", "INTEGER", false, 0));
        _columnsQSTrace.put("eventName", new TableInfo.Column("eventName", "TEXT", false, 0));
        _columnsQSTrace.put("tag", new TableInfo.Column("tag", "INTEGER", false, 0));
        _columnsQSTrace.put("cellularCid", new TableInfo.Column("cellularCid", "INTEGER", false, 0));
        _columnsQSTrace.put("cellularLac", new TableInfo.Column("cellularLac", "INTEGER", false, 0));
        _columnsQSTrace.put("cellularMccmnc", new TableInfo.Column("cellularMccmnc", "TEXT", false, 0));
        _columnsQSTrace.put("signalDbm", new TableInfo.Column("signalDbm", "INTEGER", false, 0));
        _columnsQSTrace.put("signalQuality", new TableInfo.Column("signalQuality", "INTEGER", false, 0));
        _columnsQSTrace.put("lteRsrp", new TableInfo.Column("lteRsrp", "INTEGER", false, 0));
        _columnsQSTrace.put("lteRsrq", new TableInfo.Column("lteRsrq", "INTEGER", false, 0));
        _columnsQSTrace.put("lteRssnr", new TableInfo.Column("lteRssnr", "INTEGER", false, 0));
        _columnsQSTrace.put("lteCqi", new TableInfo.Column("lteCqi", "INTEGER", false, 0));
        _columnsQSTrace.put("lteDbm", new TableInfo.Column("lteDbm", "INTEGER", false, 0));
        _columnsQSTrace.put("lteAsu", new TableInfo.Column("lteAsu", "INTEGER", false, 0));
        _columnsQSTrace.put("lteLevel", new TableInfo.Column("lteLevel", "INTEGER", false, 0));
        _columnsQSTrace.put("nrAsu", new TableInfo.Column("nrAsu", "INTEGER", false, 0));
        _columnsQSTrace.put("nrLevel", new TableInfo.Column("nrLevel", "INTEGER", false, 0));
        _columnsQSTrace.put("nrDbm", new TableInfo.Column("nrDbm", "INTEGER", false, 0));
        _columnsQSTrace.put("nrCsiRsrp", new TableInfo.Column("nrCsiRsrp", "INTEGER", false, 0));
        _columnsQSTrace.put("nrCsiRsrq", new TableInfo.Column("nrCsiRsrq", "INTEGER", false, 0));
        _columnsQSTrace.put("nrCsiSinr", new TableInfo.Column("nrCsiSinr", "INTEGER", false, 0));
        _columnsQSTrace.put("nrSsRsrp", new TableInfo.Column("nrSsRsrp", "INTEGER", false, 0));
        _columnsQSTrace.put("nrSsRsrq", new TableInfo.Column("nrSsRsrq", "INTEGER", false, 0));
        _columnsQSTrace.put("nrSsSinr", new TableInfo.Column("nrSsSinr", "INTEGER", false, 0));
        _columnsQSTrace.put("gsmAsu", new TableInfo.Column("gsmAsu", "INTEGER", false, 0));
        _columnsQSTrace.put("gsmLevel", new TableInfo.Column("gsmLevel", "INTEGER", false, 0));
        _columnsQSTrace.put("lteSignalStrength", new TableInfo.Column("lteSignalStrength", "INTEGER", false, 0));
        _columnsQSTrace.put("gsmBitErrorRate", new TableInfo.Column("gsmBitErrorRate", "INTEGER", false, 0));
        _columnsQSTrace.put("gsmDbm", new TableInfo.Column("gsmDbm", "INTEGER", false, 0));
        _columnsQSTrace.put("cdmaDbm", new TableInfo.Column("cdmaDbm", "INTEGER", false, 0));
        _columnsQSTrace.put("cdmaEcio", new TableInfo.Column("cdmaEcio", "INTEGER", false, 0));
        _columnsQSTrace.put("evdoDbm", new TableInfo.Column("evdoDbm", "INTEGER", false, 0));
        _columnsQSTrace.put("evdoEcio", new TableInfo.Column("evdoEcio", "INTEGER", false, 0));
        _columnsQSTrace.put("evdoSnr", new TableInfo.Column("evdoSnr", "INTEGER", false, 0));
        _columnsQSTrace.put("tdScdmaRscp", new TableInfo.Column("tdScdmaRscp", "INTEGER", false, 0));
        _columnsQSTrace.put("gsmSignalStrength", new TableInfo.Column("gsmSignalStrength", "INTEGER", false, 0));
        _columnsQSTrace.put("nrState", new TableInfo.Column("nrState", "TEXT", false, 0));
        _columnsQSTrace.put("overrideNetworkType", new TableInfo.Column("overrideNetworkType", "TEXT", false, 0));
        _columnsQSTrace.put("linkDownstreamBandwidth", new TableInfo.Column("linkDownstreamBandwidth", "INTEGER", false, 0));
        _columnsQSTrace.put("linkUpstreamBandwidth", new TableInfo.Column("linkUpstreamBandwidth", "INTEGER", false, 0));
        _columnsQSTrace.put("isRoaming", new TableInfo.Column("isRoaming", "INTEGER", false, 0));
        _columnsQSTrace.put("channelNumber", new TableInfo.Column("channelNumber", "INTEGER", false, 0));
        _columnsQSTrace.put("cellBandwidths", new TableInfo.Column("cellBandwidths", "TEXT", false, 0));
        _columnsQSTrace.put("locationGpsEnabled", new TableInfo.Column("locationGpsEnabled", "INTEGER", false, 0));
        _columnsQSTrace.put("locationLatitude", new TableInfo.Column("locationLatitude", "REAL", false, 0));
        _columnsQSTrace.put("locationLongitude", new TableInfo.Column("locationLongitude", "REAL", false, 0));
        _columnsQSTrace.put("locationSpeed", new TableInfo.Column("locationSpeed", "REAL", false, 0));
        _columnsQSTrace.put("locationAccuracy", new TableInfo.Column("locationAccuracy", "REAL", false, 0));
        _columnsQSTrace.put("locationProvider", new TableInfo.Column("locationProvider", "TEXT", false, 0));
        _columnsQSTrace.put("networkTechno", new TableInfo.Column("networkTechno", "TEXT", false, 0));
        _columnsQSTrace.put("networkType", new TableInfo.Column("networkType", "TEXT", false, 0));
        _columnsQSTrace.put("networkTechnoEnum", new TableInfo.Column("networkTechnoEnum", "INTEGER", false, 0));
        _columnsQSTrace.put("networkTypeEnum", new TableInfo.Column("networkTypeEnum", "INTEGER", false, 0));
        _columnsQSTrace.put("networkGlobalDLTraffic", new TableInfo.Column("networkGlobalDLTraffic", "INTEGER", false, 0));
        _columnsQSTrace.put("networkGlobalULTraffic", new TableInfo.Column("networkGlobalULTraffic", "INTEGER", false, 0));
        _columnsQSTrace.put("testTraffic", new TableInfo.Column("testTraffic", "INTEGER", false, 0));
        _columnsQSTrace.put("networkInternalIP", new TableInfo.Column("networkInternalIP", "TEXT", false, 0));
        _columnsQSTrace.put("networkIsConnected", new TableInfo.Column("networkIsConnected", "INTEGER", false, 0));
        _columnsQSTrace.put("networkIsAvailable", new TableInfo.Column("networkIsAvailable", "INTEGER", false, 0));
        _columnsQSTrace.put("networkState", new TableInfo.Column("networkState", "TEXT", false, 0));
        _columnsQSTrace.put("networkIsRoaming", new TableInfo.Column("networkIsRoaming", "INTEGER", false, 0));
        // wifiEnabled is QSTrace's single NOT NULL column, so it is the only one recorded with
        // true.
        _columnsQSTrace.put("wifiEnabled", new TableInfo.Column("wifiEnabled", "INTEGER", true, 0));
        _columnsQSTrace.put("wifiSSID", new TableInfo.Column("wifiSSID", "TEXT", false, 0));
        _columnsQSTrace.put("wifiBSSID", new TableInfo.Column("wifiBSSID", "TEXT", false, 0));
        _columnsQSTrace.put("wifiRssi", new TableInfo.Column("wifiRssi", "INTEGER", false, 0));
        _columnsQSTrace.put("wifiLinkSpeed", new TableInfo.Column("wifiLinkSpeed", "INTEGER", false, 0));
        _columnsQSTrace.put("wifiLinkSpeedUnit", new TableInfo.Column("wifiLinkSpeedUnit", "TEXT", false, 0));
        _columnsQSTrace.put("wifiChannelFrequency", new TableInfo.Column("wifiChannelFrequency", "INTEGER", false, 0));
        _columnsQSTrace.put("wifiDeviceMac", new TableInfo.Column("wifiDeviceMac", "TEXT", false, 0));
        _columnsQSTrace.put("wifiRouterMac", new TableInfo.Column("wifiRouterMac", "TEXT", false, 0));
        _columnsQSTrace.put("wifiHiddenSsid", new TableInfo.Column("wifiHiddenSsid", "INTEGER", false, 0));
        _columnsQSTrace.put("wifiNetworkId", new TableInfo.Column("wifiNetworkId", "INTEGER", false, 0));
        _columnsQSTrace.put("wifiSecurityKey", new TableInfo.Column("wifiSecurityKey", "TEXT", false, 0));
        _columnsQSTrace.put("wifiVenueName", new TableInfo.Column("wifiVenueName", "TEXT", false, 0));
        _columnsQSTrace.put("wifiCenterFreq0", new TableInfo.Column("wifiCenterFreq0", "INTEGER", false, 0));
        _columnsQSTrace.put("wifiCenterFreq1", new TableInfo.Column("wifiCenterFreq1", "INTEGER", false, 0));
        _columnsQSTrace.put("wifiCarrierName", new TableInfo.Column("wifiCarrierName", "TEXT", false, 0));
        _columnsQSTrace.put("wifiBandWidth", new TableInfo.Column("wifiBandWidth", "INTEGER", false, 0));
        _columnsQSTrace.put("wifiDhcpDns1", new TableInfo.Column("wifiDhcpDns1", "TEXT", false, 0));
        _columnsQSTrace.put("wifiDhcpDns2", new TableInfo.Column("wifiDhcpDns2", "TEXT", false, 0));
        _columnsQSTrace.put("wifiDhcpDefaultGateway", new TableInfo.Column("wifiDhcpDefaultGateway", "TEXT", false, 0));
        _columnsQSTrace.put("wifiDhcpIpAdress", new TableInfo.Column("wifiDhcpIpAdress", "TEXT", false, 0));
        _columnsQSTrace.put("wifiDhcpLeaseDuration", new TableInfo.Column("wifiDhcpLeaseDuration", "TEXT", false, 0));
        _columnsQSTrace.put("wifiDhcpNetMask", new TableInfo.Column("wifiDhcpNetMask", "TEXT", false, 0));
        _columnsQSTrace.put("wifiDhcpServerAdress", new TableInfo.Column("wifiDhcpServerAdress", "TEXT", false, 0));
        _columnsQSTrace.put("cellular_arfcn", new TableInfo.Column("cellular_arfcn", "INTEGER", false, 0));
        _columnsQSTrace.put("cellular_pci", new TableInfo.Column("cellular_pci", "INTEGER", false, 0));
        _columnsQSTrace.put("cellular_bands", new TableInfo.Column("cellular_bands", "TEXT", false, 0));
        _columnsQSTrace.put("cellular_bandwidth", new TableInfo.Column("cellular_bandwidth", "INTEGER", false, 0));
        _columnsQSTrace.put("streamingState", new TableInfo.Column("streamingState", "TEXT", false, 0));
        _columnsQSTrace.put("streamingQuality", new TableInfo.Column("streamingQuality", "TEXT", false, 0));
        _columnsQSTrace.put("id_test", new TableInfo.Column("id_test", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQSTrace = new HashSet<TableInfo.ForeignKey>(1);
        // Ties each trace to its test with the same cascade-on-delete, no-action-on-update rule
        // that QSTest uses toward QSCycle, completing the cycle-test-trace chain.
        _foreignKeysQSTrace.add(new TableInfo.ForeignKey("QSTest", "CASCADE", "NO ACTION", Arrays.asList("id_test"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesQSTrace = new HashSet<TableInfo.Index>(1);
        _indicesQSTrace.add(new TableInfo.Index("index_QSTrace_id_test", false, Arrays.asList("id_test")));
        final TableInfo _infoQSTrace = new TableInfo("QSTrace", _columnsQSTrace, _foreignKeysQSTrace, _indicesQSTrace);
        final TableInfo _existingQSTrace = TableInfo.read(_db, "QSTrace");
        if (! _infoQSTrace.equals(_existingQSTrace)) {
          throw new IllegalStateException("Migration didn't properly handle QSTrace(melnenix.Database.room.Entities.QSTrace).\n"
                  + " Expected:\n" + _infoQSTrace + "\n"
                  + " Found:\n" + _existingQSTrace);
        }
        // QSMonitoringSession's expected shape: id as a NOT NULL primary key, no foreign keys and
        // no indices.
        final HashMap<String, TableInfo.Column> _columnsQSMonitoringSession = new HashMap<String, TableInfo.Column>(17);
        _columnsQSMonitoringSession.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsQSMonitoringSession.put("serverId", new TableInfo.Column("serverId", "INTEGER", true, 0));
        _columnsQSMonitoringSession.put("date", new TableInfo.Column("date", "INTEGER", false, 0));
        _columnsQSMonitoringSession.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0));
        _columnsQSMonitoringSession.put("imsi", new TableInfo.Column("imsi", "TEXT", false, 0));
        _columnsQSMonitoringSession.put("simIsoCountryCode", new TableInfo.Column("simIsoCountryCode", "TEXT", false, 0));
        _columnsQSMonitoringSession.put("simMccmnc", new TableInfo.Column("simMccmnc", "TEXT", false, 0));
        _columnsQSMonitoringSession.put("simServiceProviderName", new TableInfo.Column("simServiceProviderName", "TEXT", false, 0));
        _columnsQSMonitoringSession.put("apn", new TableInfo.Column("apn", "TEXT", false, 0));
        _columnsQSMonitoringSession.put("voiceMail", new TableInfo.Column("voiceMail", "TEXT", false, 0));
        _columnsQSMonitoringSession.put("userReference", new TableInfo.Column("userReference", "TEXT", false, 0));
        _columnsQSMonitoringSession.put("userComment", new TableInfo.Column("userComment", "TEXT", false, 0));
        _columnsQSMonitoringSession.put("userIncidentIdTicket", new TableInfo.Column("userIncidentIdTicket", "INTEGER", false, 0));
        _columnsQSMonitoringSession.put("isSent", new TableInfo.Column("isSent", "INTEGER", true, 0));
        _columnsQSMonitoringSession.put("scenarioId", new TableInfo.Column("scenarioId", "INTEGER", true, 0));
        _columnsQSMonitoringSession.put("token", new TableInfo.Column("token", "TEXT", false, 0));
        _columnsQSMonitoringSession.put("isStandAlone", new TableInfo.Column("isStandAlone", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQSMonitoringSession = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesQSMonitoringSession = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoQSMonitoringSession = new TableInfo("QSMonitoringSession", _columnsQSMonitoringSession, _foreignKeysQSMonitoringSession, _indicesQSMonitoringSession);
        final TableInfo _existingQSMonitoringSession = TableInfo.read(_db, "QSMonitoringSession");
        if (! _infoQSMonitoringSession.equals(_existingQSMonitoringSession)) {
          throw new IllegalStateException("Migration didn't properly handle QSMonitoringSession(melnenix.Database.room.Entities.QSMonitoringSession).\n"
                  + " Expected:\n" + _infoQSMonitoringSession + "\n"
                  + " Found:\n" + _existingQSMonitoringSession);
        }
        // QSMonitoringLog's id is recorded nullable, as in QSTest and QSTrace, matching a CREATE
        // statement that has no NOT NULL on the key.
        final HashMap<String, TableInfo.Column> _columnsQSMonitoringLog = new HashMap<String, TableInfo.Column>(46);
        _columnsQSMonitoringLog.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsQSMonitoringLog.put("date", new TableInfo.Column("date", "INTEGER", false, 0));
        _columnsQSMonitoringLog.put("eventName", new TableInfo.Column("eventName", "TEXT", false, 0));
        _columnsQSMonitoringLog.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsQSMonitoringLog.put("cellularCid", new TableInfo.Column("cellularCid", "INTEGER", false, 0));
        _columnsQSMonitoringLog.put("cellularLac", new TableInfo.Column("cellularLac", "INTEGER", false, 0));
        _columnsQSMonitoringLog.put("cellularMccmnc", new TableInfo.Column("cellularMccmnc", "TEXT", false, 0));
        _columnsQSMonitoringLog.put("signalDbm", new TableInfo.Column("signalDbm", "INTEGER", false, 0));
        _columnsQSMonitoringLog.put("signalQuality", new TableInfo.Column("signalQuality", "INTEGER", false, 0));
        _columnsQSMonitoringLog.put("lteRsrp", new TableInfo.Column("lteRsrp", "INTEGER", false, 0));
        _columnsQSMonitoringLog.put("lteRsrq", new TableInfo.Column("lteRsrq", "INTEGER", false, 0));
        _columnsQSMonitoringLog.put("lteRssnr", new TableInfo.Column("lteRssnr", "INTEGER", false, 0));
        _columnsQSMonitoringLog.put("lteCqi", new TableInfo.Column("lteCqi", "INTEGER", false, 0));
        _columnsQSMonitoringLog.put("locationGpsEnabled", new TableInfo.Column("locationGpsEnabled", "INTEGER", false, 0));
        _columnsQSMonitoringLog.put("locationLatitude", new TableInfo.Column("locationLatitude", "REAL", false, 0));
        _columnsQSMonitoringLog.put("locationLongitude", new TableInfo.Column("locationLongitude", "REAL", false, 0));
        _columnsQSMonitoringLog.put("locationSpeed", new TableInfo.Column("locationSpeed", "REAL", false, 0));
        _columnsQSMonitoringLog.put("locationAccuracy", new TableInfo.Column("locationAccuracy", "REAL", false, 0));
        _columnsQSMonitoringLog.put("locationProvider", new TableInfo.Column("locationProvider", "TEXT", false, 0));
        _columnsQSMonitoringLog.put("networkTechno", new TableInfo.Column("networkTechno", "TEXT", false, 0));
        _columnsQSMonitoringLog.put("networkType", new TableInfo.Column("networkType", "TEXT", false, 0));
        _columnsQSMonitoringLog.put("networkTechnoEnum", new TableInfo.Column("networkTechnoEnum", "INTEGER", false, 0));
        _columnsQSMonitoringLog.put("networkTypeEnum", new TableInfo.Column("networkTypeEnum", "INTEGER", false, 0));
        _columnsQSMonitoringLog.put("cellularDLTraffic", new TableInfo.Column("cellularDLTraffic", "INTEGER", false, 0));
        _columnsQSMonitoringLog.put("cellularULTraffic", new TableInfo.Column("cellularULTraffic", "INTEGER", false, 0));
        _columnsQSMonitoringLog.put("wifiDLTraffic", new TableInfo.Column("wifiDLTraffic", "INTEGER", false, 0));
        _columnsQSMonitoringLog.put("wifiULTraffic", new TableInfo.Column("wifiULTraffic", "INTEGER", false, 0));
        _columnsQSMonitoringLog.put("deltaDLCellularTraffic", new TableInfo.Column("deltaDLCellularTraffic", "INTEGER", false, 0));
        _columnsQSMonitoringLog.put("deltaULCellularTraffic", new TableInfo.Column("deltaULCellularTraffic", "INTEGER", false, 0));
        _columnsQSMonitoringLog.put("deltaDLWifiTraffic", new TableInfo.Column("deltaDLWifiTraffic", "INTEGER", false, 0));
        _columnsQSMonitoringLog.put("deltaULWifiTraffic", new TableInfo.Column("deltaULWifiTraffic", "INTEGER", false, 0));
        _columnsQSMonitoringLog.put("networkInternalIP", new TableInfo.Column("networkInternalIP", "TEXT", false, 0));
        _columnsQSMonitoringLog.put("sent", new TableInfo.Column("sent", "INTEGER", false, 0));
        _columnsQSMonitoringLog.put("networkIsConnected", new TableInfo.Column("networkIsConnected", "INTEGER", false, 0));
        _columnsQSMonitoringLog.put("networkIsAvailable", new TableInfo.Column("networkIsAvailable", "INTEGER", false, 0));
        _columnsQSMonitoringLog.put("networkState", new TableInfo.Column("networkState", "TEXT", false, 0));
        _columnsQSMonitoringLog.put("networkIsRoaming", new TableInfo.Column("networkIsRoaming", "INTEGER", false, 0));
        // Nullable here, although the column of the same name is NOT NULL in QSTest and QSTrace.
        // Each table is validated separately.
        _columnsQSMonitoringLog.put("wifiEnabled", new TableInfo.Column("wifiEnabled", "INTEGER", false, 0));
        _columnsQSMonitoringLog.put("wifiSSID", new TableInfo.Column("wifiSSID", "TEXT", false, 0));
        _columnsQSMonitoringLog.put("wifiBSSID", new TableInfo.Column("wifiBSSID", "TEXT", false, 0));
        _columnsQSMonitoringLog.put("wifiRssi", new TableInfo.Column("wifiRssi", "INTEGER", false, 0));
        _columnsQSMonitoringLog.put("batteryLevel", new TableInfo.Column("batteryLevel", "REAL", true, 0));
        _columnsQSMonitoringLog.put("batteryStatus", new TableInfo.Column("batteryStatus", "TEXT", false, 0));
        _columnsQSMonitoringLog.put("batteryPluggedSource", new TableInfo.Column("batteryPluggedSource", "TEXT", false, 0));
        _columnsQSMonitoringLog.put("isFromTimer", new TableInfo.Column("isFromTimer", "INTEGER", true, 0));
        _columnsQSMonitoringLog.put("id_monitoring_session", new TableInfo.Column("id_monitoring_session", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQSMonitoringLog = new HashSet<TableInfo.ForeignKey>(1);
        // Logs reference the session table by its id column and are deleted when their session is.
        _foreignKeysQSMonitoringLog.add(new TableInfo.ForeignKey("QSMonitoringSession", "CASCADE", "NO ACTION", Arrays.asList("id_monitoring_session"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesQSMonitoringLog = new HashSet<TableInfo.Index>(1);
        _indicesQSMonitoringLog.add(new TableInfo.Index("index_QSMonitoringLog_id_monitoring_session", false, Arrays.asList("id_monitoring_session")));
        final TableInfo _infoQSMonitoringLog = new TableInfo("QSMonitoringLog", _columnsQSMonitoringLog, _foreignKeysQSMonitoringLog, _indicesQSMonitoringLog);
        final TableInfo _existingQSMonitoringLog = TableInfo.read(_db, "QSMonitoringLog");
        if (! _infoQSMonitoringLog.equals(_existingQSMonitoringLog)) {
          throw new IllegalStateException("Migration didn't properly handle QSMonitoringLog(melnenix.Database.room.Entities.QSMonitoringLog).\n"
                  + " Expected:\n" + _infoQSMonitoringLog + "\n"
                  + " Found:\n" + _existingQSMonitoringLog);
        }
        // QSScenario carries no foreign keys itself. The three tables that point at it declare the
        // references on their side.
        final HashMap<String, TableInfo.Column> _columnsQSScenario = new HashMap<String, TableInfo.Column>(7);
        _columnsQSScenario.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsQSScenario.put("objectId", new TableInfo.Column("objectId", "INTEGER", true, 0));
        _columnsQSScenario.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsQSScenario.put("details", new TableInfo.Column("details", "TEXT", false, 0));
        _columnsQSScenario.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsQSScenario.put("active", new TableInfo.Column("active", "INTEGER", true, 0));
        _columnsQSScenario.put("tag", new TableInfo.Column("tag", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQSScenario = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesQSScenario = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoQSScenario = new TableInfo("QSScenario", _columnsQSScenario, _foreignKeysQSScenario, _indicesQSScenario);
        final TableInfo _existingQSScenario = TableInfo.read(_db, "QSScenario");
        if (! _infoQSScenario.equals(_existingQSScenario)) {
          throw new IllegalStateException("Migration didn't properly handle QSScenario(melnenix.Database.room.Entities.QSScenario).\n"
                  + " Expected:\n" + _infoQSScenario + "\n"
                  + " Found:\n" + _existingQSScenario);
        }
        // All five of QSTimeoutGroup's columns are NOT NULL. The map key from is written without
        // backticks because the comparison uses bare column names as SQLite reports them.
        final HashMap<String, TableInfo.Column> _columnsQSTimeoutGroup = new HashMap<String, TableInfo.Column>(5);
        _columnsQSTimeoutGroup.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsQSTimeoutGroup.put("from", new TableInfo.Column("from", "INTEGER", true, 0));
        _columnsQSTimeoutGroup.put("length", new TableInfo.Column("length", "INTEGER", true, 0));
        _columnsQSTimeoutGroup.put("timeout", new TableInfo.Column("timeout", "INTEGER", true, 0));
        _columnsQSTimeoutGroup.put("id_scenario", new TableInfo.Column("id_scenario", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQSTimeoutGroup = new HashSet<TableInfo.ForeignKey>(1);
        // References QSScenario(id) with cascade on delete. Because id_scenario is NOT NULL,
        // inserting a group for a missing scenario fails while foreign keys are on.
        _foreignKeysQSTimeoutGroup.add(new TableInfo.ForeignKey("QSScenario", "CASCADE", "NO ACTION", Arrays.asList("id_scenario"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesQSTimeoutGroup = new HashSet<TableInfo.Index>(1);
        _indicesQSTimeoutGroup.add(new TableInfo.Index("index_QSTimeoutGroup_id_scenario", false, Arrays.asList("id_scenario")));
        final TableInfo _infoQSTimeoutGroup = new TableInfo("QSTimeoutGroup", _columnsQSTimeoutGroup, _foreignKeysQSTimeoutGroup, _indicesQSTimeoutGroup);
        final TableInfo _existingQSTimeoutGroup = TableInfo.read(_db, "QSTimeoutGroup");
        if (! _infoQSTimeoutGroup.equals(_existingQSTimeoutGroup)) {
          throw new IllegalStateException("Migration didn't properly handle QSTimeoutGroup(melnenix.Database.room.Entities.QSTimeoutGroup).\n"
                  + " Expected:\n" + _infoQSTimeoutGroup + "\n"
                  + " Found:\n" + _existingQSTimeoutGroup);
        }
        // QSActionConfiguration's expected shape. Its foreign key points at QSActionFactory rather
        // than at the scenario, so a scenario reaches it only through a factory.
        final HashMap<String, TableInfo.Column> _columnsQSActionConfiguration = new HashMap<String, TableInfo.Column>(9);
        _columnsQSActionConfiguration.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsQSActionConfiguration.put("objectId", new TableInfo.Column("objectId", "INTEGER", true, 0));
        _columnsQSActionConfiguration.put("endlessMode", new TableInfo.Column("endlessMode", "INTEGER", true, 0));
        _columnsQSActionConfiguration.put("isDefault", new TableInfo.Column("isDefault", "INTEGER", true, 0));
        _columnsQSActionConfiguration.put("techno", new TableInfo.Column("techno", "TEXT", false, 0));
        _columnsQSActionConfiguration.put("timeout", new TableInfo.Column("timeout", "INTEGER", true, 0));
        _columnsQSActionConfiguration.put("waitDuration", new TableInfo.Column("waitDuration", "INTEGER", true, 0));
        _columnsQSActionConfiguration.put("extra", new TableInfo.Column("extra", "TEXT", false, 0));
        _columnsQSActionConfiguration.put("id_qsactionfactory", new TableInfo.Column("id_qsactionfactory", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQSActionConfiguration = new HashSet<TableInfo.ForeignKey>(1);
        // Cascade from factory to configuration. Deleting a scenario with two factories that each
        // own three configurations removes 1 + 2 + 6 = 9 rows, given foreign-key enforcement.
        _foreignKeysQSActionConfiguration.add(new TableInfo.ForeignKey("QSActionFactory", "CASCADE", "NO ACTION", Arrays.asList("id_qsactionfactory"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesQSActionConfiguration = new HashSet<TableInfo.Index>(1);
        _indicesQSActionConfiguration.add(new TableInfo.Index("index_QSActionConfiguration_id_qsactionfactory", false, Arrays.asList("id_qsactionfactory")));
        final TableInfo _infoQSActionConfiguration = new TableInfo("QSActionConfiguration", _columnsQSActionConfiguration, _foreignKeysQSActionConfiguration, _indicesQSActionConfiguration);
        final TableInfo _existingQSActionConfiguration = TableInfo.read(_db, "QSActionConfiguration");
        if (! _infoQSActionConfiguration.equals(_existingQSActionConfiguration)) {
          throw new IllegalStateException("Migration didn't properly handle QSActionConfiguration(melnenix.Database.room.Entities.QSActionConfiguration).\n"
                  + " Expected:\n" + _infoQSActionConfiguration + "\n"
                  + " Found:\n" + _existingQSActionConfiguration);
        }
        // QSActionFactory's expected shape. id_scenario is NOT NULL, so every factory must belong
        // to a scenario.
        final HashMap<String, TableInfo.Column> _columnsQSActionFactory = new HashMap<String, TableInfo.Column>(5);
        _columnsQSActionFactory.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsQSActionFactory.put("objectId", new TableInfo.Column("objectId", "INTEGER", true, 0));
        _columnsQSActionFactory.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsQSActionFactory.put("resource", new TableInfo.Column("resource", "TEXT", false, 0));
        _columnsQSActionFactory.put("id_scenario", new TableInfo.Column("id_scenario", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQSActionFactory = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysQSActionFactory.add(new TableInfo.ForeignKey("QSScenario", "CASCADE", "NO ACTION", Arrays.asList("id_scenario"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesQSActionFactory = new HashSet<TableInfo.Index>(1);
        _indicesQSActionFactory.add(new TableInfo.Index("index_QSActionFactory_id_scenario", false, Arrays.asList("id_scenario")));
        final TableInfo _infoQSActionFactory = new TableInfo("QSActionFactory", _columnsQSActionFactory, _foreignKeysQSActionFactory, _indicesQSActionFactory);
        final TableInfo _existingQSActionFactory = TableInfo.read(_db, "QSActionFactory");
        if (! _infoQSActionFactory.equals(_existingQSActionFactory)) {
          throw new IllegalStateException("Migration didn't properly handle QSActionFactory(melnenix.Database.room.Entities.QSActionFactory).\n"
                  + " Expected:\n" + _infoQSActionFactory + "\n"
                  + " Found:\n" + _existingQSActionFactory);
        }
        // QSScenarioConfiguration is the only scenario child whose id_scenario is nullable. Unlike
        // every other table with an objectId column, its objectId is nullable too, and both are
        // recorded with false to match the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsQSScenarioConfiguration = new HashMap<String, TableInfo.Column>(19);
        _columnsQSScenarioConfiguration.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsQSScenarioConfiguration.put("objectId", new TableInfo.Column("objectId", "INTEGER", false, 0));
        _columnsQSScenarioConfiguration.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsQSScenarioConfiguration.put("askUserInput", new TableInfo.Column("askUserInput", "INTEGER", true, 0));
        _columnsQSScenarioConfiguration.put("launchModeRaw", new TableInfo.Column("launchModeRaw", "TEXT", false, 0));
        _columnsQSScenarioConfiguration.put("loopCount", new TableInfo.Column("loopCount", "INTEGER", true, 0));
        _columnsQSScenarioConfiguration.put("loopDelay", new TableInfo.Column("loopDelay", "INTEGER", false, 0));
        _columnsQSScenarioConfiguration.put("autoLaunchFirstDelay", new TableInfo.Column("autoLaunchFirstDelay", "INTEGER", false, 0));
        _columnsQSScenarioConfiguration.put("autoLaunchNextDelay", new TableInfo.Column("autoLaunchNextDelay", "INTEGER", false, 0));
        _columnsQSScenarioConfiguration.put("monitoringEnabled", new TableInfo.Column("monitoringEnabled", "INTEGER", true, 0));
        _columnsQSScenarioConfiguration.put("monitoringFrequency", new TableInfo.Column("monitoringFrequency", "INTEGER", false, 0));
        _columnsQSScenarioConfiguration.put("monitoringBatchSize", new TableInfo.Column("monitoringBatchSize", "INTEGER", false, 0));
        _columnsQSScenarioConfiguration.put("clockMode", new TableInfo.Column("clockMode", "INTEGER", true, 0));
        _columnsQSScenarioConfiguration.put("sendCycleOnFinish", new TableInfo.Column("sendCycleOnFinish", "INTEGER", true, 0));
        _columnsQSScenarioConfiguration.put("keepTraces", new TableInfo.Column("keepTraces", "INTEGER", true, 0));
        _columnsQSScenarioConfiguration.put("reverseGeocoding", new TableInfo.Column("reverseGeocoding", "INTEGER", true, 0));
        _columnsQSScenarioConfiguration.put("ipGeocoding", new TableInfo.Column("ipGeocoding", "INTEGER", true, 0));
        _columnsQSScenarioConfiguration.put("launchMode", new TableInfo.Column("launchMode", "TEXT", false, 0));
        // Nullable foreign key: a row with a null id_scenario passes foreign-key checks and is
        // left alone when scenarios are deleted.
        _columnsQSScenarioConfiguration.put("id_scenario", new TableInfo.Column("id_scenario", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQSScenarioConfiguration = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysQSScenarioConfiguration.add(new TableInfo.ForeignKey("QSScenario", "CASCADE", "NO ACTION", Arrays.asList("id_scenario"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesQSScenarioConfiguration = new HashSet<TableInfo.Index>(1);
        _indicesQSScenarioConfiguration.add(new TableInfo.Index("index_QSScenarioConfiguration_id_scenario", false, Arrays.asList("id_scenario")));
        final TableInfo _infoQSScenarioConfiguration = new TableInfo("QSScenarioConfiguration", _columnsQSScenarioConfiguration, _foreignKeysQSScenarioConfiguration, _indicesQSScenarioConfiguration);
        final TableInfo _existingQSScenarioConfiguration = TableInfo.read(_db, "QSScenarioConfiguration");
        if (! _infoQSScenarioConfiguration.equals(_existingQSScenarioConfiguration)) {
          throw new IllegalStateException("Migration didn't properly handle QSScenarioConfiguration(melnenix.Database.room.Entities.QSScenarioConfiguration).\n"
                  + " Expected:\n" + _infoQSScenarioConfiguration + "\n"
                  + " Found:\n" + _existingQSScenarioConfiguration);
        }
        // QSServer's expected shape: five columns, no foreign keys and no indices, with video
        // nullable.
        final HashMap<String, TableInfo.Column> _columnsQSServer = new HashMap<String, TableInfo.Column>(5);
        _columnsQSServer.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsQSServer.put("objectId", new TableInfo.Column("objectId", "INTEGER", true, 0));
        _columnsQSServer.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsQSServer.put("url", new TableInfo.Column("url", "TEXT", false, 0));
        _columnsQSServer.put("video", new TableInfo.Column("video", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQSServer = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesQSServer = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoQSServer = new TableInfo("QSServer", _columnsQSServer, _foreignKeysQSServer, _indicesQSServer);
        final TableInfo _existingQSServer = TableInfo.read(_db, "QSServer");
        if (! _infoQSServer.equals(_existingQSServer)) {
          throw new IllegalStateException("Migration didn't properly handle QSServer(melnenix.Database.room.Entities.QSServer).\n"
                  + " Expected:\n" + _infoQSServer + "\n"
                  + " Found:\n" + _existingQSServer);
        }
        // QSIncidentTicket's expected shape: 27 columns, with no foreign keys or indices.
        final HashMap<String, TableInfo.Column> _columnsQSIncidentTicket = new HashMap<String, TableInfo.Column>(27);
        _columnsQSIncidentTicket.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsQSIncidentTicket.put("objectId", new TableInfo.Column("objectId", "INTEGER", true, 0));
        _columnsQSIncidentTicket.put("dateTime", new TableInfo.Column("dateTime", "INTEGER", false, 0));
        _columnsQSIncidentTicket.put("submitDatetime", new TableInfo.Column("submitDatetime", "INTEGER", false, 0));
        _columnsQSIncidentTicket.put("delayedTicket", new TableInfo.Column("delayedTicket", "INTEGER", true, 0));
        _columnsQSIncidentTicket.put("thisDevice", new TableInfo.Column("thisDevice", "INTEGER", true, 0));
        _columnsQSIncidentTicket.put("locationLatitude", new TableInfo.Column("locationLatitude", "REAL", false, 0));
        _columnsQSIncidentTicket.put("locationLongitude", new TableInfo.Column("locationLongitude", "REAL", false, 0));
        _columnsQSIncidentTicket.put("locationCountryCode", new TableInfo.Column("locationCountryCode", "TEXT", false, 0));
        _columnsQSIncidentTicket.put("userLocationType", new TableInfo.Column("userLocationType", "TEXT", false, 0));
        _columnsQSIncidentTicket.put("userAddress", new TableInfo.Column("userAddress", "TEXT", false, 0));
        _columnsQSIncidentTicket.put("userComment", new TableInfo.Column("userComment", "TEXT", false, 0));
        _columnsQSIncidentTicket.put("simCountryCode", new TableInfo.Column("simCountryCode", "TEXT", false, 0));
        _columnsQSIncidentTicket.put("simMccmnc", new TableInfo.Column("simMccmnc", "TEXT", false, 0));
        _columnsQSIncidentTicket.put("simServiceProviderName", new TableInfo.Column("simServiceProviderName", "TEXT", false, 0));
        _columnsQSIncidentTicket.put("simImsi", new TableInfo.Column("simImsi", "TEXT", false, 0));
        _columnsQSIncidentTicket.put("cellularApn", new TableInfo.Column("cellularApn", "TEXT", false, 0));
        // Declared TEXT here, while cellularLac is INTEGER in QSTest, QSTrace and QSMonitoringLog.
        // The declared type is part of the comparison, so this entry stays TEXT as long as the
        // CREATE statement does.
        _columnsQSIncidentTicket.put("cellularLac", new TableInfo.Column("cellularLac", "TEXT", false, 0));
        _columnsQSIncidentTicket.put("cellularCid", new TableInfo.Column("cellularCid", "TEXT", false, 0));
        _columnsQSIncidentTicket.put("networkTechno", new TableInfo.Column("networkTechno", "TEXT", false, 0));
        _columnsQSIncidentTicket.put("networkType", new TableInfo.Column("networkType", "TEXT", false, 0));
        _columnsQSIncidentTicket.put("networkExternalIp", new TableInfo.Column("networkExternalIp", "TEXT", false, 0));
        _columnsQSIncidentTicket.put("networkIspIp", new TableInfo.Column("networkIspIp", "TEXT", false, 0));
        _columnsQSIncidentTicket.put("appVersion", new TableInfo.Column("appVersion", "TEXT", false, 0));
        _columnsQSIncidentTicket.put("idQSIncident", new TableInfo.Column("idQSIncident", "INTEGER", false, 0));
        _columnsQSIncidentTicket.put("isSent", new TableInfo.Column("isSent", "INTEGER", true, 0));
        // A plain integer column, not a declared foreign key, so SQLite neither checks it nor
        // clears it when rows elsewhere are deleted.
        _columnsQSIncidentTicket.put("idQSCycle", new TableInfo.Column("idQSCycle", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQSIncidentTicket = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesQSIncidentTicket = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoQSIncidentTicket = new TableInfo("QSIncidentTicket", _columnsQSIncidentTicket, _foreignKeysQSIncidentTicket, _indicesQSIncidentTicket);
        final TableInfo _existingQSIncidentTicket = TableInfo.read(_db, "QSIncidentTicket");
        if (! _infoQSIncidentTicket.equals(_existingQSIncidentTicket)) {
          throw new IllegalStateException("Migration didn't properly handle QSIncidentTicket(melnenix.Database.room.Entities.QSIncidentTicket).\n"
                  + " Expected:\n" + _infoQSIncidentTicket + "\n"
                  + " Found:\n" + _existingQSIncidentTicket);
        }
        // The last table checked. If it also matches, the method returns normally and the open
        // proceeds.
        final HashMap<String, TableInfo.Column> _columnsQOSbeePlace = new HashMap<String, TableInfo.Column>(7);
        _columnsQOSbeePlace.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsQOSbeePlace.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsQOSbeePlace.put("address", new TableInfo.Column("address", "TEXT", false, 0));
        _columnsQOSbeePlace.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0));
        _columnsQOSbeePlace.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0));
        _columnsQOSbeePlace.put("countryCode", new TableInfo.Column("countryCode", "TEXT", false, 0));
        _columnsQOSbeePlace.put("city", new TableInfo.Column("city", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQOSbeePlace = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesQOSbeePlace = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoQOSbeePlace = new TableInfo("QOSbeePlace", _columnsQOSbeePlace, _foreignKeysQOSbeePlace, _indicesQOSbeePlace);
        final TableInfo _existingQOSbeePlace = TableInfo.read(_db, "QOSbeePlace");
        if (! _infoQOSbeePlace.equals(_existingQOSbeePlace)) {
          throw new IllegalStateException("Migration didn't properly handle QOSbeePlace(melnenix.Database.room.Entities.QOSbeePlace).\n"
                  + " Expected:\n" + _infoQOSbeePlace + "\n"
                  + " Found:\n" + _existingQOSbeePlace);
        }
      }
    }, "44cb9f6ff58e9da34c4c8dddf4f144fb", "1e78b482a81cc84c04e05914d84091a1");
    // Packs the context, the database name and the callback into the configuration the helper
    // factory needs. The name comes straight from the Room configuration.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the Room configuration, so the concrete SQLite helper can be chosen
    // there without touching this class. The callback built above ties the helper's lifecycle
    // events to the schema delegate.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Lists the thirteen entity tables whose writes the tracker watches. Writes to a table left off
   * this list would still succeed, but its observers would not be told of changes.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "QSCycle","QSTest","QSTrace","QSMonitoringSession","QSMonitoringLog","QSScenario","QSTimeoutGroup","QSActionConfiguration","QSActionFactory","QSScenarioConfiguration","QSServer","QSIncidentTicket","QOSbeePlace");
  }

  /**
   * Deletes every row of the thirteen tables in one transaction, then compacts the file. Parents
   * are cleared before their children, so foreign-key checks are kept out of the way during the
   * deletes. How that is done depends on the API level.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the configuration allows main-thread queries.
    // This method runs a transaction, a checkpoint and possibly VACUUM, and all of them block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    final boolean _supportsDeferForeignKeys = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      // All thirteen deletes share this transaction. If any of them throws, endTransaction in the
      // finally block rolls back, and no table is left partly cleared.
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // Set inside the transaction because SQLite resets defer_foreign_keys at every COMMIT or
        // ROLLBACK. It postpones constraint checks until commit, when every child table is empty
        // too. ON DELETE CASCADE actions still fire at once, so deleting QSCycle already empties
        // QSTest and QSTrace before their own DELETEs run.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // Parents come before children. On the path below API 21, foreign keys are off and nothing
      // cascades, so each table is emptied only by its own DELETE. That is why every table is
      // listed, even those a cascade would reach.
      _db.execSQL("DELETE FROM `QSCycle`");
      _db.execSQL("DELETE FROM `QSTest`");
      _db.execSQL("DELETE FROM `QSTrace`");
      _db.execSQL("DELETE FROM `QSMonitoringSession`");
      _db.execSQL("DELETE FROM `QSMonitoringLog`");
      _db.execSQL("DELETE FROM `QSScenario`");
      _db.execSQL("DELETE FROM `QSTimeoutGroup`");
      _db.execSQL("DELETE FROM `QSActionConfiguration`");
      _db.execSQL("DELETE FROM `QSActionFactory`");
      _db.execSQL("DELETE FROM `QSScenarioConfiguration`");
      _db.execSQL("DELETE FROM `QSServer`");
      _db.execSQL("DELETE FROM `QSIncidentTicket`");
      _db.execSQL("DELETE FROM `QOSbeePlace`");
      // Marks the transaction for commit only after all deletes have succeeded. Reaching
      // endTransaction without this call rolls everything back.
      super.setTransactionSuccessful();
    } finally {
      // Runs whether or not the deletes succeeded. It commits or rolls back, and the steps after
      // it restore foreign keys and tidy the file in either case.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when a caller already holds one.
      // Otherwise it rebuilds the file and releases the pages freed by the deletes.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Returns the single QSCycleDao for this database, built on first use with double-checked
   * locking. The unlocked read serves every call after the first. The second check under the lock
   * stops two threads that both saw null from building two objects.
   */
  @Override
  public QSCycleDao qsCycleDao() {
    // Fast path: a non-null volatile read means a fully built DAO has already been published, so
    // no lock is taken.
    if (_qSCycleDao != null) {
      return _qSCycleDao;
    } else {
      // Locks on the database object itself, the same monitor that every getter here uses. Two
      // threads building different DAOs at the same moment therefore also wait on each other.
      synchronized(this) {
        // Second check under the lock. A thread that waited here while another built the DAO finds
        // the field set, and returns that instance instead of replacing it.
        if(_qSCycleDao == null) {
          _qSCycleDao = new QSCycleDao_Impl(this);
        }
        return _qSCycleDao;
      }
    }
  }

  /**
   * The same lazy pattern for QSTestDao, with its own field. The first call to this getter builds
   * the DAO whether or not other DAOs exist yet.
   */
  @Override
  public QSTestDao qsTestDao() {
    if (_qSTestDao != null) {
      return _qSTestDao;
    } else {
      synchronized(this) {
        if(_qSTestDao == null) {
          _qSTestDao = new QSTestDao_Impl(this);
        }
        return _qSTestDao;
      }
    }
  }

  /**
   * QSTraceDao getter. Like each getter, it passes this database to the DAO's constructor, so all
   * DAOs work through the same database object.
   */
  @Override
  public QSTraceDao qsTraceDao() {
    if (_qSTraceDao != null) {
      return _qSTraceDao;
    } else {
      synchronized(this) {
        if(_qSTraceDao == null) {
          _qSTraceDao = new QSTraceDao_Impl(this);
        }
        return _qSTraceDao;
      }
    }
  }

  /**
   * QSMonitoringSessionDao getter. After the first call it returns the cached instance, so every
   * caller of this database object gets the same DAO.
   */
  @Override
  public QSMonitoringSessionDao qsMonitoringSessionDao() {
    if (_qSMonitoringSessionDao != null) {
      return _qSMonitoringSessionDao;
    } else {
      synchronized(this) {
        if(_qSMonitoringSessionDao == null) {
          _qSMonitoringSessionDao = new QSMonitoringSessionDao_Impl(this);
        }
        return _qSMonitoringSessionDao;
      }
    }
  }

  /**
   * QSMonitoringLogDao getter. The field is only assigned inside the synchronized block after a
   * null check, so it is set at most once per database instance.
   */
  @Override
  public QSMonitoringLogDao qsMonitoringLogDao() {
    if (_qSMonitoringLogDao != null) {
      return _qSMonitoringLogDao;
    } else {
      synchronized(this) {
        if(_qSMonitoringLogDao == null) {
          _qSMonitoringLogDao = new QSMonitoringLogDao_Impl(this);
        }
        return _qSMonitoringLogDao;
      }
    }
  }

  /**
   * QSScenarioDao getter, using the same check, lock, check, build order. Without the inner null
   * check, racing threads could each build and return their own instance.
   */
  @Override
  public QSScenarioDao qsScenarioDao() {
    if (_qSScenarioDao != null) {
      return _qSScenarioDao;
    } else {
      synchronized(this) {
        if(_qSScenarioDao == null) {
          _qSScenarioDao = new QSScenarioDao_Impl(this);
        }
        return _qSScenarioDao;
      }
    }
  }

  /**
   * QSTimeoutGroupDao getter, returning one lazily built, cached object per database instance.
   */
  @Override
  public QSTimeoutGroupDao qsTimeoutGroupDao() {
    if (_qSTimeoutGroupDao != null) {
      return _qSTimeoutGroupDao;
    } else {
      synchronized(this) {
        if(_qSTimeoutGroupDao == null) {
          _qSTimeoutGroupDao = new QSTimeoutGroupDao_Impl(this);
        }
        return _qSTimeoutGroupDao;
      }
    }
  }

  /**
   * QSActionFactoryDao getter. It is declared before the action-configuration getter although the
   * fields run in the opposite order, which has no effect because each getter touches only its own
   * field.
   */
  @Override
  public QSActionFactoryDao qsActionFactoryDao() {
    if (_qSActionFactoryDao != null) {
      return _qSActionFactoryDao;
    } else {
      synchronized(this) {
        if(_qSActionFactoryDao == null) {
          _qSActionFactoryDao = new QSActionFactoryDao_Impl(this);
        }
        return _qSActionFactoryDao;
      }
    }
  }

  /**
   * QSActionConfigurationDao getter, with the same build-once and cache behaviour.
   */
  @Override
  public QSActionConfigurationDao qsActionConfigurationDao() {
    if (_qSActionConfigurationDao != null) {
      return _qSActionConfigurationDao;
    } else {
      synchronized(this) {
        if(_qSActionConfigurationDao == null) {
          _qSActionConfigurationDao = new QSActionConfigurationDao_Impl(this);
        }
        return _qSActionConfigurationDao;
      }
    }
  }

  /**
   * QSScenarioConfigurationDao getter, with the same build-once and cache behaviour.
   */
  @Override
  public QSScenarioConfigurationDao qsScenarioConfigurationDao() {
    if (_qSScenarioConfigurationDao != null) {
      return _qSScenarioConfigurationDao;
    } else {
      synchronized(this) {
        if(_qSScenarioConfigurationDao == null) {
          _qSScenarioConfigurationDao = new QSScenarioConfigurationDao_Impl(this);
        }
        return _qSScenarioConfigurationDao;
      }
    }
  }

  /**
   * This getter's name lacks the Dao suffix the others use, but it overrides the parent's method
   * of that name. Renaming it here alone would break the override. The caching works as in the
   * other getters.
   */
  @Override
  public QSScenarioWithActionsDao qsScenarioWithActions() {
    if (_qSScenarioWithActionsDao != null) {
      return _qSScenarioWithActionsDao;
    } else {
      synchronized(this) {
        if(_qSScenarioWithActionsDao == null) {
          _qSScenarioWithActionsDao = new QSScenarioWithActionsDao_Impl(this);
        }
        return _qSScenarioWithActionsDao;
      }
    }
  }

  /**
   * QSServerDao getter, with the same build-once and cache behaviour.
   */
  @Override
  public QSServerDao qsServerDao() {
    if (_qSServerDao != null) {
      return _qSServerDao;
    } else {
      synchronized(this) {
        if(_qSServerDao == null) {
          _qSServerDao = new QSServerDao_Impl(this);
        }
        return _qSServerDao;
      }
    }
  }

  /**
   * QSIncidentTicketDao getter, with the same build-once and cache behaviour.
   */
  @Override
  public QSIncidentTicketDao qsIncidentTicketDao() {
    if (_qSIncidentTicketDao != null) {
      return _qSIncidentTicketDao;
    } else {
      synchronized(this) {
        if(_qSIncidentTicketDao == null) {
          _qSIncidentTicketDao = new QSIncidentTicketDao_Impl(this);
        }
        return _qSIncidentTicketDao;
      }
    }
  }

  /**
   * Last getter, for QOSbeePlaceDao. The return inside the synchronized block hands back the field
   * as read under the lock, so a thread that lost the race still gets the shared instance.
   */
  @Override
  public QOSbeePlaceDao qosbeePlaceDao() {
    if (_qOSbeePlaceDao != null) {
      return _qOSbeePlaceDao;
    } else {
      synchronized(this) {
        if(_qOSbeePlaceDao == null) {
          _qOSbeePlaceDao = new QOSbeePlaceDao_Impl(this);
        }
        return _qOSbeePlaceDao;
      }
    }
  }
}
