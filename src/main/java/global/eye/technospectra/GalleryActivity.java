/*
 * Keeps a grid of note groups read from DatabaseHelper and lets the user open, create or delete
 * them. onResume reloads the grid each time the screen shows; taps arrive through
 * RecyclerItemClickListener and either open a group or, once a long press has started the action
 * mode, toggle it in selectedIds. isMultiSelect, selectedIds and the static actionMode move
 * together: a long press sets them, multiSelect updates them, and onDestroyActionMode resets all
 * three and passes the empty selection to the adapter. A created group is inserted and then opened
 * in NoteDetailActivity with its fields as extras.
 */
package global.eye.technospectra;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import global.eye.technospectra.adapters.NoteAdapter;
import global.eye.technospectra.adapters.listeners.RecyclerItemClickListener;
import global.eye.technospectra.database.DatabaseHelper;
import global.eye.technospectra.database.NoteGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Photo notes: a grid of note groups kept on the phone. Add lists the groups (first entry creates
 * one) and opens the chosen group; tapping a group opens it; a long press starts a selection mode
 * whose Delete removes the selected groups and their images.
 */
public class GalleryActivity extends AppCompatActivity implements ActionMode.Callback {

    /**
     * Static because NoteAdapter reads it to show the checkboxes while selecting.
     */
    public static ActionMode actionMode;
    /**
     * True only between a long press and onDestroyActionMode; while true, a tap toggles a group
     * instead of opening it.
     */
    private boolean isMultiSelect = false;
    /**
     * Holds group ids, not adapter positions.
     */
    private List<Integer> selectedIds = new ArrayList<>();
    NoteAdapter noteAdapter;
    RecyclerView rvNotes;
    /**
     * Kept so the action mode can hide the toolbar while selecting and show it again afterwards.
     */
    Toolbar toolbar = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Photo Notes");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Created empty; onResume, which follows onCreate on every start, fills it.
        noteAdapter = new NoteAdapter(this, R.layout.note_group_item);
        rvNotes = findViewById(R.id.rvNotes);
        // Two columns of group tiles.
        rvNotes.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        rvNotes.setAdapter(noteAdapter);
        rvNotes.addOnItemTouchListener(new RecyclerItemClickListener(this, rvNotes, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (isMultiSelect) {
                    multiSelect(position);
                } else {
                    // itemList is read by position, so positions match the order in which
                    // loadGroups added the groups.
                    openGroup(noteAdapter.itemList.get(position));
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // A long press during selection is ignored; only taps toggle then.
                if (!isMultiSelect) {
                    selectedIds = new ArrayList<>();
                    isMultiSelect = true;
                    // The check keeps a second action mode from starting while one is still open.
                    if (actionMode == null) {
                        actionMode = startActionMode(GalleryActivity.this);
                    }
                    multiSelect(position);
                }
            }
        }));

        findViewById(R.id.btnAdd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGroupList();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every return, so titles and thumbnails changed in NoteDetailActivity show.
        loadGroups();
    }

    private void loadGroups() {
        // Cleared first so a reload does not duplicate tiles; groups appear in the order
        // getNoteGroups returns them.
        noteAdapter.clearItemList();
        ArrayList<NoteGroup> groups = new DatabaseHelper(this).getNoteGroups();
        for (int i = 0; i < groups.size(); i++) {
            noteAdapter.add(groups.get(i));
        }
        noteAdapter.notifyDataSetChanged();
    }

    /**
     * Lists " + Create New Group" (id 0, from getGroupNames) and every group by title.
     */
    private void showGroupList() {
        final ArrayList<NoteGroup> groupNames = new DatabaseHelper(this).getGroupNames();
        // titles is built in the same order as groupNames, so a row position from the dialog
        // indexes groupNames directly.
        ArrayList<String> titles = new ArrayList<>();
        for (int i = 0; i < groupNames.size(); i++) {
            titles.add(groupNames.get(i).getTitle());
        }
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_select_from_list, null);
        ListView mListView = dialogView.findViewById(R.id.listview);
        mListView.setAdapter(arrayAdapter);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        dialog.show();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissed first, so the create dialog or the next screen does not open over this
                // list.
                dialog.dismiss();
                // Id 0 is the create entry; any other id belongs to a stored group.
                if (groupNames.get(position).getId() == 0) {
                    createGroup();
                } else {
                    openGroup(groupNames.get(position).getId());
                }
            }
        });
    }

    /**
     * Asks for a title and description, stores the group and opens it.
     */
    private void createGroup() {
        LinearLayout llFields = new LinearLayout(this);
        llFields.setOrientation(LinearLayout.VERTICAL);
        final EditText etTitle = new EditText(this);
        etTitle.setHint("Title");
        final EditText etDesc = new EditText(this);
        etDesc.setHint("Description");
        llFields.addView(etTitle);
        llFields.addView(etDesc);

        new AlertDialog.Builder(this)
                .setTitle("Create New Group")
                .setView(llFields)
                .setPositiveButton("Create", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        NoteGroup group = new NoteGroup();
                        // Both fields are trimmed before the group is stored.
                        group.setTitle(etTitle.getText().toString().trim());
                        group.setDesc(etDesc.getText().toString().trim());
                        long id = new DatabaseHelper(GalleryActivity.this).insertGroup(group);
                        // openGroup(int) reads the new group back from the database by the
                        // returned id rather than using the local object, so the extras carry what
                        // was stored.
                        openGroup((int) id);
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * getGroupNames holds only id and title, so the group's description and date are read from
     * getNoteGroups.
     */
    private void openGroup(int id) {
        ArrayList<NoteGroup> groups = new DatabaseHelper(this).getNoteGroups();
        for (int i = 0; i < groups.size(); i++) {
            // An id that matches no stored group opens nothing.
            if (groups.get(i).getId() == id) {
                openGroup(groups.get(i));
            }
        }
    }

    private void openGroup(NoteGroup group) {
        Intent intent = new Intent(GalleryActivity.this, NoteDetailActivity.class);
        // NoteDetailActivity receives the group as four separate extras, not just its id.
        intent.putExtra("noteId", group.getId());
        intent.putExtra("noteTitle", group.getTitle());
        intent.putExtra("noteDesc", group.getDesc());
        intent.putExtra("noteDate", group.getDate());
        startActivity(intent);
    }

    private void multiSelect(int position) {
        NoteGroup data = noteAdapter.itemList.get(position);
        // With no action mode, a tap here changes nothing.
        if (actionMode != null) {
            // Toggling: e.g. with ids [3, 7], a tap on group 7 leaves [3] and the title "1"; a tap
            // on group 3 then empties the list and ends the mode.
            if (selectedIds.contains(data.getId())) {
                // Removes the id value, not the element at that index.
                selectedIds.remove(((Integer) data.getId()));
            } else {
                selectedIds.add(data.getId());
            }
            // An emptied selection ends the mode.
            if (selectedIds.size() > 0) {
                actionMode.setTitle(String.valueOf(selectedIds.size()));
            } else {
                actionMode.setTitle("");
                actionMode.finish();
            }
            // Passed after every toggle so the adapter's checkboxes match the current selection.
            noteAdapter.setSelectedIds(selectedIds);
        }
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        if (toolbar != null) {
            // Hidden while selecting so the action mode bar takes the toolbar's place.
            toolbar.setVisibility(View.GONE);
        }
        mode.getMenuInflater().inflate(R.menu.gallery_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // false tells the framework the action menu needs no update.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (item.getItemId() == R.id.action_delete) {
            DatabaseHelper databaseHelper = new DatabaseHelper(this);
            // One delete call per selected group id.
            for (int i = 0; i < selectedIds.size(); i++) {
                databaseHelper.deleteNoteGroup(selectedIds.get(i));
            }
            // finish() runs onDestroyActionMode, which clears the selection.
            mode.finish();
            // Reloaded after the mode has ended, so the grid drops the deleted groups.
            loadGroups();
            return true;
        }
        // Other items are left unhandled, so the framework can process them.
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // All selection state resets here however the mode ends: by Delete, by emptying the
        // selection or by the close button, so the next long press starts afresh.
        actionMode = null;
        isMultiSelect = false;
        selectedIds = new ArrayList<>();
        noteAdapter.setSelectedIds(selectedIds);
        if (toolbar != null) {
            toolbar.setVisibility(View.VISIBLE);
        }
    }
}
