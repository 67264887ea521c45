package hms.model.basin.hydraulics;

import hms.ParameterValue;

/**
 * All handlers are empty, so subclasses override only the events they react to. The culvert
 * control is handed to ElementListener.
 */
public class ConduitListener extends ElementListener {

    public ConduitListener (CulvertOutflowControl a_cur) {
        super (a_cur);
    }   

    public void onShape (CulvertShape vat) {
    }

    public void onStart (ParameterValue e) {
    }

    public void onStep (ParameterValue e) {
    }


    public void onCheck (ParameterValue e) {
    }


    public void onUpdate (ParameterValue e) {
    }


    public void onEnd (ParameterValue e) {
    }


    public void onFinish (ParameterValue e) {
    }


    public void onReset (ParameterValue e) {
    }

    public void onLoad (ParameterValue e) {
    }


    public void onSave (ParameterValue e) {
    }

    public void onInit (ParameterValue e) {
    }

    public void onClose (ParameterValue e) {
    }

    public void onMark (ParameterValue e) {
    }

    public void onNotify (ParameterValue e) {
    }

    public void onOpen (ParameterValue e) {
    }

    public void onLimit (ParameterValue e) {
    }

    public void onControl (CulvertControlType e) {
    }
}
