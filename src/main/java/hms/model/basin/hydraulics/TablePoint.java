package hms.model.basin.hydraulics;

/**
 * A point of an interpolation table
 */
class TablePoint 
{
    /**
     * Link back to the table that owns this point; the interpolation never reads it.
     */
    final InterpolationTable owner; // keeps a link to the tables we are part of
    double abscissa;
    double ordinate; 
    
    TablePoint(InterpolationTable owner, double abscissa, double ordinate)
    {
        this.owner = owner;
        this.abscissa = abscissa;
        this.ordinate = ordinate;
    }
}
