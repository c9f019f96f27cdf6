/*
 * Checks that a QSDatabaseChangesListener tied to a Robolectric activity reports the count of
 * stored complete cycles through its callback: 0 at first, 1 after a run is stored, and nothing
 * more once the activity is destroyed. The callback fills a synchronized list, which the test
 * polls with FrameworkRule.await. Both stores use the same downloaded scenario with a single ok
 * latency test.
 */
package qosi.fr.qosiui.Common;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import qosi.fr.qosiui.StoredRuns;
import melnenix.Database.room.Entities.QSScenario;
import melnenix.TestModule.Model.QSActionType;
import melnenix.TestModule.Model.QSTestStatus;
import testsupport.FrameworkRule;

/** The history screen hears of each completed cycle stored, while it lives. */
@RunWith(RobolectricTestRunner.class)
public class QSDatabaseChangesListenerTest {

    @Rule
    public FrameworkRule framework = new FrameworkRule();

    @Test
    public void tellsTheCountOfCompletedCyclesUntilTheScreenIsDestroyed() throws Exception {
        QSScenario scenario = StoredRuns.downloaded(framework, "Speed test");
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        List<Integer> sizes = Collections.synchronizedList(new ArrayList<>());
        // The listener is reachable only through the activity and callback it is given, and
        // destroying that activity later is what should silence it.
        new QSDatabaseChangesListener(screen.get(), framework.app, sizes::add);

        // nothing stored yet
        FrameworkRule.await(() -> !sizes.isEmpty(), 20_000);
        assertEquals(Integer.valueOf(0), sizes.get(0));

        StoredRuns.store(framework, scenario, new Date(), StoredRuns.test(QSActionType.latency, QSTestStatus.ok, 15, null, null));
        FrameworkRule.await(() -> sizes.contains(1), 20_000);

        screen.pause().stop().destroy();
        // Reports received before destruction; any report caused by the second store would raise
        // this count.
        int heard = sizes.size();
        StoredRuns.store(framework, scenario, new Date(), StoredRuns.test(QSActionType.latency, QSTestStatus.ok, 15, null, null));
        // The await here serves as a one-second pause: its condition only turns true once the
        // clock passes end, well inside the 5 s limit, which gives a late report time to arrive.
        long end = System.currentTimeMillis() + 1000;
        FrameworkRule.await(() -> System.currentTimeMillis() > end, 5_000);
        assertEquals(heard, sizes.size());
    }
}
