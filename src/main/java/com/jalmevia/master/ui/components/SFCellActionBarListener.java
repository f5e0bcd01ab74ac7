package com.jalmevia.master.ui.components;

import android.view.View;

import org.json.JSONObject;

/**
 * Told when a button of an SFCellActionBar is tapped.
 */
public interface SFCellActionBarListener {

    void onActionButtonClicked(View button, int actionIndex, JSONObject actionJson);
}
