/*
 * Shows the dashboard tiles in a fragment and routes three menu items to their screens. onCreate
 * places DashboardFragment into the container, onCreateOptionsMenu inflates the menu, and
 * onOptionsItemSelected starts the activity that matches the chosen item id.
 */
package global.eye.technospectra;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import global.eye.technospectra.fragments.DashboardFragment;

/**
 * Home screen after department and year are chosen. Hosts DashboardFragment (the tiles); its menu
 * opens the notifications, the photo notes and the university description.
 */
public class DashboardActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Dashboard");

        // replace rather than add, so a recreated activity ends up with one DashboardFragment in
        // the container and not two stacked copies.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, new DashboardFragment())
                .commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dashboard_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Each matched item starts its screen on top of this one; any other id falls through to
        // the superclass, which also receives the matched ones afterwards.
        switch (item.getItemId()) {
            case R.id.menuNotifications:
                startActivity(new Intent(DashboardActivity.this, NotificationActivity.class));
                break;
            case R.id.menuPhotoNotes:
                startActivity(new Intent(DashboardActivity.this, GalleryActivity.class));
                break;
            case R.id.menuAboutUni:
                startActivity(new Intent(DashboardActivity.this, AboutUniActivity.class));
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
