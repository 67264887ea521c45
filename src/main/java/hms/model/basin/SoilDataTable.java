package hms.model.basin;

import hms.Constants;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

/**
 * Holds data about the storage capacities and initial contitions for a
 * soil moisture unit.
 *
 */
public class SoilDataTable
{
   /**
    * Name of this element.
    */
   protected String name;

   /**
    * Set of initial canopy storage states.
    */
   protected ParameterValue canopyState;

   /**
    * Set of initial surface storage states.
    */
   protected ParameterValue surfaceState;

   /**
    * Set of initial soil storage states.
    */
   protected ParameterValue soilState;

   /**
    * Set of maximum canopy storage capacities.
    */
   protected ParameterValue canopyStorageCapacity;

   /**
    * Set of maximum surface storage capacities.
    */
   protected ParameterValue surfaceStorageCapacity;

   /**
    * Set of soil storage capacities
    */
   protected ParameterValue soilStorageCapacity;

   /**
    * Set of maximum infiltration rates
    */
   protected ParameterValue maxInfiltrationRate;

   /**
    * Set of soil tension storage capacities
    */
   protected ParameterValue soilTensionStorageCapacity;

   /**
    * Maximum percolation rate between layers for the soil unit.
    */
   protected ParameterValue maxPercolationRate;

   /**
    * List of GroundwaterLayer objects.
    */
   protected Vector groundwaterLayers;

   /**
    * Monthly flags for whether ET is used in the tension zone.
    */
   protected boolean[] useEtInTension = new boolean[ 12 ];

   /**
    * Temporary store for values received from groundwater layers
    * that don't exist.
    */
   protected static ParameterValue emptyStore = new ParameterValue();

   /**
    * The number of users of this table.
    */
   protected int count;

   /**
    * Is all of the data valid.
    */
   protected boolean valid;

   /**
    * The list of listeners to the changes in this table.
    */
   protected Vector listeners;

   /**
    * Creates a new SoilDataTable
    */
   public SoilDataTable(int inCnt)
   {
      // Every parameter and state is sized to count. Groundwater layers are not created until
      // getLayer first runs.
      listeners = new Vector();
      name = new String();
      count = inCnt;

      canopyState = new ParameterValue(Constants.STORAGE, count);
      surfaceState = new ParameterValue(Constants.STORAGE, count);
      soilState = new ParameterValue(Constants.STORAGE, count);

      //parameters
      canopyStorageCapacity = new ParameterValue(Constants.STORAGE, count);
      surfaceStorageCapacity = new ParameterValue(Constants.STORAGE, count);
      soilStorageCapacity = new ParameterValue(Constants.STORAGE, count);
      maxInfiltrationRate = new ParameterValue(Constants.INFILTRATION_RATE, count);
      this.soilTensionStorageCapacity = new ParameterValue(Constants.STORAGE, count);
      maxPercolationRate = new ParameterValue(Constants.PERCOLATION_RATE, count);

      groundwaterLayers = null;
      valid = true;

      // Every month defaults to using ET in the tension zone until a "No" entry is loaded.
      for (int i = 0; i < 12; ++i)
      {
         useEtInTension[i] = true;
      }

   }

   /**
    * Sets the name of the soil moisture unit
    * @param name the new name of the soil moisture unit
    */
   public void setName(String name)
   {
      this.name = name;
      notifyNameChanged();
   }

   /**
    * Sets the canopy storage capacity by parsing the specified String for
    * the parameter values.
    * @param value the new value for the canopy storage capacity as a String
    * @return successful if data was parse correctly
    */
   public int lookupCanopyStorageCapacity(String value)
   {
      // Watchers are notified and the table is marked valid even when parsing fails. The caller
      // must check the returned result.
      int result = canopyStorageCapacity.parseValue(value);
      notifyChanged();
      return result;
   }

   /**
    * Sets the surface storage capacity by parsing the specified String for the
    * parameter values.
    * @param value the new value for the surface storage capacity as a String
    * @return successful if data was parsed correctly
    */
   public int lookupSurfaceStorageCapacity(String value)
   {
      int result = surfaceStorageCapacity.parseValue(value);
      notifyChanged();
      return result;
   }

   /**
    * Sets the soil storage capacity by parsing the specified String for the
    * parameter values.
    * @param value the new value for the soil storage capacity as a String
    * @return successful if data was parsed correctly
    */
   public int lookupSoilStorageCapacity(String value)
   {
      int result = soilStorageCapacity.parseValue(value);
      notifyChanged();
      return result;
   }

   /**
    * Sets the maximum infiltration rate by parsing the specified String for the
    * parameter values.
    * @param value the new value for the maximum infiltration rate as a String
    * @return successful if data was parsed correctly
    */
   public int lookupMaxInfiltrationRate(String value)
   {
      int result = maxInfiltrationRate.parseValue(value);
      notifyChanged();
      return result;
   }

   /**
    * Sets the soil tension storage capacity by parsing the specified String for
    * the parameter values.
    * @param value the new value for the soil tension storage capacity as a
    *     String
    * @return successful if data was parsed correctly
    */
   public int lookupSoilTensionStorageCapacity(String value)
   {
      int result = soilTensionStorageCapacity.parseValue(value);
      notifyChanged();
      return result;
   }

   public int lookupMaxPercolationRate(String value)
   {
      int result = maxPercolationRate.parseValue(value);
      notifyChanged();
      return result;
   }


   /**
    * Sets the groundwater storage capacity of a layer by parsing the specified
    * String for the parameter values.
    * @param layer the groundwater layer number
    * @param value the new value for the groundwater storage capacity as a
    *           String
    * @return successful if data was parsed correctly, -1 if there is no layer
    */
   public int lookupGroundwaterStorageCapacity(int layer, String value)
   {
      // getLayer creates any missing layers up to this number, so a lookup can grow the layer
      // list. Layer numbers start at 1.
      GroundwaterLayer gwLayer = getLayer(layer);

      if (gwLayer != null)
      {
         int result = gwLayer.groundwaterStorageCapacity.parseValue(value);
         notifyChanged();
         return result;
      }
      else
      {
         return -1;
      }
   }

   /**
    * Sets the groundwater percolation rate of a layer by parsing the specified
    * String for the parameter values.
    * @param layer the groundwater layer number
    * @param value the new value for the groundwater percolation rate as a
    *           String
    * @return successful if data was parsed correctly, -1 if there is no layer
    */
   public int lookupGroundwaterPercolationRate(int layer, String value)
   {
      GroundwaterLayer gwLayer = getLayer(layer);

      if (gwLayer != null)
      {
         int result = gwLayer.groundwaterPercolationRate.parseValue(value);
         notifyChanged();
         return result;
      }
      else
      {
         return -1;
      }
   }

   /**
    * Sets the groundwater storage coefficient of a layer by parsing the
    * specified String for the parameter values.
    * @param layer the groundwater layer number
    * @param value the new value for the groundwater storage coefficient as a
    *           String
    * @return successful if data was parsed correctly, -1 if there is no layer
    */
   public int lookupGroundwaterStorageCoefficient(int layer, String value)
   {
      GroundwaterLayer gwLayer = getLayer(layer);

      if (gwLayer != null)
      {
         int result = gwLayer.groundwaterStorageCoefficient.parseValue(value);
         notifyChanged();
         return result;
      }
      else
      {
         return -1;
      }
   }

   /**
    * Only the first min(count, 12) months are set; later months keep their earlier values. A match
    * for "Yes" ignores case, and any other text means false.
    */
   public int setUseEtInTension(String[] etInTension, int count)
   {
      for (int mon = 0; mon < count && mon < 12; mon++)
      {
         if (etInTension[ mon ].compareToIgnoreCase("Yes") == 0)
         {
            useEtInTension[ mon ] = true;
         }
         else
         {
            useEtInTension[ mon ] = false;
         }
      }
      return 0;
   }

   /**
    * Sets whether the data is valid for this table or not.
    * @param value true if data is valid, otherwise false
    */
   public void setValid(boolean value)
   {
      valid = value;
   }

   /**
    * Sets the number of users of this table.
    * @param inCnt the number of users of this table.
    */
   public void setCount(int inCnt)
   {
      // Resizes states, parameters and every existing layer's four values together, so all share
      // one size. Layers created later take the new count from the field.
      count = inCnt;

      //states
      canopyState.setPrecision(count);
      surfaceState.setPrecision(count);
      soilState.setPrecision(count);

      //parameters
      canopyStorageCapacity.setPrecision(count);
      surfaceStorageCapacity.setPrecision(count);
      soilStorageCapacity.setPrecision(count);
      maxInfiltrationRate.setPrecision(count);
      soilTensionStorageCapacity.setPrecision(count);
      maxPercolationRate.setPrecision(count);

      if (groundwaterLayers != null)
      {
         int size = groundwaterLayers.size();
         for (int i = 0; i < size; ++i)
         {
            GroundwaterLayer gwLayer = (GroundwaterLayer)groundwaterLayers.get(
               i);

            gwLayer.groundwaterState.setPrecision(count);
            gwLayer.groundwaterStorageCapacity.setPrecision(count);
            gwLayer.groundwaterPercolationRate.setPrecision(count);
            gwLayer.groundwaterStorageCoefficient.setPrecision(count);
         }
      }

      notifyChanged();
   }

   /**
    * Returns the name of the soil unit
    * @return the name of the soil unit
    */
   public String getName()
   {
      return name;
   }

   /**
    * Returns the canopy storage capacity.
    * @return the canopy storage capacity
    */
   public ParameterValue getCanopyStorageCapacity()
   {
      return canopyStorageCapacity;
   }

   /**
    * Returns the surface storage capacity.
    * @return the surface storage capacity
    */
   public ParameterValue getSurfaceStorageCapacity()
   {
      return surfaceStorageCapacity;
   }

   /**
    * Returns the soil storage capacity.
    * @return the soil storage capacity
    */
   public ParameterValue getSoilStorageCapacity()
   {
      return soilStorageCapacity;
   }

   /**
    * Returns the maximum infiltration rate.
    * @return the maximum infiltration rate
    */
   public ParameterValue getMaxInfiltrationRate()
   {
      return maxInfiltrationRate;
   }

   /**
    * Returns the soil tension storage capacity.
    * @return the soil tension storage capacity
    */
   public ParameterValue getSoilTensionStorageCapacity()
   {
      return soilTensionStorageCapacity;
   }

   /**
    * Returns the maximum percolation rate.
    * @return the maximum percolation rate
    */
   public ParameterValue getMaxPercolationRate()
   {
      return maxPercolationRate;
   }

   //groundwater layers and there parameters

   /**
    * Determines how many layers we have
    * @return how many groundwater layers
    */
   public int getLayerCount()
   {
      if (groundwaterLayers != null)
      {
         return groundwaterLayers.size();
      }
      else
      {
         return 0;
      }
   }

   /**
    * Returns the groundwater storage capacity of a layer.
    * @return the groundwater storage capacity
    */
   public ParameterValue getGroundwaterStorageCapacity(int layer)
   {
      // Searches by layerNumber rather than position. With no matching layer, it returns the
      // static emptyStore, which every table shares.
      if (groundwaterLayers != null)
      {
         int size = groundwaterLayers.size();
         for (int i = 0; i < size; ++i)
         {
            GroundwaterLayer gwLayer = (GroundwaterLayer)groundwaterLayers.get(
               i);
            if (gwLayer.layerNumber == layer)
            {
               return gwLayer.groundwaterStorageCapacity;
            }
         }
      }
      return emptyStore;
   }

   /**
    * Returns the groundwater percolation rate of a layer.
    * @return the groundwater percolation rate
    */
   public ParameterValue getGroundwaterPercolationRate(int layer)
   {
      if (groundwaterLayers != null)
      {
         int size = groundwaterLayers.size();
         for (int i = 0; i < size; ++i)
         {
            GroundwaterLayer gwLayer = (GroundwaterLayer)groundwaterLayers.get(
               i);
            if (gwLayer.layerNumber == layer)
            {
               return gwLayer.groundwaterPercolationRate;
            }
         }
      }
      return emptyStore;
   }

   /**
    * Returns the groundwater storage coefficient of a layer.
    * @return the groundwater storage coefficient
    */
   public ParameterValue getGroundwaterStorageCoefficient(int layer)
   {
      if (groundwaterLayers != null)
      {
         int size = groundwaterLayers.size();
         for (int i = 0; i < size; ++i)
         {
            GroundwaterLayer gwLayer = (GroundwaterLayer)groundwaterLayers.get(
               i);
            if (gwLayer.layerNumber == layer)
            {
               return gwLayer.groundwaterStorageCoefficient;
            }
         }
      }
      return emptyStore;
   }

   /**
    * Determines whether the table is valid
    * @return true if table is valid, otherwise false
    */
   public boolean isValid()
   {
      return valid;
   }

   /**
    * Writes the table to the specified PrintWriter.
    * @param writer the writer to send the table to
    */
   public void writeReport(PrintWriter writer)
   {
      writer.println();
      writer.println("Soil Moisture Unit: " + name);
      writer.println("     Canopy Storage Capacity: " + canopyStorageCapacity);
      writer.println("     Surface Storage Capacity: " + surfaceStorageCapacity);
      writer.println("     Soil Storage Capacity: " + soilStorageCapacity);
      writer.println("     Soil Tension Storage Capacity: " +
                     soilTensionStorageCapacity);
      writer.println("     Soil Maximum Infiltration Rate: " +
                     maxInfiltrationRate);
      writer.println("     Soil Maximum Percolation Rate: " +
                     maxPercolationRate);

      // Counts layers from 1 to match the layerNumber values assigned in getLayer.
      int layerCount = this.getLayerCount();
      int layerCounter = 0;
      for (int i = 0; i < layerCount; ++i)
      {
         layerCounter++;

         writer.println("     Groundwater Layer: " + layerCounter);
         writer.println("     Groundwater Storage Capacity: " +
                        getGroundwaterStorageCapacity(layerCounter).toString());
         writer.println("     Groundwater Maximum Percolation Rate: " +
                        getGroundwaterPercolationRate(layerCounter).toString());
         writer.println("     Groundwater Storage Coefficient: " +
                        getGroundwaterStorageCoefficient(layerCounter).
                        toString());
      }

      // One line is written for each of the 12 months, in month order.
      for (int i = 0; i < 12; ++i)
      {
         writer.write("     Use ET in Tension Zone: ");
         if (useEtInTension[ i ])
         {
            writer.println("Yes");
         }
         else
         {
            writer.println("No");
         }
      }
      writer.write("End:");
   }

   /**
    * Loads the soil moisture unit parameters from the specified records.
    */
   public void loadParameters(List list)
   {

      // Groundwater records apply to the most recent groundwaterlayer record, so record order
      // matters. For example, "groundwaterlayer 2" followed by "groundwaterstoragecapacity" sets
      // layer 2's capacity.
      int layer = 0;
      int currentEtInTension = 0;
      String[] etInTension = new String[ 12 ];

      // This local count is the number of records and hides the field of the same name.
      int count = list.size();
      for (int i = 0; i < count; ++i)
      {
         PropertyRecord record = (PropertyRecord)list.get(i);
         // Records already marked processed are skipped. Each key handled here is marked, so other
         // loaders can tell which records remain.
         if (!record.used)
         {
            if (record.key.compareToIgnoreCase("canopystoragecapacity") == 0)
            {
               lookupCanopyStorageCapacity(record.value);
               record.used = true;
            }
            else if (record.key.compareToIgnoreCase("surfacestoragecapacity") == 0)
            {
               lookupSurfaceStorageCapacity(record.value);
               record.used = true;
            }
            else if (record.key.compareToIgnoreCase("soilstoragecapacity") == 0)
            {
               lookupSoilStorageCapacity(record.value);
               record.used = true;
            }
            else if (record.key.compareToIgnoreCase("soilmaximuminfiltrationrate") ==
                     0)
            {
               lookupMaxInfiltrationRate(record.value);
               record.used = true;
            }
            else if (record.key.compareToIgnoreCase("soiltensionstoragecapacity") == 0)
            {
               lookupSoilTensionStorageCapacity(record.value);
               record.used = true;
            }
            else if (record.key.compareToIgnoreCase("soilmaximumpercolationrate") == 0)
            {
               lookupMaxPercolationRate(record.value);
               record.used = true;
            }
            else if (record.key.compareToIgnoreCase("groundwaterlayer") == 0)
            {
               try
               {
                  layer = Integer.parseInt(record.value);
               }
               catch (NumberFormatException nfe)
               {
                  layer = -1;
                  ErrorProcessor.notifyError("Error reading groundwater layer " +
                     record.value, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                  // An unparsable layer number stops loading at once. Later records stay
                  // unprocessed, and no ET flags are applied.
                  return;
               }

               // A layer number of 0 or less creates no layer, but it still becomes the current
               // layer for the records that follow.
               if (layer > 0)
               {
                  // just poking an empty layer into the layer array
                  // will force it to populate up to the right level
                  GroundwaterLayer gwLayer = getLayer(layer);
               }

               record.used = true;
            }
            else if (record.key.compareToIgnoreCase("groundwaterstoragecapacity") ==
                     0)
            {
               lookupGroundwaterStorageCapacity(layer, record.value);
               record.used = true;
            }
            else if (record.key.compareToIgnoreCase("groundwatermaximumpercolationrate") == 0)
            {
               lookupGroundwaterPercolationRate(layer, record.value);
               record.used = true;
            }
            else if (record.key.compareToIgnoreCase("groundwaterstoragecoefficient") ==
                     0)
            {
               lookupGroundwaterStorageCoefficient(layer, record.value);
               record.used = true;
            }
            else if (record.key.compareToIgnoreCase("useetintensionzone") == 0)
            {
               // Entries beyond the twelfth are reported as a warning and dropped, but they are
               // still marked processed.
               if (currentEtInTension < 12)
               {
                  etInTension[ currentEtInTension++ ] = record.value;
               }
               else
               {
                  ErrorProcessor.notifyError(" More than 12 entries for " +
                     "Use ET in Tension Zone",
                     ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
               }
               record.used = true;
            }
            else if (record.key.compareToIgnoreCase("end") == 0)
            {
               record.used = true;
            }
         }
      }

      // ET flags change only when at least one entry was read. Otherwise the table keeps its
      // earlier monthly settings.
      if (currentEtInTension > 0)
      {
         setUseEtInTension(etInTension, currentEtInTension);
      }
   }

   /**
    * Adds a watcher to this SoilMoistureUnit.
    * @param watcher the watcher to add
    */
   public void addListener(SoilMoistureUnitWatcher watcher)
   {
      listeners.add(watcher);
   }

   /**
    * Removes a watcher from this SoilMoistureUnit.
    * @param watcher the watcher to remove
    */
   public void removeListener(SoilMoistureUnitWatcher watcher)
   {
      listeners.remove(watcher);
   }

   /**
    * Notifies all watchers that the name of this SoilMoistureUnit has
    * changed.
    */
   public void notifyNameChanged()
   {
      // Marks the table valid and notifies watchers of the new name.
      valid = true;
      // Iterates over a clone, so a watcher can add or remove listeners during notification
      // without disturbing the loop.
      Vector list = (Vector)listeners.clone();
      for (Enumeration iter = list.elements(); iter.hasMoreElements(); )
      {
         SoilMoistureUnitWatcher watcher = (
            SoilMoistureUnitWatcher)iter.nextElement();
         watcher.onValueChanged(name);
      }
   }

   /**
    * Notifies all watchers that the SoilMoistureUnit has changed.
    */
   public void notifyChanged()
   {
      valid = true;
      Vector list = (Vector)listeners.clone();
      for (Enumeration iter = list.elements(); iter.hasMoreElements(); )
      {
         SoilMoistureUnitWatcher watcher = (
            SoilMoistureUnitWatcher)iter.nextElement();
         watcher.onValueChanged(name);
      }
   }

   /**
    * Returns the specified groundwater layer.  If the layer hasn't been
    * added yet, then it will be added and returned.
    * @param layerNumber the layer to retrieve
    * @return the groundwater layer specified.
    */
   protected GroundwaterLayer getLayer(int layerNumber)
   {
      if (groundwaterLayers == null)
      {
         groundwaterLayers = new Vector();
      }

      if (groundwaterLayers != null && layerNumber > 0)
      {
         // Layer n is stored at index n - 1. A number within the current size returns the existing
         // layer.
         if ((layerNumber - 1) < groundwaterLayers.size())
         {
            return (GroundwaterLayer)groundwaterLayers.elementAt(layerNumber -
               1);
         }
         else
         {
            // Missing layers are appended in order, each numbered by its 1-based position. For
            // example, getLayer(3) on an empty list creates layers 1, 2 and 3 and returns the
            // third.
            while (groundwaterLayers.size() < layerNumber)
            {
               GroundwaterLayer gwLayer = new GroundwaterLayer(this, count);
               if (gwLayer != null)
               {
                  groundwaterLayers.add(gwLayer);
                  gwLayer.layerNumber = groundwaterLayers.size();
               }
            }
         }

         return (GroundwaterLayer)groundwaterLayers.elementAt(layerNumber - 1);
      }

      return null;
   }
}
