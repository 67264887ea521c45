/*
 * Fixed-capacity array of outline points whose count field the calculator reads and rewrites as a
 * fill cursor.
 */
package hms.model.basin.hydraulics;

class ProfilePoints {
    // Access:
    int           count;
    ProfilePoint points[];

    //=================================================================================
    // Constructor
    //=================================================================================
    ProfilePoints (CulvertPropertiesCalculator a_owner, int a_count) {
        owner = a_owner;
        // Count starts at the full capacity with every slot already filled, so code that appends
        // resets it to zero first.
        count  = a_count;
        points = new ProfilePoint [a_count];
        
        for (int ii=0; ii < a_count; ii++)
            points [ii] = new ProfilePoint (a_owner);
    }

    final CulvertPropertiesCalculator owner;
}
