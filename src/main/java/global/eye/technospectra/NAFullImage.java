package global.eye.technospectra;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

/**
 * Shows the image at extra "path" full screen; Glide takes a URL or a local file path alike.
 */
public class NAFullImage extends AppCompatActivity {

    ImageView imgFull;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image);

        imgFull = findViewById(R.id.imgFull);
        Glide.with(this).load(getIntent().getStringExtra("path")).into(imgFull);
    }
}
