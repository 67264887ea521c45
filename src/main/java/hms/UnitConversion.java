/*
 * Pairs a dimension type with a numeric conversion factor in package-visible fields.
 */
package hms;

public class UnitConversion {
    DimensionType dimension;
    double factor;

    UnitConversion(DimensionType dim, double factor) {
        dimension = dim;
        this.factor = factor;
    }
}
