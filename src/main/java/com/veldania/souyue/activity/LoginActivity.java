package com.veldania.souyue.activity;

/**
 * Stand-in for the sign-in service's screen (from: who asked, e.g. 1 or 2); signing in itself is UserManager.setUser.
 */
public class LoginActivity extends ExtrasActivity {
}
