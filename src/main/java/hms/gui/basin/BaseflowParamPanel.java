package hms.gui.basin;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import hms.BaseflowType;
import hms.ChangeFlags;
import hms.Messages;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.FieldLabel;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.baseflow.RecessionBaseflow;
import hms.model.data.DataTypes;
import hms.model.data.DataUtil;

/**
 * This class is a panel for entering values for a RecessionBaseflow object.
 *
 */
public class BaseflowParamPanel extends BasePanel implements ActionListener
{
    // Member variables...
    protected RecessionBaseflow  baseflowModel;
    protected JLabel             valueLabel;
    protected ChoiceBox          initTypeCombo;
    protected ValueField         initValueField;
    protected FieldLabel         initLabel;
    protected ValueField         constantField;
    protected ChoiceBox          thresholdTypeCombo;
    protected ValueField         thresholdValueField;
    protected FieldLabel         thresholdLabel;
    private ModelListener2      modelListener;
    private BaseflowListener    baseflowListener;


    /** Constructor */
    public BaseflowParamPanel( BasinElement2 b,BasinModel g )
    {
        // Call super constructor
        super(b,g);

        // Cast the basin element to a RecessionBaseflow data type
        // Create listeners
        baseflowModel = (RecessionBaseflow)element.getBaseflow();
        // Both listeners get this panel as owner and as target, so model events call back into the
        // methods below.
        modelListener = new ModelListener2(this,this,element);
        baseflowListener = new BaseflowListener(this,this,baseflowModel);

        // Build components on parent container
        buildComponents();
    }

    /**
     * The panel reports changes only for the PARAMETERS category; for any other flag set it always
     * answers false.
     */
    @Override
    public boolean hasUnsavedChanges(ChangeFlags w)
    {
        if (!w.includes(ChangeFlags.PARAMETERS)) return false;
        // A change to either mode combo counts as unsaved, even when the value fields are
        // untouched.
        if (constantField.isModified()
                || initValueField.isModified()
                || initTypeCombo.isModified()
                || thresholdValueField.isModified()
                || thresholdTypeCombo.isModified())
        {
            return true;
        }
        else
        {
            return false;
        }
    }


    /** Performs cleanup, nulls other references to destroyed components */
    @Override
    public void dispose()
    {
        // Call super dispose method
        super.dispose();

        // Set the model listener to null
        if (modelListener != null)
        {
            // Both listeners are disposed before the references are dropped, so the model stops
            // calling into a torn-down panel.
            modelListener.dispose();
            modelListener = null;
        }

        // Set the baseflow listener to null
        if (baseflowListener != null)
        {
            // After this, checkValues is the only code shown that creates a new baseflow listener.
            baseflowListener.detach();
            baseflowListener = null;
        }

        // Set the model to null
        baseflowModel = null;

        // Flag this panel as disposed
        disposed = true;
    }


    /** Build components on an extended panel */
    @Override
    public void buildComponents()
    {
        // Call super build method
        super.buildComponents();

        // Get the font
        Font ft = getFont();
        // Names and headers use a bold copy of the panel's own font at the same size.
        Font fs = new Font(ft.getName(),Font.BOLD,ft.getSize());

        // Name components
        JLabel elementNameL = new JLabel(Messages.getString("Element_Name_L"));
        elementNameL.setHorizontalTextPosition(SwingConstants.RIGHT);
        elementNameL.setToolTipText(Messages.getString("Element_Name_TT"));
        elementNameL.setFont(fs);
        valueLabel = new JLabel(element.getName());
        valueLabel.setHorizontalAlignment(SwingConstants.LEADING);
        valueLabel.setFont(fs);

        // Create the initial condition type selection combo box
        FieldLabel initTypeL = new FieldLabel(Messages.getString("BRE_InitType_L"),
                false);
        initTypeL.setToolTipText(Messages.getString("BRE_InitType_TT"));
        // Choices are sorted by the string comparator, so their order depends on the translated
        // text and not on the order they were added.
        initTypeCombo = new ChoiceBox(DataTypes.CHOICE.getId());

        // Create a vector for items in the combo box
        Vector typeModel = new Vector();

        //  Add items into the vector
        String initfpal = Messages.getString("BRE_InitFPA_L");
        String initfl = Messages.getString("BRE_InitF_L");
        typeModel.add(initfpal);
        typeModel.add(initfl);

        // Sort the model
        Collections.sort(typeModel,DataUtil.getNameComparator());

        // Create a default combo box model from the vector
        DefaultComboBoxModel comboModel = new DefaultComboBoxModel(typeModel);
        initTypeCombo.setModel(comboModel);
        // This runs with true, so the selection is made at once on the calling thread and also
        // recorded as the saved value.
        updateInitType(true);

        // Set the combo box to send an action event
        initTypeCombo.setActionCommand("initial");
        // The listener is added after the first sync, so the setSelectedItem in updateInitType
        // does not fire actionPerformed while building.
        initTypeCombo.addActionListener(this);

        // Create the initial condition label
        String initText = Messages.getString("BRE_Init_L");

        // The units suffix is added only for FLOW or RATIO; any other mode leaves the bare label.
        if (baseflowModel.getInitialMode().is(BaseflowType.FLOW))
        {
            initText = initText.concat(" (" + baseflowModel.getInitialBaseflowCopy().getUnits() + ")");
        }
        else if (baseflowModel.getInitialMode().is(BaseflowType.RATIO))
        {
            initText = initText.concat(" (" + baseflowModel.getInitialFlowRatioCopy().getUnits() + ")");
        }

        // Create the field label
        initLabel = new FieldLabel(initText,true);
        initLabel.setToolTipText(Messages.getString("BRE_Init_TT"));

        // Set the value field for the initial condition parameter
        if (baseflowModel.getInitialMode().is(BaseflowType.FLOW))
        {
            if (baseflowModel.getInitialBaseflowCopy().isDefined())
                initValueField = new
                    ValueField(baseflowModel.getInitialBaseflowCopy().toString(),DataTypes.NUMBER.getId());
            else
                initValueField = new ValueField("",DataTypes.NUMBER.getId());
        }
        else
        {
            // Any mode other than FLOW shows the ratio value here, although the label above gets
            // no units for modes outside FLOW and RATIO.
            if (baseflowModel.getInitialFlowRatioCopy().isDefined())
                initValueField = new
                    ValueField(baseflowModel.getInitialFlowRatioCopy().toString(),DataTypes.NUMBER.getId());
            else
                initValueField = new ValueField("",DataTypes.NUMBER.getId());
        }

        // Create components for the constant field
        String constText = Messages.getString("BRE_Const_L");
        FieldLabel constL = new FieldLabel(constText,true);
        constL.setToolTipText(Messages.getString("BRE_Const_TT"));

        if (baseflowModel.getRecessionFactorCopy().isDefined())
            constantField = new
                ValueField(baseflowModel.getRecessionFactorCopy().toString(),DataTypes.NUMBER.getId());
        else
            constantField = new ValueField("",DataTypes.NUMBER.getId());

        // Create the type of threshold flow combo box
        FieldLabel thresholdTypeL = new FieldLabel(
                Messages.getString("BRE_ThreshType_L"),false);
        thresholdTypeL.setToolTipText(Messages.getString("BRE_ThreshType_TT"));
        thresholdTypeCombo = new ChoiceBox(DataTypes.CHOICE.getId());

        // Create a vector for items in the combo box
        Vector thresholdModel = new Vector();

        //  Add items into the vector
        String ratioText = Messages.getString("BRE_Thresh_Ratio");
        String flowText = Messages.getString("BRE_Thresh_Flow");
        thresholdModel.add(ratioText);
        thresholdModel.add(flowText);

        // Sort the model
        Collections.sort(thresholdModel,DataUtil.getNameComparator());

        // Create a default combo box model from the vector
        DefaultComboBoxModel thresholdModelD = new
            DefaultComboBoxModel(thresholdModel);
        thresholdTypeCombo.setModel(thresholdModelD);
        // As with the initial combo, the sync runs before the listener is attached.
        updateThresholdType(true);

        // Set the combo box to send an action event
        thresholdTypeCombo.setActionCommand("threshold");
        thresholdTypeCombo.addActionListener(this);

        // Create the threshold flow label and text field
        String thresholdFTT =
            Messages.getString("BRE_Thresh_FlowValue_L");
        String thresholdFRR =
                Messages.getString("BRE_Thresh_RatioValue_L");
        String thresholdText = "";
        String thresholdTitle = "";

        // Only the flow threshold gets a units suffix; the ratio label is shown as is.
        if (baseflowModel.getPeakMode().is(BaseflowType.FLOW))
        {
            thresholdTitle = thresholdFTT;
            thresholdText = thresholdTitle.concat(" (" + baseflowModel.getThresholdFlowCopy().getUnits() + ")");
            thresholdLabel = new FieldLabel(thresholdText,true);
            thresholdLabel.setToolTipText(Messages.getString("BRE_Thresh_FlowValue_TT"));

            if (baseflowModel.getThresholdFlowCopy().isDefined())
                thresholdValueField = new
                    ValueField(baseflowModel.getThresholdFlowCopy().toString(),DataTypes.NUMBER.getId());
            else
                thresholdValueField = new ValueField("",DataTypes.NUMBER.getId());
        }
        else
        {
            thresholdTitle = thresholdFRR;
            thresholdLabel = new FieldLabel(thresholdTitle,true);
            thresholdLabel.setToolTipText(Messages.getString("BRE_Thresh_RatioValue_TT"));

            if (baseflowModel.getThresholdFlowToPeakCopy().isDefined())
                thresholdValueField = new
                    ValueField(baseflowModel.getThresholdFlowToPeakCopy().toString(),DataTypes.NUMBER.getId());
            else
                thresholdValueField = new ValueField("",DataTypes.NUMBER.getId());
        }

        // Create a layout for the panel
        TableLayout panelLayout = new TableLayout(7,2,
                                              TableLayout.DEFAULT,
                                              TableLayout.FILL,
                                              3,0);
        panelLayout.setColumnWidth(0,0.75);
        panelLayout.setColumnWidth(1,0.50);
        panelLayout.setColumnAlignment(0,TableLayout.RIGHT);
        panelLayout.setColumnAlignment(1,TableLayout.LEFT);

        panelLayout.setRowAlignment(0,TableLayout.FILL);
        panelLayout.setRowAlignment(1,TableLayout.FILL);
        panelLayout.setRowAlignment(2,TableLayout.FILL);
        panelLayout.setRowAlignment(3,TableLayout.FILL);
        panelLayout.setRowAlignment(4,TableLayout.FILL);
        panelLayout.setRowAlignment(5,TableLayout.FILL);
        panelLayout.setRowAlignment(6,TableLayout.FILL);

        panelLayout.setMargins(12,4,4,4);

        panelLayout.setHorizontalGap(2);

        panelLayout.setVerticalGap(4);

        panelLayout.setCellAlignment(0,0,TableLayout.CENTER);
        panelLayout.setCellAlignment(1,0,TableLayout.CENTER);
        panelLayout.setCellAlignment(2,0,TableLayout.CENTER);
        panelLayout.setCellAlignment(3,0,TableLayout.CENTER);
        panelLayout.setCellAlignment(4,0,TableLayout.CENTER);
        panelLayout.setCellAlignment(5,0,TableLayout.CENTER);
        panelLayout.setCellAlignment(6,0,TableLayout.CENTER);
        panelLayout.setCellVerticalAlignment(0,0,TableLayout.CENTER);
        panelLayout.setCellHorizontalAlignment(0,0,TableLayout.CENTER);

        // Set the layout
        panelLayout.setColumnWeight(0,0.00);
        panelLayout.setColumnWeight(1,1.00);
        // Column 1 takes all the extra width and column 0 takes none.
        setLayout(panelLayout);

        // Add components...
        add(headerLabel);
        add(headerCenter);
        add(elementNameL);
        add(valueLabel);
        add(initTypeL);
        add(initTypeCombo);
        add(initLabel);
        add(initValueField);
        add(constL);
        add(constantField);
        add(thresholdTypeL);
        add(thresholdTypeCombo);
        add(thresholdLabel);
        add(thresholdValueField);

        // Update the enabled state of components
        updateEnabledState(true);
    }


    /** Update the enabled state of all components in this panel */
    public void updateEnabledState(boolean needsInvoke)
    {
        // See if saving is permitted
        boolean savePermitted = model.savePermitted();

        // When true, the components change on the current thread; when false, the change is queued
        // on the event thread.
        if (needsInvoke)
        {
            if (savePermitted)
            {
                // Enabled
                initTypeCombo.setEnabled(true);
                initValueField.setEnabled(true);
                constantField.setEnabled(true);
                thresholdTypeCombo.setEnabled(true);
                thresholdValueField.setEnabled(true);
            }
            else
            {
                // Disabled
                initTypeCombo.setEnabled(false);
                initValueField.setEnabled(false);
                constantField.setEnabled(false);
                thresholdTypeCombo.setEnabled(false);
                thresholdValueField.setEnabled(false);
            }
        }
        else
        {
            SwingUtilities.invokeLater(new
                EnabledStateUpdater2(this,savePermitted));
        }
    }


    /** Update the result value text field */
    @Override
    public void setValueText(String s)
    {
        // Run on the Swing event dispatcher thread
        SwingUtilities.invokeLater(new ValueTextUpdater2(this,s));
    }


    /** Updates the values of this panel with global values */
    @Override
    public void refresh()
    {
        // Synchronize selected item with model
        updateInitType(false);

        // Update the display label
        updateInitLabel();

        // Update the display on the constant field
        updateConstantField();

        // Synchronize selected threshold item
        updateThresholdType(false);

        // Update the display of the threshold flow
        updateThresholdLabel();
    }


    /** Update the display for the constant field */
    final void updateConstantField()
    {
        // An empty string clears the field when the recession factor has no value.
        String s = "";

        if (baseflowModel.getRecessionFactorCopy().isDefined())
            s = baseflowModel.getRecessionFactorCopy().toString();

        // The value is read now on the calling thread, but the field is updated later on the event
        // thread.
        SwingUtilities.invokeLater(new ConstantFieldUpdater(this,s));
    }


    /** Checks the contents of this panel's fields and updates the model
     *  with the checked values. */
    @Override
    public boolean checkValues()
    {
        // Remove the data type listener
        if (baseflowListener != null)
        {
            // The listener is removed while the setters run, so the model's change events do not
            // push values back into the fields being read.
            baseflowListener.detach();
            baseflowListener = null;
        }

        // Check the data fields first
        boolean isOK = true;
        // Each setter returns a status, and zero means it accepted the text. All three setters run
        // even if an earlier one fails.
        int initStatus = 0;

        // Initial flow
        if (((String)initTypeCombo.getSelectedItem()).
                compareTo(Messages.getString("BRE_InitF_L")) == 0)
            initStatus = baseflowModel.setInitialBaseflow(initValueField.getText());
        else
            initStatus = baseflowModel.setInitialFlowRatio(initValueField.getText());

        // Recession factor
        int constantStatus = baseflowModel.setRecessionFactor(constantField.getText());

        // Threshold flow
        int thresholdStatus;
        // Here the test runs the other way: anything other than the ratio label is sent as a
        // threshold flow.
        if (((String)thresholdTypeCombo.getSelectedItem()).
                compareTo(Messages.getString("BRE_Thresh_Ratio")) == 0)
            thresholdStatus = baseflowModel.setThresholdFlowToPeakRatio(thresholdValueField.getText());
        else
            thresholdStatus = baseflowModel.setThresholdFlow(thresholdValueField.getText());

        // Re-install the listener
        baseflowListener = new BaseflowListener(this,this,baseflowModel);

        // Check fields
        if (initStatus != 0 || constantStatus != 0 || thresholdStatus != 0)
            isOK = false;

        return isOK;
    }


    /** Updates the contents of "initType" */
    private void updateInitType(boolean needSync)
    {
        // Proceed
        if (needSync)
        {
            // Update from model
            String mm = (String)initTypeCombo.getSelectedItem();

            // Selection and saved value change only if the combo does not already show the model's
            // mode, so no action event fires when they already match.
            if (baseflowModel.getInitialMode().is(BaseflowType.FLOW)
                    && mm.compareTo(Messages.getString("BRE_InitF_L")) != 0)
            {
                initTypeCombo.setSelectedItem(Messages.getString("BRE_InitF_L"));
                initTypeCombo.setSavedItem(Messages.getString("BRE_InitF_L"));
            }
            else if (baseflowModel.getInitialMode().is(BaseflowType.RATIO)
                    && mm.compareTo(Messages.getString("BRE_InitFPA_L")) != 0)
            {
                initTypeCombo.setSelectedItem(Messages.getString("BRE_InitFPA_L"));
                initTypeCombo.setSavedItem(Messages.getString("BRE_InitFPA_L"));
            }
        }
        else
        {
            // The mode is read now, and the combo is changed later on the event thread.
            boolean b = baseflowModel.getInitialMode().is(BaseflowType.FLOW);
            SwingUtilities.invokeLater(new InitTypeUpdater(this,b));
        }
    }

    /** Lets the baseflow listener update "initType" from outside this class */
    static void syncInitType(BaseflowParamPanel panel,boolean needSync)
    {
        // This static entry lets the listener reach the private updateInitType.
        panel.updateInitType(needSync);
    }

    /** Update "thresholdType" combo box */
    final void updateThresholdType(boolean needSync)
    {
        if (needSync)
        {
            // Update from model
            String mm = (String)thresholdTypeCombo.getSelectedItem();

            if (baseflowModel.getPeakMode().is(BaseflowType.RATIO)
                    && mm.compareTo(Messages.getString("BRE_Thresh_Ratio")) != 0)
            {
                thresholdTypeCombo.setSelectedItem(Messages.getString("BRE_Thresh_Ratio"));
                thresholdTypeCombo.setSavedItem(Messages.getString("BRE_Thresh_Ratio"));
            }
            else if (baseflowModel.getPeakMode().is(BaseflowType.FLOW)
                    && mm.compareTo(Messages.getString("BRE_Thresh_Flow")) != 0)
            {
                thresholdTypeCombo.setSelectedItem(Messages.getString("BRE_Thresh_Flow"));
                thresholdTypeCombo.setSavedItem(Messages.getString("BRE_Thresh_Flow"));
            }
        }
        else
        {
            // The flag is true only for RATIO, so any other peak mode selects the flow entry.
            boolean b = baseflowModel.getPeakMode().is(BaseflowType.RATIO);
            SwingUtilities.invokeLater(new ThresholdTypeUpdater(this,b));
        }
    }

    /** Updates the field label for the type of recession */
    final void updateInitLabel()
    {
        // Queuing this also resets the initial value field to the model's saved value.
        SwingUtilities.invokeLater(new InitLabelUpdater(this));
    }

    /** Update the threshold label based on the current method of thresholding */
    final void updateThresholdLabel()
    {
        SwingUtilities.invokeLater(new ThresholdLabelUpdater(this));
    }

    /** Respond to the user changing the initial or threshold type */
    @Override
    public void actionPerformed(ActionEvent event)
    {
        // The commands must match the strings set with setActionCommand in buildComponents.
        if (event.getActionCommand().equals("initial"))
        {
            // Determine the mode
            String m = (String)initTypeCombo.getSelectedItem();

            if (m.compareTo(Messages.getString("BRE_InitFPA_L")) == 0)
            {
                baseflowModel.setInitialMode(BaseflowType.RATIO);
            }
            else
            {
                baseflowModel.setInitialMode(BaseflowType.FLOW);
            }

            // Update labels
            updateInitLabel();
            // The new mode is stored as the saved value at once, so a mode switch alone does not
            // stay unsaved.
            initTypeCombo.setSavedItem(m);
        }
        else if (event.getActionCommand().equals("threshold"))
        {
            // Determine the mode
            String m = (String)thresholdTypeCombo.getSelectedItem();

            if (m.compareTo(Messages.getString("BRE_Thresh_Ratio")) == 0)
            {
                baseflowModel.setPeakMode(BaseflowType.RATIO);
            }
            else
            {
                baseflowModel.setPeakMode(BaseflowType.FLOW);
            }

            // Update labels
            updateThresholdLabel();
            // The saved value is set after the label update is queued. The label itself redraws
            // later on the event thread.
            thresholdTypeCombo.setSavedItem(m);
        }
    }
}
