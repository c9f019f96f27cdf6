/*
 * Shows the detail tab of a test result as a list. The factory puts the cycle into the arguments,
 * and onCreate reads it back and observes the view model's results for it. Each emission rebuilds
 * the adapter from the view model's details, or shows the empty message when there are none.
 */
package qosi.fr.usingqosiframework.test.result.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import qosi.fr.qosiui.Results.QSResultsViewModel;
import qosi.fr.usingqosiframework.R;

import melnenix.Database.room.Entities.QSCycle;

import timber.log.Timber;

public class TestTabDetailFragment extends Fragment {

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    @BindView(R.id.id_progressbar)
    ProgressBar mProgressBar;

    @BindView(R.id.id_empty_view)
    TextView mEmptyTv;


    private QSCycle mQsCycle ;
    private View mRootView ;
    private QSResultsViewModel qsResultsViewModel ;

    public static TestTabDetailFragment newInstance(QSCycle qsCycle) {
        TestTabDetailFragment fragment = new TestTabDetailFragment();
        Bundle args = new Bundle() ;
        // A null cycle leaves the arguments empty, so onCreate's isEmpty check keeps mQsCycle null
        // and getResults is called with null.
        if(qsCycle != null) args.putSerializable("extra_qscycle_bundle", qsCycle);
        fragment.setArguments(args);
        return fragment ;
    }

    @Override
    public void onCreate(Bundle savedInstance)
    {
        super.onCreate(savedInstance);
        Timber.tag("TestTabDetailFragment");
        Timber.d("TestTabDetailFragment fragment section 2");
        if(getArguments() != null && !getArguments().isEmpty()){
            mQsCycle = (QSCycle) getArguments().get("extra_qscycle_bundle");
        }
        if(qsResultsViewModel == null)
        {
            qsResultsViewModel = ViewModelProviders.of(this).get(QSResultsViewModel.class);
        }



        // Observing with the fragment as owner delivers results only once it is started, which is
        // after onCreateView has bound the views that initDatas touches. The emitted list itself
        // is ignored, and the details are read back from the view model.
        qsResultsViewModel.getResults(mQsCycle).observe(this , (QSResults) -> {
            initDatas();
        });
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept and reused when the view is recreated, and ButterKnife binds
        // the fields to it again on each call.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_test_result_viewpager_detail, container, false);
        }
        ButterKnife.bind(this , mRootView) ;
        return mRootView ;
    }

    private void initDatas() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(layoutManager);

        // A null or empty details map falls through to the empty message, and the list's
        // visibility is left as the layout set it.
        if(qsResultsViewModel.getDetails() != null && !qsResultsViewModel.getDetails().isEmpty())
        {

            TestTabDetailAdapter adapter = new TestTabDetailAdapter(getContext() , qsResultsViewModel.isFullTest(), qsResultsViewModel.getDetails());
            mRecyclerView.setAdapter(adapter);

            mEmptyTv.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);

        }else {


            mProgressBar.setVisibility(View.GONE);
            mEmptyTv.setVisibility(View.VISIBLE);
        }

    }


}
