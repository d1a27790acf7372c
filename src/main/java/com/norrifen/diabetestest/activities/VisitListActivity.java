/*
 * Shows the visit list by putting a FragVisitList into the shared fragment container. It also
 * titles the action bar with the hospitals title and turns on the home-as-up button.
 */
package com.norrifen.diabetestest.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.ActionBar;
import com.norrifen.diabetestest.R;
import com.norrifen.diabetestest.fragments.FragParent;
import com.norrifen.diabetestest.fragments.FragVisitList;

/**
 * This activity displays the visit list.
 *
 */
public class VisitListActivity extends ParentActivity {

    private FragParent frag;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frag_container);


        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Created on each onCreate and placed with replace, so the container holds only this new
        // list fragment.
        frag = new FragVisitList();
        fragmentTransaction.replace(R.id.frag_content, frag);
        fragmentTransaction.commit();
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.hospitals_title);

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }
}
