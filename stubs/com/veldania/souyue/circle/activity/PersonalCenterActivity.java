package com.veldania.souyue.circle.activity;

import com.veldania.souyue.activity.ExtrasActivity;

/**
 * Stand-in for the app's personal centre (a user's profile, outside this part): shows the user id it
 * is handed ("param_userId").
 */
public class PersonalCenterActivity extends ExtrasActivity {
}
