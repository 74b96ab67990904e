/*
 * Holds the shared keys and fixed values: preference keys, the argument key and mode names read by
 * StartGame, and the quiz XML file name. The private constructor prevents instances, and every
 * value is read through its nested class name.
 */
package jalvezo.net.obdanor.jalvezo.utils;

public class Constants {
    private Constants() {
    }

    public class UrlOurNews {
        public static final String ourNewsUrl = "";
    }

    public class PathFile {
        public static final String XML_FILE_PATH = "JalveZoQuiz.xml";
    }

    public class GeneralVariables {

        public static final int NUMBER_TABS = 2;
        public static final String DIFFICULTY_KEY = "difficulty";
        public static final String QUESTION_AND_ANSWER_KEY = "question";
        public static final String LEVELS_KEY = "level";
        public static final String CARD_GAME = "card_game";
        public static final String UNLOCK_LEVEL_KEY = "unlock_level";
        /**
         * Argument key whose value must equal one of the mode strings below for StartGame to set a
         * title.
         */
        public static final String START_GAME_KEY = "start_game_fragment";
        /**
         * The mode strings are compile-time constants, which lets StartGame use them as switch
         * case labels.
         */
        public static final String TIME_CHALLENGE = "time_challenge";
        public static final String LEVEL_1 = "level_1";
        public static final String LEVEL_2 = "level_2";
        public static final String LEVEL_3 = "level_3";
        /**
         * Preference key for the remaining time, seeded when the time challenge starts.
         */
        public static final String REMAIN_TIME_SHARE_PREFERENCES = "remain_timer";
        /**
         * Preference key for the correct-answer count, reset to zero when the StartGame views are
         * wired.
         */
        public static final String TOTAL_CORRECTED_ANSWER = "corrected_answer";


    }
}
