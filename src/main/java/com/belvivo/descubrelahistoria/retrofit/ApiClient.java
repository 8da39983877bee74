/*
 * Builds the app's single Retrofit service on first request, with Gson for JSON bodies and RxJava
 * 2 so that calls return Observables. Later callers get the same service.
 */
package com.belvivo.descubrelahistoria.retrofit;

import android.content.Context;

import com.belvivo.descubrelahistoria.R;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client of the app, set to the server address in the api_url string.
 */
public class ApiClient {
    private static ApiClient instance;

    private final ApiService service;

    private ApiClient(Context context) {
        service = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.api_url))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    /**
     * Only the first caller's context is read, for the base address, and later contexts are
     * ignored. The method is synchronized so that two threads can't build two clients.
     */
    public static synchronized ApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClient(context);
        }
        return instance;
    }

    public ApiService getService() {
        return service;
    }
}
