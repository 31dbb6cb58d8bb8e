package com.melletor.datavis1.FireAnalysis.RestServices;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit clients for the fire analysis services, one per base URL, answers read by Gson.
 */
public class APIClient {

    /**
     * A Retrofit on the base URL (ending in "/"). Callbacks run on the main thread, as Retrofit
     * runs them on Android, because the screens draw their answers in them.
     */
    public static Retrofit getUrlClient(String baseUrl) {
        // Bound to the main looper, so the posted callbacks reach the UI thread whichever thread
        // builds the client.
        final Handler main = new Handler(Looper.getMainLooper());
        // A new client on each call. Retrofit rejects a base URL without a trailing "/" when
        // building.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        main.post(command);
                    }
                })
                .build();
    }
}
