/*
 * Drives the sign-in screen: it themes the form from the stored network and brand, then sends the
 * typed credentials or a Facebook profile to the server. At startup it picks a background image,
 * samples it at low resolution to decide between light and dark text, and redraws the text colors
 * once that answer arrives. A password login goes straight to the server. A Facebook login first
 * fetches the profile from the Graph API and then posts it. A successful reply is passed to the
 * session manager, and the screen closes with RESULT_OK. Results from the register,
 * forgot-password and SSO screens come back through onActivityResult, after the Facebook SDK has
 * had first claim on them.
 */
package com.jalmevia.master.ui.account;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.orhanobut.logger.Logger;
import com.jalmevia.master.R;
import com.jalmevia.master.SFApplication;
import com.jalmevia.master.models.SFBrand;
import com.jalmevia.master.models.SFNetwork;
import com.jalmevia.master.transport.SFApiUtils;
import com.jalmevia.master.ui.SFBaseActivity;
import com.jalmevia.master.util.SFPreferences;
import com.jalmevia.master.util.SFUtils;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.Arrays;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SFLoginActivity extends SFBaseActivity {

    /**
     * Request codes that tell apart the child screens in onActivityResult; they must stay distinct
     * from each other and from the codes the Facebook SDK claims.
     */
    private static final int SF_REGISTER_REQUEST = 3;
    private static final int FORGOT_PASSWORD_REQUEST = 4;
    private static final int SSO_LOGIN_REQUEST = 15;

    @BindView( R.id.usernameEditText ) EditText mUsernameEditText;
    @BindView( R.id.passwordEditText ) EditText mPasswordEditText;

    @BindView( R.id.backgroundImageView ) ImageView mBackgroundImageView;
    @BindView( R.id.loginButton ) Button mLoginButton;
    @BindView( R.id.forgotPasswordButton ) TextView mForgotPasswordButton;
    @BindView( R.id.registerButton ) TextView mRegisterButton;
    @BindView( R.id.termsTextView ) TextView mTermsTextView;
    @BindView( R.id.separatorLine ) View mSeparatorLine;

    @BindView( R.id.progressIndicatorContainer ) View mProgressIndicatorContainer;
    @BindView( R.id.progressIndicator ) CircularProgressBar mProgressIndicator;
    @BindView( R.id.contentContainer ) View mContentContainer;

    /**
     * Loaded from preferences in setupUI during onCreate; when it is null, every request sends an
     * empty nid and the SSO screen is never opened.
     */
    private SFNetwork mCurrentNetwork;

    private AccessToken mFacebookAccessToken;
    private JSONObject mFacebookUserObject;
    private CallbackManager mCallbackManager;
    private boolean mIsFacebookLoggedIn;
    /**
     * Starts false, so the text is dark until the background sample reports otherwise; every color
     * choice in setupTextUI reads it.
     */
    private boolean mIsDark;

    /**
     * Set only when the SSO screen returns RESULT_OK, just before finish().
     */
    boolean mIsSSOLoggedIn;
    /**
     * Keeps onResume from relaunching SSO each time this screen returns to the front, so the SSO
     * screen opens at most once per instance.
     */
    private boolean mIsSSOShown;


    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_login );
        ButterKnife.bind( this );
        changeStatusBarColor( android.R.color.black, android.R.color.black);

        // Must exist before any Facebook login starts, because onActivityResult forwards every
        // result to it first.
        mCallbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback( mCallbackManager, mFacebookCallback );
        setupUI();
    }

    @Override
    protected void onResume() {
        super.onResume();

        mFacebookAccessToken = AccessToken.getCurrentAccessToken();

        // A stored user means sign-in already finished, for example inside a child screen, so this
        // form is no longer needed.
        if( SFPreferences.getCurrentUser( mContext ) != null ) {
            finish();
            return;
        }

        if( mCurrentNetwork != null && mCurrentNetwork.getNetworkInfo() != null ) {
            String sso = mCurrentNetwork.getNetworkInfo().getSso();
            // Only "true" or "1", in any letter case, turns SSO on; a null or any other value
            // leaves the plain form.
            boolean isSSOEnabled = sso != null && ( sso.equalsIgnoreCase( "true" ) || sso.equalsIgnoreCase( "1" ) );

            // The SSO screen opens once; backing out of it leaves this login form.
            if( isSSOEnabled && !mIsSSOShown ) {
                mIsSSOShown = true;
                Intent intent = new Intent( mContext, SFSSOLoginActivity.class );
                startActivityForResult( intent, SSO_LOGIN_REQUEST );
            }
        }
    }

    private void setupUI() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics( displayMetrics );
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        mCurrentNetwork = SFPreferences.getCurrentNetwork( mContext );

        GradientDrawable drawable;
        // The cast needs the button background's current state to be a GradientDrawable; any other
        // drawable throws here.
        drawable = (GradientDrawable) mLoginButton.getBackground().getCurrent();
        drawable.setColor( SFBrand.getSecondaryColor( mContext ) );
        drawable.setStroke( SFUtils.dp2px( mContext, 1 ), Color.WHITE );

        // The check compares the stored string exactly, so a secondary color of "#FFFFFF" gets
        // black text, while "#fff" or "#fffffe" gets white.
        if( SFBrand.getSecondaryColorString( mContext ).equalsIgnoreCase( "#ffffff" ) ) {
            mLoginButton.setTextColor( Color.BLACK );
        } else {
            mLoginButton.setTextColor( Color.WHITE );
        }

        // getIdentifier returns 0 when the package bundles no drawable named login_image, which
        // sends app type 1 to the network images instead.
        int loginImageId = mContext.getResources().getIdentifier( "login_image", "drawable", mContext.getPackageName() );
        Log.d( "LOGIN", "AppType is " + SFPreferences.getAppType( mContext ) );
        Log.d( "LOGIN", "loginImageId is " + loginImageId );


        // use the image in the drawable folder
        if( SFPreferences.getAppType( mContext ) == 1 && loginImageId != 0 ) {
            Glide.with( mContext ).load( loginImageId ).apply( RequestOptions.centerCropTransform() ).into( mBackgroundImageView );

            checkBackgroundBrightness( null, loginImageId );

            // use the login image from the network info if there is one, otherwise use the homescreen image
        } else {
            // When neither image is set, or there is no network info, the background is left as it
            // is, no brightness check runs and mIsDark stays false.
            if( mCurrentNetwork != null && mCurrentNetwork.getNetworkInfo() != null ) {
                String loginImage = mCurrentNetwork.getNetworkInfo().getLoginImage();
                String homescreenImage = mCurrentNetwork.getNetworkInfo().getHomescreenImage();

                if( loginImage != null && loginImage.length() > 0 ) {
                    Glide.with( mContext ).load( loginImage ).apply( RequestOptions.centerCropTransform() ).into( mBackgroundImageView );
                    checkBackgroundBrightness( loginImage, -1 );

                } else if( homescreenImage != null && homescreenImage.length() > 0 ) {
                    Glide.with( mContext ).load( homescreenImage ).apply( RequestOptions.centerCropTransform() ).into( mBackgroundImageView );
                    checkBackgroundBrightness( homescreenImage, -1 );
                }
            }
        }
        setupTextUI();
    }

    /**
     * Runs once from setupUI with the default mIsDark, then again from each brightness callback,
     * so it must be safe to repeat; it rebuilds the spans from scratch each time.
     */
    private void setupTextUI() {
        int primaryColor = SFBrand.getPrimaryColor( mContext );

        mForgotPasswordButton.setTextColor( mIsDark ? Color.WHITE : Color.BLACK );
        mRegisterButton.setTextColor( mIsDark ? Color.WHITE : Color.BLACK );
        mTermsTextView.setTextColor( mIsDark ? Color.WHITE : Color.BLACK );
        mSeparatorLine.setBackgroundColor( mIsDark ? Color.WHITE : Color.parseColor( "#323232" ) );
        mProgressIndicator.getIndeterminateDrawable().setColorFilter( mIsDark ? Color.WHITE : primaryColor, PorterDuff.Mode.SRC_ATOP );

        // The span offsets are fixed character positions in terms_text, with the end excluded; if
        // the string is reworded or translated they must be moved to match, and setSpan throws
        // when an end passes the string length.
        SpannableString styledText = new SpannableString( mContext.getString( R.string.terms_text ) );
        styledText.setSpan( new ClickableSpan() {
            @Override
            public void onClick( View view ) {
                // The network id is added to the query so the page matches the current network; it
                // is empty when no network is stored.
                String url = "http://portal.example/mobile/privacy?nid=" + ( mCurrentNetwork != null ? mCurrentNetwork.getNid() : "" );
                SFUtils.openExternalUrl( mActivity, url );
            }

            @Override
            public void updateDrawState( TextPaint ds ) {
                super.updateDrawState( ds );
                ds.setUnderlineText( true );
                ds.setColor( mIsDark ? Color.WHITE : Color.BLACK );
            }
        }, 33, 47, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );

        styledText.setSpan( new ClickableSpan() {
            @Override
            public void onClick( View view ) {
                String url = "http://portal.example/mobile/tos?nid=" + ( mCurrentNetwork != null ? mCurrentNetwork.getNid() : "" );
                SFUtils.openExternalUrl( mActivity, url );
            }

            @Override
            public void updateDrawState( TextPaint ds ) {
                super.updateDrawState( ds );
                ds.setUnderlineText( true );
                ds.setColor( mIsDark ? Color.WHITE : Color.BLACK );
            }
        }, 52, 68, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );

        mTermsTextView.setText( styledText );
        // Without LinkMovementMethod the ClickableSpans draw but do not respond to taps; the
        // transparent highlight hides the tap flash.
        mTermsTextView.setMovementMethod( LinkMovementMethod.getInstance() );
        mTermsTextView.setHighlightColor( Color.TRANSPARENT );
    }

    /**
     * Takes either a URL or a drawable id, and the URL wins when both are given; -1 with a null
     * URL does nothing.
     */
    private void checkBackgroundBrightness( String urlImageToLoad, int resourceId ) {
        if( urlImageToLoad != null ) {
            // Decoding at 10x10 keeps the sample cheap, since SFUtils.isDark only needs the
            // overall tone; the callback arrives later, after the first setupTextUI pass.
            Glide.with( mActivity ).asBitmap()
                .apply( new RequestOptions().override( 10, 10 ) )
                .load( urlImageToLoad ).into( new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady( @NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition ) {
                    mIsDark = SFUtils.isDark( resource );
                    setupTextUI();
                    Log.d( "isDark", "The background is dark? " + mIsDark );
                }
            } );

        } else if( resourceId != -1 ) {
            Glide.with( mActivity ).asBitmap()
                .apply( new RequestOptions().override( 10, 10 ) )
                .load( resourceId ).into( new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady( @NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition ) {
                    mIsDark = SFUtils.isDark( resource );
                    setupTextUI();
                    Log.d( "isDark", "The background is dark? " + mIsDark );
                }
            } );
        }
    }

    /**
     * Receives the outcome of LoginManager sign-in, which onActivityResult forwards through
     * mCallbackManager; every branch that stops the flow hides the progress view shown by the
     * button handler.
     */
    private FacebookCallback<LoginResult> mFacebookCallback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess( LoginResult loginResult ) {
            mFacebookAccessToken = loginResult.getAccessToken();
            // A token that is missing or expired counts as not logged in, and the flow stops here.
            mIsFacebookLoggedIn = mFacebookAccessToken != null && !mFacebookAccessToken.isExpired();

            if( mIsFacebookLoggedIn ) {
                // The Graph "me" callback stores the profile and only then posts to the server, so
                // sendFacebookLoginRequest always runs after mFacebookUserObject has been set.
                GraphRequest request = GraphRequest.newMeRequest( mFacebookAccessToken,
                    new GraphRequest.GraphJSONObjectCallback() {
                        @Override
                        public void onCompleted( JSONObject object, GraphResponse response ) {
                            mFacebookUserObject = object;
                            sendFacebookLoginRequest();
                        }
                    } );

                Bundle parameters = new Bundle();
                // picture comes back as a nested object, which sendFacebookLoginRequest sends on
                // as a JSON string.
                parameters.putString( "fields", "id,name,first_name,last_name,email,age_range,link,gender,locale,timezone,updated_time,verified,picture" );
                request.setParameters( parameters );
                request.executeAsync();

            } else {
                showProgress( false );
            }
        }

        @Override
        public void onCancel() {
            showProgress( false );
        }

        @Override
        public void onError( FacebookException error ) {
            showProgress( false );
        }
    };

    /**
     * Checks the username before the password, so only one toast shows at a time; a value of
     * spaces has nonzero length and passes.
     */
    private boolean checkFieldsProvided() {
        if( mUsernameEditText.getText().toString().length() == 0 ) {
            Toast.makeText( mContext, "Please enter a username.", Toast.LENGTH_SHORT ).show();
            return false;
        }

        else if( mPasswordEditText.getText().toString().length() == 0 ) {
            Toast.makeText( mContext, "Please enter a password.", Toast.LENGTH_SHORT ).show();
            return false;
        }

        return true;
    }

    private void sendLoginRequest() {
        showProgress( true );

        // The device UUID and the platform string "Android" go with the credentials, and the nid
        // is empty when no network is stored.
        String uuid = SFPreferences.getUUID( mContext );
        SFApiUtils.getUnsecureService( mActivity )
            .login( mUsernameEditText.getText().toString(), mPasswordEditText.getText().toString(), mCurrentNetwork != null ? mCurrentNetwork.getNid() : "", "Android", uuid )
            .enqueue( new Callback<ResponseBody>() {
                @Override
                public void onResponse( Call<ResponseBody> call, Response<ResponseBody> response ) {
                    Logger.d( "onResponse call", call.toString() );
                    Logger.d( "onResponse response", response.toString() );

                    // successful status code
                    if( response.isSuccessful() ) {
                        try {
                            String stringBody = response.body().string();
                            // optJSONArray returns null when "data" is missing or is not an array;
                            // arr.length() then throws and the catch shows the generic toast.
                            JSONArray arr = new JSONObject( stringBody ).optJSONArray( "data" );
                            // An empty data array leaves the screen open without a message; only
                            // the progress view is hidden.
                            if( arr.length() > 0 ) {
                                JSONObject jsonObj = arr.optJSONObject( 0 );
                                // Only the first element of data is treated as the session.
                                SFApplication.getSessionManager().handleLogin( jsonObj );

                                Intent returnIntent = new Intent();
                                // The caller sees RESULT_OK, and onResume of any later instance
                                // would also finish because the session manager is expected to
                                // store the user.
                                setResult( Activity.RESULT_OK, returnIntent );
                                finish();
                            }

                        } catch( Exception e ) {
                            e.printStackTrace();
                            Toast.makeText( mActivity, "Something went wrong. Please try again later.", Toast.LENGTH_SHORT ).show();
                        }
                    } else {
                        int responseStatus = response.code();
                        Toast.makeText( mActivity, "An error has occurred with status code: " + responseStatus, Toast.LENGTH_SHORT ).show();
                    }

                    // Runs on every onResponse branch, including after finish(), so the form
                    // becomes usable again after any error.
                    showProgress( false );
                }

                @Override
                public void onFailure( Call<ResponseBody> call, Throwable t ) {
                    showProgress( false );
                    Logger.d( "onFailure call", call.toString() );
                    Logger.d( "onFailure response", t.toString() );
                }
            } );
    }

    /**
     * Reads mFacebookUserObject, so it must run only after the Graph request has completed.
     */
    private void sendFacebookLoginRequest() {
        String uuid = SFPreferences.getUUID( mContext );

        // Missing profile fields become empty strings rather than being left out.
        String facebook_id = mFacebookUserObject.optString( "id", "" );
        String first_name = mFacebookUserObject.optString( "first_name", "" );
        String last_name = mFacebookUserObject.optString( "last_name", "" );
        String email = mFacebookUserObject.optString( "email", "" );
        String full_name = mFacebookUserObject.optString( "name", "" );
        String profile_picture = "";

        if( mFacebookUserObject.has( "picture" ) ) {
            profile_picture = mFacebookUserObject.optJSONObject( "picture" ).toString();
        }

        String loginKey = SFPreferences.getLoginKey( mContext );
        // An empty or absent stored login key is sent as "0".
        if( loginKey == null || loginKey.length() == 0 ) {
            loginKey = "0";
        }

        SFApiUtils.getUnsecureService( mActivity )
            .loginViaFacebook( mCurrentNetwork != null ? mCurrentNetwork.getNid() : "",
                "Android",
                uuid,
                loginKey,
                facebook_id,
                full_name,
                first_name,
                last_name,
                email,
                profile_picture )

            .enqueue( new Callback<ResponseBody>() {
                @Override
                public void onResponse( Call<ResponseBody> call, Response<ResponseBody> response ) {
                    Logger.d( "onResponse call", call.toString() );
                    Logger.d( "onResponse response", response.toString() );

                    // successful status code
                    if( response.isSuccessful() ) {
                        try {
                            String stringBody = response.body().string();
                            JSONArray arr = new JSONObject( stringBody ).optJSONArray( "data" );
                            if( arr.length() > 0 ) {
                                JSONObject jsonObj = arr.optJSONObject( 0 );
                                SFApplication.getSessionManager().handleLogin( jsonObj );

                                Intent returnIntent = new Intent();
                                setResult( Activity.RESULT_OK, returnIntent );
                                finish();
                            }

                        } catch( Exception e ) {
                            // Parse failures in this path are only logged, while a non-2xx status
                            // still shows its code.
                            e.printStackTrace();
                        }
                    } else {
                        int responseStatus = response.code();
                        Toast.makeText( mActivity, "An error has occurred with status code: " + responseStatus, Toast.LENGTH_SHORT ).show();
                    }

                    showProgress( false );
                }

                @Override
                public void onFailure( Call<ResponseBody> call, Throwable t ) {
                    Logger.d( "onFailure call", call.toString() );
                    Logger.d( "onFailure response", t.toString() );
                    showProgress( false );
                }
            } );
    }

    /**
     * A blank field stops the request before any progress is shown.
     */
    @OnClick(R.id.loginButton)
    public void loginButtonClicked( View view ) {
        if( !checkFieldsProvided() ) {
            return;
        }
        sendLoginRequest();
    }

    @OnClick(R.id.forgotPasswordButton)
    public void forgotPasswordButtonClicked( View view ) {
        Intent intent = new Intent( mActivity, SFForgotPasswordActivity.class );
        startActivityForResult( intent, FORGOT_PASSWORD_REQUEST );
    }

    @OnClick(R.id.registerButton)
    public void registerButtonClicked( View view ) {
        Intent intent = new Intent( mActivity, SFRegisterActivity.class );
        startActivityForResult( intent, SF_REGISTER_REQUEST );
    }

    @OnClick(R.id.facebookButton)
    public void facebookButtonClicked( View view ) {
        // Progress is shown before the SDK takes over; mFacebookCallback hides it on cancel, on
        // error, or once the server replies.
        showProgress( true );
        LoginManager.getInstance().logInWithReadPermissions( mActivity, Arrays.asList( "public_profile", "email" ) );
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );

        // The Facebook SDK consumes its own request codes; only results it does not claim reach
        // the switch below.
        if( mCallbackManager.onActivityResult( requestCode, resultCode, data ) ) {
            return;
        }

        // Results that carry no Intent are dropped here, so the register and SSO branches run only
        // when the child returned data.
        if( data == null ) {
            return;
        }

        switch( requestCode ) {
            case SF_REGISTER_REQUEST:
                // Result code 102 from the register screen starts the same Facebook login as the
                // Facebook button.
                if( resultCode == 102 ) {
                    showProgress( true );
                    LoginManager.getInstance().logInWithReadPermissions( mActivity, Arrays.asList( "public_profile", "email" ) );
                }
                break;

            case FORGOT_PASSWORD_REQUEST:
                break;

            case SSO_LOGIN_REQUEST:
                // On SSO success this form closes too; any other result leaves the password form
                // in place.
                if( resultCode == Activity.RESULT_OK ) {
                    mIsSSOLoggedIn = true;
                    finish();
                }
                break;
        }
    }

    /**
     * Cross-fades the form and the spinner; show=true hides the form and shows the spinner, and
     * false does the reverse.
     */
    public void showProgress( final boolean show ) {
        int animDuration = getResources().getInteger( android.R.integer.config_shortAnimTime );

        // Visibility changes at once and again when the fade ends; setting a new listener replaces
        // the one from an earlier call, so the latest call decides the final state.
        mContentContainer.setVisibility( show ? View.INVISIBLE : View.VISIBLE );
        mContentContainer.animate().setDuration( animDuration ).alpha(
            show ? 0 : 1 ).setListener( new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd( Animator animation ) {
                mContentContainer.setVisibility( show ? View.INVISIBLE : View.VISIBLE );
            }
        } );

        mProgressIndicatorContainer.setVisibility( show ? View.VISIBLE : View.INVISIBLE );
        mProgressIndicatorContainer.animate().setDuration( animDuration ).alpha( show ? 1 : 0 ).setListener( new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd( Animator animation ) {
                mProgressIndicatorContainer.setVisibility( show ? View.VISIBLE : View.INVISIBLE );
            }
        } );
    }
}
