package unnamed;

/**
 * Where a survey was opened from: the closed-app notification or the exit survey.
 */
public enum EntryPoint {
    FROM_NOTIFICATION,
    FROM_EXIT_SURVEY
}
