/*
 * Shows a single photo note, taken from intent extras and the database, as a title, description,
 * date and a two-column image grid that ends with an add-image tile marked by id 0. The tile
 * offers gallery or camera. onActivityResult re-encodes each picture through saveImage, inserts it
 * with the next id, appends it to the adapter and imagesList, then puts the tile back last. A long
 * press opens a selection mode, run by this class's ActionMode callbacks, where selected ids can
 * be deleted or shared, and the tile is out of the grid while it lasts. Tapping title or
 * description opens an edit box that the menu saves.
 */
package global.eye.technospectra;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import global.eye.technospectra.adapters.ImageAdapter;
import global.eye.technospectra.adapters.listeners.RecyclerItemClickListener;
import global.eye.technospectra.database.DatabaseHelper;
import global.eye.technospectra.database.NoteImages;
import global.eye.technospectra.utils.ShowSnackbar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Acts as its own ActionMode.Callback, so startActionMode(this) routes selection-mode events to
 * the four callback methods at the end of the class.
 */
public class NoteDetailActivity extends AppCompatActivity implements ActionMode.Callback {

    /**
     * Appended to the external storage root; saveImage writes every kept picture into this folder.
     */
    private static final String IMAGE_DIRECTORY = "/UniConnect";
    TextView tvTitle, tvDesc, tvDate, tvDayTime;
    EditText etTitle, etDesc;
    ImageAdapter imageAdapter;
    /**
     * Images of the note as loaded from the database plus those added since; delete and share
     * match selectedIds against it, and onCreateActionMode refuses selection while it is empty.
     */
    ArrayList<NoteImages> imagesList = null;
    String noteTitle = "";
    /**
     * Defaults to 0 when the intent has no noteId extra; every load, insert, update and delete
     * below uses it as the note key.
     */
    int noteId = 0;
    String noteDesc = "";
    String noteDate = "";
    RecyclerView rvNoteImages;
    Menu actionMenu = null;
    MenuItem menuSave, menuCancel;
    /**
     * Static, so it is shared by every instance of this screen; it is set by startActionMode and
     * set back to null when the mode ends.
     */
    public static ActionMode actionMode;
    /**
     * True while selection mode runs; it sends taps to multiSelect instead of opening or adding
     * images.
     */
    private boolean isMultiSelect = false;
    /**
     * Holds image ids, not grid positions, so the selection stays correct when the tile is removed
     * and the grid changes.
     */
    private List<Integer> selectedIds = new ArrayList<>();
    /**
     * Static; set true on a long press or a delete, and set false when the mode ends.
     */
    public static boolean editClick;
    Toolbar toolbar = null;
    /**
     * Request codes that onActivityResult uses to tell a gallery pick from a camera shot.
     */
    private final int GALLERY = 1, CAMERA = 2;
    private Uri imageUri;
    /**
     * Paths written by saveImage for the current result only; it is cleared at the start of each
     * gallery or camera result.
     */
    ArrayList<String> imgPathList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_detail);
        // A screen rebuilt while the camera app is in front still knows where the picture goes.
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("imageUri");
        }
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Photo Note");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // getStringExtra returns null for a missing extra, so these fields can end up null despite
        // their initial values.
        noteTitle = getIntent().getStringExtra("noteTitle");
        noteId = getIntent().getIntExtra("noteId", 0);
        noteDesc = getIntent().getStringExtra("noteDesc");
        noteDate = getIntent().getStringExtra("noteDate");
        tvTitle = findViewById(R.id.tvTitle);
        tvDesc = findViewById(R.id.tvDesc);
        tvDate = findViewById(R.id.tvDate);
        rvNoteImages = findViewById(R.id.rvNoteImages);
        etTitle = findViewById(R.id.etTitle);
        etDesc = findViewById(R.id.etDesc);
        tvDayTime = findViewById(R.id.tvDayTime);
        tvTitle.setText(noteTitle);
        tvDesc.setText(noteDesc);
        // noteDate must be in "yyyy-MM-dd HH:mm:ss" form, in UTC as SQLite's CURRENT_TIMESTAMP
        // stores it, and is shown in the phone's zone. On a ParseException both date views keep
        // their layout text. A time of 14:07:00 shows as the short weekday followed by "02:07 PM".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date date = simpleDateFormat.parse(noteDate);
            // These output formats use the default zone and locale, so the weekday name and AM/PM
            // marker follow the phone's settings.
            SimpleDateFormat dateFormat = new SimpleDateFormat("EEE hh:mm a ");
            String dateString1 = dateFormat.format(date);
            tvDayTime.setText(dateString1);
            SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd-MM-yyyy");
            String dateString2 = dateFormat2.format(date);
            tvDate.setText(dateString2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //All Images
        imagesList = new ArrayList<>();
        imgPathList = new ArrayList<>();
        // The loaded list is kept in imagesList (images added later join it), and the selection
        // mode and its actions refer to it.
        imagesList = new DatabaseHelper(this).getNoteGroupDetails(noteId);
        imageAdapter = new ImageAdapter(this);
        // Copies each loaded image into the adapter in the order the database returned them.
        for(int i=0; i<imagesList.size(); i++)
        {
            imageAdapter.add(imagesList.get(i));
        }
        // Trailing "add image" placeholder tile (id 0)
        NoteImages notesModel = new NoteImages();
        // Id 0 is what the tap and long-press handlers test to recognise this tile.
        notesModel.setId(0);
        notesModel.setHeadId(0);
        notesModel.setImgPath("drawable://2131165284");
        imageAdapter.add(notesModel);
        rvNoteImages.setHasFixedSize(true);
        // Two columns, so a note with three images plus the tile fills two rows.
        final GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 2);
        rvNoteImages.setLayoutManager(layoutManager);
        rvNoteImages.setAdapter(imageAdapter);
        rvNoteImages.setNestedScrollingEnabled(false);
        // RecyclerItemClickListener turns touches into the click and long-click callbacks below,
        // both given the adapter position.
        rvNoteImages.addOnItemTouchListener(new RecyclerItemClickListener(this, rvNoteImages, new RecyclerItemClickListener.OnItemClickListener()
        {
            @Override
            public void onItemClick(View view, int position)
            {
                if (isMultiSelect)
                {
                    // The add tile is out of the grid during the mode, so every tap here lands on
                    // a real image.
                    multiSelect(position);
                } else {
                    if(imageAdapter.itemList.get(position).getId() == 0)
                    {
                        // Two fixed entries; the list position chosen in the dialog, 0 or 1, picks
                        // gallery or camera below.
                        final ArrayList<String> listString = new ArrayList();
                        listString.add("From Gallery");
                        listString.add("From Camera");
                        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(
                                NoteDetailActivity.this,
                                android.R.layout.simple_list_item_1,
                                listString);
                        final AlertDialog.Builder builder = new AlertDialog.Builder(NoteDetailActivity.this);
                        LayoutInflater inflater = getLayoutInflater();
                        View dialogView = inflater.inflate(R.layout.dialog_select_from_list, null);
                        final ListView mListView = dialogView.findViewById(R.id.listview);
                        mListView.setAdapter(arrayAdapter);
                        builder.setView(dialogView);
                        final AlertDialog dialog = builder.create();
                        dialog.show();
                        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                if(position == 0)
                                {
                                    //Gallery
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        // Only write access is checked before opening the picker;
                                        // saveImage later writes the copy to external storage.
                                        if (checkPermission()) {
                                            Intent intent = new Intent();
                                            intent.setType("image/*");
                                            // EXTRA_ALLOW_MULTIPLE lets the picker return several
                                            // images, which then arrive as ClipData instead of a
                                            // single data URI.
                                            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                                            intent.setAction(Intent.ACTION_GET_CONTENT);
                                            startActivityForResult(Intent.createChooser(intent, "Select Picture"), GALLERY);
                                        } else {
                                            // requestPermission may only show a rationale snackbar
                                            // without asking for anything.
                                            requestPermission();
                                        }
                                    }
                                }
                                else if(position == 1){
                                    //Camera
                                    int hasCameraPermission = ContextCompat.checkSelfPermission(NoteDetailActivity.this, Manifest.permission.CAMERA);
                                    int hasWriteExternalStoragePermission = ContextCompat.checkSelfPermission(NoteDetailActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                    // Both grants are needed: the camera writes into a file under
                                    // external storage and saveImage copies the picture there
                                    // again.
                                    if (hasCameraPermission == PackageManager.PERMISSION_GRANTED && hasWriteExternalStoragePermission == PackageManager.PERMISSION_GRANTED) {
                                        dispatchTakenPictureIntent();
                                    } else {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            // The snackbar is shown in addition to, not instead
                                            // of, the request that follows.
                                            if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA) || shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                                ShowSnackbar.basicSnackbar(findViewById(R.id.llMain), NoteDetailActivity.this, "Permission Needed.");
                                            }
                                            final String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,};
                                            // Request code 101 also asks for read access, which
                                            // the grant check above does not require.
                                            ActivityCompat.requestPermissions(NoteDetailActivity.this, permissions, 101);
                                        }
                                    }
                                }
                                // The dialog closes after either choice, whether or not a picker
                                // or camera was started.
                                dialog.dismiss();
                            }
                        });

                    }
                    else
                    {
                        Intent myIntent = new Intent(NoteDetailActivity.this, FullImageActivity.class);
                        // The stored file path is handed on as is, with showMenu set to false for
                        // the full-image screen.
                        myIntent.putExtra("path", imageAdapter.itemList.get(position).getImgPath());
                        myIntent.putExtra("showMenu", false);
                        startActivity(myIntent);
                    }
                }

            }

            @Override
            public void onItemLongClick(View view, int position)
            {
                // Removes the trailing add-image tile before selection starts, so only real images
                // can be selected. onDestroyActionMode appends the tile again when the mode ends.
                // A long press on the tile itself selects nothing.
                if (imageAdapter.itemList.get(position).getId() == 0) return;
                // Only the first long press starts the mode; later long presses while it runs
                // select nothing and only refresh the grid.
                if (!isMultiSelect)
                {
                    imageAdapter.remove(imageAdapter.itemList.get(imageAdapter.itemList.size() - 1));
                    // A fresh list, so ids left from an earlier mode do not carry over.
                    selectedIds = new ArrayList<>();
                    isMultiSelect = true;
                    if (actionMode == null)
                    {
                        // The null check keeps a second mode from being started while the static
                        // field still holds one.
                        actionMode = startActionMode(NoteDetailActivity.this);
                    }

                    // position still addresses the pressed image, because removing the trailing
                    // tile does not shift earlier items.
                    selectedIds.add(imageAdapter.itemList.get(position).getId());
                    // The size is at least 1 here, so the title reads 1 after the first long
                    // press.
                    if(selectedIds.size() > 0)
                    {
                        actionMode.setTitle(String.valueOf(selectedIds.size()));
                    }
                    else
                    {
                        actionMode.setTitle("");
                        actionMode.finish();
                    }
                    imageAdapter.setSelectedIds(selectedIds);
                }
                editClick = true;
                // Redraws the grid so the tile disappears and the selection shows.
                imageAdapter.notifyDataSetChanged();
            }
        }));
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box is filled from the noteTitle field, which saveData keeps at the last
                // saved text.
                etTitle.setText(noteTitle);
                etTitle.setVisibility(View.VISIBLE);
                tvTitle.setVisibility(View.GONE);
                menuSave.setVisible(true);
                menuCancel.setVisible(true);
            }
        });
        tvDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // noteDesc likewise holds the last saved description.
                etDesc.setText(noteDesc);
                etDesc.setVisibility(View.VISIBLE);
                tvDesc.setVisibility(View.GONE);
                menuSave.setVisible(true);
                menuCancel.setVisible(true);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read back in onCreate.
        outState.putParcelable("imageUri", imageUri);
    }

    private void dispatchTakenPictureIntent() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            // The current time in milliseconds is the name prefix; createTempFile adds its own
            // digits so names do not clash.
            File tmpFile = createTemporaryFile("" + Calendar.getInstance().getTimeInMillis(), ".jpg");
            // The empty file is removed, leaving a free path for the camera app to write the
            // picture to.
            tmpFile.delete();
            // The authority must match a FileProvider declared for the app; getUriForFile throws
            // IllegalArgumentException otherwise, which lands in the catch below.
            imageUri = FileProvider.getUriForFile(this,
                    getApplicationContext().getPackageName() + ".fileprovider",
                    tmpFile);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(cameraIntent, CAMERA);
        } catch (Exception e) {
            ShowSnackbar.basicSnackbar(findViewById(R.id.llMain), NoteDetailActivity.this, "Please check SD card! Image shot is impossible..!");
        }
    }

    private File createTemporaryFile(String part, String ext) throws IOException
    {
        // A hidden folder at the external storage root holds the raw camera files.
        File tempDir= new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/.temp/");
        if(!tempDir.exists())
        {
            // The result of mkdirs is not checked; if the folder still cannot be made,
            // createTempFile throws an IOException to the caller.
            tempDir.mkdirs();
        }
        // The prefix is a long millisecond count, well above the three characters createTempFile
        // requires.
        return File.createTempFile(part, ext, tempDir);
    }

    protected boolean checkPermission()
    {
        // Only write access is tested here; read access is not checked.
        int result = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    protected void requestPermission()
    {
        // When a rationale is due, only the snackbar is shown and no request is made.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
        {
            ShowSnackbar.basicSnackbar(findViewById(R.id.llMain), NoteDetailActivity.this, "Write External Storage permission allows us to do store images. Please allow this permission in App Settings..!");

        } else
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Request code 100 identifies this request; the SDK check guards the API 23
                // requestPermissions method.
                requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or camera changes nothing, and the add tile stays where it is.
        if (resultCode == RESULT_CANCELED)
        {
            return;
        }
        if (requestCode == GALLERY)
        {
            // The add tile is always the last item. It is taken off here so new images land
            // before it, and it is put back after the result is handled, whatever the outcome.
            imageAdapter.remove(imageAdapter.itemList.get(imageAdapter.itemList.size() - 1));
            try {
                // requestCode is already GALLERY here; the remaining checks reject other result
                // codes and a null Intent.
                if (requestCode == GALLERY && resultCode == RESULT_OK && null != data)
                {
                    // A single pick arrives in getData; several arrive in getClipData instead.
                    if (data.getData() != null)
                    {
                        // Cleared so paths from an earlier result are not inserted again.
                        imgPathList.clear();
                        Uri mImageUri = data.getData();
                        try
                        {
                            // The picked image is decoded to a Bitmap and re-saved through
                            // saveImage, so the note stores a file path rather than the picker's
                            // URI.
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), mImageUri);
                            imgPathList.add(saveImage(bitmap));
                            ShowSnackbar.basicSnackbar(findViewById(R.id.llMain), NoteDetailActivity.this, "Image saved..!");
                            DatabaseHelper databaseHelper = new DatabaseHelper(this);
                            // New ids continue from the value getMaxNoteImageSrId returns: if it
                            // returns 5 and one path was saved, the image gets id 6.
                            int maxId = databaseHelper.getMaxNoteImageSrId(noteId);
                            for (int j = 0; j < imgPathList.size(); j++) {
                                NoteImages imageModel = new NoteImages();
                                imageModel.setId(maxId + j + 1);
                                imageModel.setHeadId(noteId);
                                imageModel.setImgPath(imgPathList.get(j));
                                databaseHelper.insertNoteImage(imageModel);
                                // The same object goes into both lists, so a later delete can find
                                // it in the adapter by identity.
                                imageAdapter.itemList.add(imageModel);
                                imagesList.add(imageModel);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            ShowSnackbar.basicSnackbar(findViewById(R.id.llMain), NoteDetailActivity.this, "Failed to save Image..!");

                        }
                    } else if (data.getClipData() != null)
                    {
                        ClipData mClipData = data.getClipData();
                        ArrayList<Uri> mArrayUri = new ArrayList<>();
                        imgPathList.clear();
                        // Each clip item is saved on its own; one that fails to load is reported
                        // and skipped while the rest go on.
                        for (int i = 0; i < mClipData.getItemCount(); i++)
                        {
                            Uri mImageUri = mClipData.getItemAt(i).getUri();
                            mArrayUri.add(mImageUri);
                            try
                            {
                                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), mImageUri);
                                imgPathList.add(saveImage(bitmap));
                                ShowSnackbar.basicSnackbar(findViewById(R.id.llMain), NoteDetailActivity.this, "Image saved..!");

                            } catch (IOException e)
                            {
                                e.printStackTrace();
                                ShowSnackbar.basicSnackbar(findViewById(R.id.llMain), NoteDetailActivity.this, "Failed to save Image..!");

                            }
                        }
                        DatabaseHelper databaseHelper = new DatabaseHelper(this);
                        int maxId = databaseHelper.getMaxNoteImageSrId(noteId);
                        // Ids are numbered over the saved paths only, so three picks with one
                        // failure get maxId + 1 and maxId + 2.
                        for (int j = 0; j < imgPathList.size(); j++) {
                            NoteImages imageModel = new NoteImages();
                            imageModel.setId(maxId + j + 1);
                            imageModel.setHeadId(noteId);
                            imageModel.setImgPath(imgPathList.get(j));
                            databaseHelper.insertNoteImage(imageModel);
                            imageAdapter.itemList.add(imageModel);
                            imagesList.add(imageModel);
                        }
                    }
                } else {
                    // Reached for a result that is not OK or a null Intent; the tile is still
                    // restored below.
                    ShowSnackbar.basicSnackbar(findViewById(R.id.llMain), NoteDetailActivity.this, "You haven't picked Image");

                }
            } catch (Exception e) {
                ShowSnackbar.basicSnackbar(findViewById(R.id.llMain), NoteDetailActivity.this, "Something went wrong");
            }

            // This runs even after an exception in the block above, so the add tile is restored.
            NoteImages notesModel = new NoteImages();
            notesModel.setId(0);
            notesModel.setHeadId(0);
            notesModel.setImgPath("drawable://2131165281");
            imageAdapter.add(notesModel);
            imageAdapter.notifyDataSetChanged();
            imageAdapter.notifyDataSetChanged();

        } else if (requestCode == CAMERA)
        {
            imgPathList.clear();
            // Tells observers of the camera URI that its content changed before it is read back.
            getContentResolver().notifyChange(imageUri, null);
            ContentResolver cr = getContentResolver();
            Bitmap bitmap = null;
            try {
                // The camera's full-size file is read back and re-encoded by saveImage; the file
                // in the temporary folder is left in place.
                bitmap = MediaStore.Images.Media.getBitmap(cr, imageUri);
                imgPathList.add(saveImage(bitmap));
                ShowSnackbar.basicSnackbar(findViewById(R.id.llMain), NoteDetailActivity.this, "Image saved..!");
            } catch (Exception e) {
                // On failure imgPathList stays empty, so the loop below inserts nothing.
                ShowSnackbar.basicSnackbar(findViewById(R.id.llMain), NoteDetailActivity.this, "Failed to load..!");
            }
            // The tile comes off only here, after saving, so the new image lands before it in the
            // grid.
            imageAdapter.remove(imageAdapter.itemList.get(imageAdapter.itemList.size() - 1));
            DatabaseHelper databaseHelper = new DatabaseHelper(this);
            // Same id scheme as the gallery branch: a single new image gets maxId + 1.
            int maxId = databaseHelper.getMaxNoteImageSrId(noteId);
            for (int j = 0; j < imgPathList.size(); j++) {
                NoteImages imageModel = new NoteImages();
                imageModel.setId(maxId + j + 1);
                imageModel.setHeadId(noteId);
                imageModel.setImgPath(imgPathList.get(j));
                databaseHelper.insertNoteImage(imageModel);
                imageAdapter.itemList.add(imageModel);
                imagesList.add(imageModel);
            }
            NoteImages notesModel = new NoteImages();
            notesModel.setId(0);
            notesModel.setHeadId(0);
            notesModel.setImgPath("drawable://2131165281");
            imageAdapter.add(notesModel);
            imageAdapter.notifyDataSetChanged();
            imageAdapter.notifyDataSetChanged();
        }
    }

    public String saveImage(Bitmap myBitmap) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Quality 100 is the highest JPEG setting; the whole encoded image is held in memory
        // before any file is opened.
        myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        File wallpaperDirectory = new File(Environment.getExternalStorageDirectory() + IMAGE_DIRECTORY);
        if (!wallpaperDirectory.exists()) {
            wallpaperDirectory.mkdirs();
        }
        try {
            // Named after the current time in milliseconds; a second save in the same millisecond
            // gets the same name, createNewFile returns false and the stream writes over that
            // file.
            File f = new File(wallpaperDirectory, Calendar.getInstance().getTimeInMillis() + ".jpg");
            f.createNewFile();
            FileOutputStream fo = new FileOutputStream(f);
            try {
                fo.write(bytes.toByteArray());
                // Scanning registers the new JPEG with the media store so gallery apps can list
                // it; no completion callback is given.
                MediaScannerConnection.scanFile(NoteDetailActivity.this, new String[]{f.getPath()}, new String[]{"image/jpeg"}, null);
            } finally {
                // Closing in finally releases the stream even when write throws.
                fo.close();
            }
            return f.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            // The callers' catch reports the failure, and no path is stored.
            throw e;
        }
        catch (OutOfMemoryError o)
        {
            ShowSnackbar.basicSnackbar(findViewById(R.id.llMain), NoteDetailActivity.this, "Memory is full.");
        }
        // Reached when memory runs out. Callers then get an empty string instead of a path.
        return "";
    }

    private void multiSelect(int position)
    {
        NoteImages data = imageAdapter.itemList.get(position);
        if (data != null)
        {
            if (actionMode != null)
            {
                if (selectedIds.contains(data.getId()))
                {
                    // The cast makes remove match by value; remove(int) would treat the id as an
                    // index.
                    selectedIds.remove(((Integer) data.getId()));
                } else
                {
                    selectedIds.add(data.getId());
                }
                // Removing the last selected id ends the mode, and onDestroyActionMode then puts
                // the add tile back.
                if(selectedIds.size() > 0)
                {
                    actionMode.setTitle(String.valueOf(selectedIds.size()));
                }
                else
                {
                    actionMode.setTitle("");
                    actionMode.finish();
                }
                imageAdapter.setSelectedIds(selectedIds);
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // menuSave and menuCancel are kept in fields so the title and description tap handlers can
        // show them.
        getMenuInflater().inflate(R.menu.note_detail_menu, menu);
        menuSave = menu.findItem(R.id.menuSave);
        menuCancel = menu.findItem(R.id.menuCancel);
        // Hidden until an edit box is opened.
        menuSave.setVisible(false);
        menuCancel.setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId())
        {
            case R.id.menuSave:
                // Only a box that is open is copied back, so editing just the title leaves the
                // shown description as it was.
                if(etTitle.getVisibility() == View.VISIBLE)
                {
                    etTitle.setVisibility(View.GONE);
                    tvTitle.setText(etTitle.getText());
                    tvTitle.setVisibility(View.VISIBLE);
                }
                if(etDesc.getVisibility() == View.VISIBLE)
                {
                    etDesc.setVisibility(View.GONE);
                    tvDesc.setText(etDesc.getText());
                    tvDesc.setVisibility(View.VISIBLE);
                }
                menuSave.setVisible(false);
                menuCancel.setVisible(false);
                // Called after the text views are updated, because saveData reads the text views,
                // not the edit boxes.
                saveData();
                break;
            case R.id.menuCancel:
                // Cancel hides the boxes without copying their text, so the text views and saved
                // fields keep their old values.
                if(etTitle.getVisibility() == View.VISIBLE)
                {
                    etTitle.setVisibility(View.GONE);
                    tvTitle.setVisibility(View.VISIBLE);
                }
                if(etDesc.getVisibility() == View.VISIBLE)
                {
                    etDesc.setVisibility(View.GONE);
                    tvDesc.setVisibility(View.VISIBLE);
                }
                menuSave.setVisible(false);
                menuCancel.setVisible(false);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void saveData()
    {
        // The fields take the saved text, so the edit boxes reopen with it.
        noteTitle = tvTitle.getText().toString().trim();
        noteDesc = tvDesc.getText().toString().trim();

        DatabaseHelper databaseHelper = new DatabaseHelper(this);
        // Title and description are both written on each save, even if only one was edited.
        databaseHelper.updateNoteGroupDetails(noteId, noteTitle, noteDesc);

        // Any ids still selected are deleted from the note as part of saving. Ending the
        // selection mode clears them, so outside the mode there are none.
        for(int i=0; i<selectedIds.size(); i++)
        {
            databaseHelper.deleteNoteImage(noteId, selectedIds.get(i));
        }
        selectedIds.clear();
    }
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // imagesList holds the note's images. When it has none, the mode is refused and
        // startActionMode returns null.
        if(imagesList.size() != 0)
        {
            if(toolbar != null)
            {
                // The toolbar is hidden while the action mode bar takes its place, and shown again
                // when the mode ends.
                toolbar.setVisibility(View.GONE);
            }
            mode.getMenuInflater().inflate(R.menu.note_detail_2_menu, menu);
            actionMenu = menu;
            return true;
        }
        else
        {
            return false;
        }

    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // false tells the framework the action menu was not changed.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item)
    {

        switch (item.getItemId())
        {
            case R.id.action_delete:
                // Rows are deleted first, one per selected id, and then the same ids are taken out
                // of the grid.
                for(int i=0; i<selectedIds.size(); i++)
                {
                    new DatabaseHelper(this).deleteNoteImage(noteId, selectedIds.get(i));
                }
                // Matching runs over imagesList. The adapter holds those same objects, so
                // removing by object finds them; the deleted ones then leave imagesList too.
                for(int i=0; i<imagesList.size(); i++)
                {
                    if(selectedIds.contains(imagesList.get(i).getId()))
                    {
                        imageAdapter.itemList.remove(imagesList.get(i));
                    }
                }
                imagesList.retainAll(imageAdapter.itemList);
                editClick = true;
                // finish() also triggers onDestroyActionMode, which repeats these resets and
                // appends the add tile again.
                mode.finish();
                actionMode = null;
                isMultiSelect = false;
                imageAdapter.setSelectedIds(new ArrayList<>());
                if(toolbar != null)
                {
                    toolbar.setVisibility(View.VISIBLE);
                }
                return true;
            case R.id.action_share:
                ArrayList<Uri> uri = new ArrayList<Uri>();
                for(int i=0; i<imagesList.size(); i++)
                {
                    if(selectedIds.contains(imagesList.get(i).getId()))
                    {
                        // Paths become content URIs through the same FileProvider authority used
                        // for the camera, so each file must lie in a folder that provider is
                        // configured to expose.
                        String imgPath = imagesList.get(i).getImgPath();
                        File file = new File(imgPath);
                        uri.add(FileProvider.getUriForFile(
                                NoteDetailActivity.this,
                                getApplicationContext().getPackageName() + ".fileprovider",
                                file));
                    }
                }
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                // Every URI, even a single one, is sent as a list in EXTRA_STREAM with
                // ACTION_SEND_MULTIPLE.
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                // Grants the receiving app read access to these content URIs.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.setType("image/*");
                startActivity(Intent.createChooser(shareIntent, "Share"));
                // Sharing leaves the images in place; only the selection is cleared.
                mode.finish();
                actionMode = null;
                isMultiSelect = false;
                selectedIds = new ArrayList<>();
                imageAdapter.setSelectedIds(new ArrayList<Integer>());
                if(toolbar != null)
                {
                    toolbar.setVisibility(View.VISIBLE);
                }
                return true;
        }
        // Any other item is not handled here and the mode stays open.
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Runs on every exit from the mode, including finish() after delete, share, back or an
        // emptied selection, so the add tile is appended here each time.
        actionMode = null;
        isMultiSelect = false;
        // The selection ends with the mode, so a later saveData deletes none of these images.
        selectedIds = new ArrayList<>();
        imageAdapter.setSelectedIds(new ArrayList<Integer>());
        // editClick goes back to false however the mode ended.
        editClick = false;
        NoteImages notesModel = new NoteImages();
        notesModel.setId(0);
        notesModel.setHeadId(0);
        notesModel.setImgPath("drawable://2131165281");
        // The tile is appended after all real images, keeping it last for onActivityResult and
        // onItemLongClick, which both remove the last item as the tile.
        imageAdapter.add(notesModel);
        imageAdapter.notifyDataSetChanged();
        if(toolbar != null)
        {
            toolbar.setVisibility(View.VISIBLE);
        }
    }
}
