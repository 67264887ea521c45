/*
 * Relays basin model events to a component editor. Each callback checks whether the event's
 * component equals the owner's element and, if it does, calls one editor method. Removal is
 * handled differently: it is posted to the Swing event thread as a BasinChangeRunnable, which
 * closes the editor. After detach the editor is null, so any call on it throws a
 * NullPointerException. Every callback catches and drops that exception, so a detached listener
 * does nothing. The same catch also covers an owner whose element is null.
 */
package hms.gui;

import hms.model.basin.BasinComponent;
import hms.model.basin.BasinListener;
import hms.model.basin.BasinModel;

import javax.swing.SwingUtilities;

class BasinChangeListener2 extends BasinListener {

	/**
	 * Holds the element that each event's component is compared against. It is final, so it is
	 * kept after detach.
	 */
	final ComponentEditor owner;

	/**
	 * Package-private so that BasinChangeRunnable reads it when it runs, not when it is queued.
	 * Null after detach.
	 */
	ComponentEditor editor;

	public BasinChangeListener2(ComponentEditor comp, ComponentEditor ed,
			BasinModel model) {
		super(model);
		owner = comp;
		editor = ed;
	}

	@Override
	public void detach() {
		super.detach();
		// Cleared after the superclass detach. A removal that is already queued still holds this
		// listener and sees null when it runs.
		editor = null;
	}

	// BasinListener callbacks

	@Override
	public void onElementRemoved(BasinComponent component) {
		// The close is deferred to the event thread rather than done here, so by the time the
		// element check and close run, detach may have cleared the editor.
		SwingUtilities.invokeLater(new BasinChangeRunnable(this, component));
	}

	@Override
	public void onElementCreated(BasinComponent component) {
		try {
			// equals is called on the owner's element. A null component simply fails the match,
			// while a null owner element throws and is swallowed.
			if (owner.element.equals(component)) {
				editor.scheduleCanopyTabsRefresh();
			}
		} catch (NullPointerException ignored) {
		}
	}

	@Override
	public void onUpstreamChanged(BasinComponent component) {
		try {
			if (owner.element.equals(component)) {
				editor.scheduleSurfaceTabsRefresh();
			}
		} catch (NullPointerException ignored) {
		}
	}

	@Override
	public void onDownstreamChanged(BasinComponent component) {
		try {
			if (owner.element.equals(component)) {
				editor.scheduleLossTabsRefresh();
			}
		} catch (NullPointerException ignored) {
		}
	}

	@Override
	public void onOutflowChanged(BasinComponent component) {
		try {
			if (owner.element.equals(component)) {
				editor.scheduleTransformTabsRefresh();
			}
		} catch (NullPointerException ignored) {
		}
	}

	@Override
	public void onInflowChanged(BasinComponent component) {
		try {
			if (owner.element.equals(component)) {
				editor.scheduleBaseflowTabsRefresh();
			}
		} catch (NullPointerException ignored) {
		}
	}

	@Override
	public void onParameterChanged(BasinComponent component) {
		try {
			if (owner.element.equals(component)) {
				editor.scheduleErosionTabsRefresh();
			}
		} catch (NullPointerException ignored) {
		}
	}

	@Override
	public void onDataChanged(BasinComponent component) {
		try {
			if (owner.element.equals(component)) {
				editor.scheduleQualityTabsRefresh();
			}
		} catch (NullPointerException ignored) {
		}
	}

	@Override
	public void onReachAdded(BasinComponent component) {
		try {
			if (owner.element.equals(component)) {
				editor.refreshReachRouteTab();
			}
		} catch (NullPointerException ignored) {
		}
	}

	@Override
	public void onReachChanged(BasinComponent component) {
		try {
			if (owner.element.equals(component)) {
				editor.scheduleChannelLossTabsRefresh();
			}
		} catch (NullPointerException ignored) {
		}
	}

	@Override
	public void onReachRemoved(BasinComponent component) {
		try {
			if (owner.element.equals(component)) {
				editor.scheduleReachSedimentTabsRefresh();
			}
		} catch (NullPointerException ignored) {
		}
	}

    @Override
    public void onElementRenamed(BasinComponent component) {
        try {
            if (owner.element.equals(component)) {
                // Rename and update events use the same element match, so renaming another
                // component leaves this editor's name untouched.
                editor.scheduleNameUpdate();
            }
        } catch (NullPointerException ignored) {
        }
    }

    @Override
    public void onElementUpdated(BasinComponent component) {
        try {
            if (owner.element.equals(component)) {
                editor.scheduleIconUpdate();
            }
        } catch (NullPointerException ignored) {
        }
    }

    // Diversion/Source callbacks

    @Override
    public void onDiversionAdded(BasinComponent component) {
        // The diversion and source callbacks follow the same pattern: a matching element leads to
        // exactly one refresh call.
        try {
            if (owner.element.equals(component)) {
                editor.refreshDiversionFlowTab();
            }
        } catch (NullPointerException ignored) {
        }
    }

    @Override
    public void onDiversionUpdated(BasinComponent component) {
        try {
            if (owner.element.equals(component)) {
                editor.refreshDiversionSedimentTab();
            }
        } catch (NullPointerException ignored) {
        }
    }

    @Override
    public void onSourceAdded(BasinComponent component) {
        try {
            if (owner.element.equals(component)) {
                editor.refreshSourceFlowTab();
            }
        } catch (NullPointerException ignored) {
        }
    }

    @Override
    public void onSourceUpdated(BasinComponent component) {
        try {
            if (owner.element.equals(component)) {
                editor.refreshSourceSedimentTab();
            }
        } catch (NullPointerException ignored) {
        }
    }

    @Override
    public void onSourceRemoved(BasinComponent component) {
        try {
            if (owner.element.equals(component)) {
                editor.refreshSourceQualityTab();
            }
        } catch (NullPointerException ignored) {
        }
    }
}
