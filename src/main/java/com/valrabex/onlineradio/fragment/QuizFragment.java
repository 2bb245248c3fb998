/*
 * Inflates the quiz layout, makes its root focusable in touch mode and requests focus, then locks
 * the host activity to portrait; it does nothing else.
 */
package com.valrabex.onlineradio.fragment;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.valrabex.onlineradio.R;

public class QuizFragment extends Fragment {

    View rootView;


    public QuizFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.quiz_layout, container, false);


        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        return rootView;
    }

}
