/*
 * Holds one shared array of eleven integer attribute identifiers, in ascending order.
 */
package app.spinner;

public abstract class AttrIds {

	public static final int[] attrIds = new int[]{
			2130903090,
			2130903093,
			2130903109,
			2130903342,
			2130903362,
			2130903442,
			2130903725,
			2130903884,
			2130903938,
			2130903939,
			2130903940
	};
}
