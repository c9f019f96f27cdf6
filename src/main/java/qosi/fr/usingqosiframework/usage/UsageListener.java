package qosi.fr.usingqosiframework.usage;

import melnenix.TestModule.Model.LocationType;

/** Told the usage (location type) the user picked in the usage dialog. */
public interface UsageListener {
    /**
     * Receives one of the LocationType values offered in the usage dialog.
     */
    void chosenUsage(LocationType usage);
}
