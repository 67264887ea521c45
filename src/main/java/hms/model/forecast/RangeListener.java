/*
 * Listener base for range adjustments whose bound callbacks do nothing until overridden;
 * RangeAdjustment sends bound changes only to this type.
 */
package hms.model.forecast;

import hms.ParameterValue;

public class RangeListener extends AdjustmentListener2 {
    public RangeListener(RangeAdjustment adjustment) {
        super(adjustment);
    }

    public void onMaximumChanged(ParameterValue value) {
    }

    public void onMinimumChanged(ParameterValue value) {
    }
}
