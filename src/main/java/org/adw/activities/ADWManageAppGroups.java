/*
 * Edits the list of app groups in a staged way, and only OK commits them. Renames and removals are
 * held in this activity's maps and lists, while a new group is created in AppGroupManager at once
 * and remembered so that Cancel or Back can delete it again. The separate listener and dialog
 * classes hold only this activity, and they reach its private state through the static accessors.
 * applyChanges writes the renames, deletes the removed groups and stores the list's dragged order
 * as each group's position, then finishes.
 */
package org.adw.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;

import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.adw.launcherlib.AddButtonClickListener;
import org.adw.launcherlib.AppGroup;
import org.adw.launcherlib.AppGroupAdapter;
import org.adw.launcherlib.AppGroupManager;
import org.adw.launcherlib.AppGroupNameComparator;
import org.adw.launcherlib.CancelClickListener;
import org.adw.launcherlib.DeviceUtils;
import org.adw.launcherlib.EditClickListener;
import org.adw.launcherlib.EditGroupNameDialog;
import org.adw.launcherlib.GroupDropListener;
import org.adw.launcherlib.GroupRemoveListener;
import org.adw.launcherlib.HelperBaseActivity;
import org.adw.launcherlib.LayoutResourceIds;
import org.adw.launcherlib.OkClickListener;
import org.adw.launcherlib.PreferenceUtils;
import org.adw.launcherlib.WidgetResourceIds;

public class ADWManageAppGroups extends HelperBaseActivity {
    public AppGroupAdapter adapter;
    /**
     * Groups taken off the list. They are deleted from the manager only in applyChanges, and this
     * raw list's entries are cast to AppGroup when read.
     */
    private ArrayList removedGroups = new ArrayList();
    /**
     * Groups that updateGroup has already created in the manager. cancelChanges deletes each of
     * them so that a cancelled session leaves no new groups behind.
     */
    private ArrayList addedGroups = new ArrayList();
    /**
     * Maps a group id to its pending new name. applyChanges reads the entries as Integer keys and
     * String values.
     */
    private HashMap renamedGroups = new HashMap();
    DragSortListView listView;
    private View.OnClickListener addButtonClickListener = new AddButtonClickListener(this);
    private DragSortListView.DropListener dropListener = new GroupDropListener(this);
    private DragSortListView.RemoveListener removeListener = new GroupRemoveListener(this);
    private View.OnClickListener okClickListener = new OkClickListener(this);
    private View.OnClickListener cancelClickListener = new CancelClickListener(this);
    private View.OnClickListener editClickListener = new EditClickListener(this);

    // Accessors used by the listener classes
    public static View.OnClickListener getEditClickListener(ADWManageAppGroups groups) {
        return groups.editClickListener;
    }

    public static void showEditDialog(ADWManageAppGroups groups, int position, int title, String currentValue) {
        groups.showEditDialog(position, title, currentValue);
    }

    public static HashMap getRenamedGroups(ADWManageAppGroups groups) {
        return groups.renamedGroups;
    }

    public static ArrayList getAddedGroups(ADWManageAppGroups groups) {
        return groups.addedGroups;
    }

    public static ArrayList getRemovedGroups(ADWManageAppGroups groups) {
        return groups.removedGroups;
    }

    public static void applyChanges(ADWManageAppGroups groups) {
        groups.applyChanges();
    }

    public static void cancelChanges(ADWManageAppGroups groups) {
        groups.cancelChanges();
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it applies to the inflated layout.
        setTheme(DeviceUtils.getAppGroupsTheme());
        super.onCreate(savedInstanceState);
        setContentView(LayoutResourceIds.app_group_manage);

        listView = (DragSortListView) findViewById(android.R.id.list);

        List<AppGroup> groups = AppGroupManager.getInstance(getApplicationContext()).getGroups();
        // Groups start in name order. Once the user drags rows, the adapter order is what
        // applyChanges saves as positions.
        Collections.sort(groups, new AppGroupNameComparator());
        adapter = new AppGroupAdapter(this, this, groups);

        listView.setAdapter(adapter);

        listView.setDropListener(dropListener);
        listView.setRemoveListener(removeListener);

        // drag controller for reordering and removing groups
        DragSortController controller = new DragSortController(listView);
        // One controller serves as both the float view manager and the touch listener. Dragging
        // starts from the view with the drag handle id, rows can be reordered, and a fling removes
        // a row.
        controller.setDragInitMode(DragSortController.ON_DRAG);
        controller.setRemoveEnabled(true);
        controller.setRemoveMode(DragSortController.FLING_REMOVE);
        controller.setSortEnabled(true);
        controller.setDragHandleId(WidgetResourceIds.drag_handle);
        listView.setFloatViewManager(controller);
        listView.setOnTouchListener(controller);
        listView.setDragEnabled(true);

        findViewById(WidgetResourceIds.manage_ok).setOnClickListener(okClickListener);
        findViewById(WidgetResourceIds.manage_cancel).setOnClickListener(cancelClickListener);
        findViewById(WidgetResourceIds.add_button).setOnClickListener(addButtonClickListener);
    }

    private void showEditDialog(int position, int title, String currentValue) {
        FragmentManager fm = getSupportFragmentManager();

        // The dialog receives the row position, a title resource and the current name. The tag
        // names the fragment inside the fragment manager.
        EditGroupNameDialog fragment = EditGroupNameDialog.newInstance(position, title, currentValue);
        fragment.show(fm, "fragment_edit_name");
    }

    public final void updateGroup(int position, String newValue) {
        // A position of -1 means a new group. It is added to the manager right away to get an id,
        // so it is tracked in addedGroups for cancelChanges to delete. A rename only records
        // the id of the group at that position and the name until applyChanges.
        if(position == -1) {
            int id = AppGroupManager.getInstance(this).addGroup(newValue);
            AppGroup group = AppGroupManager.getInstance(this).getGroup(id);
            addedGroups.add(group);
            adapter.add(group);
        } else {
            // A later rename of the same group replaces the earlier one.
            renamedGroups.put(adapter.getItem(position).getId(), newValue);
        }
        // The refresh runs in both branches, covering a newly appended row as well as a renamed
        // one.
        adapter.notifyDataSetChanged();
    }

    private void applyChanges() {
        final AppGroupManager manager = AppGroupManager.getInstance(getApplicationContext());
        // The active group id is read before any removal, so the check below compares against the
        // group that was current when OK was pressed.
        int currentGroupId = manager.getCurrentGroup().getId();
        // The raw HashMap's entry set is cast so that keys and values come out as Integer and
        // String.
        for (Map.Entry<Integer, String> group : ((Set<Map.Entry<Integer, String>>) renamedGroups.entrySet())) {
            manager.renameGroup(group.getKey(), group.getValue());
        }
        // Renames run first, so a group that was both renamed and removed is renamed and then
        // deleted.
        for (int i = 0, count = removedGroups.size(); i < count; i++) {
            AppGroup item = (AppGroup) removedGroups.get(i);
            manager.removeGroup(item.getId());
            if(currentGroupId == item.getId()) {
                // Falling back to group 0 in both the manager and the preferences keeps the two in
                // agreement when the active group is deleted.
                manager.setCurrentGroup(0);
                PreferenceUtils.setCurrentAppGroup(this, 0);
            }
        }

        final AppGroupAdapter appGroupAdapter = adapter;
        // Each group's position becomes its current adapter index: the top row gets 0, the next 1,
        // and so on.
        for (int i = 0, count = appGroupAdapter.getCount(); i < count; i++) {
            AppGroup item = appGroupAdapter.getItem(i);
            item.setPosition(i);
        }

        finish();
    }

    private void cancelChanges() {
        final AppGroupManager manager = AppGroupManager.getInstance(getApplicationContext());
        // Only added groups need undoing here. Renames and removals were never applied, so
        // finishing simply drops them.
        for (int i = 0, count = addedGroups.size(); i < count; i++) {
            AppGroup item = (AppGroup) addedGroups.get(i);
            manager.removeGroup(item.getId());
        }

        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back behaves like Cancel. super still runs afterwards, with finish already called.
        if(KeyEvent.KEYCODE_BACK == keyCode) {
            cancelChanges();
        }

        return super.onKeyDown(keyCode, event);
    }
}
