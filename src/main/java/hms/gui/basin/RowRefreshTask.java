package hms.gui.basin;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTimeArray;

import hms.ParameterValue;
import hms.gui.table.EditableTableModel;
import hms.model.data.StandardDataSource;
import hms.model.data.DataSourceType;
import hms.model.data.DataUtil;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelVariant;
import hms.model.data.ModifiableDataSource;

/**
 * Implements a runnable class that performs refresh like operations on the two dimensional
 * array that stores the time and data values of the time series.
 */
class RowRefreshTask implements Runnable {


    //========================================================
    // Data Members
    //========================================================

    final GageTablePanel owner;


    //========================================================
    // Constructor/Destructor
    //========================================================

    RowRefreshTask (GageTablePanel panel) {

        // The task holds the panel and reads its current fields when it runs, not when it is
        // queued.
        owner = panel;

    } // end of RowRefreshTask constructor


	//========================================================
	// Methods
	//========================================================

    /**
     * Fills the table with the time and data values of the time series.
     *
     * This method must be run on the event thread.
     */
    public void run () {

        // A panel released before this task ran has null fields, so the task stops here.
        if (owner.closed) return;

        int rows = owner.table.getRowCount();

        ModelVariant variant = null;
        if ( owner.gageData.getDataSourceType().equals(DataSourceType.MANUAL_ENTRY) ) {

            variant = ((StandardDataSource)owner.gageData.getDataSource()).getDefinition();
        }
        else if ( owner.gageData.getDataSourceType().equals(DataSourceType.EXTERNAL_DSS) ) {

            variant = ((StandardDataSource)owner.gageData.getDataSource()).getDefinition();
        }
        else if ( owner.gageData.getDataSourceType().equals(DataSourceType.MODIFIABLE_DSS) ) {

            variant = ((ModifiableDataSource)owner.gageData.getDataSource()).getLastVariant();
        }

        HmsTimeSeries series = owner.gageData.getSeries(variant);
        // The unit system and time window are set as in buildRows, so a refresh shows the same
        // range and units as the first build.
        series.setLocalUnitSystem(HecDataConversion.getUnitSystem( owner.gageData.getUnitsName() ));
        series.setStartTime(owner.gage.getStart());
        series.setEndTime(owner.gage.getEnd());
        // Only the array time is reset here, where buildRows calls reset.
        series.resetArrayTime();

        HecTimeArray displayTimes = new HecTimeArray();
        HecDoubleArray displayValues = new HecDoubleArray();
        series.read(displayTimes, displayValues);

        // get length of the time series
        int length = series.numberValues();

        // if new length is bigger than old rows, add more rows
        if ( rows < length ) {

            int growth = length - rows;
            owner.table.addRows(growth);
        }
        // if the new length is smaller than the old rows, then remove rows
        else if ( rows > length ) {

            int shrinkage = rows - length;
            owner.table.removeRows(shrinkage);
        }

        int precision = displayValues.precision();
        if ( precision < 0  ||  precision > 4 ) {
            precision = owner.getPrecision(owner.gageData.getGageType());
        }

        EditableTableModel tableModel = (EditableTableModel)owner.table.getModel();

        ParameterValue pvalue = new ParameterValue(); 
        
        for ( int i = 0; i < length; i++ ) {

            // Both the stored value and the display value are set, so the table shows the new
            // text.
            tableModel.setValueAt(DataUtil.formatTime(displayTimes.element(i), false), i, 0);
            tableModel.setOriginalValue(DataUtil.formatTime(displayTimes.element(i), false), i, 0);

            if ( displayValues.element(i).isDefined() ) {
                
                pvalue.setValueWithPrecision( displayValues.element(i).value(), precision );
                tableModel.setValueAt( pvalue.toString(), i, 1);
                tableModel.setOriginalValue( pvalue.toString(), i, 1);
            }
            else {

                // Undefined values are shown as empty cells, the same as in buildRows.
                tableModel.setValueAt("", i, 1);
                tableModel.setOriginalValue("", i, 1);
            }
        }

        // Listeners are notified once, after all cells are written.
        owner.table.fireDataChanged();
        // Growing or shrinking the table can change which cells are editable, so the edit state is
        // queued again.
        owner.updateEditState(owner.gageData.isNotManual());

    } // end of run


} // end of RowRefreshTask class
