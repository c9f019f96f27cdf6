package melnenix.TestModule.Model

/**
 * This enum helps to work better the UE selection on a QSNetworkTestModule
 * notAvailable: No any tecnology available on UE
 * unhandled: the type of available technologies is not handled by the module system
 * isho: it means the module allows ISHO and user has 2 compatible tecnologies
 * singleFamily: it means the module user only two options of connection on same familia (e.g 2G)
 * singleTechno: it means the module user only one techno available on UE
 */
enum class QSNetworkTestTechnoType {
    /**
     * These constants have no code or string value, so any persisted form depends on their name or
     * ordinal; reordering them changes the ordinal.
     */
    notAvailable,
    unhandled,
    isho,
    singleFamily,
    singleTechno
}
