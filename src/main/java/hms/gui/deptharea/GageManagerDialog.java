/*
 * Shows the time-series gages of one chosen type from a DssProject and lets the user create, copy,
 * rename, delete, describe and manage the time windows of the selected gage. Choosing a type in
 * the combo box sets gageType and rebuilds the sorted name list, and selecting a name enables the
 * editing buttons. Each button's small listener class calls back into a protected method here.
 * Every per-gage action finds the gage by matching the selected name against the project's gages
 * of the current type, then hands it to another dialog or to a background delete task. Inserting,
 * selecting and showing a gage on request from elsewhere are queued onto the Swing event thread.
 */
package hms.gui.deptharea;

import hms.ChangeFlags;
import hms.ErrorProcessor;
import hms.Hms;
import hms.Messages;
import hms.gui.BaseDialog;
import hms.gui.CopyComponentDialog;
import hms.gui.MainFrame;
import hms.gui.RenameDialog;
import hms.gui.TableEditor;
import hms.model.data.DataManager;
import hms.model.data.DataSource3;
import hms.model.data.DataSourceType;
import hms.model.data.DataUtil;
import hms.model.data.DssProject;
import hms.model.data.ModifiableDataSource;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageComparator;
import hms.model.data.TimeSeriesGageType;
import hms.util.EngineExecutors;
import hms.util.task.DeleteDataTask;

import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Serves as the combo box's action listener and the list's selection listener, while button clicks
 * arrive through the separate listener classes that call the protected methods below.
 */
public class GageManagerDialog extends ManagedDialog implements ActionListener, ListSelectionListener
{
    private DssProject model; //The model containing the data.
    /**
     * Starts as PRECIP_GAGE to match the combo's initial selection, and every lookup and list
     * rebuild reads it, so it must change together with the combo.
     */
    private TimeSeriesGageType gageType; //Type of gages currently being viewed.
    /**
     * Package-visible so InsertGageNameTask can reach its model, and within this class it only
     * ever receives a DefaultListModel from buildGageListModel, which that task's cast relies on.
     */
    JList gageList; //List of gages displayed to the user.
    /**
     * Holds localized labels rather than type constants, and actionPerformed translates the chosen
     * label back into gageType.
     */
    private JComboBox gageTypeCombo; //Combobox for choosing the type of gages to display.

    //Buttons used for editing content.
    private JButton newButton;
    /**
     * Every button except newButton starts disabled, and valueChanged switches them as the list
     * selection changes.
     */
    private JButton copyButton;
    private JButton renameButton;
    private JButton deleteButton;
    private JButton descriptionButton;
    private JButton newWindowButton;
    /**
     * Package-visible, unlike the other buttons, and valueChanged enables it only when the
     * selected gage has more than one time window or variant.
     */
    JButton deleteWindowButton;

    /**
     * Every constructor creates both watchers before the layout is built, and releaseResources
     * detaches them so the dialog no longer stays registered with the model and engine.
     */
    private PatternListener modelWatcher; //Observes state of model.
    private EngineWatcher engineWatcher; //Observes state of engine.

/**
 * Creates a new GageManagerDialog to display for the specified model and
 * dependent on the parent Frame.
 * @param parent The Frame this Dialog is dependent on.
 * @param model The model containing the data for this Dialog.
 */
    public GageManagerDialog(Frame parent, DssProject model)
    {
        super(parent);

        this.model = model;

        // Must agree with the Precip label that buildLayout selects in the combo, or the first
        // list would show a different type than the combo names.
        this.gageType = TimeSeriesGageType.PRECIP_GAGE;

        this.modelWatcher = new PatternListener(this, this, this.model);
        this.engineWatcher = new EngineWatcher(this, this, Hms.hmsEngine());

        this.setTitle(Messages.getString("GAMD_Title"));
        // The relative placement is overridden right away by a fixed offset from the parent's
        // corner: for a parent at (100, 50) the dialog's corner lands at (275, 200).
        this.setLocationRelativeTo(this.getParent());
        Point p = this.getParent().getLocation();
        this.setLocation(new Point(p.x + 175, p.y + 150));
        // Layout comes last because buildGageListModel reads model and gageType, which must
        // already be set.
        this.buildLayout();
    }

/**
 * Creates a new GageManagerDialog to display for the specified model and
 * dependent on the parent Dialog.
 * @param parent The Dialog this Dialog is dependent on.
 * @param model The model containing the data for this Dialog.
 */
    public GageManagerDialog(Dialog parent, DssProject model)
    {
        super(parent);

        this.model = model;

        this.gageType = TimeSeriesGageType.PRECIP_GAGE;

        this.modelWatcher = new PatternListener(this, this, this.model);
        this.engineWatcher = new EngineWatcher(this, this, Hms.hmsEngine());

        this.setTitle(Messages.getString("GAMD_Title"));
        // Uses the same placement as the Frame constructor, with the fixed 175, 150 offset
        // replacing the relative placement.
        this.setLocationRelativeTo(this.getParent());
        Point p = this.getParent().getLocation();
        this.setLocation(new Point(p.x + 175, p.y + 150));
        this.buildLayout();
    }

/**Creates a new GageManagerDialog to display for the specified model.
 * @param model The model containing the data for this Dialog.
 */
    public GageManagerDialog(DssProject model)
    {
        Point p;

        this.model = model;

        // This constructor passes no parent to super, so placement below is taken from the
        // application's main frame when one exists.
        this.gageType = TimeSeriesGageType.PRECIP_GAGE;

        this.modelWatcher = new PatternListener(this, this, this.model);
        this.engineWatcher = new EngineWatcher(this, this, Hms.hmsEngine());

        this.setTitle(Messages.getString("GAMD_Title"));
        MainFrame mainFrame = Hms.hmsFrame();
        // Without a main frame the dialog is centred on the screen's centre point by subtracting
        // half of its current size. For a centre of (960, 540) and a size of 400 by 300 the corner
        // lands at (760, 390).
        if(mainFrame == null)
        {
            this.setLocationRelativeTo(null);
            p = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
            this.setLocation(
                new Point(p.x - (this.getSize().width/2), p.y - (this.getSize().height/2)));
        }
        else
        {
            // With a main frame it gets the same 175, 150 offset from the frame's corner as the
            // other constructors use from their parent.
            this.setLocationRelativeTo(mainFrame);
            p = Hms.hmsFrame().getLocation();
            this.setLocation(new Point(p.x + 175, p.y + 150));
        }

        this.buildLayout();
    }

    @Override
    public void notifyClosed()
    {
        // Closing is reported to the application-wide dialog manager, which is asked to close its
        // current dialog.
        Hms.hmsDialogManager().closeCurrent();
    }
/**
 * Unregisters from model events, so that this dialog may be garbage collected.
 */
    @Override
    public void releaseResources()
    {
        // Each watcher is detached and then cleared. On a second call the field is already null,
        // so detach throws NullPointerException and the catch turns the call into a no-op, which
        // lets release run more than once.
        try
        {
            this.modelWatcher.detach();
            this.modelWatcher = null;
        }
        catch(NullPointerException ignore) {}

        // A separate try block means a NullPointerException from the model watcher still lets the
        // engine watcher be detached.
        try
        {
            this.engineWatcher.detach();
            this.engineWatcher = null;
        }
        catch(NullPointerException ignore) {}
    }
/**Builds the GUI layout for user editing of model data.
 */
    protected void buildLayout()
    {
        JPanel topContent = new JPanel();
        topContent.setLayout(new FlowLayout(FlowLayout.LEADING));

        JLabel label = new JLabel(Messages.getString("GAMD_GageType"));
        label.setToolTipText(Messages.getString("GAMD_GageType_TT"));
        // The order of these labels only sets the combo's display order. actionPerformed maps them
        // back to types by comparing the same message strings, so a label added here also needs a
        // branch there and in createGage.
        Vector gageTypes = new Vector();
        gageTypes.add(Messages.getString("GAMD_Precip"));
        gageTypes.add(Messages.getString("GAMD_Flow"));
        gageTypes.add(Messages.getString("GAMD_Stage"));
        gageTypes.add(Messages.getString("GAMD_Temp"));
        gageTypes.add(Messages.getString("GAMD_Radiation"));
        gageTypes.add(Messages.getString("GAMD_Wind"));
        gageTypes.add(Messages.getString("GAMD_AirPressure"));
        gageTypes.add(Messages.getString("GAMD_Humidity"));
        gageTypes.add(Messages.getString("GAMD_Altitude"));
        gageTypes.add(Messages.getString("GAMD_Crop"));
        gageTypes.add(Messages.getString("GAMD_Swe"));
        gageTypes.add(Messages.getString("GAMD_SedLoad"));
        gageTypes.add(Messages.getString("GAMD_Conc"));
        gageTypes.add(Messages.getString("GAMD_Percent"));
        gageTypes.add(Messages.getString("GAMD_Et"));
        gageTypes.add(Messages.getString("GAMD_Sunshine"));
        this.gageTypeCombo = new JComboBox(new DefaultComboBoxModel(gageTypes));
        // The initial selection is made before the action listener is attached, so it does not
        // fire actionPerformed, and gageType keeps its constructor value.
        this.gageTypeCombo.setSelectedItem(Messages.getString("GAMD_Precip"));
        this.gageTypeCombo.setActionCommand("gage_type");
        this.gageTypeCombo.addActionListener(this);

        label.setLabelFor(this.gageTypeCombo);
        topContent.add(label);
        topContent.add(this.gageTypeCombo);

        DefaultListModel listModel = this.buildGageListModel();
        // The list holds gage names only. Single selection matters because every action reads just
        // getSelectedValue.
        this.gageList = new JList(listModel);
        this.gageList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.gageList.setVisibleRowCount(12);
        this.gageList.addListSelectionListener(this);

        JScrollPane listScroller = new JScrollPane(this.gageList);
        listScroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        listScroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        JPanel buttonPanel = new JPanel();
        this.newButton = new JButton(Messages.getString("GAMD_New"));
        this.newButton.setToolTipText(Messages.getString("GAMD_New_TT"));
        this.newButton.addActionListener(new NewButtonListener(this));
        // New is the only button that can be enabled at start, and only when project files can be
        // saved; nothing later in this class re-enables it.
        if(!ErrorProcessor.canProjectFilesBeSaved())
            this.newButton.setEnabled(false);

        this.copyButton = new JButton(Messages.getString("GAMD_Copy"));
        this.copyButton.setToolTipText(Messages.getString("GAMD_Copy_TT"));
        this.copyButton.setEnabled(false);
        this.copyButton.addActionListener(new CopyButtonListener(this));

        this.renameButton = new JButton(Messages.getString("GAMD_Rename"));
        this.renameButton.setToolTipText(Messages.getString("GAMD_Rename_TT"));
        this.renameButton.setEnabled(false);
        this.renameButton.addActionListener(new RenameButtonListener(this));

        this.deleteButton = new JButton(Messages.getString("GAMD_Delete"));
        this.deleteButton.setToolTipText(Messages.getString("GAMD_Delete_TT"));
        this.deleteButton.setEnabled(false);
        this.deleteButton.addActionListener(new DeleteButtonListener(this));

        this.descriptionButton = new JButton(Messages.getString("GAMD_Description"));
        this.descriptionButton.setToolTipText(Messages.getString("GAMD_Description_TT"));
        this.descriptionButton.setEnabled(false);
        this.descriptionButton.addActionListener(new DescriptionButtonListener(this));

        this.newWindowButton = new JButton(Messages.getString("GAMD_New_Window"));
        this.newWindowButton.setToolTipText(Messages.getString("GAMD_New_Window_TT"));
        this.newWindowButton.setEnabled(false);
        this.newWindowButton.addActionListener(new NewWindowButtonListener(this));

        this.deleteWindowButton = new JButton(Messages.getString("GAMD_Delete_Window"));
        this.deleteWindowButton.setToolTipText(Messages.getString("GAMD_Delete_Window_TT"));
        this.deleteWindowButton.setEnabled(false);
        this.deleteWindowButton.addActionListener(new DeleteWindowButtonListener(this));

        // In the button grid, newButton takes the first row of column 1, then rows alternate
        // between 4-pixel vertical struts and buttons down to row 12. 8-pixel horizontal struts in
        // columns 0 and 2, each spanning 11 rows from the top, pad the column on both sides.
        buttonPanel.setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.ipadx = 8;
        constraints.gridheight = 11;
        buttonPanel.add(Box.createHorizontalStrut(8), constraints);
        constraints.gridheight = 1;
        constraints.gridx = 1;
        buttonPanel.add(this.newButton, constraints);
        constraints.gridy = 1;
        buttonPanel.add(Box.createVerticalStrut(4), constraints);
        constraints.gridy =  2;
        buttonPanel.add(this.copyButton, constraints);
        constraints.gridy =  3;
        buttonPanel.add(Box.createVerticalStrut(4), constraints);
        constraints.gridy =  4;
        buttonPanel.add(this.renameButton,constraints);
        constraints.gridy =  5;
        buttonPanel.add(Box.createVerticalStrut(4), constraints);
        constraints.gridy =  6;
        buttonPanel.add(this.deleteButton, constraints);
        constraints.gridy =  7;
        buttonPanel.add(Box.createVerticalStrut(4), constraints);
        constraints.gridy =  8;
        buttonPanel.add(this.descriptionButton, constraints);
        constraints.gridy =  9;
        buttonPanel.add(Box.createVerticalStrut(4), constraints);
        constraints.gridy =  10;
        buttonPanel.add(this.newWindowButton, constraints);
        constraints.gridy =  11;
        buttonPanel.add(Box.createVerticalStrut(4), constraints);
        constraints.gridy =  12;
        buttonPanel.add(this.deleteWindowButton, constraints);
        constraints.gridheight = 11;
        constraints.gridx = 2;
        constraints.gridy =  0;
        buttonPanel.add(Box.createHorizontalStrut(8), constraints);

        JPanel bottomContent = new JPanel();
        bottomContent.setBorder(BorderFactory.createTitledBorder(Messages.getString("GAMD_Current")));
        bottomContent.setLayout(new GridBagLayout());

        // The list scroller carries all the weight and fills both ways, while the button panel has
        // zero weight and no fill. Resizing the dialog therefore grows only the list and keeps the
        // buttons at their preferred size, pinned to the top.
        GridBagConstraints c2 = new GridBagConstraints();
        c2.gridx = 0;
        c2.gridy = 0;
        c2.gridwidth = 2;
        c2.gridheight = 2;
        c2.weightx = 2.0;
        c2.weighty = 2.0;
        c2.insets = new Insets(4, 4, 4, 0);
        c2.anchor = GridBagConstraints.NORTH;
        c2.fill = GridBagConstraints.BOTH;
        bottomContent.add(listScroller, c2);

        GridBagConstraints c3 = new GridBagConstraints();
        c3.gridx = 2;
        c3.gridy = 0;
        c3.gridwidth = 1;
        c3.gridheight = 1;
        c3.weightx = 0.0;
        c3.weighty = 0.0;
        c3.insets = new Insets(4, 0, 0, 0);
        c3.anchor = GridBagConstraints.NORTH;
        c3.fill = GridBagConstraints.NONE;
        bottomContent.add(buttonPanel, c3);

        JPanel content = new JPanel();
        content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
        content.add(topContent);
        content.add(bottomContent);
        // A 10-pixel empty border surrounds the type selector and the titled list panel, which are
        // stacked vertically.
        content.setBorder(new EmptyBorder(10, 10, 10, 10));
        this.getContentPane().add(content);
    }
/**Opens an editor for creating a gage of the type currently being viewed.
 */
    protected void createGage()
    {
       TableEditor te = null;

        // Each gage type maps to the ChangeFlags constant that tells the table editor which kind
        // of gage to create. All sixteen types the combo can select have a branch, and a type
        // without one would leave te null so that no editor opens.
        if(this.gageType.equals(TimeSeriesGageType.PRECIP_GAGE))
            te = new TableEditor(this, ChangeFlags.PRECIP_GAGE);
        else if(this.gageType.equals(TimeSeriesGageType.FLOW_GAGE))
            te = new TableEditor(this,  ChangeFlags.FLOW_GAGE);
        else if(this.gageType.equals(TimeSeriesGageType.STAGE_GAGE))
            te = new TableEditor(this, ChangeFlags.STAGE_GAGE);
        else if(this.gageType.equals(TimeSeriesGageType.TEMPERATURE_GAGE))
            te = new TableEditor(this, ChangeFlags.TEMPERATURE_GAGE);
        else if(this.gageType.equals(TimeSeriesGageType.SOLAR_RADIATION))
            te = new TableEditor(this, ChangeFlags.SOLAR_RADIATION_GAGE);
        else if(this.gageType.equals(TimeSeriesGageType.WINDSPEED))
            te = new TableEditor(this, ChangeFlags.WINDSPEED_GAGE);
        else if(this.gageType.equals(TimeSeriesGageType.CROP_COEFFICIENT))
            te = new TableEditor(this, ChangeFlags.CROP_COEFFICIENT_GAGE);
        else if(this.gageType.equals(TimeSeriesGageType.SWE_GAGE))
            te = new TableEditor(this, ChangeFlags.SWE_GAGE);
        else if(this.gageType.equals(TimeSeriesGageType.SEDIMENT_LOAD))
            te = new TableEditor(this, ChangeFlags.SEDIMENT_LOAD_GAGE);
        else if(this.gageType.equals(TimeSeriesGageType.CONCENTRATION))
            te = new TableEditor(this, ChangeFlags.CONCENTRATION_GAGE);
        else if(this.gageType.equals(TimeSeriesGageType.AIR_PRESSURE))
            te = new TableEditor(this, ChangeFlags.AIR_PRESSURE_GAGE);
        else if(this.gageType.equals(TimeSeriesGageType.HUMIDITY))
            te = new TableEditor(this, ChangeFlags.HUMIDITY_GAGE);
        else if(this.gageType.equals(TimeSeriesGageType.ALTITUDE))
            te = new TableEditor(this, ChangeFlags.ALTITUDE_GAGE);
        else if(this.gageType.equals(TimeSeriesGageType.PERCENT))
            te = new TableEditor(this, ChangeFlags.PERCENT_GAGE);
        else if(this.gageType.equals(TimeSeriesGageType.ET_GAGE))
            te = new TableEditor(this, ChangeFlags.ET_GAGE);
        else if(this.gageType.equals(TimeSeriesGageType.SUNSHINE_HOURS))
            te = new TableEditor(this, ChangeFlags.SUNSHINE_HOURS_GAGE);

        if(te != null) te.initializeLater();
    }
/**Copies the gage that is currently selected in this dialog's gageList.
 */
    protected void copyGage()
    {
        // Disables the dialog manager before the copy dialog opens. If no gage matches the
        // selection, it is enabled again below.
        Hms.hmsDialogManager().setEnabled(false);

        // A null selection matches no gage here, so the manager is simply re-enabled.
        String selectedGage = (String)this.gageList.getSelectedValue();
        TimeSeriesGage gage = null;

        // This is a linear search by name. gage is reset to null after each non-match, so after
        // the loop it is non-null only if some gage of the current type matched under DataUtil's
        // name comparator; an empty type or no selection leaves it null.
        Iterator iter = this.model.getGages(gageType).iterator();
        while(iter.hasNext())
        {
            gage = (TimeSeriesGage)iter.next();
            if(DataUtil.getNameComparator().equals(gage.getGageName(), selectedGage))
                break;
            else
                gage = null;
        }

        if(gage != null)
            new CopyComponentDialog(this, gage).showLater();
        else
            Hms.hmsDialogManager().setEnabled(true);
    }
/**Opens a dialog for renaming the gage that is currently selected in this
 * dialog's gageList.
 */
    protected void renameGage()
    {
        String selectedGage = (String)this.gageList.getSelectedValue();
        TimeSeriesGage gage = null;

        // This uses the same name lookup as copyGage, and when nothing matches the method does
        // nothing.
        Iterator iter = this.model.getGages(this.gageType).iterator();
        while(iter.hasNext())
        {
            gage = (TimeSeriesGage)iter.next();
            if(DataUtil.getNameComparator().equals(gage.getGageName(), selectedGage))
                break;
            else
                gage = null;
        }

        if(gage != null)
            new RenameDialog(this, gage).scheduleRefresh();
    }
/**Deletes the gage that is currently selected in this dialog's gageList.
 */
    protected void deleteGage()
    {
        String gageName = (String)this.gageList.getSelectedValue();
        TimeSeriesGage gage = null;
        // The lookup only confirms that the selected name exists among gages of the current type.
        // The delete task itself is keyed by the name and by the component type equivalent to
        // gageType.
        Iterator iter = this.model.getGages(this.gageType).iterator();
        while(iter.hasNext())
        {
            gage = (TimeSeriesGage)iter.next();
            if(DataUtil.getNameComparator().equals(gage.getGageName(), gageName))
                break;
            else
                gage = null;
        }

        if(gage != null)
        {
            // The project model's preference decides whether to confirm first. With the warning
            // on, only OK submits the task; Cancel or closing the prompt leaves the gage in place.
            if(DataManager.getModel().isDisplayWarningDeletingElement())
            {
                String msg = Messages.getString("PE1_DeleteMessage_Gage");
                // The gage name is passed as the single MessageFormat argument of the localized
                // message.
                msg = MessageFormat.format(msg, new Object[]{gageName});
                int answer = JOptionPane.showConfirmDialog(this, msg, DataManager.getProject().name(),
                                                           JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);

                if(answer == JOptionPane.OK_OPTION)
                    EngineExecutors.submitParallel(new DeleteDataTask(TimeSeriesGageType.getEquivalentCompType(this.gageType), gageName));
            }
            else
                EngineExecutors.submitParallel(new DeleteDataTask(TimeSeriesGageType.getEquivalentCompType(this.gageType), gageName));
        }
    }
/**Brings up a dialog for editing the description of the gage that is
 * currently selected in this dialog's gageList.
 */
    protected void editDescription()
    {
        String selectedGage = (String)this.gageList.getSelectedValue();
        TimeSeriesGage gage = null;

        // This uses the same name lookup as the other actions, so no selection or an unknown name
        // opens nothing.
        Iterator iter = this.model.getGages(this.gageType).iterator();
        while(iter.hasNext())
        {
            gage = (TimeSeriesGage)iter.next();

            if(DataUtil.getNameComparator().equals(gage.getGageName(), selectedGage))
                break;
            else
                gage = null;
        }

        if(gage != null)
        {
            BaseDialog dialog = null;
            // A NullPointerException while building or showing the description dialog is caught
            // and the dialog dropped, so the click then has no visible effect.
            try
            {
                dialog = new BaseDialog(this, gage);
                dialog.showDialog();
            }
            catch(NullPointerException e)
                {dialog = null;}
        }
    }
/**Shows the given gage in its editor on the event dispatch thread.
 * @param gage The hydrologic gage to display to the user.
 */
    protected void showGageEditor(TimeSeriesGage gage)
    {
        // The editor task is queued on the event dispatch thread and this method returns at once,
        // so it can be called from any thread.
        SwingUtilities.invokeLater(new ShowGageEditorTask(this, gage));
    }
/**Detects events through the GageTypeCombo.
 * @param e The event that occurred.
 */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Only the combo uses the gage_type command. Its selected label is compared with each
        // localized type label in turn, and a label with no branch leaves gageType unchanged,
        // although the list is still rebuilt.
        if(e.getActionCommand().equals("gage_type"))
        {
            String selectedItem = (String)this.gageTypeCombo.getSelectedItem();
            if(selectedItem.compareTo(Messages.getString("GAMD_Precip")) == 0)
                this.gageType = TimeSeriesGageType.PRECIP_GAGE;
            else if(selectedItem.compareTo(Messages.getString("GAMD_Flow")) == 0)
                this.gageType = TimeSeriesGageType.FLOW_GAGE;
            else if(selectedItem.compareTo(Messages.getString("GAMD_Stage")) == 0)
                this.gageType = TimeSeriesGageType.STAGE_GAGE;
            else if(selectedItem.compareTo(Messages.getString("GAMD_Temp")) == 0)
                this.gageType = TimeSeriesGageType.TEMPERATURE_GAGE;
            else if(selectedItem.compareTo(Messages.getString("GAMD_Radiation")) == 0)
                this.gageType = TimeSeriesGageType.SOLAR_RADIATION;
            else if(selectedItem.compareTo(Messages.getString("GAMD_Wind")) == 0)
                this.gageType = TimeSeriesGageType.WINDSPEED;
            else if(selectedItem.compareTo(Messages.getString("GAMD_Crop")) == 0)
                this.gageType = TimeSeriesGageType.CROP_COEFFICIENT;
            else if(selectedItem.compareTo(Messages.getString("GAMD_Swe")) == 0)
                this.gageType = TimeSeriesGageType.SWE_GAGE;
            else if(selectedItem.compareTo(Messages.getString("GAMD_SedLoad")) == 0)
                this.gageType = TimeSeriesGageType.SEDIMENT_LOAD;
            else if(selectedItem.compareTo(Messages.getString("GAMD_Conc")) == 0)
                this.gageType = TimeSeriesGageType.CONCENTRATION;
            else if(selectedItem.compareTo(Messages.getString("GAMD_AirPressure")) == 0)
                this.gageType = TimeSeriesGageType.AIR_PRESSURE;
            else if(selectedItem.compareTo(Messages.getString("GAMD_Humidity")) == 0)
                this.gageType = TimeSeriesGageType.HUMIDITY;
            else if(selectedItem.compareTo(Messages.getString("GAMD_Altitude")) == 0)
                this.gageType = TimeSeriesGageType.ALTITUDE;
            else if(selectedItem.compareTo(Messages.getString("GAMD_Percent")) == 0)
                this.gageType = TimeSeriesGageType.PERCENT;
            else if(selectedItem.compareTo(Messages.getString("GAMD_Et")) == 0)
                this.gageType = TimeSeriesGageType.ET_GAGE;
            else if(selectedItem.compareTo(Messages.getString("GAMD_Sunshine")) == 0)
                this.gageType = TimeSeriesGageType.SUNSHINE_HOURS;

            // Setting a new model clears the list selection. Any name selected under the previous
            // type is dropped, and if one was selected, valueChanged disables the editing buttons.
            DefaultListModel gageListModel = this.buildGageListModel();
            this.gageList.setModel(gageListModel);
        }
    }
/**Returns the currently selected gage type.
 */
    protected TimeSeriesGageType getGageType()
    {
        return this.gageType;
    }
/**Selects the specified gage in this dialog's list.
 */
    protected void selectGage(String gageName)
    {
        // Like insertGageName and showGageEditor, selection is queued on the event thread rather
        // than applied directly.
        SwingUtilities.invokeLater(new SelectGageTask(this, gageName));
    }
/**
 * Opens a new dialog for the user to enter the windows of the selected gages.
 */
    protected void openNewWindow()
    {
        String selectedGage = (String)this.gageList.getSelectedValue();
        TimeSeriesGage thisGage = null; //the selected gage as taken from the this.model

        // This uses the same name lookup as the other actions, and the window dialog opens only on
        // a match.
        Iterator iter = this.model.getGages(this.gageType).iterator();
        while(iter.hasNext())
        {
            thisGage = (TimeSeriesGage)iter.next();
            if(DataUtil.getNameComparator().equals(thisGage.getGageName(), selectedGage))
                break;
            else
                thisGage = null;
        }

        if(thisGage != null)
        {
            NewWindowDialog newWindowDialog = new NewWindowDialog(this, thisGage);
            // The window dialog is centred over this dialog before it is shown.
            newWindowDialog.setLocationRelativeTo(this);
            newWindowDialog.showWindow();
        }
    }

    /**
     * Deletes the window selected.
     */
    protected void deleteWindow()
    {
        String selectedGage = (String)this.gageList.getSelectedValue();
        TimeSeriesGage thisGage = null; //the selected gage as taken from the this.model

        // This uses the same name lookup, so the deletion dialog opens only when the selected name
        // matches a gage of the current type.
        Iterator iter = this.model.getGages(this.gageType).iterator();
        while(iter.hasNext())
        {
            thisGage = (TimeSeriesGage)iter.next();
            if(DataUtil.getNameComparator().equals(thisGage.getGageName(), selectedGage))
                break;
            else
                thisGage = null;
        }
        if(thisGage != null)
        {
            //bring up a new window to allow the user to select which window(s) he wants to delete
            RouteListener deleteWindowDialog = new RouteListener(this, thisGage, null);
            // The window-deletion dialog is centred over this dialog before it is shown.
            deleteWindowDialog.setLocationRelativeTo(this);
            deleteWindowDialog.showWindow();
        }
    }
/**Inserts a gage name into gageList.
 * @param gageName TimeSeriesGage name to insert into the list.
 */
    protected void insertGageName(String gageName)
    {
        // Insertion is queued on the event thread. The task keeps the names ordered, which relies
        // on the model having been built sorted.
        SwingUtilities.invokeLater(new InsertGageNameTask(this, gageName));
    }
/**Builds a list of all gages that match the current gage type filter.
 */
    private DefaultListModel buildGageListModel()
    {
        DefaultListModel listModel = new DefaultListModel();

        // Collections.sort reorders the list returned by getGages in place with
        // TimeSeriesGageComparator before the names are copied out. Only names go into the model,
        // so every later action has to look the gage up again by name.
        List gages = this.model.getGages(this.gageType);
        Collections.sort(gages, new TimeSeriesGageComparator());
        Iterator gageIter = gages.iterator();
        while(gageIter.hasNext())
        {
            TimeSeriesGage gage = (TimeSeriesGage)gageIter.next();
            listModel.addElement(gage.getGageName());
        }

        return listModel;
    }
/**Sets the enabled state of the editing buttons when a list value is selected.
 * @param e The ListSelectionEvent object.
 */
    @Override
    public void valueChanged(ListSelectionEvent e)
    {
        String selectedGage = (String)this.gageList.getSelectedValue();
        // getGage resolves the selected name within the current type, and the result is used below
        // only when a row is selected.
        TimeSeriesGage gage = this.model.getGage(selectedGage, this.gageType);

        // Events fired while the selection is still adjusting are ignored, so only the final event
        // of a change updates the buttons.
        if(!e.getValueIsAdjusting())
        {
            // Every editing button is disabled first, so with no selection, or when project files
            // cannot be saved, they all stay off.
            this.copyButton.setEnabled(false);
            this.renameButton.setEnabled(false);
            this.deleteButton.setEnabled(false);
            this.descriptionButton.setEnabled(false);
            this.newWindowButton.setEnabled(false);
            this.deleteWindowButton.setEnabled(false);

            if(ErrorProcessor.canProjectFilesBeSaved())
            {
                JList list = (JList)e.getSource();

                if(list.getSelectedIndex() >= 0)
                {
                    this.copyButton.setEnabled(true);
                    this.renameButton.setEnabled(true);
                    this.deleteButton.setEnabled(true);
                    this.descriptionButton.setEnabled(true);
                    this.newWindowButton.setEnabled(true);

                    //if there is only one variant, then do not allow the user to select the delete window button.
                    boolean numberOfVariantsGreaterThanOne = false;

                    // Manual-entry and external DSS gages count the time windows of their
                    // DataSource3 definition, while modifiable DSS gages count their variants; any
                    // other source type leaves the flag false. For example, two time windows
                    // enable Delete Window and a single one keeps it disabled.
                    if(gage.getDataSourceType().equals(DataSourceType.MANUAL_ENTRY))
                    {
                        if(((DataSource3)gage.getDataSource()).getDefinition().getTimeWindows().size() > 1)
                        {
                            numberOfVariantsGreaterThanOne = true;
                        }
                    }
                    else if(gage.getDataSourceType().equals(DataSourceType.EXTERNAL_DSS))
                    {
                        if(((DataSource3)gage.getDataSource()).getDefinition().getTimeWindows().size() > 1)
                        {
                            numberOfVariantsGreaterThanOne = true;
                        }
                    }
                    else if(gage.getDataSourceType().equals(DataSourceType.MODIFIABLE_DSS))
                    {
                        if(((ModifiableDataSource)gage.getDataSource()).getVariants().size() > 1)
                        {
                            numberOfVariantsGreaterThanOne = true;
                        }
                    }

                    if(numberOfVariantsGreaterThanOne)
                    {
                        this.deleteWindowButton.setEnabled(true);
                    }
                    else
                    {
                        this.deleteWindowButton.setEnabled(false);
                    }
                }
            }
        }
    }
}
