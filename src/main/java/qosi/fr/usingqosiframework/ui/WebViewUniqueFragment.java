/*
 * Fragment that shows one URL in a WebView with a progress bar. newInstance puts the URL in the
 * arguments, and onCreate resolves it from saved state first, then the arguments, then a fixed
 * portal address. Each onCreateView inflates a fresh layout and loads that URL, and every link the
 * page tries to open is handed to IntentUtil.shouldOverrideUrlFun with the hosting activity.
 * Unlike the activity version, the URL is never rewritten for PDFs.
 */
package qosi.fr.usingqosiframework.ui;

import android.os.Bundle;
import android.view.KeyEvent;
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

import butterknife.BindView;
import butterknife.ButterKnife;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.util.IntentUtil;

public class WebViewUniqueFragment extends Fragment implements View.OnKeyListener {
    public static final String EXTRA_WEB_URL = "extra_web_url";

    @BindView(R.id.id_webview) WebView mWebView;
    @BindView(R.id.id_progressbar) ProgressBar mProgressBar;

    private String mUrl;

    /**
     * The URL is stored in the arguments so that onCreate can read it back under EXTRA_WEB_URL.
     */
    public static WebViewUniqueFragment newInstance(String url) {
        WebViewUniqueFragment frg = new WebViewUniqueFragment();
        Bundle b = new Bundle();
        b.putString(EXTRA_WEB_URL, url);
        frg.setArguments(b);
        return frg;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // mUrl is saved as resolved, so a restored fragment loads the same address.
        outState.putString(EXTRA_WEB_URL, mUrl);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The URL is resolved in onCreate rather than in onCreateView, so it is fixed once per
        // instance even when the view is recreated.
        super.onCreate(savedInstanceState);
        //Data
        if (savedInstanceState != null)
            mUrl = savedInstanceState.getString(EXTRA_WEB_URL);
        else if (getArguments() != null)
            mUrl = getArguments().getString(EXTRA_WEB_URL);
        else
            mUrl = "http://portal.example/overview/";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not cached, so each new view reloads the page from mUrl.
        View mView = inflater.inflate(R.layout.fragment_webview, container, false);
        ButterKnife.bind(this, mView);
        initWebview();
        return mView;
    }

    protected void initWebview() {
        // The bar stays visible until onPageFinished hides it.
        mProgressBar.setVisibility(View.VISIBLE);
        mWebView.loadUrl(mUrl);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setOnKeyListener(this);
        // Both shouldOverrideUrlLoading overloads return true, so the WebView never navigates by
        // itself; the String overload serves platforms that do not call the request overload.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                IntentUtil.shouldOverrideUrlFun(getActivity(), view, url);
                return true;
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                IntentUtil.shouldOverrideUrlFun(getActivity(), view, url);
                return true;
            }
            @Override  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Forwards to the older callback, whose body is empty, so load errors leave the
                // view unchanged.
                onReceivedError(view, error.getErrorCode(), error.getDescription().toString(),
                        request.getUrl().toString());
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                // This is the only place that hides the progress bar and sets the WebView visible.
                mWebView.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
            }
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {

            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // The progress value reported here runs from 0 to 100.
                mProgressBar.setProgress(progress);
            }
        });
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only a back key press is handled. If the WebView has history, it goes back one page and
        // consumes the key. Otherwise it returns false, so the host's normal back handling runs.
        if(event.getAction() == KeyEvent.ACTION_DOWN){
            switch(event.getKeyCode()){
                case KeyEvent.KEYCODE_BACK:
                    if(mWebView.canGoBack()){
                        mWebView.goBack();
                        return true;
                    }
                    break;
            }
        }
        return false;
    }
}
