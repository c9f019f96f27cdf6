/*
 * Stores, updates, deletes and lists QSTimeoutGroup rows in a Room database, each row linked to a
 * scenario through its id_scenario column. The constructor prepares an insert adapter, an update
 * adapter and one reusable delete-by-id statement against the shared RoomDatabase. Writes run
 * inside a transaction that commits only after the statement completes, and the single read method
 * returns every group of one scenario in ascending id order. All five columns are bound as
 * integers with no null handling.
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

import melnenix.Database.room.Entities.QSTimeoutGroup;

@SuppressWarnings("unchecked")
public final class QSTimeoutGroupDao_Impl implements QSTimeoutGroupDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfQSTimeoutGroup;

    private final EntityDeletionOrUpdateAdapter __updateAdapterOfQSTimeoutGroup;

    /**
     * Compiled once and reused for every delete by id; each use acquires it and releases it in a
     * finally block.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteQSTimeoutGroupWithId;

    public QSTimeoutGroupDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfQSTimeoutGroup = new EntityInsertionAdapter<QSTimeoutGroup>(__db) {
            @Override
            public String createQuery() {
                // `from` is wrapped in backticks because FROM is an SQL keyword and would
                // otherwise break the statement. nullif(?, 0) writes a NULL id for an entity whose
                // id is still 0, so the table assigns the key, and OR ABORT turns a constraint
                // violation into an exception.
                return "INSERT OR ABORT INTO `QSTimeoutGroup`(`id`,`from`,`length`,`timeout`,`id_scenario`) VALUES (nullif(?, 0),?,?,?,?)";
            }
            @Override
            public void bind(SupportSQLiteStatement stmt, QSTimeoutGroup value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getFrom());
                stmt.bindLong(3, value.getLength());
                stmt.bindLong(4, value.getTimeout());
                stmt.bindLong(5, value.getIdScenario());
            }
        };
        this.__updateAdapterOfQSTimeoutGroup = new EntityDeletionOrUpdateAdapter<QSTimeoutGroup>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `QSTimeoutGroup` SET `id` = ?,`from` = ?,`length` = ?,`timeout` = ?,`id_scenario` = ? WHERE `id` = ?";
            }
            @Override
            public void bind(SupportSQLiteStatement stmt, QSTimeoutGroup value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getFrom());
                stmt.bindLong(3, value.getLength());
                stmt.bindLong(4, value.getTimeout());
                stmt.bindLong(5, value.getIdScenario());
                // Parameter 6 repeats the id for the WHERE clause, so the row is matched by its
                // own key and the key itself stays unchanged.
                stmt.bindLong(6, value.getId());
            }
        };
        this.__preparedStmtOfDeleteQSTimeoutGroupWithId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE from QSTimeoutGroup WHERE id = ?";
            }
        };
    }

    @Override
    public long insert(QSTimeoutGroup qstimeoutgroup) {
        __db.beginTransaction();
        try {
            // Returns the new row id; an exception skips setTransactionSuccessful, so
            // endTransaction rolls back.
            long _result = __insertionAdapterOfQSTimeoutGroup.insertAndReturnId(qstimeoutgroup);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int update(QSTimeoutGroup qstimeoutgroup) {
        int _total = 0;
        __db.beginTransaction();
        try {
            // The returned count is 0 when no row carries this id, which lets callers detect a
            // missing group.
            _total += __updateAdapterOfQSTimeoutGroup.handle(qstimeoutgroup);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int deleteQSTimeoutGroupWithId(long id) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteQSTimeoutGroupWithId.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, id);
            // Returns the number of deleted rows, 0 when the id does not exist.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteQSTimeoutGroupWithId.release(_stmt);
        }
    }

    @Override
    public List<QSTimeoutGroup> getAllQSTimeoutGroupFromScenarioId(long idScenario) {
        // Filters by scenario and sorts by id, so groups come back in key order; a scenario with
        // no groups gives an empty list.
        final String _sql = "SELECT * from QSTimeoutGroup WHERE id_scenario = ? order by id ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, idScenario);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfFrom = _cursor.getColumnIndexOrThrow("from");
            final int _cursorIndexOfLength = _cursor.getColumnIndexOrThrow("length");
            final int _cursorIndexOfTimeout = _cursor.getColumnIndexOrThrow("timeout");
            final int _cursorIndexOfIdScenario = _cursor.getColumnIndexOrThrow("id_scenario");
            final List<QSTimeoutGroup> _result = new ArrayList<QSTimeoutGroup>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final QSTimeoutGroup _item;
                _item = new QSTimeoutGroup();
                final int _tmpId;
                // id, from, length and timeout are read as int, while id_scenario is read as long
                // below.
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final int _tmpFrom;
                _tmpFrom = _cursor.getInt(_cursorIndexOfFrom);
                _item.setFrom(_tmpFrom);
                final int _tmpLength;
                _tmpLength = _cursor.getInt(_cursorIndexOfLength);
                _item.setLength(_tmpLength);
                final int _tmpTimeout;
                _tmpTimeout = _cursor.getInt(_cursorIndexOfTimeout);
                _item.setTimeout(_tmpTimeout);
                final long _tmpIdScenario;
                _tmpIdScenario = _cursor.getLong(_cursorIndexOfIdScenario);
                _item.setIdScenario(_tmpIdScenario);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the query in finally frees both whether the loop
            // completes or throws.
            _cursor.close();
            _statement.release();
        }
    }
}
