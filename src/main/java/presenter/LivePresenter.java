package presenter;

import views.CallbackView;

/**
 * The host's side of the live login: once the login has finished, a pending publish goes ahead.
 */
public interface LivePresenter extends CallbackView {

    void publishIfPending();

    /**
     * The login finishing is the trigger for a publish that was waiting.
     */
    @Override
    default void onLoginFinished() {
        publishIfPending();
    }
}
