/*
 * Refreshes the cells of one element's row, or rows, in the simple-surface table from the model,
 * and is queued by SimpleSurfaceTablePanel.selectComponent. It scans column 0 for the row name and
 * rewrites the storage (column 1) and capacity (column 2) cells. It then repaints and stops at the
 * first match. A kinematic-wave element is found by its plane-1 row name and also updates the next
 * row as plane 2; those plane-2 cells are cleared and locked when the plane-2 area is not
 * positive. A disposed panel or an unknown element name makes run do nothing.
 */
package hms.gui.global;

import hms.Messages;
import hms.model.basin.BasinElement2;
import hms.model.basin.surface.SimpleSurface;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.basin.transform.KinematicWaveTransform;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataUtil;
import hms.gui.table.EditableTableModel;

class RowUpdater implements Runnable
{

	
	RowUpdater(SimpleSurfaceTablePanel owner, String basinElementName)
	{
		this.panel = owner;
		rowName = basinElementName;
	}

	/*--------------------------------------------------------------------*
	 * Method - run
	 *--------------------------------------------------------------------*/
	@Override
	public void run()
	{

		// Queued runs can execute after the panel is disposed, so the check comes before the table
		// is touched.
		if (panel.disposed)
			return;
		int idx = 0;
		
		// If no element has this name when the run executes, nothing is updated.
		BasinElement2 t = (BasinElement2)panel.basinComponent.getElement(rowName);

		if (t == null)
			return;
		

		EditableTableModel model = (EditableTableModel)panel.table.getModel();
		int rows = model.getRowCount();		

		//get the table row that needs to be updated
		for (int rIdx = 0; rIdx < rows; rIdx++)
		{

			// idx is 0 on every read here, because the loop returns right after idx takes a row
			// number, so the name always comes from column 0.
			String name = (String)model.getValueAt(rIdx,idx);


			// For a kinematic-wave element only its plane-1 row is matched; the exact-name branch
			// below is never tried.
			if (t.getTransformMethod().equals(TransformMethod.KINEMATIC_WAVE))
			{


				String plane1RowName = t.getName() + " " + Messages.getString("Global_Plane1");

				if (DataUtil.getNameComparator().compare(name,plane1RowName) == 0)
				{
							idx = rIdx;

					SimpleSurface s = (SimpleSurface)t.getSurface(SurfaceMethod.SIMPLE);

					if (s.getStorage().isDefined())
					{
				    	// Both the original and the displayed value are set from the model.
				    	model.setOriginalValue(s.getStorage().toString(),idx,1);
					    model.setValueAt(s.getStorage().toString(),idx,1);
					}
					else
					{
						model.setOriginalValue(new String(),idx,1);
					    model.setValueAt(new String(),idx,1);
					}

					// A cell left empty, as for an undefined storage, gets the storage's toString
					// text as its displayed value, while its original value stays empty.
					if ((((String)model.getValueAt(idx,1)).length()) < 1)
						model.setValueAt(s.getStorage().toString(),idx,1);


					if (s.getCapacityParameter().isDefined())
					{
				    	model.setOriginalValue(s.getCapacityParameter().toString(),idx,2);
					    model.setValueAt(s.getCapacityParameter().toString(),idx,2);
					}
					else
					{
						model.setOriginalValue(new String(),idx,2);
					    model.setValueAt(new String(),idx,2);
					}

					if ((((String)model.getValueAt(idx,2)).length()) < 1)
						model.setValueAt(s.getCapacityParameter().toString(),idx,2);

					//PLANE 2 ROW
					if (((KinematicWaveTransform)t.getTransform()).getPlane(2).getArea().getValue2() > 0.0)
					{
				    	s = (SimpleSurface)t.getSurface2();

						if (s.getStorage().isDefined())
						{
					    	model.setOriginalValue(s.getStorage().toString(),idx+1,1);
						    model.setValueAt(s.getStorage().toString(),idx+1,1);
						}
						else
						{
							model.setOriginalValue(new String(),idx+1,1);
						    model.setValueAt(new String(),idx+1,1);
						}

						if ((((String)model.getValueAt(idx+1,1)).length()) < 1)
							model.setValueAt(s.getStorage().toString(),idx+1,1);


						// Editing is re-enabled because an earlier refresh or onShow may have
						// locked this cell.
						model.setEditable(true,idx+1,1);

						if (s.getCapacityParameter().isDefined())
						{
						   	model.setOriginalValue(s.getCapacityParameter().toString(),idx+1,2);
							model.setValueAt(s.getCapacityParameter().toString(),idx+1,2);
						}
						else
						{
							model.setOriginalValue(new String(),idx+1,2);
						    model.setValueAt(new String(),idx+1,2);
						}

						if ((((String)model.getValueAt(idx+1,2)).length()) < 1)
							model.setValueAt(s.getCapacityParameter().toString(),idx+1,2);


						model.setEditable(true,idx+1,2);
					}
					else
					{
						// With no positive plane-2 area, the plane-2 cells are blanked and locked,
						// which matches onShow.
						model.setOriginalValue("",idx+1,1);
						model.setValueAt("",idx+1,1);
						model.setEditable(false,idx+1,1);
						model.setOriginalValue("",idx+1,2);
						model.setValueAt("",idx+1,2);
						model.setEditable(false,idx+1,2);
					}


					panel.table.repaint();


					// Only the first matching row is updated.
					return;
				}

			}//END if (t.getTransformMethod().equals(TransformMethod.KINEMATIC_WAVE))

			else if (DataUtil.getNameComparator().compare(name,rowName) == 0)
			{
						idx = rIdx;


					SimpleSurface s = (SimpleSurface)t.getSurface(SurfaceMethod.SIMPLE);

					if (s.getStorage().isDefined())
					{
				    	model.setOriginalValue(s.getStorage().toString(),idx,1);
					    model.setValueAt(s.getStorage().toString(),idx,1);
					}
					else
					{
						model.setOriginalValue(new String(),idx,1);
					    model.setValueAt(new String(),idx,1);
					}

					if ((((String)model.getValueAt(idx,1)).length()) < 1)
						model.setValueAt(s.getStorage().toString(),idx,1);


					if (s.getCapacityParameter().isDefined())
					{
				    	model.setOriginalValue(s.getCapacityParameter().toString(),idx,2);
					    model.setValueAt(s.getCapacityParameter().toString(),idx,2);
					}
					else
					{
						model.setOriginalValue(new String(),idx,2);
					    model.setValueAt(new String(),idx,2);
					}

					if ((((String)model.getValueAt(idx,2)).length()) < 1)
						model.setValueAt(s.getCapacityParameter().toString(),idx,2);


					panel.table.repaint();


					return;
			}
			
		}


	}
	final SimpleSurfaceTablePanel panel;
	private final String rowName;
}
