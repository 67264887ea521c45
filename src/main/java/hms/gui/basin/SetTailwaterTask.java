/*
 * Makes the reservoir panel's tailwater method combo box show and save the localized entry for a
 * given tailwater type. The five types are outflow, total downstream flow, specified stage, fixed
 * stage and none. The box is reselected only when its current text differs, while the saved item
 * is written for each matched type. There is no fallback selection and no panel rebuild, and a
 * type outside these five changes nothing. Nothing happens once the panel is closed.
 */
package hms.gui.basin;

class SetTailwaterTask implements java.lang.Runnable {
    final ReservoirEditPanel panel;
    
    /**
     * Model-side tailwater type. Its value selects the localized entry through equals, so it must
     * not be null.
     */
    private final hms.model.basin.reservoir.TailwaterType type;
    
    SetTailwaterTask(ReservoirEditPanel owner,
            hms.model.basin.reservoir.TailwaterType type) {
        this.panel = owner;
        this.type = type;
    }
    
    @Override
    public void run() {
        if (panel.closed)
            return;
        // The current text is compared against each candidate entry, so it must not be null when
        // the type is one of the five.
        final String tailwaterMethod = (String)panel.tailwaterMethodBox
            .getSelectedItem();
        // Example: type FIXED_STAGE with the box already showing the fixed-stage entry skips
        // setSelectedItem but still writes that entry as the saved item.
        if (type.equals(hms.model.basin.reservoir.TailwaterType.OUTFLOW)) {
            if (!tailwaterMethod.equals(hms.Messages
                .get("ElementReservoir_Tailwater_Method_ReservoirOutflow"))) {
                panel.tailwaterMethodBox
                    .setSelectedItem(hms.Messages
                        .get("ElementReservoir_Tailwater_Method_ReservoirOutflow"));
            }
            panel.tailwaterMethodBox
                .setSavedItem(hms.Messages
                    .get("ElementReservoir_Tailwater_Method_ReservoirOutflow"));
        } else if (type.equals(hms.model.basin.reservoir.TailwaterType.TOTAL_DS_FLOW)) {
            if (!tailwaterMethod.equals(hms.Messages
                .get("ElementReservoir_Tailwater_Method_DownstreamOutflow"))) {
                panel.tailwaterMethodBox
                    .setSelectedItem(hms.Messages
                        .get("ElementReservoir_Tailwater_Method_DownstreamOutflow"));
            }
            panel.tailwaterMethodBox
                .setSavedItem(hms.Messages
                    .get("ElementReservoir_Tailwater_Method_DownstreamOutflow"));
        } else if (type.equals(hms.model.basin.reservoir.TailwaterType.SPECIFIED_STAGE)) {
            if (!tailwaterMethod.equals(hms.Messages
                .get("ElementReservoir_Tailwater_Method_Specified"))) {
                panel.tailwaterMethodBox
                    .setSelectedItem(hms.Messages
                        .get("ElementReservoir_Tailwater_Method_Specified"));
            }
            panel.tailwaterMethodBox
                .setSavedItem(hms.Messages
                    .get("ElementReservoir_Tailwater_Method_Specified"));
        } else if (type.equals(hms.model.basin.reservoir.TailwaterType.FIXED_STAGE)) {
            if (!tailwaterMethod.equals(hms.Messages
                .get("ElementReservoir_Tailwater_Method_FixedStage"))) {
                panel.tailwaterMethodBox
                    .setSelectedItem(hms.Messages
                        .get("ElementReservoir_Tailwater_Method_FixedStage"));
            }
            panel.tailwaterMethodBox
                .setSavedItem(hms.Messages
                    .get("ElementReservoir_Tailwater_Method_FixedStage"));
        } else if (type.equals(hms.model.basin.reservoir.TailwaterType.NONE)) {
            if (!tailwaterMethod.equals(hms.Messages
                .get("ElementReservoir_Tailwater_Method_AssumeNone"))) {
                panel.tailwaterMethodBox
                    .setSelectedItem(hms.Messages
                        .get("ElementReservoir_Tailwater_Method_AssumeNone"));
            }
            panel.tailwaterMethodBox
                .setSavedItem(hms.Messages
                    .get("ElementReservoir_Tailwater_Method_AssumeNone"));
        }
    } // public void run() ...
} // end SetTailwaterTask
