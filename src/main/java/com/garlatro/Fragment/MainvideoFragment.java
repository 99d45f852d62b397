/*
 * Hosts two tabbed pages, a video list and a map location page, in a ViewPager linked to a
 * TabLayout. onCreateView inflates the layout and then sets up the pager, its adapter and the tabs
 * in that order. The custom tab views are applied last.
 */
package com.garlatro.Fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlatro.Adapter.ViewPagerAdapter;
import com.garlatro.Fragment.TabVidMain.MapLocationFragment;
import com.garlatro.Fragment.TabVidMain.VideoListFragment;
import com.garlatro.R;

public class MainvideoFragment extends Fragment {
    private View rootview;
    ViewPager viewPager;
    TabLayout tabLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_mainvideo, container, false);
        mainitit();

        return rootview;

    }

    private void mainitit() {
        viewPager = (ViewPager) rootview.findViewById(R.id.pager);
        // getChildFragmentManager ties the page fragments to this fragment rather than to the
        // activity.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        adapter.addFragment(new VideoListFragment(), "VIDEO LIST");
        adapter.addFragment(new MapLocationFragment(), "MAP LOCATION");
        // Keeps one page on each side alive, so moving between the two tabs does not recreate
        // either page's view.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(adapter);
        tabLayout = (TabLayout) rootview.findViewById(R.id.tab_layout);
        // setupWithViewPager rebuilds the tabs from the adapter's titles, so the custom views must
        // be set after this call or they would be replaced.
        tabLayout.setupWithViewPager(viewPager);
        setupTabIcons();

    }

    private void setupTabIcons() {

// add custom view to tab
        TextView tabOne = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.custom_tablayout, null);
        // Each tab gets its own TextView inflated from custom_tablayout, and its label is shown in
        // place of the adapter title.
        tabOne.setText("VIDEO LIST");

        TextView tabTwo = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.custom_tablayout, null);
        tabTwo.setText("MAP LOCATION");

        // getTabAt returns null for an index with no tab, so these two calls rely on the adapter
        // having both pages added above.
        tabLayout.getTabAt(0).setCustomView(tabOne);
        tabLayout.getTabAt(1).setCustomView(tabTwo);

    }

}
