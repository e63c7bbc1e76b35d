/*
 * Lists the art described by a JSON string from the "art" intent extra in a pinned-header list,
 * and returns the user's pick to the caller. The adapter gets the parsed JSON, and a pick comes
 * back here as an "art_adapter_selected" broadcast. That broadcast's ID and category extras are
 * copied into the result before finishing. The receiver registered in onCreate is unregistered in
 * onDestroy, so the two stay paired.
 */
package com.jalmevia.festustigers.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Toast;

import com.jalmevia.festustigers.R;
import com.jalmevia.festustigers.adapters.SFArtAdapter;
import com.jalmevia.festustigers.views.PinnedHeaderListView;

import org.json.JSONException;
import org.json.JSONObject;

public class SFAddArtActivity extends AppCompatActivity {

    private Activity mActivity;
    private JSONObject _fanCamArtObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_art);

        mActivity = this;

        PinnedHeaderListView listView = findViewById(android.R.id.list);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // A missing extra and malformed JSON both leave the field null; a parse error is only
        // printed.
        if (getIntent().hasExtra("art")) {
            try {
                _fanCamArtObject = new JSONObject(getIntent().getStringExtra("art"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (_fanCamArtObject == null) {
            Toast.makeText(mActivity.getBaseContext(), "A problem occurred loading your art. Please try again.", Toast.LENGTH_SHORT).show();
            finish();
            setResult(RESULT_CANCELED);
        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("art_adapter_selected");

        registerReceiver(artSelectedBroadcastReceiver, intentFilter);

        listView.setAdapter(new SFArtAdapter(mActivity, _fanCamArtObject));
    }

    /**
     * Passes both extras through unchanged, so an absent one becomes a null extra in the result,
     * then closes with RESULT_OK.
     */
    private final BroadcastReceiver artSelectedBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String artID = intent.getStringExtra("selectedArtID");
            String category = intent.getStringExtra("selectedArtCategory");

            Intent returnIntent = new Intent();
            returnIntent.putExtra("selectedArtID", artID);
            returnIntent.putExtra("selectedArtCategory", category);
            mActivity.setResult(RESULT_OK, returnIntent);
            mActivity.finish();
        }
    };

    /**
     * Finishes without calling setResult, so the caller receives the activity's default cancelled
     * result.
     */
    @Override
    public void onBackPressed()
    {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue;

        switch(item.getItemId()) {
            // The toolbar's up arrow, enabled in onCreate, closes the screen without a result, as
            // back does.
            case android.R.id.home:
                finish();
                retValue = true;
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }

        return retValue;
    }

    @Override
    public void onDestroy(){
        // Balances the registration in onCreate so the receiver does not outlive the activity.
        mActivity.unregisterReceiver(artSelectedBroadcastReceiver);
        super.onDestroy();
    }
}
