/*
 * Holds constant int arrays, one per field. Each array lists its values in ascending order, with
 * every smaller value ahead of the larger ones. Nothing here computes, reads or writes them.
 * Several arrays repeat values or whole contents, so a value's meaning comes from the array and
 * position it is read at, not from the number alone.
 */
package app.styleables;

/**
 * Only static fields, no methods; final fixes each array reference, while the elements themselves
 * stay writable by any code that holds the array.
 */
public final class StyleableIds {
    /**
     * Two values, so only indices 0 and 1 are valid for reads.
     */
    public static final int[] chipAttrs = new int[]{2130903641, 2130903642};
    public static final int[] badgeAttrs = new int[]{2130903538};
    /**
     * The last two values equal tabAttrs' pair; textInputAttrs, cardAttrs and themeAttrs contain
     * the same two as well.
     */
    public static final int[] toolbarAttrs = new int[]{16843039, 16843840, 2130903120, 2130903131, 2130903132, 2130903133, 2130903134, 2130903135, 2130903137, 2130903138, 2130903139, 2130903483, 2130903787, 2130903789, 2130903790, 2130903793, 2130903877, 2130903880};
    /**
     * Its first value is also the first value of snackbarAttrs and searchAttrs.
     */
    public static final int[] textInputAttrs = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130903211, 2130903212, 2130903215, 2130903216, 2130903218, 2130903219, 2130903220, 2130903222, 2130903223, 2130903224, 2130903225, 2130903226, 2130903227, 2130903228, 2130903233, 2130903234, 2130903235, 2130903237, 2130903253, 2130903254, 2130903255, 2130903256, 2130903257, 2130903258, 2130903259, 2130903405, 2130903495, 2130903507, 2130903511, 2130903855, 2130903877, 2130903880, 2130903887, 2130904012, 2130904021};
    public static final int[] switchAttrs = new int[]{2130903210, 2130903229, 2130903230, 2130903231, 2130903874, 2130903893, 2130903894};
    public static final int[] sliderAttrs = new int[]{2130903249, 2130903252};
    public static final int[] scrollViewAttrs = new int[]{2130903250, 2130903700, 2130903875};
    /**
     * Its first value is iconAttrs' only value; the two arrays remain separate objects.
     */
    public static final int[] checkableAttrs = new int[]{2130903129, 2130903130};
    public static final int[] iconAttrs = new int[]{2130903129};
    public static final int[] dividerAttrs = new int[]{2130903552, 2130903648};
    public static final int[] buttonAttrs = new int[]{16843017, 16843264, 2130903478};
    public static final int[] tooltipAttrs = new int[]{16843296};
    public static final int[] cardAttrs = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130903120, 2130903121, 2130903322, 2130903392, 2130903506, 2130903508, 2130903509, 2130903510, 2130903512, 2130903513, 2130903855, 2130903877, 2130903880, 2130903932, 2130903933};
    public static final int[] chipGroupAttrs = new int[]{2130903209, 2130903874, 2130903894};
    public static final int[] menuAttrs = new int[]{16843277, 2130903350, 2130903351, 2130903352, 2130903353, 2130903773, 2130903840, 2130904129, 2130904130, 2130904131};
    public static final int[] navigationAttrs = new int[]{16843191, 16843192, 16843193, 16843194, 2130903536, 2130903545, 2130903546, 2130903553, 2130903554, 2130903558};
    /**
     * Same two values in the same order as imageAttrs, but a separate array, so writing to one
     * does not change the other.
     */
    public static final int[] progressAttrs = new int[]{2130903173, 2130904100};
    public static final int[] imageAttrs = new int[]{2130903173, 2130904100};
    public static final int[] tabAttrs = new int[]{2130903877, 2130903880};
    /**
     * Differs from snackbarAttrs only in the first value; the last two match.
     */
    public static final int[] fabAttrs = new int[]{16843958, 16844159, 2130903647};
    public static final int[] snackbarAttrs = new int[]{16842804, 16844159, 2130903647};
    public static final int[] appBarAttrs = new int[]{2130903251, 2130903560};
    public static final int[] bottomSheetAttrs = new int[]{2130903767, 2130903937, 2130904047};
    public static final int[] textAppearanceAttrs = new int[]{2130903120, 2130903392, 2130903535, 2130903540, 2130903541, 2130903544, 2130903556, 2130903557, 2130903558, 2130903565, 2130903716};
    public static final int[] shapeAttrs = new int[]{2130903700};
    public static final int[] radioAttrs = new int[]{2130903136};
    /**
     * The run of values skips one number between its fifth and sixth entries, and that skipped
     * value appears in cardAttrs instead.
     */
    public static final int[] stateListAttrs = new int[]{2130903317, 2130903318, 2130903319, 2130903320, 2130903321, 2130903323, 2130903324, 2130903325, 2130903326, 2130903327};
    /**
     * Shares its first value with toolbarAttrs, textInputAttrs and themeAttrs.
     */
    public static final int[] expandableAttrs = new int[]{16843039, 2130903077, 2130903094, 2130903117, 2130903120, 2130903121, 2130903392, 2130903706};
    /**
     * Twelve values from the smaller range come first, then four larger ones, keeping the
     * ascending order.
     */
    public static final int[] colorAttrs = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130903466, 2130903475, 2130903982, 2130904016};
    public static final int[] rippleAttrs = new int[]{2130904014};
    /**
     * The longest array here; index positions count across both value ranges, starting with the
     * five smaller values.
     */
    public static final int[] themeAttrs = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 2130903149, 2130903150, 2130903151, 2130903152, 2130903153, 2130903154, 2130903155, 2130903156, 2130903157, 2130903158, 2130903159, 2130903328, 2130903329, 2130903330, 2130903331, 2130903332, 2130903333, 2130903397, 2130903398, 2130903399, 2130903400, 2130903401, 2130903402, 2130903408, 2130903409, 2130903410, 2130903411, 2130903412, 2130903413, 2130903414, 2130903418, 2130903490, 2130903491, 2130903492, 2130903493, 2130903498, 2130903499, 2130903500, 2130903501, 2130903797, 2130903798, 2130903799, 2130903800, 2130903801, 2130903811, 2130903812, 2130903813, 2130903825, 2130903826, 2130903827, 2130903877, 2130903880, 2130903918, 2130903919, 2130903920, 2130903921, 2130903922, 2130903941, 2130903942, 2130903943};
    public static final int[] searchAttrs = new int[]{16842804, 2130903403, 2130903404};
}
