package app.delegate;

/**
 * Handed to each row renderer; the renderers only keep it.
 */
public interface ViewBinder {
}
