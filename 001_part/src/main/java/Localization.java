/**
 * Holds the global language settings in WoFApp. setLanguage turns codes 0-4 into a language tag, a
 * mode index and a round value, and resets two GameScreen flags. getLoadingText picks a loading
 * string by that mode, and handleResponse turns a response string into selectedIndex plus either a
 * sound setting or a stored URL.
 */
public class Localization {
    
    public static void setLanguage(int langCode) {
        GameScreen.musicStarted = false;
        GameScreen.introPlayed = false;
        // Codes outside 0-4 keep the previous language but still reset the two flags above.
        switch (langCode) {
            case 0:
                WoFApp.language = "en";
                WoFApp.mode = 0;
                WoFApp.round = 0;
                break;
            case 1:
                WoFApp.language = "fr";
                WoFApp.mode = 1;
                WoFApp.round = 0;
                break;
            case 2:
                WoFApp.language = "it";
                WoFApp.mode = 2;
                WoFApp.round = 0;
                break;
            case 3:
                WoFApp.language = "de";
                WoFApp.mode = 3;
                // Only code 3 sets round to 1.
                WoFApp.round = 1;
                break;
            case 4:
                WoFApp.language = "es";
                WoFApp.mode = 4;
                WoFApp.round = 0;
                break;
        }
    }

    public static String getLoadingText() {
        switch (WoFApp.mode) {
            // Mode 0 and any mode not listed fall back to English.
            default:
                return "Loading...";
            case 1:
                return "Chargement...";
            case 2:
                return "Caricamento...";
            case 3:
                return "Laden...";
            case 4:
                return "Cargando...";
        }
    }

    public static void handleResponse(String res) {
        // A null response gives index 0 with sound on, the text "true" gives index 2 with sound
        // off, and any other text gives index 1 and is kept as moreGamesUrl, leaving sound
        // unchanged.
        if (res != null) {
            if (res.equals("true")) {
                WoFApp.selectedIndex = 2;
                WoFApp.soundEnabled = false;
            } else {
                WoFApp.selectedIndex = 1;
                WoFApp.moreGamesUrl = res;
            }
        } else {
            WoFApp.selectedIndex = 0;
            WoFApp.soundEnabled = true;
        }
    }
}
