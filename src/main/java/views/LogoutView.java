package views;

/**
 * A screen that runs the live logout.
 */
public interface LogoutView {
}
