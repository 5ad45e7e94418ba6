/*
 * Shows the venues as a grid of stadium names and images built from the venue data, and opens
 * VenueDetailsScreen at the tapped index. A grid index equals the venue list index, which the
 * details screen uses as its page index.
 */
package com.calmelia.wc2k14;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.calmelia.wc2k14.adapter.GridAdapter;
import com.calmelia.wc2k14.model.VenueDetailsModel;
import com.calmelia.wc2k14.utils.Utils;

import java.util.List;

public class VenueGridView extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.venue_gridview);
		getActionBar().setTitle(R.string.venues);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		// Twelve slots: with more venues, index 12 onward throws and the catch skips those
		// entries; with fewer, the trailing slots keep null names and 0 image ids.
		String[] stadiums = new String[12];
		int[] stadium_images = new int[12];

		List<VenueDetailsModel> venuedetailsList=VenueDetailsModel.getAllVenueDataList(this);

		for (int count = 0; count < venuedetailsList.size(); count++) {
			try{
				String stadiumname=venuedetailsList.get(count).stadium;
				stadiums[count] = stadiumname;

				stadium_images[count] = Utils.GetStadiumID(this,stadiumname);
			}catch(Exception e){

			}
		}

		GridView gridView = (GridView) findViewById(R.id.venue_grid_view);
		gridView.setAdapter(new GridAdapter(this, stadiums,stadium_images,false));

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,long id) {

				Intent i=new Intent(VenueGridView.this,VenueDetailsScreen.class);

				i.putExtra("POSITION", position);
				startActivity(i);

				 // Opening uses the slide-up pair; closing here and in the details screen uses the
				 // slide-down pair.
				 overridePendingTransition(R.anim.slide_up, R.anim.push_up);
			}
		});
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.slide_down, R.anim.push_down);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retVal = true;

		switch(item.getItemId()){

		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.slide_down, R.anim.push_down);
			retVal=true;
			break;

		default:
			retVal= super.onOptionsItemSelected(item);
			break;
		}

		return retVal;
	}
}
