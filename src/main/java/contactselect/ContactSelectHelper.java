package contactselect;

import android.app.Activity;

/**
 * Contact selection of an IM screen.
 */
public class ContactSelectHelper {

    /** The selection state a picker screen keeps. */
    public static class ContactSelectState {

        /**
         * Takes the activity but keeps nothing from it.
         */
        public ContactSelectState(Activity activity) {
        }
    }
}
