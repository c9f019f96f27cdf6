/*
 * Reads and writes rows of the QSScenario table through the RoomDatabase passed to the
 * constructor. The constructor builds one insertion adapter, one update adapter and three reusable
 * statements, all tied to that database. Each write method runs its statement inside its own
 * transaction, so a thrown error ends the transaction without marking it successful and the change
 * is rolled back. Each read method runs a one-off query, copies every cursor row into a new
 * QSScenario field by field, and closes the cursor and releases the query in a finally block. The
 * type column goes through ScenarioTypeConverter in both directions, and active is stored as 1 or
 * 0.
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

import melnenix.Database.room.Converters.ScenarioTypeConverter;
import melnenix.Database.room.Entities.QSScenario;

@SuppressWarnings("unchecked")
public final class QSScenarioDao_Impl implements QSScenarioDao {
  /**
   * Every adapter and statement below is built against this same database, and every method here
   * opens its transactions and queries on it.
   */
  private final RoomDatabase __db;

  /**
   * Writes all seven columns of one QSScenario per call; insert() wraps it in a transaction.
   */
  private final EntityInsertionAdapter __insertionAdapterOfQSScenario;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfQSScenario;

  /**
   * These statements are compiled once and reused; acquire() hands one out and release() must
   * follow in a finally block, or the shared statement is never given back.
   */
  private final SharedSQLiteStatement __preparedStmtOfActivate;

  private final SharedSQLiteStatement __preparedStmtOfDeleteQSScenarioWithId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllScenarios;

  public QSScenarioDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQSScenario = new EntityInsertionAdapter<QSScenario>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so an entity whose id is still unset (0) stores NULL
        // there instead of 0; OR ABORT makes a constraint clash throw instead of being ignored.
        return "INSERT OR ABORT INTO `QSScenario`(`id`,`objectId`,`name`,`details`,`type`,`active`,`tag`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QSScenario value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getObjectId());
        // Nullable strings must be bound with bindNull, because bindString does not take null; the
        // same pattern covers details and tag.
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getDetails() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDetails());
        }
        String _tmp;
        // The enum is turned into text by the converter, and a null result from it becomes SQL
        // NULL.
        _tmp = ScenarioTypeConverter.scenarioTypeToString(value.getType());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        final int _tmp_1;
        // Stored as an integer, for example true binds 1 and false binds 0; the readers below turn
        // any non-zero value back into true.
        _tmp_1 = value.isActive() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        if (value.getTag() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTag());
        }
      }
    };
    // Overwrites every column of the row whose id matches the entity's id, so the id is bound
    // twice: once at parameter 1 and once for the WHERE clause.
    this.__updateAdapterOfQSScenario = new EntityDeletionOrUpdateAdapter<QSScenario>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `QSScenario` SET `id` = ?,`objectId` = ?,`name` = ?,`details` = ?,`type` = ?,`active` = ?,`tag` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QSScenario value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getObjectId());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getDetails() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDetails());
        }
        String _tmp;
        _tmp = ScenarioTypeConverter.scenarioTypeToString(value.getType());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        final int _tmp_1;
        _tmp_1 = value.isActive() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        if (value.getTag() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTag());
        }
        // Parameter 8 is the WHERE key; an entity whose id matches no row changes nothing and
        // update() returns 0.
        stmt.bindLong(8, value.getId());
      }
    };
    // Sets active on every row sharing the given objectId; this statement never sets active back
    // to 0.
    this.__preparedStmtOfActivate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE QSScenario SET active = 1  WHERE objectId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteQSScenarioWithId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from QSScenario WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllScenarios = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from QSScenario";
        return _query;
      }
    };
  }

  @Override
  public long insert(QSScenario item) {
    // The transaction wraps a single insert so a failure rolls it back; endTransaction in finally
    // commits only if setTransactionSuccessful was reached.
    __db.beginTransaction();
    try {
      // Returns the new row id as reported by SQLite; when id was 0, this is the key the database
      // picked.
      long _result = __insertionAdapterOfQSScenario.insertAndReturnId(item);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(QSScenario item) {
    __db.beginTransaction();
    try {
      int _total = 0;
      // handle returns the number of rows the UPDATE changed, so the total is 0 or the count of
      // rows with that id.
      _total += __updateAdapterOfQSScenario.handle(item);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int activate(long objectId) {
    // The statement is acquired before the transaction opens and released only after it ends, so
    // it is never handed out twice while still in use.
    final SupportSQLiteStatement _stmt = __preparedStmtOfActivate.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, objectId);
      // The result is the number of rows whose active flag was written, for example 3 when three
      // scenarios share that objectId, and 0 when none do.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfActivate.release(_stmt);
    }
  }

  @Override
  public int deleteQSScenarioWithId(long id) {
    // Same acquire, bind, execute and release order as activate(); the result is 1 if a row with
    // that id existed and 0 otherwise.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteQSScenarioWithId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, id);
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteQSScenarioWithId.release(_stmt);
    }
  }

  @Override
  public int deleteAllScenarios() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllScenarios.acquire();
    __db.beginTransaction();
    try {
      // Removes every row and returns how many there were; an empty table returns 0.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllScenarios.release(_stmt);
    }
  }

  @Override
  public List<QSScenario> getAllScenarios() {
    // Takes no parameters, so the query is acquired with zero bind slots; rows come back in rising
    // id order.
    final String _sql = "SELECT * from QSScenario order by id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once before the loop, and getColumnIndexOrThrow
      // throws if a column is missing from the table.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfObjectId = _cursor.getColumnIndexOrThrow("objectId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfDetails = _cursor.getColumnIndexOrThrow("details");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("active");
      final int _cursorIndexOfTag = _cursor.getColumnIndexOrThrow("tag");
      // The list is sized to the row count up front; an empty table yields an empty list, never
      // null.
      final List<QSScenario> _result = new ArrayList<QSScenario>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final QSScenario _item;
        _item = new QSScenario();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpObjectId;
        _tmpObjectId = _cursor.getLong(_cursorIndexOfObjectId);
        _item.setObjectId(_tmpObjectId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpDetails;
        _tmpDetails = _cursor.getString(_cursorIndexOfDetails);
        _item.setDetails(_tmpDetails);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfType);
        // The stored text is handed to the converter as read, NULL included, so its result decides
        // the entity's type.
        _item.setType(ScenarioTypeConverter.stringToScenarioType(_tmp));
        final boolean _tmpActive;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
        // Any non-zero integer counts as active, matching the 1/0 written by the adapters.
        _tmpActive = _tmp_1 != 0;
        _item.setActive(_tmpActive);
        final String _tmpTag;
        _tmpTag = _cursor.getString(_cursorIndexOfTag);
        _item.setTag(_tmpTag);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<QSScenario> getAllActiveScenarios() {
    // Same mapping as getAllScenarios, limited to rows whose active flag is exactly 1.
    final String _sql = "SELECT * from QSScenario WHERE active = 1 order by id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfObjectId = _cursor.getColumnIndexOrThrow("objectId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfDetails = _cursor.getColumnIndexOrThrow("details");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("active");
      final int _cursorIndexOfTag = _cursor.getColumnIndexOrThrow("tag");
      final List<QSScenario> _result = new ArrayList<QSScenario>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final QSScenario _item;
        _item = new QSScenario();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpObjectId;
        _tmpObjectId = _cursor.getLong(_cursorIndexOfObjectId);
        _item.setObjectId(_tmpObjectId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpDetails;
        _tmpDetails = _cursor.getString(_cursorIndexOfDetails);
        _item.setDetails(_tmpDetails);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfType);
        _item.setType(ScenarioTypeConverter.stringToScenarioType(_tmp));
        final boolean _tmpActive;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
        _tmpActive = _tmp_1 != 0;
        _item.setActive(_tmpActive);
        final String _tmpTag;
        _tmpTag = _cursor.getString(_cursorIndexOfTag);
        _item.setTag(_tmpTag);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Long> getAllScenariosObjectIds() {
    // Reads only the first column of each row; duplicates of objectId are collapsed by DISTINCT.
    final String _sql = "SELECT DISTINCT(objectId) from QSScenario order by id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Long _item;
        // A NULL objectId becomes a null element in the list rather than being skipped.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getLong(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public QSScenario getScenario(int objectId) {
    // The objectId arrives as an int and is widened to long when bound.
    final String _sql = "SELECT * from QSScenario WHERE objectId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, objectId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfObjectId = _cursor.getColumnIndexOrThrow("objectId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfDetails = _cursor.getColumnIndexOrThrow("details");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("active");
      final int _cursorIndexOfTag = _cursor.getColumnIndexOrThrow("tag");
      final QSScenario _result;
      // Only the first matching row is mapped; further rows with the same objectId are ignored,
      // and no match returns null.
      if(_cursor.moveToFirst()) {
        _result = new QSScenario();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final long _tmpObjectId;
        _tmpObjectId = _cursor.getLong(_cursorIndexOfObjectId);
        _result.setObjectId(_tmpObjectId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpDetails;
        _tmpDetails = _cursor.getString(_cursorIndexOfDetails);
        _result.setDetails(_tmpDetails);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfType);
        _result.setType(ScenarioTypeConverter.stringToScenarioType(_tmp));
        final boolean _tmpActive;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
        _tmpActive = _tmp_1 != 0;
        _result.setActive(_tmpActive);
        final String _tmpTag;
        _tmpTag = _cursor.getString(_cursorIndexOfTag);
        _result.setTag(_tmpTag);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<QSScenario> getScenariosByType(String type) {
    // Unlike the other list queries, this one orders by id descending, so the newest ids come
    // first.
    final String _sql = "SELECT * from QSScenario WHERE type = ? ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null type binds SQL NULL, and `type = NULL` matches no row, so the result is then an empty
    // list.
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfObjectId = _cursor.getColumnIndexOrThrow("objectId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfDetails = _cursor.getColumnIndexOrThrow("details");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("active");
      final int _cursorIndexOfTag = _cursor.getColumnIndexOrThrow("tag");
      final List<QSScenario> _result = new ArrayList<QSScenario>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final QSScenario _item;
        _item = new QSScenario();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpObjectId;
        _tmpObjectId = _cursor.getLong(_cursorIndexOfObjectId);
        _item.setObjectId(_tmpObjectId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpDetails;
        _tmpDetails = _cursor.getString(_cursorIndexOfDetails);
        _item.setDetails(_tmpDetails);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfType);
        _item.setType(ScenarioTypeConverter.stringToScenarioType(_tmp));
        final boolean _tmpActive;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
        _tmpActive = _tmp_1 != 0;
        _item.setActive(_tmpActive);
        final String _tmpTag;
        _tmpTag = _cursor.getString(_cursorIndexOfTag);
        _item.setTag(_tmpTag);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
