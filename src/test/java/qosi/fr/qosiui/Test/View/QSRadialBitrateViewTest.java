package qosi.fr.qosiui.Test.View;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import qosi.fr.qosiui.RecordingCanvas;

/** The speed gauge fills its ring up to the bitrate, on a linear or a graduated scale. */
@RunWith(RobolectricTestRunner.class)
public class QSRadialBitrateViewTest {

    @Test
    public void fillsTheRingUpToTheBitrateOnItsScale() {
        QSRadialBitrateView gauge = new QSRadialBitrateView(RuntimeEnvironment.getApplication());
        // Lays the gauge out at 400 by 400 before drawing, because the test draws it directly
        // without a window.
        gauge.layout(0, 0, 400, 400);

        // linear up to the maximum: half of 300 fills half of the 270 degrees
        gauge.setMaximumBitrate(300);
        gauge.setBitrate(150);
        assertEquals(135f, valueSweep(gauge), 0.01f);

        // graduations as the test screen gives them for Mbps: evenly spread, 25 is the third of eight
        gauge.addLabels(new int[] {3, 10, 25, 45, 70, 100, 200, 300});
        gauge.setBitrate(25);
        // 25 is the third of eight evenly spread graduations: 270 × 3 / 8 = 101.25 degrees.
        assertEquals(270f * 3 / 8, valueSweep(gauge), 0.01f);
        gauge.setBitrate(150);   // halfway between 100 and 200
        // 150 is halfway between the sixth and seventh graduations: 270 × 6.5 / 8 = 219.375
        // degrees.
        assertEquals(270f * 6.5f / 8, valueSweep(gauge), 0.01f);
        RecordingCanvas canvas = draw(gauge);
        List<String> labels = new ArrayList<>();
        for (RecordingCanvas.Op text : canvas.of("text")) labels.add(text.text);
        // The scale starts with a "0" label that is not in the array given to addLabels.
        assertEquals(Arrays.asList("0", "3", "10", "25", "45", "70", "100", "200", "300"), labels);

        // beyond the scale: full ring; cleared between tests: only the track is left
        gauge.setBitrate(900);
        assertEquals(270f, valueSweep(gauge), 0.01f);
        gauge.clear();
        // After clear only the track arc is drawn, so valueSweep would fail here on its two-arc
        // check.
        assertEquals(1, draw(gauge).of("arc").size());
    }

    private static RecordingCanvas draw(QSRadialBitrateView gauge) {
        RecordingCanvas canvas = new RecordingCanvas();
        gauge.draw(canvas);
        return canvas;
    }

    /** The second arc is the value, drawn over the track from the same start. */
    private static float valueSweep(QSRadialBitrateView gauge) {
        List<RecordingCanvas.Op> arcs = draw(gauge).of("arc");
        // Fails unless exactly the track and the value arc are drawn.
        assertEquals(2, arcs.size());
        // The start angle must match exactly, with zero tolerance.
        assertEquals(QSRadialBitrateView.START_ANGLE, arcs.get(1).values[0], 0f);
        return arcs.get(1).values[1];
    }
}
