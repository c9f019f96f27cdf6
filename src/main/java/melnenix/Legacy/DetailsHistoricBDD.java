/*
 * Stores and reads test detail rows in the details table of the historic SQLite database opened
 * through MySqLiteOpenHelperForHistoric. Callers build an instance, call open() to get a writable
 * handle, then insert or query, and call close() afterwards; every other method works on the
 * handle that open() sets. Enum fields are written as ordinals and rebuilt from those ordinals on
 * read. Rows are read back by fixed column position, not by name.
 */
package melnenix.Legacy;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class DetailsHistoricBDD {

	 private static final String TABLE_DETAILS = "details";
	 
	 /**
	  * Each NUM_COL_* index must equal the column's position in the table as the helper creates or
	  * upgrades it, because reads call getX(index) on queries that return all columns in table
	  * order.
	  */
	 private static final int NUM_COL_ID_DETAILS = 0;
	 private static final String COL_ID_DETAILS = "_id";
	 
	 private static final int NUM_COL_PROTOCOL = 1;
	 private static final String COL_PROTOCOL = "protocol";
	 
	 private static final int NUM_COL_URL = 2;
	 private static final String COL_URL = "url";
	 
	 private static final int NUM_COL_STATE = 3;
	 private static final String COL_STATE = "state";
	 
	 private static final int NUM_COL_ELAPSED_TIME = 4;
	 private static final String COL_ELAPSED_TIME = "elapsedTime";	
	 
	 private static final int NUM_COL_DATA_TRANSFERED = 5;
	 private static final String COL_DATA_TRANSFERED = "avgDebit";	
	 
	 private static final int NUM_COL_TECHNO = 6;
	 private static final String COL_TECHNO = "techno";	 
	 
	 private static final int NUM_COL_POSTAL_CODE = 7;
	 private static final String COL_POSTAL_CODE = "postalCode";
	 
	 private static final int NUM_COL_COUNTRY = 8;
	 private static final String COL_COUNTRY = "country";
	 
	 private static final int NUM_COL_GPS_LONG = 9;
	 private static final String COL_GPS_LONG_T = "gpsLong";
	 
	 private static final int NUM_COL_GPS_LAT = 10;
	 private static final String COL_GPS_LAT_T ="gpsLat";
	 
	 private static final int NUM_COL_SSID = 11;
	 private static final String COL_SSID = "ssid";
	 
	 private static final int NUM_COL_ID_CYCLE = 12;
	 private static final String COL_ID_CYCLE_T ="_idCycle";
	 
	 private static final int NUM_COL_EXTENSION = 13;
	 private static final String COL_EXTENSION = "extension";
	 
	 private static final int NUM_COL_CELLID = 14;
	 private static final String COL_CELLID = "cellId";
	 
	 private static final int NUM_COL_MISC = 15;
	 private static final String COL_MISC = "misc";
	 
	 private static final int NUM_COL_GPS_SPEED = 16;
	 private static final String COL_GPS_SPEED = "gpsSpeed";
	 
	 private static final int NUM_COL_GPS_ACCURACY = 17;
	 private static final String COL_GPS_ACCURACY = "gpsAccuracy";
	 
	 private SQLiteDatabase bdd;
	 private MySqLiteOpenHelperForHistoric maBaseSQLite;
	 
	 /**
	  * Cycle row that inserted details point at through _idCycle; only the cycleId constructor
	  * sets it, so the other constructors leave it at 0.
	  */
	 private long idCycle;
	 
	 public DetailsHistoricBDD(Context context){
		 
	   maBaseSQLite = new MySqLiteOpenHelperForHistoric(context);
	    
	 }
	 
	 /**
	  * Uses the given string as the database file name, so each user gets a separate history file
	  * with the same schema.
	  */
	 public DetailsHistoricBDD(Context context, String user){
		 
		   maBaseSQLite = new MySqLiteOpenHelperForHistoric(context, user);
		    
		 }
	 
	 public DetailsHistoricBDD(Context context, long cycleId){
		 
		   maBaseSQLite = new MySqLiteOpenHelperForHistoric(context);
		   idCycle = cycleId;
		    
	 }
	 
	 /**
	  * Must run before any other method here, because bdd stays null until then.
	  */
	 public void open(){
		    bdd = maBaseSQLite.getWritableDatabase();
		  }
		 
		  public void close(){
		    bdd.close();
		  }
		 
		  public SQLiteDatabase getBDD(){
		    return bdd;
		  }
		 
		  /**
		   * Protocol, state and techno are stored as enum ordinals, so reordering those enum
		   * constants changes how existing rows are read back. Returns the new row id, or -1 if
		   * SQLite rejects the insert.
		   */
		  public long insertDetail(DetailHistoric details){
			  ContentValues values = new ContentValues();
				values.put(COL_PROTOCOL, details.getProtocol().ordinal());
				values.put(COL_URL, details.getUrl());
				values.put(COL_STATE, details.getState().ordinal());
				values.put(COL_ELAPSED_TIME, details.getElapsedTime());
				values.put(COL_DATA_TRANSFERED, details.getDataTransfered());
				values.put(COL_TECHNO, details.getTechno().ordinal());				
				values.put(COL_POSTAL_CODE, details.getPostalCode());
				values.put(COL_COUNTRY, details.getCountry());
				values.put(COL_GPS_LONG_T, details.getGpsLong());
				values.put(COL_GPS_LAT_T, details.getGpsLat());				
				values.put(COL_SSID, details.getSsid());
				// Taken from this object's idCycle, not from the detail being inserted.
				values.put(COL_ID_CYCLE_T, idCycle);
				values.put(COL_EXTENSION, details.getExtension());
				values.put(COL_CELLID, details.getCellId());
				values.put(COL_MISC, details.getMisc());
				values.put(COL_GPS_SPEED, details.getGpsSpeed());
				values.put(COL_GPS_ACCURACY, details.getGpsAccuracy());
				return bdd.insert(TABLE_DETAILS, null, values);
		  }
		 
		
		  /**
		   * Reads every details row, across all cycles.
		   */
		  public ArrayList<DetailHistoric> getTestsFromBDD(){
			
			  
			    Cursor c = bdd.query(TABLE_DETAILS, null, null, null, null, null, null);
				return cursorToTests(c);
			
		  }
		 
		 
		  /**
		   * Returns null rather than an empty list when the cursor has no rows, so callers must
		   * check for null.
		   */
		  private ArrayList<DetailHistoric> cursorToTests(Cursor c){

			 
			  if(c.getCount() == 0){
				  return null;
			  }
			  
			  ArrayList<DetailHistoric> tests = new ArrayList<DetailHistoric>(0);
			  
			  while(c.moveToNext()){
		  		// Placeholder values, overwritten by the setters that follow.
		  		DetailHistoric details = new DetailHistoric(0, null, null, null, 0, 0, null, "", "", 0, 0, "", 0, "", 0, "", 0, 0);
				details.setId(c.getInt(NUM_COL_ID_DETAILS));
				// The stored ordinal indexes straight into values(), so an ordinal outside the
				// enum's range throws ArrayIndexOutOfBoundsException.
				details.setState(State.values()[c.getInt(NUM_COL_STATE)]);
				details.setProtocol(Protocol.values()[c.getInt(NUM_COL_PROTOCOL)]);
				details.setUrl(c.getString(NUM_COL_URL));
				details.setElapsedTime(c.getLong(NUM_COL_ELAPSED_TIME));
				details.setDataTransfered(c.getInt(NUM_COL_DATA_TRANSFERED));
				details.setTechno(Techno.values()[c.getInt(NUM_COL_TECHNO)]);				
				details.setPostalCode(c.getString(NUM_COL_POSTAL_CODE));
				details.setCountry(c.getString(NUM_COL_COUNTRY));
				details.setGpsLong(c.getDouble(NUM_COL_GPS_LONG));
				details.setGpsLat(c.getDouble(NUM_COL_GPS_LAT));			
				details.setSsid(c.getString(NUM_COL_SSID));
				details.setIdCycle(c.getInt(NUM_COL_ID_CYCLE));
				details.setExtension(c.getString(NUM_COL_EXTENSION));
				details.setCellId(c.getInt(NUM_COL_CELLID));
				details.setMisc(c.getString(NUM_COL_MISC));
				details.setGpsSpeed(c.getDouble(NUM_COL_GPS_SPEED));
				details.setGpsAccuracy(c.getDouble(NUM_COL_GPS_ACCURACY));
				tests.add(details);				
			}	
			c.close();
			return tests;
		  }
		  /**
		   * The id is matched against _idCycle, not _id, so this returns all details of one cycle;
		   * for example, id 7 gives every row whose _idCycle is 7, or null if there are none.
		   */
		  public ArrayList<DetailHistoric> getTestFromBDDById(int id){
				
				
			    Cursor c = bdd.query(TABLE_DETAILS, null, " "+COL_ID_CYCLE_T+"=?", new String[] {id+""}, null, null, null);
				return cursorToTests(c);
			
		  }
		  
		  /**
		   * Picks the highest _id, which is the latest row because _id is autoincrement. Only one
		   * column is selected, so index 0 reads it. Returns -1000 when the table is empty.
		   */
		  public long getLastInsertId(){
			    String SELECT_QUERY = "SELECT "+COL_ID_DETAILS+" from "+TABLE_DETAILS+" order by "+COL_ID_DETAILS+" DESC limit 1"; 
				Cursor c = bdd.rawQuery(SELECT_QUERY, null);
				
				if(c != null && c.moveToFirst()){
					return c.getLong(NUM_COL_ID_DETAILS);
				}
				
				return -1000;
		  }
		  
		  public void showDetailsInLog(){
		  }
}
