/*
 * Android ViewModel that loads one scenario into LiveData, either the first of a given type or one
 * by id, and derives a timeline from it. Action types are folded into generic groups: embedded
 * upload joins generated upload, and youtube joins stream. The distinct groups, minus hidden ones,
 * fill parallel lists of types and icons in first-seen order. As actions finish an index advances,
 * and the current step is the position of that action's group in the distinct list. getLabel turns
 * a finished action's status and metrics into display text.
 */
package qosi.fr.qosiui.Test;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;

import qosi.fr.qosiui.R;

import melnenix.Database.room.Entities.QSActionFactory;
import melnenix.Database.room.Entities.QSScenario;
import melnenix.QOSI;
import melnenix.TestModule.Model.QSActionType;
import melnenix.TestModule.Model.QSBitrateUnit;
import melnenix.TestModule.Model.QSScenarioType;
import melnenix.TestModule.Model.QSTestMetrics;
import melnenix.TestModule.Model.QSTestStatus;
import melnenix.Webservices.Managers.QSScenarioManager;

public class ScenarioViewModel extends AndroidViewModel {

    private static final String TAG = "QSScenarioViewModel";

    /**
     * Created and filled only by the first getScenarioMutableLiveData call. Every other method
     * reads its current value and treats a null value or a null action list as an empty scenario.
     */
    private MutableLiveData<QSScenario> scenarioMutableLiveData;
    private Application mApplication;

    private int actionCount;
    /**
     * Unit used by getLabel for bitrate text; defaults to megabits per second.
     */
    private QSBitrateUnit bitrateUnit = QSBitrateUnit.mbps;
    private boolean isInitialised = false;
    private int currentStep = 0;
    /**
     * Index into the scenario's action list of the action now running; advanced by finishedAction
     * and set back to 0 by init and reset.
     */
    private int currentActionIndex = 0;
    /**
     * Parallel to distinctIcons: the icon at position i belongs to the type at position i, because
     * setDistinctActions adds to both together.
     */
    private ArrayList<QSActionType> distinctActions = new ArrayList<>(0);
    private ArrayList<Drawable> distinctIcons = new ArrayList<>(0);
    /**
     * Generic types kept off the timeline. setDistinctActions skips them, so replacing this list
     * after init does not remove groups already added.
     */
    private ArrayList<QSActionType> timelineHiddenActions = new ArrayList<>(0);



    public ScenarioViewModel(@NonNull Application application) {
        super(application);
        mApplication = application;

    }

    /**
     * Loads only once per ViewModel: a later call, even with another type or through the id
     * overload, returns the same LiveData without reloading.
     */
    public LiveData<QSScenario> getScenarioMutableLiveData(QSScenarioType scenarioType) {
        if (scenarioMutableLiveData == null) {
            scenarioMutableLiveData = new MutableLiveData<QSScenario>();
            loadScenarios(scenarioType);
        }
        return scenarioMutableLiveData;
    }

    public LiveData<QSScenario> getScenarioMutableLiveData(long scenarioId) {
        if (scenarioMutableLiveData == null) {
            scenarioMutableLiveData = new MutableLiveData<QSScenario>();
            loadScenarios(scenarioId);
        }
        return scenarioMutableLiveData;
    }

    /**
     * Prefers the QOSI context and falls back to the Application context when it is null. Posts
     * the first scenario of the type, or null when the manager returns null or an empty list.
     */
    private void loadScenarios(QSScenarioType scenarioType) {
        Context ctx = QOSI.getApplicationContext();

        if (ctx == null) {
            Log.w("ScenarioViewModel", "QOSI application context is null!");
            ctx = mApplication.getApplicationContext();
        }

        QSScenarioManager sm = QSScenarioManager.newInstance(ctx);

        ArrayList<QSScenario> scenarios = sm.getScenariosByType(scenarioType);


        if (scenarios != null && scenarios.size() > 0) {
            scenarioMutableLiveData.postValue(scenarios.get(0));
        } else {
            scenarioMutableLiveData.postValue(null);
        }

    }

    /**
     * Posts whatever the manager returns for the id, including null.
     */
    private void loadScenarios(long scenarioId) {
        Context ctx = QOSI.getApplicationContext();

        if (ctx == null) {
            Log.w("ScenarioViewModel", "QOSI application context is null!");
            ctx = mApplication.getApplicationContext();
        }

        QSScenarioManager sm = QSScenarioManager.newInstance(ctx);

        QSScenario scenario = sm.getScenarioFromLocalStorage(scenarioId);

        // postValue delivers on the main thread later, so getValue may still return null right
        // after loading; the methods below then behave as for an empty scenario.
        scenarioMutableLiveData.postValue(scenario);

    }

    @Override
    protected void onCleared() {
        super.onCleared();
        Log.d("QSScenarioViewModel", "ScenarioViewModel on cleared called");
    }

    /**
     * Walks the actions in order and appends each new generic group with its icon. Example:
     * download, uploadEmbedded, uploadGenerated, youtube gives download, uploadGenerated, stream.
     * The lists are never cleared, so repeated calls add only groups not yet present.
     */
    private void setDistinctActions() {
        if (scenarioMutableLiveData.getValue() != null) {
            if (scenarioMutableLiveData.getValue().getActions() != null) {
                for (int i = 0; i < scenarioMutableLiveData.getValue().getActions().size(); i++) {
                    QSActionType scenarioActionType = scenarioMutableLiveData.getValue().getActions().get(i).getType();
                    QSActionType genericType;
                    // Same folding as getGenericType: both uploads become uploadGenerated, youtube
                    // and stream become stream, and other types stay as they are.
                    switch (scenarioActionType) {

                        case uploadGenerated:
                        case uploadEmbedded:
                            genericType = QSActionType.uploadGenerated;
                            break;
                        case youtube:
                        case stream:
                            genericType = QSActionType.stream;
                            break;
                        case streaming:
                            genericType = QSActionType.streaming;
                            break;
                        default:
                            genericType = scenarioActionType;
                            break;

                    }
                    if (!distinctActions.contains(genericType) && !timelineHiddenActions.contains(genericType)) {
                        distinctActions.add(genericType);
                        distinctIcons.add(getDrawable(genericType));
                    }

                }
            }
        }
    }

    /**
     * Builds the list lazily on first call; if the scenario has not arrived yet it stays empty and
     * the next call tries again. Returns the internal list, so a caller's changes affect this
     * ViewModel.
     */
    public ArrayList<QSActionType> getDistinctActions() {
        if (distinctActions.isEmpty()) {
            setDistinctActions();
            return distinctActions;
        } else {
            return distinctActions;
        }
    }


    /**
     * Counts raw actions, not distinct groups or loops; returns 0 when no scenario or action list
     * is present.
     */
    public int getActionCount() {
        if (scenarioMutableLiveData.getValue() != null) {
            if (scenarioMutableLiveData.getValue().getActions() != null) {
                return scenarioMutableLiveData.getValue().getActions().size();
            } else {
                return 0;
            }

        } else {
            return 0;
        }

    }

    public int getDistinctActionCount() {
        return getDistinctActions().size();
    }

    /**
     * Maps the running action to its timeline position. With the example above, index 3 (youtube)
     * folds to stream at position 2. Returns 0 when the index is past the end, no scenario is
     * loaded, or the group is hidden and so absent from the list.
     */
    private int getStepFromActionIndex() {
        if (scenarioMutableLiveData.getValue() != null) {
            if (scenarioMutableLiveData.getValue().getActions() != null) {
                if (scenarioMutableLiveData.getValue().getActions().size() > currentActionIndex) {
                    QSActionType scenarioActionType = scenarioMutableLiveData.getValue().getActions().get(currentActionIndex).getType();
                    QSActionType genericType;
                    switch (scenarioActionType) {

                        case uploadGenerated:
                        case uploadEmbedded:
                            genericType = QSActionType.uploadGenerated;
                            break;
                        case youtube:
                        case stream:
                            genericType = QSActionType.stream;
                            break;
                        case streaming:
                            genericType = QSActionType.streaming;
                            break;
                        default:
                            genericType = scenarioActionType;
                            break;

                    }


                    // Enum constants are singletons, so == matches the same constant as equals
                    // would.
                    for (int i = 0; i < distinctActions.size(); i++
                    ) {

                        if (distinctActions.get(i) == genericType) return i;
                    }


                }

            }
        }
        return 0;
    }

    private QSActionType getGenericType(QSActionType scenarioActionType) {
        QSActionType genericType = null;
        switch (scenarioActionType) {

            case uploadGenerated:
            case uploadEmbedded:
                genericType = QSActionType.uploadGenerated;
                break;
            case youtube:
            case stream:
                genericType = QSActionType.stream;
                break;
            case streaming:
                genericType = QSActionType.streaming;
                break;
            default:
                genericType = scenarioActionType;
                break;

        }
        return genericType;
    }

    /**
     * Compares the type as given, not its generic group, so hiding uploadGenerated does not hide
     * uploadEmbedded here.
     */
    public boolean shouldIncrementTimeline(QSActionType type) {
        return !timelineHiddenActions.contains(type);
    }

    public void setActionCount(int actionCount) {
        this.actionCount = actionCount;
    }

    /**
     * Derived from currentActionIndex on each call rather than from a stored counter.
     */
    public int getCurrentStep() {
        return getStepFromActionIndex();
    }

    /**
     * Callers advance this once per finished action, in scenario order, so getCurrentStep follows
     * the running action.
     */
    public void finishedAction() {
        currentActionIndex += 1;

    }

    /**
     * Only ok and timeout produce real text; any other status gives "-".
     */
    public String getLabel(QSActionType scenarioActionType, QSTestStatus status, QSTestMetrics metrics) {
        String label = "";
        switch (status) {
            case ok:
                switch (scenarioActionType) {
                    case download:
                    case uploadGenerated:
                    case request:
                    case uploadEmbedded:
                        // Average bitrate converted into the current unit, with two decimals and
                        // the unit's localized short name.
                        label = String.format("%.2f %s", metrics.getAverageBitrate().intoUnit(bitrateUnit), bitrateUnit.getLocalizedShortName(mApplication.getApplicationContext()));
                        break;
                    case web:
                    case twitterPost:
                    case youtube:
                    case stream:
                    case streaming:
                        // Elapsed time is divided by 1000.0, treating it as milliseconds, so 2340
                        // becomes "2.34s". String.format uses the default locale, so the decimal
                        // separator can be a comma.
                        label = String.format("%.2fs", metrics.getElapsedTime() / 1000.0);
                        break;
                    case latency:
                        // %d needs an integral value; 42 becomes "42ms".
                        label = String.format("%dms", metrics.getElapsedTime());
                        break;
                    default:
                        label = "-";
                        break;
                }
                break;
            case timeout:
                label = "timeout";
                break;

            default:
                label = "-";
        }
        return label;
    }

    /**
     * Picks an icon per action type. API 21 and above call Context.getDrawable directly, while
     * older versions go through ContextCompat. twitterPost and sms share the message icon, and
     * unlisted types fall back to the latency icon.
     */
    private Drawable getDrawable(QSActionType scenarioActionType) {
        Drawable drawable;
        switch (scenarioActionType) {
            case download:
            case request:

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    drawable = getApplication().getDrawable(R.drawable.action_dl_icon);
                } else {
                    drawable = ContextCompat.getDrawable(getApplication().getApplicationContext(), R.drawable.action_dl_icon);
                }

                break;

            case uploadGenerated:

            case uploadEmbedded:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    drawable = getApplication().getDrawable(R.drawable.action_ul_icon);
                } else {
                    drawable = ContextCompat.getDrawable(getApplication().getApplicationContext(), R.drawable.action_ul_icon);
                }
                break;

            case web:

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    drawable = getApplication().getDrawable(R.drawable.action_web_icon);
                } else {
                    drawable = ContextCompat.getDrawable(getApplication().getApplicationContext(), R.drawable.action_web_icon);
                }
                break;
            case twitterPost:

            case sms:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    drawable = getApplication().getDrawable(R.drawable.action_msg_icon);
                } else {
                    drawable = ContextCompat.getDrawable(getApplication().getApplicationContext(), R.drawable.action_msg_icon);
                }
                break;
            case youtube:
            case stream:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    drawable = getApplication().getDrawable(R.drawable.action_youtube_icon);
                } else {
                    drawable = ContextCompat.getDrawable(getApplication().getApplicationContext(), R.drawable.action_youtube_icon);
                }
                break;

            case streaming:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    drawable = getApplication().getDrawable(R.drawable.action_streaming_icon);
                } else {
                    drawable = ContextCompat.getDrawable(getApplication().getApplicationContext(), R.drawable.action_streaming_icon);
                }
                break;

            case latency:
            case pingTCP:
            case ping:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    drawable = getApplication().getDrawable(R.drawable.action_latency_icon);
                } else {
                    drawable = ContextCompat.getDrawable(getApplication().getApplicationContext(), R.drawable.action_latency_icon);
                }
                break;
            default:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    drawable = getApplication().getDrawable(R.drawable.action_latency_icon);
                } else {
                    drawable = ContextCompat.getDrawable(getApplication().getApplicationContext(), R.drawable.action_latency_icon);
                }
                break;

        }
        return drawable;
    }

    /**
     * Resets the index and fills the distinct lists. Call it after the scenario value is present
     * and after setting hidden actions; otherwise the lists stay empty or include groups that
     * should be hidden.
     */
    public void init() {
        currentActionIndex = 0;
        setDistinctActions();
        isInitialised = true;
    }


    public QSBitrateUnit getBitrateUnit() {
        return bitrateUnit;
    }

    public void setBitrateUnit(QSBitrateUnit bitrateUnit) {
        this.bitrateUnit = bitrateUnit;
    }

    public ArrayList<QSActionType> getTimelineHiddenActions() {
        return timelineHiddenActions;
    }

    /**
     * Stores the caller's list itself, so later changes to it also change what is hidden.
     */
    public void setTimelineHiddenActions(ArrayList<QSActionType> timelineHiddenActions) {
        this.timelineHiddenActions = timelineHiddenActions;
    }

    /**
     * Restarts the timeline at the first action without rebuilding the distinct lists.
     */
    public void reset() {
        currentActionIndex = 0;
    }
}
