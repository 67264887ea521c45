package hms.model.met.snow;

import hec.heclib.grid.GridData;
import hec.heclib.grid.HRAP;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.intContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.BasinMetRecord;
import hms.model.basin.GridCell2;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.ParameterGrid;
import hms.model.met.AirProperties;
import hms.model.met.MetComponentType;
import hms.model.met.Subbasin;
import hms.model.met.VaporPressureCalculationType;
import hms.model.met.WaterSurfaceType;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/** Process State for Energy Budget Gridded Snow Method.
 *  Also maintains the gridded state data (snow depth, liquid water
 *  content, pack temperature, and energy, surface temperature,
 *  albedo.
 */
public class SnowEnergyBudgetState extends EnergyBudgetSnow2 implements SnowSettings, SnowParameterSource {

	protected HecDouble tempScratch = new HecDouble();
	protected HRAP hrapCell = new HRAP();
	protected HRAP hrapOrigin = new HRAP();
    protected BasinMetRecord basinElements = null;
    protected boolean stateEnabled = true;
    protected boolean outputEnabled = true;



	/** Create a new Process state object for the gridded energy
	 *  budget method.
	 */
    public SnowEnergyBudgetState(int unitSystem, Subbasin subbasin, EnergyBudgetSnowController controller) {
       super(unitSystem, subbasin, controller);
    }

    public SnowEnergyBudgetState(SnowEnergyBudgetState source, Subbasin subbasin, EnergyBudgetSnowController controller) {
      super(source, subbasin, controller);
    }
    /** Answer the Snow computation type (GRIDDED_ENERGY_BUDGET).
     *  @return the snow computation type.
     */
    @Override
    public SnowMethod getSnowMethod( ) {
         return SnowMethod.GRIDDED_ENERGY_BUDGET;
    }    

    /** Get the snow computation methods.
     *  It's an empty set in this case.
     *  @return an empty set.
     */
    @Override
    public Set getMethods() {
    	return Collections.emptySet();
    }
    
    /** Answer the MetComponentType (griddedEnergyBudgetSnow)
     *  @return Met component type.
     */
    @Override
    public MetComponentType getComponentType() {
    	return MetComponentType.griddedEnergyBudgetSnow;
    }
    
	/** Set to the current time step.  On a new time step each cell's
	 *  snow state is enabled; otherwise the method checks that the
	 *  grids are available at this time.
     */
    @Override
    public void setTime(HecTime time, boolean newTimestep) {
    
        List<GridCell2> cellList = this.getCellList();
	    int n = cellList.size();
    
       
        if ( newTimestep ) {
    
            for ( int i=0; i<n; i++ ) {
                ((EnergyBudgetSnow4)cellList.get(i).getSnow()).setEnabled( newTimestep );
            }
    
            return;
        }
        
        else {
                  	
		    ((GriddedEnergyBudgetSnowMethod)this.getParentModel()).initializeState( time, this );		
    	}
	}

	/** Reset the snow depth values to 0 for each cell.
	 */
	protected void getCumulativeLwassSeries() {
		List list = getCellList();
		int n = list.size();
		for (int i=0; i<n; i++) {
			GridCell2 cell = (GridCell2)list.get(i);
			EnergyBudgetSnow4 snow = (EnergyBudgetSnow4)cell.getSnow();
			snow.setSnowDepth(0.0);
		} //for i
	}

    	/** Load the snow depth grid at this timestep.
	 *  Check for missing values - use 0 if missing.
	 *  @param time current time.
	 *  @param grid parameter grid to read.
	 */
	protected int applySnowDepthGrid( HecTime time, ParameterGrid grid ) {
       
        intContainer error = new intContainer();

        // An error value below -1 aborts with -1; a value of -1 keeps going but treats every cell
        // as missing, and 0 means the grid was read.
        GridData snowDepthGridData = grid.getGridAtTime( time, 2, error );
        
        if ( error.value < -1 ) return-1;


        List<GridCell2> cellList = this.getCellList();
        int n = cellList.size();

        int undefinedCount = 0;
        
        double snowDepthValue;		
     
        if ( error.value == 0 ) {
            	
        for (int i=0; i<n; i++) {
    
					 GridCell2 cell = cellList.get(i);
					 EnergyBudgetSnow4 snowState = (EnergyBudgetSnow4)cell.getSnow();
                     
                     snowDepthValue = snowDepthGridData.getValueAt( cell.getColumn(), cell.getRow() );
					 
					 // This sentinel is compared exactly; any other value, including NaN, is
					 // passed through to the cell unchanged.
					 if ( snowDepthValue == -3.4028234663852886E38 ) {
					 	 
                         undefinedCount++;
					     snowDepthValue = 0.0;
					 }
					 snowState.setSnowDepth( snowDepthValue );
			}
        }
        else {
                
         // The grid could not be read, so every cell is reset to the default and counted as
         // missing.
         for ( int i = 0; i < n; i++ ) {
                
                ((EnergyBudgetSnow4)cellList.get(i).getSnow()).setSnowDepth( 0.0 );				
			} 

		undefinedCount = n;           
        }
        
         // One warning per call reports the missing count, the cell count, the subbasin and the
         // default used; with 3 of 40 cells missing it lists "3", "40" and 0.0.
         if ( undefinedCount > 0 ) {
            
        String msg_1 = Integer.toString( undefinedCount );
        String msg_2 = Integer.toString( n );
        String msg_3 = this.getSubbasinName();
        
        Object[] obj = new Object[4];
        obj[0] = msg_1;
        obj[1] = msg_2;
        obj[2] = msg_3;
        obj[3] = 0.0;

        ErrorProcessor.notifyError( 22450, obj,
                                    ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST );
            
        }		 

	 // Returns 0 even when cells were defaulted; only a read error below -1 gives -1.
	 return 0;
	}

    	/** Load the liquid water grid at this timestep.
	 *  Check for missing values - use 0 if missing.
	 *  @param time current time.
	 *  @param grid parameter grid to read.
	 */
	protected int applyLiquidWaterGrid(HecTime time, ParameterGrid grid) {

		intContainer error = new intContainer();

		GridData liquidWaterGrid = grid.getGridAtTime(time, 2, error);

		if (error.value < -1) return -1;

		List cellList = getCellList();
		int n = cellList.size();


		int undefinedCount = 0;
		double liquidWaterValue;

		if (error.value == 0) {

			for (int i=0 ; i<n; i++) {

				GridCell2 cell = (GridCell2)cellList.get(i);
				EnergyBudgetSnow4 snowState = (EnergyBudgetSnow4)cell.getSnow();

				liquidWaterValue = liquidWaterGrid.getValueAt(cell.getColumn(), cell.getRow());

				if (liquidWaterValue == -3.4028234663852886E38) {

					undefinedCount++;
					liquidWaterValue = 0.0;

				}

				snowState.setLiquidWater(liquidWaterValue);

			} //for i


		}
		else {

			for (int i=0; i<n; i++) {

				((EnergyBudgetSnow4)((GridCell2)cellList.get(i)).getSnow()).setLiquidWater(0.0);

			} //for i

			undefinedCount = n;

		} //else

		if (undefinedCount > 0) {

			String msg_1 = Integer.toString(undefinedCount);
			String msg_2 = Integer.toString(n);
			String msg_3 = this.getSubbasinName();
			double msg_4 = 0.0;
			
			Object[] obj = new Object[4];
			obj[0] = msg_1;
			obj[1] = msg_2;
			obj[2] = msg_3;
			obj[3] = msg_4;

			ErrorProcessor.notifyError(22451, obj, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);

		} //if

		return 0;

	}
	
	/** Reset the liquid water value to 0.
	 */
	protected void clearLiquidWater() {
		List list = getCellList();
		int n = list.size();
		for (int i=0; i<n; i++) {
			GridCell2 cell = (GridCell2)list.get(i);
			EnergyBudgetSnow4 snow = (EnergyBudgetSnow4)cell.getSnow();
			snow.setLiquidWater(0.0);
		} //for i
	}	

    	/** Load the pack temperature grid at this timestep.
	 *  Check for missing values - use 0 if missing.
	 *  @param time current time.
	 *  @param grid parameter grid to read.
	 */
	protected int applyPackTemperatureGrid( HecTime time, ParameterGrid grid) {

		intContainer error = new intContainer();

		GridData packTemperatureGrid = grid.getGridAtTime(time, 2, error);

		if (error.value < -1) return -1;

		List cellList = getCellList();
		int n = cellList.size();

		int undefinedCount = 0;
		double packTemperatureValue;


		if (error.value == 0) {

			for (int i=0 ; i<n; i++) {

				GridCell2 cell = (GridCell2)cellList.get(i);
				EnergyBudgetSnow4 snowState = (EnergyBudgetSnow4)cell.getSnow();

				packTemperatureValue = packTemperatureGrid.getValueAt(cell.getColumn(), cell.getRow());

				if (packTemperatureValue == -3.4028234663852886E38) {

					undefinedCount++;
					packTemperatureValue = 0.0;

				}

				snowState.setPackTemperature(packTemperatureValue);

			} //for i
	
		}
		else {

			for (int i=0; i<n; i++) {

				((EnergyBudgetSnow4)((GridCell2)cellList.get(i)).getSnow()).setPackTemperature(0.0);

			} //for i

			undefinedCount = n;

		} //else

		if (undefinedCount > 0) {

			String msg_1 = Integer.toString(undefinedCount);
			String msg_2 = Integer.toString(n);
			String msg_3 = this.getSubbasinName();
			double msg_4 = 0.0;
			
			Object[] obj = new Object[4];
			obj[0] = msg_1;
			obj[1] = msg_2;
			obj[2] = msg_3;
			obj[3] = msg_4;

			ErrorProcessor.notifyError(22452, obj, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);

		} //if

		return 0;

	}
	
	/** Reset the pack temperature value to 0.
	 */
	protected void clearPackTemperature() {
		List list = getCellList();
		int n = list.size();
		for (int i=0; i<n; i++) {
			GridCell2 cell = (GridCell2)list.get(i);
			EnergyBudgetSnow4 snow = (EnergyBudgetSnow4)cell.getSnow();
			snow.setPackTemperature(0.0);
		} //for i
	}	

	/** Reset the snow pack energy values to 0.4.
	 */
	protected void clearPackEnergyAlbedo() {
		List list = getCellList();
		int n = list.size();
		for (int i=0; i<n; i++) {
			GridCell2 cell = (GridCell2)list.get(i);
			EnergyBudgetSnow4 packEnergy = (EnergyBudgetSnow4)cell.getSnow();
			packEnergy.setPackEnergy(0.4);
		} //for i
	}	

    	/** Load the Pack Energy grid at this timestep.
	 *  Check for missing values - use .4 if missing.
	 *  @param time current time.
	 *  @param grid parameter grid to read.
	 */
	protected int applyPackEnergyGrid(HecTime time, ParameterGrid grid) {

		intContainer error = new intContainer();

		GridData packEnergyGrid = grid.getGridAtTime(time, 2, error);

		if (error.value < -1) return -1;

		List cellList = getCellList();
		int n = cellList.size();


		int undefinedCount = 0;
		double packEnergyValue;

		if (error.value == 0) {

			for (int i=0 ; i<n; i++) {

				GridCell2 cell = (GridCell2)cellList.get(i);
				EnergyBudgetSnow4 snowState = (EnergyBudgetSnow4)cell.getSnow();

				packEnergyValue = packEnergyGrid.getValueAt(cell.getColumn(), cell.getRow());

				if (packEnergyValue == -3.4028234663852886E38) {

					undefinedCount++;
					packEnergyValue = 0.4;

				}

				snowState.setPackEnergy(packEnergyValue);

			} //for i

		}
		else {

			for (int i=0; i<n; i++) {

				((EnergyBudgetSnow4)((GridCell2)cellList.get(i)).getSnow()).setPackEnergy(0.4);

			} //for i

			undefinedCount = n;

		} //else

		if (undefinedCount > 0) {

			String msg_1 = Integer.toString(undefinedCount);
			String msg_2 = Integer.toString(n);
			String msg_3 = this.getSubbasinName();
			double msg_4 = 0.4;
			
			Object[] obj = new Object[4];
			obj[0] = msg_1;
			obj[1] = msg_2;
			obj[2] = msg_3;
			obj[3] = msg_4;

			ErrorProcessor.notifyError(22453, obj, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);

		} //if

		return 0;

	}

	/** Reset the surface temperature values to 0.
	 */
	protected void clearSurfaceTemperature() {
		List list = getCellList();
		int n = list.size();
		for (int i=0; i<n; i++) {
			GridCell2 cell = (GridCell2)list.get(i);
			EnergyBudgetSnow4 snow = (EnergyBudgetSnow4)cell.getSnow();
			snow.setSurfaceTemperature(0.0);
		} //for i
	}	

    	/** Load the surface temperature grid at this timestep.
	 *  Check for missing values - use 0 if missing.
	 *  @param time current time.
	 *  @param grid parameter grid to read.
	 */
	protected int applySurfaceTemperatureGrid(HecTime time, ParameterGrid grid) {

		intContainer error = new intContainer();

		GridData surfaceTemperatureGrid = grid.getGridAtTime(time, 2, error);

		if (error.value < -1) return -1;

		List cellList = getCellList();
		int n = cellList.size();


		int undefinedCount = 0;
		double surfaceTemperatureValue;


		if (error.value == 0) {

			for (int i=0 ; i<n; i++) {

				GridCell2 cell = (GridCell2)cellList.get(i);
				EnergyBudgetSnow4 snowState = (EnergyBudgetSnow4)cell.getSnow();

				surfaceTemperatureValue = surfaceTemperatureGrid.getValueAt(cell.getColumn(), cell.getRow());

				if (surfaceTemperatureValue == -3.4028234663852886E38) {

					undefinedCount++;
					surfaceTemperatureValue = 0.0;

				}

				snowState.setSurfaceTemperature(surfaceTemperatureValue);

			} //for i

		}
		else {

			for (int i=0; i<n; i++) {

				((EnergyBudgetSnow4)((GridCell2)cellList.get(i)).getSnow()).setSurfaceTemperature(0.0);

			} //for i

			undefinedCount = n;

		} //else

		if (undefinedCount > 0) {

			String msg_1 = Integer.toString(undefinedCount);
			String msg_2 = Integer.toString(n);
			String msg_3 = this.getSubbasinName();
			double msg_4 = 0.0;
			
			Object[] obj = new Object[4];
			obj[0] = msg_1;
			obj[1] = msg_2;
			obj[2] = msg_3;
			obj[3] = msg_4;

			ErrorProcessor.notifyError(22454, obj, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);

		} //if

		return 0;

	}

    /** Reset snow depth values to 0.
     */
    protected void clearSnowDepthValuesUnused() {
            List list = getCellList();
            int n = list.size();
            for (int i=0; i<n; i++) {
                    GridCell2 cell = (GridCell2)list.get(i);
                    EnergyBudgetSnow4 snow = (EnergyBudgetSnow4)cell.getSnow();
                    snow.setSnowDepthValue(0.0);
            } //for i
    }

    	/** Load the snow depth value grid at this timestep.
	 *  Check for missing values - use 0 if missing.
	 *  @param time current time.
	 *  @param grid parameter grid to read.
	 */
	protected int applySnowDepthValueGrid(HecTime time, ParameterGrid grid) {

		intContainer error = new intContainer();

		GridData snowDepthValueGrid = grid.getGridAtTime(time, 2,  error);

		if (error.value < -1) return -1;

		List cellList = getCellList();
		int n = cellList.size();

		int undefinedCount = 0;
		double snowDepthValueValue;

		if (error.value == 0) {

			for (int i=0 ; i<n; i++) {

				GridCell2 cell = (GridCell2)cellList.get(i);
				EnergyBudgetSnow4 snowState = (EnergyBudgetSnow4)cell.getSnow();

				snowDepthValueValue = snowDepthValueGrid.getValueAt(cell.getColumn(), cell.getRow());

				if (snowDepthValueValue == -3.4028234663852886E38) {

					undefinedCount++;
					snowDepthValueValue = 0.0;

				}

				snowState.setSnowDepthValue(snowDepthValueValue);

			} //for i

		}
		else {

			for (int i=0; i<n; i++) {

				((EnergyBudgetSnow4)((GridCell2)cellList.get(i)).getSnow()).setSnowDepthValue(0.0);

			} //for i

			undefinedCount = n;

		} //else

		if (undefinedCount > 0) {

			String msg_1 = Integer.toString(undefinedCount);
			String msg_2 = Integer.toString(n);
			String msg_3 = this.getSubbasinName();
			double msg_4 = 0.0;
			
			Object[] obj = new Object[4];
			obj[0] = msg_1;
			obj[1] = msg_2;
			obj[2] = msg_3;
			obj[3] = msg_4;

			ErrorProcessor.notifyError(22455, obj, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);

		} //if

		return 0;

	}
	
	/** Reset albedo values to 0.
	 */
	protected void clearAlbedoValues() {
		List list = getCellList();
		int n = list.size();
		for (int i=0; i<n; i++) {
			GridCell2 cell = (GridCell2)list.get(i);
			EnergyBudgetSnow4 snow = (EnergyBudgetSnow4)cell.getSnow();
			snow.setAlbedo(0.0);
		} //for i
	}

    	/** Load the albedo grid at this timestep.
	 *  Check for missing values - use 0 if missing.
	 *  @param time current time.
	 *  @param grid parameter grid to read.
	 */
	protected int applyAlbedoGrid(HecTime time, ParameterGrid grid) {

		intContainer error = new intContainer();

		GridData albedoGrid = grid.getGridAtTime(time, 2, error);

		if (error.value < -1) return -1;

		List cellList = getCellList();
		int n = cellList.size();

		int undefinedCount = 0;
		double albedoValue;

		if (error.value == 0) {

			for (int i=0 ; i<n; i++) {

				GridCell2 cell = (GridCell2)cellList.get(i);
				EnergyBudgetSnow4 snowState = (EnergyBudgetSnow4)cell.getSnow();

				albedoValue = albedoGrid.getValueAt(cell.getColumn(), cell.getRow());

				if (albedoValue == -3.4028234663852886E38) {

					undefinedCount++;
					albedoValue = 0.0;

				}

				snowState.setAlbedo(albedoValue);

			} //for i

		}
		else {

			for (int i=0; i<n; i++) {

				((EnergyBudgetSnow4)((GridCell2)cellList.get(i)).getSnow()).setAlbedo(0.0);

			} //for i

			undefinedCount = n;

		} //else

		if (undefinedCount > 0) {

			String msg_1 = Integer.toString(undefinedCount);
			String msg_2 = Integer.toString(n);
			String msg_3 = this.getSubbasinName();
			double msg_4 = 0.0;
			
			Object[] obj = new Object[4];
			obj[0] = msg_1;
			obj[1] = msg_2;
			obj[2] = msg_3;
			obj[3] = msg_4;	

			ErrorProcessor.notifyError(22456, obj, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);

		} //if

		return 0;

	}

	/**
	 * The list is ignored; the cell list comes from getCellList().
	 */
	@Override
	public void setList(List list) {
        return;
    }


	/** Attach a basin to this object.
	 * @param elements the basin elements.
	 */
    @Override
    public void attachBasin(BasinMetRecord elements) {
    
     // Associate each cell's snow state with this object.
	 List list = elements.getChildren();
	 this.cellList = list;
	 int n = list.size();
	 
	 for (int i=0; i<n; i++) {
		GridCell2 cell = (GridCell2)list.get(i);
		cell.applySnow(this);
	 } //for i
    
    }

    @Override
    public int applyPrecipitationGrid(GridData grid, double conversion, HecTime time) {
        
       int error = 0;
       
       intContainer countContainer = new intContainer();
       countContainer.value = 0;

       List list = this.getCellList();
       int n = list.size();

       for (int i=0; i<n; i++) {
            // Stops at the first cell reporting a negative error and returns it without the
            // warning; later cells keep their old values.
            error = ((GridCell2)list.get(i)).loadGridValue( grid, conversion, time, countContainer );
            if ( error < 0 )  return error;
       }

	 // The count is raised by loadGridValue for cells it could not fill, and one warning reports
	 // it with the time and subbasin.
	 if (countContainer.value > 0) {
	 	String msg_1 = Integer.toString(countContainer.value);
		String msg_2 = DataUtil.formatTime(time, false);
		String msg_3 = this.getSubbasinName();
		Object[] values = { msg_1, msg_2, msg_3 };
		
		ErrorProcessor.notifyError(22464, values, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
	 } //if

       // Returns the last cell's result, which is 0 or above here.
       return error;

    }

	@Override
	public int getFlag() {
     
    	int error = 0;

		return super.getFlag();
	}

	/** Updates each gridcell from the input grids (Temperature, Pressure, Wind Speed,
		Dew Point Temperature, Humidity Fraction, Short Wave Radiation, and
		Long Wave Radiation).
	 */
	public int applyMeteorologyGrids(HecTime currentTime, GridData airTemperatureGrid,
	GridData atmosphericPressureGrid, GridData windSpeedGrid,
	GridData dewPointTemperatureGrid, GridData humidityFractionGrid) {

		int errorCount = 0;
		int errorTemp = 0;
		int errorPress = 0;
		int errorWind = 0;
		int errorDewPointTemp = 0;
		int errorHumidityFraction = 0;
		int errorShortWave = 0;
		int errorLongWave = 0;
		EnergyBudgetSnow4 cell;
		double cellValue;

		//Get the cell information.
		List cellList = getCellList();

		GriddedEnergyBudgetSnowMethod method2 = (GriddedEnergyBudgetSnowMethod)this.getParentModel();
		
		VaporPressureCalculationType vpType = method2.getVaporPressureType();

		Iterator iter = cellList.iterator();

		while (iter.hasNext()) {

			GridCell2 cell2 = (GridCell2)iter.next();
			cell = (EnergyBudgetSnow4)cell2.getSnow();

			int column = cell2.getColumn();
			int row = cell2.getRow();

			//Air Temperature
		
			double airTemp = airTemperatureGrid.getValueAt(column, row);
			
			if (airTemp == -3.4028234663852886E38 || Double.isInfinite(airTemp) || Double.isNaN(airTemp)) {

				errorTemp++;

			}
			else {

				cell.setAirTemperature(airTemp);

			} //else

			//Atmospheric Pressure

			cellValue = atmosphericPressureGrid.getValueAt(column, row);

			if (cellValue == -3.4028234663852886E38 || Double.isInfinite(cellValue) || Double.isNaN(cellValue)) {

				errorPress++;

			}
			else {

				cell.setAtmosphericPressure(cellValue);

			} //else

			//Wind Speed
			double windSpeed = windSpeedGrid.getValueAt(column, row);

			if (windSpeed == -3.4028234663852886E38 || Double.isInfinite(windSpeed) || Double.isNaN(windSpeed)) {

				errorWind++;

			}
			else {

				cell.setWindSpeed(windSpeed);

			} //else
			
			//Dew Point or Relative Humidity
			if(vpType.equals(VaporPressureCalculationType.DEW_POINT)) {

			   double dewPointTemp = dewPointTemperatureGrid.getValueAt(column, row);

				if (dewPointTemp == -3.4028234663852886E38 || Double.isInfinite(dewPointTemp) || Double.isNaN(dewPointTemp)) {
	 
					errorDewPointTemp++;
	 
				}
				else {
					// Uses airTemp even when it was missing and counted, since the check above
					// does not skip this step.
					double satVaporPress = AirProperties.percentSaturation (airTemp, dewPointTemp,
					windSpeed, WaterSurfaceType.ICE_SNOW);
					cell.setHumidity(satVaporPress);

				}  
		     }
		     else if (vpType.equals(VaporPressureCalculationType.RELATIVE_HUMIDITY)) {

			   double humidityFraction = humidityFractionGrid.getValueAt(column, row);

				if (humidityFraction == -3.4028234663852886E38 || Double.isInfinite(humidityFraction) || Double.isNaN(humidityFraction)) {
					errorHumidityFraction++;
	 
				}
			    else {
				    cell.setHumidity(humidityFraction);
	            }
			  
		    }      


			//Short Wave Radiation
			
			cellValue = cell2.getStoredValue();

			if (cellValue == -3.4028234663852886E38 || Double.isInfinite(cellValue) || Double.isNaN(cellValue)) {

				errorShortWave++;

			}
			else {

				cell.setShortwaveRadiation(cellValue);

			} //else

			//Long Wave Radiation
			cellValue = cell2.getFixedValue();

			if (cellValue == -3.4028234663852886E38 || Double.isInfinite(cellValue) || Double.isNaN(cellValue)) {

				errorLongWave++;

			}
			else {

				cell.setLongwaveRadiation(cellValue);

			} //else

		}//while

		if (errorTemp > 0) {

			Object[] obj = new Object[4];
            obj[0] = Integer.toString(errorTemp);
            obj[1] = Integer.toString(cellList.size());
            obj[2] = this.getSubbasinName();
            obj[3] = currentTime;
            ErrorProcessor.notifyError(22457, obj, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );

			errorCount = -1;
		} //if

		if (errorPress > 0) {
		
    		Object[] obj = new Object[4];
    	    obj[0] = Integer.toString(errorPress);
            obj[1] = Integer.toString(cellList.size());
            obj[2] = this.getSubbasinName();
            obj[3] = currentTime;
    	    ErrorProcessor.notifyError(22458, obj, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );

			errorCount = -1;

		} //if

		if (errorWind > 0) {
		
    		Object[] obj = new Object[4];
    	    obj[0] = Integer.toString(errorWind);
            obj[1] = Integer.toString(cellList.size());
            obj[2] = this.getSubbasinName();
            obj[3] = currentTime;
    	    ErrorProcessor.notifyError(22459, obj, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );

			errorCount = -1;
		} //if

		if (errorDewPointTemp > 0) {
		
    		Object[] obj = new Object[4];
            obj[0] = Integer.toString(errorDewPointTemp);
            obj[1] = Integer.toString(cellList.size());
            obj[2] = this.getSubbasinName();
            obj[3] = currentTime;
            ErrorProcessor.notifyError(22460, obj, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );

			errorCount = -1;
		} //if

		if (errorHumidityFraction > 0) {

    		Object[] obj = new Object[4];
            obj[0] = Integer.toString(errorHumidityFraction);
            obj[1] = Integer.toString(cellList.size());
            obj[2] = this.getSubbasinName();
            obj[3] = currentTime;
            ErrorProcessor.notifyError(22461, obj, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );

			errorCount = -1;

		} //if

		if (errorShortWave > 0) {

    		Object[] obj = new Object[4];
            obj[0] = Integer.toString(errorShortWave);
            obj[1] = Integer.toString(cellList.size());
            obj[2] = this.getSubbasinName();
            obj[3] = currentTime;
    	    ErrorProcessor.notifyError(22462, obj, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );

			errorCount = -1;

		} //if

		if (errorLongWave > 0) {

    		Object[] obj = new Object[4];
            obj[0] = Integer.toString(errorLongWave);
            obj[1] = Integer.toString(cellList.size());
            obj[2] = this.getSubbasinName();
            obj[3] = currentTime;
    	    ErrorProcessor.notifyError(22463, obj, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );

			errorCount = -1;

		} //if

		return errorCount;

	} //applyMeteorologyGrids( )

    /** Area-weights the cell states into the subbasin output series.
     *  Snow water equivalent is always written; albedo, snow depth,
     *  liquid water and pack energy only when the data manager asks for them.
     */
   	@Override
   	public void finishRun() {

		super.finishRun();

   		EnergyBudgetSnow4 cell0;
   		double totalAlbedo = 0;
   		double totalSnowDepth = 0;
   		double totalPackEnergy = 0;
   		double totalLiquidWater = 0;
   		double totalSWE = 0;
   		double temp;
        
        // The extra sums are computed only when extended output is on, so their series are left
        // unset otherwise.
        boolean gridStatus = DataManager.getModel().isStoreSupplementalResults();
        
        List list = getCellList();
    
        int n = list.size();
    
		//Add up each cells values.
        for (int i=0; i<n; i++) {
            GridCell2 cell = (GridCell2)list.get(i);
            cell0 = (EnergyBudgetSnow4)cell.getSnow();
            
            temp = cell.getPrecipDepth();
            totalSWE += cell0.getSwe() * temp;
            if ( gridStatus ) {
                totalAlbedo += cell0.getAlbedo() * temp;
                totalSnowDepth += cell0.getSnowDepth() * temp;
                totalPackEnergy += cell0.getPackEnergy() * temp;
                totalLiquidWater += cell0.getLiquidWater() * temp;
            }
            
        } // for n
    
		//Divide to get the average value.
        temp = this.getSubbasin().getParameters().getValue2();
        
        this.getSweSeries().setValue( 0, totalSWE / temp );
		
        if ( gridStatus ) {
    
            this.getSnowAlbedoSeries().setValue( 0, totalAlbedo / temp );                                          
            // Snow depth is scaled by 1000 for millimetres; the other series are written unscaled.
            this.getSnowDepthSeries().setValue( 0, 1000.0*( totalSnowDepth / temp ) );// convert to mm 
            this.getSnowLiquidWaterSeries().setValue( 0, totalLiquidWater / temp );
            this.getSnowPackEnergySeries().setValue( 0, totalPackEnergy / temp );
                         
        }

    }


    /** The grid cells of the subbasin, as given by attachBasin; empty before. */
    private List cellList = new java.util.ArrayList();

    protected List getCellList() {
        return this.cellList;
    }
}
