/*
 * Uses Gson to turn the JSON array in the EXTRA_USER_TROPHIES extra into trophies, then shows one
 * three-line text row per trophy in a plain ListView.
 */
package com.jalmevia.master.ui.account;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalmevia.master.models.SFUserTrophy;
import com.jalmevia.master.ui.SFBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the trophies it is handed in EXTRA_USER_TROPHIES (a JSON array): each one's title, what
 * earns it and whether it is unlocked.
 */
public class SFTrophyDetailsActivity extends SFBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Trophies");

        // The extra must be present: Gson returns null for a null string, and the loop below would
        // then throw.
        List<SFUserTrophy> trophies = new Gson().fromJson(getIntent().getStringExtra("EXTRA_USER_TROPHIES"),
                new TypeToken<List<SFUserTrophy>>() {
                }.getType());
        List<String> rows = new ArrayList<>();
        for (SFUserTrophy trophy : trophies) {
            String state = "1".equals(trophy.getUnlocked()) ? "Unlocked" : "Locked";
            // For title "Ace", message "Win 5" and unlocked "0", the row reads Ace, Win 5 and
            // Locked on three lines; a null title or message appears as the text null.
            rows.add(trophy.getTitle() + "\n" + trophy.getMessage() + "\n" + state);
        }

        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        setContentView(listView);
    }
}
