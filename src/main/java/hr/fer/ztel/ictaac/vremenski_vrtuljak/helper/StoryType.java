package hr.fer.ztel.ictaac.vremenski_vrtuljak.helper;

/**
 * <p/>
 * Possible story types in Arrange a story mini-games.
 */
public enum StoryType {
    /**
     * These are the three story sets that Arrange a story can be played with.
     */
    DAYS_OF_WEEK,
    MONTHS_IN_A_YEAR,
    SEASONS
}
