/*
 * Maps a single double value to a new double through apply.
 */
package hms.model.basin;

public interface UnaryDoubleFunction
{
  public double apply(double initValue);
}
