/*
 * Fills one row of the test-result detail list with a category icon, a localized category title
 * and a block of label/value lines. The constructor looks up the three child views once, and
 * fillView sets them again each time the row is bound to a category.
 */
package qosi.fr.usingqosiframework.testResult.detail;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Pair;

import qosi.fr.qosiui.Common.QSResourcesHelper;
import qosi.fr.qosiui.Results.QSResultsViewModel;
import qosi.fr.usingqosiframework.R;

public class TestTabDetailViewHolder extends RecyclerView.ViewHolder {
    private ImageView mTechno;
    private TextView mTitle;
    private TextView mDatas;

    public TestTabDetailViewHolder(View itemView) {
        super(itemView);
        mTechno = itemView.findViewById(R.id.id_test_result_detail_icon_iv);
        mTitle = itemView.findViewById(R.id.id_test_result_detail_title_tv);
        mDatas = itemView.findViewById(R.id.id_test_result_detail_data_tv);
    }

    /**
     * Each pair becomes one line of the form "first", two spaces, "second", newline, so the text
     * always ends with a newline and an empty array gives empty text. For example, pairs (Ping, 20
     * ms) and (Jitter, 3 ms) give "Ping  20 ms\nJitter  3 ms\n".
     */
    public void fillView(Context context, QSResultsViewModel.ResultCategory model, Pair<String, String>[] data){
        // images
        mTechno.setImageDrawable(QSResourcesHelper.INSTANCE.getCategoryIcon(context, model));

        // The name is resolved with the application context rather than the passed context.
        mTitle.setText(model.getLocalizedName(context.getApplicationContext()));

        // texts
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        for (Pair<String, String> dt : data){
            stringBuilder.append(dt.getFirst()).append("  ").append(dt.getSecond()).append("\n");
        }
        mDatas.setText(stringBuilder.toString());
    }
}
