/*
 * Shows the outcome of one test cycle, in one of two layouts: a full test gets a score gauge plus
 * download, upload, video and web rows, and any other test gets separate download and upload
 * gauges. The cycle arrives through the arguments bundle and is handed to a fragment-scoped
 * QSResultsViewModel. Each emission of its results LiveData runs four steps in order: set the
 * bitrate unit, fill the views, attach a map, then log if logging is on. onMapReady keeps the map,
 * so the share button can request a snapshot of it. onSnapshotReady then passes that bitmap, with
 * a formatted message, to IntentUtil.
 */
package qosi.fr.usingqosiframework.test.result.result;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.UiThread;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.jackandphantom.circularprogressbar.CircleProgressbar;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Pair;

import qosi.fr.qosiui.Common.QSResourcesHelper;
import qosi.fr.qosiui.Results.QSResultsViewModel;
import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.base.QosiApp;
import qosi.fr.usingqosiframework.usage.UsageUtil;
import qosi.fr.usingqosiframework.util.GMapUtil;
import qosi.fr.usingqosiframework.util.IntentUtil;
import qosi.fr.usingqosiframework.util.StringUtil;
import qosi.fr.usingqosiframework.util.UiUtil;

import melnenix.Database.room.Entities.QSCycle;
import melnenix.TestModule.Model.QSActionType;
import melnenix.Utils.MyUtils;

import timber.log.Timber;

public class TestTabResultFragment extends Fragment implements OnMapReadyCallback, GoogleMap.SnapshotReadyCallback {

    /**
     * In a full test this shows the score above an upper-cased points label. Otherwise it shows
     * the download bitrate above its unit.
     */
    @BindView(R.id.id_test_result_value_1)
    TextView mScoreOrDownloadTv;

    /**
     * Upload text beside the second gauge; visible only when the test is not a full test.
     */
    @BindView(R.id.id_test_result_value_2)
    TextView mUploadTv;

    /**
     * Gauge around the score or download value; initDatas gives it a maximum of 360 and a rotation
     * of -180.
     */
    @BindView(R.id.id_value_1_progress_bar)
    CircleProgressbar mValue1Pb;

    /**
     * Upload gauge, hidden for full tests.
     */
    @BindView(R.id.id_value_2_progress_bar)
    CircleProgressbar mValue2Pb;

    /**
     * These four views are also bound one by one below, so each row can be reached either way. The
     * latency view (icon_tv_1) is not in this list, so it stays visible in both layouts.
     */
    @BindViews({R.id.id_test_result_icon_tv_2, R.id.id_test_result_icon_tv_3, R.id.id_test_result_icon_tv_4, R.id.id_test_result_icon_tv_5})
    List<TextView> mOptionalIconViews;
    /**
     * Label placed under the score in the gauge and after it in the shared message, upper-cased at
     * both places.
     */
    @BindString(R.string.test_result_points)
    String mPoints;

    @BindView(R.id.id_test_result_icon_tv_2)
    TextView mDlBitrateTv;

    @BindView(R.id.id_test_result_icon_tv_1)
    TextView mLatencyDelayTv;

    @BindView(R.id.id_test_result_icon_tv_3)
    TextView mUlBitrateTv;

    @BindView(R.id.id_test_result_icon_tv_5)
    TextView mWebDelayTv;

    @BindView(R.id.id_test_result_icon_tv_4)
    TextView mYoutubeDelayTv;

    @BindView(R.id.id_test_result_mini_techno)
    ImageView mDetailTechno;

    @BindView(R.id.id_test_result_mini_usage)
    ImageView mDetailUsage;

    @BindView(R.id.id_test_result_mini_techno_tv)
    TextView mDetailTechnoTv;

    @BindView(R.id.id_test_result_mini_location)
    TextView mDetailLocation;

    @BindView(R.id.id_test_result_mini_date)
    TextView mDetailDate;

    @BindView(R.id.id_test_result_mini_time)
    TextView mDetailHour;

    /**
     * Passed to IntentUtil together with the root view when a snapshot is shared.
     */
    @BindView(R.id.id_share_test_result)
    ImageView mShareBtn;

    @BindView(R.id.constraintLayout_test_result)
    View mRootView;

    @BindView(R.id.id_google_map_result_container)
    FrameLayout googleMapResultFrameLayout;

    /**
     * The full-test format receives the app name, the score text and the download text; the speed
     * format receives the app name and the download text.
     */
    @BindString(R.string.test_result_share_msg_full)
    String mShareFullStr;
    @BindString(R.string.test_result_share_msg_speed)
    String mShareSpeedStr;
    @BindString(R.string.share_app_text)
    String mAppName;
    @BindString(R.string.restart_testmsg)
    String restartTestMsg;

    /**
     * Null until onMapReady runs; shareTestResult shows a toast instead of sharing while it is
     * null.
     */
    protected GoogleMap mGoogleMap;

    /**
     * Inflated once and reused, so the ButterKnife bindings made on first creation stay attached
     * to the returned view.
     */
    protected View mView;

    /**
     * Stays null when the arguments carry no cycle; it is still passed to getResults.
     */
    protected QSCycle mQsCycle;

    protected QSResultsViewModel qsResultsViewModel;

    /**
     * Set only on the full-test branch, so displayLogs may log null or a previous score for other
     * tests.
     */
    SpannableString scorePoints;

    public TestTabResultFragment() {
        // Required empty public constructor
    }

    /**
     * A null cycle leaves the bundle empty, which onCreate treats as "no cycle".
     */
    public static TestTabResultFragment newInstance(QSCycle qsCycle) {
        TestTabResultFragment fragment = new TestTabResultFragment();
        Bundle args = new Bundle();
        if (qsCycle != null) {
            args.putSerializable("extra_qscycle_bundle", qsCycle);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Timber's tag applies only to the next log call, here the one that follows.
        Timber.tag("TestTabResultFragment");
        Timber.d("TestTabResultFragment fragment section 0");
        // The isEmpty check skips lookup when newInstance was given a null cycle.
        if (getArguments() != null && !getArguments().isEmpty()) {
            mQsCycle = (QSCycle) getArguments().get("extra_qscycle_bundle");
        }

        // ViewModelProviders.of(this) scopes the view model to this fragment, so the same instance
        // is returned for this fragment's scope.
        if (qsResultsViewModel == null) {
            qsResultsViewModel = ViewModelProviders.of(this).get(QSResultsViewModel.class);
        }

        // The emitted value is not read; every view reads the view model's getters instead. A
        // LiveData observer bound to the fragment only receives values once the fragment is
        // started, which is after onCreateView has bound the views.
        qsResultsViewModel.getResults(mQsCycle).observe(this, qsTest -> {

            // The session unit is set before any bitrate string is read in initDatas or
            // displayLogs.
            qsResultsViewModel.setBitrateUnit(QosiApp.sessionManager.getUnit());

            initDatas();


            initMap();

            // Runs after initDatas so that, for a full test, scorePoints holds the score of this
            // emission.
            displayLogs();
        });
    }


    /* *
     * Request the READ_PHONE_STATE permission if it is not granted yet
     */
    @SuppressLint("InlinedApi")
    private void requestReadPhoneStatePermissionIfNeeded() {
        int permissionCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_PHONE_STATE)) {
                showReadPhoneStatePermissionExplanation();
            } else {
                requestReadPhoneStatePermission();
            }
        }
    }

    @SuppressLint("InlinedApi")
    private void requestReadPhoneStatePermission() {
        requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 3);
    }

    private void showReadPhoneStatePermissionExplanation() {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.permission_read_phone_state_explanation_title)
                .setMessage(R.string.permission_read_phone_state_explanation_message)
                .setPositiveButton(R.string.general_ok, (dialog, which) -> requestReadPhoneStatePermission())
                .setCancelable(false)
                .create().show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Later calls return the cached view instead of inflating a new one.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_test_result_viewpager_result, container, false);
            ButterKnife.bind(this, mView);
        }
        return mView;
    }

    /* *
     * Specific method for the result display
     */
    @UiThread
    protected void initMap() {
        // The container is made visible before the map fragment is added; getMapAsync later calls
        // onMapReady on this fragment.
        googleMapResultFrameLayout.setVisibility(View.VISIBLE);
        GMapUtil.addSupportMapFragment(this, R.id.id_google_map_result_container)
                .getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Both coordinates must be non-null to place one marker at zoom 16; otherwise the map
        // falls back to the device's last known location at the same zoom.
        if (qsResultsViewModel != null && qsResultsViewModel.getLatitude() != null && qsResultsViewModel.getLongitude() != null) {
            LatLng latLng = new LatLng(qsResultsViewModel.getLatitude(), qsResultsViewModel.getLongitude());
            GMapUtil.setOneMarkerOnMapAndZoom(googleMap, latLng, 16, true);
        } else {
            GMapUtil.setMyLastKnownLocationOnMap(getActivity(), googleMap, true, 16, true);
        }
        // Stored after the camera is placed, and read by shareTestResult.
        mGoogleMap = googleMap;
    }

    @OnClick(R.id.id_share_test_result)
    public void shareTestResult() {
        // snapshot calls back onSnapshotReady with the map bitmap; without a map, a toast about
        // Google Play services is shown.
        if (mGoogleMap != null) {
            mGoogleMap.snapshot(this);
        } else {
            Toast.makeText(getContext(), R.string.google_play_services_not_installed, Toast.LENGTH_LONG).show();
        }
    }

    protected void initDatas() {
        // Latency appears in both layouts. Value and unit are joined with no space, so "25" and
        // "ms" give "25ms".
        mLatencyDelayTv.setCompoundDrawablesWithIntrinsicBounds(null, QSResourcesHelper.INSTANCE.getTestIcon(getActivity(), QSActionType.latency), null, null);
        UiUtil.setTextViewDrawableTint(mLatencyDelayTv, R.color.main_color);
        mLatencyDelayTv.setText(String.format("%s%s", qsResultsViewModel.getLatencyDelayString(), qsResultsViewModel.getLatencyUnitString()));

        // techno
        mDetailTechno.setImageDrawable(UiUtil.getDrawable(getContext(), qsResultsViewModel.getTechnoImage()));

        // operator name
        mDetailTechnoTv.setText(qsResultsViewModel.getOperatorName());

        // usage icon
        if (UsageUtil.getUsageDrawable(qsResultsViewModel.getLocationType()) != -1) {
            mDetailUsage.setVisibility(View.VISIBLE);
            mDetailUsage.setImageDrawable(UiUtil.getDrawable(getContext(), qsResultsViewModel.getLocationTypeImage()));
        } else {
            mDetailUsage.setVisibility(View.GONE);
        }

        // city
        mDetailLocation.setText(qsResultsViewModel.getCity());

        // date
        mDetailDate.setText(qsResultsViewModel.getCycleDate());

        // time
        mDetailHour.setText(qsResultsViewModel.getCycleTime());


        boolean isFullTest = qsResultsViewModel.isFullTest();

        // The padding depends on the layout: result_gauge_padding_one when one gauge is shown,
        // result_gauge_padding_two when two are.
        int subLayoutPaddingInPx;
        if (isFullTest) {
            for (TextView textView : mOptionalIconViews) {
                textView.setVisibility(View.VISIBLE);
            }
            subLayoutPaddingInPx = getResources().getDimensionPixelSize(R.dimen.result_gauge_padding_one);
            // In a full test the upload value moves to the mUlBitrateTv row, so the second gauge
            // and its text are hidden.
            mUploadTv.setVisibility(View.GONE);
            mValue2Pb.setVisibility(View.GONE);

            mDlBitrateTv.setCompoundDrawablesWithIntrinsicBounds(null, QSResourcesHelper.INSTANCE.getTestIcon(getActivity(), QSActionType.download), null, null);
            mDlBitrateTv.setText(String.format("%s%s", qsResultsViewModel.getDlBitrateString(), qsResultsViewModel.getDlUnitString()));

            mUlBitrateTv.setCompoundDrawablesWithIntrinsicBounds(null, QSResourcesHelper.INSTANCE.getTestIcon(getActivity(), QSActionType.uploadEmbedded), null, null);
            mUlBitrateTv.setText(String.format("%s%s", qsResultsViewModel.getUlBitrateString(), qsResultsViewModel.getUlUnitString()));

            // Only the icon differs between HLS streaming and YouTube; the text uses the same
            // getters in both cases.
            if (qsResultsViewModel.isStreamingHLS()) {
                mYoutubeDelayTv.setCompoundDrawablesWithIntrinsicBounds(null, QSResourcesHelper.INSTANCE.getTestIcon(getActivity(), QSActionType.streaming), null, null);
            } else {
                mYoutubeDelayTv.setCompoundDrawablesWithIntrinsicBounds(null, QSResourcesHelper.INSTANCE.getTestIcon(getActivity(), QSActionType.youtube), null, null);
            }
            mYoutubeDelayTv.setText(String.format("%s%s", qsResultsViewModel.getYoutubeDelayString(), qsResultsViewModel.getYoutubeUnitString()));

            mWebDelayTv.setCompoundDrawablesWithIntrinsicBounds(null, QSResourcesHelper.INSTANCE.getTestIcon(getActivity(), QSActionType.web), null, null);
            mWebDelayTv.setText(String.format("%s%s", qsResultsViewModel.getWebDelayString(), qsResultsViewModel.getWebUnitString()));

            // set score
            scorePoints = StringUtil.setSizeStartToX(String.format("%s\n%s", qsResultsViewModel.getScore().getValue(), mPoints.toUpperCase()), String.valueOf(qsResultsViewModel.getScore().getValue()).length(), 1.5f);

            mScoreOrDownloadTv.setPadding(subLayoutPaddingInPx, subLayoutPaddingInPx, subLayoutPaddingInPx, subLayoutPaddingInPx);
            mScoreOrDownloadTv.setText(scorePoints);

            // The cast requires this TextView's parent to be a ConstraintLayout, or a
            // ClassCastException is thrown.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mScoreOrDownloadTv.getLayoutParams();
            layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.result_gauge_top_margin);
            mScoreOrDownloadTv.setLayoutParams(layoutParams);
            mValue1Pb.setVisibility(View.VISIBLE);
            mValue1Pb.setMaxProgress(360);
            mValue1Pb.setRotation(-180);
            if (qsResultsViewModel.getScore().getValue() != null) {
                // The float cast keeps the division from truncating: a score of 500 against an
                // estimated maximum of 1000 gives 0.5, where integer division would give 0. That
                // ratio goes through UiUtil.nonLinearProgress and is then scaled by the 360
                // maximum.
                mValue1Pb.setProgress(mValue1Pb.getMaxProgress() * UiUtil.nonLinearProgress((float) qsResultsViewModel.getScore().getValue() / qsResultsViewModel.getEstimatedMaxScoreValue()));
            } else {
                mValue1Pb.setProgress(0f);
            }
            mValue1Pb.setRotation(-180);
        } else {
            // For a test that is not a full test, the four icon rows are hidden and two gauges
            // show download and upload.
            for (TextView textView : mOptionalIconViews) {
                textView.setVisibility(View.GONE);
            }

            subLayoutPaddingInPx = getResources().getDimensionPixelSize(R.dimen.result_gauge_padding_two);
            mScoreOrDownloadTv.setCompoundDrawablesWithIntrinsicBounds(null, QSResourcesHelper.INSTANCE.getTestIcon(getActivity(), QSActionType.download), null, null);
            UiUtil.setTextViewDrawableTint(mScoreOrDownloadTv, R.color.main_color);
            String dlBitrate = qsResultsViewModel.getDlBitrateString();
            // A null download string formats as "null" in the text but passes 0 as the prefix
            // length.
            SpannableString downloadSpan = StringUtil.setSizeStartToX(String.format("%s\n%s", dlBitrate, qsResultsViewModel.getDlUnitString()), dlBitrate != null ? dlBitrate.length() : 0, 1.5f);
            mScoreOrDownloadTv.setPadding(subLayoutPaddingInPx, subLayoutPaddingInPx, subLayoutPaddingInPx, subLayoutPaddingInPx);
            mScoreOrDownloadTv.setText(downloadSpan);
            mValue1Pb.setVisibility(View.VISIBLE);
            mValue1Pb.setMaxProgress(360);
            if (qsResultsViewModel.getDlBitrate() != null) {
                // Progress is 360 times nonLinearProgress of download over estimated maximum
                // download, both as floats. A null LiveData leaves the gauge empty.
                mValue1Pb.setProgress(mValue1Pb.getMaxProgress() * UiUtil.nonLinearProgress((float) qsResultsViewModel.getDlBitrate().getValue() / (float) qsResultsViewModel.getEstimatedMaxDlBitrate().getValue()));
            } else {
                mValue1Pb.setProgress(0f);
            }
            mValue1Pb.setRotation(-180);

            mUploadTv.setVisibility(View.VISIBLE);
            mUploadTv.setCompoundDrawablesWithIntrinsicBounds(null, QSResourcesHelper.INSTANCE.getTestIcon(getActivity(), QSActionType.uploadGenerated), null, null);
            UiUtil.setTextViewDrawableTint(mUploadTv, R.color.main_color);
            String ulBitrate = qsResultsViewModel.getUlBitrateString();
            SpannableString uploadSpan = StringUtil.setSizeStartToX(String.format("%s\n%s", ulBitrate, qsResultsViewModel.getUlUnitString()), ulBitrate != null ? ulBitrate.length() : 0, 1.5f);
            mUploadTv.setPadding(subLayoutPaddingInPx, subLayoutPaddingInPx, subLayoutPaddingInPx, subLayoutPaddingInPx);
            mUploadTv.setText(uploadSpan);
            mValue2Pb.setVisibility(View.VISIBLE);
            // Unlike mValue1Pb, this gauge itself also gets the padding.
            mValue2Pb.setPadding(subLayoutPaddingInPx, subLayoutPaddingInPx, subLayoutPaddingInPx, subLayoutPaddingInPx);
            mValue2Pb.setMaxProgress(360);

            if (qsResultsViewModel.getUlBitrate() != null) {
                // Same formula as the download gauge, using the upload value and the estimated
                // maximum upload.
                mValue2Pb.setProgress(mValue2Pb.getMaxProgress() * UiUtil.nonLinearProgress((float) qsResultsViewModel.getUlBitrate().getValue() / (float) qsResultsViewModel.getEstimatedMaxUlBitrate().getValue()));
            } else {
                mValue2Pb.setProgress(0f);
            }
            mValue2Pb.setRotation(-180);
        }
        // Runs after either branch, so the tint covers the drawables just set on these rows,
        // visible or not.
        for (TextView textView : mOptionalIconViews) {
            UiUtil.setTextViewDrawableTint(textView, R.color.main_color);
        }
    }

    private void displayLogs() {
        // Logs only when the "log_mode" preference is true, with false as the default; the cast
        // unboxes the returned Object.
        if ((boolean) MyUtils.getPreference(getActivity(), "log_mode", false)) {
            Timber.d("Test Latitude :%s", qsResultsViewModel.getLatitude());
            Timber.d("Test Longitude :%s", qsResultsViewModel.getLongitude());
            Timber.d("Test Operator Name :%s", qsResultsViewModel.getOperatorName());
            Timber.d("Test City :%s", qsResultsViewModel.getCity());
            Timber.d("Test Cycle Date :%s", qsResultsViewModel.getCycleDate());
            Timber.d("Test Cycle Time :%s", qsResultsViewModel.getCycleTime());
            Timber.d("Test Latency delay " + qsResultsViewModel.getLatencyDelayString() + qsResultsViewModel.getLatencyUnitString());
            Timber.d("Test Dlbitrate " + qsResultsViewModel.getDlBitrateString() + qsResultsViewModel.getDlUnitString());
            Timber.d("Test Ulbitrate " + qsResultsViewModel.getUlBitrateString() + qsResultsViewModel.getUlUnitString());
            Timber.d("Test YoutubeDelay " + qsResultsViewModel.getYoutubeDelayString() + qsResultsViewModel.getYoutubeUnitString());
            Timber.d("Test WebDelay " + qsResultsViewModel.getWebDelayString() + qsResultsViewModel.getWebUnitString());
            Timber.d("Test ScoreOrDownload %s", scorePoints);
            Timber.d("Test Score " + qsResultsViewModel.getScore().getValue());
            Timber.d("Test Results details : \n");
            // The array is sized to the map so that each key can be stored as it is logged. Each
            // key is followed by every Pair in its array. Values must be Pair arrays, or the cast
            // throws.
            Object keyVal[] = new Object[qsResultsViewModel.getDetailWithStringIdentifier().size()];
            HashMap parsedMap = qsResultsViewModel.getDetailWithStringIdentifier();
            int i = 0;
            for (Object entry : qsResultsViewModel.getDetailWithStringIdentifier().entrySet()) {
                keyVal[i] = ((Map.Entry) entry).getKey();
                Timber.d("Key: " + keyVal[i]);
                for (int j = 0; j < ((Pair[]) parsedMap.get(keyVal[i])).length; j++) {
                    Timber.d(((Pair[]) parsedMap.get(keyVal[i]))[j].toString());
                }
                i++;
            }

        }
    }

    /**
     * Reads the static int field named resName from class c by reflection. Any failure, such as a
     * missing or non-int field, prints the stack trace and returns -1. For a static field, the
     * object passed to getInt is ignored.
     */
    public static int getResId(String resName, Class<?> c) {
        try {
            Field idField = c.getDeclaredField(resName);
            return idField.getInt(idField);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public void onSnapshotReady(Bitmap snapshot) {
        String messageToShare;
        // The layout is checked again here because the message format depends on it. The score is
        // joined to its label with a space here, for example "742 POINTS", not with the newline
        // used in the gauge.
        boolean isFullTest = qsResultsViewModel.isFullTest();
        if (isFullTest) {
            messageToShare = String.format(Locale.getDefault(), mShareFullStr, mAppName, String.format("%s %s", qsResultsViewModel.getScore().getValue(), mPoints.toUpperCase()), String.format("%s%s", qsResultsViewModel.getDlBitrateString(), qsResultsViewModel.getDlUnitString()));
        } else {
            messageToShare = String.format(Locale.getDefault(), mShareSpeedStr, mAppName, String.format("%s%s", qsResultsViewModel.getDlBitrateString(), qsResultsViewModel.getDlUnitString()));
        }
        // The activity, root view, map bitmap, share button and message all go to IntentUtil,
        // which handles turning the map into a bitmap and sending it.
        IntentUtil.convertMapIntoBitmapAndSendIt(getActivity(), mRootView, snapshot, mShareBtn, messageToShare);
    }

    private float identity(float x) {
        return x;
    }
}
