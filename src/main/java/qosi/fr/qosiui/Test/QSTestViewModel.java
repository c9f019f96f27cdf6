/*
 * Tracks progress through one scenario run. Each finished action advances a step counter, and only
 * actions whose traffic direction is not stationary also add a result item to an ordered list. The
 * expected total of steps comes from the scenario's action count times its loop count, and the
 * observations and autolaunch flag are held for callers to read.
 */
package qosi.fr.qosiui.Test;

import java.util.ArrayList;

import melnenix.Database.room.Entities.QSScenario;
import melnenix.TestModule.Model.QSAction;
import melnenix.TestModule.Model.QSTestMetrics;
import melnenix.TestModule.Model.QSTestStatus;
import melnenix.TestModule.Model.QSTrafficDirection;
import melnenix.TestModule.Model.QSUserObservations;

public class QSTestViewModel {


    QSScenario scenario;
    private int actionCount;
    private int currentStep = 0;
    private ArrayList<QSTestResultItem> testResults = new ArrayList<>(0);
    private boolean isWaitingForAutolaunch = false;
    QSUserObservations observations;


    public QSTestViewModel(QSScenario scenario){
        this.scenario = scenario;
    }

    public QSTestViewModel(QSScenario scenario, QSUserObservations observations){
        this.scenario = scenario;
        this.observations = observations;
    }

    public int getActionCount(){
        // For a scenario of 3 actions looped 2 times this gives 6. The scenario is read on each
        // call, so a null scenario throws here.
        return scenario.getActions().size() * scenario.getConfiguration().getLoopCount();
    }

    public boolean shouldMonitor(QSAction action){
        return action.getType().getDirection() != QSTrafficDirection.stationary;
    }


    public int getCurrentStep() {
        return currentStep;
    }

    /**
     * The step counter advances for every action, monitored or not, so after a run the result list
     * can be shorter than getCurrentStep().
     */
    public void finishedAction(QSAction action, QSTestStatus status, QSTestMetrics metrics) {
        currentStep +=1;
        if (shouldMonitor(action)) testResults.add(new QSTestResultItem(action.getType(), status, metrics));
    }

    public ArrayList<QSTestResultItem> getTestResults() {
        return testResults;
    }

    public QSUserObservations getObservations() {
        return observations;
    }

    public boolean isWaitingForAutolaunch() {
        return isWaitingForAutolaunch;
    }

    public void setWaitingForAutolaunch(boolean waitingForAutolaunch) {
        isWaitingForAutolaunch = waitingForAutolaunch;
    }
}
