package net.obdanor.template.network;

import android.support.v4.app.Fragment;

import com.android.volley.VolleyError;

/**
 * Base fragment that receives the answers to its requests: a parsed response under the request
 * code it was sent with, or the request's error.
 */
public abstract class RequestFragment extends Fragment {

    public abstract <T> void onResponse(T response, String requestcode);

    public abstract void onError(VolleyError volleyError);
}
