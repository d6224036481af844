/*
 * Shows a dashboard of fifteen tappable cards, each of which opens an in-app screen or a web page
 * in a Custom Tab. onCreateView binds every card, registers the fragment as each card's click
 * listener, and starts a one-time guided tour of eight cards when the PrefManager flag says it has
 * not been shown. onClick routes by view id. Every route first checks the network, and the
 * syllabus, question-paper and unit-wise cards also require a nonzero department id. URL cards
 * read their address from PrefManager at tap time and pass it to callUrl, which refuses blank or
 * literal "null" values.
 */
package global.eye.technospectra.fragments;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.elconfidencial.bubbleshowcase.BubbleShowCase;
import com.elconfidencial.bubbleshowcase.BubbleShowCaseBuilder;
import com.elconfidencial.bubbleshowcase.BubbleShowCaseSequence;

import global.eye.technospectra.AdvertisementActivity;
import global.eye.technospectra.NoticeBoardActivity;
import global.eye.technospectra.PhotocopyDesc;
import global.eye.technospectra.R;
import global.eye.technospectra.SubjectActivity;
import global.eye.technospectra.utils.CheckNetwork;
import global.eye.technospectra.utils.PrefManager;

/**
 * Implementing View.OnClickListener lets a single onClick switch serve all fifteen cards instead
 * of one anonymous listener per card.
 */
public class DashboardFragment extends Fragment implements View.OnClickListener {
    View rootView;
    PrefManager prefManager;
    LinearLayout llMain;
    /**
     * Shared close icon for all eight tour bubbles; it is loaded in onCreateView before
     * showcaseSeq runs, because each builder reads this field when it is constructed.
     */
    Drawable close;
    CardView cvSyllabus, cvNptel, cvNoticeBoard, cvQuestionPaper,
            cvUnitwiseQues, cvVirtualLab, cvAptiTest, cvConfAlert,
            cvResult, cvPhotocophy, cvHallTicket, cvUniForum,
            cvInternship, cvEngCorner,cvDeptForum;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container adds the returned view itself;
        // passing true would attach it twice.
        rootView = inflater.inflate(R.layout.dashboard_fragment, container, false);
        prefManager = new PrefManager(getContext());
        // Must run before showcaseSeq below, otherwise every bubble would be built with a null
        // close image.
        close = ResourcesCompat.getDrawable(getContext().getResources(),R.drawable.close,null);

        // All cards are looked up before the tour and before listener registration, because the
        // showcase builders target these fields and would receive null if the lookup came later.
        cvSyllabus = rootView.findViewById(R.id.cvSyllabus);
        cvNptel = rootView.findViewById(R.id.cvNptel);
        cvNoticeBoard = rootView.findViewById(R.id.cvNoticeBoard);
        cvQuestionPaper = rootView.findViewById(R.id.cvQuestionPaper);
        cvUnitwiseQues = rootView.findViewById(R.id.cvUnitwiseQues);
        cvVirtualLab = rootView.findViewById(R.id.cvVirtualLab);
        cvDeptForum = rootView.findViewById(R.id.cvDeptForum);
        cvAptiTest = rootView.findViewById(R.id.cvAptiTest);
        cvConfAlert = rootView.findViewById(R.id.cvConfAlert);
        cvResult = rootView.findViewById(R.id.cvResult);
        cvPhotocophy = rootView.findViewById(R.id.cvPhotocophy);
        cvHallTicket = rootView.findViewById(R.id.cvHallTicket);
        cvUniForum = rootView.findViewById(R.id.cvUniForum);
        cvInternship = rootView.findViewById(R.id.cvInternship);
        cvEngCorner = rootView.findViewById(R.id.cvEngCorner);
        llMain = rootView.findViewById(R.id.llMain);


        // A false flag means the tour has not been shown. The flag is set to true straight after
        // the sequence is started, so the next check skips it even if the user closes the tour
        // early.
        if (!prefManager.isShowShowcase()){
            showcaseSeq();
            prefManager.setShowShowcase(true);
        }

        cvSyllabus.setOnClickListener(this);
        cvNptel.setOnClickListener(this);
        cvNoticeBoard.setOnClickListener(this);
        cvQuestionPaper.setOnClickListener(this);
        cvUnitwiseQues.setOnClickListener(this);
        cvVirtualLab.setOnClickListener(this);
        cvDeptForum.setOnClickListener(this);
        cvAptiTest.setOnClickListener(this);
        cvConfAlert.setOnClickListener(this);
        cvResult.setOnClickListener(this);
        cvPhotocophy.setOnClickListener(this);
        cvHallTicket.setOnClickListener(this);
        cvUniForum.setOnClickListener(this);
        cvInternship.setOnClickListener(this);
        cvEngCorner.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View view) {

        // Dispatch is by view id only; a click from any view whose id is not listed falls through
        // with no action.
        switch (view.getId()) {
            case R.id.cvSyllabus:
                // A department id of 0 is treated as "no department chosen", so the explanatory
                // dialog is shown instead. The network is checked only after this test passes, so
                // an offline user with id 0 sees the dialog, not the offline toast.
                if (prefManager.getDepartmentId()==0){
                    showAlert();
                } else {
                    if (CheckNetwork.isInternetAvailable(getActivity())) {
                        Intent intent = new Intent(getContext(), SubjectActivity.class);
                        // The same SubjectActivity serves three cards, told apart only by the
                        // "page" extra: "syllabus" here, "quespaper" and "unitwise" in the next
                        // two cases.
                        intent.putExtra("page", "syllabus");
                        startActivity(intent);
                    }else{
                        showToast("Please Check Network Connection..!");
                    }
                }
                break;

            case R.id.cvNptel:
                if (CheckNetwork.isInternetAvailable(getActivity())) {
                    // The URL is fetched from PrefManager on every tap rather than cached in
                    // onCreateView. The same pattern, network check then callUrl with a stored
                    // address, repeats for virtual lab, forums, aptitude test, conference alert,
                    // result, hall ticket and internship.
                    callUrl(prefManager.getNpetlUrl());
                }else{
                    showToast("Please Check Network Connection..!");
                }
                break;

            case R.id.cvNoticeBoard:
                if (CheckNetwork.isInternetAvailable(getActivity())) {
                    // Notice board, photocopy and students-corner cards start their activity with
                    // no extras; only the network check guards them.
                    startActivity(new Intent(getContext(), NoticeBoardActivity.class));
                }else{
                    showToast("Please Check Network Connection..!");
                }
                break;

            case R.id.cvQuestionPaper:
                if (prefManager.getDepartmentId()==0){
                    showAlert();
                } else {
                    if (CheckNetwork.isInternetAvailable(getActivity())) {
                        Intent intent = new Intent(getContext(), SubjectActivity.class);
                        intent.putExtra("page","quespaper");
                        startActivity(intent);
                    }else{
                        showToast("Please Check Network Connection..!");
                    }
                }
                break;

            case R.id.cvUnitwiseQues:
                if (prefManager.getDepartmentId()==0){
                    showAlert();
                } else {
                    if (CheckNetwork.isInternetAvailable(getActivity())) {
                        Intent intent = new Intent(getContext(), SubjectActivity.class);
                        intent.putExtra("page","unitwise");
                        startActivity(intent);
                    }else{
                        showToast("Please Check Network Connection..!");
                    }
                }
                break;

            case R.id.cvVirtualLab:
                if (CheckNetwork.isInternetAvailable(getActivity())) {
                    callUrl(prefManager.getVirtualLabUrl());
                }else{
                    showToast("Please Check Network Connection..!");
                }
                break;

            case R.id.cvDeptForum:
                if (CheckNetwork.isInternetAvailable(getActivity())){
                    callUrl(prefManager.getDeptForumUrl());
                }else{
                    showToast("Please Check Network Connection..!");
                }
                break;

            case R.id.cvAptiTest:
                if (CheckNetwork.isInternetAvailable(getActivity())){
                    callUrl(prefManager.getAptiTestUrl());
                }else{
                    showToast("Please Check Network Connection..!");
                }
                break;

            case R.id.cvConfAlert:
                if (CheckNetwork.isInternetAvailable(getActivity())){

                    callUrl(prefManager.getConfAlertUrl());
                }else{
                    showToast("Please Check Network Connection..!");
                }
                break;

            case R.id.cvResult:
                if (CheckNetwork.isInternetAvailable(getActivity())){
                    callUrl(prefManager.getUniversityResultUrl());
                }else{
                    showToast("Please Check Network Connection..!");
                }
                break;

            case R.id.cvPhotocophy:
                if (CheckNetwork.isInternetAvailable(getActivity())){
                    startActivity(new Intent(getContext(), PhotocopyDesc.class));
                }else{
                    showToast("Please Check Network Connection..!");
                }
                break;

            case R.id.cvHallTicket:
                if (CheckNetwork.isInternetAvailable(getActivity())){
                    callUrl(prefManager.getUniversityHallTicketUrl());
                }else{
                    showToast("Please Check Network Connection..!");
                }
                break;

            case R.id.cvUniForum:
                if (CheckNetwork.isInternetAvailable(getActivity())){
                    callUrl(prefManager.getUnivForumUrl());
                }else{
                    showToast("Please Check Network Connection..!");
                }
                break;

            case R.id.cvInternship:
                if (CheckNetwork.isInternetAvailable(getActivity())){
                    callUrl(prefManager.getInternshipUrl());
                }else{
                    showToast("Please Check Network Connection..!");
                }
                break;

            case R.id.cvEngCorner:
                if (CheckNetwork.isInternetAvailable(getActivity())){

                    startActivity(new Intent(getContext(),AdvertisementActivity.class));
                }else{
                    showToast("Please Check Network Connection..!");
                }
                break;
        }
    }

    /**
     * Used by the three department-gated cards. The custom layout is inflated with a null parent
     * because the dialog supplies its own frame, and the single Ok button only dismisses the
     * dialog.
     */
    public void showAlert(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(getLayoutInflater().inflate(R.layout.dialog_clg_not_available2,null));
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * url must be a non-null reference, since trim is called on it first. It is rejected when
     * trimmed it is empty or equals "null" ignoring case: " NULL " trims to "NULL", matches, and
     * shows the "Link Unavailable" toast.
     */
    private void callUrl(String url) {
        if (!url.trim().equalsIgnoreCase("null") && !url.trim().equalsIgnoreCase("")) {
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            // The tab toolbar takes the app's primary colour, resolved against the hosting
            // activity.
            builder.setToolbarColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
            // setShowTitle makes the tab display the page title instead of only the URL.
            CustomTabsIntent customTabsIntent = builder.setShowTitle(true).build();
            // Prefer Chrome; fall back to any browser if it is not installed
            customTabsIntent.intent.setPackage("com.android.chrome");
            try {
                // The untrimmed string is what gets parsed, so surrounding whitespace passes the
                // guard above and reaches Uri.parse unchanged.
                customTabsIntent.launchUrl(getActivity(), Uri.parse(url));
            } catch (ActivityNotFoundException ex) {
                // Clearing the package lets the system pick any app that can handle the view
                // intent for the retry.
                customTabsIntent.intent.setPackage(null);
                customTabsIntent.launchUrl(getActivity(), Uri.parse(url));
            }
        } else {
            Toast.makeText(getContext(), "Link Unavailable", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Each showcase method returns a fresh builder aimed at one card field, so the cards must
     * already be bound. The first five share white background, black text, title size 20,
     * description size 18 and the shared close icon, and rely on the library's default highlight
     * and arrow placement.
     */
    public BubbleShowCaseBuilder showcase1(){
        return new BubbleShowCaseBuilder(getActivity())
                .title("NPTEL")
                .description("An E-learning platform lectures and courses with a certificate from IITs &IISc are just a click away.")
                .targetView(cvNptel)
                .backgroundColor(Color.WHITE)
                .textColor(Color.BLACK)
                .titleTextSize(20)
                .closeActionImage(close)
                .descriptionTextSize(18);
    }

    /**
     * Same styling as showcase1, pointed at the notice-board card.
     */
    public BubbleShowCaseBuilder showcase2(){
        return new BubbleShowCaseBuilder(getActivity())
                .title("Notice Board")
                .description("It is your digital notice board to aware of everything about the Class, Department, and College.")
                .targetView(cvNoticeBoard)
                .backgroundColor(Color.WHITE)
                .textColor(Color.BLACK)
                .titleTextSize(20)
                .closeActionImage(close)
                .descriptionTextSize(18);
    }

    /**
     * Same styling as showcase1, pointed at the virtual-lab card.
     */
    public BubbleShowCaseBuilder showcase3(){
        return new BubbleShowCaseBuilder(getActivity())
                .title("Virtual Lab")
                .description("E-learning platform for practical and experiments provides simulation or animation of your results.")
                .targetView(cvVirtualLab)
                .backgroundColor(Color.WHITE)
                .textColor(Color.BLACK)
                .titleTextSize(20)
                .closeActionImage(close)
                .descriptionTextSize(18);
    }

    /**
     * Same styling as showcase1, pointed at the department-forum card.
     */
    public BubbleShowCaseBuilder showcase4(){
        return new BubbleShowCaseBuilder(getActivity())
                .title("Department Forum")
                .description("It is a platform to connect people of your stream and discuss with them to share knowledge.")
                .targetView(cvDeptForum)
                .backgroundColor(Color.WHITE)
                .textColor(Color.BLACK)
                .titleTextSize(20)
                .closeActionImage(close)
                .descriptionTextSize(18);
    }

    /**
     * Same styling as showcase1, pointed at the conference-alert card.
     */
    public BubbleShowCaseBuilder showcase5(){
        return new BubbleShowCaseBuilder(getActivity())
                .title("Conference Alert")
                .description("Explore your Innovative Ideas and Research Projects Internationally or participate to see upcoming future in your City.")
                .targetView(cvConfAlert)
                .backgroundColor(Color.WHITE)
                .textColor(Color.BLACK)
                .titleTextSize(20)
                .closeActionImage(close)
                .descriptionTextSize(18);
    }

    /**
     * Differs from the first five by highlighting the card's surface and forcing the arrow to the
     * bottom position.
     */
    public BubbleShowCaseBuilder showcase6(){
        return new BubbleShowCaseBuilder(getActivity())
                .title("University Forum")
                .description("University forum is a platform to connect people of your university and discuss with them to share knowledge.")
                .targetView(cvUniForum)
                .highlightMode(BubbleShowCase.HighlightMode.VIEW_SURFACE)
                .arrowPosition(BubbleShowCase.ArrowPosition.BOTTOM)
                .backgroundColor(Color.WHITE)
                .textColor(Color.BLACK)
                .titleTextSize(20)
                .closeActionImage(close)
                .descriptionTextSize(18);
    }

    /**
     * Highlights the card surface like showcase6 but keeps the default arrow position.
     */
    public BubbleShowCaseBuilder showcase7(){
        return new BubbleShowCaseBuilder(getActivity())
                .title("Internship")
                .description("Connect your theoretical and practical knowledge with real-time Industrial base.")
                .targetView(cvInternship)
                .highlightMode(BubbleShowCase.HighlightMode.VIEW_SURFACE)
                .backgroundColor(Color.WHITE)
                .textColor(Color.BLACK)
                .titleTextSize(20)
                .closeActionImage(close)
                .descriptionTextSize(18);
    }

    /**
     * Combines both overrides used in showcase6: surface highlight and a bottom arrow.
     */
    public BubbleShowCaseBuilder showcase8(){
        return new BubbleShowCaseBuilder(getActivity())
                .title("Students Corner")
                .description("We do the same, what students want. So explores your Product with us.")
                .targetView(cvEngCorner)
                .highlightMode(BubbleShowCase.HighlightMode.VIEW_SURFACE)
                .arrowPosition(BubbleShowCase.ArrowPosition.BOTTOM)
                .backgroundColor(Color.WHITE)
                .textColor(Color.BLACK)
                .titleTextSize(20)
                .closeActionImage(close)
                .descriptionTextSize(18);
    }

    /**
     * The order of addShowCase calls fixes the tour order: NPTEL, notice board, virtual lab,
     * department forum, conference alert, university forum, internship, students corner. New
     * builders are made on every call, so each run reflects the current card fields and close
     * icon.
     */
    public void showcaseSeq(){
        new BubbleShowCaseSequence()
                .addShowCase(showcase1())
                .addShowCase(showcase2())
                .addShowCase(showcase3())
                .addShowCase(showcase4())
                .addShowCase(showcase5())
                .addShowCase(showcase6())
                .addShowCase(showcase7())
                .addShowCase(showcase8())
                .show();
    }

    /**
     * Used for every offline message in onClick. It takes the activity as context and shows the
     * toast for the long duration.
     */
    public void showToast(String str){
        Toast.makeText(getActivity(), str, Toast.LENGTH_LONG).show();
    }
}
