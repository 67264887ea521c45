/*
 * Lists statistical modifiers for a time-series type, each with a fixed label and a localized text
 * fetched from Messages when the enum initializes. Either form can be parsed back, and unmatched
 * input gives UNMODIFIED.
 */
package hms.model.data;

import hms.Messages;

public enum TimeSeriesTypeModifierEnum { 
      MEAN ("Mean", Messages.getMessage("PE3_M_Mean")),
      MINIMUM ("Minimum", Messages.getMessage("PE3_M_Minimum")),
      MAXIMUM ("Maximum", Messages.getMessage("PE3_M_Maximum")),
      MEAN_PLUS_STD_DEV ("Mean Plus Std Dev", Messages.getMessage("PE3_M_MeanPlusStdDev")), 
      MEAN_MINUS_STD_DEV ("Mean Minus Std Dev", Messages.getMessage("PE3_M_MeanMinusStdDev")), 
      UNMODIFIED ("Unmodified", Messages.getMessage("PE3_M_Unmodified"));

      private String label;
      /**
       * Holds the text returned by Messages.getMessage, which displayString returns.
       */
      private String messageKey;

      TimeSeriesTypeModifierEnum (String ooa_name, String messagename) {
        label = ooa_name;
        messageKey = messagename;
      }

      public String toString() {
        return label;
      }

      public String displayString() {
        return messageKey;
      }
      
      /**
       * Matches the fixed label ignoring case; unmatched or null input silently becomes
       * UNMODIFIED.
       */
      public static TimeSeriesTypeModifierEnum fromString(String strVal) {
        TimeSeriesTypeModifierEnum[] values = TimeSeriesTypeModifierEnum.values();
        for (int cnt=0; cnt < values.length; cnt ++) {
          if (values[cnt].toString().equalsIgnoreCase(strVal))
                  return values[cnt];
        }
        return UNMODIFIED;
      }

      /**
       * Matches the localized text instead, so results depend on the loaded messages.
       */
      public static TimeSeriesTypeModifierEnum fromDisplayString(String strVal) {
        TimeSeriesTypeModifierEnum[] values = TimeSeriesTypeModifierEnum.values();
        for (int cnt=0; cnt < values.length; cnt ++) {
          if (values[cnt].displayString().equalsIgnoreCase(strVal))
                  return values[cnt];
        }
        return UNMODIFIED;
      } 
}
