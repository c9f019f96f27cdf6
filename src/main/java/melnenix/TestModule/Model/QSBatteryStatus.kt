/*
 * The constants carry no values, so their ordinals follow declaration order, from charging 0 to
 * unknown 4.
 */
package melnenix.TestModule.Model

/**
 * Battery charge state, from BatteryManager.EXTRA_STATUS.
 */
enum class QSBatteryStatus {
    battery_status_charging,
    battery_status_discharging,
    battery_status_full,
    battery_status_not_charging,
    battery_status_unknown
}
