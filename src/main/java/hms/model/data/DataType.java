/*
 * Type-safe enumeration of data kinds, each constant carrying an ordinal for identity and a
 * numeric code for lookup. fromCode maps a code back to a constant, equals compares ordinals, and
 * toString gives a display name.
 */
package hms.model.data;

/**
 * Defines the type-safe enumeration for all data
 * types associated with the program.
 *
 */
public class DataType {

    /**
     * Static counter that hands out ordinals in declaration order: ALBERS gets 0, HRAP 1, and
     * UNKNOWN 11, so inserting a constant shifts the ordinals of all later ones.
     */
    private static int nextOrdinal = 0;
    /**
     * Identity of the constant; equals relies on it alone.
     */
    private int ordinal;
    /**
     * Lookup key for fromCode; unlike the ordinal it need not be unique.
     */
    private int code;

    public static final DataType ALBERS = new DataType(nextOrdinal++, 420);

    public static final DataType HRAP = new DataType(nextOrdinal++, 410);

    public static final DataType IRREGULAR_TIME_SERIES = new DataType(nextOrdinal++, 110);

    public static final DataType IRREGULAR_TIME_PATTERN = new DataType(nextOrdinal++, 111);

    /**
     * Shares code 0 with UNKNOWN, so fromCode(0) yields UNKNOWN and never LON_LAT.
     */
    public static final DataType LON_LAT = new DataType(nextOrdinal++, 0);

    public static final DataType PAIRED = new DataType(nextOrdinal++, 200);

    public static final DataType REGULAR_TIME_SERIES = new DataType(nextOrdinal++, 100);

    public static final DataType REGULAR_TIME_PATTERN = new DataType(nextOrdinal++, 101);

    public static final DataType SINGLE_VALUE = new DataType(nextOrdinal++, 1);

    public static final DataType TEXT = new DataType(nextOrdinal++, 300);

    public static final DataType UNDEFINED_GRID = new DataType(nextOrdinal++, 400);

    public static final DataType UNKNOWN = new DataType(nextOrdinal++, 0);

    /**
     * A private constructor so that only
     * the static members of the class are assigned.
     *
     */
    private DataType(int ordinal, int code) {
        this.ordinal = ordinal;
        this.code = code;
    }

    /**
     * equals - Compares the ordinals.
     */
    @Override
    public boolean equals(Object o1) {
        // A null argument is never equal.
        if (o1 == null) {
            return false;
        }

        try {
            DataType that = (DataType) o1;
            if (this.ordinal != that.ordinal) {
                return false;
            }
        }
        catch(ClassCastException e) {
            // A non-DataType argument falls back to Object identity, which is false here.
            return super.equals(o1);
        }
        return true;
    }

    /**
     * fromCode - Obtain the DataType instance by the dss code.
     *
     */
    public static DataType fromCode(int code) {
        // Checks the codes in a fixed order; e.g. fromCode(200) returns PAIRED, fromCode(101)
        // returns REGULAR_TIME_PATTERN.
        DataType result;
        if(code == ALBERS.code) {
            result = ALBERS;
        }
        else if(code == HRAP.code) {
            result = HRAP;
        }
        else if(code == IRREGULAR_TIME_SERIES.code) {
            result = IRREGULAR_TIME_SERIES;
        }
        else if(code == IRREGULAR_TIME_PATTERN.code) {
            result = IRREGULAR_TIME_PATTERN;
        }
        else if(code == PAIRED.code) {
            result = PAIRED;
        }
        else if(code == REGULAR_TIME_SERIES.code) {
            result = REGULAR_TIME_SERIES;
        }
        else if(code == REGULAR_TIME_PATTERN.code) {
            result = REGULAR_TIME_PATTERN;
        }
        else if(code == SINGLE_VALUE.code) {
            result = SINGLE_VALUE;
        }
        else if(code == TEXT.code) {
            result = TEXT;
        }
        else if(code == UNDEFINED_GRID.code) {
            result = UNDEFINED_GRID;
        }
        else {
            // Any code not listed, including 0 and values such as 999, maps to UNKNOWN.
            result = UNKNOWN;
        }
        return result;
    }

    @Override
    public String toString() {
        // UNKNOWN matches no branch below and keeps this default.
        String result = "Unknown";
        
        if (ALBERS.equals(this)) {
            result = new String("Albers");
        }
        else if (HRAP.equals(this)) {
            result = new String("HRAP");
        }
        else if (IRREGULAR_TIME_PATTERN.equals(this)) {
            result = new String("Irregular Time Pattern");
        }
        else if (IRREGULAR_TIME_SERIES.equals(this)) {
            result = new String("Irregular Time Series");
        }
        else if (LON_LAT.equals(this)) {
            result = new String("Lon-Lat");
        }
        else if (PAIRED.equals(this)) {
            result = new String("Paired");
        }
        else if (REGULAR_TIME_PATTERN.equals(this)) {
            result = new String("Regular Time Pattern");
        }
        else if (REGULAR_TIME_SERIES.equals(this)) {
            result = new String("Regular Time Series");
        }
        else if (SINGLE_VALUE.equals(this)) {
            result = new String("Single Value");
        }
        else if (TEXT.equals(this)) {
            result = new String("Text");
        }
        else if (UNDEFINED_GRID.equals(this)) {
            result = new String("Undefined Grid Type");
        }
        return result;
    }
}
