/*
 * Shows cached news stories as swipeable pages in a flip view backed by a local database, and
 * keeps that cache and the category list in step with a remote JSON service. When the view is
 * created, stories for the category named in the launching intent are read into the shared static
 * list Travels.IMG_DESCRIPTIONS, and the inner adapter reads pages from that list by position.
 * Refresh fetches newer stories, stores them and restarts the activity so everything is rebuilt
 * from the database. Flipping to certain pages fetches older stories, reloads the list in place
 * and notifies the adapter. Categories come from the network when it is available and are saved
 * for offline use; otherwise they are read back from the database.
 */
package com.valrabex.onlineradio.fragment;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.valrabex.onlineradio.R;
import com.valrabex.onlineradio.adapter.CategoryAdapter;
import com.valrabex.onlineradio.db.DatabaseHelper;
import com.valrabex.onlineradio.flip.FlipViewController;
import com.valrabex.onlineradio.item.ItemCategory;
import com.valrabex.onlineradio.item.Travels;
import com.valrabex.onlineradio.util.JsonUtils;
import com.valrabex.onlineradio.utils.UI;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most fields are filled in onCreateView and read later by click handlers and async tasks, so
 * those handlers assume onCreateView has already run.
 */
public class NewsFragment extends Fragment {
	View rootView;
	MyBaseAdapter newsadapter;
	private FlipViewController flipView;
	/**
	 * Path of the app's folder on external storage, built once here and used by SaveBackground
	 * both to create the folder and to form the returned file path.
	 */
	StringBuilder sb;
	DatabaseHelper dbHelper;
	ListView lsv_category;
	CategoryAdapter adapter;
	List<ItemCategory> arrayOfAllcategory;
	ItemCategory objBean;
	ImageView mainGoToFirst, mainRefresh, mainCategory;
	/**
	 * Category id as a string, with "0" meaning all categories; it is passed to Integer.parseInt
	 * to mark the current list row, so it must hold a number.
	 */
	String selected_category;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.tamil_news_layout, container, false);
		rootView.setFocusableInTouchMode(true);
		rootView.requestFocus();
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		sb = new StringBuilder();
		// For example, with external storage at /storage/emulated/0 and an app name of Radio, sb
		// holds "/storage/emulated/0/Radio".
		sb.append(Environment.getExternalStorageDirectory().toString()).append(File.separator).append(getString(R.string.app_name));

		dbHelper = new DatabaseHelper(getActivity().getApplicationContext());
		lsv_category = rootView.findViewById(R.id.lsv);
		flipView = rootView.findViewById(R.id.flipView);
		mainGoToFirst = rootView.findViewById(R.id.main_GoToFirst);
		mainRefresh = rootView.findViewById(R.id.main_Refresh);
		mainCategory = rootView.findViewById(R.id.language_change);
		// The static list outlives this fragment and showData only appends to it, so it is cleared
		// first; without this, stories from an earlier load would appear twice.
		Travels.IMG_DESCRIPTIONS.clear();
		arrayOfAllcategory = new ArrayList<ItemCategory>();
		Bundle extras = getActivity().getIntent().getExtras();
		// No extras and no key both give "0", which showData receives as "all"; any other value is
		// used as the category filter.
		selected_category = extras == null ? "0" : extras.getString("selected_category", "0");
		showData(selected_category.equals("0") ? "all" : selected_category);
		newsadapter = new MyBaseAdapter(getActivity());
		flipView.setAdapter(newsadapter);
		// Spins the refresh icon from 0 to 350 degrees about the point (15, 15) every 500 ms,
		// repeating until clearAnimation is called on failure or in SetActivity.
		final RotateAnimation anim = new RotateAnimation(0F, 350F, 15F, 15F);
		anim.setInterpolator(new LinearInterpolator());
		anim.setRepeatCount(Animation.INFINITE);
		anim.setDuration(500);
		flipView.setOnViewFlipListener(new FlipViewController.ViewFlipListener() {
			@Override
			public void onViewFlipped(View view, int position) {
				lsv_category.setVisibility(View.GONE);
				// Load older news when the reader gets close to the end of the loaded pages
				if (position == 10 || (position == 20)) {
					if (JsonUtils.isNetworkAvailable(getActivity())) {
						// Only landing exactly on page 10 or 20 starts a request; the guid from
						// getNews_1stDataGuid is sent as the query value and the response is
						// handled by GetOldNewsTask.
						int guid = dbHelper.getNews_1stDataGuid();
						new GetOldNewsTask().execute("http://newsfeed.example/api/getAllOldNews.php?" + "guid=" + guid);
					}
				}
			}
		});
		mainGoToFirst.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Relaunching with the same intent recreates the fragment, so the flip view starts
				// again at the first page with the same selected_category extra.
				startActivity(
						getActivity().getIntent());
				getActivity().finish();
			}
		});
		mainRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (JsonUtils.isNetworkAvailable(getActivity())) {
					mainRefresh.startAnimation(anim);
					// On success GetNewsTask stores the posts and calls SetActivity, which stops
					// this animation and restarts the activity.
					int guid = dbHelper.getNewsMaxColumnData();
					new GetNewsTask().execute("http://newsfeed.example/api/getAllLatestNews.php?" + "guid=" + guid);
				} else {
					mainRefresh.clearAnimation();
					Toast.makeText(getActivity(), getResources().getString(R.string.news_2), Toast.LENGTH_SHORT).show();
				}
			}
		});
		mainCategory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lsv_category.setVisibility(View.VISIBLE);
				// Each tap schedules its own hide 8000 ms later, so the list stays visible for at
				// most eight seconds after a tap.
				lsv_category.postDelayed(new Runnable() {
					@Override
					public void run() {
						lsv_category.setVisibility(View.GONE);
					}
				}, 8000);
			}
		});
		LayoutInflater inflate = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View headerview = inflate.inflate(R.layout.lsv_header, lsv_category, false);
		// The header occupies list position 0, so item positions must be shifted by
		// getHeaderViewsCount before indexing arrayOfAllcategory.
		lsv_category.addHeaderView(headerview);
		View lnr = headerview.findViewById(R.id.header);
		lnr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		View imgBtnSetting = headerview.findViewById(R.id.img_setting);
		imgBtnSetting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		lsv_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> view, View row, int position, long id) {
				// With one header, tapping position 3 picks arrayOfAllcategory.get(2); a shifted
				// index of 0 (the first entry, "All Post" when online) does nothing. Otherwise the
				// activity is relaunched with that category id as selected_category.
				if ((position - lsv_category.getHeaderViewsCount()) != 0) {
					objBean = arrayOfAllcategory.get(position - lsv_category.getHeaderViewsCount());
					startActivity(getActivity().getIntent().putExtra("selected_category", "" + objBean.getCategoryId()));

					getActivity().finish();
				}
			}
		});
		if (JsonUtils.isNetworkAvailable(getActivity())) {
			// Online, "All Post" with id 0 goes first so it lines up with selected_category "0";
			// GetCategory then appends the server's categories after it, sets the adapter and
			// saves the list.
			ItemCategory jsonObj = new ItemCategory(0, "All Post");
			arrayOfAllcategory.add(0, jsonObj);
			new GetCategory().execute("http://newsfeed.example/api/getCategories.php");
		} else {
			// Offline, categories come only from the database; if none are stored, the list gets
			// no adapter and a message is shown instead.
			if (dbHelper.getCategoryCount() > 0) {
				getCategoryWhenOffline();
				adapter = new CategoryAdapter(getActivity(), R.layout.category_lsv_item, arrayOfAllcategory);
				lsv_category.setAdapter(adapter);
				adapter.setCurrentPage(Integer.parseInt(selected_category));
			} else {
				Toast.makeText(getActivity(), getResources().getString(R.string.news_2), Toast.LENGTH_SHORT).show();
			}
		}
		return rootView;
	}
	public void onPause() {
		super.onPause();
		flipView.onPause();
	}
	public void onResume() {
		super.onResume();
		flipView.onResume();
	}
	/**
	 * Appends one Travels per row of getAllNewsByCategory without clearing, so callers clear the
	 * list first. The cursor column indices feed the constructor in a fixed order and must match
	 * the column layout DatabaseHelper returns.
	 */
	private void showData(String newsFilter) {
		Cursor cursor = dbHelper.getAllNewsByCategory(newsFilter);
		while (cursor.moveToNext()) {
			Travels.IMG_DESCRIPTIONS.add(new Travels(
					cursor.getInt(0),
					cursor.getInt(7),
					cursor.getString(1),
					cursor.getString(3),
					cursor.getString(4),
					cursor.getString(5),
					cursor.getString(8),
					cursor.getString(9),
					cursor.getString(6)));
		}
		cursor.close();
	}
	/**
	 * Reads pages straight from the static list, so its count follows that list; after changing
	 * the list, callers must call notifyDataSetChanged, as GetOldNewsTask does.
	 */
	private class MyBaseAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private Context context;
		RelativeLayout homeLayout;

		private MyBaseAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			this.context = context;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getCount() {
			return Travels.IMG_DESCRIPTIONS.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the story object.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A recycled page is reused as given, so every text, image and listener below is set
			// again on each call to show the current position's data.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.fragment_barrel, parent, false);
			}
			final Travels data = Travels.IMG_DESCRIPTIONS.get(position);
			TextView title = (TextView) UI.findViewById(convertView, R.id.title);
			title.setText(data.title);
			TextView desc = (TextView) UI.findViewById(convertView, R.id.description);
			desc.setText(Html.fromHtml(data.description));
			ImageView imageView = (ImageView) UI.findViewById(convertView, R.id.photo);
			ImageView video_link = (ImageView) UI.findViewById(convertView, R.id.video_link);
			ImageView goToLink = (ImageView) UI.findViewById(convertView, R.id.goto_link);

			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// Spaces in the image name become %20 to form a usable URL, e.g. "a b.jpg" becomes
			// "a%20b.jpg"; no other characters are escaped.
			Picasso.get().load("http://newsfeed.example/api/upload/" + data.imgurl.replace(" ", "%20")).into(imageView);
			homeLayout = (RelativeLayout) UI.findViewById(convertView, R.id.barrel_layout);
			if (data.video_id.equals("") || data.video_id.equals("null")) {
				video_link.setVisibility(View.GONE);
			} else {
				video_link.setVisibility(View.GONE);
			}
			video_link.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			goToLink.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The shared text is a promotional line with the store link, a blank line,
					// then the story title and its source link on separate lines.
					final String myAppLink = "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
					final String sharetext = "-For more news download short news App " + myAppLink + "\n" + "\n";
					final String yoursharetext = sharetext + data.title.toString() + "\n" + data.source_link.toString();
					// SaveBackground captures the root view of this layout, which is the whole
					// window as currently drawn rather than only this page.
					String image = SaveBackground(homeLayout);
					// A null path means the image file could not be opened for writing, so nothing
					// is shared.
					if (image == null) {
						Toast.makeText(getActivity(), getResources().getString(R.string.share_failed), Toast.LENGTH_SHORT).show();
						return;
					}
					File f = new File(image);
					Intent shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setType("image/png");
					shareIntent.putExtra(Intent.EXTRA_TEXT, yoursharetext);
					shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
					startActivity(Intent.createChooser(shareIntent, "Share Image"));
				}
			});
			return convertView;
		}
	}
	/**
	 * Renders the view hierarchy into a bitmap through the drawing cache, writes it as a PNG into
	 * the sb folder and returns the full file path; it returns null only if the output file cannot
	 * be opened.
	 */
	public String SaveBackground(RelativeLayout view) {
		View bkView = view.getRootView();
		bkView.invalidate();
		bkView.setDrawingCacheEnabled(true);
		bkView.buildDrawingCache();
		// The bitmap is copied before the cache is disabled, because disabling the cache destroys
		// the cached bitmap.
		Bitmap b = Bitmap.createBitmap(bkView.getDrawingCache());
		bkView.setDrawingCacheEnabled(false);
		File folder = new File(sb.toString());
		// mkdir creates only the last folder level and its result is ignored; an existing folder
		// is left as it is.
		folder.mkdir();
		// The millisecond timestamp in the name keeps separate shares from overwriting one
		// another.
		String imageFileName = "short_news_" + System.currentTimeMillis() + ".png";
		FileOutputStream fOutA = null;
		try {
			fOutA = new FileOutputStream(new File(folder, imageFileName));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		// PNG is lossless, so the quality value of 100 has no effect here.
		b.compress(Bitmap.CompressFormat.PNG, 100, fOutA);
		StringBuilder saveBackgroundName = new StringBuilder().append(sb.toString()).append(File.separator).append(imageFileName);
		try {
			fOutA.flush();
			fOutA.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Concatenating with an empty string turns the StringBuilder into a String.
		return saveBackgroundName + "";
	}
	/**
	 * Restarts the activity after new stories are stored, so the recreated fragment reads them
	 * from the database.
	 */
	public void SetActivity() {
		mainRefresh.clearAnimation();
		startActivity(getActivity().getIntent());
		getActivity().finish();
	}
	/**
	 * Downloads on a background thread, then parses on the main thread and inserts each post into
	 * Table_News with readed set to 0. A success value other than "1" stops the spinner and shows
	 * a message; a JSONException is only printed, so the spinner is not cleared and the activity
	 * is not restarted.
	 */
	private class GetNewsTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			String url = params[0];
			return JsonUtils.getJSONString(url);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				JSONObject jsonObj = new JSONObject(result);
				if (jsonObj.getString("success").equals("1")) {
					JSONArray posts = jsonObj.getJSONArray("posts");
					for (int i = 0; i < posts.length(); i++) {
						JSONObject c = posts.getJSONObject(i);
						ContentValues values = new ContentValues();
						values.put("guid", c.getInt("guid"));
						// Each text field is HTML-decoded to plain text and single quotes are
						// doubled, e.g. "it's" becomes "it''s"; the JSON field video_id is stored
						// in the videourl column.
						values.put("title", Html.fromHtml(c.getString("title")).toString().replaceAll("'", "''"));
						values.put("category", Html.fromHtml(c.getString("category")).toString().replaceAll("'", "''"));
						values.put("description", Html.fromHtml(c.getString("description")).toString().replaceAll("'", "''"));
						values.put("postdate", Html.fromHtml(c.getString("postdate")).toString().replaceAll("'", "''"));
						values.put("imgurl", Html.fromHtml(c.getString("imgurl")).toString().replaceAll("'", "''"));
						values.put("videourl", Html.fromHtml(c.getString("video_id")).toString().replaceAll("'", "''"));
						values.put("readed", 0);
						values.put("source_title", Html.fromHtml(c.getString("source_title")).toString().replaceAll("'", "''"));
						values.put("source_link", Html.fromHtml(c.getString("source_link")).toString().replaceAll("'", "''"));
						dbHelper.InsertData("Table_News", values, null);
					}
					SetActivity();
				} else {
					mainRefresh.clearAnimation();
					Toast.makeText(getActivity(), getResources().getString(R.string.news_1), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Parses and stores posts exactly as GetNewsTask does, but instead of restarting the activity
	 * it reloads the static list and notifies the adapter. A success value other than "1" does
	 * nothing.
	 */
	private class GetOldNewsTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			String url = params[0];
			return JsonUtils.getJSONString(url);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				JSONObject jsonObj = new JSONObject(result);
				if (jsonObj.getString("success").equals("1")) {
					JSONArray posts = jsonObj.getJSONArray("posts");
					for (int i = 0; i < posts.length(); i++) {
						JSONObject c = posts.getJSONObject(i);
						ContentValues values = new ContentValues();
						values.put("guid", c.getInt("guid"));
						values.put("title", Html.fromHtml(c.getString("title")).toString().replaceAll("'", "''"));
						values.put("category", Html.fromHtml(c.getString("category")).toString().replaceAll("'", "''"));
						values.put("description", Html.fromHtml(c.getString("description")).toString().replaceAll("'", "''"));
						values.put("postdate", Html.fromHtml(c.getString("postdate")).toString().replaceAll("'", "''"));
						values.put("imgurl", Html.fromHtml(c.getString("imgurl")).toString().replaceAll("'", "''"));
						values.put("videourl", Html.fromHtml(c.getString("video_id")).toString().replaceAll("'", "''"));
						values.put("readed", 0);
						values.put("source_title", Html.fromHtml(c.getString("source_title")).toString().replaceAll("'", "''"));
						values.put("source_link", Html.fromHtml(c.getString("source_link")).toString().replaceAll("'", "''"));
						dbHelper.InsertData("Table_News", values, null);
					}
					// Cleared first because showData appends; the reload reads every row for the
					// current filter, including the rows just inserted.
					Travels.IMG_DESCRIPTIONS.clear();
					showData(selected_category.equals("0") ? "all" : selected_category);
					newsadapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	private class GetCategory extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			String url = params[0];
			return JsonUtils.getJSONString(url);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// An empty or null response leaves only the "All Post" entry in the list, with no
			// adapter set and nothing saved.
			if (result == null || result.length() == 0) {
				return;
			}
			try {
				JSONObject jsonObj = new JSONObject(result);
				// Server categories are appended after "All Post". On a JSON error, entries
				// already added stay in the list but no adapter is set.
				JSONArray posts = jsonObj.getJSONArray("category");
				for (int i = 0; i < posts.length(); i++) {
					JSONObject c = posts.getJSONObject(i);
					ItemCategory jsonObjCat = new ItemCategory();
					jsonObjCat.setCategoryName(c.getString("category_name"));
					jsonObjCat.setCategoryId(c.getInt("id"));
					arrayOfAllcategory.add(jsonObjCat);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}
			setAdapterListview();
		}
	}
	/**
	 * Builds the category adapter over the list, marks the current category, then replaces the
	 * stored categories with this list.
	 */
	public void setAdapterListview() {
		adapter = new CategoryAdapter(getActivity(), R.layout.category_lsv_item, arrayOfAllcategory);
		lsv_category.setAdapter(adapter);
		adapter.setCurrentPage(Integer.parseInt(selected_category));
		EnterCategory();
	}
	/**
	 * Deletes all stored categories and writes the whole list, including "All Post" with id 0, so
	 * the offline list matches the last list shown online.
	 */
	public void EnterCategory() {
		if (dbHelper.getCategoryCount() > 0) {
			dbHelper.deleteCategory();
		}
		for (int i = 0; i < arrayOfAllcategory.size(); i++) {
			ContentValues values = new ContentValues();
			values.put("id", arrayOfAllcategory.get(i).getCategoryId());
			values.put("name", Html.fromHtml(arrayOfAllcategory.get(i).getCategoryName()).toString().replaceAll("'", "''"));
			dbHelper.InsertData("Table_Category", values, null);
		}
	}
	/**
	 * Appends each stored category using column 0 as the id and column 1 as the name; it runs only
	 * when the database holds at least one category.
	 */
	public void getCategoryWhenOffline() {
		Cursor cursor = dbHelper.getAllCategory();
		while (cursor.moveToNext()) {
			arrayOfAllcategory.add(new ItemCategory(cursor.getInt(0), cursor.getString(1)));
		}
		cursor.close();
	}
}
