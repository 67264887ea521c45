/*
 * Holds the settings of a gridded loss-rate method built from four named parameter grids and four
 * scale parameters, one scale per grid. Grid names come in through the setters, from
 * readParameters or from copyFrom. Each setter replaces a CurveNumberGridLink holder, clears the
 * cached ParameterGrid so it reloads on next use, and notifies listeners. validate and the
 * per-cell getters load grids lazily from DataManager's parameter grid manager and multiply each
 * cell value by its scale, using 1.0 when the scale is undefined. Three output series are created
 * on first use and follow the base class series calls for assign, time window, compute and flush.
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
import hms.model.basin.canopy.CanopyMethod;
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
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GriddedDeficitConstantConfig extends LossRateBase {

   /**
    * Prototype parameters. Each instance copies these four in its constructor, and createParameter
    * looks them up by internal name. All four carry the same ParameterValue settings, so they
    * differ only in their type.
    */
   private static final ModelParameter INITIAL_DEFICIT_SCALE_PARAMETER = new ModelParameter(GriddedDeficitConstantParameterType.INITIAL_DEFICIT_SCALE,
         new ParameterValue(0.01D, 100.0D, 4, DimensionType.NON_DIMENSIONAL, "", ""));
   private static final ModelParameter MAXIMUM_DEFICIT_SCALE_PARAMETER = new ModelParameter(GriddedDeficitConstantParameterType.MAXIMUM_DEFICIT_SCALE,
         new ParameterValue(0.01D, 100.0D, 4, DimensionType.NON_DIMENSIONAL, "", ""));
   private static final ModelParameter PERCOLATION_RATE_SCALE_PARAMETER = new ModelParameter(GriddedDeficitConstantParameterType.PERCOLATION_RATE_SCALE,
         new ParameterValue(0.01D, 100.0D, 4, DimensionType.NON_DIMENSIONAL, "", ""));
   private static final ModelParameter IMPERVIOUS_AREA_SCALE_PARAMETER = new ModelParameter(GriddedDeficitConstantParameterType.IMPERVIOUS_AREA_SCALE,
         new ParameterValue(0.01D, 100.0D, 4, DimensionType.NON_DIMENSIONAL, "", ""));
   /**
    * Static list, filled once in the static block. createParameter searches it in that order.
    */
   private static List parameterList = new ArrayList();
   /**
    * Grid names, where the empty string means no grid is chosen. The copy constructor, the setters
    * and addDataReferences test for both null and empty before using a name.
    */
   private String initialDeficitGrid;
   private String maximumDeficitGrid;
   /**
    * Names the grid that is cached in percolationRateGridData and held by
    * percolationRateGridHolder. The setter, the writer and the read key call it the constant rate
    * grid.
    */
   private String constantRateGrid;
   private String imperviousAreaGrid;
   /**
    * Per-instance scale parameters. They are read through the synchronized private getters, so
    * each read takes this object's lock.
    */
   private ModelParameter initialDeficitScaleParam;
   private ModelParameter maximumDeficitScaleParam;
   private ModelParameter percolationRateScaleParam;
   private ModelParameter imperviousAreaScaleParam;
   /**
    * Lazily loaded grid data, where null means not loaded yet. validate and the get...Value
    * methods fill it. A grid setter or release resets it, so the next use reloads the grid by its
    * current name.
    */
   private ParameterGrid initialDeficitGridData;
   private ParameterGrid maximumDeficitGridData;
   private ParameterGrid percolationRateGridData;
   private ParameterGrid imperviousAreaGridData;
   /**
    * Output series. Each is created on the first call of its getter and reused after that.
    */
   private TimeSeriesData moistureDeficitSeries;
   private TimeSeriesData percolationSeries;
   private TimeSeriesData saturationFractionSeries;
   /**
    * Holders created only for a named grid that DataManager.findParameterGrid finds. Each is
    * released before it is replaced or dropped, as the setters and release do.
    */
   private CurveNumberGridLink initialDeficitGridHolder;
   private CurveNumberGridLink maximumDeficitGridHolder;
   private CurveNumberGridLink percolationRateGridHolder;
   private CurveNumberGridLink imperviousAreaGridHolder;


   static {
      // The order of these adds is the order in which createParameter tries the names.
      parameterList.add(INITIAL_DEFICIT_SCALE_PARAMETER);
      parameterList.add(MAXIMUM_DEFICIT_SCALE_PARAMETER);
      parameterList.add(PERCOLATION_RATE_SCALE_PARAMETER);
      parameterList.add(IMPERVIOUS_AREA_SCALE_PARAMETER);
   }

   /**
    * Builds a configuration with no grids named and all four scales at 1.0. Holders and cached
    * grid data stay null until a grid name is set.
    */
   public GriddedDeficitConstantConfig(BasinElement2 element) {
      super(element);
      this.initialDeficitGrid = "";
      this.maximumDeficitGrid = "";
      this.constantRateGrid = "";
      this.imperviousAreaGrid = "";
      int unitSystem = element.getUnitSystem();
      // Each scale is a new ModelParameter built from its prototype rather than the shared static
      // instance. It then gets the element's unit system and a starting value of 1.0.
      this.initialDeficitScaleParam = new ModelParameter(INITIAL_DEFICIT_SCALE_PARAMETER);
      this.initialDeficitScaleParam.setUnitSystem(unitSystem);
      this.initialDeficitScaleParam.assignFromDouble(new HecDouble(1.0D, 1));
      this.maximumDeficitScaleParam = new ModelParameter(MAXIMUM_DEFICIT_SCALE_PARAMETER);
      this.maximumDeficitScaleParam.setUnitSystem(unitSystem);
      this.maximumDeficitScaleParam.assignFromDouble(new HecDouble(1.0D, 1));
      this.percolationRateScaleParam = new ModelParameter(PERCOLATION_RATE_SCALE_PARAMETER);
      this.percolationRateScaleParam.setUnitSystem(unitSystem);
      this.percolationRateScaleParam.assignFromDouble(new HecDouble(1.0D, 1));
      this.imperviousAreaScaleParam = new ModelParameter(IMPERVIOUS_AREA_SCALE_PARAMETER);
      this.imperviousAreaScaleParam.setUnitSystem(unitSystem);
      this.imperviousAreaScaleParam.assignFromDouble(new HecDouble(1.0D, 1));
      // percentImpervious comes from the base class. Here it gets an undefined parameter type and
      // a value of 0.0.
      this.percentImpervious = new ModelParameter(UndefinedParameter.UNDEFINED, new ParameterValue());
      this.percentImpervious.setUnitSystem(unitSystem);
      this.percentImpervious.assignFromDouble(new HecDouble(0.0D, -1));
      this.initialDeficitGridData = null;
      this.maximumDeficitGridData = null;
      this.percolationRateGridData = null;
      this.imperviousAreaGridData = null;
      this.initialDeficitGridHolder = null;
      this.maximumDeficitGridHolder = null;
      this.percolationRateGridHolder = null;
      this.imperviousAreaGridHolder = null;
   }

   /**
    * Copy constructor. Names and scale values come from source, but this object creates its own
    * grid holders by looking each named grid up again. Its grid data caches start empty, so they
    * load on first use. A holder stays null when its name is empty or the lookup finds nothing.
    */
   public GriddedDeficitConstantConfig(GriddedDeficitConstantConfig source, BasinElement2 element) {
      super(source, element);
      this.initialDeficitGrid = source.initialDeficitGrid;
      this.maximumDeficitGrid = source.maximumDeficitGrid;
      this.constantRateGrid = source.constantRateGrid;
      this.imperviousAreaGrid = source.imperviousAreaGrid;
      // Scales are read through source's synchronized getters and built into new ModelParameter
      // objects for this instance.
      this.initialDeficitScaleParam = new ModelParameter(source.getInitialDeficitScaleParam());
      this.maximumDeficitScaleParam = new ModelParameter(source.getMaximumDeficitScaleParam());
      this.percolationRateScaleParam = new ModelParameter(source.getPercolationRateScaleParam());
      this.imperviousAreaScaleParam = new ModelParameter(source.getImperviousAreaScaleParam());
      this.initialDeficitGridData = null;
      this.maximumDeficitGridData = null;
      this.percolationRateGridData = null;
      this.imperviousAreaGridData = null;
      // A holder is made only when the name is non-empty and the lookup for that name and grid
      // type returns a grid. The same test repeats for the other three grids with their own grid
      // types.
      if(this.initialDeficitGrid != null && this.initialDeficitGrid.length() > 0) {
         ParameterGrid grid = DataManager.findParameterGrid(this.initialDeficitGrid, ParameterGridType.MOISTURE_DEFICIT);
         if(grid != null) {
            this.initialDeficitGridHolder = new CurveNumberGridLink(this, grid);
         }
      }

      if(this.maximumDeficitGrid != null && this.maximumDeficitGrid.length() > 0) {
         ParameterGrid grid = DataManager.findParameterGrid(this.maximumDeficitGrid, ParameterGridType.MOISTURE_DEFICIT);
         if(grid != null) {
            this.maximumDeficitGridHolder = new CurveNumberGridLink(this, grid);
         }
      }

      if(this.constantRateGrid != null && this.constantRateGrid.length() > 0) {
         ParameterGrid grid = DataManager.findParameterGrid(this.constantRateGrid, ParameterGridType.PERCOLATION_RATE);
         if(grid != null) {
            this.percolationRateGridHolder = new CurveNumberGridLink(this, grid);
         }
      }

      if(this.imperviousAreaGrid != null && this.imperviousAreaGrid.length() > 0) {
         ParameterGrid grid = DataManager.findParameterGrid(this.imperviousAreaGrid, ParameterGridType.IMPERVIOUS_AREA);
         if(grid != null) {
            this.imperviousAreaGridHolder = new CurveNumberGridLink(this, grid);
         }
      }

   }

   @Override
   public synchronized void release() {
      if(this.initialDeficitGridHolder != null) {
         this.initialDeficitGridHolder.release();
         this.initialDeficitGridHolder = null;
      }

      if(this.maximumDeficitGridHolder != null) {
         this.maximumDeficitGridHolder.release();
         this.maximumDeficitGridHolder = null;
      }

      if(this.percolationRateGridHolder != null) {
         this.percolationRateGridHolder.release();
         this.percolationRateGridHolder = null;
      }

      if(this.imperviousAreaGridHolder != null) {
         this.imperviousAreaGridHolder.release();
         this.imperviousAreaGridHolder = null;
      }

      this.initialDeficitGridData = null;
      this.maximumDeficitGridData = null;
      this.percolationRateGridData = null;
      this.imperviousAreaGridData = null;
      super.release();
   }

   @Override
   public LossRateMethod getMethod() {
      return LossRateMethod.GRIDDED_DEFICIT_CONSTANT;
   }

   @Override
   public void createAccumulator() {
      this.accumulator = new WeightedLossAccumulator(this);
   }

   /**
    * Synchronized, so the reference is read under this object's lock, the same lock the grid
    * setters take.
    */
   private synchronized ModelParameter getInitialDeficitScaleParam() {
      return this.initialDeficitScaleParam;
   }

   private synchronized ModelParameter getMaximumDeficitScaleParam() {
      return this.maximumDeficitScaleParam;
   }

   private synchronized ModelParameter getPercolationRateScaleParam() {
      return this.percolationRateScaleParam;
   }

   private synchronized ModelParameter getImperviousAreaScaleParam() {
      return this.imperviousAreaScaleParam;
   }

   /**
    * Acts only when the name differs under DataUtil's name comparator or when either name is null.
    * An equal name leaves the holder, the cache and the dirty flag alone and sends no notice. On a
    * change it releases the old holder before looking up the new grid, and it notifies listeners
    * last so they see the new name. An empty name releases the holder without making a new one.
    */
   public synchronized void setInitialDeficitGrid(String gridName) {
      if(this.initialDeficitGrid == null || gridName == null || DataUtil.getNameComparator().compare(this.initialDeficitGrid, gridName) != 0) {
         this.initialDeficitGrid = gridName;
         this.initialDeficitGridData = null;
         if(this.initialDeficitGridHolder != null) {
            this.initialDeficitGridHolder.release();
            this.initialDeficitGridHolder = null;
         }

         if(this.initialDeficitGrid != null && this.initialDeficitGrid.length() > 0) {
            ParameterGrid grid = DataManager.findParameterGrid(this.initialDeficitGrid, ParameterGridType.MOISTURE_DEFICIT);
            if(grid != null) {
               this.initialDeficitGridHolder = new CurveNumberGridLink(this, grid);
            }
         }

         this.notifyInitialDeficitGridChanged();
      }

   }

   /**
    * Same steps as setInitialDeficitGrid, also looking up a MOISTURE_DEFICIT grid, but using the
    * maximum deficit name, cache and holder.
    */
   public synchronized void setMaximumDeficitGrid(String gridName) {
      if(this.maximumDeficitGrid == null || gridName == null || DataUtil.getNameComparator().compare(this.maximumDeficitGrid, gridName) != 0) {
         this.maximumDeficitGrid = gridName;
         this.maximumDeficitGridData = null;
         if(this.maximumDeficitGridHolder != null) {
            this.maximumDeficitGridHolder.release();
            this.maximumDeficitGridHolder = null;
         }

         if(this.maximumDeficitGrid != null && this.maximumDeficitGrid.length() > 0) {
            ParameterGrid grid = DataManager.findParameterGrid(this.maximumDeficitGrid, ParameterGridType.MOISTURE_DEFICIT);
            if(grid != null) {
               this.maximumDeficitGridHolder = new CurveNumberGridLink(this, grid);
            }
         }

         this.notifyMaximumDeficitGridChanged();
      }

   }

   /**
    * Same steps for the constant rate name. The cache and holder it resets are the percolation
    * rate ones, and the lookup uses grid type PERCOLATION_RATE.
    */
   public synchronized void setConstantRateGrid(String gridName) {
      if(this.constantRateGrid == null || gridName == null || DataUtil.getNameComparator().compare(this.constantRateGrid, gridName) != 0) {
         this.constantRateGrid = gridName;
         this.percolationRateGridData = null;
         if(this.percolationRateGridHolder != null) {
            this.percolationRateGridHolder.release();
            this.percolationRateGridHolder = null;
         }

         if(this.constantRateGrid != null && this.constantRateGrid.length() > 0) {
            ParameterGrid grid = DataManager.findParameterGrid(this.constantRateGrid, ParameterGridType.PERCOLATION_RATE);
            if(grid != null) {
               this.percolationRateGridHolder = new CurveNumberGridLink(this, grid);
            }
         }

         this.notifyConstantRateGridChanged();
      }

   }

   /**
    * Same steps for the impervious area name, looked up as an IMPERVIOUS_AREA grid.
    */
   public synchronized void setImperviousAreaGrid(String gridName) {
      if(this.imperviousAreaGrid == null || gridName == null || DataUtil.getNameComparator().compare(this.imperviousAreaGrid, gridName) != 0) {
         this.imperviousAreaGrid = gridName;
         this.imperviousAreaGridData = null;
         if(this.imperviousAreaGridHolder != null) {
            this.imperviousAreaGridHolder.release();
            this.imperviousAreaGridHolder = null;
         }

         if(this.imperviousAreaGrid != null && this.imperviousAreaGrid.length() > 0) {
            ParameterGrid grid = DataManager.findParameterGrid(this.imperviousAreaGrid, ParameterGridType.IMPERVIOUS_AREA);
            if(grid != null) {
               this.imperviousAreaGridHolder = new CurveNumberGridLink(this, grid);
            }
         }

         this.notifyImperviousAreaGridChanged();
      }

   }

   /**
    * Both the text form and the HecDouble form go through the base class setFromText or
    * setFromValue and return its int status. The other three scales use the same pair of
    * overloads.
    */
   public int setInitialDeficitScale(String text) {
      return this.setFromText(this.getInitialDeficitScaleParam(), text);
   }

   public int setInitialDeficitScale(HecDouble value) {
      return this.setFromValue(this.getInitialDeficitScaleParam(), value);
   }

   public int setMaximumDeficitScale(String text) {
      return this.setFromText(this.getMaximumDeficitScaleParam(), text);
   }

   public int setMaximumDeficitScale(HecDouble value) {
      return this.setFromValue(this.getMaximumDeficitScaleParam(), value);
   }

   public int setPercolationRateScale(String text) {
      return this.setFromText(this.getPercolationRateScaleParam(), text);
   }

   public int setPercolationRateScale(HecDouble value) {
      return this.setFromValue(this.getPercolationRateScaleParam(), value);
   }

   public int setImperviousAreaScale(String text) {
      return this.setFromText(this.getImperviousAreaScaleParam(), text);
   }

   public int setImperviousAreaScale(HecDouble value) {
      return this.setFromValue(this.getImperviousAreaScaleParam(), value);
   }

   @Override
   public void setPrecision(int precision) {
      this.getInitialDeficitScaleParam().setUnitSystem(precision);
      this.getMaximumDeficitScaleParam().setUnitSystem(precision);
      this.getPercolationRateScaleParam().setUnitSystem(precision);
      this.getImperviousAreaScaleParam().setUnitSystem(precision);
      super.setPrecision(precision);
   }

   /**
    * Returns the stored name, which is empty when no grid is set.
    */
   public synchronized String getInitialDeficitGrid() {
      return this.initialDeficitGrid;
   }

   public synchronized String getMaximumDeficitGrid() {
      return this.maximumDeficitGrid;
   }

   public synchronized String getConstantRateGrid() {
      return this.constantRateGrid;
   }

   public synchronized String getImperviousAreaGrid() {
      return this.imperviousAreaGrid;
   }

   /**
    * Returns a new ParameterValue object built from the scale's current value rather than the
    * parameter's own value object.
    */
   public ParameterValue getInitialDeficitScale() {
      return new ParameterValue(this.getInitialDeficitScaleParam().getValue());
   }

   public ParameterValue getMaximumDeficitScale() {
      return new ParameterValue(this.getMaximumDeficitScaleParam().getValue());
   }

   public ParameterValue getPercolationRateScale() {
      return new ParameterValue(this.getPercolationRateScaleParam().getValue());
   }

   public ParameterValue getImperviousAreaScale() {
      return new ParameterValue(this.getImperviousAreaScaleParam().getValue());
   }

   @Override
   public synchronized void copyFrom(LossRateBase other) {
      if(other.getMethod().equals(LossRateMethod.GRIDDED_DEFICIT_CONSTANT)) {
         GriddedDeficitConstantConfig source = (GriddedDeficitConstantConfig)other;
         this.setImperviousAreaGrid(source.getImperviousAreaGrid());
         this.setMaximumDeficitGrid(source.getMaximumDeficitGrid());
         this.setConstantRateGrid(source.getConstantRateGrid());
         this.setInitialDeficitGrid(source.getInitialDeficitGrid());
         // Scale values are taken from the source's ParameterValue and set through the HecDouble
         // setters.
         this.setInitialDeficitScale(source.getInitialDeficitScale().getValue());
         this.setMaximumDeficitScale(source.getMaximumDeficitScale().getValue());
         this.setImperviousAreaScale(source.getImperviousAreaScale().getValue());
         this.setPercolationRateScale(source.getPercolationRateScale().getValue());
      }

   }

   @Override
   public synchronized int writeParameters(PrintWriter writer) {
      int status = super.writeParameters(writer);
      if(status != 0) {
         return status;
      } else {
         if(this.initialDeficitGrid.length() > 0) {
            writer.println("     Initial Deficit Grid: " + this.initialDeficitGrid);
         }

         if(this.maximumDeficitGrid.length() > 0) {
            writer.println("     Maximum Deficit Grid: " + this.maximumDeficitGrid);
         }

         if(this.constantRateGrid.length() > 0) {
            writer.println("     Constant Rate Grid: " + this.constantRateGrid);
         }

         if(this.imperviousAreaGrid.length() > 0) {
            writer.println("     Impervious Area Grid: " + this.imperviousAreaGrid);
         }

         // Scales are written through each parameter's writeValue, in the same order getParameters
         // uses.
         this.getInitialDeficitScaleParam().writeValue(writer);
         this.getMaximumDeficitScaleParam().writeValue(writer);
         this.getPercolationRateScaleParam().writeValue(writer);
         this.getImperviousAreaScaleParam().writeValue(writer);
         return 0;
      }
   }

   @Override
   public boolean readParameters(List records) {
      int count = records.size();
      // One ParameterValue, created before the loop, parses each older scale key and the percent
      // impervious key in turn.
      ParameterValue parsedValue = new ParameterValue();
      parsedValue.setParseMode(2);

      for(int index = 0; index < count; ++index) {
         PropertyRecord record = (PropertyRecord)records.get(index);
         if(!record.used) {
            // A key that maps to no handled type falls to default and stays unused, so the name
            // checks below still get their turn.
            switch(GriddedDeficitConstantParameterType.fromNoBlanksString(record.key)) {
            case INITIAL_DEFICIT_SCALE:
               // Newer keys are parsed with ModelParameter.parseNumber and set through the
               // HecDouble setters.
               this.setInitialDeficitScale(ModelParameter.parseNumber(record.value));
               record.used = true;
               break;
            case MAXIMUM_DEFICIT_SCALE:
               this.setMaximumDeficitScale(ModelParameter.parseNumber(record.value));
               record.used = true;
               break;
            case PERCOLATION_RATE_SCALE:
               this.setPercolationRateScale(ModelParameter.parseNumber(record.value));
               record.used = true;
               break;
            case IMPERVIOUS_AREA_SCALE:
               this.setImperviousAreaScale(ModelParameter.parseNumber(record.value));
               record.used = true;
               break;
            default:
               break;
            }

            // Keys not known as parameter types: grid names and older scale keys
            if(!record.used) {
               // Grid keys are matched ignoring case and go through the grid setters. While
               // reading, each one may look up a grid, create a holder and notify listeners.
               if(record.key.equalsIgnoreCase("InitialDeficitGrid")) {
                  this.setInitialDeficitGrid(record.value);
                  record.used = true;
               } else if(record.key.equalsIgnoreCase("MaximumDeficitGrid")) {
                  this.setMaximumDeficitGrid(record.value);
                  record.used = true;
               } else if(record.key.equalsIgnoreCase("ConstantRateGrid")) {
                  this.setConstantRateGrid(record.value);
                  record.used = true;
               } else if(record.key.equalsIgnoreCase("ImperviousAreaGrid")) {
                  this.setImperviousAreaGrid(record.value);
                  record.used = true;
               } else if(record.key.equalsIgnoreCase("percentimperviousarea")) {
                  parsedValue.parseValue(record.value);
                  this.setPercentImpervious(parsedValue.getValue());
                  record.used = true;
               } else if(record.key.equalsIgnoreCase("initialscale")) {
                  parsedValue.parseValue(record.value);
                  this.setInitialDeficitScale(parsedValue.getValue());
                  record.used = true;
               } else if(record.key.equalsIgnoreCase("maximumscale")) {
                  parsedValue.parseValue(record.value);
                  this.setMaximumDeficitScale(parsedValue.getValue());
                  record.used = true;
               } else if(record.key.equalsIgnoreCase("constantscale")) {
                  parsedValue.parseValue(record.value);
                  this.setPercolationRateScale(parsedValue.getValue());
                  record.used = true;
               } else if(record.key.equalsIgnoreCase("imperviousscale")) {
                  parsedValue.parseValue(record.value);
                  this.setImperviousAreaScale(parsedValue.getValue());
                  record.used = true;
               }
            }
         }
      }

      return false;
   }

   @Override
   public int renameGrid(String oldName, String newName, ParameterGridType type) {
      // Starts from the base class count and adds one for each of this object's names that equals
      // oldName under the given grid type. A MOISTURE_DEFICIT rename checks both deficit names, so
      // if both are "A", renaming A to B sets both and adds 2. Names held under other grid types
      // are left alone even when equal.
      int count = super.renameGrid(oldName, newName, type);
      if(type.equals(ParameterGridType.MOISTURE_DEFICIT)) {
         if(DataUtil.getNameComparator().equals(oldName, this.getInitialDeficitGrid())) {
            this.setInitialDeficitGrid(newName);
            ++count;
         }

         if(DataUtil.getNameComparator().equals(oldName, this.getMaximumDeficitGrid())) {
            this.setMaximumDeficitGrid(newName);
            ++count;
         }
      } else if(type.equals(ParameterGridType.PERCOLATION_RATE)) {
         if(DataUtil.getNameComparator().equals(oldName, this.getConstantRateGrid())) {
            this.setConstantRateGrid(newName);
            ++count;
         }
      } else if(type.equals(ParameterGridType.IMPERVIOUS_AREA) && DataUtil.getNameComparator().equals(oldName, this.getImperviousAreaGrid())) {
         this.setImperviousAreaGrid(newName);
         ++count;
      }

      return count;
   }

   @Override
   public int removeGrid(String gridName, ParameterGridType type) {
      int count = super.removeGrid(gridName, type);
      if(type.equals(ParameterGridType.MOISTURE_DEFICIT)) {
         if(DataUtil.getNameComparator().equals(gridName, this.getInitialDeficitGrid())) {
            this.setInitialDeficitGrid("");
            ++count;
         }

         if(DataUtil.getNameComparator().equals(gridName, this.getMaximumDeficitGrid())) {
            this.setMaximumDeficitGrid("");
            ++count;
         }
      } else if(type.equals(ParameterGridType.PERCOLATION_RATE)) {
         if(DataUtil.getNameComparator().equals(gridName, this.getConstantRateGrid())) {
            this.setConstantRateGrid("");
            ++count;
         }
      } else if(type.equals(ParameterGridType.IMPERVIOUS_AREA) && DataUtil.getNameComparator().equals(gridName, this.getImperviousAreaGrid())) {
         this.setImperviousAreaGrid("");
         ++count;
      }

      return count;
   }

   @Override
   public int validate() {
      int errorCount = super.validate();
      // args holds only the basin name, for messages that name no grid. gridArgs below also carry
      // the grid name.
      Object[] args = new Object[]{this.getBasin().getName()};
      if(this.getBasin().getCanopyMethod().equals(CanopyMethod.NONE)) {
         ErrorProcessor.notifyError(42542, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
      }

      if(this.initialDeficitGrid.length() == 0) {
         ErrorProcessor.notifyError(42520, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++errorCount;
      } else {
         // Validation fills the cache as a side effect, so a later getInitialDeficitValue reuses
         // the grid loaded here. The other three grids follow the same pattern with their own
         // error numbers.
         if(this.initialDeficitGridData == null) {
            this.initialDeficitGridData = DataManager.getParameterGridManager().getGrid(this.initialDeficitGrid, ParameterGridType.MOISTURE_DEFICIT);
         }

         if(this.initialDeficitGridData == null) {
            Object[] gridArgs = new Object[]{this.initialDeficitGrid, this.basin.getName()};
            ErrorProcessor.notifyError(42538, gridArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++errorCount;
         } else if(!this.initialDeficitGridData.isValid(true)) {
            Object[] gridArgs = new Object[]{this.initialDeficitGrid, this.basin.getName()};
            ErrorProcessor.notifyError(42534, gridArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++errorCount;
         }
      }

      if(this.maximumDeficitGrid.length() == 0) {
         ErrorProcessor.notifyError(42521, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++errorCount;
      } else {
         if(this.maximumDeficitGridData == null) {
            this.maximumDeficitGridData = DataManager.getParameterGridManager().getGrid(this.maximumDeficitGrid, ParameterGridType.MOISTURE_DEFICIT);
         }

         if(this.maximumDeficitGridData == null) {
            Object[] gridArgs = new Object[]{this.maximumDeficitGrid, this.basin.getName()};
            ErrorProcessor.notifyError(42539, gridArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++errorCount;
         } else if(!this.maximumDeficitGridData.isValid(true)) {
            Object[] gridArgs = new Object[]{this.maximumDeficitGrid, this.basin.getName()};
            ErrorProcessor.notifyError(42535, gridArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++errorCount;
         }
      }

      if(this.constantRateGrid.length() == 0) {
         ErrorProcessor.notifyError(42522, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++errorCount;
      } else {
         if(this.percolationRateGridData == null) {
            this.percolationRateGridData = DataManager.getParameterGridManager().getGrid(this.constantRateGrid, ParameterGridType.PERCOLATION_RATE);
         }

         if(this.percolationRateGridData == null) {
            Object[] gridArgs = new Object[]{this.constantRateGrid, this.basin.getName()};
            ErrorProcessor.notifyError(42540, gridArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++errorCount;
         } else if(!this.percolationRateGridData.isValid(true)) {
            Object[] gridArgs = new Object[]{this.constantRateGrid, this.basin.getName()};
            ErrorProcessor.notifyError(42536, gridArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++errorCount;
         }
      }

      if(this.imperviousAreaGrid.length() == 0) {
         ErrorProcessor.notifyError(42523, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++errorCount;
      } else {
         if(this.imperviousAreaGridData == null) {
            this.imperviousAreaGridData = DataManager.getParameterGridManager().getGrid(this.imperviousAreaGrid, ParameterGridType.IMPERVIOUS_AREA);
         }

         if(this.imperviousAreaGridData == null) {
            Object[] gridArgs = new Object[]{this.imperviousAreaGrid, this.basin.getName()};
            ErrorProcessor.notifyError(42541, gridArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++errorCount;
         } else if(!this.imperviousAreaGridData.isValid(true)) {
            Object[] gridArgs = new Object[]{this.imperviousAreaGrid, this.basin.getName()};
            ErrorProcessor.notifyError(42537, gridArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++errorCount;
         }
      }

      // isDefined is tested first, so checkStatus runs only on a defined scale value. The other
      // three scales are checked the same way.
      ParameterValue initialScale = this.getInitialDeficitScaleParam().getValue();
      if(!initialScale.isDefined()) {
         ErrorProcessor.notifyError(42526, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++errorCount;
      } else if(initialScale.checkStatus() != 0) {
         ErrorProcessor.notifyError(42527, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++errorCount;
      }

      ParameterValue maximumScale = this.getMaximumDeficitScaleParam().getValue();
      if(!maximumScale.isDefined()) {
         ErrorProcessor.notifyError(42528, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++errorCount;
      } else if(maximumScale.checkStatus() != 0) {
         ErrorProcessor.notifyError(42529, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++errorCount;
      }

      ParameterValue percolationScale = this.getPercolationRateScaleParam().getValue();
      if(!percolationScale.isDefined()) {
         ErrorProcessor.notifyError(42530, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++errorCount;
      } else if(percolationScale.checkStatus() != 0) {
         ErrorProcessor.notifyError(42531, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++errorCount;
      }

      ParameterValue imperviousScale = this.getImperviousAreaScaleParam().getValue();
      if(!imperviousScale.isDefined()) {
         ErrorProcessor.notifyError(42532, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++errorCount;
      } else if(imperviousScale.checkStatus() != 0) {
         ErrorProcessor.notifyError(42533, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++errorCount;
      }

      return errorCount;
   }

   // Scaled grid value at a cell; -Float.MAX_VALUE when the grid is not available.
   public double getInitialDeficitValue(int row, int column) {
      // The cache loads on first use by the current name. While the grid cannot be found, every
      // call repeats the lookup and reports the error again.
      if(this.initialDeficitGridData == null) {
         this.initialDeficitGridData = DataManager.getParameterGridManager().getGrid(this.initialDeficitGrid, ParameterGridType.MOISTURE_DEFICIT);
      }

      if(this.initialDeficitGridData != null) {
         // An undefined scale counts as 1.0. For example, a scale of 1.5 and a converted cell
         // value of 20 give 30, and with the scale undefined the result is 20.
         double scale = 1.0D;
         ParameterValue scaleValue = this.getInitialDeficitScaleParam().getValue();
         if(scaleValue.isDefined()) {
            scale = scaleValue.getValue().value();
         }

         // getConvertedValue is given the basin's unit system, so the cell value is in basin units
         // before scaling.
         return scale * this.initialDeficitGridData.getConvertedValue(row, column, this.basin.getUnitSystem());
      } else {
         // The error carries the grid type and the name asked for, which may be empty.
         Object[] args = new Object[]{ParameterGridType.MOISTURE_DEFICIT, this.initialDeficitGrid};
         ErrorProcessor.notifyError(42525, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         return -3.4028234663852886E38D;
      }
   }

   /**
    * Follows the pattern of getInitialDeficitValue for the maximum deficit grid: lazy load, a
    * scale that defaults to 1.0, and an error with -Float.MAX_VALUE when the grid is missing.
    */
   public double getMaximumDeficitValue(int row, int column) {
      if(this.maximumDeficitGridData == null) {
         this.maximumDeficitGridData = DataManager.getParameterGridManager().getGrid(this.maximumDeficitGrid, ParameterGridType.MOISTURE_DEFICIT);
      }

      if(this.maximumDeficitGridData != null) {
         double scale = 1.0D;
         ParameterValue scaleValue = this.getMaximumDeficitScaleParam().getValue();
         if(scaleValue.isDefined()) {
            scale = scaleValue.getValue().value();
         }

         return scale * this.maximumDeficitGridData.getConvertedValue(row, column, this.basin.getUnitSystem());
      } else {
         Object[] args = new Object[]{ParameterGridType.MOISTURE_DEFICIT, this.maximumDeficitGrid};
         ErrorProcessor.notifyError(42525, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         return -3.4028234663852886E38D;
      }
   }

   /**
    * Same pattern for the grid named by constantRateGrid, loaded as a PERCOLATION_RATE grid and
    * multiplied by the percolation rate scale.
    */
   public double getPercolationRateValue(int row, int column) {
      if(this.percolationRateGridData == null) {
         this.percolationRateGridData = DataManager.getParameterGridManager().getGrid(this.constantRateGrid, ParameterGridType.PERCOLATION_RATE);
      }

      if(this.percolationRateGridData != null) {
         double scale = 1.0D;
         ParameterValue scaleValue = this.getPercolationRateScaleParam().getValue();
         if(scaleValue.isDefined()) {
            scale = scaleValue.getValue().value();
         }

         return scale * this.percolationRateGridData.getConvertedValue(row, column, this.basin.getUnitSystem());
      } else {
         Object[] args = new Object[]{ParameterGridType.PERCOLATION_RATE, this.constantRateGrid};
         ErrorProcessor.notifyError(42525, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         return -3.4028234663852886E38D;
      }
   }

   /**
    * Loads and scales like the other getters, with the two differences marked below.
    */
   public double getImperviousAreaValue(int row, int column) {
      if(this.imperviousAreaGridData == null) {
         this.imperviousAreaGridData = DataManager.getParameterGridManager().getGrid(this.imperviousAreaGrid, ParameterGridType.IMPERVIOUS_AREA);
      }

      if(this.imperviousAreaGridData != null) {
         double scale = 1.0D;
         ParameterValue scaleValue = this.getImperviousAreaScaleParam().getValue();
         if(scaleValue.isDefined()) {
            scale = scaleValue.getValue().value();
         }

         // The cell is read with getValue, without the basin unit conversion that the other three
         // getters apply.
         return scale * this.imperviousAreaGridData.getValue(row, column);
      } else {
         // The impervious area grid is optional: only report a missing grid that was named
         if(this.imperviousAreaGrid.length() > 0) {
            Object[] args = new Object[]{ParameterGridType.IMPERVIOUS_AREA, this.imperviousAreaGrid};
            ErrorProcessor.notifyError(42525, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         }

         return -3.4028234663852886E38D;
      }
   }

   @Override
   public void applyTimeStep() {
      super.applyTimeStep();
      int unitSystem = this.getBasin().getUnitSystem();
      this.getMoistureDeficitSeries().setOutputUnits(unitSystem);
      this.getPercolationSeries().setOutputUnits(unitSystem);
      this.getSaturationFractionSeries().setOutputUnits(unitSystem);
   }

   @Override
   public void setFlagged(boolean flag) {
   }

   @Override
   public void onStart() {
      super.onStart();
   }

   @Override
   public void addDataReferences(DataCollection collection) {
      super.addDataReferences(collection);
      if(this.constantRateGrid != null && this.constantRateGrid.length() > 0) {
         collection.add(new PairedDataReference(collection, this.constantRateGrid, ParameterGridType.PERCOLATION_RATE));
      }

      if(this.initialDeficitGrid != null && this.initialDeficitGrid.length() > 0) {
         collection.add(new PairedDataReference(collection, this.initialDeficitGrid, ParameterGridType.MOISTURE_DEFICIT));
      }

      if(this.maximumDeficitGrid != null && this.maximumDeficitGrid.length() > 0) {
         collection.add(new PairedDataReference(collection, this.maximumDeficitGrid, ParameterGridType.MOISTURE_DEFICIT));
      }

      if(this.imperviousAreaGrid != null && this.imperviousAreaGrid.length() > 0) {
         collection.add(new PairedDataReference(collection, this.imperviousAreaGrid, ParameterGridType.IMPERVIOUS_AREA));
      }

   }

   @Override
   public boolean isGridded() {
      return true;
   }

   @Override
   public int compute() {
      Object[] args = new Object[]{this.basin.getName()};
      ErrorProcessor.notifyError(42524, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return -1;
   }

   /**
    * Created on first call. Its unit pair is labelled MM and IN, using the factor
    * UnitValue.conversionFactor returns for the two codes given, and it stores instantaneous
    * values.
    */
   final TimeSeriesData getMoistureDeficitSeries() {
      if(this.moistureDeficitSeries == null) {
         double factor = UnitValue.conversionFactor(101, 201);
         this.moistureDeficitSeries = new TimeSeriesData(DssDataType.INST_VAL, 2, new UnitValue("MM", "IN", factor));
      }

      return this.moistureDeficitSeries;
   }

   /**
    * Built the same way as the moisture deficit series but stored as DssDataType.PER_CUM,
    * period-cumulative data. This getter is public while the other two are package-private.
    */
   public TimeSeriesData getPercolationSeries() {
      if(this.percolationSeries == null) {
         double factor = UnitValue.conversionFactor(101, 201);
         this.percolationSeries = new TimeSeriesData(DssDataType.PER_CUM, 2, new UnitValue("MM", "IN", factor));
      }

      return this.percolationSeries;
   }

   /**
    * A ratio series, so both labels are length over length and the factor is 1.0.
    */
   final TimeSeriesData getSaturationFractionSeries() {
      if(this.saturationFractionSeries == null) {
         this.saturationFractionSeries = new TimeSeriesData(DssDataType.INST_VAL, 2, new UnitValue("MM/MM", "IN/IN", 1.0D));
      }

      return this.saturationFractionSeries;
   }

   @Override
   public List getTimeSeries() {
      List seriesList = super.getTimeSeries();
      HmsTimeSeries percolation = this.getPercolationSeries().getSeries();
      if(percolation != null) {
         percolation.setSeriesType(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.SOIL_PERCOLATION));
         seriesList.add(percolation);
      }

      HmsTimeSeries moistureDeficit = this.getMoistureDeficitSeries().getSeries();
      if(moistureDeficit != null) {
         moistureDeficit.setSeriesType(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.MOISTURE_DEFICIT));
         seriesList.add(moistureDeficit);
      }

      HmsTimeSeries saturationFraction = this.getSaturationFractionSeries().getSeries();
      if(saturationFraction != null) {
         saturationFraction.setSeriesType(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.SOIL_SATURATION_FRACTION));
         seriesList.add(saturationFraction);
      }

      return seriesList;
   }

   @Override
   public void assignSeries(String partA, String partB, String partF) {
      super.assignSeries(partA, partB, partF);
      this.getMoistureDeficitSeries().setPathnameParts(partA, partB, DataUtil.getMoistureDeficitPart(), partF);
      this.getPercolationSeries().setPathnameParts(partA, partB, DataUtil.getPercolationPart(), partF);
      this.getSaturationFractionSeries().setPathnameParts(partA, partB, DataUtil.getSaturationFractionPart(), partF);
   }

   @Override
   public void setTimeWindow(HecTime startTime, HecTime endTime, int interval) {
      super.setTimeWindow(startTime, endTime, interval);
      this.getMoistureDeficitSeries().setTimeWindow(startTime, endTime, interval);
      this.getPercolationSeries().setTimeWindow(startTime, endTime, interval);
      this.getSaturationFractionSeries().setTimeWindow(startTime, endTime, interval);
   }

   @Override
   public int flushSeries() {
      this.getMoistureDeficitSeries().flush();
      this.getPercolationSeries().flush();
      this.getSaturationFractionSeries().flush();
      return super.flushSeries();
   }

   @Override
   public int computeSeries() {
      int status = 0;
      int unitSystem = this.basin.getUnitSystem();
      this.getMoistureDeficitSeries().saveResults(unitSystem);
      this.getPercolationSeries().saveResults(unitSystem);
      this.getSaturationFractionSeries().saveResults(unitSystem);
      if(status == 0) {
         status = super.computeSeries();
      }

      return status;
   }

      /**
       * Returns -1 for any input, and no state is restored.
       */
      public int restoreState(List states) {
      return -1;
   }

   /**
    * Marks the configuration dirty, copies the listener list while holding its lock, and then
    * calls listeners outside that lock. A listener can therefore add or remove listeners during
    * its callback without disturbing this loop. Observers that fail the cast are skipped.
    */
   private void notifyConstantRateGridChanged() {
      this.setDirty(true);
      ArrayList listenerCopy = null;
      synchronized(this.listeners) {
         listenerCopy = new ArrayList(this.listeners);
      }

      Iterator iterator = listenerCopy.iterator();

      while(iterator.hasNext()) {
         LossRateObserver observer = (LossRateObserver)iterator.next();

         // Only listeners for this method receive the change
         try {
            GriddedDeficitConstantListener listener = (GriddedDeficitConstantListener)observer;
            // Sends the field's value at call time, after the setter has stored the new name.
            listener.constantRateGridChanged(this.constantRateGrid);
         } catch (ClassCastException exception) {
            ;
         }
      }

   }

   /**
    * Same pattern as notifyConstantRateGridChanged, sending the new initial deficit name.
    */
   private void notifyInitialDeficitGridChanged() {
      this.setDirty(true);
      ArrayList listenerCopy = null;
      synchronized(this.listeners) {
         listenerCopy = new ArrayList(this.listeners);
      }

      Iterator iterator = listenerCopy.iterator();

      while(iterator.hasNext()) {
         LossRateObserver observer = (LossRateObserver)iterator.next();

         try {
            GriddedDeficitConstantListener listener = (GriddedDeficitConstantListener)observer;
            listener.initialDeficitGridChanged(this.initialDeficitGrid);
         } catch (ClassCastException exception) {
            ;
         }
      }

   }

   /**
    * Same pattern, sending the new maximum deficit name.
    */
   private void notifyMaximumDeficitGridChanged() {
      this.setDirty(true);
      ArrayList listenerCopy = null;
      synchronized(this.listeners) {
         listenerCopy = new ArrayList(this.listeners);
      }

      Iterator iterator = listenerCopy.iterator();

      while(iterator.hasNext()) {
         LossRateObserver observer = (LossRateObserver)iterator.next();

         try {
            GriddedDeficitConstantListener listener = (GriddedDeficitConstantListener)observer;
            listener.maximumDeficitGridChanged(this.maximumDeficitGrid);
         } catch (ClassCastException exception) {
            ;
         }
      }

   }

   /**
    * Same pattern, sending the new impervious area name.
    */
   private void notifyImperviousAreaGridChanged() {
      this.setDirty(true);
      ArrayList listenerCopy = null;
      synchronized(this.listeners) {
         listenerCopy = new ArrayList(this.listeners);
      }

      Iterator iterator = listenerCopy.iterator();

      while(iterator.hasNext()) {
         LossRateObserver observer = (LossRateObserver)iterator.next();

         try {
            GriddedDeficitConstantListener listener = (GriddedDeficitConstantListener)observer;
            listener.imperviousAreaGridChanged(this.imperviousAreaGrid);
         } catch (ClassCastException exception) {
            ;
         }
      }

   }

   @Override
   public void onParameterChanged(ModelParameter p) {
   	parameterChanged(p);
   }

   
   /**
    * Applies the change through the base class first, then tells each
    * GriddedDeficitConstantListener which scale changed. The parameter's type must be a
    * GriddedDeficitConstantParameterType, because that cast sits outside the try and any other
    * type throws ClassCastException to the caller.
    */
   protected void parameterChanged(ModelParameter parameter) {
      super.applyParameter(parameter);
      ArrayList listenerCopy = null;
      synchronized(this.listeners) {
         listenerCopy = new ArrayList(this.listeners);
      }

      // One ParameterValue is made before the loop, and every listener receives that same object.
      ParameterValue value = new ParameterValue(parameter.getValue());
      GriddedDeficitConstantParameterType type = (GriddedDeficitConstantParameterType)parameter.getType();

      Iterator iterator;
      GriddedDeficitConstantListener listener;
      for(iterator = listenerCopy.iterator(); iterator.hasNext(); ) {
         LossRateObserver observer = (LossRateObserver)iterator.next();

         try {
            listener = (GriddedDeficitConstantListener)observer;
            switch(type) {
            case INITIAL_DEFICIT_SCALE:
               listener.initialDeficitScaleChanged(value);
               break;
            case MAXIMUM_DEFICIT_SCALE:
               listener.maximumDeficitScaleChanged(value);
               break;
            case PERCOLATION_RATE_SCALE:
               listener.percolationRateScaleChanged(value);
               break;
            case IMPERVIOUS_AREA_SCALE:
               listener.imperviousAreaScaleChanged(value);
               break;
            default:
               break;
            }
         } catch (ClassCastException exception) {
            ;
         }
      }

   }

   @Override
   public int setParameterValue(ModelParameter p, HecDouble d) {
   	return setParameter(p, d);
   }

   
   /**
    * Returns 1 when the type is one of the four scales and the value was handed to its setter, and
    * 0 for a parameter of any other type. The setter's own status is not returned. A
    * GriddedDeficitConstantParameterType constant not listed in the switch throws
    * IllegalArgumentException.
    */
   public int setParameter(ModelParameter parameter, HecDouble value) {
      int count = 0;
      if(parameter.getType() instanceof GriddedDeficitConstantParameterType) {
         GriddedDeficitConstantParameterType type = (GriddedDeficitConstantParameterType)parameter.getType();
         switch(type) {
         case INITIAL_DEFICIT_SCALE:
            this.setInitialDeficitScale(value);
            ++count;
            break;
         case MAXIMUM_DEFICIT_SCALE:
            this.setMaximumDeficitScale(value);
            ++count;
            break;
         case PERCOLATION_RATE_SCALE:
            this.setPercolationRateScale(value);
            ++count;
            break;
         case IMPERVIOUS_AREA_SCALE:
            this.setImperviousAreaScale(value);
            ++count;
            break;
         default:
            throw new IllegalArgumentException("parameter type = " + type);
         }
      }

      return count;
   }

   @Override
   public ParameterValue getParameterValue(ModelParameter parameter) {
      ParameterValue value = new ParameterValue();
      if(parameter.getType() instanceof GriddedDeficitConstantParameterType) {
         GriddedDeficitConstantParameterType type = (GriddedDeficitConstantParameterType)parameter.getType();
         switch(type) {
         case INITIAL_DEFICIT_SCALE:
            value = this.getInitialDeficitScale();
            break;
         case MAXIMUM_DEFICIT_SCALE:
            value = this.getMaximumDeficitScale();
            break;
         case PERCOLATION_RATE_SCALE:
            value = this.getPercolationRateScale();
            break;
         case IMPERVIOUS_AREA_SCALE:
            value = this.getImperviousAreaScale();
            break;
         default:
            throw new IllegalArgumentException("parameter type = " + type);
         }
      }

      return value;
   }

   @Override
   public ParameterOwner visit(ModelParameter parameter) {
      GriddedDeficitConstantConfig owner = null;
      if(this.getIndex() == parameter.getIndex() && parameter.getType() instanceof GriddedDeficitConstantParameterType) {
         owner = this;
      }

      return owner;
   }

   @Override
   public List getParameters() {
      ArrayList parameters = new ArrayList();
      parameters.add(this.getInitialDeficitScaleParam());
      parameters.add(this.getMaximumDeficitScaleParam());
      parameters.add(this.getPercolationRateScaleParam());
      parameters.add(this.getImperviousAreaScaleParam());
      return parameters;
   }

   @Override
   public List getEditableParameters() {
      ArrayList parameters = new ArrayList();
      parameters.add(this.getInitialDeficitScaleParam());
      parameters.add(this.getMaximumDeficitScaleParam());
      parameters.add(this.getPercolationRateScaleParam());
      parameters.add(this.getImperviousAreaScaleParam());
      return parameters;
   }

   @Override
   public List getSimulationParameters() {
      ArrayList parameters = new ArrayList();
      parameters.add(this.getInitialDeficitScaleParam());
      parameters.add(this.getMaximumDeficitScaleParam());
      parameters.add(this.getPercolationRateScaleParam());
      parameters.add(this.getImperviousAreaScaleParam());
      return parameters;
   }

   @Override
   public List getSensitivityParameters() {
      ArrayList parameters = new ArrayList();
      parameters.add(this.getInitialDeficitScaleParam());
      parameters.add(this.getMaximumDeficitScaleParam());
      parameters.add(this.getPercolationRateScaleParam());
      parameters.add(this.getImperviousAreaScaleParam());
      return parameters;
   }

   @Override
   public List getFractionParameters() {
      return new ArrayList();
   }

   // Creates a copy of the named scale parameter; throws when the name is not one of this method's parameters.
   public static Parameter2 createParameter(String name, int precision) {
      // Searches parameterList in order, comparing internal names while ignoring case, and copies
      // the first match that is a ModelParameter with the given precision. The loop throws once
      // the iterator runs out, so an unknown name never yields null.
      Iterator iterator = parameterList.iterator();

      Parameter2 parameter;
      do {
         if(!iterator.hasNext()) {
            throw new IllegalArgumentException("" + name + " is not a valid GriddedDeficitConstant parameter");
         }

         parameter = (Parameter2)iterator.next();
      } while(!parameter.getInternalName().equalsIgnoreCase(name) || !(parameter instanceof ModelParameter));

      // A newly constructed ModelParameter is returned, not the static prototype itself.
      return new ModelParameter((ModelParameter)parameter, precision);
   }
}
