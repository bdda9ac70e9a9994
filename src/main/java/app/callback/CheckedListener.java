/*
 * Callback that reports a new checked state as a boolean.
 */
package app.callback;

public interface CheckedListener {
	public void onChecked(boolean isChecked);
}
