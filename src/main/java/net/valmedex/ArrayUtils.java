package net.valmedex;

import java.util.Objects;

public final class ArrayUtils {
    private ArrayUtils() {
    }

    /** The index of the first element equal to value, or -1. */
    public static int indexOf(Object[] array, Object value) {
        for (int i = 0; i < array.length; i++) {
            if (Objects.equals(array[i], value)) {
                return i;
            }
        }
        return -1;
    }
}
