/*
 * Loads a QSScenario row together with the QSActionFactory rows that point at it through
 * id_scenario. Each public method first maps the scenario row and registers its id in an ArrayMap
 * whose values are empty action lists. The same list object is stored in the result, so when the
 * private fetch step later fills those lists from the QSActionFactory table, the result sees the
 * actions without any copying. The fetch step builds an IN query with one placeholder per key and,
 * when there are too many keys, calls itself on smaller batches.
 */
package melnenix.Database.room.Dao;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.StringUtil;

import java.util.ArrayList;
import java.util.Set;

import melnenix.Database.room.Associations.ScenarioWithActions;
import melnenix.Database.room.Converters.QSActionTypeConverter;
import melnenix.Database.room.Converters.ScenarioTypeConverter;
import melnenix.Database.room.Entities.QSActionFactory;
import melnenix.Database.room.Entities.QSScenario;

@SuppressWarnings("unchecked")
public final class QSScenarioWithActionsDao_Impl implements QSScenarioWithActionsDao {
  private final RoomDatabase __db;

  public QSScenarioWithActionsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public ScenarioWithActions getScenariosWithActions(int id) {
    // The id is bound as a long; at most one row is expected, and only the first row is mapped.
    final String _sql = "SELECT * from QSScenario WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Maps each scenario id to the list its actions will be added to; filled here, then consumed
      // by the fetch call after the row is read.
      final ArrayMap<Long, ArrayList<QSActionFactory>> _collectionActions = new ArrayMap<Long, ArrayList<QSActionFactory>>();
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfObjectId = _cursor.getColumnIndexOrThrow("objectId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfDetails = _cursor.getColumnIndexOrThrow("details");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("active");
      final int _cursorIndexOfTag = _cursor.getColumnIndexOrThrow("tag");
      final ScenarioWithActions _result;
      // No matching row leaves the map empty and the result null, and the fetch call then returns
      // at once.
      if(_cursor.moveToFirst()) {
        final QSScenario _tmpQsScenario;
        // The scenario object is only built if at least one column is non-NULL; a row whose
        // columns are all NULL gives a result with a null qsScenario.
        if (!((_cursor.isNull(_cursorIndexOfId)) && (_cursor.isNull(_cursorIndexOfObjectId)) && (_cursor.isNull(_cursorIndexOfName)) && (_cursor.isNull(_cursorIndexOfDetails)) && (_cursor.isNull(_cursorIndexOfType)) && (_cursor.isNull(_cursorIndexOfActive)) && (_cursor.isNull(_cursorIndexOfTag)))) {
          _tmpQsScenario = new QSScenario();
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          _tmpQsScenario.setId(_tmpId);
          final long _tmpObjectId;
          _tmpObjectId = _cursor.getLong(_cursorIndexOfObjectId);
          _tmpQsScenario.setObjectId(_tmpObjectId);
          final String _tmpName;
          _tmpName = _cursor.getString(_cursorIndexOfName);
          _tmpQsScenario.setName(_tmpName);
          final String _tmpDetails;
          _tmpDetails = _cursor.getString(_cursorIndexOfDetails);
          _tmpQsScenario.setDetails(_tmpDetails);
          final String _tmp;
          _tmp = _cursor.getString(_cursorIndexOfType);
          _tmpQsScenario.setType(ScenarioTypeConverter.stringToScenarioType(_tmp));
          final boolean _tmpActive;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
          _tmpActive = _tmp_1 != 0;
          _tmpQsScenario.setActive(_tmpActive);
          final String _tmpTag;
          _tmpTag = _cursor.getString(_cursorIndexOfTag);
          _tmpQsScenario.setTag(_tmpTag);
        } else {
          _tmpQsScenario = null;
        }
        _result = new ScenarioWithActions();
        // A NULL id registers no key, so actions stays unset on the result.
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final Long _tmpKey = _cursor.getLong(_cursorIndexOfId);
          ArrayList<QSActionFactory> _tmpActionsCollection = _collectionActions.get(_tmpKey);
          if (_tmpActionsCollection == null) {
            _tmpActionsCollection = new ArrayList<QSActionFactory>();
            _collectionActions.put(_tmpKey, _tmpActionsCollection);
          }
          // The list is still empty here; it is filled in place by the fetch step below.
          _result.actions = _tmpActionsCollection;
        }
        _result.qsScenario = _tmpQsScenario;
      } else {
        _result = null;
      }
      // Runs after the scenario row is mapped and before the cursor is closed in finally.
      __fetchRelationshipQSActionFactoryAsqosiframeworkDatabaseRoomEntitiesQSActionFactory(_collectionActions);
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ScenarioWithActions getScenariosWithActions() {
    // Selects every scenario but, as below, maps only the first row the cursor returns; with no
    // ORDER BY, which row that is depends on SQLite.
    final String _sql = "SELECT * from QSScenario ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final ArrayMap<Long, ArrayList<QSActionFactory>> _collectionActions = new ArrayMap<Long, ArrayList<QSActionFactory>>();
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfObjectId = _cursor.getColumnIndexOrThrow("objectId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfDetails = _cursor.getColumnIndexOrThrow("details");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("active");
      final int _cursorIndexOfTag = _cursor.getColumnIndexOrThrow("tag");
      final ScenarioWithActions _result;
      // An empty table returns null, and the fetch step then sees an empty map.
      if(_cursor.moveToFirst()) {
        final QSScenario _tmpQsScenario;
        if (!((_cursor.isNull(_cursorIndexOfId)) && (_cursor.isNull(_cursorIndexOfObjectId)) && (_cursor.isNull(_cursorIndexOfName)) && (_cursor.isNull(_cursorIndexOfDetails)) && (_cursor.isNull(_cursorIndexOfType)) && (_cursor.isNull(_cursorIndexOfActive)) && (_cursor.isNull(_cursorIndexOfTag)))) {
          _tmpQsScenario = new QSScenario();
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          _tmpQsScenario.setId(_tmpId);
          final long _tmpObjectId;
          _tmpObjectId = _cursor.getLong(_cursorIndexOfObjectId);
          _tmpQsScenario.setObjectId(_tmpObjectId);
          final String _tmpName;
          _tmpName = _cursor.getString(_cursorIndexOfName);
          _tmpQsScenario.setName(_tmpName);
          final String _tmpDetails;
          _tmpDetails = _cursor.getString(_cursorIndexOfDetails);
          _tmpQsScenario.setDetails(_tmpDetails);
          final String _tmp;
          _tmp = _cursor.getString(_cursorIndexOfType);
          _tmpQsScenario.setType(ScenarioTypeConverter.stringToScenarioType(_tmp));
          final boolean _tmpActive;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
          _tmpActive = _tmp_1 != 0;
          _tmpQsScenario.setActive(_tmpActive);
          final String _tmpTag;
          _tmpTag = _cursor.getString(_cursorIndexOfTag);
          _tmpQsScenario.setTag(_tmpTag);
        } else {
          _tmpQsScenario = null;
        }
        _result = new ScenarioWithActions();
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final Long _tmpKey = _cursor.getLong(_cursorIndexOfId);
          ArrayList<QSActionFactory> _tmpActionsCollection = _collectionActions.get(_tmpKey);
          if (_tmpActionsCollection == null) {
            _tmpActionsCollection = new ArrayList<QSActionFactory>();
            _collectionActions.put(_tmpKey, _tmpActionsCollection);
          }
          _result.actions = _tmpActionsCollection;
        }
        _result.qsScenario = _tmpQsScenario;
      } else {
        _result = null;
      }
      __fetchRelationshipQSActionFactoryAsqosiframeworkDatabaseRoomEntitiesQSActionFactory(_collectionActions);
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Fills the lists in the given map with the QSActionFactory rows whose id_scenario equals a key.
   * It mutates the lists in place and returns nothing.
   */
  private void __fetchRelationshipQSActionFactoryAsqosiframeworkDatabaseRoomEntitiesQSActionFactory(
      final ArrayMap<Long, ArrayList<QSActionFactory>> _map) {
    final Set<Long> __mapKeySet = _map.keySet();
    // No keys means nothing to look up and no query is run.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Split large key sets into batches to stay under SQLite's bind parameter limit.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Each batch map holds the same list objects as the outer map, so rows the recursive call
      // adds land in the caller's lists.
      ArrayMap<Long, ArrayList<QSActionFactory>> _tmpInnerMap = new ArrayMap<Long, ArrayList<QSActionFactory>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // For example, with a limit of L and 2L + 5 keys, this fires twice for full batches of L,
        // and the last 5 keys are handled after the loop.
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipQSActionFactoryAsqosiframeworkDatabaseRoomEntitiesQSActionFactory(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<Long, ArrayList<QSActionFactory>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Sends the final partial batch, if any; a key count that is an exact multiple of the limit
      // leaves nothing here.
      if(_tmpIndex > 0) {
        __fetchRelationshipQSActionFactoryAsqosiframeworkDatabaseRoomEntitiesQSActionFactory(_tmpInnerMap);
      }
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Only the five QSActionFactory columns are selected, matching the setters used below.
    _stringBuilder.append("SELECT `id`,`objectId`,`type`,`resource`,`id_scenario` FROM `QSActionFactory` WHERE `id_scenario` IN (");
    final int _inputSize = __mapKeySet.size();
    // Appends one placeholder per key separated by commas, for example 3 keys give "?,?,?".
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in the key set's iteration order, one per placeholder, starting at parameter
    // 1.
    for (Long _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    final Cursor _cursor = __db.query(_stmt);
    try {
      // If the result has no id_scenario column, no row can be matched to a scenario, so the lists
      // stay as they are.
      final int _itemKeyIndex = _cursor.getColumnIndex("id_scenario");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfObjectId = _cursor.getColumnIndexOrThrow("objectId");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfResource = _cursor.getColumnIndexOrThrow("resource");
      final int _cursorIndexOfIdScenario = _cursor.getColumnIndexOrThrow("id_scenario");
      while(_cursor.moveToNext()) {
        // Rows with a NULL id_scenario cannot belong to any key and are skipped.
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey = _cursor.getLong(_itemKeyIndex);
          // A row whose key is not in this map is skipped; otherwise it is built and appended, so
          // several actions for one scenario end up in the same list.
          ArrayList<QSActionFactory> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final QSActionFactory _item_1;
            _item_1 = new QSActionFactory();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item_1.setId(_tmpId);
            final long _tmpObjectId;
            _tmpObjectId = _cursor.getLong(_cursorIndexOfObjectId);
            _item_1.setObjectId(_tmpObjectId);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfType);
            _item_1.setType(QSActionTypeConverter.stringToQSActionType(_tmp));
            final String _tmpResource;
            _tmpResource = _cursor.getString(_cursorIndexOfResource);
            _item_1.setResource(_tmpResource);
            final long _tmpIdScenario;
            _tmpIdScenario = _cursor.getLong(_cursorIndexOfIdScenario);
            _item_1.setIdScenario(_tmpIdScenario);
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
