/*
 * Shows the activity_base_address layout, with no further setup, state or event handling of its
 * own.
 */
package com.solvevio.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.solvevio.R;

public class BaseAddressActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_address);
    }
}
