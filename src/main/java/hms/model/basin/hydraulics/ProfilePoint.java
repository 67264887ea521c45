/*
 * One horizontal and vertical coordinate pair of a culvert outline, holding a fixed reference to
 * the calculator that created it.
 */
package hms.model.basin.hydraulics;

class ProfilePoint {
    // Access:
    double  horizontal;
    double  vertical;

    //=================================================================================
    // Constructor
    //=================================================================================
    ProfilePoint (CulvertPropertiesCalculator a_owner) {
        owner = a_owner;
    }

    final CulvertPropertiesCalculator owner;
}
