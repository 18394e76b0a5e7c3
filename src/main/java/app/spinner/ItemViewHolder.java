package app.spinner;

import com.google.android.material.textview.MaterialTextView;

/**
 * Class for avoiding expensive look ups for views
 */
public class ItemViewHolder {
	/**
	 * Stored as a view tag so recycled rows skip findViewById.
	 */
	public final MaterialTextView textView;

	public ItemViewHolder(MaterialTextView textView) {
		this.textView = textView;
	}
}
