/*
 * Builds a Swing panel that summarizes a depth-area analysis: header labels for project, analysis,
 * run window, basin, met, control and last execution, above a read-only four-column table with one
 * row per element the project data provider lists for the analysis. The constructor registers
 * three listener objects with the analysis, the engine and the data model, then builds the layout.
 * dispose detaches them and clears the shared fields, so methods that read project must not run
 * afterwards. Rebuilds and label updates are queued on the Swing event thread. Printing paints one
 * scaled page by walking the component tree, and the table header must be painted before the rows
 * because it fills columnOffsets.
 */
package hms.gui.results;

import hec.heclib.util.HecTime;

import hms.Hms;
import hms.Messages;
import hms.ParameterValue;
import hms.analysis.BaseRecord;
import hms.analysis.BasinElement;
import hms.gui.Refreshable;
import hms.gui.widgets.SpacingLayout;
import hms.gui.table.CenteredCellRenderer;
import hms.gui.table.EditableTable;
import hms.gui.table.HeaderRenderer;
import hms.gui.table.ResultTableModel;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.project.analysis.DepthAreaAnalysis;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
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
 * Summary table panel for a given analysis Project.
 *
 */
public class DepthAreaSummaryPanel extends JPanel implements Printable {
    // INSTANCE VARIABLES
	private Refreshable listener;
	/**
	 * Read by the header builder, the table builder and the run-name lookups; dispose sets it to
	 * null.
	 */
	private DepthAreaAnalysis project;
	/**
	 * Each of the three listeners is detached and nulled once by dispose, and the null checks
	 * there make a second dispose harmless.
	 */
	private TimeWindowListener projectListener;
	private TimeStepWindowListener dataListener;
	private ProjectWindowListener engineListener;

	/**
	 * Both panels are recreated on every buildLayout call, so references to earlier instances go
	 * stale after a rebuild.
	 */
	protected JPanel headerPanel;
	protected JPanel tablePanel;
    /**
     * Assigned only by populateTable when it finds at least one element, so with zero elements it
     * keeps any earlier table.
     */
    protected EditableTable table;

	/**
	 * Right-edge x of each printed column, filled by paintTableHeader and read by paintTableRows;
	 * it stays null until a header has been painted.
	 */
	protected int[] columnOffsets;

    // CONSTRUCTORS
    //-------------

	public DepthAreaSummaryPanel(Refreshable listener, DepthAreaAnalysis project) {
		// Fields are set before the listeners and the layout are created because buildHeaderPanel
		// and populateTable read project.
		this.listener = listener;
		this.project = project;

		projectListener = new TimeWindowListener(this, this.project,
                                                                this);
		engineListener = new ProjectWindowListener(this, Hms.hmsEngine(), this);
		dataListener = new TimeStepWindowListener(this, DataManager.getModel(), this);
		// If building fails, dispose detaches the listeners already registered before the
		// exception is rethrown, so a half-built panel is not left attached.
		try {
			buildLayout();
		} catch (RuntimeException e) {
			dispose();
			throw e;
		}
	}

	/**
	 * Runs from the constructor and again from the rebuild tasks after removeAll, each time
	 * creating a fresh header and table.
	 */
	protected void buildLayout() {
        // HEADER
		headerPanel = buildHeaderPanel();
        // 10-pixel gap below the header, separating it from the table.
        headerPanel.setBorder(new EmptyBorder(0,0,10,0));

        // TABLE
		tablePanel = buildTablePanel();

        // PANEL
        this.setLayout(new BorderLayout());
        this.add(headerPanel, BorderLayout.NORTH);
		// buildTablePanel returns null when the analysis has no elements, and then only the header
		// is shown.
		if (tablePanel != null) {
			this.add(tablePanel, BorderLayout.CENTER);
        }
        
        // Outer margin of 12 top, 12 left, 11 bottom and 11 right.
        setBorder(new EmptyBorder(12,12,11,11));

	}

	/**
	 * Returns a column of three rows: one line with project and analysis names, a 12-pixel strut,
	 * and a 3-row by 5-column grid of label, value, 24-pixel strut, label, value.
	 */
	protected JPanel buildHeaderPanel() {
		// INFO PANEL
		JLabel labelProject = new JLabel(Messages.getString("DepthAreaSum_Project"), SwingConstants.TRAILING);
		JLabel valueProject = new JLabel(DataManager.getProject().name(),
                                                            SwingConstants.LEADING);
		JLabel labelAnalysis = new JLabel(Messages.getString("DepthAreaSum_Analysis"), SwingConstants.TRAILING);
		JLabel valueAnalysis = new JLabel(project.getName(), SwingConstants.LEADING);

		JPanel panelInfo = new JPanel();
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();
		panelInfo.setLayout(layout);
		// The same default constraints are reused, so GridBagLayout places each added component in
		// the next cell of one row.
		panelInfo.add(labelProject, constraints);
		panelInfo.add(Box.createHorizontalStrut(2), constraints);
		panelInfo.add(valueProject, constraints);

		panelInfo.add(Box.createHorizontalStrut(16), constraints);
		panelInfo.add(labelAnalysis, constraints);
		panelInfo.add(Box.createHorizontalStrut(2), constraints);
		panelInfo.add(valueAnalysis, constraints);

		// LABELS PANEL
		JPanel panelLabels= new JPanel();
		panelLabels.setLayout(new GridBagLayout());
		GridBagConstraints labelsConstraints = new GridBagConstraints();
		labelsConstraints.gridx = 0;
		labelsConstraints.gridy = 0;
		panelLabels.add(panelInfo, labelsConstraints);

		// Grid rows are start/basin, end/met and execution time/control, with the cells set
		// explicitly through gridx and gridy.
		JPanel panel2 = new JPanel(new GridBagLayout());
		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.anchor = GridBagConstraints.WEST;
		JLabel labelStartRun = new JLabel(Messages.getString("ElementSum_StartRun"));
		labelStartRun.setHorizontalTextPosition(SwingConstants.LEFT);
		panel2.add(labelStartRun, constraints);
		constraints.gridx = 1;
		JLabel valueStartRun = new JLabel(DataUtil.formatTime(getStartTime(), false));
		valueStartRun.setHorizontalTextPosition(SwingConstants.LEFT);
		panel2.add(valueStartRun, constraints);

		constraints.gridx = 2;
		panel2.add(Box.createHorizontalStrut(24), constraints);

		constraints.gridx = 3;
		JLabel labelBasin = new JLabel(Messages.getString("ElementSum_Basin"));
		labelBasin.setHorizontalTextPosition(SwingConstants.LEFT);
		panel2.add(labelBasin, constraints);
		constraints.gridx = 4;
		JLabel valueBasin = new JLabel(getBasinName());
		valueBasin.setHorizontalTextPosition(SwingConstants.LEFT);
		panel2.add(valueBasin, constraints);

		constraints.gridx = 0;
		constraints.gridy = 1;
		JLabel labelEndRun = new JLabel(Messages.getString("ElementSum_EndRun"));
		labelEndRun.setHorizontalTextPosition(SwingConstants.LEFT);
		panel2.add(labelEndRun, constraints);
		constraints.gridx = 1;
		JLabel valueEndRun = new JLabel(DataUtil.formatTime(getEndTime(), false));
		valueEndRun.setHorizontalTextPosition(SwingConstants.LEFT);
		panel2.add(valueEndRun, constraints);

		constraints.gridx = 2;
		panel2.add(Box.createHorizontalStrut(24), constraints);

		constraints.gridx = 3;
		JLabel labelMet = new JLabel(Messages.getString("ElementSum_Met"));
		labelMet.setHorizontalTextPosition(SwingConstants.LEFT);
		panel2.add(labelMet, constraints);
		constraints.gridx = 4;
		JLabel valueMet = new JLabel(getMetName());
		valueMet.setHorizontalTextPosition(SwingConstants.LEFT);
		panel2.add(valueMet, constraints);

		constraints.gridx = 0;
		constraints.gridy = 2;
		panel2.add(new JLabel(Messages.getString("ElementSum_ExecutionTime")), constraints);
		// Starts as the expired message and is replaced by the formatted execution time only when
		// the analysis is complete and its execution time is non-null and defined; an incomplete
		// analysis always shows the expired text.
		String lastRun = Messages.getString("DepthAreaSum_ExecutionExpired");
        boolean expired = !project.isComplete();
		if (!expired) {
            HecTime time = null;
            time = project.getExecutionTime();
			if (time != null && time.isDefined()) {
				lastRun = DataUtil.formatTime(time, true);
			}
		}
		constraints.gridx = 1;
		JLabel lastExecute = new JLabel(lastRun);
		// The name lets findLabel locate this label later by searching the panel tree.
		lastExecute.setName("last_execute");
		panel2.add(lastExecute, constraints);

		constraints.gridx = 2;
		panel2.add(Box.createHorizontalStrut(24), constraints);

		constraints.gridx = 3;
		panel2.add(new JLabel(Messages.getString("ElementSum_Control")), constraints);
		constraints.gridx = 4;
		panel2.add(new JLabel(getControlName()), constraints);

		labelsConstraints.gridy = 1;
		panelLabels.add(Box.createVerticalStrut(12), labelsConstraints);
		labelsConstraints.gridy = 2;
		panelLabels.add(panel2, labelsConstraints);

		return panelLabels;
	}

	/**
	 * Returns null when populateTable reports zero rows, so buildLayout then adds no center
	 * component.
	 */
	protected JPanel buildTablePanel() {
		JPanel panel = null;
		if (populateTable() > 0) {
            if (table != null) {
                panel = new JPanel(new GridBagLayout());
                GridBagConstraints c = new GridBagConstraints();
                c.gridx = 0;
                c.gridy = 0;
                c.anchor = GridBagConstraints.WEST;
                
                JScrollPane scrollPane = new JScrollPane(table);
                scrollPane.setHorizontalScrollBarPolicy(
                    JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
                scrollPane.setVerticalScrollBarPolicy(
                    JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

                panel.setLayout(new SpacingLayout(new Dimension(8, 4), 0, 0));
                panel.setBorder(BorderFactory.createEmptyBorder(4, 8, 4, 8));
                panel.add(scrollPane, new Rectangle(0, 0, 8, 4));
            }
        }
            // Returning here skips the column sizing, which needs the table that populateTable
            // just built.
            if (panel == null) {
                return panel;
            }
            // Fixed min, preferred and max widths per column; the time column is widest at 100,
            // 135 and 250 pixels. With auto-resize off, these preferred widths set the layout
            // width, and the scroll pane shows a horizontal bar when they exceed the view.
            TableColumnModel model = table.getColumnModel();

            TableColumn column = model.getColumn(0);
            column.setMinWidth(65);
            column.setPreferredWidth(100);
            column.setMaxWidth(200);
            column = model.getColumn(1);
            column.setMinWidth(75);
            column.setPreferredWidth(100);
            column.setMaxWidth(200);
            column = model.getColumn(2);
            column.setMinWidth(75);
            column.setPreferredWidth(100);
            column.setMaxWidth(200);
            column = model.getColumn(3);
            column.setMinWidth(100);
            column.setPreferredWidth(135);
            column.setMaxWidth(250);
		return panel;
    }

    /**
     * Returns the number of elements found and builds the table and its model only when that
     * number is above zero.
     */
    protected int populateTable() {
        int numRows = 0;

        // An empty name array returns 0 at once, before any unit lookup or table work.
        String [] pointNames = DataManager.getProjectDataProvider().getElementNames(project.getName());
        numRows = pointNames.length;
        if (numRows == 0) {
            return numRows;
        }

        // GET UNITS
        // Units are set from the first point element
        BasinElement firstPoint =
            DataManager.getProjectDataProvider().findElement(project.getName(), pointNames[0], pointNames[0]);
        // Units come from the first element only: a record flag of 1 selects the US flow and area
        // labels, and any other value selects SI.
        BaseRecord record = new BaseRecord();
        firstPoint.fillSummary(record);
        // Check the analysis units flag
        String units, units2;
        if ( record.flag == 1 ) { // US Units
            units = "(" + Messages.getString("DepthAreaSum_Flow_US")+")";
            units2 = "(" + Messages.getString("DepthAreaSum_AreaUnitsUS")+")";
        }
        else {
            units = "(" + Messages.getString("DepthAreaSum_Flow_SI")+")";
            units2 = "(" + Messages.getString("DepthAreaSum_AreaUnitsSI")+")";
        }

        // Column Headings
        String [] headings = { Messages.getString("DepthAreaSum_Point"),
                               Messages.getString("DepthAreaSum_Area") + "\n" + units2,
                               Messages.getString("DepthAreaSum_Peak") + "\n" + units,
                               Messages.getString("DepthAreaSum_Time")};

        // Populate the array
        Object[][] data = new Object[pointNames.length][4];
        // One ParameterValue is reused; toString is taken right after each setValue, so each cell
        // holds its own string.
        ParameterValue value = new ParameterValue();
        for (int i = 0; i < numRows; i++) {
            BasinElement point = DataManager.getProjectDataProvider().findElement(
                                            project.getName(),
                                            pointNames[i], pointNames[i]);
            // Cells are the element name, the record's avgValue under the area heading, its value
            // under the peak heading, and its formatted time.
            data[i][0] = pointNames[i];
            record = new BaseRecord();
            point.fillSummary(record);
            value.setValue(record.avgValue);
            data[i][1] = value.toString();
            value.setValue(record.value);
            data[i][2] = value.toString();
            data[i][3] = DataUtil.formatTime(record.time, false);
        }

        // We have values for the cells
        if (numRows > 0) {
            ResultTableModel tModel =
                                new ResultTableModel(data,  headings);
            // All four columns are set non-editable, so the table only displays results.
            tModel.setColumnEditable(false, 0);
            tModel.setColumnEditable(false, 1);
            tModel.setColumnEditable(false, 2);
            tModel.setColumnEditable(false, 3);
            table = new EditableTable(tModel);

            // set column renderers and headers
            TableColumnModel model = table.getColumnModel();
            // The name column is leading-aligned; the three numeric and time columns are centered,
            // each with its own renderer instance.
            TableColumn column = model.getColumn(0);
            CenteredCellRenderer renderer = new CenteredCellRenderer();
            renderer.setHorizontalAlignment(SwingConstants.LEADING);
            column.setCellRenderer(renderer);
            column.setHeaderRenderer(new HeaderRenderer());

            column = model.getColumn(1);
            renderer = new CenteredCellRenderer();
            renderer.setHorizontalAlignment(SwingConstants.CENTER);
            column.setCellRenderer(renderer);
            column.setHeaderRenderer(new HeaderRenderer());

            column = model.getColumn(2);
            renderer = new CenteredCellRenderer();
            renderer.setHorizontalAlignment(SwingConstants.CENTER);
            column.setCellRenderer(renderer);
            column.setHeaderRenderer(new HeaderRenderer());

            column = model.getColumn(3);
            renderer = new CenteredCellRenderer();
            renderer.setHorizontalAlignment(SwingConstants.CENTER);
            column.setCellRenderer(renderer);
            column.setHeaderRenderer(new HeaderRenderer());

            // Auto-resize off keeps the widths set in buildTablePanel instead of stretching the
            // columns to fill the viewport.
            table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            table.setFont(getFont());
            // Single selection with cell selection on, so only one cell at a time can be selected.
            table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            table.setCellSelectionEnabled(true);
            table.setCellSelectionEnabled(true);
        }

        return numRows;
    }

    /**
     * Keeps a local copy of the listener because dispose clears the field. A null listener makes
     * refresh throw NullPointerException, which is caught, and one raised inside refresh is
     * ignored as well.
     */
    public void close() {
        Refreshable listener = this.listener;
		dispose();
        try {
            listener.refresh();
        } catch (NullPointerException ne) {
            // ignore - listener is probably null

        }
    }

    /**
     * Hides the panel, detaches each listener that is still set and clears project and listener;
     * calling it twice does nothing more.
     */
    public void dispose() {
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

        project = null;
        listener = null;
    }

    // PRINT MANAGER METHODS TO PRINT
    //-------------------------------

    /**
     * Implementation of PrinterJob Printable method. Print the Panel just
	 * like it looks on the screen.
     */
    @Override
    public int print(Graphics g, PageFormat pf, int pageIndex)
                                                throws PrinterException {

        // Everything goes on one page; any index above 0 is reported as missing.
        if (pageIndex > 0) {
            return Printable.NO_SUCH_PAGE;
        }

        Graphics2D g2 = (Graphics2D) g;
        // record current graphics properties
        Color saveColor = g2.getColor();
        Font saveFont = g2.getFont();
        // The table font is saved so it can be restored after painting.
        Font tableFont = table.getFont();
        // Scale the panel to fit on the imageable area of the page
        double scaleWidth = 1.0, scaleHeight = 1.0;
        double viewablePanelWidth = getWidth();
        double imageableWidth = pf.getImageableWidth();
        if (viewablePanelWidth > imageableWidth) {
            scaleWidth = imageableWidth / viewablePanelWidth;
        }
        double viewablePanelHeight = getHeight();
        double imageableHeight = pf.getImageableHeight();
        if (viewablePanelHeight > imageableHeight) {
            scaleHeight = imageableHeight / viewablePanelHeight;
        }
        // Translating to the imageable origin before scaling lets the tree be painted in the
        // panel's own pixel coordinates.
        g2.translate(pf.getImageableX(), pf.getImageableY());
        g2.scale(scaleWidth, scaleHeight);
        g2.setColor(Color.black);
        // Base print font is 10-point SansSerif; table body text is drawn 2 points smaller.
        g2.setFont(new Font("SansSerif", Font.PLAIN, 10));
        // paint components of this summary panel
        paintComponentTree(getRootPane().getComponents(), g, pf);

        // reset current Graphics properties
        g2.setColor(saveColor);
        // Restores the caller's color and font so the Graphics is returned as it was received.
        g2.setFont(saveFont);
        table.setFont(tableFont);

        // Page 0 is always reported as printed.
        return Printable.PAGE_EXISTS;
    }

    /**
     * Paints each component in the array of components. These
     * components are contained in this summary panel.
     * @param component array of components
     */
    public void paintComponentTree(Component[] component, Graphics g,
														PageFormat pf) {
        // Recurses through root pane, layered pane, scroll-pane viewport and panel children, and
        // draws only labels, selected radio buttons and the table; other components, such as the
        // struts, are skipped.
        if (component == null)
            return;
		for (int i = 0; i < component.length; i++) {
            Component c = component[i];
            if (c instanceof JRootPane) {
                // get the root pane of this summary panel
                JRootPane root = (JRootPane) c;
                Component[] comp = root.getComponents();
                paintComponentTree(comp, g, pf);
            }
            else if (c instanceof JLayeredPane) {
                // get the layered pane of this summary panel
                JLayeredPane pane = (JLayeredPane) c;
                paintComponentTree(pane.getComponents(), g, pf);
            }
            else if (c instanceof JScrollPane) {
                // get the viewport of this summary panel
                JScrollPane scrollPane = (JScrollPane) c;
                Component[] comp = scrollPane.getViewport().getComponents();
                paintComponentTree(comp, g, pf);
            }
            else if (c instanceof JPanel) {
                // get the components in the various panels
                JPanel panel = (JPanel) c;
                // Panel x comes from the imageable X in inches minus one, truncated: an imageable
                // X of 72 or 90 gives 0, and 144 gives 1.
                int x = (int) (pf.getImageableX()/ 72.0 - 1.0);
                int y = panel.getY();
                Border border = panel.getBorder();
                // A bordered panel gets its border drawn across the full imageable width, and its
                // children are shifted 8 pixels right and down.
                if (border != null) {
                    border.paintBorder(panel, g, x, y,
                        (int) pf.getImageableWidth(), panel.getHeight());
                    x += 8;
                    y += 8;
                }
                // The translation is undone after the recursion so sibling components keep the
                // parent's origin.
                g.translate(x, y);
                paintComponentTree(panel.getComponents(), g, pf);
                g.translate(-x, -y);
            }
            else if (c instanceof JLabel) {
                JLabel label = (JLabel) c;
                String text = label.getText();
                    // A label is indented 8 pixels unless ':' is its second-to-last character:
                    // "Basin: " is not indented, but "Run 1" is, because indexOf returns -1 and
                    // that differs from 3.
                    int x = label.getX();
                    // indent labels whose ':' is not the second to last character
                    if (text.indexOf(':') != text.length() - 2) {
                        x += 8;
                    }
				g.drawString(text, x, label.getY());
            }
            else if (c instanceof JRadioButton) {
                // Text is drawn 4 pixels right of the button and a quarter of its height below its
                // top.
                JRadioButton button = (JRadioButton) c;
                // only paint the selected button
                if (button.isSelected()) {
                    String text = button.getText();
                    int x = (int) button.getBounds().getX();
                    x += 4;
                    g.drawString(text, x, (int)(button.getBounds().getY())
                      + button.getHeight()/4);
                }
            }
            else if (c instanceof JTable) {
				// The header must be painted first because it fills columnOffsets, which the row
				// painter reads.
				paintTableHeader(g, pf);
				paintTableRows(g, pf);
            }
		}
    }

    /**
     * Paints each row's text for the table cells (body).
     */
    private void paintTableRows(Graphics g, PageFormat pf) {
        // Rows start at the table's parent (viewport) y and are the table row height plus 2 tall;
        // with a 16-pixel row, each printed row spans 18 pixels, and the text baseline sits 14
        // below its top.
        Graphics2D g2 = (Graphics2D) g;
        int tableY = table.getParent().getY();
        int tableRowHeight = table.getRowHeight() + 2;
        int pageWidth = (int) pf.getImageableWidth();

        // resize the body text font
        Font origFont = g.getFont();
        // The body font is the current font minus 2 points, so 8 points under the 10-point print
        // font.
        int fontSize = origFont.getSize();
        g.setFont(new Font(origFont.getName(), origFont.getStyle(),
            fontSize - 2));

        ResultTableModel model = (ResultTableModel) table.getModel();
        int numRows = table.getRowCount();
        int numCols = table.getColumnCount();
        // Each cell gets a left divider and text 4 pixels in, and the next cell starts at the
        // previous column's offset; a right border at page width and a bottom line close each row.
        for (int row = 0; row < numRows; row++) {
            int xPos = 0;
            for (int col = 0; col < numCols; col++) {
                g2.drawLine(xPos, tableY, xPos, tableY + tableRowHeight);
                g2.drawString(model.getValueAt(row, col).toString(),
                        xPos + 4, tableY + tableRowHeight - 4);
                xPos = columnOffsets[col];
            }
            g2.drawLine(pageWidth, tableY, pageWidth, tableY + tableRowHeight);
            tableY += tableRowHeight;
            g2.drawLine(0, tableY, pageWidth, tableY);
        }
    }

    /**
     * Paints each header's text for the table cells.
     * Returns height of the header.
     */
    private int paintTableHeader(Graphics g, PageFormat pf) {
        // Extra page width is shared evenly among the columns: with 468 points, 4 columns, 4-pixel
        // padding and a 410-pixel table, columnWidth is (468-16-410)/4 = 10. If the table is wider
        // than the page, this value is negative and the columns shrink.
        Graphics2D g2 = (Graphics2D) g;
        double pageWidth = pf.getImageableWidth();
        int colCount = table.getColumnCount();

        // get the column offsets
        columnOffsets = new int[colCount];
        int columnPad = 4, gap = 0;
        int columnWidth = 
            ((int) pageWidth - gap - columnPad * colCount - 
              table.getWidth()) / colCount;
        // set the column starting x and column offsets
        // column offsets are used in print table rows method to determine
        // the right edge of the table
        int columnX = table.getX(); 
        // Each offset is the column start plus the shared width plus the column's own width, and
        // the next column starts 4 pixels later: starting at 0 with a 100-pixel column gives 110,
        // then the next begins at 114.
        for (int i = 0; i < colCount; i++) {
            columnOffsets[i] = columnX + columnWidth + 
                table.getColumnModel().getColumn(i).getWidth();
            columnX = columnOffsets[i] + columnPad;
        }

        int tableY = table.getY();
        int tableHeaderHeight = table.getTableHeader().getHeight();
        // The number of header text rows is header height over row height, rounded by integer
        // division before the 0.5 is added. If the header is shorter than one row this is 0, so
        // it is kept at least 1 for the division below by rowlayer.
        int rowlayer = Math.max(1, (int) ( (tableHeaderHeight / table.getRowHeight()) + 0.5)); 

        // Header drawing is shifted down by the y of the table's parent so it lines up with the
        // rows painted later.
        g2.translate(0, table.getParent().getY());
        // Header outline spans the full imageable width and the header height plus one padding.
        g2.drawRect(table.getX(), tableY, (int) pageWidth, tableHeaderHeight + columnPad);
        int xPos = table.getX() + columnPad;
        // First text baseline sits one text row below the header top: a 32-pixel header with
        // 16-pixel rows gives rowlayer 2 and a baseline 16 down.
        int yPos = tableY + tableHeaderHeight/rowlayer;
        int rowHeight = table.getRowHeight();

        // each element in list is one row of the column description
        Vector vec = new Vector();
        TableColumnModel colModel = table.getColumnModel();
        for (int col = 0; col < colModel.getColumnCount(); col++) {
            String colDescrip = colModel.getColumn(col).getHeaderValue().toString();
            // Heading text is split at line breaks, such as the one between "Area" and its units,
            // and each line is drawn one table row lower.
            BufferedReader in = new BufferedReader(new StringReader(colDescrip));
            String str = null;
            vec.clear();
            try {
                while ( (str = in.readLine()) != null) {
                    vec.addElement(str);
                }
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
            int yPositn = yPos;
            for (int i = 0; i < vec.size(); i++) {
                g2.drawString((String) vec.get(i), xPos, yPositn);
                yPositn += rowHeight;
            }
            //offset the next column past the right border
            //of this column of the table
            xPos = columnOffsets[col] + columnPad;
        }

        // print the column vertical lines
        for (int col = 0; col < colCount - 1; col++) {
            g2.drawLine(columnOffsets[col], tableY, columnOffsets[col],
                tableY + tableHeaderHeight + columnPad);
        }

        g2.translate(0, -table.getY());
        // Returned height is the header height plus one padding.
        return (tableHeaderHeight + columnPad);
    }

    /**
     * Rebuilds the GUI objects of this panel.
     */
    protected void rebuildLater() {
        // The queued task clears the panel, runs buildLayout again, then revalidates and repaints,
        // all on the event thread.
        SwingUtilities.invokeLater(new PanelRebuildTask(this));
    }

    protected void refreshForRunStatus() {
        // Reads project, so it must not run after dispose; a complete analysis is rebuilt on the
        // event thread.
        if (project.isComplete()) {
            SwingUtilities.invokeLater(new PanelRebuildOnRunTask(this));
        }
        else {
            SwingUtilities.invokeLater(new ExpiredLabelUpdater(this, this));
        }
    }

    protected void onRunComplete() {
        SwingUtilities.invokeLater(new ExpiredLabelUpdaterCopy(this, this));
    }

    protected void onRunStart() {
        SwingUtilities.invokeLater(new ExpiredLabelUpdaterAlt(this, this));
    }

    // GET METHODS
    //------------

    // GET THE BASIN NAME
    private String getBasinName() {
        // Get the basin name associated with the run
        String basinName = "";
        // The run is looked up by the analysis's run name and used without a null check, so the
        // run must exist when the header is built.
        basinName = DataManager.getProject().getRunManager()
            .findRun(project.getRunName()).getBasinName();
        return basinName;
    }

    // GET THE MET NAME
    private String getMetName() {
        // Get the met name associated with the run
        String metName = "";
        // Same run lookup as for the basin name, returning the met name.
        metName = DataManager.getProject().getRunManager()
            .findRun(project.getRunName()).getMetName();
        return metName;
    }

    // GET THE CONTROL NAME
    private String getControlName() {
        // Get the control name associated with the run
        String controlName = "";
        // Same run lookup again, returning the control name.
        controlName = DataManager.getProject().getRunManager()
            .findRun(project.getRunName()).getControlName();
        return controlName;
    }

    private HecTime getStartTime() {
		HecTime startTime = null;
		// The analysis time window supplies the start time shown in the header.
		startTime = project.getTimeWindow().getStartTime();
        return startTime;
    }

    private HecTime getEndTime() {
		HecTime endTime = null;
		// End time comes from the same time window as the start.
		endTime = project.getTimeWindow().getEndTime();
        return endTime;
    }

    /**
     * Depth-first search: a nested JPanel is searched fully before later siblings, and the first
     * component whose name exactly matches is returned, or null when none does.
     */
    protected JLabel findLabel(JPanel panel, String labelName) {
        JLabel label = null;
        final int count = panel.getComponentCount();
        for (int i=0; i<count; i++) {
            // Every child is cast to JComponent, so the searched panels must hold only Swing
            // components.
            JComponent comp = (JComponent) panel.getComponent(i);
            if (comp instanceof JPanel) {
                label = findLabel((JPanel) comp, labelName);
                if (label != null) {
                    return label;
                }
            }
            else {
                // Unnamed components are skipped, and compareTo returning 0 means an exact string
                // match.
                if (comp.getName() == null || comp.getName().compareTo(labelName) != 0) {
                    continue;
                }
                // A component found by name is assumed to be a JLabel.
                label = (JLabel) comp;
                return label;
            }
        }
        return label;

    }
}
