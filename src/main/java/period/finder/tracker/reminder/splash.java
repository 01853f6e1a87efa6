/*
 * Guards entry to MainActivity with a password kept in the "mypassword" preferences. When none is
 * saved, tapping the password field reveals confirm and hint inputs. The submit button checks the
 * entry against its confirmation, stores the password and hint, and starts MainActivity. Reset
 * clears the saved password once the current one has been submitted, and the forget link shows the
 * hint stored in the "splash" preferences.
 */
package period.finder.tracker.reminder;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class splash extends MainActivity implements View.OnClickListener {
  EditText password,confrim,hint;
  String enterpassword="",confrimpassword;
  String savedpassword,temp;SharedPreferences data;
  TextView forget;Button pass,reset;
  SharedPreferences getpassword;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		// Runs MainActivity's full setup on activity_main before the splash layout replaces it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		password=(EditText)findViewById(R.id.editText);password.setOnClickListener(this);
		confrim=(EditText)findViewById(R.id.confrimpass);confrim.setVisibility(View.GONE);
		hint=(EditText)findViewById(R.id.hint);hint.setVisibility(View.GONE);
		reset=(Button)findViewById(R.id.reset);
		getpassword=getSharedPreferences("mypassword",MODE_PRIVATE);
		// Read once here, then kept in memory and updated by submit and reset; an empty string
		// means no password is set.
		savedpassword=getpassword.getString("password","");
		forget=(TextView)findViewById(R.id.forget);forget.setOnClickListener(this);
		pass=(Button)findViewById(R.id.button2);pass.setOnClickListener(this);
		 reset.setOnClickListener(this);
	}
	
	public void onClick(View view)
	{
		// MainActivity.onClick acts only on views held in its own fields.
		super.onClick(view);
		
		 if(view==pass)
		{
			 enterpassword=password.getText().toString();
		
		   if(confrim.getText().toString().equals("") ){
		    // With the confirm field empty, the entry doubles as its own confirmation, so the
		    // match check below passes when entering an existing password.
		    confrimpassword=password.getText().toString();
		} 
       else {    
          confrimpassword=confrim.getText().toString();
       	}
		
		SharedPreferences sh=getSharedPreferences("splash",MODE_PRIVATE);
		SharedPreferences.Editor editr= sh.edit();
		// The confirmation goes through the "splash" preferences and is read back for the
		// comparison; the hint is written only while no password exists.
		editr.putString("confirm",confrimpassword);
        if(savedpassword.equals(""))
        editr.putString("hint",hint.getText().toString());
		editr.commit();
		data=getSharedPreferences("splash",MODE_PRIVATE);   
		 temp=data.getString("confirm","");   
		
		if(enterpassword.equals(temp))
		{
			// With no saved password, the first submission is adopted, so the next check matches.
			if(savedpassword.equals("")){
				savedpassword=enterpassword;
			}
			if(savedpassword.equals(enterpassword))
			{
		        Intent mainactivity= new Intent("period.finder.tracker.reminder.MainActivity");
		        startActivity(mainactivity);
		        confrim.setVisibility(View.GONE);
		        hint.setVisibility(View.GONE);
		        // An empty entry opens MainActivity without storing a password.
		        if(!enterpassword.equals("")) 
		        {        
		        SharedPreferences sharedPreferences=getSharedPreferences("mypassword",MODE_PRIVATE);
		        SharedPreferences.Editor editr1=sharedPreferences.edit();
		        editr1.putString("password",enterpassword);
		        editr1.commit();
		        }
		        password.setText("");}
                	
			else
			{
				Toast.makeText(getApplicationContext(),"Wrong Password",Toast.LENGTH_SHORT).show();
				password.setText("");
			}
		 }
		
			else
			 Toast.makeText(getApplicationContext(),"Passwords must be same",Toast.LENGTH_LONG).show();
			}
		  else if(view==reset)
		  {
			  try {
		  if(savedpassword.equals(""))
		  {
			  Toast.makeText(getApplicationContext(),"Password is not set",Toast.LENGTH_SHORT).show();
			 
		  }
		  else
		  {
              // enterpassword holds the text from the last submit, so reset works only after the
              // current password has been submitted.
              if(enterpassword.equals(savedpassword))
            	  { SharedPreferences sh=getSharedPreferences("mypassword",MODE_PRIVATE);         
		         SharedPreferences.Editor editr=sh.edit();
		         	editr.putString("password","");
		         	editr.commit(); savedpassword="";
				Toast.makeText(getApplicationContext(),"Enter new Password",Toast.LENGTH_SHORT).show();
				password.setText("");
              }
              		else{
				Toast.makeText(getApplicationContext(),"Enter Previous Password to Enter then Comeback to change your password",Toast.LENGTH_LONG).show();
			}
		  }
          }catch(Exception e){throw new RuntimeException(e);}
		  
		}
		else if(view==password)
		{
			if(savedpassword.equals(""))
			{
				confrim.setVisibility(View.VISIBLE);
				hint.setVisibility(View.VISIBLE);
				data=getSharedPreferences("splash",MODE_PRIVATE);   
							 temp=data.getString("confirm",""); 
			}
					}
		else if(view==forget)
	{
		data=getSharedPreferences("splash",MODE_PRIVATE);   
		  String temp=data.getString("hint","");
		  // Shows an empty hint when none was stored.
		  Toast.makeText(getApplicationContext(),"Hint: "+temp,Toast.LENGTH_LONG).show();
	}
		
	
	}
	
}
