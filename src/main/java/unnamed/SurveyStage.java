package unnamed;

/**
 * Stages of the survey UI.
 */
public enum SurveyStage {
    STARTING,
    ENDING,
    INNER_BROWSER,
    CHAT_HEADS,
    TASK_BAR,
    READ_MORE
}
