package hms;

import hec.csinterface.RmiProgress;
import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;
import hec.heclib.util.doubleArrayContainer;
import hec.heclib.util.intArrayContainer;
import hec.io.TimeSeriesContainer;

import hms.analysis.ResultHolder;
import hms.model.Parameter2;
import hms.model.ModelParameter;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinModel;
import hms.model.basin.RouteMethod;
import hms.model.basin.BasinElement2;
import hms.model.basin.Zone;
import hms.model.basin.ZoneConfiguration;
import hms.model.basin.Reach;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.baseflow.BoundedRecessionBaseflow;
import hms.model.basin.baseflow.RecessionBaseflow;
import hms.model.basin.blend.BlendMethod;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.lossrate.DeficitConstantLossRate;
import hms.model.basin.routing.MuskingumRoute;
import hms.model.basin.transform.TransformMethod;
import hms.model.basin.transform.TransformSettings;
import hms.model.data.AnnualPattern;
import hms.model.data.DataManager;
import hms.model.data.DataSet;
import hms.model.data.DataUtil;
import hms.model.data.DssProject;
import hms.model.data.HmsTimeSeries;
import hms.model.data.PairedData;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.data.PairedDataStore;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridType;
import hms.model.data.SortableItem;
import hms.model.data.PairedDataReference;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.data.TimeSeriesType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.forecast.AdjustmentType;
import hms.model.forecast.Forecast;
import hms.model.forecast.ForecastBlend;
import hms.model.forecast.ForecastManager;
import hms.model.met.MetProxy;
import hms.model.met.Meteorology;
import hms.model.met.Subbasin;
import hms.model.met.precip.GriddedPrecip;
import hms.model.met.precip.PrecipMethod;
import hms.model.met.precip.SpecifiedAveragePrecip;
import hms.model.met.snow.AbstractSnowMethod;
import hms.model.met.snow.GriddedTemperatureIndexSnowMethod;
import hms.model.met.snow.SnowComputation;
import hms.model.met.snow.SnowMethod;
import hms.model.met.snow.SnowModel;
import hms.model.met.snow.TemperatureIndexParameterType;
import hms.model.met.snow.TemperatureIndexSnowMethod;
import hms.model.project.ComponentType;
import hms.model.project.ControlSpec;
import hms.model.project.Run;
import hms.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingUtilities;

import wcds.hfp.HfpHmsChangeListener;
import wcds.hfp.model.BlendLocation;
import wcds.hfp.model.HfpAlternativeDataContainer;
import wcds.hfp.model.HfpBasinElement;
import wcds.hfp.model.HfpReach;
import wcds.hfp.model.HfpSubbasin;
import wcds.hms.server.CwmsHmsMode;

/**
 * This class is the main entry point into the HEC-HMS software from a plugin
 * application. The plugin will create an instance of this class and set the
 * HfpHmsChangeListener reference. The methods of this class will then be called
 * to interact with the hms project and models.
 * 
 * @see HfpHmsChangeListener
 */
public class CwmsPlugin {

    private RmiProgress progressMonitor;
    private OptimizerLink forecastCoordinator;
    private HfpHmsChangeListener changeListener;
    private boolean updatingForecast = false;
    private boolean deletingForecast = false;
    private boolean savingForecast = false;
    private boolean timeWindowUpdating = false;
    private MetProxy metProxy;
    private List alternatives;

    /**
     * Constructs a new CwmsPlugin and initializes the HMS engine
     */
    public CwmsPlugin() {
        initialize();
    }

    private void initialize() {
        // The Hms constructor starts the shared engine that every method reaches through
        // Hms.hmsEngine().
        new Hms(true, true);
    }

    /**
     * Closes the HMS engine
     */
    public void close() {
        Hms.hmsEngine().close();
    }

    /**
     * Sets the object used to signal the plugin application that some
     * event has occurred. The application must implement the HfpHmsChangeListener
     * interface that defines the set of events to which the application can listen.
     * 
     * @see HfpHmsChangeListener
     */
    public void setChangeListener(HfpHmsChangeListener listener) {
        changeListener = listener;
    }

    final HfpHmsChangeListener getChangeListener() {
        return changeListener;
    }

    /**
     * Returns an array of String values describing the version of the current HMS engine
     */
    public String[] getHmsVersionInfo() {
        String[] info = new String[3];
        info[0] = "HMS Version: " + AppVersion.getFullVersion();
        info[1] = "      Build: " + AppVersion.getBuildNumber();
        info[2] = "       Time: " + AppVersion.getBuildDate();
        return info;
    }

    /**
     * Opens an existing HMS Project in a 'non-visual' state, and creates project
     * level objects in preparation for analysis.
     * 
     * @param projectFilePath               the path name of the '.hms' file for the existing project
     * @param resultDirectory               the directory where the model results will be stored
     * @param projectDssFilePath            the path name of the project time-series DSS file
     * @return 0 	the project was opened successfully
     * @return -1 	the project was not opened successfully
     */
    public int openProject(String projectFilePath, String resultDirectory, String projectDssFilePath) {
        int status = 0;
        String dssFileDirectory = "";
        HashMap aliases = new HashMap();
        // The "*" alias maps every DSS reference to the given project DSS file.
        aliases.put("*", projectDssFilePath);
        String directory;
        // A canonical path is used when it can be resolved; on IOException the given string is
        // passed on unchanged.
        try {
            directory = new File(resultDirectory).getCanonicalPath();
        } catch (IOException ex) {
            directory = resultDirectory;
        }
        Project project = Hms.hmsEngine().openProject(new File(projectFilePath), directory, dssFileDirectory, aliases);
        if (project == null) {
            status = -1;
        } else {
            ForecastManager forecastManager = project.getForecastManager();
            // One OptimizerLink is kept across openProject calls. It is rebuilt only when the
            // project's ForecastManager differs from the one it is bound to; the old link is
            // disposed first so two links do not listen to the same plugin.
            if (forecastCoordinator == null) {
                forecastCoordinator = new OptimizerLink(project.getForecastManager(), this);
            } else if (!forecastManager.equals(forecastCoordinator.getManager())) {
                forecastCoordinator.detach();
                forecastCoordinator = new OptimizerLink(project.getForecastManager(), this);
            }
            rebuildAlternatives(forecastManager);
        }
        return status;
    }

    /**
     * Disposes the MonteCarloLink wrapper of every old forecast before making a new wrapper for
     * each forecast of the manager, so one project never keeps links to forecasts of a project
     * that was replaced.
     */
    private void rebuildAlternatives(ForecastManager forecastManager) {
        if (alternatives != null) {
            // Iterates over a copy, so a dispose that changes the alternatives list cannot break
            // this iteration.
            for (Iterator iterator = new ArrayList(alternatives).iterator(); iterator.hasNext();) {
                ((MonteCarloLink) iterator.next()).detach();
            }
            alternatives.clear();
        } else {
            alternatives = new ArrayList();
        }
        for (Iterator iterator = forecastManager.getForecasts().iterator(); iterator.hasNext();) {
            Forecast forecast = (Forecast) iterator.next();
            MonteCarloLink forecastRelay = new MonteCarloLink(forecast, this);
            alternatives.add(forecastRelay);
        }
    }

    /**
     * Saves the current HMS Project.
     * 
     * @return 0 	the project was saved successfully
     * @return -1 	the project was not saved successfully
     */
    public int saveProject() {
        int status = 0;
        Project runProject = Hms.hmsEngine().project();
        if (runProject != null) {
            status = runProject.saveAll();
        } else {
            status = -1;
        }
        return status;
    }

    /**
     * Closes an opened HMS Project.
     * 
     * @return 0 	the project was closed successfully
     */
    public int closeProject() {
        int status = 0;
        Hms.hmsEngine().closeProject();
        return status;
    }

    /**
     * Sets the name of the project time-series DSS file.
     * 
     * @param dssFilePath - the path name of the project time-series DSS file
     * @return 0 	the DSS file path was set successfully
     * @return -1 	the DSS file path was not set successfully
     */
    public int setProjectDssFilePath(String dssFilePath) {
        int status;
        Project project = Hms.hmsEngine().project();
        if (project != null) {
            project.setProjectDSSFileName(dssFilePath);
            status = 0;
        } else {
            status = -1;
        }
        return status;
    }

    /**
     * Sets the name of the gage time-series DSS file.
     * 
     * @param dssFilePath - the path name of the gage time-series DSS file
     * @return 0 	the DSS file path was set successfully
     * @return -1 	the DSS file path was not set successfully
     */
    public int setGageDssFilePath(String dssFilePath) {
        int status = -1;
        Project project = Hms.hmsEngine().project();
        if (project == null) {
            return -1;
        }
        DssProject dssProject = DataManager.getTimeSeriesGageManager();
        for (Iterator i = dssProject.getAllGages().iterator(); i.hasNext();) {
            TimeSeriesGage gage = (TimeSeriesGage) i.next();
            gage.setDssPath(dssFilePath, false, false);
        }
        status = 0;
        return status;
    }

    /**
     * Sets the name of the DSS file for storing basin-model precipitation input.
     * 
     * @param dssFilePath - the path name of the precip time-series DSS file
     * @return 0 	the DSS file path was set successfully
     * @return -1 	the DSS file path was not set successfully
     */
    public int setPrecipDssFilePath(String dssFilePath) {
        int status = -1;
        if (metProxy == null) {
            return -1;
        }
        Meteorology met = metProxy.acquireData();
        if (met == null) {
            metProxy.releaseReference();
            return -1;
        }
        PrecipMethod precipMethod = met.getPrecipMethod();
        // The new DSS path is applied to every data source the current precip and snow methods
        // read from. A precip method not matched here leaves status at -1 unless the snow branch
        // sets it to 0.
        if (precipMethod.equals(PrecipMethod.GRIDDED_PRECIP)) {
            GriddedPrecip griddedPrecip = (GriddedPrecip) met.getPrecip();
            String gridName = griddedPrecip.getGridName();
            DataSet dataSet = DataManager.getParameterGridManager();
            ParameterGrid parameterGrid = dataSet.findGrid(gridName, ParameterGridType.PRECIPITATION);
            // The precipitation grid named by the met model must exist in the data set, since the
            // lookup result is used without a null check.
            parameterGrid.setFilePath(dssFilePath, false);
            status = 0;
        } else if (precipMethod.equals(PrecipMethod.INVERSE_DISTANCE) || precipMethod.equals(PrecipMethod.WEIGHTED_GAGES)) {
            for (Iterator i = met.getGages().getGages().iterator(); i.hasNext();) {
                SortableItem item = (SortableItem) i.next();
                TimeSeriesGage gage = item.getSource();
                if (gage != null) {
                    gage.setLocalToProject(true);
                    gage.setDssPath(dssFilePath, false, false);
                }
            }
            status = 0;
        } else if (precipMethod.equals(PrecipMethod.SPECIFIED_AVERAGE)) {
            List precipMethods = met.getPrecipSeries();
            for (int i = 0, iEnd = precipMethods.size(); i < iEnd; i++) {
                SpecifiedAveragePrecip specified = (SpecifiedAveragePrecip) precipMethods.get(i);
                TimeSeriesGage gage = DataManager.findTimeSeriesGage(specified.getGageName(), TimeSeriesGageType.PRECIP_GAGE);
                if (gage != null) {
                    gage.setLocalToProject(true);
                    gage.setDssPath(dssFilePath, false, false);
                }
            }
            status = 0;
        }
        SnowMethod snowMethod = met.getSnowMethod();
        if (snowMethod.equals(SnowMethod.GRIDDED_TEMPERATURE_INDEX)) {
            GriddedTemperatureIndexSnowMethod ttiMethod = (GriddedTemperatureIndexSnowMethod) met.getSnowmelt();
            DataSet dataSet = DataManager.getParameterGridManager();
            ParameterGrid parameterGrid = dataSet.findGrid(ttiMethod.getTemperatureGridName(), ParameterGridType.TEMPERATURE);
            if (parameterGrid != null) {
                parameterGrid.setFilePath(dssFilePath, false);
            }
            parameterGrid = dataSet.findGrid(ttiMethod.getColdContentGridName(), ParameterGridType.COLD_CONTENT);
            if (parameterGrid != null) {
                parameterGrid.setFilePath(dssFilePath, false);
            }
            parameterGrid = dataSet.findGrid(ttiMethod.getColdContentATIGridName(), ParameterGridType.COLD_CONTENT_ATI);
            if (parameterGrid != null) {
                parameterGrid.setFilePath(dssFilePath, false);
            }
            parameterGrid = dataSet.findGrid(ttiMethod.getLiquidWaterGridName(), ParameterGridType.LIQUID_WATER_CONTENT);
            if (parameterGrid != null) {
                parameterGrid.setFilePath(dssFilePath, false);
            }
            parameterGrid = dataSet.findGrid(ttiMethod.getMeltRateATIGridName(), ParameterGridType.MELT_RATE_ATI);
            if (parameterGrid != null) {
                parameterGrid.setFilePath(dssFilePath, false);
            }
            parameterGrid = dataSet.findGrid(ttiMethod.getSnowWaterEquivalentGridName(), ParameterGridType.SNOW_WATER_EQUIVALENT);
            if (parameterGrid != null) {
                parameterGrid.setFilePath(dssFilePath, false);
            }
            status = 0;
        } else if (snowMethod.equals(SnowMethod.TEMPERATURE_INDEX)) {
            AbstractSnowMethod abstractSnow = (AbstractSnowMethod) met.getSnowmelt();
            List subbasins = met.copyBasins();
            DssProject dssProject = DataManager.getTimeSeriesGageManager();
            for (int index = 0, last = subbasins.size(); index < last; index++) {
                Subbasin subbasin = (Subbasin) subbasins.get(index);
                SnowComputation snowComputation = subbasin.getSnow();
                if (snowComputation instanceof TemperatureIndexSnowMethod) {
                    // Only subbasins using temperature-index snow have a temperature gage to
                    // repoint; other snow computations are skipped.
                    TimeSeriesGage gage = dssProject.getGage(subbasin.getAirTemperatureGage(),
                            TimeSeriesGageType.TEMPERATURE_GAGE);
                    if (gage != null) {
                        gage.setDssPath(dssFilePath, false, false);
                    }
                }
            }
            status = 0;
        }
        // Each met accessor pairs getMeteorology with release, including on early returns after a
        // null meteorology.
        metProxy.releaseReference();
        return status;
    }

    /**
     * Sets name of the gridded precipitation field for the current
     * basin-model.
     * 
     * @param gridName - the name of the gridded precipitation field
     * @return 0 	the gridded precipitation field was set successfully
     * @return -1 	the gridded precipitation field was not set successfully
     */
    public int setPrecipGridName(String gridName) {
        int status = -1;
        if (metProxy == null) {
            return -1;
        }
        Meteorology met = metProxy.acquireData();
        if (met == null) {
            metProxy.releaseReference();
            return -1;
        }
        PrecipMethod precipMethod = met.getPrecipMethod();
        if (precipMethod.equals(PrecipMethod.GRIDDED_PRECIP)) {
            GriddedPrecip griddedPrecip = (GriddedPrecip) met.getPrecip();
            griddedPrecip.setGridName(gridName);
            status = 0;
        }
        metProxy.releaseReference();
        return status;
    }

    /**
     * Sets name of the gridded temperature field for the current
     * basin-model.
     * 
     * @param gridName - the name of the gridded temperature field
     * @return 0 	the gridded temperature field was set successfully
     * @return -1 	the gridded temperature field was not set successfully
     */
    public int setTemperatureGridName(String gridName) {
        int status = -1;
        if (metProxy == null) {
            return -1;
        }
        Meteorology met = metProxy.acquireData();
        if (met == null) {
            metProxy.releaseReference();
            return -1;
        }
        SnowMethod snowMethod = met.getSnowMethod();
        if (snowMethod.equals(SnowMethod.GRIDDED_TEMPERATURE_INDEX)) {
            GriddedTemperatureIndexSnowMethod snowMelt = (GriddedTemperatureIndexSnowMethod) met.getSnowmelt();
            snowMelt.setTemperatureGridName(gridName);
            status = 0;
        }
        metProxy.releaseReference();
        return status;
    }

    /**
     * Opens a meteorology model in preparation for analysis.
     * 
     * @param metName 	the name of the meteorology model
     * @return 0    	the meteorology model is opened successfully
     * @return -1 	the meteorology model is not opened successfully
     */
    public int openMetModel(String metName) {
        int status = 0;
        // The previous met proxy is dropped without being saved or released; if no model has this
        // name the field stays null and later met calls return -1.
        metProxy = null;
        Project project = Hms.hmsEngine().project();
        if (project != null) {
            metProxy = project.getMetProxy(metName);
        } else {
            status = -1;
        }
        return status;
    }

    /**
     * Adds a reference to a basin-model to the current meteorology model.
     * A meteorology model can reference one or more basin-models.
     * 
     * @param basinName 	the name of the basin-model
     * @return 0 	the basin-model name was added to the meteorology model
     * @return -1 	the basin-model name was not be added to the meteorology model
     */
    public int addBasinNameToMetModel(String basinName) {
        int status = 0;
        if (metProxy != null) {
            Meteorology met = metProxy.acquireData();
            if (met == null) {
                metProxy.releaseReference();
                return -1;
            }
            met.addBasinModelName(basinName);
            metProxy.releaseReference();
        } else {
            status = -1;
        }
        return status;
    }

    /**
     * Copies a meteorology model to a new meteorology model name.
     * 
     * @param sourceMetName 	the name of the meteorology model to be copied
     * @param destMetName 	the name of the new meteorology model
     * @return 0 	the meteorology model was copied successfully
     * @return -1 	the meteorology model was not copied successfully
     */
    public int copyMetModel(String sourceMetName, String destMetName) {
        int status = 0;
        Project project = Hms.hmsEngine().project();
        if (project != null) {
            MetProxy sourceMetProxy = project.getMetProxy(sourceMetName);
            if (sourceMetProxy != null) {
                project.copyMet(sourceMetProxy, destMetName, false);
            } else {
                status = -1;
            }
        } else {
            status = -1;
        }
        return status;
    }

    /**
     * Sets the precipitation methodfor the current meteorology model.
     * 
     * @see hms.model.met.precip.PrecipMethod
     * @see CwmsPlugin.getPrecipMethod
     * 
     * @param precipMethod 	the name of the precip method
     * @return 0 	the precip method was set successfully
     * @return -1 	the precip method was not set successfully
     */
    public int setPrecipMethod(String precipMethod) {
        int status = 0;
        if (metProxy != null) {
            Meteorology met = metProxy.acquireData();
            if (met == null) {
                metProxy.releaseReference();
                return -1;
            }
            if (met.setPrecipMethod(PrecipMethod.fromString(precipMethod)) == null) {
                status = -1;
            }
            metProxy.releaseReference();
        } else {
            status = -1;
        }
        return status;
    }

    /**
     * Retrieves the precipitation method for the current meteorology model.
     * 
     * @see hms.model.met.precip.PrecipMethod
     * @see CwmsPlugin.setPrecipMethod
     * 
     * @return the name of the precip method
     */
    public String getPrecipMethod() {
        String method = PrecipMethod.UNDEFINED_PRECIP.toString();
        if (metProxy != null) {
            Meteorology met = metProxy.acquireData();
            if (met != null) {
                method = met.getPrecipMethod().toString();
            }
            metProxy.releaseReference();
        }
        return method;
    }

    /**
     * Retrieves the snow method for the current meteorology model.
     * 
     * @see hms.model.met.snow.SnowMethod
     * 
     * @return the name of the snow method
     */
    public String getSnowMethod() {
        String method = SnowMethod.UNDEFINED.toString();
        if (metProxy != null) {
            Meteorology met = metProxy.acquireData();
            if (met != null) {
                method = met.getSnowMethod().toString();
            }
            metProxy.releaseReference();
        }
        return method;
    }

    /**
     * Saves the current meteorology model.
     * 
     * @return 0 	the meteorology model was saved successfully
     */
    public int saveMetModel() {
        int status = 0;
        if (metProxy != null) {
            status = metProxy.writeToProjectDirectory();
        }
        return status;
    }

    /**
     * Adds an external precipitation gage to the current HMS Project.
     * 
     * @param gageName 	the name of the precipitation gage
     * @param dssPath 	the DSS file containing the gage time-series
     * @param dssPathname 	the pathname within the DSS file
     * @return 0 	the precipitation gage was added with success
     * @return -1 	the precipitation gage was not locally added
     */
    public int addPrecipGage(String gageName, String dssPath, String dssPathname) {
        int status = 0;
        Project project = Hms.hmsEngine().project();
        if (project != null) {
            DssProject dssProject = DataManager.getTimeSeriesGageManager();
            TimeSeriesGage gage = dssProject.getGage(gageName, TimeSeriesGageType.PRECIP_GAGE);
            // The gage is created when missing and is then marked local to the project, so its DSS
            // path and pathname are stored with this project.
            if (gage == null) {
                gage = dssProject.addGage(gageName, "", TimeSeriesGageType.PRECIP_GAGE);
            }
            if (gage != null) {
                gage.setLocalToProject(true);
                gage.setDssPath(dssPath, false, false);
                gage.setPathname(dssPathname, false);
            } else {
                status = -1;
            }
        } else {
            status = -1;
        }
        return status;
    }

    /**
     * Adds external paired-data to the current HMS Project paired-data store.
     * 
     * @see hms.model.data.PairedDataType
     * 
     * @param typeName 	the name of the paired data type
     * @param dataName 	the name of the paired data
     * @param dssFileName 	the name of the external DSS file
     * @param dssPathName 	the pathname within the DSS file
     * @return 0 	the paired-data was added with success
     * @return -1 	the paired-data was not added
     */
    public int addPairedData(String typeName, String dataName, String dssFileName, String dssPathName) {
        int status = 0;
        Project project = Hms.hmsEngine().project();
        if (project != null) {
            PairedDataType pdType = PairedDataType.fromString(typeName);
            if (pdType.equals(PairedDataType.UNKNOWN_PD)) {
                status = -1;
            } else {
                PairedDataStore pdStore = DataManager.getPairedDataManager();
                PairedData paired = pdStore.findPairedData(dataName, pdType);
                if (paired == null) {
                    paired = pdStore.createPairedData(dataName, "", pdType);
                }
                if (paired != null) {
                    // External paired data reads from the given DSS file; addPairedDataTable below
                    // instead keeps the values in the project DSS file.
                    paired.setUseExternalDssFile(true);
                    paired.setDssFile(dssFileName, false, false);
                    paired.setPathname(dssPathName, false);
                } else {
                    status = -1;
                }
            }
        } else {
            status = -1;
        }
        return status;
    }

    /**
     * Adds local paired-data to the current HMS Project paired-data store.
     * 
     * @see hms.model.data.PairedDataType
     * 
     * @param typeName 	the name of the paired data type
     * @param dataName 	the name of the paired data
     * @param dssPathname 	the pathname within the project DSS file
     * @return 0 	the paired-data was added with success
     * @return -1 	the paired-data was not added
     */
    public int addPairedDataTable(String typeName, String dataName, String dssPathname, double[] xValues, double[] yValues, String xUnits,
            String yUnits) {
        int status = 0;
        Project project = Hms.hmsEngine().project();
        if (project != null) {
            PairedDataType pdType = PairedDataType.fromString(typeName);
            if (pdType.equals(PairedDataType.UNKNOWN_PD)) {
                status = -1;
            } else {
                PairedDataStore pdStore = DataManager.getPairedDataManager();
                PairedData paired = pdStore.findPairedData(dataName, pdType);
                if (paired == null) {
                    paired = pdStore.createPairedData(dataName, "", pdType);
                }
                if (paired != null) {
                    paired.setUseExternalDssFile(false);
                    paired.setPathname(dssPathname, false);
                    // Values are written only when the stored item is a table. For other kinds of
                    // data only the pathname changes, and 0 is still returned.
                    if (paired instanceof PairedDataTable) {
                        PairedDataTable pdt = (PairedDataTable) paired;
                        HecDoubleArray xArray = new HecDoubleArray(xValues);
                        HecDoubleArray yArray = new HecDoubleArray(yValues);
                        pdt.setUnits(xUnits, yUnits, false);
                        pdt.writeData(xArray, yArray);
                    }
                } else {
                    status = -1;
                }
            }
        } else {
            status = -1;
        }
        return status;
    }

    /**
     * Gets local paired-data from the current HMS Project paired-data store.
     * 
     * @see hms.model.data.PairedDataType
     * 
     * @param typeName 	the name of the paired data type
     * @param dataName 	the name of the paired data
     * @return Map containing the table values
     */
    public Map getPairedData(String typeName, String dataName) {
        Map map = new HashMap();
        Project project = Hms.hmsEngine().project();
        if (project != null) {
            PairedDataType pdType = PairedDataType.fromString(typeName);
            if (pdType.equals(PairedDataType.UNKNOWN_PD)) {
                return map;
            } else {
                PairedDataStore pdStore = DataManager.getPairedDataManager();
                PairedData paired = pdStore.findPairedData(dataName, pdType);
                if (paired != null && paired instanceof PairedDataTable) {
                    PairedDataTable pdt = (PairedDataTable) paired;
                    HecDoubleArray xArray = new HecDoubleArray();
                    HecDoubleArray yArray = new HecDoubleArray();
                    pdt.readData(xArray, yArray);
                    map.put("xArray", xArray.getDoubleArray());
                    map.put("yArray", yArray.getDoubleArray());
                    map.put("xUnits", pdt.getXUnits());
                    map.put("yUnits", pdt.getYUnits());
                    map.put("Description", pdt.getDescription());
                    // The unit system is taken from the x units only.
                    map.put("UnitSystem", HecDataConversion.getUnitSystem(pdt.getXUnits()));
                }
            }
        }
        return map;
    }

    /**
     * Adds local annual pattern data to the current HMS Project paired-data store.
     * 
     * @see hms.model.data.PairedDataType
     * 
     * @param typeName 	the name of the paired data type
     * @param dataName 	the name of the paired data
     * @param dssPathname 	the pathname within the project DSS file
     * @return 0 	the paired-data was added with success
     * @return -1 	the paired-data was not added
     */
    public int addAnnualPattern(String typeName, String dataName, String dssPathname, int[] timeValues, double[] yValues, String yUnits) {
        int status = 0;
        Project project = Hms.hmsEngine().project();
        if (project != null) {
            PairedDataType pdType = PairedDataType.fromString(typeName);
            if (pdType.equals(PairedDataType.UNKNOWN_PD)) {
                status = -1;
            } else {
                PairedDataStore pdStore = DataManager.getPairedDataManager();
                PairedData paired = pdStore.findPairedData(dataName, pdType);
                if (paired == null) {
                    paired = pdStore.createPairedData(dataName, "", pdType);
                }
                if (paired != null) {
                    // Values are written only when the stored item is an annual pattern; otherwise
                    // nothing is written and 0 is still returned.
                    if (paired instanceof AnnualPattern) {
                        AnnualPattern pdt = (AnnualPattern) paired;
                        pdt.setUseExternalDssFile(false);
                        HecTimeArray xArray = new HecTimeArray();
                        xArray.set(timeValues);
                        HecDoubleArray yArray = new HecDoubleArray(yValues);
                        pdt.setUnits(yUnits);
                        pdt.writeData(xArray, yArray);
                    }
                } else {
                    status = -1;
                }
            }
        } else {
            status = -1;
        }
        return status;
    }

    /**
     * Gets local annual pattern data from the current HMS Project paired-data store.
     * 
     * @see hms.model.data.PairedDataType
     * 
     * @param typeName 	the name of the paired data type
     * @param dataName 	the name of the paired data
     * @return Map containing the table values
     */
    public Map getAnnualPatternData(String typeName, String dataName) {
        Map map = new HashMap();
        Project project = Hms.hmsEngine().project();
        if (project != null) {
            PairedDataType pdType = PairedDataType.fromString(typeName);
            if (pdType.equals(PairedDataType.UNKNOWN_PD)) {
                return map;
            } else {
                PairedDataStore pdStore = DataManager.getPairedDataManager();
                PairedData paired = pdStore.findPairedData(dataName, pdType);
                if (paired != null && paired instanceof AnnualPattern) {
                    AnnualPattern pdt = (AnnualPattern) paired;
                    intArrayContainer times = new intArrayContainer();
                    pdt.fillTimes(times);
                    map.put("TimeArray", times.array);
                    doubleArrayContainer values = new doubleArrayContainer();
                    pdt.fillValues(values);
                    map.put("ValueArray", values.array);
                    map.put("Units", pdt.getUnits());
                    map.put("Description", pdt.getDescription());
                    map.put("UnitSystem", HecDataConversion.getUnitSystem(pdt.getUnits()));
                }
            }
        }
        return map;
    }

    /**
     * Adds parameter-grid data to the current HMS Project grid data set.
     * 
     * @see hms.model.data.ParameterGridType
     * 
     * @param typeName 	the name of the parameter-grid type
     * @param gridName 	the name of the parameter-grid
     * @param dssFileName 	the name of the DSS file
     * @param dssPathname 	the pathname within the DSS file
     * @return 0 	the parameter-grid was added with success
     * @return -1 	the parameter-grid was not added
     */
    public int addGrid(String typeName, String gridName, String dssFileName, String dssPathname) {
        int status = 0;
        Project project = Hms.hmsEngine().project();
        if (project != null) {
            ParameterGridType gridType = ParameterGridType.fromString(typeName);
            if (gridType.equals(ParameterGridType.UNKNOWN)) {
                status = -1;
            } else {
                DataSet dataSet = DataManager.getParameterGridManager();
                ParameterGrid grid = dataSet.findGrid(gridName, gridType);
                if (grid == null) {
                    grid = dataSet.addGrid(gridName, gridType);
                }
                if (grid != null) {
                    grid.setFilePath(dssFileName, false);
                    grid.setPathname(dssPathname);
                } else {
                    status = -1;
                }
            }
        } else {
            status = -1;
        }
        return status;
    }

    public Map getGridDefinition(String typeName, String gridName) {
        Map map = new HashMap();
        Project project = Hms.hmsEngine().project();
        if (project != null) {
            ParameterGridType gridType = ParameterGridType.fromString(typeName);
            if (gridType.equals(ParameterGridType.UNKNOWN)) {
                return map;
            } else {
                ParameterGrid grid = DataManager.getParameterGridManager().findGrid(gridName, gridType);
                if (grid != null) {
                    map.put("Description", grid.getDescription());
                    map.put("DSSFileName", grid.getFileName());
                    map.put("Pathname", grid.getPathname());
                }
            }
        }
        return map;
    }

    /**
     * Launches the HEC-HMS visual user interface application for editing.
     * These methods must initialize and display the desktop application so
     * that all windows are available for end user interaction. The plugin
     * methods must return after the window is displayed.
     */
    public boolean launchInterface() {
        return Hms.launchInterface(false);
    }

    /**
     * Launches the HEC-HMS visual user interface application for the
     * indicated mode.  The methods must initialize and display the desktop
     * application so that the mode specific windows are available for
     * end user interaction. The plugin methods must return after
     * the window is displayed.
     */
    public boolean launchInterface(CwmsHmsMode mode) {
        boolean isAppActive = true;
        if (isAppActive) {
            Project project = Hms.hmsEngine().project();
            // The window is opened on the Swing event thread so this method can return at once, as
            // the plugin requires. Modes not listed open nothing, and the method still returns
            // true.
            switch (mode) {
            case CURRENT_FORECAST:
                SwingUtilities.invokeLater(new FlowLinkEntry(this, project));
                break;
            case CURRENT_ZONE_CONFIGURATION:
            case ZONE_CONFIG_MANAGER:
                SwingUtilities.invokeLater(new AnalysisLink(this, project));
                break;
            case FORECAST_MANAGER:
                SwingUtilities.invokeLater(new ForecastManagerLink(this, project));
                break;
            }
        }
        return isAppActive;
    }

    /**
     * Opens the current HMS Project with a basin model in preparation for
     * analysis.  This method opens a basin model without launching the user
     * interface.
     * 
     * @param basinModelName	the basin-model name
     * @return 0 	the basin-model is opened successfully
     * @return -1 	the basin-model is not opened successfully
     */
    public int openBasinModel(String basinModelName) {
        int status = 0;
        Project project = Hms.hmsEngine().project();
        if (project == null) {
            return -1;
        }
        Basin2 basinProxy = project.getBasinProxy(basinModelName);
        DataManager.setBasinSettings(basinProxy, CwmsPlugin.class);
        // Success is judged by whether DataManager has an active basin afterwards, not by whether
        // the name was found.
        if (DataManager.getCurrentBasinSettings() == null) {
            status = -1;
        }
        return status;
    }

    /**
     * Closes the currently opened basin model.
     * 
     * @param save 	true 	save the current model
     * @param save 	false 	don't save
     * @return 0 	the basin-model is closed successfully
     * @return -1 	the basin-model is not closed successfully
     */
    public int closeBasinModel(boolean save) {
        int status = 0;
        if (Hms.hmsEngine().project() == null) {
            return -1;
        }
        Basin2 basinProxy = DataManager.getCurrentBasinSettings();
        if (basinProxy != null) {
            // The active basin is saved first when the save flag is true, then closed.
            basinProxy.closeModel(save);
        }
        return status;
    }

    /**
     * Closes the currently opened meteorology model.
     * 
     * @param save 	true 	save the current model
     * @param save 	false 	don't save
     * @return 0 	the meteorology model is closed successfully
     * @return -1 	the meteorology model is not closed successfully
     */
    public int closeMetModel(boolean save) {
        int status = 0;
        if (metProxy != null) {
            // Closing saves only when the save flag is true, then drops the proxy.
            if (save) {
                status = metProxy.writeToProjectDirectory();
            }
        }
        metProxy = null;
        return status;
    }

    /**
     * Creates a new control-specification for use in future run-configurations.
     * 
     * @param controlName	the name of the control-specification
     * @param startTime 	the run start time
     * @param endTime 	the run end time
     * @param computationInterval 	the computation time-step in minutes
     * @return 0 	the control-specification created without error
     * @return -1 	the control-specification was not created
     */
    public int createControl(String controlName, HecTime startTime, HecTime endTime, int computationInterval) {
        int status = 0;
        Project project = Hms.hmsEngine().project();
        if (project != null) {
            // An existing control of this name is reused and its times and step are overwritten. A
            // new control is written into the project file before the times are set.
            ControlSpec control = project.openControl(controlName);
            if (control == null) {
                control = project.createNewControl(controlName, "", true);
                project.saveProject();
            }
            if (control == null) {
                return -1;
            }
            control.setStartTime(startTime);
            control.setEndTime(endTime);
            control.setTimeInterval(computationInterval);
            project.saveControl();
        } else {
            status = -1;
        }
        return status;
    }

    /**
     * Creates a new run-configuration for use with the run manager.
     * 
     * @param runName 	the name of the run-configuration
     * @param basinModelName 	the name of the basin-model
     * @param metModelName 	the name of the meteorology model
     * @param controlSpecName 	the name of the control specification
     * @return 0 	the run-configuration was created without error
     * @return -1 	the run-configuration was not created successfully
     */
    public int createRun(String runName, String basinModelName, String metModelName, String controlSpecName) {
        int status = 0;
        Project project = Hms.hmsEngine().project();
        if (project == null) {
            return -1;
        }
        // An existing run is pointed at the given models without being added again, so status
        // stays 0; only a new run takes its status from addRun.
        Run run = project.getRunManager().findRun(runName);
        if (run == null) {
            run = new Run(runName);
            run.setBasinName(basinModelName, true);
            run.setMetName(metModelName, true);
            run.setControlName(controlSpecName, true);
            status = project.getRunManager().addRun(run);
        } else {
            run.setBasinName(basinModelName, true);
            run.setMetName(metModelName, true);
            run.setControlName(controlSpecName, true);
        }
        project.saveRunLog();
        return status;
    }

    /**
     * Computes the named subbasins of the open basin model with the open
     * meteorology model and returns their flow series.
     * 
     * @return a List of TimeSeriesContainer, or null if no project or basin model is open
     */
    public List getHyetographs(List basinElementNames, String controlSpecName) {
        Project project = Hms.hmsEngine().project();
        if (project == null) {
            return null;
        }
        int status = 0;
        // The basin model comes from DataManager's active basin, so openBasinModel (or another
        // call that activates a basin) must run first; with none active this returns null, not an
        // empty list.
        Basin2 basinProxy = DataManager.getCurrentBasinSettings();
        if (basinProxy == null) {
            return null;
        }
        BasinModel basinModel = basinProxy.getModel();
        List elementsToRun = new ArrayList();
        for (int i = 0, iEnd = basinElementNames.size(); i < iEnd; ++i) {
            String name = (String) basinElementNames.get(i);
            try {
                BasinElement2 element = (BasinElement2) basinModel.findElement(name);
                if (element != null) {
                    elementsToRun.add(element);
                }
            } catch (ClassCastException ex) {
            }
        }
        // The met model is the one set by openMetModel; the metProxy field is used without a null
        // check, so a met model must be open before this call.
        Meteorology meteorology = metProxy.acquireData();
        try {
            // Gridded precipitation must see every basin and must read the cells from the grid
            // cell file named by this basin model, joined to the project directory.
            if (meteorology.getPrecipMethod().equals(PrecipMethod.GRIDDED_PRECIP)) {
                meteorology.setIncludeAllBasins(true);
                String gridDataFile = StringUtil.resolvePath(DataUtil.getProjectDirectory(), basinModel.getGridCellFile());
                meteorology.setGriddedPrecipFile(gridDataFile);
            }
            project.getRunManager().computeElements(elementsToRun, true);
            project.saveRunLog();
        } finally {
            meteorology.setIncludeAllBasins(false);
        }
        List outputSeries = new ArrayList();
        // Only elements found in the basin model as BasinElement2 were run. Names not found, or of
        // another element kind, are left out, so the result list can be shorter than
        // basinElementNames and its positions can shift.
        for (int i = 0, iEnd = elementsToRun.size(); i < iEnd; ++i) {
            BasinElement2 element = (BasinElement2) elementsToRun.get(i);
            HmsTimeSeries series = element.getOutflowTimeSeries();
            TimeSeriesContainer container = new TimeSeriesContainer();
            series.read(container, true);
            outputSeries.add(container);
        }
        // Both proxies are released only on the normal path; an exception from runBasins or read
        // skips these releases.
        basinProxy.release();
        metProxy.releaseReference();
        return outputSeries;
    }

    /**
     * Associates a paired-data set with an element in a basin-model for the current
     * official run.
     * 
     * @param basinElementName	the name of the basin model element
     * @param specifiedName 	the name of the specified hyetograph to be applied
     * @return 0 	the specified hyetograph was successfully applied
     * @return -1 	the specified hyetograph was not successfully applied
     */
    public int setSpecifiedHyetograph(String basinElementName, String specifiedName) {
        int status = 0;
        if (metProxy == null) {
            return -1;
        }
        Meteorology met = metProxy.acquireData();
        if (met == null) {
            metProxy.releaseReference();
            return -1;
        }
        PrecipMethod precipMethod = met.getPrecipMethod();
        if (precipMethod.equals(PrecipMethod.SPECIFIED_AVERAGE)) {
            // The met model must have a basin of this name; the lookup result is used without a
            // null check.
            SpecifiedAveragePrecip specified = (SpecifiedAveragePrecip) met.getBasin(basinElementName).getPrecipitation();
            specified.setGageName(specifiedName);
        } else {
            status = -1;
        }
        metProxy.releaseReference();
        return status;
    }

    /**
     * Retrieves the area of a subbasin element.
     * 
     * @param subbasinName 	the name of the subbasin
     * @return the area of the subbasin element
     */
    public double getSubbasinArea(String subbasinName) {
        double area = 0;
        Project project = Hms.hmsEngine().project();
        if (project == null) {
            return area;
        }
        Basin2 basinProxy = DataManager.getCurrentBasinSettings();
        if (basinProxy != null) {
            BasinElement2 subbasin = (BasinElement2) basinProxy.getModel().findElement(subbasinName);
            if (subbasin != null) {
                area = subbasin.getArea().getValue2();
            }
            basinProxy.release();
        }
        return area;
    }

    /**
     * Retrieves the drainage area of a basin element.
     * 
     * @param elementName 	the name of the basin element
     * @return the area of the basin element
     */
    public double getDrainageArea(String elementName) {
        double area = 0;
        Project project = Hms.hmsEngine().project();
        if (project == null) {
            return area;
        }
        Basin2 basinProxy = DataManager.getCurrentBasinSettings();
        if (basinProxy != null) {
            BasinComponent element = basinProxy.getModel().findElement(elementName);
            if (element != null) {
                area = element.getTotalArea().getValue2();
            }
            basinProxy.release();
        }
        return area;
    }

    /**
     * Retrieve the snowmelt parameters for the current set of meteorological data.
     * The snow model parameters will only be returned if the current snow method
     * is grid-temperature-index.
     * 
     * @return the Map of snowmelt model parameters
     */
    public Map getSnowParameters(String baseflowName) {
        Map map = new HashMap();
        if (metProxy == null) {
            return map;
        }
        Meteorology met = metProxy.acquireData();
        if (met == null) {
            metProxy.releaseReference();
            return map;
        }
        SnowModel snow = met.getSnowmelt();
        if (snow.getMethod().equals(SnowMethod.GRIDDED_TEMPERATURE_INDEX)) {
            GriddedTemperatureIndexSnowMethod gttiMethod = (GriddedTemperatureIndexSnowMethod) snow;
            map.put("AirTemperatureGridName", gttiMethod.getTemperatureGridName());
            map.put("ColdContentGridName", gttiMethod.getColdContentGridName());
            map.put("ColdContentAtiGridName", gttiMethod.getColdContentATIGridName());
            map.put("MeltRateAtiGridName", gttiMethod.getMeltRateATIGridName());
            map.put("LiquidWaterGridName", gttiMethod.getLiquidWaterGridName());
            map.put("SnowWaterEquivalentGridName", gttiMethod.getSnowWaterEquivalentGridName());
            ParameterValue baseTemperature = gttiMethod.getBaseTemperature();
            map.put(TemperatureIndexParameterType.BASE_TEMPERATURE.internalName(), baseTemperature.toString());
            ParameterValue pxTemperature = gttiMethod.getMinimumTemperature();
            map.put(TemperatureIndexParameterType.PX_TEMPERATURE.internalName(), pxTemperature.toString());
            ParameterValue ccAtiDecay = gttiMethod.getRefreezeCoefficient();
            map.put(TemperatureIndexParameterType.CC_ATI_DECAY_FACTOR.internalName(), ccAtiDecay.toString());
            ParameterValue ccAtiSnowLimit = gttiMethod.getSnowCoverFactor();
            map.put(TemperatureIndexParameterType.CC_ATI_SNOW_LIMIT.internalName(), ccAtiSnowLimit.toString());
            ParameterValue dryMeltLimit = gttiMethod.getWindFactor();
            map.put(TemperatureIndexParameterType.DRY_MELT_PRECIP_LIMIT.internalName(), dryMeltLimit.toString());
            ParameterValue rainMeltRate = gttiMethod.getRainFactor();
            map.put(TemperatureIndexParameterType.RAIN_MELT_RATE.internalName(), rainMeltRate.toString());
            ParameterValue mrAtiDecay = gttiMethod.getMeltCoefficient();
            map.put(TemperatureIndexParameterType.MR_ATI_DECAY_FACTOR.internalName(), mrAtiDecay.toString());
            ParameterValue liquidWaterCapacity = gttiMethod.getLiquidCapacity();
            map.put(TemperatureIndexParameterType.LIQUID_WATER_CAPACITY.internalName(), liquidWaterCapacity.toString());
            // Ground melt type 2 gives a fixed rate and type 1 a pattern name; any other type adds
            // neither key.
            switch (gttiMethod.getGroundMeltMode()) {
            case 2:
                ParameterValue groundMeltRate = gttiMethod.getSeasonalMeltFactor();
                map.put(TemperatureIndexParameterType.GROUND_MELT_RATE.internalName(), groundMeltRate.toString());
                break;
            case 1:
                String groundMeltPattern = gttiMethod.getGroundMeltPatternName();
                map.put(TemperatureIndexParameterType.GROUND_MELT_PATTERN.internalName(), groundMeltPattern);
                break;
            }
            String meltRateTable = gttiMethod.getMeltRateName();
            map.put(TemperatureIndexParameterType.MR_ATI_MELT_RATE_TABLE.internalName(), meltRateTable);
            String coldRateTable = gttiMethod.getColdRateName();
            map.put(TemperatureIndexParameterType.MR_ATI_COLD_RATE_TABLE.internalName(), coldRateTable);
            String meltRatePattern = gttiMethod.getPercentPatternName();
            map.put(TemperatureIndexParameterType.MELT_RATE_PATTERN.internalName(), meltRatePattern);
        }
        metProxy.releaseReference();
        return map;
    }

    /**
     * Sets the snowmelt parameters for the current set of meteorological data.
     * The map keys are the parameter names and the values the parameter values.
     * 
     * @return 0 	the parameters were set successfully
     * @return -1 	the parameters were not set successfully
     */
    public int setSnowMeltParameters(Map values) {
        int status = 0;
        if (metProxy == null) {
            return -1;
        }
        Meteorology met = metProxy.acquireData();
        if (met == null) {
            metProxy.releaseReference();
            return -1;
        }
        SnowModel snow = null;
        SnowMethod method;
        String sValue;
        int unitSystem;
        try {
            snow = met.getSnowmelt();
            method = snow.getMethod();
            unitSystem = met.getUnitSystem();
            for (Iterator i = values.keySet().iterator(); i.hasNext();) {
                String sParam = (String) i.next();
                sValue = (String) values.get(sParam);
                // Each key is turned into a parameter for the current snow method and the met unit
                // system. Any failure stops the loop, and parameters set before it keep their new
                // values. The proxy is released on that path too.
                snow.setParameter(SnowMethod.getMethodParameter(method, sParam, unitSystem), sValue);
            }
        } catch (Exception ex) {
            ErrorProcessor.notifyError(ex);
            metProxy.releaseReference();
            return -1;
        }
        metProxy.releaseReference();
        return status;
    }

    /**
     * Retrieves the basin file name for the given basin model.
     * 
     * @param basinName the basin model name
     * @return dssFileName      the file name for the basin file
     */
    public String getBasinFileName(String basinName) {
        String basinFileName = "";
        Project project = Hms.hmsEngine().project();
        if (project == null) {
            return basinFileName;
        }
        Basin2 basinProxy = project.getBasinProxy(basinName);
        if (basinProxy != null) {
            basinFileName = basinProxy.getFileName();
        }
        return basinFileName;
    }

    /**
     * Retrieves the grid cell file name for the given basin model.
     * 
     * @param basinName the basin model name
     * @return dssFileName      the file name of the grid data file
     */
    public String getGridCellFileName(String basinName) {
        String gridFileName = "";
        Project project = Hms.hmsEngine().project();
        if (project == null) {
            return gridFileName;
        }
        Basin2 basinProxy = DataManager.getCurrentBasinSettings();
        // The grid cell file name is given only when the requested basin is the one currently
        // active; names are compared with the project's name comparator. Otherwise the result is
        // an empty string.
        if (basinProxy != null && DataUtil.getNameComparator().equals(basinName, basinProxy.getName())) {
            BasinModel basinModel = basinProxy.getModel();
            gridFileName = basinModel.getGridCellFile();
            basinProxy.release();
        }
        return gridFileName;
    }

    /**
     * Retrieves the basin model name used by the given forecast alternative.
     * 
     * @param alternative the forecast alternative container
     * @return the name of the basin model
     */
    public String getBasinModelName(HfpAlternativeDataContainer alternative) {
        String basinModelName = "";
        Project project = Hms.hmsEngine().project();
        if (project == null) {
            return basinModelName;
        }
        Forecast forecast = project.getForecastManager().getForecastByName(alternative.getName());
        if (forecast != null) {
            basinModelName = forecast.getBasinModelName();
        }
        return basinModelName;
    }

    /**
     * Retrieves the list of all Forecast Alternative containers associated
     * with the current project.
     * 
     * @see HfpAlternativeDataContainer
     * @return a List of alternative containers for the current project
     */
    public List getForecastAlternatives() {
        List containers = new ArrayList();
        Project project = Hms.hmsEngine().project();
        if (project == null) {
            return containers;
        }
        List forecasts = project.getForecastManager().getForecasts();
        for (int i = 0, iEnd = forecasts.size(); i < iEnd; ++i) {
            Forecast forecast = (Forecast) forecasts.get(i);
            HfpAlternativeDataContainer container = new HfpAlternativeDataContainer();
            copyForecastToContainer(container, forecast);
            containers.add(container);
        }
        return containers;
    }

    final HfpAlternativeDataContainer copyForecastToContainer(HfpAlternativeDataContainer container, Forecast forecast) {
        container.setName(forecast.getName());
        container.setDescription(forecast.getDescription());
        container.setBasinModelName(forecast.getBasinModelName());
        container.setLossZoneConfigName(forecast.getLossRateZoneName());
        container.setTransformZoneConfigName(forecast.getTransformZoneName());
        container.setBaseflowZoneConfigName(forecast.getBaseflowZoneName());
        int timeStep = forecast.getTimeInterval();
        // A time step of 0 or less is not copied, so the container keeps its own default.
        if (timeStep > 0) {
            container.setComputationTimeStep(timeStep);
        }
        long lastModified = forecast.getModifiedTime().getTimeInMillis();
        container.setLastModifiedTime(lastModified);
        return container;
    }

    final boolean isSavingForecast() {
        return savingForecast;
    }

    /**
     * Copies a Forecast Alernative with a new name.
     * The new Alternative will be added to the list of Alternatives managed
     * by the current project.
     * 
     * @see HfpAlternativeDataContainer
     * 
     * @param alternativeName the name of the alternative to be copied
     * @param copyName the name to be used for the copied alternative
     * @return 0 	the alternative was copied successfully
     * @return -1 	the alternative was not copied successfully
     */
    public int copyForecastAlternative(String alternativeName, String copyName, String dssForecastPath) {
        int status = 0;
        Project project = Hms.hmsEngine().project();
        if (project == null) {
            return -1;
        }
        ForecastManager forecastManager = project.getForecastManager();
        Forecast currentForecast = forecastManager.getForecastByName(alternativeName);
        if (currentForecast != null) {
            // With a directory given, the copy is written as "<copyName>.forecast" in a "forecast"
            // subfolder, which is created when it does not exist, and the copy is not added to the
            // project. Without a directory, the copy replaces any project forecast of the same
            // name.
            if (dssForecastPath != null && dssForecastPath.length() > 0) {
                //  dssForecastPath is the directory in which to write the alternative
                String fileName = StringUtil.buildSafeFileName(copyName, ".forecast");
                String dir = StringUtil.resolvePath(dssForecastPath, "forecast");
                File mkdir = new File(dir);
                if (!mkdir.exists()) {
                    mkdir.mkdirs();
                }
                String fullPath = StringUtil.resolvePath(dir, fileName);
                Forecast forecast = new Forecast(currentForecast, copyName);
                forecast.writeToFile(fullPath, true);
                forecast.dispose();
            } else {
                Forecast forecast = new Forecast(currentForecast, copyName);
                forecastManager.replaceForecast(forecast);
                if (forecast == null) {
                    status = -1;
                }
            }
        } else {
            status = -1;
        }
        return status;
    }

    /**
     * Deletes a Forecast Alernative.
     * The Alternative will be removed from the list of Alternatives managed
     * by the current project.
     * 
     * @see HfpAlternativeDataContainer
     * 
     * @param alternativeName the name of the alternative to be deleted
     * @return 0 	the alternative was deleted or a deletion is already in progress
     * @return -1 	no project is open
     */
    public int deleteForecastAlternative(String alternativeName) {
        // Returns 0 without any change when a delete is already running or when no forecast has
        // this name; -1 means only that no project is open.
        int status = 0;
        if (isDeletingForecast()) {
            return status;
        }
        Project project = Hms.hmsEngine().project();
        if (project == null) {
            return -1;
        }
        ForecastManager forecastManager = project.getForecastManager();
        Forecast currentForecast = forecastManager.getForecastByName(alternativeName);
        if (currentForecast != null) {
            // The deleting flag is set around removeForecast so that package code reading
            // isDeletingForecast can tell this removal came from the plugin. The early return
            // above also ignores a delete that arrives while another is running. The flag is not
            // reset if removeForecast throws.
            setDeletingForecast(true);
            forecastManager.removeForecast(currentForecast);
            setDeletingForecast(false);
        }
        return status;
    }

    /**
     * Sets the Alternative that is currently being edited or run.
     * 
     * @see HfpAlternativeDataContainer
     * 
     * @param alternativeName   the name of the currently selected alternative
     * @return 0 	the currently selected alternative was set successfully
     * @return -1 	the currently selected alternative was not set successfully
     */
    public int setCurrentForecast(String alternativeName, String lossZone, String transformZone) {
        int status = 0;
        Project project = Hms.hmsEngine().project();
        if (project == null) {
            return -1;
        }
        ForecastManager forecastManager = project.getForecastManager();
        Forecast currentForecast = forecastManager.getForecastByName(alternativeName);
        if (currentForecast == null) {
            // An unknown name creates a new forecast with the project's saved path separator. The
            // updating flag marks the add as plugin-driven while addForecast runs.
            currentForecast = new Forecast(alternativeName);
            currentForecast.setFilepathSeparator(project.savedFilepathSeparator());
            setUpdatingForecast(true);
            forecastManager.addForecast(currentForecast);
            setUpdatingForecast(false);
        }
        if (currentForecast == null) {
            status = -1;
        } else {
            // An empty zone name keeps the forecast's current configuration; the strings must not
            // be null.
            if (lossZone.length() > 0) {
                currentForecast.setLossRateZoneName(lossZone);
            }
            if (transformZone.length() > 0) {
                currentForecast.setTransformZoneName(transformZone);
            }
            // Selection comes last, so later calls that act on the selected forecast (time window,
            // adjustments, blends, compute) see the zone names set above.
            forecastManager.setSelectedForecast(currentForecast);
        }
        return status;
    }

    final boolean isUpdatingForecast() {
        return updatingForecast;
    }

    private void setUpdatingForecast(boolean updatingForecast) {
        this.updatingForecast = updatingForecast;
    }

    final boolean isDeletingForecast() {
        return deletingForecast;
    }

    void setDeletingForecast(boolean deletingForecast) {
        this.deletingForecast = deletingForecast;
    }

    final boolean isTimeWindowUpdating() {
        return timeWindowUpdating;
    }

    private void setTimeWindowUpdating(boolean timeWindowUpdating) {
        this.timeWindowUpdating = timeWindowUpdating;
    }

    /**
     * Defines the time window used for all forecast computations.
     * 
     * @param startTime the start computation time
     * @param endTime the end computation time
     * @param runTime the continuous run time
     * @param deltaTMinutes the computation time-step in minutes
     * @return 0 	the currently selected forecast time-window was set successfully
     * @return -1 	the currently selected forecast time-window was not set successfully
     */
    public int setForecastTimeWindow(HecTime startTime, HecTime endTime, HecTime runTime, int deltaTMinutes) {
        int status = 0;
        Project project = Hms.hmsEngine().project();
        if (project == null) {
            return -1;
        }
        ForecastManager forecastManager = project.getForecastManager();
        Forecast forecast = forecastManager.getSelectedForecast();
        if (forecast == null) {
            status = -1;
        } else {
            // The time-window flag is raised around these setters so that code reading
            // isTimeWindowUpdating can tell the changes came from the plugin. Only defined times
            // and a positive step replace the stored values; an undefined HecTime or a step of 0
            // or less leaves that part as it was.
            setTimeWindowUpdating(true);
            if (startTime.isDefined()) {
                forecast.setStartTime(startTime);
            }
            if (endTime.isDefined()) {
                forecast.setEndTime(endTime);
            }
            if (runTime.isDefined()) {
                forecast.setForecastTime(runTime);
            }
            if (deltaTMinutes > 0) {
                forecast.setTimeInterval(deltaTMinutes);
            }
            setTimeWindowUpdating(false);
        }
        return status;
    }

    /**
     * Replaces the current forecast with a copy read from the saved forecast file.
     * Associated watershed models, met models, zone configurations and time window
     * will be set based on the saved forecast data.
     * 
     * @param forecastName the name of the forecast to be refreshed
     * @return 0 	the currently selected forecast to be refreshed was set successfully
     * @return -1 	the currently selected forecast to be refreshed was not set successfully
     */
    public int refreshForecastAlternative(String forecastName) {
        int status = 0;
        Project project = Hms.hmsEngine().project();
        if (project == null) {
            return -1;
        }
        return project.getForecastManager().reloadForecast(forecastName);
    }

    /**
     * Sets the forecast alternative modified date and time.
     * @param forecastName the name of the forecast to be updated
     * @param time the time and date as a long millisecond offset from January 1, 1970, GMT
     * @return 0 	the modified time was set successfully
     * @return -1 	the modified time was not set successfully
     */
    public int setAlternativeModifiedTime(String forecastName, long time) {
        int status = 0;
        Project project = Hms.hmsEngine().project();
        if (project == null) {
            return -1;
        }
        Forecast forecast = project.getForecastManager().getForecastByName(forecastName);
        if (forecast != null) {
            HecTime lastModified = new HecTime(10);
            lastModified.setTimeInMillis(time);
            forecast.updateTimeStamp(lastModified);
        } else {
            status = -1;
        }
        return status;
    }

    /**
     * Runs a forecast defined for the current project.  This method uses the 
     * current forecast alternative, which must be created before this method is
     * called.
     * 
     * @return 0 	the forecast computations finished successfully
     * @return -1 	the forecast computations failed to finish successfully
     */
    public int computeCurrentForecast(RmiProgress progress, String forecastName, String strResultPath) {
        int status = 0;
        Project project = Hms.hmsEngine().project();
        if (project == null) {
            return -1;
        }
        Forecast forecast = project.getForecastManager().getSelectedForecast();
        if (forecast == null) {
            status = -1;
        } else {
            // The dialog manager stays busy while the compute runs; this method does not set it
            // back to false.
            Hms.hmsDialogManager().setBusy(true);
            if (status == 0) {
                // The progress monitor is held only for the length of the compute; setProgress and
                // the print methods below dereference it, so they must be called only while it is
                // set.
                progressMonitor = progress;
                // The ForecastLink and RunLink must exist before computeForecast so their
                // listeners see the run. They are released afterwards whether or not the compute
                // succeeded, but an exception skips that release.
                ForecastLink forecastProgress = new ForecastLink(this, forecast.getDataStore());
                RunLink errorObserver = new RunLink(this);
                // Results go to the project DSS file. They are stored under forecastName only when
                // the compute returns 0.
                forecast.setDssFileName(project.projectDSSFileName());
                status = forecast.compute(true);
                if (status == 0) {
                    forecast.copyRecordsTo(strResultPath, forecastName);
                }
                forecastProgress.detach();
                errorObserver.releaseReferences();
                progressMonitor = null;
            }
        }
        return status;
    }

    void setProgress(double value) {
        // Remote failures to report progress are ignored, so a lost client does not stop the
        // compute. A value is cut, not rounded, to int: 42.9 becomes 42.
        try {
            progressMonitor.setProgress((int) value);
        } catch (RemoteException ex) {
        }
    }

    void printErrorMessage(String errorMsg) {
        try {
            progressMonitor.printErrorMessage(errorMsg);
        } catch (RemoteException ex) {
        }
    }

    void printWarningMessage(String warnMsg) {
        try {
            progressMonitor.printWarningMessage(warnMsg);
        } catch (RemoteException ex) {
        }
    }

    void printMessage(String msg) {
        try {
            progressMonitor.printMessage(msg);
        } catch (RemoteException ex) {
        }
    }

    /**
     * Assigns a subbasin zone configuration that should be used when
     * it computing a forecast.
     * 
     * @see HfpAlternativeDataContainer
     * 
     * @param basinModelName the name of the watershed model
     * @param configurationName the name of the basin-model zone configuration
     * @return 0 	the subbasin zone configuration was set successfully
     * @return -1 	the subbasin zone configuration was not set successfully
     */
    public int setCurrentZoneConfigurationName(String basinModelName, String configurationName) {
        int status = 0;
        Project project = Hms.hmsEngine().project();
        if (project == null) {
            return -1;
        }
        Basin2 basinProxy = DataManager.getCurrentBasinSettings();
        // Basin-level calls below act only on the active basin whose name matches; any other name
        // returns -1 and changes nothing.
        if (basinProxy != null && DataUtil.getNameComparator().equals(basinModelName, basinProxy.getName())) {
            basinProxy.getModel().setSelectedConfiguration(configurationName);
            basinProxy.release();
        } else {
            status = -1;
        }
        return status;
    }

    /**
     * Assigns the name of a zone configuration that should be used when
     * computing a forecast.
     * 
     * @see HfpAlternativeDataContainer
     * 
     * @param type the adjustment type (loss rate or baseflow)
     * @param zoneName the name of a loss-rate or baseflow zone configuration
     * @return 0 	the zone configuration was successfully added to the current forecast
     * @return -1 	the zone configuration was not successfully added to the current forecast
     */
    public int setZoneConfigurationName(String type, String zoneName) {
        int status = 0;
        Project project = Hms.hmsEngine().project();
        if (project == null) {
            return -1;
        }
        Forecast forecast = project.getForecastManager().getSelectedForecast();
        // The time-window flag is raised here even when no forecast is selected and is reset on
        // both paths. A type other than "LossRate" or "Baseflow" (any case) changes nothing and
        // still returns 0.
        setTimeWindowUpdating(true);
        if (forecast == null) {
            status = -1;
        } else {
            if (type.equalsIgnoreCase("LossRate")) {
                forecast.setLossRateZoneName(zoneName);
            } else if (type.equalsIgnoreCase("Baseflow")) {
                forecast.setBaseflowZoneName(zoneName);
            }
        }
        setTimeWindowUpdating(false);
        return status;
    }

    /**
     * Adds a loss-rate adjustment factor to the current forecast.
     * 
     * @param basinElement    the name of a subbasin element to be adjusted
     * @param parameterName the loss-rate parameter name
     * @param adjustmentMethod the name of the adjustment type
     * @param value the adjustment value
     * @return 0 	the adjustment was successfully applied to the current forecast
     * @return -1 	the adjustment was not successfully applied to the current forecast
     */
    public int setLossRateAdjustment(String basinElement, String parameterName, String adjustmentMethod, double value) {
        int status = 0;
        Project project = Hms.hmsEngine().project();
        if (project == null) {
            return -1;
        }
        Forecast forecast = project.getForecastManager().getSelectedForecast();
        if (forecast == null) {
            status = -1;
        } else {
            // Adjustment changes are wrapped in the time-window flag as well. An unknown parameter
            // name gives IllegalArgumentException, which becomes -1, and the flag is still reset
            // after the catch.
            setTimeWindowUpdating(true);
            try {
                // The parameter is made for the forecast's period count, so the adjustment matches
                // the number of periods in the current time window.
                Parameter2 parameter = DeficitConstantLossRate.createParameter(parameterName, forecast.getTimeWindow().getIntervalCount());
                // A parameter that is not a ModelParameter is skipped without error, and the
                // method still returns 0.
                if (parameter instanceof ModelParameter) {
                    AdjustmentType type = AdjustmentType.fromString(adjustmentMethod);
                    HecDouble data = new HecDouble(value);
                    forecast.setElementAdjustment(basinElement, (ModelParameter) parameter, type, data);
                }
            } catch (IllegalArgumentException ex) {
                status = -1;
            }
            setTimeWindowUpdating(false);
        }
        return status;
    }

    /**
     * Adds a baseflow adjustment factor to the current forecast.
     * 
     * @param basinElement    the name of a subbasin element to be adjusted
     * @param parameterName the baseflow parameter name
     * @param adjustmentMethod the name of the adjustment type
     * @param value the adjustment value
     * @return 0 	the adjustment was successfully applied to the current forecast
     * @return -1 	the adjustment was not successfully applied to the current forecast
     */
    public int setBaseflowAdjustment(String basinElement, String parameterName, String adjustmentMethod, double value) {
        int status = 0;
        Project project = Hms.hmsEngine().project();
        if (project == null) {
            return -1;
        }
        Forecast forecast = project.getForecastManager().getSelectedForecast();
        if (forecast == null) {
            status = -1;
        } else {
            setTimeWindowUpdating(true);
            int periodCount = forecast.getTimeWindow().getIntervalCount();
            try {
                // The name is tried against both recession and bounded-recession parameters, so a
                // name known to both gets an adjustment under each. A name unknown to either
                // lookup may throw before the second lookup runs.
                Parameter2 parameter = RecessionBaseflow.findParameter(parameterName, periodCount);
                if (parameter instanceof ModelParameter) {
                    AdjustmentType type = AdjustmentType.fromString(adjustmentMethod);
                    HecDouble data = new HecDouble(value);
                    forecast.setElementAdjustment(basinElement, (ModelParameter) parameter, type, data);
                }
                parameter = BoundedRecessionBaseflow.findParameter2(parameterName, periodCount);
                if (parameter instanceof ModelParameter) {
                    AdjustmentType type = AdjustmentType.fromString(adjustmentMethod);
                    HecDouble data = new HecDouble(value);
                    forecast.setElementAdjustment(basinElement, (ModelParameter) parameter, type, data);
                }
            } catch (IllegalArgumentException ex) {
                status = -1;
            }
            setTimeWindowUpdating(false);
        }
        return status;
    }

    /**
     * Adds a zone configuration to a basin model.
     * 
     * @param configurationName   the name of the zone configuration
     * @param description   the description of the zone configuration
     * @param basinModelName    the name of the basin model being modified
     * @return 0 	the zone configuration was successfully added to the model
     * @return -1 	the zone configuration was not successfully added to the model
     */
    public int addZoneConfiguration(String configurationName, String description, String basinModelName, Map zoneInfo) {
        int status = 0;
        Project project = Hms.hmsEngine().project();
        if (project == null) {
            return -1;
        }
        Basin2 basinProxy = DataManager.getCurrentBasinSettings();
        if (basinProxy != null && DataUtil.getNameComparator().equals(basinModelName, basinProxy.getName())) {
            BasinModel model = basinProxy.getModel();
            ZoneConfiguration configuration = model.findConfiguration(configurationName);
            if (configuration == null) {
                model.addConfiguration(configurationName, description, ComponentType.SUB_BASIN);
                configuration = model.findConfiguration(configurationName);
                configuration.setDescription(description);
                // Zones are filled only when the configuration is new; an existing configuration
                // is left untouched and the call still returns 0. Each value in zoneInfo must be a
                // String[] of element names.
                for (Iterator i = zoneInfo.keySet().iterator(); i.hasNext();) {
                    String zoneName = (String) i.next();
                    Zone zone = configuration.findZone(zoneName);
                    if (zone == null) {
                        zone = configuration.createZone(zoneName, "");
                    }
                    String[] names = (String[]) zoneInfo.get(zoneName);
                    for (int iname = 0, ieEnd = names.length; iname < ieEnd; ++iname) {
                        zone.addElement(names[iname]);
                    }
                }
            }
            basinProxy.release();
        } else {
            status = -1;
        }
        return status;
    }

    /**
     * Removes and replaces a zone configuration in a basin model.
     * 
     * @param configurationName   the name of the zone configuration
     * @param description   the description of the zone configuration
     * @param basinModelName    the name of the basin model being modified
     * @return 0 	the zone configuration was successfully added to the model
     * @return -1 	the zone configuration was not successfully added to the model
     */
    public int replaceZoneConfiguration(String configurationName, String description, String basinModelName, Map zoneInfo) {
        int status = 0;
        Project project = Hms.hmsEngine().project();
        if (project == null) {
            return -1;
        }
        Basin2 basinProxy = DataManager.getCurrentBasinSettings();
        if (basinProxy != null && DataUtil.getNameComparator().equals(basinModelName, basinProxy.getName())) {
            BasinModel model = basinProxy.getModel();
            ZoneConfiguration configuration = model.findConfiguration(configurationName);
            if (configuration != null) {
                // Replacement removes the old configuration first, so every zone is built fresh
                // from zoneInfo and no old members remain.
                model.removeConfiguration(configuration, true);
            }
            model.addConfiguration(configurationName, description, ComponentType.SUB_BASIN);
            configuration = model.findConfiguration(configurationName);
            configuration.setDescription(description);

            for (Iterator i = zoneInfo.keySet().iterator(); i.hasNext();) {
                String zoneName = (String) i.next();
                Zone zone = configuration.createZone(zoneName, "");
                String[] names = (String[]) zoneInfo.get(zoneName);
                for (int iname = 0, ieEnd = names.length; iname < ieEnd; ++iname) {
                    zone.addElement(names[iname]);
                }
            }
            basinProxy.release();
        } else {
            status = -1;
        }
        return status;
    }

    /**
     * Deletes a zone configuration, given the name of the configuration and the basin
     * model the configuration belongs to.
     * 
     * @param configurationName Name of the configuration to be removed
     * @param basinModelName Name of the basin model to which the configuration belongs
     * @return 0 	the zone configuration was successfully removed from the model
     * @return -1 	the zone configuration was not successfully removed from the model
     */
    public int deleteZoneConfiguration(String basinModelName, String configurationName) {
        int status = -1;
        Project project = Hms.hmsEngine().project();
        if (project == null) {
            return status;
        }
        if (configurationName == null) {
            return status;
        }
        Basin2 basinProxy = DataManager.getCurrentBasinSettings();
        if (basinProxy != null && DataUtil.getNameComparator().equals(basinModelName, basinProxy.getName())) {
            BasinModel model = basinProxy.getModel();
            ZoneConfiguration configuration = model.findConfiguration(configurationName);
            // Status becomes 0 only when the configuration exists and its removal reports success.
            if (configuration != null && model.removeConfiguration(configuration, true)) {
                status = 0;
            }
            basinProxy.release();
        }
        return status;
    }

    /**
     * Renames a zone configuration, given the old and new names of the configuration and 
     * the basin model the configuration belongs to.
     * 
     * @param oldName Old name of the configuration
     * @param newName New name of the configuration
     * @param basinModelName Name of the basin model to which the configuration belongs
     * @return 0 	the zone configuration was successfully renamed
     * @return -1 	the zone configuration was not successfully renamed
     */
    public int renameZoneConfiguration(String basinModelName, String oldName, String newName) {
        int status = -1;
        Project project = Hms.hmsEngine().project();
        if (project == null) {
            return status;
        }
        // Empty or null names are refused before the basin is touched.
        if (oldName == null || oldName.length() == 0) {
            return status;
        }
        if (newName == null || newName.length() == 0) {
            return status;
        }
        Basin2 basinProxy = DataManager.getCurrentBasinSettings();
        if (basinProxy != null && DataUtil.getNameComparator().equals(basinModelName, basinProxy.getName())) {
            if (basinProxy.getModel().renameConfiguration(oldName, newName)) {
                status = 0;
            }
            basinProxy.release();
        }
        return status;
    }

    /**
     * Read the zone components from a configuration in a watershed model. The data are returned
     * as a map where the key is the zone name and the value is a list of the components in the 
     * zone.
     * 
     * @param configurationName   the name of the zone configuration
     * @param basinModelName    the name of the basin model being modified
     * @return Map of the zone components
     */
    public Map getZoneConfiguration(String basinModelName, String configurationName) {
        Map map = new HashMap();
        Project project = Hms.hmsEngine().project();
        if (project == null) {
            return map;
        }
        if (configurationName == null) {
            return map;
        }
        Basin2 basinProxy = DataManager.getCurrentBasinSettings();
        if (basinProxy != null && DataUtil.getNameComparator().equals(basinModelName, basinProxy.getName())) {
            BasinModel model = basinProxy.getModel();
            ZoneConfiguration configuration = model.findConfiguration(configurationName);
            if (configuration != null) {
                List zones = configuration.getZones();
                for (Iterator i = zones.iterator(); i.hasNext();) {
                    Zone zone = (Zone) i.next();
                    List elements = new ArrayList();
                    for (Iterator ie = zone.getElementNames().iterator(); ie.hasNext();) {
                        String elementName = (String) ie.next();
                        elements.add(elementName);
                    }
                    map.put(zone.getName(), elements);
                }
                // The description is stored under ".description." as a one-item list, beside the
                // zone entries. A zone with that same name would be overwritten by it.
                List description = new ArrayList();
                description.add(configuration.getDescription());
                map.put(".description.", description);
            }
            basinProxy.release();
        }
        return map;
    }

    /**
     * Retrieves a list of the names of all basin models in the project.
     * 
     * @return a String [] of the basin model names
     */
    public String[] getBasinModelNames() {
        String[] names = new String[0];
        Project project = Hms.hmsEngine().project();
        if (project == null) {
            return names;
        }
        List basinList = project.getBasinNameList();
        Collections.sort(basinList, DataUtil.getNameComparator());
        names = (String[]) basinList.toArray(names);
        return names;
    }

    /**
     * Retrieves a list of the names of all meteorology models in the project.
     * 
     * @return a String [] of the meteorology model names
     */
    public String[] getMetModelNames() {
        String[] names = new String[0];
        Project project = Hms.hmsEngine().project();
        if (project == null) {
            return names;
        }
        List metNameList = project.getMetNameList();
        Collections.sort(metNameList, DataUtil.getNameComparator());
        names = (String[]) metNameList.toArray(names);
        return names;
    }

    /**
     * Retrieves a list of the names of all subbasin zone configurations
     * for the specified basin model.
     * 
     * @param   basinModelName      the basin model name
     * @return a String [] of the subbasin zone configuration names
     */
    public String[] getZoneConfigurationNames(String basinModelName) {
        String[] names = new String[0];
        Project project = Hms.hmsEngine().project();
        if (project == null) {
            return names;
        }
        if (basinModelName != null && basinModelName.length() > 0) {
            Basin2 basinProxy = project.getBasinProxy(basinModelName);
            // A non-empty name activates that basin first. An empty or null name lists the
            // configurations of whatever basin is already active.
            DataManager.setBasinSettings(basinProxy, CwmsPlugin.class);
        }
        Basin2 basinProxy = DataManager.getCurrentBasinSettings();
        if (basinProxy == null) {
            return names;
        }
        BasinModel model = basinProxy.getModel();
        // Names pass through a set, so duplicate configuration names appear once, then sorted.
        Set nameSet = new HashSet();
        List configurations = model.getConfigurations();
        for (Iterator i = configurations.iterator(); i.hasNext();) {
            ZoneConfiguration config = (ZoneConfiguration) i.next();
            nameSet.add(config.getName());
        }
        String[] arrayNames = new String[nameSet.size()];
        int iName = 0;
        for (Iterator iter = nameSet.iterator(); iter.hasNext(); ++iName) {
            arrayNames[iName] = (String) iter.next();
        }
        Arrays.sort(arrayNames);
        basinProxy.release();
        return arrayNames;
    }

    /**
     * Retrieves a list of the basin element information for each element 
     * name in the basin model.
     * 
     * @param basinModelName      the basin model name
     * @return a List of basin element containers
     */
    public List getElementList(String basinModelName) {
        List elements = new ArrayList();
        Project project = Hms.hmsEngine().project();
        if (project == null) {
            return elements;
        }
        if (basinModelName == null || basinModelName.length() < 1) {
            return elements;
        }
        Basin2 basinProxy = project.getBasinProxy(basinModelName);
        if (basinProxy == null) {
            return elements;
        }
        // Listing the elements also makes this basin the active basin in DataManager, replacing
        // whatever basin was active.
        DataManager.setBasinSettings(basinProxy, CwmsPlugin.class);
        BasinModel model = basinProxy.getModel();
        List elementList = model.getElements().toList();
        for (int i = 0, iEnd = elementList.size(); i < iEnd; ++i) {
            HfpBasinElement newElement;
            Object obj = elementList.get(i);
            if (obj instanceof BasinElement2) {
                BasinElement2 element = (BasinElement2) obj;
                HfpSubbasin subbasin = new HfpSubbasin(element.getName());
                // All values handed to the plugin here are SI values, except recovery factor, time
                // of concentration and storage coefficient, which pass through as stored.
                double area = element.getArea().getSiValue().value();
                subbasin.setArea(area);
                if (element.getLossRateMethod().equals(LossRateMethod.DEFICIT_CONSTANT)) {
                    DeficitConstantLossRate lossRate = (DeficitConstantLossRate) element.getLossRate();
                    subbasin.setConstantLossRate(lossRate.copyPercolationRate().getSiValue().value());
                    subbasin.setInitialDeficit(lossRate.copyInitialDeficit().getSiValue().value());
                    subbasin.setRecoveryRateFactor(lossRate.copyRecoveryFactor().getValue());
                }
                if (element.getTransformMethod().equals(TransformMethod.MOD_CLARK)) {
                    TransformSettings transform = (TransformSettings) element.getTransform();
                    subbasin.setTimeOfConcentration(transform.getTcDetails().getValue());
                    subbasin.setStorageCoefficient(transform.getRDetails().getValue());
                }
                if (element.getBaseflowMethod().equals(BaseflowMethod.BOUNDED_RECESSION)) {
                    BoundedRecessionBaseflow baseflow = (BoundedRecessionBaseflow) element.getBaseflow();
                    subbasin.setBaseflowMethod(element.getBaseflowMethod().toString());
                    subbasin.setRecessionConstant(baseflow.getRecessionFactorCopy().getSiValue().value());
                    subbasin.setRecessionThreshold(baseflow.getThresholdFlowCopy().getSiValue().value());
                    double flowAreaRatio;
                    // With an absolute baseflow type the stored ratio is used as is. Otherwise the
                    // ratio is the initial flow divided by the SI subbasin area; for example, 50
                    // over an area of 200 gives 0.25. An area of 0 gives an infinite or NaN ratio.
                    if (baseflow.getInitialMode() == BaseflowType.ABSOLUTE) {
                        flowAreaRatio = baseflow.getInitialFlowRatioCopy().getSiValue().value();
                    } else {
                        flowAreaRatio = baseflow.getInitialBaseflowCopy().getSiValue().value() / area;
                    }
                    subbasin.setFlowAreaRatio(flowAreaRatio);
                } else if (element.getBaseflowMethod().equals(BaseflowMethod.RECESSION)) {
                    RecessionBaseflow baseflow = (RecessionBaseflow) element.getBaseflow();
                    subbasin.setBaseflowMethod(element.getBaseflowMethod().toString());
                    subbasin.setRecessionConstant(baseflow.getRecessionFactorCopy().getSiValue().value());
                    subbasin.setRecessionThreshold(baseflow.getThresholdFlowCopy().getSiValue().value());
                    double flowAreaRatio;
                    if (baseflow.getInitialMode() == BaseflowType.ABSOLUTE) {
                        flowAreaRatio = baseflow.getInitialFlowRatioCopy().getSiValue().value();
                    } else {
                        flowAreaRatio = baseflow.getInitialBaseflowCopy().getSiValue().value() / area;
                    }
                    subbasin.setFlowAreaRatio(flowAreaRatio);
                }
                newElement = subbasin;
            } else if (obj instanceof Reach) {
                Reach element = (Reach) obj;
                newElement = new HfpReach(element.getName());
            } else {
                BasinComponent element = (BasinComponent) obj;
                newElement = new HfpBasinElement(element.getName());
            }
            elements.add(newElement);
            // Every element kind reports whether a flow gage is attached; the cast to
            // BasinComponent holds for each branch above.
            newElement.setObservedHydrographAvailable(((BasinComponent) obj).hasFlowGage());
        }
        basinProxy.release();
        return elements;
    }

    /**
     * Retrieves the adjusted parameter values for a subbasin.
     * 
     * @param   forecastName        the name of the forecast alternative with adjusted parameters
     * @param   subbasinName        the name of the subbasin to retrieve parameters
     * @param   unitSystem          retrieve data in SI units if 1, otherwise in English units
     * @return map                  a Map of data containing values for adjusted parameters
     */
    public Map getAdjustedParameterData(String forecastName, String subbasinName, int unitSystem) {
        Map map = new HashMap();
        Project project = Hms.hmsEngine().project();
        if (project == null) {
            return map;
        }
        if (forecastName.length() > 0) {
            Forecast forecast = project.getForecastManager().getForecastByName(forecastName);
            if (forecast != null) {
                BasinModel model = forecast.getBasinModel();
                BasinComponent component = forecast.getBasin(subbasinName);
                if (component instanceof BasinElement2) {
                    BasinElement2 subbasin = (BasinElement2) component;
                    // A direct adjustment on the subbasin wins. Only without one is the zone
                    // adjustment used, found through the forecast's loss zone configuration; a
                    // subbasin in no zone of it gets no loss entries.
                    if (forecast.isZoneAdjustmentOverridden(subbasinName, subbasin.getLossRateMethod())) {
                        if (subbasin.getLossRateMethod().equals(LossRateMethod.DEFICIT_CONSTANT)) {
                            DeficitConstantLossRate lossRate = (DeficitConstantLossRate) subbasin.getLossRate();
                            ParameterValue deficitVal = forecast.getAdjustedValueLocal(subbasinName, lossRate.getInitialDeficit());
                            Double initialDeficit;
                            // A unitSystem of 1 selects SI values; any other number selects
                            // English units. Time of concentration and storage coefficient are
                            // returned as stored, with no unit choice.
                            if (unitSystem == 1) {
                                initialDeficit = deficitVal.getSiValue().value();
                            } else {
                                initialDeficit = deficitVal.getEnglishValue().value();
                            }
                            map.put("InitialDeficit", initialDeficit);
                            deficitVal = forecast.getAdjustedValueLocal(subbasinName, lossRate.getPercolationRate());
                            Double percolationRate;
                            if (unitSystem == 1) {
                                percolationRate = deficitVal.getSiValue().value();
                            } else {
                                percolationRate = deficitVal.getEnglishValue().value();
                            }
                            map.put("LossRate", percolationRate);
                        }
                    } else {
                        // The configuration must exist, since its lookup result is used without a
                        // null check.
                        ZoneConfiguration configuration = model.findConfiguration(forecast.getLossRateZoneName());
                        Zone zone = configuration.findZoneContaining(subbasinName);
                        if (zone != null) {
                            if (subbasin.getLossRateMethod().equals(LossRateMethod.DEFICIT_CONSTANT)) {
                                DeficitConstantLossRate lossRate = (DeficitConstantLossRate) subbasin.getLossRate();
                                ModelParameter parameter = lossRate.getInitialDeficit();
                                ParameterValue deficitVal = forecast.getAdjustedValue(subbasinName, zone.getName(), parameter);
                                Double initialDeficit;
                                if (unitSystem == 1) {
                                    initialDeficit = deficitVal.getSiValue().value();
                                } else {
                                    initialDeficit = deficitVal.getEnglishValue().value();
                                }
                                map.put("InitialDeficit", initialDeficit);
                                parameter = lossRate.getPercolationRate();
                                deficitVal = forecast.getAdjustedValue(subbasinName, zone.getName(), parameter);
                                Double percolationRate;
                                if (unitSystem == 1) {
                                    percolationRate = deficitVal.getSiValue().value();
                                } else {
                                    percolationRate = deficitVal.getEnglishValue().value();
                                }
                                map.put("LossRate", percolationRate);
                            }
                        }
                    }
                    if (forecast.isZoneAdjustmentOverridden(subbasinName, subbasin.getTransformMethod())) {
                        if (subbasin.getTransformMethod().equals(TransformMethod.MOD_CLARK)) {
                            TransformSettings transform = (TransformSettings) subbasin.getTransform();
                            ParameterValue parameterValue = forecast.getAdjustedValueLocal(subbasinName, transform.getTc());
                            Double hours = parameterValue.getValue2();
                            map.put("TimeOfConcentration", hours);
                            parameterValue = forecast.getAdjustedValueLocal(subbasinName, transform.getR());
                            hours = parameterValue.getValue2();
                            map.put("StorageCoefficient", hours);
                        }
                    } else {
                        ZoneConfiguration configuration = model.findConfiguration(forecast.getTransformZoneName());
                        Zone zone = configuration.findZoneContaining(subbasinName);
                        if (zone != null) {
                            if (subbasin.getTransformMethod().equals(TransformMethod.MOD_CLARK)) {
                                TransformSettings transform = (TransformSettings) subbasin.getTransform();
                                ModelParameter parameter = transform.getTc();
                                ParameterValue parameterValue = forecast.getAdjustedValue(subbasinName, zone.getName(), parameter);
                                Double hours = parameterValue.getValue2();
                                map.put("TimeOfConcentration", hours);
                                parameter = transform.getR();
                                parameterValue = forecast.getAdjustedValue(subbasinName, zone.getName(), parameter);
                                hours = parameterValue.getValue2();
                                map.put("StorageCoefficient", hours);
                            }
                        }
                    }
                    if (forecast.isZoneAdjustmentOverridden(subbasinName, subbasin.getBaseflowMethod())) {
                        if (subbasin.getBaseflowMethod().equals(BaseflowMethod.BOUNDED_RECESSION)) {
                            BoundedRecessionBaseflow baseflow = (BoundedRecessionBaseflow) subbasin.getBaseflow();
                            ParameterValue parameterValue = forecast.getAdjustedValueLocal(subbasinName, baseflow.getRecessionFactorParam());
                            Double recession;
                            if (unitSystem == 1) {
                                recession = parameterValue.getSiValue().value();
                            } else {
                                recession = parameterValue.getEnglishValue().value();
                            }
                            map.put("RecessionFactor", recession);
                        } else if (subbasin.getBaseflowMethod().equals(BaseflowMethod.RECESSION)) {
                            RecessionBaseflow baseflow = (RecessionBaseflow) subbasin.getBaseflow();
                            ParameterValue parameterValue = forecast.getAdjustedValueLocal(subbasinName, baseflow.getThresholdFlowParam());
                            Double flow;
                            if (unitSystem == 1) {
                                flow = parameterValue.getSiValue().value();
                            } else {
                                flow = parameterValue.getEnglishValue().value();
                            }
                            map.put("ThresholdFlow", flow);
                            parameterValue = forecast.getAdjustedValueLocal(subbasinName, baseflow.getRecessionFactorParam());
                            Double recession;
                            if (unitSystem == 1) {
                                recession = parameterValue.getSiValue().value();
                            } else {
                                recession = parameterValue.getEnglishValue().value();
                            }
                            map.put("RecessionFactor", recession);
                        }
                    } else {
                        ZoneConfiguration configuration = model.findConfiguration(forecast.getBaseflowZoneName());
                        Zone zone = configuration.findZoneContaining(subbasinName);
                        if (zone != null) {
                            if (subbasin.getBaseflowMethod().equals(BaseflowMethod.BOUNDED_RECESSION)) {
                                BoundedRecessionBaseflow baseflow = (BoundedRecessionBaseflow) subbasin.getBaseflow();
                                ModelParameter parameter = baseflow.getRecessionFactorParam();
                                ParameterValue parameterValue = forecast.getAdjustedValue(subbasinName, zone.getName(), parameter);
                                Double recession;
                                if (unitSystem == 1) {
                                    recession = parameterValue.getSiValue().value();
                                } else {
                                    recession = parameterValue.getEnglishValue().value();
                                }
                                map.put("RecessionFactor", recession);
                            } else if (subbasin.getBaseflowMethod().equals(BaseflowMethod.RECESSION)) {
                                RecessionBaseflow baseflow = (RecessionBaseflow) subbasin.getBaseflow();
                                ModelParameter parameter = baseflow.getThresholdFlowParam();
                                ParameterValue parameterValue = forecast.getAdjustedValue(subbasinName, zone.getName(), parameter);
                                Double flow;
                                if (unitSystem == 1) {
                                    flow = parameterValue.getSiValue().value();
                                } else {
                                    flow = parameterValue.getEnglishValue().value();
                                }
                                map.put("ThresholdFlow", flow);
                                parameter = baseflow.getRecessionFactorParam();
                                parameterValue = forecast.getAdjustedValue(subbasinName, zone.getName(), parameter);
                                Double recession;
                                if (unitSystem == 1) {
                                    recession = parameterValue.getSiValue().value();
                                } else {
                                    recession = parameterValue.getEnglishValue().value();
                                }
                                map.put("RecessionFactor", recession);
                            }
                        }
                    }
                    // Baseflow at the start of the forecast is divided by the subbasin area in the
                    // same unit system; for example, 40 over an area of 80 gives 0.5. An undefined
                    // value is put in the map undivided. The result for this forecast and subbasin
                    // must already be stored.
                    ResultHolder holder = (ResultHolder) DataManager.getForecastRunner().findElement(forecastName, subbasinName, false);
                    HmsTimeSeries series = holder.findSeries(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.BASEFLOW));
                    HecTime time = forecast.getStartTime();
                    HecDouble value = new HecDouble();
                    series.getValueAt(time, value);
                    Double baseflow = value.value();
                    if (value.isDefined()) {
                        double div;
                        if (unitSystem == 1) {
                            div = subbasin.getArea().getSiValue().value();
                        } else {
                            div = subbasin.getArea().getEnglishValue().value();
                        }
                        baseflow = baseflow / div;
                    }
                    map.put("BaseflowTOF", baseflow);
                } else if (component instanceof Reach) {
                    // Reaches report Muskingum K and X only; other routing methods leave the map
                    // empty.
                    Reach reach = (Reach) component;
                    if (reach.getRouteMethod() == RouteMethod.MUSKINGUM) {
                        MuskingumRoute muskingum = (MuskingumRoute) reach.getRouter();
                        map.put("MuskingumK", muskingum.getKValue().getValue());
                        map.put("MuskingumX", muskingum.getXValue().getValue());
                    }
                }
            }
        }
        return map;
    }

    /**
     * Retrieves a container that has the observed flow hydrograph for a basin element.
     * 
     * @param forecastName          the name of the Forecast Alternative
     * @param  elementName           the name of the basin element for which to return a flow hydrograph
     * @see HfpAlternativeDataContainer
     * @return a container for an element flow hydrograph
     */
    public TimeSeriesContainer getForecastObservedHydrograph(String forecastName, String elementName) {
        TimeSeriesContainer container = null;
        Project project = Hms.hmsEngine().project();
        if (project == null) {
            return container;
        }
        hms.analysis.BasinElement element = DataManager.getForecastRunner().findElement(forecastName, elementName, false);
        if (element != null) {
            HmsTimeSeries series = element.findSeries(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.OBSERVED_FLOW));
            if (series != null) {
                container = new TimeSeriesContainer();
                series.read(container, false);
            }
        }
        return container;
    }

    /**
     * Returns the date and time the forecast was last modified.
     * 
     * @param forecastName the name of the forecast
     * @return HecTime of the last modifed date
     */
    public HecTime getForecastModifiedTime(String forecastName) {
        HecTime modified = new HecTime();
        Project project = Hms.hmsEngine().project();
        if (project == null) {
            return modified;
        }
        if (forecastName.length() > 0) {
            Forecast forecast = project.getForecastManager().getForecastByName(forecastName);
            if (forecast != null) {
                modified = forecast.getModifiedTime();
            }
        }
        return modified;
    }

    /**
     * Returns the list of blend locations for the named forecast.
     * 
     * @param forecastName the name of the forecast holding the blend locations
     * @return List of BlendLocations for the forecast
     * @see BlendLocation
     */
    public List getBlendLocationList(String forecastName) {
        List locations = new ArrayList();
        Project project = Hms.hmsEngine().project();
        if (project == null) {
            return locations;
        }
        if (forecastName.length() > 0) {
            Forecast forecast = project.getForecastManager().getForecastByName(forecastName);
            if (forecast == null) {
                return locations;
            }
            List blendSettings = forecast.getBlendingElements();
            for (int i = 0, iEnd = blendSettings.size(); i < iEnd; ++i) {
                ForecastBlend setting = (ForecastBlend) blendSettings.get(i);
                BlendLocation location = new BlendLocation();
                location.setName(setting.getElementName());
                BlendMethod method = setting.getMethod();
                location.setBlendMethod(method.toString());
                if (method.equals(BlendMethod.LINEAR_TAPER_BLEND)) {
                    // The blend taper is stored in minutes and given out in hours; for example, 90
                    // minutes is returned as 1.5.
                    double taperTime = setting.getTaperDuration().getValue().value() / 60.0;
                    location.setTaperTime(taperTime);
                }
                locations.add(location);
            }
        }
        return locations;
    }

    /**
     * Sets the method used to blend a flow link to the downstream
     * value of a selected element.
     * 
     * @param locationName the name of the hydrograph location where blending will occur
     * @param method the name of the blend method (see BlendMethod.toString())
     * @param taperTime the taper time in hours
     * @return 0 	the blend method was set successfully
     * @return -1 	the blend method was not set successfully
     */
    public int setBlendingMethod(String locationName, String method, double taperTime) {
        int status = 0;
        Project project = Hms.hmsEngine().project();
        if (project == null) {
            return -1;
        }
        Forecast forecast = project.getForecastManager().getSelectedForecast();
        if (forecast == null) {
            status = -1;
        } else {
            // create a blend setting for the location if the forecast has none yet
            ForecastBlend blendSetting = forecast.getBlendingElement(locationName);
            if (blendSetting == null) {
                blendSetting = new ForecastBlend(locationName, forecast);
                forecast.addBlendingElement(blendSetting);
            }
            blendSetting.setMethod(BlendMethod.fromString(method));
            // The taper time arrives in hours and is stored in minutes; for example, 2.5 hours
            // becomes 150. It is written for every blend method, not only the linear taper.
            blendSetting.setTaperDuration(new HecDouble(taperTime * 60.0));
        }
        return status;
    }

    /**
     * Retrieves a list of pathname information from the meteorology model.
     * 
     * @param metName   the meteorology model name
     * @return a List of String [] holding the grid type and pathname of each grid data-set in the model
     */
    public List getMetGridPathnames(String metName) {
        List names = new ArrayList();
        Project project = Hms.hmsEngine().project();
        if (project == null) {
            return names;
        }
        MetProxy proxy = project.getMetProxy(metName);
        if (proxy != null) {
            Meteorology met = proxy.acquireData();
            for (Iterator i = ((Iterable) met.getModelDataSet()).iterator(); i.hasNext();) {
                PairedDataReference ref = (PairedDataReference) i.next();
                // data type 2 marks grid data-sets
                if (ref.type.dataType() == 2) {
                    // The grid must be present in the data set, since its type and pathname are
                    // read without a null check.
                    ParameterGrid grid = DataManager.findParameterGrid(ref.name, (ParameterGridType) ref.type);
                    String[] info = { grid.getGridType().toString(), grid.getPathname() };
                    names.add(info);
                }
            }
            proxy.releaseReference();
        }
        return names;
    }

}
