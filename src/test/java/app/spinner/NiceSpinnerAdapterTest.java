/*
 * Builds NiceSpinnerAdapter over a plain list source and over a wrapped ArrayAdapter, then reads
 * back counts, items and row views. With the last constructor flag false, the hint item is left
 * out and later positions shift down by one. With it true, every item is shown.
 */
package app.spinner;

import static org.junit.Assert.*;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brinenia.lite.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NiceSpinnerAdapterTest {
    private final FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

    /**
     * A null convertView makes the adapter create a new TextView.
     */
    private TextView row(NiceSpinnerAdapter<String> adapter, int position) {
        return (TextView) adapter.getView(position, null, parent);
    }

    @Test
    public void hintItemIsHiddenAndRowsAreStyled() {
        NiceSpinnerAdapter<String> adapter = new NiceSpinnerAdapter<>(Color.RED, R.drawable.gear,
                new ListSource<>(Arrays.asList("hint", "a", "b")), new DefaultHelper<>(), Alignment.END, false);
        // Three items minus the hidden hint at index 0 gives 2, so position 0 shows "a".
        assertEquals(2, adapter.getCount());
        TextView first = row(adapter, 0);
        assertEquals("a", first.getText().toString());
        assertEquals(Color.RED, first.getCurrentTextColor());
        assertNotNull(first.getBackground());
        // END is a relative gravity, so it is masked with the relative mask. CENTER_HORIZONTAL
        // below uses the plain horizontal mask.
        assertEquals(Gravity.END, first.getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);
        // Passing the row back as convertView reuses the same instance and rebinds it to position
        // 1, "b".
        assertSame(first, adapter.getView(1, first, parent));
        assertEquals("b", first.getText().toString());
        // With the hint moved to 1, position 0 lies before it and is no longer shifted, so it
        // returns "hint".
        adapter.hintPosition = 1;
        assertEquals("hint", adapter.getItem(0));
    }

    @Test
    public void disabledHintShowsEveryItem() {
        NiceSpinnerAdapter<String> adapter = new NiceSpinnerAdapter<>(Color.RED, R.drawable.gear,
                new ListAdapterSource<>(new ArrayAdapter<>(parent.getContext(), 0, Arrays.asList("hint", "a"))),
                new DefaultHelper<>(), Alignment.CENTER, true);
        assertEquals(2, adapter.getCount());
        TextView first = row(adapter, 0);
        assertEquals("hint", first.getText().toString());
        assertEquals(Gravity.CENTER_HORIZONTAL, first.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        // An empty source counts 0 even with a null helper. ListAdapterSource rejects a null
        // adapter when it is built.
        assertEquals(0, new NiceSpinnerAdapter<>(0, 0, new ListSource<>(Arrays.asList()), null, Alignment.START, false).getCount());
        assertThrows(IllegalArgumentException.class, () -> new ListAdapterSource<String>(null));
    }
}
