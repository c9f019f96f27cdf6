/*
 * Lays out a 200 by 20 gauge, draws it on a RecordingCanvas at two percent values, and checks the
 * first rectangle and text drawn. The bar starts at the middle, x 100, and spans the percent of
 * half the width. At +42 it ends at 142, in the good colour with white text. At -250 it would end
 * at -150, so it is clipped to 0 and drawn in the bad colour.
 */
package qosi.fr.qosiui.Results.View;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import qosi.fr.qosiui.RecordingCanvas;
import qosi.fr.qosiui.Results.QSResultsViewModel;

/** The relative performance gauge draws the gap from the middle, right when above and left when below. */
@RunWith(RobolectricTestRunner.class)
public class QSRelativePerfJaugeTest {

    @Test
    public void drawsTheGapFromTheMiddleInItsColour() {
        QSRelativePerfJauge gauge = new QSRelativePerfJauge(RuntimeEnvironment.getApplication());
        gauge.setNegativeColor(QSResultsViewModel.Companion.getCOLOR_BAD());
        gauge.setPositiveColor(QSResultsViewModel.Companion.getCOLOR_GOOD());
        gauge.setNegativeTextColor(Color.BLACK);
        gauge.setPositiveTextColor(Color.WHITE);
        // layout sets the size that draw uses; without it the width and height would be 0.
        gauge.layout(0, 0, 200, 20);

        gauge.setPercent(42);
        RecordingCanvas canvas = new RecordingCanvas();
        gauge.draw(canvas);
        RecordingCanvas.Op bar = canvas.of("rect").get(0);
        assertArrayEquals(new float[] {100, 0, 142, 20}, bar.values, 0.01f);
        assertEquals(QSResultsViewModel.Companion.getCOLOR_GOOD(), bar.color);
        // A positive value carries its sign, with a space before %.
        assertEquals("+42 %", canvas.of("text").get(0).text);
        assertEquals(Color.WHITE, canvas.of("text").get(0).color);

        // far below: the bar stops at the left edge
        gauge.setPercent(-250);
        canvas = new RecordingCanvas();
        gauge.draw(canvas);
        bar = canvas.of("rect").get(0);
        assertArrayEquals(new float[] {0, 0, 100, 20}, bar.values, 0.01f);
        assertEquals(QSResultsViewModel.Companion.getCOLOR_BAD(), bar.color);
        assertEquals("-250 %", canvas.of("text").get(0).text);
    }
}
