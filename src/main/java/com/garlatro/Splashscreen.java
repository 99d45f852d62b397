package com.garlatro;

import android.support.v7.app.AppCompatActivity;

public class Splashscreen extends AppCompatActivity {
}
