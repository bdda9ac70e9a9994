package views;

/**
 * Told when the live login has started the AV SDK.
 */
public interface LoginView {

    /**
     * A login whose IM login keeps being refused never calls this.
     */
    void onAVStarted();
}
