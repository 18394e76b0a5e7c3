/*
 * Exposes an Android ListAdapter as a DataSource by forwarding count and item lookups to it.
 */
package app.spinner;

import android.widget.ListAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class ListAdapterSource<T> implements DataSource<T> {
	public final ListAdapter listAdapter;

	public ListAdapterSource(ListAdapter listAdapter) {
		// Null is rejected at construction, so later calls can use the adapter without checking
		// it.
		if (listAdapter == null) {
			Intrinsics.checkParameterIsNotNull(listAdapter, "listAdapter");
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
		return (T) this.listAdapter.getItem(position);
	}
}
