/*
 * Shows the live news screen: onCreateView inflates the layout, gives the root view focus and
 * locks the host activity to portrait. No data is requested or bound here, so the screen shows
 * whatever the layout defines.
 */
package com.valrabex.onlineradio.fragment;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.valrabex.onlineradio.R;

import java.util.ArrayList;

public class LiveNewsFragment extends Fragment  {
    View rootView;
    private RecyclerView recyclerView;
    String data;
    ProgressDialog progress;
    Boolean isInternetPresent = false;
    private Boolean exit = false;
    private int stockQty;

    String strUserNames, strUserPassword;
    String str_productname;

    TextView tv_itemQty;
    ArrayList<String> jbid=new ArrayList<>();
    ArrayList<String> jbCakename=new ArrayList<>();
    ArrayList<String> jbCakeImage=new ArrayList<>();
    String Cake_id;
    String Cakeimage;
    String Cakename;

    AppBarLayout appBarLayout;
    CollapsingToolbarLayout collapsingToolbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.livenewslayout, container, false);
        // Being focusable in touch mode lets the following requestFocus succeed on a touch device,
        // so the root view, rather than a child, holds focus as the screen opens.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        // The requested orientation stays on the activity after this fragment leaves, until other
        // code changes it.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        return rootView;
    }

}
