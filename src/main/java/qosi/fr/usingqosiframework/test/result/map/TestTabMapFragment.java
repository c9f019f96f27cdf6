/*
 * Shows one map of result markers around a QSCycle's location in a WebView, with a progress bar.
 * onCreate reads the cycle from the arguments and observes its results through a fragment-scoped
 * QSResultsViewModel. Each emission calls initDatas, which builds the markers URL from the view
 * model's coordinates and loads it. The views are bound in onCreateView, and the LiveData observer
 * delivers only once the fragment is started, after that binding. Links followed inside the page
 * are passed to IntentUtil instead of loading in the WebView.
 */
package qosi.fr.usingqosiframework.test.result.map;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import qosi.fr.qosiui.Results.QSResultsViewModel;
import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.util.IntentUtil;

import melnenix.Database.room.Entities.QSCycle;
import melnenix.QOSI;

import timber.log.Timber;

public class TestTabMapFragment extends Fragment {

    @BindView(R.id.id_webview)
    WebView mWebView;

    @BindView(R.id.id_progressbar)
    ProgressBar mProgressBar;


    /**
     * Kept across view recreations, so the layout is inflated once and later calls of onCreateView
     * rebind ButterKnife to the same root.
     */
    private View mRootView;
    private QSCycle mQsCycle;
    private QSResultsViewModel qsResultsViewModel;

    public TestTabMapFragment() {
        // Required empty public constructor
    }

    public static TestTabMapFragment newInstance(QSCycle qsCycle) {
        TestTabMapFragment fragment = new TestTabMapFragment();
        Bundle bundle = new Bundle();
        if (qsCycle != null)
            bundle.putSerializable("extra_qscycle_bundle", qsCycle);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.tag("TestTabDetailFragment");

        // A null or empty bundle leaves mQsCycle null, and that null is still passed to getResults
        // below.
        if (getArguments() != null && !getArguments().isEmpty())
            mQsCycle = (QSCycle) getArguments().get("extra_qscycle_bundle");
        if (qsResultsViewModel == null) {
            qsResultsViewModel = ViewModelProviders.of(this).get(QSResultsViewModel.class);
        }
        qsResultsViewModel.getResults(mQsCycle).observe(this, list -> {
            initDatas();
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null)
            mRootView =
                    inflater.inflate(R.layout.fragment_test_result_viewpager_map, container, false);

        ButterKnife.bind(this, mRootView);

        return mRootView;
    }

    private void initDatas() {
        mProgressBar.setVisibility(View.VISIBLE);
        // The token is appended here without the connection check that the tab fragment makes. The
        // doubles are concatenated directly, giving for example latitude=48.8566&longitude=2.3522.
        String url = "https://maps.example/" + "markers?latitude=" + qsResultsViewModel.getLatitude() + "&longitude=" + qsResultsViewModel.getLongitude() + "&apps=1&token="+QOSI.getAuthToken();
        mWebView.loadUrl(url);

        mWebView.getSettings().setJavaScriptEnabled(true);

        mWebView.setWebViewClient(new WebViewClient() {
            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                IntentUtil.shouldOverrideUrlFun(getActivity(), view, url);

                // Returning true tells the WebView not to load the link itself, so the followed
                // URL is handled only through IntentUtil.shouldOverrideUrlFun.
                return true;
            }

            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Overload that takes the request: it takes the URL string from the request and
                // handles it the same way as the String overload.
                String url = request.getUrl().toString();
                IntentUtil.shouldOverrideUrlFun(getActivity(), view, url);
                return true;
            }

            @SuppressWarnings("deprecation")
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Timber.e(description + " - " + failingUrl);
            }

            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Forwards to the String overload, so both error callbacks log the description and
                // failing URL in the same form through Timber.
                onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
            }

            // HTTP error statuses are ignored here and nothing is logged for them.
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Swaps the progress bar for the WebView once the page reports it has finished.
                mWebView.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // The WebChromeClient reports progress from 0 to 100, which matches the
                // ProgressBar's default maximum of 100.
                mProgressBar.setProgress(progress);
            }
        });
    }

}
