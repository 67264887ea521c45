/*
 * Builds and maintains a results tab that lists one statistic's value for every realization of a
 * Monte Carlo analysis at one analysis point. Above the table sits a header with project,
 * analysis, element, time-window, model and last-execution details. A StatSampleListener and two
 * other listeners are created in the constructor. The update methods post small Runnable tasks to
 * the Swing event thread, and those tasks find header labels by component name through findLabel
 * and rewrite them, or rebuild the table rows. release detaches the listeners and drops the
 * analysis and window references, and the class can also print itself as one page by walking the
 * component tree and redrawing it by hand.
 */
package hms.gui.results;

import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;

import hms.Hms;
import hms.Messages;
import hms.ParameterValue;
import hms.gui.Refreshable;
import hms.gui.table.CenteredCellRenderer;
import hms.gui.table.EditableTable;
import hms.gui.table.HeaderRenderer;
import hms.gui.table.ResultTableModel;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.statistics.StatisticType;
import hms.model.montecarlo.AnalysisPoint;
import hms.model.montecarlo.MonteCarloAnalysis;
import hms.model.project.TimeWindow;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Statistic Samples Tab
 */
public class StatSamplePanel extends JPanel implements Printable {

    /**
     * Container refreshed by closeWindow after this panel is released; null once released.
     */
    protected Refreshable          window;
    /**
     * Analysis whose samples are shown; null after release.
     */
    protected MonteCarloAnalysis   analysis;
    protected AnalysisPoint        selectedAnalysisPoint;
    protected StatisticType        selectedType;
    /**
     * Header block and table block, built by layoutPanels.
     */
    protected JPanel               infoSection;
    protected JPanel               sampleTabe;
    /**
     * Sample table, read by SampleTableRefresher and by the printing methods.
     */
    protected EditableTable        table;
    /**
     * Right-edge x of each printed column, filled by paintTableHeader and read by paintGridLines,
     * so the header must be painted first.
     */
    protected int[]                columnDivider;
    private   ResultsFrameModelListener projectListener;
    private   ResultsProjectListener4  engineListener;
    private   StatSampleListener   analysisListener;

    /**
     * Each listener receives this panel in both of its panel arguments; release later detaches all
     * three.
     */
    public StatSamplePanel(Refreshable window, MonteCarloAnalysis analysis, AnalysisPoint ap, StatisticType type)
    {
        this.window = window;
        this.analysis = analysis;
        this.selectedAnalysisPoint = ap;
        this.selectedType = type;
        this.projectListener = new ResultsFrameModelListener(this, DataManager.getModel(), this);
        this.engineListener = new ResultsProjectListener4(this, Hms.hmsEngine(), this);
        this.analysisListener = new StatSampleListener(this, this.analysis, this);

        layoutPanels();
    }

    /**
     * Stacks the header above the table in a one-column grid bag. Only the table row has weighty,
     * so extra height goes to the table while the header keeps its preferred height and stretches
     * across.
     */
    public void layoutPanels() {
        this.infoSection = createInfoPanel();
        this.sampleTabe = createTablePanel();
        GridBagConstraints gridBagConstraints;

        this.setLayout(new GridBagLayout());

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        add(infoSection, gridBagConstraints);

        // The table panel is added only when one was built.
        if (sampleTabe != null) {
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 1;
            gridBagConstraints.weightx = 1.0D;
            gridBagConstraints.weighty = 1.0D;
            gridBagConstraints.anchor = GridBagConstraints.NORTH;
            gridBagConstraints.fill = GridBagConstraints.BOTH;
            add(sampleTabe, gridBagConstraints);
        }
    }

    /**
     * Builds the header: two centered rows of name pairs (project and analysis, then element and
     * statistic), followed by a left-aligned grid with start and end times, basin and met model
     * names, and the last execution state.
     */
    private JPanel createInfoPanel() {
        JPanel outerPanel, innerPanel;
        GridBagLayout gridBagLayout;
        GridBagConstraints gridBagConstraints;

        JLabel projectLabel = new JLabel(Messages.getString("UncertStatSample_Project"), SwingConstants.TRAILING);
        JLabel projectNameText = new JLabel(DataManager.getProject().name(), SwingConstants.LEADING);
        JLabel analysisLabel = new JLabel(Messages.getString("UncertStatSample_Analysis"), SwingConstants.TRAILING);
        JLabel analysisNameText = new JLabel(analysis.getName(), SwingConstants.LEADING);
        JLabel elementLabel = new JLabel(Messages.getString("UncertStatSample_Element"));
        JLabel elementNameText = new JLabel(selectedAnalysisPoint.getName());
        JLabel statLabel = new JLabel(Messages.getString("UncertStatSample_Stat"));
        JLabel statNameText = new JLabel(selectedType.getDisplayString());

        outerPanel = new JPanel();
        gridBagLayout = new GridBagLayout();
        gridBagConstraints = new GridBagConstraints();
        outerPanel.setLayout(gridBagLayout);
        // Every child of this row and the next uses the same default constraints, so each lands in
        // the next cell of a single row; the vertical struts give the row a minimum height.
        outerPanel.add(Box.createVerticalStrut(8), gridBagConstraints);
        outerPanel.add(projectLabel, gridBagConstraints);
        outerPanel.add(projectNameText, gridBagConstraints);
        outerPanel.add(Box.createHorizontalStrut(24), gridBagConstraints);
        outerPanel.add(analysisLabel, gridBagConstraints);
        outerPanel.add(analysisNameText, gridBagConstraints);
        outerPanel.add(Box.createVerticalStrut(4), gridBagConstraints);

        innerPanel = new JPanel();
        gridBagLayout = new GridBagLayout();
        gridBagConstraints = new GridBagConstraints();
        innerPanel.setLayout(gridBagLayout);
        innerPanel.add(Box.createVerticalStrut(8), gridBagConstraints);
        innerPanel.add(elementLabel, gridBagConstraints);
        innerPanel.add(elementNameText, gridBagConstraints);
        innerPanel.add(Box.createHorizontalStrut(24), gridBagConstraints);
        innerPanel.add(statLabel, gridBagConstraints);
        innerPanel.add(statNameText, gridBagConstraints);
        innerPanel.add(Box.createVerticalStrut(4), gridBagConstraints);

        JPanel basicPanel = new JPanel();
        basicPanel.setLayout(new GridBagLayout());
        basicPanel.setBorder(new EmptyBorder(8, 8, 8, 8));

        // The outer name row sits above the inner one, both centered by default.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        basicPanel.add(outerPanel, gridBagConstraints);
        gridBagConstraints.gridy = 1;
        basicPanel.add(innerPanel, gridBagConstraints);

        JPanel infoPanel = new JPanel(new GridBagLayout());

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // These constraints are reused for every cell of the detail grid, so the WEST anchor
        // carries across and only gridx and gridy change between adds.
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        JLabel startLabel = new JLabel(Messages.getString("UncertStatSample_Start"));
        startLabel.setHorizontalTextPosition(JLabel.LEFT);
        infoPanel.add(startLabel, gridBagConstraints);

        gridBagConstraints.gridx = 1;
        TimeWindow tw = analysis.getTimeWindow();
        JLabel startTimeText = new JLabel(DataUtil.formatTime(tw.getStartTime(), false));
        startTimeText.setHorizontalTextPosition(JLabel.LEFT);
        // The component names start_time, basin_model, end_time, met_model and last_execute are
        // what findLabel searches for, and the label tasks use the same strings, so both sides
        // must change together.
        startTimeText.setName("start_time");
        infoPanel.add(startTimeText, gridBagConstraints);

        gridBagConstraints.gridx = 2;
        infoPanel.add(Box.createHorizontalStrut(24), gridBagConstraints);

        gridBagConstraints.gridx = 3;
        JLabel basinModelLabel = new JLabel(Messages.getString("UncertStatSample_Basin"));
        basinModelLabel.setHorizontalTextPosition(JLabel.LEFT);
        infoPanel.add(basinModelLabel, gridBagConstraints);

        gridBagConstraints.gridx = 4;
        JLabel basinNameText = new JLabel(analysis.getBasinModelName());
        basinNameText.setHorizontalTextPosition(JLabel.LEFT);
        basinNameText.setName("basin_model");
        infoPanel.add(basinNameText, gridBagConstraints);

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        JLabel endLabel = new JLabel(Messages.getString("UncertStatSample_End"));
        endLabel.setHorizontalTextPosition(JLabel.LEFT);
        infoPanel.add(endLabel, gridBagConstraints);

        gridBagConstraints.gridx = 1;
        JLabel endTimeText = new JLabel(DataUtil.formatTime(tw.getEndTime(), false));
        endTimeText.setHorizontalTextPosition(JLabel.LEFT);
        endTimeText.setName("end_time");
        infoPanel.add(endTimeText, gridBagConstraints);

        gridBagConstraints.gridx = 2;
        infoPanel.add(Box.createHorizontalStrut(24), gridBagConstraints);

        gridBagConstraints.gridx = 3;
        JLabel metLabel = new JLabel(Messages.getString("UncertStatSample_Met"));
        metLabel.setHorizontalTextPosition(JLabel.LEFT);
        infoPanel.add(metLabel, gridBagConstraints);

        gridBagConstraints.gridx = 4;
        JLabel metNameText = new JLabel(analysis.getMetModelName());
        metNameText.setHorizontalTextPosition(JLabel.LEFT);
        metNameText.setName("met_model");
        infoPanel.add(metNameText, gridBagConstraints);

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;

        infoPanel.add(new JLabel(Messages.getString("UncertStatSample_Time")), gridBagConstraints);
        // The label starts with the expired message. showExecutionTime is set false for a complete
        // analysis, and only in that case, with a defined execution time, is the formatted time
        // shown instead.
        boolean showExecutionTime = true;
        String state = Messages.getString("UncertStatSample_ExecutionExpired");
        if (analysis.isComplete()) {
            showExecutionTime = false;
        }
        if (!showExecutionTime) {
            HecTime executionTime = analysis.getExecutionTime();
            if (executionTime != null && executionTime.isDefined()) {
                state = DataUtil.formatTime(executionTime, true);
            }
        }

        gridBagConstraints.gridx = 1;
        JLabel lastExecuteText = new JLabel(state);
        lastExecuteText.setName("last_execute");
        infoPanel.add(lastExecuteText, gridBagConstraints);

        gridBagConstraints.gridx = 2;
        infoPanel.add(Box.createHorizontalStrut(24), gridBagConstraints);

        // Fresh constraints place a 12-pixel strut and then the detail grid below the two name
        // rows in basicPanel.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        basicPanel.add(Box.createVerticalStrut(12), gridBagConstraints);
        gridBagConstraints.gridy = 3;
        basicPanel.add(infoPanel, gridBagConstraints);

        return basicPanel;
    }

    /**
     * Builds a two-column read-only table, with the realization number and the statistic value and
     * its units in the header, inside a scroll pane with an 8-pixel empty border.
     */
    private JPanel createTablePanel() {
        JPanel panel;

        panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.setBorder(new EmptyBorder(8, 8, 8, 8));

        // build a table model
        String[] columnNames = new String[2];
        columnNames[0] = Messages.getString("UncertStatSample_Evolution");
        columnNames[1] = Messages.getString("UncertStatSample_Value") + " ("
                + selectedAnalysisPoint.getStatisticUnits(selectedType) + ")";
        // There is one row per realization, and typeValues must have at least that many entries;
        // zero realizations gives an empty table.
        int realizations = analysis.getRealizations().getIntValue();
        Object[][] rows = new Object[realizations][2];
        HecDoubleArray typeValues =
                selectedAnalysisPoint.getStatisticValues(selectedType);

        ParameterValue param = new ParameterValue();
        // Values show with the digits the program settings give peaks, volumes and pool
        // elevations, as the run's results tables and summaries do.
        int digits = selectedType.equals(StatisticType.OUTFLOW_VOLUME) ? DataManager.getModel().getVolumeDigits()
                : selectedType.equals(StatisticType.POOL_ELEVATION_MAXIMUM) ? DataManager.getModel().getElevationDigits()
                : DataManager.getModel().getFlowDigits();
        for (int i = 0; i < realizations; i++) {
            // Numbers are one-based: row index 0 shows 1.
            rows[i][0] = Integer.toString(i + 1);
            // One ParameterValue is reused for every row; its string is taken before the next
            // value is set.
            param.setValue(typeValues.value(i));
            param.setPrecision(digits);
            rows[i][1] = param.toString();
        }
        ResultTableModel resultModel = new ResultTableModel(rows, columnNames);
        // Both columns are non-editable in the model, and the table also disables insert, edit and
        // delete below.
        resultModel.setColumnEditable(false, 0);
        resultModel.setColumnEditable(false, 1);

        // create a table
        table = new EditableTable(resultModel);
        // Column 0 is leading-aligned with a preferred width of 200 pixels, and column 1 is
        // centered with 400; both are limited to 50 to 600.
        TableColumnModel cModel = table.getColumnModel();
        TableColumn column = cModel.getColumn(0);
        CenteredCellRenderer renderer = new CenteredCellRenderer();
        renderer.setHorizontalAlignment(SwingConstants.LEADING);
        column.setCellRenderer(renderer);
        column.setHeaderRenderer(new HeaderRenderer());
        column.setMinWidth(50);
        column.setPreferredWidth(200);
        column.setMaxWidth(600);

        column = cModel.getColumn(1);
        renderer = new CenteredCellRenderer();
        renderer.setHorizontalAlignment(SwingConstants.CENTER);
        column.setCellRenderer(renderer);
        column.setHeaderRenderer(new HeaderRenderer());
        column.setMinWidth(50);
        column.setPreferredWidth(400);
        column.setMaxWidth(600);
        // Only the last column absorbs resizing. Header reordering is off, so view columns stay in
        // model order, which the printing code relies on when it pairs model columns with
        // columnDivider.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        // The table takes this panel's font at build time.
        table.setFont(this.getFont());
        table.getTableHeader().setReorderingAllowed(false);
        table.setInsertEnabled(false);
        table.setEditingEnabled(false);
        table.setDeleteEnabled(false);

        JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        panel.add(scrollPane, BorderLayout.CENTER);

        return panel;
    }

    /**
     * Only queues a SampleTableRefresher, so it may be called from any thread; the table work
     * happens later on the event thread.
     */
    protected void refreshTable() {
        SwingUtilities.invokeLater(new SampleTableRefresher(this));
    }

    /**
     * The execution time is read from the analysis when this method is called, while the label
     * task runs later on the event thread.
     */
    protected void updateLastExecute() {
        HecTime xt = new HecTime(analysis.getExecutionTime());
        SwingUtilities.invokeLater(new LastExecuteLabelTask(this, xt, this));
    }

    /**
     * Like the methods after it, this only queues a task aimed at this panel's own labels; a null
     * or undefined time is left for the task to ignore.
     */
    protected void updateStartTime(HecTime xt) {
        SwingUtilities.invokeLater(new StartTimeLabelTask(this, xt, this));
    }

    protected void updateEndTime(HecTime xt) {
        SwingUtilities.invokeLater(new EndTimeLabelTask(this, xt, this));
    }

    protected void updateBasinModel(String name) {
        SwingUtilities.invokeLater(new BasinModelLabelTask(this, this, name));
    }

    protected void updateMetModel(String name) {
        SwingUtilities.invokeLater(new MetModelLabelTask(this, this, name));

    }

    /**
     * Hides the panel, detaches whichever listeners remain and clears each reference, so a second
     * call detaches nothing. Afterwards analysis and window are null, so the update methods that
     * read analysis must not run.
     */
    public void release() {
        this.setVisible(false);
        if (analysisListener != null) {
            analysisListener.detach();
            analysisListener = null;
        }
        if (engineListener != null) {
            engineListener.detach();
            engineListener = null;
        }
        if (projectListener != null) {
            projectListener.detach();
            projectListener = null;
        }
        analysis = null;
        window = null;
    }

    public void closeWindow() {
        // window is captured first because release sets it to null.
        Refreshable tempWindow = window;
        this.release();
        // A repeated close, or a panel made with a null window, finds tempWindow null, and the
        // NullPointerException is caught.
        try {
            tempWindow.refresh();
        } catch (NullPointerException e) {
            // window already released
        }
    }

    protected void refreshAll() {
        SwingUtilities.invokeLater(new PanelRefreshTask(this));
     }

    /**
     * Completion is checked now: a complete analysis queues a table and execution-label refresh,
     * and an incomplete one queues the expired message.
     */
    protected void updateExecuteState() {
        if (analysis.isComplete()) {
            SwingUtilities.invokeLater(new PanelRefreshAltTask(this));
        } else {
            SwingUtilities.invokeLater(new ExpiredLabelTask(this, this));
        }

    }

    /**
     * This method and markExpiredExecuteAlt both queue tasks that set last_execute to the expired
     * message.
     */
    protected void markExpiredExecute() {
        SwingUtilities.invokeLater(new ExpiredExecuteLabelTask(this, this));
    }

    protected void markExpiredExecuteAlt() {
        SwingUtilities.invokeLater(new ExpiredExecuteLabelUpdate(this, this));
    }

    /**
     * Depth-first search of nested JPanels for the first component whose name equals name; it
     * returns null when none matches. Every child must be a JComponent and the match a JLabel, or
     * the casts throw. The label tasks call setText on the result directly, so the named label
     * must exist. For example, met_model is found by going from this panel into basicPanel,
     * through outerPanel and innerPanel without a match, then into infoPanel.
     */
    protected JLabel findLabel(JPanel panel, String name) {
        JLabel label = null;

        int count = panel.getComponentCount();

        for (int lc = 0; lc < count; lc++) {
            JComponent component = (JComponent) panel.getComponent(lc);
            // A match inside a sub-panel ends the search; otherwise the scan moves on to the next
            // sibling.
            if (component instanceof JPanel) {
                JLabel l = findLabel((JPanel) component, name);
                if (l != null) {
                    label = l;
                    break;
                }
            } else if (component.getName() != null && component.getName().compareTo(name) == 0) {
                label = (JLabel) component;
                break;
            }
        }

        return label;
    }

    /**
     * Prints the whole window as a single page, so any page index above 0 returns NO_SUCH_PAGE.
     * The panel is shrunk, never enlarged, to fit the imageable area on each axis separately. For
     * example, an 800-wide panel on a 500-wide page gets xscale 0.625, while a 400-high panel on a
     * 700-high page keeps yscale 1.0.
     */
    @Override
    public int print(Graphics g, PageFormat pf, int page) throws PrinterException {

        if (page > 0) {
            return NO_SUCH_PAGE;
        }

        //compute scale
        Graphics2D g2 = (Graphics2D) g;
        // save off the graphics state, so we can restore on exit
        Color currentColor = g2.getColor();
        Font currentFont = g2.getFont();
        Font fontSave = table.getFont();
        double xscale = 1.0;
        double panelWidth = getWidth();
        double pageWidth = pf.getImageableWidth();
        if (panelWidth > pageWidth) {
            xscale = pageWidth / panelWidth;
        }
        double yscale = 1.0;
        double panelHeight = getHeight();
        double pageHeight = pf.getImageableHeight();
        if (panelHeight > pageHeight) {
            yscale = pageHeight / panelHeight;
        }

        // The origin moves to the imageable corner before scaling, so that offset itself is not
        // scaled.
        g2.translate(pf.getImageableX(), pf.getImageableY());
        g2.scale(xscale, yscale);
        g2.setColor(Color.black);
        g2.setFont(new Font("SansSerif", Font.PLAIN, 10));

        // g and g2 are the same object, so the translation, scale and 10-point font apply to
        // everything drawn below. Drawing starts from the root pane, so the panel must be inside a
        // window when printed.
        paintComponents(getRootPane().getComponents(), g, pf);

        // restore the graphics state
        g2.setColor(currentColor);
        g2.setFont(currentFont);
        table.setFont(fontSave);

        return PAGE_EXISTS;
    } // end print


    /**
     * Recursively redraws a component list by hand. Root panes, layered panes and scroll-pane
     * viewports are descended into, panels are offset and then descended into, labels and selected
     * radio buttons are drawn as strings, and a table is drawn as a header and grid. Any other
     * component is skipped, and a null array draws nothing.
     */
    public void paintComponents(Component[] components, Graphics g, PageFormat pf) {

        if (components == null) {
            return;
        }

        for (int c = 0; c < components.length; c++) {
            Component comp = components[c];
            if (comp instanceof JRootPane) {
                paintComponents(((JRootPane) comp).getComponents(), g, pf);
            } else if (comp instanceof JLayeredPane) {
                paintComponents(((JLayeredPane) comp).getComponents(), g, pf);
            } else if (comp instanceof JScrollPane) {
                paintComponents(((JScrollPane) comp).getViewport().getComponents(), g, pf);
            } else if (comp instanceof JPanel) {
                JPanel panel = (JPanel) comp;
                // The horizontal offset is the imageable x in inches minus 1, truncated toward
                // zero: 72 points gives 0, and 36 points also gives 0 since -0.5 truncates to 0.
                // The vertical offset is the panel's own y.
                int ptx = (int) (pf.getImageableX() / 72.0 - 1);
                int pty = panel.getY();
                Border border = panel.getBorder();
                // A bordered panel has its border drawn across the full imageable width, and its
                // contents are pushed 8 pixels right and down, matching the 8-pixel EmptyBorder of
                // this class's sub-panels.
                if (border != null) {
                    border.paintBorder(panel, g, ptx, pty, (int) pf.getImageableWidth(), panel.getHeight());
                    ptx += 8;
                    pty += 8;
                }
                // The translation is undone after the children, so each sibling is drawn from the
                // same origin.
                g.translate(ptx, pty);
                paintComponents(panel.getComponents(), g, pf);
                g.translate(-ptx, -pty);
            } else if (comp instanceof JLabel) {
                JLabel label = (JLabel) comp;
                String text = label.getText();
                int pointX = label.getX();
                // Text whose colon is not second to last is shifted 8 pixels right. For "Name: "
                // the colon is at index 4 of 6, so it stays at the label's x, while "Name"
                // (indexOf -1) moves. The label's y serves as the text baseline.
                if (text.indexOf(':') != text.length() - 2) {
                    pointX += 8;
                }
                g.drawString(text, pointX, label.getY());
            } else if (comp instanceof JRadioButton) {
                JRadioButton button = (JRadioButton) comp;
                // Only a selected radio button is printed, with its text baseline a quarter of the
                // button height below its top.
                if (button.isSelected()) {
                    String text = button.getText();
                    int pointX = (int)button.getBounds().getX();
                    pointX = pointX + 4;
                    g.drawString(text, pointX, (int)button.getBounds().getY() + button.getHeight() / 4);
                }
            } else if (comp instanceof JTable) {
                // The header is painted first because it fills columnDivider, which paintGridLines
                // reads.
                paintTableHeader(g, pf);
                paintGridLines(g, pf);
            }

        }


    }

    /**
     * Draws each table row as a boxed strip starting at the viewport's y. Row height is the
     * table's plus 2, and the text font is 2 points smaller than the current one (10 becomes 8).
     * Each cell's text sits 4 pixels right of its left line and 4 above the row bottom.
     */
    private void paintGridLines(Graphics g, PageFormat pf) {
        Graphics2D g2 = (Graphics2D) g;
        int topY = table.getParent().getY();
        int rowHeight = table.getRowHeight() + 2;
        int rightX = (int) pf.getImageableWidth();
        Font g1Font = g.getFont();
        int g1FontSize = g1Font.getSize();
        Font smallifiedFont = new Font(g1Font.getName(), g1Font.getStyle(), g1FontSize - 2);

        g.setFont(smallifiedFont);

        ResultTableModel model = (ResultTableModel) table.getModel();
        int tableRowCount = table.getRowCount();
        int tableColumCount = table.getColumnCount();

        for (int row = 0; row < tableRowCount; row++) {
            int leftX = 0;
            // A column's left line is at 0 for the first column and at the previous column's
            // divider after that; each row closes with a line at the page's right edge and a line
            // beneath it.
            for (int col = 0; col < tableColumCount; col++) {
                g2.drawLine(leftX, topY, leftX, topY + rowHeight);
                // Every cell must be non-null; the table builders store strings.
                String value = model.getValueAt(row, col).toString();
                g2.drawString(value, leftX + 4, topY + rowHeight - 4);
                leftX = columnDivider[col];
            }
            g2.drawLine(rightX, topY, rightX, topY + rowHeight);
            // topY advances one row height per pass, so row n starts n times rowHeight below the
            // viewport top.
            topY += rowHeight;
            g2.drawLine(0, topY, rightX, topY);

        }
    }

// paintTableHeader: this is for paint the table header 

    private int paintTableHeader(Graphics g, PageFormat pf) {
        // Computes columnDivider, then draws the header box, each header's text lines and the
        // column separators, translated to the viewport's y.
        Graphics2D g2 = (Graphics2D) g;
        double leftX = pf.getImageableWidth();
        int tableColumCount = table.getColumnCount();
        columnDivider = new int[tableColumCount];
        int right_left_margin = 4;
        // Spare page width is shared equally, so each column gains (page width - 4 per column -
        // table width) / column count. For example, a 500 page with two columns and a table 400
        // wide gives (500 - 8 - 400) / 2 = 46.
        int left_X = ((int) leftX - (right_left_margin * tableColumCount) - table.getWidth()) / tableColumCount;
        int tableLeft = table.getX();
        int right_X = tableLeft;

        for (int col = 0; col < tableColumCount; col++) {
            // Continuing with table x 0 and widths 150 and 250: column 0 is 196 wide with its
            // divider at 196 and the next start at 200, and column 1 is 296 wide with its divider
            // at 496. A table wider than the page makes the share negative and narrows the
            // columns.
            int columnWidth = table.getColumnModel().getColumn(col).getWidth() + left_X;
            columnDivider[col] = right_X + columnWidth;// just having a right border
            right_X += columnWidth + right_left_margin;
        }

        int topY = table.getY();
        int tableHeaderHeight = table.getTableHeader().getHeight();
        int tableRowHeight = table.getRowHeight();
        // Header height over row height, rounded to nearest and at least 1: a 32 header and 16 row
        // give 2, while a 10 header and 16 row give 1.
        int headerHeightRatio = Math.max(1, (int) ((double) tableHeaderHeight / tableRowHeight + 0.5));

        // slide to the correct y coord inside viewport
        g2.translate(0, table.getParent().getY());

        // draw the box around the whole table header, the following 4 represents the space between header and the first row of table
        g2.drawRect(tableLeft, topY, (int) leftX, tableHeaderHeight + 4);
        // Divides by the ratio, which is at least one.
        int textTopY = topY + tableHeaderHeight / headerHeightRatio;
        // Header text starts 4 pixels inside the table's left edge.
        tableLeft += right_left_margin;

        // a secondary list for translation the string
        Vector verticalVector = new Vector();
        TableColumnModel columnModel = table.getColumnModel();
        for (int col = 0; col < columnModel.getColumnCount(); col++) {
            String cellValue = columnModel.getColumn(col).getHeaderValue().toString();
            // Each header value is split at line breaks into the cleared verticalVector, and the
            // lines are drawn one table row height apart from textTopY, e.g. at textTopY and
            // textTopY + 16 for two lines with row height 16.
            BufferedReader reader = new BufferedReader(new StringReader(cellValue));
            verticalVector.clear();
            try {
                String aLine;
                while ((aLine = reader.readLine()) != null) {
                    verticalVector.addElement(aLine);
                }
            } catch (IOException e) {
                // An IOException is printed, and the lines read before it are still drawn.
                e.printStackTrace();
            }

            int tempTopY = textTopY;
            for (int i = 0;i < verticalVector.size(); i++) {
                g2.drawString((String) verticalVector.get(i), tableLeft, tempTopY);
                tempTopY += table.getRowHeight(); // translate down
            }
            // The next column's text begins 4 pixels past this column's divider.
            tableLeft = columnDivider[col] + right_left_margin;
        }

        // Separators are drawn at every divider except the last, which is the table's right edge.
        for (int col = 0; col < tableColumCount - 1; col++) { // moving from left to right as draw the columns
            g2.drawLine(columnDivider[col], topY,
                    columnDivider[col], topY + tableHeaderHeight + 4);
        }

        // move translate back

        g2.translate(0, -table.getY());
        // The returned height includes the 4-pixel gap below the header.
        return tableHeaderHeight + 4;
    }
}
