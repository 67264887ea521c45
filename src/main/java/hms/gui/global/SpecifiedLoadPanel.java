/*
 * Edits a diversion's specified-load sediment with two choice boxes: a sediment load gage and a
 * diameter-percent gradation curve. The constructor casts the diversion's sediment method and
 * calls buildControls, which creates both boxes, lays them out in three rows and calls refresh to
 * load the current names as initial selections. applyChanges writes the gage name to the method
 * and the curve name to its gradation object. Success depends on the curve setter's code alone,
 * and refresh runs only when that code is zero.
 */
package hms.gui.global;

import hms.ChangeFlags;
import hms.Messages;
import hms.gui.basin.BasinElementPanel;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.TableLayout;
import hms.model.basin.BasinModel;
import hms.model.basin.Diversion;
import hms.model.basin.diversion.SpecifiedLoadSediment;
import hms.model.data.PairedDataType;
import hms.model.data.TimeSeriesGageType;

import javax.swing.JLabel;

/**
 * Panel that edits the specified sediment load of a diversion: the sediment load gage of the
 * diverted load and the gradation curve that splits it into grades.
 */
public class SpecifiedLoadPanel extends BasinElementPanel {

    private static final String NO_GAGE = Messages.getString("DSD_Gage_None");
    private static final String NO_CURVE = Messages.getString("DSD_GradeCurve_None");

    /** The specified load method being edited. */
    protected SpecifiedLoadSediment method;

    protected ChoiceBox gageCombo;
    protected ChoiceBox curveCombo;

    public SpecifiedLoadPanel(Diversion diversion, BasinModel model) {
        super(diversion, model);
        method = (SpecifiedLoadSediment) diversion.getSediment();
        buildControls();
    }

    @Override
    public boolean accept(ChangeFlags flags) {
        return gageCombo.isModified() || curveCombo.isModified();
    }

    @Override
    public void release() {
        super.release();
        method = null;
    }

    @Override
    public void buildControls() {
        super.buildControls();
        gageCombo = new ChoiceBox(NameChoices.gages(TimeSeriesGageType.SEDIMENT_LOAD, NO_GAGE));
        curveCombo = new ChoiceBox(NameChoices.tables(PairedDataType.DIAMETER_PERCENT_TABLE, NO_CURVE));
        // Both boxes stay disabled unless the basin model permits saving.
        gageCombo.setEnabled(basinModel.savePermitted());
        curveCombo.setEnabled(basinModel.savePermitted());

        // Three rows: the caption and name header, the gage, then the curve.
        TableLayout layout = new TableLayout(3, 2, TableLayout.CENTER, TableLayout.FILL, 3, 0);
        layout.setColWeight(1, 1.0);
        layout.setMargins(12, 4, 4, 4);
        setLayout(layout);
        add(captionLabel);
        add(nameLabel);
        add(new JLabel(Messages.getString("DSD_Gage_L")));
        add(gageCombo);
        add(new JLabel(Messages.getString("DSD_GradeCurve_L")));
        add(curveCombo);
        refresh();
    }

    @Override
    public void refresh() {
        gageCombo.setInitialSelection(NameChoices.choice(method.getSedimentGageName(), NO_GAGE));
        // The curve name is read from the same getSedimentMethod2 object that applyChanges writes
        // to.
        curveCombo.setInitialSelection(NameChoices.choice(method.getSedimentMethod2().getCurveName(), NO_CURVE));
    }

    /** Stores the selected gage and curve; false when the curve is rejected. */
    @Override
    public boolean applyChanges() {
        // The gage setter's result is not inspected; the returned code comes from the curve setter
        // on the next line.
        method.setSedimentGageName(NameChoices.name(gageCombo.getSelectedItem(), NO_GAGE));
        int code = method.getSedimentMethod2().setCurveName(NameChoices.name(curveCombo.getSelectedItem(), NO_CURVE));
        if (code == 0) {
            refresh();
        }
        return code == 0;
    }
}
