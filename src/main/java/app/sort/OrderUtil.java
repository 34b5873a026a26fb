package app.sort;

/**
 * Tells the list sort types apart.
 */
public class OrderUtil {
    /** Sort by order. */
    private static final int SORT_ORDER = 1;
    /** Sort by inverted order. */
    private static final int SORT_INVERT = 2;

    public static boolean isOrderSort(int sortType) {
        return sortType == SORT_ORDER;
    }

    public static boolean isInvertSort(int sortType) {
        return sortType == SORT_INVERT;
    }
}
