/*
 * Holds Arrange a story game state in static fields shared process-wide: whether play is in its
 * first half (initially true) and the chosen story type (null until set).
 */
package hr.fer.ztel.ictaac.vremenski_vrtuljak.helper;

/**
 * <p/>
 * Static holder for Arrange a story game state.
 */
public class ArrangeAStoryDataManager {

    private static boolean isGameInFirstHalf = true;
    private static StoryType storyType;

    public static boolean isGameInFirstHalf() {
        return isGameInFirstHalf;
    }

    public static void setIsGameInFirstHalf(boolean isGameInFirstHalf) {
        ArrangeAStoryDataManager.isGameInFirstHalf = isGameInFirstHalf;
    }

    public static StoryType getStoryType() {
        return storyType;
    }

    public static void setStoryType(StoryType storyType) {
        ArrangeAStoryDataManager.storyType = storyType;
    }
}
