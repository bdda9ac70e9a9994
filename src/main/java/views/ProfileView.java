package views;

/**
 * A screen that shows the IM profile ProfileManager sets.
 */
public interface ProfileView {
}
