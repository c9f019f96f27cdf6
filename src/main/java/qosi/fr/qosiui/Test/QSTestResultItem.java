/*
 * Holds the outcome of one finished test action: the action type, the status it ended with and the
 * metrics it measured. Each of the three can be read and replaced through its getter and setter.
 */
package qosi.fr.qosiui.Test;

import melnenix.TestModule.Model.QSActionType;
import melnenix.TestModule.Model.QSTestMetrics;
import melnenix.TestModule.Model.QSTestStatus;

public class QSTestResultItem {

    QSActionType actionType;
    QSTestStatus status;
    QSTestMetrics metrics;


    /**
     * Stores the given references as they are, with no null checks, so a caller may pass null for
     * any of them.
     */
    public QSTestResultItem(QSActionType type, QSTestStatus status, QSTestMetrics metrics) {
        this.actionType = type;
        this.status = status;
        this.metrics = metrics;

    }

    public QSActionType getActionType() {
        return actionType;
    }

    public void setActionType(QSActionType type) {
        this.actionType = type;
    }

    public QSTestStatus getStatus() {
        return status;
    }

    public void setStatus(QSTestStatus status) {
        this.status = status;
    }

    public QSTestMetrics getMetrics() {
        return metrics;
    }

    public void setMetrics(QSTestMetrics metrics) {
        this.metrics = metrics;
    }
}
