/*
 * Sets up a screen whose toolbar back arrow closes it and whose one button hands a prepared mail
 * to whichever mail app the user picks. Nothing is loaded or stored here; the screen only shows
 * its layout and starts the mail intent.
 */
package global.eye.technospectra;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Tells how to place an advert in the Engineering corner; "Email Us" writes to the address the
 * report-spam menu item of AdvertisementActivity uses.
 */
public class AdvertiseWithUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertise_with_us);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so getSupportActionBar returns its
        // action bar here and the calls below use it directly.
        getSupportActionBar().setTitle("Advertise with us");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.btnEmailUs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SENDTO with a mailto URI limits the handlers to mail apps, and the
                // chooser asks the user to pick one each time instead of using a saved default.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.setData(Uri.parse("mailto:" + "report@mail.example"));
                startActivity(Intent.createChooser(emailIntent, "Send Email..."));
            }
        });
    }
}
