/*
 * Shows one optimizer trial as a header of names and times above a read-only table with one row
 * per optimizer parameter, and prints that view. The constructor builds three listeners (data
 * model, engine, trial) and then the layout, so the trial must be non-null and a current project
 * must exist. Later changes arrive through the schedule methods, which post Runnables to the event
 * dispatch thread; those Runnables find header labels through findLabel by the component names set
 * in createHeaderPanel. releaseResources detaches the listeners and clears trial, after which the
 * methods that read trial must not be called. For printing, paintTableHeader fills columnEdges
 * before paintTableRows reads it.
 */
package hms.gui.results;

import hec.heclib.util.HecTime;

import hms.Hms;
import hms.Messages;
import hms.gui.Refreshable;
import hms.gui.table.CenteredCellRenderer;
import hms.gui.table.EditableTable;
import hms.gui.table.HeaderRenderer;
import hms.gui.table.ResultTableModel;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.project.TimeWindow;
import hms.model.project.optimizer.OptimizerParameter;
import hms.model.project.optimizer.OptimizerTrial;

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
import java.util.List;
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
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * This class displays a flat representation of an optimization trial.
 *
 */
public class OptimizerSummaryPanel
   extends JPanel
   implements Printable
{
	/**
	 * Notified by closeAndNotify; cleared by releaseResources, so a second closeAndNotify finds
	 * null here.
	 */
	protected Refreshable owner;
	protected OptimizerTrial trial;
	protected JPanel headerPanel;
	protected JPanel tablePanel;
	protected EditableTable table;
	/**
	 * Right-hand x edge of each table column for printing; rebuilt by paintTableHeader on each
	 * print and read by paintTableRows, null before the first print.
	 */
	protected int[] columnEdges;
	/** Listens to the optimization trial. */
	private ResultsOptimizerListener trialListener;
	/**
	 * Created with this panel; detached and cleared in releaseResources, like the other two
	 * listeners.
	 */
	private ResultsEventListener dataListener;
	private ResultsProjectListener3 engineListener;

	/**
	 * Creates new OptimizerSummaryPanel
	 */
	public OptimizerSummaryPanel(
			Refreshable owner, final OptimizerTrial trial) {
		this.owner = owner;
		this.trial = trial;
		dataListener =
			new ResultsEventListener(this, hms.model.data.DataManager.getModel(), this);
		engineListener = 
			new ResultsProjectListener3(this, Hms.hmsEngine(), this);
		trialListener = new ResultsOptimizerListener (this, this.trial, this);
		// buildLayout reads the trial's names, time window and parameters, so a null trial throws
		// here after the listeners have been constructed.
		buildLayout();
	}

	/**
	 * Combine a header label and editable table text fields.
	 */
	public void buildLayout() {
		// Both subpanels are built before the layout is set; the header takes row 0 and stretches
		// only horizontally, with no vertical weight.
		headerPanel = createHeaderPanel();
		tablePanel = createTablePanel();
		setLayout(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.anchor = GridBagConstraints.NORTH;
		add(headerPanel, gc);
		// The table row carries weighty 1.0, so extra height after resizing goes entirely to the
		// table, anchored at the top.
		if (tablePanel != null) {
			gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 1;
			gc.weightx = 1.0;
			gc.weighty = 1.0;
			gc.anchor = GridBagConstraints.NORTH;
			gc.fill = GridBagConstraints.BOTH;
			add(tablePanel, gc);
		}
	}

	/**
	 * Header panel.  Shows project and trial names, start and end dates,
	 * basin and meteorologic models, and the last execution time.
	 */
	private JPanel createHeaderPanel() {
		JLabel projectLabel =
		new JLabel(Messages.getString("OptParmSum_Project"), SwingConstants.TRAILING);
		JLabel projectName =
		new JLabel(DataManager.getProject().name(), SwingConstants.LEADING);
		JLabel nameLabel =
		new JLabel(Messages.getString("OptParmSum_OptTrial"), SwingConstants.TRAILING);
		JLabel trialName =
		new JLabel(trial.getTrialName(), SwingConstants.LEADING);
		// One default constraints object is reused, so each add is placed relative to the previous
		// one, giving a single line of struts, captions and names.
		JPanel namePanel = new JPanel();
		GridBagLayout gl = new GridBagLayout();
		GridBagConstraints gc = new GridBagConstraints();
		namePanel.setLayout(gl);
		namePanel.add(Box.createVerticalStrut(8), gc);
		namePanel.add(projectLabel, gc);
		namePanel.add(projectName, gc);
		namePanel.add(Box.createHorizontalStrut(24), gc);
		namePanel.add(nameLabel, gc);
		namePanel.add(trialName, gc);
		namePanel.add(Box.createVerticalStrut(4), gc);
		JPanel namePanelPanel = new JPanel();
		namePanelPanel.setLayout(new GridBagLayout());
		// Eight-pixel empty border on every side; paintComponents shifts the children of a
		// bordered panel by the same 8 when printing.
		namePanelPanel.setBorder(new EmptyBorder(8,8,8,8));
		gc = new GridBagConstraints();
		gc.gridx = 0; gc.gridy = 0;
		namePanelPanel.add(namePanel, gc);
		JPanel runPanel = new JPanel(new GridBagLayout());
		gc = new GridBagConstraints();
		gc.gridx = 0; gc.gridy = 0;
		gc.anchor = GridBagConstraints.WEST;
		JLabel startLabel = new JLabel(Messages.getString("OptParmSum_Start"));
		startLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		runPanel.add(startLabel, gc);
		gc.gridx = 1;
		// Start and end labels take their text from the trial's time window at build time; later
		// changes reach them through scheduleStartTimeUpdate and scheduleEndTimeUpdate.
		TimeWindow w = trial.getTimeWindow();
		HecTime time = w.getStartTime();
		JLabel startTimeText = new JLabel(DataUtil.formatTime(time, false));
		startTimeText.setHorizontalTextPosition(SwingConstants.LEFT);
		// This name is the lookup key StartTimeUpdater2 passes to findLabel; renaming it makes
		// that lookup return null and the update throw.
		startTimeText.setName("start_time");
		runPanel.add(startTimeText, gc);
		gc.gridx = 2;
		runPanel.add(Box.createHorizontalStrut(24), gc);
		gc.gridx = 3;
		JLabel basinModelName = new JLabel(Messages.getString("OptParmBasin"));
		basinModelName.setHorizontalTextPosition(SwingConstants.LEFT);
		runPanel.add(basinModelName, gc);
		gc.gridx = 4;
		String basinModelNameString = trial.getBasinName();
		// The caption variable is reused for the value label after the caption has been added;
		// each label remains its own component.
		basinModelName = new JLabel(basinModelNameString);
		basinModelName.setHorizontalTextPosition(SwingConstants.LEFT);
		// Named for lookup through findLabel; names must stay unique within this panel because
		// findLabel returns the first match.
		basinModelName.setName("basin_model");
		runPanel.add(basinModelName, gc);
		gc.gridx = 0;
		gc.gridy = 1;
		JLabel endLabel = new JLabel(Messages.getString("OptParmSum_End"));
		endLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		runPanel.add(endLabel, gc);
		gc.gridx = 1;
		time = w.getEndTime();
		JLabel endTimeText = new JLabel(DataUtil.formatTime(time, false));
		endTimeText.setHorizontalTextPosition(SwingConstants.LEFT);
		// Lookup key used by EndTimeUpdater2.
		endTimeText.setName("end_time");
		runPanel.add(endTimeText, gc);
		gc.gridx = 2;
		runPanel.add(Box.createHorizontalStrut(24), gc);
		gc.gridx = 3;
		JLabel metModelName = new JLabel(Messages.getString("OptParmMet"));
		metModelName.setHorizontalTextPosition(SwingConstants.LEFT);
		runPanel.add(metModelName, gc);
		gc.gridx = 4;
		String metModelNameString = trial.getMetName();
		metModelName = new JLabel(metModelNameString);
		metModelName.setHorizontalTextPosition(SwingConstants.LEFT);
		metModelName.setName("met_model");
		runPanel.add(metModelName, gc);
		gc.gridx = 0;
		gc.gridy = 2;
		runPanel.add(new JLabel(Messages.getString("OptParmTime")), gc);
		// Falls back to the expired message unless the trial reports an execution time and that
		// time is defined; an undefined time also shows the message.
		String lastExecuteText = Messages.getString("ObjFunSum_ExecutionExpired");
		boolean executionExpired = ! trial.hasExecutionTime();
		if (! executionExpired) {
			HecTime lastExecuteTime = null;
			lastExecuteTime = trial.getExecutionTime();
			if (lastExecuteTime != null && lastExecuteTime.isDefined()) {
				lastExecuteText = DataUtil.formatTime(lastExecuteTime, true);
			}
		}
		gc.gridx = 1;
		JLabel lastExecuteTimeText = new JLabel(lastExecuteText);
		// Shared key for LastExecuteUpdater, ExpiredLabelSetter and ExpiredLabelRefresher.
		lastExecuteTimeText.setName("last_execute");
		runPanel.add(lastExecuteTimeText, gc);
		gc.gridx = 2;
		runPanel.add(Box.createHorizontalStrut(24), gc);
		// Fresh constraints for the outer panel: the name row is at gridy 0, a 12-pixel strut at
		// 1, and the run details at 2.
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 1;
		namePanelPanel.add(Box.createVerticalStrut(12), gc);
		gc.gridy = 2;
		namePanelPanel.add(runPanel, gc);
		return namePanelPanel;
	}

	/**
	 * The time is read from trial on the calling thread and wrapped in a new HecTime; the Runnable
	 * checks hasExecutionTime again when it runs. Needs trial to be non-null.
	 */
	protected void scheduleLastExecuteUpdate() {
		final OptimizerSummaryPanel panel = this;
		final HecTime lastExecuteTime = new HecTime(trial.getExecutionTime());
		SwingUtilities.invokeLater(new LastExecuteUpdater(this, lastExecuteTime, panel));
	}
	/**
	 * The caller's time is passed as given; a null or undefined time leaves the label unchanged.
	 */
	protected void scheduleStartTimeUpdate(HecTime t1) {
		final HecTime t2 = t1;
		SwingUtilities.invokeLater(new StartTimeUpdater2(this, t2, this));
	}
	protected void scheduleEndTimeUpdate(HecTime t1) {
		final HecTime t2 = t1;
		SwingUtilities.invokeLater(new EndTimeUpdater2(this, t2, this));
	}
	/**
	 * Posts a BasinModelLabelSetter carrying the string, to run later on the event dispatch
	 * thread.
	 */
	protected void scheduleTextUpdate(String s1) {
		SwingUtilities.invokeLater(new BasinModelLabelSetter(this, this, s1));
	}
	/**
	 * Posts a MetModelLabelSetter carrying the string, to run later on the event dispatch thread.
	 */
	protected void scheduleNameUpdate(String s1) {
		SwingUtilities.invokeLater(new MetModelLabelSetter(this, this, s1));
	}
	protected void scheduleRefresh() {
		SwingUtilities.invokeLater(new OptimizerTableRefresher(this));
	}

	/**
	 * Table of simulation elements and their optimal values.
	 */
	private JPanel createTablePanel() {
		JPanel tablePanel = new JPanel();
		tablePanel.setLayout(new BorderLayout());
		tablePanel.setBorder(new EmptyBorder(8,8,8,8));
		// The six titles match the six values built per row below; changing one means changing the
		// other and the per-column setup.
		String[] columnTitles = new String[] {
			Messages.getString("OptParmElement"), Messages.getString("OptParmParm"),
			Messages.getString("OptParamUnits"),
			Messages.getString("OptParmInitVal"), Messages.getString("OptParmOptVal"),
			Messages.getString("OptParmObjFunSense")
		};
		// Raw list: every element is cast to OptimizerParameter, so any other type throws
		// ClassCastException. An empty list gives a table with headers and no rows.
		List parms = trial.getSimulation(true).getParameters();
		Object[][] data = new Object[parms.size()][6];
		for( int i = 0; i < parms.size(); i++ ) {
			OptimizerParameter parm = (OptimizerParameter) parms.get(i);
			data[i][0] = parm.getLocalizedName();
			data[i][1] = parm.getDisplayNameWithCategory();
			data[i][2] = parm.getValue().getUnits();
			data[i][3] = parm.getValue().toString();
			data[i][4] = parm.getOptimizedValue().toString();
			data[i][5] = parm.getSensitivity().toString();
		}
		// Each of the six columns is marked not editable, so the table only shows values.
		ResultTableModel model = new ResultTableModel(data, columnTitles);
		model.setColumnEditable(false, 0);  // element name
		model.setColumnEditable(false, 1);  // displayNameWithCategory
		model.setColumnEditable(false, 2);  // units
		model.setColumnEditable(false, 3);  // initial value
		model.setColumnEditable(false, 4);  // optimalValue
		model.setColumnEditable(false, 5);  // objectiveFunctionSense
		// Kept in the field because print and the two table paint helpers read it.
		table = new EditableTable(model);
		TableColumnModel cm = table.getColumnModel();
		// Each column gets its own renderer and header renderer plus min, preferred and max
		// widths; columns 0 and 1 are leading-aligned, 2 to 5 centered.
		TableColumn column = cm.getColumn(0);
		CenteredCellRenderer r = new CenteredCellRenderer();
		r.setHorizontalAlignment(SwingConstants.LEADING);
		column.setCellRenderer(r);
		column.setHeaderRenderer(new HeaderRenderer());
		column.setMinWidth(50);
		column.setPreferredWidth(100);
		column.setMaxWidth(150);
		column = cm.getColumn(1);
		r = new CenteredCellRenderer();
		r.setHorizontalAlignment(SwingConstants.LEADING);
		column.setCellRenderer(r);
		column.setHeaderRenderer(new HeaderRenderer());
		column.setMinWidth(50);
		column.setPreferredWidth(150);
		column.setMaxWidth(350);
		column = cm.getColumn(2);
		r = new CenteredCellRenderer();
		r.setHorizontalAlignment(CenteredCellRenderer.CENTER);
		column.setCellRenderer(r);
		column.setHeaderRenderer(new HeaderRenderer());
		column.setMinWidth(50);
		column.setPreferredWidth(75);
		column.setMaxWidth(200);
		column = cm.getColumn(3);
		r = new CenteredCellRenderer();
		r.setHorizontalAlignment(CenteredCellRenderer.CENTER);
		column.setCellRenderer(r);
		column.setHeaderRenderer(new HeaderRenderer());
		column.setMinWidth(50);
		column.setPreferredWidth(90);
		column.setMaxWidth(200);
		column = cm.getColumn(4);
		r = new CenteredCellRenderer();
		r.setHorizontalAlignment(CenteredCellRenderer.CENTER);
		column.setCellRenderer(r);
		column.setHeaderRenderer(new HeaderRenderer());
		column.setMinWidth(50);
		column.setPreferredWidth(90);
		column.setMaxWidth(200);
		column = cm.getColumn(5);
		r = new CenteredCellRenderer();
		r.setHorizontalAlignment(CenteredCellRenderer.CENTER);
		column.setCellRenderer(r);
		column.setHeaderRenderer(new HeaderRenderer());
		column.setMinWidth(50);
		column.setPreferredWidth(125);
		column.setMaxWidth(250);
		// Width changes from dragging a column are absorbed by the last column, the sensitivity
		// column.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		table.setFont(this.getFont());
		// Single selection with cell selection lets the user select one cell at a time.
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setCellSelectionEnabled(true);
		JScrollPane scrollPane = new JScrollPane(table);
		tablePanel.add(scrollPane, BorderLayout.CENTER);
		scrollPane.setHorizontalScrollBarPolicy(
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setVerticalScrollBarPolicy(
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		return tablePanel;
	}

	/**
	 * Detaches the listeners and drops the references to trial and owner.
	 */
	public void releaseResources() {
		// The null checks make a repeated call harmless: each listener is detached at most once.
		setVisible(false);
		if (trialListener != null) {
			trialListener.detach();
			trialListener = null;
		}
		if (engineListener != null) {
			engineListener.detach();
			engineListener = null;
		}
		if (dataListener != null) {
			dataListener.detach();
			dataListener = null;
		}
		// After this, scheduleLastExecuteUpdate and scheduleExecutionStatus would dereference a
		// null trial.
		trial = null;
		owner = null;
	}
	
	/**
	 * Dismiss the frame immediately and notify the owner.
	 */
	public void closeAndNotify() {
		// The owner is captured first because releaseResources clears the field; on a second call
		// x is null, and the caught exception covers that case too.
		Refreshable x = owner;
		releaseResources();
		// Proxy frame / dialog may have already been disposed.
		try {
			x.refresh();
		}
		catch(NullPointerException exc) {}
	}

	/**
	 * Print method when this component is a model for a print Pageable.  Passes
	 * the Graphics object on and relies on the Component tree printing itself.
	 * See java.awt.print.Printable.
	 */
	@Override
	public int print(Graphics g, PageFormat pf, int page)
				throws PrinterException {
		/** Cancel print if a second page is present, as early as possible.*/
		if(page > 0) {
			// Only page index 0 exists; the whole view is drawn onto one page.
			return Printable.NO_SUCH_PAGE;
		}
		/** Save the context's original values.*/
		Graphics2D g2 = ((Graphics2D) g);
		// Color and fonts are saved so they can be restored after drawing.
		Color c = g2.getColor();
		Font f = g2.getFont();
		Font tableFont = table.getFont();
		
		/** Scale proportionately if necessary.*/
		double scaleX = 1.0;
		// Each axis shrinks independently and never enlarges: an 800 by 300 panel on a 400 by 600
		// area gives scaleX 0.5 and scaleY 1.0, so the aspect ratio can change.
		double width = getWidth();
		double pageWidth = pf.getImageableWidth();
		if(width > pageWidth) {
			scaleX = pageWidth / width;
		}
		double scaleY = 1.0;
		double height = getHeight();
		double pageHeight = pf.getImageableHeight();
		if(height > pageHeight) {
			scaleY = pageHeight / height;
		}
		// Translating before scaling keeps the page margin offset unscaled.
		g2.translate(pf.getImageableX(), pf.getImageableY());
		g2.scale(scaleX, scaleY);
		g2.setColor(Color.black);
		// Fixed 10-point font; paintTableRows draws cells 2 points smaller, at 8.
		g2.setFont(new Font("SansSerif", Font.PLAIN, 10));

		/** Recursively cycle through the components of the root pane and
		* paint them.
		*/
		Component[] c1 = getRootPane().getComponents();
		// Walks the whole root pane that contains this panel, not just the panel, so the panel
		// must sit in a root pane; g is the same object as g2, so the transform applies.
		this.paintComponents(c1, g, pf);
		
		/** Restore the context's original values at the end.*/
		g2.setColor(c);
		g2.setFont(f);
		table.setFont(tableFont);
		return Printable.PAGE_EXISTS;
	}
	
	/**
	 * Recursively cycle through the components and paint them for this panel.
	 * @param c Array of components to paint
	 * @param g Graphics context to paint on
	 * @param pf Print format for translating coordinates
	 */
	public void paintComponents(Component[] c, Graphics g, PageFormat pf) {
		// A null array ends the recursion without drawing.
		if(c == null) {
			return;
		}
		for(int i = 0; i < c.length; i++) {
			Component comp = c[i];
			// Container types are unwrapped and recursed; for a scroll pane only the viewport's
			// children are visited, which is how the table is reached.
			if(comp instanceof JRootPane) {
				Component[] comp2 = ((JRootPane) comp).getComponents();
				paintComponents(comp2, g, pf);
			}
			else if(comp instanceof JLayeredPane) {
				Component[] comp2 = ((JLayeredPane) comp).getComponents();
				paintComponents(comp2, g, pf);
			}
			else if(comp instanceof JScrollPane) {
				Component[] comp2 =
				   ((JScrollPane) comp).getViewport().getComponents();
				paintComponents(comp2, g, pf);
			}
			else if(comp instanceof JPanel) {
				/** Paint the border if there is one.*/
				JPanel p = (JPanel) comp;
				// x0 comes from the page's left edge: with getImageableX 72, 72 / 72 - 1 gives 0.
				int x0 = (int) (pf.getImageableX() / 72 - 1);
				int y0 = p.getY();
				Border border = p.getBorder();
				// A bordered panel gets its border painted across the full imageable width, and
				// its children are shifted 8 right and down.
				if(border != null) {
					int pageWidth = (int) (pf.getImageableWidth());
					border.paintBorder(p, g, x0, y0, pageWidth, p.getHeight());
					x0 += 8;
					y0 += 8;
				}
				// The translation is undone after the children so sibling components are
				// unaffected.
				g.translate(x0, y0);
				Component[] c2 = p.getComponents();
				paintComponents(c2, g, pf);
				g.translate(-x0, -y0);
			}
			else if(comp instanceof JLabel) {
				JLabel label = (JLabel) comp;
				String s = label.getText();
				int xpos = label.getX();
				// Text whose colon is the second-last character is drawn at the label's x; other
				// text moves 8 right. For "Basin: " (length 7, colon at 5) there is no shift; text
				// without a colon gives -1 and moves.
				if(s.indexOf(':') != s.length() - 2) {
					xpos += 8;
				}
				// The label's top y is used as the text baseline.
				g.drawString(s, xpos, label.getY());
			}
			else if(comp instanceof JRadioButton) {
				JRadioButton b = (JRadioButton) comp;
				// Only a selected button's text is printed, 4 right and a quarter of its height
				// down.
				if(b.isSelected()) {
					String s = b.getText();
					int xpos = (int) (b.getBounds().getX());
					xpos += 4;
					g.drawString(s, xpos, (int) (b.getBounds().getY()) +
					    (b.getHeight() / 4));
				}
			}
			else if (comp instanceof JTable) {
				/** Print table header.*/
				paintTableHeader(g, pf);
				paintTableRows(g, pf);
			}
		}
	}
	
	/**
	 * Paint every row in the table, one cell at a time, regardless of the
	 * visible viewport area.
	 * @param g Graphics object for drawing table contents.
	 * @param pf PageFormat; standard page drawing area.
	 */
	private void paintTableRows(Graphics g, PageFormat pf) {
		Graphics2D g2 = (Graphics2D) g;
		// Rows start at the y of the table's parent, the scroll pane viewport, reusing the
		// on-screen position.
		int y = table.getParent().getY();
		// Each printed row is 2 pixels taller than the on-screen row height.
		int rowh = table.getRowHeight() + 2;
		int rightmost = (int) pf.getImageableWidth();

		/** Scale down the font height.*/
		Font f = g.getFont();
		int fontSize = f.getSize();
		// Shrinks the current font by 2 points; print restores the original font afterwards.
		g.setFont(new Font(f.getName(), f.getStyle(), fontSize - 2));
		ResultTableModel tableModel = (ResultTableModel) table.getModel();

		/** Draw the rest of the table, one cell at a time.*/
		int numRows = table.getRowCount();
		int numColumns = table.getColumnCount();
		// Every model row is printed, including rows scrolled out of view, with no page break.
		for(int i = 0; i < numRows; i++) {
			int x = 0;
			for(int j = 0; j < numColumns; j++) {
				/** Draw a cell border.*/
				g2.drawLine(x, y, x, y + rowh);
				/** Draw the cell contents.*/
				Object o = tableModel.getValueAt(i, j);
				// Text starts 4 right of the cell's left line, with its baseline 4 above the row's
				// bottom.
				g2.drawString(o.toString(), x + 4, y + rowh - 4);
				// The next cell starts at this column's edge; the first cell starts at 0, not at
				// the table's x.
				x = columnEdges[j];
			}
			/** Draw one line.*/
			g2.drawLine(rightmost, y, rightmost, y + rowh);
			y += rowh;
			g2.drawLine(0, y, rightmost, y);
		}
	}

	/** Special JTable header graphic calculations for printing.*/
	private int paintTableHeader(Graphics g, PageFormat pf) {
		Graphics2D g2 = (Graphics2D) g;
		int tableWidth = (int) pf.getImageableWidth();

		/** Print table header first.  Compute table columns scaled to width
		* of table.*/
		int columnMargin = 4;
		int numColumns = table.getColumnCount();
		// Recomputed on every print so the edges track the current column widths.
		columnEdges = new int[numColumns];
		// Spreads leftover page width evenly: width 468, six columns, margin 4 and table width 384
		// give (468 - 24 - 384) / 6 = 10 extra per column; a table wider than the page gives a
		// negative share and narrower columns.
		int excess =
		    (tableWidth - (numColumns * columnMargin) - table.getWidth()) /
		    numColumns;
		int currentX = table.getX();
		int columnStart = currentX;
		for(int i = 0; i < numColumns; i++) {
			TableColumn column = table.getColumnModel().getColumn(i);
			int edge = column.getWidth();
			edge += excess;
			// Edges accumulate: starting at 0 with two 100-wide columns and excess 10, the edges
			// are 110 and 224, since each step also adds the margin of 4.
			columnEdges[i] = currentX + edge;
			/** Leave a column margin between columns.*/
			currentX += (edge + columnMargin);
		}

		/** Draw the table header.*/
		int y = table.getY();
		int headerHeight = table.getTableHeader().getHeight();
		// Header line count: header height 32 and row height 16 give 2; height 10 gives 0, raised
		// to 1, which keeps the yOffset division from dividing by zero.
		int headerRows = Math.max(1, (int) (headerHeight / table.getRowHeight() +
		    0.5));
		// Moves down to the viewport's y so the header lines up with the rows paintTableRows draws
		// there.
		g2.translate(0, table.getParent().getY());
		g2.drawRect(columnStart, y, (int) pf.getImageableWidth(),
		    headerHeight + columnMargin);
		int cellX = columnStart + columnMargin;
		int yOffset = headerHeight / headerRows;
		// The first header baseline is one line slot below the top; each further line of a header
		// is drawn one row height lower.
		int BEGIN_LINE_Y = y + yOffset;
		int cellY = BEGIN_LINE_Y;
		/** Repeat for header names that span two lines.*/
		Vector j = new Vector();
		TableColumnModel colModel = table.getColumnModel();
		for(int i = 0; i < colModel.getColumnCount(); i++) {
			/** Allow header column names to span two lines.  Any number
			 * of lines would work here, not just two.
			 */
			String headerText = colModel.getColumn(i).getHeaderValue().toString();
			BufferedReader r = new BufferedReader(new StringReader(headerText));
			// The vector is shared by all columns and cleared before each one.
			j.clear();
			try {
				String header;
				while ((header = r.readLine()) != null)
					j.addElement(header);
			}
			catch (IOException f) {
				// Reading an in-memory string; any IOException is only printed and the lines read
				// so far are still drawn.
				f.printStackTrace();
			}
			cellY = BEGIN_LINE_Y;
			for (int k = 0; k < j.size(); k++) {
				g2.drawString((String) j.get(k), cellX, cellY);
				cellY += table.getRowHeight();
			}
			// The next header text starts one margin past this column's edge.
			cellX = columnEdges[i] + columnMargin;
		}
		// Separators are drawn between columns only; the outline rectangle closes the right side.
		for(int i = 0; i < numColumns - 1; i++) {
			g2.drawLine(columnEdges[i], y, columnEdges[i],
			    y + headerHeight + columnMargin);
		}
		g2.translate(0, -table.getY());
		return (headerHeight + columnMargin);
	}

	protected void scheduleResetDisplay() {
		SwingUtilities.invokeLater(new ResultsRefresher2(this));
	}
    
	/**
	 * The Runnable is chosen from hasExecutionTime at call time, so trial must still be set.
	 */
	protected void scheduleExecutionStatus () {
		if (trial.hasExecutionTime())
			SwingUtilities.invokeLater (new OptimizerUpdateTask (this));
		else
			SwingUtilities.invokeLater(new ExpiredExecutionTask(this, this));
	}
	
	/**
	 * Posts a Runnable that sets last_execute to the expired message; scheduleExpiredRefresh does
	 * the same through a class with identical behavior.
	 */
	protected void scheduleExpiredStatus() {
		SwingUtilities.invokeLater (new ExpiredLabelSetter(this, this));
	}
	
	protected void scheduleExpiredRefresh() {
		SwingUtilities.invokeLater(new ExpiredLabelRefresher(this, this));
	}
	
	/**
	 * Searches the panel and its nested panels for a component with the given name.
	 */
	protected JLabel findLabel(JPanel p, String labelName) {
		// Depth-first: a nested JPanel is searched fully before later siblings, and the first name
		// match wins; null means no match, so the names the updaters use must exist in the header.
		JLabel l = null;
		int n = p.getComponentCount();
		for (int i = 0; i < n; i++) {
			// Every child is cast to JComponent, so a plain AWT component inside a searched panel
			// would throw ClassCastException.
			JComponent c = (JComponent) p.getComponent(i);
			// Only JPanels are descended into; labels inside other containers, such as a scroll
			// pane, are not found.
			if (c instanceof JPanel) {
				JLabel found = findLabel ((JPanel) c, labelName);
				if (found != null)
					return found;
			}
			else {
				if (c.getName() != null) {
					// Exact, case-sensitive match on the component name; a matching component that
					// is not a JLabel throws ClassCastException.
					if (c.getName().compareTo(labelName) == 0) {
						return (JLabel) c;
					}
				}
			}
		}
		return l;
	}
}
