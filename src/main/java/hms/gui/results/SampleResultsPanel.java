/*
 * Shows one Monte Carlo analysis and one model element. A header lists the project, analysis,
 * element, parameter, time window, model names and last run time, and below it a two-column table
 * gives each realization's sampled parameter value. The constructor attaches three listeners and
 * builds the layout, and releasePanel detaches them again. Each update method only queues a
 * Runnable with invokeLater, so Swing components change on the event thread whatever thread calls
 * it; those Runnables find header labels again by the names set in createInfoPanel. Printing draws
 * the window's components by hand, and the table header pass must run before the row pass because
 * it computes columnEdges.
 */
package hms.gui.results;

import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;

import hms.Hms;
import hms.ParameterValue;
import hms.Messages;
import hms.gui.Refreshable;
import hms.gui.table.CenteredCellRenderer;
import hms.gui.table.EditableTable;
import hms.gui.table.HeaderRenderer;
import hms.gui.table.ResultTableModel;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.montecarlo.MonteCarloAnalysis;
import hms.model.montecarlo.ModelContext;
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
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class SampleResultsPanel extends JPanel implements Printable
{
	/**
	 * closeAndNotify calls refresh on this; releasePanel sets it to null.
	 */
	protected Refreshable owner;
	protected MonteCarloAnalysis analysis;
	protected ModelContext element;
	protected JPanel infoPanel;
	protected JPanel tablePanel;
	protected EditableTable table;
	/**
	 * Right-hand x of each printed column. printTableHeader fills it and printTableRows reads it,
	 * so it stays null until the first print.
	 */
	protected int[] columnEdges;
	/**
	 * Created in the constructor and detached and then nulled by releasePanel, so a second release
	 * skips them.
	 */
	private RunProgressListener dataListener;
	private RunProjectListener engineListener;
	private ResultsEventForwarder analysisListener;

	public SampleResultsPanel(Refreshable o, MonteCarloAnalysis a, ModelContext elem)
	{
		super();
		owner = o;
		analysis = a;
		element = elem;
		dataListener = new RunProgressListener(this, DataManager.getModel(), this);
		engineListener = new RunProjectListener(this, Hms.hmsEngine(), this);
		analysisListener = new ResultsEventForwarder(this, analysis, this);
		// The layout reads analysis and element, so it is built only after they are stored.
		buildLayout();
	}

	public void buildLayout()
	{
		infoPanel = createInfoPanel();
		tablePanel = createTablePanel();
		// The info block takes row 0 and stretches only sideways. With no vertical weight it keeps
		// its preferred height and stays at the top.
		setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTH;
		add(infoPanel, gbc);
		if (tablePanel != null)
		{
			// The table block gets all the extra height through weighty 1 and fills both ways.
			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 1;
			gbc.weightx = 1.0;
			gbc.weighty = 1.0;
			gbc.anchor = GridBagConstraints.NORTH;
			gbc.fill = GridBagConstraints.BOTH;
			add(tablePanel, gbc);
		}
	}

	private JPanel createInfoPanel()
	{
		JLabel projectLabel = new JLabel(Messages.getString("UncertParamSample_Project"), SwingConstants.TRAILING);
		JLabel projectField = new JLabel(DataManager.getProject().name(), SwingConstants.LEADING);
		JLabel analysisLabel = new JLabel(Messages.getString("UncertParamSample_Analysis"), SwingConstants.TRAILING);
		JLabel analysisField = new JLabel(analysis.getName(), SwingConstants.LEADING);
		JLabel elementLabel = new JLabel(Messages.getString("UncertParamSample_Element"));
		JLabel elementField = new JLabel(element.getTargetName());
		JLabel parameterLabel = new JLabel(Messages.getString("UncertParamSample_Parameter"));
		JLabel parameterField = new JLabel(element.getParameter().getDisplayString2(true));

		// Default constraints put each add in the next cell of one row. The project and analysis
		// pairs therefore sit side by side, 24 apart, with vertical struts of 8 and 4 setting the
		// row height.
		JPanel inner1 = new JPanel();
		GridBagLayout egbl1 = new GridBagLayout();
		GridBagConstraints egbc1 = new GridBagConstraints();
		inner1.setLayout(egbl1);
		inner1.add(Box.createVerticalStrut(8), egbc1);
		inner1.add(projectLabel, egbc1);
		inner1.add(projectField, egbc1);
		inner1.add(Box.createHorizontalStrut(24), egbc1);
		inner1.add(analysisLabel, egbc1);
		inner1.add(analysisField, egbc1);
		inner1.add(Box.createVerticalStrut(4), egbc1);

		JPanel inner2 = new JPanel();
		GridBagLayout egbl2 = new GridBagLayout();
		GridBagConstraints egbc2 = new GridBagConstraints();
		inner2.setLayout(egbl2);
		inner2.add(Box.createVerticalStrut(8), egbc2);
		inner2.add(elementLabel, egbc2);
		inner2.add(elementField, egbc2);
		inner2.add(Box.createHorizontalStrut(24), egbc2);
		inner2.add(parameterLabel, egbc2);
		inner2.add(parameterField, egbc2);
		inner2.add(Box.createVerticalStrut(4), egbc2);

		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		panel.setBorder(new EmptyBorder(8, 8, 8, 8));
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		panel.add(inner1, gbc);
		gbc.gridy = 1;
		panel.add(inner2, gbc);

		// The time window, model names and last run go in a grid: columns 0 and 3 hold captions,
		// columns 1 and 4 the values, and a 24-pixel strut fills column 2.
		JPanel inner3 = new JPanel(new GridBagLayout());
		GridBagConstraints igbc = new GridBagConstraints();
		igbc.gridx = 0;
		igbc.gridy = 0;
		igbc.anchor = GridBagConstraints.WEST;
		JLabel label = new JLabel(Messages.getString("UncertParamSample_Start"));
		label.setHorizontalTextPosition(SwingConstants.LEFT);
		inner3.add(label, igbc);
		igbc.gridx = 1;
		TimeWindow tw = analysis.getTimeWindow();
		JLabel startLabel = new JLabel(DataUtil.formatTime(tw.getStartTime(), false));
		startLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		// The names given to these value labels are the keys findLabelByName matches, for example
		// last_execute in the expired-label Runnables, so a renamed label is no longer found.
		startLabel.setName("start_time");
		inner3.add(startLabel, igbc);
		igbc.gridx = 2;
		inner3.add(Box.createHorizontalStrut(24), igbc);
		igbc.gridx = 3;
		label = new JLabel(Messages.getString("UncertParamSample_Basin"));
		label.setHorizontalTextPosition(SwingConstants.LEFT);
		inner3.add(label, igbc);
		igbc.gridx = 4;
		label = new JLabel(analysis.getBasinModelName());
		label.setHorizontalTextPosition(SwingConstants.LEFT);
		label.setName("basin_model");
		inner3.add(label, igbc);
		igbc.gridx = 0;
		igbc.gridy = 1;
		label = new JLabel(Messages.getString("UncertParamSample_End"));
		label.setHorizontalTextPosition(SwingConstants.LEFT);
		inner3.add(label, igbc);
		igbc.gridx = 1;
		label = new JLabel(DataUtil.formatTime(tw.getEndTime(), false));
		label.setHorizontalTextPosition(SwingConstants.LEFT);
		label.setName("end_time");
		inner3.add(label, igbc);
		igbc.gridx = 2;
		inner3.add(Box.createHorizontalStrut(24), igbc);
		igbc.gridx = 3;
		label = new JLabel(Messages.getString("UncertParamSample_Met"));
		label.setHorizontalTextPosition(SwingConstants.LEFT);
		inner3.add(label, igbc);
		igbc.gridx = 4;
		label = new JLabel(analysis.getMetModelName());
		label.setHorizontalTextPosition(SwingConstants.LEFT);
		label.setName("met_model");
		inner3.add(label, igbc);
		igbc.gridx = 0;
		igbc.gridy = 2;
		label = new JLabel(Messages.getString("UncertParamSample_Time"));
		inner3.add(label, igbc);
		String time = null;

		// The last-run field shows the expired message unless the analysis is complete and has a
		// defined execution time. A complete run whose time is null or undefined still shows the
		// message.
		String s = Messages.getString("UncertParamSample_ExecutionExpired");
		boolean showExpired = true;
		if (analysis.isComplete()) showExpired = false;
		if (!showExpired)
		{
			time = null;
			HecTime executedTime = analysis.getExecutionTime();
			if (executedTime != null && executedTime.isDefined()) s = DataUtil.formatTime(executedTime, true);
		}
		igbc.gridx = 1;
		label = new JLabel(s);
		label.setName("last_execute");
		inner3.add(label, igbc);
		igbc.gridx = 2;
		inner3.add(Box.createHorizontalStrut(24), igbc);

		// A 12-pixel strut separates the two caption rows from this grid in the outer panel's
		// single column.
		gbc.gridy = 2;
		panel.add(Box.createVerticalStrut(12), gbc);
		gbc.gridy = 3;
		panel.add(inner3, gbc);
		return panel;
	}

	private JPanel createTablePanel()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.setBorder(new EmptyBorder(8, 8, 8, 8));

		/*
		 * We use the assumption that 'evolution' is the first column and
		 * 'value' is the second column.
		 */
		String[] columns = new String[2];
		columns[0] = Messages.getString("UncertParamSample_Evolution");
		columns[1] = Messages.getString("UncertParamSample_Value");
		// There is one row per realization, and values.value(i) is read for i from 0 to
		// realizations-1, so the stored sample array must hold at least that many values.
		int realizations = analysis.getRealizations().getIntValue();
		Object[][] data = new Object[realizations][columns.length];

		HecDoubleArray values = DataManager.getMonteCarloResultsManager().getResults(analysis.getName(), false).getParameterSamples(element).getValues();
		// One ParameterValue is reused for every row; only its string form goes into the table.
		ParameterValue pv = new ParameterValue();
		for (int i = 0; i < realizations; i++)
		{
			// Evolution numbers are 1-based, so row 0 shows 1.
			data[i][0] = Integer.toString(i + 1);
			pv.setValue(values.value(i));
			// Drawn values show with the digits the parameter's kind carries, as the other results tables round theirs.
			pv.setPrecision(element.getParameter().getValue().getPrecision());
			data[i][1] = pv.toString();
		}

		ResultTableModel model = new ResultTableModel(data, columns);
		model.setColumnEditable(false, 0);
		model.setColumnEditable(false, 1);
		table = new EditableTable(model);
		TableColumnModel tcm = table.getColumnModel();
		TableColumn tc = tcm.getColumn(0);
		CenteredCellRenderer ccrenderer = new CenteredCellRenderer();
		ccrenderer.setHorizontalAlignment(SwingConstants.LEADING);
		tc.setCellRenderer(ccrenderer);
		HeaderRenderer hr = new HeaderRenderer();
		tc.setHeaderRenderer(hr);
		// The evolution column prefers 200 and the value column 400, each kept between 50 and 600.
		// With AUTO_RESIZE_LAST_COLUMN, resizing a column makes only the value column adjust.
		tc.setMinWidth(50);
		tc.setPreferredWidth(200);
		tc.setMaxWidth(600);
		tc = tcm.getColumn(1);
		ccrenderer = new CenteredCellRenderer();
		ccrenderer.setHorizontalAlignment(SwingConstants.CENTER);
		tc.setCellRenderer(ccrenderer);
		hr = new HeaderRenderer();
		tc.setHeaderRenderer(hr);
		tc.setMinWidth(50);
		tc.setPreferredWidth(400);
		tc.setMaxWidth(600);

		table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		table.setFont(getFont());
		JTableHeader th = table.getTableHeader();
		// A fixed column order keeps view indexes equal to model indexes, which printTableRows
		// relies on when it reads the model with the view's column index.
		th.setReorderingAllowed(false);
		
		table.setInsertEnabled(false);
		table.setPasteEnabled(false);
		table.setDeleteEnabled(false);
		
		JScrollPane jsp = new JScrollPane(table);
		jsp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		jsp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		panel.add(jsp, BorderLayout.CENTER);
		return panel;
	}

	/**
	 * The row count and values are rebuilt later on the event thread by TableRefresher2.
	 */
	protected void refreshTable()
	{
		/*
		 * The safe way to do this and not hold up the AWT Event queue is to use
		 * invokeLater().
		 */
		SwingUtilities.invokeLater(new TableRefresher2(this));
	}

	protected void refresh()
	{
		/*
		 * Copy the last execution time now and show it later on the event
		 * thread.
		 */
		SampleResultsPanel panel = this;
		// This reads analysis at once, so it must not be called after releasePanel has set
		// analysis to null.
		HecTime finished = new HecTime(analysis.getExecutionTime());
		SwingUtilities.invokeLater(new ExecutedTimeUpdater(this, finished, panel));
	}

	/**
	 * Each of these hands its argument to a Runnable queued on the event thread, so the method
	 * returns before the label changes.
	 */
	protected void updateStartTime(HecTime start)
	{
		SwingUtilities.invokeLater(new StartTimeUpdater(this, start, this));
	}

	protected void updateEndTime(HecTime end)
	{
		SwingUtilities.invokeLater(new EndTimeUpdater(this, end, this));
	}

	protected void updateLabelText(String str)
	{
		SwingUtilities.invokeLater(new BasinModelUpdater(this, this, str));
	}

	protected void updateLabelTextLater(String str)
	{
		SwingUtilities.invokeLater(new MetModelUpdater(this, this, str));
	}

	/**
	 * Hides the panel, detaches each listener once, and drops analysis and owner while keeping
	 * element and table. After this, refresh and updateStatus can no longer be used, since they
	 * read analysis.
	 */
	public void releasePanel()
	{
		setVisible(false);
		if (analysisListener != null)
		{
			analysisListener.detach();
			analysisListener = null;
		}
		if (engineListener != null)
		{
			engineListener.detach();
			engineListener = null;
		}
		if (dataListener != null)
		{
			dataListener.detach();
			dataListener = null;
		}
		analysis = null;
		owner = null;
	}

	public void closeAndNotify()
	{
		// owner is read before releasePanel clears it, or there would be nothing left to notify.
		Refreshable ref = owner;
		releasePanel();
		// Any NullPointerException, whether from a null owner or from inside its refresh, is
		// swallowed so closing still finishes.
		try
		{
			ref.refresh();
			ref = null;
		}
		catch (NullPointerException ex)
		{
		}
	}

	protected void refreshLater()
	{
		SwingUtilities.invokeLater(new ResultsRefresher(this));
	}

	protected void updateStatus()
	{
		// The choice between reloading and showing the expired message is made now on the calling
		// thread, not when the queued Runnable runs.
		if (analysis.isComplete())
		{
			SwingUtilities.invokeLater(new ResultsReloader(this));
		}
		else
		{
			SwingUtilities.invokeLater(new ExecutionExpiredUpdater2(this, this));
		}
	}

	protected void showExpired()
	{
		// As shown, both this Runnable and the one showExpiredLater queues set last_execute to the
		// same expired message.
		SwingUtilities.invokeLater(new ExpiredLabelUpdater2(this, this));
	}

	protected void showExpiredLater()
	{
		SwingUtilities.invokeLater(new ExpiredLabelResetter(this, this));
	}

	/**
	 * Searches depth-first in component order, going into nested JPanels before later siblings,
	 * and returns the first non-panel child whose name equals name, cast to JLabel; it returns
	 * null when nothing matches. Every child must be a JComponent and a match must be a JLabel, or
	 * the casts throw. Children of a JScrollPane are never searched. Example: from this panel,
	 * last_execute is found in inner3 after inner1 and inner2 give no match.
	 */
	protected JLabel findLabelByName(JPanel panel, String name)
	{
		JLabel label = null;
		int count = panel.getComponentCount();
		for (int i = 0; i < count; i++)
		{
			JComponent c = (JComponent)panel.getComponent(i);
			if (c instanceof JPanel)
			{
				label = findLabelByName((JPanel)c, name);
				if (label != null) return label;
			}
			else
			{
				// Unnamed components are skipped, and compareTo equal to 0 means an exact,
				// case-sensitive match.
				if (c.getName() != null)
					if (c.getName().compareTo(name) == 0) return (JLabel)c;
			}
		}
		return label;
	}

	@Override
	public int print(Graphics g, PageFormat pf, int pageIndex) throws PrinterException
	{
		// Everything goes on one page, so any later page index returns NO_SUCH_PAGE and the job
		// stops after page 0.
		if (pageIndex > 0) return NO_SUCH_PAGE;

		Graphics2D g2 = (Graphics2D)g;
		Color oldColor = g2.getColor();
		Font oldFont = g2.getFont();
		Font oldTableFont = table.getFont();

		/*
		 * Scale the element to fit.
		 */
		double scaleX = 1.0;
		// Each axis shrinks on its own and only when the panel is larger than the printable area,
		// so proportions may change. Example: a width of 800 on a 468 imageable width gives scaleX
		// 0.585, while a panel 500 high on 648 keeps scaleY at 1.
		double sw = getWidth();
		double pw = pf.getImageableWidth();
		if (sw > pw) scaleX = pw / sw;
		
		double scaleY = 1.0;
		double sh = getHeight();
		double ph = pf.getImageableHeight();
		if (sh > ph) scaleY = ph / sh;

		/*
		 * Transforms
		 */
		g2.translate(pf.getImageableX(), pf.getImageableY());
		// Scaling comes after the move to the imageable corner, so the page margin itself is not
		// scaled.
		g2.scale(scaleX, scaleY);

		/*
		 * Default black sans-serif
		 */
		g2.setColor(Color.black);
		g2.setFont(new Font("SansSerif", Font.PLAIN, 10));
		// Printing starts from the root pane, so every component in the enclosing window is drawn,
		// not only this panel, and the panel must already sit in a window.
		printComponents(getRootPane().getComponents(), g, pf);
		// Colour and fonts are restored so the Graphics and the table look as before; the table
		// font was saved at entry for this.
		g2.setColor(oldColor);
		g2.setFont(oldFont);
		table.setFont(oldTableFont);
		return PAGE_EXISTS;
	}

	/**
	 * Draws by component type. Root, layered and scroll panes are walked into, panels shift the
	 * origin to their position, labels and selected radio buttons are drawn as text, and a table
	 * is drawn as header then rows. Other component types are not drawn, and a null array is
	 * ignored.
	 */
	public void printComponents(Component[] components, Graphics g, PageFormat pf)
	{
		if (components == null) return;
		for (int i = 0; i < components.length; i++)
		{
			Component c = components[i];
			if (c instanceof JRootPane)
			{
				printComponents(((JRootPane)c).getComponents(), g, pf);
			}
			else if (c instanceof JLayeredPane)
			{
				printComponents(((JLayeredPane)c).getComponents(), g, pf);
			}
			else if (c instanceof javax.swing.JScrollPane)
			{
				// Only the viewport's children are printed, so scroll bars are skipped and the
				// table header comes from printTableHeader instead.
				printComponents(((JScrollPane)c).getViewport().getComponents(), g, pf);
			}
			else if (c instanceof javax.swing.JPanel)
			{
				JPanel panel = (JPanel)c;
				int x = (int)(pf.getImageableX() / 72 - 1);
				int y = panel.getY();
				Border border = panel.getBorder();
				// A bordered panel's children are inset by 8 both ways, the same as the 8-pixel
				// EmptyBorders used in this panel.
				if (border != null)
				{
					border.paintBorder(panel, g, x, y, (int)pf.getImageableWidth(), panel.getHeight());
					x += 8;
					y += 8;
				}
				// The shift is undone after the children so that sibling panels start from the
				// same origin.
				g.translate(x, y);
				printComponents(panel.getComponents(), g, pf);
				g.translate(-x, -y);
			}
			else if (c instanceof javax.swing.JLabel)
			{
				JLabel label = (JLabel)c;
				String text = label.getText();
				int ox = label.getX();
				// Text whose colon is its second-to-last character stays at the label's x, and any
				// other text moves right by 8. Example: "Basin: " stays put; "7", with no colon,
				// gives -1 for both sides and also stays; "Project" gives -1 against 5 and is
				// indented.
				if (text.indexOf(':') != (text.length() - 2)) ox += 8;
				g.drawString(text, ox, label.getY());
			}
			else if (c instanceof javax.swing.JRadioButton)
			{
				JRadioButton button = (JRadioButton)c;
				// An unselected radio button leaves nothing on paper, so only the chosen option
				// appears.
				if (button.isSelected())
				{
					String display = button.getText();
					int x = (int)button.getBounds().getX();
					x += 4;
					g.drawString(display, x, (int)button.getBounds().getY() + button.getHeight() / 4);
				}
			}
			else if (c instanceof javax.swing.JTable)
			{
				// The header must be drawn first because it builds columnEdges, which
				// printTableRows reads.
				printTableHeader(g, pf);
				printTableRows(g, pf);
			}
		}
	}

	/**
	 * Rows start at the y of the table's parent viewport and use a font 2 points smaller than the
	 * current one. Each row is rowHeight+2 high, with a rule at each column start, text 4 right of
	 * that rule and 4 above the row bottom, then a right rule at the printable width and a bottom
	 * rule. Example: row height 16 gives 18-high rows and a baseline 14 below each row's top.
	 */
	private void printTableRows(Graphics g, PageFormat pf)
	{
		Graphics2D g2d = (Graphics2D)g;
		
		/*
		 * Iteratively draw lines and text over the entire table.
		 */
		int y = table.getParent().getY();
		int rheight = table.getRowHeight() + 2;
		int width = (int)pf.getImageableWidth();
		Font oldFont = g.getFont();
		int fontSize = oldFont.getSize();
		g.setFont(new Font(oldFont.getName(), oldFont.getStyle(), fontSize - 2));
		ResultTableModel model = (ResultTableModel)table.getModel();
		int rowCount = table.getRowCount();
		int colCount = table.getColumnCount();
		for (int i = 0; i < rowCount; i++)
		{
			int x = 0;
			for (int j = 0; j < colCount; j++)
			{
				g2d.drawLine(x, y, x, y + rheight);
				String value = model.getValueAt(i, j).toString();
				g2d.drawString(value, x + 4, y + rheight - 4);
				// The next column starts at this column's edge from printTableHeader, without the
				// 4-point spacing the header adds.
				x = columnEdges[j];
			}
			g2d.drawLine(width, y, width, y + rheight);
			y += rheight;
			g2d.drawLine(0, y, width, y);
		}
	}

	/**
	 * Spreads spare paper width equally: pad = (imageable width - 4 per column - table width) /
	 * column count, added to each column. Example: a width of 468 with 2 columns, a table 300 wide
	 * with columns of 100 and 200, and table x 0 give a pad of 80 and edges at 180 and
	 * 184+280=464. A table wider than the paper gives a negative pad and narrower columns.
	 */
	private int printTableHeader(Graphics g, PageFormat pf)
	{
		Graphics2D g2d = (Graphics2D)g;
		
		/*
		 * Need to (re)calculate column positions that fit width of paper.
		 */
		double iw = pf.getImageableWidth();
		int colCount = table.getColumnCount();
		columnEdges = new int[colCount];
		
		int spacing = 4;
		int pad = (int)iw - (spacing * colCount) - table.getWidth();
		pad /= colCount;
		int lastX = table.getX();
		int x = lastX;
		for (int i = 0; i < colCount; i++)
		{
			int w = table.getColumnModel().getColumn(i).getWidth();
			w += pad;
			columnEdges[i] = x + w;
			x += w + spacing;
		}

		/*
		 * Draw text and boxes.
		 */
		int y = table.getY();
		int h = table.getTableHeader().getHeight();
		// This is integer division, so the + 0.5 has no effect. A header shorter than one row
		// gives 0, so the result is kept at least 1 for the division at textTop.
		int baseline = Math.max(1, (int)(h / table.getRowHeight() + 0.5));
		
		/*
		 * Offset to the table's position within its parent.
		 */
		g2d.translate(0, table.getParent().getY());
		g2d.drawRect(lastX, y, (int)iw, h + 4);
		x = lastX + spacing;
		int textTop = y + h / baseline;
		Vector v = new Vector();
		TableColumnModel model = table.getColumnModel();
		for (int i = 0; i < model.getColumnCount(); i++)
		{
			// Header text is split at line breaks, and each line is drawn one row height below the
			// previous one.
			String str = model.getColumn(i).getHeaderValue().toString();
			BufferedReader reader = new BufferedReader(new StringReader(str));
			v.clear();
			try
			{
				String string = null;
				while ((string = reader.readLine()) != null)
				{
					v.addElement(string);
				}
			}
			catch (IOException ex)
			{
				ex.printStackTrace();
			}

			int top = textTop;
			for (int j = 0; j < v.size(); j++)
			{
				g2d.drawString((String)v.get(j), x, top);
				top += table.getRowHeight();
			}
			// The next column's header text starts 4 past this column's edge.
			x = columnEdges[i] + spacing;
		}
		for (int i = 0; i < colCount - 1; i++)
		{
			g2d.drawLine(columnEdges[i], y, columnEdges[i], y + h + 4);
		}
		g2d.translate(0, -table.getY());
		return h + 4;
	}

}
