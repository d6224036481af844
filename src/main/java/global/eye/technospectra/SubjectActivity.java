/*
 * Shows a two-tab pager of the selected year's semesters and titles the toolbar from the "page"
 * extra, which it also hands to each tab's fragment. The pager adapter reads page and prefManager
 * from the enclosing activity, so onCreate sets both before setAdapter.
 */
package global.eye.technospectra;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import global.eye.technospectra.fragments.SubjectFragment1;
import global.eye.technospectra.fragments.SubjectFragment2;
import global.eye.technospectra.utils.PrefManager;

/**
 * Two tabs with the subjects of the stored year's odd (SubjectFragment1) and even
 * (SubjectFragment2) semester. The extra "page" ("syllabus", "quespaper" or "unitwise") is handed
 * to both fragments and decides what a tap on a subject opens.
 */
public class SubjectActivity extends AppCompatActivity {

    PrefManager prefManager;
    String page;
    TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject);

        prefManager = new PrefManager(this);
        // A missing extra leaves page null, and the equalsIgnoreCase call below then throws
        // NullPointerException.
        page = getIntent().getStringExtra("page");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The match ignores case, so "Syllabus" works too; a value matching none of the three
        // keeps the default title.
        if (page.equalsIgnoreCase("syllabus")) {
            getSupportActionBar().setTitle("Syllabus");
        } else if (page.equalsIgnoreCase("quespaper")) {
            getSupportActionBar().setTitle("Question Paper");
        } else if (page.equalsIgnoreCase("unitwise")) {
            getSupportActionBar().setTitle("Unit-wise Questions");
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager.setAdapter(new SemesterPagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Tab 0 is the odd semester 2n-1 and tab 1 the even semester 2n of year n, the semesters the
     * fragments load.
     */
    class SemesterPagerAdapter extends FragmentPagerAdapter {

        SemesterPagerAdapter(FragmentManager fm) {
            // With this behavior only the visible tab is resumed, and the other tab stays started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            // getCount caps positions at 0 and 1, so any position other than 0 gets the
            // even-semester fragment.
            Fragment fragment = position == 0 ? new SubjectFragment1() : new SubjectFragment2();
            Bundle bundle = new Bundle();
            // Passing the value as arguments lets it survive when the FragmentManager re-creates
            // the fragment.
            bundle.putString("page", page);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // For selected year 3, position 0 gives "Semester 5" (2*3-1+0) and position 1 gives
            // "Semester 6".
            return "Semester " + (2 * prefManager.getSelectedYear() - 1 + position);
        }
    }
}
