package qosi.fr.qosiui.Test.View;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import qosi.fr.qosiui.RecordingCanvas;

/** The instant bitrate graph draws the measures it is given, as they come from the running test. */
@RunWith(RobolectricTestRunner.class)
public class QSBitrateViewTest {

    @Test
    public void drawsTheMeasuresScaledToTheLatestTimeAndTheHighestBitrate() throws Exception {
        QSBitrateView view = new QSBitrateView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 200, 100);
        // the test screen adds from the runner's thread
        Thread runner = new Thread(() -> {
            view.add(10, 0);
            view.add(40, 500);
            // x is time divided by the latest time, times 200; y is 100 minus value over the
            // highest value, times 100: 10 at 0 gives (0, 75).
            view.add(20, 1000);
        });
        runner.start();
        runner.join();

        RecordingCanvas canvas = new RecordingCanvas();
        view.draw(canvas);
        List<RecordingCanvas.Op> lines = canvas.of("line");
        // Three measures give two segments, one between each pair of neighbours.
        assertEquals(2, lines.size());
        assertArrayEquals(new float[] {0, 75, 100, 0}, lines.get(0).values, 0.01f);
        assertArrayEquals(new float[] {100, 0, 200, 50}, lines.get(1).values, 0.01f);

        // the next test starts from an empty graph; one measure alone draws nothing
        view.reset();
        // After reset, a single measure leaves nothing to join, so no line is drawn.
        view.add(30, 100);
        canvas = new RecordingCanvas();
        view.draw(canvas);
        assertTrue(canvas.of("line").isEmpty());
    }
}
