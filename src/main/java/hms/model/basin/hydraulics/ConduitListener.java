/*
 * Listener tied to a CulvertOutflowControl through its ElementListener parent. It offers one
 * setter per culvert setting: shape, chart and scale numbers, barrel count, rise, span, diameter,
 * length, inlet and outlet invert elevations, entrance and exit loss coefficients, barrel and
 * bottom Manning's n, bottom and fill depths, and the solution control type.
 */
package hms.model.basin.hydraulics;

import hms.ParameterValue;

public class ConduitListener extends ElementListener {

    public ConduitListener (CulvertOutflowControl a_cur) {
        super (a_cur);
    }   

    public void setCulvertShape (CulvertShape shape) {
    }

    public void setChartNumber (ParameterValue e) {
    }

    public void setScaleNumber (ParameterValue e) {
    }


    public void setNumberBarrels (ParameterValue e) {
    }


    public void setRise (ParameterValue e) {
    }


    public void setSpan (ParameterValue e) {
    }


    public void setDiameter (ParameterValue e) {
    }


    public void setLength (ParameterValue e) {
    }

    public void setInletInvertElev (ParameterValue e) {
    }


    public void setOutletInvertElev (ParameterValue e) {
    }

    public void setEntranceLossCoeff (ParameterValue e) {
    }

    public void setExitLossCoeff (ParameterValue e) {
    }

    public void setManningsN (ParameterValue e) {
    }

    public void setBottomManningsN (ParameterValue e) {
    }

    public void setBottomDepth (ParameterValue e) {
    }

    public void setFillDepth (ParameterValue e) {
    }

    public void setSolutionControl (CulvertControlType e) {
    }
}
