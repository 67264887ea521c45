/*
 * Holds the settings and result series of a gridded soil moisture accounting loss method for one
 * basin element: three initial storage parameters, the names of ten parameter grids for the soil
 * and two groundwater layers, and one evapotranspiration-in-tension-zone flag per month. Grid
 * names change through setters that compare names with the data name comparator, drop the cached
 * grid, rebuild a CurveNumberGridLink and notify listeners. The per-cell getters then resolve each
 * grid lazily and convert its values to the basin unit system. validate checks that each required
 * grid is named, found and holds data, and requires groundwater grids only for the configured
 * layer count. Nine result series are created on first use, receive the run's time window and
 * pathname labels, and are reported, refreshed and flushed only for the groundwater layers whose
 * capacity grid is named.
 */
package hms.model.basin.lossrate;

import hec.heclib.dss.DssDataType;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.Parameter2;
import hms.model.ParameterOwner;
import hms.model.UndefinedParameter;
import hms.model.basin.BasinElement2;
import hms.model.basin.canopy.Canopy;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.canopy.GriddedCanopy;
import hms.model.basin.surface.GriddedSimpleSurface;
import hms.model.basin.surface.SurfaceComponent;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.data.DataCollection;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.HmsTimeSeries;
import hms.model.data.PairedDataReference;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridType;
import hms.model.data.TimeSeriesData;
import hms.model.data.TimeSeriesType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.UnitValue;
import hms.util.KeywordUtil;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Extends LossRateBase, whose basin, listeners, accumulator and percentImpervious fields it uses
 * directly; each instance is tied to the BasinElement2 passed to its constructor.
 */
public class GriddedSoilMoistureLossRate extends LossRateBase 
{
   // Initial Values
   //
   private static final ModelParameter SOIL_INITIAL_STORAGE_PARAM =
      new ModelParameter(GriddedSoilMoistureAccountParameterType.SOIL_INITIAL_STORAGE,
         new ParameterValue(0.0, 100.0, 2, DimensionType.NON_DIMENSIONAL, "%", "%"));

   private static final ModelParameter GW1_INITIAL_STORAGE_PARAM =
      new ModelParameter(GriddedSoilMoistureAccountParameterType.GW1_INITIAL_STORAGE,
         new ParameterValue(0.0, 100.0, 2, DimensionType.NON_DIMENSIONAL, "%", "%"));

   private static final ModelParameter GW2_INITIAL_STORAGE_PARAM =
      new ModelParameter(GriddedSoilMoistureAccountParameterType.GW2_INITIAL_STORAGE,
         new ParameterValue(0.0, 100.0, 2, DimensionType.NON_DIMENSIONAL, "%", "%"));

   /**
    * Registry searched by findParameter; it holds the three storage templates added in the static
    * block, and nothing else in this class adds to or removes from it.
    */
   private static List PARAMETERS = 
      new java.util.ArrayList();
   
   static
   {
      // Order here is the search order in findParameter, where the first template whose internal
      // name matches, ignoring case, wins.
      PARAMETERS.add(SOIL_INITIAL_STORAGE_PARAM);
      PARAMETERS.add(GW1_INITIAL_STORAGE_PARAM);
      PARAMETERS.add(GW2_INITIAL_STORAGE_PARAM);
   }
   
   /**
    * Layer count read by validate and writeParameters, which handle the layer 1 grids when it is
    * at least 1 and the layer 2 grids only when it equals 2. The groundwater grid setters raise
    * it, but only setGroundwaterLayers can lower it.
    */
   private int groundwaterLayers;

   /**
    * Instance copy of the soil storage template; the three storage parameters are the only ones
    * returned by getAllParameters, getSavedParameters, getStateParameters and getExportParameters.
    */
   private ModelParameter soilStorage;

   private ModelParameter gw1Storage;

   private ModelParameter gw2Storage;

   /**
    * Name of the soil capacity grid, where an empty string means unset; the first constructor and
    * clearGrid store "" rather than null, and every grid name field follows the same rule.
    */
   private String soilCapacityGrid;

   /**
    * A non-empty name here is the whole test in hasGw1, so it decides whether the layer 1 series
    * get output units and are reported, refreshed and flushed.
    */
   private String gw1CapacityGrid;

   /**
    * Plays the same role for hasGw2 and the layer 2 series, independently of the layer 1 name.
    */
   private String gw2CapacityGrid;

   private String infiltrationRateGrid;

   private String tensionZoneCapacityGrid;

   private String percolationRateGrid;

   private String gw1StorageCoefficientGrid;

   private String gw2StorageCoefficientGrid;

   private String gw1PercolationRateGrid;

   private String gw2PercolationRateGrid;
   
   /**
    * Cached lookup of the soil capacity grid, null until validate or getSoilCapacityAt resolves it
    * by name. setSoilCapacityGrid and release reset it, so the next use looks the name up again.
    * The other nine data fields work the same way.
    */
   private ParameterGrid soilCapacityData;

   private ParameterGrid gw1CapacityData;

   private ParameterGrid gw2CapacityData;

   private ParameterGrid infiltrationRateData;

   private ParameterGrid tensionZoneCapacityData;

   private ParameterGrid percolationRateData;

   private ParameterGrid gw1StorageCoefficientData;

   private ParameterGrid gw2StorageCoefficientData;

   private ParameterGrid gw1PercolationRateData;

   private ParameterGrid gw2PercolationRateData;

   /**
    * One flag per month at indexes 0 to 11; the first constructor sets all twelve to true, and
    * writeParameters writes them as twelve Yes or No lines in index order.
    */
   private boolean[] useEtInTensionZone;
   
   /**
    * Link built from this instance and the resolved soil capacity grid whenever the name resolves;
    * it is released before being replaced or dropped. The other nine link fields follow the same
    * pattern.
    */
   private CurveNumberGridLink soilCapacityBinding;

   private CurveNumberGridLink gw1CapacityBinding;

   private CurveNumberGridLink gw2CapacityBinding;

   private CurveNumberGridLink infiltrationBinding;

   private CurveNumberGridLink tensionZoneBinding;

   private CurveNumberGridLink percolationBinding;

   private CurveNumberGridLink gw1StorageCoefficientBinding;

   private CurveNumberGridLink gw2StorageCoefficientBinding;

   private CurveNumberGridLink gw1PercolationBinding;

   private CurveNumberGridLink gw2PercolationBinding;
   
   /**
    * Result series are created lazily by their getters, so code in this class should go through
    * the getter rather than the field, which can still be null.
    */
   private TimeSeriesData soilStorageSeries;

   private TimeSeriesData soilPercolationSeries;

   private TimeSeriesData soilSaturationSeries;

   private TimeSeriesData gw1PercolationSeries;

   private TimeSeriesData gw1ReleaseSeries;

   private TimeSeriesData gw1StorageSeries;

   private TimeSeriesData gw2PercolationSeries;

   private TimeSeriesData gw2ReleaseSeries;

   private TimeSeriesData gw2StorageSeries;
   
   /**
    * Builds an element with no groundwater layers, empty grid names, tension zone ET enabled for
    * every month, and no cached grids or links.
    */
   public GriddedSoilMoistureLossRate(BasinElement2 ctx)
   {
      super(ctx);

      groundwaterLayers = 0;
      
      // Read once here; later unit system changes reach the storages through setPrecision.
      int unitSystem = ctx.getUnitSystem();

      // Each instance works on its own copy of the static template, set to the basin unit system.
      soilStorage = new ModelParameter(SOIL_INITIAL_STORAGE_PARAM);
      soilStorage.setUnitSystem(unitSystem);

      gw1Storage = new ModelParameter(GW1_INITIAL_STORAGE_PARAM);
      gw1Storage.setUnitSystem(unitSystem);

      gw2Storage = new ModelParameter(GW2_INITIAL_STORAGE_PARAM);
      gw2Storage.setUnitSystem(unitSystem);

      // The inherited percentImpervious gets the UNDEFINED type and is assigned 0.0, so it starts
      // with a value.
      percentImpervious = new ModelParameter(UndefinedParameter.UNDEFINED, new ParameterValue());
      percentImpervious.setUnitSystem(unitSystem);
      percentImpervious.assignFromDouble(new HecDouble(0.0, -1));

      // Empty strings keep validate and writeParameters, which call length() on these fields
      // without a null test, working on a freshly built object.
      soilCapacityGrid = "";
      gw1CapacityGrid = "";
      gw2CapacityGrid = "";
      infiltrationRateGrid = "";
      tensionZoneCapacityGrid = "";
      percolationRateGrid = "";
      gw1StorageCoefficientGrid = "";
      gw2StorageCoefficientGrid = "";
      gw1PercolationRateGrid = "";
      gw2PercolationRateGrid = "";

      // Twelve entries, matching the bound of 12 used by every loop over these flags.
      useEtInTensionZone = new boolean[12];
      for (int i = 0; i < 12; i++)
      {
         useEtInTensionZone[i] = true;
      }
      
      soilCapacityData = null;
      gw1CapacityData = null;
      gw2CapacityData = null;
      infiltrationRateData = null;
      tensionZoneCapacityData = null;
      percolationRateData = null;
      gw1StorageCoefficientData = null;
      gw2StorageCoefficientData = null;
      gw1PercolationRateData = null;
      gw2PercolationRateData = null;

      soilCapacityBinding = null;
      gw1CapacityBinding = null;
      gw2CapacityBinding = null;
      infiltrationBinding = null;
      tensionZoneBinding = null;
      percolationBinding = null;
      gw1StorageCoefficientBinding = null;
      gw2StorageCoefficientBinding = null;
      gw1PercolationBinding = null;
      gw2PercolationBinding = null;
   }

   /**
    * Copies another instance into a new context: the layer count, new ModelParameter objects built
    * from the three storages, all grid names and the twelve ET flags. Cached grids start empty and
    * are looked up again on first use, while links are rebuilt below for each non-empty name that
    * resolves.
    */
   public GriddedSoilMoistureLossRate(GriddedSoilMoistureLossRate source, 
      BasinElement2 newContext)
   {
      super(source, newContext);

      // Each value is read through the source's synchronized getter, so it is read under the
      // source's lock.
      groundwaterLayers = source.getGroundwaterLayers();

      soilStorage = new ModelParameter(source.getSoilStorage());

      gw1Storage = new ModelParameter(source.getGw1Storage());

      gw2Storage = new ModelParameter(source.getGw2Storage());

      soilCapacityGrid = source.getSoilCapacityGrid();
      gw1CapacityGrid = source.getGw1CapacityGrid();
      gw2CapacityGrid = source.getGw2CapacityGrid();
      infiltrationRateGrid = source.getInfiltrationRateGrid();
      tensionZoneCapacityGrid = source.getTensionZoneCapacityGrid();
      percolationRateGrid = source.getPercolationRateGrid();
      gw1StorageCoefficientGrid = source.getGw1StorageCoefficientGrid();
      gw2StorageCoefficientGrid = source.getGw2StorageCoefficientGrid();
      gw1PercolationRateGrid = source.getGw1PercolationRateGrid();
      gw2PercolationRateGrid = source.getGw2PercolationRateGrid();

      // A new array is filled element by element, so later changes to either instance's flags do
      // not show in the other.
      useEtInTensionZone = new boolean[12];
      for (int i = 0; i < 12; i++)
      {
         useEtInTensionZone[i] = source.useEtInTensionZone[i];
      }
      
      // Left null so that each grid is resolved by name on first use in the new context.
      soilCapacityData = null;
      gw1CapacityData = null;
      gw2CapacityData = null;
      infiltrationRateData = null;
      tensionZoneCapacityData = null;
      percolationRateData = null;
      gw1StorageCoefficientData = null;
      gw2StorageCoefficientData = null;
      gw1PercolationRateData = null;
      gw2PercolationRateData = null;

      soilCapacityBinding = null;
      gw1CapacityBinding = null;
      gw2CapacityBinding = null;
      infiltrationBinding = null;
      tensionZoneBinding = null;
      percolationBinding = null;
      gw1StorageCoefficientBinding = null;
      gw2StorageCoefficientBinding = null;
      gw1PercolationBinding = null;
      gw2PercolationBinding = null;
      
      // Each block below repeats the link step of the matching setter: skip null or empty names,
      // look the grid up with its expected type, and bind only when it is found. A name that does
      // not resolve leaves its link null without any message; validate reports missing grids
      // later.
      if ((soilCapacityGrid != null) && (soilCapacityGrid.length() > 0))
      {
         ParameterGrid soilData = DataManager.findParameterGrid(soilCapacityGrid, ParameterGridType.STORAGE_CAPACITY);
         if (soilData != null)
         {
            soilCapacityBinding = new CurveNumberGridLink(this, soilData);
         }
      }

      if ((gw1CapacityGrid != null) && (gw1CapacityGrid.length() > 0))
      {
         ParameterGrid data = DataManager.findParameterGrid(gw1CapacityGrid, ParameterGridType.STORAGE_CAPACITY);
         if (data != null)
         {
            gw1CapacityBinding = new CurveNumberGridLink(this, data);
         }
      }

      if ((gw2CapacityGrid != null) && (gw2CapacityGrid.length() > 0))
      {
         ParameterGrid data = DataManager.findParameterGrid(gw2CapacityGrid, ParameterGridType.STORAGE_CAPACITY);
         if (data != null)
         {
            gw2CapacityBinding = new CurveNumberGridLink(this, data);
         }
      }

      if ((infiltrationRateGrid != null) && (infiltrationRateGrid.length() > 0))
      {
         // Infiltration grids are looked up as PERCOLATION_RATE grids, the same type as the soil
         // and groundwater percolation grids, so renameGrid and clearGrid handle all four under
         // that type.
         ParameterGrid data = DataManager.findParameterGrid(infiltrationRateGrid, ParameterGridType.PERCOLATION_RATE);
         if (data != null)
         {
            infiltrationBinding = new CurveNumberGridLink(this, data);
         }
      }

      if ((tensionZoneCapacityGrid != null) && (tensionZoneCapacityGrid.length() > 0))
      {
         ParameterGrid data = DataManager.findParameterGrid(tensionZoneCapacityGrid, ParameterGridType.STORAGE_CAPACITY);
         if (data != null)
         {
            tensionZoneBinding = new CurveNumberGridLink(this, data);
         }
      }
      
      if ((percolationRateGrid != null) && (percolationRateGrid.length() > 0))
      {
         ParameterGrid data = DataManager.findParameterGrid(percolationRateGrid, ParameterGridType.PERCOLATION_RATE);
         if (data != null)
         {
            percolationBinding = new CurveNumberGridLink(this, data);
         }
      }

      if ((gw1StorageCoefficientGrid != null) && (gw1StorageCoefficientGrid.length() > 0))
      {
         // Storage coefficient grids have a type of their own, used by both groundwater layers.
         ParameterGrid data = DataManager.findParameterGrid(gw1StorageCoefficientGrid, ParameterGridType.STORAGE_COEFFICIENT);
         if (data != null)
         {
            gw1StorageCoefficientBinding = new CurveNumberGridLink(this, data);
         }
      }
      
      if ((gw2StorageCoefficientGrid != null) && (gw2StorageCoefficientGrid.length() > 0))
      {
         ParameterGrid data = DataManager.findParameterGrid(gw2StorageCoefficientGrid,
            ParameterGridType.STORAGE_COEFFICIENT);
         if (data != null)
         {
            gw2StorageCoefficientBinding = new CurveNumberGridLink(this, data);
         }
      }

      if ((gw1PercolationRateGrid != null) && (gw1PercolationRateGrid.length() > 0))
      {
         ParameterGrid data = DataManager.findParameterGrid(gw1PercolationRateGrid, 
            ParameterGridType.PERCOLATION_RATE);
         if (data != null)
         {
            gw1PercolationBinding = new CurveNumberGridLink(this, data);
         }
      }
        
      if ((gw2PercolationRateGrid != null) && (gw2PercolationRateGrid.length() > 0))
      {
         ParameterGrid data = DataManager.findParameterGrid(gw2PercolationRateGrid,
            ParameterGridType.PERCOLATION_RATE);
         if (data != null)
         {
            gw2PercolationBinding = new CurveNumberGridLink(this, data);
         }
      }
   }

   /**
    * Releases all ten links and drops all cached grids before the base class releases its own
    * resources; after this the per-cell getters look each grid up again on their next call.
    */
   @Override
   public synchronized void release()
   {
      if (soilCapacityBinding != null)
      {
         soilCapacityBinding.release();
         soilCapacityBinding = null;
      }

      if (gw1CapacityBinding != null)
      {
         gw1CapacityBinding.release();
         gw1CapacityBinding = null;
      }

      if (gw2CapacityBinding != null)
      {
         gw2CapacityBinding.release();
         gw2CapacityBinding = null;
      }

      if (infiltrationBinding != null)
      {
         infiltrationBinding.release();
         infiltrationBinding = null;
      }
      
      if (tensionZoneBinding != null)
      {
         tensionZoneBinding.release();
         tensionZoneBinding = null;
      }
      
      if (percolationBinding != null)
      {
         percolationBinding.release();
         percolationBinding = null;
      }
      
      if (gw1StorageCoefficientBinding != null)
      {
         gw1StorageCoefficientBinding.release();
         gw1StorageCoefficientBinding = null;
      }
   
      if (gw2StorageCoefficientBinding != null)
      {
         gw2StorageCoefficientBinding.release();
         gw2StorageCoefficientBinding = null;
      }
      
      if (gw1PercolationBinding != null)
      {
         gw1PercolationBinding.release();
         gw1PercolationBinding = null;
      }
   
      if (gw2PercolationBinding != null)
      {
         gw2PercolationBinding.release();
         gw2PercolationBinding = null;
      }
   
      soilCapacityData = null;
      gw1CapacityData = null;
      gw2CapacityData = null;
      infiltrationRateData = null;
      tensionZoneCapacityData = null;
      percolationRateData = null;
      gw1StorageCoefficientData = null;
      gw2StorageCoefficientData = null;
      gw1PercolationRateData = null;
      gw2PercolationRateData = null;
      
      super.release();
   }

   /**
    * Creates a BasinLossAccumulator bound to this instance and stores it in the inherited
    * accumulator field, replacing any earlier one.
    */
   @Override
   public void createAccumulator()
   {
      accumulator = new BasinLossAccumulator(this);
   }

   /**
    * The three private storage getters return the live fields, so any caller that changes the
    * result changes this element's own parameter.
    */
   private synchronized ModelParameter getSoilStorage()
   {
      return soilStorage;
   }

   private synchronized ModelParameter getGw1Storage()
   {
      return gw1Storage;
   }

   private synchronized ModelParameter getGw2Storage()
   {
      return gw2Storage;
   }

   public synchronized String getSoilCapacityGrid()
   {
      return soilCapacityGrid;
   }

   public synchronized String getInfiltrationRateGrid()
   {
      return infiltrationRateGrid;
   }

   public synchronized String getTensionZoneCapacityGrid()
   {
      return tensionZoneCapacityGrid;
   }

   public synchronized String getPercolationRateGrid()
   {
      return percolationRateGrid;
   }

   public synchronized int getGroundwaterLayers()
   {
      return groundwaterLayers;
   }

   /**
    * True only when the layer 1 capacity grid name is non-empty; it ignores groundwaterLayers and
    * the other layer 1 grids. Example: after setGw1PercolationRateGrid("p") alone,
    * groundwaterLayers becomes 1 but hasGw1 is false, so the layer 1 series are left out of
    * getTimeSeries.
    */
   public boolean hasGw1()
   {
      boolean result = false;
      
      String gw1Grid = getGw1CapacityGrid();
      if ((gw1Grid != null) && (gw1Grid.length() > 0))
      {
         result = true;
      }
      
      return result;
   }

   /**
    * Same test on the layer 2 capacity grid; it does not need hasGw1 to be true.
    */
   public boolean hasGw2()
   {
      boolean result = false;
      
      String gw2Grid = getGw2CapacityGrid();
      if ((gw2Grid != null) && (gw2Grid.length() > 0))
      {
         result = true;
      }
      
      return result;
   }

   public synchronized String getGw1CapacityGrid()
   {
      return gw1CapacityGrid;
   }

   public synchronized String getGw2CapacityGrid()
   {
      return gw2CapacityGrid;
   }

   public synchronized String getGw1StorageCoefficientGrid()
   {
      return gw1StorageCoefficientGrid;
   }

   public synchronized String getGw2StorageCoefficientGrid()
   {
      return gw2StorageCoefficientGrid;
   }

   public synchronized String getGw1PercolationRateGrid()
   {
      return gw1PercolationRateGrid;
   }

   public synchronized String getGw2PercolationRateGrid()
   {
      return gw2PercolationRateGrid;
   }

   /**
    * Returns the live array, so a caller that writes to it changes the flags without firing
    * onIndexChanged.
    */
   public boolean[] getUseEtInTensionZone()
   {
      return useEtInTensionZone;
   }

   /**
    * Passes the given value to the canopy when it uses the gridded simple method.
    * @param value New value
    * @return result of the canopy, or 0 for other canopy methods
    */
   public int applyCanopyCapacity(HecDouble value)
   {
      int result = 0;
      
      // The canopy comes from the base class's selectCanopy; the value is passed on only when its
      // method is GRIDDED_SIMPLE, which is what makes the cast below valid.
      Canopy canopy = selectCanopy(true);
      if (canopy.getMethod().equals(CanopyMethod.GRIDDED_SIMPLE))
      {
         GriddedCanopy griddedCanopy = (GriddedCanopy)canopy;
         result = griddedCanopy.lookupIndexByValue(value);
      }
      
      return result;
   }

   /**
    * Passes the given value to the surface when it uses the gridded simple method.
    * @param value New value
    * @return result of the surface, or 0 for other surface methods
    */
   public int applySurfaceCapacity(HecDouble value)
   {
      int result = 0;
      
      // Same dispatch as applyCanopyCapacity, but the surface receives the value through setValue
      // and its result is returned.
      SurfaceComponent sc = selectSurface(true);
      if (sc.getMethod().equals(SurfaceMethod.GRIDDED_SIMPLE))
      {
         GriddedSimpleSurface griddedSurface = (GriddedSimpleSurface)sc;
         result = griddedSurface.setValue(value);
      }
      
      return result;
   }

   /**
    * Set the initial soil storage by parsing the string given
    * @param text Parseable double value
    */
   public int setSoilInitialStorage(String text)
   {
      // setFromText and setFromValue come from the base class, act on this element's own storage
      // parameter and pass their result back unchanged.
      return setFromText(getSoilStorage(), text);
   }

   /**
    * Set the initial soil storage to the given value.
    * @param value Storage value.
    */
   public int applySoilInitialStorage(HecDouble value)
   {
      return setFromValue(getSoilStorage(), value);
   }

   /**
    * Set the initial shallow groundwater storage by parsing the string given
    * @param text Parseable double value
    */
   public int setGw1InitialStorage(String text)
   {
      return setFromText(getGw1Storage(), text);
   }

   /**
    * Set the initial shallow groundwater storage to the given value.
    * @param value Storage value.
    */
   public int applyGw1InitialStorage(HecDouble value)
   {
      return setFromValue(getGw1Storage(), value);
   }

   /**
    * Set the initial deep groundwater storage by parsing the string given
    * @param text Parseable double value
    */
   public int setGw2InitialStorage(String text)
   {
      return setFromText(getGw2Storage(), text);
   }

   /**
    * Set the initial deep groundwater storage to the given value.
    * @param value Storage value.
    */
   public int applyGw2InitialStorage(HecDouble value)
   {
      return setFromValue(getGw2Storage(), value);
   }
   
   /**
    * Set the name of the grid used for canopy capacity values.
    * The name is only passed on when the canopy method is the
    * gridded simple method.  Otherwise, the grid name is ignored.
    * @param name The canopy capacity grid name.
    */
   public void setCanopyCapacityGrid(String name)
   {
      Canopy canopy = selectCanopy(true);
      if (canopy.getMethod().equals(CanopyMethod.GRIDDED_SIMPLE))
      {
         GriddedCanopy griddedCanopy = (GriddedCanopy)canopy;
         griddedCanopy.setCapacityGrid(name);
      }
   }
   
   /**
    * Set the name of the grid used for surface capacity values.
    * The name is only passed on when the surface method is the
    * gridded simple method.  Otherwise, the grid name is ignored.
    * @param name The surface capacity grid name.
    */
   public void setSurfaceCapacityGrid(String name)
   {
      SurfaceComponent sc = selectSurface(true);
      if (sc.getMethod().equals(SurfaceMethod.GRIDDED_SIMPLE))
      {
         GriddedSimpleSurface griddedSurface = (GriddedSimpleSurface)sc;
         // The surface takes the name through showName, while the canopy in setCanopyCapacityGrid
         // takes it through setCapacityGrid.
         griddedSurface.showName(name);
      }
   }

   /**
    * Replaces the soil capacity grid name. A name equal to the current one under the data name
    * comparator changes nothing and fires nothing. Otherwise the cache is dropped, the old link
    * released, a new link built if the name resolves as a STORAGE_CAPACITY grid, and listeners are
    * notified even when no grid was found. Passing "" clears the slot.
    */
   public synchronized void setSoilCapacityGrid(String name)
   {
   	// The early return needs both names non-null; a null on either side goes on to the full
   	// update.
   	if ((soilCapacityGrid != null)
            && (name != null)
            && (DataUtil.getNameComparator().compare(soilCapacityGrid, name) == 0))
      {
         return;
      }

      soilCapacityGrid = name;
      // Dropping the cache makes the next getSoilCapacityAt or validate call resolve the new name
      // instead of reading the old grid.
      soilCapacityData = null;

      // The old link is released before a new one is built, so each slot holds at most one link.
      if (soilCapacityBinding != null)
      {
         soilCapacityBinding.release();
         soilCapacityBinding = null;
      }

      if ((soilCapacityGrid != null) && (soilCapacityGrid.length() > 0))
      {
         ParameterGrid data = DataManager.findParameterGrid(soilCapacityGrid, ParameterGridType.STORAGE_CAPACITY);
         if (data != null)
         {
            soilCapacityBinding = new CurveNumberGridLink(this, data);
         }
      }
      
      // Fired only after the name and link are in place, so a listener that reads the grid name
      // back sees the new value.
      fireSoilCapacityChanged();
   }

   /**
    * Same steps as setSoilCapacityGrid, looking the grid up as PERCOLATION_RATE and reporting
    * through onInfiltrationRateChanged.
    */
   public synchronized void setInfiltrationRateGrid(String name)
   {
      if ((infiltrationRateGrid != null)
            && (name != null)
            && (DataUtil.getNameComparator().compare(infiltrationRateGrid, name) == 0))
      {
         return;
      }

      infiltrationRateGrid = name;
      infiltrationRateData = null;

      if (infiltrationBinding != null)
      {
         infiltrationBinding.release();
         infiltrationBinding = null;
      }
      
      if ((infiltrationRateGrid != null) && (infiltrationRateGrid.length() > 0))
      {
         ParameterGrid data = DataManager.findParameterGrid(infiltrationRateGrid, ParameterGridType.PERCOLATION_RATE);
         if (data != null)
         {
            infiltrationBinding = new CurveNumberGridLink(this, data);
         }
      }
      
      fireInfiltrationChanged();
   }

   /**
    * Same steps as setSoilCapacityGrid, with a STORAGE_CAPACITY lookup and onTensionZoneChanged.
    */
   public synchronized void setTensionZoneCapacityGrid(String name)
   {
      if ((tensionZoneCapacityGrid != null)
            && (name != null)
            && (DataUtil.getNameComparator().compare(tensionZoneCapacityGrid, name) == 0))
      {
         return;
      }
      
      tensionZoneCapacityGrid = name;
      tensionZoneCapacityData = null;

      if (tensionZoneBinding != null)
      {
         tensionZoneBinding.release();
         tensionZoneBinding = null;
      }
      
      if ((tensionZoneCapacityGrid != null) && (tensionZoneCapacityGrid.length() > 0))
      {
         ParameterGrid data = DataManager.findParameterGrid(tensionZoneCapacityGrid, ParameterGridType.STORAGE_CAPACITY);
         if (data != null)
         {
            tensionZoneBinding = new CurveNumberGridLink(this, data);
         }
      }
      
      fireTensionZoneChanged();
   }

   /**
    * Same steps as setSoilCapacityGrid, with a PERCOLATION_RATE lookup and
    * onPercolationRateChanged.
    */
   public synchronized void setPercolationRateGrid(String name)
   {
   	if ((percolationRateGrid != null)
            && (name != null)
            && (DataUtil.getNameComparator().compare(percolationRateGrid, name) == 0))
      {
         return;
      }
      
      percolationRateGrid = name;
      percolationRateData = null;

      if (percolationBinding != null)
      {
         percolationBinding.release();
         percolationBinding = null;
      }
      
      if ((percolationRateGrid != null) && (percolationRateGrid.length() > 0))
      {
         ParameterGrid data = DataManager.findParameterGrid(percolationRateGrid, ParameterGridType.PERCOLATION_RATE);
         if (data != null)
         {
            percolationBinding = new CurveNumberGridLink(this, data);
         }
      }
      
      firePercolationChanged();
   }

   /**
    * Stores the count and notifies listeners only when it changes. It accepts any value and leaves
    * the grid names alone, so lowering it from 2 to 1 keeps the layer 2 names: validate and
    * writeParameters then skip them, while hasGw2 can still be true.
    */
   public synchronized void setGroundwaterLayers(int nLayers)
   {
      if (groundwaterLayers == nLayers)
      {
         return;
      }
      
      groundwaterLayers = nLayers;

      fireLayerCountChanged();
   }

   /**
    * Like the soil setter, but a non-empty name also raises groundwaterLayers to at least 1,
    * directly and without fireLayerCountChanged. An empty name never lowers the count.
    */
   public synchronized void setGw1CapacityGrid(String name)
   {
      if ((gw1CapacityGrid != null)
            && (name != null)
            && (DataUtil.getNameComparator().compare(gw1CapacityGrid, name) == 0))
      {
         return;
      }
      
      // name must not be null at this point, because length() is called on it. Example: a count of
      // 0 becomes 1 for "cap1", and a count of 2 stays 2.
      if ((groundwaterLayers < 1) && (name.length() > 0))
      {
         groundwaterLayers = 1;
      }
      
      gw1CapacityGrid = name;
      gw1CapacityData = null;

      if (gw1CapacityBinding != null)
      {
         gw1CapacityBinding.release();
         gw1CapacityBinding = null;
      }
      
      if ((gw1CapacityGrid != null) && (gw1CapacityGrid.length() > 0))
      {
         ParameterGrid data = DataManager.findParameterGrid(gw1CapacityGrid, ParameterGridType.STORAGE_CAPACITY);
         if (data != null)
         {
            gw1CapacityBinding = new CurveNumberGridLink(this, data);
         }
      }
   
      fireGw1CapacityChanged();
   }

   /**
    * A non-empty name raises the count to 2 even when layer 1 has no grids, so validate then also
    * requires the three layer 1 grids. Example: a count of 0 plus setGw2CapacityGrid("g") gives 2,
    * and three layer 1 errors follow if those names stay empty.
    */
   public synchronized void setGw2CapacityGrid(String name)
   {
   	if ((gw2CapacityGrid != null)
            && (name != null)
            && (DataUtil.getNameComparator().compare(gw2CapacityGrid, name) == 0))
      {
         return;
      }
      
      if ((groundwaterLayers < 2) && (name.length() > 0))
      {
         groundwaterLayers = 2;
      }
      
      gw2CapacityGrid = name;
      gw2CapacityData = null;

      if (gw2CapacityBinding != null)
      {
         gw2CapacityBinding.release();
         gw2CapacityBinding = null;
      }
      
      if ((gw2CapacityGrid != null) && (gw2CapacityGrid.length() > 0))
      {
         ParameterGrid data = DataManager.findParameterGrid(gw2CapacityGrid, ParameterGridType.STORAGE_CAPACITY);
         if (data != null)
         {
            gw2CapacityBinding = new CurveNumberGridLink(this, data);
         }
      }

      fireGw2CapacityChanged();
   }

   /**
    * Layer 1 storage coefficient setter; like setGw1CapacityGrid it raises the count to 1, looks
    * the grid up as STORAGE_COEFFICIENT and fires onGw1StorageCoefficientChanged.
    */
   public synchronized void setGw1StorageCoefficientGrid(String name)
   {
   	if ((gw1StorageCoefficientGrid != null)
            && (name != null)
            && (DataUtil.getNameComparator().compare(gw1StorageCoefficientGrid, name) == 0))
      {
         return;
      }
      
      if ((groundwaterLayers < 1) && (name.length() > 0))
      {
         groundwaterLayers = 1;
      }
      
      gw1StorageCoefficientGrid = name;
      gw1StorageCoefficientData = null;

      if (gw1StorageCoefficientBinding != null)
      {
         gw1StorageCoefficientBinding.release();
         gw1StorageCoefficientBinding = null;
      }
      
      if ((gw1StorageCoefficientGrid != null) && (gw1StorageCoefficientGrid.length() > 0))
      {
         ParameterGrid data = DataManager.findParameterGrid(gw1StorageCoefficientGrid,
            ParameterGridType.STORAGE_COEFFICIENT);
         if (data != null)
         {
            gw1StorageCoefficientBinding = new CurveNumberGridLink(this, data);
         }
      }
      
      fireGw1StorageCoefficientChanged();
   }

   /**
    * Layer 2 storage coefficient setter; it raises the count to 2 and fires
    * onGw2StorageCoefficientChanged.
    */
   public synchronized void setGw2StorageCoefficientGrid(String name)
   {
   	if ((gw2StorageCoefficientGrid != null)
            && (name != null)
            && (DataUtil.getNameComparator().compare(gw2StorageCoefficientGrid, name) == 0))
      {
         return;
      }
      
      if ((groundwaterLayers < 2) && (name.length() > 0))
      {
         groundwaterLayers = 2;
      }
      
      gw2StorageCoefficientGrid = name;
      gw2StorageCoefficientData = null;

      if (gw2StorageCoefficientBinding != null)
      {
         gw2StorageCoefficientBinding.release();
         gw2StorageCoefficientBinding = null;
      }
      
      if ((gw2StorageCoefficientGrid != null) && (gw2StorageCoefficientGrid.length() > 0))
      {
         ParameterGrid data = DataManager.findParameterGrid(gw2StorageCoefficientGrid,
            ParameterGridType.STORAGE_COEFFICIENT);
         if (data != null)
         {
            gw2StorageCoefficientBinding = new CurveNumberGridLink(this, data);
         }
      }
      
      fireGw2StorageCoefficientChanged();
   }

   /**
    * Layer 1 percolation setter; it raises the count to 1, looks the grid up as PERCOLATION_RATE
    * and fires onGw1PercolationChanged.
    */
   public synchronized void setGw1PercolationRateGrid(String name)
   {
   	if ((gw1PercolationRateGrid != null)
            && (name != null)
            && (DataUtil.getNameComparator().compare(gw1PercolationRateGrid, name) == 0))
      {
         return;
      }
      
      if ((groundwaterLayers < 1) && (name.length() > 0))
      {
         groundwaterLayers = 1;
      }
      
      gw1PercolationRateGrid = name;
      gw1PercolationRateData = null;

      if (gw1PercolationBinding != null)
      {
         gw1PercolationBinding.release();
         gw1PercolationBinding = null;
      }
      
      if ((gw1PercolationRateGrid != null) && (gw1PercolationRateGrid.length() > 0))
      {
         ParameterGrid data = DataManager.findParameterGrid(gw1PercolationRateGrid,
            ParameterGridType.PERCOLATION_RATE);
         if (data != null)
         {
            gw1PercolationBinding = new CurveNumberGridLink(this, data);
         }
      }
      
      fireGw1PercolationChanged();
   }

   /**
    * Layer 2 percolation setter; it raises the count to 2 and fires onGw2PercolationChanged.
    */
   public synchronized void setGw2PercolationRateGrid(String name)
   {
   	if ((gw2PercolationRateGrid != null)
            && (name != null)
            && (DataUtil.getNameComparator().compare(gw2PercolationRateGrid, name) == 0))
      {
         return;
      }
      
      if ((groundwaterLayers < 2) && (name.length() > 0))
      {
         groundwaterLayers = 2;
      }
      
      gw2PercolationRateGrid = name;
      gw2PercolationRateData = null;

      if (gw2PercolationBinding != null)
      {
         gw2PercolationBinding.release();
         gw2PercolationBinding = null;
      }
      
      if ((gw2PercolationRateGrid != null) && (gw2PercolationRateGrid.length() > 0))
      {
         ParameterGrid data = DataManager.findParameterGrid(gw2PercolationRateGrid,
            ParameterGridType.PERCOLATION_RATE);
         if (data != null)
         {
            gw2PercolationBinding = new CurveNumberGridLink(this, data);
         }
      }
      
      fireGw2PercolationChanged();
   }

   /**
    * Applies Yes or No words, ignoring case, to the monthly flags in index order and fires
    * onIndexChanged only for flags that actually change; any other word leaves that month as it
    * was. Always returns 0. Example: {"No", "yes", "maybe"} with nMonths 3 on all-true flags
    * clears index 0 with one event, leaves index 1 silent and ignores index 2.
    */
   public int setUseEtInTensionZone(String[] parsedText, int nMonths)
   {
      // The loop stops at nMonths or 12, whichever is smaller, so parsedText must hold at least
      // that many entries.
      for (int i = 0; ((i < nMonths) && (i < 12)); i++)
      {
         if (parsedText[i].equalsIgnoreCase("yes"))
         {
            if (!useEtInTensionZone[i])
            {
               useEtInTensionZone[i] = true;
               fireUseEtChanged(i);
            }
         }
         else if (parsedText[i].equalsIgnoreCase("no"))
         {
            if (useEtInTensionZone[i])
            {
               useEtInTensionZone[i] = false;
               fireUseEtChanged(i);
            }
         }
      }
      
      return 0;
   }

   /**
    * copyFrom compares a source against this value to decide whether it can be copied.
    */
   @Override
   public LossRateMethod getMethod()
   {
      return LossRateMethod.GRIDDED_SOIL_MOISTURE_ACCOUNT;
   }
   
   /**
    * Adds this method's configuration errors to the base class's count. Each required grid goes
    * through three checks in turn: an empty name, a name that does not resolve to a grid of the
    * expected type, and a grid whose data is not available. Each failure reports its own message
    * and adds one. Resolved grids stay in the cache fields for later per-cell reads.
    */
   @Override
   public int validate()
   {
      int nErrors = super.validate();

      // Argument for the messages that need only the element index; the not-found and no-data
      // messages use a two-element array with the grid name first.
      Object[] errArgs = new Object[1];
      errArgs[0] = getBasin().getIndex();
      
      // A basin with no canopy method gets a warning only, which does not add to nErrors.
      CanopyMethod cMethod = getBasin().getCanopyMethod();
      if (cMethod.equals(CanopyMethod.NONE))
      {
         ErrorProcessor.notifyError(42518,
            errArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
      }

      if (soilCapacityGrid.length() == 0)
      {
      	ErrorProcessor.notifyError(42482,
            errArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++nErrors;
      }
      else
      {
         // Reuses a grid cached by an earlier call or per-cell read; the setter resets this field
         // when the name changes.
         if (soilCapacityData == null)
         {
            soilCapacityData = 
               DataManager.getParameterGridManager().findParameterGrid(soilCapacityGrid, 
                  ParameterGridType.STORAGE_CAPACITY);
         }
   
         if (soilCapacityData == null)
         {
            Object[] extArgs = new Object[2];
            extArgs[0] = soilCapacityGrid;
            extArgs[1] = basin.getIndex();
            
            ErrorProcessor.notifyError(42508, 
               extArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++nErrors;
         }
         else if (!soilCapacityData.isDataAvailable(true))
         {
            // The grid was found but isDataAvailable(true) returned false, which is reported with
            // its own message, separate from not found.
            Object[] extArgs = new Object[2];
            extArgs[0] = soilCapacityGrid;
            extArgs[1] = basin.getIndex();
            
            ErrorProcessor.notifyError(42496,
               extArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++nErrors;
         }
      }

      if (infiltrationRateGrid.length() == 0)
      {
         ErrorProcessor.notifyError(42483,
            errArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++nErrors;
      }
      else
      {
         if (infiltrationRateData == null)
         {
            infiltrationRateData =
               DataManager.getParameterGridManager().findParameterGrid(infiltrationRateGrid,
                  ParameterGridType.PERCOLATION_RATE);
         }

         if (infiltrationRateData == null)
         {
            Object[] extArgs = new Object[2];
            extArgs[0] = infiltrationRateGrid;
            extArgs[1] = basin.getIndex();

            ErrorProcessor.notifyError(42509,
               extArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++nErrors;
         }
         else if (!infiltrationRateData.isDataAvailable(true))
         {
            Object[] extArgs = new Object[2];
            extArgs[0] = infiltrationRateGrid;
            extArgs[1] = basin.getIndex();

            ErrorProcessor.notifyError(42497,
               extArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++nErrors;
         }
      }

      if (tensionZoneCapacityGrid.length() == 0)
      {
         ErrorProcessor.notifyError(42484,
            errArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++nErrors;
      }
      else
      {
         if (tensionZoneCapacityData == null)
         {
            tensionZoneCapacityData =
               DataManager.getParameterGridManager().findParameterGrid(tensionZoneCapacityGrid,
                  ParameterGridType.STORAGE_CAPACITY);
         }
         
         if (tensionZoneCapacityData == null)
         {
            Object[] extArgs = new Object[2];
            extArgs[0] = tensionZoneCapacityGrid;
            extArgs[1] = basin.getIndex();
            
            ErrorProcessor.notifyError(42510,
               extArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++nErrors;
         }
         else if (!tensionZoneCapacityData.isDataAvailable(true))
         {
            Object[] extArgs = new Object[2];
            extArgs[0] = tensionZoneCapacityGrid;
            extArgs[1] = basin.getIndex();
            
            ErrorProcessor.notifyError(42498,
               extArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++nErrors;
         }
      }
      
      if (percolationRateGrid.length() == 0)
      {
         ErrorProcessor.notifyError(42485,
            errArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++nErrors;
      }
      else
      {
         if (percolationRateData == null)
         {
            percolationRateData =
               DataManager.getParameterGridManager().findParameterGrid(percolationRateGrid,
                  ParameterGridType.PERCOLATION_RATE);
         }

         if (percolationRateData == null)
         {
            Object[] extArgs = new Object[2];
            extArgs[0] = percolationRateGrid;
            extArgs[1] = basin.getIndex();

            ErrorProcessor.notifyError(42511,
               extArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++nErrors;
         }
         else if (!percolationRateData.isDataAvailable(true))
         {
            Object[] extArgs = new Object[2];
            extArgs[0] = percolationRateGrid;
            extArgs[1] = basin.getIndex();

            ErrorProcessor.notifyError(42499,
               extArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++nErrors;
         }
      }

      // Layer 1 grids are checked for any count of 1 or more, so a count of 2 checks both layers.
      // Example: with the four soil grids valid, a count of 1, and only the layer 1 capacity grid
      // named and found, the empty percolation and storage coefficient names add 2 to nErrors.
      if (groundwaterLayers >= 1)
      {
         String nameOfGrid = getGw1CapacityGrid();
         // Read through the synchronized getter; the same local is then reused for the other two
         // grids of the layer.
         if (nameOfGrid.length() == 0)
         {
            ErrorProcessor.notifyError(42486,
               errArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++nErrors;
         }
         else
         {
            if (gw1CapacityData == null)
            {
               gw1CapacityData =
                  DataManager.getParameterGridManager().findParameterGrid(nameOfGrid, 
                     ParameterGridType.STORAGE_CAPACITY);
            }

            if (gw1CapacityData == null)
            {
               Object[] extArgs = new Object[2];
               extArgs[0] = nameOfGrid;
               extArgs[1] = basin.getIndex();
               
               ErrorProcessor.notifyError(42512,
                  extArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
               ++nErrors;
            }
            else if (!gw1CapacityData.isDataAvailable(true))
            {
               Object[] extArgs = new Object[2];
               extArgs[0] = nameOfGrid;
               extArgs[1] = basin.getIndex();
               
               ErrorProcessor.notifyError(42500,
                  extArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
               ++nErrors;
            }
         }
   
         nameOfGrid = getGw1PercolationRateGrid();
         if (nameOfGrid.length() == 0)
         {
            ErrorProcessor.notifyError(42487,
               errArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++nErrors;
         }
         else
         {
            if (gw1PercolationRateData == null)
            {
               gw1PercolationRateData =
                  DataManager.getParameterGridManager().findParameterGrid(nameOfGrid, 
                     ParameterGridType.PERCOLATION_RATE);
            }
         
            if (gw1PercolationRateData == null)
            {
               Object[] extArgs = new Object[2];
               extArgs[0] = nameOfGrid;
               extArgs[1] = basin.getIndex();
               
               ErrorProcessor.notifyError(42513,
                  extArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
               ++nErrors;
            }
            else if (!gw1PercolationRateData.isDataAvailable(true))
            {
               Object[] extArgs = new Object[2];
               extArgs[0] = nameOfGrid;
               extArgs[1] = basin.getIndex();
               
               ErrorProcessor.notifyError(42501,
                  extArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
               ++nErrors;
            }
         }
         
         nameOfGrid = getGw1StorageCoefficientGrid();
         if (nameOfGrid.length() == 0)
         {
            ErrorProcessor.notifyError(42488,
               errArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++nErrors;
         }
         else
         {
            if (gw1StorageCoefficientData == null)
            {
               gw1StorageCoefficientData =
                  DataManager.getParameterGridManager().findParameterGrid(nameOfGrid, 
                     ParameterGridType.STORAGE_COEFFICIENT);
            }
         
            if (gw1StorageCoefficientData == null)
            {
               Object[] extArgs = new Object[2];
               extArgs[0] = nameOfGrid;
               extArgs[1] = basin.getIndex();
               
               ErrorProcessor.notifyError(42514,
                  extArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
               ++nErrors;
            }
            else if (!gw1StorageCoefficientData.isDataAvailable(true))
            {
               Object[] extArgs = new Object[2];
               extArgs[0] = nameOfGrid;
               extArgs[1] = basin.getIndex();
               
               ErrorProcessor.notifyError(42502,
                  extArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
               ++nErrors;
            }
         }
      }

      // Layer 2 grids are checked only when the count is exactly 2.
      if (groundwaterLayers == 2)
      {
         String nameOfGrid = getGw2CapacityGrid();
         if (nameOfGrid.length() == 0)
         {
            ErrorProcessor.notifyError(42489,
               errArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++nErrors;
         }
         else
         {
            if (gw2CapacityData == null)
            {
               gw2CapacityData =
                  DataManager.getParameterGridManager().findParameterGrid(nameOfGrid,
                     ParameterGridType.STORAGE_CAPACITY);
            }

            if (gw2CapacityData == null)
            {
               Object[] extArgs = new Object[2];
               extArgs[0] = nameOfGrid;
               extArgs[1] = basin.getIndex();
               
               ErrorProcessor.notifyError(42515,
                  extArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
               ++nErrors;
            }
            else if (!gw2CapacityData.isDataAvailable(true))
            {
               Object[] extArgs = new Object[2];
               extArgs[0] = nameOfGrid;
               extArgs[1] = basin.getIndex();
               
               ErrorProcessor.notifyError(42503,
                  extArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
               ++nErrors;
            }
         }
   
         nameOfGrid = getGw2PercolationRateGrid();
         if (nameOfGrid.length() == 0)
         {
            ErrorProcessor.notifyError(42490,
               errArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++nErrors;
         }
         else
         {
            if (gw2PercolationRateData == null)
            {
               gw2PercolationRateData =
                  DataManager.getParameterGridManager().findParameterGrid(nameOfGrid, 
                     ParameterGridType.PERCOLATION_RATE);
            }

            if (gw2PercolationRateData == null)
            {
               Object[] extArgs = new Object[2];
               extArgs[0] = nameOfGrid;
               extArgs[1] = basin.getIndex();
               
               ErrorProcessor.notifyError(42516,
                  extArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
               ++nErrors;
            }
            else if (!gw2PercolationRateData.isDataAvailable(true))
            {
               Object[] extArgs = new Object[2];
               extArgs[0] = nameOfGrid;
               extArgs[1] = basin.getIndex();
               
               ErrorProcessor.notifyError(42504,
                  extArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
               ++nErrors;
            }
         }
   
         nameOfGrid = getGw2StorageCoefficientGrid();
         if (nameOfGrid.length() == 0)
         {
            ErrorProcessor.notifyError(42491,
               errArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++nErrors;
         }
         else
         {
            if (gw2StorageCoefficientData == null)
            {
               gw2StorageCoefficientData =
                  DataManager.getParameterGridManager().findParameterGrid(nameOfGrid, 
                     ParameterGridType.STORAGE_COEFFICIENT);
            }

            if (gw2StorageCoefficientData == null)
            {
               Object[] extArgs = new Object[2];
               extArgs[0] = nameOfGrid;
               extArgs[1] = basin.getIndex();
               
               ErrorProcessor.notifyError(42517,
                  extArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
               ++nErrors;
            }
            else if (!gw2StorageCoefficientData.isDataAvailable(true))
            {
               Object[] extArgs = new Object[2];
               extArgs[0] = nameOfGrid;
               extArgs[1] = basin.getIndex();
               
               ErrorProcessor.notifyError(42505,
                  extArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
               ++nErrors;
            }
         }
      }
      
      // The base count plus one for each failed grid check; the canopy warning is not counted.
      return nErrors;
   }
   
   /**
    * Renames every slot of the given type whose name equals oldName and returns the base count
    * plus the number of slots changed. Each match goes through its setter, which rebinds the grid
    * and notifies listeners. Example: if the soil and tension zone capacity grids are both "A",
    * renaming "A" to "B" as STORAGE_CAPACITY adds 2.
    */
   @Override
   public int renameGrid(String oldName, String newName, ParameterGridType paramType)
   {
      int count = super.renameGrid(oldName, newName, paramType);
      
      // Only slots whose lookup type equals paramType are tested, so a storage coefficient grid
      // with the same name is untouched by a STORAGE_CAPACITY rename.
      if (paramType.equals(ParameterGridType.STORAGE_CAPACITY))
      {
         if (DataUtil.getNameComparator().equals(oldName, getSoilCapacityGrid()))
         {
            setSoilCapacityGrid(newName);
            ++count;
         }
   
         if (DataUtil.getNameComparator().equals(oldName, getTensionZoneCapacityGrid()))
         {
            setTensionZoneCapacityGrid(newName);
            ++count;
         }

         // Renaming a groundwater grid to a non-empty name can raise groundwaterLayers through its
         // setter.
         if (DataUtil.getNameComparator().equals(oldName, getGw1CapacityGrid()))
         {
            this.setGw1CapacityGrid(newName);
            ++count;
         }
         
         if (DataUtil.getNameComparator().equals(oldName, getGw2CapacityGrid()))
         {
            this.setGw2CapacityGrid(newName);
            ++count;
         }
      }
      else if (paramType.equals(ParameterGridType.STORAGE_COEFFICIENT))
      {
         if (DataUtil.getNameComparator().equals(oldName, getGw1StorageCoefficientGrid()))
         {
            this.setGw1StorageCoefficientGrid(newName);
            ++count;
         }

         if (DataUtil.getNameComparator().equals(oldName, getGw2StorageCoefficientGrid()))
         {
            this.setGw2StorageCoefficientGrid(newName);
            ++count;
         }
      }
      else if (paramType.equals(ParameterGridType.PERCOLATION_RATE))
      {
         if (DataUtil.getNameComparator().equals(oldName, getInfiltrationRateGrid()))
         {
            setInfiltrationRateGrid(newName);
            ++count;
         }
   
         if (DataUtil.getNameComparator().equals(oldName, getPercolationRateGrid()))
         {
            setPercolationRateGrid(newName);
            ++count;
         }

         if (DataUtil.getNameComparator().equals(oldName, getGw1PercolationRateGrid()))
         {
            this.setGw1PercolationRateGrid(newName);
            ++count;
         }
         
         if (DataUtil.getNameComparator().equals(oldName, getGw2PercolationRateGrid()))
         {
            this.setGw2PercolationRateGrid(newName);
            ++count;
         }
      }
   
      return count;
   }

   /**
    * Empties every slot of the given type that names this grid, through the setters, and returns
    * the base count plus the number cleared. Clearing never lowers groundwaterLayers, and an
    * emptied soil grid shows up later as a validate error.
    */
   @Override
   public int clearGrid(String name, ParameterGridType paramType)
   {
      int count = super.clearGrid(name, paramType);
      
      if (paramType.equals(ParameterGridType.STORAGE_CAPACITY))
      {
         if (DataUtil.getNameComparator().equals(name, this.getSoilCapacityGrid()))
         {
            this.setSoilCapacityGrid("");
            ++count;
         }
   
         if (DataUtil.getNameComparator().equals(name, this.getTensionZoneCapacityGrid()))
         {
            this.setTensionZoneCapacityGrid("");
            ++count;
         }
         
         if (DataUtil.getNameComparator().equals(name, this.getGw1CapacityGrid()))
         {
            this.setGw1CapacityGrid("");
            ++count;
         }


         if (DataUtil.getNameComparator().equals(name, this.getGw2CapacityGrid()))
         {
            this.setGw2CapacityGrid("");
            ++count;
         }
      }
      else if (paramType.equals(ParameterGridType.STORAGE_COEFFICIENT))
      {
         if (DataUtil.getNameComparator().equals(name, this.getGw1StorageCoefficientGrid()))
         {
            this.setGw1StorageCoefficientGrid("");
            ++count;
         }

         if (DataUtil.getNameComparator().equals(name, this.getGw2StorageCoefficientGrid()))
         {
            this.setGw2StorageCoefficientGrid("");
            ++count;
         }
      }
      else if (paramType.equals(ParameterGridType.PERCOLATION_RATE))
      {
         if (DataUtil.getNameComparator().equals(name, this.getInfiltrationRateGrid()))
         {
            this.setInfiltrationRateGrid("");
            ++count;
         }
   
         if (DataUtil.getNameComparator().equals(name, this.getPercolationRateGrid()))
         {
            this.setPercolationRateGrid("");
            ++count;
         }
         
         if (DataUtil.getNameComparator().equals(name, this.getGw1PercolationRateGrid()))
         {
            this.setGw1PercolationRateGrid("");
            ++count;
         }


         if (DataUtil.getNameComparator().equals(name, this.getGw2PercolationRateGrid()))
         {
            this.setGw2PercolationRateGrid("");
            ++count;
         }
      }
      
      return count;
   }

   /**
    * Returns the soil capacity of one cell, converted to the basin's unit system at the time of
    * the call. The grid is resolved lazily and cached; when no grid of that name exists, the large
    * negative constant below is returned, so callers must check for it before using the value.
    */
   public double getSoilCapacityAt(int row, int col)
   {
      if (soilCapacityData == null)
      {
         soilCapacityData =
            DataManager.getParameterGridManager().findParameterGrid(getSoilCapacityGrid(),
               ParameterGridType.STORAGE_CAPACITY);
      }
         
      if (soilCapacityData != null)
      {
         // The value is converted using the basin unit system at the time of the call.
         return soilCapacityData.getConvertedValue(row, col, basin.getUnitSystem());
      }
      else
      {
         // Every per-cell getter returns this same constant when its grid cannot be found; the
         // cache stays null, so the lookup is tried again on the next call.
         return -3.4028234663852886E38;
      }
   }

   /**
    * Infiltration rate per cell, resolved as a PERCOLATION_RATE grid and converted like the soil
    * capacity.
    */
   public double getInfiltrationRateAt(int row, int col)
   {
      if (infiltrationRateData == null)
      {
         infiltrationRateData =
            DataManager.getParameterGridManager().findParameterGrid(getInfiltrationRateGrid(),
               ParameterGridType.PERCOLATION_RATE);
      }
         
      if (infiltrationRateData != null)
      {
         return infiltrationRateData.getConvertedValue(row, col, basin.getUnitSystem());
      }
      else
      {
         return -3.4028234663852886E38;
      }
   }

   /**
    * Tension zone capacity per cell, resolved as a STORAGE_CAPACITY grid and converted like the
    * soil capacity.
    */
   public double getTensionZoneCapacityAt(int row, int col)
   {
      if (tensionZoneCapacityData == null)
      {
         tensionZoneCapacityData =
            DataManager.getParameterGridManager().findParameterGrid(getTensionZoneCapacityGrid(),
               ParameterGridType.STORAGE_CAPACITY);
      }
         
      if (tensionZoneCapacityData != null)
      {
         return tensionZoneCapacityData.getConvertedValue(row, col, basin.getUnitSystem());
      }
      else
      {
         return -3.4028234663852886E38;
      }
   }

   public double getPercolationRateAt(int row, int col)
   {
      if (percolationRateData == null)
      {
         percolationRateData =
            DataManager.getParameterGridManager().findParameterGrid(getPercolationRateGrid(),
               ParameterGridType.PERCOLATION_RATE);
      }
         
      if (percolationRateData != null)
      {
         return percolationRateData.getConvertedValue(row, col, basin.getUnitSystem());
      }
      else
      {
         return -3.4028234663852886E38;
      }
   }

   /**
    * Wraps the current storage value in a new ParameterValue; copyFrom and getParameterValue read
    * the storages through these three methods.
    */
   public ParameterValue getSoilStorageValue()
   {
      return new ParameterValue(getSoilStorage().getValue());
   }

   public ParameterValue getGw1StorageValue()
   {
      return new ParameterValue(getGw1Storage().getValue());
   }

   public ParameterValue getGw2StorageValue()
   {
      return new ParameterValue(getGw2Storage().getValue());
   }

   /**
    * Layer 1 capacity per cell; it resolves the grid even when groundwaterLayers is 0, because it
    * only follows the name.
    */
   public double getGw1CapacityAt(int row, int col)
   {
      if (gw1CapacityData == null)
      {
         gw1CapacityData =
            DataManager.getParameterGridManager().findParameterGrid(getGw1CapacityGrid(),
               ParameterGridType.STORAGE_CAPACITY);
      }

      if (gw1CapacityData != null)
      {
         return gw1CapacityData.getConvertedValue(row, col, basin.getUnitSystem());
      }
      else
      {
         return -3.4028234663852886E38;
      }
   }

   public double getGw2CapacityAt(int row, int col)
   {
      if (gw2CapacityData == null)
      {
         gw2CapacityData =
            DataManager.getParameterGridManager().findParameterGrid(getGw2CapacityGrid(),
               ParameterGridType.STORAGE_CAPACITY);
      }

      if (gw2CapacityData != null)
      {
         return gw2CapacityData.getConvertedValue(row, col, basin.getUnitSystem());
      }
      else
      {
         return -3.4028234663852886E38;
      }
   }

   /**
    * Unlike the capacity and rate getters, the storage coefficient is returned through getValue
    * with no unit system conversion.
    */
   public double getGw1StorageCoefficientAt(int row, int col)
   {
      if (gw1StorageCoefficientData == null)
      {
         gw1StorageCoefficientData =
            DataManager.getParameterGridManager().findParameterGrid(getGw1StorageCoefficientGrid(),
               ParameterGridType.STORAGE_COEFFICIENT);
      }

      if (gw1StorageCoefficientData != null)
      {
         return gw1StorageCoefficientData.getValue(row, col);
      }
      else
      {
         return -3.4028234663852886E38;
      }
   }

   public double getGw2StorageCoefficientAt(int row, int col)
   {
      if (gw2StorageCoefficientData == null)
      {
         gw2StorageCoefficientData =
            DataManager.getParameterGridManager().findParameterGrid(getGw2StorageCoefficientGrid(),
               ParameterGridType.STORAGE_COEFFICIENT);
      }

      if (gw2StorageCoefficientData != null)
      {
         return gw2StorageCoefficientData.getValue(row, col);
      }
      else
      {
         return -3.4028234663852886E38;
      }
   }

   /**
    * Layer 1 percolation rate per cell, converted to the basin unit system like the other rates.
    */
   public double getGw1PercolationRateAt(int row, int col)
   {
      if (gw1PercolationRateData == null)
      {
         gw1PercolationRateData =
            DataManager.getParameterGridManager().findParameterGrid(getGw1PercolationRateGrid(),
               ParameterGridType.PERCOLATION_RATE);
      }

      if (gw1PercolationRateData != null)
      {
         return gw1PercolationRateData.getConvertedValue(row, col, basin.getUnitSystem());
      }
      else
      {
         return -3.4028234663852886E38;
      }
   }

   public double getGw2PercolationRateAt(int row, int col)
   {
      if (gw2PercolationRateData == null)
      {
         gw2PercolationRateData =
            DataManager.getParameterGridManager().findParameterGrid(getGw2PercolationRateGrid(),
               ParameterGridType.PERCOLATION_RATE);
      }

      if (gw2PercolationRateData != null)
      {
         return gw2PercolationRateData.getConvertedValue(row, col, basin.getUnitSystem());
      }
      else
      {
         return -3.4028234663852886E38;
      }
   }

   /**
    * Copies settings only from a source of the same method; any other source leaves this instance
    * unchanged. Grid names go through the normal setters, so each changed name notifies listeners
    * and groundwaterLayers rises to match the source's non-empty groundwater names. The count is
    * never lowered here, and the source's own count is not copied.
    */
   @Override
   public synchronized void copyFrom(LossRateBase source)
   {
      if (source.getMethod().equals(LossRateMethod.GRIDDED_SOIL_MOISTURE_ACCOUNT))
      {
         GriddedSoilMoistureLossRate griddedSource = (GriddedSoilMoistureLossRate)source;
         applySoilInitialStorage(griddedSource.getSoilStorageValue().getValue());
         applyGw1InitialStorage(griddedSource.getGw1StorageValue().getValue());
         applyGw2InitialStorage(griddedSource.getGw2StorageValue().getValue());
         setSoilCapacityGrid(griddedSource.getSoilCapacityGrid());
         setGw1CapacityGrid(griddedSource.getGw1CapacityGrid());
         setGw2CapacityGrid(griddedSource.getGw2CapacityGrid());
         setInfiltrationRateGrid(griddedSource.getInfiltrationRateGrid());
         setTensionZoneCapacityGrid(griddedSource.getTensionZoneCapacityGrid());
         setPercolationRateGrid(griddedSource.getPercolationRateGrid());
         setGw1StorageCoefficientGrid(griddedSource.getGw1StorageCoefficientGrid());
         setGw2StorageCoefficientGrid(griddedSource.getGw2StorageCoefficientGrid());
         setGw1PercolationRateGrid(griddedSource.getGw1PercolationRateGrid());
         setGw2PercolationRateGrid(griddedSource.getGw2PercolationRateGrid());
         // Flags are compared one by one, so only the months that differ fire onIndexChanged.
         for (int i = 0; i < 12; i++)
         {
            if (useEtInTensionZone[i] != griddedSource.useEtInTensionZone[i])
            {
               useEtInTensionZone[i] = griddedSource.useEtInTensionZone[i];
               fireUseEtChanged(i);
            }
         }
      }
   }

   /**
    * Sets the precision of the initial storage parameters.
    * @param unitSystem
    */
   @Override
   public synchronized void setPrecision(int unitSystem)
   {
      // The three storages get the new unit system before the base class applies it.
      getSoilStorage().setUnitSystem(unitSystem);
      getGw1Storage().setUnitSystem(unitSystem);
      getGw2Storage().setUnitSystem(unitSystem);

      super.setPrecision(unitSystem);
   }

   /**
    * After the base reset, sets output units from the basin unit system on the three soil series,
    * and on each groundwater layer's series only when that layer's capacity grid is named. The
    * getters create any series that does not exist yet.
    */
   @Override
   public void resetState()
   {
      super.resetState();

      int unitSystem = getBasin().getUnitSystem();
      getSoilPercolationSeries().setOutputUnits(unitSystem);
      getSoilStorageSeries().setOutputUnits(unitSystem);
      getSoilSaturationSeries().setOutputUnits(unitSystem);

      if (hasGw1())
      {
         getGw1ReleaseSeries().setOutputUnits(unitSystem);
         getGw1PercolationSeries().setOutputUnits(unitSystem);
         getGw1StorageSeries().setOutputUnits(unitSystem);
      }

      if (hasGw2())
      {
         getGw2ReleaseSeries().setOutputUnits(unitSystem);
         getGw2PercolationSeries().setOutputUnits(unitSystem);
         getGw2StorageSeries().setOutputUnits(unitSystem);
      }
   }

   @Override
   public void computeStep()
   {
      super.computeStep();
   }

   @Override
   public void setDirty(boolean flag)
   {
      // does nothing for this method
   }

   /**
    * Adds one PairedDataReference for each non-empty grid name, after the base class's references,
    * tagged with the type used to look that grid up. Groundwater grids are added whatever
    * groundwaterLayers says, and a name used in two slots is added once for each slot.
    */
   @Override
   public void addDataReferences(DataCollection refList)
   {
      super.addDataReferences(refList);

      String nameOfGrid = getGw1CapacityGrid();
      if ((nameOfGrid != null) && (nameOfGrid.length() > 0))
      {
         refList.add(new PairedDataReference(
            refList, nameOfGrid, ParameterGridType.STORAGE_CAPACITY));
      }
      
      nameOfGrid = getGw1PercolationRateGrid();
      if ((nameOfGrid != null) && (nameOfGrid.length() > 0))
      {
         refList.add(new PairedDataReference(
            refList, nameOfGrid, ParameterGridType.PERCOLATION_RATE));
      }
      
      nameOfGrid = getGw1StorageCoefficientGrid();
      if ((nameOfGrid != null) && (nameOfGrid.length() > 0))
      {
         refList.add(new PairedDataReference(
            refList, nameOfGrid, ParameterGridType.STORAGE_COEFFICIENT));
      }
      
      nameOfGrid = getGw2CapacityGrid();
      if ((nameOfGrid != null) && (nameOfGrid.length() > 0))
      {
         refList.add(new PairedDataReference(
            refList, nameOfGrid, ParameterGridType.STORAGE_CAPACITY));
      }
      
      nameOfGrid = getGw2PercolationRateGrid();
      if ((nameOfGrid != null) && (nameOfGrid.length() > 0))
      {
         refList.add(new PairedDataReference(
            refList, nameOfGrid, ParameterGridType.PERCOLATION_RATE));
      }
      
      nameOfGrid = getGw2StorageCoefficientGrid();
      if ((nameOfGrid != null) && (nameOfGrid.length() > 0))
      {
         refList.add(new PairedDataReference(
            refList, nameOfGrid, ParameterGridType.STORAGE_COEFFICIENT));
      }
      
      nameOfGrid = getSoilCapacityGrid();
      if ((nameOfGrid != null) && (nameOfGrid.length() > 0))
      {
         refList.add(new PairedDataReference(
            refList, nameOfGrid, ParameterGridType.STORAGE_CAPACITY));
      }
      
      nameOfGrid = getTensionZoneCapacityGrid();
      if ((nameOfGrid != null) && (nameOfGrid.length() > 0))
      {
         refList.add(new PairedDataReference(
            refList, nameOfGrid, ParameterGridType.STORAGE_CAPACITY));
      }
      
      nameOfGrid = getInfiltrationRateGrid();
      if ((nameOfGrid != null) && (nameOfGrid.length() > 0))
      {
         refList.add(new PairedDataReference(
            refList, nameOfGrid, ParameterGridType.PERCOLATION_RATE));
      }
      
      nameOfGrid = getPercolationRateGrid();
      if ((nameOfGrid != null) && (nameOfGrid.length() > 0))
      {
         refList.add(new PairedDataReference(
            refList, nameOfGrid, ParameterGridType.PERCOLATION_RATE));
      }
   }
   
   @Override
   public boolean allowsSimultaneousEt()
   {
      return true;
   }

   /**
    * Always reports an error and returns -1, whatever grids are set.
    */
   @Override
   public int compute()
   {
      ErrorProcessor.notifyError(42492,
         null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return -1;
   }

   /**
    * Writes only to the soil saturation series and always returns 0; TimeSeriesData.setValue takes
    * the index first, the reverse of this method's arguments.
    */
   @Override
   public int setSeriesValue(double value, int index)
   {
      getSoilSaturationSeries().setValue(index, value);
      return 0;
   }

   /**
    * Created on first call as an INST_VAL series in MM with IN as the other unit, using the factor
    * UnitValue.conversionFactor gives for the two unit codes. Storage series are INST_VAL, while
    * percolation and release series are PER_CUM.
    */
   final TimeSeriesData getSoilStorageSeries()
   {
      if (soilStorageSeries == null)
      {
         double conversionFactor = UnitValue.conversionFactor(101, 201);

         soilStorageSeries = new TimeSeriesData(
            DssDataType.INST_VAL, 
            2,
            new UnitValue("MM", "IN", conversionFactor));
      }

      return soilStorageSeries;
   }

   final TimeSeriesData getSoilPercolationSeries()
   {
      if (soilPercolationSeries == null)
      {
         double conversionFactor = UnitValue.conversionFactor(101, 201);

         soilPercolationSeries = new TimeSeriesData(
            DssDataType.PER_CUM, 
            2,
            new UnitValue("MM", "IN", conversionFactor));
      }

      return soilPercolationSeries;
   }

   /**
    * Saturation is a ratio, so both unit labels are length per length and the conversion factor is
    * 1.0.
    */
   final TimeSeriesData getSoilSaturationSeries()
   {
      if (soilSaturationSeries == null)
      {
         soilSaturationSeries = new TimeSeriesData(
            DssDataType.INST_VAL,
            2,
            new UnitValue("MM/MM", "IN/IN", 1.0));
      }

      return soilSaturationSeries;
   }

   public final TimeSeriesData getGw1PercolationSeries()
   {
      if (gw1PercolationSeries == null)
      {
         double conversionFactor = UnitValue.conversionFactor(101, 201);

         gw1PercolationSeries = new TimeSeriesData(
            DssDataType.PER_CUM, 
            2,
            new UnitValue("MM", "IN", conversionFactor));
      }

      return gw1PercolationSeries;
   }

   public TimeSeriesData getGw1ReleaseSeries()
   {
      if (gw1ReleaseSeries == null)
      {
         double conversionFactor = UnitValue.conversionFactor(101, 201);

         gw1ReleaseSeries = new TimeSeriesData(
            DssDataType.PER_CUM, 
            2,
            new UnitValue("MM", "IN", conversionFactor));
      }
         
      return gw1ReleaseSeries;
   }

   final TimeSeriesData getGw1StorageSeries()
   {
      if (gw1StorageSeries == null)
      {
         double conversionFactor = UnitValue.conversionFactor(101, 201);
      
         gw1StorageSeries = new TimeSeriesData(
            DssDataType.INST_VAL,
            2,
            new UnitValue("MM", "IN", conversionFactor));
      }
   
      return gw1StorageSeries;
   }

   public final TimeSeriesData getGw2PercolationSeries()
   {
      if (gw2PercolationSeries == null)
      {
         double conversionFactor = UnitValue.conversionFactor(101, 201);

         gw2PercolationSeries = new TimeSeriesData(
            DssDataType.PER_CUM, 
            2,
            new UnitValue("MM", "IN", conversionFactor));
      }

      return gw2PercolationSeries;
   }

   public TimeSeriesData getGw2ReleaseSeries()
   {
      if (gw2ReleaseSeries == null)
      {
         double conversionFactor = UnitValue.conversionFactor(101, 201);

         gw2ReleaseSeries = new TimeSeriesData(
            DssDataType.PER_CUM, 
            2,
            new UnitValue("MM", "IN", conversionFactor));
      }

      return gw2ReleaseSeries;
   }

   final TimeSeriesData getGw2StorageSeries()
   {
      if (gw2StorageSeries == null)
      {
         double conversionFactor = UnitValue.conversionFactor(101, 201);
      
         gw2StorageSeries = new TimeSeriesData(
            DssDataType.INST_VAL,
            2,
            new UnitValue("MM", "IN", conversionFactor));
      }
   
      return gw2StorageSeries;
   }

   /**
    * Gives all nine series the run window, including those of groundwater layers with no capacity
    * grid, and only then calls resetState.
    */
   @Override
   public void setTimeWindow(HecTime start, HecTime end, int outputIntervalMinutes)
   {
      super.setTimeWindow(start, end, outputIntervalMinutes);

      getSoilStorageSeries().setTimeWindow(start, end, outputIntervalMinutes);
      getSoilPercolationSeries().setTimeWindow(start, end, outputIntervalMinutes);
      getSoilSaturationSeries().setTimeWindow(start, end, outputIntervalMinutes);
      getGw1ReleaseSeries().setTimeWindow(start, end, outputIntervalMinutes);
      getGw1PercolationSeries().setTimeWindow(start, end, outputIntervalMinutes);
      getGw1StorageSeries().setTimeWindow(start, end, outputIntervalMinutes);
      getGw2ReleaseSeries().setTimeWindow(start, end, outputIntervalMinutes);
      getGw2PercolationSeries().setTimeWindow(start, end, outputIntervalMinutes);
      getGw2StorageSeries().setTimeWindow(start, end, outputIntervalMinutes);
      // the series take their output units here, as the plain soil moisture method's do
      resetState();
   }

   /**
    * Builds each series pathname from the given A, B and F parts and a C part taken from DataUtil.
    */
   @Override
   public void setLabels(String aPart, String bPart, String fPart)
   {
      super.setLabels(aPart, bPart, fPart);

      getSoilStorageSeries().setPathnameParts(aPart, bPart, DataUtil.getSoilStorageCPart(), fPart);
      getSoilPercolationSeries().setPathnameParts(aPart, bPart, DataUtil.getSoilPercolationCPart(), fPart);
      getSoilSaturationSeries().setPathnameParts(aPart, bPart, DataUtil.getSoilSaturationCPart(), fPart);

      // Both layers use the same percolation, release and storage C parts, so the "-1" and "-2"
      // suffixes keep their pathnames apart.
      getGw1PercolationSeries().setPathnameParts(aPart, bPart, DataUtil.getPercolationCPart() + "-1", fPart);
      getGw1ReleaseSeries().setPathnameParts(aPart, bPart, DataUtil.getReleaseCPart() + "-1", fPart);
      getGw1StorageSeries().setPathnameParts(aPart, bPart, DataUtil.getStorageCPart() + "-1", fPart);

      getGw2PercolationSeries().setPathnameParts(aPart, bPart, DataUtil.getPercolationCPart() + "-2", fPart);
      getGw2ReleaseSeries().setPathnameParts(aPart, bPart, DataUtil.getReleaseCPart() + "-2", fPart);
      getGw2StorageSeries().setPathnameParts(aPart, bPart, DataUtil.getStorageCPart() + "-2", fPart);
   }

   /**
    * Appends this method's series to the base class's list, tagging each with its series type
    * first; a series whose getSeries() returns null is skipped.
    */
   @Override
   public List getTimeSeries()
   {
      List result = super.getTimeSeries();

      HmsTimeSeries s = getSoilStorageSeries().getSeries();
      if (s != null)
      {
         s.setSeriesType(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.SOIL_STORAGE));
         result.add(s);
      }
      
      s = getSoilPercolationSeries().getSeries();
      if (s != null)
      {
         s.setSeriesType(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.SOIL_PERCOLATION));
         result.add(s);
      }
      
      s = getSoilSaturationSeries().getSeries();
      if (s != null)
      {
         s.setSeriesType(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.SOIL_SATURATION_FRACTION));
         result.add(s);
      }

      // The layer series are listed only when hasGw1 is true, which depends on the capacity grid
      // name alone and not on groundwaterLayers.
      if (hasGw1())
      {
         s = getGw1StorageSeries().getSeries();
         if (s != null)
         {
            s.setSeriesType(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.GW1_STORAGE));
            result.add(s);
         }
         
         s = getGw1ReleaseSeries().getSeries();
         if (s != null)
         {
            s.setSeriesType(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.GW1_RELEASE));
            result.add(s);
         }
   
         s = getGw1PercolationSeries().getSeries();
         if (s != null)
         {
            s.setSeriesType(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.GW1_PERCOLATION));
            result.add(s);
         }
      }

      if (hasGw2())
      {
         s = getGw2StorageSeries().getSeries();
         if (s != null)
         {
            s.setSeriesType(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.GW2_STORAGE));
            result.add(s);
         }
         
         s = getGw2ReleaseSeries().getSeries();
         if (s != null)
         {
            s.setSeriesType(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.GW2_RELEASE));
            result.add(s);
         }
   
         s = getGw2PercolationSeries().getSeries();
         if (s != null)
         {
            s.setSeriesType(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.GW2_PERCOLATION));
            result.add(s);
         }
      }

      return result;
   }
   
   /**
    * Returns the base step count unchanged; when the model stores gridded results it first
    * refreshes the soil series and the series of each layer with a named capacity grid in the
    * basin unit system.
    */
   @Override
   public int getStepCount()
   {
      int stepCt = super.getStepCount();
   
      if (DataManager.getModel().isStoreGriddedResults())
      {
         int unitSystem = basin.getUnitSystem();
            
         getSoilStorageSeries().refresh(unitSystem);
         getSoilPercolationSeries().refresh(unitSystem);
         getSoilSaturationSeries().refresh(unitSystem);
   
         if (hasGw1())
         {
            getGw1ReleaseSeries().refresh(unitSystem);
            getGw1PercolationSeries().refresh(unitSystem);
            getGw1StorageSeries().refresh(unitSystem);
         }
   
         if (hasGw2())
         {
            getGw2ReleaseSeries().refresh(unitSystem);
            getGw2PercolationSeries().refresh(unitSystem);
            getGw2StorageSeries().refresh(unitSystem);
         }
      }
      
      return stepCt;
   }

   /**
    * Flushes the soil series and those of each layer with a named capacity grid before returning
    * the base index, so every call flushes again. visit calls super.getIndex() directly and so
    * skips these flushes.
    */
   @Override
   public int getIndex()
   {
      getSoilStorageSeries().flush();
      getSoilPercolationSeries().flush();
      getSoilSaturationSeries().flush();

      if (hasGw1())
      {
         getGw1ReleaseSeries().flush();
         getGw1PercolationSeries().flush();
         getGw1StorageSeries().flush();
      }

      if (hasGw2())
      {
         getGw2ReleaseSeries().flush();
         getGw2PercolationSeries().flush();
         getGw2StorageSeries().flush();
      }
      
      return super.getIndex();
   }

   /**
    * Writes the base parameters, then the three storages, the non-empty soil grid names, a block
    * for each layer in use and twelve ET lines. A nonzero base result is returned at once with
    * nothing more written; otherwise the result is 0.
    */
   @Override
   public synchronized int writeParameters(PrintWriter w)
   {
      int nw = super.writeParameters(w);
      if (nw != 0)
         return nw;

      getSoilStorage().writeValue(w);
      getGw1Storage().writeValue(w);
      getGw2Storage().writeValue(w);

      if (soilCapacityGrid.length() > 0)
      {
         w.println("     Soil Capacity Grid: " + soilCapacityGrid);
      }

      if (infiltrationRateGrid.length() > 0)
      {
         w.println("     Soil Infiltration Rate Grid: " + infiltrationRateGrid);
      }

      if (tensionZoneCapacityGrid.length() > 0)
      {
         w.println("     Soil Tension Zone Capacity Grid: " + tensionZoneCapacityGrid);
      }

      if (percolationRateGrid.length() > 0)
      {
         w.println("     Soil Percolation Rate Grid: " + percolationRateGrid);
      }

      // The layer line is written before that layer's grids because readParameters routes each
      // groundwater grid record by the last layer number it has read.
      if (groundwaterLayers >= 1)
      {
         w.println("     Groundwater Layer: 1");
         
         if (gw1CapacityGrid.length() > 0)
         {
            w.println("     Groundwater Capacity Grid: " + gw1CapacityGrid);
         }

         if (gw1StorageCoefficientGrid.length() > 0)
         {
            w.println("     Groundwater Storage Coefficient Grid: " + gw1StorageCoefficientGrid);
         }

         if (gw1PercolationRateGrid.length() > 0)
         {
            w.println("     Groundwater Percolation Rate Grid: " + gw1PercolationRateGrid);
         }
      }

      if (groundwaterLayers == 2)
      {
         w.println("     Groundwater Layer: 2");
         
         if (gw2CapacityGrid.length() > 0)
         {
            w.println("     Groundwater Capacity Grid: " + gw2CapacityGrid);
         }

         if (gw2StorageCoefficientGrid.length() > 0)
         {
            w.println("     Groundwater Storage Coefficient Grid: " + gw2StorageCoefficientGrid);
         }

         if (gw2PercolationRateGrid.length() > 0)
         {
            w.println("     Groundwater Percolation Rate Grid: " + gw2PercolationRateGrid);
         }
      }
      
      // All twelve flags are written under the same key in index order, which readParameters
      // collects back in that same order.
      for (int i = 0; i < 12; i++)
      {
         w.print("     Use ET in Tension Zone: ");
         if (useEtInTensionZone[i])
         {
            w.println("Yes");
         }
         else
         {
            w.println("No");
         }
      }
        
      return 0;
   }

   /**
    * Reads the unused records in list order, marks each one it handles as used, and stops at the
    * first unhandled key that is a method keyword. Storage keys are matched through the parameter
    * type enum and the others by text, ignoring case. Always returns false.
    */
   @Override
   public boolean readParameters(List items)
   {
      // Holds the last GroundwaterLayer value read and decides which layer the following
      // groundwater grid records set; until one is read it is 0, and grid records seen while it is
      // neither 1 nor 2 are marked used but change nothing.
      int layer = 0;
      int nValues = 0;
      // Up to twelve UseEtInTensionZone values are gathered here and applied together after the
      // loop.
      String[] values = new String[12];
      
      int nItems = items.size();
      ParameterValue pValue = new ParameterValue();
      pValue.setParseMode(2);

      // cycle examining key-values pairs for parameter match
      //
      for (int i = 0; i < nItems; i++)
      {
   	   PropertyRecord record = (PropertyRecord)items.get(i);
         // Records already taken by another reader are skipped.
         if (record.used)
            continue;

         GriddedSoilMoistureAccountParameterType paramType =
            GriddedSoilMoistureAccountParameterType.fromNoBlanksString(record.key);
         switch (paramType)
         {
         case SOIL_INITIAL_STORAGE:
            applySoilInitialStorage(ModelParameter.parseNumber(record.value));
            record.used = true;
            break;
         
         case GW1_INITIAL_STORAGE:
            applyGw1InitialStorage(ModelParameter.parseNumber(record.value));
            record.used = true;
            break;
         
         case GW2_INITIAL_STORAGE:
            applyGw2InitialStorage(ModelParameter.parseNumber(record.value));
            record.used = true;
            break;

         default:
            break;
         }
         
         // A record handled by the switch is not matched again against the text keys below.
         if (record.used)
            continue;
         
         if (record.key.compareToIgnoreCase("initialcanopystoragepercent") == 0)
         {
            record.used = true;
            pValue.parseValue(record.value);
            // The parsed value reaches the canopy only when it uses the gridded simple method; the
            // record is marked used either way.
            applyCanopyCapacity(pValue.getValue());
         }
         else if (record.key.compareToIgnoreCase("initialsurfacestoragepercent") == 0)
         {
            record.used = true;
            pValue.parseValue(record.value);
            applySurfaceCapacity(pValue.getValue());
         }
         else if (record.key.compareToIgnoreCase("percentimperviousarea") == 0)
         {
            record.used = true;
            pValue.parseValue(record.value);
            setPercentImpervious(pValue.getValue());
         
         }
         else if (record.key.compareToIgnoreCase("CanopyCapacityGrid") == 0)
         {
            setCanopyCapacityGrid(record.value);
            record.used = true;
         }
         else if (record.key.compareToIgnoreCase("SurfaceCapacityGrid") == 0)
         {
            setSurfaceCapacityGrid(record.value);
            record.used = true;
         }
         else if (record.key.compareToIgnoreCase("SoilCapacityGrid") == 0)
         {
           	setSoilCapacityGrid(record.value);
            record.used = true;
         }
         else if (record.key.compareToIgnoreCase("SoilInfiltrationRateGrid") == 0)
         {
            setInfiltrationRateGrid(record.value);
            record.used = true;
         }
         else if (record.key.compareToIgnoreCase("SoilTensionZoneCapacityGrid") == 0)
         {
            setTensionZoneCapacityGrid(record.value);
            record.used = true;
         }
         else if (record.key.compareToIgnoreCase("SoilPercolationRateGrid") == 0)
         {
            setPercolationRateGrid(record.value);
            record.used = true;
         }
         else if (record.key.compareToIgnoreCase("GroundwaterLayer") == 0)
         {
            // Integer.parseInt throws NumberFormatException on text that is not an integer. The
            // count only rises: reading 1 after 2 keeps the count at 2 but sends the next grid
            // records to layer 1.
            layer = Integer.parseInt(record.value);
            
            if (layer > getGroundwaterLayers())
            {
               setGroundwaterLayers(layer);
            }

            record.used = true;
         }
         else if (record.key.compareToIgnoreCase("GroundwaterCapacityGrid") == 0)
         {
            // Example: a GroundwaterLayer record of 2 followed by GroundwaterCapacityGrid g sets
            // the layer 2 capacity grid to g.
            if (layer == 1)
            {
               setGw1CapacityGrid(record.value);
            }
            else if (layer == 2)
            {
               setGw2CapacityGrid(record.value);
            }

            record.used = true;
         }
         else if (record.key.compareToIgnoreCase("GroundwaterStorageCoefficientGrid") == 0)
         {
            if (layer == 1)
            {
               setGw1StorageCoefficientGrid(record.value);
            }
            else if (layer == 2)
            {
               setGw2StorageCoefficientGrid(record.value);
            }

            record.used = true;
         }
         else if (record.key.compareToIgnoreCase("GroundwaterPercolationRateGrid") == 0)
         {
            if (layer == 1)
            {
               setGw1PercolationRateGrid(record.value);
            }
            else if (layer == 2)
            {
               setGw2PercolationRateGrid(record.value);
            }

            record.used = true;
         }
         else if (record.key.compareToIgnoreCase("UseEtInTensionZone") == 0)
         {
            // A thirteenth or later value only produces a warning naming the basin; the record is
            // still marked used.
            if (nValues < 12)
            {
               values[nValues++] = record.value;
            }
            else
            {
               Object[] extArgs = new Object[1];
               extArgs[0] = basin.toString();
               ErrorProcessor.notifyError(42493,
                  extArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            }
            
            record.used = true;
         }
         else
         {
            // An unrecognised key that is a method keyword ends the scan, leaving that record and
            // all later ones unread here.
            if (KeywordUtil.isMethodKeyword(record.key))
               break;
         }
      }

      // Flags change only if at least one value was read, so input with no ET records keeps the
      // current flags.
      if (nValues > 0)
      {
         setUseEtInTensionZone(values, nValues);
      }

      return false;
   }

   /**
    * Not supported by this method.
    * @return always -1
    */
   @Override
   public int writeTables(List out)
   {
      return -1;
   }

   /**
    * Calls the base notifyListeners, then passes the new soil capacity grid name to each listener
    * that is a GriddedAccountListener. The list is copied under its lock and the callbacks run on
    * the copy, so listeners can be added or removed during them; any ClassCastException, whether
    * from the cast or from a callback, is swallowed and the loop moves on.
    */
   private void fireSoilCapacityChanged()
   {
      notifyListeners();

      List list;
      synchronized (listeners)
      {
         list = new ArrayList(listeners);
      }
      
      Iterator iter = list.iterator();
      while (iter.hasNext())
      {
         try
         {
            GriddedAccountListener listener = (GriddedAccountListener)iter.next();
            listener.onSoilCapacityChanged(soilCapacityGrid);
         }
         catch (ClassCastException ignore)
         {
            ;
         }
      }
   }

   /**
    * Same pattern as fireSoilCapacityChanged, passing the tension zone grid name.
    */
   private void fireTensionZoneChanged()
   {
      notifyListeners();

      List list;
      synchronized (listeners)
      {
         list = new ArrayList(listeners);
      }
      
      Iterator iter = list.iterator();
      while (iter.hasNext())
      {
         try
         {
            GriddedAccountListener listener = (GriddedAccountListener)iter.next();
            listener.onTensionZoneChanged(tensionZoneCapacityGrid);
         }
         catch (ClassCastException ignore)
         {
            ;
         }
      }
   }
   
   /**
    * Forwards the change to notifyParameterChanged.
    */
   @Override
   public void onParameterChanged(ModelParameter p) {
   	notifyParameterChanged(p);
   }

   
   /**
    * Applies the parameter through the base class, then reports its value to
    * GriddedAccountListener listeners by type: soil, layer 1 or layer 2 initial storage. The type
    * cast happens before the loop, so param must carry this method's parameter type.
    */
   protected void notifyParameterChanged(ModelParameter param)
   {
      super.applyParameter(param);

      List list;
      synchronized (listeners)
      {
         list = new ArrayList(listeners);
      }
      
      // One ParameterValue built before the loop is passed to every listener.
      ParameterValue pValue = new ParameterValue(param.getValue());
      GriddedSoilMoistureAccountParameterType paramType =
         (GriddedSoilMoistureAccountParameterType)param.getType();
   
      Iterator iter = list.iterator();
      while (iter.hasNext())
      {
         try
         {
            GriddedAccountListener listener = (GriddedAccountListener)iter.next();
            switch (paramType)
            {
            case SOIL_INITIAL_STORAGE:
               listener.onInitialSoilChanged(pValue);
               break;
            
            case GW1_INITIAL_STORAGE:
               listener.onGw1ValueChanged(pValue);
               break;
            
            case GW2_INITIAL_STORAGE:
               listener.onGw2ValueChanged(pValue);
               break;

            default:
               break;
            }
         }
         catch (ClassCastException ignore)
         {
            ;
         }
      }
   }

   /**
    * Same pattern, passing the infiltration rate grid name through onInfiltrationRateChanged.
    */
   private void fireInfiltrationChanged()
   {
      notifyListeners();

      List list;
      synchronized (listeners)
      {
         list = new ArrayList(listeners);
      }
      
      Iterator iter = list.iterator();
      while (iter.hasNext())
      {
         try
         {
            GriddedAccountListener listener = (GriddedAccountListener)iter.next();
            listener.onInfiltrationRateChanged(infiltrationRateGrid);
         }
         catch (ClassCastException ignore)
         {
            ;
         }
      }
   }

   private void firePercolationChanged()
   {
      notifyListeners();

      List list;
      synchronized (listeners)
      {
         list = new ArrayList(listeners);
      }
      
      Iterator iter = list.iterator();
      while (iter.hasNext())
      {
         try
         {
            GriddedAccountListener listener = (GriddedAccountListener)iter.next();
            listener.onPercolationRateChanged(percolationRateGrid);
         }
         catch (ClassCastException ignore)
         {
            ;
         }
      }
   }

   private void fireGw1CapacityChanged()
   {
      notifyListeners();

      List list;
      synchronized (listeners)
      {
         list = new ArrayList(listeners);
      }
      
      Iterator iter = list.iterator();
      while (iter.hasNext())
      {
         try
         {
            GriddedAccountListener listener = (GriddedAccountListener)iter.next();
            listener.onGw1CapacityChanged(gw1CapacityGrid);
         }
         catch (ClassCastException ignore)
         {
            ;
         }
      }
   }

   private void fireGw1PercolationChanged()
   {
      notifyListeners();

      List list;
      synchronized (listeners)
      {
         list = new ArrayList(listeners);
      }
      
      Iterator iter = list.iterator();
      while (iter.hasNext())
      {
         try
         {
            GriddedAccountListener listener = (GriddedAccountListener)iter.next();
            listener.onGw1PercolationChanged(gw1PercolationRateGrid);
         }
         catch (ClassCastException ignore)
         {
            ;
         }
      }
   }

   private void fireGw1StorageCoefficientChanged()
   {
      notifyListeners();

      List list;
      synchronized (listeners)
      {
         list = new ArrayList(listeners);
      }
      
      Iterator iter = list.iterator();
      while (iter.hasNext())
      {
         try
         {
            GriddedAccountListener listener = (GriddedAccountListener)iter.next();
            listener.onGw1StorageCoefficientChanged(gw1StorageCoefficientGrid);
         }
         catch (ClassCastException ignore)
         {
            ;
         }
      }
   }

   private void fireGw2CapacityChanged()
   {
      notifyListeners();

      List list;
      synchronized (listeners)
      {
         list = new ArrayList(listeners);
      }
      
      Iterator iter = list.iterator();
      while (iter.hasNext())
      {
         try
         {
            GriddedAccountListener listener = (GriddedAccountListener)iter.next();
            listener.onGw2CapacityChanged(gw2CapacityGrid);
         }
         catch (ClassCastException ignore)
         {
            ;
         }
      }
   }

   private void fireGw2PercolationChanged()
   {
      notifyListeners();

      List list;
      synchronized (listeners)
      {
         list = new ArrayList(listeners);
      }
      
      Iterator iter = list.iterator();
      while (iter.hasNext())
      {
         try
         {
            GriddedAccountListener listener = (GriddedAccountListener)iter.next();
            listener.onGw2PercolationChanged(gw2PercolationRateGrid);
         }
         catch (ClassCastException ignore)
         {
            ;
         }
      }
   }

   private void fireGw2StorageCoefficientChanged()
   {
      notifyListeners();

      List list;
      synchronized (listeners)
      {
         list = new ArrayList(listeners);
      }
      
      Iterator iter = list.iterator();
      while (iter.hasNext())
      {
         try
         {
            GriddedAccountListener listener = (GriddedAccountListener)iter.next();
            listener.onGw2StorageCoefficientChanged(gw2StorageCoefficientGrid);
         }
         catch (ClassCastException ignore)
         {
            ;
         }
      }
   }

   /**
    * Only setGroundwaterLayers fires this; the groundwater grid setters raise the count without
    * it.
    */
   private void fireLayerCountChanged()
   {
      notifyListeners();

      List list;
      synchronized (listeners)
      {
         list = new ArrayList(listeners);
      }
      
      Iterator iter = list.iterator();
      while (iter.hasNext())
      {
         try
         {
            GriddedAccountListener listener = (GriddedAccountListener)iter.next();
            listener.onLayerCountChanged(groundwaterLayers);
         }
         catch (ClassCastException ignore)
         {
            ;
         }
      }
   }

   /**
    * Passes the month index and its new flag, so index must lie between 0 and 11.
    */
   private void fireUseEtChanged(int index)
   {
      notifyListeners();

      List list;
      synchronized (listeners)
      {
         list = new ArrayList(listeners);
      }
      
      Iterator iter = list.iterator();
      while (iter.hasNext())
      {
         try
         {
            GriddedAccountListener listener = (GriddedAccountListener)iter.next();
            listener.onIndexChanged(index, useEtInTensionZone[index]);
         }
         catch (ClassCastException ignore)
         {
            ;
         }
      }
   }

   @Override
   public int setParameterValue(ModelParameter p, HecDouble d) {
   	return applyParameterValue(p, d);
   }

   
   /**
    * Sets the matching storage and returns 1 when param carries this method's parameter type, or
    * returns 0 for any other type class. Any constant of that enum other than the three storages
    * throws IllegalArgumentException.
    */
   public int applyParameterValue(ModelParameter param, HecDouble value)
   {
      int count = 0;
      
      if (param.getType() instanceof GriddedSoilMoistureAccountParameterType)
      {
         GriddedSoilMoistureAccountParameterType paramType =
            (GriddedSoilMoistureAccountParameterType)param.getType();

         switch (paramType)
         {
         case SOIL_INITIAL_STORAGE:
            applySoilInitialStorage(value);
            ++count;
            break;
         
         case GW1_INITIAL_STORAGE:
            applyGw1InitialStorage(value);
            ++count;
            break;
         
         case GW2_INITIAL_STORAGE:
            applyGw2InitialStorage(value);
            ++count;
            break;
         
         default:
            throw new IllegalArgumentException("parameter type = " + paramType);
         }
      }
      
      return count;
   }

   /**
    * Returns the current storage value for the three storage types, an empty ParameterValue for
    * parameters of other type classes, and throws for any other constant of this method's enum.
    */
   @Override
   public ParameterValue getParameterValue(ModelParameter param)
   {
      ParameterValue result = new ParameterValue();

      if (param.getType() instanceof GriddedSoilMoistureAccountParameterType)
      {
         GriddedSoilMoistureAccountParameterType paramType =
            (GriddedSoilMoistureAccountParameterType)param.getType();

         switch (paramType)
         {
         case SOIL_INITIAL_STORAGE:
            result = getSoilStorageValue();
            break;
         
         case GW1_INITIAL_STORAGE:
            result = getGw1StorageValue();
            break;
         
         case GW2_INITIAL_STORAGE:
            result = getGw2StorageValue();
            break;
         
         default:
            throw new IllegalArgumentException("parameter type = " + paramType);
         }
      }
      
      return result;
   }

   /**
    * @param param
    * @return owner of the parameter 
    */
   @Override
   public ParameterOwner visit(ModelParameter param)
   {
      ParameterOwner result = null;
      
      // Claims the parameter only when its index equals the base class's index and its type
      // belongs to this method; otherwise the result stays null.
      if ((super.getIndex() == param.getIndex())
            && (param.getType() instanceof GriddedSoilMoistureAccountParameterType))
      {
         result = this;
      }
      
      return result;
   }
   
   /**
    * Each of these lists is new on every call but holds the live storage parameters, so changes
    * made through a list entry change this element.
    */
   @Override
   public List getAllParameters()
   {
      List list = new ArrayList();
      list.add(getSoilStorage());
      list.add(getGw1Storage());
      list.add(getGw2Storage());
      return list;
   }
   
   /**
    * @return list of ModelParameter
    */
   @Override
   public List getSavedParameters()
   {
      List result = new ArrayList();
      result.add(getSoilStorage());
      result.add(getGw1Storage());
      result.add(getGw2Storage());
      return result;
   }

   @Override
   public List getStateParameters()
   {
      List result = new ArrayList();
      result.add(getSoilStorage());
      result.add(getGw1Storage());
      result.add(getGw2Storage());
      return result;
   }
   
   /**
    * @return list of ModelParameter
    */
   @Override
   public List getExportParameters()
   {
      List result = new ArrayList();
      result.add(getSoilStorage());
      result.add(getGw1Storage());
      result.add(getGw2Storage());
      return result;
   }
   
   /**
    * @return an empty list
    */
   @Override
   public List getFractionParameters()
   {
      return new ArrayList();
   }

   /**
    * Finds a template by internal name, ignoring case, and returns a new ModelParameter built from
    * it with the given index. An unknown name throws IllegalArgumentException instead of returning
    * null.
    */
   public static Parameter2 findParameter(String name, int index)
   {
      Parameter2 match = null;

      Iterator iter = PARAMETERS.iterator();
      while (iter.hasNext())
      {
         match = (Parameter2)iter.next();
         if ((match.getInternalName().equalsIgnoreCase(name))
               && (match instanceof ModelParameter))
            break;

         // Reset on each miss so that a loop ending without a match leaves match null for the
         // check below.
         match = null;
      }
      
      if (match == null)
         throw new IllegalArgumentException(name + " is not a valid GriddedSoilMoistureAccount parameter");
         
      return new ModelParameter((ModelParameter)match, index);
   }

}
