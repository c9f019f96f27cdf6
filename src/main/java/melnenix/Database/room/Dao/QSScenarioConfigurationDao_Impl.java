/*
 * Stores, changes, deletes and loads scenario configuration rows in SQLite through a shared
 * RoomDatabase. The constructor builds three reusable statement holders; insert, update and delete
 * each run their statement inside a transaction that is marked successful only after the statement
 * returns, so an exception leaves nothing committed. Entity fields map to nineteen columns in one
 * fixed order: booleans become 0/1, nullable numbers and strings become SQL NULL, and the launch
 * mode passes through QSLaunchModeConverter in both directions. The read method rebuilds one
 * entity from the lowest-id row linked to a scenario, or returns null.
 */
package melnenix.Database.room.Dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import melnenix.Database.room.Converters.QSLaunchModeConverter;
import melnenix.Database.room.Entities.QSScenarioConfiguration;

@SuppressWarnings("unchecked")
public final class QSScenarioConfigurationDao_Impl implements QSScenarioConfigurationDao {
  /**
   * Single database handle used by every adapter, statement and query here; each write opens and
   * closes its transaction on it.
   */
  private final RoomDatabase __db;

  /**
   * Builds and binds the INSERT defined in the constructor; used only by insert.
   */
  private final EntityInsertionAdapter __insertionAdapterOfQSScenarioConfiguration;

  /**
   * Builds and binds the full-row UPDATE keyed on id; used only by update.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfQSScenarioConfiguration;

  /**
   * Shared DELETE statement; each use must pair acquire with release so the compiled statement can
   * be handed out again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteQSScenarioConfigurationWithId;

  /**
   * Only creates the three statement holders; the SQL text and binding order they define are what
   * the write methods later execute.
   */
  public QSScenarioConfigurationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQSScenarioConfiguration = new EntityInsertionAdapter<QSScenarioConfiguration>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `QSScenarioConfiguration`(`id`,`objectId`,`name`,`askUserInput`,`launchModeRaw`,`loopCount`,`loopDelay`,`autoLaunchFirstDelay`,`autoLaunchNextDelay`,`monitoringEnabled`,`monitoringFrequency`,`monitoringBatchSize`,`clockMode`,`sendCycleOnFinish`,`keepTraces`,`reverseGeocoding`,`ipGeocoding`,`launchMode`,`id_scenario`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QSScenarioConfiguration value) {
        // For a fresh entity this binds 0, which the nullif in the SQL turns into NULL.
        stmt.bindLong(1, value.getId());
        if (value.getObjectId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getObjectId());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        final int _tmp;
        // Booleans are stored as integers: true binds 1, false binds 0.
        _tmp = value.getAskUserInput() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        if (value.getLaunchModeRaw() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLaunchModeRaw());
        }
        // Loop count is bound directly with no null branch, unlike the delay and monitoring values
        // that follow.
        stmt.bindLong(6, value.getLoopCount());
        if (value.getLoopDelay() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getLoopDelay());
        }
        if (value.getAutoLaunchFirstDelay() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getAutoLaunchFirstDelay());
        }
        if (value.getAutoLaunchNextDelay() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getAutoLaunchNextDelay());
        }
        final int _tmp_1;
        _tmp_1 = value.getMonitoringEnabled() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        if (value.getMonitoringFrequency() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getMonitoringFrequency());
        }
        if (value.getMonitoringBatchSize() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getMonitoringBatchSize());
        }
        final int _tmp_2;
        _tmp_2 = value.getClockMode() ? 1 : 0;
        stmt.bindLong(13, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.getSendCycleOnFinish() ? 1 : 0;
        stmt.bindLong(14, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.getKeepTraces() ? 1 : 0;
        stmt.bindLong(15, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.getReverseGeocoding() ? 1 : 0;
        stmt.bindLong(16, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.getIpGeocoding() ? 1 : 0;
        stmt.bindLong(17, _tmp_6);
        final String _tmp_7;
        // The enum is stored as the converter's string; if the converter gives null, column 18
        // gets SQL NULL.
        _tmp_7 = QSLaunchModeConverter.qsLaunchmodeToString(value.getLaunchMode());
        if (_tmp_7 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_7);
        }
        // Link to the owning scenario; a row stored with NULL here is never found by the lookup
        // query, because `id_scenario = ?` is not true for NULL.
        if (value.getIdScenario() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getIdScenario());
        }
      }
    };
    this.__updateAdapterOfQSScenarioConfiguration = new EntityDeletionOrUpdateAdapter<QSScenarioConfiguration>(__db) {
      @Override
      public String createQuery() {
        // Every column, id included, is overwritten; parameter 1 and parameter 20 both come from
        // getId, so the key is rewritten to its own value and the WHERE selects the same row.
        return "UPDATE OR ABORT `QSScenarioConfiguration` SET `id` = ?,`objectId` = ?,`name` = ?,`askUserInput` = ?,`launchModeRaw` = ?,`loopCount` = ?,`loopDelay` = ?,`autoLaunchFirstDelay` = ?,`autoLaunchNextDelay` = ?,`monitoringEnabled` = ?,`monitoringFrequency` = ?,`monitoringBatchSize` = ?,`clockMode` = ?,`sendCycleOnFinish` = ?,`keepTraces` = ?,`reverseGeocoding` = ?,`ipGeocoding` = ?,`launchMode` = ?,`id_scenario` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QSScenarioConfiguration value) {
        // Same binding order as the insert adapter for positions 1 to 19; only position 20 is
        // added.
        stmt.bindLong(1, value.getId());
        if (value.getObjectId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getObjectId());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        final int _tmp;
        _tmp = value.getAskUserInput() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        if (value.getLaunchModeRaw() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLaunchModeRaw());
        }
        stmt.bindLong(6, value.getLoopCount());
        if (value.getLoopDelay() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getLoopDelay());
        }
        if (value.getAutoLaunchFirstDelay() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getAutoLaunchFirstDelay());
        }
        if (value.getAutoLaunchNextDelay() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getAutoLaunchNextDelay());
        }
        final int _tmp_1;
        _tmp_1 = value.getMonitoringEnabled() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        if (value.getMonitoringFrequency() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getMonitoringFrequency());
        }
        if (value.getMonitoringBatchSize() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getMonitoringBatchSize());
        }
        final int _tmp_2;
        _tmp_2 = value.getClockMode() ? 1 : 0;
        stmt.bindLong(13, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.getSendCycleOnFinish() ? 1 : 0;
        stmt.bindLong(14, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.getKeepTraces() ? 1 : 0;
        stmt.bindLong(15, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.getReverseGeocoding() ? 1 : 0;
        stmt.bindLong(16, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.getIpGeocoding() ? 1 : 0;
        stmt.bindLong(17, _tmp_6);
        final String _tmp_7;
        _tmp_7 = QSLaunchModeConverter.qsLaunchmodeToString(value.getLaunchMode());
        if (_tmp_7 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_7);
        }
        if (value.getIdScenario() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getIdScenario());
        }
        // Key for the WHERE clause; if no row has this id, the update changes zero rows and throws
        // nothing.
        stmt.bindLong(20, value.getId());
      }
    };
    this.__preparedStmtOfDeleteQSScenarioConfigurationWithId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from QSScenarioConfiguration WHERE id = ?";
        return _query;
      }
    };
  }

  /**
   * Returns the row id reported for the inserted row; on a conflict the exception propagates and
   * endTransaction rolls back, because setTransactionSuccessful was never reached.
   */
  @Override
  public long insert(final QSScenarioConfiguration config) {
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfQSScenarioConfiguration.insertAndReturnId(config);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns how many rows the update touched: 1 when a row with the entity's id exists, 0 when
   * none does.
   */
  @Override
  public int update(final QSScenarioConfiguration config) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle runs the bound UPDATE and yields its affected-row count, which is added to the zero
      // start value.
      _total +=__updateAdapterOfQSScenarioConfiguration.handle(config);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the number of deleted rows, 0 when no row has the id.
   */
  @Override
  public int deleteQSScenarioConfigurationWithId(final long id) {
    // The shared statement is taken before the transaction starts and is given back in the finally
    // block after the transaction ends, so it returns to the holder even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteQSScenarioConfigurationWithId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, id);
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteQSScenarioConfigurationWithId.release(_stmt);
    }
  }

  /**
   * When several configurations share a scenario id, only the lowest id is returned: rows with ids
   * 3 and 7 both pointing at scenario 5 give the row with id 3.
   */
  @Override
  public QSScenarioConfiguration getQSScenarioConfigurationFromScenarioId(final long idScenario) {
    final String _sql = "SELECT * from QSScenarioConfiguration WHERE id_scenario = ? order by id ASC";
    // The second argument is the number of bind parameters in the SQL, here the single scenario
    // id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idScenario);
    // The read runs without a transaction; the cursor and pooled query are freed in the finally
    // block.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once by name; a missing column throws
      // IllegalArgumentException before any row is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfObjectId = _cursor.getColumnIndexOrThrow("objectId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfAskUserInput = _cursor.getColumnIndexOrThrow("askUserInput");
      final int _cursorIndexOfLaunchModeRaw = _cursor.getColumnIndexOrThrow("launchModeRaw");
      final int _cursorIndexOfLoopCount = _cursor.getColumnIndexOrThrow("loopCount");
      final int _cursorIndexOfLoopDelay = _cursor.getColumnIndexOrThrow("loopDelay");
      final int _cursorIndexOfAutoLaunchFirstDelay = _cursor.getColumnIndexOrThrow("autoLaunchFirstDelay");
      final int _cursorIndexOfAutoLaunchNextDelay = _cursor.getColumnIndexOrThrow("autoLaunchNextDelay");
      final int _cursorIndexOfMonitoringEnabled = _cursor.getColumnIndexOrThrow("monitoringEnabled");
      final int _cursorIndexOfMonitoringFrequency = _cursor.getColumnIndexOrThrow("monitoringFrequency");
      final int _cursorIndexOfMonitoringBatchSize = _cursor.getColumnIndexOrThrow("monitoringBatchSize");
      final int _cursorIndexOfClockMode = _cursor.getColumnIndexOrThrow("clockMode");
      final int _cursorIndexOfSendCycleOnFinish = _cursor.getColumnIndexOrThrow("sendCycleOnFinish");
      final int _cursorIndexOfKeepTraces = _cursor.getColumnIndexOrThrow("keepTraces");
      final int _cursorIndexOfReverseGeocoding = _cursor.getColumnIndexOrThrow("reverseGeocoding");
      final int _cursorIndexOfIpGeocoding = _cursor.getColumnIndexOrThrow("ipGeocoding");
      final int _cursorIndexOfLaunchMode = _cursor.getColumnIndexOrThrow("launchMode");
      final int _cursorIndexOfIdScenario = _cursor.getColumnIndexOrThrow("id_scenario");
      final QSScenarioConfiguration _result;
      // Only the first row of the ordered result is used; any later rows for the same scenario are
      // ignored.
      if(_cursor.moveToFirst()) {
        _result = new QSScenarioConfiguration();
        final int _tmpId;
        // The id is read as an int, while the insert and update adapters bind it as a long.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final Integer _tmpObjectId;
        // Nullable columns are tested first so that a stored NULL comes back as null instead of
        // whatever getInt yields for NULL.
        if (_cursor.isNull(_cursorIndexOfObjectId)) {
          _tmpObjectId = null;
        } else {
          _tmpObjectId = _cursor.getInt(_cursorIndexOfObjectId);
        }
        _result.setObjectId(_tmpObjectId);
        final String _tmpName;
        // Text columns are read without an isNull test and passed to the setter as returned.
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final boolean _tmpAskUserInput;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAskUserInput);
        // Any nonzero stored value reads as true, so 1 gives true and 0 gives false, mirroring the
        // 1/0 written by bind.
        _tmpAskUserInput = _tmp != 0;
        _result.setAskUserInput(_tmpAskUserInput);
        final String _tmpLaunchModeRaw;
        _tmpLaunchModeRaw = _cursor.getString(_cursorIndexOfLaunchModeRaw);
        _result.setLaunchModeRaw(_tmpLaunchModeRaw);
        final int _tmpLoopCount;
        // Loop count has no null check, matching the write side that always binds a number for it.
        _tmpLoopCount = _cursor.getInt(_cursorIndexOfLoopCount);
        _result.setLoopCount(_tmpLoopCount);
        final Integer _tmpLoopDelay;
        if (_cursor.isNull(_cursorIndexOfLoopDelay)) {
          _tmpLoopDelay = null;
        } else {
          _tmpLoopDelay = _cursor.getInt(_cursorIndexOfLoopDelay);
        }
        _result.setLoopDelay(_tmpLoopDelay);
        final Integer _tmpAutoLaunchFirstDelay;
        if (_cursor.isNull(_cursorIndexOfAutoLaunchFirstDelay)) {
          _tmpAutoLaunchFirstDelay = null;
        } else {
          _tmpAutoLaunchFirstDelay = _cursor.getInt(_cursorIndexOfAutoLaunchFirstDelay);
        }
        _result.setAutoLaunchFirstDelay(_tmpAutoLaunchFirstDelay);
        final Integer _tmpAutoLaunchNextDelay;
        if (_cursor.isNull(_cursorIndexOfAutoLaunchNextDelay)) {
          _tmpAutoLaunchNextDelay = null;
        } else {
          _tmpAutoLaunchNextDelay = _cursor.getInt(_cursorIndexOfAutoLaunchNextDelay);
        }
        _result.setAutoLaunchNextDelay(_tmpAutoLaunchNextDelay);
        final boolean _tmpMonitoringEnabled;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfMonitoringEnabled);
        _tmpMonitoringEnabled = _tmp_1 != 0;
        _result.setMonitoringEnabled(_tmpMonitoringEnabled);
        final Integer _tmpMonitoringFrequency;
        if (_cursor.isNull(_cursorIndexOfMonitoringFrequency)) {
          _tmpMonitoringFrequency = null;
        } else {
          _tmpMonitoringFrequency = _cursor.getInt(_cursorIndexOfMonitoringFrequency);
        }
        _result.setMonitoringFrequency(_tmpMonitoringFrequency);
        final Integer _tmpMonitoringBatchSize;
        if (_cursor.isNull(_cursorIndexOfMonitoringBatchSize)) {
          _tmpMonitoringBatchSize = null;
        } else {
          _tmpMonitoringBatchSize = _cursor.getInt(_cursorIndexOfMonitoringBatchSize);
        }
        _result.setMonitoringBatchSize(_tmpMonitoringBatchSize);
        final boolean _tmpClockMode;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfClockMode);
        _tmpClockMode = _tmp_2 != 0;
        _result.setClockMode(_tmpClockMode);
        final boolean _tmpSendCycleOnFinish;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfSendCycleOnFinish);
        _tmpSendCycleOnFinish = _tmp_3 != 0;
        _result.setSendCycleOnFinish(_tmpSendCycleOnFinish);
        final boolean _tmpKeepTraces;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfKeepTraces);
        _tmpKeepTraces = _tmp_4 != 0;
        _result.setKeepTraces(_tmpKeepTraces);
        final boolean _tmpReverseGeocoding;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfReverseGeocoding);
        _tmpReverseGeocoding = _tmp_5 != 0;
        _result.setReverseGeocoding(_tmpReverseGeocoding);
        final boolean _tmpIpGeocoding;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIpGeocoding);
        _tmpIpGeocoding = _tmp_6 != 0;
        _result.setIpGeocoding(_tmpIpGeocoding);
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfLaunchMode);
        // The stored string is turned back into the enum by the inverse of the converter used in
        // bind, so both must agree on the string form.
        _result.setLaunchMode(QSLaunchModeConverter.stringToQSLaunchMode(_tmp_7));
        final Long _tmpIdScenario;
        if (_cursor.isNull(_cursorIndexOfIdScenario)) {
          _tmpIdScenario = null;
        } else {
          // The scenario link is read as a long, the same width used to bind it and to query by
          // it.
          _tmpIdScenario = _cursor.getLong(_cursorIndexOfIdScenario);
        }
        _result.setIdScenario(_tmpIdScenario);
      } else {
        // No matching row yields null rather than an empty entity, so callers must check before
        // use.
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor first and then releasing the query returns the query object to Room's
      // pool; both run even when reading a column throws.
      _cursor.close();
      _statement.release();
    }
  }
}
