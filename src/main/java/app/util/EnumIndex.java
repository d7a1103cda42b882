package app.util;

/** Enum values kept as int codes (ordinal + 1): the ordinal of a code. */
public final class EnumIndex {
    private EnumIndex() {}

    public static int ordinalOf(int code) {
        return code - 1;
    }
}
