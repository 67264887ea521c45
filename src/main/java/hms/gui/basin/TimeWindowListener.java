/*
 * Observer of a TimeWindow that queues a header update and refreshes the gage panel editor
 * whenever the time changes or is reset. The two handlers do the same work.
 */
package hms.gui.basin;

import hec.heclib.util.HecTime;

import hms.model.data.AbstractObserver;
import hms.model.data.TimeWindow;

class TimeWindowListener extends AbstractObserver {
    
    final GageTablePanel owner;
    private GageTablePanel editor;
    
    public TimeWindowListener(GageTablePanel panel, GageTablePanel ed, TimeWindow tw) {
        super(tw);
        owner = panel;
        editor = ed;
    }
    
    @Override
    public void detach() {
        // After the editor reference is cleared, both handlers hit a NullPointerException that is
        // caught, so events arriving after detach are ignored.
        super.detach();
        editor = null;
    }
    
    @Override
    public void onTimeChanged(HecTime time1) {
        try {
            editor.updateHeadersLater();
            editor.refresh();
        } catch (NullPointerException npe) {}
    }
    
    @Override
    public void onTimeReset(HecTime time1) {
        try {
            editor.updateHeadersLater();
            editor.refresh();
        } catch (NullPointerException npe) {}
    }
    
}
