/*
 * Callbacks that report whether an ad arrived or failed, each passing the view as an untyped
 * Object.
 */
package src;

public interface VservAdListener{
	public void vservAdReceived(final Object view);

	public void vservAdFailed(final Object view);
}
