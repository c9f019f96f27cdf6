/*
 * Exercises ResultsManager over the SQLite history file of the previous app generation. The first
 * test writes cycles and their details through CycleHistoricBDD and DetailsHistoricBDD, reads them
 * back in both orders, then deletes one cycle and then all of them. The second test builds the
 * file by hand with an older schema and version, so that opening it through ResultsManager
 * upgrades it. It then checks the columns the upgrade fills in from the details.
 */
package melnenix.Legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The history of the previous app generation (its SQLite file), read, upgraded and emptied
 * through ResultsManager.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultsManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void storedCyclesAreReadBackWithTheirDetailsAndDeleted() {
        // The two cycles differ in both mark and time, because store adds the mark to the time.
        int quick = store(ScenarioType.QUICK, 300, LocationType.OUTDOOR, Techno.CELLULAR_4G);
        int full = store(ScenarioType.FULL, 900, LocationType.CAR, Techno.WIFI);
        ResultsManager results = new ResultsManager(app);

        ArrayList<CycleHistoric> history = results.getHistoric(false);
        assertEquals(2, history.size());
        // Full was stored with the larger mark and therefore the later time, so it comes first
        // when ordered by time.
        CycleHistoric last = history.get(0);            // newest first
        assertEquals(full, last.getId());
        assertEquals(ScenarioType.FULL, last.getScenarioType());
        assertEquals("Full test", last.getScenarName());
        assertEquals(LocationType.CAR, last.getLocationType());
        assertEquals("20801", last.getSimMccMnc());
        assertEquals("Orange", last.getServiceProviderName());
        assertEquals("MyBox", last.getNetworkTypeString());
        assertEquals(TechnoLevel.WIFI, last.getTechnoLevel());
        assertEquals("Nantes", last.getCity());
        // store writes two details per cycle, latency then download, so index 1 is the download.
        assertEquals(2, last.getDetails().size());
        DetailHistoric download = last.getDetails().get(1);
        assertEquals(Protocol.DOWNLOAD, download.getProtocol());
        assertEquals(State.OK, download.getState());
        assertEquals(Techno.WIFI, download.getTechno());
        assertEquals(2000, download.getElapsedTime());
        assertEquals(1_000_000, download.getDataTransfered());
        assertEquals(full, download.getIdCycle());
        assertEquals(ScenarioType.QUICK, history.get(1).getScenarioType());

        // Ordered by mark, full (900) comes before quick (300).
        assertEquals(full, results.getHistoric(true).get(0).getId());   // best mark first
        assertEquals(quick, results.getHistoric(true).get(1).getId());

        // Deleting a cycle also removes its detail rows, while the other cycle keeps its two.
        results.deleteCycleFromHistoric(full);
        assertEquals(1, results.getHistoric(false).size());
        DetailsHistoricBDD details = new DetailsHistoricBDD(app);
        details.open();
        assertNull(details.getTestFromBDDById(full));                    // its details went with it
        assertEquals(2, details.getTestFromBDDById(quick).size());
        details.close();

        // With no cycle left, getHistoric returns null, not an empty list.
        results.deleteAllCyclesFromHistoric();
        assertNull(results.getHistoric(false));
    }

    @Test
    public void anOlderDatabaseGetsItsNewColumnsComputedFromItsDetails() {
        // Uses the same file name the manager opens; creating the file first, with tables that
        // lack the newer columns, means the manager finds an existing database instead of creating
        // one.
        SQLiteDatabase old = app.openOrCreateDatabase("4GMARK_CROWD_Historique.db", Context.MODE_PRIVATE, null);
        old.execSQL("create table cycle(_id integer primary key autoincrement, absoluteTime text, scenarioType integer, mark integer not null, name text);");
        old.execSQL("create table details(_id integer primary key autoincrement, protocol integer, url text, state integer, elapsedTime integer, avgDebit integer, techno integer, postalCode text, country text, gpsLong real, gpsLat real, ssid text, _idCycle integer REFERENCES cycle(_id) ON DELETE CASCADE);");
        ContentValues cycle = new ContentValues();
        cycle.put("absoluteTime", "1600000000000");
        cycle.put("scenarioType", ScenarioType.QUICK.ordinal());
        cycle.put("mark", 500);
        // The name packs scenario, location, code and provider, separated by __location__; the
        // upgrade reads the location INDOOR and the provider from it.
        cycle.put("name", "Quick__location__INDOOR__location__20801__location__Orange");
        long id = old.insert("cycle", null, cycle);
        oldDetail(old, id, Protocol.LATENCY, Techno.WIFI, 40, 0);
        oldDetail(old, id, Protocol.DOWNLOAD, Techno.CELLULAR_4G, 2000, 1_000_000);
        oldDetail(old, id, Protocol.UPLOAD, Techno.CELLULAR_4G, 1000, 250_000);
        // Writes version 17 into the file, the version this hand-made schema is given.
        old.setVersion(17);
        old.close();

        CycleHistoric upgraded = new ResultsManager(app).getHistoric(false).get(0);

        // Rates are bytes times 8 over milliseconds: 1,000,000 × 8 / 2000 = 4000 kbps down, and
        // 250,000 × 8 / 1000 = 2000 up.
        assertEquals(4000f, upgraded.getExtraDlDebit(), 0.01f);   // kbps of the download detail
        assertEquals(2000f, upgraded.getExtraUlDebit(), 0.01f);
        // The latency detail is wifi but both later details are 4G, so the type comes out as
        // cellular.
        assertEquals("cellular", upgraded.getNetworkTypeString()); // from the details after the latency
        assertEquals("Orange", upgraded.getServiceProviderName());
        assertEquals(LocationType.INDOOR, upgraded.getLocationType());
        // No technology level was stored in the old schema, so it reads as NOTAVAILABLE.
        assertEquals(TechnoLevel.NOTAVAILABLE, upgraded.getTechnoLevel());
        assertEquals(3, upgraded.getDetails().size());
        // Old detail rows had no extension column, and the upgrade fills in NoExt.
        assertEquals("NoExt", upgraded.getDetails().get(0).getExtension());
    }

    /** A cycle as the previous app stored it after a test: latency then download. */
    private int store(ScenarioType type, int mark, LocationType place, Techno techno) {
        CycleHistoricBDD cycles = new CycleHistoricBDD(app);
        cycles.open();
        // The id passed is 0 because insertCycle returns the id the database assigns.
        CycleHistoric cycle = new CycleHistoric(0, 1_600_000_000_000L + mark, type, mark,
                type == ScenarioType.FULL ? "Full test" : "Quick test", place, "20801", "Orange", "Server 1", "Nantes");
        cycle.setNetworkTypeString("MyBox");
        cycle.setTechnoLevel(techno == Techno.WIFI ? TechnoLevel.WIFI : TechnoLevel.LEVEL_4G);
        int id = (int) cycles.insertCycle(cycle);
        cycles.close();
        // This DetailsHistoricBDD is built with the cycle id, so the details inserted through it
        // belong to that cycle.
        DetailsHistoricBDD details = new DetailsHistoricBDD(app, id);
        details.open();
        details.insertDetail(detail(Protocol.LATENCY, techno, 35, 0));
        details.insertDetail(detail(Protocol.DOWNLOAD, techno, 2000, 1_000_000));
        details.close();
        return id;
    }

    /**
     * Builds one detail with state OK and fixed location and extension values; only protocol,
     * technology, elapsed time and data size vary.
     */
    private static DetailHistoric detail(Protocol protocol, Techno techno, long elapsed, long data) {
        return new DetailHistoric(0, protocol, "http://server/file", State.OK, elapsed, data, techno,
                "44000", "France", -1.55, 47.21, "MyBox", 0, ".bin", 1234, "", 0.5, 12.0);
    }

    /**
     * Writes only the columns of the old schema, with enums stored as ordinals; every other column
     * is left null.
     */
    private static void oldDetail(SQLiteDatabase db, long cycle, Protocol protocol, Techno techno, long elapsed, long data) {
        ContentValues detail = new ContentValues();
        detail.put("protocol", protocol.ordinal());
        detail.put("url", "http://server/file");
        detail.put("state", State.OK.ordinal());
        detail.put("elapsedTime", elapsed);
        detail.put("avgDebit", data);
        detail.put("techno", techno.ordinal());
        detail.put("_idCycle", cycle);
        db.insert("details", null, detail);
    }
}
