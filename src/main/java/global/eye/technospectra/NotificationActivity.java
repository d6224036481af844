/*
 * Builds the notification screen: a toolbar whose back arrow closes the activity, and a vertical
 * list that is filled once from the local database when the activity is created.
 */
package global.eye.technospectra;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import global.eye.technospectra.adapters.NotificationAdapter;
import global.eye.technospectra.database.DatabaseHelper;

/**
 * Lists the stored push notifications, newest first; getAllNotifications purges those older than
 * seven days. NotificationAdapter marks a tapped row read and opens it.
 */
public class NotificationActivity extends AppCompatActivity {

    RecyclerView rvNotifications;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Notifications");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Up simply finishes this activity, so the user returns to whichever screen started it.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rvNotifications = findViewById(R.id.rvNotifications);
        rvNotifications.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the list read at this moment, so rows stored while the screen is open
        // show up only when the activity is created again.
        rvNotifications.setAdapter(new NotificationAdapter(new DatabaseHelper(this).getAllNotifications(), this));
    }
}
