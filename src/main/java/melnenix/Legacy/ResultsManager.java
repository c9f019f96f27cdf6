/*
 * Gives the app one entry point for reading and deleting historic test cycles, opening a fresh
 * CycleHistoricBDD for each call and closing it afterwards. It also sums up a cycle's detail
 * entries into a "wifi" or "cellular" label.
 */
package melnenix.Legacy;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import org.json.JSONObject;

public class ResultsManager {
	CycleHistoricBDD cycleHBdd;
	DetailsHistoricBDD detailsHBdd;
	ArrayList<CycleHistoric> alcH;
	JSONObject resultFromServer;
	SQLiteDatabase sqlDb;
	Context context;
	boolean sendingResultsInProgress = true;
	String login="test";
	String pwd="test";
	Thread t=null;
	
	public ResultsManager(Context applicationContext){
		context = applicationContext;
	}


	public static String getTechnoFromDetails(ArrayList<DetailHistoric> details, ScenarioType type){
		// Null or empty details count as "wifi".
		int detailsSize = (details != null) ? details.size() : 0;
		
		if(detailsSize == 0)
			return "wifi";

		
		// QUICK with exactly three entries skips the first one; otherwise it counts every entry.
		// COMPLETE and FULL skip the first entry once there are at least two. Any other type
		// leaves both indices at 0, so only the first entry counts.
		int indexOfBegin = 0;
		int indexOfEnd = 0;
		boolean firstElement = true;
		
		// Range of detail entries taken into account for the given scenario type
		switch (type){
			case QUICK:		
			{
				if(detailsSize==3){
					indexOfBegin=1;
					indexOfEnd=2; 
				}else{
					indexOfBegin=0;
					indexOfEnd=detailsSize-1;
				}
				break;
				
			}
			case COMPLETE:
			case FULL:
			{
				indexOfBegin=(detailsSize <2) ? 0 : 1;
				indexOfEnd=(detailsSize <2) ? 0 : detailsSize-1 ;
				break;
			}
		}
		
		
		
		Techno historicTechno = Techno.NOTAVAILABLE;
		Techno technoTmp = Techno.NOTAVAILABLE;
		
		for(int i= indexOfBegin; i<= indexOfEnd;i++){
			
			technoTmp = details.get(i).getTechno();
		
			if(firstElement){
		
				historicTechno = technoTmp;
			
				firstElement = false;
				
			}
			else{
				
				// Once entries disagree, a WIFI start stays WIFI and any other start becomes ISHO;
				// for example, a non-WIFI techno followed by WIFI gives ISHO and the result
				// "cellular".
				if(historicTechno != technoTmp){
					if(historicTechno == Techno.WIFI){
							historicTechno = Techno.WIFI;
					}else{
							historicTechno = Techno.ISHO;
					}
						
				}
			}
			
		}
		
		
		if(historicTechno == Techno.WIFI)	{
			return "wifi";
		}
			
		return "cellular";
			
	}
	

	public void deleteCycleFromHistoric(int idCycle) {
		cycleHBdd = new CycleHistoricBDD(context);
		cycleHBdd.open();
		cycleHBdd.deleteCycle(idCycle);
		cycleHBdd.close();	
	}	
	
	public void deleteAllCyclesFromHistoric() {
		cycleHBdd = new CycleHistoricBDD(context);
		cycleHBdd.open();
		cycleHBdd.deleteAllCycle();
		cycleHBdd.close();	
	}	

	/**
	 * Overwrites alcH on each call; the user variant reads that user's separate database file.
	 */
	public ArrayList<CycleHistoric> getHistoric(boolean testMode) {
		cycleHBdd = new CycleHistoricBDD(context);
		cycleHBdd.open();	
		alcH = cycleHBdd.getCyclesFromBDD(testMode);
		cycleHBdd.close();
		
		return alcH;
	}	
	
	public ArrayList<CycleHistoric> getHistoric(boolean testMode, String user) {
		cycleHBdd = new CycleHistoricBDD(context, user);
		cycleHBdd.open();	
		alcH = cycleHBdd.getCyclesFromBDD(testMode);
		cycleHBdd.close();
		
		return alcH;
	}	


}
