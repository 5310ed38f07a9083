package unnamed;

/**
 * How much the study library logs, from nothing to everything; InjectActivity passes the ordinal
 * in its LOG_LEVEL extra.
 */
public enum LogLevel {
    NONE,
    ERROR,
    INFO,
    DEVELOPER
}
