/*
 * Shows a scrollable list of news items read from an RSS feed, loading row images through
 * Universal Image Loader. onCreate checks for an active network and starts fetchXMl. fetchXMl
 * downloads the feed over HTTP, hands a pull parser to HandleXML and builds customArrayAdapter
 * from the parsed RssItem list. onPostExecute then attaches that adapter to the ListView and hides
 * the progress wheel. Without a connection the screen shows a toast and closes at once. Tapping a
 * row opens its article link in an external viewer, and back, up and the offline exit all use the
 * same slide-down transition.
 */
package com.calmelia.wc2k14;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calmelia.wc2k14.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class NewsScreen extends Activity {

	/**
	 * Feed address fetched by fetchXMl. Row links that lack a scheme are completed with a fixed
	 * host in the row click handler, not with this value.
	 */
	private String finalUrl = "http://www.fifa.com/worldcup/news/rss.xml";
	private ListView feedList;
	/**
	 * Stays null until doInBackground gets through parsing without an exception, and onPostExecute
	 * installs whatever is here at that moment.
	 */
	customArrayAdapter adapter;
	protected ImageLoader imageLoader;
	DisplayImageOptions options;
	private XmlPullParserFactory xmlFactoryObject;
	HandleXML xmlhandle;
	ProgressWheel pw_four;
	private String font_other = "Hero.otf";
	private String font_title = "Candara.ttf";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newsview);

		getActionBar().setTitle(R.string.News);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		feedList = (ListView)findViewById(R.id.feed_list);
		pw_four = (ProgressWheel)findViewById(R.id.progressBarFour);
		// The shared ImageLoader singleton must be initialised, and options built by
		// setimageoptions, before any row is bound, because getView passes both to displayImage.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		setimageoptions();
		// The download starts only when checkconnection reports a connected network. Otherwise
		// finish closes the activity, and the transition override placed right after it sets the
		// exit animation.
		if(checkconnection()){
			fetchXMl fetch = new fetchXMl();
			fetch.execute();
		}else{
			Toast.makeText(getApplicationContext(), "Failed:Internet connection required",Toast.LENGTH_SHORT).show();
			finish();
			overridePendingTransition(R.anim.slide_down,R.anim.push_down);
		}

	}

	/**
	 * Display options shared by every row: images are cached in memory and on disk, EXIF
	 * orientation is honoured, and bitmaps use RGB_565, which takes 2 bytes per pixel instead of
	 * 4.
	 */
	private void setimageoptions(){
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}

	/**
	 * Blocks while it downloads url and decodes the stream into a Drawable. Any exception, such as
	 * a malformed URL or a network error, is swallowed and null is returned.
	 */
	public static Drawable LoadImageFromWebOperations(String url) {
		Drawable drawable = null;
		try {
			InputStream is = (InputStream) new URL(url).getContent();
			drawable = Drawable.createFromStream(is, "src name");
		} catch (Exception e) {
		}

		return drawable;
	}
	public void onBackPressed(){
		finish();
		overridePendingTransition(R.anim.slide_down,R.anim.push_down);
	}
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home: 
			finish();
			overridePendingTransition(R.anim.slide_down,R.anim.push_down);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	//Check for the Internet Connection
	public boolean checkconnection(){
		// getActiveNetworkInfo returns null when no network is active, so the null check must come
		// before isConnected; the method is true only for an existing, connected network.
		ConnectivityManager connectmanager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo Ninfo = connectmanager.getActiveNetworkInfo();
		if (Ninfo != null && Ninfo.isConnected()){
			return true;
		}else{
			return false;
		}
	}


	/**
	 * Binds RssItem objects to news_row views. Both typefaces are loaded once here from Utils and
	 * reused for every row.
	 */
	public class customArrayAdapter extends ArrayAdapter<RssItem>{
		Context context;
		private Typeface tf_title;
		private Typeface tf_other;
		public customArrayAdapter(Context context, int resourceId,List<RssItem> rssitems,String font_other,String font_title) {
			super(context, resourceId,rssitems);
			this.context = context;
			tf_other = Utils.getfontbold(context);
			tf_title = Utils.getfontcandara(context);
		}

		/*private view holder class*/
		private class ViewHolder {
			TextView rssTitle,rssDate,rssDescription;
			ImageView imageView;
		}

		/**
		 * A recycled convertView already carries its ViewHolder in the tag, so findViewById runs
		 * only when a row is first inflated.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			final RssItem rowItem = getItem(position);

			LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.news_row, null);
				holder = new ViewHolder();
				holder.rssTitle = (TextView) convertView.findViewById(R.id.feed_title);
				holder.imageView = (ImageView) convertView.findViewById(R.id.feed_image);
				holder.rssDate = (TextView) convertView.findViewById(R.id.feed_date);
				holder.rssDescription = (TextView)convertView.findViewById(R.id.feed_description);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.rssTitle.setText(rowItem.getTitle());
			holder.rssTitle.setTypeface(tf_title);
			holder.rssDate.setText(rowItem.getDate());
			holder.rssDate.setTypeface(tf_other);
			if(rowItem.getDescription() != null){
				// Html.fromHtml turns the description's markup into styled text rather than
				// showing raw tags.
				holder.rssDescription.setText(Html.fromHtml(rowItem.getDescription()));
				holder.rssDescription.setTypeface(tf_other);
			}
			imageLoader.displayImage(rowItem.getImage(), holder.imageView, options);
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String url = null;
					// A link containing a scheme separator is used as is. Otherwise it is treated
					// as a path and prefixed with the fixed host, so "/news/a.html" becomes an
					// absolute http URL ending in "/news/a.html".
					if(rowItem.getLink().contains("://")){
						url = rowItem.getLink();
					}
					else{
						url = "http://www.fifa.com"+rowItem.getLink();
					}
					if(url.length()>0){
						// ACTION_VIEW with an http URI lets the system choose an app, usually a
						// browser, to show the article.
						Intent i = new Intent(Intent.ACTION_VIEW); 
						i.setData(Uri.parse(url)); 
						startActivity(i);
					}
				}
			});
			return convertView;
		}
	}

	/**
	 * Downloads and parses off the main thread. onPreExecute and onPostExecute run on the UI
	 * thread to start the progress wheel and then stop and hide it.
	 */
	private class fetchXMl extends AsyncTask<String, String, String>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pw_four.spin();
		}


		@Override
		protected String doInBackground(String... params) {

			try {
				//get the url object 
				URL url = new URL(finalUrl);

				//open connection
				HttpURLConnection conn = (HttpURLConnection)url.openConnection();

				//set properties of connection
				conn.setReadTimeout(10000 /* milliseconds */);
				// Allows 15 seconds to connect and 10 seconds between reads. A timeout raises a
				// SocketTimeoutException, which the IOException handler below catches.
				conn.setConnectTimeout(15000 /* milliseconds */);

				//set method
				conn.setRequestMethod("GET");

				//read response 
				conn.setDoInput(true);

				//connect 
				conn.connect();

				//obtain data stream
				InputStream stream = conn.getInputStream();

				//create factory object for xml pull parser
				xmlFactoryObject = XmlPullParserFactory.newInstance();

				//set the property in the factory for handling namespaces
				xmlFactoryObject.setNamespaceAware(false);

				//create new xml parser
				XmlPullParser myparser = xmlFactoryObject.newPullParser();

				//set the input source for parser 
				myparser.setInput(stream, "UTF-8");

				//set feature for namespace processing
				myparser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);

				// HandleXML consumes the parser and keeps what it collects, so getItems is read
				// only after parseXMLAndStoreIt returns.
				xmlhandle = new HandleXML();

				xmlhandle.parseXMLAndStoreIt(myparser);//parse the xml

				stream.close();//close the stream

				List<RssItem> rssitems = xmlhandle.getItems();//get List of items

				// Built on the worker thread but attached to the ListView only in onPostExecute,
				// because views may be touched only on the UI thread.
				adapter = new customArrayAdapter(NewsScreen.this, R.layout.news_row, rssitems,font_other,font_title);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (ProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			}
			// The return value carries nothing; onPostExecute relies on the adapter field instead.
			return null;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// If an exception was caught, adapter is still null and the list stays empty, but the
			// progress wheel is stopped and hidden either way.
			feedList.setAdapter(adapter);//set adapter to the ListView to display xml elements
			pw_four.stopSpinning();
			pw_four.setVisibility(View.GONE);
		}


	}

}
