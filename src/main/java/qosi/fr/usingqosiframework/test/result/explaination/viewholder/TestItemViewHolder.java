/*
 * Binds one TestItem to a RecyclerView row. Its description goes into a TextView, and its percent
 * drives a QSRelativePerfJauge drawn with the view model's good and bad colors, white text and a
 * translucent black background.
 */
package qosi.fr.usingqosiframework.test.result.explaination.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import qosi.fr.qosiui.Results.QSResultsViewModel;
import qosi.fr.qosiui.Results.View.QSRelativePerfJauge;
import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.testResult.explaination.model.TestItem;

public class TestItemViewHolder extends RecyclerView.ViewHolder {

    private Context mContext;
    private TextView mDescTv;
    private QSRelativePerfJauge mGauge;

    public TestItemViewHolder(@NonNull Context context, @NonNull View itemView) {
        super(itemView);

        mContext = context;

        mDescTv = itemView.findViewById(R.id.id_item_test_explaination);
        mGauge = itemView.findViewById(R.id.relative_perf_jauge);

    }

    public void fillView(TestItem item) {

        // A null or empty description becomes empty text, so a recycled row drops its previous
        // description.
        String desc = TextUtils.isEmpty(item.getmDescStr()) ? "" : item.getmDescStr();
        mDescTv.setText(desc);

        // The gauge is set only when both color and percent differ from -1; otherwise it is
        // hidden.
        if (item.getmColor() != -1 && item.getmPercent() != -1) {
            mGauge.setVisibility(View.VISIBLE);

            // The gauge colors come from QSResultsViewModel's shared constants, not from the
            // item's color, which here only serves as a presence check.
            mGauge.setNegativeColor(QSResultsViewModel.Companion.getCOLOR_BAD());
            mGauge.setPositiveColor(QSResultsViewModel.Companion.getCOLOR_GOOD());
            mGauge.setBackgroundColor(ContextCompat.getColor(mContext, R.color.black_translucent_10));

            mGauge.setPositiveTextColor(ContextCompat.getColor(mContext, R.color.white));
            mGauge.setNegativeTextColor(ContextCompat.getColor(mContext, R.color.white));
            mGauge.setPercent(item.getmPercent());
        } else {
            // GONE rather than INVISIBLE, so the row collapses to the description alone.
            mGauge.setVisibility(View.GONE);
        }


    }
}
