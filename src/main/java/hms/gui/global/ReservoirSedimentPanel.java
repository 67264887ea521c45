/*
 * Edits a reservoir's sediment method, building one of two field sets according to the method's
 * runtime type. The constructor stores the method in release or trap, leaving the other null.
 * initComponents creates only that branch's controls, and refresh loads their values. accept,
 * refresh and applyChanges all branch on release != null, so curveCombo is null in the trap branch
 * and temperatureField is null in the release branch. applyChanges writes the values and reloads
 * the fields only when the stored code is zero.
 */
package hms.gui.global;

import hms.ChangeFlags;
import hms.Messages;
import hms.gui.basin.ReservoirEditorPanel;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.FieldLabel;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;
import hms.model.basin.BasinModel;
import hms.model.basin.ReservoirElement;
import hms.model.basin.reservoir.ReservoirSediment;
import hms.model.basin.reservoir.SpecifiedReleaseSediment;
import hms.model.basin.reservoir.SteadyStateTrapSediment;
import hms.model.data.PairedDataType;
import hms.model.data.TimeSeriesGageType;

import javax.swing.JLabel;

/**
 * Sediment tab of a reservoir, in its plainest form: the fields its sediment method reads. A
 * specified release takes its sediment load gage and the gradation curve that splits the load into
 * grades; a steady-state variable trap takes the average water temperature, or a water temperature
 * gage, which is used when one is chosen.
 */
public class ReservoirSedimentPanel extends ReservoirEditorPanel {

    private static final String NO_GAGE = Messages.getString("RSR_Gage_None");
    private static final String NO_CURVE = Messages.getString("RSR_GradeCurve_None");
    private static final String NO_TEMPERATURE_GAGE = Messages.getString("RST_TemperatureGage_None");

    private SpecifiedReleaseSediment release;
    private SteadyStateTrapSediment trap;

    protected ChoiceBox gageCombo;
    protected ChoiceBox curveCombo;
    protected ValueField temperatureField;

    public ReservoirSedimentPanel(ReservoirElement reservoir, BasinModel model) {
        super(reservoir, model);
        // Any sediment that is not a SpecifiedReleaseSediment is cast to SteadyStateTrapSediment,
        // so the panel expects one of these two types.
        if (reservoir.getSediment() instanceof SpecifiedReleaseSediment) {
            release = (SpecifiedReleaseSediment) reservoir.getSediment();
        } else {
            trap = (SteadyStateTrapSediment) reservoir.getSediment();
        }
        // refresh must follow initComponents because it reads the controls created there.
        initComponents();
        refresh();
    }

    @Override
    public void initComponents() {
        super.initComponents();
        TableLayout layout = new TableLayout(4, 2, TableLayout.CENTER, TableLayout.FILL, 3, 0);
        layout.setColWeight(1, 1.0);
        layout.setMargins(12, 4, 4, 4);
        setLayout(layout);
        add(headerLeft);
        add(headerCenter);
        add(new JLabel(Messages.getString("Element_Name_L")));
        add(new JLabel(element.getName()));
        if (release != null) {
            gageCombo = new ChoiceBox(NameChoices.gages(TimeSeriesGageType.SEDIMENT_LOAD, NO_GAGE));
            curveCombo = new ChoiceBox(NameChoices.tables(PairedDataType.DIAMETER_PERCENT_TABLE, NO_CURVE));
            add(new JLabel(Messages.getString("RSR_Gage_L")));
            add(gageCombo);
            add(new JLabel(Messages.getString("RSR_GradeCurve_L")));
            add(curveCombo);
        } else {
            temperatureField = new ValueField();
            // gageCombo is shared between the branches: here it lists temperature gages, while the
            // release branch fills it with sediment load gages.
            gageCombo = new ChoiceBox(NameChoices.gages(TimeSeriesGageType.TEMPERATURE_GAGE, NO_TEMPERATURE_GAGE));
            // The label carries the units of the stored temperature setting in parentheses.
            add(new FieldLabel(Messages.getString("RST_Temperature_L") + " (" + trap.getTemperatureSetting().getUnits() + ")", true));
            add(temperatureField);
            add(new JLabel(Messages.getString("RST_TemperatureGage_L")));
            add(gageCombo);
        }
    }

    /** @return the sediment method the panel edits */
    public ReservoirSediment getSediment() {
        return release != null ? release : trap;
    }

    @Override
    public boolean accept(ChangeFlags flags) {
        // gageCombo exists in both branches; the null checks cover the controls that only one
        // branch creates.
        return gageCombo.isModified() || (curveCombo != null && curveCombo.isModified())
                || (temperatureField != null && temperatureField.isModified());
    }

    @Override
    public void refresh() {
        if (release != null) {
            gageCombo.setInitialSelection(NameChoices.choice(release.getGageName(), NO_GAGE));
            curveCombo.setInitialSelection(NameChoices.choice(release.getGradationCurve().getCurveName(), NO_CURVE));
        } else {
            temperatureField.setText(trap.getTemperatureSetting().toString());
            // When the trap is not using a gage, the combo shows the no-gage entry even if a gage
            // name is stored.
            gageCombo.setInitialSelection(trap.getUseTemperatureGage()
                    ? NameChoices.choice(trap.getTemperatureGageName(), NO_TEMPERATURE_GAGE) : NO_TEMPERATURE_GAGE);
        }
    }

    /** Stores the chosen gage and curve, or the typed temperature and chosen gage; false when a value is rejected. */
    @Override
    public boolean applyChanges() {
        int code;
        if (release != null) {
            release.setGageName(NameChoices.name(gageCombo.getSelectedItem(), NO_GAGE));
            // In this branch the returned code comes only from the curve setter on the release's
            // gradation curve.
            code = release.getGradationCurve().setCurveName(NameChoices.name(curveCombo.getSelectedItem(), NO_CURVE));
        } else {
            String gage = NameChoices.name(gageCombo.getSelectedItem(), NO_TEMPERATURE_GAGE);
            // In this branch the returned code comes only from parsing the typed temperature.
            code = trap.setTemperatureSettingName(temperatureField.getText());
            // The use-gage flag follows the chosen name: an empty name turns it off, and a name
            // such as "T1" (length 2) turns it on and is stored.
            trap.setUseTemperatureGage(gage.length() > 0);
            trap.setTemperatureGageName(gage);
        }
        if (code == 0) {
            refresh();
        }
        return code == 0;
    }
}
