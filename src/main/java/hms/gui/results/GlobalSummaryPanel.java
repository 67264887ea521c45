package hms.gui.results;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.Hms;
import hms.Messages;
import hms.ParameterValue;
import hms.analysis.BaseRecord;
import hms.analysis.BasinElement;
import hms.gui.Refreshable;
import hms.gui.global.EditorSelectionType;
import hms.gui.table.CenteredCellRenderer;
import hms.gui.table.EditableTable;
import hms.gui.table.HeaderRenderer;
import hms.gui.table.ResultTableModel;
import hms.model.basin.Basin2;
import hms.model.basin.BasinComparator;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinModel;
import hms.model.basin.BasinOrderComparator;
import hms.model.basin.CalibrationParameters;
import hms.model.basin.Zone;
import hms.model.basin.ZoneConfiguration;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.project.ComponentType;
import hms.model.project.Run;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * This panel displays a summary of the results
 * for (possibly) several elements.  The display is
 * a two dimensional table with the columns representing
 * different components of the results for the element.
 */
public class GlobalSummaryPanel extends JPanel implements ActionListener, Printable {
    /**
     * 0 sorts alphabetically with BasinComparator. Any other value sorts with
     * BasinOrderComparator. The constructor starts at 1, and the sort combo shows the alphabetic
     * entry only for 0.
     */
    private int sortMode;

    protected Run project;
    /**
     * The header and updateTimes show the run's execution time only while this list is empty.
     */
    protected List elements;

    protected Refreshable owner;

    //the object to refresh when
    //this panel is closed.

    protected boolean usUnits = true;

    protected JPanel headerPanel;
    //The summary project information

    protected JLabel startRunLabel;
    protected JLabel endRunLabel;


    protected JLabel executionTimeLabel;

    protected JPanel tablePanel;
    protected JPanel optionsPanel;

    protected EditableTable table;
    /**
     * Stays null when the constructor receives a null or empty list, so INITIAL_SELECTION is only
     * chosen with a non-empty list.
     */
    protected List initialElements;

    /**
     * zoneName is read only when selectionType is ZONE. An empty name makes getSelectedElements
     * return null.
     */
    protected String zoneName;
    /**
     * computationPointName is read only when selectionType is COMPUTATION_POINT. An empty name
     * makes getSelectedElements return null.
     */
    protected String computationPointName;
    protected EditorSelectionType selectionType;

    protected boolean hasZones;
    protected boolean hasComputationPoints;

    protected JComboBox selectionCombo;
    protected JComboBox sortCombo;


    /**
     * The model is fetched lazily from basinProxy. Every fetch should be balanced by releaseBasin.
     */
    private BasinModel basin;
    private Basin2 basinProxy;

    protected BasinListener basinListener;
    protected BasinChangeListener proxyListener;
    protected DataListener runListener;

    protected ProjectListener projectListener;
    protected WatershedListener dataListener;
    protected ProjectManagerListener engineListener;


    /**
     * This is the running vertical print offset, in points from the top of the imageable area.
     */
    protected double currentY;

    protected int[] columnEdges;
    /**
     * nextRow is the first table row not yet printed, and it carries over from one page to the
     * next.
     */
    protected int nextRow;
    /**
     * currentPage is the last page index passed to print, and it is -1 before any printing.
     */
    protected int currentPage = -1;
    protected Font tableFont;

    /**
     * pageCount is set by layoutPages when page 0 is requested.
     */
    protected int pageCount;


    /**
     * Constructs a panel for summary of several
     * types of elements.
     */
    public GlobalSummaryPanel(Refreshable owner, Run project, List initialElements) {
        super();
        setSortMode(1);
        // The list must exist before buildLayout, because createHeaderPanel reads its size.
        this.elements = new ArrayList(25);
        this.owner = owner;
        this.project = project;

        // An empty initial list is treated the same as null.
        if (initialElements != null && initialElements.size() > 0) {
            this.initialElements = initialElements;
            this.selectionType = EditorSelectionType.INITIAL_SELECTION;
        }
        else {
            this.initialElements = null;
            this.selectionType = EditorSelectionType.ALL_ELEMENTS;
        }

        this.zoneName = "";
        this.computationPointName = "";
        this.hasComputationPoints = false;
        this.hasZones = false;

        this.projectListener = new ProjectListener(this, project, this);
        this.dataListener = new WatershedListener(this, DataManager.getModel(), this);
        this.engineListener = new ProjectManagerListener(this, Hms.hmsEngine(), this);
        this.runListener = new DataListener(this, this);

        this.basin = null;
        // A null or empty basin name leaves the proxy and the proxy listener unset.
        this.basinProxy = openBasinProxy(getBasinName());

        // Layout comes last because the header and table read the run, the element list and the
        // basin set up above.
        buildLayout();
    }

    /**
     * Create the summary panel of the project information,
     * the time window, the computation time and the table
     * that contains the results.
     */
    protected void buildLayout() {
        this.headerPanel = createHeaderPanel();
        this.tablePanel = createTablePanel();
        setLayout(new BorderLayout());
        add(headerPanel, BorderLayout.NORTH);
        if (tablePanel != null)
            add(tablePanel, BorderLayout.CENTER);
        setBorder(new EmptyBorder(12, 12, 12, 12));
    }

    /**
     * The times are read on the calling thread, and only the label change runs on the Swing
     * thread.
     */
    final void updateTimes() {
        HecTime start = project.getTimeWindow().getStartTime();
        HecTime end = project.getTimeWindow().getEndTime();
        boolean isComplete = project.isComplete();
        HecTime executionTime = null;

        //the execution time is only shown for a complete run.
        if (isComplete && elements.size() == 0)
            executionTime = project.getExecutionTime();

        //this runs the update in the Swing user interface thread.
        SwingUtilities.invokeLater(new TimeLabelUpdater(this, start, end, executionTime));

    }

    final void scheduleRefresh() {
        //this runs the update in the Swing user interface thread.
        SwingUtilities.invokeLater(new TableRefresher(this));
    }


    /**
     * Creates the project summary header that
     * shows the project names and properties.
     */
    private JPanel createHeaderPanel() {
        //The text that identify the project and run.
        JLabel projectLabel = new JLabel(Messages.getString("ElementSum_Project"), SwingConstants.TRAILING);
        JLabel projectName = new JLabel(DataManager.getProject().name(), SwingConstants.LEADING);
        JLabel runLabel = new JLabel(Messages.getString("ElementSum_Run"), SwingConstants.TRAILING);
        JLabel runName = new JLabel(project.getName(), SwingConstants.LEADING);

        //create the panel that tie them together horizontally.
        JPanel projectRunPanel = new JPanel();

        //set up layout manageder for the top panel.
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        projectRunPanel.setLayout(gbl);

        //add the labels to identify the project/run name.
        projectRunPanel.add(projectLabel, c);
        projectRunPanel.add(Box.createHorizontalStrut(2));
        projectRunPanel.add(projectName, c);
        projectRunPanel.add(Box.createHorizontalStrut(16), c);
        projectRunPanel.add(runLabel, c);
        projectRunPanel.add(Box.createHorizontalStrut(2));
        projectRunPanel.add(runName, c);

        //create the top-level panel that keeps the
        //project/run panel separate from the computation and time window panel.
        JPanel projectPropertiesPanel = new JPanel();
        projectPropertiesPanel.setLayout(new GridBagLayout());
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        projectPropertiesPanel.add(projectRunPanel, c);

        //create the panel that shows project and computation
        //properties.  this panel will contain the beginning/end time
        //of the run, the basin, option set and meterological model.
        JPanel projectRunPropertiesPanel = new JPanel(new GridBagLayout());
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.anchor = GridBagConstraints.WEST;

        //add the start run time property.
        JLabel startLabel = new JLabel(Messages.getString("ElementSum_StartRun"));
        startLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        projectRunPropertiesPanel.add(startLabel, c);

        //add the start run time value.
        c.gridx = 1;
        startRunLabel = new JLabel(DataUtil.formatTime(getStartTime(), false));
        startRunLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        projectRunPropertiesPanel.add(startRunLabel, c);
        c.gridx = 2;
        projectRunPropertiesPanel.add(Box.createHorizontalStrut(24), c);
        c.gridx = 3;

        //add the basin property.
        JLabel basinLabel = new JLabel(Messages.getString("ElementSum_Basin"));
        basinLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        projectRunPropertiesPanel.add(basinLabel, c);
        c.gridx = 4;

        //add the basin value.
        JLabel basinNameLabel = new JLabel(getBasinName());
        basinNameLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        projectRunPropertiesPanel.add(basinNameLabel, c);
        c.gridx = 0;
        c.gridy = 1;

        //add the end run time property.
        JLabel endRunLabel = new JLabel(Messages.getString("ElementSum_EndRun"));
        endRunLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        projectRunPropertiesPanel.add(endRunLabel, c);
        c.gridx = 1;

        //add the end run time value.
        this.endRunLabel = new JLabel(DataUtil.formatTime(getEndTime(), false));
        this.endRunLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        projectRunPropertiesPanel.add(this.endRunLabel, c);
        c.gridx = 2;
        projectRunPropertiesPanel.add(Box.createHorizontalStrut(24), c);
        c.gridx = 3;

        //add the meterological model property.
        JLabel metLabel = new JLabel(Messages.getString("ElementSum_Met"));
        metLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        projectRunPropertiesPanel.add(metLabel, c);
        c.gridx = 4;

        //add the meterological model value.
        JLabel metNameLabel = new JLabel(getMetName());
        metNameLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        projectRunPropertiesPanel.add(metNameLabel, c);
        c.gridx = 0;
        c.gridy = 2;

        //add the computation time in the lefthand
        //column of the project/run property panel.
        JLabel executionLabel = new JLabel(Messages.getString("ElementSum_ExecutionTime"));
        projectRunPropertiesPanel.add(executionLabel, c);
        c.gridx = 1;

        //determine which label to use for the execution time.
        String executionLabelName = Messages.getString("GlobalSum_ExecutionExpired");
        boolean isComplete = project.isComplete();

        // This follows the same rule as updateTimes. Otherwise, or when the execution time is
        // undefined, the expired text stays.
        if (isComplete && elements.size() == 0) {
            HecTime executeTime = project.getExecutionTime();
            if (executeTime != null && executeTime.isDefined())
                executionLabelName = DataUtil.formatTime(executeTime, true);
        }

        //build the computation time label using the
        //appropriate string from above.
        executionTimeLabel = new JLabel(executionLabelName);
        projectRunPropertiesPanel.add(executionTimeLabel, c);
        c.gridx = 2;
        projectRunPropertiesPanel.add(Box.createHorizontalStrut(24), c);
        c.gridx = 3;

        //now add the option set
        //as the last item in the row.
        JLabel controlLabel = new JLabel(Messages.getString("ElementSum_Control"));
        projectRunPropertiesPanel.add(controlLabel, c);
        c.gridx = 4;

        //this is the name of the option set being used
        //to perform this computation.
        JLabel controlNameLabel = new JLabel(getControlName());
        projectRunPropertiesPanel.add(controlNameLabel, c);

        //add the run properties panel below the top-level
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 1;

        //put some vertical space between the two panels.
        projectPropertiesPanel.add(Box.createVerticalStrut(12), c);

        //now add the run properties panel below it.
        c.gridy = 2;
        projectPropertiesPanel.add(projectRunPropertiesPanel, c);

        //and this is the top panel.
        return projectPropertiesPanel;
    }

    final void scheduleReload() {
        SwingUtilities.invokeLater(new SelectionComboRefresher(this, this));
    }

    /**
     * Creates the options panel that contains
     * the button selection for displaying
     * volume in linear or volume units as well
     * as the combo boxes for elements to include
     * and the sort order.
     */
    private JPanel createOptionsPanel() {
        // The panel is built only once. Later calls return it unchanged, so the combo entries,
        // hasZones and hasComputationPoints reflect the basin as it was at the first build.
        if (optionsPanel != null)
            return optionsPanel;

        //this is the component selection list (for child elements & zones)
        JLabel selectionLabel = new JLabel(Messages.getString("GlobalSum_Selection_Show_L"));
        selectionLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        selectionLabel.setToolTipText(Messages.getString("GlobalSum_Selection_Show_TT"));
        selectionCombo = new JComboBox();
        selectionLabel.setLabelFor(selectionCombo);

        //build the entries of the component selection box.
        Vector entries = new Vector();

        // The initial entry is present only when there is an initial selection, so entry positions
        // vary. Entries are matched by their text, never by index.
        if (initialElements != null && initialElements.size() > 0)
            entries.add(Messages.getString("GlobalSum_Selection_Show_Initial"));

        entries.add(Messages.getString("GlobalSum_Selection_Show_All"));

        ZoneConfiguration zoneConfig = getBasin().getSelectedConfiguration();
        if (zoneConfig != null && zoneConfig.getZones().size() > 0) {
            List zones = zoneConfig.getZones();
            // actionPerformed recovers the name by cutting off this prefix plus one space. For
            // example, if the prefix text were "Zone", "Zone North" would yield "North".
            String prefix = Messages.getString("GlobalSum_Selection_Show_Zone") + " ";

            for (int i = 0; i < zones.size(); i++) {
                Zone z = (Zone) zones.get(i);
                entries.add(prefix + z.getName());
            }

            hasZones = true;
        }
        else {
            hasZones = false;
        }

        List compPoints = getBasin().getElements().getActive();

        if (compPoints != null && compPoints.size() > 0) {
            entries.add(Messages.getString("GlobalSum_Selection_Show_AllCompPoints"));
            String prefix = Messages.getString("GlobalSum_Selection_Show_CompPoint") + " ";

            for (int i = 0; i < compPoints.size(); i++) {
                BasinComponent cp = (BasinComponent) compPoints.get(i);
                entries.add(prefix + cp.getName());
            }

            // hasComputationPoints is only ever set true here and is never reset to false.
            hasComputationPoints = true;
        }

        //set the contents of the component selection box.
        selectionCombo.setModel(new DefaultComboBoxModel(entries));

        //select the entry that matches the current selection type.
        if (selectionType.equals(EditorSelectionType.INITIAL_SELECTION))
            selectionCombo.setSelectedItem(Messages.getString("GlobalSum_Selection_Show_Initial"));
        else if (selectionType.equals(EditorSelectionType.ALL_ELEMENTS))
            selectionCombo.setSelectedItem(Messages.getString("GlobalSum_Selection_Show_All"));

        //disable the component selection box if necessary.
        if (initialElements == null || initialElements.size() < 1)
            if (!hasComputationPoints && !hasZones) {
                selectionCombo.setEnabled(false);
            }

        //set the action for the combo box selection list.
        selectionCombo.setActionCommand("element_selection");
        selectionCombo.addActionListener(this);

        //now add the selection callback to this component
        JPanel cPanel = new JPanel();
        cPanel.setLayout(new FlowLayout(FlowLayout.LEADING));
        cPanel.add(selectionLabel);
        cPanel.add(selectionCombo);

        //this is the sort order component selection
        JLabel sortLabel = new JLabel(Messages.getString("GlobalSum_Sort_Method_L"));
        sortLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        sortLabel.setToolTipText(Messages.getString("GlobalSum_Sort_Method_TT"));
        sortCombo = new JComboBox();
        sortLabel.setLabelFor(sortCombo);

        Vector sortEntries = new Vector();
        sortEntries.add(Messages.getString("GlobalSum_Sort_Hydrologic"));
        sortEntries.add(Messages.getString("GlobalSum_Sort_Alphabetic"));
        sortCombo.setModel(new DefaultComboBoxModel(sortEntries));

        if (getSortMode() == 0)
            sortCombo.setSelectedItem(Messages.getString("GlobalSum_Sort_Alphabetic"));
        else
            sortCombo.setSelectedItem(Messages.getString("GlobalSum_Sort_Hydrologic"));

        //set the action and add the selection callback to this component
        sortCombo.setActionCommand("element_sorting");
        sortCombo.addActionListener(this);

        //now add the selection callback to this component
        JPanel sPanel = new JPanel();
        sPanel.setLayout(new FlowLayout(FlowLayout.TRAILING));
        sPanel.add(sortLabel);
        sPanel.add(sortCombo);

        //allow the user to select between linear and
        //volume units for the volume display
        String usLabel = Messages.getString("Summary_Linear_US");
        String siLabel = Messages.getString("Summary_Volume_US");

        // A unit system of 2 switches both button labels to the SI texts. Any other value keeps
        // the US texts.
        if (getBasin().getUnitSystem() == 2) {
            usLabel = Messages.getString("Summary_Linear_SI");
            siLabel = Messages.getString("Summary_Volume_SI");
        }

        JRadioButton usButton = new JRadioButton(usLabel);
        JRadioButton siButton = new JRadioButton(siLabel);
        usButton.addActionListener(new ShowInitialListener(this));
        siButton.addActionListener(new ShowAllListener(this));
        ButtonGroup unitButtonGroup = new ButtonGroup();

        //make the radio buttons mutually exclusive
        unitButtonGroup.add(usButton);
        unitButtonGroup.add(siButton);

        //determine which button should be depressed
        if (usUnits)
            usButton.setSelected(true);
        else
            siButton.setSelected(true);

        //add a label to the left of the buttons.
        JLabel volumeLabel = new JLabel(Messages.getString("ElementSum_VolumeUnits"));
        JPanel volumeUnitPanel = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        volumeUnitPanel.add(volumeLabel, c);
        c.gridx = 1;
        volumeUnitPanel.add(usButton, c);
        c.gridx = 2;
        volumeUnitPanel.add(siButton, c);

        optionsPanel = new JPanel();
        optionsPanel.setLayout(new BorderLayout());
        optionsPanel.add(cPanel, BorderLayout.WEST);
        optionsPanel.add(volumeUnitPanel, BorderLayout.CENTER);
        optionsPanel.add(sPanel, BorderLayout.EAST);
        return optionsPanel;
    }


    /**
     * Creates the summary table that summarized
     * the results for a basin.
     */
    private JPanel createTablePanel() {
        JScrollPane sp = null;

        //this builds the top component of the panel (ie, display
        //units/element selection, sort order)
        JPanel optionsPanel = createOptionsPanel();
        String[] names = createColumnNames();
        Object[][] data = createTableData();

        //build the table from the element
        //name, identifier and summary results.
        ResultTableModel model = new ResultTableModel(data, names);
        // The table has exactly five columns. createColumnNames and createTableData both produce
        // indices 0 to 4 and must stay in step.
        model.setColumnEditable(false, 0);
        model.setColumnEditable(false, 1);
        model.setColumnEditable(false, 2);
        model.setColumnEditable(false, 3);
        model.setColumnEditable(false, 4);
        table = new EditableTable(model);

        //give the column header cells a color
        //since they behave differently from the
        //normal editing cells.
        TableColumnModel tcm = table.getColumnModel();
        tcm.getColumn(0).setHeaderRenderer(new HeaderRenderer());
        tcm.getColumn(1).setHeaderRenderer(new HeaderRenderer());
        CenteredCellRenderer centerRenderer = new CenteredCellRenderer();
        centerRenderer.setHorizontalAlignment(SwingConstants.CENTER);
        tcm.getColumn(1).setCellRenderer(centerRenderer);
        tcm.getColumn(2).setHeaderRenderer(new HeaderRenderer());
        CenteredCellRenderer centerRenderer_ = new CenteredCellRenderer();
        centerRenderer_.setHorizontalAlignment(SwingConstants.CENTER);
        tcm.getColumn(2).setCellRenderer(centerRenderer_);
        tcm.getColumn(3).setHeaderRenderer(new HeaderRenderer());
        CenteredCellRenderer centerRenderer3 = new CenteredCellRenderer();
        centerRenderer3.setHorizontalAlignment(SwingConstants.CENTER);
        tcm.getColumn(3).setCellRenderer(centerRenderer3);
        tcm.getColumn(4).setHeaderRenderer(new HeaderRenderer());
        CenteredCellRenderer centerRenderer4 = new CenteredCellRenderer();
        centerRenderer4.setHorizontalAlignment(SwingConstants.CENTER);
        tcm.getColumn(4).setCellRenderer(centerRenderer4);


        //add the summary result list to the main panel.
        JPanel mainPanel = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.anchor = GridBagConstraints.WEST;
        sp = new JScrollPane(table);
        sp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        sp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

        //give the options panel and summary
        //table list a 2-row display.
        mainPanel.setLayout(new BorderLayout());
        mainPanel.setBorder(BorderFactory.createEmptyBorder(4, 8, 4, 8));
        mainPanel.add(optionsPanel, BorderLayout.NORTH);
        mainPanel.add(sp, BorderLayout.CENTER);

        //size the element name column.
        TableColumn column1 = table.getColumnModel().getColumn(0);
        column1.setMinWidth(80);
        column1.setPreferredWidth(160);
        column1.setMaxWidth(240);

        //give the internal table columns a minimum
        //width for easy reading.
        TableColumn column2 = table.getColumnModel().getColumn(1);
        column2.setMinWidth(60);
        column2.setPreferredWidth(100);
        column2.setMaxWidth(180);

        TableColumn column3 = table.getColumnModel().getColumn(2);
        column3.setMinWidth(60);
        column3.setPreferredWidth(100);
        column3.setMaxWidth(180);
        column3 = table.getColumnModel().getColumn(3);
        column3.setMinWidth(80);
        column3.setPreferredWidth(160);
        column3.setMaxWidth(240);
        column3 = table.getColumnModel().getColumn(4);
        column3.setMinWidth(60);
        column3.setPreferredWidth(100);
        column3.setMaxWidth(180);

        //set up the ability to autoresize the columns
        //and set the font value for record display.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        table.setFont(getFont());

        //make the table cells selectable
        //in a single interval.
        table.setCellSelectionEnabled(true);
        table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);

        //enable sorting of the table.
        table.setSortEnabled(true);
        return mainPanel;
    }

    /**
     * Updates all of the component results in the table.
     */
    public void updateAllElements() {
        List elements = getSelectedElements();

        for (int i = 0; i < elements.size(); i++) {
            updateElement(((BasinComponent) elements.get(i)).getName());
        }
    }

    /**
     * This method updates the component results for one element only.
     */
    public void updateElement(String component) {
        //this runs the update in the Swing user interface thread.
        SwingUtilities.invokeLater(new AreaRowUpdater(this, component));
    }

    /**
     * Builds an array of summary table column headers.
     */
    final String[] createColumnNames() {
        String[] names;
        BasinElement element = null;
        String linearUnits;
        String flowUnits;
        String volumeUnits;
        String areaUnits;

        // Column units come from the first element of the whole basin, whatever the selection is.
        // A flag of 1 gives US units. Any other flag, or no stored element, gives SI units.
        List unspecifieds = getBasin().getElementsOfType(ComponentType.UNSPECIFIED);
        if (unspecifieds != null && unspecifieds.size() > 0)
            element = DataManager.getRunManager().findElement(project.getName(),
                    ((BasinComponent) unspecifieds.get(0)).getName(), true/*require*/);

        //get the appropriate units for each column
        if (element != null) {
            BaseRecord summary = new BaseRecord();
            element.fillSummary(summary);

            if (summary.flag == 1) {
                linearUnits = "(" + Messages.getString("GlobalSum_Flow_Linear_US") + ")";
                flowUnits = "(" + Messages.getString("GlobalSum_Flow_US") + ")";
                volumeUnits = "(" + Messages.getString("GlobalSum_Flow_Volume_US") + ")";
                areaUnits = "(" + Messages.getString("GlobalSum_AreaUnitsUS") + ")";
            }
            else {
                linearUnits = "(" + Messages.getString("GlobalSum_Flow_Linear_SI") + ")";
                flowUnits = "(" + Messages.getString("GlobalSum_Flow_SI") + ")";
                volumeUnits = "(" + Messages.getString("GlobalSum_Flow_Volume_SI") + ")";
                areaUnits = "(" + Messages.getString("GlobalSum_AreaUnitsSI") + ")";
            }
        }
        else {
            linearUnits = "(" + Messages.getString("GlobalSum_Flow_Linear_SI") + ")";
            flowUnits = "(" + Messages.getString("GlobalSum_Flow_SI") + ")";
            volumeUnits = "(" + Messages.getString("GlobalSum_Flow_Volume_SI") + ")";
            areaUnits = "(" + Messages.getString("GlobalSum_AreaUnitsSI") + ")";
        }

        //set the column headers
        names = new String[5];
        names[0] = Messages.getString("GlobalSum_Elem");
        // The newline splits the header into lines, and printTableHeader draws each line
        // separately.
        names[1] = Messages.getString("GlobalSum_Area") + "\n" + areaUnits;
        names[2] = Messages.getString("GlobalSum_Peak") + "\n" + flowUnits;
        names[3] = Messages.getString("GlobalSum_Time");

        if (usUnits)
            names[4] = Messages.getString("GlobalSum_Vol") + "\n" + linearUnits;
        else
            names[4] = Messages.getString("GlobalSum_Vol") + "\n" + volumeUnits;

        return names;
    }

    /**
     * Constructs a two-dimensional array of summary results.
     * The columns will be:
     * 1) the name of the element.
     * 2) the area of the element
     * 3) the peak discharge.
     * 4) the time the peak occurred.
     * 5) the volume expressed as a total or a maximum.
     */
    final Object[][] createTableData() {
        //determine which subset of elements has results.
        List elements = getSelectedElements();
        Object[][] data;

        // An empty result still has five columns, so the table model and the column renderers keep
        // working.
        if (elements == null || elements.size() < 1)
            return new Object[0][5];

        // Collections.sort reorders the returned list in place.
        if (getSortMode() == 0)
            Collections.sort(elements, new BasinComparator());
        else
            Collections.sort(elements, new BasinOrderComparator(getBasin()));

        data = new Object[elements.size()][5];

        //get the significant digits for all elements in all
        //columns and rows of the summary table.
        int precision = 0;

        for (int i = 0; i < elements.size(); i++) {
            BasinComponent comp = (BasinComponent) elements.get(i);
            if (comp != null && comp.getTotalArea().isDefined() &&
                    comp.getTotalArea().getValue().precision() > precision) {
                precision = comp.getTotalArea().getValue().precision();
            }
        }

        //get all the intormatino out of the element and
        //build the summary table values.
        ParameterValue pv = new ParameterValue();
        HecDouble val = new HecDouble();

        // j advances only for elements found in the store, so the filled rows are packed from the
        // top.
        for (int i = 0, j = 0; i < elements.size(); i++) {
            String elemName = ((BasinComponent) elements.get(i)).getName();
            BasinElement element = DataManager.getRunManager().findElement(project.getName(), elemName, true/*require*/);

            if (element != null) {
                data[j][0] = element.getName();
                BaseRecord summary = new BaseRecord();
                element.fillSummary(summary);
                // An average equal to this exact value is shown as the no-area text instead of a
                // number.
                if (summary.avgValue.equals(new HecDouble(-3.4028234663852886E38))) {
                    data[j][1] = Messages.getString("GlobalSum_NoArea");
                }
                else {
                    val.set(summary.avgValue);
                    val.setPrecision(precision);
                    pv.setHecValue(val);
                    data[j][1] = pv.toString();
                }

                pv.setHecValue(summary.value);
                data[j][2] = pv.toString();
                data[j][3] = DataUtil.formatTime(summary.time, false);

                // In linear mode, an undefined maxValue is shown as not applicable. Volume mode
                // always formats minValue.
                if (usUnits) {
                    if (summary.maxValue.isDefined()) {
                        pv.setHecValue(summary.maxValue);
                        data[j][4] = pv.toString();
                    }
                    else {
                        data[j][4] = Messages.getString("ElementSum_NotApplicable");
                    }
                }
                else {
                    pv.setHecValue(summary.minValue);
                    data[j][4] = pv.toString();
                }
                j++;
            }
        }

        return data;
    }

    /**
     * Remove all listeners and windows when the
     * user closes this results window.
     */
    public void dispose() {
        // Each listener is disposed and its field nulled, so calling dispose a second time does
        // nothing more.
        setVisible(false);

        if (projectListener != null) {
            projectListener.detach();
            projectListener = null;
        }

        if (dataListener != null) {
            dataListener.detach();
            dataListener = null;
        }

        if (engineListener != null) {
            engineListener.detach();
            engineListener = null;
        }

        if (runListener != null) {
            runListener.unregister();
            runListener = null;
        }

        if (proxyListener != null) {
            proxyListener.detach();
            proxyListener = null;
        }

        if (basinListener != null) {
            basinListener.detach();
            basinListener = null;
        }

        releaseBasin();

        //release the run and the owner.
        project = null;
        owner = null;
    }

    /**
     * The old basin listener is dropped first, so at most one is ever attached. The proxy is
     * released only if it was open.
     */
    final void bindBasinProxy(Basin2 basinProxy) {
        if (basinListener != null) {
            basinListener.detach();
            basinListener = null;
        }

        if (basinProxy.isOpen()) {
            BasinModel basin = basinProxy.getModel();
            if (basin != null)
                basinListener = new BasinListener(this, basin, this);

            basinProxy.release();
        }
    }

    final void clearBasinListener() {
        if (basinListener != null) {
            basinListener.detach();
            basinListener = null;
        }
    }

    /**
     * Returns null when there is no proxy. Once fetched, the model is cached until releaseBasin
     * clears it.
     */
    protected BasinModel getBasin() {
        if (basin == null) {
            Basin2 basinProxy = getBasinProxy4();
            if (basinProxy != null) {
                basin = basinProxy.getModel();
            }
        }

        return basin;
    }

    /**
     * The proxy is released only when a model was actually fetched. Clearing basin makes the next
     * getBasin fetch it again.
     */
    final void releaseBasin() {
        if (basinProxy != null && basin != null) {
            basinProxy.release();
            basin = null;
        }
    }

    private Basin2 getBasinProxy4() {
        if (basinProxy == null) {
            basinProxy = openBasinProxy(getBasinName());
        }
        return basinProxy;
    }

    /**
     * The current proxy is reused when the names are equal. Otherwise its model is released and
     * its listener dropped before another proxy is opened.
     */
    private Basin2 openBasinProxy(String basinName) {
        if (basinProxy != null) {
            if (DataUtil.getNameComparator().equals(basinName, basinProxy.getName())) {
                return basinProxy;
            }
            else {
                if (basin != null) releaseBasin();

                if (proxyListener != null) {
                    proxyListener.detach();
                    proxyListener = null;
                }

                basinProxy = null;
            }
        }

        if (basinName != null && basinName.length() > 0) {
            basinProxy = DataManager.getProject().getBasinProxy(basinName);
            proxyListener = new BasinChangeListener(this, basinProxy, this);
        }

        return basinProxy;
    }

    /**
     * Disposes this panel and refreshes its owner.
     */
    public void closeWindow() {
        // A local copy is kept because dispose sets this.owner to null.
        Refreshable owner = this.owner;
        dispose();

        try {
            owner.refresh();
        }
        catch (NullPointerException ignore) {
            //the owner is already gone.
        }
    }

    /**
     * Allows the volume column to be shown in
     * linear units or in volume units.
     */
    public void setUsUnits(boolean state) {
        // An unchanged state returns early, so no rebuild is queued.
        if (usUnits == state) return;

        usUnits = state;

        // invokeLater runs tasks in the order they were queued, so the header rebuild runs before
        // the row updates queued by updateAllElements.
        scheduleRebuild();
        updateAllElements();
    }

    private void scheduleRebuild() {
        SwingUtilities.invokeLater(new TableNameRefresher(this));
    }

    /**
     * A complete run refreshes the whole panel. Otherwise only the execution label is set to the
     * expired text.
     */
    protected void scheduleStartRun() {
        if (project.isComplete())
            SwingUtilities.invokeLater(new PanelRefresher(this, this));
        else
            SwingUtilities.invokeLater(new ExecutionExpiredLabelUpdater(this));
    }

    protected void scheduleEndRun() {
        SwingUtilities.invokeLater(new ExecutionExpiredLabelUpdaterB(this));
    }

    protected void scheduleControlUpdate() {
        SwingUtilities.invokeLater(new ExecutionExpiredLabelUpdaterC(this));
    }

    protected void clearElements() {
        elements.clear();
    }


    /**
     * In order for this object to print itself, it needs to render
     * the table to a <code>Graphics<code> object.  In general, a table
     * will need to be printed across mulitple pages, and this is what
     * this method does.
     */
    @Override
    public int print(Graphics g, PageFormat pf, int pageIndex) throws PrinterException {
        // The page layout and font size are computed once, on the page 0 call, and every later
        // page reuses them.
        if (pageIndex == 0) {
            layoutPages(pf);
        }

        // Returning NO_SUCH_PAGE for an index past the last page ends the print job.
        if (pageIndex > pageCount - 1) {
            return Printable.NO_SUCH_PAGE;
        }

        Graphics2D g2D = (Graphics2D) g;
        Color oldColor = g2D.getColor();
        Font oldFont = g2D.getFont();
        Font oldTableFont = table.getFont();

        double x = pf.getImageableX();
        double y = pf.getImageableY();
        g2D.translate(x, y);
        g2D.setColor(Color.black);
        table.setFont(tableFont);

        currentY = 0;

        //Only draw when the page is requested again; the first page also gets the heading
        if (currentPage == pageIndex) {
            if (pageIndex == 0) {
                currentY += printHeader(g, pf);
                // layoutPages leaves nextRow at the row count after counting pages, so it must be
                // reset before the first rows are drawn.
                nextRow = 0;
            }
            currentY += printTableHeader(g, pf);
            printTableRows(g, pf);
        }

        currentPage = pageIndex;

        g2D.translate(-x, -y);
        g2D.setColor(oldColor);
        g2D.setFont(oldFont);
        table.setFont(oldTableFont);

        return Printable.PAGE_EXISTS;
    }

    private int printHeader(Graphics g, PageFormat pf) {
        int headerHeight = 0;

        //Get visual components of the headerPanel so they can be drawn manually.
        Component[] components = headerPanel.getComponents();

        //Recurse child components
        if (components != null)
            headerHeight = printComponents(components, g, pf);

        //Return height of header plus spacing
        return headerHeight + 12;
    }

    /**
     * Root, layered and scroll panes are descended into without drawing anything themselves. Only
     * panels add to the returned height, each contributing its height plus 8.
     */
    protected int printComponents(Component[] components, Graphics g, PageFormat pf) {
        if (components == null) {
            return 0;
        }

        int height = 0;
        Graphics2D g2d = (Graphics2D) g;

        int offsetIncrement = 0;
        int panelTopStart = 0;

        //Walk through each panel and draw to the page.
        for (int i = 0; i < components.length; i++) {
            Component c = components[i];

            if (c instanceof JRootPane) {
                printComponents(((JRootPane) c).getComponents(), g, pf);
            }
            else if (c instanceof JLayeredPane) {
                printComponents(((JLayeredPane) c).getComponents(), g, pf);
            }
            else if (c instanceof JScrollPane) {
                printComponents(((JScrollPane) c).getComponents(), g, pf);
            }
            else if (c instanceof JPanel) {
                JPanel p = (JPanel) c;

                //Draw the border
                int x = (int) ((pf.getImageableX() / 72) - 1);
                int y = p.getY();
                // Panel positions are taken relative to the first child's top, so the first
                // printed panel starts at the current origin.
                if (i == 0) panelTopStart = y;
                Border border = p.getBorder();
                if (border != null) {
                    border.paintBorder(p, g, x, y - panelTopStart, (int) pf.getImageableWidth(), p.getHeight() + 8);
                }

                //Move the panel down, also.
                x += 8;
                y += 16;

                //Move the graphics object by the x,y offset of the panel.
                g.translate(x, y);
                g.translate(0, -panelTopStart);
                // currentY follows the translation into the panel and is restored by the matching
                // change after its children are printed.
                currentY = currentY + y - panelTopStart;

                //Print any children of this panel
                printComponents(p.getComponents(), g, pf);

                //Move the graphics object by the negative x,y offset, to reset
                //for the next component.
                g.translate(0, panelTopStart);
                g.translate(-x, -y);
                currentY = currentY + panelTopStart - y;

                height += (p.getHeight() + 8);
            }
            else if (c instanceof JLabel) {
                JLabel label = (JLabel) c;
                String s = label.getText();
                int x = label.getX();

                // The offset restarts for labels in the left column (x < 24) and grows by 12 for
                // each later label in the same row. For example, "Run: " (colon at length - 2)
                // adds nothing, while "12:00" adds 12.
                if (x < 24) offsetIncrement = 0;

                //Labels whose colon is not the second-to-last character
                //are shifted right by an additional 12.
                if (s.indexOf(':') != s.length() - 2) offsetIncrement += 12;

                x += offsetIncrement;

                g.drawString(s, x, label.getY());
            }
            else if (c instanceof JRadioButton) {
                JRadioButton button = (JRadioButton) c;
                // Only the selected radio button's text is printed, so a printout shows the chosen
                // volume unit and not both options.
                if (button.isSelected()) {
                    String s = button.getText();
                    int x = (int) button.getBounds().getX();
                    x += 12;

                    int y = (int) button.getBounds().getY();
                    LineMetrics metrics = button.getFont().getLineMetrics(s, g2d.getFontRenderContext());
                    // This centers the text vertically in the button. For example, a button 24
                    // high with text 14 high gives an offset of 5.
                    int radioText_offset = (int) ((button.getHeight() - metrics.getHeight()) / 2);

                    g.drawString(s, x, y + radioText_offset);
                }
            }
        }

        return height;
    }

    private void printTableRows(Graphics g, PageFormat pf) {
        Graphics2D g2D = (Graphics2D) g;
        // The extra 2 points per row must match the row height used in layoutPages.
        int rowHeight = table.getRowHeight() + 2;
        int tableWidth = (int) pf.getImageableWidth();

        //slightly shrink the display font size when printing.
        Font oldFont = g.getFont();
        int fontSize = oldFont.getSize();
        // Rows print one point smaller than the current graphics font. The old font is put back
        // before the page number is drawn.
        g.setFont(new Font(oldFont.getName(), oldFont.getStyle(), fontSize - 1));

        ResultTableModel tableModel = (ResultTableModel) table.getModel();
        int numberOfRows = table.getRowCount();
        int numberOfColumns = table.getColumnCount();
        int yValue = (int) currentY;

        for (int i = nextRow; i < numberOfRows; i++) {
            int cellEdgeX = 0;
            for (int j = 0; j < numberOfColumns; j++) {
                g2D.drawLine(cellEdgeX, yValue, cellEdgeX, yValue + rowHeight);
                // nextRow equals i throughout this loop, because both start at the same value and
                // advance together.
                g2D.drawString(tableModel.getValueAt(nextRow, j).toString(), cellEdgeX + 4, yValue + rowHeight - 4);
                // The first column starts at x = 0, and each later column starts at the previous
                // column's stored right edge.
                cellEdgeX = columnEdges[j];
            }
            g2D.drawLine(tableWidth, yValue, tableWidth, yValue + rowHeight);
            yValue += rowHeight;
            g2D.drawLine(0, yValue, tableWidth, yValue);
            nextRow++;

            //If we're running off of the bottom of the page, stop and print the page number.
            if (yValue + (rowHeight * 3) > pf.getImageableHeight()) {
                break;
            }
        }

        //Print the page number if the model is broken into multiple pages
        if (pageCount > 1) {
            g.setFont(oldFont);
            Rectangle2D stringBounds = oldFont.getStringBounds("Page " + this.currentPage, g2D.getFontRenderContext());
            int pageNumberOffset = (int) (pf.getImageableWidth() - stringBounds.getWidth()) / 2;

            //The page number goes 1/2 line space below the last row.  If that is more
            //than 1" above the bottom of the printable area, it is placed 1/2" above the
            //bottom of the printable area instead.
            int pageNumberOffsetV = (yValue + ((int) (rowHeight * 1.5)));
            // Page numbers are placed relative to the imageable height in points, where 72 points
            // make an inch. 72 and 36 therefore correspond to 1 inch and 1/2 inch.
            if (pageNumberOffsetV < pf.getImageableHeight() - 72) {
                pageNumberOffsetV = (int) (pf.getImageableHeight()) - 36;
            }

            // Page numbers are shown starting from 1.
            g2D.drawString("Page " + (this.currentPage + 1), pageNumberOffset, pageNumberOffsetV);
        }

        return;
    }

    // Creates the table header.
    private int printTableHeader(Graphics g, PageFormat pf) {
        Graphics2D g2D = (Graphics2D) g;
        int X_paddingBetweenCells = 4;   // Arbitrary border width
        double tableWidth = pf.getImageableWidth();
        int numberOfColumns = table.getColumnCount();
        columnEdges = new int[numberOfColumns];

        // Leftover page width is shared equally among the columns after padding. For example, a
        // 540 wide page with 5 columns, padding 4 and a 500 wide table gives (540 - 20 - 500) / 5
        // = 4 extra per column. Integer division drops any remainder.
        int extraSpaceForColumn = ((int) tableWidth - (numberOfColumns * X_paddingBetweenCells) - table.getWidth()) / numberOfColumns;

        // prints the first row column header cells
        int xValue = table.getX();

        // compute the right edge of each column, spreading the extra page width over the columns
        int edgeX = xValue;
        for (int i = 0; i < numberOfColumns; i++) {
            int columnWidth = table.getColumnModel().getColumn(i).getWidth() + extraSpaceForColumn;
            // columnEdges holds the right edge of each column. printTableRows reads these values,
            // so the header must be printed before the rows on every page, as print does.
            columnEdges[i] = columnWidth + edgeX;
            edgeX += columnWidth + X_paddingBetweenCells;
        }

        int yValue = table.getY();
        int headerHeight = table.getTableHeader().getHeight();
        // For example, a 32 point header over 16 point rows gives 2 lines.
        int numberOfLines = Math.max(1, (int) (headerHeight / table.getRowHeight() + 0.5));

        // move down to the current print position
        g2D.translate(0.0, currentY);
        g2D.drawRect(xValue, yValue, (int) tableWidth, headerHeight + 4);

        xValue += X_paddingBetweenCells;
        int headerTextY = yValue + headerHeight / numberOfLines;

        Vector lines = new Vector();
        TableColumnModel tcm = table.getColumnModel();

        for (int i = 0; i < tcm.getColumnCount(); i++) {
            try {
                String columnHeader = tcm.getColumn(i).getHeaderValue().toString();
                BufferedReader reader = new BufferedReader(new StringReader(columnHeader));

                lines.clear();
                String line = "";
                while ((line = reader.readLine()) != null) {
                    lines.addElement(line);
                }

                int headerRowY = headerTextY;
                for (int j = 0; j < lines.size(); j++) {
                    g2D.drawString((String) lines.get(j), xValue, headerRowY);
                    headerRowY += (table.getRowHeight());
                }

                xValue = columnEdges[i];
                xValue += X_paddingBetweenCells;
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Draw the column separators of the header:
        for (int i = 0; i < numberOfColumns - 1; i++) {
            g2D.drawLine(columnEdges[i], yValue, columnEdges[i], yValue + headerHeight + 4);
        }

        g2D.translate(0.0, -currentY);

        return headerHeight + 4;
    }

    // Calculates how many pages are needed based on current page format
    protected int layoutPages(PageFormat pf) {
        // Loop to cycle through table sizes, starting large and decreasing until we find a size which will fit the page.  Or, the table
        // is ridiculously tiny.
        int tableWidth = table.getWidth();
        Font oldFont = table.getFont();

        String oldFontName = oldFont.getName();
        int oldFontStyle = oldFont.getStyle();
        int oldFontSize = oldFont.getSize();
        Font newFont = new Font(oldFontName, oldFontStyle, oldFontSize);

        int currentFontSize = oldFontSize;
        // No point in making the font smaller than this:
        while (tableWidth > pf.getImageableWidth() && --currentFontSize != 3) {
            newFont = new Font(oldFontName, oldFontStyle, currentFontSize);
            table.setFont(newFont);
            table.doLayout();
            tableWidth = table.getWidth();
        }

        // Figure out how many pages are needed for the table, based on the current page format
        int headerHeight = headerPanel.getHeight() + 8 + 8;
        int columnHeaderHeight = table.getTableHeader().getHeight() + 4;
        int rowHeight = table.getRowHeight() + 2;

        currentY = headerHeight;
        pageCount = 0;
        nextRow = 0;

        // Each page reserves the column header height, then takes rows while at least three row
        // heights remain. Only the first page also reserves the header panel, because currentY
        // restarts at 0. For example, with header 100, column header 36, row 18 and imageable
        // height 648, page one takes 26 rows and each later page takes 31.
        while (nextRow < table.getRowCount()) {
            currentY += columnHeaderHeight;
            while (nextRow < table.getRowCount() &&
                    currentY + (rowHeight * 3) < pf.getImageableHeight()) {
                currentY += rowHeight;
                nextRow++;
            }
            pageCount++;
            currentY = 0;
        }

        // The screen font is restored here. The chosen size is kept in tableFont, and print
        // applies it only while drawing.
        table.setFont(oldFont);
        tableFont = newFont;

        return pageCount;
    }

    protected int getSortMode() {
        return sortMode;
    }

    protected void setSortMode(int mode) {
        this.sortMode = mode;
    }

    /**
     * Returns null for a computation point or zone with an empty name, and for a zone when there
     * is no configuration or the zone is not found. For all computation points, each calibration
     * entry is mapped to its point.
     */
    private List getSelectedElements() {
        List elements = null;

        if (selectionType.equals(EditorSelectionType.INITIAL_SELECTION))
            elements = getBasin().selectElements(initialElements);
        else if (selectionType.equals(EditorSelectionType.ALL_ELEMENTS))
            elements = getBasin().getElementsOfType(ComponentType.UNSPECIFIED);
        else if (selectionType.equals(EditorSelectionType.ALL_COMPUTATION_POINTS)) {
            Iterator i = getBasin().getComputationPoints().iterator();
            elements = new ArrayList();

            while (i.hasNext()) {
                CalibrationParameters p = (CalibrationParameters) i.next();
                elements.add(p.getComputationPoint());
            }
        }
        else if (selectionType.equals(EditorSelectionType.COMPUTATION_POINT)) {
            if (computationPointName != null && computationPointName.length() > 0)
                elements = getBasin().findElement(computationPointName).collectSelfAndUpstream();
        }
        else if (selectionType.equals(EditorSelectionType.ZONE)) {
            if (zoneName != null && zoneName.length() > 0) {
                //find all the elements that are associated with the given zone.
                ZoneConfiguration config = getBasin().getSelectedConfiguration();
                if (config != null) {
                    Zone z = config.findZone(zoneName);
                    if (z != null) {
                        Iterator i = z.getElementNames().iterator();
                        elements = new ArrayList();
                        while (i.hasNext()) {
                            String elementName = (String) i.next();
                            elements.add(getBasin().findElement(elementName));
                        }
                    }
                }
            }
        }

        return elements;
    }

    /**
     * Catch the combo box selection events and
     * perform update for selecting elements and
     * element sorting methods.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();

        //Are we dealing with a selection combo box?
        if (command.compareTo("element_selection") == 0) {
            //get the item name from the selection list an
            //perform the refresh for all elements.
            JComboBox cb = (JComboBox) e.getSource();
            String item = (String) cb.getSelectedItem();

            // Combo items are compared by their text against the message strings, so the entries
            // and these comparisons must use the same texts.
            if (item.compareTo(Messages.getString("GlobalSum_Selection_Show_All")) == 0) {
                selectionType = EditorSelectionType.ALL_ELEMENTS;
                scheduleRefresh();
            }
            else if (item.compareTo(Messages.getString("GlobalSum_Selection_Show_Initial")) == 0) {
                selectionType = EditorSelectionType.INITIAL_SELECTION;
                scheduleRefresh();
            }
            else if (item.compareTo(Messages.getString("GlobalSum_Selection_Show_AllCompPoints")) == 0) {
                selectionType = EditorSelectionType.ALL_COMPUTATION_POINTS;
                scheduleRefresh();
            }
            else if (item.startsWith(Messages.getString("GlobalSum_Selection_Show_CompPoint"))) {
                this.computationPointName = item.substring((Messages.getString("GlobalSum_Selection_Show_CompPoint") + " ").length());
                selectionType = EditorSelectionType.COMPUTATION_POINT;
                scheduleRefresh();
            }
            else if (item.startsWith(Messages.getString("GlobalSum_Selection_Show_Zone"))) {
                this.zoneName = item.substring((Messages.getString("GlobalSum_Selection_Show_Zone") + " ").length());
                selectionType = EditorSelectionType.ZONE;
                scheduleRefresh();
            }
        }
        //Then which list is being change?  The sort list?
        else if (command.compareTo("element_sorting") == 0) {
            JComboBox cb = (JComboBox) e.getSource();
            String item = (String) cb.getSelectedItem();

            // The alphabetic entry selects mode 0 and the hydrologic entry selects mode 1.
            if (item.compareTo(Messages.getString("GlobalSum_Sort_Alphabetic")) == 0) {
                setSortMode(0);
                scheduleRefresh();
            }
            else if (item.compareTo(Messages.getString("GlobalSum_Sort_Hydrologic")) == 0) {
                setSortMode(1);
                scheduleRefresh();
            }
        }
    }

    final String getProjectName() {
        String projectName = "";
        projectName = project.getName();
        return projectName;
    }

    private String getBasinName() {
        String basinName = "";
        basinName = project.getBasinName();
        return basinName;
    }

    private String getMetName() {
        String metName = "";
        metName = project.getMetName();
        return metName;
    }

    private String getControlName() {
        String controlName = "";
        controlName = project.getControlName();
        return controlName;
    }

    private HecTime getStartTime() {
        HecTime startTime = null;
        startTime = project.getTimeWindow().getStartTime();
        return startTime;
    }

    private HecTime getEndTime() {
        HecTime endTime = null;
        endTime = project.getTimeWindow().getEndTime();
        return endTime;
    }
}
