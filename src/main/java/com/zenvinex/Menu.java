/*
 * Runs the main menu. It sets up the shared services on the application object, starts a timer
 * worker whose messages refresh the last game's results, and opens popups for game length,
 * options, the about text and rating. Picking a length stores a new GameManager on the application
 * and starts QuestionView, which reads it from there. The options checkboxes edit the selected
 * attribute names in UserSettings, which is written out on pause and on stop. The ad view belongs
 * to the application and is moved into this screen's holder on resume and taken out on pause.
 */
package com.zenvinex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;

import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * One onClick and one onCheckedChanged serve every button and checkbox here, including those
 * inside the popups, and tell the sender apart by comparing view identity.
 */
public class Menu extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	
	/**
	 * These stay null until the start popup is first opened, and each new popup rebinds them to
	 * its own buttons.
	 */
	Button b10, b20, b40, b60, b80, b100;
	PopupWindow gameLenMenu;
	Button bRateNow, bRateLater, bRateNever;
	LinearLayout adHolder;
	/**
	 * Rebuilt each time the options popup opens, so onCheckedChanged counts only the checkboxes
	 * currently shown.
	 */
	ArrayList<CheckBox> optionsCbs;
	PopupWindow optionsMenu, rateMenu;
	TextView scoreView1, scoreView2, scoreView3, scoreView4;
	/**
	 * The worker is given the handler below and drives its "update" messages; onDestroy calls
	 * shutdown on it.
	 */
	AdvanceTimerMenu mWorker;
    Thread mThread;
	boolean firstRun = true;
	private Button startButton;
	private Button viewScoresButton;
	private Button optionsButton;
	/**
	 * Screen size in pixels, read once in onCreate; every popup is sized as a fraction of it, e.g.
	 * width 1080 gives a 820-pixel game popup (1080 * .76 = 820.8, cut to 820 by the cast).
	 */
	int height, width;
	private Button aboutButton;
	private Button moreAppsButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu);
		
		adHolder = findViewById(R.id.adHolder);

		// The ad manager lives on the application, so it is created and started on its own thread
		// only once per process, and later menus reuse it.
		if (getApp().adMan == null) {
			getApp().adMan = new AdManagerComplex(this);
			Thread adManThread = new Thread(getApp().adMan);
			adManThread.start();
		}
		// Unlike the other services, a new UserSettings is built on every onCreate and replaces
		// the one already held by the application.
		getApp().usett = new UserSettings(new IOHandler(this));
		if (getApp().scoreMan == null) getApp().scoreMan = new ScoreManager(this);

		//get screen width and height
		Display display = getWindowManager().getDefaultDisplay(); 
		height = display.getHeight();
		width = display.getWidth();
		
		startButton = findViewById(R.id.startButton);
		startButton.setOnClickListener(this);
		viewScoresButton = findViewById(R.id.showScoresButton);
		viewScoresButton.setOnClickListener(this);
		optionsButton = findViewById(R.id.optionsButton);
		optionsButton.setOnClickListener(this);
		aboutButton = findViewById(R.id.smallButton1);
		aboutButton.setOnClickListener(this);
		moreAppsButton = findViewById(R.id.smallButton2);
		moreAppsButton.setOnClickListener(this);
		scoreView1 = findViewById(R.id.textViewScore1);
		scoreView2 = findViewById(R.id.textViewScore2);
		scoreView3 = findViewById(R.id.textViewScore3);
		scoreView4 = findViewById(R.id.textViewScore4);
		
		 //Set up Timer
        mWorker = new AdvanceTimerMenu(handler);
        mThread = new Thread(mWorker);
        mThread.start();
        
        LinearLayout ll = findViewById(R.id.menuparent);
        ll.setBackgroundResource(R.drawable.slate);
        
        // Cleared at the end of onCreate, so it is already false when onResume first runs.
        firstRun = false;
		
	} 
	@Override
	protected void onResume() {
		super.onResume();
		// The shared ad view is put into this screen's holder; onPause takes it out again, because
		// Android lets a view have only one parent, and QuestionView attaches the same view.
		getApp().adMan.setNewParent(this);
		getApp().adMan.unPause();
		adHolder.addView(getApp().adMan.adHolder);
		 
		//rateMenu if conditions are correct
		if (Ut.bugForRating(getApp().usett) && firstRun == false) {
			LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The popup is 88% of the screen width and height / 1.3 tall, e.g. 1920 / 1.3 gives
			// 1476 pixels.
			rateMenu = new PopupWindow(inflater.inflate(R.layout.popup_rate, null, false), (int)(width*.88), (int)(height/1.3), true);
			bRateNow = rateMenu.getContentView().findViewById(R.id.buttonRateNow);
			bRateNow.setOnClickListener(this);
			bRateLater = rateMenu.getContentView().findViewById(R.id.buttonRateLater);
			bRateLater.setOnClickListener(this);
			bRateNever = rateMenu.getContentView().findViewById(R.id.buttonRateNever);
			bRateNever.setOnClickListener(this);

			rateMenu.setBackgroundDrawable(new BitmapDrawable());
			// Showing is posted to the layout's queue because during onResume the window may not
			// be attached yet, and showAtLocation needs an attached window.
			findViewById(R.id.menuparent).post(new Runnable() {
				public void run() {
					rateMenu.showAtLocation((View) findViewById(R.id.menuparent),Gravity.CENTER, 0, 0);
				}
			});
		}
	}
	
	@Override
	protected void onPause() {
		// Settings are saved before the screen goes to the background, and again in onStop.
		getApp().usett.writeOut();
		adHolder.removeAllViews();
		getApp().adMan.pause();
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		mWorker.shutdown();
		super.onDestroy();
	}
	
	@Override
	protected void onStart() {
		// The Flurry session opens in onStart and closes in onStop, so the two calls stay paired.
		FlurryAgent.onStartSession(this, getResources().getString(R.string.flurry_id));
		super.onStart();
	}
	 
	@Override
	protected void onStop() {
		FlurryAgent.onEndSession(this);
		getApp().usett.writeOut();
		super.onStop();
	}
	
	public void onClick(View v) {
		if (v == startButton) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Each press builds a new popup and rebinds b10 to b100 to its buttons, so the length
			// branch below reacts only to the latest popup.
			gameLenMenu = new PopupWindow(inflater.inflate(R.layout.popup_select_game, null, false), (int)(width*.76), (int)(height/1.3), true);

			//		initialize gameLenMenu buttons
			b10 = gameLenMenu.getContentView().findViewById(R.id.button10);
			b10.setOnClickListener(this);
			b20 = gameLenMenu.getContentView().findViewById(R.id.button20);
			b20.setOnClickListener(this);
			b40 = gameLenMenu.getContentView().findViewById(R.id.button40);
			b40.setOnClickListener(this);
			b60 = gameLenMenu.getContentView().findViewById(R.id.button60);
			b60.setOnClickListener(this);
			b80 = gameLenMenu.getContentView().findViewById(R.id.button80);
			b80.setOnClickListener(this);
			b100 = gameLenMenu.getContentView().findViewById(R.id.button100);
			b100.setOnClickListener(this);

			gameLenMenu.setBackgroundDrawable(new BitmapDrawable());
			gameLenMenu.showAtLocation((View) findViewById(R.id.menuparent), Gravity.CENTER, 0, 0);
		} else if (v == viewScoresButton) {
			Intent intent = new Intent(this, LeaderboardsScreenActivity.class);
			startActivity(intent);
		} else if (v == optionsButton) {
			// The list is reset before rows are added, so checkboxes from earlier popups are not
			// counted.
			optionsCbs = new ArrayList<CheckBox>();
			LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
			optionsMenu = new PopupWindow(inflater.inflate(R.layout.popup_select_options, null, false), (int)(width*.79), (int)(height/1.16), true);
			LinearLayout ll = optionsMenu.getContentView().findViewById(R.id.linearLayoutOptions);
			// Each attribute gets a divider line and one checkbox row; the box shows the human
			// name, while selectedAtts keeps the machine name.
			ArrayList<Attribute> attsal = Ut.popAtts();
			for (int i=0; i<attsal.size(); i++) {
				String attStr = attsal.get(i).machineName;
				TableRow.LayoutParams trParams = new TableRow.LayoutParams(
						TableRow.LayoutParams.WRAP_CONTENT, 
						TableRow.LayoutParams.WRAP_CONTENT);
				trParams.setMargins(16, 0, 0, 0);

				LinearLayout.LayoutParams linParams1 =
					new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, 
							LinearLayout.LayoutParams.WRAP_CONTENT);
				linParams1.width=(int)(width*.66);
				ViewGroup.LayoutParams viewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				// Makes each divider a 2-pixel grey line across the list.
				viewParams.height=2;
				
				View lineView = new View(this);
				lineView.setLayoutParams(viewParams);
				lineView.setBackgroundColor(Color.parseColor("#FF909090"));
				ll.addView(lineView);
					
				TableRow tr = new TableRow(this);
				CheckBox cb = new CheckBox(this);
				// The listener is attached before setChecked(true), so pre-checking calls
				// onCheckedChanged; the count is then at least 1 and the name is already in
				// selectedAtts, so nothing changes.
				cb.setOnCheckedChangeListener(this);
				cb.setText(Ut.machineToHuman(attStr));
				if (getApp().usett.selectedAtts.contains(attStr)) {
					cb.setChecked(true);
				}
				optionsCbs.add(cb);
				cb.setTextSize(22);

				cb.setLayoutParams(trParams);
				tr.addView(cb, trParams);
				ll.addView(tr, ll.getChildCount());
			}
			
			optionsMenu.setBackgroundDrawable(new BitmapDrawable()); 
			optionsMenu.showAtLocation((View) findViewById(R.id.menuparent), Gravity.CENTER, 0, 0);
		} else if (v == aboutButton) {
			String aboutStr = "Server not found. Do you have internet access?";
			// The fallback text stays if fetching the about text throws.
			try {
				aboutStr = Ut.getRemoteText(getResources().getString(R.string.url_about));
			} catch (Exception e) {}
			LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			PopupWindow pw = new PopupWindow(inflater.inflate(R.layout.popup_scroll, null, false), (int)(width*.98), (int)(height/1.4), true);
			pw.setBackgroundDrawable(new BitmapDrawable());
			TextView tv = pw.getContentView().findViewById(R.id.popupTextView);
			tv.setText(aboutStr);
			pw.showAtLocation((View) findViewById(R.id.menuparent), Gravity.CENTER, 0, 0);
		} else if (v == moreAppsButton){
			Intent intent = new Intent(Intent.ACTION_VIEW); 
			intent.setData(Uri.parse(getResources().getString(R.string.url_more_apps))); 
			Menu.this.startActivity(intent); 
		}  else if (v == b10 || v == b20 || v == b40 || v == b60 || v == b80 || v == b100) {
			Intent intent = new Intent();
			intent.setClass(this, QuestionView.class);
			// The button picks the question count, 10 to 100; the game manager is put on the
			// application because QuestionView reads it from there.
			if (v == b10) getApp().gm = new GameManager(10, this);
			else if (v == b20) getApp().gm = new GameManager(20, this);
			else if (v == b40) getApp().gm = new GameManager(40, this);
			else if (v == b60) getApp().gm = new GameManager(60, this);
			else if (v == b80) getApp().gm = new GameManager(80, this);
			else if (v == b100) getApp().gm = new GameManager(100, this);
			startActivity(intent);
			gameLenMenu.dismiss();
		} else if (v == bRateNow) {
			Intent intent = new Intent(Intent.ACTION_VIEW); 
			intent.setData(Uri.parse(getResources().getString(R.string.url_rate))); 
			// After the rating page opens, lastTimeBugged is set 2 days ahead: 1000 * 60 * 60 * 24
			// * 2 = 172,800,000 ms, which still fits in an int.
			Menu.this.startActivity(intent); 
			((MyApplication)this.getApplication()).usett.lastTimeBugged = System.currentTimeMillis() + (1000*60*60*24*2); //48 hrs
			rateMenu.dismiss();
		} else if (v == bRateLater) {
			((MyApplication)this.getApplication()).usett.lastTimeBugged = System.currentTimeMillis();
			// Rate later records now as the time of the last prompt.
			rateMenu.dismiss();
		} else if (v == bRateNever) {
			((MyApplication)this.getApplication()).usett.leaveAlone = true;
			rateMenu.dismiss();
		}
	}
	
	private MyApplication getApp() {
		return (MyApplication)this.getApplication();
	}
	
	/**
	 * Created with the activity on the main thread, so its messages run there and may update the
	 * views. It first clears all four lines, then fills each one whose value differs from its "no
	 * result" mark: -1 for score and percentage, 0 for ranks. In an English locale a score of
	 * 1234.56 shows as "Score : 1,234.6".
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// msg.obj must be a String; another type throws ClassCastException and a null throws
			// NullPointerException.
			if (((String)msg.obj).equalsIgnoreCase("update")) {
				scoreView1.setText("");
				scoreView2.setText("");
				scoreView3.setText("");
				scoreView4.setText("");
				if (getApp().score != -1) { 
					NumberFormat nf = NumberFormat.getInstance();
					nf.setMaximumFractionDigits(1);
					scoreView1.setText("Score : " + nf.format(getApp().score));
				}
				if (getApp().percentCorr != -1) {
					NumberFormat nf = NumberFormat.getInstance();
					nf.setMaximumFractionDigits(1);
					scoreView2.setText("Percentage Correct : " + nf.format(getApp().percentCorr));
				}
				if (getApp().rankGame != 0) { 
					scoreView3.setText("Rank of this game : " + getApp().rankGame);
				}
				if (getApp().rankAll != 0) {
					scoreView4.setText("Rank of best game : " + getApp().rankAll);
				}
			}
		}
	};
	
	/**
	 * It runs after the box has changed, so the count includes the new state. Unchecking the last
	 * box gives 0, which shows the toast and checks it again. That re-check calls this method with
	 * a count of 1, and the add is skipped because the name was never removed.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int numChecked = 0;
		for (CheckBox cb : optionsCbs) {
			if (cb.isChecked()) numChecked++;
		}
		for (CheckBox cb : optionsCbs) {
			if (buttonView == cb) {
				if (numChecked == 0) {
					Toast.makeText(this, "Error. You must select at least 1.", Toast.LENGTH_LONG).show();
					cb.setChecked(true);
				} else {
					// The label is turned back into the machine name that selectedAtts holds.
					String varStr = Ut.humanToMachine(cb.getText().toString()); 
					if (cb.isChecked() && !getApp().usett.selectedAtts.contains(varStr)) {
						getApp().usett.selectedAtts.add(varStr);
					}
					if (!cb.isChecked()) getApp().usett.selectedAtts.remove(varStr);
				}
			}
		}
	}
}
