package net.obdanor.template.network;

import android.support.v7.app.AppCompatActivity;

import com.android.volley.VolleyError;

/**
 * Base activity that receives the answers to its requests: a parsed response under the request
 * code it was sent with, or the request's error.
 */
public abstract class RequestActivity extends AppCompatActivity {

    public abstract <T> void onResponse(T response, String requestcode);

    public abstract void onError(VolleyError volleyError);
}
