/*
 * Implements the action factory DAO on a RoomDatabase. The insert adapter binds id, objectId, type
 * as text through QSActionTypeConverter, resource and the scenario id, and the query rebuilds the
 * factories of one scenario through the same converter. An insert commits only when its statement
 * succeeds, and the query frees its cursor and pooled statement in finally. LastCycleRunnable uses
 * this query first when it fills in a scenario's actions.
 */
package melnenix.Database.room.Dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import melnenix.Database.room.Converters.QSActionTypeConverter;
import melnenix.Database.room.Entities.QSActionFactory;

@SuppressWarnings("unchecked")
public final class QSActionFactoryDao_Impl implements QSActionFactoryDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfQSActionFactory;

    /**
     * The insertion adapter is built once here and reused for every insert.
     */
    public QSActionFactoryDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfQSActionFactory = new EntityInsertionAdapter<QSActionFactory>(__db) {
            @Override
            public String createQuery() {
                // An id of 0 becomes NULL so SQLite picks the rowid.
                return "INSERT OR ABORT INTO `QSActionFactory`(`id`,`objectId`,`type`,`resource`,`id_scenario`) VALUES (nullif(?, 0),?,?,?,?)";
            }
            @Override
            public void bind(SupportSQLiteStatement stmt, QSActionFactory value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getObjectId());
                final String _tmp;
                // When the converter maps a type to null, the column is stored as NULL.
                _tmp = QSActionTypeConverter.qsActionTypeToString(value.getType());
                if (_tmp == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, _tmp);
                }
                // resource is optional: null is stored as NULL and read back as null by getString.
                if (value.getResource() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getResource());
                }
                // This links the row to its scenario; rows stored with id_scenario 3 are the ones
                // returned for idScenario 3.
                stmt.bindLong(5, value.getIdScenario());
            }
        };
    }

    @Override
    public long insert(QSActionFactory actionFactory) {
        __db.beginTransaction();
        try {
            // The row id is taken before the transaction is marked successful; an exception skips
            // the commit and endTransaction in finally rolls back.
            long _result = __insertionAdapterOfQSActionFactory.insertAndReturnId(actionFactory);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<QSActionFactory> getAllQSActionFactoriesFromScenarioId(long idScenario) {
        // Configurations and the default configuration are not columns, so the factories come
        // back without them.
        final String _sql = "SELECT * from QSActionFactory WHERE id_scenario = ? order by id ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The query has one argument, the scenario id, at position 1.
        _statement.bindLong(_argIndex, idScenario);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfObjectId = _cursor.getColumnIndexOrThrow("objectId");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfResource = _cursor.getColumnIndexOrThrow("resource");
            final int _cursorIndexOfIdScenario = _cursor.getColumnIndexOrThrow("id_scenario");
            // A scenario with no factories gives an empty list; the list is an ArrayList, which
            // the cast in LastCycleRunnable depends on.
            final List<QSActionFactory> _result = new ArrayList<QSActionFactory>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final QSActionFactory _item;
                _item = new QSActionFactory();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final long _tmpObjectId;
                _tmpObjectId = _cursor.getLong(_cursorIndexOfObjectId);
                _item.setObjectId(_tmpObjectId);
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfType);
                // type is rebuilt from its stored text; a NULL column passes null to the
                // converter.
                _item.setType(QSActionTypeConverter.stringToQSActionType(_tmp));
                final String _tmpResource;
                _tmpResource = _cursor.getString(_cursorIndexOfResource);
                _item.setResource(_tmpResource);
                final long _tmpIdScenario;
                _tmpIdScenario = _cursor.getLong(_cursorIndexOfIdScenario);
                _item.setIdScenario(_tmpIdScenario);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs even if mapping a row throws, so the cursor and pooled statement are always
            // freed.
            _cursor.close();
            _statement.release();
        }
    }
}
