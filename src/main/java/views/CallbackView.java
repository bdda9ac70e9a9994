package views;

/**
 * Told when the live login has finished.
 */
public interface CallbackView {

    /**
     * LivePresenter answers this by running a publish that was pending.
     */
    void onLoginFinished();
}
