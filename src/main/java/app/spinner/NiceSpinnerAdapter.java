/*
 * Feeds spinner rows from a DataSource and can hide one hint item. While the hint is enabled,
 * getCount and getItem both work on a list one shorter than the source that skips the hint item,
 * and getRawItem reads the source without shifting. getView inflates a new row or reuses an old
 * one, then applies the adapter's colour, background and alignment and shows the item's toString
 * text.
 */
package app.spinner;

import android.content.Context;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.brinenia.lite.R;
import com.google.android.material.textview.MaterialTextView;

public class NiceSpinnerAdapter<T> extends BaseAdapter {

	public final Helper<T> helper;
	public final int backgroundId;
	public final int textColor;
	public final DataSource<T> dataSource;
	public final Alignment alignment;
	public final boolean hintDisabled;
	/**
	 * Index of the source item hidden as the hint; it is used only when hintDisabled is false.
	 */
	public int hintPosition = 0;

	/**
	 * backgroundId is the drawable resource set as the background of each row.
	 */
	public NiceSpinnerAdapter(int textColor, int backgroundId, DataSource<T> source, Helper<T> helper, Alignment alignment, boolean hintDisabled) {
		this.helper = helper;
		this.backgroundId = backgroundId;
		this.textColor = textColor;
		this.dataSource = source;
		this.alignment = alignment;
		this.hintDisabled = hintDisabled;
	}

	@Override
	public T getItem(int position) {
		// Positions at or past the hint move up one to skip it: with hintPosition 0 and source
		// items a, b, c, position 0 gives b and position 1 gives c.
		return this.dataSource.getItem((position >= this.hintPosition && !this.hintDisabled) ? position + 1 : position);
	}

	public T getRawItem(int position) {
		return this.dataSource.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return (long) position;
	}

	@Override
	public int getCount() {
		if (this.hintDisabled) {
			return this.dataSource.getCount();
		}
		// Floored at zero, so an empty source gives 0 rather than -1.
		return Math.max(this.dataSource.getCount() - 1, 0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MaterialTextView textView;
		Context context = parent.getContext();
		// The background is set only on newly inflated rows; reused rows keep the one already on
		// their holder's text view.
		if (convertView == null) {
			View view = View.inflate(context, R.layout.spinner_list_item, null);
			textView = view.findViewById(R.id.text_view_spinner);
			textView.setBackground(ContextCompat.getDrawable(context, this.backgroundId));
			view.setTag(new ItemViewHolder(textView));
			convertView = view;
		} else {
			ItemViewHolder holder = (ItemViewHolder) convertView.getTag();
			textView = holder.textView;
		}
		textView.setTextColor(this.textColor);

		Helper<T> helper = this.helper;
		T item = getItem(position);
		// only the default helper is supported; fails on null or any other helper
		((DefaultHelper<T>) helper).getClass();

		// A null item fails here on toString.
		textView.setText(new SpannableString(item.toString()));

		switch (this.alignment) {
			case START:
				textView.setGravity(Gravity.START);
				break;
			case END:
				textView.setGravity(Gravity.END);
				break;
			case CENTER:
				textView.setGravity(Gravity.CENTER_HORIZONTAL);
				break;
		}
		return convertView;
	}
}
