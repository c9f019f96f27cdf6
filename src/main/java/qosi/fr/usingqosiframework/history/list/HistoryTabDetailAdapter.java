/*
 * Adapts a list of history entries to RecyclerView rows built by HistoryTabDetailViewHolder, and
 * forwards a tapped row's entry to the Holder given at construction; the list arrives through
 * refreshDatas, which redraws every row.
 */
package qosi.fr.usingqosiframework.history.list;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import qosi.fr.qosiui.History.QSHistoryEntry;
import qosi.fr.usingqosiframework.R;

public class HistoryTabDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mContext;
    /**
     * Null until refreshDatas supplies a list, and the adapter keeps a reference to the list
     * passed in rather than a copy of it.
     */
    protected List<QSHistoryEntry> mList;

    protected HistoryTabDetailAdapter.Holder mAdapterHolder;

    public interface Holder {
        void onHistoryDetailClick(QSHistoryEntry qsHistoryEntry);
    }


    HistoryTabDetailAdapter(Context context, HistoryTabDetailAdapter.Holder holder) {
        mContext = context;
        mAdapterHolder = holder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_history_detail, parent, false);
        return new HistoryTabDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        QSHistoryEntry qsCycle = mList.get(position);
        HistoryTabDetailViewHolder qsHistoryViewHolder = (HistoryTabDetailViewHolder) holder;
        qsHistoryViewHolder.fillView(mContext, qsCycle);
        // The click listener is rebound on every bind, so a recycled row reports the entry it now
        // shows.
        qsHistoryViewHolder.setClickListener(() -> mAdapterHolder.onHistoryDetailClick(qsCycle));
    }

    @Override
    public int getItemCount() {
        Log.e("Adapter ", "item size " + mList.size());
        return mList.size();
    }

    public void refreshDatas(List<QSHistoryEntry> newList) {
        mList = newList;
        // Rebinds every row at once, with no per-item change events.
        notifyDataSetChanged();
    }

}
