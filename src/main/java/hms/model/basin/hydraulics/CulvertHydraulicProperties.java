package hms.model.basin.hydraulics;

/**
 * Very simple data structure so that we can pass all of the parameters as one item 
 */
public class CulvertHydraulicProperties
{
    /**
     * arraySize is the length of every array; each array is allocated once with this size, and the
     * caller fills the entries.
     */
    public int arraySize;
    public double[] depth;
    public double[] area;
    public double[] wetPerimeter;
    public double[] topWidth;
    public double[] centroid;
    
    public CulvertHydraulicProperties(int size)
    {
        arraySize = size;
        depth = new double[size];
        area = new double[size];
        wetPerimeter = new double[size];
        topWidth = new double[size];
        centroid = new double[size];
    }
    
}
