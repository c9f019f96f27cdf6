/*
 * Runs one measurement scenario on screen and shows its live results. onCreate reads the scenario
 * type and drive-test options from the intent or from saved state, then gets a usage either from
 * preferences or from a bottom sheet. chosenUsage builds the user observations, loads the scenario
 * through the activity-scoped ScenarioViewModel, and starts a QSScenarioRunner with this activity
 * as its delegate. The runner's callbacks post updates to the gauge, timeline, chart and text
 * views, and the view model tracks which action is current. Each cycle locks the orientation and
 * holds a wake lock. scriptDidFinish unlocks the orientation, releases the lock and opens the
 * results unless the run was stopped.
 */
package qosi.fr.usingqosiframework.test.running;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import qosi.fr.qosiui.Common.QSResourcesHelper;
import qosi.fr.qosiui.Test.ScenarioViewModel;
import qosi.fr.qosiui.Test.View.QSBitrateView;
import qosi.fr.qosiui.Test.View.QSRadialBitrateView;
import qosi.fr.qosiui.Test.View.QSScenarioTimelineView;
import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.base.QosiApp;
import qosi.fr.usingqosiframework.data.manager.ScenarioManager;
import qosi.fr.usingqosiframework.data.model.test.DriveTestOptions;
import qosi.fr.usingqosiframework.data.model.test.UserObservationsOptions;
import qosi.fr.usingqosiframework.dialog.TitleMessageTwoBtnDialog;
import qosi.fr.usingqosiframework.dialog.iinterface.TwoButtonDialogListener;
import qosi.fr.usingqosiframework.home.Navigator;
import qosi.fr.usingqosiframework.usage.UsageListener;
import qosi.fr.usingqosiframework.usage.UsageUtil;
import qosi.fr.usingqosiframework.util.UiUtil;

import melnenix.Database.room.Entities.QSScenario;
import melnenix.TestModule.Engine.QSScenarioRunner;
import melnenix.TestModule.Interfaces.ICompletionHandler;
import melnenix.TestModule.Interfaces.QSScenarioRunnerDelegate;
import melnenix.TestModule.Model.LocationType;
import melnenix.TestModule.Model.QSAction;
import melnenix.TestModule.Model.QSBitrateUnit;
import melnenix.TestModule.Model.QSTestInstantMetrics;
import melnenix.TestModule.Model.QSTestMetrics;
import melnenix.TestModule.Model.QSTestStatus;
import melnenix.TestModule.Model.QSUserObservations;
import melnenix.Utils.MyUtils;

import timber.log.Timber;

/**
 * Takes on three callback roles: it receives the picked usage through chosenUsage, acts as the
 * scenario runner's delegate, and handles the two-button stop dialog's clicks.
 */
public class TestScenarioActivity extends AppCompatActivity implements UsageListener, QSScenarioRunnerDelegate,
        TwoButtonDialogListener {

    /**
     * Every BindView field is filled by ButterKnife.bind in onCreate; most callbacks still
     * null-check a view before posting work to it.
     */
    @BindView(R.id.id_bitrate_gauge_view)
    QSRadialBitrateView mGaugeView;
    @BindView(R.id.id_timelineview)
    QSScenarioTimelineView mTimelineView;
    @BindView(R.id.id_current_mbps)
    TextView mCurrentMbps;
    @BindView(R.id.id_average_mbps)
    TextView mAverageMbps;
    @BindView(R.id.id_average_bitrate_unit)
    TextView mAverageBitrateUnit;
    @BindView(R.id.id_elapsed_time)
    TextView mElapsedTime;
    @BindView(R.id.id_wait_between_test_tv)
    TextView mPleaseWait;
    @BindView(R.id.id_video_progressbar)
    ProgressBar mProgressBar;
    @BindView(R.id.id_current_icon)
    ImageView mCurrentActionIcon;
    @BindView(R.id.embedded_layout_for_test)
    RelativeLayout mEmbeddedLayout;
    @BindView(R.id.instant_bitrate)
    protected QSBitrateView mInstantBitrateView;
    @BindView(R.id.id_testname_optional)
    TextView testNameOptional;

    /**
     * Created only in chosenUsage, before any runner exists, because the runner is built inside
     * that method's LiveData observer; the delegate callbacks use it without a null check.
     */
    protected ScenarioViewModel scenarioViewModel;
    /**
     * Set true once a scenario emission arrives and false in scriptDidFinish; onBackPressed uses
     * it to choose between the stop dialog and an immediate exit.
     */
    private boolean mTestIsRunning = false;

    /**
     * The value "extra_drive_test" selects the drive-test path, where mDriveScenarioType then
     * names the scenario to load; on other values mScenarioType itself names it.
     */
    String mScenarioType;
    String mDriveScenarioType;
    DriveTestOptions mDRiveTestParams;
    UserObservationsOptions mUserObservationParams;

    /**
     * Null until a scenario has loaded, which is why the back and cancel paths check it before
     * calling stop.
     */
    protected QSScenarioRunner mQsScenarioRunner;
    /**
     * Built in chosenUsage, then given both to the runner's constructor and to the handler in
     * beforeTest.
     */
    protected QSUserObservations userObservations = null;
    /**
     * Holds the latest instant bitrate in the view model's unit, and goes back to 0 when a test
     * finishes measuring.
     */
    double currentBitrate = 0;
    private boolean shouldHideJauge = false;
    private LocationType mLocationType;


    /**
     * The lock is created lazily in acquireWakeLock and set back to null on release, so each cycle
     * after a release gets a fresh lock.
     */
    PowerManager pm;
    PowerManager.WakeLock wakeLock = null;

    /**
     * Set by blockDeviceOrientationChanges when a cycle starts in landscape; testWillInitialize
     * reads it to put a portrait screen back into landscape for a youtube action.
     */
    private boolean youTubeLandscape = false;

    /**
     * Saves under the same keys as the intent extras, so onCreate can read either source with the
     * same key names.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

        outState.putString("param_scenario_type", mScenarioType);
        outState.putString("param_drive_scenario_type", mDriveScenarioType);
        outState.putSerializable("param_drive_test", mDRiveTestParams);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_test_scenario);

        ButterKnife.bind(this);

        // After a recreation the values come from the saved bundle, otherwise from the launching
        // intent. Either way, missing observation options become an empty reference and comment,
        // so mUserObservationParams is non-null once onCreate returns.
        if (savedInstanceState != null) {
            mScenarioType = savedInstanceState.getString("param_scenario_type");
            mDriveScenarioType = savedInstanceState.getString("param_drive_scenario_type");
            mDRiveTestParams = (DriveTestOptions) savedInstanceState.getSerializable("param_drive_test");
            mUserObservationParams = (UserObservationsOptions) savedInstanceState.getSerializable("param_user_observation_test");
            if (mUserObservationParams == null) {
                mUserObservationParams = new UserObservationsOptions("", "");
            }
        } else {
            mScenarioType = getIntent().getStringExtra("param_scenario_type");
            mDriveScenarioType = getIntent().getStringExtra("param_drive_scenario_type");
            mDRiveTestParams = (DriveTestOptions) getIntent().getSerializableExtra("param_drive_test");
            mUserObservationParams = (UserObservationsOptions) getIntent().getSerializableExtra("param_user_observation_test");
            if (mUserObservationParams == null) {
                mUserObservationParams = new UserObservationsOptions("", "");
            }

        }

        // An autolaunched test takes the location type saved by the splash screen as its usage when it names one.
        // Otherwise it starts once the user picks a usage in the bottom sheet and chosenUsage is
        // called back.
        LocationType savedUsage = LocationType.enumFromString((String) MyUtils.getPreference(this, MyUtils.LOCATION_TYPE, ""));
        if ((boolean) MyUtils.getPreference(this, "autolaunch", false) && savedUsage != null) {
            chosenUsage(savedUsage);
        } else {
            // The sheet offers the two usage choices passed here; the pick comes back through
            // chosenUsage, and nothing starts until then.
            UsageUtil.showBottomSheetUsage(TestScenarioActivity.this, UsageUtil.USAGE_G_DWBL, UsageUtil.USAGE_G_STR);
        }



    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * With the autolaunch preference on, the runner is stopped, its wake lock released and the
     * whole task finished.
     */
    @Override
    public void onBackPressed() {
        if ((boolean) MyUtils.getPreference(this, "autolaunch", false)) {
            if (mQsScenarioRunner != null) {
                mQsScenarioRunner.stop();
            }
            releaseWakeLock();
            finishAffinity();
            return;
        }
        // Tag 0 routes the user's answer to onCancelButtonClick or onValidButtonClick; of the two,
        // only onCancelButtonClick acts.
        if (mTestIsRunning) {
            TitleMessageTwoBtnDialog dialog = TitleMessageTwoBtnDialog.newInstance(getResources().
                            getString(R.string.dialog_stop_test_title),
                    getResources().getString(R.string.dialog_stop_test_message),
                    getResources().getString(R.string.general_no),
                    getResources().getString(R.string.general_yes), this, 0);

            dialog.showDialog(TestScenarioActivity.this, dialog.getTag());
        } else {
            // With no test running, any runner that exists is stopped before the default back
            // handling closes the activity.
            if (mQsScenarioRunner != null) {
                mQsScenarioRunner.stop();
            }
            super.onBackPressed();
        }
    }

    /**
     * Resets the timeline on the UI thread, builds a runner for the loaded scenario and starts it.
     * From then on the runner reports through the delegate methods below.
     */
    protected void getAndRunScenario(QSScenario currentScenario) {
        if (mTimelineView != null) {
            mTimelineView.post(() -> {
                mTimelineView.setVisibility(View.VISIBLE);
                mTimelineView.setStepCount(scenarioViewModel.getDistinctActionCount());
                mTimelineView.setStep(0);
            });
        }
        Log.d("5gmark", "currentScenario : " + currentScenario);

        // The emptiness check keeps a null mScenarioType out of contentEquals; only the drive-test
        // type can pass the test count and interval on.
        if (!TextUtils.isEmpty(mScenarioType) && mScenarioType.contentEquals("extra_drive_test")) {
            // this is a drive test -> take the params
            if (mDRiveTestParams != null) {
                // A drive test with options repeats the scenario the given number of times with
                // the given interval; without options it uses the runner's three-argument
                // constructor, as basic tests do.
                mQsScenarioRunner = new QSScenarioRunner(
                        currentScenario,
                        userObservations,
                        TestScenarioActivity.this,
                        mDRiveTestParams.getmTestCount(),
                        mDRiveTestParams.getmTestInterval()
                );

            } else {
                // default params
                mQsScenarioRunner = new QSScenarioRunner(
                        currentScenario,
                        userObservations,
                        TestScenarioActivity.this
                );
            }
        } else {
            // this is not a drive test : it's a basic test
            mQsScenarioRunner = new QSScenarioRunner(
                    currentScenario,
                    userObservations,
                    TestScenarioActivity.this
            );
        }

        mQsScenarioRunner.start();
    }


    /**
     * Called by the usage bottom sheet or directly from onCreate when autolaunch is set. It stores
     * the usage and builds observations from the reference and comment entered earlier.
     */
    @Override
    public void chosenUsage(LocationType usage) {

        mLocationType = usage;

        userObservations = new QSUserObservations(
                usage, mUserObservationParams != null ? mUserObservationParams.getmUserReference() : "",
                mUserObservationParams != null ? mUserObservationParams.getmUserComment() : "", ""
        );
        // ViewModelProviders.of with the activity scopes the view model to this activity, so the
        // same instance is returned for later calls while the activity lives.
        scenarioViewModel = ViewModelProviders.of(TestScenarioActivity.this).get(ScenarioViewModel.class);

        // Both branches observe the same way and differ only in which type string picks the
        // scenario from ScenarioManager. Each emission re-initialises the view model and timeline
        // and, for a non-null scenario, builds and starts a runner.
        if (mScenarioType.equals("extra_drive_test")) {
            scenarioViewModel.getScenarioMutableLiveData(ScenarioManager.getInstance()
                    .getScenarioType(mDriveScenarioType)).observe(TestScenarioActivity.this, scenario -> {
                // init runs before the distinct-action count and list are read for the timeline
                // just below, and before the bitrate unit from the session manager is set.
                scenarioViewModel.init();
                scenarioViewModel.setBitrateUnit(QosiApp.sessionManager.getUnit());
                if (mTimelineView != null) {
                    mTimelineView.setStepCount(scenarioViewModel.getDistinctActionCount());
                    mTimelineView.setStep(0);
                    mTimelineView.setActionTypes(scenarioViewModel.getDistinctActions());
                }


                // The flag is set before the null check, so from the first emission on, the back
                // key asks for confirmation.
                mTestIsRunning = true;
                if (scenario != null) {
                    getAndRunScenario(scenario);
                }
            });
        } else {
            //load view model
            scenarioViewModel.getScenarioMutableLiveData(ScenarioManager.getInstance()
                    .getScenarioType(mScenarioType)).observe(TestScenarioActivity.this, scenario -> {
                scenarioViewModel.init();
                scenarioViewModel.setBitrateUnit(QosiApp.sessionManager.getUnit());
                if (mTimelineView != null) {
                    mTimelineView.setStepCount(scenarioViewModel.getDistinctActionCount());
                    mTimelineView.setStep(0);
                    mTimelineView.setActionTypes(scenarioViewModel.getDistinctActions());
                }


                mTestIsRunning = true;

                if (scenario != null) {
                    getAndRunScenario(scenario);
                }
            });
        }
    }

    @Override
    public void onValidButtonClick(int dialogTag) {

    }

    /**
     * Tag 0 is the stop-test dialog opened in onBackPressed. Its cancel path stops the runner,
     * releases its wake lock and closes the activity.
     */
    @Override
    public void onCancelButtonClick(int dialogTag) {
        switch (dialogTag) {
            case 0:
                if (mQsScenarioRunner != null) {
                    mQsScenarioRunner.stop();
                }
                releaseWakeLock();
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTest(
            QSScenarioRunner sender,
            ICompletionHandler<QSUserObservations> userObservationHandler
    ) {
        // Logging in the callbacks is gated on the log_mode preference, which is read again on
        // every call.
        if ((boolean) MyUtils.getPreference(this, "log_mode", false)) {
            Timber.d("beforeTest method executed");
        }
        // the usage question was answered before the run: its observations go on
        userObservationHandler.onSuccess(userObservations);
    }

    /**
     * The icon is swapped through post, so the change runs on the UI thread whatever thread the
     * runner calls from. The waiting label shown by runner is hidden once a test actually starts.
     */
    @Override
    public void testDidStart(QSAction action, QSScenarioRunner sender) {

        if ((boolean) MyUtils.getPreference(this, "log_mode", false)) {
            Timber.d("testDidStart method executed");
        }
        if (mCurrentActionIcon != null) {
            mCurrentActionIcon.post(() -> {
                mCurrentActionIcon.setImageDrawable(QSResourcesHelper.INSTANCE.getTestIcon(TestScenarioActivity.this, action));
            });
        }
        UiUtil.tintImage(TestScenarioActivity.this, mCurrentActionIcon, R.color.main_color);
        if (mPleaseWait != null) {
            mPleaseWait.post(() -> {
                mPleaseWait.setVisibility(View.GONE);
            });
        }
    }

    @Override
    public void testDidFailToStart(QSAction action, QSScenarioRunner sender) {
        Timber.d("test failed to start");
    }

    /**
     * Progress goes to the timeline's current step and to the progress bar. The bar truncates it,
     * so 42.7 becomes 42.
     */
    @Override
    public void testDidUpdate(float progress, float total, QSScenarioRunner sender) {
        if (mTimelineView != null) {
            mTimelineView.post(() -> {
                mTimelineView.setStepProgress(progress);
            });
        }

        if (mProgressBar != null) {
            // The animated setProgress overload exists only from API 24 (N); older devices set the
            // value without animation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mProgressBar.post(() -> {
                    mProgressBar.setProgress((int) progress, true);
                });
            } else {
                mProgressBar.post(() -> {
                    mProgressBar.setProgress((int) progress);
                });
            }
        }
    }

    /**
     * Every bitrate is converted into the view model's current unit before display, so the gauge,
     * the texts and the chart share one scale.
     */
    @Override
    public void testDidUpdate(QSTestInstantMetrics currentMetrics, QSAction action, QSScenarioRunner sender) {

        // testWillInitialize and testDidUpdate both read scenarioViewModel without a null check,
        // so the runner must be started only after chosenUsage has set it, as getAndRunScenario
        // does.
        currentBitrate = currentMetrics.getCurrentBitrate().intoUnit(scenarioViewModel.getBitrateUnit());

        if (mAverageMbps != null) {
            mAverageMbps.post(() -> {
                mAverageMbps.setText(String.format(Locale.getDefault(),
                        getFormatFromUnit(scenarioViewModel.getBitrateUnit()),
                        currentMetrics.getAverageBitrate().intoUnit(scenarioViewModel.getBitrateUnit()))
                );
            });
        }
        // Elapsed milliseconds are truncated to whole seconds: 12500 ms shows as " 12 s".
        if (mElapsedTime != null) {
            mElapsedTime.post(() -> {
                mElapsedTime.setText(String.format(" %s s",
                        String.valueOf(TimeUnit.MILLISECONDS.toSeconds(currentMetrics.getElapsedTime())))
                );
            });
        }
        // The number uses the per-unit pattern followed by the unit's string value; in mbps,
        // 12.3456 becomes "12.35" and then the unit text.
        if (mCurrentMbps != null) {
            mCurrentMbps.post(() -> {
                mCurrentMbps.setText(String.format("%s %s",
                        String.format(Locale.getDefault(), getFormatFromUnit(scenarioViewModel.getBitrateUnit()),
                                currentMetrics.getCurrentBitrate().intoUnit(scenarioViewModel.getBitrateUnit())),
                        scenarioViewModel.getBitrateUnit().getStringValue())
                );
            });
        }
        // The gauge shows the average bitrate, not the instant one, which goes to the text and
        // chart above and below.
        if (mGaugeView != null) {
            mGaugeView.post(() -> {
                mGaugeView.setBitrate(currentMetrics.getAverageBitrate().intoUnit(scenarioViewModel.getBitrateUnit()));
            });
        }
        // The chart gets the instant bitrate against elapsed milliseconds cast to int.
        if (mInstantBitrateView != null) {
            mInstantBitrateView.add(currentMetrics.getCurrentBitrate().intoUnit(scenarioViewModel.getBitrateUnit()),
                    (int) currentMetrics.getElapsedTime());
        }
    }


    /**
     * The finished step is filled to 100 on the timeline, and the stored instant bitrate drops to
     * 0.
     */
    @Override
    public void testDidFinishMeasuring(QSAction action, QSScenarioRunner sender) {
        if ((boolean) MyUtils.getPreference(this, "log_mode", false)) {
            Timber.d("testDidFinishMeasuring method executed");
        }
        currentBitrate = 0;

        if (mTimelineView != null) {
            mTimelineView.post(() -> {
                mTimelineView.setStepProgress(100);
            });
        }
    }

    /**
     * Clears the gauge, the chart and the layout handed out by embeddingLayoutFor. It then appends
     * the result label the view model builds from the action type, status and metrics.
     */
    @Override
    public void testDidFinish(
		final QSTestStatus testStatus,
		final QSAction action,
		final QSTestMetrics metrics,
        final QSScenarioRunner sender) {
        if ((boolean) MyUtils.getPreference(this, "log_mode", false)) {
            Timber.d("testDidFinish method executed");
        }

        if (mInstantBitrateView != null) {
            mInstantBitrateView.post(() -> {
                mInstantBitrateView.reset();
            });
        }

        if (mGaugeView != null) {
            mGaugeView.post(() -> {
                mGaugeView.clear();
            });
        }

        if (mTimelineView != null) {
            mTimelineView.post(() -> {
                // The label uses the action passed in, so it does not depend on finishedAction
                // having already moved the view model to the next step.
                mTimelineView.addLabel(scenarioViewModel.getLabel(action.getType(), testStatus,metrics));
            });
        }

        if (mEmbeddedLayout != null) {
            mEmbeddedLayout.post(() -> {
                mEmbeddedLayout.removeAllViews();
            });
        }

        scenarioViewModel.finishedAction(); // to know what the next action is.
    }


    /**
     * Acts only while the runner is WAITING between tests. It zeroes the readouts, then shows the
     * remaining wait in place of the gauge.
     */
    @Override
    public void runner(QSScenarioRunner sender, long durationInMilliseconds) {
        if ((sender.getRunningState() == QSScenarioRunner.QSRunningState.WAITING)) {
            if (mGaugeView != null) {
                mGaugeView.post(() -> {
                    mGaugeView.clear();
                });

            }

            if (mAverageMbps != null) {
                mAverageMbps.post(() -> {
                    mAverageMbps.setText(String.format(Locale.getDefault(),
                            getFormatFromUnit(scenarioViewModel.getBitrateUnit()),
                            0f));
                });
            }
            if (mElapsedTime != null) {
                mElapsedTime.post(() -> {
                    mElapsedTime.setText(String.format(" %s s",
                            0));
                });
            }
            if (mCurrentMbps != null) {
                mCurrentMbps.post(() -> {
                    mCurrentMbps.setText(String.format("%s Mbps",
                            0));
                });
            }

            // This post is queued after the zeroing posts above on the same UI thread, so its
            // waiting text replaces the zero on mCurrentMbps.
            if (mPleaseWait != null) {
                mPleaseWait.post(() -> {
                    mGaugeView.setVisibility(View.GONE);
                    mAverageMbps.setVisibility(View.GONE);
                    if (mAverageBitrateUnit != null) {
                        mAverageBitrateUnit.setVisibility(View.GONE);
                    }
                    mCurrentMbps.setText(getString(R.string.test_waiting));
                    mPleaseWait.setVisibility(View.VISIBLE);
                    // Shows only the seconds within the current minute: for 3725000 ms, 3725 minus
                    // 62 × 60 gives " 5 s".
                    mElapsedTime.setText(String.format(" %s s",
                            TimeUnit.MILLISECONDS.toSeconds(durationInMilliseconds) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(durationInMilliseconds))));

                    // Hours, minutes within the hour and seconds within the minute: 3725000 ms
                    // gives 1, 62 − 60 = 2 and 3725 − 3720 = 5, shown as "01:02.05". Hours are not
                    // wrapped, so 25 hours show as "25:00.00".
                    mPleaseWait.setText(String.format(Locale.getDefault(), "%02d:%02d.%02d"
                            , TimeUnit.MILLISECONDS.toHours(durationInMilliseconds)
                            , TimeUnit.MILLISECONDS.toMinutes(durationInMilliseconds) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(durationInMilliseconds))
                            , TimeUnit.MILLISECONDS.toSeconds(durationInMilliseconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(durationInMilliseconds))));
                });
            }
        }
    }

    /**
     * Marks the test as no longer running, so a later back press leaves without the dialog. It
     * then restores free rotation.
     */
    @Override
    public void scriptDidFinish(QSScenarioRunner scenarioRunner) {
        if ((boolean) MyUtils.getPreference(this, "log_mode", false)) {
            Timber.d("scriptDidFinish method executed");
        }

        mTestIsRunning = false;

        // This undoes the lock placed by cycleWillStart, letting the sensor pick the orientation
        // again.
        allowDeviceOrientationChanges();

        // The wake lock is always released. Results are opened only when the script ran to its end.
        releaseWakeLock();
        if (!scenarioRunner.hasBeenStopped()) {
            // if the scenario has reached its end without being stopped, we start the
            // result activity.
            // otherwise, if it was stopped, we do nothing, as we're going to a different
            // activity.
            Navigator.startResultProcess(TestScenarioActivity.this, null);
        }
    }

    /**
     * The same layout is handed out for every action; testDidFinish empties it after each one.
     */
    @Override
    public ViewGroup embeddingLayoutFor(QSAction action, QSScenarioRunner runner) {
        return mEmbeddedLayout;
    }

    /**
     * Runs at the start of each cycle. It locks the orientation, clears the view model's step
     * state and the timeline, and keeps the device awake until scriptDidFinish or a stop releases
     * the lock.
     */
    @Override
    public void cycleWillStart(QSScenarioRunner runner) {
        if ((boolean) MyUtils.getPreference(this, "log_mode", false)) {
            Timber.d("cycleWillStart method executed");
        }
        blockDeviceOrientationChanges();

        // Resetting here makes getCurrentStep count again from the first action of the new cycle.
        scenarioViewModel.reset();
        if (mTimelineView != null) {
            mTimelineView.reset();
        }
        // The lock is not reference counted, so acquiring it once per cycle still needs only one
        // release.
        acquireWakeLock();
    }

    /**
     * Everything runs inside a timeline post on the UI thread. It moves the timeline to the view
     * model's current step, clears the chart, labels the step, and sets up the gauge for the
     * action type.
     */
    @Override
    public void testWillInitialize(QSAction action, QSScenarioRunner runner) {
        if ((boolean) MyUtils.getPreference(this, "log_mode", false)) {
            Timber.d("testWillInitialize method executed");
        }
        if (mTimelineView != null) {
            mTimelineView.post(() -> {
                mTimelineView.setStep(scenarioViewModel.getCurrentStep());

                if (mInstantBitrateView != null) {
                    mInstantBitrateView.post(() -> {
                        mInstantBitrateView.reset();
                    });
                }

                // With no action or no type, only the step and chart are updated and the gauge
                // keeps its current state.
                if (action != null && action.getType() != null) {
                    mTimelineView.addLabel(action.getType().getLocalizedShortName(getApplicationContext()));
                    if (mGaugeView != null) {
                        switch (action.getType()) {
                            case youtube:
                                // youtube returns early only when the screen is portrait but the
                                // cycle began in landscape, after forcing landscape back.
                                // Otherwise break falls through to hiding the gauge and average.
                                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && youTubeLandscape) {
                                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                } else {
                                    break;
                                }
                                return;
                            case download:
                                shouldHideJauge = false;
                                if (mAverageMbps != null) {
                                    mAverageMbps.post(() -> {
                                        mAverageMbps.setVisibility(View.VISIBLE);
                                    });
                                }
                                if (mAverageBitrateUnit != null) {
                                    mAverageBitrateUnit.post(() -> {
                                        mAverageBitrateUnit.setText(scenarioViewModel.getBitrateUnit().getLocalizedShortName(getApplicationContext()));
                                        mAverageBitrateUnit.setVisibility(View.VISIBLE);
                                    });
                                }

                                // bps, mbps and any other unit use eight marks up to 300; kbps and
                                // kops use seven marks and a maximum of 30000. Their last mark,
                                // 20000, sits two-thirds of the way up the scale.
                                int[] graduations;
                                switch (scenarioViewModel.getBitrateUnit()) {
                                    case bps:
                                        graduations = new int[]{3, 10, 25, 45, 70, 100, 200, 300};
                                        mGaugeView.setMaximumBitrate(300.0);
                                        break;
                                    case kbps:
                                        graduations = new int[]{300, 1000, 2500, 4500, 7000, 10000, 20000};
                                        mGaugeView.setMaximumBitrate(30000.0);
                                        break;
                                    case mbps:
                                        graduations = new int[]{3, 10, 25, 45, 70, 100, 200, 300};
                                        mGaugeView.setMaximumBitrate(300.0);
                                        break;
                                    case kops:
                                        graduations = new int[]{300, 1000, 2500, 4500, 7000, 10000, 20000};
                                        mGaugeView.setMaximumBitrate(30000.0);
                                        break;
                                    default:
                                        graduations = new int[]{3, 10, 25, 45, 70, 100, 200, 300};
                                        mGaugeView.setMaximumBitrate(300.0);
                                        break;
                                }
                                mGaugeView.addLabels(graduations);
                                mGaugeView.setVisibility(View.VISIBLE);
                                return;
                            case uploadEmbedded:
                            case uploadGenerated:
                            case latency:
                                shouldHideJauge = false;
                                if (mAverageMbps != null) {
                                    mAverageMbps.post(() -> {
                                        mAverageMbps.setVisibility(View.VISIBLE);
                                    });
                                }
                                if (mAverageBitrateUnit != null) {
                                    mAverageBitrateUnit.post(() -> {
                                        mAverageBitrateUnit.setText(scenarioViewModel.getBitrateUnit().getLocalizedShortName(getApplicationContext()));
                                        mAverageBitrateUnit.setVisibility(View.VISIBLE);
                                    });
                                }
                                // Uploads and latency use the same scales and visibility as
                                // download; graduations is the variable declared in the download
                                // case, whose scope covers the whole switch.
                                switch (scenarioViewModel.getBitrateUnit()) {
                                    case bps:
                                        graduations = new int[]{3, 10, 25, 45, 70, 100, 200, 300};
                                        mGaugeView.setMaximumBitrate(300.0);
                                        break;
                                    case kbps:
                                        graduations = new int[]{300, 1000, 2500, 4500, 7000, 10000, 20000};
                                        mGaugeView.setMaximumBitrate(30000.0);
                                        break;
                                    case mbps:
                                        graduations = new int[]{3, 10, 25, 45, 70, 100, 200, 300};
                                        mGaugeView.setMaximumBitrate(300.0);
                                        break;
                                    case kops:
                                        graduations = new int[]{300, 1000, 2500, 4500, 7000, 10000, 20000};
                                        mGaugeView.setMaximumBitrate(30000.0);
                                        break;
                                    default:
                                        graduations = new int[]{3, 10, 25, 45, 70, 100, 200, 300};
                                        mGaugeView.setMaximumBitrate(300.0);
                                        break;
                                }
                                mGaugeView.addLabels(graduations);
                                mGaugeView.setVisibility(View.VISIBLE);
                                return;
                            // Any other action type drops through to the code below, which hides
                            // the average text, its unit and the gauge.
                            default:
                                break;
                        }
                        if (mAverageMbps != null) {
                            mAverageMbps.post(() -> {
                                mAverageMbps.setVisibility(View.GONE);
                            });
                        }
                        if (mAverageBitrateUnit != null) {
                            mAverageBitrateUnit.post(() -> {
                                mAverageBitrateUnit.setVisibility(View.GONE);
                            });
                        }
                        mGaugeView.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    private void hideAverageMbps() {
        mAverageMbps.setVisibility(View.GONE);
    }

    private void hideAverageBitrateUnit() {
        mAverageBitrateUnit.setVisibility(View.GONE);
    }

    /**
     * Picks decimals by unit: bps, kbps and ops get none, kops one, mbps and any other unit two.
     * In mbps, 12.3456 prints as 12.35, with the decimal separator of the locale passed to format.
     */
    private String getFormatFromUnit(QSBitrateUnit bitrateUnit) {
        switch (bitrateUnit) {
            case bps:
            case kbps:
            case ops:
                return "%.0f";
            case kops:
                return "%.1f";
            case mbps:
            default:
                return "%.2f";
        }
    }

    /**
     * Keeps the current orientation family for the cycle while still allowing the sensor to flip
     * it 180°. Starting in landscape also sets youTubeLandscape, which testWillInitialize reads.
     */
    private void blockDeviceOrientationChanges() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            youTubeLandscape = true;
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    /**
     * SCREEN_ORIENTATION_SENSOR lets the sensor choose among the usual orientations again.
     */
    private void allowDeviceOrientationChanges() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    /**
     * Creates the lock once and reuses it until it is released. The window flag keeps the screen
     * on as well.
     */
    private void acquireWakeLock() {
        pm = (PowerManager) getSystemService(POWER_SERVICE);
        if (this.wakeLock == null) {
            this.wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
                    , "5gmarkCrowd:wakelockTag");
            // Without reference counting, a single release undoes any number of acquire calls.
            this.wakeLock.setReferenceCounted(false);
        }
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        wakeLock.acquire();
    }

    /**
     * Setting the field to null makes a second call do nothing and lets the next acquire build a
     * new lock.
     */
    private void releaseWakeLock() {
        if (this.wakeLock != null) {
            this.wakeLock.release();
            this.wakeLock = null;
        }
    }

    /**
     * Returns this activity itself as the context.
     */
    @Override
    public Context getActivityContext() {
        return this;
    }
}
