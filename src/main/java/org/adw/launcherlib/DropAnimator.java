/*
 * Implementations begin their action in start and must stop it in cancel.
 */
package org.adw.launcherlib;

/** An action started while a drag is pending; cancelled when the drag moves away. */
public interface DropAnimator {

	void start();

	void cancel();
}
