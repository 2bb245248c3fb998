/*
 * Shows a three-column grid of radio stations and two banner carousels, all filled from server
 * responses that Volley fetches as POST requests when onCreateView runs. The banner response is
 * parsed into AdsBanners, and each entry is added as a PagerModel to both pagers, which are then
 * started. The station response replaces the contents of onlineradiosList and attaches a new
 * OnlineRadioAdapter built on that list. Tapping a station toggles playback through RadioManager,
 * saves the stream URL in the activity's preferences and passes the URL and image to the hosting
 * VaaTamizhaActivity. Both fetch methods assign the shared progress field, and only the dialog
 * that fetchRadios creates is shown and later dismissed.
 */
package com.valrabex.onlineradio.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.valrabex.onlineradio.R;
import com.valrabex.onlineradio.VaaTamizhaActivity;
import com.valrabex.onlineradio.adapter.OnlineRadioAdapter;
import com.valrabex.onlineradio.equalizerview.Equalizer;
import com.valrabex.onlineradio.helper.RecyclerViewClickListener;
import com.valrabex.onlineradio.helper.RecyclerViewTouchListener;
import com.valrabex.onlineradio.models.AdsBanners;
import com.valrabex.onlineradio.models.OnlineRadios;
import com.valrabex.onlineradio.recyclerviewpager.PagerAdapter;
import com.valrabex.onlineradio.recyclerviewpager.PagerModel;
import com.valrabex.onlineradio.recyclerviewpager.RecyclerViewPager;
import com.valrabex.onlineradio.services.RadioManager;
import com.valrabex.onlineradio.utilities.SharedPref;
import com.valrabex.onlineradio.utilities.Tools;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineRadiosFragment extends Fragment  {

    private VaaTamizhaActivity mainActivity;
    private Activity activity;

    SharedPref sharedPref;
    Tools tools;
    Boolean isInternetPresent;

    RecyclerView rv_radioslist;
    private OnlineRadioAdapter adapter;
    private FloatingActionButton buttonPlayPause;
    private RoundedImageView albumArtView;
    private ProgressBar progressBar;
    private RelativeLayout relativeLayout;
    private Toolbar toolbar;
    ProgressDialog progress;
    private Button mButton;
    TextView textView,txtViewtop;
    private ImageButton img_volume_bar, img_timer;
    ImageView imgIcons;
    /**
     * The chained assignment sets isInternetPresent to false first, then sets exit to the same
     * value.
     */
    private Boolean exit = isInternetPresent = false;
    View rootView;
    ProgressDialog progressDialog;
    RecyclerViewPager recyclerViewPager;
    RecyclerViewPager recyclerViewPagerTwo;
    boolean flag = true;
    String strUserNames, strUserPassword;

    String data;

    VaaTamizhaActivity vaatamzhaActivity;

    private String videoUrl ="http://media.example/news/videos/run.mp4";


    private RadioManager radioManager;

    Equalizer equalizer;

    private List<OnlineRadios> onlineradiosList = new ArrayList<OnlineRadios>();
    private List<AdsBanners> array_AdsBanners = new ArrayList<AdsBanners>();
    ArrayList<String> jbid = new ArrayList<String>();
    ArrayList<String> jbCakename = new ArrayList<String>();
    ArrayList<String> jbCakeImage= new ArrayList<String>();

    private String urlToPlay="http://s3.free-shoutcast.com:18138/;stream.mp3";
    private int counter=1;

    Handler handler = new Handler();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.onlineradio_layout, container, false);
        // Making the root focusable in touch mode lets requestFocus succeed even when the user is
        // interacting by touch.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        textView=rootView.findViewById(R.id.text_view);
        // TextView scrolls marquee text only while it is selected, so both text views are selected
        // as soon as they are found.
        textView.setSelected(true);
        txtViewtop=rootView.findViewById(R.id.text_viewtop);
        txtViewtop.setSelected(true);
        // Locks the host activity to portrait while this fragment is shown.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        rv_radioslist = rootView.findViewById(R.id.recyerview_radiolist);
        recyclerViewPager = rootView.findViewById(R.id.pager);
        recyclerViewPagerTwo = rootView.findViewById(R.id.pagertwo);
        // A tap on a banner only shows a toast with the tapped page index.
        recyclerViewPager.setOnItemClickListener(new PagerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                Toast.makeText(getActivity(), "click pos " + pos, Toast.LENGTH_SHORT).show();

            }
        });
        // Order matters: fetchAds and then fetchRadios both assign progress, so after these two
        // calls the field holds the dialog that fetchRadios shows and that updateRadiosList or the
        // error handler dismisses.
        fetchAds();
        fetchRadios();
        // Positions come from an adapter built on onlineradiosList, so the same index reads the
        // matching station; until the station response arrives no adapter is set, so there are no
        // items to tap.
        rv_radioslist.addOnItemTouchListener(new RecyclerViewTouchListener(getActivity(), rv_radioslist, new RecyclerViewClickListener() {
            @Override
            public void onClick(View view, int position) {
                String product_id = onlineradiosList.get(position).get_radioid();
                System.out.println(product_id);
                System.out.println(product_id);
                String product_ids = onlineradiosList.get(position).get_radioid();
                System.out.println(product_ids);
                System.out.println("product_id "+product_ids);
                Bundle webViewBundle = new Bundle();
                webViewBundle.putString("product", product_ids);
                String radio_url = onlineradiosList.get(position).get_radiourl();
                String radio_image = onlineradiosList.get(position).get_radioimage();
                System.out.println("radio_image "+radio_image);
                // Gets the RadioManager instance and hands it the stream URL to start or pause.
                radioManager = RadioManager.with();
                radioManager.playOrPause(radio_url);

                // Remember the selected stream URL
                SharedPreferences pref = getActivity().getPreferences(Context.MODE_PRIVATE);
                // apply writes the preference in the background, so onClick does not wait for
                // disk; the value is stored under "musicurls" in this activity's private
                // preferences.
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("musicurls", radio_url.toString());
                editor.apply();
                ((VaaTamizhaActivity) getActivity()).loadmusic(radio_url);
                ((VaaTamizhaActivity) getActivity()).loadIconFromMusic(radio_image);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        return rootView;
    }

    /**
     * GONE also takes the view out of layout, so its neighbours close the gap, unlike INVISIBLE.
     */
    public void showHideView(View view, boolean show) {
        if (show) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }


    /**
     * Requests the banner list; a failed request is ignored, so the pagers simply stay empty and
     * no message is shown.
     */
    private void fetchAds() {

        // This dialog is never shown; its only lasting effect is on the shared progress field,
        // which fetchRadios replaces right after.
        progress = new ProgressDialog(getActivity());
        progress.setTitle("Loading");
        progress.setMessage("Wait while loading...");


        StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://radio.example/myradio/mysk/bannerss.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        fetchAdsfromresponce(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // The map is returned empty, so the POST carries no form fields.
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }
        };

        // Each call creates its own request queue.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(stringRequest);
    }

    /**
     * Expects a JSON object whose "adsrequestlist" array holds objects with banner_id,
     * banner_title, banner_image and banner_desc strings.
     */
    public void fetchAdsfromresponce(String response){
        try {
            JSONObject obj = new JSONObject(response);
            JSONArray album = obj.getJSONArray("adsrequestlist");
            System.out.println("songsrequestlist "+album);
            // getString throws JSONException when a key is missing, which ends the loop; entries
            // already added stay in both pagers, but start is skipped.
            for (int i = 0; i < album.length(); i++) {

                JSONObject playlist = album.getJSONObject(i);
                String banner_id = playlist.getString("banner_id");
                String banner_title = playlist.getString("banner_title");
                System.out.println(banner_title);
                String banner_image = playlist.getString("banner_image");
                System.out.println(banner_image);
                // The server sends only a file name, so it is prefixed with the banner folder URL;
                // for example "a.jpg" becomes that folder URL followed by "a.jpg".
                String banner_images = "http://radio.example/myradio/bannerss/" + banner_image;
                System.out.println(banner_images);
                String banner_desc = playlist.getString("banner_desc");
                System.out.println(banner_desc);
                AdsBanners jb = new AdsBanners(banner_id,banner_title,banner_images,banner_desc);
                array_AdsBanners.add(jb);

                // The same image and title go into both pagers, so the two carousels show
                // identical pages.
                recyclerViewPager.addItem(new PagerModel(banner_images,banner_title));
                recyclerViewPagerTwo.addItem(new PagerModel(banner_images,banner_title));

            }
            System.out.println("jbid "+jbid);
            System.out.println("jbCakename "+jbCakename);
            System.out.println("jbCakeImage "+jbCakeImage);
            // The pagers are started only after every banner has been added.
            recyclerViewPager.start();
            recyclerViewPagerTwo.start();

        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Requests the station list with a visible progress dialog; either the success path in
     * updateRadiosList or the error listener dismisses it.
     */
    private void fetchRadios() {

        progress = new ProgressDialog(getActivity());
        progress.setTitle("Loading");
        progress.setMessage("Wait while loading...");
        progress.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://radio.example/myradio/mysk/tamilaudios.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        updateRadiosList(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progress.dismiss();
                        // rootView supplies the toast context here because the callback runs after
                        // onCreateView has returned.
                        Toast.makeText(rootView.getContext(), R.string.load_failed, Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(stringRequest);
    }

 /**
  * Rebuilds the station grid from a JSON object whose "songsrequestlist" array holds mysongs_id,
  * mysongs_name, mysongs_image, mysongs_url and mysongs_state for each station.
  */
 public void updateRadiosList(String response){
        try {
            JSONObject obj = new JSONObject(response);
            JSONArray album = obj.getJSONArray("songsrequestlist");
            System.out.println("songsrequestlist "+album);
            // Clearing first means a repeated response replaces the stations instead of appending
            // duplicates.
            onlineradiosList.clear();
            for (int i = 0; i < album.length(); i++) {

                // A missing key throws and jumps to the catch, leaving a partly filled list and no
                // adapter set, but the dialog is still dismissed.
                JSONObject playlist = album.getJSONObject(i);
                String mysongs_id = playlist.getString("mysongs_id");
                String mysongs_name = playlist.getString("mysongs_name");
                System.out.println(mysongs_name);
                String mysongs_image = playlist.getString("mysongs_image");
                System.out.println(mysongs_image);
                // Like the banners, the image file name is turned into a full URL by prefixing the
                // station image folder URL.
                String mysongs_images = "http://radio.example/myradio/radioimage/" + mysongs_image;
                System.out.println(mysongs_images);
                String mysongs_url = playlist.getString("mysongs_url");
                System.out.println(mysongs_url);
                String mysongs_state = playlist.getString("mysongs_state");
                System.out.println(mysongs_image);



                OnlineRadios jb = new OnlineRadios(mysongs_id,mysongs_name,mysongs_images,
                        mysongs_url,mysongs_state);
                onlineradiosList.add(jb);

            }
            System.out.println("jbid "+jbid);
            System.out.println("jbCakename "+jbCakename);
            System.out.println("jbCakeImage "+jbCakeImage);
            // A new adapter is created on every response and laid out three stations per row.
            adapter = new OnlineRadioAdapter(getActivity(),onlineradiosList);
            GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3);
            rv_radioslist.setLayoutManager(mLayoutManager);
            rv_radioslist.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // The dialog is dismissed only after the grid has its adapter, so the grid is ready
            // before the dialog disappears.
            progress.dismiss();
        }catch (JSONException e){
            e.printStackTrace();
            progress.dismiss();
        }
    }


}
