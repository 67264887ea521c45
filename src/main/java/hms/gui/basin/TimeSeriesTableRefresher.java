/*
 * Runnable that reloads a gage panel's time-series table from the gage's data. It first resizes
 * the table to the number of intervals in the gage window. It then picks the model variant for the
 * data source type and reads the series over the gage start and end. Finally it writes formatted
 * times into column 0 and values into column 1. It does nothing once the panel is closed.
 */
package hms.gui.basin;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTimeArray;

import hms.model.data.DataSource3;
import hms.model.data.DataSourceType;
import hms.model.data.DataUtil;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModifiableDataSource;
import hms.model.data.ModelVariant;
import hms.gui.table.EditableTableModel;

class TimeSeriesTableRefresher implements Runnable {
    
    final GageTablePanel owner;
    
    TimeSeriesTableRefresher(GageTablePanel panel) {
        owner = panel;
    }
    
    @Override
    public void run() {
        
        if (owner.closed) {
            return;
        }
        
        // The row count is matched to the inclusive interval count. For example, 10 rows and 12
        // intervals adds 2 rows, and 14 rows and 12 intervals removes 2.
        int rows = owner.table.getRowCount();
        int intervals = owner.gage.countIntervalsInclusive(owner.gageData.getIntervalMinutes());
        
        if (rows < intervals) {
            owner.table.addRows(intervals - rows);
        } else if (rows > intervals) {
            owner.table.removeRows(rows - intervals);
        }
        
        // MANUAL_ENTRY and EXTERNAL_DSS take the DataSource3 definition, and MODIFIABLE_DSS takes
        // the last variant. Any other type leaves v null when it reaches getSeries.
        ModelVariant v = null;
        if (owner.gageData.getDataSourceType().equals(DataSourceType.MANUAL_ENTRY)) {
            v = ((DataSource3) owner.gageData.getDataSource()).getDefinition();
        } else if (owner.gageData.getDataSourceType().equals(DataSourceType.EXTERNAL_DSS)) {
            v = ((DataSource3) owner.gageData.getDataSource()).getDefinition();
        } else if (owner.gageData.getDataSourceType().equals(DataSourceType.MODIFIABLE_DSS)) {
            v = ((ModifiableDataSource) owner.gageData.getDataSource()).getLastVariant();
        }
        
        HmsTimeSeries h = owner.gageData.getSeries(v);
        // The unit system, start, end and array-time reset are all applied before read, so the
        // read covers the gage window in the data's units.
        h.setLocalUnitSystem(HecDataConversion.getUnitSystem(owner.gageData.getUnitsOrDefault()));
        h.setStartTime(owner.gage.getStart());
        h.setEndTime(owner.gage.getEnd());
        h.resetArrayTime();
        HecTimeArray times = new HecTimeArray();
        HecDoubleArray values = new HecDoubleArray();
        h.read(times, values);
        
        int count = h.numberValues();
        EditableTableModel tb = (EditableTableModel) owner.table.getModel();
        
        // The loop runs over the series' own value count, not the row count. Undefined values are
        // written as empty strings so those cells show blank.
        for (int i = 0; i < count; i++) {
            tb.setValueAt(DataUtil.formatTime(times.element(i), false), i, 0);
            if (values.element(i).isDefined()) {
                tb.setValueAt(values.element(i).toString(), i, 1);
            } else {
                tb.setValueAt("", i, 1);
            }
        }
    }
}
