package hms.model.montecarlo;

import hms.Messages;

/**
 * Defines how parameter values will be sampled from their distribution.
 *
 */
public enum SamplingMethod {

    /**
     * "Combination" sampling method
     */
    COMBINATION("Combination", "SamplingMethod_Combination"),

    /**
     * "Monthly PDF" sampling method
     */
    MONTHLY_PDF("Monthly PDF", "SamplingMethod_MonthlyPDF"),

    /**
     * "PDF" sampling method
     */
    PDF("PDF", "SamplingMethod_PDF"),

    /**
     * Undefined sampling method
     */
    UNDEFINED("Undefined", "");

    /**
     * The internal name is what toString returns and what fromString matches, so it is the
     * persisted form; renaming it breaks reading saved records.
     */
    private String name;
    private String messageKey;

    SamplingMethod(String internalName, String localizedXref) {
        name = internalName;
        messageKey = localizedXref;
    }

    /**
     * @return a {@link java.lang.String}
     */
    public String internalName() {
        return name;
    }

    /** {@inheritDoc} */
    @Override
    public String toString() {
        return name;
    }

    /**
     * @return a {@link java.lang.String}
     */
    public String getDisplayString() {
        return Messages.getString(messageKey);
    }

    /**
     * @param name a {@link java.lang.String}
     * @return a {@link hms.model.montecarlo.SamplingMethod}
     */
    public static SamplingMethod fromString(String name) {
        // Matching ignores case; an unknown or null name returns UNDEFINED instead of throwing.
        for (int i = 0; i < SamplingMethod.values().length; i++) {
            if (SamplingMethod.values()[i].toString().equalsIgnoreCase(name)) {
                return SamplingMethod.values()[i];
            }
        }
        return UNDEFINED;
    }
}
