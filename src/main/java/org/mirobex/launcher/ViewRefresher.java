/*
 * Calls refresh() on the target of the RefreshRequest it holds when run.
 */
package org.mirobex.launcher;

final class ViewRefresher implements Runnable {
		private RefreshRequest owner;

		ViewRefresher(RefreshRequest request)
		{
			owner = request;
		}
		
		@Override
		public final void run()
		{
			owner.target.refresh();
		}
	}
