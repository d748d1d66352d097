/*
 * Confirms a mobile number by SMS code before letting the user set a new password. onCreate reads
 * the email and number from the intent and starts Firebase phone verification with a 60-second
 * timeout, and onCodeSent stores the verification id. The next button checks that six characters
 * were entered, combines them with that id into a credential and signs in. Success opens SetNew
 * with the email, and back returns to ForgetPasword.
 */
package earnmoney.com.studio.hp.earnmoney;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.shashank.sony.fancytoastlib.FancyToast;
import com.tuo.customview.VerificationCodeView;

import java.util.concurrent.TimeUnit;

public class Check extends AppCompatActivity implements View.OnClickListener{
    String mobilenum,email;
    Button buttonnext;

    /**
     * Verification id from onCodeSent. It is static, so all instances share it, and it stays null
     * until the first code is sent in this process.
     */
    static String codesend;
    FirebaseAuth firebaseAuth;
    VerificationCodeView entercode;
    /**
     * Token delivered alongside the verification id in onCodeSent.
     */
    PhoneAuthProvider.ForceResendingToken resendingToken;
    PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check);

        init();
        // init must run first so that mobilenum has been read from the intent.
        pushrequest(mobilenum);
    }

    private void init() {
        email=getIntent().getStringExtra("Emailchek");
        mobilenum=getIntent().getStringExtra("Mobilenumbercheck");

        firebaseAuth=FirebaseAuth.getInstance();

        Log.i("tagvalues","check activity onPostExecute: "+email + mobilenum);

        entercode=findViewById(R.id.id_entertedcode);
        buttonnext=findViewById(R.id.btn_next_reset);
        buttonnext.setOnClickListener(this);
    }

    private void pushrequest(String mobilenum) {

        // callbacks must be built before verifyPhoneNumber, because its value at the time of that
        // call is what gets passed.
        setupverficationcallbacks();
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                mobilenum,                  // Phone number to verify
                60,                         // Timeout duration
                TimeUnit.SECONDS,           // Unit of timeout
                this,                       // Activity(for callback binding) called from Activity
                callbacks);                 // OnVerificationStateChangeCallbacks
    }

    private void setupverficationcallbacks() {
        callbacks= new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

            @Override
            public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {

            }

            @Override
            public void onCodeSent(String s, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
                super.onCodeSent(s, forceResendingToken);
                codesend=s;

                Log.i("valuecode", "onCodeSent: "+s);

                resendingToken=forceResendingToken;
            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                // Only these two exception types produce a message; other failures show nothing.
                if (e instanceof FirebaseAuthInvalidCredentialsException) {
                    // Invalid request
                    Toast.makeText(Check.this, "Invalid phone number", Toast.LENGTH_SHORT).show();
                } else if (e instanceof FirebaseTooManyRequestsException) {
                    // The SMS quota for the project has been exceeded
                    Toast.makeText(Check.this, "Too many requests", Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.btn_next_reset){
            if(check()){
                movefinal();
            }
        }
    }

    private boolean check() {
        // Exactly six characters after trim pass; for example, a five-digit entry shows the
        // warning and returns false.
        if(entercode.getInputContent().trim().length()==6){
            return true;
        }
        else {
            FancyToast.makeText(this, "Enter Verification Code", FancyToast.LENGTH_LONG, FancyToast.WARNING, false).show();
            entercode.setFocusable(true);
        }
        return false;
    }

    private void movefinal() {
        String code=entercode.getInputContent().trim();
        // Guards against a click before onCodeSent has supplied a verification id, which
        // getCredential needs.
        if (codesend==null) {
            Toast.makeText(this, "Code not sent yet, Try again", Toast.LENGTH_SHORT).show();
            return;
        }

        PhoneAuthCredential phoneAuthCredential=PhoneAuthProvider.getCredential(codesend,code);

        Log.i("valuecode", "onCodeSent: creadential "+phoneAuthCredential);


        // Sign-in runs asynchronously, and the listener handles the result when it completes.
        firebaseAuth.signInWithCredential(phoneAuthCredential).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                if(task.isSuccessful()){
                    // Only the email is forwarded, so SetNew identifies the account from it.
                    Intent intent=new Intent(Check.this,SetNew.class);
                    intent.putExtra("Email",email);
                    startActivity(intent);
                }
                else {
                    if(task.getException() instanceof FirebaseAuthInvalidCredentialsException ){
                        Toast.makeText(Check.this, "Failed , Enter Valid Code", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(Check.this, "Failed , Try again later", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
    }

    @Override
    public void onBackPressed() {

        Intent intent=new Intent(Check.this,ForgetPasword.class);
        // CLEAR_TOP drops the activities above an existing ForgetPasword, and finish() removes
        // this screen so back does not return to it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
