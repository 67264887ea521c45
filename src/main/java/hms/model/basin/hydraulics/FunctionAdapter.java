/*
 * Wraps a BroadCrestedSpillwayCalculator as a UnaryDoubleFunction, so each apply call returns the
 * calculator's tailwaterResidual for D.
 */
package hms.model.basin.hydraulics;

import hms.model.basin.UnaryDoubleFunction;

public class FunctionAdapter implements UnaryDoubleFunction {
  protected BroadCrestedSpillwayCalculator delegate;

  public FunctionAdapter(BroadCrestedSpillwayCalculator c) {
    delegate = c;
  }

  @Override
  public double apply(double D) {
    return delegate.tailwaterResidual(D);
  }
}
