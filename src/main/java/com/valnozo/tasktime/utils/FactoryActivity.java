/*
 * Static slot holding one MainActivity, null until some code assigns it.
 */
package com.valnozo.tasktime.utils;

import com.valnozo.tasktime.activity.MainActivity;

public class FactoryActivity {
    public  static MainActivity mainActivity;
}
