/*
 * Shows the explanation tab of a test result: an expandable header per tested protocol, each
 * revealing an explanation with a relative-performance percentage. onCreate observes the view
 * model's results for the cycle from the arguments. It then rebuilds the adapter and the list of
 * action types, and observes the relative scores for that cycle. When a score object arrives,
 * initDatas turns the types and scores into matching header and item lists and hands them to the
 * adapter.
 */
package qosi.fr.usingqosiframework.test.result.explaination;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;

import qosi.fr.qosiui.Common.QSResourcesHelper;
import qosi.fr.qosiui.Results.QSResultsViewModel;
import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.base.QosiApp;
import qosi.fr.usingqosiframework.testResult.explaination.model.TestHeader;
import qosi.fr.usingqosiframework.testResult.explaination.model.TestItem;

import melnenix.Benchmark.QSBenchmarkRelativePerf;
import melnenix.Benchmark.QSBenchmarkRelativePerfScore;
import melnenix.Database.room.Entities.QSCycle;
import melnenix.TestModule.Model.QSActionType;
import melnenix.Utils.MyUtils;

import timber.log.Timber;

public class TestTabExplanationFragment extends Fragment {

    @BindView(R.id.recyclerview_user_list)
    RecyclerView mExpandableView ;


    /**
     * These arrays are filled by ButterKnife.bind in onCreateView. The observers in onCreate read
     * them, which works because LiveData delivers only after the fragment is started.
     */
    @BindArray(R.array.test_explanation_full)
    String[] mFullArray ;

    @BindArray(R.array.test_explanation_full_hls)
    String[] mFullHLSArray ;

    @BindArray(R.array.test_explanation_speed)
    String[] mSpeedArray ;


    @BindView(R.id.explanations_error_textview)
    TextView explanationsErrorTextView ;


    private QSCycle mQsCycle ;
    private View mRootView ;
    private TestExplanationAdapter mAdapter ;
    private QSResultsViewModel qsResultsViewModel ;
    /**
     * Distinct action types to explain, in the order found by the reverse scan of the results;
     * initDatas creates one header and one item per entry.
     */
    private ArrayList<QSActionType> actionTypes ;

    /**
     * Set by the relative-performance observer before initDatas runs. initDatas dereferences it
     * for the score item and passes it to getRelativePercent.
     */
    private QSBenchmarkRelativePerfScore relativesPerfScore;

    public static TestTabExplanationFragment newInstance(QSCycle qsCycle) {
        TestTabExplanationFragment fragment = new TestTabExplanationFragment();
        Bundle args = new Bundle() ;
        if(qsCycle != null) args.putSerializable("extra_qscycle_bundle", qsCycle);
        fragment.setArguments(args);
        return fragment ;
    }

    @Override
    public void onCreate(Bundle savedInstance)
    {
        super.onCreate(savedInstance);
        Timber.tag("TestTabExplanationFrgt");
        Timber.d("TestTabExplanationFragment fragment section 1");
        if(getArguments() != null && !getArguments().isEmpty()){
            mQsCycle = (QSCycle) getArguments().get("extra_qscycle_bundle");
        }

        if(qsResultsViewModel == null)
        {
            qsResultsViewModel = ViewModelProviders.of(this).get(QSResultsViewModel.class);
        }
        qsResultsViewModel.getResults(mQsCycle).observe(this , (QSResults) -> {

            qsResultsViewModel.setBitrateUnit(QosiApp.sessionManager.getUnit());
            mExpandableView.setLayoutManager(new LinearLayoutManager(getContext()));
            // A new adapter per emission starts with every header collapsed and shows nothing
            // until initDatas supplies data.
            mAdapter  = new TestExplanationAdapter(getContext()) ;
            mExpandableView.setAdapter(mAdapter);
            actionTypes = new ArrayList<>(0) ;
            String[] protocolType ;

            // Full tests use the HLS or the plain full list of short names, depending on the
            // streaming mode; other tests use the speed list.
            if(qsResultsViewModel.isFullTest()) {
                if (qsResultsViewModel.isStreamingHLS())  protocolType = mFullHLSArray ;
                else  protocolType = mFullArray;
            }
            else protocolType = mSpeedArray ;

            if(QSResults != null && !QSResults.isEmpty()){
                // Scans from the last result to the first and keeps, once each, the types whose
                // short name is in the chosen list. For example, results download, upload,
                // download yield download then upload.
                for(int i = QSResults.size() -1 ; i>=0; i--){
                    if(Arrays.asList(protocolType).contains(QSResults.get(i).getActionType().getShortName())
                            && !actionTypes.contains(QSResults.get(i).getActionType()))actionTypes.add(QSResults.get(i).getActionType());
                }
            }
            loadRelativePerfs(mQsCycle);
        });
    }

    private void loadRelativePerfs(QSCycle qsCycle) {
        qsResultsViewModel.getRelativePerformances(mQsCycle).observe(this, (QSBenchmarkRelativePerfScore) -> {

            relativesPerfScore = QSBenchmarkRelativePerfScore ;

            // A null score builds no list, so the RecyclerView keeps the visibility the layout
            // gives it.
            if (QSBenchmarkRelativePerfScore == null)  {
                explanationsErrorTextView.setVisibility(View.VISIBLE);
            } else {
                initDatas();
            }


        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_test_result_viewpager_explaination, container, false);
        }
        ButterKnife.bind(this , mRootView) ;
        return mRootView ;
    }

    private void initDatas() {

        ArrayList<TestHeader> testHeaders = new ArrayList<>();
        ArrayList<TestItem> testItems = new ArrayList<>();
        // Full tests get an extra first header for the overall score, tagged download so that the
        // adapter gives it one child row. That row shows the overall relative percent times 100.
        if(qsResultsViewModel.isFullTest())
        {
            testHeaders.add(new TestHeader(getContext(),
                    QSResourcesHelper.INSTANCE.getTestIcon(getContext(),QSActionType.latency),
                    getResources().getString(R.string.score_title),
                    qsResultsViewModel.getFeeling(QSActionType.download).getIconDrawable(getActivity().getApplication()),
                    qsResultsViewModel.getFeeling(qsResultsViewModel.getScore()).getColor(),
                    getResources().getString(R.string.score_explanation)+ " "+  NumberFormat.getInstance().format(qsResultsViewModel.getScore().getValue()),
                    QSActionType.download));
                   testItems.add(new TestItem(getContext(),
                   getResources().getString(R.string.score_explanation_description),
                   qsResultsViewModel.getFeeling(QSActionType.download).getColor(),
                   (float) relativesPerfScore.getScore().getRelativePercent() * 100,QSActionType.download));
        }
        for(QSActionType type : actionTypes )
        {
            testHeaders.add(new TestHeader(getContext(),
                    QSResourcesHelper.INSTANCE.getTestIcon(getContext(),type),
                    type.getLocalizedShortName(getContext()),
                    qsResultsViewModel.getFeeling(type).getIconDrawable(getActivity().getApplication()),
                    qsResultsViewModel.getFeeling(type).getColor(),
                    qsResultsViewModel.getFeeling(type).getMessage(),
                    type));

                    // A type with no matching protocol entry shows 0 instead of a percentage.
                    Double result = getRelativePercent(relativesPerfScore, type);
                    testItems.add(new TestItem(getContext(),qsResultsViewModel.getExplanations(type),qsResultsViewModel.getFeeling(type).getColor(),
                           null == result ? (float) 0 : result.floatValue() , type) );


            // The explanation is logged only when the stored log_mode preference is true; the
            // preference value is cast to Boolean.
            if((Boolean) MyUtils.getPreference(getActivity(), "log_mode", false))
                Timber.d("Test Explanation :%s", qsResultsViewModel.getExplanations(type));

        }
        // Headers and items are appended in pairs, one item per header in the same order, which
        // the adapter's child indexing depends on.
        mAdapter.setUserListAndType(testItems,testHeaders);
        mExpandableView.setVisibility(View.VISIBLE);
    }



    /**
     * Returns the first protocol entry whose action short name equals the type's, scaled by 100
     * (0.42 becomes 42.0). Returns null when the list is null or empty or has no match.
     */
    private Double getRelativePercent(QSBenchmarkRelativePerfScore scores, final QSActionType type) {
        final ArrayList<QSBenchmarkRelativePerf> QSBenchmarkRelativePerfList = (ArrayList<QSBenchmarkRelativePerf>) scores.getProtocols();
        if (QSBenchmarkRelativePerfList != null && !QSBenchmarkRelativePerfList.isEmpty()) {
            for (int q = 0; q < QSBenchmarkRelativePerfList.size(); q++) {

                String actionType = QSBenchmarkRelativePerfList.get(q).getActiontype().getShortName();
                if (actionType.equals(type.getShortName())) {
                    return QSBenchmarkRelativePerfList.get(q).getRelativePercent() * 100;
                }
            }
        }
    return null ;
    }


}
