package com.ixrilio.mmpro;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.util.Linkify;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.android.vending.licensing.AESObfuscator;
import com.android.vending.licensing.ServerManagedPolicy;
import com.ixrilio.mmpro.db.MMDbAdapter;
import com.ixrilio.mmpro.ui.MMImageButton;

import de.renberel.licensing.RenbeRelLicenseCheckCode;
import de.renberel.licensing.RenbeRelLicenseChecker;
import de.renberel.licensing.IRenbeRelLicenseCheckerCallback;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

public class MateriaMedica extends CustomActivity implements ViewSwitcher.ViewFactory {

	MMImageButton b_browseByMM;
	MMImageButton b_browseByRemedy;
	MMImageButton b_exit;
	MMImageButton b_facts;
	MMImageButton b_organon;
	MMImageButton b_videoLectures;
	
	MMImageButton b_search;
	private PopupWindow pw = null;
	
	private MMDbAdapter mmDbAdapter;
	
	/**
	 * Shown by initApp before the worker thread starts, so it is already assigned when mHandler
	 * receives CLOSE_PROGRESS_DIALOG and cancels it.
	 */
	private ProgressDialog mDialog;
	
	//Progress dialog while checking licese
	
	ProgressDialog checkLiceseProgressDiag;
	
	
	/** For licensing - start*/
	private static final byte[] SALT = new byte[] {
		   0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
		   0, 0, 0, 0, 0, 0, 0, 0, 0
		 };
	private final String RENBEREL_PUBLIC_KEY = "YOUR_RENBEREL_PUBLIC_KEY";
	private final String GOOGLE_MARKET_PUBLIC_KEY = "YOUR_GOOGLE_MARKET_PUBLIC_KEY";
	/**
	 * Created only when neither the stored authorisation flag nor the application-wide checked
	 * flag is set; it runs the asynchronous checkAccess call.
	 */
	private RenbeRelLicenseChecker mChecker;
	private IRenbeRelLicenseCheckerCallback mLicenseCheckerCallback;
	/**
	 * Keyed from SALT, the package name and the device ID in onCreate; it must exist before
	 * checkLicense builds the ServerManagedPolicy that stores its cached response through it.
	 */
	AESObfuscator obfuscator;
	
	/** For licensing --end*/
	/** Handler to post runnables */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CLOSE_PROGRESS_DIALOG:
				try {
					// cancel can throw IllegalArgumentException when the dialog's window is no
					// longer attached, for example if the activity finished before initialisation
					// ended. Swallowing it keeps the handler from crashing.
					mDialog.cancel();
				} catch (IllegalArgumentException e) {
				}
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Sent from initApp's worker thread inside a finally block, so the dialog closes even if
	 * creating the adapter or downloader throws.
	 */
	public static final int CLOSE_PROGRESS_DIALOG = 1;
	TelephonyManager tm=null;
	
	@Override
	protected void onRestart() {
		super.onRestart();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		System.runFinalizersOnExit(true);
	}
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		long startTime = System.currentTimeMillis();

		super.onCreate(savedInstanceState);
		tm= (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
		obfuscator = new AESObfuscator(SALT, getPackageName(), tm
				.getDeviceId());
		checkLicense();
		// Reports how long onCreate took, in whole seconds. The cast applies to the millisecond
		// difference before the integer division, so 1999 ms reports 1 and anything under 1000 ms
		// reports 0. Work that finishes later, such as the license check or initApp's worker
		// thread, is not counted.
		MMApp.tracker.trackEvent(
				Constants.TRACK_EVENT_LOADPAGE,  // Category
			     Constants.TRACK_TYPE_PAGE,  // Action
			     getClass().getSimpleName(), // Label
			     (int)(System.currentTimeMillis() - startTime)/1000);
	
	}
	private File getFeedsHtml(){
		BufferedReader bfr = new BufferedReader(new InputStreamReader(getResources().openRawResource( R.raw.feeds_script)));
		String s;
		StringBuffer str = new StringBuffer();
		File outputFile = new File(this.getExternalCacheDir()+"/feeds.html");
		
		try {
			while((s = bfr.readLine()) != null){
				str.append(s);
			}
		} catch (IOException e) {
			Log.e(DisplayRemedyDetails.class.getSimpleName(), "Error while reading raw file",e);
		}
		Log.d(DisplayRemedyDetails.class.getSimpleName(), "google translate script - "+str.toString());
		
		BufferedWriter bw = null;
		try {
			bw = new BufferedWriter(new FileWriter(outputFile));
		} catch (IOException e1) {
			Log.e(DisplayRemedyDetails.class.getSimpleName(), "Error while creating buffered writer",e1);
		}
		try {
			Log.d(DisplayRemedyDetails.class.getSimpleName(), "final html = "+str.toString());
			bw.write(str.toString());
			bw.flush();
		} catch (IOException e) {
			Log.e(DisplayRemedyDetails.class.getSimpleName(), "Error while writing buffer",e);
		}
		
		return outputFile;
	}
	@Override
	public boolean onSearchRequested() {
		return super.onSearchRequested();
	}

	/**
	 * ViewSwitcher.ViewFactory callback that gives the switcher a 16sp TextView filling the width
	 * for each child it creates.
	 */
	public View makeView() {
		TextView t = new TextView(this);
		t.setGravity(Gravity.FILL_HORIZONTAL);
		t.setTextSize(16);
		return t;
	}
	
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
	}

	/**
	 * Touches views and shows a dialog, so it must run on the UI thread. It is reached from
	 * checkLicense directly or through runnables posted to mHandler by the license callback.
	 */
	protected void initApp(){
		setContentView(R.layout.main);
		mDialog = ProgressDialog.show(this, getString(R.string.initializing_app), 
				getString(R.string.please_wait_while_the_application_is_being_initialized));
		mDialog.setCancelable(false);
		
		// The database adapter and downloader singletons are created off the UI thread while the
		// non-cancelable dialog covers the screen. The finally clause makes sure the close message
		// is sent whatever happens.
		new Thread(new Runnable() {
			public void run() {
				try {
					mmDbAdapter = MMDbAdapter.getInstance(MateriaMedica.this);
					
					//Initialize Youtube downloader
					YoutubeVideoDownloader.getInstance(MateriaMedica.this);
					
				} finally {
					mHandler.sendEmptyMessage(CLOSE_PROGRESS_DIALOG);
				}
			}
		}).start();
		

		// Each listener below only starts another activity, so this screen stays on the back stack
		// beneath it.
		b_browseByMM = (MMImageButton) findViewById(R.id.Button01);
		b_browseByRemedy = (MMImageButton) findViewById(R.id.Button02);
		b_facts = (MMImageButton) findViewById(R.id.facts_button_id);
		b_organon = (MMImageButton) findViewById(R.id.organon_button_id);
		b_videoLectures = (MMImageButton) findViewById(R.id.video_lectures_button_id);
		b_exit = (MMImageButton) findViewById(R.id.Button03);
		b_search = (MMImageButton) findViewById(R.id.Button04);

		b_browseByMM.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent i = new Intent(MateriaMedica.this,BrowseByMateriaMedica.class);
				startActivity(i);
			}
		});

		b_browseByRemedy.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent i = new Intent(MateriaMedica.this,BrowseByRemedies.class);
				startActivity(i);
			}
		});
		b_exit.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				MateriaMedica.this.exit();
			}
		});
		b_search.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Opens the system search UI through the activity's standard search request.
				MateriaMedica.this.onSearchRequested();
				
			}
		});
		
		b_facts.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(MateriaMedica.this, FactsAboutHomeo.class);
				startActivity(i);
			}
		});

		b_organon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(MateriaMedica.this, OrganonList.class);
				startActivity(i);
			}
		});
		b_videoLectures.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(MateriaMedica.this, Playlists.class);
				startActivity(i);
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		// Back does the same as the exit button: it finishes this activity.
		this.exit();
	}

	private void exit(){
		finish();
	}
	/**
	 * Has three paths. A stored IS_USER_AUTHORISED flag, or the application-wide checked flag,
	 * goes straight to initApp. Otherwise the check starts and a spinner blocks the screen, and on
	 * this path initApp runs only if a callback method posts it.
	 */
	private void checkLicense() {
		 SharedPreferences settings = getSharedPreferences("com.ixrilio.mmpro.pref", 0);
		 boolean isUserAuthorised = settings.getBoolean("IS_USER_AUTHORISED", false);
		 if (isUserAuthorised) {
			 initApp();
		 } else {
			 boolean isLiceseChecked = ((MMApp)getApplicationContext()).isLiceseChecked ();
			 if(isLiceseChecked){
				 initApp ();
			 }else{
				 // Construct the LicenseCheckerCallback. The library calls this when done.
				 mLicenseCheckerCallback = new MMProLicenseCheckerCallback ();
				 
				 mChecker = new RenbeRelLicenseChecker(
						 this, // Your context
						 getPackageName(), // Your package name
						 RENBEREL_PUBLIC_KEY, // Your Android Pit Public RSA Key (Base64)    			
						 new ServerManagedPolicy(
								 this,  
								 obfuscator),
								 GOOGLE_MARKET_PUBLIC_KEY);
				 // Set Debug mode.
				 mChecker.setDebug(true);

				 // Initiate the check.
				 mChecker.checkAccess(mLicenseCheckerCallback);
				 // The spinner is created after checkAccess returns. Every callback dismisses it
				 // through a runnable posted to mHandler, and that runnable runs after this method
				 // ends, so the dialog already exists by then.
				 checkLiceseProgressDiag = new ProgressDialog(this);
				 checkLiceseProgressDiag.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				 checkLiceseProgressDiag.setTitle("Validating License...");
				 checkLiceseProgressDiag.setMessage("Please Be Patient While We Validate Your License. Please Connect To Internet If You Have Not Connected Already");
				 checkLiceseProgressDiag.setCancelable(false);
				 checkLiceseProgressDiag.show();
			 }
		 }
	}
	
	
	/**
	 * Receives the license result. Each method records state in preferences or the application
	 * object, and hands all dialog and layout work to mHandler.
	 */
	class MMProLicenseCheckerCallback implements IRenbeRelLicenseCheckerCallback 
	{
		public void allow() 
		{

			SharedPreferences settings = getSharedPreferences("com.ixrilio.mmpro.pref", 0);
			SharedPreferences.Editor editor = settings.edit();
			// With this flag stored, every later launch takes the first branch of checkLicense and
			// skips the check. commit writes it synchronously before the UI work is posted.
			editor.putBoolean("IS_USER_AUTHORISED", true);

			// Commit the edits!
			editor.commit();
			// Dismisses the spinner before initApp swaps in the main layout and its own progress
			// dialog.
			mHandler.post(new Runnable() {
				public void run() {
					checkLiceseProgressDiag.dismiss();  
					initApp();
				}
			});
			Log.d("You are Authorized to Use this application", "May you enjoy the application");
		}

		public void dontAllow() 
		{
			Log.d("You are not Authorized to Use this application", "Exiting the Application");

			// Shows a non-cancelable dialog with buy and exit choices; both of them finish the
			// activity, so the app never initialises on this path.
			Runnable mOpenDialog = new Runnable () {
				public void run() {
					checkLiceseProgressDiag.dismiss();      
					SpannableString s = new SpannableString("We Are Sorry! But You Are Not Authorised To Use This Application. \n Please Buy The Application From Below Website \nhttp://www.renberel.com/en/android/market/apps/app/com.ixrilio.mmpro/Materia-Medica-Pro");
					Linkify.addLinks(s, Linkify.WEB_URLS);
					AlertDialog.Builder builder = new AlertDialog.Builder(MateriaMedica.this);
					builder.setMessage(s)
					.setCancelable(false)
					.setPositiveButton("BUY MM PRO", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							// Opens the store app for this package through its own URI scheme,
							// then finishes this activity.
							intent.setData(Uri.parse("appcenter://package/com.ixrilio.mmpro"));       
							startActivity(intent);                        
							MateriaMedica.this.exit();
						}
					})
					.setNegativeButton("EXIT", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							MateriaMedica.this.exit();
						}
					});
					AlertDialog alert = builder.create();
					alert.show();
				}
			};	
			mHandler.post(mOpenDialog);		 
		}

		/**
		 * Used when the checker cannot reach the companion store app. Its only button opens the
		 * store's website and finishes the activity.
		 */
		private void showDownloadAppCenterDialog () {
			Runnable mOpenDialog = new Runnable () {
				public void run() {
					checkLiceseProgressDiag.dismiss();
					AlertDialog.Builder builder = new AlertDialog.Builder(MateriaMedica.this);
					builder.setMessage("It seems you have not installed Renberel's Appcenter app." +
							" We need this app to validate your licese.\n" +
							" Please download and install AppCenter app from \n" +
							" www.renberel.com")
							.setCancelable(false)
							.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									Intent i = new Intent();
									Uri.Builder b = new Uri.Builder();
									b.build();
									i.setData(Uri.parse("http://www.renberel.com"));
									i.setAction(Intent.ACTION_VIEW);

									startActivity(i);
									MateriaMedica.this.exit();
								}
							});
					AlertDialog alert = builder.create();
					alert.show();
				}
			};	
			mHandler.post(mOpenDialog);
		}

		public void applicationError(RenbeRelLicenseCheckCode errorCode) 
		{
			Log.d("Error From License Server", errorCode.name());
			// A communication failure shows the install dialog. It is not counted and does not
			// initialise the app.
			if (errorCode == RenbeRelLicenseCheckCode.ERROR_COMMUNICATING_WITH_APPCENTER) {
				showDownloadAppCenterDialog ();

			} else {
				SharedPreferences settings = getSharedPreferences("com.ixrilio.mmpro.pref", 0);
				// Any other error increments a counter kept across launches; the first such error
				// stores 1.
				final  int appErrorCount = settings.getInt("APP_CENTER_ERROR", 0) +1;
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("APP_CENTER_ERROR", appErrorCount);

				// Commit the edits!
				editor.commit();
				((MMApp)getApplicationContext()).setLiceseChecked(true);
				final String errorMessage = errorCode.toString();
				Runnable mOpenDialog = new Runnable () {
					public void run() {
						checkLiceseProgressDiag.dismiss();
						CharSequence msg = Constants.ERROR_FROM_SERVER_MESSAGE;
						// Counts 1 to 5 show Constants.ERROR_FROM_SERVER_MESSAGE followed by the
						// error name; exactly 6 switches to the final warning text.
						if (appErrorCount == 6) {
							msg = "We were not able validate your license even after 6 attempts due to the below error. We are Extreamly sorry for inconvenience but this application will be disbled for the moment.\n Please contact the application author through email, with all the details including error message.\n ERROR MESSAGE: ";
						} 
						AlertDialog.Builder builder = new AlertDialog.Builder(MateriaMedica.this);
						builder.setMessage(msg + errorMessage)
						.setCancelable(false)
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						});
						AlertDialog alert = builder.create();
						alert.show();


					}
				};	
				mHandler.post(mOpenDialog);
				// Counts of 7 or more also finish the activity; the dialog and initApp runnables
				// are already queued or about to be queued on mHandler.
				if (appErrorCount > 6) {
					MateriaMedica.this.exit();
				}
				// For counts up to 6 the app still initialises after the error dialog, so a
				// failing license server does not block use.
				mHandler.post(new Runnable() {
					public void run() {
						initApp ();
					}
				});
			}  
		}
	}

}
