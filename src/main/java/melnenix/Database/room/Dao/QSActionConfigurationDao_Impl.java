/*
 * Implements the action configuration DAO on a RoomDatabase. The insert adapter binds nine
 * columns: the two flags become 0 or 1, and techno and extra become text through their converters.
 * The query reads the rows for one action factory back through the same converters. An insert
 * commits only if its statement succeeds, and the query frees its cursor and pooled statement in
 * finally. LastCycleRunnable calls the query once for each action factory of a scenario.
 */
package melnenix.Database.room.Dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import melnenix.Database.room.Converters.ActionExtraConfigurationConverter;
import melnenix.Database.room.Converters.NetworkFamilyConverter;
import melnenix.Database.room.Entities.QSActionConfiguration;

@SuppressWarnings("unchecked")
public final class QSActionConfigurationDao_Impl implements QSActionConfigurationDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfQSActionConfiguration;

    /**
     * The insertion adapter is built once here and reused for every insert.
     */
    public QSActionConfigurationDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfQSActionConfiguration = new EntityInsertionAdapter<QSActionConfiguration>(__db) {
            @Override
            public String createQuery() {
                // An id of 0 becomes NULL so SQLite picks the rowid.
                return "INSERT OR ABORT INTO `QSActionConfiguration`(`id`,`objectId`,`endlessMode`,`isDefault`,`techno`,`timeout`,`waitDuration`,`extra`,`id_qsactionfactory`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }
            @Override
            public void bind(SupportSQLiteStatement stmt, QSActionConfiguration value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getObjectId());
                final int _tmp;
                // SQLite has no boolean type, so each flag is stored as 1 for true and 0 for
                // false.
                _tmp = value.isEndlessMode() ? 1 : 0;
                stmt.bindLong(3, _tmp);
                final int _tmp_1;
                _tmp_1 = value.isDefault() ? 1 : 0;
                stmt.bindLong(4, _tmp_1);
                final String _tmp_2;
                // When the converter returns null, the column gets NULL instead of text.
                _tmp_2 = NetworkFamilyConverter.networkFamilyToString(value.getTechno());
                if (_tmp_2 == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, _tmp_2);
                }
                // Timeout and wait duration are bound as integers, with no NULL case.
                stmt.bindLong(6, value.getTimeout());
                stmt.bindLong(7, value.getWaitDuration());
                // The extra configuration is stored as JSON text.
                final String _tmp_3;
                _tmp_3 = ActionExtraConfigurationConverter.actionExtraConfigToString(value.getExtra());
                if (_tmp_3 == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, _tmp_3);
                }
                // The owning factory id is the column the query filters on.
                stmt.bindLong(9, value.getIdQSActionFactory());
            }
        };
    }

    @Override
    public long insert(QSActionConfiguration actionConfiguration) {
        __db.beginTransaction();
        try {
            // The row id comes back only after the insert; setting the transaction successful then
            // makes endTransaction commit, and an exception instead rolls it back.
            long _result = __insertionAdapterOfQSActionConfiguration.insertAndReturnId(actionConfiguration);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<QSActionConfiguration> getAllQSActionConfigurationFromActionFactoryId(long idActionFactory) {
        final String _sql = "SELECT * from QSActionConfiguration WHERE id_qsactionfactory = ? order by id ASC";
        // The query has one argument, the factory id, at position 1.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, idActionFactory);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfObjectId = _cursor.getColumnIndexOrThrow("objectId");
            final int _cursorIndexOfEndlessMode = _cursor.getColumnIndexOrThrow("endlessMode");
            final int _cursorIndexOfIsDefault = _cursor.getColumnIndexOrThrow("isDefault");
            final int _cursorIndexOfTechno = _cursor.getColumnIndexOrThrow("techno");
            final int _cursorIndexOfTimeout = _cursor.getColumnIndexOrThrow("timeout");
            final int _cursorIndexOfWaitDuration = _cursor.getColumnIndexOrThrow("waitDuration");
            final int _cursorIndexOfExtra = _cursor.getColumnIndexOrThrow("extra");
            final int _cursorIndexOfIdQSActionFactory = _cursor.getColumnIndexOrThrow("id_qsactionfactory");
            final List<QSActionConfiguration> _result = new ArrayList<QSActionConfiguration>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final QSActionConfiguration _item;
                _item = new QSActionConfiguration();
                final int _tmpId;
                // The id is read with getInt, while objectId and the factory id use getLong.
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final long _tmpObjectId;
                _tmpObjectId = _cursor.getLong(_cursorIndexOfObjectId);
                _item.setObjectId(_tmpObjectId);
                final boolean _tmpEndlessMode;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfEndlessMode);
                // Any nonzero stored value reads back as true, so 1 gives true and 0 gives false.
                _tmpEndlessMode = _tmp != 0;
                _item.setEndlessMode(_tmpEndlessMode);
                final boolean _tmpIsDefault;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsDefault);
                _tmpIsDefault = _tmp_1 != 0;
                _item.setDefault(_tmpIsDefault);
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfTechno);
                // getString returns null for a NULL column, so the reverse converter then receives
                // null.
                _item.setTechno(NetworkFamilyConverter.stringToNetworkFamily(_tmp_2));
                final long _tmpTimeout;
                _tmpTimeout = _cursor.getLong(_cursorIndexOfTimeout);
                _item.setTimeout(_tmpTimeout);
                final long _tmpWaitDuration;
                _tmpWaitDuration = _cursor.getLong(_cursorIndexOfWaitDuration);
                _item.setWaitDuration(_tmpWaitDuration);
                final String _tmp_3;
                _tmp_3 = _cursor.getString(_cursorIndexOfExtra);
                // The stored text goes back through the converter's reverse method, which gets
                // null when the column is NULL.
                _item.setExtra(ActionExtraConfigurationConverter.stringToQSExtraConfiguration(_tmp_3));
                final long _tmpIdQSActionFactory;
                _tmpIdQSActionFactory = _cursor.getLong(_cursorIndexOfIdQSActionFactory);
                _item.setIdQSActionFactory(_tmpIdQSActionFactory);
                _result.add(_item);
            }
            // Rows arrive in ascending id order, and a factory id with no rows gives an empty
            // list.
            return _result;
        } finally {
            // Runs even if a row fails to map, so the cursor and pooled statement are always
            // freed.
            _cursor.close();
            _statement.release();
        }
    }
}
