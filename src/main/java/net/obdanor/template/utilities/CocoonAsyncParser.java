/*
 * Parses a response off the main thread with a model class that implements ListParser or
 * ObjectParser. Each constructor stores the class, one listener and optional args, then starts the
 * task at once on the application's thread pool, which is why every field is assigned before
 * executeOnExecutor. doInBackground instantiates the model to choose a path, a fresh instance does
 * the parsing, and onPostExecute hands the result to whichever listener was set.
 */
package net.obdanor.template.utilities;

import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.util.Log;

import java.util.Collections;
import java.util.List;

import net.obdanor.template.application.CocoonApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class CocoonAsyncParser<T> extends AsyncTask<Object, Void, Object> {


	/**
	 * Passed unchanged to the model's parseAndSave; null when a constructor without varargs was
	 * used.
	 */
	private String [] args;
	private final Class<T> tClass;
	/**
	 * Raw types; each constructor sets exactly one of these two, and that choice fixes the shape
	 * the result is delivered in.
	 */
	private ResultListener resultListener;
	private ObjectResultListener objectResultListener;


	/**
	 * jsoup's Document extends Element, so ListParser models parse it; a model implementing only
	 * ObjectParser gets null, as that path takes only JSON.
	 */
	public CocoonAsyncParser(Class<T> tClass, Document document, ResultListener<T> resultListener) {
		this.tClass = tClass;
		this.resultListener = resultListener;
		executeOnExecutor(CocoonApplication.getInstance().getThreadPoolExecutor(), document);
	}

	/**
	 * If the string is not a JSON object, the task runs on the string itself, which no parser
	 * takes, so the listener gets null.
	 */
	public CocoonAsyncParser(Class<T> tClass, String response, ResultListener<T> resultListener) {
		this.tClass = tClass;
		this.resultListener = resultListener;
		try {
			// A string holding a JSON object runs as a JSONObject, which only ObjectParser models
			// handle; a ListParser model returns null for it.
			JSONObject jsonObject = new JSONObject(response);
			executeOnExecutor(CocoonApplication.getInstance().getThreadPoolExecutor(), jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
			executeOnExecutor(CocoonApplication.getInstance().getThreadPoolExecutor(), response);
		}
	}

	public CocoonAsyncParser(Class<T> tClass, JSONArray response, ResultListener<T> resultListener) {
		this.tClass = tClass;
		this.resultListener = resultListener;
		executeOnExecutor(CocoonApplication.getInstance().getThreadPoolExecutor(), response);
	}

	public CocoonAsyncParser(Class<T> tClass, JSONObject response, ResultListener<T> resultListener, String... args) {
		this.tClass = tClass;
		this.resultListener = resultListener;
		this.args = args;
		executeOnExecutor(CocoonApplication.getInstance().getThreadPoolExecutor(), response);
	}

	public CocoonAsyncParser(Class<T> tClass, JSONArray response, ResultListener<T> resultListener, String... args) {
		this.tClass = tClass;
		this.resultListener = resultListener;
		this.args = args;
		executeOnExecutor(CocoonApplication.getInstance().getThreadPoolExecutor(), response);
	}

	/**
	 * With an ObjectResultListener the ListParser path is skipped, so the model must implement
	 * ObjectParser or the result is null.
	 */
	public CocoonAsyncParser(Class<T> tClass, JSONArray response, ObjectResultListener<T> resultListener) {
		this.tClass = tClass;
		this.objectResultListener = resultListener;
		executeOnExecutor(CocoonApplication.getInstance().getThreadPoolExecutor(), response);
	}

	public CocoonAsyncParser(Class<T> tClass, JSONObject response, ObjectResultListener<T> resultListener, String... args) {
		this.tClass = tClass;
		this.objectResultListener = resultListener;
		this.args = args;
		executeOnExecutor(CocoonApplication.getInstance().getThreadPoolExecutor(), response);
	}

	public CocoonAsyncParser(Class<T> tClass, JSONArray response, ObjectResultListener<T> resultListener, String... args) {
		this.tClass = tClass;
		this.objectResultListener = resultListener;
		this.args = args;
		executeOnExecutor(CocoonApplication.getInstance().getThreadPoolExecutor(), response);
	}


	@Override
	protected Object doInBackground(Object... params) {
            try {
                // Needs a public no-argument constructor; failures are logged and give null. A
                // model implementing both interfaces takes the list path unless an
                // ObjectResultListener is set.
                T t = tClass.newInstance();

                if (t instanceof ListParser && objectResultListener == null) {
                    return parseAndSave(params[0]);
                } else if (t instanceof ObjectParser) {
                    return parseAndSaveObject(params[0]);
                }else {
                    Log.d("-->>>>CocoonAsyncParser", "******Make sure your model implements ListParser or Object parser******");
                }

            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

	    return null;
	}

    /**
     * Any input other than an Element or JSONArray, or an exception from the model, yields null.
     */
    private List<T> parseAndSave(Object object) {
        try {
            T t = tClass.newInstance();
            if(object instanceof Element){

                return ((ListParser)t).parseAndSave((Document)object, this.args);
            }else if(object instanceof JSONArray){

                return ((ListParser)t).parseAndSave((JSONArray)object, this.args);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

	/**
	 * Exceptions from the model are logged and give null, as do inputs that are neither JSONObject
	 * nor JSONArray.
	 */
	private T parseAndSaveObject(Object object) {

		try {
			T t = tClass.newInstance();
			if(object instanceof JSONObject){

				return ((ObjectParser<T>)t).parseAndSave((JSONObject)object, this.args);
			}else if(object instanceof JSONArray){

				return ((ObjectParser<T>)t).parseAndSave((JSONArray)object, this.args);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;



	}

	@Override
	protected void onPostExecute(Object results) {

		// If both listeners were set, only resultListener is called. A null result reaches the
		// listener as null, and an ObjectParser's single result reaches it as a list of one.
		if (resultListener != null) {
			resultListener.onParse(results == null ? null : results instanceof List ? (List<T>) results : Collections.singletonList((T) results));
		} else if (objectResultListener != null) {
			objectResultListener.onParse(results == null ? null : (T) results);
		}
	}

	/**
	 * Implemented by models whose parse yields a list; args may be null.
	 */
	public interface ListParser<T> {

        List<T> parseAndSave(Document document, @Nullable String[] args);

        List<T> parseAndSave(JSONArray jsonArray, @Nullable String[] args);
    }

    /**
     * Implemented by models whose parse yields one object from a JSON object or array; args may be
     * null.
     */
    public interface ObjectParser<T>{

        T parseAndSave(JSONArray jsonArray, @Nullable String[] args);

        T parseAndSave(JSONObject jsonObject, @Nullable String[] args);
    }

    public interface ResultListener<T> {
        void onParse(@Nullable List<T> results);
    }

    public interface ObjectResultListener<T> {
        void onParse(@Nullable T result);
    }
}
