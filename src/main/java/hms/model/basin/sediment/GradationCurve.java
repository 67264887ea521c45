package hms.model.basin.sediment;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDoubleArray;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ModelRuntimeException;
import hms.model.basin.BasinComponent;
import hms.model.data.DataCollection;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.PairedDataReference;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Percentages by weight for each sediment class, fitted to a named diameter-percent table. Values
 * are computed lazily and recomputed whenever the stale flag is set by a name change or a table
 * change.
 */
public class GradationCurve {
   private BasinComponent basin;

   /**
    * True when values must be recomputed before they are read; only computeValues clears it.
    */
   private boolean stale;

   private double[] values;

   private ElementSet source;

   private String curveName;

   /**
    * Listener for changes in the underlying gradation curve.
    */
   private CurveTableListener curveListener;

   /**
    * Guarded by synchronizing on the list itself; notifications iterate over a copy so that
    * listeners may add or remove themselves while being called.
    */
   List listeners;

   /**
    * Constructs a gradation curve with the given source.
    *
    * @param basin Parent basin component.
    * @param source The source of the points for the gradation curve.
    */
   public GradationCurve(BasinComponent basin, ElementSet source) {
      this.basin = basin;
      setSource(source);
      curveName = "";
      stale = true;
      listeners = new ArrayList();
   }

   /**
    * Constructs a gradation curve as a duplicate of the given gradation curve.
    *
    * @param basin The basin component parent.
    * @param curve Curve to duplicate.
    */
   public GradationCurve(BasinComponent basin, GradationCurve curve) {
      this.basin = basin;
      setSource(curve.source);
      this.curveName = curve.curveName;
      stale = true;
      listeners = new ArrayList();
   }

   /**
    * Cleans up all the resources used by this object.
    */
   public void dispose() {
      if (listeners != null && listeners.size() > 0) {
         synchronized (listeners) {
            // Iterates over a copy because detach calls removeListener, which would otherwise
            // modify the list during iteration.
            Iterator i = new ArrayList(listeners).iterator();
            while (i.hasNext()) {
               CurveListener cl = (CurveListener) i.next();
               cl.detach();
            }
            listeners.clear();
         }
      }

      if (curveListener != null) {
         curveListener.release();
         curveListener = null;
      }

      values = null;
      source = null;
   }

   /**
    * Ensure that the referenced table exists, has correct data, and a curve can
    * be computed.
    * <p/>
    * The validate method validates the following: <ul> <li> Does the gradation
    * curve reference a diameter-percent table? </li> <li> Does the table
    * contain values? </li> <li> Are the values in one column sorted as
    * ascending or descending? </li> <li> If ascending, are both columns sorted
    * ascending? If descending, are both columns sorted descending? </li> </ul>
    *
    * @return Returns the number of validation problems.
    * @see PairedDataTable#validate
    */
   public int validate() {
      int errors = 0;
      Object[] msgParms = new Object[1];

      if (curveName == null || curveName.length() == 0) {
         ErrorProcessor.notifyError(43454,
                                    msgParms,
                                    ErrorLevel.ERROR,
                                    ErrorDestination.DISPLAYLIST);
         ++errors;
      } else {
         // Check diameter-percent values
         PairedDataTable p =
            DataManager.findPairedDataTable(curveName, PairedDataType.DIAMETER_PERCENT_TABLE);

         if (p == null) {
            msgParms[0] = curveName;
            ErrorProcessor.notifyError(43455,
                                       msgParms,
                                       ErrorLevel.ERROR,
                                       ErrorDestination.DISPLAYLIST);
            ++errors;
         } else {
            errors += p.validate();

            HecDoubleArray x = new HecDoubleArray();
            HecDoubleArray y = new HecDoubleArray();
            p.readData(x, y);

            if (x.numberValidElements() == 0 || y.numberValidElements() == 0) {
               msgParms[0] = curveName;
               ErrorProcessor.notifyError(43456,
                                          msgParms,
                                          ErrorLevel.ERROR,
                                          ErrorDestination.DISPLAYLIST);
               ++errors;
            } else {
               double[] xda = x.getDoubleArray();
               double[] yda = y.getDoubleArray();

               // Direction is taken from the first two rows only, so a table with fewer than two
               // rows cannot be checked here; equal neighbours count as descending.
               boolean ascending = xda.length > 1 && xda[1] > xda[0];
               boolean columnsConsistent = true;
               if (ascending) {
                  // values must increase in both columns
                  for (int i = 1; i < xda.length; ++i) {
                     // Equal neighbouring values pass; only a step against the chosen direction is
                     // reported.
                     if (xda[i] < xda[i - 1] || yda[i] < yda[i - 1]) {
                        columnsConsistent = false;
                        break;
                     }
                  }

                  if (!columnsConsistent) {
                     msgParms[0] = curveName;
                     ErrorProcessor.notifyError(43457,
                        msgParms,
                        ErrorLevel.ERROR,
                        ErrorDestination.DISPLAYLIST);
                     ++errors;
                  }
               } else {
                  // values must decrease in both columns
                  for (int i = 1; i < xda.length; ++i) {
                     if (xda[i] > xda[i - 1] || yda[i] > yda[i - 1]) {
                        columnsConsistent = false;
                        break;
                     }
                  }

                  if (!columnsConsistent) {
                     msgParms[0] = curveName;
                     ErrorProcessor.notifyError(43458,
                        msgParms,
                        ErrorLevel.ERROR,
                        ErrorDestination.DISPLAYLIST);
                     ++errors;
                  }
               }
            }
         }
      }

      return errors;
   }

   /**
    * Assigns the source of sediment classes used to compute the gradation
    * curve. A source with the same identifier as the current one is ignored.
    *
    * @param source The source of sedimentation classes.
    */
   protected void setSource(ElementSet source) {
      if (source == null) {
         this.source = null;
         return;
      }

      // Sources are compared by identifier, not by reference, so a different object with the same
      // id leaves the current source in place.
      if (this.source != null && this.source.getScaleType().equals(source.getScaleType())) {
         return;
      }

      this.source = source;
   }

   /**
    * Retrieves the source of the sedimentation classes and computes the
    * gradation curve.
    *
    * @see #getValue
    */
   private void computeValues() {
      // One value per sediment class; if no table is found, every value stays 0.0 and the curve is
      // still marked current.
      values = new double[source.getGradeCount()];

      PairedDataTable p =
         DataManager.findPairedDataTable(curveName,
                                  PairedDataType.DIAMETER_PERCENT_TABLE);
      if (p != null) {
         HecDoubleArray xHA = new HecDoubleArray();
         HecDoubleArray yHA = new HecDoubleArray();
         p.readData(xHA, yHA);
         double[] xda = xHA.getDoubleArray();
         double[] yda = yHA.getDoubleArray();

         // convert inches to millimeters
         String units = p.getXUnits().toUpperCase();
         // Only English-unit diameters are converted, and only inches are accepted; other English
         // units stop the computation with an error.
         if (HecDataConversion.getUnitSystem(units) == 1) {
            if (!units.startsWith("IN")) {
               Object[] msgParms = new Object[1];
               msgParms[0] = curveName;
               ErrorProcessor.notifyError(43459,
                                          msgParms,
                  ErrorLevel.ERROR,
                                          ErrorDestination.DISPLAYLIST);
               throw new ModelRuntimeException(ErrorProcessor.getMessage(43459, msgParms));
            } else {
               HecDataConversion.convertDoubleUnits(xda, xda.length,
                  201,
                  101);
            }
         }

         // Sort the arrays in place
         if (xda.length > 1 && xda[1] < xda[0]) {
            // Both columns are sorted independently; this keeps the pairs together only because
            // validation requires both columns to run in the same direction.
            Arrays.sort(xda);
            Arrays.sort(yda);
         }

         // Add an x-y point below the smallest known diameter
         // Make sure we cover all diameters
         if (yda[0] > 0.0) {
            double[] x = new double[xda.length + 1];
            double[] y = new double[xda.length + 1];

            // Bottom point
            // Assume the smallest known diameter is still small for now
            HydraulicState sc = source.getGrade(0);
            double diam = sc.getMinimumSize().getValue2();
            x[0] = diam;
            y[0] = 0.0;

            System.arraycopy(xda, 0, x, 1, xda.length);
            System.arraycopy(yda, 0, y, 1, yda.length);

            xda = x;
            yda = y;
         }

         double h, p1;           // diameters
         double p2, p2l;        // percents
         double p1l, p0l;    // logs of diameter
         int i;
         double prevp2 = 0.0;
         // Not read below.
         double lastDiam = 100; // maximum percent of particles

         for (i = 0; i < source.getGradeCount(); ++i) {
            HydraulicState sc = source.getGrade(i);
            h = sc.getMaximumSize().getValue2();

            // A class larger than every tabulated diameter is treated as 100% finer.
            p2 = 100.0;
            for (int c = 0; c < xda.length; ++c) {
               p1 = xda[c];
               if (h <= p1) {
                  // A class at or below the first tabulated diameter is treated as 0% finer.
                  if (c == 0) {
                     p2 = 0.0;
                  } else {
                     p0l = Math.log(xda[c - 1]);
                     p1l = Math.log(p1);
                     p2l = Math.log(h);

                     // Interpolate using the formula
                     //                   lnSizeOfClass - lnPreviousPoint
                     //   percentValue=  ----------------------------- * (rightyValue - leftyValue) + leftyValue
                     //                      lnNextPoint - lnPreviousPoint
                     p2 = (yda[c] - yda[c - 1]) * (p2l - p0l) / (p1l - p0l) +
                          yda[c - 1];
                  }
                  break;
               }
            }

            // The curve gives the cumulative percent finer, so each class receives the increase
            // since the previous class; this assumes classes are ordered by ascending diameter.
            // For example, 40% and then 70% give class values of 40 and 30.
            values[i] = p2 - prevp2;
            prevp2 = p2;
         }
      }
      stale = false;
   }

   /**
    * Retrieves the value (percentage by weight) of a single sedimentation
    * class. The gradation curve value is computed for each sediment class when
    * needed by fitting the curve to the diameters of the sediment classes.
    *
    * @param i The index of the sedimentation class.
    * @return The value (percentage by weight) of a single sedimentation class.
    */
   public double getValue(int i) {
      if (stale) {
         computeValues();
      }
      return values[i];
   }

   /**
    * Retrives the values (percentage by weight) for all sedimentation classes.
    * The gradation curve values are computed for each sediment class when
    * needed by fitting the curve to the diameters of the sediment classes.
    *
    * @return The values (percentage by weight) for all sedimentation classes.
    */
   public double[] getValues() {
      if (stale) {
         computeValues();
      }
      // Returns the internal array itself, so changes made by the caller change later getValue
      // results until the next recomputation.
      return values;
   }

   /**
    * Retrieves the name of the gradation curve.
    *
    * @return The name of the gradation curve.
    */
   public String getCurveName() {
      return curveName;
   }

   /**
    * Set the name of the gradation curve.
    *
    * @param name The name of the gradation curve.
    * @return Always returns 0.
    */
   public synchronized int setCurveName(String name) {
      if (curveName != null && name != null) {
         // Names that match under the data name comparator are treated as unchanged, so no
         // listener is rebuilt and no event is fired.
         if (DataUtil.getNameComparator().compare(curveName, name) == 0) {
            return 0;
         }
      }

      curveName = name;

      // The old table listener is released before a new one is attached, so a single table drives
      // notifications for this curve.
      if (curveListener != null) {
         curveListener.release();
         curveListener = null;
      }

      if (curveName != null && curveName.length() > 0) {
         PairedDataTable p =
            DataManager.findPairedDataTable(curveName,
                                     PairedDataType.DIAMETER_PERCENT_TABLE);
         // If the named table does not exist yet, no table listener is attached and later edits to
         // that table will not mark the curve stale.
         if (p != null) {
            curveListener = new CurveTableListener(this, this, p);
         }
      }

      stale = true;
      fireNameChanged();
      return 0;
   }

   /**
    * Reads the parameters for the gradation curve.
    *
    * @param props List containing the parameter values
    */
   public void readParameters(List props) {
      int numberProps;
      ParameterValue sValue = new ParameterValue();
      sValue.setSystem(2);

      numberProps = props.size();
      hms.util.PropertyRecord prop;
      for (int i = 0; i < numberProps; i++) {
         prop = (hms.util.PropertyRecord) props.get(i);
         if (!prop.used) {
            if (prop.key.equalsIgnoreCase("GradationCurveName")) {
               setCurveName(prop.value);
               prop.used = true;
               // Only the first unprocessed GradationCurveName record is used; any later ones stay
               // unprocessed.
               break;
            }
         }
      }
   }

   /**
    * Writes the gradation curve summary results.
    *
    * @param out Where to write.
    */
   public synchronized void writeSummary(PrintWriter out) {
      out.println("     Gradation Curve Name: " + curveName);
   }

   /**
    * Registers a listener for events on this gradation curve.
    *
    * @param cl The new listener.
    */
   public void addListener(CurveListener cl) {
      synchronized (listeners) {
         listeners.add(cl);
      }
   }

   /**
    * Unregisters a listener for events on this gradation curve.
    *
    * @param cl The listener to remove.
    */
   public void removeListener(CurveListener cl) {
      synchronized (listeners) {
         listeners.remove(cl);
      }
   }

   /**
    * Marks the curve values as stale and informs registered listeners that
    * the referenced curve table has changed.
    */
   final void notifyChanged() {
      stale = true;
      List list;
      synchronized (listeners) {
         list = new ArrayList(listeners);
      }
      Iterator it = list.iterator();
      while (it.hasNext()) {
         try {
            CurveListener cg = (CurveListener) it.next();
            cg.onChanged();
         } catch (ClassCastException cce) {
            continue;
         }
      }
   }

   /**
    * Notifies registered CurveListener instances that the name
    * of the gradation curve has been changed.
    */
   private void fireNameChanged() {
      // The basin is notified before this curve's listeners.
      basin.notifyTimeChanged();
      List list;
      synchronized (listeners) {
         list = new ArrayList(listeners);
      }
      Iterator it = list.iterator();
      while (it.hasNext()) {
         try {
            CurveListener cg = (CurveListener) it.next();
            cg.onNameChanged(curveName);
         } catch (ClassCastException cce) {
            continue;
         }
      }
   }

   /**
    * Lists all data table referenced by the gradation curve.
    *
    * @param refs Collection to store data referenced by the gradation curve.
    */
   public void collectData(DataCollection refs) {
      if (curveName != null && curveName.length() > 0) {
         refs.add(new PairedDataReference(refs,
                                          curveName, PairedDataType.DIAMETER_PERCENT_TABLE));
      }
   }

   /**
    * Processes a change in a curve table maintained in the data table manager.
    *
    * @param oldName The old name of the curve table.
    * @param newName The new name of the curve table.
    * @param type Type of table.
    * @return Returns the number of problems encountered.
    */
   public int onTableRenamed(String oldName, String newName,
                             PairedDataType type) {
      int problems = 0;

      // Each matching rename is counted as one problem so that the caller sees that this reference
      // was altered.
      if (type.equals(PairedDataType.DIAMETER_PERCENT_TABLE)) {
         if (DataUtil.getNameComparator().equals(oldName, getCurveName())) {
            setCurveName(newName);
            ++problems;
         }
      }

      return problems;
   }

   /**
    * Processes removal of an curve table maintained in the data table manager.
    *
    * @param tableName The name of the curve table.
    * @param type The type of curve table.
    * @return Returns the number of problems encountered.
    */
   public int onTableRemoved(String tableName, PairedDataType type) {
      int problems = 0;

      if (type.equals(PairedDataType.DIAMETER_PERCENT_TABLE)) {
         if (DataUtil.getNameComparator().equals(tableName, getCurveName())) {
            // Clearing the name leaves the curve without a table, so validate will report it until
            // a new table is assigned.
            setCurveName("");
            ++problems;
         }
      }

      return problems;
   }
}
