/*
 * A group record that writes every position change straight to storage through its
 * AppGroupManager. The manager also sets the name and position directly.
 */
package org.adw.launcherlib;

/** A named group of apps; its position is its place in the group order. */
public class AppGroup {
	private final AppGroupManager manager;
	final int id;
	String name;
	int position;

	AppGroup(AppGroupManager manager, int id, String name, int position) {
		this.manager = manager;
		this.id = id;
		this.name = name;
		this.position = position;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/** Moves the group to the given place in the order and stores the groups. */
	public void setPosition(int position) {
		// Only this group changes, so callers moving several groups must set each position;
		// getGroups sorts by these values on every call.
		this.position = position;
		manager.save();
	}
}
