/*
 * Stores, reads and deletes QSServer rows in a Room database through prepared SQL, mapping each
 * entity field to one column of the QSServer table. The constructor builds one insert adapter, one
 * update adapter and two reusable delete statements, all tied to the same RoomDatabase. Every
 * write method wraps its statement in a transaction that commits only when
 * setTransactionSuccessful is reached. The url field passes through a ServerUrlConverter on both
 * write and read, and the nullable Boolean video flag is stored as 1, 0 or NULL.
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

import melnenix.Database.room.Converters.ServerUrlConverter;
import melnenix.Database.room.Entities.QSServer;

@SuppressWarnings("unchecked")
public final class QSServerDao_Impl implements QSServerDao {
    /**
     * The database every adapter, statement and query in this class runs against; transactions are
     * begun and ended on it.
     */
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfQSServer;

    private final EntityDeletionOrUpdateAdapter __updateAdapterOfQSServer;

    /**
     * Compiled once and reused: each call acquires it and must release it afterwards.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteQSServerWithId;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAllServers;

    /**
     * One converter instance is shared by the insert adapter, the update adapter and both read
     * methods, so url text written and read goes through the same conversion.
     */
    private final ServerUrlConverter __serverUrlConverter = new ServerUrlConverter();

    public QSServerDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfQSServer = new EntityInsertionAdapter<QSServer>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so an entity whose id was never set is
                // written without an explicit key and the table assigns one. OR ABORT makes a
                // constraint violation fail the statement with an exception instead of replacing
                // the existing row.
                return "INSERT OR ABORT INTO `QSServer`(`id`,`objectId`,`name`,`url`,`video`) VALUES (nullif(?, 0),?,?,?,?)";
            }
            @Override
            public void bind(SupportSQLiteStatement stmt, QSServer value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getObjectId());
                if (value.getName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getName());
                }
                final String _tmp;
                // The converter's string form of the url is what the column stores; a null result
                // is bound as SQL NULL, not as text.
                _tmp = __serverUrlConverter.serverUrlToString(value.getUrl());
                if (_tmp == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, _tmp);
                }

                final Integer _tmp_1;
                // The nullable Boolean is kept three-valued: true is bound as 1, false as 0 and
                // null as NULL, so "unknown" stays distinct from false.
                if(value.getVideo() == null){
                    _tmp_1 = null;
                } else {
                    _tmp_1 = value.getVideo() ? 1 : 0;
                }

                if (_tmp_1 == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, _tmp_1);
                }
            }
        };
        this.__updateAdapterOfQSServer = new EntityDeletionOrUpdateAdapter<QSServer>(__db) {
            @Override
            public String createQuery() {
                // Column order here must match the bind indexes below: parameters 1 to 5 are the
                // SET values and parameter 6 is the WHERE key.
                return "UPDATE OR ABORT `QSServer` SET `id` = ?,`objectId` = ?,`name` = ?,`url` = ?,`video` = ? WHERE `id` = ?";
            }
            @Override
            public void bind(SupportSQLiteStatement stmt, QSServer value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getObjectId());
                if (value.getName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getName());
                }
                final String _tmp;
                _tmp = __serverUrlConverter.serverUrlToString(value.getUrl());
                if (_tmp == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, _tmp);
                }
                final Integer _tmp_1;
                if(value.getVideo() == null){
                    _tmp_1 = null;
                } else {
                    _tmp_1 = value.getVideo() ? 1 : 0;
                }
                if (_tmp_1 == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, _tmp_1);
                }
                // The id is bound a second time for the WHERE clause, so the row is found by the
                // entity's current id and its key is rewritten with the same value.
                stmt.bindLong(6, value.getId());
            }
        };
        this.__preparedStmtOfDeleteQSServerWithId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE from QSServer WHERE id = ?";
            }
        };
        this.__preparedStmtOfDeleteAllServers = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Has no WHERE clause, so it removes every server row.
                return "DELETE from QSServer";
            }
        };
    }

    @Override
    public long insert(QSServer qsserver) {
        __db.beginTransaction();
        try {
            // Returns the row id of the inserted row. If the insert aborts, the exception skips
            // setTransactionSuccessful and endTransaction rolls the transaction back.
            long _result = __insertionAdapterOfQSServer.insertAndReturnId(qsserver);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int update(QSServer qsserver) {
        int _total = 0;
        __db.beginTransaction();
        try {
            // handle returns the number of rows changed, so the result is 0 when no row has this
            // id and 1 when one row does.
            _total += __updateAdapterOfQSServer.handle(qsserver);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int deleteQSServerWithId(long id) {
        // The statement is acquired before the transaction starts and released in the finally
        // block after it ends, so it is handed back even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteQSServerWithId.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, id);
            // Returns how many rows were deleted: 0 for an unknown id.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteQSServerWithId.release(_stmt);
        }
    }

    @Override
    public int deleteAllServers() {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllServers.acquire();
        __db.beginTransaction();
        try {
            // The result is the number of rows removed, for example 3 when the table held three
            // servers and 0 when it was empty.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAllServers.release(_stmt);
        }
    }

    @Override
    public List<QSServer> getAllServers() {
        // Sorting by id returns servers in key order; an empty table yields an empty list, never
        // null.
        final String _sql = "SELECT * from QSServer order by id ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // getColumnIndexOrThrow throws if a column is absent from the result, so the read
            // fails early rather than reading the wrong column.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfObjectId = _cursor.getColumnIndexOrThrow("objectId");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
            final int _cursorIndexOfVideo = _cursor.getColumnIndexOrThrow("video");
            // The list is sized from the row count up front so that adding every row needs no
            // regrowth.
            final List<QSServer> _result = new ArrayList<QSServer>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final QSServer _item;
                _item = new QSServer();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final long _tmpObjectId;
                _tmpObjectId = _cursor.getLong(_cursorIndexOfObjectId);
                _item.setObjectId(_tmpObjectId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfUrl);
                // A NULL url column reaches the converter as null; whatever it returns becomes the
                // entity's url.
                _item.setUrl(__serverUrlConverter.stringToServerUrl(_tmp));
                final Boolean _tmpVideo;
                final Integer _tmp_1;
                // isNull is checked first because getInt would read NULL as 0, which would turn a
                // missing flag into false.
                if (_cursor.isNull(_cursorIndexOfVideo)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getInt(_cursorIndexOfVideo);
                }

                // Any non-zero stored value reads back as true: 1 gives true, 0 gives false, and
                // NULL stays null.
                _tmpVideo = _tmp_1 == null ? null : _tmp_1 != 0;
                _item.setVideo(_tmpVideo);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the query object released in finally, so both happen on
            // success and on any exception.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public QSServer getServer(int objectId) {
        final String _sql = "SELECT * from QSServer WHERE objectId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The int objectId is bound as a long parameter for the WHERE clause.
        _statement.bindLong(_argIndex, objectId);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfObjectId = _cursor.getColumnIndexOrThrow("objectId");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
            final int _cursorIndexOfVideo = _cursor.getColumnIndexOrThrow("video");
            final QSServer _result;
            // Only the first matching row is mapped; if several rows share this objectId the rest
            // are ignored, and with no ORDER BY the row chosen is not fixed by the query.
            if (_cursor.moveToFirst()) {
                _result = new QSServer();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _result.setId(_tmpId);
                final long _tmpObjectId;
                _tmpObjectId = _cursor.getLong(_cursorIndexOfObjectId);
                _result.setObjectId(_tmpObjectId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _result.setName(_tmpName);
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfUrl);
                _result.setUrl(__serverUrlConverter.stringToServerUrl(_tmp));
                final Boolean _tmpVideo;
                final Integer _tmp_1;
                if (_cursor.isNull(_cursorIndexOfVideo)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getInt(_cursorIndexOfVideo);
                }

                _tmpVideo = _tmp_1 == null ? null : _tmp_1 != 0;
                _result.setVideo(_tmpVideo);
            } else {
                // No row matched, so the caller receives null and must check for it.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
