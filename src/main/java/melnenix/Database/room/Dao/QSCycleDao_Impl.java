/*
 * Stores and loads QSCycle rows in a Room-managed SQLite table, mapping each of the 23 columns
 * between the entity's getters and setters and SQL values. Each of the four write methods (insert,
 * update, delete by id, delete all) runs inside its own transaction on the shared RoomDatabase.
 * They use two entity adapters and two reusable statements that the constructor builds once.
 * One-shot reads acquire a pooled query, copy the cursor row by row into new QSCycle objects, then
 * close the cursor and release the query in finally blocks. Three methods return LiveData instead;
 * their compute step registers a table observer on its first run, so changes to QSCycle reported
 * by the invalidation tracker cause a re-query. Dates, location types and duplex modes pass
 * through DateConverter, LocationTypeConverter and DuplexModeConverter in both directions, and
 * booleans are stored as 1 or 0.
 */
package melnenix.Database.room.Dao;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import melnenix.Database.room.Converters.DateConverter;
import melnenix.Database.room.Converters.DuplexModeConverter;
import melnenix.Database.room.Converters.LocationTypeConverter;
import melnenix.Database.room.Entities.QSCycle;

/**
 * Implements QSCycleDao against a single RoomDatabase; the only state it keeps is that database
 * plus the adapters and shared statements made in the constructor. The unchecked suppression
 * covers the two adapter fields, which are declared without a type argument but assigned anonymous
 * subclasses typed on QSCycle.
 */
@SuppressWarnings("unchecked")
public final class QSCycleDao_Impl implements QSCycleDao {
    /**
     * The database every transaction, statement, query and invalidation observer in this class is
     * tied to; set once in the constructor and never replaced.
     */
    private final RoomDatabase __db;

    /**
     * Builds and binds the INSERT for one QSCycle; insert() calls it inside a transaction and gets
     * back the row id of the new row.
     */
    private final EntityInsertionAdapter __insertionAdapterOfQSCycle;

    /**
     * Builds and binds the UPDATE keyed on id; the number its handle() call reports is what
     * update() returns.
     */
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfQSCycle;

    /**
     * Reusable compiled DELETE-by-id statement; deleteQSCycleWithId acquires it, binds the id,
     * executes, and releases it only after the transaction has ended.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteQSCycleWithId;

    /**
     * Reusable statement that empties the table; it has no parameters, so nothing is bound between
     * acquire and execute.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllQSCycles;

    /**
     * Creates the two entity adapters and two shared statements up front, each holding the same
     * database. The SQL strings they return are handed over when a statement is first acquired,
     * not here, so constructing this object does not touch the database.
     */
    public QSCycleDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // Anonymous insertion adapter: createQuery supplies the SQL text and bind copies one
        // entity's fields into its 23 parameters, one position per column.
        this.__insertionAdapterOfQSCycle = new EntityInsertionAdapter<QSCycle>(__db) {
            @Override
            public String createQuery() {
                // Lists the 23 columns in the same order as bind positions 1 to 23, so reordering
                // either side shifts values into the wrong columns. nullif(?, 0) turns an id of 0
                // into NULL, which for an integer primary key lets SQLite choose the key; any
                // other id is inserted as given. OR ABORT makes a conflict, such as an id that
                // already exists, throw instead of replacing the row.
                return "INSERT OR ABORT INTO `QSCycle`(`id`,`scriptDate`,`imsi`,`version`,`batteryLevel`,`simIsoCountryCode`,`mccmnc`,`simServiceProviderName`,`wifiMacAdress`,`apn`,`serverId`,`userReference`,`userComment`,`userLocationType`,`slot_index`,`is_manual_selection`,`duplex_mode`,`userIncidentIdTicket`,`memberId`,`scenarioId`,`isSent`,`isComplete`,`token`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, QSCycle value) {
                // Position 1 is the id: an entity whose id is still 0 goes through the nullif and
                // receives a new key, while an entity with id 12 is written with 12.
                stmt.bindLong(1, value.getId());
                final Long _tmp;
                // DateConverter gives a Long or null; the null check is needed because bindLong
                // takes a primitive and unboxing a null Long would throw.
                _tmp = DateConverter.dateToLong(value.getScriptDate());
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, _tmp);
                }
                // Every nullable String column follows this pattern: a null getter result is
                // written as SQL NULL, otherwise the text is bound unchanged, so bindString is
                // never handed null.
                if (value.getImsi() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getImsi());
                }
                if (value.getVersion() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getVersion());
                }
                // Bound without a null check. A float such as 0.75f widens exactly to the double
                // 0.75, and the read methods narrow it back to the same float with getFloat.
                stmt.bindDouble(5, value.getBatteryLevel());
                if (value.getSimIsoCountryCode() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getSimIsoCountryCode());
                }
                if (value.getMccmnc() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getMccmnc());
                }
                if (value.getSimServiceProviderName() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getSimServiceProviderName());
                }
                if (value.getWifiMacAdress() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getWifiMacAdress());
                }
                if (value.getApn() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getApn());
                }
                // serverId, like batteryLevel, has no null branch: whatever number the getter
                // returns is stored, and reads take it back with getLong into a long.
                stmt.bindLong(11, value.getServerId());
                if (value.getUserReference() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getUserReference());
                }
                if (value.getUserComment() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getUserComment());
                }
                final String _tmp_1;
                // LocationTypeConverter turns the entity's location type into text; a null result
                // is stored as NULL, and every read method reverses the mapping with
                // textToLocationType.
                _tmp_1 = LocationTypeConverter.locationTypeToString(value.getUserLocationType());
                if (_tmp_1 == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, _tmp_1);
                }
                // slot_index is nullable, so an absent slot is kept as NULL instead of collapsing
                // into 0; reads tell the two apart with isNull.
                if (value.getSlotIndex() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindLong(15, value.getSlotIndex());
                }
                final Integer _tmp_2;
                // Three-way mapping for a Boolean field: null becomes NULL, true becomes 1, false
                // becomes 0. Reads treat any nonzero number as true, so only 0 comes back false.
                _tmp_2 = value.isManualSelection() == null ? null : value.isManualSelection() ? 1 : 0;
                if (_tmp_2 == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindLong(16, _tmp_2);
                }
                final String _tmp_3;
                // Duplex mode is stored as text produced by DuplexModeConverter, with the same
                // null-to-NULL rule as the other converted columns.
                _tmp_3 = DuplexModeConverter.duplexModeToString(value.getDuplexMode());
                if (_tmp_3 == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, _tmp_3);
                }
                // The ticket number and member id are bound as longs with no null branch; every
                // read method brings both back through getInt into int fields, so only values
                // inside the int range return unchanged.
                stmt.bindLong(18, value.getUserIncidentIdTicket());
                stmt.bindLong(19, value.getMemberId());
                // scenarioId may be null and is then stored as NULL; reads rebuild it as a null
                // Long rather than 0.
                if (value.getScenarioId() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindLong(20, value.getScenarioId());
                }
                final int _tmp_4;
                // isSent and isComplete are stored as exactly 1 or 0; the WHERE isSent = 0 and
                // WHERE isComplete = 1 filters in the queries below rely on these two values.
                _tmp_4 = value.isSent() ? 1 : 0;
                stmt.bindLong(21, _tmp_4);
                final int _tmp_5;
                _tmp_5 = value.isComplete() ? 1 : 0;
                stmt.bindLong(22, _tmp_5);
                // Position 23 is the last parameter of the INSERT and matches the final column
                // named in the query text.
                if (value.getToken() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getToken());
                }
            }
        };
        // Writes every column of the row chosen by id, so an entity with fields left unset
        // overwrites the stored values with its nulls and defaults; load the row first when only
        // some fields should change.
        this.__updateAdapterOfQSCycle = new EntityDeletionOrUpdateAdapter<QSCycle>(__db) {
            @Override
            public String createQuery() {
                // Positions 1 to 23 follow the same column order as the INSERT, and a 24th
                // parameter feeds WHERE id. With OR ABORT a constraint failure throws, which
                // leaves update()'s transaction unmarked so it rolls back.
                return "UPDATE OR ABORT `QSCycle` SET `id` = ?,`scriptDate` = ?,`imsi` = ?,`version` = ?,`batteryLevel` = ?,`simIsoCountryCode` = ?,`mccmnc` = ?,`simServiceProviderName` = ?,`wifiMacAdress` = ?,`apn` = ?,`serverId` = ?,`userReference` = ?,`userComment` = ?,`userLocationType` = ?,`slot_index` = ?,`is_manual_selection` = ?,`duplex_mode` = ?,`userIncidentIdTicket` = ?,`memberId` = ?,`scenarioId` = ?,`isSent` = ?,`isComplete` = ?,`token` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, QSCycle value) {
                // Position 1 writes the entity's own id back into the id column; because position
                // 24 binds the same value, the matched row keeps its key.
                stmt.bindLong(1, value.getId());
                final Long _tmp;
                _tmp = DateConverter.dateToLong(value.getScriptDate());
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, _tmp);
                }
                if (value.getImsi() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getImsi());
                }
                if (value.getVersion() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getVersion());
                }
                // The update binding repeats the insert binding field for field; a change to how a
                // column is converted must be made in both adapters or inserted and updated rows
                // will disagree.
                stmt.bindDouble(5, value.getBatteryLevel());
                if (value.getSimIsoCountryCode() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getSimIsoCountryCode());
                }
                if (value.getMccmnc() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getMccmnc());
                }
                if (value.getSimServiceProviderName() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getSimServiceProviderName());
                }
                if (value.getWifiMacAdress() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getWifiMacAdress());
                }
                if (value.getApn() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getApn());
                }
                stmt.bindLong(11, value.getServerId());
                if (value.getUserReference() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getUserReference());
                }
                if (value.getUserComment() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getUserComment());
                }
                final String _tmp_1;
                _tmp_1 = LocationTypeConverter.locationTypeToString(value.getUserLocationType());
                if (_tmp_1 == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, _tmp_1);
                }
                if (value.getSlotIndex() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindLong(15, value.getSlotIndex());
                }
                final Integer _tmp_2;
                // Same null/1/0 mapping as the insert binding, so an update never turns a null
                // flag into false.
                _tmp_2 = value.isManualSelection() == null ? null : value.isManualSelection() ? 1 : 0;
                if (_tmp_2 == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindLong(16, _tmp_2);
                }
                final String _tmp_3;
                _tmp_3 = DuplexModeConverter.duplexModeToString(value.getDuplexMode());
                if (_tmp_3 == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, _tmp_3);
                }
                stmt.bindLong(18, value.getUserIncidentIdTicket());
                stmt.bindLong(19, value.getMemberId());
                if (value.getScenarioId() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindLong(20, value.getScenarioId());
                }
                final int _tmp_4;
                // Updating with a true isSent moves the row out of the results of
                // getAllCyclesToSend, whose filter only admits 0.
                _tmp_4 = value.isSent() ? 1 : 0;
                stmt.bindLong(21, _tmp_4);
                final int _tmp_5;
                _tmp_5 = value.isComplete() ? 1 : 0;
                stmt.bindLong(22, _tmp_5);
                if (value.getToken() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getToken());
                }
                // Position 24 selects the row: with getId() returning 7 the statement ends in
                // WHERE id = 7; if no row has that id, nothing changes and the adapter reports 0.
                stmt.bindLong(24, value.getId());
            }
        };
        // Shared statement for deleting one row; acquire hands back the cached compiled statement
        // when no other call holds it, so the SQL is not recompiled for each delete.
        this.__preparedStmtOfDeleteQSCycleWithId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // A single parameter, bound at index 1 by deleteQSCycleWithId.
                final String _query = "DELETE from QSCycle WHERE id = ?";
                return _query;
            }
        };
        // Shared statement for clearing the table, used only by deleteAllQSCycles.
        this.__preparedStmtOfDeleteAllQSCycles = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // No WHERE clause: every row is removed regardless of its isSent or isComplete
                // flags.
                final String _query = "DELETE from QSCycle";
                return _query;
            }
        };
    }

    /**
     * Returns the row id reported for the insert. The passed entity is not given that id here, so
     * a caller that needs the new key must take it from the return value.
     */
    @Override
    public long insert(QSCycle cycle) {
        // The transaction wraps a single statement so that commit depends on success:
        // setTransactionSuccessful is reached only if the insert did not throw.
        __db.beginTransaction();
        try {
            long _result = __insertionAdapterOfQSCycle.insertAndReturnId(cycle);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            // endTransaction commits when the transaction was marked successful and rolls back
            // otherwise; being in finally, it also runs when OR ABORT throws, before the exception
            // leaves the method.
            __db.endTransaction();
        }
    }

    @Override
    public int update(QSCycle cycle) {
        __db.beginTransaction();
        try {
            // handle() returns how many rows the UPDATE changed, 0 when no row has the entity's
            // id, which lets a caller tell a missing row from a written one.
            int _total = 0;
            _total += __updateAdapterOfQSCycle.handle(cycle);
            __db.setTransactionSuccessful();
            // The count is returned only after the transaction is marked successful; the commit
            // itself happens in the finally block.
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns how many rows were removed, so 0 means no row had that id; a missing id does not
     * throw.
     */
    @Override
    public int deleteQSCycleWithId(long id) {
        // Acquired before the transaction and released after it ends, in the finally block, so the
        // cached statement goes back for reuse even if execution throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteQSCycleWithId.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            // Binding index 1 replaces whatever id an earlier call left on the shared statement.
            _stmt.bindLong(_argIndex, id);
            // executeUpdateDelete reports the number of rows the DELETE affected, which becomes
            // the return value.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            // Released after endTransaction, so the statement stays held until the commit or
            // rollback has finished.
            __preparedStmtOfDeleteQSCycleWithId.release(_stmt);
        }
    }

    /**
     * Clears the table in one statement and one transaction; the affected-row count is discarded,
     * so callers cannot tell an already empty table from a full one.
     */
    @Override
    public void deleteAllQSCycles() {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllQSCycles.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Same release order as deleteQSCycleWithId: end the transaction first, then hand the
            // statement back.
            __preparedStmtOfDeleteAllQSCycles.release(_stmt);
        }
    }

    /**
     * Loads every row, highest id first, into a new list of fully filled entities; an empty table
     * gives an empty list, not null.
     */
    @Override
    public List<QSCycle> getAllCycles() {
        // Ordering by id DESC puts the largest id first: ids 3, 5 and 9 come back as 9, 5, 3. This
        // follows insertion order only as far as ids grow with each insert.
        final String _sql = "SELECT * from QSCycle order by id DESC";
        // Takes a pooled query with 0 argument slots; it must be released once the cursor is done,
        // which the finally block does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Runs synchronously on the calling thread and outside any transaction.
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column positions are looked up once by name before the loop, so the column order of
            // SELECT * does not matter; a renamed or dropped column makes getColumnIndexOrThrow
            // throw before any row is read.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfScriptDate = _cursor.getColumnIndexOrThrow("scriptDate");
            final int _cursorIndexOfImsi = _cursor.getColumnIndexOrThrow("imsi");
            final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
            final int _cursorIndexOfBatteryLevel = _cursor.getColumnIndexOrThrow("batteryLevel");
            final int _cursorIndexOfSimIsoCountryCode = _cursor.getColumnIndexOrThrow("simIsoCountryCode");
            final int _cursorIndexOfMccmnc = _cursor.getColumnIndexOrThrow("mccmnc");
            final int _cursorIndexOfSimServiceProviderName = _cursor.getColumnIndexOrThrow("simServiceProviderName");
            final int _cursorIndexOfWifiMacAdress = _cursor.getColumnIndexOrThrow("wifiMacAdress");
            final int _cursorIndexOfApn = _cursor.getColumnIndexOrThrow("apn");
            final int _cursorIndexOfServerId = _cursor.getColumnIndexOrThrow("serverId");
            final int _cursorIndexOfUserReference = _cursor.getColumnIndexOrThrow("userReference");
            final int _cursorIndexOfUserComment = _cursor.getColumnIndexOrThrow("userComment");
            final int _cursorIndexOfUserLocationType = _cursor.getColumnIndexOrThrow("userLocationType");
            final int _cursorIndexOfSlotIndex = _cursor.getColumnIndexOrThrow("slot_index");
            final int _cursorIndexOfIsManualSelection = _cursor.getColumnIndexOrThrow("is_manual_selection");
            final int _cursorIndexOfDuplexMode = _cursor.getColumnIndexOrThrow("duplex_mode");
            final int _cursorIndexOfUserIncidentIdTicket = _cursor.getColumnIndexOrThrow("userIncidentIdTicket");
            final int _cursorIndexOfMemberId = _cursor.getColumnIndexOrThrow("memberId");
            final int _cursorIndexOfScenarioId = _cursor.getColumnIndexOrThrow("scenarioId");
            final int _cursorIndexOfIsSent = _cursor.getColumnIndexOrThrow("isSent");
            final int _cursorIndexOfIsComplete = _cursor.getColumnIndexOrThrow("isComplete");
            final int _cursorIndexOfToken = _cursor.getColumnIndexOrThrow("token");
            // Pre-sized to the cursor's row count so the list is allocated once for the whole
            // result.
            final List<QSCycle> _result = new ArrayList<QSCycle>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits each row once and the
            // loop simply does not run on an empty result.
            while(_cursor.moveToNext()) {
                final QSCycle _item;
                _item = new QSCycle();
                final int _tmpId;
                // The id comes back through getInt into an int, so ids must stay within the int
                // range to round-trip even though they are bound with bindLong.
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final Date _tmpScriptDate;
                final Long _tmp;
                // Checked with isNull first because getLong returns a primitive and cannot signal
                // NULL; a NULL scriptDate is passed on as a null Long for longToDate to convert.
                if (_cursor.isNull(_cursorIndexOfScriptDate)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfScriptDate);
                }
                _tmpScriptDate = DateConverter.longToDate(_tmp);
                _item.setScriptDate(_tmpScriptDate);
                final String _tmpImsi;
                // String columns are copied straight into the entity with getString and no isNull
                // branch.
                _tmpImsi = _cursor.getString(_cursorIndexOfImsi);
                _item.setImsi(_tmpImsi);
                final String _tmpVersion;
                _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
                _item.setVersion(_tmpVersion);
                final float _tmpBatteryLevel;
                // Read with getFloat to match the entity's float field, undoing the widening done
                // when the value was bound as a double.
                _tmpBatteryLevel = _cursor.getFloat(_cursorIndexOfBatteryLevel);
                _item.setBatteryLevel(_tmpBatteryLevel);
                final String _tmpSimIsoCountryCode;
                _tmpSimIsoCountryCode = _cursor.getString(_cursorIndexOfSimIsoCountryCode);
                _item.setSimIsoCountryCode(_tmpSimIsoCountryCode);
                final String _tmpMccmnc;
                _tmpMccmnc = _cursor.getString(_cursorIndexOfMccmnc);
                _item.setMccmnc(_tmpMccmnc);
                final String _tmpSimServiceProviderName;
                _tmpSimServiceProviderName = _cursor.getString(_cursorIndexOfSimServiceProviderName);
                _item.setSimServiceProviderName(_tmpSimServiceProviderName);
                final String _tmpWifiMacAdress;
                _tmpWifiMacAdress = _cursor.getString(_cursorIndexOfWifiMacAdress);
                _item.setWifiMacAdress(_tmpWifiMacAdress);
                final String _tmpApn;
                _tmpApn = _cursor.getString(_cursorIndexOfApn);
                _item.setApn(_tmpApn);
                final long _tmpServerId;
                // serverId is read as a full long, unlike the id, ticket and member columns, which
                // go through getInt.
                _tmpServerId = _cursor.getLong(_cursorIndexOfServerId);
                _item.setServerId(_tmpServerId);
                final String _tmpUserReference;
                _tmpUserReference = _cursor.getString(_cursorIndexOfUserReference);
                _item.setUserReference(_tmpUserReference);
                final String _tmpUserComment;
                _tmpUserComment = _cursor.getString(_cursorIndexOfUserComment);
                _item.setUserComment(_tmpUserComment);
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfUserLocationType);
                // The stored text is turned back into a location type by LocationTypeConverter,
                // the reverse of the binding in both adapters.
                _item.setUserLocationType(LocationTypeConverter.textToLocationType(_tmp_1));
                final Integer _tmpSlotIndex;
                // slot_index and scenarioId get isNull checks because their entity fields are
                // boxed and can hold null; the int and long columns without such checks are read
                // straight into primitives.
                if (_cursor.isNull(_cursorIndexOfSlotIndex)) {
                    _tmpSlotIndex = null;
                } else {
                    _tmpSlotIndex = _cursor.getInt(_cursorIndexOfSlotIndex);
                }
                _item.setSlotIndex(_tmpSlotIndex);
                final Boolean _tmpIsManualSelection;
                final Integer _tmp_2;
                if (_cursor.isNull(_cursorIndexOfIsManualSelection)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getInt(_cursorIndexOfIsManualSelection);
                }
                // Rebuilds the three-way flag: NULL gives null, 0 gives false, any other number
                // true; a stored 1 yields Boolean true.
                _tmpIsManualSelection = _tmp_2 == null ? null : _tmp_2 != 0;
                _item.setManualSelection(_tmpIsManualSelection);
                final String _tmp_3;
                _tmp_3 = _cursor.getString(_cursorIndexOfDuplexMode);
                // Duplex mode text is mapped back to the entity's type by DuplexModeConverter.
                _item.setDuplexMode(DuplexModeConverter.stringToDuplexMode(_tmp_3));
                final int _tmpUserIncidentIdTicket;
                _tmpUserIncidentIdTicket = _cursor.getInt(_cursorIndexOfUserIncidentIdTicket);
                _item.setUserIncidentIdTicket(_tmpUserIncidentIdTicket);
                final int _tmpMemberId;
                _tmpMemberId = _cursor.getInt(_cursorIndexOfMemberId);
                _item.setMemberId(_tmpMemberId);
                final Long _tmpScenarioId;
                if (_cursor.isNull(_cursorIndexOfScenarioId)) {
                    _tmpScenarioId = null;
                } else {
                    _tmpScenarioId = _cursor.getLong(_cursorIndexOfScenarioId);
                }
                _item.setScenarioId(_tmpScenarioId);
                final boolean _tmpIsSent;
                final int _tmp_4;
                // isSent and isComplete come back as primitives: 0 is false and every other value
                // true.
                _tmp_4 = _cursor.getInt(_cursorIndexOfIsSent);
                _tmpIsSent = _tmp_4 != 0;
                _item.setSent(_tmpIsSent);
                final boolean _tmpIsComplete;
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfIsComplete);
                _tmpIsComplete = _tmp_5 != 0;
                _item.setComplete(_tmpIsComplete);
                final String _tmpToken;
                _tmpToken = _cursor.getString(_cursorIndexOfToken);
                _item.setToken(_tmpToken);
                // Rows are appended in cursor order, so the list keeps the id DESC order of the
                // query.
                _result.add(_item);
            }
            // The entities in the list are separate objects built from the rows; changing them
            // does not touch the table until they are passed to update().
            return _result;
        } finally {
            // Closing the cursor and releasing the query in finally returns the pooled query even
            // when a column lookup or converter throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns only rows not yet marked as sent, highest id first, using the same column mapping as
     * getAllCycles.
     */
    @Override
    public List<QSCycle> getAllCyclesToSend() {
        // isSent = 0 matches rows whose flag was bound as 0 (false); rows written with true,
        // stored as 1, are left out.
        final String _sql = "SELECT * from QSCycle WHERE isSent = 0 order by id DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfScriptDate = _cursor.getColumnIndexOrThrow("scriptDate");
            final int _cursorIndexOfImsi = _cursor.getColumnIndexOrThrow("imsi");
            final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
            final int _cursorIndexOfBatteryLevel = _cursor.getColumnIndexOrThrow("batteryLevel");
            final int _cursorIndexOfSimIsoCountryCode = _cursor.getColumnIndexOrThrow("simIsoCountryCode");
            final int _cursorIndexOfMccmnc = _cursor.getColumnIndexOrThrow("mccmnc");
            final int _cursorIndexOfSimServiceProviderName = _cursor.getColumnIndexOrThrow("simServiceProviderName");
            final int _cursorIndexOfWifiMacAdress = _cursor.getColumnIndexOrThrow("wifiMacAdress");
            final int _cursorIndexOfApn = _cursor.getColumnIndexOrThrow("apn");
            final int _cursorIndexOfServerId = _cursor.getColumnIndexOrThrow("serverId");
            final int _cursorIndexOfUserReference = _cursor.getColumnIndexOrThrow("userReference");
            final int _cursorIndexOfUserComment = _cursor.getColumnIndexOrThrow("userComment");
            final int _cursorIndexOfUserLocationType = _cursor.getColumnIndexOrThrow("userLocationType");
            final int _cursorIndexOfSlotIndex = _cursor.getColumnIndexOrThrow("slot_index");
            final int _cursorIndexOfIsManualSelection = _cursor.getColumnIndexOrThrow("is_manual_selection");
            final int _cursorIndexOfDuplexMode = _cursor.getColumnIndexOrThrow("duplex_mode");
            final int _cursorIndexOfUserIncidentIdTicket = _cursor.getColumnIndexOrThrow("userIncidentIdTicket");
            final int _cursorIndexOfMemberId = _cursor.getColumnIndexOrThrow("memberId");
            final int _cursorIndexOfScenarioId = _cursor.getColumnIndexOrThrow("scenarioId");
            final int _cursorIndexOfIsSent = _cursor.getColumnIndexOrThrow("isSent");
            final int _cursorIndexOfIsComplete = _cursor.getColumnIndexOrThrow("isComplete");
            final int _cursorIndexOfToken = _cursor.getColumnIndexOrThrow("token");
            // Sized to the number of unsent rows only, since the WHERE clause has already filtered
            // the cursor.
            final List<QSCycle> _result = new ArrayList<QSCycle>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final QSCycle _item;
                _item = new QSCycle();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final Date _tmpScriptDate;
                final Long _tmp;
                if (_cursor.isNull(_cursorIndexOfScriptDate)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfScriptDate);
                }
                _tmpScriptDate = DateConverter.longToDate(_tmp);
                _item.setScriptDate(_tmpScriptDate);
                final String _tmpImsi;
                _tmpImsi = _cursor.getString(_cursorIndexOfImsi);
                _item.setImsi(_tmpImsi);
                final String _tmpVersion;
                _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
                _item.setVersion(_tmpVersion);
                final float _tmpBatteryLevel;
                _tmpBatteryLevel = _cursor.getFloat(_cursorIndexOfBatteryLevel);
                _item.setBatteryLevel(_tmpBatteryLevel);
                final String _tmpSimIsoCountryCode;
                _tmpSimIsoCountryCode = _cursor.getString(_cursorIndexOfSimIsoCountryCode);
                _item.setSimIsoCountryCode(_tmpSimIsoCountryCode);
                final String _tmpMccmnc;
                _tmpMccmnc = _cursor.getString(_cursorIndexOfMccmnc);
                _item.setMccmnc(_tmpMccmnc);
                final String _tmpSimServiceProviderName;
                _tmpSimServiceProviderName = _cursor.getString(_cursorIndexOfSimServiceProviderName);
                _item.setSimServiceProviderName(_tmpSimServiceProviderName);
                final String _tmpWifiMacAdress;
                _tmpWifiMacAdress = _cursor.getString(_cursorIndexOfWifiMacAdress);
                _item.setWifiMacAdress(_tmpWifiMacAdress);
                final String _tmpApn;
                _tmpApn = _cursor.getString(_cursorIndexOfApn);
                _item.setApn(_tmpApn);
                final long _tmpServerId;
                _tmpServerId = _cursor.getLong(_cursorIndexOfServerId);
                _item.setServerId(_tmpServerId);
                final String _tmpUserReference;
                _tmpUserReference = _cursor.getString(_cursorIndexOfUserReference);
                _item.setUserReference(_tmpUserReference);
                final String _tmpUserComment;
                _tmpUserComment = _cursor.getString(_cursorIndexOfUserComment);
                _item.setUserComment(_tmpUserComment);
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfUserLocationType);
                _item.setUserLocationType(LocationTypeConverter.textToLocationType(_tmp_1));
                final Integer _tmpSlotIndex;
                if (_cursor.isNull(_cursorIndexOfSlotIndex)) {
                    _tmpSlotIndex = null;
                } else {
                    _tmpSlotIndex = _cursor.getInt(_cursorIndexOfSlotIndex);
                }
                _item.setSlotIndex(_tmpSlotIndex);
                final Boolean _tmpIsManualSelection;
                final Integer _tmp_2;
                if (_cursor.isNull(_cursorIndexOfIsManualSelection)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getInt(_cursorIndexOfIsManualSelection);
                }
                _tmpIsManualSelection = _tmp_2 == null ? null : _tmp_2 != 0;
                _item.setManualSelection(_tmpIsManualSelection);
                final String _tmp_3;
                _tmp_3 = _cursor.getString(_cursorIndexOfDuplexMode);
                _item.setDuplexMode(DuplexModeConverter.stringToDuplexMode(_tmp_3));
                final int _tmpUserIncidentIdTicket;
                _tmpUserIncidentIdTicket = _cursor.getInt(_cursorIndexOfUserIncidentIdTicket);
                _item.setUserIncidentIdTicket(_tmpUserIncidentIdTicket);
                final int _tmpMemberId;
                _tmpMemberId = _cursor.getInt(_cursorIndexOfMemberId);
                _item.setMemberId(_tmpMemberId);
                final Long _tmpScenarioId;
                if (_cursor.isNull(_cursorIndexOfScenarioId)) {
                    _tmpScenarioId = null;
                } else {
                    _tmpScenarioId = _cursor.getLong(_cursorIndexOfScenarioId);
                }
                _item.setScenarioId(_tmpScenarioId);
                final boolean _tmpIsSent;
                final int _tmp_4;
                // Every row here passes the isSent = 0 filter, so this flag is false for each
                // entity returned.
                _tmp_4 = _cursor.getInt(_cursorIndexOfIsSent);
                _tmpIsSent = _tmp_4 != 0;
                _item.setSent(_tmpIsSent);
                final boolean _tmpIsComplete;
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfIsComplete);
                _tmpIsComplete = _tmp_5 != 0;
                _item.setComplete(_tmpIsComplete);
                final String _tmpToken;
                _tmpToken = _cursor.getString(_cursorIndexOfToken);
                _item.setToken(_tmpToken);
                _result.add(_item);
            }
            // An empty list means every stored row has been sent.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Looks up one row by id and returns it, or null when no row has that id.
     */
    @Override
    public QSCycle getCycle(int id) {
        final String _sql = "SELECT * from QSCycle WHERE id = ?";
        // One argument slot is reserved in the pooled query and filled at index 1 just below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The int id is widened to long for binding, so getCycle(42) runs WHERE id = 42.
        _statement.bindLong(_argIndex, id);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfScriptDate = _cursor.getColumnIndexOrThrow("scriptDate");
            final int _cursorIndexOfImsi = _cursor.getColumnIndexOrThrow("imsi");
            final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
            final int _cursorIndexOfBatteryLevel = _cursor.getColumnIndexOrThrow("batteryLevel");
            final int _cursorIndexOfSimIsoCountryCode = _cursor.getColumnIndexOrThrow("simIsoCountryCode");
            final int _cursorIndexOfMccmnc = _cursor.getColumnIndexOrThrow("mccmnc");
            final int _cursorIndexOfSimServiceProviderName = _cursor.getColumnIndexOrThrow("simServiceProviderName");
            final int _cursorIndexOfWifiMacAdress = _cursor.getColumnIndexOrThrow("wifiMacAdress");
            final int _cursorIndexOfApn = _cursor.getColumnIndexOrThrow("apn");
            final int _cursorIndexOfServerId = _cursor.getColumnIndexOrThrow("serverId");
            final int _cursorIndexOfUserReference = _cursor.getColumnIndexOrThrow("userReference");
            final int _cursorIndexOfUserComment = _cursor.getColumnIndexOrThrow("userComment");
            final int _cursorIndexOfUserLocationType = _cursor.getColumnIndexOrThrow("userLocationType");
            final int _cursorIndexOfSlotIndex = _cursor.getColumnIndexOrThrow("slot_index");
            final int _cursorIndexOfIsManualSelection = _cursor.getColumnIndexOrThrow("is_manual_selection");
            final int _cursorIndexOfDuplexMode = _cursor.getColumnIndexOrThrow("duplex_mode");
            final int _cursorIndexOfUserIncidentIdTicket = _cursor.getColumnIndexOrThrow("userIncidentIdTicket");
            final int _cursorIndexOfMemberId = _cursor.getColumnIndexOrThrow("memberId");
            final int _cursorIndexOfScenarioId = _cursor.getColumnIndexOrThrow("scenarioId");
            final int _cursorIndexOfIsSent = _cursor.getColumnIndexOrThrow("isSent");
            final int _cursorIndexOfIsComplete = _cursor.getColumnIndexOrThrow("isComplete");
            final int _cursorIndexOfToken = _cursor.getColumnIndexOrThrow("token");
            final QSCycle _result;
            // moveToFirst fails on an empty cursor and sends control to the null branch; when a
            // row exists, only that first row is read.
            if(_cursor.moveToFirst()) {
                _result = new QSCycle();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result.setId(_tmpId);
                final Date _tmpScriptDate;
                final Long _tmp;
                if (_cursor.isNull(_cursorIndexOfScriptDate)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfScriptDate);
                }
                _tmpScriptDate = DateConverter.longToDate(_tmp);
                _result.setScriptDate(_tmpScriptDate);
                final String _tmpImsi;
                _tmpImsi = _cursor.getString(_cursorIndexOfImsi);
                _result.setImsi(_tmpImsi);
                final String _tmpVersion;
                _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
                _result.setVersion(_tmpVersion);
                final float _tmpBatteryLevel;
                _tmpBatteryLevel = _cursor.getFloat(_cursorIndexOfBatteryLevel);
                _result.setBatteryLevel(_tmpBatteryLevel);
                final String _tmpSimIsoCountryCode;
                _tmpSimIsoCountryCode = _cursor.getString(_cursorIndexOfSimIsoCountryCode);
                _result.setSimIsoCountryCode(_tmpSimIsoCountryCode);
                final String _tmpMccmnc;
                _tmpMccmnc = _cursor.getString(_cursorIndexOfMccmnc);
                _result.setMccmnc(_tmpMccmnc);
                final String _tmpSimServiceProviderName;
                _tmpSimServiceProviderName = _cursor.getString(_cursorIndexOfSimServiceProviderName);
                _result.setSimServiceProviderName(_tmpSimServiceProviderName);
                final String _tmpWifiMacAdress;
                _tmpWifiMacAdress = _cursor.getString(_cursorIndexOfWifiMacAdress);
                _result.setWifiMacAdress(_tmpWifiMacAdress);
                final String _tmpApn;
                _tmpApn = _cursor.getString(_cursorIndexOfApn);
                _result.setApn(_tmpApn);
                final long _tmpServerId;
                _tmpServerId = _cursor.getLong(_cursorIndexOfServerId);
                _result.setServerId(_tmpServerId);
                final String _tmpUserReference;
                _tmpUserReference = _cursor.getString(_cursorIndexOfUserReference);
                _result.setUserReference(_tmpUserReference);
                final String _tmpUserComment;
                _tmpUserComment = _cursor.getString(_cursorIndexOfUserComment);
                _result.setUserComment(_tmpUserComment);
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfUserLocationType);
                _result.setUserLocationType(LocationTypeConverter.textToLocationType(_tmp_1));
                final Integer _tmpSlotIndex;
                if (_cursor.isNull(_cursorIndexOfSlotIndex)) {
                    _tmpSlotIndex = null;
                } else {
                    _tmpSlotIndex = _cursor.getInt(_cursorIndexOfSlotIndex);
                }
                _result.setSlotIndex(_tmpSlotIndex);
                final Boolean _tmpIsManualSelection;
                final Integer _tmp_2;
                if (_cursor.isNull(_cursorIndexOfIsManualSelection)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getInt(_cursorIndexOfIsManualSelection);
                }
                _tmpIsManualSelection = _tmp_2 == null ? null : _tmp_2 != 0;
                _result.setManualSelection(_tmpIsManualSelection);
                final String _tmp_3;
                _tmp_3 = _cursor.getString(_cursorIndexOfDuplexMode);
                _result.setDuplexMode(DuplexModeConverter.stringToDuplexMode(_tmp_3));
                final int _tmpUserIncidentIdTicket;
                _tmpUserIncidentIdTicket = _cursor.getInt(_cursorIndexOfUserIncidentIdTicket);
                _result.setUserIncidentIdTicket(_tmpUserIncidentIdTicket);
                final int _tmpMemberId;
                _tmpMemberId = _cursor.getInt(_cursorIndexOfMemberId);
                _result.setMemberId(_tmpMemberId);
                final Long _tmpScenarioId;
                if (_cursor.isNull(_cursorIndexOfScenarioId)) {
                    _tmpScenarioId = null;
                } else {
                    _tmpScenarioId = _cursor.getLong(_cursorIndexOfScenarioId);
                }
                _result.setScenarioId(_tmpScenarioId);
                final boolean _tmpIsSent;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfIsSent);
                _tmpIsSent = _tmp_4 != 0;
                _result.setSent(_tmpIsSent);
                final boolean _tmpIsComplete;
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfIsComplete);
                _tmpIsComplete = _tmp_5 != 0;
                _result.setComplete(_tmpIsComplete);
                final String _tmpToken;
                _tmpToken = _cursor.getString(_cursorIndexOfToken);
                _result.setToken(_tmpToken);
            } else {
                // Null is the only sign of a missing row, so callers must check for it before
                // using the result.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the row with the highest id, or null when the table is empty.
     */
    @Override
    public QSCycle getLastCycle() {
        // DESC with LIMIT 1 leaves at most one row: with ids 3, 5 and 9 it yields the row with id
        // 9.
        final String _sql = "SELECT * from QSCycle order by id DESC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfScriptDate = _cursor.getColumnIndexOrThrow("scriptDate");
            final int _cursorIndexOfImsi = _cursor.getColumnIndexOrThrow("imsi");
            final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
            final int _cursorIndexOfBatteryLevel = _cursor.getColumnIndexOrThrow("batteryLevel");
            final int _cursorIndexOfSimIsoCountryCode = _cursor.getColumnIndexOrThrow("simIsoCountryCode");
            final int _cursorIndexOfMccmnc = _cursor.getColumnIndexOrThrow("mccmnc");
            final int _cursorIndexOfSimServiceProviderName = _cursor.getColumnIndexOrThrow("simServiceProviderName");
            final int _cursorIndexOfWifiMacAdress = _cursor.getColumnIndexOrThrow("wifiMacAdress");
            final int _cursorIndexOfApn = _cursor.getColumnIndexOrThrow("apn");
            final int _cursorIndexOfServerId = _cursor.getColumnIndexOrThrow("serverId");
            final int _cursorIndexOfUserReference = _cursor.getColumnIndexOrThrow("userReference");
            final int _cursorIndexOfUserComment = _cursor.getColumnIndexOrThrow("userComment");
            final int _cursorIndexOfUserLocationType = _cursor.getColumnIndexOrThrow("userLocationType");
            final int _cursorIndexOfSlotIndex = _cursor.getColumnIndexOrThrow("slot_index");
            final int _cursorIndexOfIsManualSelection = _cursor.getColumnIndexOrThrow("is_manual_selection");
            final int _cursorIndexOfDuplexMode = _cursor.getColumnIndexOrThrow("duplex_mode");
            final int _cursorIndexOfUserIncidentIdTicket = _cursor.getColumnIndexOrThrow("userIncidentIdTicket");
            final int _cursorIndexOfMemberId = _cursor.getColumnIndexOrThrow("memberId");
            final int _cursorIndexOfScenarioId = _cursor.getColumnIndexOrThrow("scenarioId");
            final int _cursorIndexOfIsSent = _cursor.getColumnIndexOrThrow("isSent");
            final int _cursorIndexOfIsComplete = _cursor.getColumnIndexOrThrow("isComplete");
            final int _cursorIndexOfToken = _cursor.getColumnIndexOrThrow("token");
            final QSCycle _result;
            // With LIMIT 1 the cursor holds zero or one row, so a single moveToFirst covers both
            // cases.
            if(_cursor.moveToFirst()) {
                _result = new QSCycle();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result.setId(_tmpId);
                final Date _tmpScriptDate;
                final Long _tmp;
                if (_cursor.isNull(_cursorIndexOfScriptDate)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfScriptDate);
                }
                _tmpScriptDate = DateConverter.longToDate(_tmp);
                _result.setScriptDate(_tmpScriptDate);
                final String _tmpImsi;
                _tmpImsi = _cursor.getString(_cursorIndexOfImsi);
                _result.setImsi(_tmpImsi);
                final String _tmpVersion;
                _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
                _result.setVersion(_tmpVersion);
                final float _tmpBatteryLevel;
                _tmpBatteryLevel = _cursor.getFloat(_cursorIndexOfBatteryLevel);
                _result.setBatteryLevel(_tmpBatteryLevel);
                final String _tmpSimIsoCountryCode;
                _tmpSimIsoCountryCode = _cursor.getString(_cursorIndexOfSimIsoCountryCode);
                _result.setSimIsoCountryCode(_tmpSimIsoCountryCode);
                final String _tmpMccmnc;
                _tmpMccmnc = _cursor.getString(_cursorIndexOfMccmnc);
                _result.setMccmnc(_tmpMccmnc);
                final String _tmpSimServiceProviderName;
                _tmpSimServiceProviderName = _cursor.getString(_cursorIndexOfSimServiceProviderName);
                _result.setSimServiceProviderName(_tmpSimServiceProviderName);
                final String _tmpWifiMacAdress;
                _tmpWifiMacAdress = _cursor.getString(_cursorIndexOfWifiMacAdress);
                _result.setWifiMacAdress(_tmpWifiMacAdress);
                final String _tmpApn;
                _tmpApn = _cursor.getString(_cursorIndexOfApn);
                _result.setApn(_tmpApn);
                final long _tmpServerId;
                _tmpServerId = _cursor.getLong(_cursorIndexOfServerId);
                _result.setServerId(_tmpServerId);
                final String _tmpUserReference;
                _tmpUserReference = _cursor.getString(_cursorIndexOfUserReference);
                _result.setUserReference(_tmpUserReference);
                final String _tmpUserComment;
                _tmpUserComment = _cursor.getString(_cursorIndexOfUserComment);
                _result.setUserComment(_tmpUserComment);
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfUserLocationType);
                _result.setUserLocationType(LocationTypeConverter.textToLocationType(_tmp_1));
                final Integer _tmpSlotIndex;
                if (_cursor.isNull(_cursorIndexOfSlotIndex)) {
                    _tmpSlotIndex = null;
                } else {
                    _tmpSlotIndex = _cursor.getInt(_cursorIndexOfSlotIndex);
                }
                _result.setSlotIndex(_tmpSlotIndex);
                final Boolean _tmpIsManualSelection;
                final Integer _tmp_2;
                if (_cursor.isNull(_cursorIndexOfIsManualSelection)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getInt(_cursorIndexOfIsManualSelection);
                }
                _tmpIsManualSelection = _tmp_2 == null ? null : _tmp_2 != 0;
                _result.setManualSelection(_tmpIsManualSelection);
                final String _tmp_3;
                _tmp_3 = _cursor.getString(_cursorIndexOfDuplexMode);
                _result.setDuplexMode(DuplexModeConverter.stringToDuplexMode(_tmp_3));
                final int _tmpUserIncidentIdTicket;
                _tmpUserIncidentIdTicket = _cursor.getInt(_cursorIndexOfUserIncidentIdTicket);
                _result.setUserIncidentIdTicket(_tmpUserIncidentIdTicket);
                final int _tmpMemberId;
                _tmpMemberId = _cursor.getInt(_cursorIndexOfMemberId);
                _result.setMemberId(_tmpMemberId);
                final Long _tmpScenarioId;
                if (_cursor.isNull(_cursorIndexOfScenarioId)) {
                    _tmpScenarioId = null;
                } else {
                    _tmpScenarioId = _cursor.getLong(_cursorIndexOfScenarioId);
                }
                _result.setScenarioId(_tmpScenarioId);
                final boolean _tmpIsSent;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfIsSent);
                _tmpIsSent = _tmp_4 != 0;
                _result.setSent(_tmpIsSent);
                final boolean _tmpIsComplete;
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfIsComplete);
                _tmpIsComplete = _tmp_5 != 0;
                _result.setComplete(_tmpIsComplete);
                final String _tmpToken;
                _tmpToken = _cursor.getString(_cursorIndexOfToken);
                _result.setToken(_tmpToken);
            } else {
                // Reached only for an empty table.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns all rows ordered by scriptDate, oldest first, in a new list.
     */
    @Override
    public List<QSCycle> getCyclesSortedByDateAscending() {
        // Sorting uses the stored Long from DateConverter, so the order is numeric. SQLite places
        // NULL before every number in ascending order, so rows without a scriptDate come first;
        // rows with equal dates have no set order among themselves.
        final String _sql = "SELECT * from QSCycle order by scriptDate ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfScriptDate = _cursor.getColumnIndexOrThrow("scriptDate");
            final int _cursorIndexOfImsi = _cursor.getColumnIndexOrThrow("imsi");
            final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
            final int _cursorIndexOfBatteryLevel = _cursor.getColumnIndexOrThrow("batteryLevel");
            final int _cursorIndexOfSimIsoCountryCode = _cursor.getColumnIndexOrThrow("simIsoCountryCode");
            final int _cursorIndexOfMccmnc = _cursor.getColumnIndexOrThrow("mccmnc");
            final int _cursorIndexOfSimServiceProviderName = _cursor.getColumnIndexOrThrow("simServiceProviderName");
            final int _cursorIndexOfWifiMacAdress = _cursor.getColumnIndexOrThrow("wifiMacAdress");
            final int _cursorIndexOfApn = _cursor.getColumnIndexOrThrow("apn");
            final int _cursorIndexOfServerId = _cursor.getColumnIndexOrThrow("serverId");
            final int _cursorIndexOfUserReference = _cursor.getColumnIndexOrThrow("userReference");
            final int _cursorIndexOfUserComment = _cursor.getColumnIndexOrThrow("userComment");
            final int _cursorIndexOfUserLocationType = _cursor.getColumnIndexOrThrow("userLocationType");
            final int _cursorIndexOfSlotIndex = _cursor.getColumnIndexOrThrow("slot_index");
            final int _cursorIndexOfIsManualSelection = _cursor.getColumnIndexOrThrow("is_manual_selection");
            final int _cursorIndexOfDuplexMode = _cursor.getColumnIndexOrThrow("duplex_mode");
            final int _cursorIndexOfUserIncidentIdTicket = _cursor.getColumnIndexOrThrow("userIncidentIdTicket");
            final int _cursorIndexOfMemberId = _cursor.getColumnIndexOrThrow("memberId");
            final int _cursorIndexOfScenarioId = _cursor.getColumnIndexOrThrow("scenarioId");
            final int _cursorIndexOfIsSent = _cursor.getColumnIndexOrThrow("isSent");
            final int _cursorIndexOfIsComplete = _cursor.getColumnIndexOrThrow("isComplete");
            final int _cursorIndexOfToken = _cursor.getColumnIndexOrThrow("token");
            // The list order is the cursor order, so the list inherits the scriptDate sort.
            final List<QSCycle> _result = new ArrayList<QSCycle>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final QSCycle _item;
                _item = new QSCycle();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final Date _tmpScriptDate;
                final Long _tmp;
                if (_cursor.isNull(_cursorIndexOfScriptDate)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfScriptDate);
                }
                _tmpScriptDate = DateConverter.longToDate(_tmp);
                // This converted Date is the value the list is sorted by.
                _item.setScriptDate(_tmpScriptDate);
                final String _tmpImsi;
                _tmpImsi = _cursor.getString(_cursorIndexOfImsi);
                _item.setImsi(_tmpImsi);
                final String _tmpVersion;
                _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
                _item.setVersion(_tmpVersion);
                final float _tmpBatteryLevel;
                _tmpBatteryLevel = _cursor.getFloat(_cursorIndexOfBatteryLevel);
                _item.setBatteryLevel(_tmpBatteryLevel);
                final String _tmpSimIsoCountryCode;
                _tmpSimIsoCountryCode = _cursor.getString(_cursorIndexOfSimIsoCountryCode);
                _item.setSimIsoCountryCode(_tmpSimIsoCountryCode);
                final String _tmpMccmnc;
                _tmpMccmnc = _cursor.getString(_cursorIndexOfMccmnc);
                _item.setMccmnc(_tmpMccmnc);
                final String _tmpSimServiceProviderName;
                _tmpSimServiceProviderName = _cursor.getString(_cursorIndexOfSimServiceProviderName);
                _item.setSimServiceProviderName(_tmpSimServiceProviderName);
                final String _tmpWifiMacAdress;
                _tmpWifiMacAdress = _cursor.getString(_cursorIndexOfWifiMacAdress);
                _item.setWifiMacAdress(_tmpWifiMacAdress);
                final String _tmpApn;
                _tmpApn = _cursor.getString(_cursorIndexOfApn);
                _item.setApn(_tmpApn);
                final long _tmpServerId;
                _tmpServerId = _cursor.getLong(_cursorIndexOfServerId);
                _item.setServerId(_tmpServerId);
                final String _tmpUserReference;
                _tmpUserReference = _cursor.getString(_cursorIndexOfUserReference);
                _item.setUserReference(_tmpUserReference);
                final String _tmpUserComment;
                _tmpUserComment = _cursor.getString(_cursorIndexOfUserComment);
                _item.setUserComment(_tmpUserComment);
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfUserLocationType);
                _item.setUserLocationType(LocationTypeConverter.textToLocationType(_tmp_1));
                final Integer _tmpSlotIndex;
                if (_cursor.isNull(_cursorIndexOfSlotIndex)) {
                    _tmpSlotIndex = null;
                } else {
                    _tmpSlotIndex = _cursor.getInt(_cursorIndexOfSlotIndex);
                }
                _item.setSlotIndex(_tmpSlotIndex);
                final Boolean _tmpIsManualSelection;
                final Integer _tmp_2;
                if (_cursor.isNull(_cursorIndexOfIsManualSelection)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getInt(_cursorIndexOfIsManualSelection);
                }
                _tmpIsManualSelection = _tmp_2 == null ? null : _tmp_2 != 0;
                _item.setManualSelection(_tmpIsManualSelection);
                final String _tmp_3;
                _tmp_3 = _cursor.getString(_cursorIndexOfDuplexMode);
                _item.setDuplexMode(DuplexModeConverter.stringToDuplexMode(_tmp_3));
                final int _tmpUserIncidentIdTicket;
                _tmpUserIncidentIdTicket = _cursor.getInt(_cursorIndexOfUserIncidentIdTicket);
                _item.setUserIncidentIdTicket(_tmpUserIncidentIdTicket);
                final int _tmpMemberId;
                _tmpMemberId = _cursor.getInt(_cursorIndexOfMemberId);
                _item.setMemberId(_tmpMemberId);
                final Long _tmpScenarioId;
                if (_cursor.isNull(_cursorIndexOfScenarioId)) {
                    _tmpScenarioId = null;
                } else {
                    _tmpScenarioId = _cursor.getLong(_cursorIndexOfScenarioId);
                }
                _item.setScenarioId(_tmpScenarioId);
                final boolean _tmpIsSent;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfIsSent);
                _tmpIsSent = _tmp_4 != 0;
                _item.setSent(_tmpIsSent);
                final boolean _tmpIsComplete;
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfIsComplete);
                _tmpIsComplete = _tmp_5 != 0;
                _item.setComplete(_tmpIsComplete);
                final String _tmpToken;
                _tmpToken = _cursor.getString(_cursorIndexOfToken);
                _item.setToken(_tmpToken);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Same mapping as the ascending variant, but newest scriptDate first.
     */
    @Override
    public List<QSCycle> getCyclesSortedByDateDescending() {
        // In DESC order rows with a NULL scriptDate come last, the mirror of the ascending query.
        final String _sql = "SELECT * from QSCycle order by scriptDate DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfScriptDate = _cursor.getColumnIndexOrThrow("scriptDate");
            final int _cursorIndexOfImsi = _cursor.getColumnIndexOrThrow("imsi");
            final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
            final int _cursorIndexOfBatteryLevel = _cursor.getColumnIndexOrThrow("batteryLevel");
            final int _cursorIndexOfSimIsoCountryCode = _cursor.getColumnIndexOrThrow("simIsoCountryCode");
            final int _cursorIndexOfMccmnc = _cursor.getColumnIndexOrThrow("mccmnc");
            final int _cursorIndexOfSimServiceProviderName = _cursor.getColumnIndexOrThrow("simServiceProviderName");
            final int _cursorIndexOfWifiMacAdress = _cursor.getColumnIndexOrThrow("wifiMacAdress");
            final int _cursorIndexOfApn = _cursor.getColumnIndexOrThrow("apn");
            final int _cursorIndexOfServerId = _cursor.getColumnIndexOrThrow("serverId");
            final int _cursorIndexOfUserReference = _cursor.getColumnIndexOrThrow("userReference");
            final int _cursorIndexOfUserComment = _cursor.getColumnIndexOrThrow("userComment");
            final int _cursorIndexOfUserLocationType = _cursor.getColumnIndexOrThrow("userLocationType");
            final int _cursorIndexOfSlotIndex = _cursor.getColumnIndexOrThrow("slot_index");
            final int _cursorIndexOfIsManualSelection = _cursor.getColumnIndexOrThrow("is_manual_selection");
            final int _cursorIndexOfDuplexMode = _cursor.getColumnIndexOrThrow("duplex_mode");
            final int _cursorIndexOfUserIncidentIdTicket = _cursor.getColumnIndexOrThrow("userIncidentIdTicket");
            final int _cursorIndexOfMemberId = _cursor.getColumnIndexOrThrow("memberId");
            final int _cursorIndexOfScenarioId = _cursor.getColumnIndexOrThrow("scenarioId");
            final int _cursorIndexOfIsSent = _cursor.getColumnIndexOrThrow("isSent");
            final int _cursorIndexOfIsComplete = _cursor.getColumnIndexOrThrow("isComplete");
            final int _cursorIndexOfToken = _cursor.getColumnIndexOrThrow("token");
            // An empty table gives an empty list here as in the other list queries.
            final List<QSCycle> _result = new ArrayList<QSCycle>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final QSCycle _item;
                _item = new QSCycle();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final Date _tmpScriptDate;
                final Long _tmp;
                if (_cursor.isNull(_cursorIndexOfScriptDate)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfScriptDate);
                }
                _tmpScriptDate = DateConverter.longToDate(_tmp);
                // Entities with a later scriptDate appear earlier in the list; the first element
                // has the greatest stored date value.
                _item.setScriptDate(_tmpScriptDate);
                final String _tmpImsi;
                _tmpImsi = _cursor.getString(_cursorIndexOfImsi);
                _item.setImsi(_tmpImsi);
                final String _tmpVersion;
                _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
                _item.setVersion(_tmpVersion);
                final float _tmpBatteryLevel;
                _tmpBatteryLevel = _cursor.getFloat(_cursorIndexOfBatteryLevel);
                _item.setBatteryLevel(_tmpBatteryLevel);
                final String _tmpSimIsoCountryCode;
                _tmpSimIsoCountryCode = _cursor.getString(_cursorIndexOfSimIsoCountryCode);
                _item.setSimIsoCountryCode(_tmpSimIsoCountryCode);
                final String _tmpMccmnc;
                _tmpMccmnc = _cursor.getString(_cursorIndexOfMccmnc);
                _item.setMccmnc(_tmpMccmnc);
                final String _tmpSimServiceProviderName;
                _tmpSimServiceProviderName = _cursor.getString(_cursorIndexOfSimServiceProviderName);
                _item.setSimServiceProviderName(_tmpSimServiceProviderName);
                final String _tmpWifiMacAdress;
                _tmpWifiMacAdress = _cursor.getString(_cursorIndexOfWifiMacAdress);
                _item.setWifiMacAdress(_tmpWifiMacAdress);
                final String _tmpApn;
                _tmpApn = _cursor.getString(_cursorIndexOfApn);
                _item.setApn(_tmpApn);
                final long _tmpServerId;
                _tmpServerId = _cursor.getLong(_cursorIndexOfServerId);
                _item.setServerId(_tmpServerId);
                final String _tmpUserReference;
                _tmpUserReference = _cursor.getString(_cursorIndexOfUserReference);
                _item.setUserReference(_tmpUserReference);
                final String _tmpUserComment;
                _tmpUserComment = _cursor.getString(_cursorIndexOfUserComment);
                _item.setUserComment(_tmpUserComment);
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfUserLocationType);
                _item.setUserLocationType(LocationTypeConverter.textToLocationType(_tmp_1));
                final Integer _tmpSlotIndex;
                if (_cursor.isNull(_cursorIndexOfSlotIndex)) {
                    _tmpSlotIndex = null;
                } else {
                    _tmpSlotIndex = _cursor.getInt(_cursorIndexOfSlotIndex);
                }
                _item.setSlotIndex(_tmpSlotIndex);
                final Boolean _tmpIsManualSelection;
                final Integer _tmp_2;
                if (_cursor.isNull(_cursorIndexOfIsManualSelection)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getInt(_cursorIndexOfIsManualSelection);
                }
                _tmpIsManualSelection = _tmp_2 == null ? null : _tmp_2 != 0;
                _item.setManualSelection(_tmpIsManualSelection);
                final String _tmp_3;
                _tmp_3 = _cursor.getString(_cursorIndexOfDuplexMode);
                _item.setDuplexMode(DuplexModeConverter.stringToDuplexMode(_tmp_3));
                final int _tmpUserIncidentIdTicket;
                _tmpUserIncidentIdTicket = _cursor.getInt(_cursorIndexOfUserIncidentIdTicket);
                _item.setUserIncidentIdTicket(_tmpUserIncidentIdTicket);
                final int _tmpMemberId;
                _tmpMemberId = _cursor.getInt(_cursorIndexOfMemberId);
                _item.setMemberId(_tmpMemberId);
                final Long _tmpScenarioId;
                if (_cursor.isNull(_cursorIndexOfScenarioId)) {
                    _tmpScenarioId = null;
                } else {
                    _tmpScenarioId = _cursor.getLong(_cursorIndexOfScenarioId);
                }
                _item.setScenarioId(_tmpScenarioId);
                final boolean _tmpIsSent;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfIsSent);
                _tmpIsSent = _tmp_4 != 0;
                _item.setSent(_tmpIsSent);
                final boolean _tmpIsComplete;
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfIsComplete);
                _tmpIsComplete = _tmp_5 != 0;
                _item.setComplete(_tmpIsComplete);
                final String _tmpToken;
                _tmpToken = _cursor.getString(_cursorIndexOfToken);
                _item.setToken(_tmpToken);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns only completed rows, oldest scriptDate first.
     */
    @Override
    public List<QSCycle> getCompleteCyclesSortedByDateAscending() {
        // isComplete = 1 matches rows bound with true; rows stored as 0 are skipped.
        final String _sql = "SELECT * from QSCycle WHERE isComplete = 1 order by scriptDate ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfScriptDate = _cursor.getColumnIndexOrThrow("scriptDate");
            final int _cursorIndexOfImsi = _cursor.getColumnIndexOrThrow("imsi");
            final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
            final int _cursorIndexOfBatteryLevel = _cursor.getColumnIndexOrThrow("batteryLevel");
            final int _cursorIndexOfSimIsoCountryCode = _cursor.getColumnIndexOrThrow("simIsoCountryCode");
            final int _cursorIndexOfMccmnc = _cursor.getColumnIndexOrThrow("mccmnc");
            final int _cursorIndexOfSimServiceProviderName = _cursor.getColumnIndexOrThrow("simServiceProviderName");
            final int _cursorIndexOfWifiMacAdress = _cursor.getColumnIndexOrThrow("wifiMacAdress");
            final int _cursorIndexOfApn = _cursor.getColumnIndexOrThrow("apn");
            final int _cursorIndexOfServerId = _cursor.getColumnIndexOrThrow("serverId");
            final int _cursorIndexOfUserReference = _cursor.getColumnIndexOrThrow("userReference");
            final int _cursorIndexOfUserComment = _cursor.getColumnIndexOrThrow("userComment");
            final int _cursorIndexOfUserLocationType = _cursor.getColumnIndexOrThrow("userLocationType");
            final int _cursorIndexOfSlotIndex = _cursor.getColumnIndexOrThrow("slot_index");
            final int _cursorIndexOfIsManualSelection = _cursor.getColumnIndexOrThrow("is_manual_selection");
            final int _cursorIndexOfDuplexMode = _cursor.getColumnIndexOrThrow("duplex_mode");
            final int _cursorIndexOfUserIncidentIdTicket = _cursor.getColumnIndexOrThrow("userIncidentIdTicket");
            final int _cursorIndexOfMemberId = _cursor.getColumnIndexOrThrow("memberId");
            final int _cursorIndexOfScenarioId = _cursor.getColumnIndexOrThrow("scenarioId");
            final int _cursorIndexOfIsSent = _cursor.getColumnIndexOrThrow("isSent");
            final int _cursorIndexOfIsComplete = _cursor.getColumnIndexOrThrow("isComplete");
            final int _cursorIndexOfToken = _cursor.getColumnIndexOrThrow("token");
            final List<QSCycle> _result = new ArrayList<QSCycle>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final QSCycle _item;
                _item = new QSCycle();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final Date _tmpScriptDate;
                final Long _tmp;
                if (_cursor.isNull(_cursorIndexOfScriptDate)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfScriptDate);
                }
                _tmpScriptDate = DateConverter.longToDate(_tmp);
                _item.setScriptDate(_tmpScriptDate);
                final String _tmpImsi;
                _tmpImsi = _cursor.getString(_cursorIndexOfImsi);
                _item.setImsi(_tmpImsi);
                final String _tmpVersion;
                _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
                _item.setVersion(_tmpVersion);
                final float _tmpBatteryLevel;
                _tmpBatteryLevel = _cursor.getFloat(_cursorIndexOfBatteryLevel);
                _item.setBatteryLevel(_tmpBatteryLevel);
                final String _tmpSimIsoCountryCode;
                _tmpSimIsoCountryCode = _cursor.getString(_cursorIndexOfSimIsoCountryCode);
                _item.setSimIsoCountryCode(_tmpSimIsoCountryCode);
                final String _tmpMccmnc;
                _tmpMccmnc = _cursor.getString(_cursorIndexOfMccmnc);
                _item.setMccmnc(_tmpMccmnc);
                final String _tmpSimServiceProviderName;
                _tmpSimServiceProviderName = _cursor.getString(_cursorIndexOfSimServiceProviderName);
                _item.setSimServiceProviderName(_tmpSimServiceProviderName);
                final String _tmpWifiMacAdress;
                _tmpWifiMacAdress = _cursor.getString(_cursorIndexOfWifiMacAdress);
                _item.setWifiMacAdress(_tmpWifiMacAdress);
                final String _tmpApn;
                _tmpApn = _cursor.getString(_cursorIndexOfApn);
                _item.setApn(_tmpApn);
                final long _tmpServerId;
                _tmpServerId = _cursor.getLong(_cursorIndexOfServerId);
                _item.setServerId(_tmpServerId);
                final String _tmpUserReference;
                _tmpUserReference = _cursor.getString(_cursorIndexOfUserReference);
                _item.setUserReference(_tmpUserReference);
                final String _tmpUserComment;
                _tmpUserComment = _cursor.getString(_cursorIndexOfUserComment);
                _item.setUserComment(_tmpUserComment);
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfUserLocationType);
                _item.setUserLocationType(LocationTypeConverter.textToLocationType(_tmp_1));
                final Integer _tmpSlotIndex;
                if (_cursor.isNull(_cursorIndexOfSlotIndex)) {
                    _tmpSlotIndex = null;
                } else {
                    _tmpSlotIndex = _cursor.getInt(_cursorIndexOfSlotIndex);
                }
                _item.setSlotIndex(_tmpSlotIndex);
                final Boolean _tmpIsManualSelection;
                final Integer _tmp_2;
                if (_cursor.isNull(_cursorIndexOfIsManualSelection)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getInt(_cursorIndexOfIsManualSelection);
                }
                _tmpIsManualSelection = _tmp_2 == null ? null : _tmp_2 != 0;
                _item.setManualSelection(_tmpIsManualSelection);
                final String _tmp_3;
                _tmp_3 = _cursor.getString(_cursorIndexOfDuplexMode);
                _item.setDuplexMode(DuplexModeConverter.stringToDuplexMode(_tmp_3));
                final int _tmpUserIncidentIdTicket;
                _tmpUserIncidentIdTicket = _cursor.getInt(_cursorIndexOfUserIncidentIdTicket);
                _item.setUserIncidentIdTicket(_tmpUserIncidentIdTicket);
                final int _tmpMemberId;
                _tmpMemberId = _cursor.getInt(_cursorIndexOfMemberId);
                _item.setMemberId(_tmpMemberId);
                final Long _tmpScenarioId;
                if (_cursor.isNull(_cursorIndexOfScenarioId)) {
                    _tmpScenarioId = null;
                } else {
                    _tmpScenarioId = _cursor.getLong(_cursorIndexOfScenarioId);
                }
                _item.setScenarioId(_tmpScenarioId);
                final boolean _tmpIsSent;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfIsSent);
                _tmpIsSent = _tmp_4 != 0;
                _item.setSent(_tmpIsSent);
                final boolean _tmpIsComplete;
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfIsComplete);
                _tmpIsComplete = _tmp_5 != 0;
                // Every row here passed the isComplete = 1 filter, so this flag is true for each
                // entity returned.
                _item.setComplete(_tmpIsComplete);
                final String _tmpToken;
                _tmpToken = _cursor.getString(_cursorIndexOfToken);
                _item.setToken(_tmpToken);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Completed rows only, newest scriptDate first; an empty list when none are complete.
     */
    @Override
    public List<QSCycle> getCompleteCyclesSortedByDateDescending() {
        // Combines the completion filter with a descending date sort, so NULL dates among
        // completed rows come last.
        final String _sql = "SELECT * from QSCycle WHERE isComplete = 1 order by scriptDate DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfScriptDate = _cursor.getColumnIndexOrThrow("scriptDate");
            final int _cursorIndexOfImsi = _cursor.getColumnIndexOrThrow("imsi");
            final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
            final int _cursorIndexOfBatteryLevel = _cursor.getColumnIndexOrThrow("batteryLevel");
            final int _cursorIndexOfSimIsoCountryCode = _cursor.getColumnIndexOrThrow("simIsoCountryCode");
            final int _cursorIndexOfMccmnc = _cursor.getColumnIndexOrThrow("mccmnc");
            final int _cursorIndexOfSimServiceProviderName = _cursor.getColumnIndexOrThrow("simServiceProviderName");
            final int _cursorIndexOfWifiMacAdress = _cursor.getColumnIndexOrThrow("wifiMacAdress");
            final int _cursorIndexOfApn = _cursor.getColumnIndexOrThrow("apn");
            final int _cursorIndexOfServerId = _cursor.getColumnIndexOrThrow("serverId");
            final int _cursorIndexOfUserReference = _cursor.getColumnIndexOrThrow("userReference");
            final int _cursorIndexOfUserComment = _cursor.getColumnIndexOrThrow("userComment");
            final int _cursorIndexOfUserLocationType = _cursor.getColumnIndexOrThrow("userLocationType");
            final int _cursorIndexOfSlotIndex = _cursor.getColumnIndexOrThrow("slot_index");
            final int _cursorIndexOfIsManualSelection = _cursor.getColumnIndexOrThrow("is_manual_selection");
            final int _cursorIndexOfDuplexMode = _cursor.getColumnIndexOrThrow("duplex_mode");
            final int _cursorIndexOfUserIncidentIdTicket = _cursor.getColumnIndexOrThrow("userIncidentIdTicket");
            final int _cursorIndexOfMemberId = _cursor.getColumnIndexOrThrow("memberId");
            final int _cursorIndexOfScenarioId = _cursor.getColumnIndexOrThrow("scenarioId");
            final int _cursorIndexOfIsSent = _cursor.getColumnIndexOrThrow("isSent");
            final int _cursorIndexOfIsComplete = _cursor.getColumnIndexOrThrow("isComplete");
            final int _cursorIndexOfToken = _cursor.getColumnIndexOrThrow("token");
            final List<QSCycle> _result = new ArrayList<QSCycle>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final QSCycle _item;
                _item = new QSCycle();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final Date _tmpScriptDate;
                final Long _tmp;
                if (_cursor.isNull(_cursorIndexOfScriptDate)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfScriptDate);
                }
                _tmpScriptDate = DateConverter.longToDate(_tmp);
                _item.setScriptDate(_tmpScriptDate);

                final String _tmpImsi;
                _tmpImsi = _cursor.getString(_cursorIndexOfImsi);
                _item.setImsi(_tmpImsi);
                final String _tmpVersion;
                _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
                _item.setVersion(_tmpVersion);
                final float _tmpBatteryLevel;
                _tmpBatteryLevel = _cursor.getFloat(_cursorIndexOfBatteryLevel);
                _item.setBatteryLevel(_tmpBatteryLevel);
                final String _tmpSimIsoCountryCode;
                _tmpSimIsoCountryCode = _cursor.getString(_cursorIndexOfSimIsoCountryCode);
                _item.setSimIsoCountryCode(_tmpSimIsoCountryCode);
                final String _tmpMccmnc;
                _tmpMccmnc = _cursor.getString(_cursorIndexOfMccmnc);
                _item.setMccmnc(_tmpMccmnc);
                final String _tmpSimServiceProviderName;
                _tmpSimServiceProviderName = _cursor.getString(_cursorIndexOfSimServiceProviderName);
                _item.setSimServiceProviderName(_tmpSimServiceProviderName);
                final String _tmpWifiMacAdress;
                _tmpWifiMacAdress = _cursor.getString(_cursorIndexOfWifiMacAdress);
                _item.setWifiMacAdress(_tmpWifiMacAdress);
                final String _tmpApn;
                _tmpApn = _cursor.getString(_cursorIndexOfApn);
                _item.setApn(_tmpApn);
                final long _tmpServerId;
                _tmpServerId = _cursor.getLong(_cursorIndexOfServerId);
                _item.setServerId(_tmpServerId);
                final String _tmpUserReference;
                _tmpUserReference = _cursor.getString(_cursorIndexOfUserReference);
                _item.setUserReference(_tmpUserReference);
                final String _tmpUserComment;
                _tmpUserComment = _cursor.getString(_cursorIndexOfUserComment);
                _item.setUserComment(_tmpUserComment);
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfUserLocationType);
                _item.setUserLocationType(LocationTypeConverter.textToLocationType(_tmp_1));
                final Integer _tmpSlotIndex;
                if (_cursor.isNull(_cursorIndexOfSlotIndex)) {
                    _tmpSlotIndex = null;
                } else {
                    _tmpSlotIndex = _cursor.getInt(_cursorIndexOfSlotIndex);
                }
                _item.setSlotIndex(_tmpSlotIndex);
                final Boolean _tmpIsManualSelection;
                final Integer _tmp_2;
                if (_cursor.isNull(_cursorIndexOfIsManualSelection)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getInt(_cursorIndexOfIsManualSelection);
                }
                _tmpIsManualSelection = _tmp_2 == null ? null : _tmp_2 != 0;
                _item.setManualSelection(_tmpIsManualSelection);
                final String _tmp_3;
                _tmp_3 = _cursor.getString(_cursorIndexOfDuplexMode);
                _item.setDuplexMode(DuplexModeConverter.stringToDuplexMode(_tmp_3));
                final int _tmpUserIncidentIdTicket;
                _tmpUserIncidentIdTicket = _cursor.getInt(_cursorIndexOfUserIncidentIdTicket);
                _item.setUserIncidentIdTicket(_tmpUserIncidentIdTicket);
                final int _tmpMemberId;
                _tmpMemberId = _cursor.getInt(_cursorIndexOfMemberId);
                _item.setMemberId(_tmpMemberId);
                final Long _tmpScenarioId;
                if (_cursor.isNull(_cursorIndexOfScenarioId)) {
                    _tmpScenarioId = null;
                } else {
                    _tmpScenarioId = _cursor.getLong(_cursorIndexOfScenarioId);
                }
                _item.setScenarioId(_tmpScenarioId);
                final boolean _tmpIsSent;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfIsSent);
                _tmpIsSent = _tmp_4 != 0;
                _item.setSent(_tmpIsSent);
                final boolean _tmpIsComplete;
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfIsComplete);
                _tmpIsComplete = _tmp_5 != 0;
                // As in the ascending variant, the WHERE clause admits only 1, so this flag is
                // true for every row returned.
                _item.setComplete(_tmpIsComplete);
                final String _tmpToken;
                _tmpToken = _cursor.getString(_cursorIndexOfToken);
                _item.setToken(_tmpToken);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns LiveData holding all rows sorted by scriptDate ascending. The list is rebuilt
     * whenever the QSCycle table is reported changed, using the same column mapping as the
     * one-shot reads.
     */
    @Override
    public LiveData<List<QSCycle>> getAllCyclesSortedByDateAscending() {
        // Same SQL as getCyclesSortedByDateAscending; only the delivery differs.
        final String _sql = "SELECT * from QSCycle order by scriptDate ASC";
        // The pooled query is acquired once and reused by every recomputation, so it is released
        // in finalize rather than after each query.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // ComputableLiveData runs compute() on the database's query executor rather than the
        // caller's thread and posts each result to the LiveData returned at the end.
        return new ComputableLiveData<List<QSCycle>>(__db.getQueryExecutor()) {
            // Created on the first compute and kept in this field; the tracker holds it only
            // weakly, so this reference is what keeps invalidation working for as long as this
            // object lives.
            private InvalidationTracker.Observer _observer;

            @Override
            protected List<QSCycle> compute() {
                // The null check makes registration happen once; later recomputations reuse the
                // same observer instead of adding another.
                if (_observer == null) {
                    // Watches the QSCycle table by name; changes to other tables do not trigger
                    // it.
                    _observer = new InvalidationTracker.Observer("QSCycle") {
                        @Override
                        public void onInvalidated(Set<String> tables) {
                            // invalidate() marks the current list stale so compute() runs again
                            // and a fresh list is published.
                            invalidate();
                        }
                    };
                    // Registered as a weak observer, so its lifetime is bound to this
                    // ComputableLiveData instance through the _observer field.
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                // Each recomputation opens a new cursor on the same statement, so the query text
                // and its zero arguments stay fixed.
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfScriptDate = _cursor.getColumnIndexOrThrow("scriptDate");
                    final int _cursorIndexOfImsi = _cursor.getColumnIndexOrThrow("imsi");
                    final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
                    final int _cursorIndexOfBatteryLevel = _cursor.getColumnIndexOrThrow("batteryLevel");
                    final int _cursorIndexOfSimIsoCountryCode = _cursor.getColumnIndexOrThrow("simIsoCountryCode");
                    final int _cursorIndexOfMccmnc = _cursor.getColumnIndexOrThrow("mccmnc");
                    final int _cursorIndexOfSimServiceProviderName = _cursor.getColumnIndexOrThrow("simServiceProviderName");
                    final int _cursorIndexOfWifiMacAdress = _cursor.getColumnIndexOrThrow("wifiMacAdress");
                    final int _cursorIndexOfApn = _cursor.getColumnIndexOrThrow("apn");
                    final int _cursorIndexOfServerId = _cursor.getColumnIndexOrThrow("serverId");
                    final int _cursorIndexOfUserReference = _cursor.getColumnIndexOrThrow("userReference");
                    final int _cursorIndexOfUserComment = _cursor.getColumnIndexOrThrow("userComment");
                    final int _cursorIndexOfUserLocationType = _cursor.getColumnIndexOrThrow("userLocationType");
                    final int _cursorIndexOfSlotIndex = _cursor.getColumnIndexOrThrow("slot_index");
                    final int _cursorIndexOfIsManualSelection = _cursor.getColumnIndexOrThrow("is_manual_selection");
                    final int _cursorIndexOfDuplexMode = _cursor.getColumnIndexOrThrow("duplex_mode");
                    final int _cursorIndexOfUserIncidentIdTicket = _cursor.getColumnIndexOrThrow("userIncidentIdTicket");
                    final int _cursorIndexOfMemberId = _cursor.getColumnIndexOrThrow("memberId");
                    final int _cursorIndexOfScenarioId = _cursor.getColumnIndexOrThrow("scenarioId");
                    final int _cursorIndexOfIsSent = _cursor.getColumnIndexOrThrow("isSent");
                    final int _cursorIndexOfIsComplete = _cursor.getColumnIndexOrThrow("isComplete");
                    final int _cursorIndexOfToken = _cursor.getColumnIndexOrThrow("token");
                    // A new list is built on every recomputation, so observers receive a different
                    // list object after each change.
                    final List<QSCycle> _result = new ArrayList<QSCycle>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final QSCycle _item;
                        _item = new QSCycle();
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final Date _tmpScriptDate;
                        final Long _tmp;
                        if (_cursor.isNull(_cursorIndexOfScriptDate)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfScriptDate);
                        }
                        _tmpScriptDate = DateConverter.longToDate(_tmp);
                        _item.setScriptDate(_tmpScriptDate);
                        final String _tmpImsi;
                        _tmpImsi = _cursor.getString(_cursorIndexOfImsi);
                        _item.setImsi(_tmpImsi);
                        final String _tmpVersion;
                        _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
                        _item.setVersion(_tmpVersion);
                        final float _tmpBatteryLevel;
                        _tmpBatteryLevel = _cursor.getFloat(_cursorIndexOfBatteryLevel);
                        _item.setBatteryLevel(_tmpBatteryLevel);
                        final String _tmpSimIsoCountryCode;
                        _tmpSimIsoCountryCode = _cursor.getString(_cursorIndexOfSimIsoCountryCode);
                        _item.setSimIsoCountryCode(_tmpSimIsoCountryCode);
                        final String _tmpMccmnc;
                        _tmpMccmnc = _cursor.getString(_cursorIndexOfMccmnc);
                        _item.setMccmnc(_tmpMccmnc);
                        final String _tmpSimServiceProviderName;
                        _tmpSimServiceProviderName = _cursor.getString(_cursorIndexOfSimServiceProviderName);
                        _item.setSimServiceProviderName(_tmpSimServiceProviderName);
                        final String _tmpWifiMacAdress;
                        _tmpWifiMacAdress = _cursor.getString(_cursorIndexOfWifiMacAdress);
                        _item.setWifiMacAdress(_tmpWifiMacAdress);
                        final String _tmpApn;
                        _tmpApn = _cursor.getString(_cursorIndexOfApn);
                        _item.setApn(_tmpApn);
                        final long _tmpServerId;
                        _tmpServerId = _cursor.getLong(_cursorIndexOfServerId);
                        _item.setServerId(_tmpServerId);
                        final String _tmpUserReference;
                        _tmpUserReference = _cursor.getString(_cursorIndexOfUserReference);
                        _item.setUserReference(_tmpUserReference);
                        final String _tmpUserComment;
                        _tmpUserComment = _cursor.getString(_cursorIndexOfUserComment);
                        _item.setUserComment(_tmpUserComment);
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfUserLocationType);
                        _item.setUserLocationType(LocationTypeConverter.textToLocationType(_tmp_1));
                        final Integer _tmpSlotIndex;
                        if (_cursor.isNull(_cursorIndexOfSlotIndex)) {
                            _tmpSlotIndex = null;
                        } else {
                            _tmpSlotIndex = _cursor.getInt(_cursorIndexOfSlotIndex);
                        }
                        _item.setSlotIndex(_tmpSlotIndex);
                        final Boolean _tmpIsManualSelection;
                        final Integer _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfIsManualSelection)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getInt(_cursorIndexOfIsManualSelection);
                        }
                        _tmpIsManualSelection = _tmp_2 == null ? null : _tmp_2 != 0;
                        _item.setManualSelection(_tmpIsManualSelection);
                        final String _tmp_3;
                        _tmp_3 = _cursor.getString(_cursorIndexOfDuplexMode);
                        _item.setDuplexMode(DuplexModeConverter.stringToDuplexMode(_tmp_3));
                        final int _tmpUserIncidentIdTicket;
                        _tmpUserIncidentIdTicket = _cursor.getInt(_cursorIndexOfUserIncidentIdTicket);
                        _item.setUserIncidentIdTicket(_tmpUserIncidentIdTicket);
                        final int _tmpMemberId;
                        _tmpMemberId = _cursor.getInt(_cursorIndexOfMemberId);
                        _item.setMemberId(_tmpMemberId);
                        final Long _tmpScenarioId;
                        if (_cursor.isNull(_cursorIndexOfScenarioId)) {
                            _tmpScenarioId = null;
                        } else {
                            _tmpScenarioId = _cursor.getLong(_cursorIndexOfScenarioId);
                        }
                        _item.setScenarioId(_tmpScenarioId);
                        final boolean _tmpIsSent;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfIsSent);
                        _tmpIsSent = _tmp_4 != 0;
                        _item.setSent(_tmpIsSent);
                        final boolean _tmpIsComplete;
                        final int _tmp_5;
                        _tmp_5 = _cursor.getInt(_cursorIndexOfIsComplete);
                        _tmpIsComplete = _tmp_5 != 0;
                        _item.setComplete(_tmpIsComplete);
                        final String _tmpToken;
                        _tmpToken = _cursor.getString(_cursorIndexOfToken);
                        _item.setToken(_tmpToken);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed here; releasing the statement would break the next
                    // recomputation.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Returns the pooled query once this object is garbage collected, after which
                // compute() can no longer run.
                _statement.release();
            }
        }.getLiveData();
    }

    /**
     * Like getAllCyclesSortedByDateAscending but limited to completed rows. The observer watches
     * the whole table, so a change to an incomplete row still triggers a re-query that may yield
     * the same list.
     */
    @Override
    public LiveData<List<QSCycle>> getAllCompleteCyclesSortedByDateAscending() {
        // Same filter and order as getCompleteCyclesSortedByDateAscending, delivered as LiveData.
        final String _sql = "SELECT * from QSCycle WHERE isComplete = 1 order by scriptDate ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new ComputableLiveData<List<QSCycle>>(__db.getQueryExecutor()) {
            private InvalidationTracker.Observer _observer;

            @Override
            protected List<QSCycle> compute() {
                // Same one-time lazy registration as the other LiveData methods, on the first run
                // of compute().
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("QSCycle") {
                        @Override
                        public void onInvalidated(Set<String> tables) {
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfScriptDate = _cursor.getColumnIndexOrThrow("scriptDate");
                    final int _cursorIndexOfImsi = _cursor.getColumnIndexOrThrow("imsi");
                    final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
                    final int _cursorIndexOfBatteryLevel = _cursor.getColumnIndexOrThrow("batteryLevel");
                    final int _cursorIndexOfSimIsoCountryCode = _cursor.getColumnIndexOrThrow("simIsoCountryCode");
                    final int _cursorIndexOfMccmnc = _cursor.getColumnIndexOrThrow("mccmnc");
                    final int _cursorIndexOfSimServiceProviderName = _cursor.getColumnIndexOrThrow("simServiceProviderName");
                    final int _cursorIndexOfWifiMacAdress = _cursor.getColumnIndexOrThrow("wifiMacAdress");
                    final int _cursorIndexOfApn = _cursor.getColumnIndexOrThrow("apn");
                    final int _cursorIndexOfServerId = _cursor.getColumnIndexOrThrow("serverId");
                    final int _cursorIndexOfUserReference = _cursor.getColumnIndexOrThrow("userReference");
                    final int _cursorIndexOfUserComment = _cursor.getColumnIndexOrThrow("userComment");
                    final int _cursorIndexOfUserLocationType = _cursor.getColumnIndexOrThrow("userLocationType");
                    final int _cursorIndexOfSlotIndex = _cursor.getColumnIndexOrThrow("slot_index");
                    final int _cursorIndexOfIsManualSelection = _cursor.getColumnIndexOrThrow("is_manual_selection");
                    final int _cursorIndexOfDuplexMode = _cursor.getColumnIndexOrThrow("duplex_mode");
                    final int _cursorIndexOfUserIncidentIdTicket = _cursor.getColumnIndexOrThrow("userIncidentIdTicket");
                    final int _cursorIndexOfMemberId = _cursor.getColumnIndexOrThrow("memberId");
                    final int _cursorIndexOfScenarioId = _cursor.getColumnIndexOrThrow("scenarioId");
                    final int _cursorIndexOfIsSent = _cursor.getColumnIndexOrThrow("isSent");
                    final int _cursorIndexOfIsComplete = _cursor.getColumnIndexOrThrow("isComplete");
                    final int _cursorIndexOfToken = _cursor.getColumnIndexOrThrow("token");
                    final List<QSCycle> _result = new ArrayList<QSCycle>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final QSCycle _item;
                        _item = new QSCycle();
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final Date _tmpScriptDate;
                        final Long _tmp;
                        if (_cursor.isNull(_cursorIndexOfScriptDate)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfScriptDate);
                        }
                        _tmpScriptDate = DateConverter.longToDate(_tmp);
                        _item.setScriptDate(_tmpScriptDate);
                        final String _tmpImsi;
                        _tmpImsi = _cursor.getString(_cursorIndexOfImsi);
                        _item.setImsi(_tmpImsi);
                        final String _tmpVersion;
                        _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
                        _item.setVersion(_tmpVersion);
                        final float _tmpBatteryLevel;
                        _tmpBatteryLevel = _cursor.getFloat(_cursorIndexOfBatteryLevel);
                        _item.setBatteryLevel(_tmpBatteryLevel);
                        final String _tmpSimIsoCountryCode;
                        _tmpSimIsoCountryCode = _cursor.getString(_cursorIndexOfSimIsoCountryCode);
                        _item.setSimIsoCountryCode(_tmpSimIsoCountryCode);
                        final String _tmpMccmnc;
                        _tmpMccmnc = _cursor.getString(_cursorIndexOfMccmnc);
                        _item.setMccmnc(_tmpMccmnc);
                        final String _tmpSimServiceProviderName;
                        _tmpSimServiceProviderName = _cursor.getString(_cursorIndexOfSimServiceProviderName);
                        _item.setSimServiceProviderName(_tmpSimServiceProviderName);
                        final String _tmpWifiMacAdress;
                        _tmpWifiMacAdress = _cursor.getString(_cursorIndexOfWifiMacAdress);
                        _item.setWifiMacAdress(_tmpWifiMacAdress);
                        final String _tmpApn;
                        _tmpApn = _cursor.getString(_cursorIndexOfApn);
                        _item.setApn(_tmpApn);
                        final long _tmpServerId;
                        _tmpServerId = _cursor.getLong(_cursorIndexOfServerId);
                        _item.setServerId(_tmpServerId);
                        final String _tmpUserReference;
                        _tmpUserReference = _cursor.getString(_cursorIndexOfUserReference);
                        _item.setUserReference(_tmpUserReference);
                        final String _tmpUserComment;
                        _tmpUserComment = _cursor.getString(_cursorIndexOfUserComment);
                        _item.setUserComment(_tmpUserComment);
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfUserLocationType);
                        _item.setUserLocationType(LocationTypeConverter.textToLocationType(_tmp_1));
                        final Integer _tmpSlotIndex;
                        if (_cursor.isNull(_cursorIndexOfSlotIndex)) {
                            _tmpSlotIndex = null;
                        } else {
                            _tmpSlotIndex = _cursor.getInt(_cursorIndexOfSlotIndex);
                        }
                        _item.setSlotIndex(_tmpSlotIndex);
                        final Boolean _tmpIsManualSelection;
                        final Integer _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfIsManualSelection)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getInt(_cursorIndexOfIsManualSelection);
                        }
                        _tmpIsManualSelection = _tmp_2 == null ? null : _tmp_2 != 0;
                        _item.setManualSelection(_tmpIsManualSelection);
                        final String _tmp_3;
                        _tmp_3 = _cursor.getString(_cursorIndexOfDuplexMode);
                        _item.setDuplexMode(DuplexModeConverter.stringToDuplexMode(_tmp_3));
                        final int _tmpUserIncidentIdTicket;
                        _tmpUserIncidentIdTicket = _cursor.getInt(_cursorIndexOfUserIncidentIdTicket);
                        _item.setUserIncidentIdTicket(_tmpUserIncidentIdTicket);
                        final int _tmpMemberId;
                        _tmpMemberId = _cursor.getInt(_cursorIndexOfMemberId);
                        _item.setMemberId(_tmpMemberId);
                        final Long _tmpScenarioId;
                        if (_cursor.isNull(_cursorIndexOfScenarioId)) {
                            _tmpScenarioId = null;
                        } else {
                            _tmpScenarioId = _cursor.getLong(_cursorIndexOfScenarioId);
                        }
                        _item.setScenarioId(_tmpScenarioId);
                        final boolean _tmpIsSent;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfIsSent);
                        _tmpIsSent = _tmp_4 != 0;
                        _item.setSent(_tmpIsSent);
                        final boolean _tmpIsComplete;
                        final int _tmp_5;
                        _tmp_5 = _cursor.getInt(_cursorIndexOfIsComplete);
                        _tmpIsComplete = _tmp_5 != 0;
                        _item.setComplete(_tmpIsComplete);
                        final String _tmpToken;
                        _tmpToken = _cursor.getString(_cursorIndexOfToken);
                        _item.setToken(_tmpToken);
                        _result.add(_item);
                    }
                    // The list holds only completed rows, so every entity in it has isComplete set
                    // to true.
                    return _result;
                } finally {
                    // Only the cursor closes here; the statement stays bound for the next
                    // recomputation.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The shared query is released only when this object is finalized, as in the list
                // variant above.
                _statement.release();
            }
        }.getLiveData();
    }

    /**
     * Publishes the number of completed rows as LiveData, recounted after each reported change to
     * QSCycle.
     */
    @Override
    public LiveData<Integer> getCompleteCycleNumber() {
        // COUNT(*) returns a single row with one column, so the result is read by position 0
        // rather than by column name.
        final String _sql = "SELECT COUNT(*) from QSCycle WHERE isComplete = 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Counting runs on the query executor, like the list variants, and the value reaches
        // observers through the returned LiveData.
        return new ComputableLiveData<Integer>(__db.getQueryExecutor()) {
            private InvalidationTracker.Observer _observer;

            @Override
            protected Integer compute() {
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("QSCycle") {
                        @Override
                        public void onInvalidated(Set<String> tables) {
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                final Cursor _cursor = __db.query(_statement);
                try {
                    final Integer _result;
                    // An empty cursor or a NULL in column 0 gives null; otherwise the count is
                    // boxed, so three completed rows give 3.
                    if(_cursor.moveToFirst()) {
                        final Integer _tmp;
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(0);
                        }
                        _result = _tmp;
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Released on finalization because compute() reuses the statement for every
                // recount.
                _statement.release();
            }
        }.getLiveData();
    }

    /**
     * Returns the number of completed rows once, synchronously, with the same SQL as
     * getCompleteCycleNumber but no observer.
     */
    @Override
    public Integer getHistoryDataseSize() {
        final String _sql = "SELECT COUNT(*) from QSCycle WHERE isComplete = 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Runs on the calling thread; unlike the LiveData variant, the query is released as soon
        // as the count has been read.
        final Cursor _cursor = __db.query(_statement);
        try {
            final Integer _result;
            // The same null rules apply as in the LiveData count: no row or a NULL value gives
            // null, otherwise the count as an Integer.
            if(_cursor.moveToFirst()) {
                final Integer _tmp;
                if (_cursor.isNull(0)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(0);
                }
                _result = _tmp;
            } else {
                _result = null;
            }
            // A boxed Integer is returned, so callers that unbox it need to handle the null path
            // taken when no row comes back.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
