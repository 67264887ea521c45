/*
 * Gives the gridded SCS loss rate listener callbacks for scale factor, initial abstraction and
 * curve number grid changes; each callback does nothing.
 */
package hms.model.basin.lossrate;

import hms.ParameterValue;

public class GriddedScsLossListener extends LossRateObserver
{

public GriddedScsLossListener(GriddedScsLossRate o) { super(o); }

public void onScaleFactorChanged(ParameterValue scaleFactor) {}
public void onInitialAbstractionChanged(ParameterValue value) {}
public void onCurveNumberGridChanged(String curveNumberGrid) {}

}
