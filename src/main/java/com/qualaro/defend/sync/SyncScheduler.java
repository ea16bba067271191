/*
 * Registers an account and turns on hourly automatic sync for it, so the system periodically runs
 * the sync adapter that SyncService serves. setupSync adds the account, and only when it is newly
 * created marks it syncable, enables automatic sync and adds the periodic sync. It then requests
 * one immediate sync if the account was new or the setup_complete preference was not yet set, and
 * records that preference.
 */
package com.qualaro.defend.sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;

/**
 * Class that configures the sync adapter..
 */
public class SyncScheduler {
    private final static String accountType = "com.qualaro.lqwbps.account";
    private final static String authority = "微步配送";
    /**
     * In seconds, as addPeriodicSync expects: 60 * 60 = 3600, one hour.
     */
    private final static long syncFreq = 60 * 60;

    @TargetApi(Build.VERSION_CODES.FROYO)
    public static void setupSync(Context context) {
        boolean setupDone = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("setup_complete", false);
        // createAccount puts its argument in the type slot, so the account is named "Account" with
        // this type; requestSync rebuilds the same account the same way.
        Account account = WbpsAccountService.createAccount(accountType);
        AccountManager accountManager =
                (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
        // addAccountExplicitly returns false when the account already exists, so repeated calls
        // skip the sync configuration.
        boolean accountCreated = accountManager.addAccountExplicitly(account, null, null);
        if (accountCreated) {
            // Allow the sync adapter to sync data from the account
            ContentResolver.setIsSyncable(account, authority, 1);

            // Turn on periodic syncing
            ContentResolver.setSyncAutomatically(account, authority, true);
            ContentResolver.addPeriodicSync(
                    account,
                    authority,
                    new Bundle(),
                    syncFreq);
        }

        if(accountCreated || !setupDone) {
            requestSync();
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("setup_complete", true).commit();
        }
    }

    public static void requestSync() {
        Bundle bundle = new Bundle();
        // The manual and expedited extras ask the framework to run this sync now instead of
        // waiting for the schedule.
        bundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        bundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        ContentResolver.requestSync(WbpsAccountService.createAccount(SyncScheduler.accountType), SyncScheduler.authority, bundle);
    }
}
