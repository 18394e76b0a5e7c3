/*
 * Wraps a List as a DataSource and keeps the caller's reference, so later changes to the list show
 * through.
 */
package app.spinner;

import java.util.List;

public final class ListSource<T> implements DataSource<T> {
	public final List<T> list;

	public ListSource(List<? extends T> list) {
		this.list = (List<T>) list;
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public T getItem(int position) {
		return this.list.get(position);
	}
}
