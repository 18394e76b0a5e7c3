package app.spinner;

import android.view.View;

import org.angmarch.views.NiceSpinner;

/**
 * Receives the spinner, the row view, its position and its row ID.
 */
public interface ItemSelectedListener {

	/**
	 * This method is used to propagate events related to item selection
	 *
	 * @param parent   the parent {@link NiceSpinner}
	 * @param view     the view of the selected item
	 * @param position the selected item position
	 * @param id       the ID of the row
	 */
	void onItemSelected(NiceSpinner parent, View view, int position, long id);
}
