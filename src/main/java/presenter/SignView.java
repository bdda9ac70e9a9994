package presenter;

/**
 * A screen that LiveHostController keeps for the host's sign-in.
 */
public interface SignView {
}
