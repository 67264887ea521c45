package hms.model.basin.hydraulics;

/**
 * A single ordered-pair point of a breach lookup table.
 */
class TablePoint3 {

    /**
     * abscissa value;  measured horizontally
     */
    double x;

    /**
     * ordinate value;  measured vertically
     */
    double y;
    /**
     * Each point holds the lookup instance that built it.
     */
    final BreachTableLookup owner;

    /**
     * Creates a point belonging to the given lookup table.
     */
    TablePoint3(BreachTableLookup breachTable, double x, double y) {
        this.owner = breachTable;
        this.x = x;
        this.y = y;
    }
} // end class TablePoint3
