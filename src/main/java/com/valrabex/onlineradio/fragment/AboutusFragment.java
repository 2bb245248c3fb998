/*
 * Shows a static about screen: each time the view is created, the layout is inflated, the root
 * view takes focus and the host activity is locked to portrait.
 */
package com.valrabex.onlineradio.fragment;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.valrabex.onlineradio.R;

public class AboutusFragment extends Fragment {
    View rootView;

    public AboutusFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With attachToRoot false, the container only supplies layout parameters, and the fragment
        // attaches the returned view itself.
        rootView =  inflater.inflate(R.layout.aboutuslayout, container, false);
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        return rootView;
    }

}
