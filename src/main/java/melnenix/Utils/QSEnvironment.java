package melnenix.Utils;

/**
 * Backend the framework talks to (QOSI.environment); ServiceGenerator picks the API base URL
 * from it: production (the default), development, or one of the two local test servers.
 */
public enum QSEnvironment {
    local_home,
    local_4gmark,
    development,
    production
}
