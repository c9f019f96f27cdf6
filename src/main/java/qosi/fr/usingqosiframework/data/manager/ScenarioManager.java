/*
 * Downloads test scenarios through QOSI, stores them in a name-sorted map and passes that map to
 * one listener; it also maps an extra string to a scenario type. The download is asynchronous, so
 * the map and the listener change only in the success callback.
 */
package qosi.fr.usingqosiframework.data.manager;

import android.app.Application;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.TreeMap;

import melnenix.Database.room.Entities.QSScenario;
import melnenix.QOSI;
import melnenix.TestModule.Interfaces.ICompletionHandler;
import melnenix.TestModule.Model.Exceptions.QSTestError;
import melnenix.TestModule.Model.QSScenarioType;
import melnenix.Webservices.Managers.QSScenarioManager;

public class ScenarioManager {

    private static ScenarioManager scenarioManager;
    private ScenariosListener scenariosListener;
    /**
     * Keyed by name: entries iterate in name order, and a repeated name replaces the earlier
     * scenario.
     */
    private TreeMap<String, QSScenario> mQsSenarios = new TreeMap<>();

    public ScenarioManager() {
    }

    public void setScenariosListener(ScenariosListener scenariosListener) {
        this.scenariosListener = scenariosListener;
    }

    public static ScenarioManager getInstance() {
        if (scenarioManager == null) {
            synchronized (ScenarioManager.class) {
                if (scenarioManager == null) {
                    scenarioManager = new ScenarioManager();
                }
            }
        }
        return scenarioManager;
    }

    public void loadScenarios(Application application) {

        // onError is empty, so on failure the listener is not called and the map is unchanged.
        QOSI.downloadScenarios(new ICompletionHandler<ArrayList<QSScenario>>() {
            @Override
            public void onSuccess(ArrayList<QSScenario> newScenarios) {
                mapOldDatabase(application);
                setQsSenarios(newScenarios);
            }

            @Override
            public void onError(QSTestError error, String message, Object resource) {
            }
        });
    }

    public QSScenario loadScenario(QSScenarioType scenarioType) {
        return (QSScenario) QSScenarioManager.newInstance().getScenariosByType(scenarioType).get(0);
    }

    /**
     * The map is not cleared, so earlier scenarios remain unless a new one has the same name. The
     * listener is called without a null check, so setScenariosListener must run before a download
     * succeeds.
     */
    private void setQsSenarios(ArrayList<QSScenario> qsScenarios) {
        for (QSScenario qsScenario : qsScenarios) {
            mQsSenarios.put(qsScenario.getName(), qsScenario);
        }
        scenariosListener.dataLoaded(mQsSenarios);
    }

    /**
     * Returns the live map, not a copy.
     */
    public TreeMap<String, QSScenario> getQsSenarios() {
        return mQsSenarios;
    }

    /**
     * Null, empty or "extra_full_test" gives FULLTEST; every other string gives SPEEDTEST.
     */
    public QSScenarioType getScenarioType(String scenarioString) {
        if (android.text.TextUtils.isEmpty(scenarioString)) {
            return QSScenarioType.FULLTEST;
        } else if (scenarioString.contentEquals("extra_full_test")) {
            return QSScenarioType.FULLTEST;
        } else if (scenarioString.contentEquals("extra_speed_test") && scenarioString.contentEquals("extra_drive_test")) {
            return QSScenarioType.SPEEDTEST;
        } else {
            return QSScenarioType.SPEEDTEST;
        }
    }

    private void mapOldDatabase(Application application) {
    }

    public interface ScenariosListener {
        void dataLoaded(TreeMap<String, QSScenario> treeMap);
    }
}
