/*
 * Hosts a two-tab pager, with the camera tab built from CameraSOSFragment and the list tab from
 * ListSOSFragment, and replaces the tab headers with inflated custom text views. onCreateView
 * inflates the layout and then builds the pager, adapter and tabs. setUserVisibleHint builds them
 * again whenever the fragment becomes visible after its view exists. The selected page index is
 * written to the "Panta" shared preferences on pause and read back on resume, so the last tab is
 * reopened, with the first tab as the default.
 */
package com.garlatro.Fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlatro.Adapter.ViewPagerAdapter;
import com.garlatro.Fragment.TabSOS.CameraSOSFragment;
import com.garlatro.Fragment.TabSOS.ListSOSFragment;
import com.garlatro.R;

public class SOSFragment extends Fragment
{

    private View rootview;
    TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootview = inflater.inflate(R.layout.fragment_so, container, false);
        mainitit();


        return rootview;
    }

    private void mainitit() {
        viewPager = (ViewPager) rootview.findViewById(R.id.pager);
        // The child fragment manager is used because the pages are nested inside this fragment.
        // The order of the addFragment calls fixes the tab indexes: camera at 0 and list at 1.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        adapter.addFragment(new CameraSOSFragment(), "CAMERA");
        adapter.addFragment(new ListSOSFragment(), "SOS LIST");
        viewPager.setAdapter(adapter);
        tabLayout = (TabLayout) rootview.findViewById(R.id.tab_layout);

        // setupWithViewPager creates one tab per adapter page, so setupTabIcons must run after
        // this line; before it, getTabAt would find no tabs.
        tabLayout.setupWithViewPager(viewPager);
        setupTabIcons();
    }

    private void setupTabIcons() {
        TextView tabOne = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.custom_tablayout, null);
        tabOne.setText("CAMERA");


        TextView tabTow = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.custom_tablayout, null);
        tabTow.setText("SOS LISTS");

        tabLayout.getTabAt(0).setCustomView(tabOne);
        tabLayout.getTabAt(1).setCustomView(tabTow);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // the view may not exist yet; onCreateView sets it up in that case
            if (rootview != null) {
                // Runs the whole setup again, so each time the fragment becomes visible a fresh
                // adapter with new page instances replaces the old one.
                mainitit();
            }
        } else {
            Log.e("else","setUserVisibleHint");

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        SharedPreferences sharedPref = getActivity().getSharedPreferences("Panta", getActivity().MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("pagerviepoistion_sos",viewPager.getCurrentItem());
        editor.commit();
    }
    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences sharedPref = getActivity().getSharedPreferences("Panta", getActivity().MODE_PRIVATE);
        // The stored index is read on every resume; with nothing stored, 0 selects the camera tab.
        viewPager.setCurrentItem(sharedPref.getInt("pagerviepoistion_sos",0));
    }

}
