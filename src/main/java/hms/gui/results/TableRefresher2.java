/*
 * Brings a SampleResultsPanel's table in line with the analysis. It first adds or removes rows so
 * the count equals the realization count, then rewrites each row's number and sampled value from
 * the stored results.
 */
package hms.gui.results;

import hec.heclib.util.HecDoubleArray;
import hms.model.data.DataManager;
import hms.gui.table.ResultTableModel;
import hms.ParameterValue;

class TableRefresher2 implements Runnable
{
	final SampleResultsPanel owner;

	TableRefresher2(SampleResultsPanel n1)
	{
		owner = n1;
	}

	@Override
	public void run()
	{
		/*
		 * We use the assumption that 'evolution' is the first column and
		 * 'value' is the second column.
		 */
		int currentRows = owner.table.getRowCount();
		int realizations = owner.analysis.getRealizations().getIntValue();
		// Example: with 100 rows, 120 realizations add 20 rows and 80 remove 20, while equal
		// counts change nothing.
		if (realizations < currentRows)
		{
			owner.table.removeRows(currentRows - realizations);
		}
		else if (realizations > currentRows)
		{
			owner.table.addRows(realizations - currentRows);
		}

		ResultTableModel mdl = (ResultTableModel)owner.table.getModel();
		// The samples are fetched again by analysis name on every run.
		HecDoubleArray values = DataManager.getMonteCarloResultsManager().getResults(owner.analysis.getName(), false).getParameterSamples(owner.element).getValues();
		ParameterValue pv = new ParameterValue();
		for (int i = 0; i < realizations; i++)
		{
			mdl.setValueAt(Integer.toString(i + 1), i, 0);
			pv.setValue(values.value(i));
			pv.setPrecision(owner.element.getParameter().getValue().getPrecision());
			mdl.setValueAt(pv.toString(), i, 1);
		}
	}

}
