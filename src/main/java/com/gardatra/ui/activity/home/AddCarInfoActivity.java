/*
 * Shows the add-car-information screen by inflating its layout; the activity keeps no state and
 * handles no input of its own.
 */
package com.gardatra.ui.activity.home;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.gardatra.R;

/******
 *添加车辆信息
 *
 */

public class AddCarInfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_car_info);
    }
}
