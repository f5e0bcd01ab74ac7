/*
 * Reads the module's JSON with plain Gson, titles the screen with its display name, and gives
 * ConfigManager the host configuration first and the team one second. The entrance fragment is
 * added only when the activity starts fresh.
 */
package com.jalmevia.master.ui.ticketmaster;

import android.os.Bundle;

import com.dranotix.presencesdk.entrance.EntranceView;
import com.dranotix.presencesdk.login.ConfigManager;
import com.dranotix.presencesdk.login.TMLoginConfiguration;
import com.google.gson.GsonBuilder;
import com.jalmevia.master.models.SFTicketmasterModule;
import com.jalmevia.master.ui.SFBaseActivity;

/**
 * The tickets module: sets up the ticketing SDK's host and team logins from the module in
 * "EXTRA_MODULE" and shows the SDK's entrance screen.
 */
public class SFTicketMasterActivity extends SFBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SFTicketmasterModule module = new GsonBuilder().create()
                .fromJson(getIntent().getStringExtra("EXTRA_MODULE"), SFTicketmasterModule.class);
        setTitle(module.getDisplayName());

        ConfigManager configManager = ConfigManager.getInstance(this);
        configManager.setLoginConfiguration(new TMLoginConfiguration(module.getHostConsumerKey(),
                module.getHostConsumerSecret(), module.getRedirectUrl(), module.getApiKey()));
        // The team configuration reuses the host's redirect URL and API key and adds the team's
        // API key, name, venue id and attraction id.
        configManager.setLoginConfiguration(new TMLoginConfiguration(module.getTeamConsumerKey(),
                module.getTeamConsumerSecret(), module.getRedirectUrl(), module.getApiKey(), module.getTeamApiKey(),
                module.getTeamName(), module.getTeamVenueId(), module.getTeamAttractionId()));

        // Only on a fresh start: after recreation the fragment manager restores the entrance
        // fragment itself, and replacing it again would drop that fragment's state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, EntranceView.getInstance(null)).commit();
        }
    }
}
