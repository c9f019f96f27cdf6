package qosi.fr.qosiui.Test.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.util.AttributeSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import melnenix.TestModule.Model.QSActionType;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import qosi.fr.qosiui.R;
import qosi.fr.qosiui.RecordingCanvas;

/** The timeline of the test screen: one marker per step, done and remaining segments, labels under the steps. */
@RunWith(RobolectricTestRunner.class)
public class QSScenarioTimelineViewTest {

    private static final int DONE = Color.rgb(0, 128, 0);
    private static final int REMAINING = Color.rgb(200, 200, 200);

    @Test
    public void drawsTheStepsOfTheScenarioAsTheRunGoes() {
        AttributeSet attributes = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.completeColor, "#008000")
                .addAttribute(R.attr.remainingColor, "#C8C8C8")
                .addAttribute(R.attr.iconRadius, "10px")
                .addAttribute(R.attr.stepLineWidth, "3.0")
                .build();
        // The 10 px icon radius set above is the 10 that the segment ends below are kept away from
        // the step centres.
        QSScenarioTimelineView timeline = new QSScenarioTimelineView(RuntimeEnvironment.getApplication(), attributes);
        // what the test screen sets from ScenarioViewModel
        timeline.setActionTypes(new ArrayList<>(Arrays.asList(QSActionType.latency, QSActionType.download, QSActionType.uploadGenerated, QSActionType.web)));
        // Matches the four action types set above.
        timeline.setStepCount(4);
        // margin 80 + half the icon radius: 85; 3 gaps over 1000 - 170
        timeline.layout(0, 0, 1000, 100);
        timeline.setStep(1);
        timeline.addLabel("12ms", 0);

        RecordingCanvas canvas = new RecordingCanvas();
        timeline.draw(canvas);
        List<RecordingCanvas.Op> markers = canvas.of("circle");
        // Integer division: 830 / 3 = 276, so the markers are expected at 85, 361, 637 and 913.
        float gap = (1000 - 170) / 3;
        List<Float> xs = new ArrayList<>();
        for (RecordingCanvas.Op marker : markers) xs.add(marker.values[0]);
        // Only checks that these positions are present, in any order, with exact float equality.
        assertTrue(xs.containsAll(Arrays.asList(85f, 85f + gap, 85f + 2 * gap, 85f + 3 * gap)));
        // the current step in the complete colour, the steps after it in the remaining colour
        for (RecordingCanvas.Op marker : markers) {
            // Marker colours for steps before the current one are not checked.
            if (marker.values[0] == 85f + gap) assertEquals(DONE, marker.color);
            if (marker.values[0] > 85f + gap) assertEquals(REMAINING, marker.color);
        }
        // one done segment, two to go, each stopping at the icons' edges
        List<RecordingCanvas.Op> lines = canvas.of("line");
        // Four steps give three segments.
        assertEquals(3, lines.size());
        assertEquals(DONE, lines.get(0).color);
        // 85 + 10: the first segment starts at the edge of the first icon.
        assertEquals(95f, lines.get(0).values[0], 0.01f);
        // Ends at the edge of the next icon: 85 + 276 - 10 = 351.
        assertEquals(85f + gap - 10, lines.get(0).values[2], 0.01f);
        assertEquals(REMAINING, lines.get(2).color);
        // the label sits under its step
        RecordingCanvas.Op label = canvas.of("text").get(0);
        assertEquals("12ms", label.text);
        assertEquals(85f, label.values[0], 0.01f);

        // without icons the done line runs as far as the step's progress
        timeline.showIcons(false);
        timeline.setStepProgress(50);
        canvas = new RecordingCanvas();
        timeline.draw(canvas);
        // Step 1 at 50 % reaches halfway to step 2: 85 + 1.5 × 276 = 499.
        assertEquals(85f + 1.5f * gap, canvas.of("line").get(0).values[2], 0.01f);

        // a new run: no labels left; no step at all draws nothing
        timeline.reset();
        timeline.setStepCount(0);
        canvas = new RecordingCanvas();
        timeline.draw(canvas);
        // Not even the track or markers are drawn.
        assertTrue(canvas.ops.isEmpty());
    }
}
