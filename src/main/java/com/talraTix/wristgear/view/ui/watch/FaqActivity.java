/*
 * Hosts a three-tab help screen whose tabs and swipeable pages stay in step. onCreate sets the
 * header and creates the tabs in addtabs. setlisteners then builds a Pager sized from the tab
 * count and links tabs and pages both ways: selecting a tab moves the pager, and swiping the pager
 * moves the tab selection. Pager maps positions 0, 1 and 2 to the FAQ, video tutorial and guide
 * fragments, in the same order as the tab titles.
 */
package com.talraTix.wristgear.view.ui.watch;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talraTix.wristgear.R;
import com.google.android.material.tabs.TabLayout;

public class FaqActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener {

    private TabLayout tabLayout;
    private ViewPager pager;
    private ImageView back;
    private TextView welcome_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);

        welcome_tv = (TextView) findViewById(R.id.welcome_tv);
        welcome_tv.setTextSize(18);
        welcome_tv.setText(getResources().getString(R.string.help));

        back = (ImageView) findViewById(R.id.back_arrow);
        pager = (ViewPager)findViewById(R.id.viewpagerfaq);
        tabLayout = (TabLayout)findViewById(R.id.tab_layout);
        // addtabs has to run before setlisteners, because the page count is read from
        // tabLayout.getTabCount() when the adapter is built; in reverse order the pager would get
        // a count of 0 and show no pages.
        addtabs();
        setlisteners();
    }

    private void addtabs(){
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());

        // Titles are set by index, so tab i here must match case i in Pager.getItem.
        tabLayout.getTabAt(0).setText(getResources().getString(R.string.Faqs));
        tabLayout.getTabAt(1).setText(getResources().getString(R.string.video_tutorial));
        tabLayout.getTabAt(2).setText(getResources().getString(R.string.txt_guide));
    }
    /**
     * Inner adapter that creates a new fragment whenever a page is requested. As a
     * FragmentStatePagerAdapter it can destroy off-screen pages and keep their saved state.
     */
    public class Pager extends FragmentStatePagerAdapter {

        int tabCount;


        public Pager(FragmentManager fm, int tabCount) {

            super(fm);
            this.tabCount=tabCount;
        }

        @Override
        public Fragment getItem(int position) {

            switch (position){
                case 0:
                    FaqFragment tab1 = new FaqFragment();
                    return tab1;
                case 1:
                    VideoTutorialFragment tab2 = new VideoTutorialFragment();
                    return tab2;
                case 2:
                    FaqGuideFragment tab3 = new FaqGuideFragment();
                    return tab3;
                // ViewPager asks only for positions below getCount, which is 3 here, so this
                // branch is reached only if the tab count grows past the cases above.
                default:
                    return null;

            }
        }

        @Override
        public int getCount() {

            return tabCount;
        }
    }

    private void setlisteners(){
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        final Pager adapter = new Pager(getSupportFragmentManager(), tabLayout.getTabCount());
        pager.setAdapter(adapter);
        tabLayout.addOnTabSelectedListener(this);
        // Moves the tab selection as pages change; together with onTabSelected it keeps tab and
        // page in step in both directions.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

        // Tab positions equal page positions, so the index is passed straight to the pager.
        pager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
