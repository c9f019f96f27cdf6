/*
 * Fetches the scenario list from the "scenarios" endpoint through Retrofit, keeps it in the
 * instance field scenarios, and mirrors it into the Room database. Scenarios already stored get
 * their configuration updated and are passed to activate, while new ones are inserted along with
 * their actions, action configurations, timeout groups and scenario configuration. The read
 * methods rebuild each stored scenario by attaching its actions, configurations, timeout groups
 * and scenario configuration, all looked up by the local row id. Database work is submitted to the
 * static single-thread pool and awaited with get(), so callers block and tasks run one after
 * another. A newInstance call must come first, because it sets the static db and pool.
 */
package melnenix.Webservices.Managers;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import melnenix.Database.room.Entities.QSActionConfiguration;
import melnenix.Database.room.Entities.QSActionFactory;
import melnenix.Database.room.Entities.QSScenario;
import melnenix.Database.room.Entities.QSScenarioConfiguration;
import melnenix.Database.room.Entities.QSTimeoutGroup;
import melnenix.Database.room.QSDatabase;
import melnenix.Database.room.QSDatabaseHelper;
import melnenix.QOSI;
import melnenix.TestModule.Model.QSScenarioType;
import melnenix.Utils.MyUtils;
import melnenix.Webservices.APIServices.IApiCompletionHandler;
import melnenix.Webservices.APIServices.QSScriptApiService;
import melnenix.Webservices.ApiResponse.QSResponseBody;
import melnenix.Webservices.ApiResponse.ScenarioApiResponseDeserialiser;
import melnenix.Webservices.QSApiError;
import melnenix.Webservices.ServiceGenerator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Instances share the static db and pool, but each instance has its own scenarios list.
 */
public class QSScenarioManager {
    private static final String TAG = "QSScenarioManager";

    /**
     * Shared by every instance and reassigned by each newInstance call, so the most recent factory
     * call decides which database all instances use.
     */
    static QSDatabase db;
    /**
     * The pool has one worker thread, so submitted tasks run in submission order and never touch
     * db concurrently. Each newInstance call creates a new pool, and that pool replaces the
     * previous one for all instances.
     */
    static ExecutorService pool;

    /**
     * Opens the database with the application context held by QOSI. Otherwise it behaves like the
     * Context overload.
     */
    public static QSScenarioManager newInstance() {
        db = QSDatabaseHelper.getInstance(QOSI.getApplicationContext());
        pool = Executors.newFixedThreadPool(1);
        return new QSScenarioManager();
    }

    /**
     * Uses the given context to obtain the database, then creates a fresh single-thread pool the
     * same way as the no-argument factory.
     */
    public static QSScenarioManager newInstance(Context context) {
        db = QSDatabaseHelper.getInstance(context);
        pool = Executors.newFixedThreadPool(1);
        return new QSScenarioManager();
    }


    /**
     * Searches linearly by the server-side object id, not the local row id, and returns null when
     * nothing matches. The scenarios list must already be set, or the loop throws a
     * NullPointerException.
     */
    private QSScenario findScenario(int id) {
        for (QSScenario scenario : this.scenarios) {
            if (scenario.getObjectId() == id) {
                return scenario;
            }
        }
        return null;
    }

    /**
     * Asynchronous: it returns null at once and delivers the result through iCompletionHandler.
     * Unlike the overload that takes eraseLocalDatabase, it neither clears nor deactivates stored
     * scenarios before recording, and it keeps any null entries from the response.
     */
    public ArrayList<QSScenario> getAvailableScenarios(final IApiCompletionHandler iCompletionHandler) {
        QSScriptApiService service =
                ServiceGenerator.createService(QSScriptApiService.class,
                        "scenarios",
                        ServiceGenerator.authenticator,
                        ScenarioApiResponseDeserialiser.class);
        Call<QSResponseBody<List<QSScenario>>> call = service.getScenarios();
        call.enqueue(new Callback<QSResponseBody<List<QSScenario>>>() {
            @Override
            public void onResponse(Call<QSResponseBody<List<QSScenario>>> call, Response<QSResponseBody<List<QSScenario>>> response) {
                // Only status 200 counts as success. Any other code is mapped through
                // QSApiError.fromErrorCode and passed on with the HTTP message.
                if (response.code() == 200) {
                    // The cast requires the deserialiser to produce an ArrayList; any other List
                    // implementation throws a ClassCastException here.
                    scenarios = (ArrayList<QSScenario>) response.body().getContent();
                    try {
                        // Blocks until the database write has finished, so onSuccess only runs
                        // after the scenarios are stored. If the write fails, the error is
                        // reported as serverError and onSuccess is skipped.
                        recordScenarios();
                    } catch (IllegalStateException e) {
                        iCompletionHandler.onError(QSApiError.serverError, e.getLocalizedMessage(), null);
                        return;
                    }
                    iCompletionHandler.onSuccess(scenarios);
                } else {
                    iCompletionHandler.onError(QSApiError.fromErrorCode(response.code()), response.message(), null);
                }
            }

            @Override
            public void onFailure(Call<QSResponseBody<List<QSScenario>>> call, Throwable t) {
                // Transport failures, such as no connection or an unparsable body, reach the
                // handler as serverError with the throwable's message.
                iCompletionHandler.onError(QSApiError.serverError, t.getLocalizedMessage(), null);
            }
        });

        // The returned value is always null. Callers get the list only through the handler or
        // through getScenarios after success.
        return null;
    }

    public ArrayList<QSScenario> getScenarios() {
        return scenarios;
    }

    public void setScenarios(ArrayList<QSScenario> scenarios) {
        this.scenarios = scenarios;
    }

    /**
     * Holds the last list fetched from the server or set by setScenarios. Both recordScenarios and
     * findScenario read from it.
     */
    ArrayList<QSScenario> scenarios;


    /**
     * Inserts or updates every entry of scenarios on the pool thread, then waits. Example: the
     * table holds object ids 5 and 7, and the server sends 7 and 9. Scenario 7 takes the local ids
     * of its stored row, its configuration is updated and activate is called. Scenario 9 is
     * inserted with all of its children. Any failure inside the task is rethrown as an
     * IllegalStateException.
     */
    private void recordScenarios() {

        try {
            pool.submit(() -> {
                // The id list is read once, before the loop. An object id that appears twice in
                // one response therefore takes the insert branch both times.
                List<Long> idsObjectScenario = db.qsScenarioDao().getAllScenariosObjectIds();
                for (int i = 0; i < this.scenarios.size(); i++) {
                    QSScenario scenario = scenarios.get(i);
                    long idScenario = 0;
                    // For a scenario that is already stored, only its configuration is written
                    // back. Its stored actions and timeout groups are left as they are.
                    if (idsObjectScenario.contains(scenario.getObjectId())) {
                        QSScenario dbScenario = db.qsScenarioDao().getScenario((int) scenario.getObjectId());
                        QSScenarioConfiguration scenarioConfigurationFromDB = db.qsScenarioConfigurationDao().getQSScenarioConfigurationFromScenarioId(dbScenario.getId());
                        // Copying the stored ids onto the fetched configuration lets update()
                        // target the existing row. Without a stored configuration, the ids stay as
                        // the server sent them.
                        if (scenarioConfigurationFromDB != null) {
                            scenario.getConfiguration().setId(scenarioConfigurationFromDB.getId());
                            scenario.getConfiguration().setIdScenario(dbScenario.getId());
                            scenario.setId((int) dbScenario.getId());
                        }
                        db.qsScenarioConfigurationDao().update(scenario.getConfiguration());
                        // Runs after the configuration update and is keyed by object id, not by
                        // the local row id.
                        db.qsScenarioDao().activate(scenario.getObjectId());
                    } else {
                        // insert returns the new row id. Every child row below is linked to it
                        // through setIdScenario.
                        idScenario = db.qsScenarioDao().insert(scenario);

                        // For a new scenario, getActions() must not be null. Timeout groups and
                        // the configuration are null-checked, but actions are not.
                        for (int j = 0; j < scenario.getActions().size(); j++) {
                            QSActionFactory a = scenario.getActions().get(j);
                            a.setIdScenario(idScenario);
                            // The action's own row id is what links its configurations, so the
                            // action has to be inserted before them.
                            long idAction = db.qsActionFactoryDao().insert(a);
                            Set<QSActionConfiguration> configs = a.getConfigurations();
                            for (QSActionConfiguration config : configs) {
                                config.setIdQSActionFactory(idAction);
                                db.qsActionConfigurationDao().insert(config);
                            }
                        }

                        if (scenario.getTimeoutGroups() != null) {
                            for (int j = 0; j < scenario.getTimeoutGroups().size(); j++) {
                                QSTimeoutGroup g = scenario.getTimeoutGroups().get(j);
                                g.setIdScenario(idScenario);
                                db.qsTimeoutGroupDao().insert(g);
                            }
                        }
                        if (scenario.getConfiguration() != null) {
                            QSScenarioConfiguration scenarioConfiguration = scenario.getConfiguration();
                            scenarioConfiguration.setIdScenario(idScenario);
                            db.qsScenarioConfigurationDao().insert(scenarioConfiguration);
                        }
                    }
                }
                return null;
            }).get();
        } catch (InterruptedException e) {
            // Restores the interrupt flag before converting to the unchecked IllegalStateException
            // that both callers catch.
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        } catch (ExecutionException e) {
            // Wraps the exception thrown inside the task, so the message handed to onError comes
            // from the real database failure rather than from the ExecutionException wrapper.
            throw new IllegalStateException(e.getCause());
        }
    }

    /**
     * Blocks until deleteAllScenarios has run. Failures are only printed, so callers carry on as
     * if the delete had succeeded.
     */
    public void deleteAllScenariosFromDatabase() {

        try {
            pool.submit(() -> {
                db.qsScenarioDao().deleteAllScenarios();
                Log.d(TAG, "all scenarios have been deleted");
                return null;
            }).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads every stored scenario, active or not, and returns the same list objects with their
     * children attached. Returns null if the task fails or the wait is interrupted.
     */
    public ArrayList<QSScenario> getScenariosFromLocalStorage() {
        Future<ArrayList<QSScenario>> ft = pool.submit(() -> {
                    ArrayList<QSScenario> scenarios = (ArrayList<QSScenario>) db.qsScenarioDao().getAllScenarios();
                    for (int i = 0; i < scenarios.size(); i++) {
                        QSScenario scenario = scenarios.get(i);
                        long scenarioID = scenario.getId();
                        ArrayList<QSActionFactory> actions = (ArrayList<QSActionFactory>) db.qsActionFactoryDao().getAllQSActionFactoriesFromScenarioId(scenarioID);
                        for (QSActionFactory af : actions) {
                            db.qsActionConfigurationDao().getAllQSActionConfigurationFromActionFactoryId(af.getId());
                            // The configurations are set first, so they are already on the action
                            // when obtainDefaultConfiguration is called on it.
                            af.setConfigurations(new HashSet<>(db.qsActionConfigurationDao().getAllQSActionConfigurationFromActionFactoryId(af.getId())));
                            af.setDefaultConfiguration(af.obtainDefaultConfiguration());
                        }
                        scenario.setActions(actions);
                        ArrayList<QSTimeoutGroup> timeoutGroups = (ArrayList<QSTimeoutGroup>) db.qsTimeoutGroupDao().getAllQSTimeoutGroupFromScenarioId(scenarioID);
                        scenario.setTimeoutGroups(timeoutGroups);
                        QSScenarioConfiguration scenarioConfiguration = db.qsScenarioConfigurationDao().getQSScenarioConfigurationFromScenarioId(scenarioID);
                        scenario.setConfiguration(scenarioConfiguration);
                        scenarios.set(i, scenario);
                    }
                    return scenarios;
                }
        );
        try {
            return ft.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Assembles scenarios the same way as getScenariosFromLocalStorage, but starts from
     * getAllActiveScenarios. It also returns null on failure or interruption.
     */
    public ArrayList<QSScenario> getActiveScenariosFromLocalStorage() {
        Future<ArrayList<QSScenario>> ft = pool.submit(() -> {
                    ArrayList<QSScenario> scenarios = (ArrayList<QSScenario>) db.qsScenarioDao().getAllActiveScenarios();
                    for (int i = 0; i < scenarios.size(); i++) {
                        QSScenario scenario = scenarios.get(i);
                        long scenarioID = scenario.getId();
                        ArrayList<QSActionFactory> actions = (ArrayList<QSActionFactory>) db.qsActionFactoryDao().getAllQSActionFactoriesFromScenarioId(scenarioID);
                        for (QSActionFactory af : actions) {
                            db.qsActionConfigurationDao().getAllQSActionConfigurationFromActionFactoryId(af.getId());
                            af.setConfigurations(new HashSet<>(db.qsActionConfigurationDao().getAllQSActionConfigurationFromActionFactoryId(af.getId())));
                            af.setDefaultConfiguration(af.obtainDefaultConfiguration());
                        }
                        scenario.setActions(actions);
                        ArrayList<QSTimeoutGroup> timeoutGroups = (ArrayList<QSTimeoutGroup>) db.qsTimeoutGroupDao().getAllQSTimeoutGroupFromScenarioId(scenarioID);
                        scenario.setTimeoutGroups(timeoutGroups);
                        QSScenarioConfiguration scenarioConfiguration = db.qsScenarioConfigurationDao().getQSScenarioConfigurationFromScenarioId(scenarioID);
                        scenario.setConfiguration(scenarioConfiguration);
                        scenarios.set(i, scenario);
                    }
                    return scenarios;
                }
        );
        try {
            return ft.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Matches on object id (the server's id) and not on the local row id. It loads and assembles
     * every stored scenario to find one, and returns null if loading fails or no scenario matches.
     */
    public QSScenario getScenarioFromLocalStorage(long scenarioID) {
        ArrayList<QSScenario> scenarios = getScenariosFromLocalStorage();
        if (scenarios != null) {
            for (QSScenario sc : scenarios) {
                if (sc.getObjectId() == scenarioID) {
                    return sc;
                }
            }
        }
        return null;
    }

    /**
     * Passes the enum constant's name() string to the DAO query, then attaches children to each
     * row exactly as getScenariosFromLocalStorage does. Returns null on failure or interruption.
     */
    public ArrayList<QSScenario> getScenariosByType(QSScenarioType scenarioType) {
        Future<ArrayList<QSScenario>> ft = pool.submit(() -> {
                    ArrayList<QSScenario> scenarios = (ArrayList<QSScenario>) db.qsScenarioDao().getScenariosByType(scenarioType.name());
                    for (int i = 0; i < scenarios.size(); i++) {
                        QSScenario scenario = scenarios.get(i);
                        long scenarioID = scenario.getId();
                        ArrayList<QSActionFactory> actions = (ArrayList<QSActionFactory>) db.qsActionFactoryDao().getAllQSActionFactoriesFromScenarioId(scenarioID);
                        for (QSActionFactory af : actions) {
                            db.qsActionConfigurationDao().getAllQSActionConfigurationFromActionFactoryId(af.getId());
                            af.setConfigurations(new HashSet<>(db.qsActionConfigurationDao().getAllQSActionConfigurationFromActionFactoryId(af.getId())));
                            af.setDefaultConfiguration(af.obtainDefaultConfiguration());
                        }
                        scenario.setActions(actions);
                        ArrayList<QSTimeoutGroup> timeoutGroups = (ArrayList<QSTimeoutGroup>) db.qsTimeoutGroupDao().getAllQSTimeoutGroupFromScenarioId(scenarioID);
                        scenario.setTimeoutGroups(timeoutGroups);
                        QSScenarioConfiguration scenarioConfiguration = db.qsScenarioConfigurationDao().getQSScenarioConfigurationFromScenarioId(scenarioID);
                        scenario.setConfiguration(scenarioConfiguration);
                        scenarios.set(i, scenario);
                    }
                    return scenarios;
                }
        );
        try {
            return ft.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Refresh that makes storage follow the server list. Null entries are dropped, all stored
     * scenarios are then either deleted or deactivated, and the new list is recorded. With
     * eraseLocalDatabase false, a scenario missing from the response stays stored but inactive,
     * while one present in the response goes through the update-and-activate branch.
     */
    public ArrayList<QSScenario> getAvailableScenarios(final IApiCompletionHandler<ArrayList<QSScenario>> iCompletionHandler, boolean eraseLocalDatabase) {
        QSScriptApiService service =
                ServiceGenerator.createService(QSScriptApiService.class,
                        "scenarios",
                        ServiceGenerator.authenticator,
                        ScenarioApiResponseDeserialiser.class);

        Call<QSResponseBody<List<QSScenario>>> call = service.getScenarios();
        call.enqueue(new Callback<QSResponseBody<List<QSScenario>>>() {
            @Override
            public void onResponse(Call<QSResponseBody<List<QSScenario>>> call, Response<QSResponseBody<List<QSScenario>>> response) {
                if (response.code() == 200) {
                    scenarios = MyUtils.removeNulls((ArrayList<QSScenario>) response.body().getContent());
                    // The clear or deactivate step is awaited before recordScenarios is queued on
                    // the same single thread. The activation done while recording therefore runs
                    // last and is not overwritten.
                    if (eraseLocalDatabase) {
                        deleteAllScenariosFromDatabase();
                    } else {
                        desactiveAllScenariosFromDatabase();
                    }
                    try {
                        recordScenarios();
                    } catch (IllegalStateException e) {
                        iCompletionHandler.onError(QSApiError.serverError, e.getLocalizedMessage(), null);
                        return;
                    }
                    iCompletionHandler.onSuccess(scenarios);
                } else {
                    iCompletionHandler.onError(QSApiError.fromErrorCode(response.code()), response.message(), null);
                }
            }

            @Override
            public void onFailure(Call<QSResponseBody<List<QSScenario>>> call, Throwable t) {
                Log.d("5gmark", "QSScenarioManager on error : " + t.getLocalizedMessage());
                // The handler receives serverError for any transport failure, just as in the other
                // overload.
                iCompletionHandler.onError(QSApiError.serverError, t.getLocalizedMessage(), null);
            }
        });

        return null;
    }

    /**
     * Loads every scenario and writes each one back with active set to false, one update per row,
     * then waits for completion. Failures are only printed, and the returned list is not used
     * here.
     */
    public void desactiveAllScenariosFromDatabase() {
        try {
            Future<ArrayList<QSScenario>> ft = pool.submit(() -> {
                        ArrayList<QSScenario> scenarios = (ArrayList<QSScenario>) db.qsScenarioDao().getAllScenarios();
                        Log.d("ScenarioManager", " scenarios before" + scenarios.toString());
                        for (int i = 0; i < scenarios.size(); i++) {
                            QSScenario scenario = scenarios.get(i);
                            scenario.setActive(false);
                            db.qsScenarioDao().update(scenario);
                            Log.d("ScenarioManager", " updated id =>" + scenario.getObjectId());
                        }
                        Log.d("ScenarioManager", " scenarios after" + scenarios.toString());
                        return scenarios;
                    }
            );
            ft.get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
