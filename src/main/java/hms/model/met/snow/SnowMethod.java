/*
 * Enumerates the snow methods, each with an English name, a message key for its localized label
 * and a gridded flag that is true only for the two gridded variants. Lookups go by English name or
 * by localized label and fall back to UNDEFINED. getMethodParameter picks the parameter factory
 * for a method.
 */
package hms.model.met.snow;

import hms.Messages;
import hms.model.ComputationMethod;
import hms.model.ComputationMethodCategory;
import hms.model.Parameter2;
import hms.model.data.DataUtil;

import java.util.Collections;
import java.util.Vector;

public enum SnowMethod implements ComputationMethod {
   ENERGY_BUDGET("Energy Budget", "EnergyBudget_Name", false),
   GRIDDED_ENERGY_BUDGET("Gridded Energy Budget", "GridEnergyBudget_Name", true),
   GRIDDED_TEMPERATURE_INDEX("Gridded Temperature Index", "GridTempIndex_Name", true),
   NONE("None", "No_Snowmelt_Name", false),
   TEMPERATURE_INDEX("Temperature Index", "TempIndex_Name", false),
   UNDEFINED("Undefined", "UndefinedSnow_Name", false);

   private String displayName;
   private String resourceKey;
   private boolean gridded = false;

   private SnowMethod(String displayName, String resourceKey, boolean gridded) {
      this.displayName = displayName;
      this.resourceKey = resourceKey;
      this.gridded = gridded;
   }

   public boolean isGridded() {
      return this.gridded;
   }

   @Override
   public String toString() {
      return this.displayName;
   }

   /**
    * Matches the English name ignoring case, so "none" gives NONE. An unknown name or null gives
    * UNDEFINED, since equalsIgnoreCase(null) is false.
    */
   public static SnowMethod fromString(String name) {
      SnowMethod[] methods = values();

      for(int i = 0; i < methods.length; ++i) {
         if (methods[i].displayName.equalsIgnoreCase(name)) {
            return methods[i];
         }
      }

      return UNDEFINED;
   }

   /**
    * Lists the localized labels of the four real methods sorted by name; UNDEFINED is never
    * offered.
    */
   public static Vector getDisplayStrings() {
      Vector strings = new Vector(values().length);
      strings.add(Messages.getString(ENERGY_BUDGET.resourceKey));
      strings.add(Messages.getString(GRIDDED_ENERGY_BUDGET.resourceKey));
      strings.add(Messages.getString(TEMPERATURE_INDEX.resourceKey));
      strings.add(Messages.getString(GRIDDED_TEMPERATURE_INDEX.resourceKey));
      Collections.sort(strings, DataUtil.getNameComparator());
      // "None" is always listed first, ahead of the sorted methods
      strings.add(0, Messages.getString(NONE.resourceKey));
      return strings;
   }

   @Override
   public String getDisplayString() {
      return Messages.getString(this.resourceKey);
   }

   /**
    * Compares against localized labels rather than English names. A null argument throws
    * NullPointerException, because equalsIgnoreCase is called on it.
    */
   public static SnowMethod fromDisplayString(String displayString) {
      SnowMethod[] methods = values();

      for(int i = 0; i < methods.length; ++i) {
         if (displayString.equalsIgnoreCase(Messages.getString(methods[i].resourceKey))) {
            return methods[i];
         }
      }

      return UNDEFINED;
   }

   @Override
   public ComputationMethodCategory category() {
      return ComputationMethodCategory.SNOW;
   }

   /**
    * Gridded and plain variants share one parameter factory, and NONE yields null. UNDEFINED
    * throws IllegalArgumentException with the message "method = Undefined".
    */
   public static Parameter2 getMethodParameter(SnowMethod method, String name, int index) {
      Object value = null;
      Parameter2 parameter;
      switch(method) {
      case NONE:
         parameter = null;
         break;
      case GRIDDED_ENERGY_BUDGET:
      case ENERGY_BUDGET:
         parameter = EnergyBudgetSnowController.createParameter(name, index);
         break;
      case GRIDDED_TEMPERATURE_INDEX:
      case TEMPERATURE_INDEX:
         parameter = TemperatureIndexParameters.createParameter(name, index);
         break;
      default:
         throw new IllegalArgumentException((new StringBuilder()).append("method = ").append(method.toString()).toString());
      }

      return parameter;
   }
}
