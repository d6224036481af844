/*
 * Shows one notice or advertisement built from intent extras. onCreate copies the extras into a
 * Notice, then setValues hides every optional view and reveals only those whose value is neither
 * empty nor the text "null"; it uses a swipeable pager when both items of an image or thumbnail
 * pair exist and a single view when only one does. A request through VolleyService fetches the
 * view count, which the callback formats and shows; the callback must exist before the service is
 * built. Taps open a full-image screen, a PDF screen, a custom tab, the dialer or an inline video
 * player, and the share controls capture the card, save it as a JPEG on external storage and hand
 * it to another app. A native ad is requested at start, inflated when its media finishes
 * downloading, and inflated again by a delayed Handler task that onDestroy cancels.
 */
package global.eye.technospectra;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

import de.hdodenhof.circleimageview.CircleImageView;

import global.eye.technospectra.database.DatabaseHelper;
import global.eye.technospectra.model.Advertise;
import global.eye.technospectra.model.Notice;
import global.eye.technospectra.utils.AdMobAds.NativeAds;
import global.eye.technospectra.utils.CheckNetwork;
import global.eye.technospectra.utils.PrefManager;
import global.eye.technospectra.utils.ShowSnackbar;
import global.eye.technospectra.utils.volley.IResult;
import global.eye.technospectra.utils.volley.VolleyService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The screen for one notice or advertisement, filled from intent extras. The "action" extra
 * ("Notice" or "Advertise", compared ignoring case) picks the title, the back target and which
 * view count is fetched. action must not be null, since equalsIgnoreCase is called on it
 * directly.
 */
public class SingleNoticeAdvActivity extends AppCompatActivity {
    /**
     * noticeId goes into the view-count request, and action decides the toolbar title, the
     * endpoint, the tag handling and the back target; logo and name fall back to defaults in
     * setValues when they are unusable.
     */
    String noticeId, name, logo, action;
    long notificationId;
    CircleImageView clgLogo;
    TextView tvClgName, tvTitle, tvDate, tvDescr, tvTag;
    ImageView img;
    ImageView imgThumbnail;
    ImageButton btn_call;
    TextView tvFile1, tvFile2;
    LinearLayout file1Container, file2Container;
    /**
     * Built from the extras in onCreate and read by setValues, by every click listener and by the
     * view-count callback, which also writes the formatted count back into it.
     */
    Notice notice;
    /**
     * Endpoint chosen by requestData from action; it has no value until then.
     */
    String url;
    TextView tvHyperlink1, tvHyperlink2;
    private PrefManager prefManager;

    /**
     * The activity-level player, used by playVideo when a single video preview is tapped; the
     * video pager pages carry their own players instead.
     */
    UniversalVideoView mVideoView;
    UniversalMediaController mMediaController;
    View mBottomLayout;
    View mVideoLayout;
    /**
     * photoPager holds two banner images and videoPager two video thumbnails; each one is shown
     * only when both entries of its pair are usable.
     */
    ViewPager photoPager, videoPager;
    ImagePagerAdapter imagePagerAdapter;
    VideoPagerAdapter videoPagerAdapter;

    /**
     * Assigned by initVolleyCallback before mVolleyService is built, since the service receives
     * the reference at construction and would not see a later assignment to this field.
     */
    IResult mResultCallback;
    VolleyService mVolleyService;

    ImageView imgShare;

    VideoView video;
    TextView tvViewCount, tvShare;
    LinearLayout llCountShare, llTag;

    /**
     * Holds the most recently inflated ad view; each inflateAd call replaces it.
     */
    private LinearLayout adView;
    private File imagePath;

    /**
     * The current ad. Both the media-downloaded listener and the delayed task check it before
     * inflating, so a replaced or unloaded ad is never shown.
     */
    private NativeAd nativeAd;
    // Runs the delayed ad; what it still holds is dropped in onDestroy.
    private final Handler adHandler = new Handler();
    private NativeAdLayout nativeAdLayout;

    Advertise advertise = new Advertise();
    FrameLayout frameLayout;
    ImageView VideoPreviewPlayButton;
    /**
     * Only removeAd is called on it, from onDestroy.
     */
    NativeAds nativeAds = new NativeAds();

    private final String TAG = SingleNoticeAdvActivity.class.getSimpleName();
    /**
     * Appended to the external storage root to form the folder that saveBitmap writes into.
     */
    private static final String IMAGE_DIRECTORY = "/UniConnectShare";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, including the toolbar lookup.
        setContentView(R.layout.activity_single_notice_adv);

        // Every extra except notificationId is read as a string, so an absent extra becomes null.
        noticeId = getIntent().getStringExtra("NoticeId");
        logo = getIntent().getStringExtra("logo");
        name = getIntent().getStringExtra("name");
        action = getIntent().getStringExtra("action");
        // A missing extra yields 0, which setValues treats as having no stored notification to
        // update.
        notificationId = getIntent().getLongExtra("notificationId", 0);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Only the two known actions set a title; any other value leaves the toolbar's default
        // title.
        if(action.equalsIgnoreCase("Notice")) {
            getSupportActionBar().setTitle("Notice");
        }
        else if(action.equalsIgnoreCase("Advertise")) {
            getSupportActionBar().setTitle("Advertise");
        }

        //Load Native Ad.
        AudienceNetworkAds.initialize(this);
        // The SDK is initialized before loadNativeAd builds and requests the ad.
        loadNativeAd();

        // Order matters here: mResultCallback must be set before VolleyService is given it.
        initVolleyCallback();
        mVolleyService = new VolleyService(mResultCallback, this);

        // The arrow shown here is handled by the navigation listener below rather than by default
        // up navigation.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When this screen is the only activity in its task there is nothing beneath it,
                // so the list screen is opened first; any action other than Notice opens
                // AdvertisementActivity.
                if(isTaskRoot()){

                    Intent intent;

                    if (action.equalsIgnoreCase("Notice")){
                        intent = new Intent(getApplicationContext(), NoticeBoardActivity.class);
                    }else{
                        intent = new Intent(getApplicationContext(), AdvertisementActivity.class);
                    }

                    startActivity(intent);

                }

                // Finishing happens in every case, whether or not a list screen was started.
                finish();

            }
        });

        // Must precede requestData, which reads the student id from it.
        prefManager = new PrefManager(this);

        // Views are looked up before any code below touches them.
        initiateViews();

        notice = new Notice();

        // Any of these fields may be null, empty or the literal text "null"; setValues tests for
        // all three on most of them.
        notice.setTitle(getIntent().getStringExtra("title"));
        notice.setMobile(getIntent().getStringExtra("mobile"));
        notice.setDate(getIntent().getStringExtra("published_date"));
        notice.setTag(getIntent().getStringExtra("tag"));
        notice.setDescr(getIntent().getStringExtra("description"));
        notice.setImg_url1(getIntent().getStringExtra("path_banner_one"));
        notice.setImg_url2(getIntent().getStringExtra("path_banner_two"));
        notice.setThumbnail1(getIntent().getStringExtra("path_video_thumb_one"));
        notice.setThumbnail2(getIntent().getStringExtra("path_video_thumb_two"));
        notice.setVideo_url1(getIntent().getStringExtra("path_video_one"));
        notice.setVideo_url2(getIntent().getStringExtra("path_video_two"));
        notice.setHyperlink1(getIntent().getStringExtra("url_link_one"));
        notice.setHyperlink2(getIntent().getStringExtra("url_link_two"));
        notice.setFile1Url(getIntent().getStringExtra("path_file_one"));
        notice.setFile2Url(getIntent().getStringExtra("path_file_two"));

        // Notices and advertisements both fetch their view count.
        requestData();
        // Codes 0 to 4 map to level labels, so a tag of "2" shows Regional. Any other code, or a
        // null tag, leaves tvTag with whatever text the layout gives it.
        if(action.equalsIgnoreCase("Notice")) {
            llTag.setVisibility(View.VISIBLE);
            if(notice.getTag()!=null) {
                if(notice.getTag().equalsIgnoreCase("0"))
                    tvTag.setText("Global");
                else if(notice.getTag().equalsIgnoreCase("1"))
                    tvTag.setText("University");
                else if(notice.getTag().equalsIgnoreCase("2"))
                    tvTag.setText("Regional");
                else if(notice.getTag().equalsIgnoreCase("3"))
                    tvTag.setText("College");
                else if(notice.getTag().equalsIgnoreCase("4"))
                    tvTag.setText("Department");
            }
        }
        else if(action.equalsIgnoreCase("Advertise")){
            llTag.setVisibility(View.VISIBLE);
            tvTag.setVisibility(View.GONE);
        }

        // Runs after notice is filled, since it reads every field.
        setValues();

        // Each link opens in a custom tab tinted with the primary colour and showing the page
        // title; the tab first targets one fixed browser package.
        tvHyperlink1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time; this view is only visible when setValues found a usable
                // link.
                String url = notice.getHyperlink1();
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                builder.setToolbarColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary)  );
                CustomTabsIntent customTabsIntent = builder.setShowTitle(true).build();
                customTabsIntent.intent.setPackage("com.android.chrome");
                try {
                    customTabsIntent.launchUrl(SingleNoticeAdvActivity.this, Uri.parse(url));
                } catch (ActivityNotFoundException ex){
                    // Chrome browser presumably not installed so allow user to choose instead
                    customTabsIntent.intent.setPackage(null);
                    customTabsIntent.launchUrl(SingleNoticeAdvActivity.this, Uri.parse(url));
                }
            }
        });

        // Same flow as the first link, applied to the second one.
        tvHyperlink2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = notice.getHyperlink2();
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                builder.setToolbarColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary)  );
                CustomTabsIntent customTabsIntent = builder.setShowTitle(true).build();
                customTabsIntent.intent.setPackage("com.android.chrome");
                try {
                    customTabsIntent.launchUrl(SingleNoticeAdvActivity.this, Uri.parse(url));
                } catch (ActivityNotFoundException ex){
                    // Chrome browser presumably not installed so allow user to choose instead
                    customTabsIntent.intent.setPackage(null);
                    customTabsIntent.launchUrl(SingleNoticeAdvActivity.this, Uri.parse(url));
                }
            }
        });

        // Only reachable when the single-image view is shown, meaning exactly one banner is
        // usable. It opens whichever of the two holds a path, prefixed with the server file path,
        // in NAFullImage.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!notice.getImg_url1().trim().equalsIgnoreCase("")
                        && !notice.getImg_url1().equalsIgnoreCase("null")) {
                    Intent intent = new Intent(SingleNoticeAdvActivity.this, NAFullImage.class);
                    intent.putExtra("path", getString(R.string.server_file_path) + notice.getImg_url1());
                    startActivity(intent);
                }
                else if(!notice.getImg_url2().trim().equalsIgnoreCase("")
                        && !notice.getImg_url2().equalsIgnoreCase("null")) {
                    Intent intent = new Intent(SingleNoticeAdvActivity.this, NAFullImage.class);
                    intent.putExtra("path", getString(R.string.server_file_path) + notice.getImg_url2());
                    startActivity(intent);
                }
            }
        });

        // Plays the first video if its path is usable, otherwise the second; the preview, its
        // frame and the play button are hidden so the player takes their place.
        imgThumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("tester0",notice.getVideo_url1());
                if (!notice.getVideo_url1().trim().equalsIgnoreCase("")
                        && !notice.getVideo_url1().equalsIgnoreCase("null")) {
                    Log.e("tester1",notice.getVideo_url1());
                    imgThumbnail.setVisibility(View.GONE);
                    frameLayout.setVisibility(View.GONE);
                    VideoPreviewPlayButton.setVisibility(View.GONE);
                    playVideo(getString(R.string.server_file_path) + notice.getVideo_url1());
                } else if (!notice.getVideo_url2().trim().equalsIgnoreCase("")
                        && !notice.getVideo_url2().equalsIgnoreCase("null")) {
                    Log.e("tester2",notice.getVideo_url1());
                    imgThumbnail.setVisibility(View.GONE);
                    frameLayout.setVisibility(View.GONE);
                    VideoPreviewPlayButton.setVisibility(View.GONE);
                    playVideo(getString(R.string.server_file_path) + notice.getVideo_url2());
                }
            }
        });

        // The stored path is appended to the server file path and passed as PDF_URL; the row is
        // visible only when setValues found a usable path.
        tvFile1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SingleNoticeAdvActivity.this, NAPdfView.class);
                intent.putExtra("PDF_URL", getString(R.string.server_file_path) + notice.getFile1Url());
                startActivity(intent);
            }
        });

        tvFile2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SingleNoticeAdvActivity.this, NAPdfView.class);
                intent.putExtra("PDF_URL", getString(R.string.server_file_path) + notice.getFile2Url());
                startActivity(intent);
            }
        });

        // Captures the card first. On M and above, saving needs the write-storage permission;
        // without it the tap only asks for the permission, and the user taps again after granting
        // because onRequestPermissionsResult does not resume the share.
        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap screen = takeScreenshot();
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    if(checkPermission()){
                        shareIt(saveBitmap(screen));
                    }
                    else {
                        requestPermission();
                    }
            }
        });

        // Same flow as the share icon.
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap screen = takeScreenshot();
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    if(checkPermission()){
                        shareIt(saveBitmap(screen));
                    }
                    else{
                        requestPermission();
                    }
            }
        });

        // Replaces the VM policy with one that detects nothing, so the file URI that shareIt hands
        // to another app is not rejected on newer platform versions.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
    }

    // for sharing card into WhatsApp and other apps
    public Bitmap takeScreenshot(){
        // Enabling the drawing cache makes getDrawingCache return a bitmap of the card as it is
        // currently drawn; the cache stays enabled after the call.
        View linearLayout = findViewById(R.id.cardView);
        linearLayout.setDrawingCacheEnabled(true);
        return linearLayout.getDrawingCache();
    }

    /**
     * The whole JPEG is built in memory at quality 100 before any file is created, then written
     * with a single call.
     */
    public String saveBitmap(Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        File wallpaperDirectory = new File(Environment.getExternalStorageDirectory() + IMAGE_DIRECTORY);
        // have the object build the directory structure, if needed.
        if (!wallpaperDirectory.exists()) {
            wallpaperDirectory.mkdirs();
        }

        try {
            // The file is named by the current time in milliseconds followed by .jpg.
            File f = new File(wallpaperDirectory, Calendar.getInstance()
                    .getTimeInMillis() + ".jpg");
            f.createNewFile();
            FileOutputStream fo = new FileOutputStream(f);
            try {
                fo.write(bytes.toByteArray());
                // Scanning registers the new file with the media store, so gallery apps can list
                // it.
                MediaScannerConnection.scanFile(this,
                        new String[]{f.getPath()},
                        new String[]{"image/jpeg"}, null);
            } finally {
                // Closed in finally, so the stream is released even when the write throws.
                fo.close();
            }
            // This absolute path is what shareIt turns into a file URI.
            return f.getAbsolutePath();
        } catch (IOException e1) {
            e1.printStackTrace();
            ShowSnackbar.basicSnackbar(findViewById(R.id.llMain),this, "Failed to save Image..!");
        } catch (OutOfMemoryError e) {
            ShowSnackbar.basicSnackbar(findViewById(R.id.llMain),this, "Memory is full.");
        }

        // An empty string means saving failed (I/O error or out of memory); shareIt then shares
        // nothing.
        return "";
    }

    /**
     * The intent targets one fixed package. The final MIME type is image/jpeg because the second
     * setType overrides the text/plain set first. The promotional text travels as EXTRA_TEXT next
     * to the image stream. An empty path, from a failed save, shares nothing.
     */
    private void shareIt(String imagePath) {
        if (imagePath.isEmpty()) return;
        // A file URI, which the empty VM policy set in onCreate allows to leave the app.
        Uri uriImage = Uri.fromFile(new File(imagePath));
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");

        sharingIntent.setPackage("com.whatsapp");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "Check out the *Digital Notice Board* to aware of everything about the Class, Department, College and University.\n\nI downloaded the "+
                "*\"UniConnect\"* app for *\"MY Accademic Preparation\"* you should also use it for academic preparation as well as connecting students with other colleges on your Android device.\n\n"+
                "http://play.google.com/store/apps/details?id=global.eye.technospectra\n\nOr Search for *\"UniConnect App\"* in Google Play Store.\n\n"+
                "*Website: -* www.company.example");

        sharingIntent.putExtra(Intent.EXTRA_STREAM, uriImage);
        sharingIntent.setType("image/jpeg");
        startActivity(sharingIntent);
    }

    /**
     * Each lookup must match an id in activity_single_notice_adv; a missing id leaves its field
     * null.
     */
    private void initiateViews() {
        clgLogo = findViewById(R.id.clgLogo);
        tvClgName = findViewById(R.id.tvClgName);
        tvTitle = findViewById(R.id.tvTitle);
        tvDate = findViewById(R.id.tvDate);
        tvDescr = findViewById(R.id.tvDescr);
        btn_call = findViewById(R.id.btn_call);
        img = findViewById(R.id.img);
        imgThumbnail = findViewById(R.id.imgThumbnail);
        tvHyperlink1 = findViewById(R.id.tvHyperlink1);
        tvHyperlink2 = findViewById(R.id.tvHyperlink2);
        tvFile1 = findViewById(R.id.tvFile1);
        file1Container = findViewById(R.id.file1Container);
        file2Container = findViewById(R.id.file2Container);
        tvFile2 = findViewById(R.id.tvFile2);
        mVideoView = findViewById(R.id.videoView);
        mMediaController = findViewById(R.id.media_controller);
        mVideoLayout = findViewById(R.id.video_layout);
        photoPager = findViewById(R.id.photoPager);
        videoPager = findViewById(R.id.videoPager);
        imgShare = findViewById(R.id.imgShare);
        tvViewCount = findViewById(R.id.tvViewCount);
        llCountShare = findViewById(R.id.llCountShare);
        tvShare = findViewById(R.id.tvShare);
        llTag = findViewById(R.id.llTag);
        tvTag = findViewById(R.id.tvTag);
        frameLayout = findViewById(R.id.frameLayout);
        VideoPreviewPlayButton = findViewById(R.id.VideoPreviewPlayButton);
    }

    private void setValues() {

        // 0 is the default from getLongExtra, so only screens opened with a notification id update
        // the database.
        if(notificationId != 0) {
            //Set the notification status in SQL to "clicked".
            DatabaseHelper db = new DatabaseHelper(this);
            db.updateNotificationStatus("clicked",notificationId);
        }

        // One font loaded from assets is shared by every text view; the college name and the title
        // are drawn bold.
        Typeface typeface=Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");
        tvClgName.setTypeface(typeface, Typeface.BOLD);
        tvTitle.setTypeface(typeface, Typeface.BOLD);
        tvDate.setTypeface(typeface);
        tvDescr.setTypeface(typeface);
        tvHyperlink1.setTypeface(typeface);
        tvHyperlink2.setTypeface(typeface);
        tvFile1.setTypeface(typeface);
        tvFile2.setTypeface(typeface);

        // The logo path is used only if it is non-null, non-blank and not the text "null";
        // otherwise the bundled notice_logo drawable is shown.
        if (logo != null && !logo.trim().equalsIgnoreCase("")
                && !logo.trim().equalsIgnoreCase("null")) {

            Glide.with(SingleNoticeAdvActivity.this)
                    .load(getString(R.string.server_file_path) + logo)
                    .into(clgLogo);
        } else {
            Glide.with(SingleNoticeAdvActivity.this)
                    .load(R.drawable.notice_logo)
                    .into(clgLogo);
        }

        // Every optional view starts hidden, and the checks below reveal only those with data, so
        // a field left out of the extras never shows an empty view.
        img.setVisibility(View.GONE);
        imgThumbnail.setVisibility(View.GONE);
        photoPager.setVisibility(View.GONE);
        videoPager.setVisibility(View.GONE);
        file1Container.setVisibility(View.GONE);
        file2Container.setVisibility(View.GONE);
        mVideoLayout.setVisibility(View.GONE);
        mVideoView.setVisibility(View.GONE);
        tvHyperlink1.setVisibility(View.GONE);
        tvHyperlink2.setVisibility(View.GONE);
        // An empty number hides the call button. Otherwise a tap opens the dialer pre-filled with
        // tel: plus the number; ACTION_DIAL does not place the call itself.
        if (notice.getMobile().equals("")) {
            btn_call.setVisibility(View.GONE);
        } else {
            btn_call.setVisibility(View.VISIBLE);
            btn_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uri = Uri.parse("tel:" + notice.getMobile());
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(intent);
                }
            });
        }

        //Banner Images
        if(notice.getImg_url1() !=null && notice.getImg_url2()!=null &&
                !notice.getImg_url1().trim().equalsIgnoreCase("")
                && !notice.getImg_url1().trim().equalsIgnoreCase("null")
                && !notice.getImg_url2().trim().equalsIgnoreCase("")
                && !notice.getImg_url2().trim().equalsIgnoreCase("null")) {
            photoPager.setVisibility(View.VISIBLE);
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add(getString(R.string.server_file_path)+notice.getImg_url1().trim());
            arrayList.add(getString(R.string.server_file_path)+notice.getImg_url2().trim());
            imagePagerAdapter = new ImagePagerAdapter(SingleNoticeAdvActivity.this, arrayList);
            photoPager.setAdapter(imagePagerAdapter);
        }
        else if(notice.getImg_url1()!=null && !notice.getImg_url1().trim().equalsIgnoreCase("")
                && !notice.getImg_url1().trim().equalsIgnoreCase("null")) {
            img.setVisibility(View.VISIBLE);
            Glide.with(SingleNoticeAdvActivity.this)
                    .load(getString(R.string.server_file_path)+notice.getImg_url1())
                    .into(img);
        }
        else if(notice.getImg_url2()!=null && !notice.getImg_url2().trim().equalsIgnoreCase("")
                && !notice.getImg_url2().trim().equalsIgnoreCase("null")) {
            img.setVisibility(View.VISIBLE);
            Glide.with(SingleNoticeAdvActivity.this)
                    .load(getString(R.string.server_file_path)+notice.getImg_url2())
                    .into(img);
        }

        //Video Thumbnails
        if(notice.getThumbnail1() !=null && notice.getThumbnail2()!=null &&
                !notice.getThumbnail1().trim().equalsIgnoreCase("")
                && !notice.getThumbnail1().trim().equalsIgnoreCase("null")
                && !notice.getThumbnail2().trim().equalsIgnoreCase("")
                && !notice.getThumbnail2().trim().equalsIgnoreCase("null")) {
            videoPager.setVisibility(View.VISIBLE);
            frameLayout.setVisibility(View.VISIBLE);
            VideoPreviewPlayButton.setVisibility(View.VISIBLE);
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add(getString(R.string.server_file_path)+notice.getThumbnail1().trim());
            arrayList.add(getString(R.string.server_file_path)+notice.getThumbnail2().trim());
            videoPagerAdapter = new VideoPagerAdapter(SingleNoticeAdvActivity.this, arrayList);
            videoPager.setAdapter(videoPagerAdapter);
        }
        else if(notice.getThumbnail1()!=null && !notice.getThumbnail1().trim().equalsIgnoreCase("")
                && !notice.getThumbnail1().trim().equalsIgnoreCase("null")) {
            imgThumbnail.setVisibility(View.VISIBLE);
            frameLayout.setVisibility(View.VISIBLE);
            VideoPreviewPlayButton.setVisibility(View.VISIBLE);
            Glide.with(SingleNoticeAdvActivity.this)
                    .load(getString(R.string.server_file_path)+notice.getThumbnail1())
                    .into(imgThumbnail);
        }
        else if(notice.getThumbnail2()!=null && !notice.getThumbnail2().trim().equalsIgnoreCase("")
                && !notice.getThumbnail2().trim().equalsIgnoreCase("null")) {
            imgThumbnail.setVisibility(View.VISIBLE);
            frameLayout.setVisibility(View.VISIBLE);
            VideoPreviewPlayButton.setVisibility(View.VISIBLE);
            Glide.with(SingleNoticeAdvActivity.this)
                    .load(getString(R.string.server_file_path)+notice.getThumbnail2())
                    .into(imgThumbnail);
        }

        //If Video Thumbnail is empty but there is a video url.
        if(!notice.getVideo_url1().equals("") && !notice.getVideo_url1().equals("null") &&
                ( notice.getThumbnail1().equals("") ||  notice.getThumbnail1().equals("null"))){
            Log.e("SingleNotice","one");
            imgThumbnail.setVisibility(View.VISIBLE);
            frameLayout.setVisibility(View.VISIBLE);
            VideoPreviewPlayButton.setVisibility(View.VISIBLE);
            imgThumbnail.setImageDrawable(getApplicationContext().getDrawable(R.drawable.thumb_blank));
        }
        else if(!notice.getVideo_url2().equals("") && !notice.getVideo_url2().equals("null") &&
                ( notice.getThumbnail2().equals("") ||  notice.getThumbnail2().equals("null"))) {
            Log.e("SingleNotice","two");
            imgThumbnail.setVisibility(View.VISIBLE);
            frameLayout.setVisibility(View.VISIBLE);
            VideoPreviewPlayButton.setVisibility(View.VISIBLE);
            imgThumbnail.setImageDrawable(getApplicationContext().getDrawable(R.drawable.thumb_blank));
        }

        // A missing name shows notice_default_name, and name is overwritten with that text too.
        if(name!=null && !name.trim().equalsIgnoreCase("null")
                && !name.trim().equalsIgnoreCase("")) {
            tvClgName.setText(name);
        }
        else {
            tvClgName.setText(getString(R.string.notice_default_name));
            name = getString(R.string.notice_default_name);
        }

        if(notice.getTitle()!=null && !notice.getTitle().trim().equalsIgnoreCase("null")
                && !notice.getTitle().trim().equalsIgnoreCase("")) {
            tvTitle.setText(notice.getTitle());
        }

        // Keeps at most the first 10 characters: a 19-character timestamp shows only its leading
        // 10, while a shorter value is shown whole.
        if(notice.getDate()!=null && !notice.getDate().trim().equalsIgnoreCase("null")
                && !notice.getDate().trim().equalsIgnoreCase("")) {
            tvDate.setText(notice.getDate().substring(0, Math.min(notice.getDate().length(), 10)));
        }

        // Each link row becomes visible with the raw link as its text; the click listeners set in
        // onCreate open it.
        if(notice.getHyperlink1()!=null && !notice.getHyperlink1().trim().equalsIgnoreCase("null")
                && !notice.getHyperlink1().trim().equalsIgnoreCase("")) {
            tvHyperlink1.setVisibility(View.VISIBLE);
            tvHyperlink1.setText(notice.getHyperlink1());
            Log.e("Tester", notice.getHyperlink1());
        }

        if(notice.getHyperlink2()!=null && !notice.getHyperlink2().trim().equalsIgnoreCase("null")
                && !notice.getHyperlink2().trim().equalsIgnoreCase("")) {
            tvHyperlink2.setVisibility(View.VISIBLE);
            tvHyperlink2.setText(notice.getHyperlink2());
        }

        // An unusable description hides the text view entirely.
        if(notice.getDescr()!=null && !notice.getDescr().trim().equalsIgnoreCase("null")
                && !notice.getDescr().trim().equalsIgnoreCase("")) {
            tvDescr.setText(notice.getDescr());
        }
        else {
            tvDescr.setVisibility(View.GONE);
        }

        // The label is the part after the last slash, with underscores turned into spaces, so
        // "files/exam_time_table.pdf" shows "exam time table.pdf". A path with no slash is used
        // whole, because lastIndexOf gives -1 and the substring starts at 0.
        if (notice.getFile1Url() != null && !notice.getFile1Url().trim().equalsIgnoreCase("")
                && !notice.getFile1Url().equalsIgnoreCase("null")) {
            String path = notice.getFile1Url().substring(notice.getFile1Url().lastIndexOf("/")+1);
            file1Container.setVisibility(View.VISIBLE);
            String displayName = path.replaceAll("_", " ");
            tvFile1.setText(displayName);
        }

        // Same labelling for the second file.
        if (notice.getFile2Url() != null && !notice.getFile2Url().trim().equalsIgnoreCase("")
                && !notice.getFile2Url().equalsIgnoreCase("null")) {
            String path = notice.getFile2Url().substring(notice.getFile2Url().lastIndexOf("/")+1);
            file2Container.setVisibility(View.VISIBLE);
            String displayName = path.replaceAll("_"," ");
            tvFile2.setText(displayName);
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the pending delayed ad task so it cannot call inflateAd after the views are gone,
        // then calls removeAd on nativeAds.
        adHandler.removeCallbacksAndMessages(null);
        nativeAds.removeAd();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen first; when it was the task's only activity, the list screen
        // for the action is started afterwards, so back lands in the app instead of leaving it.
        super.onBackPressed();
        if(isTaskRoot()) {

            Intent intent = null;

            if (action.equalsIgnoreCase("Notice")){
                intent = new Intent(getApplicationContext(), NoticeBoardActivity.class);
            }else if (action.equalsIgnoreCase("Advertise")){
                intent = new Intent(getApplicationContext(), AdvertisementActivity.class);
            }

            startActivity(intent);
        }
    }

    /**
     * Shows the inline player and starts streaming. It takes a complete URL, so callers prefix the
     * server file path themselves.
     */
    public void playVideo(String videoUrl) {

        mVideoView.setVisibility(View.VISIBLE);
        mVideoLayout.setVisibility(View.VISIBLE);
        mVideoView.setVideoPath(videoUrl);
        mVideoView.setMediaController(mMediaController);
        mVideoView.setFitXY(true);
        mVideoView.start();

        // The loading text and the scale button belong to the controller's layout, so they are
        // looked up through mMediaController.
        final TextView tvLoadingText = mMediaController.findViewById(R.id.loading_text);
        tvLoadingText.setText("Loading...");
        mMediaController.findViewById(R.id.scale_button).setVisibility(View.GONE);

        // The callback only tracks fullscreen changes and logs playback events. Entering
        // fullscreen sets both width and height of the video layout to MATCH_PARENT; leaving it
        // resets only the width, so the height keeps its last value.
        mVideoView.setVideoViewCallback(new UniversalVideoView.VideoViewCallback() {
            boolean isFullscreen = false;

            @Override
            public void onScaleChange(boolean isFullscreenNow) {
                this.isFullscreen = isFullscreenNow;
                if (isFullscreen) {
                    ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    mVideoLayout.setLayoutParams(layoutParams);
                } else {
                    ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    mVideoLayout.setLayoutParams(layoutParams);
                }
            }

            @Override
            public void onPause(MediaPlayer mediaPlayer) { // Video pause
                Log.d("AdvertisementAdapter", "onPause UniversalVideoView callback");
            }

            @Override
            public void onStart(MediaPlayer mediaPlayer) { // Video start/continue play
                Log.d("AdvertisementAdapter", "onStart UniversalVideoView callback");
            }

            @Override
            public void onBufferingStart(MediaPlayer mediaPlayer) {// stream start loading
                Log.d("AdvertisementAdapter", "onBufferingStart UniversalVideoView callback");
            }

            @Override
            public void onBufferingEnd(MediaPlayer mediaPlayer) {// stream end loading
                Log.d("AdvertisementAdapter", "onBufferingEnd UniversalVideoView callback");
            }
        });
    }

    /**
     * Sends noticeId and the stored student id to the endpoint for the action; without a network
     * connection it only shows a snackbar.
     */
    void requestData() {
        if (CheckNetwork.isInternetAvailable(SingleNoticeAdvActivity.this)) {
            if(action.equalsIgnoreCase("Notice")) {
                url = getString(R.string.url)+"getNoticeById.php";
            }
            else if(action.equalsIgnoreCase("Advertise")) {
                url = getString(R.string.url)+"getAdvertiseById.php";
            }

            JSONObject sendObj = null;
            try {
                // The body is parsed from a string with single-quoted keys, which org.json
                // accepts. The ids are inserted unquoted, so noticeId 42 and student id 7 give
                // {'noticeId':42, 'studId':7}, both as JSON numbers.
                sendObj = new JSONObject("{'noticeId':"+noticeId+", 'studId':"+prefManager.getStudentId()+"}");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The response is delivered to mResultCallback, which the service received at
            // construction.
            mVolleyService.postDataVolley("POSTCALL", url, sendObj);
        }
        else {
            ShowSnackbar.noInternetSnackbar(findViewById(R.id.llMain), SingleNoticeAdvActivity.this);
        }
    }

    /**
     * Builds the handler that the service calls with the view-count response or error.
     */
    void initVolleyCallback() {
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, JSONObject response) {
                try {
                    // Rows are read only when status is true and volleyCallStatus is 1; any other
                    // reply changes nothing on screen.
                    if(response.getBoolean("status")) {
                        int callStatus = response.getInt("volleyCallStatus");
                        if (callStatus == 1) {
                            // Parse data
                            JSONArray noticeArray = response.getJSONArray("data");
                            // Each row overwrites the count, so when there are several rows the
                            // last one is shown.
                            for (int i = 0; i < noticeArray.length(); i++) {
                                final JSONObject countRow = noticeArray.getJSONObject(i);
                                notice.setViewCount(countRow.getString("view_count"));

                                // Counts above 999 become thousands with two decimals: 1234 gives
                                // 1.234, times 100 is 123.4, rounded to 123, divided by 100 is
                                // 1.23, shown as "1.23 k views". 1000 shows "1.0 k", while 999
                                // stays "999 views".
                                if (Integer.valueOf(notice.getViewCount()) > 999){

                                    double x = (Integer.valueOf(notice.getViewCount()) / 1000.0) * 100.0;
                                    x = Math.round(x) / 100.0;
                                    notice.setViewCount(x+" k");
                                }

                                llCountShare.setVisibility(View.VISIBLE);
                                tvViewCount.setText(notice.getViewCount()+" views");

                            }
                        }
                    }
                } catch (JSONException e) {
                    // A missing or mistyped key in the reply ends parsing and shows the JSON error
                    // snackbar.
                    ShowSnackbar.jsonSnackbar(findViewById(R.id.llMain), SingleNoticeAdvActivity.this);
                }
            }
            @Override
            public void notifyError(String requestType, VolleyError error) {
                // Network or server errors only show a snackbar; the count is left unset.
                ShowSnackbar.volleySnackbar(findViewById(R.id.llMain), SingleNoticeAdvActivity.this);
            }
        };
    }

    /**
     * Pages over the full image URLs built in setValues; each page loads its URL with Glide and
     * opens it full screen when tapped.
     */
    public class ImagePagerAdapter extends PagerAdapter {
        Context context;
        LayoutInflater layoutInflater;
        ArrayList<String> arrayList;
        ImageView imageView;

        public ImagePagerAdapter(Context context, ArrayList<String> arrayList) {
            this.context = context;
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.arrayList = arrayList;
        }

        @Override
        public int getCount() {
            // A null list yields zero pages.
            if(arrayList != null) {
                return arrayList.size();
            }
            else {
                return 0;
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are matched by identity; the cast requires the root of image_pager_layout to
            // be a RelativeLayout, which destroyItem also assumes.
            return view == ((RelativeLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final View itemView = layoutInflater.inflate(R.layout.image_pager_layout, container, false);

            // This field is overwritten by every page created; the click listener relies on the
            // captured position, not on this field.
            imageView = itemView.findViewById(R.id.photo_thumb);
            Glide
                    .with(SingleNoticeAdvActivity.this)
                    .load(arrayList.get(position))
                    .into(imageView);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent fullViewIntent = new Intent(SingleNoticeAdvActivity.this, NAFullImage.class);
                    fullViewIntent.putExtra("path", arrayList.get(position));
                    startActivity(fullViewIntent);
                }
            });

            // The page is added to the container before being returned as its key object.
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((RelativeLayout) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page whenever notifyDataSetChanged is
            // called.
            return POSITION_NONE;
        }
    }

    /**
     * Pages over thumbnail URLs; each page carries its own player, so tapping a thumbnail plays
     * that page's video inline.
     */
    public class VideoPagerAdapter extends PagerAdapter {
        Context context;
        LayoutInflater layoutInflater;
        ArrayList<String> arrayList;

        public VideoPagerAdapter(Context context, ArrayList<String> arrayList) {
            this.context = context;
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.arrayList = arrayList;
        }

        @Override
        public int getCount() {
            if(arrayList != null) {
                return arrayList.size();
            }
            else {
                return 0;
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == ((RelativeLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final View itemView = layoutInflater.inflate(R.layout.video_pager_layout, container, false);

            // These local finals shadow the activity's player fields, so each page controls only
            // its own views.
            final UniversalVideoView mVideoView = itemView.findViewById(R.id.videoView);
            final UniversalMediaController mMediaController = itemView.findViewById(R.id.media_controller);
            final View mVideoLayout = itemView.findViewById(R.id.video_layout);

            final ImageView imageView = itemView.findViewById(R.id.photo_thumb);
            Glide
                    .with(SingleNoticeAdvActivity.this)
                    .load(arrayList.get(position))
                    .into(imageView);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides this page's thumbnail and reveals its player in the same place.
                    imageView.setVisibility(View.GONE);
                    mVideoView.setVisibility(View.VISIBLE);
                    mVideoLayout.setVisibility(View.VISIBLE);
                    // Page 0 maps to the first video and page 1 to the second, matching the
                    // thumbnail order in setValues; any other position sets no path.
                    if(position==0) {
                        mVideoView.setVideoPath(getString(R.string.server_file_path) + notice.getVideo_url1());
                    }
                    else if(position==1) {
                        mVideoView.setVideoPath(getString(R.string.server_file_path) + notice.getVideo_url2());
                    }
                    mVideoView.setMediaController(mMediaController);
                    mVideoView.start();

                    final TextView tvLoadingText = mMediaController.findViewById(R.id.loading_text);
                    tvLoadingText.setText("Loading...");
                    mMediaController.findViewById(R.id.scale_button).setVisibility(View.GONE);

                    mVideoView.setVideoViewCallback(new UniversalVideoView.VideoViewCallback() {
                        boolean isFullscreen = false;

                        @Override
                        public void onScaleChange(boolean isFullscreenNow) {
                            this.isFullscreen = isFullscreenNow;
                            if (isFullscreen) {
                                ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
                                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                                mVideoLayout.setLayoutParams(layoutParams);
                            } else {
                                ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
                                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                mVideoLayout.setLayoutParams(layoutParams);
                            }
                        }

                        @Override
                        public void onPause(MediaPlayer mediaPlayer) { // Video pause
                            Log.d("AdvertisementAdapter", "onPause UniversalVideoView callback");
                        }

                        @Override
                        public void onStart(MediaPlayer mediaPlayer) { // Video start/continue play
                            Log.d("AdvertisementAdapter", "onStart UniversalVideoView callback");
                        }

                        @Override
                        public void onBufferingStart(MediaPlayer mediaPlayer) {// stream start loading
                            Log.d("AdvertisementAdapter", "onBufferingStart UniversalVideoView callback");
                        }

                        @Override
                        public void onBufferingEnd(MediaPlayer mediaPlayer) {// stream end loading
                            Log.d("AdvertisementAdapter", "onBufferingEnd UniversalVideoView callback");
                        }
                    });
                }
            });

            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((RelativeLayout) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    //Native Ad Methods

    private void loadNativeAd() {

        // The listener is attached before loadAd, so every callback for this request reaches it.
        nativeAd = new NativeAd(this, "YOUR_NATIVE_AD_PLACEMENT_ID");
        NativeAdListener nativeAdListener = new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e(TAG, "Native ad finished downloading all assets.");
                // Ignores callbacks for any ad other than the current one.
                if(nativeAd == null || nativeAd != ad){
                    return;
                }

                inflateAd(nativeAd);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                Log.d(TAG, "Native ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d(TAG, "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(TAG, "Native ad impression logged!");
            }
        };

        nativeAd.setAdListener(nativeAdListener);

        // Request an ad
        nativeAd.loadAd();

        // Schedules a second, delayed inflate that does not depend on the listener.
        showNativeAdWithDelay();
    }

    /**
     * Each call adds a newly inflated ad view to native_ad_container, fills it from the ad's
     * metadata and registers it for clicks.
     */
    private void inflateAd(NativeAd nativeAd) {

        // Unregister last ad
        nativeAd.unregisterView();

        nativeAdLayout = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(SingleNoticeAdvActivity.this);
        adView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout_fb, nativeAdLayout, false);
        // Attached before the lookups below, so ids inside the inflated layout can also be found
        // from the activity.
        nativeAdLayout.addView(adView);

        // Add the AdOptionsView
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        // The ad-choices control is built for this ad; removeAllViews clears any earlier one
        // before it is added at index 0.
        AdOptionsView adOptionsView = new AdOptionsView(SingleNoticeAdvActivity.this, nativeAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        // Text comes straight from the ad; the advertiser name fills the title view.
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Clickable areas of the ad.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the call-to-action are passed as clickable; the media view and the
        // icon are given separately.
        nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }

    /**
     * Runs once, 15 * 60 * 1000 = 900000 ms (15 minutes) after the request. It inflates only if
     * the ad has loaded and has not been invalidated. The Handler uses the looper of the thread
     * that built the activity, the main thread. A screen destroyed before then drops it.
     */
    private void showNativeAdWithDelay(){
        adHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips quietly when loading failed or has not finished by then.
                if (nativeAd == null || !nativeAd.isAdLoaded()) {
                    return;
                }
                if (nativeAd.isAdInvalidated()) {
                    return;
                }
                inflateAd(nativeAd);
            }
        }, 15 * 60 * 1000);
    }

    // permission for writing external storage
    protected boolean checkPermission(){
        // Only WRITE_EXTERNAL_STORAGE is checked, which saveBitmap needs to write under the
        // external storage root.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
            return true;
        } else {
            return false;
        }
    }

    protected void requestPermission(){
        // When the platform says a rationale is due, only a snackbar is shown and no dialog is
        // requested; otherwise the system dialog is requested with code 100.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            ShowSnackbar.basicSnackbar(findViewById(R.id.llMain),SingleNoticeAdvActivity.this, "Write External Storage permission allows us to do store images. Please allow this permission in App Settings..!");
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only code 100 is handled: a grant does nothing further and a denial is only logged. An
        // empty result array, as from an interrupted request, counts as denied.
        switch (requestCode) {
            case 100:
                boolean storageAccepted = grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (!storageAccepted){
                    Log.e("value", "Permission Denied, You cannot use local drive .");
                }
                break;
        }
    }
}
