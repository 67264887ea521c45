/*
 * Holder for paired x and y arrays; both stay null until assigned.
 */
package hms.model.basin.lossrate;

public class RateTable
{
  public double[] xValues = null;
  public double[] yValues = null;
}
