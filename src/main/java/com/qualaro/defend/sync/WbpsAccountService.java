package com.qualaro.defend.sync;

import android.accounts.Account;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * A service to handle Account authentication. It instantiates the authenticator
 * and returns its IBinder.
 */
public class WbpsAccountService extends Service {
	// Instance field that stores the authenticator object
	private AccountAuthenticator accountAuthenticator;

	/**
	 * The account type is always "Account"; only the name varies. SyncScheduler passes its
	 * accountType string as the name.
	 */
	public static Account createAccount(String accountName) {
		return new Account("Account", accountName);
	}

	@Override
	public void onCreate() {
		Log.e("WbpsAccountService", "WbpsAccountService Service created");
		accountAuthenticator = new AccountAuthenticator(this);
	}

	@Override
	public void onDestroy() {
		Log.e("WbpsAccountService", "WbpsAccountService Service destroyed");
	}

	/*
	 * When the system binds to this Service to make the RPC call return the
	 * authenticator's IBinder.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		// Set in onCreate, which the framework runs before onBind.
		return accountAuthenticator.getIBinder();
	}

}
