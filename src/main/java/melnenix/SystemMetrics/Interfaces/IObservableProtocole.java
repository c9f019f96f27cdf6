package melnenix.SystemMetrics.Interfaces;

import java.util.Observer;

/**
 * Contract of the metric managers and of QSSystemMetricsManager: each is a java.util.Observable
 * that lets observers register and publishes its events through setObjectChanged.
 */
public interface IObservableProtocole {

    /**
     * Adds an observer that then receives each event passed to setObjectChanged.
     */
    void setObserver(Observer observer);

    void removeObserver(Observer observer);

    /**
     * Marks the object as changed and notifies the observers with the given event.
     */
    void setObjectChanged(Object params);
}
