/*
 * Stores and reads QSMonitoringSession records in the SQLite table of the same name, through a
 * shared RoomDatabase. The constructor builds three reusable statement helpers on that database:
 * an insert adapter, an update adapter and a delete-by-id statement. Insert and update both bind
 * the entity's seventeen fields in one fixed positional order, and the update adds the id once
 * more for its WHERE clause. Every write runs inside a transaction that is marked successful only
 * after the statement returns. Each read runs a SELECT, looks up the column positions by name and
 * rebuilds one entity per row, turning 0/1 integers back into booleans and the stored long back
 * into a date.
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
import java.util.List;

import melnenix.Database.room.Converters.DateConverter;
import melnenix.Database.room.Entities.QSMonitoringSession;

public final class QSMonitoringSessionDao_Impl implements QSMonitoringSessionDao {
  /**
   * Database shared by every helper below; all transactions and queries in this class go through
   * it.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT text and its binding code; it is built once in the constructor and used by
   * insert().
   */
  private final EntityInsertionAdapter __insertionAdapterOfQSMonitoringSession;

  /**
   * Holds the UPDATE text and its binding code; update() uses it to write one entity over the row
   * with the same id.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfQSMonitoringSession;

  /**
   * Single DELETE statement compiled once and lent out per call, so
   * deleteQSMonitoringSessionWithId must acquire it and give it back.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteQSMonitoringSessionWithId;

  /**
   * Only stores the database and defines the three helpers; no SQL runs until one of the DAO
   * methods is called.
   */
  public QSMonitoringSessionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQSMonitoringSession = new EntityInsertionAdapter<QSMonitoringSession>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL inside SQLite, so a new entity left at id 0 gets
        // a key assigned by the database, while any other id is stored as given. OR ABORT makes a
        // conflicting row, such as a duplicate id, fail the statement instead of replacing the
        // existing row.
        return "INSERT OR ABORT INTO `QSMonitoringSession`(`id`,`serverId`,`date`,`duration`,`imsi`,`simIsoCountryCode`,`simMccmnc`,`simServiceProviderName`,`apn`,`voiceMail`,`userReference`,`userComment`,`userIncidentIdTicket`,`isSent`,`scenarioId`,`token`,`isStandAlone`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QSMonitoringSession value) {
        // Parameter numbers must follow the column list in the query: 1 is id, 3 is date, 13 is
        // userIncidentIdTicket, 17 is isStandAlone. Reordering either side silently writes values
        // into the wrong columns.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getServerId());
        final Long _tmp;
        // The date is stored as a long produced by DateConverter; when the converter yields null,
        // the column gets SQL NULL rather than a number.
        _tmp = DateConverter.dateToLong(value.getDate());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        stmt.bindLong(4, value.getDuration());
        // Android's bindString does not accept null, so each nullable text column is checked first
        // and bound as NULL when empty of a value.
        if (value.getImsi() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getImsi());
        }
        if (value.getSimIsoCountryCode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSimIsoCountryCode());
        }
        if (value.getSimMccmnc() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSimMccmnc());
        }
        if (value.getSimServiceProviderName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSimServiceProviderName());
        }
        if (value.getApn() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getApn());
        }
        if (value.getVoiceMail() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getVoiceMail());
        }
        if (value.getUserReference() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getUserReference());
        }
        if (value.getUserComment() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getUserComment());
        }
        // The ticket is a boxed number that may be null; checking before bindLong avoids unboxing
        // null, which would throw a NullPointerException.
        if (value.getUserIncidentIdTicket() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getUserIncidentIdTicket());
        }
        final int _tmp_1;
        // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false; the
        // readers below map any nonzero value back to true.
        _tmp_1 = value.isSent() ? 1 : 0;
        stmt.bindLong(14, _tmp_1);
        stmt.bindLong(15, value.getScenarioId());
        if (value.getToken() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getToken());
        }
        final int _tmp_2;
        _tmp_2 = value.isStandAlone() ? 1 : 0;
        stmt.bindLong(17, _tmp_2);
      }
    };
    // Uses the same column order as the insert adapter; parameter 18 carries the id used to find
    // the row to overwrite.
    this.__updateAdapterOfQSMonitoringSession = new EntityDeletionOrUpdateAdapter<QSMonitoringSession>(__db) {
      @Override
      public String createQuery() {
        // Because SET id = ? and WHERE id = ? receive the same id, an update never changes a row's
        // key; an entity whose id matches no row changes nothing.
        return "UPDATE OR ABORT `QSMonitoringSession` SET `id` = ?,`serverId` = ?,`date` = ?,`duration` = ?,`imsi` = ?,`simIsoCountryCode` = ?,`simMccmnc` = ?,`simServiceProviderName` = ?,`apn` = ?,`voiceMail` = ?,`userReference` = ?,`userComment` = ?,`userIncidentIdTicket` = ?,`isSent` = ?,`scenarioId` = ?,`token` = ?,`isStandAlone` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QSMonitoringSession value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getServerId());
        final Long _tmp;
        _tmp = DateConverter.dateToLong(value.getDate());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        stmt.bindLong(4, value.getDuration());
        if (value.getImsi() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getImsi());
        }
        if (value.getSimIsoCountryCode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSimIsoCountryCode());
        }
        if (value.getSimMccmnc() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSimMccmnc());
        }
        if (value.getSimServiceProviderName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSimServiceProviderName());
        }
        if (value.getApn() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getApn());
        }
        if (value.getVoiceMail() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getVoiceMail());
        }
        if (value.getUserReference() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getUserReference());
        }
        if (value.getUserComment() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getUserComment());
        }
        if (value.getUserIncidentIdTicket() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getUserIncidentIdTicket());
        }
        final int _tmp_1;
        _tmp_1 = value.isSent() ? 1 : 0;
        stmt.bindLong(14, _tmp_1);
        stmt.bindLong(15, value.getScenarioId());
        if (value.getToken() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getToken());
        }
        final int _tmp_2;
        _tmp_2 = value.isStandAlone() ? 1 : 0;
        stmt.bindLong(17, _tmp_2);
        // The extra parameter fills the WHERE clause, so the row is found by the entity's current
        // id.
        stmt.bindLong(18, value.getId());
      }
    };
    this.__preparedStmtOfDeleteQSMonitoringSessionWithId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from QSMonitoringSession WHERE id = ?";
        return _query;
      }
    };
  }

  /**
   * Returns the row id of the new row as reported by the insert adapter. If binding or the insert
   * throws, setTransactionSuccessful is skipped and endTransaction rolls the insert back.
   */
  @Override
  public long insert(QSMonitoringSession session) {
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfQSMonitoringSession.insertAndReturnId(session);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(QSMonitoringSession session) {
    // Counts rows changed by the update: 1 when a row with the entity's id exists, 0 when none
    // does.
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle binds the entity and runs the UPDATE, returning the number of rows it affected.
      _total += __updateAdapterOfQSMonitoringSession.handle(session);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      // Runs on success and on failure alike; without a prior setTransactionSuccessful the change
      // is rolled back.
      __db.endTransaction();
    }
  }

  @Override
  public int deleteQSMonitoringSessionWithId(long id) {
    // The shared statement is taken before the transaction starts and handed back only in the
    // finally block, so the same compiled statement can be reused by the next call.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteQSMonitoringSessionWithId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Binds the single id parameter; an id with no matching row is not an error and just deletes
      // nothing.
      _stmt.bindLong(_argIndex, id);
      // Returns the number of rows removed, so 0 tells the caller that no session had this id.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Released after endTransaction so the statement is returned even when the delete throws.
      __preparedStmtOfDeleteQSMonitoringSessionWithId.release(_stmt);
    }
  }

  @Override
  public List<QSMonitoringSession> getAllMonitoringCycles() {
    // Returns every stored session, highest id first; for ids 3, 7 and 5 the list comes back as 7,
    // 5, 3.
    final String _sql = "SELECT * from QSMonitoringSession order by id DESC";
    // Zero bind arguments; the query object is released in the finally block once the cursor is
    // closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are found by name so the mapping does not depend on the column order of SELECT *;
      // a missing column throws IllegalArgumentException before any row is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfServerId = _cursor.getColumnIndexOrThrow("serverId");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfImsi = _cursor.getColumnIndexOrThrow("imsi");
      final int _cursorIndexOfSimIsoCountryCode = _cursor.getColumnIndexOrThrow("simIsoCountryCode");
      final int _cursorIndexOfSimMccmnc = _cursor.getColumnIndexOrThrow("simMccmnc");
      final int _cursorIndexOfSimServiceProviderName = _cursor.getColumnIndexOrThrow("simServiceProviderName");
      final int _cursorIndexOfApn = _cursor.getColumnIndexOrThrow("apn");
      final int _cursorIndexOfVoiceMail = _cursor.getColumnIndexOrThrow("voiceMail");
      final int _cursorIndexOfUserReference = _cursor.getColumnIndexOrThrow("userReference");
      final int _cursorIndexOfUserComment = _cursor.getColumnIndexOrThrow("userComment");
      final int _cursorIndexOfUserIncidentIdTicket = _cursor.getColumnIndexOrThrow("userIncidentIdTicket");
      final int _cursorIndexOfSent = _cursor.getColumnIndexOrThrow("isSent");
      final int _cursorIndexOfScenarioId = _cursor.getColumnIndexOrThrow("scenarioId");
      final int _cursorIndexOfToken = _cursor.getColumnIndexOrThrow("token");
      final int _cursorIndexOfStandAlone = _cursor.getColumnIndexOrThrow("isStandAlone");
      // Sized to the row count up front; an empty table yields an empty list, never null.
      final List<QSMonitoringSession> _result = new ArrayList<QSMonitoringSession>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final QSMonitoringSession _item;
        _item = new QSMonitoringSession();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setServerId(_cursor.getInt(_cursorIndexOfServerId));
        final Long _tmp;
        // The NULL check comes first because getLong returns 0 for a NULL column, which could not
        // be told apart from a stored value of 0.
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDate);
        }
        // The long, or null when the column was NULL, is handed to DateConverter to rebuild the
        // entity's date.
        _item.setDate(DateConverter.longToDate(_tmp));
        _item.setDuration(_cursor.getInt(_cursorIndexOfDuration));
        // getString already returns null for a NULL column, so the text fields need no separate
        // check.
        _item.setImsi(_cursor.getString(_cursorIndexOfImsi));
        _item.setSimIsoCountryCode(_cursor.getString(_cursorIndexOfSimIsoCountryCode));
        _item.setSimMccmnc(_cursor.getString(_cursorIndexOfSimMccmnc));
        _item.setSimServiceProviderName(_cursor.getString(_cursorIndexOfSimServiceProviderName));
        _item.setApn(_cursor.getString(_cursorIndexOfApn));
        _item.setVoiceMail(_cursor.getString(_cursorIndexOfVoiceMail));
        _item.setUserReference(_cursor.getString(_cursorIndexOfUserReference));
        _item.setUserComment(_cursor.getString(_cursorIndexOfUserComment));
        final Integer _tmp_1;
        // Same NULL check as for the date, so a missing ticket becomes null instead of 0.
        if (_cursor.isNull(_cursorIndexOfUserIncidentIdTicket)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfUserIncidentIdTicket);
        }
        _item.setUserIncidentIdTicket(_tmp_1);
        final boolean _tmp_2;
        // Any nonzero value reads as true, matching the 1/0 encoding used when writing.
        _tmp_2 = _cursor.getInt(_cursorIndexOfSent) != 0;
        _item.setSent(_tmp_2);
        _item.setScenarioId(_cursor.getInt(_cursorIndexOfScenarioId));
        _item.setToken(_cursor.getString(_cursorIndexOfToken));
        final boolean _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfStandAlone) != 0;
        _item.setStandAlone(_tmp_3);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query in finally frees them even if mapping a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<QSMonitoringSession> getAllMonitoringCyclesToSend() {
    // Limits the result to sessions whose isSent flag is still 0, newest id first; the row mapping
    // is the same as in getAllMonitoringCycles.
    final String _sql = "SELECT * from QSMonitoringSession WHERE isSent = 0 order by id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The query runs outside any transaction, so it sees whatever rows are committed when it
    // starts.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfServerId = _cursor.getColumnIndexOrThrow("serverId");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfImsi = _cursor.getColumnIndexOrThrow("imsi");
      final int _cursorIndexOfSimIsoCountryCode = _cursor.getColumnIndexOrThrow("simIsoCountryCode");
      final int _cursorIndexOfSimMccmnc = _cursor.getColumnIndexOrThrow("simMccmnc");
      final int _cursorIndexOfSimServiceProviderName = _cursor.getColumnIndexOrThrow("simServiceProviderName");
      final int _cursorIndexOfApn = _cursor.getColumnIndexOrThrow("apn");
      final int _cursorIndexOfVoiceMail = _cursor.getColumnIndexOrThrow("voiceMail");
      final int _cursorIndexOfUserReference = _cursor.getColumnIndexOrThrow("userReference");
      final int _cursorIndexOfUserComment = _cursor.getColumnIndexOrThrow("userComment");
      final int _cursorIndexOfUserIncidentIdTicket = _cursor.getColumnIndexOrThrow("userIncidentIdTicket");
      final int _cursorIndexOfSent = _cursor.getColumnIndexOrThrow("isSent");
      final int _cursorIndexOfScenarioId = _cursor.getColumnIndexOrThrow("scenarioId");
      final int _cursorIndexOfToken = _cursor.getColumnIndexOrThrow("token");
      final int _cursorIndexOfStandAlone = _cursor.getColumnIndexOrThrow("isStandAlone");
      // An empty list, not null, is returned when every session has already been sent.
      final List<QSMonitoringSession> _result = new ArrayList<QSMonitoringSession>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final QSMonitoringSession _item;
        _item = new QSMonitoringSession();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setServerId(_cursor.getInt(_cursorIndexOfServerId));
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDate);
        }
        _item.setDate(DateConverter.longToDate(_tmp));
        _item.setDuration(_cursor.getInt(_cursorIndexOfDuration));
        _item.setImsi(_cursor.getString(_cursorIndexOfImsi));
        _item.setSimIsoCountryCode(_cursor.getString(_cursorIndexOfSimIsoCountryCode));
        _item.setSimMccmnc(_cursor.getString(_cursorIndexOfSimMccmnc));
        _item.setSimServiceProviderName(_cursor.getString(_cursorIndexOfSimServiceProviderName));
        _item.setApn(_cursor.getString(_cursorIndexOfApn));
        _item.setVoiceMail(_cursor.getString(_cursorIndexOfVoiceMail));
        _item.setUserReference(_cursor.getString(_cursorIndexOfUserReference));
        _item.setUserComment(_cursor.getString(_cursorIndexOfUserComment));
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfUserIncidentIdTicket)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfUserIncidentIdTicket);
        }
        _item.setUserIncidentIdTicket(_tmp_1);
        final boolean _tmp_2;
        // Rows come from an isSent = 0 filter, so this flag is false for every item in this list.
        _tmp_2 = _cursor.getInt(_cursorIndexOfSent) != 0;
        _item.setSent(_tmp_2);
        _item.setScenarioId(_cursor.getInt(_cursorIndexOfScenarioId));
        _item.setToken(_cursor.getString(_cursorIndexOfToken));
        final boolean _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfStandAlone) != 0;
        _item.setStandAlone(_tmp_3);
        _result.add(_item);
      }
      // The list belongs to the caller; changing its entities does not touch the table until
      // update() is called with them.
      return _result;
    } finally {
      _cursor.close();
      // Released after the cursor is closed, on both the normal and the exception path.
      _statement.release();
    }
  }

  @Override
  public List<QSMonitoringSession> getScenarioAlongMonitoringCyclesToSend() {
    // Returns unsent sessions whose isStandAlone flag is 0. Since the writers in this class store
    // only 0 or 1, this list and the one from getMonitoringCyclesToSend together hold exactly the
    // rows of getAllMonitoringCyclesToSend.
    final String _sql = "SELECT * from QSMonitoringSession WHERE isSent = 0 AND isStandAlone = 0 order by id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Same cursor handling and column lookup as the other list queries; only the WHERE clause
    // differs.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfServerId = _cursor.getColumnIndexOrThrow("serverId");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfImsi = _cursor.getColumnIndexOrThrow("imsi");
      final int _cursorIndexOfSimIsoCountryCode = _cursor.getColumnIndexOrThrow("simIsoCountryCode");
      final int _cursorIndexOfSimMccmnc = _cursor.getColumnIndexOrThrow("simMccmnc");
      final int _cursorIndexOfSimServiceProviderName = _cursor.getColumnIndexOrThrow("simServiceProviderName");
      final int _cursorIndexOfApn = _cursor.getColumnIndexOrThrow("apn");
      final int _cursorIndexOfVoiceMail = _cursor.getColumnIndexOrThrow("voiceMail");
      final int _cursorIndexOfUserReference = _cursor.getColumnIndexOrThrow("userReference");
      final int _cursorIndexOfUserComment = _cursor.getColumnIndexOrThrow("userComment");
      final int _cursorIndexOfUserIncidentIdTicket = _cursor.getColumnIndexOrThrow("userIncidentIdTicket");
      final int _cursorIndexOfSent = _cursor.getColumnIndexOrThrow("isSent");
      final int _cursorIndexOfScenarioId = _cursor.getColumnIndexOrThrow("scenarioId");
      final int _cursorIndexOfToken = _cursor.getColumnIndexOrThrow("token");
      final int _cursorIndexOfStandAlone = _cursor.getColumnIndexOrThrow("isStandAlone");
      // Empty when no unsent row has isStandAlone = 0.
      final List<QSMonitoringSession> _result = new ArrayList<QSMonitoringSession>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final QSMonitoringSession _item;
        _item = new QSMonitoringSession();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setServerId(_cursor.getInt(_cursorIndexOfServerId));
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDate);
        }
        _item.setDate(DateConverter.longToDate(_tmp));
        _item.setDuration(_cursor.getInt(_cursorIndexOfDuration));
        _item.setImsi(_cursor.getString(_cursorIndexOfImsi));
        _item.setSimIsoCountryCode(_cursor.getString(_cursorIndexOfSimIsoCountryCode));
        _item.setSimMccmnc(_cursor.getString(_cursorIndexOfSimMccmnc));
        _item.setSimServiceProviderName(_cursor.getString(_cursorIndexOfSimServiceProviderName));
        _item.setApn(_cursor.getString(_cursorIndexOfApn));
        _item.setVoiceMail(_cursor.getString(_cursorIndexOfVoiceMail));
        _item.setUserReference(_cursor.getString(_cursorIndexOfUserReference));
        _item.setUserComment(_cursor.getString(_cursorIndexOfUserComment));
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfUserIncidentIdTicket)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfUserIncidentIdTicket);
        }
        _item.setUserIncidentIdTicket(_tmp_1);
        final boolean _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfSent) != 0;
        _item.setSent(_tmp_2);
        _item.setScenarioId(_cursor.getInt(_cursorIndexOfScenarioId));
        _item.setToken(_cursor.getString(_cursorIndexOfToken));
        final boolean _tmp_3;
        // Always false here because of the isStandAlone = 0 filter, but it is still read from the
        // row.
        _tmp_3 = _cursor.getInt(_cursorIndexOfStandAlone) != 0;
        _item.setStandAlone(_tmp_3);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<QSMonitoringSession> getMonitoringCyclesToSend() {
    // Complement of the previous query: unsent sessions with isStandAlone = 1, highest id first.
    final String _sql = "SELECT * from QSMonitoringSession WHERE isSent = 0 AND isStandAlone = 1 order by id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Read without a transaction, like the other list queries.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfServerId = _cursor.getColumnIndexOrThrow("serverId");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfImsi = _cursor.getColumnIndexOrThrow("imsi");
      final int _cursorIndexOfSimIsoCountryCode = _cursor.getColumnIndexOrThrow("simIsoCountryCode");
      final int _cursorIndexOfSimMccmnc = _cursor.getColumnIndexOrThrow("simMccmnc");
      final int _cursorIndexOfSimServiceProviderName = _cursor.getColumnIndexOrThrow("simServiceProviderName");
      final int _cursorIndexOfApn = _cursor.getColumnIndexOrThrow("apn");
      final int _cursorIndexOfVoiceMail = _cursor.getColumnIndexOrThrow("voiceMail");
      final int _cursorIndexOfUserReference = _cursor.getColumnIndexOrThrow("userReference");
      final int _cursorIndexOfUserComment = _cursor.getColumnIndexOrThrow("userComment");
      final int _cursorIndexOfUserIncidentIdTicket = _cursor.getColumnIndexOrThrow("userIncidentIdTicket");
      final int _cursorIndexOfSent = _cursor.getColumnIndexOrThrow("isSent");
      final int _cursorIndexOfScenarioId = _cursor.getColumnIndexOrThrow("scenarioId");
      final int _cursorIndexOfToken = _cursor.getColumnIndexOrThrow("token");
      final int _cursorIndexOfStandAlone = _cursor.getColumnIndexOrThrow("isStandAlone");
      // Empty when no unsent row has isStandAlone = 1.
      final List<QSMonitoringSession> _result = new ArrayList<QSMonitoringSession>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final QSMonitoringSession _item;
        _item = new QSMonitoringSession();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setServerId(_cursor.getInt(_cursorIndexOfServerId));
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDate);
        }
        _item.setDate(DateConverter.longToDate(_tmp));
        _item.setDuration(_cursor.getInt(_cursorIndexOfDuration));
        _item.setImsi(_cursor.getString(_cursorIndexOfImsi));
        _item.setSimIsoCountryCode(_cursor.getString(_cursorIndexOfSimIsoCountryCode));
        _item.setSimMccmnc(_cursor.getString(_cursorIndexOfSimMccmnc));
        _item.setSimServiceProviderName(_cursor.getString(_cursorIndexOfSimServiceProviderName));
        _item.setApn(_cursor.getString(_cursorIndexOfApn));
        _item.setVoiceMail(_cursor.getString(_cursorIndexOfVoiceMail));
        _item.setUserReference(_cursor.getString(_cursorIndexOfUserReference));
        _item.setUserComment(_cursor.getString(_cursorIndexOfUserComment));
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfUserIncidentIdTicket)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfUserIncidentIdTicket);
        }
        _item.setUserIncidentIdTicket(_tmp_1);
        final boolean _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfSent) != 0;
        _item.setSent(_tmp_2);
        _item.setScenarioId(_cursor.getInt(_cursorIndexOfScenarioId));
        _item.setToken(_cursor.getString(_cursorIndexOfToken));
        final boolean _tmp_3;
        // Always true for rows matched by this query.
        _tmp_3 = _cursor.getInt(_cursorIndexOfStandAlone) != 0;
        _item.setStandAlone(_tmp_3);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Statement released after the cursor is closed, as in every read here.
      _statement.release();
    }
  }

  @Override
  public QSMonitoringSession getMonitoringCycle(long id) {
    // Looks up one session by id; the single placeholder is filled before the query runs.
    final String _sql = "SELECT * from QSMonitoringSession WHERE id = ?";
    // Acquired with one argument slot, which must match the single ? in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Parameter positions start at 1, as in all SQLite bindings.
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfServerId = _cursor.getColumnIndexOrThrow("serverId");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfImsi = _cursor.getColumnIndexOrThrow("imsi");
      final int _cursorIndexOfSimIsoCountryCode = _cursor.getColumnIndexOrThrow("simIsoCountryCode");
      final int _cursorIndexOfSimMccmnc = _cursor.getColumnIndexOrThrow("simMccmnc");
      final int _cursorIndexOfSimServiceProviderName = _cursor.getColumnIndexOrThrow("simServiceProviderName");
      final int _cursorIndexOfApn = _cursor.getColumnIndexOrThrow("apn");
      final int _cursorIndexOfVoiceMail = _cursor.getColumnIndexOrThrow("voiceMail");
      final int _cursorIndexOfUserReference = _cursor.getColumnIndexOrThrow("userReference");
      final int _cursorIndexOfUserComment = _cursor.getColumnIndexOrThrow("userComment");
      final int _cursorIndexOfUserIncidentIdTicket = _cursor.getColumnIndexOrThrow("userIncidentIdTicket");
      final int _cursorIndexOfSent = _cursor.getColumnIndexOrThrow("isSent");
      final int _cursorIndexOfScenarioId = _cursor.getColumnIndexOrThrow("scenarioId");
      final int _cursorIndexOfToken = _cursor.getColumnIndexOrThrow("token");
      final int _cursorIndexOfStandAlone = _cursor.getColumnIndexOrThrow("isStandAlone");
      final QSMonitoringSession _result;
      // Only the first row is mapped; if no row has this id, moveToFirst returns false and the
      // method returns null.
      if(_cursor.moveToFirst()) {
        _result = new QSMonitoringSession();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setServerId(_cursor.getInt(_cursorIndexOfServerId));
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDate);
        }
        _result.setDate(DateConverter.longToDate(_tmp));
        _result.setDuration(_cursor.getInt(_cursorIndexOfDuration));
        _result.setImsi(_cursor.getString(_cursorIndexOfImsi));
        _result.setSimIsoCountryCode(_cursor.getString(_cursorIndexOfSimIsoCountryCode));
        _result.setSimMccmnc(_cursor.getString(_cursorIndexOfSimMccmnc));
        _result.setSimServiceProviderName(_cursor.getString(_cursorIndexOfSimServiceProviderName));
        _result.setApn(_cursor.getString(_cursorIndexOfApn));
        _result.setVoiceMail(_cursor.getString(_cursorIndexOfVoiceMail));
        _result.setUserReference(_cursor.getString(_cursorIndexOfUserReference));
        _result.setUserComment(_cursor.getString(_cursorIndexOfUserComment));
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfUserIncidentIdTicket)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfUserIncidentIdTicket);
        }
        _result.setUserIncidentIdTicket(_tmp_1);
        final boolean _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfSent) != 0;
        _result.setSent(_tmp_2);
        _result.setScenarioId(_cursor.getInt(_cursorIndexOfScenarioId));
        _result.setToken(_cursor.getString(_cursorIndexOfToken));
        final boolean _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfStandAlone) != 0;
        _result.setStandAlone(_tmp_3);
      } else {
        // Callers must check for null, because an unknown id is reported this way and not by an
        // exception.
        _result = null;
      }
      // The entity is fully built before the cursor is closed, so it stays usable afterwards.
      return _result;
    } finally {
      // The cursor is closed before the statement is released, on both the found and the not-found
      // path.
      _cursor.close();
      _statement.release();
    }
  }
}
