/*
 * Text helpers: blank tests, searching, whole-text int parsing, and joining items into one text.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class Strings {
    public static boolean isBlank(CharSequence text) {
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) return false;
        }
        return true;
    }

    public static int indexOf(CharSequence text, String part, int from) {
        return text.toString().indexOf(part, from);
    }

    // The whole text must be an int: an optional sign and decimal digits, within range.
    public static Integer toIntOrNull(String text) {
        try {
            return Integer.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Joins the items with the separator between prefix and postfix, each item through transform.
     * A null prefix, postfix or transform takes its default ("", "", the item's text); defaults
     * carries the caller's bit mask of defaulted arguments and adds nothing beyond that.
     */
    public static String join(Iterable items, CharSequence separator, CharSequence prefix,
                              CharSequence postfix, Function transform, int defaults) {
        StringBuilder sb = new StringBuilder(prefix == null ? "" : prefix);
        boolean first = true;
        for (Object item : items) {
            if (!first) sb.append(separator);
            sb.append(transform == null ? String.valueOf(item) : (CharSequence) transform.apply(item));
            first = false;
        }
        return sb.append(postfix == null ? "" : postfix).toString();
    }

    public static String join(byte[] bytes, CharSequence separator, Function<Byte, CharSequence> transform,
                              int defaults) {
        List<Byte> items = new ArrayList<>(bytes.length);
        for (byte b : bytes) items.add(b);
        return join(items, separator, null, null, transform, defaults);
    }
}
