/*
 * Converts the canopies of basins so they read crop coefficients from the grid named in a gridded
 * Priestley-Taylor meteorology. applyGriddedPriestleyTaylor finds every basin model whose run uses
 * that meteorology and hands each one to applyToBasins. applyToBasins matches the meteorology's ET
 * entries to basin elements by name and passes each match to applyToBasin. applyToBasin rebuilds
 * the element's canopy as a dynamic canopy with a variable-grid crop coefficient.
 */
package hms.model.met.evapotranspiration;

import hec.heclib.util.HecDouble;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.canopy.Canopy;
import hms.model.basin.canopy.CanopyElement;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.canopy.CropCoefficientMethod;
import hms.model.basin.canopy.FixedInterceptionCapacity;
import hms.model.basin.canopy.GriddedCanopy;
import hms.model.basin.canopy.GriddedStorageCanopy;
import hms.model.basin.canopy.InterceptionCapacityMethod;
import hms.model.basin.canopy.NullCanopy;
import hms.model.basin.canopy.SimpleCanopy;
import hms.model.basin.canopy.VariableGridCropCoefficient;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.met.Meteorology;
import hms.model.project.Run;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class GriddedEtApplier
{
	
	public static void applyGriddedPriestleyTaylor(Meteorology m)
	{
		// Only gridded Priestley-Taylor carries a crop coefficient grid, so the cast on the next
		// line depends on this check.
		if (m.getEvapotranspirationMethod().equals(EvapotransMethod.GRIDDED_PRIESTLEY_TAYLOR)) {
			GriddedPriestleyTaylorEt2 p = (GriddedPriestleyTaylorEt2)m.getEvapotranspiration();
			String gridName = p.getCropCoefficientGrid();
			// A null or empty grid name means there is nothing to apply, so the basins are left
			// alone.
			if (gridName != null && gridName.length() != 0) {
				List el = m.getEtSeries();
				Project dm = DataManager.getProject();
				List runs = dm.getRunManager().getRuns();
				// Find list of basins using this meteorology
				String meteorology = m.name();
				// A set is used so a basin shared by several runs is converted only once.
				HashSet names = new HashSet();
				for (Iterator it=runs.iterator(); it.hasNext(); ) {
					Run r = (Run)it.next();
					// Runs are matched to this meteorology with the project's name comparator
					// rather than plain equals.
					if (DataUtil.getNameComparator().equals(r.getMetName(), meteorology))
						names.add(r.getBasinName());
				}
				// apply to the basins
				for (Iterator iter=names.iterator(); iter.hasNext(); ) {
					String name = (String)iter.next();
					Basin2 bProxy = dm.getBasinProxy(name);
					if (bProxy != null) {
						ErrorProcessor.notifyError(21641,
								new Object[]{m.name(), bProxy.getName()},
								ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
						// The finally releases the basin proxy even when applying the grid throws.
						try {
							applyToBasins(gridName, el, bProxy.getModel());
						} finally {
							bProxy.release();
						}
					}
				}
				// reset the crop coefficient grid name
				p.setCropCoefficientGrid("");
				// The grid name is cleared and the meteorology marked modified even when no basin
				// matched, so a second call finds an empty name and does nothing.
				p.setModified();
			}
		}
	}
	
	private static void applyToBasins(String gridName, List el, BasinModel model)
	{
		for (Iterator it=el.iterator(); it.hasNext(); ) {
			EvapotransSettings evapotrans = (EvapotransSettings)it.next();
			// ET entries with no basin element of the same name in this model are skipped.
			BasinElement2 basin = (BasinElement2)model.findElement(evapotrans.getName());
			if (basin != null)
				applyToBasin(gridName, basin);
		}
	}
	
	private static void applyToBasin(String gridName,BasinElement2 basin)
	{
		// This only reports the missing grid cell; the canopy conversion below still runs.
		if (!basin.hasGridCell()) {
			ErrorProcessor.notifyError(21640, 
					new Object[]{basin.getName()}, 
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		}
		Canopy canopy = basin.getCanopy();
		if (canopy != null) {
			// An existing dynamic canopy gets the grid name only if it already uses a
			// variable-grid crop coefficient; any other crop coefficient method is left unchanged.
			if (canopy instanceof CanopyElement) {
				CanopyElement c = (CanopyElement)canopy;
				if (c.getCropCoefficient().getMethod().equals(
						CropCoefficientMethod.VARIABLE_GRID))
					((VariableGridCropCoefficient)c.getCropCoefficient()).setGridName(gridName);
			}
			
			else if (canopy instanceof SimpleCanopy) {
				SimpleCanopy c = (SimpleCanopy)canopy;
				// Storage and capacity are read from the simple canopy before setCanopyMethod
				// replaces it with the dynamic canopy.
				ParameterValue init = c.getInitialStorageValue();
				ParameterValue capacity = c.getCapacityValue();
				
				//Create a dynamic canopy
				CanopyElement ce = (CanopyElement)basin.setCanopyMethod(CanopyMethod.DYNAMIC);
				
				//assign initial storage
				ce.setStorage(init.getValue());
				
				//copy uptake
				if (c.getUptake() != null) {
					// Uptake is copied only when the old canopy has one; the method is set first
					// so that getUptake returns an object of the matching kind to assign into.
					ce.setUptakeMethod(c.getUptake().getMethod());
					ce.getUptake().assign(c.getUptake());
				}
				
				// Set fixed interception
				ce.setInterceptionMethod(InterceptionCapacityMethod.FIXED);
				((FixedInterceptionCapacity)ce.getInterception()).indexOfValue(capacity.getValue());
				
				// set up crop coefficient
				ce.setCropCoefficientMethod(CropCoefficientMethod.VARIABLE_GRID);
				((VariableGridCropCoefficient)ce.getCropCoefficient()).setGridName(gridName);
			}
			
			else if (canopy instanceof GriddedCanopy) {
				GriddedCanopy c = (GriddedCanopy) canopy;
				// The gridded canopy's dimension value becomes the initial storage, and its
				// capacity grid is carried over as fixed-grid interception.
				ParameterValue init = c.getDimension();
				String gridInterception = c.getCapacityGrid();
				
				//Create a dynamic canopy
				CanopyElement ce = (CanopyElement)basin.setCanopyMethod(CanopyMethod.DYNAMIC);
				
				//assign initial storage
				ce.setStorage(init.getValue());
				
				//set up grid interception
				ce.setInterceptionMethod(InterceptionCapacityMethod.FIXED_GRID);
				((GriddedStorageCanopy)ce.getInterception()).setGridName(gridInterception);
				
				// set up crop coefficient
				ce.setCropCoefficientMethod(CropCoefficientMethod.VARIABLE_GRID);
				((VariableGridCropCoefficient)ce.getCropCoefficient()).setGridName(gridName);
			}
			
			else if (canopy instanceof NullCanopy) {
				//Create a dynamic canopy
				CanopyElement ce = (CanopyElement)basin.setCanopyMethod(CanopyMethod.DYNAMIC);
				
				//assign initial storage
				ce.setStorage(new HecDouble(0.0));
				
				//Set fixed interception
				ce.setInterceptionMethod(InterceptionCapacityMethod.FIXED);
				((FixedInterceptionCapacity)ce.getInterception()).indexOfValue(new HecDouble(0.0));
				
				//set up crop coefficient
				ce.setCropCoefficientMethod(CropCoefficientMethod.VARIABLE_GRID);
				((VariableGridCropCoefficient)ce.getCropCoefficient()).setGridName(gridName);
			}
		}
	}
	
}
