/*
 * Home screen of the sales app. Once the user grants a set of runtime permissions, it reads the
 * ASOName, DistCode and PhoneNo extras, registers a sync account, wires the dashboard tiles to
 * their screens and starts a round of server calls. syncInBackground shows a blocking progress
 * dialog and launches twelve tasks. Each task reports through a listener field: onPreDownload
 * writes a status line into the shared dialog text, and onPostDownload stores the JSON result in
 * SqlliteDb or only logs. The options menu offers logout, manual refresh, share, password reset
 * and notifications with a count badge.
 */
package com.calverix.digisales;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.calverix.digisales.Tracking.TrackHistory;
import com.calverix.tej.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HomePage extends AppCompatActivity {
	/**
	 * Status line inside the progress dialog; assigned by syncInBackground and then rewritten by
	 * most listeners' onPreDownload, so those listeners depend on syncInBackground having run
	 * first.
	 */
	TextView tvMessage;
	SqlliteDb sqlliteDb;
	FloatingActionButton track_historyFab;
	AlertDialog.Builder builder;
	/**
	 * Progress dialog built by syncInBackground; the material listener is the only code here that
	 * dismisses it.
	 */
	AlertDialog dialog;
	/**
	 * Static, so CreateSyncAccount, which is static, can read it; it is shared by every instance
	 * of this activity.
	 */
	static String ASOName;
	/**
	 * PhoneNo and DistCode come from the launching intent's extras and stay null until the
	 * permission callback reads them, so a refresh before that sends null values.
	 */
	String PhoneNo;
	String DistCode;
	RelativeLayout Appointment;
	RelativeLayout alldealer;
	RelativeLayout monthly;
	RelativeLayout report1;
	Account account;
	ContentResolver resolver;
	RelativeLayout invReport;
	Toolbar toolbar;
SharedPreferences mysharedPreferences;

	public static final long SECOND_PER_MINUTE = 60L;
	public static final long SYNC_INTERVAL_IN_MINUTES = 60L;
	/**
	 * Converts the interval to seconds, the unit addPeriodicSync expects: 60 × 60 = 3600.
	 */
	public static final long SYNC_INTERVAL = SYNC_INTERVAL_IN_MINUTES * SECOND_PER_MINUTE;

	public static final String AUTHORITY = "com.calverix.digisales.SyncAdapter";
	public static final String ACCOUNT_TYPE = "digisales.calverix.com";
	public static final String ACCOUNT = "tej";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.homepage);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		toolbar.setTitleTextColor(getResources().getColor(R.color.white));
		track_historyFab = (FloatingActionButton) findViewById(R.id.track_historyFab);
		track_historyFab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(HomePage.this, TrackHistory.class));
			}
		});
		provideAllPermission();
	}

	/**
	 * Builds the sync account name by concatenating ACCOUNT and ASOName, for example "tej" + "X"
	 * gives "tejX"; a null ASOName yields "tejnull", so ASOName must be assigned before this call.
	 */
	private static Account CreateSyncAccount(Context context) {
		// Create the account type and default account
		Account newAccount = new Account(ACCOUNT + HomePage.ASOName, ACCOUNT_TYPE);
		// Get an instance of the Android account manager
		AccountManager accountManager = (AccountManager) context.getSystemService(ACCOUNT_SERVICE);


		// addAccountExplicitly returns false when the account already exists, so syncable,
		// auto-sync and periodic-sync settings are applied only on first creation; the Account
		// object is returned either way.
		if (accountManager.addAccountExplicitly(newAccount, null, null)) {
			ContentResolver.setIsSyncable(newAccount, AUTHORITY, 1);

			// Turns on the device-wide auto-sync switch as well as the per-account one; without it
			// setSyncAutomatically has no effect.
			ContentResolver.setMasterSyncAutomatically(true);
			ContentResolver.setSyncAutomatically(newAccount, AUTHORITY, true);
			// The poll frequency is SYNC_INTERVAL seconds, one hour.
			ContentResolver.addPeriodicSync(newAccount, AUTHORITY, Bundle.EMPTY, SYNC_INTERVAL);
		}
		return newAccount;
	}

	/*
	 * Runs all API sync calls; used by the action bar refresh and after permissions are granted
	 */

	public void syncInBackground() {
		boolean flag;
		CheckInternetConnection checkInternetConnection = new CheckInternetConnection(MainActivity.app_context);
		// With no connection nothing happens at all: no dialog, no message and no task is started.
		flag = checkInternetConnection.checkNow();
		if (flag) {
			// Fallback version sent to the server when the package lookup fails.
			String versionName = "4.0";
			try {
				versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			dialog = null;
			// The dialog is non-cancelable, so the user is blocked until the material listener
			// dismisses it.
			builder = new AlertDialog.Builder(this);
			LayoutInflater inflater = LayoutInflater.from(this);
			View view = inflater.inflate(R.layout.custom_progress_dialog, null);
			builder.setView(view);
			builder.setCancelable(false);
			tvMessage = (TextView) view.findViewById(R.id.tvDialogMessage);
			ProgressBar pbDialogProgress = (ProgressBar) view.findViewById(R.id.pbDialogProgress);
			tvMessage.requestFocusFromTouch();
			tvMessage.setText("Please wait....");
			pbDialogProgress.setVisibility(View.VISIBLE);
			dialog = builder.create();
			dialog.setView(view, 0, 0, 0, 0);
			dialog.setCancelable(false);

			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {

				}
			});
			dialog.show();

			// The server replies "False" when this version is outdated; the CheckAppVersion
			// listener then shows the upgrade alert.
			CheckAppVersion obj = new CheckAppVersion();
			List<NameValuePair> listData = new ArrayList<NameValuePair>();
			listData.add(new BasicNameValuePair("appversion", versionName));
			listData.add(new BasicNameValuePair("brand", "TEJ"));

			obj.setListener(GetCheckAppVersionDataListener);
			obj.execute(listData);

			GetListDealers obj2 = new GetListDealers();
			List<NameValuePair> listData2 = new ArrayList<NameValuePair>();
			// Each endpoint expects its own key names (ASOid, distId, distcode, strASOID,
			// DLRCODE), so the keys are not interchangeable between the lists.
			listData2.add(new BasicNameValuePair("ASOid", PhoneNo));
			listData2.add(new BasicNameValuePair("distId", DistCode));
			obj2.setListener(GetListDealerDataListener);
			obj2.execute(listData2);


			GetMaterialList obj8 = new GetMaterialList();
			List<NameValuePair> listData8 = new ArrayList<NameValuePair>();
			listData8.add(new BasicNameValuePair("DLRCODE", DistCode));
			obj8.setListener(GetListMaterialDataListener);
			obj8.execute(listData8);

			GetAppointment obj3 = new GetAppointment();
			List<NameValuePair> listData3 = new ArrayList<NameValuePair>();
			listData3.add(new BasicNameValuePair("ASOid", PhoneNo));
			listData3.add(new BasicNameValuePair("distId", DistCode));
			obj3.setListener(GetListAppointmentDataListener);
			obj3.execute(listData3);

			GetListDealerOutstanding obj4 = new GetListDealerOutstanding();
			List<NameValuePair> listData4 = new ArrayList<NameValuePair>();
			listData4.add(new BasicNameValuePair("ASOid", PhoneNo));
			listData4.add(new BasicNameValuePair("distcode", DistCode));
			obj4.setListener(GetListDealerOustandingListener);
			obj4.execute(listData4);

			GetDealerPerformance obj5 = new GetDealerPerformance();
			List<NameValuePair> listData5 = new ArrayList<NameValuePair>();
			listData5.add(new BasicNameValuePair("strASOID", PhoneNo));
			obj5.setListener(GetDealerPerformanceDataListener);
			obj5.execute(listData5);

			// The upload tasks reuse listData4 (ASOid and distcode) rather than building their own
			// list; SyncCollection below reuses listData5.
			SyncSurvey obj6 = new SyncSurvey();
			obj6.setListener(SyncSurveyDataListener);
			obj6.execute(listData4);

			SyncChecklist obj7 = new SyncChecklist();
			obj7.setListener(SyncCheckListDataListener);
			obj7.execute(listData4);

			SyncGeoTag obj9 = new SyncGeoTag();
			obj9.setListener(SyncGeoTagDataListener);
			obj9.execute(listData4);

			SyncOrder obj10 = new SyncOrder();
			obj10.setListener(SyncOrderDataListener);
			obj10.execute(listData4);

			SyncInventory obj11 = new SyncInventory();
			obj11.setListener(SyncInventoryDataListener);
			obj11.execute(listData4);

			SyncCollection obj12= new SyncCollection();
			obj12.setListener(SyncCollectionDataListener);
			obj12.execute(listData5);
		}
	}

	/**
	 * Badge text view in the notification menu item's custom action view; set in
	 * onCreateOptionsMenu.
	 */
	TextView notificationBadge;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		final MenuItem menuItem = menu.findItem(R.id.notification);
		View actionView = MenuItemCompat.getActionView(menuItem);
		notificationBadge = (TextView) actionView.findViewById(R.id.notification_badge);
		setupBadge();

		// A menu item with a custom action view does not route its clicks to
		// onOptionsItemSelected, so the click is forwarded by hand.
		actionView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onOptionsItemSelected(menuItem);
			}
		});
		return true;
	}

	/**
	 * Shows the number of stored notification rows, for example 3 rows give "3". When the query
	 * returns null, the badge keeps its layout text.
	 */
	private void setupBadge() {

		SqlliteDb sqlliteDb = new SqlliteDb(getApplicationContext());
		List<NotificationModel> notificationModellist = sqlliteDb.getNotificationdata();
		if (notificationModellist != null) {
			notificationBadge.setText(String.valueOf(notificationModellist.size()));


		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// Logout path: wipes the local database, blanks the stored login values, returns to
		// MainActivity and finishes so Back cannot reopen this screen.
		if (itemId == R.id.action_settings) {
			SqlliteDb sqlliteDb = new SqlliteDb(getApplicationContext());
			sqlliteDb.open();
			sqlliteDb.deleteAll();
			sqlliteDb.close();
			SharedPreferences.Editor ed;
			mysharedPreferences = getSharedPreferences("LoginDetails",
					Context.MODE_PRIVATE);
			ed = mysharedPreferences.edit();

			// The keys are overwritten with empty strings rather than removed, so code reading
			// them gets "" instead of a missing value.
			ed.putString("PhoneNo", "");
			ed.putString("ASOName", "");
			ed.putString("DistCode","");
			ed.commit();

			Intent mainIntent = new Intent(this, MainActivity.class);

			startActivity(mainIntent);
			finish();


			return true;

		} else if (itemId == R.id.action_refresh) {
			syncInBackground();
			return true;
		} else if (itemId == R.id.share) {

			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out TEJ app at: https://play.google.com/store/apps/details?id=com.calverix.tej");
			sendIntent.setType("text/plain");
			startActivity(sendIntent);

		} else if (itemId == R.id.reset_password) {
			startActivity(new Intent(this, PasswordResetActivity.class));
		} else if (itemId == R.id.notification) {
			Intent notification = new Intent(getApplicationContext(), Notification.class);
			  startActivity(notification);
		}

		// The share, reset password and notification branches fall through to the superclass
		// instead of returning true.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Requests all permissions at once through Dexter; onSameThread delivers the callbacks on the
	 * calling thread, so they can touch views directly.
	 */
	private void provideAllPermission() {
		Dexter.withActivity(this)
				.withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Manifest.permission.INTERNET,
						Manifest.permission.READ_PHONE_STATE,
						Manifest.permission.ACCESS_COARSE_LOCATION,
						Manifest.permission.WRITE_SYNC_SETTINGS,
						Manifest.permission.WRITE_SYNC_SETTINGS,
						Manifest.permission.ACCESS_FINE_LOCATION
				).withListener(new MultiplePermissionsListener() {
			@Override
			public void onPermissionsChecked(MultiplePermissionsReport report) {
				// Setup and the first sync run only when every permission is granted; a partial
				// grant leaves the tiles without listeners.
				if (report.areAllPermissionsGranted()) {

					sqlliteDb = new SqlliteDb(MainActivity.app_context);
					Intent intent = getIntent();
				    // Without the ASOName extra, MainActivity is started and this activity finishes.
				    if (!intent.hasExtra("ASOName")) {
						HomePage.this.startActivity(new Intent(HomePage.this, MainActivity.class));
						HomePage.this.finish();
						return;
					}
					Bundle bundle = intent.getExtras();
					// Every tile listener and the sync account are set up only when extras are
					// present.
					if (bundle != null) {
						// ASOName is assigned before CreateSyncAccount, which builds the account
						// name from it.
						ASOName = (String) bundle.get("ASOName");
						DistCode = (String) bundle.get("DistCode");
						PhoneNo = (String) bundle.get("PhoneNo");
						account = CreateSyncAccount(HomePage.this);
						resolver = getContentResolver();
						((RelativeLayout) findViewById(R.id.appointment)).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(HomePage.this, listAppointment.class);
								intent.putExtra("ASOName", ASOName);
								intent.putExtra("DistCode", DistCode);
								intent.putExtra("PhoneNo", PhoneNo);
								intent.putExtra("Tittle", getResources().getString(R.string.today_s_appointment));
								HomePage.this.startActivity(intent);
							}
						});


						alldealer = (RelativeLayout) findViewById(R.id.dealerList);
						alldealer.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(HomePage.this, listDealer.class);
								intent.putExtra("ASOName", ASOName);
								intent.putExtra("DistCode", DistCode);
								intent.putExtra("PhoneNo", PhoneNo);
								intent.putExtra("Tittle", getResources().getString(R.string.dealer_list));
								HomePage.this.startActivity(intent);
							}
						});

						monthly = (RelativeLayout) findViewById(R.id.montlyCalender);
						monthly.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(HomePage.this, WebViewMonthly.class);
								intent.putExtra("ASOName", ASOName);
								intent.putExtra("DistCode", DistCode);
								intent.putExtra("PhoneNo", PhoneNo);
								intent.putExtra("Tittle", getResources().getString(R.string.monthly_calendar));
								HomePage.this.startActivity(intent);
							}
						});


						report1 = (RelativeLayout) findViewById(R.id.reports);
						report1.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(HomePage.this, WebViewReport.class);
								intent.putExtra("ASOName", ASOName);
								intent.putExtra("DistCode", DistCode);
								intent.putExtra("PhoneNo", PhoneNo);
								intent.putExtra("Tittle", getResources().getString(R.string.reports));
								HomePage.this.startActivity(intent);
							}
						});


						invReport = (RelativeLayout) findViewById(R.id.dist_Inventory);
						invReport.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(HomePage.this, WebViewInvReport.class);
								// The inventory screen receives a fixed div value and DistCode,
								// but not ASOName or PhoneNo.
								intent.putExtra("div", "60");
								intent.putExtra("DistCode", DistCode);
								intent.putExtra("Tittle", getResources().getString(R.string.dist_inventory));
								HomePage.this.startActivity(intent);
							}
						});
					}
					syncInBackground();
				}
				// Checked independently of the grant branch: any permanently denied permission
				// opens the app settings page, since the system dialog can no longer be shown for
				// it.
				if (report.isAnyPermissionPermanentlyDenied()) {
					openSettings();
				}
			}

			@Override
			public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
				// Continues the request without showing any rationale, so the system prompt simply
				// appears again.
				token.continuePermissionRequest();
			}
		}).withErrorListener(new PermissionRequestErrorListener() {
			@Override
			public void onError(DexterError error) {

			}
		})
				.onSameThread()
				.check();
	}



	/**
	 * Opens the system details page for the package "com.calverix.tej"; NEW_TASK starts it as a
	 * separate task.
	 */
	private void openSettings() {
		Intent intent = new Intent();
		intent.setAction(
				android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		Uri uri = Uri.fromParts("package", "com.calverix.tej", null);
		intent.setData(uri);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * Dealer list download; a non-null result is treated as a JSON array of DealerAll and handed
	 * to SqlliteDb.insert.
	 */
	GetListDealers.GetListDealerDataListener GetListDealerDataListener = new
			GetListDealers.GetListDealerDataListener() {
				@Override
				public Context onPreDownload() {
					tvMessage.setText("Fetching Records ...");
					return HomePage.this;
				}

				@Override
				public void onPostDownload(Object result) {
					if (result != null) {
						// Each listener opens its own SqlliteDb instance on the application
						// context and closes it after inserting.
						SqlliteDb sqlliteDb = new SqlliteDb(MainActivity.app_context);
						sqlliteDb.open();
						String jsonStr = result.toString();

						Gson gson = new Gson();
						// The anonymous TypeToken subclass keeps the generic element type that
						// erasure would otherwise drop, so Gson builds DealerAll objects rather
						// than maps.
						Type listType = new TypeToken<List<DealerAll>>() {
						}.getType();
						// A response that is not a JSON array of this shape makes Gson throw, and
						// the exception escapes this callback.
						List<DealerAll> dealerAllList = gson.fromJson(jsonStr, listType);
						sqlliteDb.insert(dealerAllList);

						sqlliteDb.close();

					} else {
						Log.e("Error", "result is null for GetListDealerDataListener  " + ASOName);
					}

				}

				@Override
				public void onCancel() {
				}
			};

	/**
	 * Dealer outstanding download; parses DealerOutstandingAll records and stores them with
	 * insertDealerOutstanding.
	 */
	GetListDealerOutstanding.GetListDealerOustandingListener GetListDealerOustandingListener = new
			GetListDealerOutstanding.GetListDealerOustandingListener() {
				@Override
				public Context onPreDownload() {
					tvMessage.setText("Fetching Outstanding Data ...");
					return HomePage.this;
				}

				@Override
				public void onPostDownload(Object result) {
					if (result != null) {
						SqlliteDb sqlliteDb = new SqlliteDb(MainActivity.app_context);
						sqlliteDb.open();
						String jsonStr = result.toString();
						Gson gson = new Gson();
						Type listType = new TypeToken<List<DealerOutstandingAll>>() {
						}.getType();
						List<DealerOutstandingAll> dealerAllList = gson.fromJson(jsonStr, listType);
						sqlliteDb.insertDealerOutstanding(dealerAllList);

						sqlliteDb.close();

					} else {
						Log.e("Error", "result is null GetListDealerOustandingListener " + ASOName);
					}

				}

				@Override
				public void onCancel() {
				}
			};


	/**
	 * Appointment download; parses AppointmentAll records and stores them with insertAppointment.
	 */
	GetAppointment.GetListAppointmentDataListener GetListAppointmentDataListener = new
			GetAppointment.GetListAppointmentDataListener() {
				@Override
				public Context onPreDownload() {
					tvMessage.setText("Fetching Appointment Data ...");
					return HomePage.this;
				}

				@Override
				public void onPostDownload(Object result) {
					if (result != null) {
						SqlliteDb sqlliteDb = new SqlliteDb(MainActivity.app_context);
						sqlliteDb.open();
						String jsonStr = result.toString();
						Gson gson = new Gson();
						Type listType = new TypeToken<List<AppointmentAll>>() {
						}.getType();
						List<AppointmentAll> appointmentAllList = gson.fromJson(jsonStr, listType);
						sqlliteDb.insertAppointment(appointmentAllList);

						sqlliteDb.close();

					} else {
						Log.e("Error", "result is null for GetListAppointmentDataListener" + ASOName);
					}

				}

				@Override
				public void onCancel() {
				}
			};


	/**
	 * Dealer performance download, keyed only by strASOID; rows are stored with
	 * insertDealerPerformance.
	 */
	GetDealerPerformance.
			GetDealerPerformanceDataListener GetDealerPerformanceDataListener = new
			GetDealerPerformance.GetDealerPerformanceDataListener() {
				@Override
				public Context onPreDownload() {
					tvMessage.setText("Fetching Dealer Performance Data ...");
					return HomePage.this;
				}

				@Override
				public void onPostDownload(Object result) {
					if (result != null) {
						SqlliteDb sqlliteDb = new SqlliteDb(MainActivity.app_context);
						sqlliteDb.open();
						String jsonStr = result.toString();
						Gson gson = new Gson();
						Type listType = new TypeToken<List<DealerPerformanceAll>>() {
						}.getType();
						List<DealerPerformanceAll> dealerPerformanceAllList = gson.fromJson(jsonStr, listType);
						sqlliteDb.insertDealerPerformance(dealerPerformanceAllList);
						sqlliteDb.close();
					} else {
						Log.e("Error", "result is null for GetDealerPerformanceDataListener " + ASOName);
					}
				}

				@Override
				public void onCancel() {
				}
			};

	/**
	 * Version check; its reply is compared as plain text, not parsed as JSON.
	 */
	CheckAppVersion.
			GetCheckAppVersionDataListener GetCheckAppVersionDataListener = new
			CheckAppVersion.GetCheckAppVersionDataListener() {
				AlertDialog dialog = null;

				@Override
				public Context onPreDownload() {
					tvMessage.setText("Fetching Upgrade Data ...");
					return HomePage.this;
				}

				@Override
				public void onPostDownload(Object result) {
					if (result != null) {

						String jsonStr = result.toString();
						// The match is exact and case-sensitive: "false" or a padded string does
						// not trigger the alert.
						if (jsonStr.equals("False")) {
							LayoutInflater inflater = LayoutInflater.from(HomePage.this);
							View subView = inflater.inflate(R.layout.alert_dialog, null);
							final TextView alertMessage = (TextView) subView.findViewById(R.id.alertMessage);
							final Button ok = (Button) subView.findViewById(R.id.alertOk);

							final AlertDialog alertDialog = new AlertDialog.Builder(HomePage.this).create();
							alertDialog.setTitle("Alert");
							alertDialog.setView(subView);
							alertMessage.setText("An Update of TEJ is available . Kindly uninstall this version and install the latest version.");
							ok.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									alertDialog.dismiss();
									// OK sends the user to the home screen and finishes this
									// activity, so the outdated version stops being used.
									Intent intent = new Intent(Intent.ACTION_MAIN);
									intent.addCategory(Intent.CATEGORY_HOME);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
									finish();
								}
							});
							alertDialog.show();
						}
					} else {
						Log.e("Error", "result is null GetCheckAppVersionDataListener" + ASOName);
					}
				}

				@Override
				public void onCancel() {
				}
			};

	/**
	 * Survey, checklist, geotag, order, inventory and collection uploads use listeners that only
	 * update the status text and log a null result; nothing is written back locally.
	 */
	SyncSurvey.SyncSurveyDataListener SyncSurveyDataListener = new
			SyncSurvey.SyncSurveyDataListener() {
				@Override
				public Context onPreDownload() {
					tvMessage.setText("Syncing Survey ...");
					return HomePage.this;
				}

				@Override
				public void onPostDownload(Object result) {
					if (result == null) {
						Log.e("Error", "result is null for SyncSurveyDataListener" + ASOName);
					}
				}

				@Override
				public void onCancel() {
				}
			};
	SyncChecklist.SyncCheckListDataListener SyncCheckListDataListener = new
			SyncChecklist.SyncCheckListDataListener() {
				@Override
				public Context onPreDownload() {
					// No status text is set here, so the dialog keeps whatever message the
					// previous task wrote.
					return HomePage.this;
				}

				@Override
				public void onPostDownload(Object result) {
					if (result == null) {
						Log.e("Error", "result is null for SyncCheckListDataListener" + ASOName);
					}

				}

				@Override
				public void onCancel() {
				}
			};
	SyncGeoTag.SyncGeoTagDataListener SyncGeoTagDataListener = new
			SyncGeoTag.SyncGeoTagDataListener() {
				AlertDialog dialog = null;

				@Override
				public Context onPreDownload() {
					tvMessage.setText("Syncing GeoTag ...");
					return HomePage.this;
				}

				@Override
				public void onPostDownload(Object result) {
					if (result == null) {
						Log.e("Error", "result is null for SyncGeoTagDataListener " + ASOName);
					}

				}

				@Override
				public void onCancel() {
				}
			};
	SyncOrder.SyncOrderDataListener SyncOrderDataListener = new
			SyncOrder.SyncOrderDataListener() {
				@Override
				public Context onPreDownload() {
					tvMessage.setText("Syncing Order ...");
					return HomePage.this;
				}

				@Override
				public void onPostDownload(Object result) {
					if (result == null) {
						Log.e("Error", "result is null for SyncOrderDataListener" + ASOName);
					}

				}

				@Override
				public void onCancel() {
				}
			};
	SyncInventory.SyncInventoryDataListener SyncInventoryDataListener = new
			SyncInventory.SyncInventoryDataListener() {
				@Override
				public Context onPreDownload() {
					tvMessage.setText("Syncing Inventory ...");
					return HomePage.this;
				}

				@Override
				public void onPostDownload(Object result) {

					if (result == null) {
						Log.e("Error", "result is null for SyncInventoryDataListener" + ASOName);
					}

				}

				@Override
				public void onCancel() {
				}
			};
	SyncCollection.SyncCollectionDataListener SyncCollectionDataListener = new
			SyncCollection.SyncCollectionDataListener() {
				@Override
				public Context onPreDownload() {
					tvMessage.setText("Syncing Collection ...");
					return HomePage.this;
				}

				@Override
				public void onPostDownload(Object result) {
					if (result == null) {
						Log.e("Error", "result is null for SyncCollectionDataListener" + ASOName);
					}

				}

				@Override
				public void onCancel() {
				}
			};

	/**
	 * Material download; this listener is the one that closes the shared progress dialog.
	 */
	GetMaterialList.GetListMaterialDataListener GetListMaterialDataListener = new
			GetMaterialList.GetListMaterialDataListener() {
				@Override
				public Context onPreDownload() {
					tvMessage.setText("Fetching Material Data ...");
					return HomePage.this;
				}

				@Override
				public void onPostDownload(Object result) {
					// The database is opened before the null check and closed on both paths.
					SqlliteDb sqlliteDb = new SqlliteDb(MainActivity.app_context);
					sqlliteDb.open();
					if (result != null) {

						String jsonStr = result.toString();
						Gson gson = new Gson();
						Type listType = new TypeToken<List<MaterialAll>>() {
						}.getType();
						List<MaterialAll> materialList = gson.fromJson(jsonStr, listType);
						sqlliteDb.insertMaterial(materialList);

						sqlliteDb.close();
						// Here `dialog` is the activity's field, since this listener declares
						// none; dismissing it is what unblocks the screen, on success and on a
						// null result alike.
						dialog.dismiss();

					} else {
						Log.e("Error", "result is null for GetListMaterialDataListener" + ASOName);
						sqlliteDb.close();
						dialog.dismiss();
						// A null result is reported to the user as a toast, unlike the other
						// downloads, which only log.
						Toast.makeText(HomePage.this, "There is an error in database. Please try again", Toast.LENGTH_SHORT).show();
					}

				}

				@Override
				public void onCancel() {
				}
			};

	@Override
	public void onResume() {
		// Nothing is reloaded on resume, so the badge count updates only when the options menu is
		// rebuilt.
		super.onResume();

	}
}
