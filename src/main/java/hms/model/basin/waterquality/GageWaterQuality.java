package hms.model.basin.waterquality;

import hec.heclib.dss.HecTimeSeriesBase;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.SourceComponent;
import hms.model.basin.SourceQualityMethod;
import hms.model.data.DataCollection;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.HmsTimeSeries;
import hms.model.data.PairedDataReference;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.project.ProjectSettings2;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class represents the water quality data source method of 'Gage'
 * for the specified sub-basin. The only information required for this
 * method is the names of the concentration gages.
 */
public class GageWaterQuality extends QualitySource {
   // Names of the concentration gages.
   private String nitriteName = "";
   private String nitrateName = "";
   private String ammoniaName = "";
   private String organicNitrogenName = "";
   private String organicPhosphorusName = "";
   private String inorganicPhosphorusName = "";
   private String dissolvedOxygenName = "";
   private String carbonBodName = "";
   private String chlorophyllAName = "";

   /**
    * When true, the write methods replace missing gage values with 0.0 and only warn. When false,
    * missing values make the write fail.
    */
   private boolean zeroMissing = false;

   /**
    * Output series for each parameter. setDssParts and setTimeWindow configure them, and the write
    * methods fill them in.
    */
   protected HmsTimeSeries nitriteSeries = new HmsTimeSeries();
   protected HmsTimeSeries nitrateSeries = new HmsTimeSeries();
   protected HmsTimeSeries ammoniaSeries = new HmsTimeSeries();
   protected HmsTimeSeries organicNitrogenSeries = new HmsTimeSeries();
   protected HmsTimeSeries inorganicPhosphorusSeries = new HmsTimeSeries();
   protected HmsTimeSeries organicPhosphorusSeries = new HmsTimeSeries();
   protected HmsTimeSeries carbonBodSeries = new HmsTimeSeries();
   protected HmsTimeSeries dissolvedOxygenSeries = new HmsTimeSeries();
   protected HmsTimeSeries chlorophyllASeries = new HmsTimeSeries();

   /**
    * The live link to the gage currently named for each parameter. It is null when no gage matched
    * the name when it was last set.
    */
   private GageSeriesBinding nitriteBinding = null;
   private GageSeriesBinding nitrateBinding = null;
   private GageSeriesBinding ammoniaBinding = null;
   private GageSeriesBinding organicNitrogenBinding = null;
   private GageSeriesBinding organicPhosphorusBinding = null;
   private GageSeriesBinding inorganicPhosphorusBinding = null;
   private GageSeriesBinding dissolvedOxygenBinding = null;
   private GageSeriesBinding carbonBodBinding = null;
   private GageSeriesBinding chlorophyllABinding = null;

   /**
    * Class constructor.
    */
   public GageWaterQuality(SourceComponent e) {
      super(e);
   }

   /**
    * Copy constructor.
    */
   public GageWaterQuality(GageWaterQuality source, SourceComponent e) {
      super(source, e);

      this.nitriteName = source.nitriteName;
      this.nitrateName = source.nitrateName;
      this.ammoniaName = source.ammoniaName;
      this.organicNitrogenName = source.organicNitrogenName;
      this.organicPhosphorusName = source.organicPhosphorusName;
      this.inorganicPhosphorusName = source.inorganicPhosphorusName;
      this.dissolvedOxygenName = source.dissolvedOxygenName;
      this.carbonBodName = source.carbonBodName;
      this.chlorophyllAName = source.chlorophyllAName;
   }

   /**
    * Make a copy of water quality information from another object of this type.
    *
    * @param   source  Another QualitySource object to copy data from.
    */
   @Override
   public void copyFrom(QualitySource source) {
      // Copy model-specific data.
      if (source instanceof GageWaterQuality) {
         GageWaterQuality other = (GageWaterQuality) source;

         setNitriteName(other.getNitriteName());
         setNitrateName(other.getNitrateName());
         setAmmoniaName(other.getAmmoniaName());
         setOrganicNitrogenName(other.getOrganicNitrogenName());
         setOrganicPhosphorusName(other.getOrganicPhosphorusName());
         setInorganicPhosphorusName(other.getInorganicPhosphorusName());
         setDissolvedOxygenName(other.getDissolvedOxygenName());
         setCarbonBodName(other.getCarbonBodName());
         setChlorophyllAName(other.getChlorophyllAName());
      }
   }

   /**
    * Getter for the water quality method.
    * @return Method identifier.
    */
   @Override
   public SourceQualityMethod getSourceMethod() {
      return SourceQualityMethod.GAGE;
   }

   /**
    * Not used by the gage method.
    *
    * @param timeStep  The time step.
    */
   @Override
   public void setPrecision(int precision) {
   }

   /**
    * Set the name of the nitrite gage.
    *
    * @param name  The name of the gage.
    */
   public synchronized void setNitriteName(String name) {
      // A null on either side always counts as a change, so setting null again re-runs the binding
      // and the notifications. Otherwise the configured name comparator decides equality, so a
      // name that it treats as equal to the current one is ignored.
      if ((this.nitriteName == null) ||
          (name == null) ||
          (!DataUtil.getNameComparator().equals(this.nitriteName, name))) {
         this.nitriteName = name;

         // Set up binding.

         if (nitriteBinding != null) {
            nitriteBinding.release();
            nitriteBinding = null;
         }

         TimeSeriesGage gage = DataManager.findTimeSeriesGage(this.nitriteName,
                                                  TimeSeriesGageType.CONCENTRATION);
         // When no concentration gage has this name, the name is still kept but has no binding.
         // This includes "" as set by removeSeries. Listeners are notified in either case.
         if (gage != null) {
            nitriteBinding = new GageSeriesBinding(this, gage);
         }

         // Notify the basin and any listeners.
         notifyNitriteChanged();
      }
   }

   /**
    * Set the name of the nitrate gage.
    *
    * @param name  The name of the gage.
    */
   public synchronized void setNitrateName(String name) {
      if ((this.nitrateName == null) ||
          (name == null) ||
          (!DataUtil.getNameComparator().equals(this.nitrateName, name))) {
         this.nitrateName = name;

         // Set up binding.

         if (nitrateBinding != null) {
            nitrateBinding.release();
            nitrateBinding = null;
         }

         TimeSeriesGage gage = DataManager.findTimeSeriesGage(this.nitrateName,
                                                  TimeSeriesGageType.CONCENTRATION);
         if (gage != null) {
            nitrateBinding = new GageSeriesBinding(this, gage);
         }

         // Notify the basin and any listeners.
         notifyNitrateChanged();
      }
   }

   /**
    * Set the name of the ammonia gage.
    *
    * @param name  The name of the gage.
    */
   public synchronized void setAmmoniaName(String name) {
      if ((this.ammoniaName == null) ||
          (name == null) ||
          (!DataUtil.getNameComparator().equals(this.ammoniaName, name))) {
         this.ammoniaName = name;

         // Set up binding.

         if (ammoniaBinding != null) {
            ammoniaBinding.release();
            ammoniaBinding = null;
         }

         TimeSeriesGage gage = DataManager.findTimeSeriesGage(this.ammoniaName,
                                                  TimeSeriesGageType.CONCENTRATION);
         if (gage != null) {
            ammoniaBinding = new GageSeriesBinding(this, gage);
         }

         // Notify the basin and any listeners.
         notifyAmmoniaChanged();         
      }
   }

   /**
    * Set the name of the organic nitrogen gage.
    *
    * @param name  The name of the gage.
    */
   public synchronized void setOrganicNitrogenName(String name) {
      if ((this.organicNitrogenName == null) ||
          (name == null) ||
          (!DataUtil.getNameComparator().equals(this.organicNitrogenName, name))) {
         this.organicNitrogenName = name;

         // Set up binding.

         if (organicNitrogenBinding != null) {
            organicNitrogenBinding.release();
            organicNitrogenBinding = null;
         }

         TimeSeriesGage gage = DataManager.findTimeSeriesGage(this.organicNitrogenName,
                                                  TimeSeriesGageType.CONCENTRATION);
         if (gage != null) {
            organicNitrogenBinding = new GageSeriesBinding(this, gage);
         }

         // Notify the basin and any listeners.
         notifyOrganicNitrogenChanged();
      }
   }

   /**
    * Set the name of the organic phosphorus gage.
    *
    * @param name  The name of the gage.
    */
   public synchronized void setOrganicPhosphorusName(String name) {
      if ((this.organicPhosphorusName == null) ||
          (name == null) ||
          (!DataUtil.getNameComparator().equals(this.organicPhosphorusName, name))) {
         this.organicPhosphorusName = name;

         // Set up binding.

         if (organicPhosphorusBinding != null) {
            organicPhosphorusBinding.release();
            organicPhosphorusBinding = null;
         }

         TimeSeriesGage gage = DataManager.findTimeSeriesGage(this.organicPhosphorusName,
                                                  TimeSeriesGageType.CONCENTRATION);
         if (gage != null) {
            organicPhosphorusBinding = new GageSeriesBinding(this, gage);
         }

         // Notify the basin and any listeners.
         notifyOrganicPhosphorusChanged();
      }
   }

   /**
    * Set the name of the inorganic phosphorus gage.
    *
    * @param name  The name of the gage.
    */
   public synchronized void setInorganicPhosphorusName(String name) {
      if ((this.inorganicPhosphorusName == null) ||
          (name == null) ||
          (!DataUtil.getNameComparator().equals(this.inorganicPhosphorusName, name))) {
         this.inorganicPhosphorusName = name;

         // Set up binding.

         if (inorganicPhosphorusBinding != null) {
            inorganicPhosphorusBinding.release();
            inorganicPhosphorusBinding = null;
         }

         TimeSeriesGage gage = DataManager.findTimeSeriesGage(this.inorganicPhosphorusName,
                                                  TimeSeriesGageType.CONCENTRATION);
         if (gage != null) {
            inorganicPhosphorusBinding = new GageSeriesBinding(this, gage);
         }

         // Notify the basin and any listeners.
         notifyInorganicPhosphorusChanged();
      }
   }

    /**
    * Set the name of the CarbonBOD gage.
    *
    * @param name  The name of the gage.
    */
   public synchronized void setCarbonBodName(String name) {
      if ((this.carbonBodName == null) ||
          (name == null) ||
          (!DataUtil.getNameComparator().equals(this.carbonBodName, name))) {
         this.carbonBodName = name;

         // Set up binding.

         if (carbonBodBinding != null) {
            carbonBodBinding.release();
            carbonBodBinding = null;
         }

         TimeSeriesGage gage = DataManager.findTimeSeriesGage(this.carbonBodName,
                                                  TimeSeriesGageType.CONCENTRATION);
         if (gage != null) {
            carbonBodBinding = new GageSeriesBinding(this, gage);
         }

         // Notify the basin and any listeners.
         notifyCarbonBodChanged();
      }
   }

     /**
    * Set the name of the ChlorophyllA gage.
    *
    * @param name  The name of the gage.
    */
   public synchronized void setChlorophyllAName(String name) {
      if ((this.chlorophyllAName == null) ||
          (name == null) ||
          (!DataUtil.getNameComparator().equals(this.chlorophyllAName, name))) {
         this.chlorophyllAName = name;

         // Set up binding.

         if (chlorophyllABinding != null) {
            chlorophyllABinding.release();
            chlorophyllABinding = null;
         }

         TimeSeriesGage gage = DataManager.findTimeSeriesGage(this.chlorophyllAName,
                                                  TimeSeriesGageType.CONCENTRATION);
         if (gage != null) {
            chlorophyllABinding = new GageSeriesBinding(this, gage);
         }

         // Notify the basin and any listeners.
         notifyChlorophyllAChanged();
         
      }
   }

    /**
    * Set the name of the DissolvedOxygen gage.
    *
    * @param name  The name of the gage.
    */
   public synchronized void setDissolvedOxygenName(String name) {
      if ((this.dissolvedOxygenName == null) ||
          (name == null) ||
          (!DataUtil.getNameComparator().equals(this.dissolvedOxygenName, name))) {
         this.dissolvedOxygenName = name;

         // Set up binding.

         if (dissolvedOxygenBinding != null) {
            dissolvedOxygenBinding.release();
            dissolvedOxygenBinding = null;
         }

         TimeSeriesGage gage = DataManager.findTimeSeriesGage(this.dissolvedOxygenName,
                                                  TimeSeriesGageType.CONCENTRATION);
         if (gage != null) {
            dissolvedOxygenBinding = new GageSeriesBinding(this, gage);
         }

         // Notify the basin and any listeners.
         notifyDissolvedOxygenChanged();
      }
   }

   /**
    * Get the name of the nitrite gage.
    *
    * @return The name of the gage.
    */
   public synchronized String getNitriteName() {
      return nitriteName;
   }

   /**
    * Get the name of the nitrate gage.
    *
    * @return The name of the gage.
    */
   public synchronized String getNitrateName() {
      return nitrateName;
   }

    /**
    * Get the name of the Ammonia gage.
    *
    * @return The name of the gage.
    */
   public synchronized String getAmmoniaName() {
      return ammoniaName;
   }

    /**
    * Get the name of the OrganicNitrogen gage.
    *
    * @return The name of the gage.
    */
   public synchronized String getOrganicNitrogenName() {
      return organicNitrogenName;
   }

    /**
    * Get the name of the OrganicPhosphorus gage.
    *
    * @return The name of the gage.
    */
   public synchronized String getOrganicPhosphorusName() {
      return organicPhosphorusName;
   }

    /**
    * Get the name of the InorganicPhosphorus gage.
    *
    * @return The name of the gage.
    */
   public synchronized String getInorganicPhosphorusName() {
      return inorganicPhosphorusName;
   }


    /**
    * Get the name of the DissolvedOxygen gage.
    *
    * @return The name of the gage.
    */
   public synchronized String getDissolvedOxygenName() {
      return dissolvedOxygenName;
   }


    /**
    * Get the name of the CarbonBod gage.
    *
    * @return The name of the gage.
    */
   public synchronized String getCarbonBodName() {
      return carbonBodName;
   }

    /**
    * Get the name of the ChlorophyllA gage.
    *
    * @return The name of the gage.
    */
   public synchronized String getChlorophyllAName() {
      return chlorophyllAName;
   }

   /**
    * Validate the gage-based related model parameters.
    * @return  Returns the number of validation errors.
    */
   @Override
   public int validate() {
      //--- Sequence of tests. ---

      // Make sure an nitrite gage name has been set.
      int errorCount = 0;
      // Each parameter counts one error for a missing name or an unknown gage. A gage that exists
      // but fails its own validation adds all of its own errors plus one summary message. All nine
      // checks run, so every problem is reported in one pass.
      if ((nitriteName != null) && (nitriteName.length() > 0)) {
         // Make sure the nitrite gage exists.
         TimeSeriesGage nitriteGage = DataManager.findTimeSeriesGage(nitriteName,
                                                         TimeSeriesGageType.CONCENTRATION);
         if (nitriteGage == null) {
            ErrorProcessor.notifyError(44351, new Object[] {nitriteName, getBasin().getName()},
                                             ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errorCount++;
         } else {
            int subErrorCount = nitriteGage.validate();
            if (subErrorCount > 0) {
               ErrorProcessor.notifyError(44349, new Object[] {getBasin().getName()},
                                                ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
               errorCount += subErrorCount;
            }
         } 
      } else {
         ErrorProcessor.notifyError(44350, new Object[] {getBasin().getName()},
                                          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         errorCount++;
      }

      // Make sure an nitrate gage name has been set.

      if ((nitrateName != null) && (nitrateName.length() > 0)) {
         // Make sure the nitrate gage exists.
         TimeSeriesGage nitrateGage = DataManager.findTimeSeriesGage(nitrateName,
                                                         TimeSeriesGageType.CONCENTRATION);
         if (nitrateGage == null) {
            ErrorProcessor.notifyError(44301, new Object[] {nitrateName, getBasin().getName()},
                                             ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errorCount++;
         } else {
            int subErrorCount = nitrateGage.validate();
            if (subErrorCount > 0) {
               ErrorProcessor.notifyError(44349, new Object[] {getBasin().getName()},
                                                ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
               errorCount += subErrorCount;
            }
         } 
      } else {
         ErrorProcessor.notifyError(44300, new Object[] {getBasin().getName()},
                                          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         errorCount++;
      }

      // Make sure an ammonia gage name has been set.

      if ((ammoniaName != null) && (ammoniaName.length() > 0)) {
         // Make sure the ammonia gage exists.
         TimeSeriesGage ammoniaGage = DataManager.findTimeSeriesGage(ammoniaName,
                                                         TimeSeriesGageType.CONCENTRATION);
         if (ammoniaGage == null) {
            ErrorProcessor.notifyError(44303, new Object[] {ammoniaName, getBasin().getName()},
                                             ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errorCount++;
         } else {
            int subErrorCount = ammoniaGage.validate();
            if (subErrorCount > 0) {
               ErrorProcessor.notifyError(44349, new Object[] {getBasin().getName()},
                                                ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
               errorCount += subErrorCount;
            }
         } 
      } else {
         ErrorProcessor.notifyError(44302, new Object[] {getBasin().getName()},
                                          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         errorCount++;
      }

       // Make sure an OrganicNitrogen gage name has been set.

      if ((organicNitrogenName != null) && (organicNitrogenName.length() > 0)) {
         // Make sure the Organic Nitrogen gage exists.
         TimeSeriesGage organicNitrogenGage = DataManager.findTimeSeriesGage(organicNitrogenName,
                                                         TimeSeriesGageType.CONCENTRATION);
         if (organicNitrogenGage == null) {
            ErrorProcessor.notifyError(44305, new Object[] {organicNitrogenName, getBasin().getName()},
                                             ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errorCount++;
         } else {
            int subErrorCount = organicNitrogenGage.validate();
            if (subErrorCount > 0) {
               ErrorProcessor.notifyError(44349, new Object[] {getBasin().getName()},
                                                ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
               errorCount += subErrorCount;
            }
         } 
      } else {
         ErrorProcessor.notifyError(44304, new Object[] {getBasin().getName()},
                                          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         errorCount++;
      }

       // Make sure an InorganicPhosphorus gage name has been set.

      if ((inorganicPhosphorusName != null) && (inorganicPhosphorusName.length() > 0)) {
         // Make sure the Inorganic Phosphorus gage exists.
         TimeSeriesGage inorganicPhosphorusGage = DataManager.findTimeSeriesGage(inorganicPhosphorusName,
                                                         TimeSeriesGageType.CONCENTRATION);
         if (inorganicPhosphorusGage == null) {
            ErrorProcessor.notifyError(44307, new Object[] {inorganicPhosphorusName, getBasin().getName()},
                                             ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errorCount++;
         } else {
            int subErrorCount = inorganicPhosphorusGage.validate();
            if (subErrorCount > 0) {
               ErrorProcessor.notifyError(44349, new Object[] {getBasin().getName()},
                                                ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
               errorCount += subErrorCount;
            }
         } 
      } else {
         ErrorProcessor.notifyError(44306, new Object[] {getBasin().getName()},
                                          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         errorCount++;
      }

        // Make sure an OrganicPhosphorus gage name has been set.

      if ((organicPhosphorusName != null) && (organicPhosphorusName.length() > 0)) {
         // Make sure the OrganicPhosphorus gage exists.
         TimeSeriesGage organicPhosphorusGage = DataManager.findTimeSeriesGage(organicPhosphorusName,
                                                         TimeSeriesGageType.CONCENTRATION);
         if (organicPhosphorusGage == null) {
            ErrorProcessor.notifyError(44309, new Object[] {organicPhosphorusName, getBasin().getName()},
                                             ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errorCount++;
         } else {
            int subErrorCount = organicPhosphorusGage.validate();
            if (subErrorCount > 0) {
               ErrorProcessor.notifyError(44349, new Object[] {getBasin().getName()},
                                                ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
               errorCount += subErrorCount;
            }
         } 
      } else {
         ErrorProcessor.notifyError(44308, new Object[] {getBasin().getName()},
                                          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         errorCount++;
      }

         // Make sure a DissolvedOxygen gage name has been set.

      if ((dissolvedOxygenName != null) && (dissolvedOxygenName.length() > 0)) {
         // Make sure the DissolvedOxygen gage exists.
         TimeSeriesGage dissolvedOxygenGage = DataManager.findTimeSeriesGage(dissolvedOxygenName,
                                                         TimeSeriesGageType.CONCENTRATION);
         if (dissolvedOxygenGage == null) {
            ErrorProcessor.notifyError(44311, new Object[] {dissolvedOxygenName, getBasin().getName()},
                                             ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errorCount++;
         } else {
            int subErrorCount = dissolvedOxygenGage.validate();
            if (subErrorCount > 0) {
               ErrorProcessor.notifyError(44349, new Object[] {getBasin().getName()},
                                                ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
               errorCount += subErrorCount;
            }
         } 
      } else {
         ErrorProcessor.notifyError(44310, new Object[] {getBasin().getName()},
                                          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         errorCount++;
      }

        // Make sure a Carbon BOD gage name has been set.

      if ((carbonBodName != null) && (carbonBodName.length() > 0)) {
         // Make sure the Carbon BOD gage exists.
         TimeSeriesGage carbonBodGage = DataManager.findTimeSeriesGage(carbonBodName,
                                                         TimeSeriesGageType.CONCENTRATION);
         if (carbonBodGage == null) {
            ErrorProcessor.notifyError(44313, new Object[] {carbonBodName, getBasin().getName()},
                                             ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errorCount++;
         } else {
            int subErrorCount = carbonBodGage.validate();
            if (subErrorCount > 0) {
               ErrorProcessor.notifyError(44349, new Object[] {getBasin().getName()},
                                                ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
               errorCount += subErrorCount;
            }
         } 
      } else {
         ErrorProcessor.notifyError(44312, new Object[] {getBasin().getName()},
                                          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         errorCount++;
      }

         // Make sure a ChlorophyllA gage name has been set.

      if ((chlorophyllAName != null) && (chlorophyllAName.length() > 0)) {
         // Make sure the ChlorophyllA gage exists.
         TimeSeriesGage chlorophyllAGage = DataManager.findTimeSeriesGage(chlorophyllAName,
                                                         TimeSeriesGageType.CONCENTRATION);
         if (chlorophyllAGage == null) {
            ErrorProcessor.notifyError(44315, new Object[] {chlorophyllAName, getBasin().getName()},
                                             ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errorCount++;
         } else {
            int subErrorCount = chlorophyllAGage.validate();
            if (subErrorCount > 0) {
               ErrorProcessor.notifyError(44349, new Object[] {getBasin().getName()},
                                                ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
               errorCount += subErrorCount;
            }
         } 
      } else {
         ErrorProcessor.notifyError(44314, new Object[] {getBasin().getName()},
                                          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         errorCount++;
      }
      
      return errorCount;
   }

   /**
    * Set file and pathname B and F parts for writing results.
    *
    * @param dssFileName The name of the DSS file.
    * @param bPart The B part for the pathname.
    * @param fPart The F part for the pathname.
    */
   @Override
   public void setDssParts(String dssFileName, String bPart, String fPart) {
      // The same file, B part and F part are shared by all nine series. Only the C part tells one
      // parameter's record from another.
      super.setDssParts(dssFileName, bPart, fPart);

      nitriteSeries.setDSSFileName(dssFileName);
      nitriteSeries.setBPart(bPart);
      nitriteSeries.setCPart(DataUtil.getNitriteCPart());
      nitriteSeries.setFPart(fPart);

      nitrateSeries.setDSSFileName(dssFileName);
      nitrateSeries.setBPart(bPart);
      nitrateSeries.setCPart(DataUtil.getNitrateCPart());
      nitrateSeries.setFPart(fPart);

      ammoniaSeries.setDSSFileName(dssFileName);
      ammoniaSeries.setBPart(bPart);
      ammoniaSeries.setCPart(DataUtil.getAmmoniaCPart());
      ammoniaSeries.setFPart(fPart);

      organicNitrogenSeries.setDSSFileName(dssFileName);
      organicNitrogenSeries.setBPart(bPart);
      organicNitrogenSeries.setCPart(DataUtil.getOrganicNitrogenCPart());
      organicNitrogenSeries.setFPart(fPart);

      inorganicPhosphorusSeries.setDSSFileName(dssFileName);
      inorganicPhosphorusSeries.setBPart(bPart);
      inorganicPhosphorusSeries.setCPart(DataUtil.getInorganicPhosphorusCPart());
      inorganicPhosphorusSeries.setFPart(fPart);

      organicPhosphorusSeries.setDSSFileName(dssFileName);
      organicPhosphorusSeries.setBPart(bPart);
      organicPhosphorusSeries.setCPart(DataUtil.getOrganicPhosphorusCPart());
      organicPhosphorusSeries.setFPart(fPart);

      chlorophyllASeries.setDSSFileName(dssFileName);
      chlorophyllASeries.setBPart(bPart);
      chlorophyllASeries.setCPart(DataUtil.getChlorophyllACPart());
      chlorophyllASeries.setFPart(fPart);

      dissolvedOxygenSeries.setDSSFileName(dssFileName);
      dissolvedOxygenSeries.setBPart(bPart);
      dissolvedOxygenSeries.setCPart(DataUtil.getDissolvedOxygenCPart());
      dissolvedOxygenSeries.setFPart(fPart);

      carbonBodSeries.setDSSFileName(dssFileName);
      carbonBodSeries.setBPart(bPart);
      carbonBodSeries.setCPart(DataUtil.getCarbonBodCPart());
      carbonBodSeries.setFPart(fPart);
   }

   /**
    * Set the start and end times for the series time window.
    *
    * @param startTime The start time.
    * @param endTime The end time.
    * @param intervalMinutes The interval in minutes.
    */
   @Override
   public void addInterval(HecTime startTime, HecTime endTime, int intervalMinutes) {
      // Every series is reset to the same window and interval, so their arrays stay aligned step
      // by step.
      super.addInterval(startTime, endTime, intervalMinutes);

      this.nitriteSeries.setStartTime(startTime);
      this.nitriteSeries.setEndTime(endTime);
      this.nitriteSeries.setInterval(intervalMinutes);
      this.nitriteSeries.resetArrayTime();

      this.nitrateSeries.setStartTime(startTime);
      this.nitrateSeries.setEndTime(endTime);
      this.nitrateSeries.setInterval(intervalMinutes);
      this.nitrateSeries.resetArrayTime();

      this.ammoniaSeries.setStartTime(startTime);
      this.ammoniaSeries.setEndTime(endTime);
      this.ammoniaSeries.setInterval(intervalMinutes);
      this.ammoniaSeries.resetArrayTime();

      this.organicNitrogenSeries.setStartTime(startTime);
      this.organicNitrogenSeries.setEndTime(endTime);
      this.organicNitrogenSeries.setInterval(intervalMinutes);
      this.organicNitrogenSeries.resetArrayTime();

      this.inorganicPhosphorusSeries.setStartTime(startTime);
      this.inorganicPhosphorusSeries.setEndTime(endTime);
      this.inorganicPhosphorusSeries.setInterval(intervalMinutes);
      this.inorganicPhosphorusSeries.resetArrayTime();

      this.organicPhosphorusSeries.setStartTime(startTime);
      this.organicPhosphorusSeries.setEndTime(endTime);
      this.organicPhosphorusSeries.setInterval(intervalMinutes);
      this.organicPhosphorusSeries.resetArrayTime();

      this.dissolvedOxygenSeries.setStartTime(startTime);
      this.dissolvedOxygenSeries.setEndTime(endTime);
      this.dissolvedOxygenSeries.setInterval(intervalMinutes);
      this.dissolvedOxygenSeries.resetArrayTime();

      this.carbonBodSeries.setStartTime(startTime);
      this.carbonBodSeries.setEndTime(endTime);
      this.carbonBodSeries.setInterval(intervalMinutes);
      this.carbonBodSeries.resetArrayTime();

      this.chlorophyllASeries.setStartTime(startTime);
      this.chlorophyllASeries.setEndTime(endTime);
      this.chlorophyllASeries.setInterval(intervalMinutes);
      this.chlorophyllASeries.resetArrayTime();
   }

   /**
    * Write time-series components of water quality input. All errors should be
    * posted before returning non-zero. Write each of the non-zero components.
    *
    * @return Zero if successful, otherwise the first non-zero write state.
    */
   @Override
   public int apply() {
      /* Needs to handle each parameter separately. */
      int state = 0;
      
      state = writeNitrate();
      if (state != 0) {
         return state;
      }
      
      state = writeNitrite();
      if (state != 0) {
         return state;
      }
      
      state = writeAmmonia();
      if (state != 0) {
         return state;
      }
      
      state = writeOrganicNitrogen();
      if (state != 0) {
         return state;
      }

      state = writeInorganicPhosphorus();
      if (state != 0) {
         return state;
      }
      state = writeOrganicPhosphorus();
      if (state != 0) {
         return state;
      }
      state = writeCarbonBod();
      if (state != 0) {
         return state;
      }
      state = writeDissolvedOxygen();
      if (state != 0) {
         return state;
      }
      
      // Since this is the last parameter, its state is the method's result whatever its value.
      state = writeChlorophyllA();
      
      return state;
   }

    /**
    * Write nitrite data.
    *
    * @return Write state: result of the series write, -1 no gage, -2 for a failed
    * or short read, -3 missing values, not substituting zero.
    */
   private int writeNitrite() {
      int state = 0;

      // Make sure the nitrite gage exists.
      TimeSeriesGage nitriteGage = DataManager.findTimeSeriesGage(nitriteName,
                                                      TimeSeriesGageType.CONCENTRATION);
      if (nitriteGage == null) {
         ErrorProcessor.notifyError(44352, new Object[] {nitriteName, getBasin().getName()},
                                          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         // This is reached when the name is empty, unset, or names no concentration gage. The
         // other parameters are then never written, because writeAll stops at the first non-zero
         // state.
         return -1;
      }

      // Fetch the data from DSS, filling the record if necessary.
      ProjectSettings2 project = getProject();
      HecTime startTime = project.getStartTime();
      HecTime endTime = project.getEndTime();

      // Check for the record in memory.
      if (nitriteGage.findSeriesRecord(startTime, endTime) == null) {
         String filename = nitriteGage.getRecord().getPathname();
         DataManager.getTimeSeriesGageManager().updateGageData(nitriteGage.getGageName(),
                       TimeSeriesGageType.CONCENTRATION,
                       filename, startTime, endTime);
      }

      // Number of values expected over the run.
      int calculatedLength = project.getTimeSteps() + 1;

      /* Check for consistency between the interval at the
       * gage and the interval during the run.
       */
      int localInterval = project.getTimeStep();
      // The container is filled by readValues. Its array is read only after the length check,
      // which guarantees at least calculatedLength entries.
      doubleArrayContainer dataContainer = new doubleArrayContainer();
      int length = nitriteGage.readValues(startTime, endTime,
                                        localInterval,
                                        2, 0,
                                        dataContainer);
      // The read must yield exactly one value per time step plus the start value, or the loop
      // below would index past the end or leave gaps. For example, a 24-hour run at a 60-minute
      // step has 24 steps, so it needs 25 values; a length of 24 or 26 is rejected. The length ==
      // 0 and length <= -2 tests are already covered by the inequality whenever calculatedLength
      // is positive.
      if (length == 0 || length <= -2 || length != calculatedLength) {
         ErrorProcessor.notifyError(44353, new Object[] {getBasin().getName()},
                                        ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         return -2;
      }
      
      int check = nitriteGage.getIntervalMinutes();
      // The gage interval being coarser than the run step is only a warning, because readValues
      // was asked to return values at the run step anyway. A finer gage interval raises nothing.
      if (check > localInterval) {
         ErrorProcessor.notifyError(44316, new Object[] {getBasin().getName(),
                       HecTimeSeriesBase.getEPartFromInterval(check), 
                       HecTimeSeriesBase.getEPartFromInterval(localInterval)},
                       ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
      }
      
      // Transfer to array of double, intercept missing values.
      int missingCount = 0;
      double[] data = new double[calculatedLength];

      for (int i = 0; i < calculatedLength; i++) {
         data[i] = dataContainer.array[i];
         // -3.4028234663852886E38 is the negative of the largest float value, and the reader fills
         // missing slots with exactly this value. The comparison is an exact equality test. A
         // value that differs from the marker by any amount counts as real data. When zeroMissing
         // is off, the marker stays in data and is written out as it is.
         if (dataContainer.array[i] == -3.4028234663852886E38) {
            missingCount++;
            if (zeroMissing) {
               data[i] = 0.0;
            }
         }
      }

      // Write the series.
      nitriteSeries.setLocalUnitSystem(getBasin().getIndex());
      nitriteSeries.setUnits("MG/L");
      nitriteSeries.setStoreDoubles(true);

      // The series is written before the missing-value check. A run with missing values and
      // zeroMissing off therefore still leaves the marker-filled record behind, even though the
      // method then returns -3.
      state = nitriteSeries.write(data, calculatedLength, true);

      if (missingCount > 0) {
         Object[] object = new Object[] {
            nitriteGage.getGageName(), getBasin().getName(),
            Integer.toString(missingCount) };
         
         // With zeroMissing off, any missing value is an error and overrides a successful write
         // state. With it on, the zeros have already been substituted, so only a warning is posted
         // and the write state is returned.
         if (!zeroMissing) {
            ErrorProcessor.notifyError(44354, object, ErrorLevel.ERROR,
                                             ErrorDestination.DISPLAYLIST);
            return -3;
         }
         ErrorProcessor.notifyError(44355, object, ErrorLevel.WARNING,
                                          ErrorDestination.DISPLAYLIST);
      }

      return state;
   }

   /**
    * Write nitrate data.
    *
    * @return Write state: result of the series write, -1 no gage, -2 for a failed
    * or short read, -3 missing values, not substituting zero.
    */
   private int writeNitrate() {
      int state = 0;

      // Make sure the nitrate gage exists.
      TimeSeriesGage nitrateGage = DataManager.findTimeSeriesGage(nitrateName,
                                                      TimeSeriesGageType.CONCENTRATION);
      if (nitrateGage == null) {
         ErrorProcessor.notifyError(44317, new Object[] {nitrateName, getBasin().getName()},
                                          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         return -1;
      }

      // Fetch the data from DSS, filling the record if necessary.
      ProjectSettings2 project = getProject();
      HecTime startTime = project.getStartTime();
      HecTime endTime = project.getEndTime();

      // Check for the record in memory.
      if (nitrateGage.findSeriesRecord(startTime, endTime) == null) {
         String filename = nitrateGage.getRecord().getPathname();
         DataManager.getTimeSeriesGageManager().updateGageData(nitrateGage.getGageName(),
                       TimeSeriesGageType.CONCENTRATION,
                       filename, startTime, endTime);
      }

      // Number of values expected over the run.
      int calculatedLength = project.getTimeSteps() + 1;

      /* Check for consistency between the interval at the
       * gage and the interval during the run.
       */
      int localInterval = project.getTimeStep();
      doubleArrayContainer dataContainer = new doubleArrayContainer();
      int length = nitrateGage.readValues(startTime, endTime,
                                        localInterval,
                                        2, 0,
                                        dataContainer);
      if (length == 0 || length <= -2 || length != calculatedLength) {
         ErrorProcessor.notifyError(44318, new Object[] {getBasin().getName()},
                                        ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         return -2;
      }
      
      int check = nitrateGage.getIntervalMinutes();
      if (check > localInterval) {
         ErrorProcessor.notifyError(44316, new Object[] {getBasin().getName(),
                       HecTimeSeriesBase.getEPartFromInterval(check), 
                       HecTimeSeriesBase.getEPartFromInterval(localInterval)},
                       ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
      }
      
      // Transfer to array of double, intercept missing values.
      int missingCount = 0;
      double[] data = new double[calculatedLength];

      for (int i = 0; i < calculatedLength; i++) {
         data[i] = dataContainer.array[i];
         if (dataContainer.array[i] == -3.4028234663852886E38) {
            missingCount++;
            if (zeroMissing) {
               data[i] = 0.0;
            }
         }
      }

      // Write the series.
      nitrateSeries.setLocalUnitSystem(getBasin().getIndex());
      nitrateSeries.setUnits("MG/L");
      nitrateSeries.setStoreDoubles(true);

      state = nitrateSeries.write(data, calculatedLength, true);

      if (missingCount > 0) {
         Object[] object = new Object[] {
            nitrateGage.getGageName(), getBasin().getName(),
            Integer.toString(missingCount) };
         
         if (!zeroMissing) {
            ErrorProcessor.notifyError(44319, object, ErrorLevel.ERROR,
                                             ErrorDestination.DISPLAYLIST);
            return -3;
         }
         ErrorProcessor.notifyError(44320, object, ErrorLevel.WARNING,
                                          ErrorDestination.DISPLAYLIST);
      }

      return state;
   }

   
   /**
    * Write ammonia data.
    *
    * @return Write state: result of the series write, -1 no gage, -2 for a failed
    * or short read, -3 missing values, not substituting zero.
    */
   private int writeAmmonia() {
      int state = 0;

      // Make sure the ammonia gage exists.
      TimeSeriesGage ammoniaGage = DataManager.findTimeSeriesGage(ammoniaName,
                                                      TimeSeriesGageType.CONCENTRATION);
      if (ammoniaGage == null) {
         ErrorProcessor.notifyError(44321, new Object[] {ammoniaName, getBasin().getName()},
                                          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         return -1;
      }

      // Fetch the data from DSS, filling the record if necessary.
      ProjectSettings2 project = getProject();
      HecTime startTime = project.getStartTime();
      HecTime endTime = project.getEndTime();

      // Check for the record in memory.
      if (ammoniaGage.findSeriesRecord(startTime, endTime) == null) {
         String filename = ammoniaGage.getRecord().getPathname();
         DataManager.getTimeSeriesGageManager().updateGageData(ammoniaGage.getGageName(),
                       TimeSeriesGageType.CONCENTRATION,
                       filename, startTime, endTime);
      }

      // Number of values expected over the run.
      int calculatedLength = project.getTimeSteps() + 1;

      /* Check for consistency between the interval at the
       * gage and the interval during the run.
       */
      int localInterval = project.getTimeStep();
      doubleArrayContainer dataContainer = new doubleArrayContainer();
      int length = ammoniaGage.readValues(startTime, endTime,
                                        localInterval,
                                        2, 0,
                                        dataContainer);
      if (length == 0 || length <= -2 || length != calculatedLength) {
         ErrorProcessor.notifyError(44322, new Object[] {getBasin().getName()},
                                        ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         return -2;
      }
      
      int check = ammoniaGage.getIntervalMinutes();
      if (check > localInterval) {
         ErrorProcessor.notifyError(44316, new Object[] {getBasin().getName(),
                       HecTimeSeriesBase.getEPartFromInterval(check), 
                       HecTimeSeriesBase.getEPartFromInterval(localInterval)},
                       ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
      }
      
      // Transfer to array of double, intercept missing values.
      int missingCount = 0;
      double[] data = new double[calculatedLength];

      for (int i = 0; i < calculatedLength; i++) {
         data[i] = dataContainer.array[i];
         if (dataContainer.array[i] == -3.4028234663852886E38) {
            missingCount++;
            if (zeroMissing) {
               data[i] = 0.0;
            }
         }
      }

      // Write the series.
      ammoniaSeries.setLocalUnitSystem(getBasin().getIndex());
      ammoniaSeries.setUnits("MG/L");
      ammoniaSeries.setStoreDoubles(true);

      state = ammoniaSeries.write(data, calculatedLength, true);

      if (missingCount > 0) {
         Object[] object = new Object[] {
            ammoniaGage.getGageName(), getBasin().getName(),
            Integer.toString(missingCount) };
         
         if (!zeroMissing) {
            ErrorProcessor.notifyError(44323, object, ErrorLevel.ERROR,
                                             ErrorDestination.DISPLAYLIST);
            return -3;
         }
         ErrorProcessor.notifyError(44324, object, ErrorLevel.WARNING,
                                          ErrorDestination.DISPLAYLIST);
      }

      return state;
   }
   
   /**
    * Write OrganicNitrogen data.
    *
    * @return Write state: result of the series write, -1 no gage, -2 for a failed
    * or short read, -3 missing values, not substituting zero.
    */
   private int writeOrganicNitrogen() {
      int state = 0;

      // Make sure the organic nitrogen gage exists.
      TimeSeriesGage organicNitrogenGage = DataManager.findTimeSeriesGage(organicNitrogenName,
                                                      TimeSeriesGageType.CONCENTRATION);
      if (organicNitrogenGage == null) {
         ErrorProcessor.notifyError(44325, new Object[] {organicNitrogenName, getBasin().getName()},
                                          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         return -1;
      }

      // Fetch the data from DSS, filling the record if necessary.
      ProjectSettings2 project = getProject();
      HecTime startTime = project.getStartTime();
      HecTime endTime = project.getEndTime();

      // Check for the record in memory.
      if (organicNitrogenGage.findSeriesRecord(startTime, endTime) == null) {
         String filename = organicNitrogenGage.getRecord().getPathname();
         DataManager.getTimeSeriesGageManager().updateGageData(organicNitrogenGage.getGageName(),
                       TimeSeriesGageType.CONCENTRATION,
                       filename, startTime, endTime);
      }

      // Number of values expected over the run.
      int calculatedLength = project.getTimeSteps() + 1;

      /* Check for consistency between the interval at the
       * gage and the interval during the run.
       */
      int localInterval = project.getTimeStep();
      doubleArrayContainer dataContainer = new doubleArrayContainer();
      int length = organicNitrogenGage.readValues(startTime, endTime,
                                        localInterval,
                                        2, 0,
                                        dataContainer);
      if (length == 0 || length <= -2 || length != calculatedLength) {
         ErrorProcessor.notifyError(44326, new Object[] {getBasin().getName()},
                                        ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         return -2;
      }
      
      int check = organicNitrogenGage.getIntervalMinutes();
      if (check > localInterval) {
         ErrorProcessor.notifyError(44316, new Object[] {getBasin().getName(),
                       HecTimeSeriesBase.getEPartFromInterval(check), 
                       HecTimeSeriesBase.getEPartFromInterval(localInterval)},
                       ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
      }
      
      // Transfer to array of double, intercept missing values.
      int missingCount = 0;
      double[] data = new double[calculatedLength];

      for (int i = 0; i < calculatedLength; i++) {
         data[i] = dataContainer.array[i];
         if (dataContainer.array[i] == -3.4028234663852886E38) {
            missingCount++;
            if (zeroMissing) {
               data[i] = 0.0;
            }
         }
      }

      // Write the series.
      organicNitrogenSeries.setLocalUnitSystem(getBasin().getIndex());
      organicNitrogenSeries.setUnits("MG/L");
      organicNitrogenSeries.setStoreDoubles(true);

      state = organicNitrogenSeries.write(data, calculatedLength, true);

      if (missingCount > 0) {
         Object[] object = new Object[] {
            organicNitrogenGage.getGageName(), getBasin().getName(),
            Integer.toString(missingCount) };
         
         if (!zeroMissing) {
            ErrorProcessor.notifyError(44327, object, ErrorLevel.ERROR,
                                             ErrorDestination.DISPLAYLIST);
            return -3;
         }
         ErrorProcessor.notifyError(44328, object, ErrorLevel.WARNING,
                                          ErrorDestination.DISPLAYLIST);
      }

      return state;
   }

   /**
    * Write InorganicPhosphorus data.
    *
    * @return Write state: result of the series write, -1 no gage, -2 for a failed
    * or short read, -3 missing values, not substituting zero.
    */
   private int writeInorganicPhosphorus() {
      int state = 0;

      // Make sure the inorganic phosphorus gage exists.
      TimeSeriesGage inorganicPhosphorusGage = DataManager.findTimeSeriesGage(inorganicPhosphorusName,
                                                      TimeSeriesGageType.CONCENTRATION);
      if (inorganicPhosphorusGage == null) {
         ErrorProcessor.notifyError(44329, new Object[] {inorganicPhosphorusName, getBasin().getName()},
                                          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         return -1;
      }

      // Fetch the data from DSS, filling the record if necessary.
      ProjectSettings2 project = getProject();
      HecTime startTime = project.getStartTime();
      HecTime endTime = project.getEndTime();

      // Check for the record in memory.
      if (inorganicPhosphorusGage.findSeriesRecord(startTime, endTime) == null) {
         String filename = inorganicPhosphorusGage.getRecord().getPathname();
         DataManager.getTimeSeriesGageManager().updateGageData(inorganicPhosphorusGage.getGageName(),
                       TimeSeriesGageType.CONCENTRATION,
                       filename, startTime, endTime);
      }

      // Number of values expected over the run.
      int calculatedLength = project.getTimeSteps() + 1;

      /* Check for consistency between the interval at the
       * gage and the interval during the run.
       */
      int localInterval = project.getTimeStep();
      doubleArrayContainer dataContainer = new doubleArrayContainer();
      int length = inorganicPhosphorusGage.readValues(startTime, endTime,
                                        localInterval,
                                        2, 0,
                                        dataContainer);
      if (length == 0 || length <= -2 || length != calculatedLength) {
         ErrorProcessor.notifyError(44330, new Object[] {getBasin().getName()},
                                        ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         return -2;
      }
      
      int check = inorganicPhosphorusGage.getIntervalMinutes();
      if (check > localInterval) {
         ErrorProcessor.notifyError(44316, new Object[] {getBasin().getName(),
                       HecTimeSeriesBase.getEPartFromInterval(check), 
                       HecTimeSeriesBase.getEPartFromInterval(localInterval)},
                       ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
      }
      
      // Transfer to array of double, intercept missing values.
      int missingCount = 0;
      double[] data = new double[calculatedLength];

      for (int i = 0; i < calculatedLength; i++) {
         data[i] = dataContainer.array[i];
         if (dataContainer.array[i] == -3.4028234663852886E38) {
            missingCount++;
            if (zeroMissing) {
               data[i] = 0.0;
            }
         }
      }

      // Write the series.
      inorganicPhosphorusSeries.setLocalUnitSystem(getBasin().getIndex());
      inorganicPhosphorusSeries.setUnits("MG/L");
      inorganicPhosphorusSeries.setStoreDoubles(true);

      state = inorganicPhosphorusSeries.write(data, calculatedLength, true);

      if (missingCount > 0) {
         Object[] object = new Object[] {
            inorganicPhosphorusGage.getGageName(), getBasin().getName(),
            Integer.toString(missingCount) };
         
         if (!zeroMissing) {
            ErrorProcessor.notifyError(44331, object, ErrorLevel.ERROR,
                                             ErrorDestination.DISPLAYLIST);
            return -3;
         }
         ErrorProcessor.notifyError(44332, object, ErrorLevel.WARNING,
                                          ErrorDestination.DISPLAYLIST);
      }

      return state;
   }

   /**
    * Write OrganicPhosphorus data.
    *
    * @return Write state: result of the series write, -1 no gage, -2 for a failed
    * or short read, -3 missing values, not substituting zero.
    */
   private int writeOrganicPhosphorus() {
      int state = 0;

      // Make sure the organic phosphorus gage exists.
      TimeSeriesGage organicPhosphorusGage = DataManager.findTimeSeriesGage(organicPhosphorusName,
                                                      TimeSeriesGageType.CONCENTRATION);
      if (organicPhosphorusGage == null) {
         ErrorProcessor.notifyError(44333, new Object[] {organicPhosphorusName, getBasin().getName()},
                                          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         return -1;
      }

      // Fetch the data from DSS, filling the record if necessary.
      ProjectSettings2 project = getProject();
      HecTime startTime = project.getStartTime();
      HecTime endTime = project.getEndTime();

      // Check for the record in memory.
      if (organicPhosphorusGage.findSeriesRecord(startTime, endTime) == null) {
         String filename = organicPhosphorusGage.getRecord().getPathname();
         DataManager.getTimeSeriesGageManager().updateGageData(organicPhosphorusGage.getGageName(),
                       TimeSeriesGageType.CONCENTRATION,
                       filename, startTime, endTime);
      }

      // Number of values expected over the run.
      int calculatedLength = project.getTimeSteps() + 1;

      /* Check for consistency between the interval at the
       * gage and the interval during the run.
       */
      int localInterval = project.getTimeStep();
      doubleArrayContainer dataContainer = new doubleArrayContainer();
      int length = organicPhosphorusGage.readValues(startTime, endTime,
                                        localInterval,
                                        2, 0,
                                        dataContainer);
      if (length == 0 || length <= -2 || length != calculatedLength) {
         ErrorProcessor.notifyError(44334, new Object[] {getBasin().getName()},
                                        ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         return -2;
      }
      
      int check = organicPhosphorusGage.getIntervalMinutes();
      if (check > localInterval) {
         ErrorProcessor.notifyError(44316, new Object[] {getBasin().getName(),
                       HecTimeSeriesBase.getEPartFromInterval(check), 
                       HecTimeSeriesBase.getEPartFromInterval(localInterval)},
                       ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
      }
      
      // Transfer to array of double, intercept missing values.
      int missingCount = 0;
      double[] data = new double[calculatedLength];

      for (int i = 0; i < calculatedLength; i++) {
         data[i] = dataContainer.array[i];
         if (dataContainer.array[i] == -3.4028234663852886E38) {
            missingCount++;
            if (zeroMissing) {
               data[i] = 0.0;
            }
         }
      }

      // Write the series.
      organicPhosphorusSeries.setLocalUnitSystem(getBasin().getIndex());
      organicPhosphorusSeries.setUnits("MG/L");
      organicPhosphorusSeries.setStoreDoubles(true);

      state = organicPhosphorusSeries.write(data, calculatedLength, true);

      if (missingCount > 0) {
         Object[] object = new Object[] {
            organicPhosphorusGage.getGageName(), getBasin().getName(),
            Integer.toString(missingCount) };
         
         if (!zeroMissing) {
            ErrorProcessor.notifyError(44335, object, ErrorLevel.ERROR,
                                             ErrorDestination.DISPLAYLIST);
            return -3;
         }
         ErrorProcessor.notifyError(44336, object, ErrorLevel.WARNING,
                                          ErrorDestination.DISPLAYLIST);
      }

      return state;
   }

   /**
    * Write CarbonBod data.
    *
    * @return Write state: result of the series write, -1 no gage, -2 for a failed
    * or short read, -3 missing values, not substituting zero.
    */
   private int writeCarbonBod() {
      int state = 0;

      // Make sure the Carbon BOD gage exists.
      TimeSeriesGage carbonBodGage = DataManager.findTimeSeriesGage(carbonBodName,
                                                      TimeSeriesGageType.CONCENTRATION);
      if (carbonBodGage == null) {
         ErrorProcessor.notifyError(44337, new Object[] {carbonBodName, getBasin().getName()},
                                          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         return -1;
      }

      // Fetch the data from DSS, filling the record if necessary.
      ProjectSettings2 project = getProject();
      HecTime startTime = project.getStartTime();
      HecTime endTime = project.getEndTime();

      // Check for the record in memory.
      if (carbonBodGage.findSeriesRecord(startTime, endTime) == null) {
         String filename = carbonBodGage.getRecord().getPathname();
         DataManager.getTimeSeriesGageManager().updateGageData(carbonBodGage.getGageName(),
                       TimeSeriesGageType.CONCENTRATION,
                       filename, startTime, endTime);
      }

      // Number of values expected over the run.
      int calculatedLength = project.getTimeSteps() + 1;

      /* Check for consistency between the interval at the
       * gage and the interval during the run.
       */
      int localInterval = project.getTimeStep();
      doubleArrayContainer dataContainer = new doubleArrayContainer();
      int length = carbonBodGage.readValues(startTime, endTime,
                                        localInterval,
                                        2, 0,
                                        dataContainer);
      if (length == 0 || length <= -2 || length != calculatedLength) {
         ErrorProcessor.notifyError(44338, new Object[] {getBasin().getName()},
                                        ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         return -2;
      }
      
      int check = carbonBodGage.getIntervalMinutes();
      if (check > localInterval) {
         ErrorProcessor.notifyError(44316, new Object[] {getBasin().getName(),
                       HecTimeSeriesBase.getEPartFromInterval(check), 
                       HecTimeSeriesBase.getEPartFromInterval(localInterval)},
                       ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
      }
      
      // Transfer to array of double, intercept missing values.
      int missingCount = 0;
      double[] data = new double[calculatedLength];

      for (int i = 0; i < calculatedLength; i++) {
         data[i] = dataContainer.array[i];
         if (dataContainer.array[i] == -3.4028234663852886E38) {
            missingCount++;
            if (zeroMissing) {
               data[i] = 0.0;
            }
         }
      }

      // Write the series.
      carbonBodSeries.setLocalUnitSystem(getBasin().getIndex());
      carbonBodSeries.setUnits("MG/L");
      carbonBodSeries.setStoreDoubles(true);

      state = carbonBodSeries.write(data, calculatedLength, true);

      if (missingCount > 0) {
         Object[] object = new Object[] {
            carbonBodGage.getGageName(), getBasin().getName(),
            Integer.toString(missingCount) };
         
         if (!zeroMissing) {
            ErrorProcessor.notifyError(44339, object, ErrorLevel.ERROR,
                                             ErrorDestination.DISPLAYLIST);
            return -3;
         }
         ErrorProcessor.notifyError(44340, object, ErrorLevel.WARNING,
                                          ErrorDestination.DISPLAYLIST);
      }

      return state;
   }

      /**
    * Write DissolvedOxygen data.
    *
    * @return Write state: result of the series write, -1 no gage, -2 for a failed
    * or short read, -3 missing values, not substituting zero.
    */
   private int writeDissolvedOxygen() {
      int state = 0;

      // Make sure the Dissolved Oxygen gage exists.
      TimeSeriesGage dissolvedOxygenGage = DataManager.findTimeSeriesGage(dissolvedOxygenName,
                                                      TimeSeriesGageType.CONCENTRATION);
      if (dissolvedOxygenGage == null) {
         ErrorProcessor.notifyError(44341, new Object[] {dissolvedOxygenName, getBasin().getName()},
                                          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         return -1;
      }

      // Fetch the data from DSS, filling the record if necessary.
      ProjectSettings2 project = getProject();
      HecTime startTime = project.getStartTime();
      HecTime endTime = project.getEndTime();

      // Check for the record in memory.
      if (dissolvedOxygenGage.findSeriesRecord(startTime, endTime) == null) {
         String filename = dissolvedOxygenGage.getRecord().getPathname();
         DataManager.getTimeSeriesGageManager().updateGageData(dissolvedOxygenGage.getGageName(),
                       TimeSeriesGageType.CONCENTRATION,
                       filename, startTime, endTime);
      }

      // Number of values expected over the run.
      int calculatedLength = project.getTimeSteps() + 1;

      /* Check for consistency between the interval at the
       * gage and the interval during the run.
       */
      int localInterval = project.getTimeStep();
      doubleArrayContainer dataContainer = new doubleArrayContainer();
      int length = dissolvedOxygenGage.readValues(startTime, endTime,
                                        localInterval,
                                        2, 0,
                                        dataContainer);
      if (length == 0 || length <= -2 || length != calculatedLength) {
         ErrorProcessor.notifyError(44342, new Object[] {getBasin().getName()},
                                        ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         return -2;
      }
      
      int check = dissolvedOxygenGage.getIntervalMinutes();
      if (check > localInterval) {
         ErrorProcessor.notifyError(44316, new Object[] {getBasin().getName(),
                       HecTimeSeriesBase.getEPartFromInterval(check), 
                       HecTimeSeriesBase.getEPartFromInterval(localInterval)},
                       ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
      }
      
      // Transfer to array of double, intercept missing values.
      int missingCount = 0;
      double[] data = new double[calculatedLength];

      for (int i = 0; i < calculatedLength; i++) {
         data[i] = dataContainer.array[i];
         if (dataContainer.array[i] == -3.4028234663852886E38) {
            missingCount++;
            if (zeroMissing) {
               data[i] = 0.0;
            }
         }
      }

      // Write the series.
      dissolvedOxygenSeries.setLocalUnitSystem(getBasin().getIndex());
      dissolvedOxygenSeries.setUnits("MG/L");
      dissolvedOxygenSeries.setStoreDoubles(true);

      state = dissolvedOxygenSeries.write(data, calculatedLength, true);

      if (missingCount > 0) {
         Object[] object = new Object[] {
            dissolvedOxygenGage.getGageName(), getBasin().getName(),
            Integer.toString(missingCount) };
         
         if (!zeroMissing) {
            ErrorProcessor.notifyError(44343, object, ErrorLevel.ERROR,
                                             ErrorDestination.DISPLAYLIST);
            return -3;
         }
         ErrorProcessor.notifyError(44344, object, ErrorLevel.WARNING,
                                          ErrorDestination.DISPLAYLIST);
      }

      return state;
   }
   
   
   /**
    * Write ChlorophyllA data.
    *
    * @return Write state: result of the series write, -1 no gage, -2 for a failed
    * or short read, -3 missing values, not substituting zero.
    */
   private int writeChlorophyllA() {
      int state = 0;

      // Make sure the Chlorophyll A gage exists.
      TimeSeriesGage chlorophyllAGage = DataManager.findTimeSeriesGage(chlorophyllAName,
                                                      TimeSeriesGageType.CONCENTRATION);
      if (chlorophyllAGage == null) {
         ErrorProcessor.notifyError(44345, new Object[] {chlorophyllAName, getBasin().getName()},
                                          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         return -1;
      }

      // Fetch the data from DSS, filling the record if necessary.
      ProjectSettings2 project = getProject();
      HecTime startTime = project.getStartTime();
      HecTime endTime = project.getEndTime();

      // Check for the record in memory.
      if (chlorophyllAGage.findSeriesRecord(startTime, endTime) == null) {
         String filename = chlorophyllAGage.getRecord().getPathname();
         DataManager.getTimeSeriesGageManager().updateGageData(chlorophyllAGage.getGageName(),
                       TimeSeriesGageType.CONCENTRATION,
                       filename, startTime, endTime);
      }

      // Number of values expected over the run.
      int calculatedLength = project.getTimeSteps() + 1;

      /* Check for consistency between the interval at the
       * gage and the interval during the run.
       */
      int localInterval = project.getTimeStep();
      doubleArrayContainer dataContainer = new doubleArrayContainer();
      int length = chlorophyllAGage.readValues(startTime, endTime,
                                        localInterval,
                                        2, 0,
                                        dataContainer);
      if (length == 0 || length <= -2 || length != calculatedLength) {
         ErrorProcessor.notifyError(44346, new Object[] {getBasin().getName()},
                                        ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         return -2;
      }
      
      int check = chlorophyllAGage.getIntervalMinutes();
      if (check > localInterval) {
         ErrorProcessor.notifyError(44316, new Object[] {getBasin().getName(),
                       HecTimeSeriesBase.getEPartFromInterval(check), 
                       HecTimeSeriesBase.getEPartFromInterval(localInterval)},
                       ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
      }
      
      // Transfer to array of double, intercept missing values.
      int missingCount = 0;
      double[] data = new double[calculatedLength];

      for (int i = 0; i < calculatedLength; i++) {
         data[i] = dataContainer.array[i];
         if (dataContainer.array[i] == -3.4028234663852886E38) {
            missingCount++;
            if (zeroMissing) {
               data[i] = 0.0;
            }
         }
      }

      // Write the series.
      chlorophyllASeries.setLocalUnitSystem(getBasin().getIndex());
      chlorophyllASeries.setUnits("MG/L");
      chlorophyllASeries.setStoreDoubles(true);

      state = chlorophyllASeries.write(data, calculatedLength, true);

      if (missingCount > 0) {
         Object[] object = new Object[] {
            chlorophyllAGage.getGageName(), getBasin().getName(),
            Integer.toString(missingCount) };
         
         if (!zeroMissing) {
            ErrorProcessor.notifyError(44347, object, ErrorLevel.ERROR,
                                             ErrorDestination.DISPLAYLIST);
            return -3;
         }
         ErrorProcessor.notifyError(44348, object, ErrorLevel.WARNING,
                                          ErrorDestination.DISPLAYLIST);
      }

      return state;
   }

   
   /**
    * Determine whether to set missing values to zero, or not.
    *
    * @param zeroMissing Substitute zero values for missing.
    */
   public synchronized void setZeroMissing(boolean zeroMissing) {
      if (this.zeroMissing != zeroMissing) {
         this.zeroMissing = zeroMissing;
         // A change here alters the values that will be written, so the basin is told its
         // time-dependent data changed. Setting the same value again is a no-op.
         basin.notifyTimeChanged();
      }
   }

   /**
    * Read water quality information, until the ending keyword for water quality
    * is found.
    *
    * @param keywordTable Table of keyword/value pairs.
    */
   @Override
   public void readRecords(List keywordTable) {
      int numRecords = keywordTable.size();

      // Records already marked processed are skipped, so other readers sharing the table do not
      // see them handled twice. Unknown keywords are left unprocessed for those readers.
      for (int i = 0; i < numRecords; i++) {
         PropertyRecord record = (PropertyRecord) keywordTable.get(i);

         // Skip those that have been handled already.
         if (record.used) {
            continue;
         }

         // Handle the gage name keywords.
         if (record.key.equalsIgnoreCase("NitriteNitrogenName")) {
            record.used = true;
            setNitriteName(record.value);
         }
         else if (record.key.equalsIgnoreCase("NitrateNitrogenName")) {
            record.used = true;
            setNitrateName(record.value);
         }
         else if (record.key.equalsIgnoreCase("AmmoniaNitrogenName")) {
            record.used = true;
            setAmmoniaName(record.value);
         }
         else if (record.key.equalsIgnoreCase("OrganicNitrogenName")) {
            record.used = true;
            setOrganicNitrogenName(record.value);
         }
         else if (record.key.equalsIgnoreCase("InorganicPhosphorusName")) {
            record.used = true;
            setInorganicPhosphorusName(record.value);
         }
         else if (record.key.equalsIgnoreCase("OrganicPhosphorusName")) {
            record.used = true;
            setOrganicPhosphorusName(record.value);
         }
         else if (record.key.equalsIgnoreCase("CarbonBODName")) {
            record.used = true;
            setCarbonBodName(record.value);
         }
         else if (record.key.equalsIgnoreCase("ChlorophyllAName")) {
            record.used = true;
            setChlorophyllAName(record.value);
         }
         else if (record.key.equalsIgnoreCase("DissolvedOxygenName")) {
            record.used = true;
            setDissolvedOxygenName(record.value);
         }
         else if (record.key.equalsIgnoreCase("EndWaterQuality")) {
            record.used = true;
            break;
         } 
      }
   }

   /**
    * Write the text for the method.
    *
    * @param out Print stream to an output text file.
    */
   @Override
   public void printReport(PrintWriter out) {
      // Only non-empty names are printed, but the header and the end lines are always written.
      out.println("     Water Quality: GAGE");
      if ((nitriteName != null) && (nitriteName.length() > 0)) {
         out.println("     Nitrite Nitrogen Name: " + nitriteName);
      }
      if ((nitrateName != null) && (nitrateName.length() > 0)) {
         out.println("     Nitrate Nitrogen Name: " + nitrateName);
      }
      if ((ammoniaName != null) && (ammoniaName.length() > 0)) {
         out.println("     Ammonia Nitrogen Name: " + ammoniaName);
      }
      if ((organicNitrogenName != null) && (organicNitrogenName.length() > 0)) {
         out.println("     Organic Nitrogen Name: " + organicNitrogenName);
      }
      if ((inorganicPhosphorusName != null) && (inorganicPhosphorusName.length() > 0)) {
         out.println("     Inorganic Phosphorus Name: " + inorganicPhosphorusName);
      }
      if ((organicPhosphorusName != null) && (organicPhosphorusName.length() > 0)) {
         out.println("     Organic Phosphorus Name: " + organicPhosphorusName);
      }
      if ((carbonBodName != null) && (carbonBodName.length() > 0)) {
         out.println("     Carbon BOD Name: " + carbonBodName);
      }
      if ((chlorophyllAName != null) && (chlorophyllAName.length() > 0)) {
         out.println("     Chlorophyll A Name: " + chlorophyllAName);
      }
      if ((dissolvedOxygenName != null) && (dissolvedOxygenName.length() > 0)) {
         out.println("     DissolvedOxygenName: " + dissolvedOxygenName);
      }
      out.println("     End Water Quality:");
   }

   /**
    * Add any series names to the data collection.
    *
    * @param data DataCollection to which to add names.
    */
   @Override
   public void addDataReferences(DataCollection data) {
      // Each non-empty name is reported as a concentration reference, so names that no gage
      // matches are still collected.
      if ((ammoniaName != null) && (ammoniaName.length() > 0)) {
         data.add(new PairedDataReference(data, ammoniaName,
                                         TimeSeriesGageType.CONCENTRATION));
      }
      if ((nitriteName != null) && (nitriteName.length() > 0)) {
         data.add(new PairedDataReference(data, nitriteName,
                                          TimeSeriesGageType.CONCENTRATION));
      }
      if ((nitrateName != null) && (nitrateName.length() > 0)) {
         data.add(new PairedDataReference(data, nitrateName,
                                          TimeSeriesGageType.CONCENTRATION));
      }
      if ((organicNitrogenName != null) && (organicNitrogenName.length() > 0)) {
         data.add(new PairedDataReference(data, organicNitrogenName,
                                          TimeSeriesGageType.CONCENTRATION));
      }
      if ((inorganicPhosphorusName != null) && (inorganicPhosphorusName.length() > 0)) {
         data.add(new PairedDataReference(data, inorganicPhosphorusName,
                                          TimeSeriesGageType.CONCENTRATION));
      }
      if ((organicPhosphorusName != null) && (organicPhosphorusName.length() > 0)) {
         data.add(new PairedDataReference(data, organicPhosphorusName,
                                          TimeSeriesGageType.CONCENTRATION));
      }
      if ((chlorophyllAName != null) && (chlorophyllAName.length() > 0)) {
         data.add(new PairedDataReference(data, chlorophyllAName,
                                          TimeSeriesGageType.CONCENTRATION));
      }
      if ((carbonBodName != null) && (carbonBodName.length() > 0)) {
         data.add(new PairedDataReference(data, carbonBodName,
                                          TimeSeriesGageType.CONCENTRATION));
      }
      if ((dissolvedOxygenName != null) && (dissolvedOxygenName.length() > 0)) {
         data.add(new PairedDataReference(data, dissolvedOxygenName,
                                          TimeSeriesGageType.CONCENTRATION));
      }

   }

   /**
    * Rename the selected gage, if it is referenced in the water quality.
    *
    * @param oldName The old name of the gage.
    * @param newName The new name to use.
    * @param type The type of gage.
    * @return A count of the number of references to the gage.
    */
   @Override
   public int lookupGage(String oldName, String newName, TimeSeriesGageType type) {
      int count = super.lookupGage(oldName, newName, type);

      // Only concentration gages can be referenced here. Other types only get the count from the
      // superclass.
      if (type.equals(TimeSeriesGageType.CONCENTRATION)) {
         String check = getAmmoniaName();
         // More than one parameter may use the same gage, so every match is renamed and counted,
         // not just the first.
         if (DataUtil.getNameComparator().equals(oldName, check)) {
            setAmmoniaName(newName);
            count++;
         }

         check = getNitrateName();
         if (DataUtil.getNameComparator().equals(oldName, check)) {
            setNitrateName(newName);
            count++;
         }

         check = getOrganicNitrogenName();
         if (DataUtil.getNameComparator().equals(oldName, check)) {
            setOrganicNitrogenName(newName);
            count++;
         }

         check = getInorganicPhosphorusName();
         if (DataUtil.getNameComparator().equals(oldName, check)) {
            setInorganicPhosphorusName(newName);
            count++;
         }

         check = getOrganicPhosphorusName();
         if (DataUtil.getNameComparator().equals(oldName, check)) {
            setOrganicPhosphorusName(newName);
            count++;
         }

         check = getChlorophyllAName();
         if (DataUtil.getNameComparator().equals(oldName, check)) {
            setChlorophyllAName(newName);
            count++;
         }

          check = getCarbonBodName();
         if (DataUtil.getNameComparator().equals(oldName, check)) {
            setCarbonBodName(newName);
            count++;
         }

          check = getDissolvedOxygenName();
         if (DataUtil.getNameComparator().equals(oldName, check)) {
            setDissolvedOxygenName(newName);
            count++;
         }

         check = getNitriteName();
         if (DataUtil.getNameComparator().equals(oldName, check)) {
            setNitriteName(newName);
            count++;
         }
      }

      return count;
   }

   /**
    * Remove all references to a specific gage if there is a name match.
    *
    * @param name The name of the gage.
    * @param type The type of gage.
    * @return A count of the number of references to the gage.
    */
   @Override
   public int lookupGage(String name, TimeSeriesGageType type) {
      int count = super.lookupGage(name, type);

      if (type.equals(TimeSeriesGageType.CONCENTRATION)) {
         String check = getAmmoniaName();
         // A removed gage leaves an empty name. Validation then reports it as unset, and the
         // setter drops its binding.
         if (DataUtil.getNameComparator().equals(name, check)) {
            setAmmoniaName("");
            count++;
         }

         check = getNitrateName();
         if (DataUtil.getNameComparator().equals(name, check)) {
            setNitrateName("");
            count++;
         }

         check = getOrganicNitrogenName();
         if (DataUtil.getNameComparator().equals(name, check)) {
            setOrganicNitrogenName("");
            count++;
         }

         check = getInorganicPhosphorusName();
         if (DataUtil.getNameComparator().equals(name, check)) {
            setInorganicPhosphorusName("");
            count++;
         }

         check = getOrganicPhosphorusName();
         if (DataUtil.getNameComparator().equals(name, check)) {
            setOrganicPhosphorusName("");
            count++;
         }

         check = getChlorophyllAName();
         if (DataUtil.getNameComparator().equals(name, check)) {
            setChlorophyllAName("");
            count++;
         }

          check = getCarbonBodName();
         if (DataUtil.getNameComparator().equals(name, check)) {
            setCarbonBodName("");
            count++;
         }

          check = getDissolvedOxygenName();
         if (DataUtil.getNameComparator().equals(name, check)) {
            setDissolvedOxygenName("");
            count++;
         }

         check = getNitriteName();
         if (DataUtil.getNameComparator().equals(name, check)) {
            setNitriteName("");
            count++;
         }
      }

      return count;
   }

   /**
    * Notify listeners that the nitrite gage name has changed.
    */
   protected void notifyNitriteChanged() {
      // Notify the basin, then any listeners.
      super.notifyChanged();

      // Pass the event to listeners. This thread-safe iteration handles the
      // case where a listener removes itself during notification.
      List queue;
      // The listener list is copied under its own lock. Callbacks then run without the lock, so a
      // listener can add or remove itself without disturbing the iteration.
      synchronized(listeners) {
         queue = new ArrayList(listeners);
      }
      Iterator items = queue.iterator();
      while (items.hasNext()) {
         // Observers that are not WaterQualityListeners make the cast throw, and they are skipped.
         // Only the cast exceptions are caught; an exception thrown by a listener itself still
         // stops the remaining notifications.
         try {
            WaterQualityObserver observer = (WaterQualityObserver) items.next();
            WaterQualityListener listener = (WaterQualityListener) observer;
            // The name passed is the field's value at this moment, and it may be null.
            listener.onNitriteNameChanged(nitriteName);
         } catch (ClassCastException exception) {
            // Not a water quality listener; skip it.
         }
      }
   }

    /**
    * Notify listeners that the nitrate gage name has changed.
    */
   protected void notifyNitrateChanged() {
      // Notify the basin, then any listeners.
      super.notifyChanged();

      // Pass the event to listeners. This thread-safe iteration handles the
      // case where a listener removes itself during notification.
      List queue;
      synchronized(listeners) {
         queue = new ArrayList(listeners);
      }
      Iterator items = queue.iterator();
      while (items.hasNext()) {
         try {
            WaterQualityObserver observer = (WaterQualityObserver) items.next();
            WaterQualityListener listener = (WaterQualityListener) observer;
            listener.onNitrateNameChanged(nitrateName);
         } catch (ClassCastException exception) {
            // Not a water quality listener; skip it.
         }
      }
   }

     /**
    * Notify listeners that the ammonia gage name has changed.
    */
   protected void notifyAmmoniaChanged() {
      // Notify the basin, then any listeners.
      super.notifyChanged();

      // Pass the event to listeners. This thread-safe iteration handles the
      // case where a listener removes itself during notification.
      List queue;
      synchronized(listeners) {
         queue = new ArrayList(listeners);
      }
      Iterator items = queue.iterator();
      while (items.hasNext()) {
         try {
            WaterQualityObserver observer = (WaterQualityObserver) items.next();
            WaterQualityListener listener = (WaterQualityListener) observer;
            listener.onAmmoniaNameChanged(ammoniaName);
         } catch (ClassCastException exception) {
            // Not a water quality listener; skip it.
         }
      }
   }

    /**
    * Notify listeners that the organic nitrogen gage name has changed.
    */
   protected void notifyOrganicNitrogenChanged() {
      // Notify the basin, then any listeners.
      super.notifyChanged();

      // Pass the event to listeners. This thread-safe iteration handles the
      // case where a listener removes itself during notification.
      List queue;
      synchronized(listeners) {
         queue = new ArrayList(listeners);
      }
      Iterator items = queue.iterator();
      while (items.hasNext()) {
         try {
            WaterQualityObserver observer = (WaterQualityObserver) items.next();
            WaterQualityListener listener = (WaterQualityListener) observer;
            listener.onOrganicNitrogenNameChanged(organicNitrogenName);
         } catch (ClassCastException exception) {
            // Not a water quality listener; skip it.
         }
      }
   }

    /**
    * Notify listeners that the organic phosphorus gage name has changed.
    */
   protected void notifyOrganicPhosphorusChanged() {
      // Notify the basin, then any listeners.
      super.notifyChanged();

      // Pass the event to listeners. This thread-safe iteration handles the
      // case where a listener removes itself during notification.
      List queue;
      synchronized(listeners) {
         queue = new ArrayList(listeners);
      }
      Iterator items = queue.iterator();
      while (items.hasNext()) {
         try {
            WaterQualityObserver observer = (WaterQualityObserver) items.next();
            WaterQualityListener listener = (WaterQualityListener) observer;
            listener.onOrganicPhosphorusNameChanged(organicPhosphorusName);
         } catch (ClassCastException exception) {
            // Not a water quality listener; skip it.
         }
      }
   }

    /**
    * Notify listeners that the inorganic phosphorus gage name has changed.
    */
   protected void notifyInorganicPhosphorusChanged() {
      // Notify the basin, then any listeners.
      super.notifyChanged();

      // Pass the event to listeners. This thread-safe iteration handles the
      // case where a listener removes itself during notification.
      List queue;
      synchronized(listeners) {
         queue = new ArrayList(listeners);
      }
      Iterator items = queue.iterator();
      while (items.hasNext()) {
         try {
            WaterQualityObserver observer = (WaterQualityObserver) items.next();
            WaterQualityListener listener = (WaterQualityListener) observer;
            listener.onInorganicPhosphorusNameChanged(inorganicPhosphorusName);
         } catch (ClassCastException exception) {
            // Not a water quality listener; skip it.
         }
      }
   }

    /**
    * Notify listeners that the carbon BOD gage name has changed.
    */
   protected void notifyCarbonBodChanged() {
      // Notify the basin, then any listeners.
      super.notifyChanged();

      // Pass the event to listeners. This thread-safe iteration handles the
      // case where a listener removes itself during notification.
      List queue;
      synchronized(listeners) {
         queue = new ArrayList(listeners);
      }
      Iterator items = queue.iterator();
      while (items.hasNext()) {
         try {
            WaterQualityObserver observer = (WaterQualityObserver) items.next();
            WaterQualityListener listener = (WaterQualityListener) observer;
            listener.onCarbonBodNameChanged(carbonBodName);
         } catch (ClassCastException exception) {
            // Not a water quality listener; skip it.
         }
      }
   }

        /**
    * Notify listeners that the dissolved oxygen gage name has changed.
    */
   protected void notifyDissolvedOxygenChanged() {
      // Notify the basin, then any listeners.
      super.notifyChanged();

      // Pass the event to listeners. This thread-safe iteration handles the
      // case where a listener removes itself during notification.
      List queue;
      synchronized(listeners) {
         queue = new ArrayList(listeners);
      }
      Iterator items = queue.iterator();
      while (items.hasNext()) {
         try {
            WaterQualityObserver observer = (WaterQualityObserver) items.next();
            WaterQualityListener listener = (WaterQualityListener) observer;
            listener.onDissolvedOxygenNameChanged(dissolvedOxygenName);
         } catch (ClassCastException exception) {
            // Not a water quality listener; skip it.
         }
      }
   }


        /**
    * Notify listeners that the chlorophyll A gage name has changed.
    */
   protected void notifyChlorophyllAChanged() {
      // Notify the basin, then any listeners.
      super.notifyChanged();

      // Pass the event to listeners. This thread-safe iteration handles the
      // case where a listener removes itself during notification.
      List queue;
      synchronized(listeners) {
         queue = new ArrayList(listeners);
      }
      Iterator items = queue.iterator();
      while (items.hasNext()) {
         try {
            WaterQualityObserver observer = (WaterQualityObserver) items.next();
            WaterQualityListener listener = (WaterQualityListener) observer;
            listener.onChlorophyllANameChanged(chlorophyllAName);
         } catch (ClassCastException exception) {
            // Not a water quality listener; skip it.
         }
      }
   }

}
