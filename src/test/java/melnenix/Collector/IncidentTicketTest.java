/*
 * Checks the incident ticket flow against the backend through the public QOSI calls. Each test
 * authenticates, sends a ticket built by ticket(), and then reads results from three places: the
 * backend's collector area, QOSI's private static fields (read by reflection through qosi and
 * staticField), and the local Room table (through localTicket). Those statics survive from one
 * test to the next, so forgetTheLastTicket resets them before each test. The linking tests then
 * open and upload a cycle with uploadNextCycle. They poll with FrameworkRule.await until QOSI
 * drops its current ticket id, which is the sign that the ticket has been handled.
 */
package melnenix.Collector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import melnenix.Database.room.Entities.QSIncidentTicket;
import melnenix.Database.room.Entities.QSScenario;
import melnenix.Database.room.Entities.QSTest;
import melnenix.Database.room.QSDatabase;
import melnenix.Database.room.QSDatabaseHelper;
import melnenix.QOSI;
import melnenix.TestModule.Engine.QSTracer;
import melnenix.TestModule.Model.QSActionType;
import melnenix.TestModule.Model.QSTestStatus;
import melnenix.Webservices.QSApiError;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standins.CollectorEndpoints;
import testsupport.FrameworkRule;
import testsupport.FrameworkRule.ApiResult;
import testsupport.FrameworkRule.Result;

/**
 * Incident tickets reach the backend (QOSI.sendIncidentTicket), and a ticket said to be linked with
 * the next cycle is updated with that cycle once it is uploaded.
 */
@RunWith(RobolectricTestRunner.class)
public class IncidentTicketTest {

    @Rule
    public FrameworkRule framework = new FrameworkRule();

    /**
     * Sets the three id fields to null and the link flag to false, so an id left over from one
     * test cannot make another test send an update or attach a cycle to the wrong ticket.
     */
    @Before
    public void forgetTheLastTicket() throws Exception {
        // the ticket ids live in QOSI's static state, which Robolectric keeps between tests
        for (String name : new String[] {"currentIncidentTicketId", "currentIncidentTicketDistantId",
                "idCyleLinkedWithIncidentTicket"}) {
            staticField(name).set(null, null);
        }
        staticField("isCycleLinkedWithLastIncidentTicket").set(null, false);
    }

    @Test
    public void ticketIsStoredSentAndMarkedSentWithTheBackendId() throws Exception {
        framework.authenticate();

        // ApiResult collects the callback; await blocks until the callback has run, and value then
        // holds the id the backend gave the ticket.
        ApiResult<Integer> sent = new ApiResult<>();
        QOSI.sendIncidentTicket(ticket("no signal in the car park"), sent);
        sent.await();

        // The backend keys stored tickets by the id it returned, so the same value finds the JSON
        // body that was posted.
        JsonObject stored = collector().tickets().get(sent.value);
        assertEquals("no signal in the car park", stored.getAsJsonObject("user").get("comment").getAsString());
        assertEquals(48.85, stored.getAsJsonObject("location").get("latitude").getAsDouble(), 1e-9);
        // sendIncidentTicket returns nothing, so the local row id is read from QOSI's static
        // state; the row must be marked sent and carry the backend id as its object id.
        QSIncidentTicket local = localTicket((Integer) qosi("currentIncidentTicketId"));
        assertTrue(local.isSent());
        // Unboxing the Integer makes this use the numeric assertEquals overload rather than
        // comparing objects.
        assertEquals((int) sent.value, local.getObjectId());
        assertEquals(sent.value, qosi("currentIncidentTicketDistantId"));
    }

    @Test
    public void ticketLinkedWithTheNextCycleIsUpdatedWithThatCycleOnceUploaded() throws Exception {
        framework.authenticate();
        ApiResult<Integer> sent = new ApiResult<>();
        QOSI.sendIncidentTicket(ticket("slow video"), sent);
        sent.await();
        int localId = (Integer) qosi("currentIncidentTicketId");

        // The ticket already has a backend id, so linking sends one update at once, with -1 as its
        // cycle id because no cycle exists yet.
        QOSI.setCycleIsLinkedWithLastIncidentTicket(true);
        FrameworkRule.await(() -> collector().ticketUpdates().size() == 1, 20_000);
        assertEquals(-1, collector().ticketUpdates().get(0).get("id_QSCycle").getAsInt());

        // The checks below can only run once the upload has finished with the ticket, and a null
        // current ticket id marks that point.
        uploadNextCycle();
        FrameworkRule.await(() -> qosi("currentIncidentTicketId") == null, 20_000);

        // This test uploads only one cycle, so the first key of the collector's cycle map is that
        // cycle's id.
        int cycleId = collector().cycles().keySet().iterator().next();
        // There are two updates in all: the -1 placeholder and one carrying the uploaded cycle's
        // id, which the stored ticket also holds afterwards.
        assertEquals(2, collector().ticketUpdates().size());
        assertEquals(cycleId, collector().ticketUpdates().get(1).get("id_QSCycle").getAsInt());
        assertEquals(cycleId, collector().tickets().get(sent.value).get("id_QSCycle").getAsInt());
        // the ticket is done with: local row and ids are gone
        assertNull(localTicket(localId));
        assertNull(qosi("currentIncidentTicketDistantId"));
        assertNull(qosi("idCyleLinkedWithIncidentTicket"));
    }

    @Test
    public void ticketAnUnreachableBackendMissedIsKeptAndSentWithTheLinkedCycle() throws Exception {
        framework.authenticate();
        String backend = framework.backend.baseUrl();
        // Keeps the working base URL so it can be restored, then points QOSI at a port where
        // nothing listens.
        unreachableBackend();
        ApiResult<Integer> failed = new ApiResult<>();
        QOSI.sendIncidentTicket(ticket("dropped calls"), failed);
        failed.await();
        // The refused connection comes back as serverError; the ticket stays in the local table,
        // unsent and without a backend id.
        assertEquals(QSApiError.serverError, failed.error);
        int localId = (Integer) qosi("currentIncidentTicketId");
        assertFalse(localTicket(localId).isSent());
        assertNull(qosi("currentIncidentTicketDistantId"));
        // The URL is restored before the cycle upload so that both the ticket and the cycle can
        // reach the backend.
        QOSI.setCustomApiBaseUrl(backend);

        // no distant id yet: only the link is kept, and the ticket goes with the cycle
        QOSI.setCycleIsLinkedWithLastIncidentTicket(true);
        uploadNextCycle();
        FrameworkRule.await(() -> qosi("currentIncidentTicketId") == null, 20_000);

        // The ticket had no backend id, so it is posted as a new ticket that already carries the
        // cycle id, and no update call is made at all.
        int cycleId = collector().cycles().keySet().iterator().next();
        JsonObject stored = collector().tickets().values().iterator().next();
        assertEquals("dropped calls", stored.getAsJsonObject("user").get("comment").getAsString());
        assertEquals(cycleId, stored.get("id_QSCycle").getAsInt());
        assertTrue(collector().ticketUpdates().isEmpty());
        assertNull(localTicket(localId));
    }

    /** The next cycle the tracer opens, with a finished test, uploaded as the runner does. */
    private void uploadNextCycle() throws Exception {
        // Opens the cycle that the insert below finds with getLastCycle, so it must run first; the
        // server comes from the configuration's own choice.
        new QSTracer(false, false).startNewCycle(downloadedScenario("Speed test"), null,
                QOSI.getConfiguration().chooseServer());
        // Inserts a finished latency test into the new cycle on its own thread and waits on get(),
        // since Room refuses database access on the main thread by default.
        Executors.newSingleThreadExecutor().submit(() -> {
            QSTest test = new QSTest();
            test.setIdCycle((long) database().qsCycleDao().getLastCycle().getId());
            test.setAction(QSActionType.latency);
            test.setStatus(QSTestStatus.ok);
            return database().qsTestDao().insert(test);
        }).get();
        // Uploads the stored cycles, including the one just opened.
        QSDataCollector.INSTANCE.sendCyclesToServer(true);
    }

    private static void unreachableBackend() throws Exception {
        // Binding port 0 lets the system pick a free port; try-with-resources closes the socket,
        // leaving that port with no listener, so requests to it are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            QOSI.setCustomApiBaseUrl("http://127.0.0.1:" + closed.getLocalPort() + "/v1/");
        }
    }

    /**
     * Only the comment varies between tickets; the coordinates are fixed, and the first test
     * checks the latitude on the backend side.
     */
    private static QSIncidentTicket ticket(String comment) {
        QSIncidentTicket ticket = new QSIncidentTicket();
        ticket.setDateTime(new Date());
        ticket.setSubmitDatetime(new Date());
        ticket.setLocationLatitude(48.85);
        ticket.setLocationLongitude(2.35);
        ticket.setLocationCountryCode("FR");
        ticket.setUserComment(comment);
        ticket.setAppVersion("1.0");
        return ticket;
    }

    private CollectorEndpoints collector() {
        return framework.backend.area(CollectorEndpoints.class);
    }

    private QSDatabase database() {
        return QSDatabaseHelper.getInstance(framework.app);
    }

    /**
     * Runs the query on a single-thread executor and waits for it; the result is null once the row
     * has been deleted, which the linking tests check.
     */
    private QSIncidentTicket localTicket(int id) throws Exception {
        Callable<QSIncidentTicket> query = () ->
                database().qsIncidentTicketDao().getIncidentTicket(id);
        return Executors.newSingleThreadExecutor().submit(query).get();
    }

    /** A value of QOSI's static state. */
    private static Object qosi(String name) {
        // Reflection failures become an AssertionError, so a renamed field fails the test instead
        // of forcing every caller to declare the checked exception.
        try {
            return staticField(name).get(null);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    private static Field staticField(String name) {
        try {
            // setAccessible lets the test read and write QOSI's private static fields; a field
            // that does not exist fails the test.
            Field field = QOSI.class.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Downloads the scenario list and returns the first scenario whose name matches exactly; the
     * test fails if none does.
     */
    private QSScenario downloadedScenario(String name) {
        Result<ArrayList<QSScenario>> scenarios = new Result<>();
        QOSI.downloadScenarios(scenarios);
        scenarios.await();
        for (QSScenario scenario : scenarios.value) {
            if (name.equals(scenario.getName())) return scenario;
        }
        throw new AssertionError("no scenario " + name);
    }
}
