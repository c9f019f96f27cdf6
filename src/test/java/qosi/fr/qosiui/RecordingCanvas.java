/*
 * A Canvas subclass for view tests: each overridden draw call records an Op with the call's name,
 * the paint's colour and its coordinates or text, instead of drawing anything. The method of
 * filters the recorded list by name and keeps the call order. Only line, circle, arc, rect and
 * text calls are recorded; the other Canvas methods are not overridden.
 */
package qosi.fr.qosiui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import java.util.ArrayList;
import java.util.List;

/** A canvas that keeps what a view draws on it: each call as its name and its numbers or text. */
public class RecordingCanvas extends Canvas {

    /** One drawing call. */
    public static final class Op {
        public final String name;
        /**
         * The call's numbers in argument order; for an arc these are only the two angles, not the
         * oval.
         */
        public final float[] values;
        /**
         * Set only for text ops and null for the others.
         */
        public final String text;
        public final int color;

        Op(String name, String text, int color, float... values) {
            this.name = name;
            this.text = text;
            this.color = color;
            this.values = values;
        }
    }

    public final List<Op> ops = new ArrayList<>();

    /**
     * Builds a new list on each call, so of("rect").get(0) is the first rectangle drawn.
     */
    public List<Op> of(String name) {
        List<Op> found = new ArrayList<>();
        for (Op op : ops) if (op.name.equals(name)) found.add(op);
        return found;
    }

    @Override public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
        ops.add(new Op("line", null, paint.getColor(), startX, startY, stopX, stopY));
    }

    @Override public void drawCircle(float cx, float cy, float radius, Paint paint) {
        ops.add(new Op("circle", null, paint.getColor(), cx, cy, radius));
    }

    @Override public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
        ops.add(new Op("arc", null, paint.getColor(), startAngle, sweepAngle));
    }

    @Override public void drawRect(float left, float top, float right, float bottom, Paint paint) {
        ops.add(new Op("rect", null, paint.getColor(), left, top, right, bottom));
    }

    @Override public void drawText(String text, float x, float y, Paint paint) {
        ops.add(new Op("text", text, paint.getColor(), x, y));
    }
}
