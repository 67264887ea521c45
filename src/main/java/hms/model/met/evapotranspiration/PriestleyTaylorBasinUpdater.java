/*
 * Moves crop-coefficient gage names from Priestley-Taylor evapotranspiration settings into the
 * canopies of basin models. apply returns at once unless the meteorology uses Priestley-Taylor and
 * at least one subbasin setting names a crop-coefficient gage. It then gathers the basin names of
 * every run that uses this meteorology, opens each basin proxy, and matches settings to basin
 * elements by element name. A matched element's canopy either has the gage set on its time-series
 * crop coefficient, or, for a simple or null canopy, is replaced by a dynamic canopy that uses the
 * gage. Afterwards every setting's gage name is cleared.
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
import hms.model.basin.canopy.InterceptionCapacityMethod;
import hms.model.basin.canopy.NullCanopy;
import hms.model.basin.canopy.SimpleCanopy;
import hms.model.basin.canopy.TimeSeriesCropCoefficient;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.met.Meteorology;
import hms.model.project.Run;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class PriestleyTaylorBasinUpdater
{
  public static void apply(Meteorology met)
  {
    if (!met.getEvapotranspirationMethod().equals(EvapotransMethod.PRIESTLEY_TAYLOR))
    {
      return;
    }
    // Entries are cast to PriestleyTaylorEt2; the method check above is what limits this path to
    // Priestley-Taylor settings.
    List etList = met.getEtSeries();
    PriestleyTaylorEt2 pet = null;
    
    boolean hasCropCoef = false;
    
    // Stops at the first setting with a non-empty gage name, since one is enough to make the
    // update worthwhile.
    Iterator it = etList.iterator();
    while(it.hasNext())
    {
      pet = (PriestleyTaylorEt2)it.next();
      if (hasCropCoefficientGage(pet))
      {
        hasCropCoef = true;
        break;
      }
    }
    
    if (!hasCropCoef)
    {
      return; // Nothing to apply.
    }
        
    Project project = DataManager.getProject();
    List runs  = project.getRunManager().getRuns();
    
    String metName = met.name();
    // A set, so a basin used by several runs with this meteorology is updated only once.
    HashSet baSet = new HashSet();
    
    Iterator it2 = runs.iterator();
    Run run = null;
    
    // Find runs that use the met with PT ET method
    
    while(it2.hasNext())
    {
      run = (Run)it2.next();
      // Names are matched with the project's name comparator, not String.equals.
      if (DataUtil.getNameComparator().equals(run.getMetName(),metName))
      {
        baSet.add(run.getBasinName());
      }
    }
    
    // apply the gage to those basins
    
    String basinName = null;
    Basin2 basin = null;
        
    it2 = baSet.iterator();
    while(it2.hasNext())
    {
      basinName = (String)it2.next();
      basin = project.getBasinProxy(basinName);
      // A run may name a basin the project cannot supply; that basin is skipped without a note.
      if (basin == null) continue;
      ErrorProcessor.notifyError(21690,new Object[] { met.name(),basin.getName() },
         ErrorLevel.NOTE,ErrorDestination.DISPLAYLIST);
      // The finally block releases the proxy even when the update throws.
      try
      {
        applyToBasins(etList,basin.getModel());
      }
      finally
      {
        basin.release();
      }
    }
    
    // Clear crop coefficient gage names
    
     for (Iterator itx=etList.iterator();itx.hasNext();)
    {
       PriestleyTaylorEt2 temp = (PriestleyTaylorEt2)itx.next();
       // Cleared only after every basin is updated, because applyToBasins reads these names; a
       // later call then finds no gage and returns early.
       temp.setCropCoefficientGageName("");
    }
   
    met.getEvapotranspiration().setLoading(true);
  }
  
  /**
   * True only for a non-null, non-empty name.
   */
  private static boolean hasCropCoefficientGage(PriestleyTaylorEt2 pet)
  {
    boolean ret = false;
    String str = pet.getCropCoefficientGageName();
    if (str != null && str.length() > 0)
    {
      ret = true;
    }
    return ret;
  }
  
  /**
   * Settings whose element name has no match in this basin model are skipped.
   */
  private static void applyToBasins(List pets, BasinModel basin)
  {
    PriestleyTaylorEt2 pt = null;
    Iterator it = pets.iterator();
    String name = null;
    
    while(it.hasNext())
    {
      pt = (PriestleyTaylorEt2)it.next();
      name = pt.getElementName();
      
      BasinElement2 el = (BasinElement2)basin.findElement(name);
      if (el == null) continue;
      apply(pt,el);
    }
  }
  
  /**
   * Handles three canopy kinds: a CanopyElement keeps its settings and gets the gage only if its
   * crop coefficient is already time series; a SimpleCanopy's initial storage and capacity carry
   * over; a NullCanopy becomes dynamic with zero storage and zero fixed capacity. A missing canopy
   * or any other kind is left unchanged.
   */
  private static void apply(PriestleyTaylorEt2 pet, BasinElement2 el)
  {
    CanopyElement canopy = null;
    
    Canopy old = el.getCanopy();
    
    if(old == null) return;
    
    if (old instanceof CanopyElement)
    {
      canopy = (CanopyElement)old;
      if (canopy.getCropCoefficient().getMethod().equals(CropCoefficientMethod.TIME_SERIES))
      {
        ((TimeSeriesCropCoefficient)canopy.getCropCoefficient()).setGageName(pet.getCropCoefficientGageName());        
      }
    }
    else if (old instanceof SimpleCanopy)
    {
      SimpleCanopy simple = (SimpleCanopy)old;
      ParameterValue storage = simple.getInitialStorageValue();
      ParameterValue capacity = simple.getCapacityValue();
      
      // setCanopyMethod replaces the element's canopy, so the storage and capacity are read from
      // the old simple canopy beforehand.
      canopy = (CanopyElement)el.setCanopyMethod(CanopyMethod.DYNAMIC);
      canopy.setStorage(storage.getValue());
      canopy.setInterceptionMethod(InterceptionCapacityMethod.FIXED);
      ((FixedInterceptionCapacity)canopy.getInterception()).indexOfValue(
        capacity.getValue());
      canopy.setCropCoefficientMethod(CropCoefficientMethod.TIME_SERIES);
      ((TimeSeriesCropCoefficient)canopy.getCropCoefficient()).setGageName(
        pet.getCropCoefficientGageName());
      // A loaded storage overrides the initial storage.
      if (simple.getInitialStorageValue() != null)
      {
        canopy.setStorage(simple.getInitialStorageValue().getValue());
      }
    }
    else if (old instanceof NullCanopy)
    {
      canopy = (CanopyElement)el.setCanopyMethod(CanopyMethod.DYNAMIC);
      canopy.setStorage(new HecDouble(0.0));
      canopy.setInterceptionMethod(InterceptionCapacityMethod.FIXED);
      ((FixedInterceptionCapacity)canopy.getInterception()).indexOfValue(
        new HecDouble(0.0));
      canopy.setCropCoefficientMethod(CropCoefficientMethod.TIME_SERIES);
      ((TimeSeriesCropCoefficient)canopy.getCropCoefficient()).setGageName(
          pet.getCropCoefficientGageName());
    }
  }
}
