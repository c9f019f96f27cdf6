package melnenix.TestModule.Model

/**
 * Power source the device is plugged into, from BatteryManager.EXTRA_PLUGGED.
 */
enum class QSBatteryPluggedSource {
    battery_plugged_source_ac,
    battery_plugged_source_usb,
    battery_plugged_source_wireless,
    battery_plugged_source_not_applicable
}
