/*
 * Release hook Basin2 calls on each stored data reference before clearing them.
 */
package hms.model.basin;

interface Releasable
{

	public abstract void release();
}
