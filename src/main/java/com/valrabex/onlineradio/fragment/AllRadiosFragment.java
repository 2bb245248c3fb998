/*
 * Lists radio stations fetched from a remote endpoint in a three-column grid and plays a station
 * when its tile is tapped. onCreateView starts fetchRadios before it attaches the touch listener.
 * This order is harmless because Volley calls back on the main thread only after onCreateView has
 * returned. The success callback passes the body to updateRadiosList, which rebuilds
 * onlineradiosList from the "songsrequestlist" array and binds a new adapter to that same list. A
 * tap reads the station at the tapped position from that list, sends its image to the host
 * activity and toggles playback of its stream URL.
 */
package com.valrabex.onlineradio.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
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
import com.valrabex.onlineradio.models.OnlineRadios;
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

public class AllRadiosFragment extends Fragment {

    View rootView;
    TextView textView;
    TextView txtViewtop;
    boolean flag = true;


    private Button mButton;
    private String videoUrl = "http://media.example/vaatamizhanews/videos/run.mp4";


    RecyclerView rv_radioslist;
    ProgressDialog progress;
    private OnlineRadioAdapter adapter;
    String data;
    Boolean isInternetPresent = false;
    private Boolean exit = false;
    private RelativeLayout relativeLayout;


    private ProgressBar progressBar;
    private ImageButton img_volume_bar, img_timer;
    private RoundedImageView albumArtView;
    private FloatingActionButton buttonPlayPause;

    ProgressDialog progressDialog;
    String strUserNames, strUserPassword;
    SharedPref sharedPref;
    Tools tools;
    private Activity activity;

    private RadioManager radioManager;
    private Toolbar toolbar;

    private VaaTamizhaActivity mainActivity;
    VaaTamizhaActivity vaatamzhaActivity;
    Equalizer equalizer;


    /**
     * Backs both the adapter and the click handler, so a tapped position indexes the same row that
     * is on screen.
     */
    private List<OnlineRadios> onlineradiosList = new ArrayList<>();
    ArrayList<String> jbid = new ArrayList<>();
    ArrayList<String> jbCakename = new ArrayList<>();
    ArrayList<String> jbCakeImage = new ArrayList<>();
    private String urlToPlay = "http://s3.free-shoutcast.com:18138/;stream.mp3";
    private int counter = 1;
    Handler handler = new Handler();

    ImageView imgIcons;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.allradios_latout, container, false);
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        rv_radioslist = rootView.findViewById(R.id.recyerview_radiolist);

        fetchRadios();


        // Clicks are detected by a touch listener on the list rather than by the adapter's item
        // views, and the position it reports indexes onlineradiosList.
        rv_radioslist.addOnItemTouchListener(new RecyclerViewTouchListener(getActivity(), rv_radioslist, new RecyclerViewClickListener() {
            @Override
            public void onClick(View view, final int position) {


                // Taps can only land on rows the adapter shows, and the adapter wraps this list,
                // so the position matches a row of it.
                String propId = onlineradiosList.get(position).get_radioid();
                System.out.println(propId);
                System.out.println(propId);
                String product_id = onlineradiosList.get(position).get_radioid();
                System.out.println(product_id);
                System.out.println("product_id " + product_id);
                Bundle bundle = new Bundle();
                bundle.putString("product", product_id);

                // url_Link is the stream address as the server sent it, used unchanged, while the
                // image URL already carries the folder prefix added in updateRadiosList.
                String url_Link= onlineradiosList.get(position).get_radiourl();
                String radio_image = onlineradiosList.get(position).get_radioimage();
                // loadIconFromMusic is reached through a cast of getActivity(), so this fragment
                // must be hosted by VaaTamizhaActivity or the tap throws ClassCastException.
                System.out.println("radio_image " + radio_image);
                ((VaaTamizhaActivity) getActivity()).loadIconFromMusic(radio_image);

                // tapping a station toggles playback of its stream
                radioManager = RadioManager.with();
                radioManager.playOrPause(url_Link);

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));


        return rootView;
    }

    /**
     * GONE also frees the view's layout space, unlike INVISIBLE, so neighbouring views shift when
     * it is hidden.
     */
    public void showHideView(View view, boolean show) {
        if (show) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }


    /**
     * The dialog is shown before the request and dismissed when the list is set up, the request fails
     * or the response can't be parsed.
     */
    private void fetchRadios() {
        progress = new ProgressDialog(getActivity());
        progress.setTitle("Loading");
        progress.setMessage("Wait while loading...");
        progress.show();
        String url = "http://radio.example/myradio/mysk/allchecksss.php";
        // The POST body is empty because getParams returns no entries.
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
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
                        Toast.makeText(rootView.getContext(), R.string.load_failed, Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }
        };
        // A fresh request queue is made for this single request.
        Volley.newRequestQueue(getActivity()).add(postRequest);
    }

    public void updateRadiosList(String response) {
        // One bad row throws JSONException and skips the adapter setup.
        try {
            JSONObject jsonObject = new JSONObject(response);
            // The top-level object must hold a "songsrequestlist" array. If it is missing, the
            // throw comes before the list is cleared, so the previous rows remain.
            JSONArray jsonArray = jsonObject.getJSONArray("songsrequestlist");
            System.out.println("songsrequestlist " + jsonArray);
            // The field list outlives the view, so it is cleared before the rows are added.
            onlineradiosList.clear();
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObjectRes = jsonArray.getJSONObject(i);
                // Each row needs mysongs_id, mysongs_name, mysongs_image, mysongs_url and
                // mysongs_state. A missing key throws, and rows added before it stay in the
                // cleared list.
                String mysongs_id = jsonObjectRes.getString("mysongs_id");
                String mysongs_name = jsonObjectRes.getString("mysongs_name");
                System.out.println(mysongs_name);
                String mysongs_image = jsonObjectRes.getString("mysongs_image");
                System.out.println(mysongs_image);
                // mysongs_image is appended to the image folder path, so a value of "x.png" yields
                // a URL ending in "/radioimage/x.png".
                String imageUrl = "http://radio.example/myradio/radioimage/" + mysongs_image;
                System.out.println(imageUrl);

                String mysongs_url = jsonObjectRes.getString("mysongs_url");
                System.out.println(mysongs_url);
                String mysongs_state = jsonObjectRes.getString("mysongs_state");
                System.out.println(mysongs_image);

                // The constructor order is id, name, full image URL, stream URL, state. The click
                // handler reads the id, URL and image back through the getters.
                OnlineRadios radios = new OnlineRadios(mysongs_id, mysongs_name, imageUrl, mysongs_url, mysongs_state);
                onlineradiosList.add(radios);


            }
            System.out.println("jbid " + jbid);
            System.out.println("jbCakename " + jbCakename);
            System.out.println("jbCakeImage " + jbCakeImage);

            adapter = new OnlineRadioAdapter(getActivity(), onlineradiosList);
            // With three columns, seven stations fill rows of 3, 3 and 1.
            GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3);
            rv_radioslist.setLayoutManager(mLayoutManager);
            // A new adapter is bound on every successful load, replacing any previous one.
            rv_radioslist.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // Dismissed last, so the dialog stays up until the grid is bound.
            progress.dismiss();

        } catch (JSONException e) {
            e.printStackTrace();
            progress.dismiss();
        }

    }


}
