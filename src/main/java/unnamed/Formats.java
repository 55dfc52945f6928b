/*
 * Text joins for channel ids and names, and the position of a preference value's case in the
 * case order (1 to 8 for the set field, 9 for none).
 */
package unnamed;

public final class Formats {
    public static String concat(String text, int number) {
        return text + number;
    }

    public static int ordinal(int valueCase) {
        return valueCase - 1;
    }
}
