/** Fixed label lists shared by the canvas screens. */
public final class LabelTable {

    /** The four entries of the "My" area (screen 23), in dispatchHintMenu's order. */
    public static String[] items = {"Alarm", "Registration", "Support", "Feedback"};

    /** The six rows of the home menu (screen 20), in dispatchMainMenu's order. */
    public static String[] rowLabels = {"Featured", "Genres", "New Releases", "Search", "Trivia", "My Charts"};

    public static String[] nextLabels = {"Next"};

    public static String[] revealOrNextLabels = {"Reveal Answer", "Next"};

    /** Quiz actions; entry 0 is rewritten between Hint and Submit. */
    public static String[] quizActions = {"Hint", "Skip", "Clear"};

    /** Track screen actions; entry 0 is rewritten to the buy or notify label. */
    public static String[] trackActions = {"Buy", "Artist Info", "More Tracks", "Artist News"};
}
