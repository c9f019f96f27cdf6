/*
 * Binds one history entry to a list row: date, score, download and upload speeds in the session's
 * chosen unit, and a network technology icon. fillView sets every field, then checkNetworkScenario
 * may replace the icon with a not-applicable label for some failed tests. Row taps go to a
 * ClickListener that the adapter sets on each bind.
 */
package qosi.fr.usingqosiframework.history.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Locale;

import qosi.fr.qosiui.Common.QSResourcesHelper;
import qosi.fr.qosiui.History.QSHistoryEntry;
import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.base.QosiApp;

import melnenix.Database.room.Entities.QSScenario;
import melnenix.TestModule.Model.QSScenarioType;

public class HistoryTabDetailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    protected TextView mDate, mScore, mDl, mUl, mTechnoEmpty;
    protected ImageView mTechno;
    /**
     * Replaced on each bind, so a tap reports the entry currently shown in this row.
     */
    private ClickListener mListener;

    public interface ClickListener {
        void onClick();
    }


    HistoryTabDetailViewHolder(View itemView) {
        super(itemView);

        mDate = itemView.findViewById(R.id.id_item_history_detail_date_tv);
        mScore = itemView.findViewById(R.id.id_item_history_detail_score_tv);
        mDl = itemView.findViewById(R.id.id_item_history_detail_dl_tv);
        mUl = itemView.findViewById(R.id.id_item_history_detail_ul_tv);
        mTechno = itemView.findViewById(R.id.id_item_history_detail_techno_iv);
        mTechnoEmpty = itemView.findViewById(R.id.id_item_history_detail_techno_tv);

        itemView.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        mListener.onClick();
    }

    public void setClickListener(ClickListener listener) {
        this.mListener = listener;
    }


    public void fillView(Context context, QSHistoryEntry qsCycle) {

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        mDate.setText(sdf.format(qsCycle.getDate()));
        // A score of 0 is shown as a dash instead of a number.
        mScore.setText(qsCycle.getScore() == 0 ? "-" : String.valueOf(qsCycle.getScore()));
        // Speeds are converted into the session's unit and printed with two decimals in the
        // default locale, followed by the unit's short name, so a value of 12.345 in that unit
        // shows as 12.35 and then the name.
        mDl.setText(String.format("%s %s",
                String.format(Locale.getDefault(), "%.2f", qsCycle.getDl().intoUnit(QosiApp.sessionManager.getUnit())),
                QosiApp.sessionManager.getUnit().getLocalizedShortName(context)));
        mUl.setText(String.format("%s %s",
                String.format(Locale.getDefault(), "%.2f", qsCycle.getUl().intoUnit(QosiApp.sessionManager.getUnit())),
                QosiApp.sessionManager.getUnit().getLocalizedShortName(context)));

        // When no icon exists for the entry's technology, the image is made invisible but keeps
        // its space, and a dash takes its place.
        if (getTechno(context, qsCycle) == null) {
            mTechno.setVisibility(View.INVISIBLE);
            mTechnoEmpty.setText("-");
            mTechnoEmpty.setVisibility(View.VISIBLE);
        } else {
            mTechno.setImageDrawable(getTechno(context, qsCycle));
            mTechno.setVisibility(View.VISIBLE);
            mTechnoEmpty.setVisibility(View.INVISIBLE);
        }
        // Runs last, so its not-applicable label overrides the icon or dash set just above.
        checkNetworkScenario(qsCycle, context);
    }


    protected void checkNetworkScenario(QSHistoryEntry qsCycle, Context context) {
        QSScenario qsScenario = qsCycle.getCycle().getScenario();
        if (qsScenario != null) {
            // A speed test with a zero download or upload, or a full test scored 0, gets the
            // not-applicable label; entries with no scenario keep the icon or dash.
            if ((qsScenario.getType() == QSScenarioType.SPEEDTEST && (qsCycle.getUl().getValue() == 0 || qsCycle.getDl().getValue() == 0)) || (qsScenario.getType() == QSScenarioType.FULLTEST && qsCycle.getScore() == 0)) {
                noNetworkTechno(context);
            }
        }
    }

    protected void noNetworkTechno(Context context) {
        mTechnoEmpty.setVisibility(View.VISIBLE);
        mTechno.setVisibility(View.INVISIBLE);
        mTechnoEmpty.setText(context.getString(R.string.not_applicable));
    }

    /**
     * fillView treats a null result from this lookup as having no icon for the technology.
     */
    protected Drawable getTechno(Context context, QSHistoryEntry qsCycle) {
        return QSResourcesHelper.INSTANCE.getTechnoIcon(context,qsCycle.getTechno());
    }
}
