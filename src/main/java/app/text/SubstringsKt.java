package app.text;

import kotlin.jvm.internal.Intrinsics;

public abstract class SubstringsKt extends TextUnit {
    /**
     * Returns a substring after the last occurrence of [delimiter].
     * If the string does not contain the delimiter, returns [missingDelimiterValue],
     * or the original string when bit 2 of [mask] is set.
     */
    public static String substringAfterLast(String str, char delimiter, String missingDelimiterValue, int mask) {
        // A mask with bit value 2 set makes str itself the fallback, so missingDelimiterValue may
        // be null then.
        String str2 = (2 & mask) != 0 ? str : missingDelimiterValue;
        if (str == null) {
            Intrinsics.checkParameterIsNotNull(str, "$this$substringAfterLast");
            throw null;
        } else if (str2 == null) {
            Intrinsics.checkParameterIsNotNull(str2, "missingDelimiterValue");
            throw null;
        } else {
            // An empty str gives -1 here and returns the fallback; "a/b/c" with '/' gives "c", and
            // a trailing '/' gives "".
            int lastIndexOf = str.lastIndexOf(delimiter, str.length() - 1);
            if (lastIndexOf != -1) {
                str2 = str.substring(lastIndexOf + 1, str.length());
            }
            return str2;
        }
    }
}
