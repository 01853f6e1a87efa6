/*
 * Runs a two-tab screen: one tab predicts the next period date from a picked start date plus a
 * cycle length and can set a wake-up alarm for it, the other keeps diary names in a SQLite table
 * and reports days remaining. The calculate click overwrites the picked date fields with the
 * predicted date and sets flag, which the alarm toggle requires before calling scheduleAlarm. The
 * prediction goes to the "datafile" preferences and the alarm time to "myfiles", which
 * onTabChanged and Alarmsetter read back. Interstitial ads load at start and show after delays or
 * on Back.
 */
package period.finder.tracker.reminder;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class MainActivity extends Activity implements View.OnClickListener,TabHost.OnTabChangeListener{

	
	TabHost th;private EditText fromDateEtxt,cycle;
	private DatePickerDialog fromDatePickerDialog;
	private SimpleDateFormat dateFormatter;
	ToggleButton alarmToggle;
	Button timeButton;
	TextView result,diary;
	TextView name;
	Button calculate,save,myview;
	int month,year1,day,cycleLength,remainingdays,c,alarmMinute,alarmHour;
	Calendar myAlarmDate;
	SharedPreferences data;
	SQLiteDatabase mydb;
	/**
	 * Backs the diary ListView adapter, so a list position indexes straight into it.
	 */
	ArrayList entries;
	/**
	 * A successful calculate sets it to 1 and scheduling the alarm resets it to 0, so each
	 * calculation allows one alarm; while it is 0 the toggle unchecks itself.
	 */
	int flag=0;
	ListView lv;
	InterstitialAd inters;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		  // Ad setup failures are swallowed so the rest of onCreate still runs.
		  try{
		    inters=new InterstitialAd(this);
		    inters.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            AdRequest adReq=new AdRequest.Builder().build();
            inters.loadAd(adReq);
		    
            
	           
		  }catch(Exception e){}
	
	    	
			th=(TabHost)findViewById(R.id.tabHost);
			th.setup();
			TabHost.TabSpec specs=th.newTabSpec("tag1"); 
			specs.setContent(R.id.Period);
			specs.setIndicator("Period Reminder");
			 th.addTab(specs);
			
			specs=th.newTabSpec("tag2");
			 specs.setContent(R.id.tab3);
				specs.setIndicator("My Diary");
				th.addTab(specs);
			
			
				// Shows the interstitial three seconds after creation, but only if it has finished
				// loading by then.
				Handler handler=new Handler();
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						displayInterstitial();
					}
				}, 3000);
				
				
		dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
		findViewsById();calculate.setOnClickListener(this);timeButton.setOnClickListener(this);alarmToggle.setOnClickListener(this);
		setDateTimeField();
		th.setOnTabChangedListener(this);
		name=(TextView)findViewById(R.id.entername);save=(Button)findViewById(R.id.bsave);mydb=openOrCreateDatabase("androidituts", MODE_PRIVATE, null);
		mydb.execSQL("CREATE TABLE IF NOT EXISTS test (id INTEGER PRIMARY KEY AUTOINCREMENT,name varchar);");
		lv=(ListView)findViewById(R.id.list);
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		    	new AlertDialog.Builder(MainActivity.this)
		        .setTitle("Delete entry")
		        .setMessage("Are you sure you want to delete this entry?")

		        // Specifying a listener allows you to take an action before dismissing the dialog.
		        // The dialog is automatically dismissed when a dialog button is clicked.
		        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		                // Continue with delete operation
		            	
		            	mydb.delete("test", "id=(SELECT id FROM test WHERE name=? LIMIT 1)", new String[]{entries.get(position).toString()});
		            	// Re-runs the view button handler so the list reloads from the table.
		            	myview.callOnClick();
		            }
		        })


		        // A null listener allows the button to dismiss the dialog and take no further action.
		        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		            }
		        })
		        .show();
		    	
		    }

		    });
		
		save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				ContentValues values= new ContentValues();
				values.put("name", name.getText().toString());
				// The text is inserted as typed, empty included; the list refreshes only when the
				// view button is pressed.
				mydb.insert("test",  null, values);	
				Toast.makeText(getApplicationContext(),"DATA INSERTED",Toast.LENGTH_SHORT).show();
				
				
			}
		});
		myview=(Button)findViewById(R.id.bview);
		entries=new ArrayList();
		myview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
	        Cursor cursor=mydb.rawQuery("SELECT * FROM test;", null);
				
		 
	               
	                // Entries are cleared only when the table has rows; an empty table removes the
	                // adapter so the list shows nothing.
	                if (cursor.moveToFirst()) {
	                	entries.clear();
	                    do {
	                    	entries.add(cursor.getString(cursor.getColumnIndex("name")));
	                    } while (cursor.moveToNext());
	                    ArrayAdapter adapter=new ArrayAdapter<String>(MainActivity.this,android.R.layout.simple_list_item_1,entries);
	                    lv.setAdapter(adapter);
	                } else {
	                		Toast.makeText(getApplicationContext(),"DATA NOT AVAILABLE",Toast.LENGTH_SHORT).show();
	                	lv.setAdapter(null);
	                }
	                cursor.close();
				
			}
		});
		
	}

	
	private void findViewsById() {
			
			fromDateEtxt = (EditText) findViewById(R.id.etxt_fromdate);
			// TYPE_NULL keeps the keyboard closed, so the date comes only from the picker that
			// onClick opens.
			fromDateEtxt.setInputType(InputType.TYPE_NULL);
			alarmToggle=(ToggleButton) findViewById(R.id.tB);timeButton=(Button) findViewById(R.id.button1);calculate=(Button) findViewById(R.id.button);
			cycle=(EditText)findViewById(R.id.cyclelength);cycle.setFilters(new InputFilter[]{ new InputFilterMinMax(0, 40) });
			result=(TextView)findViewById(R.id.tv);
			diary=(TextView)findViewById(R.id.tv1);
		}

	
	private void setDateTimeField() {
		fromDateEtxt.setOnClickListener(this);
		 
		Calendar newCalendar = Calendar.getInstance();
		fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
 
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			Calendar newDate = Calendar.getInstance();
			newDate.set(year, monthOfYear, dayOfMonth);
			fromDateEtxt.setText(dateFormatter.format(newDate.getTime()));
			
			// monthOfYear is 0-based and is stored that way; calculate and scheduleAlarm pass
			// these fields straight to Calendar.
			day=dayOfMonth;month=monthOfYear;year1=year;
			
			remainingdays= day;
	
			}
			
 
			
		},newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
		
	
		
		try{
			AdView adView=(AdView)findViewById(R.id.adView);
		    AdRequest adRequest = new AdRequest.Builder().build();
           
            adView.loadAd(adRequest);
		}catch(Exception e){}
		
        
	}

	public void scheduleAlarm(View view) {
		    
			
				// Starts from the current time and overrides only the date, hour and minute, so
				// seconds and milliseconds carry over from now. A time never picked leaves 0:00.
				// After calculate, the date fields hold the predicted date.
				myAlarmDate=Calendar.getInstance();
				myAlarmDate.set(Calendar.HOUR_OF_DAY,alarmHour);
				myAlarmDate.set(Calendar.MINUTE,alarmMinute);
				myAlarmDate.set(Calendar.YEAR,year1);
				myAlarmDate.set(Calendar.MONTH,month);
				myAlarmDate.set(Calendar.DAY_OF_MONTH,day);
		    	
				AlarmManager alarmManager=(AlarmManager) getSystemService(Context.ALARM_SERVICE);
		Intent myIntent = new Intent(this,AlarmReceiver.class);
		myIntent.putExtra("MyMessage", "HERE I AM PASSING THE PERTICULAR MESSAGE WHICH SHOULD BE SHOW ON RECEIVER OF ALARM");
		// Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier pending broadcast to
		// AlarmReceiver, so only one reminder alarm is registered.
		PendingIntent myPendingIntent =PendingIntent.getBroadcast(this, 0, myIntent,PendingIntent.FLAG_CANCEL_CURRENT);
		
		alarmManager.set(AlarmManager.RTC_WAKEUP,myAlarmDate.getTimeInMillis(),myPendingIntent);
		
		
		SharedPreferences sh=getSharedPreferences("myfiles",MODE_PRIVATE);
		SharedPreferences.Editor edp=sh.edit();
		// Persisted so Alarmsetter can re-register the alarm after a reboot and onTabChanged can
		// count the days left.
		edp.putLong("duedate",myAlarmDate.getTimeInMillis());
		edp.commit();
		Toast.makeText(MainActivity.this,"Alarm is Scheduled",Toast.LENGTH_SHORT).show();
		

		}
	
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}
 
	
	@Override
	public void onClick(View view) {
		if(view == fromDateEtxt) {
			fromDatePickerDialog.show();
		} else if(view == calculate)
		{
		
			if(cycle.length()>0)
			{
				try{ 
					// If parsing fails, cycleLength keeps its previous value and the calculation
					// proceeds with it.
					cycleLength=Integer.parseInt(cycle.getText().toString());
	 
				
					}catch(Exception e)
					{
						System.out.println(e.getMessage());
					}
		
	//adding cycleLength in calculate button with date..variable day
					
				Calendar next=Calendar.getInstance();
				// Calendar rolls over months and years: day 25 of a 31-day month plus a
				// cycleLength of 28 gives day 22 of the next month. The result overwrites day,
				// month and year1, so pressing calculate again without picking a new date adds
				// another cycle.
				next.set(year1,month,day);
				next.add(Calendar.DAY_OF_MONTH,cycleLength);
				day=next.get(Calendar.DAY_OF_MONTH);month=next.get(Calendar.MONTH);year1=next.get(Calendar.YEAR);
		
				
		// month is 0-based, hence the +1 for display.
		result.setText("Next Menstrual Cycle is after\n   "+cycleLength+" days on "+day+"-"+(month+1)+"-"+year1);
		SharedPreferences sh=getSharedPreferences("datafile",MODE_PRIVATE);
		SharedPreferences.Editor edd=sh.edit();
		edd.putInt("day",day);
		edd.putInt("month",month);
		edd.putInt("year", year1);
		edd.putInt("cycle",cycleLength);
		edd.commit();
				cycle.setText("");
			flag=1;
			}
			else
			{Toast.makeText(getApplicationContext(),"Please Enter all fields",Toast.LENGTH_SHORT).show();
			}
		}
		else if(view==alarmToggle)
		{
			if(alarmToggle.isChecked())
			{
				// Scheduling needs a calculation first, otherwise the alarm would use unset date
				// fields.
				if(flag==1)
				{
				AudioManager aM=(AudioManager)getSystemService(AUDIO_SERVICE);
				aM.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
				scheduleAlarm(view);
				flag=0;
				}
				else
				{alarmToggle.setChecked(false);
					Toast.makeText(getApplicationContext(),"Please Enter all fields",Toast.LENGTH_SHORT).show();
				}
				
			}
			else
			{
				AudioManager aM=(AudioManager)getSystemService(AUDIO_SERVICE);
				aM.setRingerMode(AudioManager.RINGER_MODE_SILENT);
				AlarmManager alarmManager=(AlarmManager) getSystemService(Context.ALARM_SERVICE);
				// Extras are not part of PendingIntent matching, so this bare intent with request
				// code 0 finds the scheduled alarm.
				alarmManager.cancel(PendingIntent.getBroadcast(this, 0, new Intent(this,AlarmReceiver.class),0));
				// Removing the due date stops Alarmsetter from restoring the alarm at boot and
				// makes the diary tab report 0 days.
				getSharedPreferences("myfiles",MODE_PRIVATE).edit().remove("duedate").commit();
			}
		
		}  
		
		
		else if(view==timeButton)
		{
			 Calendar mcurrentTime = Calendar.getInstance();
			    int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
			    int minute = mcurrentTime.get(Calendar.MINUTE);
			    TimePickerDialog mTimePicker;
			    mTimePicker = new TimePickerDialog(MainActivity.this, new TimePickerDialog.OnTimeSetListener() {
			        @Override
			        public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
			        	// Only stored here; it takes effect on the next scheduleAlarm.
			        	alarmHour=selectedHour;alarmMinute=selectedMinute;
			           
			           
			        }
			    }, hour, minute, true);//Yes 24 hour time
			    mTimePicker.setTitle("Select Time");
			    mTimePicker.show();

			
					
			}
		
		
		
		
	}
	
	@Override
	public void onTabChanged(String tabId) {
		if(tabId.equals("tag2"))
		{
			Handler handler=new Handler();
			handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				displayInterstitial();
			}
		}, 3000);
			data=getSharedPreferences("datafile",MODE_PRIVATE);
			Calendar mcurrentDate = Calendar.getInstance();
		// Falls back to today's fields when calculate has not yet stored a date.
		mcurrentDate.set(data.getInt("year",mcurrentDate.get(Calendar.YEAR)),
				data.getInt("month", mcurrentDate.get(Calendar.MONTH)),
				data.getInt("day",mcurrentDate.get(Calendar.DAY_OF_MONTH)));
	
			data=getSharedPreferences("myfiles",MODE_PRIVATE);
		      long duedate=data.getLong("duedate",0);
		      // Both times are cut to whole days since the epoch (UTC) before subtracting: a due
		      // time at 10.7 days and now at 3.2 days give 10 − 3 = 7.
		      long setcurrenttime=System.currentTimeMillis()/DateUtils.DAY_IN_MILLIS;
		      long setduedate=duedate/DateUtils.DAY_IN_MILLIS;
		      
		      long remainingdays;
	             // A due date of 0 means none was stored or the toggle removed it.
	             if(duedate==0)
	            	 remainingdays=0;
	             else
	     	      remainingdays=setduedate-setcurrenttime;
			diary.setText("Your Menstrual Cycle is after "+remainingdays+" days, on "+dateFormatter.format(mcurrentDate.getTime()));
			SharedPreferences sh=getSharedPreferences("datafile",MODE_PRIVATE);
			SharedPreferences.Editor editor=sh.edit();
			editor.putLong("remainingdays",remainingdays);
			editor.commit();
			
			
			
		}
		
		}
	
	
	public void displayInterstitial() {
      if (inters.isLoaded()) {
        inters.show();
      }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While an interstitial is loaded, Back shows it and is consumed, so the activity stays
        // open; otherwise default handling applies.
        if(keyCode == KeyEvent.KEYCODE_BACK && inters.isLoaded()) {
            inters.show();
            
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
