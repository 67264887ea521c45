package hms.gui.basin;

import hms.ParameterValue;
import hms.model.basin.waterquality.AquaticProperties;
import hms.model.basin.waterquality.ParameterListener;

 /**
  * Forwards each of the sixteen parameter-change events to the editor's matching refresh method.
  */
 class BasinEventAdapter extends ParameterListener {
    private BasinAlgaeEditor target;

    final BasinAlgaeEditor owner;
    
    public BasinEventAdapter(BasinAlgaeEditor owner, AquaticProperties model, BasinAlgaeEditor target) {
      super(model);
      this.owner = owner;
      this.target = target;
    }

    /** Release resources for garbage collection. */
    @Override
    public void detach() {
      // target becomes null, so events after dispose hit the NullPointerException catch and are
      // ignored.
      super.detach();
      target = null;
    }

    /**
     * Each handler ignores the ParameterValue argument and refreshes from the editor's own state.
     */
    @Override
    public void onParameter1Changed(ParameterValue value) {
        try {
            target.refreshParameter1();
        } catch (NullPointerException npe) {

        }
    }

    @Override
    public void onParameter2Changed(ParameterValue value) {
        try {
            target.refreshParameter2();
        } catch (NullPointerException npe) {

        }
    }

    @Override
    public void onParameter3Changed(ParameterValue value) {
        try {
            target.refreshParameter3();
        } catch (NullPointerException npe) {

        }
    }

    @Override
    public void onParameter4Changed(ParameterValue value) {
        try {
            target.refreshParameter4();
        } catch (NullPointerException npe) {

        }
    }

    @Override
    public void onParameter5Changed(ParameterValue value) {
        try {
            target.refreshParameter5();
        } catch (NullPointerException npe) {

        }
    }

    @Override
    public void onParameter6Changed(ParameterValue value) {
        try {
            target.refreshParameter6();
        } catch (NullPointerException npe) {

        }
    }

    @Override
    public void onParameter7Changed(ParameterValue value) {
        try {
            target.refreshParameter7();
        } catch (NullPointerException npe) {

        }
    }

    @Override
    public void onParameter8Changed(ParameterValue value) {
        try {
            target.refreshParameter8();
        } catch (NullPointerException npe) {

        }
    }

    @Override
    public void onParameter9Changed(ParameterValue value) {
        try {
            target.refreshParameter9();
        } catch (NullPointerException npe) {

        }
    }

    @Override
    public void onParameter10Changed(ParameterValue value) {
        try {
            target.refreshParameter10();
        } catch (NullPointerException npe) {

        }
    }

     /**
      * Parameters eleven to sixteen follow the same pattern; any NullPointerException, including
      * one from inside the refresh, is swallowed.
      */
     @Override
     public void onParameter11Changed(ParameterValue value) {
        try {
            target.refreshParameter11();
        } catch (NullPointerException npe) {

        }
    }

     @Override
     public void onParameter12Changed(ParameterValue value) {
        try {
            target.refreshParameter12();
        } catch (NullPointerException npe) {

        }
    }

     @Override
     public void onParameter13Changed(ParameterValue value) {
        try {
            target.refreshParameter13();
        } catch (NullPointerException npe) {

        }
    }

     @Override
     public void onParameter14Changed(ParameterValue value) {
        try {
            target.refreshParameter14();
        } catch (NullPointerException npe) {

        }
    }

     @Override
     public void onParameter15Changed(ParameterValue value) {
        try {
            target.refreshParameter15();
        } catch (NullPointerException npe) {

        }
    }

     @Override
     public void onParameter16Changed(ParameterValue value) {
        try {
            target.refreshParameter16();
        } catch (NullPointerException npe) {

        }
    }
}
