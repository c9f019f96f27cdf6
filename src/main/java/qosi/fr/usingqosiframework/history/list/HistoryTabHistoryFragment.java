/*
 * Shows the test history as a paged list: an observer on the view model's entry list copies twenty
 * entries at a time from allData into data and hands data to a HistoryTabDetailAdapter. Scrolling
 * to the last row waits one second, then calls initDatas again with the next offset, which
 * re-registers the observer so it appends the next page. Tapping one of five sort buttons sorts
 * allData in place by that column, toggling between descending and ascending, and then shows every
 * entry at once. A database size change triggers a view model refresh, and tapping a row opens the
 * result screen for that cycle.
 */
package qosi.fr.usingqosiframework.history.list;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import qosi.fr.qosiui.Common.IQSDatabaseChangesListener;
import qosi.fr.qosiui.Common.QSDatabaseChangesListener;
import qosi.fr.qosiui.History.QSHistoryEntry;
import qosi.fr.qosiui.History.QSHistoryViewModel;
import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.data.model.HistoryButtonState;
import qosi.fr.usingqosiframework.home.Navigator;
import qosi.fr.usingqosiframework.util.DataUtil;
import qosi.fr.usingqosiframework.util.UiUtil;

import melnenix.Collector.QSDataCollector;

import timber.log.Timber;

public class HistoryTabHistoryFragment extends Fragment implements HistoryTabDetailAdapter.Holder, IQSDatabaseChangesListener {

    /**
     * Holds the active sort button's id, whether the next tap on it counts as its first, and its
     * direction state, where 1 goes with descending and 0 with ascending.
     */
    protected HistoryButtonState historyButtonState;

    @BindView(R.id.id_recycler_history)
    protected RecyclerView mRecyclerView;

    protected HistoryTabDetailAdapter mAdapter;

    protected LinearLayoutManager layoutManager;

    @BindView(R.id.id_progressbar_history)
    protected ProgressBar mProgressBar;

    @BindView(R.id.id_progressbar_scroll)
    protected ProgressBar mProgressBarScrollDown;

    @BindView(R.id.id_empty_history)
    protected TextView mEmptyTv;

    @BindViews({R.id.id_history_btn_date, R.id.id_history_btn_score, R.id.id_history_btn_dl, R.id.id_history_btn_ul, R.id.id_history_btn_techno})
    protected List<Button> radioButtonArrayList;

    /**
     * Current sort direction; it stays null until a sort button is tapped, and every comparator in
     * sortHistoryByCriteria reads this field.
     */
    protected QSDataCollector.QSCycleOrder order;

    protected QSHistoryViewModel qsHistoryViewModel;

    protected View mView;

    /**
     * Blocks repeated row taps; set when a row is opened and cleared 500 ms later or whenever the
     * view is created again.
     */
    protected boolean mItemHasBeenClicked;
    /**
     * True while a next-page load is pending, so further scrolling does not queue another one; the
     * observer clears it when entries arrive.
     */
    protected boolean loadingRecyclerView = false;

    /**
     * listShown and listCount bound the next page as the index range from listShown up to but not
     * including listCount in allData; both advance by paginationValue after each page, so 0 to 20,
     * then 20 to 40.
     */
    protected int listShown = 0;
    protected int listCount = 20;
    protected int paginationValue = 20;
    /**
     * Milliseconds the bottom spinner stays visible before the next page is requested.
     */
    protected int scrollDelay = 1000;

    protected String TAG = "Histroy tab";

    /**
     * Full entry list from the view model; it starts as an empty list of its own, so the first
     * real emission is a different object and resets paging.
     */
    protected List<QSHistoryEntry> allData = new ArrayList<>();

    /**
     * Entries currently handed to the adapter, a prefix of allData that grows page by page.
     */
    protected ArrayList<QSHistoryEntry> data = new ArrayList<>();

    public HistoryTabHistoryFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept across calls, so binding and initDesign run only once per
        // fragment instance.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_history_tab_history, container, false);
            ButterKnife.bind(this, mView);
            initDesign();
        }
        // Re-enables row taps each time the view is handed back, such as on return from the result
        // screen.
        mItemHasBeenClicked = false;

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                Log.e(TAG, "scroll position " + dy);
                // Only downward scrolls, with positive dy, can trigger paging.
                if (dy > 0) {
                    //check for scroll down
                    int visibleItemCount = layoutManager.getItemCount();
                    // Index of the first row not yet loaded, 20 when rows 0 to 19 are shown;
                    // initDatas uses it to scroll back after the new page is added.
                    int offSet = layoutManager.findLastVisibleItemPosition() + 1;
                    int pastVisiblesItems = layoutManager.findLastVisibleItemPosition();
                    if (!loadingRecyclerView) {
                        if ((visibleItemCount > 0) && (visibleItemCount - 1) == pastVisiblesItems) {

                            mProgressBarScrollDown.setVisibility(View.VISIBLE);
                            // Set before the delay so scroll events during the wait do not post
                            // more loads.
                            loadingRecyclerView = true;

                            Log.e(TAG, "scroll positions " + offSet + " " + pastVisiblesItems + " " + loadingRecyclerView + " " + visibleItemCount);
                            new android.os.Handler().postDelayed(
                                    new Runnable() {
                                        public void run() {
                                            mProgressBarScrollDown.setVisibility(View.GONE);
                                            initDatas(offSet);
                                        }
                                    }, scrollDelay);
                        }
                    }
                }
            }
        });

        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initDatas(0);
    }


    protected void initDesign() {
        // Marks the first bound button, the date button, as the active sort with the selected
        // drawable, and gives the other buttons the unselected drawable.
        for (Button button : radioButtonArrayList) {
            if (button == radioButtonArrayList.get(0)) {
                button.setCompoundDrawablesWithIntrinsicBounds(null, null, null, UiUtil.getDrawable(getContext(), R.drawable.button_history_selected_selector));
                button.setSelected(false);
                historyButtonState = new HistoryButtonState(true, button.getId(), 1);
            } else {
                button.setCompoundDrawablesWithIntrinsicBounds(null, null, null, UiUtil.getDrawable(getContext(), R.drawable.button_history_unselected_selector));
            }

        }
        // Until the observer delivers data, only the full-screen progress bar is visible.
        mProgressBar.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mEmptyTv.setVisibility(View.GONE);

        layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    protected void initDatas(final int position) {
        // Registers this fragment for database size changes on every call, including each page
        // load, whenever an activity with a package name is attached.
        if (getActivity() != null && !TextUtils.isEmpty(getActivity().getPackageName())) {
            new QSDatabaseChangesListener(getActivity(), getActivity().getApplicationContext(), this);
        }

        // A new adapter is created on each call and attached inside the observer below, which
        // rebinds the whole list from its top.
        mAdapter = new HistoryTabDetailAdapter(getContext(), this);

        if (qsHistoryViewModel == null) {
            qsHistoryViewModel = ViewModelProviders.of(this).get(QSHistoryViewModel.class);
        }

        // Each call replaces the previous observer; the new one receives the current data once and
        // appends the next page.
        qsHistoryViewModel.getEntries2().removeObservers(this);
        qsHistoryViewModel.getEntries2().observe(this, allData -> {
            if (allData != null && allData.size() != 0) {
                // Paging resets only when the view model delivers a different list object; the
                // same object means the next page is appended to the rows already shown.
                final boolean reset = allData != this.allData;
                this.allData = allData;

                // Re-enables scroll paging now that data has arrived.
                loadingRecyclerView = false;

                // Index of the last entry, used both to stop the copy loop and to pick the scroll
                // target.
                int lastCount = allData.size() - 1;

                mRecyclerView.post(() -> {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mRecyclerView.setAdapter(mAdapter);

                    if (reset) {
                        data.clear();
                        listShown = 0;
                        listCount = paginationValue;
                    }

                    // Copies only the indices of this page that exist; with 45 entries the pages
                    // are 0 to 19, 20 to 39 and then 40 to 44, after which the loop adds nothing.
                    for (int i = listShown; i < listCount; i++) {
                        if (i <= lastCount) {
                            data.add(allData.get(i));
                        }
                    }

                    mAdapter.refreshDatas(data);

                    // Advanced even when the page was short, so later loads on an exhausted list
                    // add no rows.
                    listShown += paginationValue;
                    listCount += paginationValue;


                    Log.e(TAG, "Total list " + allData.size() + " " + data.size() + " " + position);

                    // For a page requested by scrolling, scrolls back to offSet minus one, the row
                    // that was last visible, since the new adapter starts at the top; when the
                    // offset equals the last index it uses lastCount minus one instead.
                    if (position > 0) {
                        if (position == lastCount) {
                            mRecyclerView.scrollToPosition(lastCount - 1);
                        } else {
                            mRecyclerView.scrollToPosition(position - 1);
                        }
                    }
                });
                mProgressBar.post(() -> mProgressBar.setVisibility(View.GONE));
                mEmptyTv.post(() -> mEmptyTv.setVisibility(View.INVISIBLE));
            } else {
                mProgressBar.post(() -> mProgressBar.setVisibility(View.GONE));
                mEmptyTv.post(() -> mEmptyTv.setVisibility(View.VISIBLE));
            }
        });
    }


    @Optional
    @OnClick({R.id.id_history_btn_date, R.id.id_history_btn_score, R.id.id_history_btn_dl, R.id.id_history_btn_ul, R.id.id_history_btn_techno})
    public void onHistoryRadioBtnClick(View b) {
        // Tapping a different button makes it the active one and marks this tap as its first, and
        // a first tap always sorts descending.
        if (historyButtonState.getId() != b.getId()) {
            historyButtonState.setId(b.getId());
            historyButtonState.setFirstClic(true);
        }

        for (Button button : radioButtonArrayList) {
            if (button.getId() == historyButtonState.getId()) {
                button.setCompoundDrawablesWithIntrinsicBounds(null, null, null, UiUtil.getDrawable(getContext(), R.drawable.button_history_selected_selector));
                if (historyButtonState.isFirstClic()) {
                    button.setSelected(false);
                    historyButtonState.setState(1);
                    order = QSDataCollector.QSCycleOrder.descending;
                    historyButtonState.setFirstClic(false);
                } else {
                    // Repeated taps on the same button alternate: from state 1 it switches to
                    // ascending and state 0, and from state 0 back to descending and state 1.
                    if (historyButtonState.getState() == 1) {
                        button.setSelected(true);
                        order = QSDataCollector.QSCycleOrder.ascending;
                        historyButtonState.setState(0);
                    } else {
                        button.setSelected(false);
                        order = QSDataCollector.QSCycleOrder.descending;
                        historyButtonState.setState(1);
                    }
                }

            } else {
                button.setCompoundDrawablesWithIntrinsicBounds(null, null, null, UiUtil.getDrawable(getContext(), R.drawable.button_history_unselected_selector));
                button.setSelected(false);
            }
        }

        sortHistoryByCriteria(historyButtonState, order);

    }


    private void sortHistoryByCriteria(HistoryButtonState historyButtonState, QSDataCollector.QSCycleOrder order) {

        // Each case sorts allData in place with a comparator that reads this.order on every
        // comparison and swaps its arguments for descending; an id not listed falls back to date
        // order.
        switch (historyButtonState.getId()) {
            case R.id.id_history_btn_date:
                Collections.sort(allData, (item1, item2) -> {
                    if (this.order == QSDataCollector.QSCycleOrder.ascending) {
                        return item1.getDate().compareTo(item2.getDate());
                    } else {
                        return item2.getDate().compareTo(item1.getDate());
                    }
                });
                break;
            case R.id.id_history_btn_dl:
                Collections.sort(allData, (item1, item2) -> {
                    if (this.order == QSDataCollector.QSCycleOrder.ascending) {
                        // Download and upload sort on their raw values, not on the unit-converted
                        // numbers the rows display.
                        return Double.compare(item1.getDl().getValue(), item2.getDl().getValue());
                    } else {
                        return Double.compare(item2.getDl().getValue(), item1.getDl().getValue());
                    }
                });
                break;

            case R.id.id_history_btn_score:
                Collections.sort(allData, (item1, item2) -> {
                    if (this.order == QSDataCollector.QSCycleOrder.ascending) {
                        return Integer.compare(item1.getScore(), item2.getScore());
                    } else {
                        return Integer.compare(item2.getScore(), item1.getScore());
                    }
                });
                break;
            case R.id.id_history_btn_techno:
                Collections.sort(allData, (item1, item2) -> {
                    if (this.order == QSDataCollector.QSCycleOrder.ascending) {
                        // Technologies sort by their numeric value.
                        return Integer.compare(item1.getTechno().getValue(), item2.getTechno().getValue());
                    } else {
                        return Integer.compare(item2.getTechno().getValue(), item1.getTechno().getValue());
                    }
                });
                break;
            case R.id.id_history_btn_ul:
                Collections.sort(allData, (item1, item2) -> {
                    if (this.order == QSDataCollector.QSCycleOrder.ascending) {
                        return Double.compare(item1.getUl().getValue(), item2.getUl().getValue());
                    } else {
                        return Double.compare(item2.getUl().getValue(), item1.getUl().getValue());
                    }
                });
                break;
            default:
                Collections.sort(allData, (item1, item2) -> {
                    if (this.order == QSDataCollector.QSCycleOrder.ascending) {
                        return item1.getDate().compareTo(item2.getDate());
                    } else {
                        return item2.getDate().compareTo(item1.getDate());
                    }
                });
                break;
        }

        // After sorting, every entry is shown at once; listShown becomes the size and listCount
        // the size plus 20, so a later page load on the same list copies nothing, as 45 entries
        // give the range 45 to 64, all past index 44.
        data.clear();
        data.addAll(allData);
        listShown = allData.size();
        listCount = listShown + paginationValue;
        mAdapter.refreshDatas(data);
    }

    @Override
    public void onHistoryDetailClick(QSHistoryEntry qsHistoryEntry) {
        // Ignores taps that arrive within 500 ms of an accepted tap, so a quick double tap opens
        // one result screen.
        if (!mItemHasBeenClicked) {
            mItemHasBeenClicked = true;

            Bundle bundle = new Bundle();
            // The result screen receives the entry's cycle plus a flag marking that it was opened
            // from the history list.
            bundle.putSerializable("extra_qscycle_bundle", qsHistoryEntry.getCycle());
            bundle.putSerializable("extra_from_history_bundle", true);
            Navigator.startResultProcess((AppCompatActivity) getActivity(), bundle);

            new Handler().postDelayed(() -> mItemHasBeenClicked = false, 500);
        }
    }

    @Override
    public void onDatabaseSizeChanged(Integer size) {
        Timber.d("========QSDatabase onChanged======= : size = " + size);
        // Refreshes the view model only when the reported size differs from the stored history
        // size; an equal size is just logged.
        if (size != DataUtil.getDbHistoricSize(getContext())) {
            qsHistoryViewModel.refresh(true);
        } else {
            Timber.d("========false positive======= : old size = " + DataUtil.getDbHistoricSize(getContext()));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

}
