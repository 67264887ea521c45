/*
 * Brings the sample table in line with the analysis on the Swing event thread: it resizes the
 * table to the current realization count, then rewrites each row's one-based number and statistic
 * value.
 */
package hms.gui.results;

import hec.heclib.util.HecDoubleArray;

import hms.ParameterValue;
import hms.gui.table.ResultTableModel;
import hms.model.data.DataManager;

class SampleTableRefresher implements Runnable {
    final StatSamplePanel panel;

    SampleTableRefresher(StatSamplePanel statsamplepanel) {
        panel = statsamplepanel;
    }

    @Override
    public void run() {
        int rows = panel.table.getRowCount();
        int realizations = panel.analysis.getRealizations().getIntValue();
        // For example, 10 rows and 8 realizations removes 2 rows, while 5 rows and 8 realizations
        // adds 3.
        if (realizations < rows) {
            panel.table.removeRows(rows - realizations);
        } else if (realizations > rows) {
            panel.table.addRows(realizations - rows);
        }

        ResultTableModel rmodel = (ResultTableModel) panel.table.getModel();
        // The statistic array must hold at least as many values as there are realizations.
        HecDoubleArray hdarray =
            panel.selectedAnalysisPoint.getStatisticValues(panel.selectedType);
        ParameterValue param = new ParameterValue();
        for (int i = 0; i < realizations; i++) {
            rmodel.setValueAt(Integer.toString(i + 1), i, 0);
            param.setValue(hdarray.value(i));
            rmodel.setValueAt(param.toString(), i, 1);
        }
        
    } /* end run*/
}
