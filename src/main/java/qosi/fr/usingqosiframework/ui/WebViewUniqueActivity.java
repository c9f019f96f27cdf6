/*
 * Activity that shows one URL in a WebView with a progress bar. The URL comes from saved state,
 * then the intent extra, then a fixed portal address, and a URL containing ".pdf" is wrapped once
 * in an embedded document viewer address. Every link the page tries to open is handed to
 * IntentUtil.shouldOverrideUrlFun instead of being loaded by the WebView. The back key walks the
 * WebView history before leaving, and the home action finishes the activity.
 */
package qosi.fr.usingqosiframework.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.util.IntentUtil;

public class WebViewUniqueActivity extends AppCompatActivity implements View.OnKeyListener{

    public static final String EXTRA_WEB_URL = "extra_web_url";

    @BindView(R.id.id_webview) WebView mWebView;
    @BindView(R.id.id_progressbar) ProgressBar mProgressBar;

    protected String mUrl;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keeps the possibly rewritten URL, so after a restore a PDF URL is already wrapped and
        // is not wrapped again.
        outState.putString(EXTRA_WEB_URL, mUrl);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // Binding must follow setContentView because ButterKnife looks the views up in the content
        // view just set.
        ButterKnife.bind(this);
        //Data
        if (savedInstanceState != null)
            mUrl = savedInstanceState.getString(EXTRA_WEB_URL);
        else if (getIntent() != null)
            mUrl = getIntent().getStringExtra(EXTRA_WEB_URL);
        else
            mUrl = "http://portal.example/overview/";

        // PDFs are shown through the embedded document viewer
        if (mUrl.contains(".pdf") && savedInstanceState == null)
            mUrl = "http://docs.google.com/gview?embedded=true&url=" + mUrl;

        initWebview();
    }

    protected void initWebview() {
        // The bar stays visible until onPageFinished hides it.
        mProgressBar.setVisibility(View.VISIBLE);
        mWebView.loadUrl(mUrl);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setOnKeyListener(this);
        // Both overloads return true, so the WebView never navigates by itself; the older one
        // covers platforms that only call the String signature.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                IntentUtil.shouldOverrideUrlFun(WebViewUniqueActivity.this, view, url);
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                IntentUtil.shouldOverrideUrlFun(WebViewUniqueActivity.this, view, url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Forwards to the older callback, whose body is empty, so load errors change
                // nothing on screen.
                onReceivedError(view, error.getErrorCode(), error.getDescription().toString(),
                        request.getUrl().toString());
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs for every finished page, including the first, and is the only place that
                // hides the progress bar.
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
        // Only a back key press is handled. For example, with two pages in history, goBack is
        // called and true consumes the key. With no history it returns false, so the activity's
        // normal back handling closes it.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                        return true;
                    }
                    break;
            }
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // After finishing, the item is still passed to the superclass, and its result is returned.
        if(item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }
}
