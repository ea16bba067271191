/*
 * Runs when the sync framework performs a sync for this adapter, and uses that call only to start
 * DefendWatchService, ignoring the account, extras and provider it is given.
 */
package com.qualaro.defend.sync;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import com.qualaro.defend.AppSetup;
import com.qualaro.defend.DefendWatchService;
import com.qualaro.defend.ServiceStarter;

public class DefendSyncAdapter extends AbstractThreadedSyncAdapter{
    private Context context;

    public DefendSyncAdapter(Context context, boolean autoInitialize){
        super(context, autoInitialize);
        this.context = context;
    }

    @Override
    public void onPerformSync(Account account, Bundle bundle, String s, ContentProviderClient contentProviderClient, SyncResult syncResult) {
        try {
            // The flag is the inverse of AppSetup.isSetupDone, so it is true until setup is
            // recorded; a failure is printed and the sync still returns normally.
            ServiceStarter.start(context, DefendWatchService.class, !AppSetup.isSetupDone(context));
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
