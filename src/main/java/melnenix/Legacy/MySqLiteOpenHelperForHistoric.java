/*
 * Creates and upgrades the historic SQLite database, which holds a cycle table and a details
 * table. Each details row points at a cycle through _idCycle with ON DELETE CASCADE. onCreate
 * builds both tables at their current shape, while onUpgrade brings an older file up to that shape
 * by adding each missing column after probing for it with checkForColumn. onOpen turns foreign-key
 * enforcement on for writable connections, which the cascade needs, so deleting a cycle also
 * deletes its details.
 */
package melnenix.Legacy;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

public class MySqLiteOpenHelperForHistoric extends SQLiteOpenHelper {
	 
	 private static final String TABLE_DETAILS = "details";
	 
	 private static final String COL_ID_DETAILS = "_id";
	 
	 private static final String COL_PROTOCOL = "protocol";
	 
	 private static final String COL_URL = "url";
	 
	 private static final String COL_STATE = "state";
	 
	 private static final String COL_ELAPSED_TIME = "elapsedTime";	
	 
	 private static final String COL_DATA_TRANSFERED = "avgDebit";	
	 
	 private static final String COL_TECHNO = "techno";	 
	 
	 private static final String COL_POSTAL_CODE = "postalCode";
	 
	 private static final String COL_COUNTRY = "country";
	 
	 private static final String COL_GPS_LONG_T = "gpsLong";
	 
	 private static final String COL_GPS_LAT_T ="gpsLat";
	 
	 private static final String COL_SSID = "ssid";
	 
	 private static final String COL_ID_CYCLE_T ="_idCycle";
	 
	 /**
	  * Same name as COL_ID_DETAILS, but it names the cycle table's own primary key, which _idCycle
	  * references.
	  */
	 private static final String COL_ID_CYCLE ="_id";
	 
	 private static final String COL_EXTENSION = "extension";
	 
	 private static final String COL_CELLID = "cellId";
	 
	 private static final String COL_MISC = "misc";
	 
	 private static final String COL_GPS_SPEED = "gpsSpeed";
	 
	 private static final String COL_GPS_ACCURACY = "gpsAccuracy";
	 

	 private static final String TABLE_CYCLE = "cycle";
	 
	 private static final String COL_ABSOLUTE_TIME ="absoluteTime";
	 
	 private static final String COL_MARK ="mark";
	 
	 private static final String COL_SCENARIO_NAME = "name";
	
	 private static final String COL_SCENARIO_TYPE ="scenarioType";
	 
	 private static final String COL_EXTRA_DL_DEBIT = "extraDlDebit";
	 
	 private static final String COL_EXTRA_UL_DEBIT = "extraUlDebit";
	 
	 private static final String COL_SERVER_NAME = "serverName";
	 
	 private static final String COL_TECHNO_LEVEL = "technoLevel";
	 
	 private static final String COL_CITY = "city";
	 
	 private Context mContext;
	 
	 /**
	  * Default file name; the second constructor replaces it with a caller-given name but keeps
	  * the same schema version.
	  */
	 private static final String NOM_BDD = "4GMARK_CROWD_Historique.db";
	 
	 /**
	  * Raising this makes SQLiteOpenHelper call onUpgrade on existing files the next time they are
	  * opened.
	  */
	 private static final int VERSION_BDD = 18;
	 
	 
	 
	 public MySqLiteOpenHelperForHistoric(Context context){
		 super(context, NOM_BDD, null, VERSION_BDD);
		 mContext = context;
	 }
	 
	 public MySqLiteOpenHelperForHistoric(Context context, String nameFile){
		 super(context, nameFile, null, VERSION_BDD);
		 mContext = context;
	 }
	 
	 @Override
	 public void onCreate(SQLiteDatabase db) {
		 // The mark and technoLevel columns are not null, so every insert into cycle must supply
		 // them.
		 String CREATE_BDD_CYCLE = "create table " + TABLE_CYCLE +"(" + COL_ID_CYCLE
				 				   + " integer primary key autoincrement, " + COL_ABSOLUTE_TIME
				 				   + " text, " + COL_SCENARIO_TYPE
				 				   + " integer ," + COL_MARK 
				 				   + " integer not null, " + COL_SCENARIO_NAME
				 				   + " text, " + COL_EXTRA_DL_DEBIT
				 				   + " real, " + COL_EXTRA_UL_DEBIT
				 				   + " real, " + COL_SERVER_NAME
				 				   + " text, " + COL_TECHNO_LEVEL
				 				   + " integer not null, " + COL_CITY
				 				   + " text);";		 
		 
		 // The column order here must match the NUM_COL_* indices in DetailsHistoricBDD. Its last
		 // five columns are the ones onUpgrade appends, in the same order, so new files and
		 // upgraded files end up with the same layout.
		 String CREATE_BDD_DETAILS = "create table " + TABLE_DETAILS + "(" + COL_ID_DETAILS + " integer primary key autoincrement, " +
		                             COL_PROTOCOL + " integer," + COL_URL +
		                             " text,"+ COL_STATE+" integer, "
		                             + COL_ELAPSED_TIME + " integer ," 
		                             + COL_DATA_TRANSFERED +" integer ," 
		                             +COL_TECHNO+" integer ,"
		                             +COL_POSTAL_CODE+" text,"
		                             +COL_COUNTRY+" text,"
		                             +COL_GPS_LONG_T+" real,"	
		                             +COL_GPS_LAT_T+" real,"
		                             +COL_SSID+" text,"
		                             +COL_ID_CYCLE_T+" integer" +
		                             "  REFERENCES "+ TABLE_CYCLE+"("+COL_ID_CYCLE+") ON DELETE CASCADE,"
		                             +COL_EXTENSION + " text,"
		                             +COL_CELLID + " integer,"
		                             +COL_MISC + " text,"
		                             +COL_GPS_SPEED + " real,"
		                             +COL_GPS_ACCURACY + " real"
		                             +");";
		                             
		
		 
		 // The cycle table is created before the details table that references it.
		 db.execSQL(CREATE_BDD_CYCLE);
		 db.execSQL(CREATE_BDD_DETAILS);
		
	 }
	 
	 @Override
	 public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		 // Ignores oldVersion and newVersion: each column is added only if it is missing, so the
		 // upgrade can run from any older version and repeating it changes nothing. ALTER TABLE
		 // ADD COLUMN appends at the end of the table, and the DEFAULT fills existing rows; for
		 // example, old details rows get extension 'NoExt' and gpsSpeed -1.
		 if(!checkForColumn(COL_EXTENSION, TABLE_DETAILS, db))
			 db.execSQL("ALTER TABLE "+TABLE_DETAILS+" ADD COLUMN "+COL_EXTENSION+" text DEFAULT('NoExt');");
		 if(!checkForColumn(COL_CELLID, TABLE_DETAILS, db))
			 db.execSQL("ALTER TABLE "+TABLE_DETAILS+" ADD COLUMN "+COL_CELLID+" integer DEFAULT(0);");
		 if(!checkForColumn(COL_MISC, TABLE_DETAILS, db))
			 db.execSQL("ALTER TABLE "+TABLE_DETAILS+" ADD COLUMN "+COL_MISC+" text DEFAULT('');");
		 if(!checkForColumn(COL_GPS_SPEED, TABLE_DETAILS, db))
			 db.execSQL("ALTER TABLE "+TABLE_DETAILS+" ADD COLUMN "+COL_GPS_SPEED+" real DEFAULT(-1);");
		 if(!checkForColumn(COL_GPS_ACCURACY, TABLE_DETAILS, db))
			 db.execSQL("ALTER TABLE "+TABLE_DETAILS+" ADD COLUMN "+COL_GPS_ACCURACY+" real DEFAULT(-1);");
		 
		 
		 if(!checkForColumn(COL_EXTRA_DL_DEBIT, TABLE_CYCLE, db))
			 db.execSQL("ALTER TABLE "+TABLE_CYCLE+" ADD COLUMN "+COL_EXTRA_DL_DEBIT+" real DEFAULT(NULL);");
		 if(!checkForColumn(COL_EXTRA_UL_DEBIT, TABLE_CYCLE, db))
			 db.execSQL("ALTER TABLE "+TABLE_CYCLE+" ADD COLUMN "+COL_EXTRA_UL_DEBIT+" real DEFAULT(NULL);");
		 if(!checkForColumn(COL_SERVER_NAME, TABLE_CYCLE, db))
			 db.execSQL("ALTER TABLE "+TABLE_CYCLE+" ADD COLUMN "+COL_SERVER_NAME+" text DEFAULT('NoServ');");
		 if(!checkForColumn(COL_TECHNO_LEVEL, TABLE_CYCLE, db))
			 db.execSQL("ALTER TABLE "+TABLE_CYCLE+" ADD COLUMN "+COL_TECHNO_LEVEL+" integer DEFAULT(0);");
		 // CycleHistoricBDD.updateCycleHistoricWithNewProperties runs only in the upgrade that
		 // adds city; later upgrades find the column and skip this whole block.
		 if(!checkForColumn(COL_CITY, TABLE_CYCLE, db)){
			 db.execSQL("ALTER TABLE "+TABLE_CYCLE+" ADD COLUMN "+COL_CITY+" text DEFAULT(' - ');");
		 
			 CycleHistoricBDD.updateCycleHistoricWithNewProperties(db);
		 }
		 
		 
		 
	 }

	 @Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		if(!db.isReadOnly())
			db.execSQL("PRAGMA foreign_keys=ON;");
	}
	 
	 // Returns false when the column (or the table) cannot be queried
	 public boolean checkForColumn(String col, String tbl, SQLiteDatabase db)
		{
			
			// Naming the column makes rawQuery throw SQLiteException when the column does not
			// exist; the rows themselves are never read.
			String sql = "select "+col+" from "+tbl; 
			
			Cursor c = null;
			
			try 
			{
				c = db.rawQuery(sql, null);
				
			}
			catch (SQLiteException e) 
			{
	            return false;
	        }
			
			c.close();
			
			return true;
		}
}
