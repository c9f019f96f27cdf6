package melnenix.TestModule.Model

/**
 * Kind of scenario, as the backend names it (stored by name).
 */
enum class QSScenarioType {
    CUSTOM,
    FULLTEST,
    SPEEDTEST,
    BACKGROUND
}
