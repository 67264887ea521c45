/*
 * Lets the user pick the flow gage that supplies a source's inflow. initComponents builds a
 * two-row layout and calls refresh to select the stored gage; applyChanges writes the choice back,
 * and accept reports an unsaved selection.
 */
package hms.gui.global;

import hms.ChangeFlags;
import hms.Messages;
import hms.gui.basin.BasinElementPanel5;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.TableLayout;
import hms.model.basin.BasinModel;
import hms.model.basin.SourceComponent;
import hms.model.basin.sedimentmethod.GageFlowSource;
import hms.model.data.TimeSeriesGageType;

import javax.swing.JLabel;

/**
 * Panel that edits the gage inflow of a source: the flow gage whose record is the inflow.
 */
public class GageFlowPanel extends BasinElementPanel5 {

    /**
     * Choice text for no gage; it is passed to NameChoices both when the choices are built and
     * when names are converted.
     */
    private static final String NONE = Messages.getString("SFG_Gage_None");

    /** The gage flow method being edited. */
    protected GageFlowSource method;

    protected ChoiceBox gageCombo;

    public GageFlowPanel(SourceComponent source, BasinModel model) {
        super(source, model);
        // The cast assumes the source's flow storage is a gage flow method.
        method = (GageFlowSource) source.createFlowStorage();
        initComponents();
    }

    @Override
    public boolean accept(ChangeFlags flags) {
        return gageCombo.isModified();
    }

    @Override
    public void release() {
        super.release();
        method = null;
    }

    @Override
    public void initComponents() {
        super.initComponents();
        gageCombo = new ChoiceBox(NameChoices.gages(TimeSeriesGageType.FLOW_GAGE, NONE));
        gageCombo.setEnabled(basinModel.savePermitted());

        TableLayout layout = new TableLayout(2, 2, TableLayout.CENTER, TableLayout.FILL, 3, 0);
        layout.setColWeight(1, 1.0);
        layout.setMargins(12, 4, 4, 4);
        setLayout(layout);
        add(titleLabel);
        add(nameLabel);
        add(new JLabel(Messages.getString("SFG_Gage_L")));
        add(gageCombo);
        refresh();
    }

    @Override
    public void refresh() {
        gageCombo.setInitialSelection(NameChoices.choice(method.getGageName(), NONE));
    }

    @Override
    public void setValue(String name) {
        // Only the name label is updated; the gage choice is left as it is.
        nameLabel.setText(name);
    }

    /** Stores the selected gage; false when the method rejects it. */
    @Override
    public boolean applyChanges() {
        // The selection is marked as saved only when the method returns 0, so a rejected gage
        // still counts as modified.
        int code = method.setGageName(NameChoices.name(gageCombo.getSelectedItem(), NONE));
        if (code == 0) gageCombo.setSavedItem(gageCombo.getSelectedItem());
        return code == 0;
    }
}
