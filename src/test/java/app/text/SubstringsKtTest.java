/*
 * Pins substringAfterLast. It returns the text after the last delimiter, the empty string when the
 * delimiter ends the input, and the fallback when there is no delimiter. With a null fallback it
 * returns the whole input if the last argument is 2 and throws if it is 0. A null input throws.
 */
package app.text;

import static org.junit.Assert.*;

import org.junit.Test;

public class SubstringsKtTest {

    @Test
    public void substringAfterLastDelimiter() {
        assertEquals("c", SubstringsKt.substringAfterLast("a/b/c", '/', "none", 0));
        assertEquals("", SubstringsKt.substringAfterLast("a/", '/', "none", 0));
        assertEquals("none", SubstringsKt.substringAfterLast("abc", '/', "none", 0));
        assertEquals("abc", SubstringsKt.substringAfterLast("abc", '/', null, 2));
        assertThrows(IllegalArgumentException.class, () -> SubstringsKt.substringAfterLast("abc", '/', null, 0));
        assertThrows(IllegalArgumentException.class, () -> SubstringsKt.substringAfterLast(null, '/', "none", 0));
    }
}
