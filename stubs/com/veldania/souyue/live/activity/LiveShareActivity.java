package com.veldania.souyue.live.activity;

import com.veldania.souyue.activity.ExtrasActivity;

/**
 * Stand-in for the sharing service's screen (started by the action
 * <package>.live.activity.LiveShareActivity): shows the extras it is handed.
 */
public class LiveShareActivity extends ExtrasActivity {
}
