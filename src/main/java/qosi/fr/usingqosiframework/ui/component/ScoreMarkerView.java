/*
 * A chart marker with a fixed score: the text is coloured once in the constructor and rewritten on
 * each refresh, and the offset places the marker above the point.
 */
package qosi.fr.usingqosiframework.ui.component;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.LayoutRes;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.text.NumberFormat;

import qosi.fr.usingqosiframework.R;

/**
 * The user's score, in the colour of their level, drawn centred above the highlighted level's bar.
 */
public class ScoreMarkerView extends MarkerView {

    private final TextView scoreTextView;
    private final int score;

    public ScoreMarkerView(Context context, @LayoutRes int layoutResource, int score, @ColorInt int color) {
        super(context, layoutResource);
        this.score = score;
        scoreTextView = findViewById(R.id.id_score_marker_tv);
        scoreTextView.setTextColor(color);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The entry is ignored, so the same score shows at any highlight. It is formatted with the
        // default locale's grouping, e.g. 1234 as 1,234 in English.
        scoreTextView.setText(NumberFormat.getInstance().format(score));
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Shifts left by half the width and up by the full height; a 100 by 40 view gets (-50,
        // -40).
        return new MPPointF(-(getWidth() / 2f), -getHeight());
    }
}
