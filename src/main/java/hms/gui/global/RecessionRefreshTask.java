/*
 * Refreshes the recession baseflow table of a RecessionTablePanel. It resets the column headers,
 * then rewrites each row from that subbasin's RecessionBaseflow: the type labels, the value cells,
 * and which of each pair of value cells is blanked and locked.
 * RecessionTablePanel.setSelectionMode2 hands it to SwingUtilities.invokeLater, so it runs on the
 * event dispatch thread. It reads the panel's suspended flag, table and basinComponent.
 */
package hms.gui.global;

import hms.model.basin.BasinElement2;
import hms.model.basin.baseflow.RecessionBaseflow;
import hms.BaseflowType;
import hms.Messages;
import hms.gui.table.EditableTableModel;

class RecessionRefreshTask implements Runnable
{
        /**
         * Panel whose table, suspended flag and basin component this task reads and writes.
         */
        final RecessionTablePanel owner;
		/**
		 * Passed on to getColumnNames, which ignores it and picks headers from the basin's own
		 * unit system.
		 */
		private final int units;

		RecessionRefreshTask(RecessionTablePanel owner, int units)
        {
                this.owner = owner;
				this.units = units;
		}

        @Override
        public void run()
        {
        	// buildTable and applyChanges set suspended while they build the table or write cells
        	// back to the model, so a refresh that runs then leaves the table as it is.
        	if (!owner.suspended)
        	{	
        		// The cast holds because getColumnNames builds a String[8].
        		String[] columnNames = (String[]) owner.getColumnNames(units);
                
        		// Set the column names
                owner.table.setColumnNames(columnNames);
                owner.repaint();

                EditableTableModel tm = (EditableTableModel) owner.table.getModel();

                int rows = tm.getRowCount();
               
                for (int row = 0 ; row < rows ; row++)
                {
                	// Column 0 holds the element name, which is the key for finding the element in
                	// the basin; the casts assume each listed element uses recession baseflow.
                	String subbasinName = (String) tm.getValueAt(row, 0);
                	BasinElement2 be = (BasinElement2)owner.basinComponent.getElement(subbasinName);
                	RecessionBaseflow b = (RecessionBaseflow)be.getBaseflow();

                	// Columns are 1 initial type, 2 discharge per area, 3 discharge, 4 recession
                	// constant, 5 threshold type, 6 threshold flow, 7 threshold ratio to peak. In
                	// RATIO mode, discharge column 3 is blanked and locked; in any other mode,
                	// per-area column 2 is.
                	if (b.getInitialMode().is(BaseflowType.RATIO))
                	{
           				tm.setOriginalValue(Messages.getString("Global_Recession_DisPerArea"), row, 1);
           				tm.setValueAt(Messages.getString("Global_Recession_DisPerArea"), row, 1);
           				tm.setOriginalValue("", row, 3);
           				tm.setValueAt("", row, 3);
           				tm.setEditable(false, row, 3);
            		}
            		else
            		{
            			tm.setOriginalValue(Messages.getString("Global_Recession_Dis"), row, 1);
           				tm.setValueAt(Messages.getString("Global_Recession_Dis"), row, 1);
           				tm.setOriginalValue("", row, 2);
           				tm.setValueAt("", row, 2);
           				tm.setEditable(false, row, 2);
            		}

                	if (b.getInitialMode().is(BaseflowType.RATIO))
               		{
               			int col = 2;
               			// An undefined ratio gives an empty cell, and the check below then sets
               			// the cell's current value to the parameter's own text while its original
               			// value stays empty.
               			if (b.getInitialFlowRatioCopy().isDefined())
               			{
              				tm.setOriginalValue(b.getInitialFlowRatioCopy().toString(), row, col);
              				tm.setValueAt(b.getInitialFlowRatioCopy().toString(), row, col);
               			}
               			else
               			{
              				tm.setOriginalValue(new String(), row, col);
              				tm.setValueAt(new String(), row, col);
               			}
            
               			// An empty cell falls back to the parameter's text.
            			String cellValue = (String) tm.getValueAt(row, col);
           				if (cellValue.length() < 1)   tm.setValueAt(b.getInitialFlowRatioCopy().toString(), row, col);
               		}

                	// This is a separate test, not an else. A mode that is neither RATIO nor FLOW
                	// gets column 3 locked above but no discharge value here.
                	if (b.getInitialMode().is(BaseflowType.FLOW))
                	{
                		if (b.getInitialBaseflowCopy().isDefined())
               			{
              				tm.setOriginalValue(b.getInitialBaseflowCopy().toString(), row, 3);
              				tm.setValueAt(b.getInitialBaseflowCopy().toString(), row, 3);
               			}
               			else
               			{
              				tm.setOriginalValue(new String(), row, 3);
              				tm.setValueAt(new String(), row, 3);
               			}
               		    
               			// An empty cell falls back to the parameter's text.
            			String cellValue = (String) tm.getValueAt(row, 3);
           				if (cellValue.length() < 1)   tm.setValueAt(b.getInitialBaseflowCopy().toString(), row, 3);
			    	}
                	
                	// The recession constant is filled for every row, whatever the initial or
                	// threshold mode.
                	if (b.getRecessionFactorCopy().isDefined())
               		{
               			tm.setOriginalValue(b.getRecessionFactorCopy().toString(), row, 4);
               			tm.setValueAt(b.getRecessionFactorCopy().toString(), row, 4);
               		}
                	else
                	{
               			tm.setOriginalValue(new String(), row, 4);
               			tm.setValueAt(new String(), row, 4);
               		}
          			// An empty cell falls back to the parameter's text.
            		String constantValue = (String) tm.getValueAt(row, 4);
           			if (constantValue.length() < 1)   tm.setValueAt(b.getRecessionFactorCopy().toString(), row, 4);


                	// Only a FLOW peak mode labels the row as threshold flow and locks column 7.
                	// Any other peak mode labels it as a ratio and locks column 6.
                	if (b.getPeakMode().is(BaseflowType.FLOW))
                	{
           				tm.setOriginalValue(Messages.getString("Global_Recession_ThresholdFlow"), row, 5);
           				tm.setValueAt(Messages.getString("Global_Recession_ThresholdFlow"), row, 5);
           				tm.setOriginalValue("", row, 7);
           				tm.setValueAt("", row, 7);
           				tm.setEditable(false, row, 7);
            		}
            		else
            		{
            			tm.setOriginalValue(Messages.getString("Global_Recession_ThresholdRatio"), row, 5);
           				tm.setValueAt(Messages.getString("Global_Recession_ThresholdRatio"),  row, 5);
           				tm.setOriginalValue("", row, 6);
           				tm.setValueAt("", row, 6);
           				tm.setEditable(false, row, 6);
            		}

                	if (b.getPeakMode().is(BaseflowType.FLOW))
              		{
                		// Same pattern as the initial discharge: the defined value, or an empty
                		// cell that then takes the parameter's text as its current value.
                		if (b.getThresholdFlowCopy().isDefined())
              			{
              				tm.setOriginalValue(b.getThresholdFlowCopy().toString(), row, 6);
              				tm.setValueAt(b.getThresholdFlowCopy().toString(), row, 6);
               			}
               			else
               			{
              				tm.setOriginalValue(new String(), row, 6);
              				tm.setValueAt(new String(), row, 6);
               			}
               		    
               			// An empty cell falls back to the parameter's text.
            			String cellValue = (String) tm.getValueAt(row, 6);
           				if (cellValue.length() < 1)   tm.setValueAt(b.getThresholdFlowCopy().toString(), row, 6);
             	  	}

                	// Unlike the label branch above, the ratio value is filled only for RATIO peak
                	// mode, so another mode leaves column 7 unfilled.
                	if (b.getPeakMode().is(BaseflowType.RATIO))
                 	{
                		if (b.getThresholdFlowToPeakCopy().isDefined())
              			{
              				tm.setOriginalValue(b.getThresholdFlowToPeakCopy().toString(), row, 7);
              				tm.setValueAt(b.getThresholdFlowToPeakCopy().toString(), row, 7);
               			}
               			else
               			{
              				tm.setOriginalValue(new String(), row, 7);
              				tm.setValueAt(new String(), row, 7);
               			}
               		    
               			// An empty cell falls back to the parameter's text.
            			String cellValue = (String) tm.getValueAt(row, 7);
           				if (cellValue.length() < 1)   tm.setValueAt(b.getThresholdFlowToPeakCopy().toString(), row, 7);
              
                	}

                	// Repaints after each row, so rows already rewritten are drawn while later
                	// rows are still being filled.
                	owner.table.repaint();
                }//for row
          }
        }
}
