/*
 * Loads a news list from a remote endpoint and shows it in a single-column RecyclerView.
 * onCreateView empties the list and calls fetchNews, which shows a progress dialog and queues a
 * Volley POST. The success callback hands the raw body to updateNewsList, which parses the "posts"
 * array into AllNews rows and binds the adapter. The dialog is dismissed after binding, on a parse
 * error, or on a network error, where a toast is also shown.
 */
package com.valrabex.onlineradio.fragment;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.valrabex.onlineradio.R;
import com.valrabex.onlineradio.adapter.AllNewsAdapter;
import com.valrabex.onlineradio.models.AllNews;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllNewsFragments extends Fragment {
    private RecyclerView recyclerView;
    String data;
    ProgressDialog progress;
    private AllNewsAdapter adapter;
    Boolean isInternetPresent = false;
    private Boolean exit = false;
    View rootView;
    String strUserNames, strUserPassword;
    /**
     * Shared by the parser and the adapter. updateNewsList only appends to it, so emptying it in
     * onCreateView keeps a recreated view from showing each row twice.
     */
    private List<AllNews> allnewsList = new ArrayList<>();
    ProgressDialog progressDialog;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.allnewslayout, container, false);
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        recyclerView = rootView.findViewById(R.id.recyerview_allnews);
        allnewsList.clear();


        fetchNews();

        return rootView;
    }


    private void fetchNews()
    {
        progress = new ProgressDialog(getActivity());
        progress.setTitle("Loading");
        progress.setMessage("Wait while loading...");
        progress.show();
        String url = "http://media.example/vaatamizhanews/vaanewshort/getAllNews.php";
        // The request body carries no form fields, since getParams returns an empty map.
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Volley delivers responses on the main thread, so the parser can touch
                        // views directly.
                        updateNewsList(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progress.dismiss();
                        Toast.makeText(rootView.getContext(), R.string.load_failed, Toast.LENGTH_SHORT).show();
                    }
                }
        )
        {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }
        };
        // A new request queue is built on each call, and it holds just this one request.
        Volley.newRequestQueue(getActivity()).add(postRequest);
    }

    public void updateNewsList(String response)
    {
        // A missing key or malformed JSON throws JSONException, which stops the loop; rows parsed
        // before it stay in the list, but the adapter is not set up and only the dialog is closed.
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("posts");
            System.out.println("posts " + jsonArray);
            // Each element must carry guid, title, imgurl, description and postdate, because
            // getString throws for a missing key.
            for (int i=0; i<jsonArray.length(); i++)
            {

                JSONObject post = jsonArray.getJSONObject(i);

                String guid = post.getString("guid");
                System.out.println(guid);

                String title = post.getString("title");
                System.out.println(title);

                String imgurl = post.getString("imgurl");
                System.out.println(imgurl);

                // imgurl is appended to the upload folder path, so a value of "a.jpg" gives a URL
                // ending in "/upload/a.jpg".
                String imageUrl = "http://news.example/vaanewshort/upload/" + imgurl;
                System.out.println(imageUrl);

                String description = post.getString("description");
                System.out.println(description);

                String postdate = post.getString("postdate");
                System.out.println(postdate);


                // The constructor gets guid in its first two slots and title in the third, sixth
                // and seventh, with description, the full image URL and postdate filling the
                // fourth, fifth and eighth.
                AllNews news = new AllNews(guid, guid,  title,description,imageUrl,title,title,postdate);
                allnewsList.add(news);

            }

            adapter = new AllNewsAdapter(getActivity(), allnewsList);
            // A span count of one makes the grid a plain one-column list.
            GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 1);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // The dialog closes only after binding, so it stays up through the parse and layout
            // work.
            progress.dismiss();

        } catch (JSONException e) {
            e.printStackTrace();
            progress.dismiss();
        }

    }

}
