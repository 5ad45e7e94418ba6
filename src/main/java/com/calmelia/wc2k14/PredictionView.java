/*
 * Shows five prediction polls, each as a pie chart with percentage labels, and lets the user send
 * one answer per poll. onCreate marks the buttons from stored answers, then starts one AsyncTask
 * per poll that fetches vote counts from WorldcupService and fills that poll's chart and labels.
 * Clicking an unanswered button opens a radio-button dialog and then a confirmation alert, and
 * Confirm starts a submit task. A parsed reply redraws the chart, saves "true,<name>" under the
 * preference key Q1 to Q5, and calls init() so the button shows done. Polls 1 to 4 share one
 * dialog and one submit task keyed by the question id; poll 5 asks for two different teams and has
 * its own dialog and tasks.
 */
package com.calmelia.wc2k14;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.calmelia.wc2k14.model.Response;
import com.calmelia.wc2k14.service.WorlcupFactory;
import com.calmelia.wc2k14.service.WorldcupService;
import com.calmelia.wc2k14.utils.Constants;
import com.calmelia.wc2k14.utils.PieChartPrediction;
import com.calmelia.wc2k14.utils.Utils;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

/**
 * The nested AsyncTask classes are inner classes, so they read and write this activity's views,
 * its fields and its preferences directly from their UI-thread callbacks.
 */
public class PredictionView extends FragmentActivity {
	
	// Variable init
	PieChartPrediction pie_question1,pie_question2,pie_question3,pie_question4,pie_question5;
	/**
	 * Scratch values for drawing_piechart. Each call overwrites all three before reading them, so
	 * no value carries over from one chart to the next.
	 */
	private float firstteamangle;
	private float secondteamangle;
	private float drawangle;
	/**
	 * Each button opens its poll's dialog, or shows the stored answer once the poll is answered.
	 * init() restyles them from the Q1 to Q5 preferences.
	 */
	Button btnq1,btnq2,btnq3,btnq4,btnq5;
	/**
	 * Holds the dialog opened most recently. The Confirm handlers dismiss whatever this field
	 * points to when they run, so opening a new dialog replaces the reference to any earlier one.
	 */
	private Dialog popupdialog;
	/**
	 * Rebuilt each time a dialog opens. The predict listeners read these fields when clicked, so
	 * they see the groups of the dialog opened last. Only the finalist dialog uses radiogroup1.
	 */
	private RadioGroup radiogroup,radiogroup1;
	protected RadioButton selected;
	// textview
	TextView txtoption1q1,txtoption2q1,txtoption3q1;
	TextView txtoption1q2,txtoption2q2,txtoption3q2;
	TextView txtoption1q3,txtoption2q3,txtoption3q3;
	TextView txtoption1q4,txtoption2q4,txtoption3q4;
	TextView txtoption1q5,txtoption2q5,txtoption3q5;
	TextView txtother1,txtother2,txtother3,txtother4,txtother5;
	TextView firstteamname;
	// progress
		ProgressBar progress1,progress2,progress3,progress4,progress5;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.worldcup_predictions_pager);
		getActionBar().setTitle(R.string.Prediction);
		// Up navigation is handled in onOptionsItemSelected, which finishes with the same
		// animation as Back.
		getActionBar().setDisplayHomeAsUpEnabled(true);
		//init
		pie_question1 = (PieChartPrediction)findViewById(R.id.piechart1);
		pie_question2 = (PieChartPrediction)findViewById(R.id.piechart2);
		pie_question3 = (PieChartPrediction)findViewById(R.id.piechart3);
		pie_question4 = (PieChartPrediction)findViewById(R.id.piechart4);
		pie_question5 = (PieChartPrediction)findViewById(R.id.piechart5);
		
		progress1 = (ProgressBar)findViewById(R.id.progressBar1);
		progress2 = (ProgressBar)findViewById(R.id.progressBar2);
		progress3 = (ProgressBar)findViewById(R.id.progressBar3);
		progress4 = (ProgressBar)findViewById(R.id.progressBar4);
		progress5 = (ProgressBar)findViewById(R.id.progressBar5);
		
		// Win  text view
		txtoption1q1 = (TextView)findViewById(R.id.txtoption1q1);
		txtoption2q1 = (TextView)findViewById(R.id.txtoption2q1);
		txtoption3q1 = (TextView)findViewById(R.id.txtoption3q1);
		//  golden b00t text view
		txtoption1q2 = (TextView)findViewById(R.id.txtoption1q2);
		txtoption2q2 = (TextView)findViewById(R.id.txtoption2q2);
		txtoption3q2 = (TextView)findViewById(R.id.txtoption3q2);
		//Golden GLove text view
		txtoption1q3 = (TextView)findViewById(R.id.txtoption1q3);
		txtoption2q3 = (TextView)findViewById(R.id.txtoption2q3);
		txtoption3q3 = (TextView)findViewById(R.id.txtoption3q3);
		// Playmaker text view
		txtoption1q4 = (TextView)findViewById(R.id.txtoption1q4);
		txtoption2q4 = (TextView)findViewById(R.id.txtoption2q4);
		txtoption3q4 = (TextView)findViewById(R.id.txtoption3q4);
		//Finalist text view
		txtoption1q5 = (TextView)findViewById(R.id.txtoption1q5);
		txtoption2q5 = (TextView)findViewById(R.id.txtoption2q5);
		txtoption3q5 = (TextView)findViewById(R.id.txtoption3q5);
		// Other text view
		txtother1 = (TextView)findViewById(R.id.txtother1);
		txtother2 = (TextView)findViewById(R.id.txtother2);
		txtother3 = (TextView)findViewById(R.id.txtother3);
		txtother4 = (TextView)findViewById(R.id.txtother4);
		txtother5 = (TextView)findViewById(R.id.txtother5);
		
		// TextView runs a marquee only while the view is selected. This has an effect only if the
		// layout gives these labels that ellipsize mode.
		txtoption1q1.setSelected(true);
		txtoption2q1.setSelected(true);
		txtoption3q1.setSelected(true);
		txtoption1q2.setSelected(true);
		txtoption2q2.setSelected(true);
		txtoption3q2.setSelected(true);
		txtoption1q3.setSelected(true);
		txtoption2q3.setSelected(true);
		txtoption3q3.setSelected(true);
		txtoption1q4.setSelected(true);
		txtoption2q4.setSelected(true);
		txtoption3q4.setSelected(true);
		txtoption1q5.setSelected(true);
		txtoption2q5.setSelected(true);
		txtoption3q5.setSelected(true);
		
		// Question buttons
		btnq1 = (Button)findViewById(R.id.button1);
		btnq2 = (Button)findViewById(R.id.button2);
		btnq3 = (Button)findViewById(R.id.button3);
		btnq4 = (Button)findViewById(R.id.button4);
		btnq5 = (Button)findViewById(R.id.button5);
		
		// init() reads only local preferences, so answered polls show done even when the network
		// check below fails.
		init();
		 // Offline, no task starts and the alert's OK leaves the screen. Online, the five loads
		 // are independent, and each restores only its own button and progress bar.
		 if (Utils.checkNetwork(PredictionView.this)) {
			new getQuestion1Predictions().execute();
			new getQuestion2Predictions().execute();
			new getQuestion3Predictions().execute();
			new getQuestion4Predictions().execute();
			new getfinalistPredictions().execute();
		}else{
			Alert();
		}
		// Listeners are attached whether or not loading started. Each click reads the preference
		// again instead of relying on the button text.
		Click_events();
		
		
	}
	/**
	 * An empty preference string means the poll is unanswered. Any other value gives the selected
	 * background and the text "done". The unanswered branch sets only the background and leaves
	 * the text alone. Runs again after each successful submit, so the newly answered button
	 * changes without reopening the screen.
	 */
	private void init() {
		if(Utils.getStringSharedPreference(PredictionView.this, "Q1").equalsIgnoreCase("")){
			btnq1.setBackgroundResource(R.drawable.edgecurved_popup);
		}else{
			btnq1.setBackgroundResource(R.drawable.edgecurved_popup_selected);
			btnq1.setText("done");
		}
		
		if(Utils.getStringSharedPreference(PredictionView.this, "Q2").equalsIgnoreCase("")){
			btnq2.setBackgroundResource(R.drawable.edgecurved_popup);
		}else{
			btnq2.setBackgroundResource(R.drawable.edgecurved_popup_selected);
			btnq2.setText("done");
		}
		if(Utils.getStringSharedPreference(PredictionView.this, "Q3").equalsIgnoreCase("")){
			btnq3.setBackgroundResource(R.drawable.edgecurved_popup);
		}else{
			btnq3.setBackgroundResource(R.drawable.edgecurved_popup_selected);
			btnq3.setText("done");
		}
		if(Utils.getStringSharedPreference(PredictionView.this, "Q4").equalsIgnoreCase("")){
			btnq4.setBackgroundResource(R.drawable.edgecurved_popup);
		}else{
			btnq4.setBackgroundResource(R.drawable.edgecurved_popup_selected);
			btnq4.setText("done");
		}
		if(Utils.getStringSharedPreference(PredictionView.this, "Q5").equalsIgnoreCase("")){
			btnq5.setBackgroundResource(R.drawable.edgecurved_popup);
		}else{
			btnq5.setBackgroundResource(R.drawable.edgecurved_popup_selected);
			btnq5.setText("done");
		}
		
	}
	/**
	 * Every listener checks the same preference that init() reads. Unanswered polls 1 to 4 open
	 * PopupWindow with their own option array, heading and id "1" to "4", and poll 5 opens the
	 * two-team dialog. Answered polls show element 1 of the stored value split on commas, so
	 * "true,Spain" shows "Spain".
	 */
	public void Click_events(){
		btnq1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(Utils.getStringSharedPreference(PredictionView.this, "Q1").equalsIgnoreCase("")){
					PopupWindow(PredictionView.this,getResources().getStringArray(R.array.teamsmodified),getResources().getString(R.string.q_winner_team),"1");				
				}else{
					// The stored value always starts with "true," as written by the submit tasks,
					// so element 1 is the submitted name.
					List<String> List1 = Arrays.asList(Utils.getStringSharedPreference(PredictionView.this, "Q1").split(","));
					Toast.makeText(PredictionView.this, "Your Prediction - "+ List1.get(1), Toast.LENGTH_SHORT).show();	
				}
			}
		});
		
		btnq2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(Utils.getStringSharedPreference(PredictionView.this, "Q2").equalsIgnoreCase("")){
					PopupWindow(PredictionView.this,getResources().getStringArray(R.array.golden_boot),getResources().getString(R.string.q_golden_boot),"2");				
				}else{
					List<String> List1 = Arrays.asList(Utils.getStringSharedPreference(PredictionView.this, "Q2").split(","));
					Toast.makeText(PredictionView.this, "Your Prediction - "+ List1.get(1), Toast.LENGTH_SHORT).show();	
				}
			}
		});
		btnq3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(Utils.getStringSharedPreference(PredictionView.this, "Q3").equalsIgnoreCase("")){
					PopupWindow(PredictionView.this,getResources().getStringArray(R.array.golden_glove),getResources().getString(R.string.q_golden_glow),"3");				
				}else{
					List<String> List1 = Arrays.asList(Utils.getStringSharedPreference(PredictionView.this, "Q3").split(","));
					Toast.makeText(PredictionView.this, "Your Prediction - "+ List1.get(1), Toast.LENGTH_SHORT).show();	
				}
			}
		});
		btnq4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(Utils.getStringSharedPreference(PredictionView.this, "Q4").equalsIgnoreCase("")){
					PopupWindow(PredictionView.this,getResources().getStringArray(R.array.play_maker),getResources().getString(R.string.q_playmaker),"4");				
				}else{
					List<String> List1 = Arrays.asList(Utils.getStringSharedPreference(PredictionView.this, "Q4").split(","));
					Toast.makeText(PredictionView.this, "Your Prediction - "+ List1.get(1), Toast.LENGTH_SHORT).show();	
				}
			}
		});
		btnq5.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(Utils.getStringSharedPreference(PredictionView.this, "Q5").equalsIgnoreCase("")){
					PopupWindowFinalist(PredictionView.this,getResources().getStringArray(R.array.teamsmodified));				
				}else{
					// For poll 5 the stored name is "team1 - team2", so this toast shows both
					// finalists.
					List<String> List1 = Arrays.asList(Utils.getStringSharedPreference(PredictionView.this, "Q5").split(","));
					Toast.makeText(PredictionView.this, "Your Prediction :\n "+ List1.get(1), Toast.LENGTH_SHORT).show();	
				}
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	public void onBackPressed() {
		// overridePendingTransition has to follow finish() directly for the slide-down animation
		// to replace the default exit.
		finish();
		 overridePendingTransition(R.anim.slide_down,  R.anim.push_down);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consumed = false;

		// Only the home (Up) item is handled here. Any other item is left to the superclass, and
		// its result is passed on.
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				overridePendingTransition(R.anim.slide_down,  R.anim.push_down);
				consumed = true;
			break;
		default:
			consumed = super.onOptionsItemSelected(item);
			break;
		}

		return consumed;
	}

	/**
	 * The same option array fills two radio groups, one per finalist, and the first option of each
	 * starts checked, so each group has a choice. Predict reads the checked label from each group.
	 * Equal labels, compared ignoring case, show the same-team alert and keep this dialog open;
	 * different labels go on to the confirmation alert.
	 */
	public void PopupWindowFinalist(Context ctx,String[] array) {

		this.popupdialog = new Dialog(this, android.R.style.Theme_Panel);			 
		this.popupdialog.setContentView(R.layout.popup_finalist_prediction);
		Button btnpredict = (Button)popupdialog.findViewById(R.id.btnpredict);

		LinearLayout mLinearLayout1 = (LinearLayout) popupdialog.findViewById(R.id.first_liner);
		LinearLayout mLinearLayout2 = (LinearLayout) popupdialog.findViewById(R.id.second_liner);
		radiogroup = new RadioGroup(this);
		radiogroup.setOrientation(RadioGroup.VERTICAL);
		// dynamically add some radiobuttons
		for(int i=0;i< array.length;i++){
			RadioButton newRadioButton = new RadioButton(this);
			String label =array[i];
			newRadioButton.setText(label);
			// Ids are the array positions, so in each group the first option, id 0, is the one
			// checked at start. Each RadioGroup tracks only its own children, so the repeated ids
			// do not make the groups share a selection.
			newRadioButton.setId(i);
			if(i == 0)
				newRadioButton.setChecked(true);
			radiogroup.addView(newRadioButton);
		}

		radiogroup1 = new RadioGroup(this);
		radiogroup1.setOrientation(RadioGroup.VERTICAL);
		for(int i=0;i< array.length;i++){
			RadioButton newRadioButton = new RadioButton(this);
			String label =array[i];
			newRadioButton.setText(label);
			newRadioButton.setId(i);
			if(i == 0)
				newRadioButton.setChecked(true);
			radiogroup1.addView(newRadioButton);
		}
		// The groups are added to the dialog's layouts only after they have been filled.
		mLinearLayout1.addView(radiogroup);    
		mLinearLayout2.addView(radiogroup1); 

		btnpredict.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String team1 = null;
				String team2 = null;
				// The selection is found by scanning the children with isChecked rather than by
				// id, so the ids repeated across the two groups do not matter.
				for (int i = 0; i < radiogroup.getChildCount(); i++) {
					RadioButton btn = (RadioButton) radiogroup.getChildAt(i);
					if (btn.isChecked()) {
						team1 = btn.getText().toString();
						break;
					}
				}
				for (int i = 0; i < radiogroup1.getChildCount(); i++) {
					RadioButton btn = (RadioButton) radiogroup1.getChildAt(i);
					if (btn.isChecked()) {
						team2 = btn.getText().toString();
						break;
					}
				}
				// The comparison uses the labels as displayed, before checking() rewrites any of
				// them.
				if(team1.equalsIgnoreCase(team2)){
					Prediction_Alert_Same();
				}else{
					Prediction_Alert_finalist(team1,team2);
				}			
			}
		});
		// Touching outside closes the dialog without sending anything, and the poll stays
		// unanswered.
		this.popupdialog.setCanceledOnTouchOutside(true);
		this.popupdialog.show();	
	}
	/**
	 * Builds the dialog for polls 1 to 4. qus becomes the heading and array becomes one radio
	 * group with its first option checked. QusID passes unchanged to Prediction_Alert and then to
	 * setQuestionPredictions, which uses it to pick the chart and the preference key.
	 */
	public void PopupWindow(Context ctx,String[] array,String qus,String QusID) {

		this.popupdialog = new Dialog(this, android.R.style.Theme_Panel);			 
		this.popupdialog.setContentView(R.layout.popup_prediction);


		 TextView txtheading = (TextView)popupdialog.findViewById(R.id.txtquestion);
		 Button btnpredict = (Button)popupdialog.findViewById(R.id.btnpredict);
		 
		 txtheading.setText(""+qus);
		 
		 LinearLayout mLinearLayout = (LinearLayout) popupdialog.findViewById(R.id.liner);
		 radiogroup = new RadioGroup(this);
		 radiogroup.setOrientation(RadioGroup.VERTICAL);
		 // dynamically add some radiobuttons
		 for(int i=0;i< array.length;i++){
			 RadioButton newRadioButton = new RadioButton(this);
			 String label =array[i];
			 newRadioButton.setText(label);
			 newRadioButton.setId(i);
			 if(i == 0)
				 newRadioButton.setChecked(true);
			 radiogroup.addView(newRadioButton);
		 }
		 mLinearLayout.addView(radiogroup);

		 btnpredict.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {

				// Only the first checked button counts, and the loop stops once it is handed on.
				// Because one option starts checked and RadioGroup keeps a single selection, a
				// label is found on each click.
				for (int i = 0; i<radiogroup.getChildCount(); i++) {
				    RadioButton btn = (RadioButton) radiogroup.getChildAt(i);
				    if (btn.isChecked()) {
				        String text = btn.getText().toString();
				        Prediction_Alert(text,QusID);
				        break;
				    }
				}	
			}
		});
		this.popupdialog.setCanceledOnTouchOutside(true);
		this.popupdialog.show();	
	}
	/**
	 * The message shows the label as picked, while the name that is sent and stored is the
	 * checking() form. So picking "USA" shows "USA" here and "United States" in the later answered
	 * toast. Change closes only this alert, so the user can pick again in the dialog behind it.
	 * Confirm closes both and uploads only if the network is available; otherwise the poll stays
	 * unanswered.
	 */
	private void Prediction_Alert(final String selectedteam, final String qusID) {
		final String selectedname= checking(selectedteam);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PredictionView.this);
		alertDialogBuilder.setTitle(getString(R.string.app_name));
		alertDialogBuilder.setMessage("Your Prediction - " +selectedteam+" ").setCancelable(false).setPositiveButton("Confirm",new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog,int id) {dialog.cancel();
		popupdialog.dismiss();
		// The network is checked again at confirm time, because the connection may have changed
		// since the screen opened.
		if (Utils.checkNetwork(PredictionView.this)) {
			new setQuestionPredictions().execute(qusID,selectedname);
		}else{
			Toast.makeText(PredictionView.this, "Check Internet Connection", Toast.LENGTH_SHORT).show();
		}
		}
				}).setNegativeButton("Change",new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog,int id) {
					dialog.cancel();
				}
				});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();

	}
	/**
	 * Same confirm flow as Prediction_Alert for the two finalists. The message shows the picked
	 * labels, and setFinalistnPredictions receives the two checking() forms as separate
	 * parameters.
	 */
	private void Prediction_Alert_finalist(final String team1, String team2) {
		final String option1=  checking(team1);
		final String option2=  checking(team2);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PredictionView.this);
		alertDialogBuilder.setTitle(getString(R.string.app_name));
		alertDialogBuilder.setMessage("Your Prediction : "+team1+" - "+team2).setCancelable(false)
		.setPositiveButton("Confirm",new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog,int id) {dialog.cancel();
		popupdialog.dismiss();
		if (Utils.checkNetwork(PredictionView.this)) {
			new setFinalistnPredictions().execute(option1,option2);
		}else{
			Toast.makeText(PredictionView.this, "Check Internet Connection", Toast.LENGTH_SHORT).show();
		}
		}
				}).setNegativeButton("Change",new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog,int id) {
					dialog.cancel();
				}
				});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
		
	}
	/**
	 * Shown on top of the finalist dialog, which stays open so the user can change either pick.
	 */
	private void Prediction_Alert_Same() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PredictionView.this);
		alertDialogBuilder.setTitle(getString(R.string.app_name));
		alertDialogBuilder.setMessage("Both Teams are same. Please change selection.").setCancelable(false)
		.setPositiveButton("Ok",new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog,int id) {dialog.cancel();
		}
				});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}
	/**
	 * Rewrites three option labels into other spellings before they are sent and stored. Matching
	 * ignores case, so "USA" and "usa" both become "United States", and "Côte d'Ivoire" loses its
	 * accent. Any other label is returned unchanged.
	 */
	private String checking(String selectedteam){
		String modified;
		 if(selectedteam.equalsIgnoreCase("usa")){
			 modified	= "United States";
		}else if(selectedteam.equalsIgnoreCase("C\u00f4te d'Ivoire")){
			modified = "Cote d'Ivoire";
		}else if(selectedteam.equalsIgnoreCase("Korea Republic")){
			modified = "South Korea";
		}
		 else{
			 modified = selectedteam;
		}
		
		 return modified; 
	}
	 /**
	  * Turns three vote counts into pie slice angles. Slices are laid end to end from 90 degrees:
	  * first team, then second, then the draw slice. Whatever is left of the circle belongs to
	  * votes outside the three options. For counts 50, 30, 20 with total 200, the sweeps are 90,
	  * 54 and 36 degrees, starting at 90, 180 and 234. That leaves 180 degrees for the other 100
	  * votes. A total of zero or less skips the division and puts the chart in its default state
	  * instead; a later positive total draws the counts again.
	  */
	 private void drawing_piechart(int firstteamvalue,int secondteamvalue,int drawvalue,PieChartPrediction chart,int total){
			if(total>0){
	        	chart.setIsdefault(false);
	        	firstteamangle= ((float)firstteamvalue/total)*360;
	    		 secondteamangle=((float)secondteamvalue/total)*360;
	    		 drawangle= ((float)drawvalue/total)*360;
	    		 chart.setFirstteamstartangle(90);
	    			chart.setSecondteamstartangle(firstteamangle+90);
	    			chart.setFirstteamsweepangle(firstteamangle);
	    			chart.setSecondteamstartangle(firstteamangle+90);
	    			chart.setSecondteamsweepangle(secondteamangle);
	    			chart.setDrawstartangle(firstteamangle+secondteamangle+90);
	    			chart.setDrawsweepangle(drawangle);
	    			chart.invalidate();
	    		}else{
	    			chart.setIsdefault(true);
	    			chart.invalidate();
	    		}
		 }
	 /**
	  * The alert cannot be cancelled, so OK is the only way out, and it runs the same
	  * finish-with-animation as Back.
	  */
	 private void Alert(){
		 AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PredictionView.this);
		 alertDialogBuilder.setTitle(getString(R.string.app_name));
		 alertDialogBuilder.setMessage("This Feature needs internet connection.. Please turn on and come back..").setCancelable(false)
		 .setPositiveButton("OK",new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog,int id) {
			 onBackPressed();
		 }
		 });

		 AlertDialog alertDialog = alertDialogBuilder.create();
		 alertDialog.show();
	 }
//---------------------------Finalist------------------------------------------------------------
		private void piechart5update(List<String> team1List,List<String> team2List, List<String> team3List,String totalvalue) {

			// Each list is one server field split on commas: index 0 is the label and index 1 the
			// vote count. A short list or a non-numeric count throws here, and the calling task's
			// catch handles it; for the load tasks that means the connection toast.
			int firstvalue = Integer.parseInt(team1List.get(1));
			int secondvalue= Integer.parseInt(team2List.get(1));
			int thirdvalue= Integer.parseInt(team3List.get(1));
			int total =Integer.parseInt(totalvalue);

			// The chart gets the raw counts. The percentages below are worked out separately from
			// the same total.
			drawing_piechart(firstvalue, secondvalue, thirdvalue, pie_question5,total);

			float firstper = ((float)firstvalue/total)*100;
			float secondper = ((float)secondvalue/total)*100;
			float drawper = ((float)thirdvalue/total)*100;
			// Others are the votes in the total beyond the three listed options. With counts 7, 2
			// and 1 out of 12, the labels read 58.3%, 16.7% and 8.3%, and the other 2 votes give
			// 16.7%. The ##.# pattern keeps at most one decimal and drops a trailing zero, so 25.0
			// prints as 25. DecimalFormat uses the default locale's decimal separator.
			int othervalue =total-(firstvalue+secondvalue+thirdvalue);
			float others = ((float)othervalue/total)*100;
			txtother5.setText("Others "+new DecimalFormat("##.#").format(others)+"% ");
			txtoption1q5.setText(team1List.get(0)+" "+new DecimalFormat("##.#").format(firstper)+"%");
			txtoption2q5.setText(team2List.get(0)+" "+new DecimalFormat("##.#").format(secondper)+"%");
			txtoption3q5.setText(team3List.get(0)+" "+new DecimalFormat("##.#").format(drawper)+"% ");			
			
			
		}
	//-----------------------------------playmaker------------------------------------------------
		private void piechart4update(List<String> team1List,List<String> team2List, List<String> team3List,String totalvalue) {

			// Same parsing as the finalist chart. Index 0 of each list labels the option and index
			// 1 is its count.
			int firstvalue = Integer.parseInt(team1List.get(1));
			int secondvalue= Integer.parseInt(team2List.get(1));
			int thirdvalue= Integer.parseInt(team3List.get(1));
			int total =Integer.parseInt(totalvalue);

			// Fills the poll 4 chart. The labels below go to the q4 text views and txtother4.
			drawing_piechart(firstvalue, secondvalue, thirdvalue, pie_question4,total);

			float firstper = ((float)firstvalue/total)*100;
			float secondper = ((float)secondvalue/total)*100;
			float drawper = ((float)thirdvalue/total)*100;
			int othervalue =total-(firstvalue+secondvalue+thirdvalue);
			float others = ((float)othervalue/total)*100;
			txtother4.setText("Others "+new DecimalFormat("##.#").format(others)+"% ");
			txtoption1q4.setText(team1List.get(0)+" "+new DecimalFormat("##.#").format(firstper)+"%");
			txtoption2q4.setText(team2List.get(0)+" "+new DecimalFormat("##.#").format(secondper)+"%");
			txtoption3q4.setText(team3List.get(0)+" "+new DecimalFormat("##.#").format(drawper)+"% ");			
			
			
		}
		
	//------------------------------GOLDEN GLOVe-------------------------------------------------------------
		private void piechart3update(List<String> team1List,List<String> team2List, List<String> team3List,String totalvalue) {

			// Same steps as the other updates, applied to the poll 3 chart and its labels.
			int firstvalue = Integer.parseInt(team1List.get(1));
			int secondvalue= Integer.parseInt(team2List.get(1));
			int thirdvalue= Integer.parseInt(team3List.get(1));
			int total =Integer.parseInt(totalvalue);

			drawing_piechart(firstvalue, secondvalue, thirdvalue, pie_question3,total);

			float firstper = ((float)firstvalue/total)*100;
			float secondper = ((float)secondvalue/total)*100;
			float drawper = ((float)thirdvalue/total)*100;
			int othervalue =total-(firstvalue+secondvalue+thirdvalue);
			float others = ((float)othervalue/total)*100;
			txtother3.setText("Others "+new DecimalFormat("##.#").format(others)+"% ");
			txtoption1q3.setText(team1List.get(0)+" "+new DecimalFormat("##.#").format(firstper)+"%");
			txtoption2q3.setText(team2List.get(0)+" "+new DecimalFormat("##.#").format(secondper)+"%");
			txtoption3q3.setText(team3List.get(0)+" "+new DecimalFormat("##.#").format(drawper)+"% ");			
			
			
		}
	//------------------------------Golden boot-------------------------------------------------------------
		private void piechart2update(List<String> team1List,List<String> team2List, List<String> team3List,String totalvalue) {

			// Same steps as the other updates, applied to the poll 2 chart and its labels.
			int firstvalue = Integer.parseInt(team1List.get(1));
			int secondvalue= Integer.parseInt(team2List.get(1));
			int thirdvalue= Integer.parseInt(team3List.get(1));
			int total =Integer.parseInt(totalvalue);

			drawing_piechart(firstvalue, secondvalue, thirdvalue, pie_question2,total);

			float firstper = ((float)firstvalue/total)*100;
			float secondper = ((float)secondvalue/total)*100;
			float drawper = ((float)thirdvalue/total)*100;
			int othervalue =total-(firstvalue+secondvalue+thirdvalue);
			float others = ((float)othervalue/total)*100;
			txtother2.setText("Others "+new DecimalFormat("##.#").format(others)+"% ");
			txtoption1q2.setText(team1List.get(0)+" "+new DecimalFormat("##.#").format(firstper)+"%");
			txtoption2q2.setText(team2List.get(0)+" "+new DecimalFormat("##.#").format(secondper)+"%");
			txtoption3q2.setText(team3List.get(0)+" "+new DecimalFormat("##.#").format(drawper)+"% ");			
			
			
		}
	//-----------------------------Winner-----------------------------------------------------------
		private void piechart1update(List<String> team1List,List<String> team2List, List<String> team3List,String totalvalue) {

			int firstvalue = Integer.parseInt(team1List.get(1));
			int secondvalue= Integer.parseInt(team2List.get(1));
			int thirdvalue= Integer.parseInt(team3List.get(1));
			int total =Integer.parseInt(totalvalue);
			// othervalue is computed before drawing here, unlike the other updates. The order
			// changes nothing, because drawing_piechart only reads the counts.
			int othervalue =total-(firstvalue+secondvalue+thirdvalue);

			drawing_piechart(firstvalue, secondvalue, thirdvalue, pie_question1,total);

			float firstper = ((float)firstvalue/total)*100;
			float secondper = ((float)secondvalue/total)*100;
			float third = ((float)thirdvalue/total)*100;
			float others = ((float)othervalue/total)*100;
			txtother1.setText("Others "+new DecimalFormat("##.#").format(others)+"% ");
			
			txtoption1q1.setText(team1List.get(0)+" "+new DecimalFormat("##.#").format(firstper)+"%");
			txtoption2q1.setText(team2List.get(0)+" "+new DecimalFormat("##.#").format(secondper)+"%");
			txtoption3q1.setText(team3List.get(0)+" "+new DecimalFormat("##.#").format(third)+"% ");			
			
			
		}
		
	//-----------------------------Asynctask-----------------------------------------------------------
//Question1
		public class getQuestion1Predictions extends AsyncTask<String, Void, Response<HashMap<String, String>>>{

			/**
			 * Runs on the UI thread before the request. The poll's button is hidden so its dialog
			 * cannot be opened while the counts load.
			 */
			@Override
			protected void onPreExecute() {
				progress1.setVisibility(View.VISIBLE);
				btnq1.setVisibility(View.GONE);
			}
			
			@Override
			protected Response<HashMap<String, String>> doInBackground(String... params) {

				// Starts as an empty Response so that one is returned in every case. If the
				// service throws, the exception is only printed and this empty object reaches
				// onPostExecute.
				Response<HashMap<String, String>> response = new Response<HashMap<String, String>>();
				WorldcupService service = WorlcupFactory
						.getworldcupsService(PredictionView.this);
				try {
						// The question id goes as text; the submit path sends the same ids "1" to
						// "4".
						response = service.getQuestionPredictions("1");
				
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return response;
			}
			@Override
			protected void onPostExecute(Response<HashMap<String, String>> result) {

				// Three outcomes, and each one puts the button back. A parsed map redraws the
				// chart. A null map, or any exception while reading it, shows the connection toast
				// and leaves the chart as it was; a missing key gives a null, so split throws.
				HashMap<String, String> map = result.getResult();
				try {
					if(map != null){
						// TEAM1 to TEAM3 each hold "label,count", and TOTAL holds the vote total
						// as decimal text.
						List<String> team1List = Arrays.asList(map.get(Constants.TEAM1).split(","));
						List<String> team2List = Arrays.asList(map.get(Constants.TEAM2).split(","));
						List<String> team3List = Arrays.asList(map.get(Constants.TEAM3).split(","));
						String total = map.get(Constants.TOTAL);

						piechart1update(team1List, team2List, team3List, total);
						progress1.setVisibility(View.GONE);
						btnq1.setVisibility(View.VISIBLE);
					}else{
						progress1.setVisibility(View.GONE);
						btnq1.setVisibility(View.VISIBLE);
						Toast.makeText(PredictionView.this, getResources().getString(R.string.internet_connetion), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					progress1.setVisibility(View.GONE);
					btnq1.setVisibility(View.VISIBLE);
					Toast.makeText(PredictionView.this, getResources().getString(R.string.internet_connetion), Toast.LENGTH_SHORT).show();
				}
			}
		}
		//Question2
				public class getQuestion2Predictions extends AsyncTask<String, Void, Response<HashMap<String, String>>>{

					@Override
					protected void onPreExecute() {
						// Same flow as question 1, but it uses progress bar 2 and button 2.
						progress2.setVisibility(View.VISIBLE);
						btnq2.setVisibility(View.GONE);
					}
					
					@Override
					protected Response<HashMap<String, String>> doInBackground(String... params) {

						Response<HashMap<String, String>> response = new Response<HashMap<String, String>>();
						WorldcupService service = WorlcupFactory
								.getworldcupsService(PredictionView.this);
						try {
								// Poll 2 counts, which go to piechart2update.
								response = service.getQuestionPredictions("2");
						
						} catch (ClientProtocolException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						return response;
					}
					@Override
					protected void onPostExecute(Response<HashMap<String, String>> result) {

						HashMap<String, String> map = result.getResult();
						try {
							if(map != null){
								List<String> team1List = Arrays.asList(map.get(Constants.TEAM1).split(","));
								List<String> team2List = Arrays.asList(map.get(Constants.TEAM2).split(","));
								List<String> team3List = Arrays.asList(map.get(Constants.TEAM3).split(","));
								String total = map.get(Constants.TOTAL);

								piechart2update(team1List, team2List, team3List, total);
								progress2.setVisibility(View.GONE);
								btnq2.setVisibility(View.VISIBLE);
							}else{
								progress2.setVisibility(View.GONE);
								btnq2.setVisibility(View.VISIBLE);
								Toast.makeText(PredictionView.this, getResources().getString(R.string.internet_connetion), Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
							progress2.setVisibility(View.GONE);
							btnq2.setVisibility(View.VISIBLE);
							Toast.makeText(PredictionView.this, getResources().getString(R.string.internet_connetion), Toast.LENGTH_SHORT).show();
						}
					}
				}
				//Question3
				public class getQuestion3Predictions extends AsyncTask<String, Void, Response<HashMap<String, String>>>{

					@Override
					protected void onPreExecute() {
						// Same flow as question 1, but it uses progress bar 3 and button 3.
						progress3.setVisibility(View.VISIBLE);
						btnq3.setVisibility(View.GONE);
					}
					
					@Override
					protected Response<HashMap<String, String>> doInBackground(String... params) {

						Response<HashMap<String, String>> response = new Response<HashMap<String, String>>();
						WorldcupService service = WorlcupFactory
								.getworldcupsService(PredictionView.this);
						try {
								// Poll 3 counts, which go to piechart3update.
								response = service.getQuestionPredictions("3");
						
						} catch (ClientProtocolException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						return response;
					}
					@Override
					protected void onPostExecute(Response<HashMap<String, String>> result) {

						HashMap<String, String> map = result.getResult();
						try {
							if(map != null){
								List<String> team1List = Arrays.asList(map.get(Constants.TEAM1).split(","));
								List<String> team2List = Arrays.asList(map.get(Constants.TEAM2).split(","));
								List<String> team3List = Arrays.asList(map.get(Constants.TEAM3).split(","));
								String total = map.get(Constants.TOTAL);

								piechart3update(team1List, team2List, team3List, total);
								progress3.setVisibility(View.GONE);
								btnq3.setVisibility(View.VISIBLE);
							}else{
								progress3.setVisibility(View.GONE);
								btnq3.setVisibility(View.VISIBLE);
								Toast.makeText(PredictionView.this, getResources().getString(R.string.internet_connetion), Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
							progress3.setVisibility(View.GONE);
							btnq3.setVisibility(View.VISIBLE);
							Toast.makeText(PredictionView.this, getResources().getString(R.string.internet_connetion), Toast.LENGTH_SHORT).show();
						}
					}
				}
				//Question4
				public class getQuestion4Predictions extends AsyncTask<String, Void, Response<HashMap<String, String>>>{

					@Override
					protected void onPreExecute() {
						// Same flow as question 1, but it uses progress bar 4 and button 4.
						progress4.setVisibility(View.VISIBLE);
						btnq4.setVisibility(View.GONE);
					}
					
					@Override
					protected Response<HashMap<String, String>> doInBackground(String... params) {

						Response<HashMap<String, String>> response = new Response<HashMap<String, String>>();
						WorldcupService service = WorlcupFactory
								.getworldcupsService(PredictionView.this);
						try {
								// Poll 4 counts, which go to piechart4update.
								response = service.getQuestionPredictions("4");
						
						} catch (ClientProtocolException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						return response;
					}
					@Override
					protected void onPostExecute(Response<HashMap<String, String>> result) {

						HashMap<String, String> map = result.getResult();
						try {
							if(map != null){
								List<String> team1List = Arrays.asList(map.get(Constants.TEAM1).split(","));
								List<String> team2List = Arrays.asList(map.get(Constants.TEAM2).split(","));
								List<String> team3List = Arrays.asList(map.get(Constants.TEAM3).split(","));
								String total = map.get(Constants.TOTAL);

								piechart4update(team1List, team2List, team3List, total);
								progress4.setVisibility(View.GONE);
								btnq4.setVisibility(View.VISIBLE);
							}else{
								progress4.setVisibility(View.GONE);
								btnq4.setVisibility(View.VISIBLE);
								Toast.makeText(PredictionView.this, getResources().getString(R.string.internet_connetion), Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
							progress4.setVisibility(View.GONE);
							btnq4.setVisibility(View.VISIBLE);
							Toast.makeText(PredictionView.this, getResources().getString(R.string.internet_connetion), Toast.LENGTH_SHORT).show();
						}
					}
				}
		//Question5
				public class getfinalistPredictions extends AsyncTask<String, Void, Response<HashMap<String, String>>>{

					@Override
					protected void onPreExecute() {
						// Same flow as question 1, but it uses progress bar 5 and button 5.
						progress5.setVisibility(View.VISIBLE);
						btnq5.setVisibility(View.GONE);
					}
					
					@Override
					protected Response<HashMap<String, String>> doInBackground(String... params) {

						Response<HashMap<String, String>> response = new Response<HashMap<String, String>>();
						WorldcupService service = WorlcupFactory
								.getworldcupsService(PredictionView.this);
						try {
								// The finalist counts come from their own service call, which
								// takes no question id.
								response = service.getFinalistnPredictions();
						
						} catch (ClientProtocolException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						return response;
					}
					@Override
					protected void onPostExecute(Response<HashMap<String, String>> result) {

						HashMap<String, String> map = result.getResult();
						try {
							if(map != null){
								// This reply uses the COM1 to COM3 keys in place of TEAM1 to
								// TEAM3, each still "label,count".
								List<String> team1List = Arrays.asList(map.get(Constants.COM1).split(","));
								List<String> team2List = Arrays.asList(map.get(Constants.COM2).split(","));
								List<String> team3List = Arrays.asList(map.get(Constants.COM3).split(","));
								String total = map.get(Constants.TOTAL);

								piechart5update(team1List, team2List, team3List, total);
								progress5.setVisibility(View.GONE);
								btnq5.setVisibility(View.VISIBLE);
							}else{
								progress5.setVisibility(View.GONE);
								btnq5.setVisibility(View.VISIBLE);
								Toast.makeText(PredictionView.this, getResources().getString(R.string.internet_connetion), Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
							progress5.setVisibility(View.GONE);
							btnq5.setVisibility(View.VISIBLE);
							Toast.makeText(PredictionView.this, getResources().getString(R.string.internet_connetion), Toast.LENGTH_SHORT).show();
						}
					}
				}
		//-----------------------------Set Asynctask-----------------------------------------------------------
				public class setQuestionPredictions extends AsyncTask<String, Void, Response<HashMap<String, String>>>{
					/**
					 * Copied from params in doInBackground and read in onPostExecute. AsyncTask
					 * makes values set in doInBackground visible to onPostExecute.
					 */
					String QusID;
					String predicted_name;
					/**
					 * No progress is shown while a submit runs; both dialogs are already closed
					 * when it starts.
					 */
					@Override
					protected void onPreExecute() {
					}
					
					@Override
					protected Response<HashMap<String, String>> doInBackground(String... params) {

						Response<HashMap<String, String>> response = new Response<HashMap<String, String>>();
						WorldcupService serviceImpl = WorlcupFactory
								.getworldcupsService(PredictionView.this);
						try {
							// Assigned before the service call, so they are still set when that
							// call throws.
							QusID=params[0];
							predicted_name=params[1];
							response = serviceImpl.setQuestionPredictions(params[0], params[1]);
						
						} catch (ClientProtocolException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						return response;
					}
					@Override
					protected void onPostExecute(Response<HashMap<String, String>> result) {

						HashMap<String, String> map = result.getResult();
						try {
							// The answer is stored only after the reply parses. A null map or any
							// exception leaves the preference empty, so the poll stays open and no
							// message is shown.
							if(map != null){
								List<String> team1List = Arrays.asList(map.get(Constants.TEAM1).split(","));
								List<String> team2List = Arrays.asList(map.get(Constants.TEAM2).split(","));
								List<String> team3List = Arrays.asList(map.get(Constants.TEAM3).split(","));
								String total = map.get(Constants.TOTAL);
								
								 // QusID came from PopupWindow as "1" to "4". Any other number
								 // updates no chart and stores nothing, but init() still runs.
								 int questionID  = Integer.parseInt(QusID);
								
								if(questionID == 1){
									piechart1update(team1List, team2List, team3List, total);			
									 // Saved as "true,<name>". init() only tests for a non-empty
									 // value, and the click handler shows the part after the
									 // comma.
									 Utils.setStringSharedPreference(PredictionView.this, "Q1", "true,"+predicted_name);
								}else if(questionID == 2){
									piechart2update(team1List, team2List, team3List, total);
									 Utils.setStringSharedPreference(PredictionView.this, "Q2", "true,"+predicted_name);
								}else if(questionID == 3){
									piechart3update(team1List, team2List, team3List, total);
									 Utils.setStringSharedPreference(PredictionView.this, "Q3", "true,"+predicted_name);
								}else if(questionID == 4){
									piechart4update(team1List, team2List, team3List, total);
									 Utils.setStringSharedPreference(PredictionView.this, "Q4", "true,"+predicted_name);
								}
								// Refreshes every button, so the one just answered shows done at
								// once.
								init();
							}
						} catch (Exception e) {
							e.printStackTrace();
					
						}
					}
				}
				
				/**
				 * Submits the two finalists. On a parsed reply it redraws chart 5 and records Q5,
				 * so that button turns to done.
				 */
				public class setFinalistnPredictions extends AsyncTask<String, Void, Response<HashMap<String, String>>>{
					String predicted_name;
					@Override
					protected void onPreExecute() {
					}
					
					@Override
					protected Response<HashMap<String, String>> doInBackground(String... params) {

						Response<HashMap<String, String>> response = new Response<HashMap<String, String>>();
						WorldcupService serviceImpl = WorlcupFactory
								.getworldcupsService(PredictionView.this);
						try {
							// Stored as "team1 - team2", which is the text the Q5 toast later
							// shows.
							predicted_name = params[0]+" - "+params[1];
							response = serviceImpl.setFinalistnPredictions(params[0], params[1]);
						
						} catch (ClientProtocolException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						return response;
					}
					@Override
					protected void onPostExecute(Response<HashMap<String, String>> result) {

						HashMap<String, String> map = result.getResult();
						try {
							// A null map or a failed parse skips both the chart update and the
							// save, so poll 5 stays unanswered without any message.
							if(map != null){
								List<String> team1List = Arrays.asList(map.get(Constants.COM1).split(","));
								List<String> team2List = Arrays.asList(map.get(Constants.COM2).split(","));
								List<String> team3List = Arrays.asList(map.get(Constants.COM3).split(","));
								String total = map.get(Constants.TOTAL);

								piechart5update(team1List, team2List, team3List, total);
								 // Saved after the chart update, so a reply that fails to parse
								 // never marks Q5 as answered.
								 Utils.setStringSharedPreference(PredictionView.this, "Q5", "true,"+predicted_name);
								init();
							}
						} catch (Exception e) {
							e.printStackTrace();
					
						}
					}
				}
}
