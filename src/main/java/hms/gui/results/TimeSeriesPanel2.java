/*
 * Builds the body of a result view as a read-only table of one element's values per time step. A
 * ResultHolder is looked up by compute type, using the project name and this panel's title. If
 * none is found, a centred message replaces the table and the header is turned off. Otherwise the
 * holder's ArrayResults gives the unit choice, three optional-column flags and the series that
 * fill the rows. The table sits in a scroll pane, with fixed widths for the date and time columns.
 */
package hms.gui.results;

import hms.Messages;
import hms.ParameterValue;
import hms.analysis.ArrayResults;
import hms.analysis.ResultHolder;
import hms.gui.Refreshable;
import hms.gui.table.CenteredCellRenderer;
import hms.gui.table.EditableTable;
import hms.gui.table.HeaderRenderer;
import hms.gui.table.ResultTableModel;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.project.AbstractSnapshot;
import hms.model.project.ComputeType;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class TimeSeriesPanel2 extends ResultsSummaryPanel {
	public TimeSeriesPanel2(Refreshable context, AbstractSnapshot project, String ag) {
		super(context, project, ag);
	}
	public TimeSeriesPanel2(Refreshable context, AbstractSnapshot project, String variant, String location) {
		super(context, project, variant, location);
	}
	@Override
	protected JPanel buildBodyPanel() {
		JPanel ret = new JPanel();
		ResultHolder holder = null;

		if(this.getComputeType().equals(ComputeType.RUN)) {
			// Run and trial lookups use the project name and title only; forecast adds the
			// forecast variant, and depth area adds the point.
			holder = (ResultHolder)DataManager.getRunManager().findElement(project.getName(), title, false);
		} else if(this.getComputeType().equals(ComputeType.TRIAL)) {
			holder = (ResultHolder)DataManager.getTrialResultsManager().findElement(project.getName(), title, false);
		} else if(this.getComputeType().equals(ComputeType.FORECAST)) {
			holder = (ResultHolder) DataManager.getForecastRunner().findElement(project.getName(), this.forecastVariant, title, false);
		} else if(this.getComputeType().equals(ComputeType.DEPTH_AREA)) {
			holder = (ResultHolder)DataManager.getProjectDataProvider().findElement(project.getName(), this.depthAreaPoint, title, false);
		}

		// Also reached when the compute type matches none of the four branches.
		if(holder == null) {
			JLabel msg = new JLabel(Messages.getString("SubTS_NoResults"), SwingConstants.CENTER);

			ret.setLayout(new BorderLayout());
			ret.add(msg, BorderLayout.CENTER);
			this.showHeader = false;
			return ret;
		}

		// The cast requires an ArrayResults; any other type throws ClassCastException.
		ArrayResults results = (ArrayResults)holder.disposeLinks();

		// Set the units
		String linearUnits, flowUnits, elevUnits;
		// A count of 1 selects the US label texts and anything else selects SI; each label is
		// wrapped in parentheses, e.g. U becomes "(U)".
		if (results.count == 1) {
			linearUnits = "(" + Messages.getString("Summary_Flow_Linear_US") + ")";
			flowUnits = "(" + Messages.getString("Summary_Flow_US") + ")";
			elevUnits = "(" + Messages.getString("Summary_Elev_US") + ")";
		} else {
			linearUnits = "(" + Messages.getString("Summary_Flow_Linear_SI") + ")";
			flowUnits = "(" + Messages.getString("Summary_Flow_SI") + ")";
			elevUnits = "(" + Messages.getString("Summary_Elev_SI") + ")";
		}

		// These flags decide both which headers are added and which cells each row gets, which
		// keeps headers and cells aligned.
		this.needsRebuild = results.hasValues;
		this.hasExecuted = results.hasSecondValues;
		int size = 0;

		// The row count comes from the outflow values. When it is null or empty, the returned panel is
		// empty.
		if (results.values != null) size = results.values.numberElements();
		if (size > 0) {
			// The eight base columns are date, time, three precipitation series and three flows.
			// With all three flags true the count is 11; with only hasValues it is 9.
			int columns = 8;
			if(this.needsRebuild) columns += 1;
			if (this.hasExecuted) columns += 1;
			if (results.hasThirdValues) columns += 1;

			// Optional headers are appended only when their flag is true, so j ends exactly at
			// columns; each header puts its units after a newline.
			String[] headers = new String[columns];
			int j = 0;
			headers[j++] = Messages.getString("SubTS_Date");
			headers[j++] = Messages.getString("SubTS_Time");
			headers[j++] = Messages.getString("SubTS_Precip") + "\n" + linearUnits;
			headers[j++] = Messages.getString("SubTS_Loss") + "\n" + linearUnits;
			headers[j++] = Messages.getString("SubTS_Excess") + "\n" + linearUnits;
			headers[j++] = Messages.getString("SubTS_Direct") + "\n" + flowUnits;
			headers[j++] = Messages.getString("SubTS_Baseflow") + "\n" + flowUnits;
			headers[j++] = Messages.getString("SubTS_TotalQ") + "\n" + flowUnits;
			if(this.needsRebuild) headers[j++] = Messages.getString("SubTS_ObsQ") + "\n" + flowUnits;
			if (this.hasExecuted) headers[j++] = Messages.getString("SubTS_Stage") + "\n" + elevUnits;
			if (results.hasThirdValues) headers[j++] = Messages.getString("SubTS_ObservedStage") + "\n" + elevUnits;

			// The row count comes from the outflow values, and every other series is read at the
			// same index r, so each must hold at least size elements.
			Object[][] data = new Object[size][columns];
			ParameterValue pv = new ParameterValue();

			for (int r = 0; r < size; r++) {
				int c = 0;
				data[r][c++] = DataUtil.formatDate(results.times.element(r));
				data[r][c++] = DataUtil.getTime(results.times.element(r), false);

				// Row 0 leaves precipitation, loss and excess blank. For example, with size 3 only
				// rows 1 and 2 show those values, while the flows appear on all three rows.
				if(r == 0) {
					data[r][c++] = ""; // Precip
					data[r][c++] = ""; // Loss
					data[r][c++] = ""; // Excess
				} else {
					pv.setValue(results.precip.element(r));
					data[r][c++] = pv.toString();
					pv.setValue(results.precipLoss.element(r));
					data[r][c++] = pv.toString();
					pv.setValue(results.precipExcess.element(r));
					data[r][c++] = pv.toString();
				}

				pv.setValue(results.directRunoff.element(r));
				data[r][c++] = pv.toString();

				pv.setValue(results.baseflow.element(r));
				data[r][c++] = pv.toString();

				pv.setValue(results.values.element(r));
				data[r][c++] = pv.toString();

				// Optional cells follow the same order and conditions as the headers: hasValues
				// reads secondValues, hasExecuted reads thirdValues and hasThirdValues reads
				// fourthValues.
				if (this.needsRebuild) {
					pv.setValue(results.secondValues.element(r));
					data[r][c++] = pv.toString();
				}
				if (hasExecuted) {
					pv.setValue(results.thirdValues.element(r));
					data[r][c++] = pv.toString();
				}
				if (results.hasThirdValues) {
					pv.setValue(results.fourthValues.element(r));
					data[r][c++] = pv.toString();
				}
			}

			ResultTableModel model = new ResultTableModel(data, headers);
			// Every column, including the optional ones, is made read-only.
			for (int i = 0; i < columns; i++) model.setColumnEditable(false, i);
			table = new EditableTable(model);

			TableColumnModel columnModel = table.getColumnModel();

			// Date

			TableColumn dateColumn = columnModel.getColumn(0);
			CenteredCellRenderer centerRenderer1 = new CenteredCellRenderer();
			centerRenderer1.setHorizontalAlignment(SwingConstants.LEADING);
			dateColumn.setCellRenderer(centerRenderer1);
			dateColumn.setHeaderRenderer(new HeaderRenderer());
			dateColumn.setMinWidth(65);
			dateColumn.setPreferredWidth(75);
			dateColumn.setMaxWidth(100);

			// Time

			TableColumn timeColumn = columnModel.getColumn(1);
			CenteredCellRenderer centerRenderer2 = new CenteredCellRenderer();
			centerRenderer2.setHorizontalAlignment(SwingConstants.LEADING);
			timeColumn.setCellRenderer(centerRenderer2);
			timeColumn.setHeaderRenderer(new HeaderRenderer());
			timeColumn.setMinWidth(35);
			timeColumn.setPreferredWidth(45);
			timeColumn.setMaxWidth(70);

			for (int i = 2; i < columns; i++) {
				TableColumn percentColumn = columnModel.getColumn(i);
				CenteredCellRenderer centerRenderer = new CenteredCellRenderer();
				centerRenderer.setHorizontalAlignment(SwingConstants.CENTER);
				percentColumn.setCellRenderer(centerRenderer);
				percentColumn.setHeaderRenderer(new HeaderRenderer());
				percentColumn.setMinWidth(35);
				percentColumn.setPreferredWidth(75);
				percentColumn.setMaxWidth(200);
			}

			JScrollPane scroll = new JScrollPane(table);
			scroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
			scroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			// With auto-resize off, columns keep their preferred widths, and the scroll pane shows
			// a horizontal bar when the table is wider than the view.
			table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			// Dragging headers reorders only the view's columns, not the model's data.
			table.getTableHeader().setReorderingAllowed(true);
			table.setCellSelectionEnabled(true);
			table.setRowHeaderVisible(false);
			table.setEditingEnabled(false);

			ret.setLayout(new BorderLayout());
			ret.add(scroll, BorderLayout.CENTER);
			ret.setBorder(new EmptyBorder(0, 12, 11, 11));

			return ret;
		}

		// Reached when size is 0; the panel is returned with no layout, content or border.
		return ret;
	}
}
