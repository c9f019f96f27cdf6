/*
 * Stores incident tickets in the SQLite table QSIncidentTicket through Room, moving all 27 columns
 * between QSIncidentTicket objects and statement parameters or cursor columns. The constructor
 * builds one insert adapter, one update adapter keyed on id, and two reusable single-purpose
 * statements, one deleting by id and one setting the cycle link. The write methods run these
 * inside a transaction on the shared database. The three read methods run a SELECT, look up each
 * column index by name, then walk the cursor, turning NULLs into nulls, 0/1 integers into
 * booleans, and stored longs and text into dates and enum-like types through the converter
 * classes.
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
import java.util.Date;
import java.util.List;

import melnenix.Database.room.Converters.DateConverter;
import melnenix.Database.room.Converters.LocationTypeConverter;
import melnenix.Database.room.Converters.NetworkFamilyConverter;
import melnenix.Database.room.Converters.NetworkTypeConverter;
import melnenix.Database.room.Entities.QSIncidentTicket;
import melnenix.TestModule.Model.LocationType;
import melnenix.TestModule.Model.QSNetworkFamily;
import melnenix.TestModule.Model.QSNetworkTechno;

/**
 * Implements the DAO interface against one RoomDatabase passed to the constructor. All five fields
 * are final and set once there. The write statements are reused across calls, while each read
 * builds its own query and releases it when done. Column lists, bind positions, cursor lookups and
 * constructor arguments are repeated in several places, so a column added or renamed must be
 * changed in both adapters and all three read methods together.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class QSIncidentTicketDao_Impl implements QSIncidentTicketDao {
  // The database every statement compiles against and every transaction begins and ends on; each
  // write method pairs beginTransaction with endTransaction in a finally block.
  private final RoomDatabase __db;

  // Builds and binds the INSERT statement for a whole ticket; insert reuses it on each call.
  private final EntityInsertionAdapter<QSIncidentTicket> __insertionAdapterOfQSIncidentTicket;

  // Builds and binds the UPDATE statement that rewrites every column of the row whose id matches
  // the ticket's id.
  private final EntityDeletionOrUpdateAdapter<QSIncidentTicket> __updateAdapterOfQSIncidentTicket;

  // Reusable DELETE-by-id statement; acquire hands it out and release must return it after each
  // use.
  private final SharedSQLiteStatement __preparedStmtOfDeleteQSIncidentTicketWithId;

  // Reusable statement that changes only idQSCycle on one ticket row; like the delete statement it
  // is acquired and released around each call.
  private final SharedSQLiteStatement __preparedStmtOfLinkQSIncidentTicketWithQSCycle;

  public QSIncidentTicketDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQSIncidentTicket = new EntityInsertionAdapter<QSIncidentTicket>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a bound id of 0 into NULL, so a ticket whose id is still 0 is
        // inserted without an explicit key, while any nonzero id is written as given. OR ABORT
        // makes a constraint conflict fail the statement with an exception instead of replacing
        // the existing row. The 27 column names here set the parameter positions that bind must
        // follow.
        return "INSERT OR ABORT INTO `QSIncidentTicket`(`id`,`objectId`,`dateTime`,`submitDatetime`,`delayedTicket`,`thisDevice`,`locationLatitude`,`locationLongitude`,`locationCountryCode`,`userLocationType`,`userAddress`,`userComment`,`simCountryCode`,`simMccmnc`,`simServiceProviderName`,`simImsi`,`cellularApn`,`cellularLac`,`cellularCid`,`networkTechno`,`networkType`,`networkExternalIp`,`networkIspIp`,`appVersion`,`idQSIncident`,`isSent`,`idQSCycle`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QSIncidentTicket value) {
        // Positions follow the column list in createQuery: 1 is id, 2 is objectId, and so on up to
        // 27 for idQSCycle. id and objectId are primitives and always bound, so an id of 0 reaches
        // the nullif above.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getObjectId());
        final Long _tmp;
        // The converted value is a boxed Long. It is checked before binding because passing a null
        // Long to bindLong would unbox it and throw; a null result is stored as SQL NULL instead.
        _tmp = DateConverter.dateToLong(value.getDateTime());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = DateConverter.dateToLong(value.getSubmitDatetime());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp_1);
        }
        final int _tmp_2;
        // Booleans are stored as the integers 1 and 0. The read methods treat any nonzero value as
        // true.
        _tmp_2 = value.getDelayedTicket() ? 1 : 0;
        stmt.bindLong(5, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.getThisDevice() ? 1 : 0;
        stmt.bindLong(6, _tmp_3);
        // Latitude and longitude are boxed Doubles, so a missing coordinate is stored as NULL and
        // stays separate from a real 0.0.
        if (value.getLocationLatitude() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindDouble(7, value.getLocationLatitude());
        }
        if (value.getLocationLongitude() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.getLocationLongitude());
        }
        // Plain strings are bound directly or as NULL. bindString is only reached with a non-null
        // value.
        if (value.getLocationCountryCode() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLocationCountryCode());
        }
        final String _tmp_4;
        // The user location type is stored as text produced by LocationTypeConverter.
        // textToLocationType turns it back when reading, so the two must stay inverse.
        _tmp_4 = LocationTypeConverter.locationTypeToString(value.getUserLocationType());
        if (_tmp_4 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_4);
        }
        if (value.getUserAddress() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getUserAddress());
        }
        if (value.getUserComment() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getUserComment());
        }
        if (value.getSimCountryCode() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getSimCountryCode());
        }
        if (value.getSimMccmnc() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getSimMccmnc());
        }
        if (value.getSimServiceProviderName() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getSimServiceProviderName());
        }
        if (value.getSimImsi() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getSimImsi());
        }
        if (value.getCellularApn() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getCellularApn());
        }
        if (value.getCellularLac() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getCellularLac());
        }
        if (value.getCellularCid() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getCellularCid());
        }
        final String _tmp_5;
        // Network technology and network family are stored as text from their converters. The
        // value from getNetworkType goes through NetworkFamilyConverter and lands in the
        // networkType column; the read methods use the matching stringToNetworkFamily call.
        _tmp_5 = NetworkTypeConverter.networkTechnoToString(value.getNetworkTechno());
        if (_tmp_5 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, _tmp_5);
        }
        final String _tmp_6;
        _tmp_6 = NetworkFamilyConverter.networkFamilyToString(value.getNetworkType());
        if (_tmp_6 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, _tmp_6);
        }
        if (value.getNetworkExternalIp() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getNetworkExternalIp());
        }
        if (value.getNetworkIspIp() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getNetworkIspIp());
        }
        if (value.getAppVersion() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getAppVersion());
        }
        // idQSIncident is a nullable Integer, bound as a long when present and as NULL otherwise.
        if (value.getIdQSIncident() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, value.getIdQSIncident());
        }
        final int _tmp_7;
        // isSent is stored as 1 or 0. getAllIncidentTicketToSend only returns rows where it is 0,
        // so this bit decides which tickets that query returns.
        _tmp_7 = value.isSent() ? 1 : 0;
        stmt.bindLong(26, _tmp_7);
        // idQSCycle may be null at insert time. linkQSIncidentTicketWithQSCycle can set it later
        // without rewriting the other columns.
        if (value.getIdQSCycle() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, value.getIdQSCycle());
        }
      }
    };
    this.__updateAdapterOfQSIncidentTicket = new EntityDeletionOrUpdateAdapter<QSIncidentTicket>(__db) {
      @Override
      public String createQuery() {
        // The SET list covers the same 27 columns in the same order as the insert, including id
        // itself. The 28th parameter in WHERE selects the row. Because both take the ticket's own
        // id, the key is written back unchanged and only the other columns really change. OR ABORT
        // fails the statement on a constraint conflict.
        return "UPDATE OR ABORT `QSIncidentTicket` SET `id` = ?,`objectId` = ?,`dateTime` = ?,`submitDatetime` = ?,`delayedTicket` = ?,`thisDevice` = ?,`locationLatitude` = ?,`locationLongitude` = ?,`locationCountryCode` = ?,`userLocationType` = ?,`userAddress` = ?,`userComment` = ?,`simCountryCode` = ?,`simMccmnc` = ?,`simServiceProviderName` = ?,`simImsi` = ?,`cellularApn` = ?,`cellularLac` = ?,`cellularCid` = ?,`networkTechno` = ?,`networkType` = ?,`networkExternalIp` = ?,`networkIspIp` = ?,`appVersion` = ?,`idQSIncident` = ?,`isSent` = ?,`idQSCycle` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QSIncidentTicket value) {
        // Positions 1 to 27 repeat the insert binding exactly, with the same null checks,
        // boolean-to-0/1 conversion and converters. Keep the two in step when columns change.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getObjectId());
        final Long _tmp;
        _tmp = DateConverter.dateToLong(value.getDateTime());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = DateConverter.dateToLong(value.getSubmitDatetime());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp_1);
        }
        final int _tmp_2;
        _tmp_2 = value.getDelayedTicket() ? 1 : 0;
        stmt.bindLong(5, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.getThisDevice() ? 1 : 0;
        stmt.bindLong(6, _tmp_3);
        if (value.getLocationLatitude() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindDouble(7, value.getLocationLatitude());
        }
        if (value.getLocationLongitude() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.getLocationLongitude());
        }
        if (value.getLocationCountryCode() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLocationCountryCode());
        }
        final String _tmp_4;
        _tmp_4 = LocationTypeConverter.locationTypeToString(value.getUserLocationType());
        if (_tmp_4 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_4);
        }
        if (value.getUserAddress() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getUserAddress());
        }
        if (value.getUserComment() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getUserComment());
        }
        if (value.getSimCountryCode() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getSimCountryCode());
        }
        if (value.getSimMccmnc() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getSimMccmnc());
        }
        if (value.getSimServiceProviderName() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getSimServiceProviderName());
        }
        if (value.getSimImsi() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getSimImsi());
        }
        if (value.getCellularApn() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getCellularApn());
        }
        if (value.getCellularLac() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getCellularLac());
        }
        if (value.getCellularCid() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getCellularCid());
        }
        final String _tmp_5;
        _tmp_5 = NetworkTypeConverter.networkTechnoToString(value.getNetworkTechno());
        if (_tmp_5 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, _tmp_5);
        }
        final String _tmp_6;
        _tmp_6 = NetworkFamilyConverter.networkFamilyToString(value.getNetworkType());
        if (_tmp_6 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, _tmp_6);
        }
        if (value.getNetworkExternalIp() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getNetworkExternalIp());
        }
        if (value.getNetworkIspIp() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getNetworkIspIp());
        }
        if (value.getAppVersion() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getAppVersion());
        }
        if (value.getIdQSIncident() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, value.getIdQSIncident());
        }
        final int _tmp_7;
        _tmp_7 = value.isSent() ? 1 : 0;
        stmt.bindLong(26, _tmp_7);
        if (value.getIdQSCycle() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, value.getIdQSCycle());
        }
        // Parameter 28 fills the WHERE clause. With ticket id 12, the row with id 12 is rewritten
        // and no other row is touched; if no row has id 12, nothing changes.
        stmt.bindLong(28, value.getId());
      }
    };
    this.__preparedStmtOfDeleteQSIncidentTicketWithId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes the rows whose id equals the bound value; with no match it changes nothing and
        // reports 0.
        final String _query = "DELETE from QSIncidentTicket WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfLinkQSIncidentTicketWithQSCycle = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The first placeholder is the new idQSCycle and the second is the ticket id.
        // linkQSIncidentTicketWithQSCycle binds them in that order.
        final String _query = "UPDATE QSIncidentTicket SET idQSCycle = ? WHERE id = ?";
        return _query;
      }
    };
  }

  // Writes the ticket in its own transaction and returns the SQLite rowid of the new row as
  // reported by insertAndReturnId. If the insert throws, for example on an OR ABORT conflict, the
  // exception passes to the caller, setTransactionSuccessful is skipped and endTransaction rolls
  // the insert back.
  @Override
  public long insert(QSIncidentTicket qsIncidentTicket) {
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfQSIncidentTicket.insertAndReturnId(qsIncidentTicket);
      // Marked successful only after the insert returned. The finally block then commits, or rolls
      // back if an exception skipped this line.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Rewrites the row matching the ticket's id inside a transaction and returns the number of rows
  // changed. A ticket whose id matches no row gives 0 with no exception, so callers must check the
  // count to tell whether anything was saved.
  @Override
  public int update(QSIncidentTicket qsIncidentTicket) {
    __db.beginTransaction();
    try {
      int _total = 0;
      // handle reports the affected row count for this one entity. The running total starts at 0,
      // so the result is just that count.
      _total +=__updateAdapterOfQSIncidentTicket.handle(qsIncidentTicket);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes by id inside a transaction and returns how many rows were removed, 0 when the id is
  // not present.
  @Override
  public int deleteQSIncidentTicketWithId(int id) {
    // The shared statement is acquired before the transaction and released in the finally block
    // after endTransaction, so it goes back for reuse even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteQSIncidentTicketWithId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, id);
      // executeUpdateDelete returns the number of rows the DELETE touched, and that count is the
      // method's result.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteQSIncidentTicketWithId.release(_stmt);
    }
  }

  // Points one ticket at a cycle by changing only its idQSCycle column, inside a transaction.
  // Returns the number of rows updated, 0 when no ticket has the given id, which lets callers tell
  // whether the link was made.
  @Override
  public int linkQSIncidentTicketWithQSCycle(int id, int idQSCycle) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfLinkQSIncidentTicketWithQSCycle.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // idQSCycle goes to position 1 and id to position 2, matching SET before WHERE in the SQL.
      // For id 7 and cycle 3 this runs UPDATE ... SET idQSCycle = 3 WHERE id = 7. Swapping them
      // would write 7 into the row whose id is 3.
      _stmt.bindLong(_argIndex, idQSCycle);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, id);
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfLinkQSIncidentTicketWithQSCycle.release(_stmt);
    }
  }

  // Returns every stored ticket ordered by id from highest to lowest. An empty table gives an
  // empty list, never null. The read runs without an explicit transaction.
  @Override
  public List<QSIncidentTicket> getAllIncidentTickets() {
    final String _sql = "SELECT * from QSIncidentTicket order by id DESC";
    // A query with zero bind arguments. It is released back to RoomSQLiteQuery's pool in the
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Indexes are looked up by column name once before the loop, so the column order of SELECT *
      // does not matter. getColumnIndexOrThrow throws IllegalArgumentException if a column is
      // missing from the result.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfObjectId = _cursor.getColumnIndexOrThrow("objectId");
      final int _cursorIndexOfDateTime = _cursor.getColumnIndexOrThrow("dateTime");
      final int _cursorIndexOfSubmitDatetime = _cursor.getColumnIndexOrThrow("submitDatetime");
      final int _cursorIndexOfDelayedTicket = _cursor.getColumnIndexOrThrow("delayedTicket");
      final int _cursorIndexOfThisDevice = _cursor.getColumnIndexOrThrow("thisDevice");
      final int _cursorIndexOfLocationLatitude = _cursor.getColumnIndexOrThrow("locationLatitude");
      final int _cursorIndexOfLocationLongitude = _cursor.getColumnIndexOrThrow("locationLongitude");
      final int _cursorIndexOfLocationCountryCode = _cursor.getColumnIndexOrThrow("locationCountryCode");
      final int _cursorIndexOfUserLocationType = _cursor.getColumnIndexOrThrow("userLocationType");
      final int _cursorIndexOfUserAddress = _cursor.getColumnIndexOrThrow("userAddress");
      final int _cursorIndexOfUserComment = _cursor.getColumnIndexOrThrow("userComment");
      final int _cursorIndexOfSimCountryCode = _cursor.getColumnIndexOrThrow("simCountryCode");
      final int _cursorIndexOfSimMccmnc = _cursor.getColumnIndexOrThrow("simMccmnc");
      final int _cursorIndexOfSimServiceProviderName = _cursor.getColumnIndexOrThrow("simServiceProviderName");
      final int _cursorIndexOfSimImsi = _cursor.getColumnIndexOrThrow("simImsi");
      final int _cursorIndexOfCellularApn = _cursor.getColumnIndexOrThrow("cellularApn");
      final int _cursorIndexOfCellularLac = _cursor.getColumnIndexOrThrow("cellularLac");
      final int _cursorIndexOfCellularCid = _cursor.getColumnIndexOrThrow("cellularCid");
      final int _cursorIndexOfNetworkTechno = _cursor.getColumnIndexOrThrow("networkTechno");
      final int _cursorIndexOfNetworkType = _cursor.getColumnIndexOrThrow("networkType");
      final int _cursorIndexOfNetworkExternalIp = _cursor.getColumnIndexOrThrow("networkExternalIp");
      final int _cursorIndexOfNetworkIspIp = _cursor.getColumnIndexOrThrow("networkIspIp");
      final int _cursorIndexOfAppVersion = _cursor.getColumnIndexOrThrow("appVersion");
      final int _cursorIndexOfIdQSIncident = _cursor.getColumnIndexOrThrow("idQSIncident");
      final int _cursorIndexOfIsSent = _cursor.getColumnIndexOrThrow("isSent");
      final int _cursorIndexOfIdQSCycle = _cursor.getColumnIndexOrThrow("idQSCycle");
      // The list is sized from the cursor's row count so it does not grow while rows are added.
      final List<QSIncidentTicket> _result = new ArrayList<QSIncidentTicket>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final QSIncidentTicket _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpObjectId;
        _tmpObjectId = _cursor.getInt(_cursorIndexOfObjectId);
        final Date _tmpDateTime;
        final Long _tmp;
        // isNull is checked first so a NULL date reaches longToDate as a null Long. Reading with
        // getLong alone would give 0 rather than null.
        if (_cursor.isNull(_cursorIndexOfDateTime)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDateTime);
        }
        _tmpDateTime = DateConverter.longToDate(_tmp);
        final Date _tmpSubmitDatetime;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfSubmitDatetime)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfSubmitDatetime);
        }
        _tmpSubmitDatetime = DateConverter.longToDate(_tmp_1);
        final boolean _tmpDelayedTicket;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfDelayedTicket);
        // Any nonzero integer reads as true. A stored 1 gives true, 0 gives false, and so would
        // any other value written outside this DAO.
        _tmpDelayedTicket = _tmp_2 != 0;
        final boolean _tmpThisDevice;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfThisDevice);
        _tmpThisDevice = _tmp_3 != 0;
        final Double _tmpLocationLatitude;
        // A NULL latitude becomes null instead of 0.0, which is a valid coordinate.
        if (_cursor.isNull(_cursorIndexOfLocationLatitude)) {
          _tmpLocationLatitude = null;
        } else {
          _tmpLocationLatitude = _cursor.getDouble(_cursorIndexOfLocationLatitude);
        }
        final Double _tmpLocationLongitude;
        if (_cursor.isNull(_cursorIndexOfLocationLongitude)) {
          _tmpLocationLongitude = null;
        } else {
          _tmpLocationLongitude = _cursor.getDouble(_cursorIndexOfLocationLongitude);
        }
        final String _tmpLocationCountryCode;
        // getString returns null for a NULL column, so the text columns need no separate isNull
        // check.
        _tmpLocationCountryCode = _cursor.getString(_cursorIndexOfLocationCountryCode);
        final LocationType _tmpUserLocationType;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfUserLocationType);
        // Turns the stored text back into a LocationType; this is the inverse of
        // locationTypeToString used when binding.
        _tmpUserLocationType = LocationTypeConverter.textToLocationType(_tmp_4);
        final String _tmpUserAddress;
        _tmpUserAddress = _cursor.getString(_cursorIndexOfUserAddress);
        final String _tmpUserComment;
        _tmpUserComment = _cursor.getString(_cursorIndexOfUserComment);
        final String _tmpSimCountryCode;
        _tmpSimCountryCode = _cursor.getString(_cursorIndexOfSimCountryCode);
        final String _tmpSimMccmnc;
        _tmpSimMccmnc = _cursor.getString(_cursorIndexOfSimMccmnc);
        final String _tmpSimServiceProviderName;
        _tmpSimServiceProviderName = _cursor.getString(_cursorIndexOfSimServiceProviderName);
        final String _tmpSimImsi;
        _tmpSimImsi = _cursor.getString(_cursorIndexOfSimImsi);
        final String _tmpCellularApn;
        _tmpCellularApn = _cursor.getString(_cursorIndexOfCellularApn);
        final String _tmpCellularLac;
        _tmpCellularLac = _cursor.getString(_cursorIndexOfCellularLac);
        final String _tmpCellularCid;
        _tmpCellularCid = _cursor.getString(_cursorIndexOfCellularCid);
        final QSNetworkTechno _tmpNetworkTechno;
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfNetworkTechno);
        // The networkTechno and networkType columns are turned back into QSNetworkTechno and
        // QSNetworkFamily by the converters that wrote them.
        _tmpNetworkTechno = NetworkTypeConverter.stringToNetworkTechno(_tmp_5);
        final QSNetworkFamily _tmpNetworkType;
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfNetworkType);
        _tmpNetworkType = NetworkFamilyConverter.stringToNetworkFamily(_tmp_6);
        final String _tmpNetworkExternalIp;
        _tmpNetworkExternalIp = _cursor.getString(_cursorIndexOfNetworkExternalIp);
        final String _tmpNetworkIspIp;
        _tmpNetworkIspIp = _cursor.getString(_cursorIndexOfNetworkIspIp);
        final String _tmpAppVersion;
        _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
        final Integer _tmpIdQSIncident;
        // The two optional ids are read as nullable Integers, so a NULL column stays null instead
        // of becoming 0.
        if (_cursor.isNull(_cursorIndexOfIdQSIncident)) {
          _tmpIdQSIncident = null;
        } else {
          _tmpIdQSIncident = _cursor.getInt(_cursorIndexOfIdQSIncident);
        }
        final boolean _tmpIsSent;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsSent);
        _tmpIsSent = _tmp_7 != 0;
        final Integer _tmpIdQSCycle;
        if (_cursor.isNull(_cursorIndexOfIdQSCycle)) {
          _tmpIdQSCycle = null;
        } else {
          _tmpIdQSCycle = _cursor.getInt(_cursorIndexOfIdQSCycle);
        }
        // Constructor arguments follow the table's column order from id to idQSCycle; a change to
        // the entity's constructor must keep this order.
        _item = new QSIncidentTicket(_tmpId,_tmpObjectId,_tmpDateTime,_tmpSubmitDatetime,_tmpDelayedTicket,_tmpThisDevice,_tmpLocationLatitude,_tmpLocationLongitude,_tmpLocationCountryCode,_tmpUserLocationType,_tmpUserAddress,_tmpUserComment,_tmpSimCountryCode,_tmpSimMccmnc,_tmpSimServiceProviderName,_tmpSimImsi,_tmpCellularApn,_tmpCellularLac,_tmpCellularCid,_tmpNetworkTechno,_tmpNetworkType,_tmpNetworkExternalIp,_tmpNetworkIspIp,_tmpAppVersion,_tmpIdQSIncident,_tmpIsSent,_tmpIdQSCycle);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query happen in finally, so both are freed even if a
      // converter or column lookup throws partway through.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns only tickets whose isSent column is 0, highest id first. For stored ids 3, 5 and 7
  // where only 5 has isSent 1, the result is tickets 7 then 3. When none are pending, the list is
  // empty.
  @Override
  public List<QSIncidentTicket> getAllIncidentTicketToSend() {
    // isSent = 0 matches rows bound with a false isSent, since insert and update store false as 0.
    final String _sql = "SELECT * from QSIncidentTicket WHERE isSent = 0 order by id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfObjectId = _cursor.getColumnIndexOrThrow("objectId");
      final int _cursorIndexOfDateTime = _cursor.getColumnIndexOrThrow("dateTime");
      final int _cursorIndexOfSubmitDatetime = _cursor.getColumnIndexOrThrow("submitDatetime");
      final int _cursorIndexOfDelayedTicket = _cursor.getColumnIndexOrThrow("delayedTicket");
      final int _cursorIndexOfThisDevice = _cursor.getColumnIndexOrThrow("thisDevice");
      final int _cursorIndexOfLocationLatitude = _cursor.getColumnIndexOrThrow("locationLatitude");
      final int _cursorIndexOfLocationLongitude = _cursor.getColumnIndexOrThrow("locationLongitude");
      final int _cursorIndexOfLocationCountryCode = _cursor.getColumnIndexOrThrow("locationCountryCode");
      final int _cursorIndexOfUserLocationType = _cursor.getColumnIndexOrThrow("userLocationType");
      final int _cursorIndexOfUserAddress = _cursor.getColumnIndexOrThrow("userAddress");
      final int _cursorIndexOfUserComment = _cursor.getColumnIndexOrThrow("userComment");
      final int _cursorIndexOfSimCountryCode = _cursor.getColumnIndexOrThrow("simCountryCode");
      final int _cursorIndexOfSimMccmnc = _cursor.getColumnIndexOrThrow("simMccmnc");
      final int _cursorIndexOfSimServiceProviderName = _cursor.getColumnIndexOrThrow("simServiceProviderName");
      final int _cursorIndexOfSimImsi = _cursor.getColumnIndexOrThrow("simImsi");
      final int _cursorIndexOfCellularApn = _cursor.getColumnIndexOrThrow("cellularApn");
      final int _cursorIndexOfCellularLac = _cursor.getColumnIndexOrThrow("cellularLac");
      final int _cursorIndexOfCellularCid = _cursor.getColumnIndexOrThrow("cellularCid");
      final int _cursorIndexOfNetworkTechno = _cursor.getColumnIndexOrThrow("networkTechno");
      final int _cursorIndexOfNetworkType = _cursor.getColumnIndexOrThrow("networkType");
      final int _cursorIndexOfNetworkExternalIp = _cursor.getColumnIndexOrThrow("networkExternalIp");
      final int _cursorIndexOfNetworkIspIp = _cursor.getColumnIndexOrThrow("networkIspIp");
      final int _cursorIndexOfAppVersion = _cursor.getColumnIndexOrThrow("appVersion");
      final int _cursorIndexOfIdQSIncident = _cursor.getColumnIndexOrThrow("idQSIncident");
      final int _cursorIndexOfIsSent = _cursor.getColumnIndexOrThrow("isSent");
      final int _cursorIndexOfIdQSCycle = _cursor.getColumnIndexOrThrow("idQSCycle");
      // Row mapping from here on is the same as in getAllIncidentTickets: NULL checks before
      // numeric reads, nonzero as true, converters for dates and typed columns.
      final List<QSIncidentTicket> _result = new ArrayList<QSIncidentTicket>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final QSIncidentTicket _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpObjectId;
        _tmpObjectId = _cursor.getInt(_cursorIndexOfObjectId);
        final Date _tmpDateTime;
        final Long _tmp;
        // A NULL dateTime reaches longToDate as null instead of being read as 0.
        if (_cursor.isNull(_cursorIndexOfDateTime)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDateTime);
        }
        _tmpDateTime = DateConverter.longToDate(_tmp);
        final Date _tmpSubmitDatetime;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfSubmitDatetime)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfSubmitDatetime);
        }
        _tmpSubmitDatetime = DateConverter.longToDate(_tmp_1);
        final boolean _tmpDelayedTicket;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfDelayedTicket);
        _tmpDelayedTicket = _tmp_2 != 0;
        final boolean _tmpThisDevice;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfThisDevice);
        _tmpThisDevice = _tmp_3 != 0;
        final Double _tmpLocationLatitude;
        if (_cursor.isNull(_cursorIndexOfLocationLatitude)) {
          _tmpLocationLatitude = null;
        } else {
          _tmpLocationLatitude = _cursor.getDouble(_cursorIndexOfLocationLatitude);
        }
        final Double _tmpLocationLongitude;
        if (_cursor.isNull(_cursorIndexOfLocationLongitude)) {
          _tmpLocationLongitude = null;
        } else {
          _tmpLocationLongitude = _cursor.getDouble(_cursorIndexOfLocationLongitude);
        }
        final String _tmpLocationCountryCode;
        _tmpLocationCountryCode = _cursor.getString(_cursorIndexOfLocationCountryCode);
        final LocationType _tmpUserLocationType;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfUserLocationType);
        _tmpUserLocationType = LocationTypeConverter.textToLocationType(_tmp_4);
        final String _tmpUserAddress;
        _tmpUserAddress = _cursor.getString(_cursorIndexOfUserAddress);
        final String _tmpUserComment;
        _tmpUserComment = _cursor.getString(_cursorIndexOfUserComment);
        final String _tmpSimCountryCode;
        _tmpSimCountryCode = _cursor.getString(_cursorIndexOfSimCountryCode);
        final String _tmpSimMccmnc;
        _tmpSimMccmnc = _cursor.getString(_cursorIndexOfSimMccmnc);
        final String _tmpSimServiceProviderName;
        _tmpSimServiceProviderName = _cursor.getString(_cursorIndexOfSimServiceProviderName);
        final String _tmpSimImsi;
        _tmpSimImsi = _cursor.getString(_cursorIndexOfSimImsi);
        final String _tmpCellularApn;
        _tmpCellularApn = _cursor.getString(_cursorIndexOfCellularApn);
        final String _tmpCellularLac;
        _tmpCellularLac = _cursor.getString(_cursorIndexOfCellularLac);
        final String _tmpCellularCid;
        _tmpCellularCid = _cursor.getString(_cursorIndexOfCellularCid);
        final QSNetworkTechno _tmpNetworkTechno;
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfNetworkTechno);
        _tmpNetworkTechno = NetworkTypeConverter.stringToNetworkTechno(_tmp_5);
        final QSNetworkFamily _tmpNetworkType;
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfNetworkType);
        _tmpNetworkType = NetworkFamilyConverter.stringToNetworkFamily(_tmp_6);
        final String _tmpNetworkExternalIp;
        _tmpNetworkExternalIp = _cursor.getString(_cursorIndexOfNetworkExternalIp);
        final String _tmpNetworkIspIp;
        _tmpNetworkIspIp = _cursor.getString(_cursorIndexOfNetworkIspIp);
        final String _tmpAppVersion;
        _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
        final Integer _tmpIdQSIncident;
        if (_cursor.isNull(_cursorIndexOfIdQSIncident)) {
          _tmpIdQSIncident = null;
        } else {
          _tmpIdQSIncident = _cursor.getInt(_cursorIndexOfIdQSIncident);
        }
        final boolean _tmpIsSent;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsSent);
        _tmpIsSent = _tmp_7 != 0;
        final Integer _tmpIdQSCycle;
        if (_cursor.isNull(_cursorIndexOfIdQSCycle)) {
          _tmpIdQSCycle = null;
        } else {
          _tmpIdQSCycle = _cursor.getInt(_cursorIndexOfIdQSCycle);
        }
        // Builds the ticket with arguments in column order, the same as in the other read methods.
        _item = new QSIncidentTicket(_tmpId,_tmpObjectId,_tmpDateTime,_tmpSubmitDatetime,_tmpDelayedTicket,_tmpThisDevice,_tmpLocationLatitude,_tmpLocationLongitude,_tmpLocationCountryCode,_tmpUserLocationType,_tmpUserAddress,_tmpUserComment,_tmpSimCountryCode,_tmpSimMccmnc,_tmpSimServiceProviderName,_tmpSimImsi,_tmpCellularApn,_tmpCellularLac,_tmpCellularCid,_tmpNetworkTechno,_tmpNetworkType,_tmpNetworkExternalIp,_tmpNetworkIspIp,_tmpAppVersion,_tmpIdQSIncident,_tmpIsSent,_tmpIdQSCycle);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and pooled query are freed in finally whether or not mapping succeeded.
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up one ticket by id and returns it, or null when no row has that id. Callers must handle
  // the null case.
  @Override
  public QSIncidentTicket getIncidentTicket(int id) {
    final String _sql = "SELECT * from QSIncidentTicket WHERE id = ?";
    // The query is acquired with one bind slot, and the id fills position 1 before the query runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfObjectId = _cursor.getColumnIndexOrThrow("objectId");
      final int _cursorIndexOfDateTime = _cursor.getColumnIndexOrThrow("dateTime");
      final int _cursorIndexOfSubmitDatetime = _cursor.getColumnIndexOrThrow("submitDatetime");
      final int _cursorIndexOfDelayedTicket = _cursor.getColumnIndexOrThrow("delayedTicket");
      final int _cursorIndexOfThisDevice = _cursor.getColumnIndexOrThrow("thisDevice");
      final int _cursorIndexOfLocationLatitude = _cursor.getColumnIndexOrThrow("locationLatitude");
      final int _cursorIndexOfLocationLongitude = _cursor.getColumnIndexOrThrow("locationLongitude");
      final int _cursorIndexOfLocationCountryCode = _cursor.getColumnIndexOrThrow("locationCountryCode");
      final int _cursorIndexOfUserLocationType = _cursor.getColumnIndexOrThrow("userLocationType");
      final int _cursorIndexOfUserAddress = _cursor.getColumnIndexOrThrow("userAddress");
      final int _cursorIndexOfUserComment = _cursor.getColumnIndexOrThrow("userComment");
      final int _cursorIndexOfSimCountryCode = _cursor.getColumnIndexOrThrow("simCountryCode");
      final int _cursorIndexOfSimMccmnc = _cursor.getColumnIndexOrThrow("simMccmnc");
      final int _cursorIndexOfSimServiceProviderName = _cursor.getColumnIndexOrThrow("simServiceProviderName");
      final int _cursorIndexOfSimImsi = _cursor.getColumnIndexOrThrow("simImsi");
      final int _cursorIndexOfCellularApn = _cursor.getColumnIndexOrThrow("cellularApn");
      final int _cursorIndexOfCellularLac = _cursor.getColumnIndexOrThrow("cellularLac");
      final int _cursorIndexOfCellularCid = _cursor.getColumnIndexOrThrow("cellularCid");
      final int _cursorIndexOfNetworkTechno = _cursor.getColumnIndexOrThrow("networkTechno");
      final int _cursorIndexOfNetworkType = _cursor.getColumnIndexOrThrow("networkType");
      final int _cursorIndexOfNetworkExternalIp = _cursor.getColumnIndexOrThrow("networkExternalIp");
      final int _cursorIndexOfNetworkIspIp = _cursor.getColumnIndexOrThrow("networkIspIp");
      final int _cursorIndexOfAppVersion = _cursor.getColumnIndexOrThrow("appVersion");
      final int _cursorIndexOfIdQSIncident = _cursor.getColumnIndexOrThrow("idQSIncident");
      final int _cursorIndexOfIsSent = _cursor.getColumnIndexOrThrow("isSent");
      final int _cursorIndexOfIdQSCycle = _cursor.getColumnIndexOrThrow("idQSCycle");
      final QSIncidentTicket _result;
      // Only the first row is mapped. moveToFirst returns false on an empty result, which leads to
      // the null return below.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpObjectId;
        _tmpObjectId = _cursor.getInt(_cursorIndexOfObjectId);
        final Date _tmpDateTime;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDateTime)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDateTime);
        }
        _tmpDateTime = DateConverter.longToDate(_tmp);
        final Date _tmpSubmitDatetime;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfSubmitDatetime)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfSubmitDatetime);
        }
        _tmpSubmitDatetime = DateConverter.longToDate(_tmp_1);
        final boolean _tmpDelayedTicket;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfDelayedTicket);
        _tmpDelayedTicket = _tmp_2 != 0;
        final boolean _tmpThisDevice;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfThisDevice);
        _tmpThisDevice = _tmp_3 != 0;
        final Double _tmpLocationLatitude;
        if (_cursor.isNull(_cursorIndexOfLocationLatitude)) {
          _tmpLocationLatitude = null;
        } else {
          _tmpLocationLatitude = _cursor.getDouble(_cursorIndexOfLocationLatitude);
        }
        final Double _tmpLocationLongitude;
        if (_cursor.isNull(_cursorIndexOfLocationLongitude)) {
          _tmpLocationLongitude = null;
        } else {
          _tmpLocationLongitude = _cursor.getDouble(_cursorIndexOfLocationLongitude);
        }
        final String _tmpLocationCountryCode;
        _tmpLocationCountryCode = _cursor.getString(_cursorIndexOfLocationCountryCode);
        final LocationType _tmpUserLocationType;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfUserLocationType);
        _tmpUserLocationType = LocationTypeConverter.textToLocationType(_tmp_4);
        final String _tmpUserAddress;
        _tmpUserAddress = _cursor.getString(_cursorIndexOfUserAddress);
        final String _tmpUserComment;
        _tmpUserComment = _cursor.getString(_cursorIndexOfUserComment);
        final String _tmpSimCountryCode;
        _tmpSimCountryCode = _cursor.getString(_cursorIndexOfSimCountryCode);
        final String _tmpSimMccmnc;
        _tmpSimMccmnc = _cursor.getString(_cursorIndexOfSimMccmnc);
        final String _tmpSimServiceProviderName;
        _tmpSimServiceProviderName = _cursor.getString(_cursorIndexOfSimServiceProviderName);
        final String _tmpSimImsi;
        _tmpSimImsi = _cursor.getString(_cursorIndexOfSimImsi);
        final String _tmpCellularApn;
        _tmpCellularApn = _cursor.getString(_cursorIndexOfCellularApn);
        final String _tmpCellularLac;
        _tmpCellularLac = _cursor.getString(_cursorIndexOfCellularLac);
        final String _tmpCellularCid;
        _tmpCellularCid = _cursor.getString(_cursorIndexOfCellularCid);
        final QSNetworkTechno _tmpNetworkTechno;
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfNetworkTechno);
        _tmpNetworkTechno = NetworkTypeConverter.stringToNetworkTechno(_tmp_5);
        final QSNetworkFamily _tmpNetworkType;
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfNetworkType);
        _tmpNetworkType = NetworkFamilyConverter.stringToNetworkFamily(_tmp_6);
        final String _tmpNetworkExternalIp;
        _tmpNetworkExternalIp = _cursor.getString(_cursorIndexOfNetworkExternalIp);
        final String _tmpNetworkIspIp;
        _tmpNetworkIspIp = _cursor.getString(_cursorIndexOfNetworkIspIp);
        final String _tmpAppVersion;
        _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
        final Integer _tmpIdQSIncident;
        if (_cursor.isNull(_cursorIndexOfIdQSIncident)) {
          _tmpIdQSIncident = null;
        } else {
          _tmpIdQSIncident = _cursor.getInt(_cursorIndexOfIdQSIncident);
        }
        final boolean _tmpIsSent;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsSent);
        _tmpIsSent = _tmp_7 != 0;
        final Integer _tmpIdQSCycle;
        if (_cursor.isNull(_cursorIndexOfIdQSCycle)) {
          _tmpIdQSCycle = null;
        } else {
          _tmpIdQSCycle = _cursor.getInt(_cursorIndexOfIdQSCycle);
        }
        // The same column-order construction as the list queries, applied to a single row.
        _result = new QSIncidentTicket(_tmpId,_tmpObjectId,_tmpDateTime,_tmpSubmitDatetime,_tmpDelayedTicket,_tmpThisDevice,_tmpLocationLatitude,_tmpLocationLongitude,_tmpLocationCountryCode,_tmpUserLocationType,_tmpUserAddress,_tmpUserComment,_tmpSimCountryCode,_tmpSimMccmnc,_tmpSimServiceProviderName,_tmpSimImsi,_tmpCellularApn,_tmpCellularLac,_tmpCellularCid,_tmpNetworkTechno,_tmpNetworkType,_tmpNetworkExternalIp,_tmpNetworkIspIp,_tmpAppVersion,_tmpIdQSIncident,_tmpIsSent,_tmpIdQSCycle);
      } else {
        // No matching row: null is returned instead of throwing.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and the pooled query are released on every path, including the null result and
      // any exception during mapping.
      _cursor.close();
      _statement.release();
    }
  }
}
