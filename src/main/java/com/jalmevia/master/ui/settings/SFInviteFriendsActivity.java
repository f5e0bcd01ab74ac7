/*
 * Shows the invite screen; tapping its button opens the system chooser so the invitation text can
 * be sent through any app that accepts plain text.
 */
package com.jalmevia.master.ui.settings;

import android.os.Bundle;
import android.view.View;

import com.jalmevia.master.R;
import com.jalmevia.master.ui.SFBaseActivity;
import com.jalmevia.master.util.SFUtils;

/**
 * Invites friends to the app: the button shares an invitation through any app that sends text.
 */
public class SFInviteFriendsActivity extends SFBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends);
        getSupportActionBar().setTitle("Invite Friends");

        findViewById(R.id.inviteButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the three-argument share overload, which, unlike the event one, attaches no
                // ShareReceiver callback, so invites are not reported anywhere.
                startActivity(SFUtils.getShareIntent(mContext, "Invite Friends", getString(R.string.invite_friends_text)));
            }
        });
    }
}
