package app.spinner;

import android.widget.ListAdapter;

public final class ListAdapterSource<T> implements DataSource<T> {
	public final ListAdapter listAdapter;

	public ListAdapterSource(ListAdapter listAdapter) {
		if (listAdapter == null) {
			d.l.b.e_2.e("listAdapter");
			throw null;
		}
		this.listAdapter = listAdapter;
	}

	@Override
	public int getCount() {
		return this.listAdapter.getCount();
	}

	@Override
	public T getItem(int position) {
		// The cast to T is unchecked, so a wrong element type fails where the item is used.
		return (T) this.listAdapter.getItem(position);
	}
}
