/*
 * A read-only, index-addressed collection of items that the spinner adapter draws its rows from.
 */
package app.spinner;

public interface DataSource<T> {
	public int getCount();

	public T getItem(int i);
}
