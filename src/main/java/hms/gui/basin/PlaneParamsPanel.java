/*
 * Editor panel for one plane of a kinematic wave transform, chosen by elementIndex: initComponents
 * builds five inputs from the plane's current values, applyInputs writes them back and updates
 * which planes are enabled, and refreshAll reloads them from the transform. Reads of the model
 * happen on the calling thread, while field updates are queued to the Swing event thread as small
 * Runnable tasks; the text and steps tasks skip their work once dispose has set disposed. A
 * PlaneRefreshListener drives refreshAll and is detached while applyInputs writes to the
 * transform, then attached again.
 */
package hms.gui.basin;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import hms.Messages;
import hms.ChangeFlags;
import hms.gui.widgets.FieldLabel;
import hms.gui.widgets.SpinnerField;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.transform.KinematicWaveTransform;
import hms.model.basin.transform.PlaneParameters;
import hms.model.data.DataTypes;

/**
 * Editor panel for the parameters of one plane of a
 * kinematic wave transform: length, slope, roughness,
 * area and number of steps.
 */
public class PlaneParamsPanel extends BasinElementPanel3 {

    /**
     * Initialized after the superclass constructor returns, so subbasin must already be set by
     * then.
     */
    protected KinematicWaveTransform transform = (KinematicWaveTransform)subbasin.getTransform();

    /**
     * Passed to transform.getPlane on every read and write, compared by PlaneRefreshListener with
     * the count it is notified of to decide whether to refresh, and used in applyInputs to pick
     * which plane to enable.
     */
    protected int elementIndex;

    protected JLabel nameLabel;

    /**
     * These inputs are reached directly by the update tasks in this package, which change them on
     * the event thread.
     */
    protected SpinnerField stepsSpinner;

    protected ValueField lengthField;
    protected ValueField slopeField;
    protected ValueField roughnessField;
    protected ValueField areaField;

    /**
     * Created with the subbasin in the constructor and released in dispose.
     */
    private ChannelSyncHandler connector;
    /**
     * Replaced on every applyInputs; null while applyInputs is writing and after dispose.
     */
    private PlaneRefreshListener refreshListener;

     public PlaneParamsPanel(BasinElement2 element,
                          int index,
                          BasinModel model) {
        super(element, model);
         // Must be set before initComponents, which reads the plane at this index; transform is
         // already assigned by its field initializer at this point.
         elementIndex = index;  // indicates which plane this Params Panel represents
         connector = new ChannelSyncHandler(this, this, subbasin);
         refreshListener = new PlaneRefreshListener(this,this, transform);
         initComponents();
    }

    @Override
    public void dispose() {
        super.dispose();
        // Both helpers are released and nulled, so a second dispose skips them; disposed is set
        // last so queued update tasks return without touching the fields.
        if(connector != null) {
            connector.dispose();
            connector = null;
        }
	if(refreshListener != null) {
	    refreshListener.detach();
	    refreshListener = null;
	}
	transform = null;
        disposed = true;
    }

    @Override
    public boolean isChanged(ChangeFlags changeFlags) {
        // Only parameter changes are reported; when PARAMETERS is not among the flags this returns
        // false even if a field was edited.
        if (changeFlags.has(ChangeFlags.PARAMETERS)) {
            if (areaField.isModified()
                    || lengthField.isModified()
                    || roughnessField.isModified()
                    || slopeField.isModified()
                    || stepsSpinner.isModified()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Prepare the editor for display.
     */
    @Override
    public void initComponents() {
        super.initComponents();

        /* Get the plane that this PlaneParamsPanel represents */

        PlaneParameters params = transform.getPlane(elementIndex);

        // Setup some fonts
        Font bodyFont = getFont();
        // Bold copy of the panel's font, used for the name caption and the element name.
        Font font = new Font(bodyFont.getName(), Font.BOLD, bodyFont.getSize());

        JLabel label = new JLabel(Messages.get("Element_Name_L"));
        label.setHorizontalTextPosition(SwingConstants.RIGHT);
        label.setToolTipText(Messages.get("Element_Name_TT"));
        label.setFont(font);
        nameLabel = new JLabel(subbasin.getName());
        nameLabel.setHorizontalAlignment(SwingConstants.LEADING);
        nameLabel.setFont(font);

        // Length, slope and area labels append the parameter's units in parentheses, roughness
        // gets none; an undefined parameter starts as an empty field instead of its text.
        String lengthlabel = Messages.get("TKW_Plane_Length_L")
                .concat(" (" + params.getFirst().getUnits() + ")");

        FieldLabel lengthLabel = new FieldLabel(lengthlabel, true);
        lengthLabel.setToolTipText(Messages.get("TKW_Plane_Length_TT"));
        if (params.getFirst().isDefined()) {
            lengthField = new ValueField(params.getFirst().toString(),
                    DataTypes.PARAMETER.getSize());
        }
        else{
            lengthField = new ValueField("", DataTypes.PARAMETER.getSize());
        }

        String slopelabel = Messages.get("TKW_Plane_Slope_L")
                .concat(" (" + params.getSecond().getUnits() + ")");

        FieldLabel slopeLabel = new FieldLabel(slopelabel, true);
        slopeLabel.setToolTipText(Messages.get("TKW_Plane_Slope_TT"));
        if (params.getSecond().isDefined()) {
            slopeField = new ValueField(params.getSecond().toString(),
                    DataTypes.PARAMETER.getSize());
        }
        else{
            slopeField = new ValueField("", DataTypes.PARAMETER.getSize());
        }

        FieldLabel roughnessLabel = new FieldLabel(
                Messages.get("TKW_Plane_Rough_L"), true);

        roughnessLabel.setToolTipText(Messages.get("TKW_Plane_Rough_TT"));
        if (params.getThird().isDefined()) {
            roughnessField = new ValueField(params.getThird().toString(),
                    DataTypes.PARAMETER.getSize());
        }
        else{
            roughnessField = new ValueField("", DataTypes.PARAMETER.getSize());
        }

        String arealabel = Messages.get("TKW_Plane_Area_L")
                .concat(" (" + params.getFourth().getUnits() + ")");

        FieldLabel areaLabel = new FieldLabel(arealabel, true);
        areaLabel.setToolTipText(Messages.get("TKW_Plane_Area_TT"));
        if (params.getFourth().isDefined()) {
            areaField = new ValueField(params.getFourth().toString(),
                    DataTypes.PARAMETER.getSize());
        }
        else{
            areaField = new ValueField("", DataTypes.PARAMETER.getSize());
        }

        FieldLabel stepsLabel = new FieldLabel(
                Messages.get("TKW_Plane_Steps_L"), false);

        stepsLabel.setToolTipText(Messages.get("TKW_Plane_Steps_TT"));

        // A stored step count is clamped into the spinner's range of 5 to 99: for example 3
        // becomes 5, 120 becomes 99 and 20 stays 20; an undefined count starts at 5.
        if (params.getFifth().isDefined()) {
            int s = params.getFifth().getIntValue();

            if (s < 5) {
                s = 5;
            }
            else if (s > 99) {
                s = 99;
            }

            int min = 5;
            int max = 99;

            stepsSpinner = new SpinnerField(
                new SpinnerNumberModel(s, min, max, 1));
        }
        else {
            stepsSpinner = new SpinnerField(new SpinnerNumberModel(5, 5, 99, 1));
        } 

        // Layout the fields
        //----------------------------------------------------------
        
        TableLayout layout = new TableLayout(7, 2,
                TableLayout.DEFAULT,
                TableLayout.DEFAULT,
                3, 0);

        // Set column weights.
        layout.setColumnWeight(0, 0.75);
        layout.setColumnWeight(1, 0.5);
 
        // Column justifications.
        layout.setColumnAlignment(0, TableLayout.LEFT);
        layout.setColumnAlignment(1, TableLayout.FILL);    

        // Row justifications.
        layout.setRowAlignment(0, TableLayout.DEFAULT);
        layout.setRowAlignment(1, TableLayout.DEFAULT);
        layout.setRowAlignment(2, TableLayout.DEFAULT);
        layout.setRowAlignment(3, TableLayout.DEFAULT);
        layout.setRowAlignment(4, TableLayout.DEFAULT);
        layout.setRowAlignment(5, TableLayout.DEFAULT);
        layout.setRowAlignment(6, TableLayout.DEFAULT);

        // Set the inset spacing.
        layout.setMargins(12, 4, 4, 4);


        layout.setHorizontalGap(2);

        layout.setVerticalGap(4);

        // Set cell alignments.
        layout.setCellAlignment(0, 0, TableLayout.DEFAULT);
        layout.setCellAlignment(1, 0, TableLayout.DEFAULT);
        layout.setCellAlignment(2, 0, TableLayout.DEFAULT);
        layout.setCellAlignment(3, 0, TableLayout.DEFAULT);
        layout.setCellAlignment(4, 0, TableLayout.DEFAULT);
        layout.setCellAlignment(5, 0, TableLayout.DEFAULT);
        layout.setCellAlignment(6, 0, TableLayout.DEFAULT);

        layout.setCellVerticalAlignment(0, 0, TableLayout.DEFAULT);
        layout.setCellAlignment(0, 0, TableLayout.DEFAULT);

        layout.setRowWeight(0, 0.0);
        layout.setRowWeight(1, 1.0);

        this.setLayout(layout);

        // Add to layout.
        add(headerLabel);
        add(headerCenter);

        add(label);
        add(nameLabel);
        add(lengthLabel);
        add(lengthField);
        add(slopeLabel);
	add(slopeField);
        add(roughnessLabel);
        add(roughnessField);
        add(areaLabel);
        add(areaField);
	add(stepsLabel);
        add(stepsSpinner);

        // Fields start enabled only if the model permits saving, otherwise disabled.
        setFieldsEnabled(true);
    }

    public void setFieldsEnabled(boolean state) {
        // Save permission is read now, on the calling thread. With state true the fields are set
        // directly, enabled only when saving is permitted; with state false the same permission is
        // applied later through EnableFieldsTask5 on the event thread.
        boolean enableSave = model.savePermitted();

        if (state) {
            if(enableSave){
                stepsSpinner.setEnabled(true);
                 areaField.setEnabled(true);
                roughnessField.setEnabled(true);
                slopeField.setEnabled(true);
                lengthField.setEnabled(true);
            } else{
                stepsSpinner.setEnabled(false);
                 areaField.setEnabled(false);
                roughnessField.setEnabled(false);
                slopeField.setEnabled(false);
                lengthField.setEnabled(false);
            }
        }
        else {
            // Apply the save permission on the event dispatch thread.
            SwingUtilities.invokeLater(new EnableFieldsTask5(this,
                       enableSave));
        }
    }

    /**
     * Set the name text label for the element.
     */
    @Override
    public void setNameText(String text) {
        // The label changes on the event thread; the task skips the update if the panel was
        // disposed before it runs.
        SwingUtilities.invokeLater(
                new SetNameTextTask2(this, text));
    }

    @Override
    public void refreshAll() {
        // Each update reads its parameter from the transform now and queues its own event-thread
        // task, so the five fields change one after another in this order; transform must still be
        // set, so this only works before dispose.
        updateLengthText();
        updateSlopeText();
        updateRoughnessText();
        updateAreaText();
        updateStepsValue();
    }

    /**
     * A defined length shows its string form and an undefined one clears the field; slope,
     * roughness and area below follow the same pattern with their own parameter and task.
     */
    private void updateLengthText(){
        PlaneParameters params = transform.getPlane(elementIndex);
        String text;

        if (params.getFirst().isDefined()) {
            text = params.getFirst().toString();
        }
        else {
            text = "";
        }

        SwingUtilities.invokeLater(
                new SetLengthTextTask(this, text));
    }

    private void updateSlopeText(){
        PlaneParameters params = transform.getPlane(elementIndex);
        String text;

        if (params.getSecond().isDefined()) {
            text = params.getSecond().toString();
        }
        else {
            text = "";
        }

        SwingUtilities.invokeLater(
                new SetSlopeTextTask(this, text));
    }

    private void updateRoughnessText(){
        PlaneParameters params = transform.getPlane(elementIndex);
        String text;

        if (params.getThird().isDefined()) {
            text = params.getThird().toString();
        }
        else {
            text = "";
        }

        SwingUtilities.invokeLater(
                new SetRoughnessTextTask(this, text));
    }

    private void updateAreaText(){
        PlaneParameters params = transform.getPlane(elementIndex);
        String text;

        if (params.getFourth().isDefined()) {
            text = params.getFourth().toString();
        }
        else {
            text = "";
        }

        SwingUtilities.invokeLater(
                new SetAreaTextTask(this, text));
    }

    /**
     * Unlike initComponents, a stored count is passed on without clamping, and SetStepsValueTask
     * falls back to 5 if the spinner rejects it; an undefined count queues SetStepsTask with 5.
     */
    private void updateStepsValue() {

        PlaneParameters params = transform.getPlane(elementIndex);
        if (params.getFifth().isDefined()) {
            int stepcount = params.getFifth().getIntValue();
            Integer value = new Integer(stepcount);
            // Enter initial value for spinner.
            SwingUtilities.invokeLater(
                    new SetStepsValueTask(this, value));
        }
        else {
            Integer value = new Integer(5);
            // Enter initial value for spinner.
            SwingUtilities.invokeLater(
                    new SetStepsTask(this, value));
        }
    }

    @Override
    public boolean applyInputs() {
	// The listener is detached so it cannot call refreshAll on this panel while the plane is being
	// written below.
	if(refreshListener != null) {
            refreshListener.detach();
            refreshListener = null;
        }

        // Update local Transform model
        PlaneParameters params = transform.getPlane(elementIndex);

        // Each setter parses its field's text; all five run even if an earlier one gives a nonzero
        // result, and any nonzero result makes applyInputs return false.
        int val1 = params.setFirstByName(lengthField.getText());
        int val2 = params.setSecondByName(slopeField.getText());
        int val3 = params.setThirdByName(roughnessField.getText());
        int val4 = params.setFourthByName(areaField.getText());
        int val5 = params.setFifthByName((((Integer)
                stepsSpinner.getValue()).toString()));

        // Plane 1 is always enabled on apply; plane 2 is enabled only when its area is defined and
        // above zero, so an undefined area or an area of 0 disables it; other indices leave plane
        // enabling as it was.
        if(elementIndex == 1){
            transform.setPlaneEnabled(1, true);
        }
        else if(elementIndex == 2){
            if(params.getFourth().isDefined() && params.getFourth().getValue().value() > 0){
                transform.setPlaneEnabled(2, true);
            } else{
                transform.setPlaneEnabled(2, false);
            }
        }
        
        boolean isgood = (val1 == 0 && val2 == 0 && val3 == 0 && val4 == 0 && val5 == 0);

	// Re-attached even when some input was rejected, so later transform updates for this plane
	// refresh the fields again.
	refreshListener = new PlaneRefreshListener(this, this, transform);
        return isgood;
    }
}
