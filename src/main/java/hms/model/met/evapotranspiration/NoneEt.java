package hms.model.met.evapotranspiration;

import hec.heclib.util.HecTime;

import hms.model.basin.BasinElement2;
import hms.model.basin.GridCell;
import hms.model.data.DataCollection;
import hms.model.met.Meteorology;
import hms.model.met.Subbasin;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

/**
 * Controller that reads no method parameters of its own. Per-subbasin objects and gridded
 * computation are handed to PriestleyTaylorEt2.
 */
public class NoneEt extends EvapotransController {

   /**
    * Construct a basic empty object.
    */

   public NoneEt(Meteorology met) {
      super(met);
   }

   /**
    * Create a controller object from s prototype.
    * @param s Prototype
    */

   public NoneEt(NoneEt s, Meteorology met) {
      super(s,met);
   }

   public EvapotransMethod getMethod() {
      return EvapotransMethod.PRIESTLEY_TAYLOR;
   }

   public synchronized EvapotransSettings createSettings(Subbasin subbasin) {
      return new PriestleyTaylorEt2(getUnitSystem(),subbasin);
   }

   public synchronized EvapotransSettings copySettings(EvapotransSettings aEvapotranspiration,
                                                             Subbasin subbasin) {
      // The cast requires the source to be a PriestleyTaylorEt2; any other EvapotransSettings throws
      // ClassCastException. The name is set explicitly so the copy carries the name of the
      // subbasin it is attached to.
      PriestleyTaylorEt2 et = new PriestleyTaylorEt2((PriestleyTaylorEt2)aEvapotranspiration,subbasin);
      et.setName(subbasin.getName());
      return et;
   }

   /**
    * There are no data references required by this evapotranspiration method.
    * @param collection The data collection
    */

   public void addDataReferences(DataCollection collection) {
      return;
   }

   /**
    * Loading is on while records are read and back off at the end. Base properties are consumed
    * first, then leftover blank-key and "End" records are marked used.
    */
   public void applyBasins(List records) {
      setLoading(true);
      parseLastModified(records);
   
      Iterator it = records.iterator();
      PropertyRecord rec = null;
   
      while (it.hasNext()) {
         rec = (PropertyRecord)it.next();
      
         if (rec.used) continue;
         if (rec.key == null || rec.key.length() < 1) {
            rec.used = true;
            continue;
         }
         if (rec.key.equalsIgnoreCase("End")) {
            rec.used = true;
            continue;
         }
      } // while
      setLoading(false);
   }

   public int write(PrintWriter pw) {
      pw.println();
      pw.println("Evapotranspiration Method Parameters: " + getMethod().toString());
      writeLastModified(pw);
      pw.println("End:");
      return super.write(pw);
   }
   
   /**
    * Each element with a grid cell pushes its subbasin's air temperature and interval into that
    * cell's gridded objects. Elements without a grid cell are skipped.
    */
   public int computeEtGrids(List aList, int position, HecTime time, int duration) {
      int ret = 0;    
      HecTime et = new HecTime(time); 
      et.subtractMinutes(duration);    
   
      Iterator it = aList.iterator();
      BasinElement2 basin = null;
      GridCell grid = null;
      PriestleyTaylorEt2 et_method = null;
   
      while (it.hasNext()) {
         basin = (BasinElement2)it.next();
         if (!basin.hasGridCell()) continue;
         grid = basin.getGridCell();
         // Requires every subbasin's evapotranspiration to be a PriestleyTaylorEt2.
         et_method = (PriestleyTaylorEt2)basin.getSubbasin().getEvapotranspiration();
         et_method.applyToBasin(grid, position, time, duration);
            
         if (ret != 0) break;
      }
      return ret;
   }
}
