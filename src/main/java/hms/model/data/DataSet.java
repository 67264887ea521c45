package hms.model.data;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDSSUtilities;
import hec.heclib.util.HecTime;

import hms.AppVersion;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.ModelComponent;
import hms.model.ModelObserver;
import hms.model.Project;
import hms.util.PropertyRecord;
import hms.util.StringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class DataSet extends ModelComponent {


    private Project project;
    private String filePath;

    // Grid lists by type
    private List airPressureGrids;
    private List albedoGrids;
    private List coldContentGrids;
    private List coldContentAtiGrids;
    private List cropCoefficientGrids;
    private List elevationGrids;
    private List energyGrids;
    private List flowLengthGrids;
    private List humidityGrids;
    private List imperviousAreaGrids;
    private List liquidWaterContentGrids;
    private List meltRateAtiGrids;
    private List moistureDeficitGrids;
    private List percolationRateGrids;
    private List porosityGrids;
    private List precipitationGrids;
    private List saturationGrids;
    private List scsCurveNumberGrids;
    private List slopeGrids;
    private List snowDepthGrids;
    private List snowWaterEquivalentGrids;
    private List solarRadiationGrids;
    private List storageCapacityGrids;
    private List storageCoefficientGrids;
    private List temperatureGrids;
    private List waterContentGrids;
    private List waterPotentialGrids;
    private List windSpeedGrids;

    // Maps each ParameterGridType to its grid list
    protected HashMap gridsByType;


    /**
     * The lists are built and registered in gridsByType before loadFromFile runs, because loading
     * adds grids through createGrid, which looks lists up in that map. dataManager may be null;
     * getGridFilePath then falls back to the filePath field.
     */
    public DataSet(Project dataManager, String filePath, HashMap timeSeriesPathToDataSetMap) {
        super("");
        project = dataManager;
        this.filePath = "";
        
        // Each typed field and its gridsByType entry are the same list object. getAllGrids reads
        // the fields, while the other methods go through the map, and both see the same contents.
        this.gridsByType = new HashMap();

        this.airPressureGrids = new ArrayList();
        this.gridsByType.put(ParameterGridType.AIR_PRESSURE, airPressureGrids);
        this.albedoGrids = new ArrayList();
        this.gridsByType.put(ParameterGridType.ALBEDO, albedoGrids);
        this.coldContentGrids = new ArrayList();
        this.gridsByType.put(ParameterGridType.COLD_CONTENT, coldContentGrids);
        this.coldContentAtiGrids = new ArrayList();
        this.gridsByType.put(ParameterGridType.COLD_CONTENT_ATI, coldContentAtiGrids);
        this.cropCoefficientGrids = new ArrayList();
        this.gridsByType.put(ParameterGridType.CROP_COEFFICIENT, cropCoefficientGrids);
        this.elevationGrids = new ArrayList();
        this.gridsByType.put(ParameterGridType.ELEVATION, elevationGrids);
        this.energyGrids = new ArrayList();
        this.gridsByType.put(ParameterGridType.ENERGY, energyGrids);
        this.flowLengthGrids = new ArrayList();
        this.gridsByType.put(ParameterGridType.FLOW_LENGTH, flowLengthGrids);
        this.humidityGrids = new ArrayList();
        this.gridsByType.put(ParameterGridType.HUMIDITY, humidityGrids);
        this.imperviousAreaGrids = new ArrayList();
        this.gridsByType.put(ParameterGridType.IMPERVIOUS_AREA, imperviousAreaGrids);
        this.liquidWaterContentGrids = new ArrayList();
        this.gridsByType.put(ParameterGridType.LIQUID_WATER_CONTENT, liquidWaterContentGrids);
        this.meltRateAtiGrids = new ArrayList();
        this.gridsByType.put(ParameterGridType.MELT_RATE_ATI, meltRateAtiGrids);
        this.moistureDeficitGrids = new ArrayList();
        this.gridsByType.put(ParameterGridType.MOISTURE_DEFICIT, moistureDeficitGrids);
        this.percolationRateGrids = new ArrayList();
        this.gridsByType.put(ParameterGridType.PERCOLATION_RATE, percolationRateGrids);
        this.porosityGrids = new ArrayList();
        this.gridsByType.put(ParameterGridType.POROSITY, porosityGrids);
        this.precipitationGrids = new ArrayList();
        this.gridsByType.put(ParameterGridType.PRECIPITATION, precipitationGrids);
        this.saturationGrids = new ArrayList();
        this.gridsByType.put(ParameterGridType.SATURATION, saturationGrids);
        this.scsCurveNumberGrids = new ArrayList();
        this.gridsByType.put(ParameterGridType.SCS_CURVE_NUMBER, scsCurveNumberGrids);
        this.slopeGrids = new ArrayList();
        this.gridsByType.put(ParameterGridType.SLOPE, slopeGrids);
        this.snowDepthGrids = new ArrayList();
        this.gridsByType.put(ParameterGridType.SNOW_DEPTH, snowDepthGrids);
        this.snowWaterEquivalentGrids = new ArrayList();
        this.gridsByType.put(ParameterGridType.SNOW_WATER_EQUIVALENT, snowWaterEquivalentGrids);
        this.solarRadiationGrids = new ArrayList();
        this.gridsByType.put(ParameterGridType.SOLAR_RADIATION, solarRadiationGrids);
        this.storageCapacityGrids = new ArrayList();
        this.gridsByType.put(ParameterGridType.STORAGE_CAPACITY, storageCapacityGrids);
        this.storageCoefficientGrids = new ArrayList();
        this.gridsByType.put(ParameterGridType.STORAGE_COEFFICIENT, storageCoefficientGrids);
        this.temperatureGrids = new ArrayList();
        this.gridsByType.put(ParameterGridType.TEMPERATURE, temperatureGrids);
        this.waterContentGrids = new ArrayList();
        this.gridsByType.put(ParameterGridType.WATER_CONTENT, waterContentGrids);
        this.waterPotentialGrids = new ArrayList();
        this.gridsByType.put(ParameterGridType.WATER_POTENTIAL, waterPotentialGrids);
        this.windSpeedGrids = new ArrayList();
        this.gridsByType.put(ParameterGridType.WIND_SPEED, windSpeedGrids);

        loadFromFile(filePath,timeSeriesPathToDataSetMap,false);
    }


    /**
     * Closes and releases all grids held by this DataSet.
     */
    public void release() {
        releaseReferences();
    }


    /**
     * Closes every grid, empties every list, then empties gridsByType itself. After this,
     * getGridList finds no list for any type, so lookups and edits report error 10630, and the
     * typed fields still refer to the emptied lists.
     */
    @Override
    public void releaseReferences() {
        // clear each list
        Iterator iterator = gridsByType.keySet().iterator();
        while (iterator.hasNext()) {
            List list = (List)gridsByType.get(iterator.next());
            Iterator gridIterator = list.iterator();
            while (gridIterator.hasNext()) {
                ParameterGrid grid = (ParameterGrid)gridIterator.next();
                grid.close();
            }
            clearList(list);
        }
        gridsByType.clear();
        super.releaseReferences();
    }


    /**
     * Each grid is closed before the list is cleared. A null list is ignored.
     */
    private void clearList(List list) {
        if (list != null) {
            int size = list.size();
            for (int index = 0; index < size; index++) {
                ParameterGrid grid = (ParameterGrid)list.get(index);
                grid.close();
            }
            list.clear();
        }
    }


    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }


    /**
     * Get the grid with with the specified name and type.
     * 
     * @param gridName The Name of the grid.
     * @param gridType The grid's type
     * 
     * @return The grid with the given name and type.
     */
    public synchronized ParameterGrid getGrid(String gridName, ParameterGridType gridType) {
        // A null or empty name never matches. Names are compared with the application's name
        // comparator against each grid's B part, and the first match in list order wins.
        if ((gridName != null) && (gridName.length() >= 1)) {
            List componentList = getGridList(gridType);
            if (componentList != null) {
                for (Iterator i = componentList.iterator(); i.hasNext();) {
                    ParameterGrid timeSeries = (ParameterGrid)i.next();
                    if (AppConfig.getNameComparator().compare(timeSeries.getBPart(), gridName) == 0)
                        return timeSeries;              
                }
            }
        }

        return null;
    }
    
    /**
     * Builds a new list on each call, so changing it does not change the DataSet, but the grids in
     * it are the live ones. The order follows the statements below, not gridsByType.
     */
    public List getAllGrids() {
        ArrayList grids = new ArrayList(50);
        
        grids.addAll(airPressureGrids);
        grids.addAll(albedoGrids);
        grids.addAll(coldContentAtiGrids);
        grids.addAll(coldContentGrids);
        grids.addAll(cropCoefficientGrids);
        grids.addAll(elevationGrids);
        grids.addAll(energyGrids);
        grids.addAll(flowLengthGrids);
        grids.addAll(humidityGrids);
        grids.addAll(imperviousAreaGrids);
        grids.addAll(liquidWaterContentGrids);
        grids.addAll(meltRateAtiGrids);
        grids.addAll(moistureDeficitGrids);
        grids.addAll(percolationRateGrids);
        grids.addAll(porosityGrids);
        grids.addAll(precipitationGrids);
        grids.addAll(saturationGrids);
        grids.addAll(scsCurveNumberGrids);
        grids.addAll(slopeGrids);
        grids.addAll(snowDepthGrids);
        grids.addAll(snowWaterEquivalentGrids);
        grids.addAll(solarRadiationGrids);
        grids.addAll(storageCapacityGrids);
        grids.addAll(storageCoefficientGrids);
        grids.addAll(temperatureGrids);
        grids.addAll(waterContentGrids);
        grids.addAll(waterPotentialGrids);
        grids.addAll(windSpeedGrids);
        
        return grids;
    }


    /**
     * Return the full, modifyable list of grids with the given type.
     *
     * @param gridType The grid type.
     * @return The list, or null if the type has no list.
     */
    public List getGridList(ParameterGridType gridType) {
        // gridType must not be null. A missing entry is reported through gridType.toString(),
        // which would throw.
        List length = (List)gridsByType.get(gridType);
        if (length == null) {
            Object[] args = { gridType.toString() };
            ErrorProcessor.notifyError(10630, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return null;
        }
        return length;
    }


    /**
     * Return true if the given name corresponds to a grid of the given type in this DataSet.
     */
    private boolean containsGridName(String name, ParameterGridType gridType) {
        // The list is looked up before the name is checked, so an unregistered type reports error
        // 10630 even when the name is empty.
        List timeSeries = getGridList(gridType);
        if ((name == null) || (name.length() < 1))
            return false;

        boolean containsName = false;
        if (timeSeries != null) {
            for (Iterator i = timeSeries.iterator(); i.hasNext();) {
                ParameterGrid temp = (ParameterGrid)i.next();
                if (AppConfig.getNameComparator().compare(name, temp.getBPart()) == 0) {
                    containsName = true;
                    break;
                }
            }
        }

        return (containsName);
    }


    /**
     * Resets the indices of every ParameterGrid in this DataSet.
     */
    public void refreshGrids() {
        Set entrySet = gridsByType.entrySet();
        Iterator typeIterator = entrySet.iterator();
        while (typeIterator.hasNext()) {
            Map.Entry entry = (Map.Entry)typeIterator.next();
            List list = (List)entry.getValue();
            Iterator gridIterator = list.iterator();
            while (gridIterator.hasNext()) {
                ParameterGrid grid = (ParameterGrid)gridIterator.next();
                grid.resetIndices();
            }
        }
    }

    
    /**
     * Counts through gridsByType, so the result is 0 after releaseReferences.
     */
    public int getGridCount() {
        int count = 0;
        Collection gridLists = gridsByType.values();
        Iterator gridListIterator = gridLists.iterator();
        while (gridListIterator.hasNext()) {
            List list = (List)gridListIterator.next();
            count += list.size();
        }
        return count;
    }


    /**
     * Add a new, empty grid to the DataSet. This call fails if saves
     * are not permitted or if the supplied name is a duplicate.
     * 
     * @param gridName Grid name.
     * @param gridType Grid type.
     * 
     * @return The new grid, or null.
     */
    public ParameterGrid addGrid(String gridName, ParameterGridType gridType) {
        // This applies the same checks and error reports as createGrid, with an empty description.
        ParameterGrid grid = createGrid(gridName, "", gridType);
        return grid;
    }

    
    /**
     * Inserts a copy of a ParameterGrid into the DataSet.
     * 
     * @param grid The grid to copy and insert.
     * @param moveToWorkspace If true, copy the DSS records referenced by the inserted grid into the workspace
     * dss file.
     * @param insertedGridName Not used. If the grid's name is taken a new name is constructed.
     * @return Always null.
     */
    public synchronized ParameterGrid insertGrid(ParameterGrid grid, boolean moveToWorkspace, String insertedGridName) {
        if (savePermitted() == false) {
            ErrorProcessor.notifyError(10215, null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            return null;
        }
        if (grid == null)
            return null;
        List timeSeriesList = getGridList(grid.getGridType());
        if (timeSeriesList == null) {
            Object[] args = { grid.getGridType().toString() };
            ErrorProcessor.notifyError(10630, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return null;
        }
        
        // Determine if the new timeSeries can be added directly
        String newGridName = grid.getBPart();
        // A clashing name is replaced by the first free "Grid n" for this type. insertedGridName
        // plays no part in this.
        if (containsGridName(grid.getBPart(), grid.getGridType()) == true)
            newGridName = generateGridName(grid.getGridType());
        ParameterGrid newGrid = new ParameterGrid(grid, newGridName, this); // copy
        if (moveToWorkspace == true) {
            // The workspace file is the project name plus "_GridData.dss", made safe by
            // buildSafeFileName, in the project directory. It comes from DataManager's project,
            // not the project field.
            String suggestedFName = StringUtil.buildSafeFileName(DataManager.getProject().name()+"_GridData", ".dss");
            String workspaceFName = StringUtil.resolvePath(DataManager.getProject().projectDirectory(), suggestedFName);
            HecDSSUtilities workspaceDSS = new HecDSSUtilities();
            workspaceDSS.setDSSFileName(workspaceFName);
            
            // Collect the grid's records from its DSS file and check whether
            // the workspace DSS file already holds records with the same pathnames
            HecDSSUtilities modelDSS = new HecDSSUtilities();
            modelDSS.setDSSFileName(newGrid.getFileName());
            DSSPathname pathname = new DSSPathname(newGrid.getPathname());
            Vector pathnameList = StringUtil.getDssPathnames(modelDSS);
            // Filter for the new timeSeries' pathname
            pathnameList = StringUtil.filterDssPathList(pathnameList, pathname.aPart(), pathname.bPart(), pathname.cPart(), "*", "*", pathname.fPart());
            if (pathnameList.size() > 0) {
                // Records are renamed only when every collected record already exists in the
                // workspace file. A partial overlap takes the else branch and copies the records
                // under their own pathnames.
                if (StringUtil.allRecordsExist(pathnameList, workspaceDSS.DSSFileName()) == true) {
                    // If the paths are equivalent copy the timeSeries records with the given
                    // path changed to a safe path.
                    HecDSSUtilities tempDSS = new HecDSSUtilities();
                    // The records are staged in a separate '$'-prefixed file in the project
                    // directory, so duplicateRecords renames copies and leaves the grid's own DSS
                    // file unchanged.
                    String tempDSSName = StringUtil.resolvePath(DataManager.getProject().projectDirectory(), "$" + suggestedFName);
                    tempDSS.setDSSFileName(tempDSSName);
                    tempDSS.copyRecordsInto(modelDSS, pathnameList);
                    // Build a source and destination pathname vector
                    String baseFPart = (new DSSPathname((String)pathnameList.get(0))).fPart();
                    DSSPathname dssPathname = new DSSPathname();
                    Vector destPathnameList = new Vector();
                    destPathnameList.addAll(pathnameList);
                    // Tries suffixes 2 through 98. Example: an F part of RUN1 gives RUN1-2, then
                    // RUN1-3, and so on, until one set of renamed paths is not all present in the
                    // workspace file. If every suffix is taken, the grid keeps its original file
                    // and pathname.
                    for (int r = 2; r < 99; r++) {
                        // Construct a safe pathname
                        String newFPart = baseFPart.concat("-" + Integer.toString(r));
                        int pathListSize = pathnameList.size();
                        for (int p = 0; p < pathListSize; p++) {
                            // Each pass rebuilds the F part from baseFPart, so suffixes replace
                            // rather than stack (RUN1-3, not RUN1-2-3). Removing and re-adding at
                            // index p keeps destPathnameList in the same order as pathnameList,
                            // which duplicateRecords pairs by position.
                            dssPathname.setPathname((String)destPathnameList.remove(p));
                            dssPathname.setFPart(newFPart);
                            destPathnameList.add(p, dssPathname.pathname());
                        }
                        if (StringUtil.allRecordsExist(destPathnameList, workspaceDSS.DSSFileName()) == false) {
                            tempDSS.duplicateRecords(pathnameList, destPathnameList); // rename records in tempDSS
                            // Copy the renamed grid records to workspace.
                            workspaceDSS.copyRecordsInto(tempDSS, destPathnameList);
                            // Set to the workspace file name as built by buildSafeFileName, not
                            // the resolved workspaceFName.
                            newGrid.setFilePath(suggestedFName, true); // update grid's filepath
                            DSSPathname newPathname = new DSSPathname();
                            newPathname.setPathname(newGrid.getPathname());
                            newPathname.setFPart(newFPart);
                            newGrid.setPathname(newPathname.pathname()); // update grid's pathname
                            // The staging file is closed before it is deleted.
                            tempDSS.close(); // close the temp Archive
                            File tempDSSFile = new File(tempDSSName);
                            tempDSSFile.delete(); // remove the file
                            tempDSSFile = null;
                            break; // exit loop testing for this pathname.
                        }
                    }
                } else {
                    // If the paths are not equivalent just copy the grid records to workspace.
                    workspaceDSS.copyRecordsInto(modelDSS, pathnameList);
                    newGrid.setFilePath(suggestedFName, true); // update grid's filepath
                }
                modelDSS.close();
                workspaceDSS.close();
            }   
        }
        // The copy is added even when no records were found or no free F part was available.
        if (newGrid != null) {
            timeSeriesList.add(newGrid);
            notifyAdded(newGrid);
        }
        
        return null;
    }
    
    
    /**
     * Adds a new, empty, named grid to the DataSet. This call fails if saves
     * are not permitted or if a grid of the same type already has the name.
     * 
     * @param gridName Grid name; a name is generated if it is null or empty.
     * @param gridDescription Grid description.
     * @param gridType Grid type.
     * 
     * @return The new grid, or null.
     */
    public synchronized ParameterGrid createGrid(String gridName, String gridDescription, ParameterGridType gridType) {

        if (savePermitted() == false) {
            ErrorProcessor.notifyError(10215, null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            return null;
        }

        if (gridName == null || gridName.length() == 0) {
            gridName = generateGridName(gridType);
            Object[] args = {gridName};
            ErrorProcessor.notifyError(10631, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        }

        List gridList = getGridList(gridType);
        if (gridList == null) {
            Object[] args = { gridType.toString() };
            ErrorProcessor.notifyError(10630, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return null;
        }
        
        // Duplicates are checked only within this type's list, so the same name may exist under
        // another type.
        Iterator g = gridList.iterator();
        while (g.hasNext()) {
            ParameterGrid tempGrid = (ParameterGrid)g.next();
            if (AppConfig.getNameComparator().compare(gridName, tempGrid.getBPart()) == 0) {
                Object[] args =  {gridName, null}; 
                ErrorProcessor.notifyError(10632, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                return null;
            }
        }

        // Add an empty, named grid to the DataSet.
        ParameterGrid newGrid = new ParameterGrid( gridName, gridDescription, gridType, this );
        if (newGrid != null) {
            gridList.add(newGrid);
            notifyAdded(newGrid);
        }
        
        return newGrid;
    }

    
    /**
     * Replaces an existing grid entry with the new one.
     * 
     * Use this with caution, as the grid being replaced is NOT closed.
     * 
     * @param grid
     * @return The replacement grid.
     */
    public ParameterGrid replaceGrid(ParameterGrid grid) {

        // This method does not check savePermitted and is not synchronized. The match is by B part
        // within the grid's type. If nothing matches, the grid is simply added, and observers get
        // onSeriesAdded only.
        if (grid != null) {

            List gridList = getGridList(grid.getGridType());
            ParameterGrid oldGrid = getGrid( grid.getBPart(), grid.getGridType() );

            if (oldGrid != null) {
                gridList.remove(oldGrid);
                notifyRemoved(oldGrid);
            }

            // install the new grid
            gridList.add(grid);
            notifyAdded(grid);

        }

        return grid;

    }


    /**
     * Copies a grid under a new name unless a grid with the target name exists.
     *
     * @param sourceTimeSeriesName Name of the grid to copy.
     * @param targetTimeSeriesName Name of the copy; a name is generated if it is null or empty.
     * @param gridType Grid type.
     * @return The new grid, or null.
     */
    public synchronized ParameterGrid copyGrid(String sourceTimeSeriesName, String targetTimeSeriesName,
                                       ParameterGridType gridType) {
        if (savePermitted() == false) {
            ErrorProcessor.notifyError(10215, null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            return null;
        }

        ParameterGrid newTimeSeries = null;
        ParameterGrid timeSeries = null;
        if (targetTimeSeriesName == null || targetTimeSeriesName.length() == 0) {
            targetTimeSeriesName = generateGridName(gridType);
            Object[] args = {targetTimeSeriesName};
            ErrorProcessor.notifyError(10631, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        }
        
        // Truncate name to the maximum length if necessary
        if (targetTimeSeriesName.length() > NameDefaults.DEFAULT.getMaxLength()) {
            Object[] args = {targetTimeSeriesName,Integer.toString(NameDefaults.DEFAULT.getMaxLength())};
            ErrorProcessor.notifyError(10645,args,ErrorLevel.WARNING,ErrorDestination.DISPLAYLIST);
            targetTimeSeriesName = targetTimeSeriesName.substring(0,NameDefaults.DEFAULT.getMaxLength()-1);
        }

        // An empty source name is reported as 10633, but only after a target name has been
        // generated and shortened.
        if ((sourceTimeSeriesName != null) && (sourceTimeSeriesName.length() != 0)) {
            List componentList = getGridList(gridType);
            if (componentList == null) {
                Object[] args = {gridType.toString()};
                ErrorProcessor.notifyError(10630, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                return null;
            }
            // The target clash check runs before the source lookup. Copying a grid onto its own
            // name, or onto one the name comparator treats as equal, therefore fails with 10632.
            for (Iterator i = componentList.iterator(); i.hasNext();) {
                timeSeries = (ParameterGrid)i.next();
                if (AppConfig.getNameComparator().compare(targetTimeSeriesName, timeSeries.getBPart()) == 0) {
                    Object[] args = {targetTimeSeriesName, null};
                    ErrorProcessor.notifyError(10632, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    return null;
                }
            }
            // Find source grid then copy the contents of the grid into
            // the target grid. This halts as soon as the first grid matching
            // the source name is found.
            ParameterGrid sourceTimeSeries = null;
            for (Iterator i = componentList.iterator(); i.hasNext();) {
                timeSeries = (ParameterGrid)i.next();
                if (AppConfig.getNameComparator().compare(sourceTimeSeriesName, timeSeries.getBPart()) == 0) {
                    sourceTimeSeries = timeSeries;
                    break;              
                }
            }
            
            if (sourceTimeSeries != null) {
                
                newTimeSeries = new ParameterGrid(sourceTimeSeries, targetTimeSeriesName, this);

            } else {
                Object[] args = { sourceTimeSeriesName };
                ErrorProcessor.notifyError(10635, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                return null;
            }

            
            if (newTimeSeries != null) {
                componentList.add(newTimeSeries);
                notifyAdded(newTimeSeries);
            }
        } else {
            ErrorProcessor.notifyError(10633, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return null;
        }
    
        return newTimeSeries;
    }


    /**
     * Rename a grid unless a grid with the given target name exists
     * 
     * @param oldGridName
     * @param newGridName
     * @param gridType
     * 
     * @return The last grid examined, or null if the grid was not renamed
     */
    public synchronized ParameterGrid renameGrid(String oldGridName, String newGridName, ParameterGridType gridType) {
        if (savePermitted() == false) {
            ErrorProcessor.notifyError(10215, null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            return null;
        }

        ParameterGrid renamed = null;
        ParameterGrid temp = null;

        if (newGridName == null || newGridName.length() == 0) {
            newGridName = generateGridName(gridType);
            Object[] args = {newGridName};
            ErrorProcessor.notifyError(10631, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        }
        
        // Truncate name to the maximum length if necessary
        if (newGridName.length() > NameDefaults.DEFAULT.getMaxLength()) {
            Object[] args = {newGridName,Integer.toString(NameDefaults.DEFAULT.getMaxLength())};
            ErrorProcessor.notifyError(10645,args,ErrorLevel.WARNING,ErrorDestination.DISPLAYLIST);
            newGridName = newGridName.substring(0,NameDefaults.DEFAULT.getMaxLength()-1);
        }

        if ((oldGridName != null) && (oldGridName.length() != 0)) {
            List componentList = getGridList(gridType);
            if (componentList == null) {
                Object[] args = {gridType.toString()};
                ErrorProcessor.notifyError(10630, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                return null;
            }
            // The clash check runs on the shortened name. Renaming a grid to a name the comparator
            // treats as equal to its current one fails with 10632.
            for (Iterator i = componentList.iterator(); i.hasNext();) {
                temp = (ParameterGrid)i.next();
                if (AppConfig.getNameComparator().compare(newGridName, temp.getBPart()) == 0) {
                    Object[] args = { newGridName, null };
                    ErrorProcessor.notifyError(10632, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    return null;
                }
            }
            // Find old grid then change the name
            // This halts as soon as the first grid matching the old name is found.
            for (Iterator i = componentList.iterator(); i.hasNext();) {
                temp = (ParameterGrid)i.next();
                if (AppConfig.getNameComparator().compare(oldGridName, temp.getBPart()) == 0) {
                    renamed = temp;
                    break;              
                }
            }
            
            if (renamed != null) {
                // notifyRenamed passes the old name so that observers can find their entry for
                // this grid.
                renamed.setBPart(newGridName);
                notifyRenamed(oldGridName, renamed);
            } else {
                Object[] args = { oldGridName };
                ErrorProcessor.notifyError(10635, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                return null;
            }

        } else {
            ErrorProcessor.notifyError(10634, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return null;
        }

        // After the break, temp is the renamed grid, so this returns it.
        return temp;
    }


    /**
     * Removes the a grid from the data manager if it is present
     * 
     * @param gridName
     * @param gridType
     * @return 0 if the grid exists and it is removed, -1 if not.
     */
    public synchronized int removeGrid(String gridName, ParameterGridType gridType) {
        
        if (savePermitted() == false) {
            ErrorProcessor.notifyError(10215, null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            return -1;
        }

        List componentList = getGridList(gridType);
        if (componentList == null) {
            Object[] args = { gridType.toString() };
            ErrorProcessor.notifyError(10630, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;
        }
        
        // Returning right after remove means the iterator is never advanced over the changed list,
        // which would otherwise throw ConcurrentModificationException.
        for (Iterator i = componentList.iterator(); i.hasNext();) {
            ParameterGrid temp = (ParameterGrid)i.next();
            if (AppConfig.getNameComparator().compare(gridName, temp.getBPart()) == 0) {
                componentList.remove(temp);
                // Observers are told before close, so they still receive an open grid.
                notifyRemoved(temp);
                temp.close();
                return 0;
            }
        }
        
        Object[] args = { gridName };
        ErrorProcessor.notifyError(10636, args, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);

        return -1;
    }

    
    /**
     * Returns the latest last-write time of all grids in this DataSet.
     * @return HecTime The latest time a grid was written.
     */
    @Override
    public HecTime getLastComponentModifiedTime() {
        // The first defined write time seeds the result, and later ones replace it only if they
        // are greater. If no grid has a defined write time, the time is returned as constructed.
        HecTime lastModifiedTime = new HecTime(10);
        Iterator gridIterator = getAllGrids().iterator();
        while (gridIterator.hasNext()) {
            ParameterGrid grid = (ParameterGrid)gridIterator.next();
            if (lastModifiedTime.isDefined() == false && grid.getLastWriteTime("").isDefined())
                lastModifiedTime.set(grid.getLastWriteTime(""));
            else if (lastModifiedTime.isDefined() && grid.getLastWriteTime("").isDefined() 
                    && grid.getLastWriteTime("").greaterThan(lastModifiedTime))
                lastModifiedTime.set(grid.getLastWriteTime(""));
        }
        return lastModifiedTime;
    }
    
    
    /**
     * Returns a new, empty HecTime.
     */
    @Override
    public HecTime getLastDependentModifiedTime() {
        return new HecTime();
    }
    
    
    /**
     * When a project is set, the path is the safe project name plus ".grid" in the model
     * directory, and the filePath field is ignored.
     */
    public String getGridFilePath() {
        String filePath;
        if (project != null) {
            // If there is an assigned project: resolve path from the model directory
            String suggestedName = StringUtil.buildSafeFileName(project.name(), ".grid");
            filePath = StringUtil.resolvePath(AppConfig.getModelDirectory(),suggestedName);
        } else
            filePath = this.filePath;
        return filePath;
    }


    /**
     * Collects the grids' file names, not their names. The set drops duplicates and skips null or
     * empty paths.
     */
    public HashSet getGridNames() {
        HashSet set = new HashSet();
        HashMap typeToGridMap = gridsByType;
        Collection gridLists = typeToGridMap.values();
        for (Iterator pointlistIterator = gridLists.iterator(); pointlistIterator.hasNext();) {
            List list = (List)pointlistIterator.next();
            int size = list.size();
            for (int index = 0; index < size; index++) {
                ParameterGrid grid = (ParameterGrid)list.get(index);
                String filepath = grid.getFileName();
                if (filepath != null && filepath.length() > 0)
                    set.add(grid.getFileName());
            }
        }
        return set;
    }

    
    /**
     * Saves the grids to the default grid file path.
     */
    public int saveToDefaultFile() {
        // Get the filepath based on the location of the model AND the projectname.
        return saveToFile(getGridFilePath());
    }

    /*******************************************************************************************************************
     Public Methods
     *******************************************************************************************************************/

    /**
     * Saves grid attributes into the given file.
     * 
     * @param filePath
     * 
     * @return 0 on success, -1 otherwise
     */
    public synchronized int saveToFile(String filePath) {

        // Returns 0 when saving is not permitted, so callers cannot tell a skipped save from a
        // written one.
        if (savePermitted() == false)
            return 0;
        
        // Record the grid file version being written.
        setSavedModelVersion(AppVersion.getVersionString(3));

        File file = new File(filePath);
        if (file.exists() == false) {
            // A failed createNewFile is ignored here. The canWrite check below then reports error
            // 10637.
            try {
                file.createNewFile();   
            } catch (IOException e) {
            }
        }

        if (file.canWrite() == false) {
            Object[] args = { filePath };
            ErrorProcessor.notifyError(10637, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;
        }

        PrintWriter printWriter = null;

        try {

            // FileWriter truncates the existing file. PrintWriter methods do not throw
            // IOException, so the catch covers only opening the file.
            printWriter = new PrintWriter(new FileWriter(file));

            // Write the header record
            printWriter.println("Grid Manager: " + DataManager.getProject().name());
            printWriter.println("     Version: " + savedModelVersion());     // gridfile version
            printWriter.println("     Filepath Separator: " + System.getProperty("file.separator"));
            printWriter.println( "End:" );
            printWriter.println( "" );

            // Grids are written in gridsByType's iteration order, which HashMap does not tie to
            // the type names.
            Set entrySet = gridsByType.keySet();
            Iterator setIterator = entrySet.iterator();
            while (setIterator.hasNext()) {
                Object key = setIterator.next();
                List gridList = (List)gridsByType.get(key);
                for (int index = 0; index < gridList.size(); index++) {
                    ParameterGrid grid = (ParameterGrid)gridList.get(index);
                    grid.writeTo(printWriter);
                }
            }

            return 0;
        } catch (IOException e) {
            System.out.println("File IO Exception: " + filePath);
            System.out.println(e.getMessage());
            e.printStackTrace();
            Object[] args = { filePath };
            ErrorProcessor.notifyError(10639, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;
        } finally {
            if (printWriter != null) {
                printWriter.close();
            }
            
        }
    }


    /**
     * Loads grid attributes from this DataSet's grid file.
     * 
     * @param userSuppliedFilePath Path handed to the grid loader.
     * @param timeSeriesPathToDataSetMap Map handed to the grid loader.
     * @param setDirty Flag handed to the grid loader.
     * 
     * @return 0 on success, -1 otherwise
     */
    public int loadFromFile(String userSuppliedFilePath, HashMap timeSeriesPathToDataSetMap, boolean setDirty) {
        
        // Turned off so that the modelModified calls made by notifyAdded while grids are added are
        // not accepted during the load. It is turned back on before the method returns.
        setAcceptModelModified(false);

        // The file read is always the one from getGridFilePath(). userSuppliedFilePath is only
        // handed to the grid controller.
        String gridFilePath = getGridFilePath();
        File file = new File( gridFilePath );
        // A missing file is not an error. The DataSet keeps its empty lists and 0 is returned.
        if (!file.exists()) {
            setAcceptModelModified(true);
            return 0;
        } else if (!file.canRead()) {
            Object[] args = { gridFilePath };
            ErrorProcessor.notifyError(10638, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            setAcceptModelModified(true);
            return -1;
        } else if (!file.canWrite()) {
            setSavePermitted(false);
            Object[] args = { gridFilePath };
            ErrorProcessor.notifyError(10637, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            setAcceptModelModified(true);
            return -1;
        }

        // Attempt to open the grid file for reading
        FileReader textFileReader;
        try {
            textFileReader = new FileReader(file);
        } catch (FileNotFoundException e) {
            System.out.println("File Not Found Exception: " + file.getName());
            System.out.println(e.getMessage());
            e.printStackTrace();
            setAcceptModelModified(true);
            return -1;
        }

        List records = new ArrayList( 25 );
        BufferedReader reader = new BufferedReader( textFileReader );

        // Check for empty header record set
        if (StringUtil.readRecords(reader, records, false, false) == 0) {
            Object[] errArgs = { gridFilePath };
            ErrorProcessor.notifyError(10641, errArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            try {
                textFileReader.close();
            } catch (IOException e) {
            }
            setAcceptModelModified(true);
            return -1;
        }

        // Read the header record. Files in the older format start directly with a grid record.

        Iterator iter = records.iterator();
        PropertyRecord pdr = (PropertyRecord) iter.next();

        // In the new format, the whole first record set is the header. Keys other than these are
        // left unused.
        if ((pdr != null) && (pdr.key.compareToIgnoreCase( "gridmanager" ) == 0)) {
            pdr.used = true;
            while (iter.hasNext()) {
                pdr = (PropertyRecord) iter.next();
                if (pdr.key.compareToIgnoreCase( "version" ) == 0) {
                    setSavedModelVersion( pdr.value );
                    pdr.used = true;
                } else if (pdr.key.equalsIgnoreCase( "FilepathSeparator" )) {
                    setSavedFilepathSeparator( pdr.value );
                    pdr.used = true;
                } else if (pdr.key.compareToIgnoreCase( "end" ) == 0) {
                    pdr.used = true;
                }
            }
        } else if ((pdr != null) && (pdr.key.compareToIgnoreCase( "grid" ) == 0)) {
            // The old format had no header record.
        } else {
            // Invalid file format
            Object[] errArgs = { gridFilePath };
            ErrorProcessor.notifyError(10641, errArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            try {
                textFileReader.close();
            } catch (IOException e) {
            }
            setAcceptModelModified(true);
            return -1;
        }


        DataSourceRecord gridController = new DataSourceRecord();

        gridController.setFilePath(userSuppliedFilePath);
        gridController.setPathMap(timeSeriesPathToDataSetMap);
        gridController.setDirty(setDirty);
        // This must follow the header parsing so that the controller gets the separator stored in
        // the file. In the old format the separator keeps whatever value it had before the load.
        gridController.setFilepathSeparator(savedFilepathSeparator());

        // The first pass works on the record set already read. In the old format that set is the
        // first grid. In the new format it is the header, which has no Grid key, so nothing is
        // added. Each later pass works on the next set filled by readRecords, and the loop stops
        // when a read returns no records.
        do  {
            String name = "";
            ParameterGridType gridType = ParameterGridType.UNKNOWN;
            Iterator gridIterator = records.iterator();
            // If a set repeats Grid or GridType, the last value wins.
            while (gridIterator.hasNext()) {
                PropertyRecord currentRecord = (PropertyRecord) gridIterator.next();
                if (currentRecord.key.compareToIgnoreCase( "Grid" ) == 0) {
                    name = currentRecord.value;
                    currentRecord.used = true;
                } else if (currentRecord.key.compareToIgnoreCase( "GridType" ) == 0) {
                    gridType = ParameterGridType.fromString(currentRecord.value);
                    currentRecord.used = true;
                } else if (currentRecord.key.compareToIgnoreCase( "End" ) == 0) {
                    currentRecord.used = true;
                }
            }

            // A set with no name or with an unknown type is skipped without any message.
            if (name.length() > 0 && ((gridType.equals(ParameterGridType.UNKNOWN)) == false)) {
                // addGrid applies createGrid's checks. A name already loaded for this type is
                // therefore dropped with error 10632 and its fields are not read. Loading also
                // stops adding grids once saving has been turned off.
                ParameterGrid parameterGrid = addGrid(name, gridType);
                if (parameterGrid != null) {
                    // Load the grid
                    parameterGrid.loadFields(records, gridController);
                
                    // Shorten names that exceed the maximum name length
                    if (parameterGrid.getBPart().length() > NameDefaults.DEFAULT.getMaxLength()) {
                        // Try renaming the grid with the name cut to below the limit
                        String testName = parameterGrid.getBPart().substring(0,NameDefaults.DEFAULT.getMaxLength()-1).trim();
                        if (containsGridName(testName, parameterGrid.getGridType()) == true)
                            testName = generateGridName(parameterGrid.getGridType());
                        Object[] args = { parameterGrid.getBPart(), Integer.toString(NameDefaults.DEFAULT.getMaxLength()), testName };
                        ErrorProcessor.notifyError(10645, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                        renameGrid(parameterGrid.getBPart(), testName, parameterGrid.getGridType());
                    }
                }
            }
        } while (StringUtil.readRecords(reader, records, false, false) > 0);

        try {
            textFileReader.close();
        } catch (IOException e) {
            System.out.println("File IO Exception: " + gridFilePath);
            System.out.println(e.getMessage());
            e.printStackTrace();
            Object[] args = { gridFilePath };
            ErrorProcessor.notifyError(10640, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            setAcceptModelModified(true);
            return -1;
        }

        // If the grid file is read-only set a flag to indicate it cannot be saved. 
        if (file.canWrite() == false)
            setSavePermitted(false);
        
        setAcceptModelModified(true);

        return 0;
    }

    /**
     * Builds a grid name that is not yet used by a grid of the given type.
     * @param gridType The grid type.
     * @return a non-conflicting grid name, or an empty string if none was found
     */
    public String generateGridName(ParameterGridType gridType) {
        // Tries "Grid 1" to "Grid 998" in order and returns the first one getGrid does not find
        // for this type. For example, with Grid 1 and Grid 3 present it returns Grid 2. An empty
        // result means all 998 names are taken.
        for (int t = 1; t < 999; t++) {
            String suggestedName = "Grid " + Integer.toString(t);
            ParameterGrid temp = getGrid(suggestedName, gridType);
            if (temp == null) 
                return suggestedName;
        }
        return "";
    }

    /**
     * Returns the registered observers that are ParameterGridAdapters.
     */
    private List getGridListeners() {
        // Copied under the observers lock, so the caller can iterate the result without holding
        // that lock.
        List listeners = new ArrayList();
        synchronized(observers) {
            Iterator i = observers.iterator();
            while (i.hasNext()) {
                ModelObserver observer = (ModelObserver) i.next();
                if (observer instanceof ParameterGridAdapter)
                    listeners.add((ParameterGridAdapter)observer);
            }
        }
        return listeners;
    }
    
    /**
     * The following private methods are used to notify registered observers of 
     * changes in the model.
     */
    private void notifyAdded(ParameterGrid addedTimeSeries) {
        // modelModified runs before any observer is told. The observer list is copied under its
        // lock and the callbacks run outside it, so an observer may add or remove observers during
        // its callback without a ConcurrentModificationException.
        modelModified();
        List observerList;
        synchronized(observers) {
            observerList = new ArrayList(observers);
        }
        Iterator iter = observerList.iterator();
        while(iter.hasNext()) {
            try {
                ModelObserver observer = (ModelObserver) iter.next();
                // Observers that are not ParameterGridAdapters fail this cast and are skipped. A
                // ClassCastException thrown inside onSeriesAdded is swallowed the same way.
                ParameterGridAdapter gridAdapter = (ParameterGridAdapter)observer;
                gridAdapter.onSeriesAdded(addedTimeSeries);
            } catch(ClassCastException e) {
                // Ignore this.
            }
        }
        
    }
    
    /**
     * Uses the same copy-then-notify pattern as notifyAdded.
     */
    private void notifyRemoved(ParameterGrid removedTimeSeries) {
        modelModified();
        List observerList;
        synchronized(observers) {
            observerList = new ArrayList(observers);
        }
        Iterator iter = observerList.iterator();
        while(iter.hasNext()) {
            try {
                ModelObserver observer = (ModelObserver) iter.next();
                ParameterGridAdapter gridAdapter = (ParameterGridAdapter)observer;
                gridAdapter.onSeriesRemoved(removedTimeSeries);
            } catch (ClassCastException e) {
                // Ignore this.
            }
        }
    }
    
    /**
     * Uses the same copy-then-notify pattern as notifyAdded, and passes the old name along.
     */
    private void notifyRenamed(String oldName, ParameterGrid renamedTimeSeries) {
        modelModified();
        List observerList;
        synchronized(observers) {
            observerList = new ArrayList(observers);
        }
        Iterator iter = observerList.iterator();
        while(iter.hasNext()) {
            try {
                ModelObserver observer = (ModelObserver) iter.next();
                ParameterGridAdapter gridAdapter = (ParameterGridAdapter)observer;
                gridAdapter.onSeriesChanged(oldName,renamedTimeSeries);
            } catch (ClassCastException e) {
                // Ignore this.
            }
        }
    } 
    
    /**
     * Adapters are filtered up front through getGridListeners, and no exception is caught here, so
     * one thrown by onSeriesNamed reaches the caller and later adapters are not told.
     */
    protected void notifyUpdated(ParameterGrid grid, String previousName) {
        modelModified();
        List gridAdapters = getGridListeners();
        Iterator iter = gridAdapters.iterator();
        while(iter.hasNext()) {
                ParameterGridAdapter gridAdapter = (ParameterGridAdapter)iter.next();
                gridAdapter.onSeriesNamed(grid, previousName);
        }
    } 




    // The forms in which the tasks and editors ask for grids.

    public ParameterGrid findParameterGrid(String gridName, ParameterGridType gridType) {
        return getGrid(gridName, gridType);
    }

    public ParameterGrid findGrid(String gridName, ParameterGridType gridType) {
        return getGrid(gridName, gridType);
    }

    public ParameterGrid copy(String sourceName, String targetName, ParameterGridType gridType) {
        return copyGrid(sourceName, targetName, gridType);
    }

    public ParameterGrid rename(String oldName, String newName, ParameterGridType gridType) {
        return renameGrid(oldName, newName, gridType);
    }

    public String defaultName(ParameterGridType gridType) {
        return generateGridName(gridType);
    }

    public int deleteGrid(String gridName, ParameterGridType gridType) {
        return removeGrid(gridName, gridType);
    }
}
