package app.spinner;

/**
 * Alignment of the item text within the spinner's list.
 * <p>
 * Currently we support 3 different alignments:
 * - {@link Alignment#START}
 * - {@link Alignment#END}
 * - {@link Alignment#CENTER}
 */
public enum Alignment {
	/**
	 * The values 0 to 2 follow declaration order, matching ordinal().
	 */
	START(0),
	END(1),
	CENTER(2);

	public final int value;

	private Alignment(int i) {
		this.value = i;
	}
}
