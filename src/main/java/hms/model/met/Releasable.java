/*
 * Common release hook that lets MetProxy free gage, grid and pattern components without knowing
 * their types.
 */
package hms.model.met;

interface Releasable
{
	void release();
}
