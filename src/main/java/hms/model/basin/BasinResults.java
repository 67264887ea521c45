/*
 * Named holder for a HecDoubleArray of values; both fields are public.
 */
package hms.model.basin;

import hec.heclib.util.HecDoubleArray;

public class BasinResults {
    public String name;
    public HecDoubleArray values = new HecDoubleArray();
}
