package com.garlatro;

import android.support.v7.app.AppCompatActivity;

public class DetailcloudActivity extends AppCompatActivity {
}
