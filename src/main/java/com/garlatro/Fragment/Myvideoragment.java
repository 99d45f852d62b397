package com.garlatro.Fragment;

import android.content.Context;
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
import com.garlatro.Fragment.TabVideo.CloudFragment;
import com.garlatro.Fragment.TabVideo.LocalvidFragment;
import com.garlatro.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class Myvideoragment extends Fragment {
    private View rootview;
    ViewPager viewPager;
    TabLayout tabLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_myvideoragment, container, false);
        mainitit();

        return rootview;

    }

    private void mainitit() {
        // Creates a new adapter and new child fragments on every call.
        viewPager = (ViewPager) rootview.findViewById(R.id.pager);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        adapter.addFragment(new LocalvidFragment(), "MY RECORD");
        adapter.addFragment(new CloudFragment(), "MY VIDEO");
        viewPager.setAdapter(adapter);
        tabLayout = (TabLayout) rootview.findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);
        setupTabIcons();

    }

    private void setupTabIcons() {

// add custom view to tab
        TextView tabOne = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.custom_tablayout, null);
        tabOne.setText("Local File");

        TextView tabTwo = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.custom_tablayout, null);
        // The custom views set the labels that are displayed, not the titles given to addFragment.
        tabTwo.setText("Good Deed");

        tabLayout.getTabAt(0).setCustomView(tabOne);
        tabLayout.getTabAt(1).setCustomView(tabTwo);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible after its view exists, the pager and tabs are rebuilt,
        // so both lists load again, and the tab that was selected is selected again.
        if (isVisibleToUser) {
            // the view may not exist yet; onCreateView sets it up in that case
            if (rootview != null) {
                int tab = viewPager.getCurrentItem();
                mainitit();
                viewPager.setCurrentItem(tab);
            }
        } else {
            Log.e("else", "setUserVisibleHint");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The selected tab is saved here and
        // restored in onResume, so it survives leaving the screen.
        SharedPreferences mPrefs = getActivity().getSharedPreferences("Panta", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putInt("pagerviepoistion_myvid", viewPager.getCurrentItem());
        // commit writes synchronously, so the index is stored before onPause returns.
        editor.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences mPrefs = getActivity().getSharedPreferences("Panta", Context.MODE_PRIVATE);
        // Falls back to 0, the first tab, when no index has been saved.
        viewPager.setCurrentItem(mPrefs.getInt("pagerviepoistion_myvid", 0));
    }
}
