package melnenix.Legacy;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * Handles the database storing for the historical values obtained while running the test scenarios
 */
public class CycleHistoricBDD {
	private MySqLiteOpenHelperForHistoric maBaseSQLite;
	private SQLiteDatabase bdd;

	private static final String TABLE_CYCLE = "cycle";
	private static final String TABLE_DETAILS = "details";

	/**
	 * Column values based on the database caption
	 */
	private static final String COL_ID_CYCLE = "_id";
	private static final int NUM_COL_ID_CYCLE = 0;
	
	private static final String COL_ABSOLUTE_TIME = "absoluteTime";
	private static final int NUM_COL_ABSOLUTE_TIME = 1;
	
	private static final String COL_SCENARIO_TYPE = "scenarioType";
	private static final int NUM_COL_SCENARIO_TYPE = 2;
	
	private static final String COL_MARK = "mark";
	private static final int NUM_COL_COL_MARK = 3;

	private static final String COL_SCENARIO_NAME = "name";
	private static final int NUM_COL_SCENARIO_NAME = 4;
	
	private static final String COL_EXTRA_DL_DEBIT = "extraDlDebit";
	private static final int NUM_COL_EXTRA_DL_DEBIT = 5;
	
	private static final String COL_EXTRA_UL_DEBIT = "extraUlDebit";
	private static final int NUM_COL_EXTRA_UL_DEBIT = 6;

	private static final String COL_SERVER_NAME = "serverName";
	private static final int NUM_COL_SERVER_NAME = 7;
	
	private static final String COL_TECHNO_LEVEL = "technoLevel";
	private static final int NUM_COL_TECHNO_LEVEL = 8;
	
	private static final String COL_CITY = "city";
	private static final int NUM_COL_CITY = 9;
	
	private static final String COL_ID_DETAILS = "_id";
	private static final String COL_ID_CYCLE_T = "_idCycle";

	/**
	 * Initializes everything (database not opened at the beginning)
	 * 
	 * @param context
	 *            Context of activity
	 */
	public CycleHistoricBDD(Context context) {
		maBaseSQLite = new MySqLiteOpenHelperForHistoric(context);
	}

	/**
	 * Initializes everything (database not opened at the beginning) with a given database name
	 * 
	 * @param context
	 *            Context of activity
	 * @param name of the database
	 */
	public CycleHistoricBDD(Context context, String name) {
		maBaseSQLite = new MySqLiteOpenHelperForHistoric(context, name);
	}

	/**
	 * Opens the database
	 */
	public void open() {
		bdd = maBaseSQLite.getWritableDatabase();
	}

	/**
	 * Closes the database
	 */
	public void close() {
		bdd.close();
	}

	/**
	 * Erase all data inside the database
	 * 
	 * @return Number of deleted rows
	 */
	public int deleteAllCycle() {
		int nlines = bdd.delete(TABLE_CYCLE, null, null);
		return nlines;
	}

	/**
	 * Getter for "bdd" param
	 * 
	 * @return The database managed by this object
	 */
	public SQLiteDatabase getBDD() {
		return bdd;
	}

	/**
	 * Insert one cycle (global) historical value inside the database
	 * 
	 * @param cycleH
	 *            The historical value to insert
	 * @return Id of the inserted element
	 */
	public long insertCycle(CycleHistoric cycleH) {
		ContentValues values = new ContentValues();
		values.put(COL_ABSOLUTE_TIME, cycleH.getAbsoluteTime());
		values.put(COL_SCENARIO_TYPE, cycleH.getScenarioType().ordinal());
		values.put(COL_MARK, cycleH.getMark());
		// Location type, SIM MCC+MNC, provider name and network string have no columns of their
		// own; they are packed into the name column joined by "__location__", and cursorToCycles
		// splits them back in this order. A value that itself contains the separator shifts every
		// later field. Null values are written as the text "null".
		values.put(COL_SCENARIO_NAME, cycleH.getScenarName() + "__location__" +
		cycleH.getLocationType() + "__location__" + 
		cycleH.getSimMccMnc() + "__location__" +
		cycleH.getServiceProviderName() + "__location__" +
		cycleH.getNetworkTypeString());
		
		values.put(COL_EXTRA_DL_DEBIT, cycleH.getExtraDlDebit());
		values.put(COL_EXTRA_UL_DEBIT, cycleH.getExtraUlDebit());
		
		values.put(COL_SERVER_NAME, cycleH.getServerName());
		// Stored as its ordinal, so technoLevel must be set before inserting: a null value throws
		// here. Like scenarioType, changing the enum order changes how existing rows decode.
		values.put(COL_TECHNO_LEVEL, cycleH.getTechnoLevel().ordinal());
		values.put(COL_CITY, cycleH.getCity());

		// SQLiteDatabase.insert returns -1 when the row could not be inserted.
		return bdd.insert(TABLE_CYCLE, null, values); // Inserting line inside the database
	}

	/**
	 * Delete one cycle (global) historical value inside the database
	 * 
	 * @param id
	 *            The id of the historical value to delete
	 * @return Number of deleted rows
	 */
	public int deleteCycle(int id) {
		return bdd.delete(TABLE_CYCLE, COL_ID_CYCLE + " = ?",
				new String[] { id + "" });
	}

	/**
	 * Recover the list of all cycles stored inside the database, with their details
	 * 
	 * @return List of cycles, or null if there is none
	 */
	public ArrayList<CycleHistoric> getCyclesFromBDD(boolean alsoSortByMark) {
		String sqlRequest = "";
		
		if (alsoSortByMark) {
			sqlRequest = "SELECT * " + " from " + TABLE_CYCLE
					+ " order by " + COL_MARK + " DESC ";
		} else {
			sqlRequest = "SELECT * " + " from " + TABLE_CYCLE
					+ " order by " + COL_ID_CYCLE + " DESC ";
		}
		
		Cursor c = bdd.rawQuery(sqlRequest, null);
		return cursorToCycles(c);
	}

	/**
	 * Gateway methods used to build a list of cycle basing on a result from a
	 * database request
	 * 
	 * @param c
	 *            The results of a request that will be processed to build the
	 *            list of cycles
	 * @return List of cycles
	 */
	private ArrayList<CycleHistoric> cursorToCycles(Cursor c) {
		// No element inside the result of the request ?
		if (c.getCount() == 0)
			return null;
		
		ArrayList<CycleHistoric> listCycles = new ArrayList<CycleHistoric>(0);
		
		while (c.moveToNext()) {
			CycleHistoric cycle = new CycleHistoric(0, 0, null, 0,
					null, LocationType.NOTSPECIFIED, null, null, null, null);
			
			cycle.setId(c.getInt(NUM_COL_ID_CYCLE));
			// The time column is read as text and parsed, so a non-numeric value throws and stops
			// the whole load.
			cycle.setAbsoluteTime(Long.parseLong(c.getString(NUM_COL_ABSOLUTE_TIME)));
			cycle.setScenarioType(ScenarioType.values()[c.getInt(NUM_COL_SCENARIO_TYPE)]);
			cycle.setMark(c.getInt(NUM_COL_COL_MARK));
			
			// Defaults used when the packed name column holds fewer fields; for example, a name
			// with two parts keeps SIM "0", an empty provider name and the network string "wifi".
			cycle.setSimMccMnc("0");
			cycle.setServiceProviderName("");
			cycle.setNetworkTypeString("wifi");
			cycle.setLocationType(LocationType.NOTSPECIFIED);
			cycle.setScenarName("");
			
			String name = c.getString(NUM_COL_SCENARIO_NAME);
			if (name != null) {
				try {
					String separator="__location__";
					String[] tab = name.split(separator);
					// The part count tells how many packed fields a row has. For example,
					// "Quick__location__INDOOR__location__20801" splits into three parts: the
					// name, the location type and the SIM. More than five parts leaves the
					// defaults above in place.
					switch (tab.length) {
					case 1:
						cycle.setLocationType(LocationType.NOTSPECIFIED);
						cycle.setScenarName(name); // NOT split
						break;
					case 2:
						cycle.setLocationType(LocationType.valueOf(tab[1]));
						cycle.setScenarName(tab[0]);
						break;
					case 3:
						cycle.setLocationType(LocationType.valueOf(tab[1]));
						cycle.setSimMccMnc(tab[2]);
						cycle.setScenarName(tab[0]);
						break;
					case 4:
						cycle.setLocationType(LocationType.valueOf(tab[1]));
						cycle.setSimMccMnc(tab[2]);
						cycle.setServiceProviderName(tab[3]);
						cycle.setScenarName(tab[0]);
						break;
					case 5:
						cycle.setLocationType(LocationType.valueOf(tab[1]));
						cycle.setSimMccMnc(tab[2]);
						cycle.setServiceProviderName(tab[3]);
						cycle.setNetworkTypeString(tab[4]);
						cycle.setScenarName(tab[0]);
						break;
					default:
						break;
					}
				} catch (Exception e) {
				}
			}
			
			cycle.setExtraDlDebit(c.getFloat(NUM_COL_EXTRA_DL_DEBIT));
			cycle.setExtraUlDebit(c.getFloat(NUM_COL_EXTRA_UL_DEBIT));
			cycle.setServerName(c.getString(NUM_COL_SERVER_NAME));
			
			cycle.setTechnoLevel(TechnoLevel.values()[c.getInt(NUM_COL_TECHNO_LEVEL)]);
			cycle.setCity(c.getString(NUM_COL_CITY));
			
			// Get details attached
			String sqlRequest = "SELECT * " + " from " + TABLE_DETAILS
					+ " where " + COL_ID_CYCLE_T + " = " + cycle.getId()
					+ " order by " + COL_ID_DETAILS + " ASC ";
			Cursor det = bdd.rawQuery(sqlRequest, null);
			
			ArrayList<DetailHistoric> listDetails = new ArrayList<DetailHistoric>(0);
			
			while (det.moveToNext()) { // Get details for each cycle
				// Detail columns are read by position, from 0 to 17, and Protocol, State and
				// Techno are stored as ordinals; this index layout must match the details table.
				DetailHistoric detail = new DetailHistoric(
						det.getInt(0), Protocol.values()[det.getInt(1)],
						det.getString(2), State.values()[det.getInt(3)],
						det.getLong(4), det.getLong(5),
						Techno.values()[det.getInt(6)],
						det.getString(7), det.getString(8),
						det.getDouble(9), det.getDouble(10),
						det.getString(11),
						cycle.getId(), det.getString(13),
						det.getInt(14), det.getString(15), det.getDouble(16), det.getDouble(17));
					listDetails.add(detail);
				}
				det.close();
				cycle.setDetails(listDetails);
			listCycles.add(cycle);
		}
		c.close();
		return listCycles;
	}

	public long getLastInsertId() {
		// -1000 is returned when the table is empty or no cursor comes back.
		long id = -1000;
		String sqlRequest = "SELECT " + COL_ID_CYCLE + " from " + TABLE_CYCLE
				+ " order by " + COL_ID_CYCLE + " DESC limit 1";
		Cursor c = bdd.rawQuery(sqlRequest, null);
		if(c != null && c.moveToFirst()){
			id = c.getLong(0);
		}
		return id;
	}
	
	/**
	 * Goes through every stored cycle once, recomputes the extra throughput values from the
	 * details and appends the network information to the packed name. It always returns 0.
	 */
	public static long updateCycleHistoricWithNewProperties(SQLiteDatabase database) {
		ArrayList<DetailHistoric> liste = new ArrayList<DetailHistoric>(0);

		String sqlRequest = "SELECT " + " * " + " from "
				+ TABLE_CYCLE;
		Cursor c = database.rawQuery(sqlRequest, null);
		while (c.moveToNext()) {
		
			CycleHistoric cycle = new CycleHistoric(0, 0, null, 0,
					null, LocationType.NOTSPECIFIED, null, null,
					null, null);
			
			cycle.setId(c.getInt(NUM_COL_ID_CYCLE));
			cycle.setAbsoluteTime(Long.parseLong(c.getString(NUM_COL_ABSOLUTE_TIME)));
			
			cycle.setScenarioType(ScenarioType.values()[c.getInt(NUM_COL_SCENARIO_TYPE)]);
			cycle.setMark(c.getInt(NUM_COL_COL_MARK));
			
			String name = c.getString(NUM_COL_SCENARIO_NAME);
			String extraConnectionInfo = "";
			if (name != null) {
				try {
					String separator="__location__";
					String[] tab = name.split(separator);
					
					// Only names without connection info yet are completed from their details
					if (name.indexOf("__location__cellular")<0 && name.indexOf("__location__wifi")<0) {
						sqlRequest = "SELECT " + " * " + " from "
								+ TABLE_DETAILS
								+ " where _idCycle = " + cycle.getId() + " order by _id ASC ";
						Cursor det = database.rawQuery(sqlRequest, null);
						
						DetailHistoric detail = null;
						while (det.moveToNext()) { // Get details for each cycle
							detail = new DetailHistoric(
									det.getInt(0), Protocol.values()[det.getInt(1)],
									det.getString(2), State.values()[det.getInt(3)],
									det.getLong(4), det.getLong(5),
									Techno.values()[det.getInt(6)],
									det.getString(7), det.getString(8),
									det.getDouble(9), det.getDouble(10),
									det.getString(11),
									cycle.getId(), "",
									det.getInt(14), det.getString(15), det.getDouble(16), det.getDouble(17));
							liste.add(detail);
						}
						det.close();
						extraConnectionInfo = ResultsManager.getTechnoFromDetails(liste, cycle.getScenarioType());
					}
				} catch (Exception e) {
					
				}
			}
			
			float valueDl = 0.0f, valueUl = 0.0f;
					
			Unit unitCategory = Unit.KBPS;
			
			// The QUICK, COMPLETE and FULL scenarios read detail 1 as download and detail 2 as
			// upload; with fewer than three details both values stay 0. CUSTOM scenarios always
			// get a mark of 0.
			if (liste.size() >= 3) {
				DetailHistoric dl, ul;
				switch (cycle.getScenarioType()) {
				case QUICK:
					dl = liste.get(1);
					ul = liste.get(2);
					
					valueDl =
							MyUtils.getBitrateFromDelayAndTraffic(unitCategory,
									dl.getElapsedTime(),
									dl.getDataTransfered());
					
					valueUl =
							MyUtils.getBitrateFromDelayAndTraffic(unitCategory,
									ul.getElapsedTime(),
									ul.getDataTransfered());
					
					break;
				case COMPLETE:
					dl = liste.get(1);
					ul = liste.get(2);
					
					valueDl =
							MyUtils.getBitrateFromDelayAndTraffic(unitCategory,
									dl.getElapsedTime(),
									dl.getDataTransfered());
					
					valueUl =
							MyUtils.getBitrateFromDelayAndTraffic(unitCategory,
									ul.getElapsedTime(),
									ul.getDataTransfered());
					
					break;
				case FULL:
					dl = liste.get(1);
					ul = liste.get(2);
					
					valueDl =
							MyUtils.getBitrateFromDelayAndTraffic(unitCategory,
									dl.getElapsedTime(),
									dl.getDataTransfered());
					
					valueUl =
							MyUtils.getBitrateFromDelayAndTraffic(unitCategory,
									ul.getElapsedTime(),
									ul.getDataTransfered());
					
					break;
				case CUSTOM:
					cycle.setMark(0);
					break;
				default:
					break;
				}
			} else {
				// Fewer than three details available
				switch (cycle.getScenarioType()) {
				case CUSTOM:
					cycle.setMark(0);
					break;
				default:
					break;
				}
			}
			
			String requeteTemp = "_id=" + c.getInt(NUM_COL_ID_CYCLE);
			ContentValues values = new ContentValues();
			values.put(COL_EXTRA_DL_DEBIT, valueDl);
			values.put(COL_EXTRA_UL_DEBIT, valueUl);
			
			values.put(COL_SCENARIO_NAME,
					((name==null) ? "" : name) + "__location__" + extraConnectionInfo);
		
			database.update(TABLE_CYCLE, values, requeteTemp, null);
			
			// liste is shared across rows, so it must be cleared here or one cycle's details would
			// leak into the next cycle's throughput.
			liste.clear();
			}
		return 0L;
	}
}
